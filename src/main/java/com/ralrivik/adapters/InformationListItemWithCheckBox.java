/*
 * Models a list item that adds a mutable checked flag and an optional message header to the base
 * information item. The constructors mirror the base class overloads. Only the overload taking a
 * header can store one, and every other overload leaves it null, which the checkbox holder treats
 * as an ordinary row with a visible box.
 */
package com.ralrivik.adapters;

import android.graphics.drawable.Drawable;

import com.dornevan.adapters.InformationListItem;
import com.ralrivik.dal.QuatenusMessageHeader;

public class InformationListItemWithCheckBox extends InformationListItem {

    /**
     * Holds the selection state across row recycling; the holder reads it in populateFrom and
     * writes it on each click.
     */
    private boolean checked;
    /**
     * Final and possibly null; the holder hides the checkbox only when this is present and reports
     * isSystemQOSD.
     */
    private final QuatenusMessageHeader mMessageHeader;

    /**
     * This is the only overload that forwards a parentId to the base item.
     */
    public InformationListItemWithCheckBox(final String title, final String subtitle, final String alertMessage,
                                           final Drawable icon, final int parentId, boolean isChecked) {
        super(title, subtitle, alertMessage, icon, parentId);
        checked = isChecked;
        mMessageHeader = null;
    }

    public InformationListItemWithCheckBox(final String title, final String subtitle, final String alertMessage,
                                           final Drawable icon,
                                           final boolean isChecked, QuatenusMessageHeader messageHeader) {
        super(title, subtitle, alertMessage, icon);
        checked = isChecked;
        mMessageHeader = messageHeader;
    }

    /**
     * Shorthand for the header overload that passes a null header, so the checkbox stays visible.
     */
    public InformationListItemWithCheckBox(final String title, final String subtitle, final String alertMessage,
                                           final Drawable icon,
                                           final boolean isChecked) {
        this(title,subtitle, alertMessage, icon, isChecked, null);
    }

    public InformationListItemWithCheckBox(final String title, final String subtitle, final String alertMessage,
                                           boolean isChecked) {
        super(title, subtitle, alertMessage);
        checked = isChecked;
        mMessageHeader=null;
    }

    public InformationListItemWithCheckBox(final String title, final String subtitle, final String alertMessage,
                                           final Drawable icon, final int[] indexes,
                                           boolean isChecked) {
        super(title, subtitle, alertMessage, icon, indexes);
        checked = isChecked;
        mMessageHeader=null;
    }

    public InformationListItemWithCheckBox(final String title, final String subtitle, final String alertMessage,
                                           final int[] indexes,
                                           boolean isChecked) {
        super(title, subtitle, alertMessage, indexes);
        checked = isChecked;
        mMessageHeader=null;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Called from the holder's click listener so the model follows what the checkbox shows.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public QuatenusMessageHeader getMessageHeader() {
        return mMessageHeader;
    }
}
