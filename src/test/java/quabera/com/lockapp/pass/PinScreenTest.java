/*
 * Checks ErrorUnlockActivity through its PinView by clicking keypad buttons found by their
 * PinButtons tag.
 */
package quabera.com.lockapp.pass;

import static org.junit.Assert.*;

import com.kbeanie.pinscreenlibrary.views.PinButtons;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import quabera.com.lockapp.LockAppTest;
import quabera.com.lockapp.R;

public class PinScreenTest extends LockAppTest {

    private void press(ErrorUnlockActivity screen, PinButtons... keys) {
        for (PinButtons key : keys) {
            // PinView tags each button with its key, so findViewWithTag finds the button to click.
            screen.findViewById(R.id.pin_view).findViewWithTag(key).performClick();
        }
    }

    private static final PinButtons[] PIN_2580 = {PinButtons.BUTTON_2, PinButtons.BUTTON_5, PinButtons.BUTTON_8, PinButtons.BUTTON_0};

    @Test
    public void setsThePinAndUnlocksWithIt() {
        ErrorUnlockActivity set = open(ErrorUnlockActivity.class, true);
        // Delete takes back the 9, the dot adds nothing.
        press(set, PinButtons.BUTTON_2, PinButtons.BUTTON_5, PinButtons.BUTTON_9, PinButtons.BUTTON_DELETE,
                PinButtons.BUTTON_DOT, PinButtons.BUTTON_8, PinButtons.BUTTON_0);
        // This sequence forms the first entry of setup, which PinView only holds, so nothing is
        // stored yet.
        assertFalse(config.isPinPass());
        // A second matching entry confirms the pin, and onPinSet stores its four digits and
        // finishes the screen.
        press(set, PIN_2580);
        // The call code is "*#" followed by the stored pin.
        assertEquals("*#2580", config.callCode());
        assertTrue(config.isPinPass());
        assertTrue(set.isFinishing());

        ErrorUnlockActivity unlock = open(ErrorUnlockActivity.class, false);
        press(unlock, PIN_2580);
        assertEquals("com.example.mail", config.getAllowedPackage());
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void refusesAMismatchAndAWrongPin() {
        ErrorUnlockActivity set = open(ErrorUnlockActivity.class, true);
        press(set, PIN_2580);
        // A second entry that differs from the first gives the mismatch toast, stores nothing and
        // keeps the screen open.
        press(set, PinButtons.BUTTON_2, PinButtons.BUTTON_5, PinButtons.BUTTON_8, PinButtons.BUTTON_1);
        assertEquals("The pins do not match!", ShadowToast.getTextOfLatestToast());
        assertFalse(config.isPinPass());
        assertFalse(set.isFinishing());

        // With 2580 stored, the entry 1111 must be refused and allow no package.
        config.setPass(2, 5, 8, 0);
        ErrorUnlockActivity unlock = open(ErrorUnlockActivity.class, false);
        press(unlock, PinButtons.BUTTON_1, PinButtons.BUTTON_1, PinButtons.BUTTON_1, PinButtons.BUTTON_1);
        assertEquals("Wrong pin!", ShadowToast.getTextOfLatestToast());
        assertFalse(unlock.isFinishing());
        assertNull(config.getAllowedPackage());
    }
}
