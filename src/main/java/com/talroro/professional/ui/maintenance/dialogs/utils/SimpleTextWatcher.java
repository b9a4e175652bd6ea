/*
 * Reduces TextWatcher to one abstract callback that receives the text as a String, with a
 * number-parsing helper for subclasses.
 */
package com.talroro.professional.ui.maintenance.dialogs.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each change of the text to {@link #onTextChanged(String)} as the whole new text.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called during the change, so the string already holds the new text; the before and after
        // callbacks do nothing.
        onTextChanged(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public abstract void onTextChanged(String text);

    /** The whole number in the text, or null when it is none or too large for an int. */
    protected static Integer parseIntOrNull(String text) {
        try {
            // E.g. "42" gives 42 and "-5" gives -5, while "", "4.2" and "3000000000" give null.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
