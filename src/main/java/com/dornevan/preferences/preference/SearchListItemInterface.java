/*
 * Describes an item shown in a searchable list: a numeric and a string id, display text, and an
 * image whose presence hasImage reports.
 */
package com.dornevan.preferences.preference;

import android.graphics.drawable.Drawable;

public interface SearchListItemInterface {
    long getItemId();
    String getItemIdString();

    String getItemDisplayString();

    boolean hasImage();
    Drawable getItemImage();
}
