package com.bravaren.widget.swipelistview;

/**
 * Creator to create the menu.
 * 
 */
public interface SwipeMenuCreator {

    /**
     * Called to fill the given menu with its items before the menu is shown.
     */
    void create(SwipeMenu menu);

}
