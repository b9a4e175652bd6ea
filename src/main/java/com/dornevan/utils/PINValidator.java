/*
 * Compares a given PIN, trimmed, with the one in the application preferences; the stored PIN is
 * compared as stored, without trimming, and a null given PIN is refused before the preferences are
 * read.
 */
package com.dornevan.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dornevan.preferences.ApplicationPreferences;

/**
 * Checks a PIN given with a remote command against the PIN stored in the application settings.
 */
public class PINValidator {

    /**
     * True only when a PIN is stored and the given one is the same; with no stored PIN every PIN
     * is refused.
     */
    public static boolean validatePIN(Context context, String pin) {
        if (pin == null) {
            return false;
        }
        String storedPin = ApplicationPreferences.getInstance(context).getPin();
        return !TextUtils.isEmpty(storedPin) && storedPin.equals(pin.trim());
    }
}
