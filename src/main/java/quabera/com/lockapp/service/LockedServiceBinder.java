/*
 * Runs a started service that polls the foreground app and, when its package is in LADatabase's
 * locked list, passes that package and name to an UnlockComposer through the Launcher interface.
 * onCreate sets up Sugar ORM, Config and the launcher. onStartCommand then starts the polling
 * thread, which runs until the shared threadIsTerminate flag turns true. Config's allowed package
 * is shared state: it is cleared to null on destroy and set to an empty string when the user moves
 * to another app. The service asks to be started again when it is destroyed or its task is
 * removed.
 */
package quabera.com.lockapp.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;

import com.orm.SugarContext;
import com.rvalerio.fgchecker.AppChecker;

import quabera.com.lockapp.UnlockComposer;
import quabera.com.lockapp.config.Config;
import quabera.com.lockapp.config.LADatabase;
import quabera.com.lockapp.config.Launcher;
import quabera.com.lockapp.object.AppItem;

import java.util.List;

public class LockedServiceBinder extends Service {
    private Config config;
    private String TAG = LockedServiceBinder.class.getName();
    private Thread dThread;
    private static AppChecker appChecker;
    private Launcher launcher;
    /**
     * Written by the lifecycle callbacks and read at the top of each loop pass, so setting it true
     * stops the loop before its next pass.
     */
    public boolean threadIsTerminate = false;


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Destroy Service ..");
        // Ends the polling thread; a restarted service starts its own.
        threadIsTerminate = true;
        // The allowance is cleared before startService asks the system to bring a new instance of
        // this service up.
        config.setAllowedPackage(null);
        startService(new Intent(this, LockedServiceBinder.class));

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        threadIsTerminate = false;
        // A start command creates a polling thread only when none is running.
        if (dThread == null || !dThread.isAlive()) {
            dThread = new Thread(checkDataRunnable);
            dThread.start();
        }
        Log.d(TAG, "Service running..");
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        // The package makes the restart intent explicit to this app.
        restartServiceIntent.setPackage(getPackageName());

        // Request code 1 with FLAG_ONE_SHOT makes this pending intent usable for a single restart.
        PendingIntent restartServicePendingIntent =
                PendingIntent.getService(getApplicationContext(),
                        1,
                        restartServiceIntent,
                        PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME fires about 1000 ms after the task is removed but does not wake a
        // sleeping device.
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePendingIntent);
        super.onTaskRemoved(rootIntent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service is only started.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sugar ORM is initialised here because the polling loop queries LADatabase.
        SugarContext.init(getApplicationContext());
        this.config = Config.getInstance(getApplicationContext());
        this.launcher = new UnlockComposer(getApplicationContext());
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private Runnable checkDataRunnable = new Runnable() {
        @Override
        public void run() {
            while (!threadIsTerminate) {
                // Each pass builds a new AppChecker and reads the package now in the foreground.
                appChecker = new AppChecker();
                String mPackageName = appChecker.getForegroundApp(getApplicationContext());
                AppItem item = isLocked(mPackageName);

                // A locked package is skipped when its name contains the app's own package prefix.
                if (item != null && !mPackageName.contains("quabera.com.lockapp")) {
                    unlockPackage(item.getPackageName(), item.getName());
                    try {
                        // After the unlock screen is launched, the loop waits 1000 ms instead of
                        // the 600 ms idle delay.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // On interrupt the loop ends. Only a later onStartCommand creates a new
                        // thread.
                        dThread.interrupt();
                        break;
                    }
                } else {
                    // Once the user leaves the allowed package for another app, the allowance is
                    // reset to an empty string. The app's own packages keep it.
                    if (config.getAllowedPackage() != null && !config.getAllowedPackage().equals(mPackageName) && mPackageName != null) {
                        if (!mPackageName.contains("quabera.com.lockapp"))
                            config.setAllowedPackage("");
                    }

                    try {

                        Thread.sleep(600);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        dThread.interrupt();
                        break;
                    }


                }
            }

        }
    };

    private void unlockPackage(String mPackage, String mActivity) {
        launcher.onUnlockLauncher(mPackage, mActivity);
    }

    /**
     * Fetches the locked list again on each call and scans it in order. It returns the first entry
     * whose package name equals packageName, or null when none matches.
     */
    private AppItem isLocked(String packageName) {
        AppItem locked = null;
        List<AppItem> lockedApp = LADatabase.getLockedApps();
        for (int i = 0; i < lockedApp.size(); i++) {
            if (lockedApp.get(i).getPackageName().equals(packageName)) {
                locked = lockedApp.get(i);
                break;
            }
        }
        return locked;
    }
}
