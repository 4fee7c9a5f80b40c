package quabera.com.lockapp.pass;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.Toast;

import quabera.com.lockapp.R;
import quabera.com.lockapp.config.Config;

/**
 * The pattern screen: a 3x3 grid of cells tapped in order, the pattern being the cell numbers 0-8 in
 * that order. With ISSETPASS it sets a new pattern; otherwise it unlocks the app in the package extra.
 */
public class ParrtentActivity extends AppCompatActivity {

    private Config config;
    private GridLayout glPattern;
    private final StringBuilder pattern = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parrtent);
        config = Config.getInstance(this);
        glPattern = (GridLayout) findViewById(R.id.gl_pattern);
        // Cells are added in order 0 to 8, so the child index equals the cell number. The labels
        // run 1 to 9: tapping "3" appends 2.
        for (int i = 0; i < 9; i++) {
            final int cell = i;
            Button button = new Button(this);
            button.setText(String.valueOf(cell + 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A taken cell is disabled, which shows it and keeps it from being taken twice.
                    pattern.append(cell);
                    view.setEnabled(false);
                }
            });
            glPattern.addView(button);
        }
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the cells labelled 1, 2, 3, 6, 9 gives "01258".
                checkPattern(pattern.toString());
            }
        });
        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearPattern();
            }
        });
    }

    /**
     * The text and the disabled cells are reset together. Otherwise a cell would stay disabled
     * after being removed from the pattern, or stay counted after being re-enabled.
     */
    private void clearPattern() {
        pattern.setLength(0);
        for (int i = 0; i < glPattern.getChildCount(); i++) {
            glPattern.getChildAt(i).setEnabled(true);
        }
    }

    private void checkPattern(String entered) {
        // The empty check comes first, so an empty pattern is neither stored nor tried.
        if (entered.isEmpty()) {
            Toast.makeText(this, "Please draw a pattern!", Toast.LENGTH_LONG).show();
        } else if (getIntent().getBooleanExtra("ISSETPASS", false)) {
            // Set mode stores the pattern without asking for it again. A single cell is accepted.
            config.setPatternPass(entered);
            finish();
        } else if (entered.equals(config.getPatternPass())) {
            config.setAllowedPackage(getIntent().getStringExtra("package"));
            finish();
        } else {
            Toast.makeText(this, "Wrong pattern!", Toast.LENGTH_LONG).show();
            // After a wrong pattern the grid is reset for another try. The screen stays open.
            clearPattern();
        }
    }
}
