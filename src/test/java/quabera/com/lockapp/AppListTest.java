/*
 * Checks that the apps page lists launcher activities registered on the Robolectric package
 * manager, and that a row's toggle adds and removes the stored locked record.
 */
package quabera.com.lockapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import quabera.com.lockapp.adapter.RecycleViewAdapter;
import quabera.com.lockapp.config.LADatabase;

public class AppListTest extends LockAppTest {

    /**
     * Builds a fresh LockAppActivity on each call, so every lookup shows the state stored at that
     * moment. Returns null when no row shows the package.
     */
    private RecycleViewAdapter.ViewHolder row(String packageName) {
        LockAppActivity activity = Robolectric.buildActivity(LockAppActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_apps);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecycleViewAdapter.ViewHolder row = (RecycleViewAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i);
            if (row.packageName.getText().toString().equals(packageName)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void listsLaunchableAppsAndKeepsTheirLocks() {
        // A stored pin keeps the main screen from opening pin setup, as MainScreenTest checks.
        config.setPass(2, 5, 8, 0);
        for (String app : new String[]{"com.example.mail", "com.example.notes"}) {
            // The activity class is the package plus ".Main", which is the name the locked record
            // is expected to keep.
            ComponentName main = new ComponentName(app, app + ".Main");
            shadowOf(this.app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            // Without the launcher filter, the activity would not answer the fragment's query and
            // would not be listed.
            shadowOf(this.app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        }
        RecycleViewAdapter.ViewHolder mail = row("com.example.mail");
        assertEquals("MAIL", mail.appName.getText().toString());
        assertNotNull(row("com.example.notes"));
        assertFalse(mail.button.isChecked());

        // The first click on an unlocked row stores a record with both the package and the
        // activity name.
        mail.button.performClick();
        assertEquals("com.example.mail", LADatabase.getLockedApps().get(0).getPackageName());
        assertEquals("com.example.mail.Main", LADatabase.getLockedApps().get(0).getName());
        // Looking the row up again builds a new activity, so the checked state here comes from
        // storage and not from the old view.
        mail = row("com.example.mail");
        assertTrue(mail.button.isChecked());
        assertFalse(row("com.example.notes").button.isChecked());

        // A second click removes the record, which leaves the stored list empty.
        mail.button.performClick();
        assertTrue(LADatabase.getLockedApps().isEmpty());
        assertFalse(row("com.example.mail").button.isChecked());
    }
}
