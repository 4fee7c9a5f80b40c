/*
 * Callbacks for pin setup: entry, setting, confirmation and mismatch between entries.
 */
package com.kbeanie.pinscreenlibrary.views;

public interface PinEntrySetupListener {
    void onPinEntered(String pin);

    void onPinSet(String pin);

    void onPinConfirmed(String pin);

    void onPinMismatch();
}
