/*
 * Starts LockAppActivity under Robolectric and checks the main screen: the two pages and their
 * order, the activity and service starts it causes, and how the tab buttons swap colours. Each
 * test starts with a fresh Config from LockAppTest.
 */
package quabera.com.lockapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.provider.Settings;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;

import quabera.com.lockapp.page.AppsFragment;
import quabera.com.lockapp.page.SettingFragment;
import quabera.com.lockapp.page.ViewPagerAdapter;
import quabera.com.lockapp.pass.ErrorUnlockActivity;
import quabera.com.lockapp.service.LockedServiceBinder;

public class MainScreenTest extends LockAppTest {

    /** Starts the app as the launcher does; the README's start command runs this. */
    @Test
    public void startsFromLauncherEntry() throws Exception {
        // The launcher entry is the RunActivity component, the same one SettingsTest disables to
        // hide the icon.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("quabera.com.lockapp.RunActivity", launch.getComponent().getClassName());
        // No pin is stored here, so a pin setup start and a service start are both expected.
        LockAppActivity activity = Robolectric.buildActivity(LockAppActivity.class, launch).setup().get();

        ViewPagerAdapter adapter = (ViewPagerAdapter) activity.viewPager.getAdapter();
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof AppsFragment);
        assertTrue(adapter.getItem(1) instanceof SettingFragment);
        // started skips other starts until it finds a matching one, so the order of starts does
        // not matter.
        assertTrue(started(ErrorUnlockActivity.class.getName()).getBooleanExtra("ISSETPASS", false));
        assertEquals(LockedServiceBinder.class.getName(), startedService().getComponent().getClassName());
    }

    @Test
    public void usageAccessAndPinScreenOnlyWhenMissing() throws Exception {
        // With a pin stored, no pin setup screen should open.
        config.setPass(2, 5, 8, 0);
        Robolectric.buildActivity(LockAppActivity.class).setup();
        assertNull(started(ErrorUnlockActivity.class.getName()));
        // Under the shadow's starting app-op state, no usage access prompt is expected.
        assertNull(started(Settings.ACTION_USAGE_ACCESS_SETTINGS));

        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Setting the usage stats op to MODE_DEFAULT for this app should make the next launch open
        // the usage access settings.
        shadowOf(appOps).setMode("android:get_usage_stats", Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        Robolectric.buildActivity(LockAppActivity.class).setup();
        assertNotNull(started(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    @Test
    public void buttonsSwitchPagesAndColours() {
        config.setPass(2, 5, 8, 0);
        LockAppActivity activity = Robolectric.buildActivity(LockAppActivity.class).setup().get();
        Button apps = (Button) activity.findViewById(R.id.btn_list_app);
        Button settings = (Button) activity.findViewById(R.id.btn_setting);

        // The selected button gets 0xff5896b3 and the other button gets 0xff39748f.
        settings.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(0xff5896b3, ((ColorDrawable) settings.getBackground()).getColor());
        assertEquals(0xff39748f, ((ColorDrawable) apps.getBackground()).getColor());

        // Clicking back swaps the two colours and returns to page 0.
        apps.performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(0xff39748f, ((ColorDrawable) settings.getBackground()).getColor());
        assertEquals(0xff5896b3, ((ColorDrawable) apps.getBackground()).getColor());
    }
}
