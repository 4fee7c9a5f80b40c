/*
 * Broadcast receiver that sets up Config and the Sugar ORM context, then starts
 * LockedServiceBinder on a new thread if Common reports it is not running. The intent action is
 * never checked, so every broadcast delivered here has the same effect.
 */
package quabera.com.lockapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orm.SugarContext;

import quabera.com.lockapp.config.Common;
import quabera.com.lockapp.config.Config;
import quabera.com.lockapp.service.LockedServiceBinder;

public class LockAppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Both are initialized before the service starts, because the receiver can run when no
        // activity has done this setup.
        Config.getInstance(context);
        SugarContext.init(context);
        if (!Common.isMyServiceRunning(LockedServiceBinder.class,context)){
            startMonitor(context);
        }
    }

    private void startMonitor(final Context context) {
        new Thread(new Runnable() {
            public void run() {
                Intent i = new Intent(context, LockedServiceBinder.class);
                context.startService(i);
            }
        }).start();
    }
}
