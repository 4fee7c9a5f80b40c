/*
 * Exercises PasswordsActivity and ParrtentActivity through their views. type fills the text field
 * and presses OK, and draw taps grid cells by child index and then presses OK. Each screen is
 * opened for com.example.mail through LockAppTest.open.
 */
package quabera.com.lockapp.pass;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import quabera.com.lockapp.LockAppTest;
import quabera.com.lockapp.R;

public class PasswordScreensTest extends LockAppTest {

    private void type(PasswordsActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_ok).performClick();
    }

    private void draw(ParrtentActivity screen, int... cells) {
        ViewGroup grid = (ViewGroup) screen.findViewById(R.id.gl_pattern);
        for (int cell : cells) {
            // ParrtentActivity adds cells 0 to 8 in order, so child index n is the cell that
            // appends n to the pattern.
            grid.getChildAt(cell).performClick();
        }
        screen.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void passwordSetsAndUnlocks() {
        PasswordsActivity set = open(PasswordsActivity.class, true);
        type(set, "open sesame");
        assertTrue(config.isPasswords());
        assertEquals("open sesame", config.getPasswords());
        assertTrue(set.isFinishing());

        PasswordsActivity unlock = open(PasswordsActivity.class, false);
        type(unlock, "open sesame");
        assertEquals("com.example.mail", config.getAllowedPackage());
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void patternSetsAndUnlocks() {
        ParrtentActivity set = open(ParrtentActivity.class, true);
        // Drawing cells 0, 1, 2, 5, 8 stores the pattern "01258".
        draw(set, 0, 1, 2, 5, 8);
        assertTrue(config.isPatternPass());
        assertTrue(set.isFinishing());

        ParrtentActivity unlock = open(ParrtentActivity.class, false);
        ((ViewGroup) unlock.findViewById(R.id.gl_pattern)).getChildAt(4).performClick();
        unlock.findViewById(R.id.btn_clear).performClick();
        draw(unlock, 0, 1, 2, 5, 8);
        assertEquals("com.example.mail", config.getAllowedPackage());
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void refusesEmptyAndWrongEntries() {
        PasswordsActivity set = open(PasswordsActivity.class, true);
        // An empty password only toasts, and nothing is stored.
        type(set, "");
        assertEquals("Please enter a password!", ShadowToast.getTextOfLatestToast());
        assertFalse(config.isPasswords());
        assertFalse(set.isFinishing());

        config.setPasswords("open sesame");
        PasswordsActivity unlock = open(PasswordsActivity.class, false);
        type(unlock, "nope");
        assertEquals("Wrong password!", ShadowToast.getTextOfLatestToast());
        assertFalse(unlock.isFinishing());

        ParrtentActivity pattern = open(ParrtentActivity.class, true);
        // draw with no cells just presses OK on an empty pattern.
        draw(pattern);
        assertEquals("Please draw a pattern!", ShadowToast.getTextOfLatestToast());
        assertFalse(config.isPatternPass());

        // "01258" is what drawing cells 0, 1, 2, 5, 8 would produce.
        config.setPatternPass("01258");
        ParrtentActivity wrong = open(ParrtentActivity.class, false);
        // Cells 0, 4, 8 give "048", which does not match, so the screen toasts, clears the grid
        // and allows no package.
        draw(wrong, 0, 4, 8);
        assertEquals("Wrong pattern!", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        assertNull(config.getAllowedPackage());
    }
}
