/*
 * Reuses the quarter chart provider for a span of twelve months: the constructor only changes the
 * inherited month count, and setClasses fills the inherited classes field.
 */
package com.talroro.professional.ui.expense;

import android.content.Context;

import com.talroro.professional.dal.QuatenusOperationalDocumentClasses;

import java.util.ArrayList;

/**
 * Supplies a stacked bar chart of the twelve months that end with the selected one, one column per
 * month and one stacked data set per distinct data key.
 */
public class QuatenusYearProvider extends QuatenusQuarterProvider {

    public QuatenusYearProvider(Context context) {
        super(context);
        // Assigned after super(context), so it replaces whatever month count the base constructor
        // left.
        months = 12;
    }

    /**
     * The classes the data keys are matched against for their colours; loadData keeps them for
     * setData.
     */
    public void setClasses(ArrayList<QuatenusOperationalDocumentClasses> classes) {
        this.classes = classes;
    }
}
