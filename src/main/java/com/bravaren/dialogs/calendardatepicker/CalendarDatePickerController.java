package com.bravaren.dialogs.calendardatepicker;

/**
 * Functions necessary for managing the CalendarDatePicker
 */
public abstract interface CalendarDatePickerController {

  // Callback used to indicate a date has been selected.
  public abstract void onDayOfMonthSelected(int year, int month, int day);

  // Callback used to indicate a year has been selected.
  public abstract void onYearSelected(int year);

  // Retrieve the selected day
  public abstract MonthAdapter.CalendarDay getSelectedDay();

  // Listeners notified when the selected date changes.
  public abstract void registerOnDateChangedListener(CalendarDatePickerDialog.OnDateChangedListener onDateChangedListener);

  /**
   * Stops notifications to a listener added with registerOnDateChangedListener.
   */
  public abstract void unregisterOnDateChangedListener(CalendarDatePickerDialog.OnDateChangedListener onDateChangedListener);

  // Gets the calendar's min year
  public abstract int getMinYear();

  // Gets the calendar's max year
  public abstract int getMaxYear();

  // Gets the calendar's first day of week
  public abstract int getFirstDayOfWeek();

  // Triggers vibration feedback on CalendarDatePickerDialog
  public abstract void tryVibrate();
}
