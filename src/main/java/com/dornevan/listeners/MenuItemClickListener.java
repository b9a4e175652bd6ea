/*
 * Callbacks a menu item click handler implements: handle a button press, or show an unlicensed
 * message.
 */
package com.dornevan.listeners;

import com.dornevan.activity.QuatenusMenuActivityV2;

public interface MenuItemClickListener {

    boolean onMenuButtonPressed(QuatenusMenuActivityV2.QMenuItem menuItem);
    void showUnlicensedMessage(QuatenusMenuActivityV2.QMenuItem menuItem);

}
