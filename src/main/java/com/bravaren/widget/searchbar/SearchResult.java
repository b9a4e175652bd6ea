/*
 * An immutable pair of suggestion text and optional icon. toString returns only the title, so any
 * code that shows an object by its string form displays just the text.
 */
package com.bravaren.widget.searchbar;

import android.graphics.drawable.Drawable;

/**
 * One suggestion of a SearchBox: the text shown and picked, with an optional icon before it.
 */
public class SearchResult {

    public final String title;
    public final Drawable icon;

    public SearchResult(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return title;
    }
}
