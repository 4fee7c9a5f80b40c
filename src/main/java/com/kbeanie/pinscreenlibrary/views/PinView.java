/*
 * Builds a vertical layout with a masked display above a three-column keypad, and turns key
 * presses into four-digit entries. Each button's click goes to onButtonClick, which edits the
 * shared entry buffer, hands a complete entry to check and then redraws the display. check picks
 * the path by mode. A set authentication listener means the entry is compared with pin. Otherwise
 * pin holds the first setup entry, and the next entry either confirms it or clears it. One of the
 * two mode setters has to be called before the fourth digit is typed.
 */
package com.kbeanie.pinscreenlibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pin entry: the digits typed so far above a keypad of the PinButtons keys. Each key press reaches
 * onButtonClick; four digits make an entry, which setup mode asks for twice and authentication mode
 * checks against the given pin.
 */
public class PinView extends LinearLayout implements PinKeyboardListener {

    /**
     * The entry is handed over and cleared as soon as it reaches this length, so between presses
     * the buffer holds at most three digits.
     */
    private static final int PIN_LENGTH = 4;
    /**
     * The grid has three columns and is filled row by row, giving rows 1-2-3, 4-5-6, 7-8-9 and
     * then dot, 0, Delete.
     */
    private static final PinButtons[] KEYS = {PinButtons.BUTTON_1, PinButtons.BUTTON_2, PinButtons.BUTTON_3,
            PinButtons.BUTTON_4, PinButtons.BUTTON_5, PinButtons.BUTTON_6, PinButtons.BUTTON_7, PinButtons.BUTTON_8,
            PinButtons.BUTTON_9, PinButtons.BUTTON_DOT, PinButtons.BUTTON_0, PinButtons.BUTTON_DELETE};
    /**
     * This must stay the same length as KEYS and in the same order, because the constructor reads
     * both arrays with one index.
     */
    private static final String[] LABELS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "Delete"};

    private final TextView display;
    /**
     * The digits typed so far for the current entry; only onButtonClick changes it.
     */
    private final StringBuilder entry = new StringBuilder();
    private PinEntrySetupListener setupListener;
    private PinEntryAuthenticationListener authenticationListener;
    // Authentication: the pin to match. Setup: the first entry, null until it is made.
    private String pin;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        display = new TextView(context);
        display.setTextSize(32);
        display.setHint("PIN");
        addView(display);
        GridLayout keypad = new GridLayout(context);
        keypad.setColumnCount(3);
        for (int i = 0; i < KEYS.length; i++) {
            // Each click listener captures its own final copy of the key, so each button reports
            // its own key and not the last one in the loop.
            final PinButtons key = KEYS[i];
            Button button = new Button(context);
            button.setText(LABELS[i]);
            // The tag lets callers find a key's button with findViewWithTag(key), which is how
            // PinScreenTest presses keys.
            button.setTag(key);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onButtonClick(key);
                }
            });
            keypad.addView(button);
        }
        addView(keypad);
    }

    public void setModeSetup(PinEntrySetupListener listener) {
        setupListener = listener;
    }

    public void setModeAuthentication(String pin, PinEntryAuthenticationListener listener) {
        authenticationListener = listener;
        this.pin = pin;
    }

    @Override
    public void onButtonClick(PinButtons button) {
        if (button == PinButtons.BUTTON_DELETE) {
            // Delete on an empty entry does nothing instead of throwing.
            if (entry.length() > 0) {
                entry.deleteCharAt(entry.length() - 1);
            }
        } else if (button != PinButtons.BUTTON_DOT) {
            // The key's enum position is what gets appended, so the digit each key adds depends on
            // where it stands in PinButtons.
            entry.append(button.ordinal());
            if (entry.length() == PIN_LENGTH) {
                String typed = entry.toString();
                // The buffer is cleared before check runs, so after a wrong or mismatched entry
                // the keypad is ready for a fresh one.
                entry.setLength(0);
                check(typed);
            }
        }
        // The regex dot matches any character, so each typed digit shows as a star; for example
        // "25" shows as "**".
        display.setText(entry.toString().replaceAll(".", "*"));
    }

    private void check(String typed) {
        // A set authentication listener takes precedence, and pin is then only compared with the
        // entry, never changed.
        if (authenticationListener != null) {
            if (typed.equals(pin)) {
                authenticationListener.onPinCorrect();
            } else {
                authenticationListener.onPinWrong();
            }
        } else if (pin == null) {
            pin = typed;
            setupListener.onPinEntered(typed);
        } else if (typed.equals(pin)) {
            setupListener.onPinConfirmed(typed);
            setupListener.onPinSet(typed);
        } else {
            // Clearing the first entry makes the next four digits count as a new first entry. For
            // example, 2580 then 2581 gives a mismatch, and then 1234 only starts the process
            // over.
            pin = null;
            setupListener.onPinMismatch();
        }
    }
}
