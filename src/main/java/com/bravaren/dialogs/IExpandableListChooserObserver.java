/*
 * Callback that ExpandableListChooserDialog invokes when the user leaves the chooser through its
 * exit button or the back key.
 */
package com.bravaren.dialogs;

public interface IExpandableListChooserObserver {
    void onListChoosed();
}
