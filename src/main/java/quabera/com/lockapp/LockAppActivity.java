/*
 * Main screen of the lock app. It asks for a batch of runtime permissions and for usage access,
 * and it hosts a two-page pager, the app list and the settings page, with two tab buttons whose
 * colors follow the current page. When Config reports no pin, it opens ErrorUnlockActivity with
 * the ISSETPASS extra. Each of onResume, onPause, onStop and onDestroy checks whether
 * LockedServiceBinder is running and, if it is not, starts it on a background thread.
 */
package quabera.com.lockapp;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import quabera.com.lockapp.config.Common;
import quabera.com.lockapp.config.Config;
import quabera.com.lockapp.page.AppsFragment;
import quabera.com.lockapp.page.SettingFragment;
import quabera.com.lockapp.page.ViewPagerAdapter;
import quabera.com.lockapp.pass.ErrorUnlockActivity;
import quabera.com.lockapp.service.LockedServiceBinder;

public class LockAppActivity extends AppCompatActivity {

    private String TAG = LockAppActivity.class.getName();
    public ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private AppsFragment appsFragment;
    private SettingFragment settingFragment;
    private Button btn_setting,btn_listapp;
    private Config config;
    /**
     * Request code passed with the permission request; onRequestPermissionsResult only forwards to
     * super, so this code is never matched.
     */
    private int REQUEST_PERMISSION_CODE=1301;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_app);

        // The request does not block, so the rest of onCreate runs before the user answers the
        // permission dialog.
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.GET_TASKS, android.Manifest.permission.RECEIVE_BOOT_COMPLETED, android.Manifest.permission.READ_SYNC_STATS, android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.VIBRATE, "android.permission.PACKAGE_USAGE_STATS", "com.android.launcher.permission.INSTALL_SHORTCUT",
                        "com.android.launcher.permission.UNINSTALL_SHORTCUT", android.Manifest.permission.INTERNET,
                        android.Manifest.permission.ACCESS_WIFI_STATE, android.Manifest.permission.ACCESS_NETWORK_STATE}, REQUEST_PERMISSION_CODE);

        requestUsageStatsPermission();

        viewPager = (ViewPager) findViewById(R.id.mainview);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        appsFragment = new AppsFragment();
        settingFragment = new SettingFragment();

        // Pages are added in order, so index 0 is the app list and index 1 the settings page; the
        // button handlers and the page listener rely on these indexes.
        adapter.addFragment(appsFragment,"");
        adapter.addFragment(settingFragment,"");
        // With only two pages, a limit of 2 keeps both fragments alive while switching between
        // them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        btn_setting = (Button) findViewById(R.id.btn_setting);
        btn_listapp = (Button) findViewById(R.id.btn_list_app);

        // The tapped button gets the lighter color #5896b3 and the other gets #39748f before the
        // pager moves to its page.
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_setting.setBackgroundColor(Color.parseColor("#5896b3"));
                btn_listapp.setBackgroundColor(Color.parseColor("#39748f"));
                viewPager.setCurrentItem(1);
            }
        });
        btn_listapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_setting.setBackgroundColor(Color.parseColor("#39748f"));
                btn_listapp.setBackgroundColor(Color.parseColor("#5896b3"));
                viewPager.setCurrentItem(0);
            }
        });

        // Colors are chosen from getCurrentItem rather than the scrolled position, so during a
        // swipe the buttons keep matching the page the pager currently reports; onPageSelected
        // does nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                switch (viewPager.getCurrentItem()){
                    case 0:
                        btn_setting.setBackgroundColor(Color.parseColor("#39748f"));
                        btn_listapp.setBackgroundColor(Color.parseColor("#5896b3"));
                        break;
                    case 1:
                        btn_setting.setBackgroundColor(Color.parseColor("#5896b3"));
                        btn_listapp.setBackgroundColor(Color.parseColor("#39748f"));
                        break;

                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With no pin stored, ErrorUnlockActivity opens over this screen with ISSETPASS set to
        // true; this screen keeps running underneath.
        config = Config.getInstance(this);
        if (!config.isPinPass()){
            Intent intent = new Intent(this, ErrorUnlockActivity.class);
            intent.putExtra("ISSETPASS",true);
            startActivity(intent);
        }

    }

    /**
     * Calls startService for LockedServiceBinder on a new thread and logs it; every caller first
     * checks isMyServiceRunning, so an already running service is not started again.
     */
    private void startMonitor() {
        new Thread(new Runnable() {
            public void run() {
                Intent i = new Intent(LockAppActivity.this, LockedServiceBinder.class);
                startService(i);
                Log.d(TAG, "LockedServiceBinder Running...");
            }
        }).start();

    }


    /**
     * On Lollipop and above, sends the user to the system usage-access settings when the app-op is
     * not granted; on older versions it does nothing.
     */
    void requestUsageStatsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                !hasUsageStatsPermission(this)) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
    }


    /**
     * Reads the usage-stats app-op for this app's uid and package; only MODE_ALLOWED counts as
     * granted, so a default or ignored mode returns false instead of throwing.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow("android:get_usage_stats",
                android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }



    /**
     * Grant results are not inspected; the call only passes them on to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The service check runs before super in each lifecycle callback, so leaving or returning to
     * the screen restarts the monitor if it has stopped.
     */
    @Override
    protected void onDestroy() {
        if (!Common.isMyServiceRunning(LockedServiceBinder.class,getApplicationContext())) {
            startMonitor();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (!Common.isMyServiceRunning(LockedServiceBinder.class,getApplicationContext())) {
            startMonitor();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!Common.isMyServiceRunning(LockedServiceBinder.class,getApplicationContext())) {
            startMonitor();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (!Common.isMyServiceRunning(LockedServiceBinder.class,getApplicationContext())) {
            startMonitor();
        }
        super.onStop();
    }
}
