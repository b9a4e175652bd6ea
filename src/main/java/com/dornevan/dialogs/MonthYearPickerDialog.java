package com.dornevan.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * A dialog for picking a month and year.
 */
public class MonthYearPickerDialog extends DatePickerDialog {
    /**
     * @param context The context the dialog is to run in.
     * @param callBack How the parent is notified that a date has been selected.
     * @param year The initial year of the dialog.
     * @param monthOfYear The initial month of the dialog.
     */
    public MonthYearPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear) {
        // Day is fixed at 1, so the picked date always starts on the first of the month;
        // monthOfYear is 0-based like Calendar.
        super(context, callBack, year, monthOfYear, 1);
        getDatePicker().setCalendarViewShown(false);
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        View dayView = dayId != 0 ? getDatePicker().findViewById(dayId) : null;
        if (dayView != null) {
            dayView.setVisibility(View.GONE);
        }
    }
}
