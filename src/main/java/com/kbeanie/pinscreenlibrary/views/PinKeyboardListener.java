/*
 * Callback that receives whichever pin keypad button was pressed.
 */
package com.kbeanie.pinscreenlibrary.views;

public interface PinKeyboardListener {
    void onButtonClick(PinButtons button);
}
