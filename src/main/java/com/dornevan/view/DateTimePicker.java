/*
 * Compound view that inflates a date picker and a time picker and reports a change to either as
 * one combined date-and-time callback. Initial values come from XML attributes, falling back to
 * the current date and time. Each picker's listener reads the other picker's current value, so the
 * callback always carries all five fields. Hour and minute access branches on API level because
 * the TimePicker getters and setters changed at Android M.
 */
package com.dornevan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.dornevan.R;

import java.util.Calendar;

public class DateTimePicker extends LinearLayout {

    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private OnDateTimeChangedListener onDateTimeChangedListener;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates with attach set, so the layout's pickers become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        factory.inflate(R.layout.datetimepicker, this, true);

        Calendar calendar = Calendar.getInstance();
        // Each attribute defaults to the matching Calendar field for now; month is zero-based as
        // in Calendar, so March is 2.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DataTimePicker);
        int year  = a.getInt(R.styleable.DataTimePicker_year, calendar.get(Calendar.YEAR));
        int month = a.getInt(R.styleable.DataTimePicker_month, calendar.get(Calendar.MONTH));
        int day   = a.getInt(R.styleable.DataTimePicker_day, calendar.get(Calendar.DAY_OF_MONTH));
        int hour  = a.getInt(R.styleable.DataTimePicker_hour, calendar.get(Calendar.HOUR_OF_DAY));
        int minute = a.getInt(R.styleable.DataTimePicker_minute, calendar.get(Calendar.MINUTE));
        // The values were already copied into locals, so the TypedArray can be returned for reuse
        // here.
        a.recycle();

        datePicker = (DatePicker) findViewById(R.id.datetime_picker_date_picker);
        // The date listener pairs the new date with the time picker's hour and minute as they are
        // at the moment of the change.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int y, int m, int d) {
                if (onDateTimeChangedListener != null) {
                    onDateTimeChangedListener.onDateTimeChanged(DateTimePicker.this, y, m, d, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                }
            }
        });

        timePicker = (TimePicker) findViewById(R.id.datetime_picker_time_picker);
        // The time listener pairs the new hour and minute with the date picker's current year,
        // month and day.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int h, int m) {
                if (onDateTimeChangedListener != null) {
                    onDateTimeChangedListener.onDateTimeChanged(DateTimePicker.this, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), h, m);
                }
            }
        });
        // The 24-hour view is the starting mode; setIs24HourView can switch it later.
        timePicker.setIs24HourView(true);
        // setHour and setMinute exist only from API 23 (M); older releases use setCurrentHour and
        // setCurrentMinute.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        } else {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and passing null stops callbacks.
     */
    public void setOnDateTimeChangedListener(OnDateTimeChangedListener onDateTimeChangedListener) {
        this.onDateTimeChangedListener = onDateTimeChangedListener;
    }

    /**
     * Sets both pickers in one call, using the same API-level branch as the constructor for hour
     * and minute.
     */
    public void updateDateTime(int year, int month, int dayOfMonth, int hour, int minute) {
        datePicker.updateDate(year, month, dayOfMonth);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        } else {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        }
    }

    public void updateDate(int year, int month, int dayOfMonth) {
        datePicker.updateDate(year, month, dayOfMonth);
    }

    public void setIs24HourView(boolean is24HourView) {
        timePicker.setIs24HourView(is24HourView);
    }

    /**
     * Clearing focus first commits a value still being typed into a picker field, so the getter
     * returns what the user sees.
     */
    public int getYear() {
        datePicker.clearFocus();
        return datePicker.getYear();
    }

    public int getMonth() {
        datePicker.clearFocus();
        return datePicker.getMonth();
    }

    public int getDayOfMonth() {
        datePicker.clearFocus();
        return datePicker.getDayOfMonth();
    }

    /**
     * Returns the hour in 0 to 23 form through whichever getter the running API level provides.
     */
    public int getCurrentHour() {
        timePicker.clearFocus();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return timePicker.getCurrentHour();
        } else {
            return timePicker.getHour();
        }
    }

    public int getCurrentMinute() {
        timePicker.clearFocus();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return timePicker.getCurrentMinute();
        } else {
            return timePicker.getMinute();
        }
    }

    /**
     * Receives the full date and time after either picker changes; monthOfYear is zero-based like
     * the DatePicker month.
     */
    public interface OnDateTimeChangedListener {

        void onDateTimeChanged(DateTimePicker view, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
    }
}
