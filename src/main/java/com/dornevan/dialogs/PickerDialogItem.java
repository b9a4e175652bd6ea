/*
 * Declares what PickerDialog needs from each row: display text, a stable id and an optional image.
 */
package com.dornevan.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface PickerDialogItem {
    public boolean hasImage();

    public Drawable getImage(final Context context);

    public String getText();

    public long getItemId();
}
