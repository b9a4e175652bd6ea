/*
 * Keeps a row's swipe buttons in a list that grows only through addMenuItem and keeps insertion
 * order. getMenuItems returns that same list object, so a change made through it changes the menu.
 */
package com.bravaren.widget.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons uncovered by swiping one list row, in order; a SwipeMenuCreator fills it.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
