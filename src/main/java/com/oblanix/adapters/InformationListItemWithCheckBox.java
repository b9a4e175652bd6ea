/*
 * List entry that adds a checked flag and an optional message header to InformationListItem.
 * InformationListHolderWithCheckBox reads the flag when a row is bound and writes it back when the
 * box is clicked. Only the constructor that takes a QuatenusMessageHeader stores one. Every other
 * constructor leaves the header null, so those rows always show their checkbox.
 */
package com.oblanix.adapters;

import android.graphics.drawable.Drawable;

import com.dornevan.adapters.InformationListItem;
import com.oblanix.dal.QuatenusMessageHeader;

public class InformationListItemWithCheckBox  extends InformationListItem {

    /**
     * Final, and set once by each constructor; it is null unless supplied through the six-argument
     * constructor.
     */
    private final QuatenusMessageHeader mMessageHeader;
    /**
     * Mutable so a click can change it after construction; the change shows on screen the next
     * time the row is bound.
     */
    private boolean checked=false;

    public InformationListItemWithCheckBox(String title, String subtitle, String summary, boolean checked){
        super(title, subtitle, summary);

        this.checked = checked;
        this.mMessageHeader = null;
    }

    public InformationListItemWithCheckBox(String title, String subtitle, String summary, Drawable icon, boolean checked){
        // Delegates with a null header, so its rows behave like those from the header-less
        // constructors.
        this(title, subtitle, summary, icon, checked, null);
    }

    public InformationListItemWithCheckBox(String title, String subtitle, String summary,
            Drawable icon, boolean checked, final QuatenusMessageHeader messageHeader){
        super(title, subtitle, summary, icon);

        this.checked = checked;
        this.mMessageHeader = messageHeader;
    }

    public InformationListItemWithCheckBox(String title, String subtitle, String summary, Drawable icon, int parentId, boolean checked){
        super(title, subtitle, summary, icon, parentId);

        this.checked = checked;
        this.mMessageHeader = null;
    }

    public InformationListItemWithCheckBox(String title, String subtitle, String summary, int[] photos, boolean checked){
        super(title, subtitle, summary, photos);

        this.checked = checked;
        this.mMessageHeader = null;
    }

    public InformationListItemWithCheckBox(String title, String subtitle, String summary, Drawable icon, int[] photos, boolean checked){
        super(title, subtitle, summary, icon, photos);

        this.checked = checked;
        this.mMessageHeader = null;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Called from the row's click listener; nothing is notified, and views update only when the
     * row is next bound.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public QuatenusMessageHeader getMessageHeader() {
        return mMessageHeader;
    }
}
