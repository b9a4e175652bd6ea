/*
 * Colors the positive, negative and neutral button text of an alert dialog with the theme's accent
 * color, with one overload for the AndroidX dialog and one for the framework dialog. Each reads
 * colorAccent from the dialog's own theme, falls back to a color resource when the theme lacks it,
 * and skips buttons that come back null.
 */
package com.dornevan.utils;

import android.content.res.TypedArray;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dornevan.R;

public class AlertDialogUtils {
    /**
     * Call after the dialog is shown: getButton returns null for a button the dialog lacks or
     * before its views are created, and such buttons are left untouched.
     */
    public static void applyAccentColorToButtons(AlertDialog dialog){
        int[] attrs = new int[]{R.attr.colorAccent};
        TypedArray ta = dialog.getContext().getTheme().obtainStyledAttributes(attrs);
        int accentColor = ta.getColor(0, ContextCompat.getColor(dialog.getContext(), R.color.cyanea_accent));

        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if(b != null){
            b.setTextColor(accentColor);
        }
        b = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if(b != null) {
            b.setTextColor(accentColor);
        }
        b = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if(b != null) {
            b.setTextColor(accentColor);
        }
    }

    public static void applyAccentColorToButtons(android.app.AlertDialog dialog){
        int[] attrs = new int[]{R.attr.colorAccent};
        TypedArray ta = dialog.getContext().getTheme().obtainStyledAttributes(attrs);
        // Same steps for the framework dialog class, but with a different fallback color resource
        // when the theme has no colorAccent.
        int accentColor = ta.getColor(0, ContextCompat.getColor(dialog.getContext(), R.color.cyanea_accent_reference));

        Button b = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        if(b != null){
            b.setTextColor(accentColor);
        }
        b = dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
        if(b != null) {
            b.setTextColor(accentColor);
        }
        b = dialog.getButton(android.app.AlertDialog.BUTTON_NEUTRAL);
        if(b != null) {
            b.setTextColor(accentColor);
        }
    }
}
