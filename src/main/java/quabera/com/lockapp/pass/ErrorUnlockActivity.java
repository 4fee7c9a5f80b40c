package quabera.com.lockapp.pass;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.kbeanie.pinscreenlibrary.views.PinEntryAuthenticationListener;
import com.kbeanie.pinscreenlibrary.views.PinEntrySetupListener;
import com.kbeanie.pinscreenlibrary.views.PinView;

import quabera.com.lockapp.R;
import quabera.com.lockapp.config.Config;

/**
 * The pin screen. With ISSETPASS it sets a new pin; otherwise it unlocks the app in the package extra.
 */
public class ErrorUnlockActivity extends AppCompatActivity implements PinEntrySetupListener, PinEntryAuthenticationListener {

    private Config config;

    /**
     * Reads ISSETPASS once to put the PinView in setup or authentication mode. After that, the
     * screen acts only through the view's callbacks. Setting a pin stores four digits in Config
     * and closes the screen. A correct pin records the package extra as allowed and closes it. A
     * mismatch or a wrong pin only shows a toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_unlock);
        config = Config.getInstance(this);
        PinView pinView = (PinView) findViewById(R.id.pin_view);
        if (getIntent().getBooleanExtra("ISSETPASS", false)) {
            pinView.setModeSetup(this);
        } else {
            // Because the expression starts with a string literal, every + joins text, so stored
            // digits 2, 5, 8, 0 become "2580" instead of being summed.
            pinView.setModeAuthentication("" + config.getNum1() + config.getNum2() + config.getNum3() + config.getNum4(), this);
        }
    }

    @Override
    public void onPinEntered(String pin) {
        Toast.makeText(this, "Enter the pin again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinConfirmed(String pin) {
    }

    @Override
    public void onPinSet(String pin) {
        // Subtracting '0' turns each digit character into its number, so '2' becomes 2. PinView
        // always delivers exactly four characters.
        config.setPass(pin.charAt(0) - '0', pin.charAt(1) - '0', pin.charAt(2) - '0', pin.charAt(3) - '0');
        finish();
    }

    @Override
    public void onPinMismatch() {
        Toast.makeText(this, "The pins do not match!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPinCorrect() {
        // The package extra may be absent, in which case getStringExtra gives null and null is
        // stored.
        config.setAllowedPackage(getIntent().getStringExtra("package"));
        finish();
    }

    @Override
    public void onPinWrong() {
        Toast.makeText(this, "Wrong pin!", Toast.LENGTH_LONG).show();
    }
}
