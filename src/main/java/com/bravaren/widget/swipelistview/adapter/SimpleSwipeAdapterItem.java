/*
 * A value object for one row. Everything except the open flag is fixed by the constructor. isOpen
 * starts false and changes only through setIsOpen, so it is the one piece of row state the adapter
 * can change after construction.
 */
package com.bravaren.widget.swipelistview.adapter;

/**
 * Row of a SimpleSwipeAdapter: title, subtitle (HTML), the user whose picture is shown (-1 for
 * none), the location whose image is shown (0 or less for none), which swipe menu the row has
 * (SimpleSwipeAdapter.TYPE_*) and whether that menu is open.
 */
public class SimpleSwipeAdapterItem {

    private final String title;
    private final String subTitle;
    private final int userId;
    private final long locationId;
    private final int swipeType;
    private boolean isOpen;

    public SimpleSwipeAdapterItem(String title, String subTitle, int userId, long locationId, int swipeType) {
        this.title = title;
        this.subTitle = subTitle;
        this.userId = userId;
        this.locationId = locationId;
        this.swipeType = swipeType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getUserId() {
        return userId;
    }

    public long getLocationId() {
        return locationId;
    }

    public int getSwipeType() {
        return swipeType;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Changes only this row's flag. Nothing here stops two rows from being open at once, so any
     * such rule lies with the caller.
     */
    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
