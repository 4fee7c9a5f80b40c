/*
 * Drives the settings page of a freshly set-up LockAppActivity by clicking views by id. It checks
 * what each choice stores in Config and which screens or toasts follow.
 */
package quabera.com.lockapp;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import quabera.com.lockapp.config.SecurityMethod;
import quabera.com.lockapp.pass.ErrorUnlockActivity;
import quabera.com.lockapp.pass.ParrtentActivity;
import quabera.com.lockapp.pass.PasswordsActivity;

public class SettingsTest extends LockAppTest {

    private LockAppActivity activity;

    /**
     * The pin is stored before the activity starts, so no pin setup opens and pin is the starting
     * method.
     */
    @Before
    public void openSettings() {
        config.setPass(2, 5, 8, 0);
        activity = Robolectric.buildActivity(LockAppActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void choosesTheSecurityMethod() throws Exception {
        assertTrue(((RadioButton) activity.findViewById(R.id.rd_pin)).isChecked());
        assertEquals(SecurityMethod.pin.getSm(), config.getSecurityMethod());

        // Choosing password while none is stored saves the method and opens PasswordsActivity in
        // set mode.
        click(R.id.rd_pass);
        assertEquals(SecurityMethod.password.getSm(), config.getSecurityMethod());
        assertTrue(started(PasswordsActivity.class.getName()).getBooleanExtra("ISSETPASS", false));

        // Pattern behaves the same way and opens ParrtentActivity in set mode.
        click(R.id.rd_pattern);
        assertEquals(SecurityMethod.pattern.getSm(), config.getSecurityMethod());
        assertTrue(started(ParrtentActivity.class.getName()).getBooleanExtra("ISSETPASS", false));

        // Finger and face only show the toast, and pattern stays both checked and stored as the
        // method.
        for (int pro : new int[]{R.id.rd_finger, R.id.rd_face}) {
            click(pro);
            assertEquals("Please use Pro version!", ShadowToast.getTextOfLatestToast());
            assertTrue(((RadioButton) activity.findViewById(R.id.rd_pattern)).isChecked());
            assertEquals(SecurityMethod.pattern.getSm(), config.getSecurityMethod());
        }

        // Once a password exists, choosing password again opens no set screen.
        config.setPasswords("open sesame");
        click(R.id.rd_pass);
        assertNull(started(PasswordsActivity.class.getName()));
    }

    @Test
    public void hidesTheIconAndShowsTheCallCode() {
        ComponentName runActivity = new ComponentName(activity, "quabera.com.lockapp.RunActivity");
        PackageManager pm = activity.getPackageManager();
        // Hiding disables the RunActivity component and toasts a call code built from the stored
        // pin 2580.
        click(R.id.sw_hiden);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(runActivity));
        assertEquals("CALL : *#2580", ShadowToast.getTextOfLatestToast());
        assertTrue(config.getIsHidenIcon());

        // A second click re-enables the component and clears the flag.
        click(R.id.sw_hiden);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(runActivity));
        assertFalse(config.getIsHidenIcon());
    }

    @Test
    public void resetOpensTheCurrentMethodInSetMode() throws Exception {
        // Reset opens the set screen for the current method: the pin screen first, then
        // PasswordsActivity once password is chosen.
        click(R.id.btn_resetpass);
        assertTrue(started(ErrorUnlockActivity.class.getName()).getBooleanExtra("ISSETPASS", false));
        config.setPasswords("open sesame");
        click(R.id.rd_pass);
        click(R.id.btn_resetpass);
        assertTrue(started(PasswordsActivity.class.getName()).getBooleanExtra("ISSETPASS", false));
    }
}
