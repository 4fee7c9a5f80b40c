package quabera.com.lockapp.config;

import quabera.com.lockapp.object.AppItem;

import java.util.List;

/**
 * The locked list: one AppItem record for each locked app.
 */
public class LADatabase {

    public static List<AppItem> getLockedApps() {
        return AppItem.listAll(AppItem.class);
    }

    /**
     * Saving the record is what locks the app.
     */
    public static void lockApp(AppItem item) {
        item.save();
    }

    /**
     * Deleting the record unlocks the app.
     */
    public static void unlockApp(AppItem item) {
        item.delete();
    }
}
