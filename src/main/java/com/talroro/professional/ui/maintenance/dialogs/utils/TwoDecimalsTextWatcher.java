package com.talroro.professional.ui.maintenance.dialogs.utils;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Normalises a number to the locale decimal separator, two decimals at most and one separator
 * only.
 */
public abstract class TwoDecimalsTextWatcher implements TextWatcher {

    private boolean hasTextChanges;
    private String oldText;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // An edit that leaves the text as it was counts as no change, so rewriting the text with
        // the same value does not loop.
        oldText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        hasTextChanges = !s.toString().equals(oldText);
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Skips the callback for edits that did not change the text.
        if (false == hasTextChanges) {
            return;
        }

        String actualSeparator = String.valueOf(
                new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator());

        String value = s.toString();
        // Typed dot or comma becomes the locale separator, so "3.5" reads as "3,5" where the
        // separator is a comma.
        if (value.contains(".") && false == actualSeparator.equals(".")) {
            value = value.replaceAll("[\\.]", actualSeparator);
        } else if (value.contains(",") && false == actualSeparator.equals(",")) {
            value = value.replaceAll("[\\,]", actualSeparator);
        }

        int pos = value.indexOf(actualSeparator);
        // Keeps two digits after the first separator: "12.345" becomes "12.34".
        if (pos != -1 && value.length() - (pos + 1) > 2) {
            value = value.substring(0, pos + 3);
        }
        int lastPos = value.lastIndexOf(actualSeparator);
        // With a second separator, only the last one is removed: "1.2." becomes "1.2".
        if (pos != lastPos) {
            value = value.substring(0, lastPos) + value.substring(lastPos + 1);
        }
        onTextNeedUpdate(value);
    }

    public abstract void onTextNeedUpdate(String value);
}
