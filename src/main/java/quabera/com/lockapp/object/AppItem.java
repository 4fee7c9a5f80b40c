package quabera.com.lockapp.object;

import android.graphics.Bitmap;

import com.orm.SugarRecord;

/**
 * An installed app: its package, its launch activity and whether it is locked. Stored records are
 * the locked apps; the icon is not stored.
 */
public class AppItem extends SugarRecord {

    /**
     * Holds the launch activity's class name, not a label: "com.example.mail.Main".
     */
    private String packageName;
    private String name;
    private boolean lock;
    /**
     * Only the three-argument constructor sets this. Records built by Sugar through the
     * no-argument constructor have no icon.
     */
    private transient Bitmap bitmap;

    /**
     * Sugar creates loaded records through this no-argument constructor.
     */
    public AppItem() {
    }

    public AppItem(String packageName, String name, Bitmap bitmap) {
        this.packageName = packageName;
        this.name = name;
        this.bitmap = bitmap;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public boolean getLocked() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
