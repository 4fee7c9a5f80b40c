/*
 * Callbacks reporting whether an entered pin was correct or wrong.
 */
package com.kbeanie.pinscreenlibrary.views;

public interface PinEntryAuthenticationListener {
    void onPinCorrect();

    void onPinWrong();
}
