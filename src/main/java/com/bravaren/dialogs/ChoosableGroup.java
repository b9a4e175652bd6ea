/*
 * Holds the fixed settings of one group in a chooser dialog; every field is final and set only by
 * the constructor.
 */
package com.bravaren.dialogs;

/**
 * A group of an ExpandableListChooserDialog. A parent group's chosen items decide which items of
 * the groups that have a parent are shown (those whose parent id is chosen). In a date-interval
 * group the items exclude one another and there is no select-all toggle.
 */
public class ChoosableGroup {

    private final String name;
    /**
     * Marks a group whose chosen items filter the groups that have a parent.
     */
    private final boolean parent;
    /**
     * Independent of parent: a group may be both a parent and have one.
     */
    private final boolean hasParent;
    private final boolean dateIntervalList;

    public ChoosableGroup(String name, boolean parent, boolean hasParent, boolean dateIntervalList) {
        this.name = name;
        this.parent = parent;
        this.hasParent = hasParent;
        this.dateIntervalList = dateIntervalList;
    }

    public String getName() {
        return name;
    }

    public boolean isParent() {
        return parent;
    }

    public boolean hasParent() {
        return hasParent;
    }

    public boolean isDateIntervalList() {
        return dateIntervalList;
    }
}
