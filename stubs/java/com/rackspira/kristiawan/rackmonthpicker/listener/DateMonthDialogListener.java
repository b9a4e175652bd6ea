// Stand-in for rackmonthpicker (com.rackspira.kristiawan.rackmonthpicker): callback of the picker's positive button.
package com.rackspira.kristiawan.rackmonthpicker.listener;

public interface DateMonthDialogListener {
    /**
     * @param month      the chosen month, one-based (1 for January)
     * @param startDate  first day of that month (1)
     * @param endDate    last day of that month
     * @param year       the chosen year
     * @param monthLabel short month name and year, e.g. "Mar 2024"
     */
    void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel);
}
