/*
 * Callbacks a flat-menu item click handler implements: handle a press, or show an unlicensed
 * message.
 */
package com.dornevan.listeners;

import com.dornevan.activity.QuatenusFlatMenuActivityV2;

public interface MenuFlatItemClickListener {
    boolean onMenuButtonPressed(QuatenusFlatMenuActivityV2.QMenuItem menuItem);
    void showUnlicensedMessage(QuatenusFlatMenuActivityV2.QMenuItem menuItem);
}
