/*
 * Reads the typed text when OK is pressed and handles it by mode. Empty text gets a toast. In set
 * mode the text is stored in Config. In unlock mode it is compared with the stored password, and
 * on a match the package extra is recorded as allowed. Both successful paths finish the screen,
 * while a wrong password leaves it open.
 */
package quabera.com.lockapp.pass;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import quabera.com.lockapp.R;
import quabera.com.lockapp.config.Config;

/**
 * The password screen. With ISSETPASS it sets a new password; otherwise it unlocks the app in the
 * package extra.
 */
public class PasswordsActivity extends AppCompatActivity {

    private Config config;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwords);
        config = Config.getInstance(this);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPassword(etPassword.getText().toString());
            }
        });
    }

    private void checkPassword(String password) {
        // The empty check comes before the mode check, so an empty password is never stored.
        if (password.isEmpty()) {
            Toast.makeText(this, "Please enter a password!", Toast.LENGTH_LONG).show();
        } else if (getIntent().getBooleanExtra("ISSETPASS", false)) {
            config.setPasswords(password);
            finish();
        } else if (password.equals(config.getPasswords())) {
            config.setAllowedPackage(getIntent().getStringExtra("package"));
            finish();
        } else {
            Toast.makeText(this, "Wrong password!", Toast.LENGTH_LONG).show();
        }
    }
}
