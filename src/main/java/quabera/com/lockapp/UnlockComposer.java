/*
 * Launcher that starts the unlock screen for the configured security method when told that a
 * package and activity were opened. The package currently marked as allowed in Config skips the
 * lock. The chosen unlock activity receives the package and activity names as extras.
 */
package quabera.com.lockapp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import quabera.com.lockapp.config.Config;
import quabera.com.lockapp.config.Launcher;
import quabera.com.lockapp.config.SecurityMethod;
import quabera.com.lockapp.pass.ErrorUnlockActivity;
import quabera.com.lockapp.pass.ParrtentActivity;
import quabera.com.lockapp.pass.PasswordsActivity;

/**
 * Launches the unlock screen for the configured security method (pin, password or pattern)
 */
public class UnlockComposer implements Launcher {

    private String TAG = UnlockComposer.class.getName();
    private Handler handler;
    private Context mContext;
    private Config conf;

    public UnlockComposer(Context context) {
        this.mContext = context;
        handler = new Handler(Looper.getMainLooper());
        conf = Config.getInstance(context);
    }

    @Override
    public void onUnlockLauncher(final String packageName ,final String className) {
        // Locking on this makes the allowed-package check and the launch one step when several
        // calls arrive on one instance.
        synchronized(this) {
            // A null allowed package exempts nothing; otherwise only an exact string match with
            // packageName skips the lock.
            if (conf.getAllowedPackage() == null || !conf.getAllowedPackage().equals(packageName)) {
                Log.d(TAG,"AllowedPackage ="+conf.getAllowedPackage()+" || "+packageName );
                String sm = conf.getSecurityMethod();
                Intent i = null;
                // If the method matches none of pin, password or pattern, i stays null and nothing
                // is launched.
                if (sm.equals(SecurityMethod.pin.getSm()))
                    i = new Intent (mContext,ErrorUnlockActivity.class);
                else if (sm.equals(SecurityMethod.password.getSm()))
                    i = new Intent (mContext,PasswordsActivity.class);
                else if (sm.equals(SecurityMethod.pattern.getSm()))
                    i = new Intent (mContext,ParrtentActivity.class);

                if (i!= null) {
                    // NEW_TASK lets startActivity work when mContext is not an activity, since
                    // Android requires that flag for launches from such contexts.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("package",packageName);
                    i.putExtra("activity",className);
                    mContext.startActivity(i);
                }

            }
        }
    }
}
