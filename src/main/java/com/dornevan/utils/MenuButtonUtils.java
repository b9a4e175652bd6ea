/*
 * Removes a menu button from view with GONE, so it also gives up its layout space; a null view is
 * skipped without error.
 */
package com.dornevan.utils;

import android.view.View;

/**
 * Helpers for the buttons of the menu screens.
 */
public class MenuButtonUtils {

    /**
     * Hides the button; a null view (an id the layout does not have) is ignored.
     */
    public static void hideMenuButton(View button) {
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }
}
