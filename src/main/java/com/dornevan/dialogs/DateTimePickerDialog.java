/*
 * Wraps a DateTimePicker in an AlertDialog so that a date and time can be chosen and confirmed.
 * The constructor loads the picker from the passed Calendar and records every change in a clone of
 * it. On OK it copies the clone's time into the caller's Calendar and then calls the listener with
 * the picker's current values; Cancel closes without touching either. show must be called before
 * the Today button works, because AlertDialog creates its buttons only when shown.
 */
package com.dornevan.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.R;
import com.dornevan.view.DateTimePicker;

import java.util.Calendar;
import java.util.TimeZone;

public class DateTimePickerDialog {

	private final int initialYear; 
	private final int initialMonth; 
	private final int initialDay; 
	private final int initialHour; 
	private final int initialMinute; 
	
	private DateTimePicker mDateTimePicker;
	private AlertDialog mAlertDialog;
	
	public DateTimePickerDialog(Context context,
			final DateTimePicker.OnDateTimeChangedListener listener, Calendar currentCalendar) {
		
		initialYear = currentCalendar.get(Calendar.YEAR);
		initialMonth = currentCalendar.get(Calendar.MONTH);
		initialDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
		initialHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
		initialMinute = currentCalendar.get(Calendar.MINUTE);
		
		// Inflated with no parent, so the layout takes its size from the dialog it is set into.
		View view = LayoutInflater.from(context).inflate(R.layout.datetimepickerdialog, null, false);
		mDateTimePicker = (DateTimePicker) view.findViewById(R.id.datetimepickerdialog_datetimepicker);
		mDateTimePicker.updateDateTime(
				currentCalendar.get(Calendar.YEAR),
				currentCalendar.get(Calendar.MONTH),
				currentCalendar.get(Calendar.DAY_OF_MONTH),
				currentCalendar.get(Calendar.HOUR_OF_DAY),
				currentCalendar.get(Calendar.MINUTE));
		
		// Hide unused buttons inside DateTimePicker.
		 view.findViewById(R.id.btn_change_date_ok).setVisibility(View.GONE);
		 view.findViewById(R.id.btn_change_date_cancel).setVisibility(View.GONE);
		
		// The clone keeps the time zone of currentCalendar and any fields the picker does not set,
		// such as seconds and milliseconds.
		final Calendar pickedCalendar = (Calendar) currentCalendar.clone();
		mDateTimePicker
				.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
					public void onDateTimeChanged(DateTimePicker view,
							int year, int month, int day, int hour, int minute) {
						// Writes every change into a copy, so the caller's Calendar changes
						// only when OK is pressed.
						pickedCalendar.set(year, month, day, hour, minute);
					}
				});
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_style_NoTitle);
		builder.setView(view);
		builder.setPositiveButton(R.string.generic_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				// Copying the milliseconds changes the very Calendar object the caller passed in,
				// so the caller sees the choice even without the listener.
				currentCalendar.setTimeInMillis(pickedCalendar.getTimeInMillis());
				// The listener gets the picker's own getter values, not the clone, with the picker
				// passed as the view.
				listener.onDateTimeChanged(mDateTimePicker, mDateTimePicker.getYear(), 
						mDateTimePicker.getMonth(), mDateTimePicker.getDayOfMonth(), mDateTimePicker.getCurrentHour(),
						mDateTimePicker.getCurrentMinute());
			}
		});
		builder.setNegativeButton(R.string.generic_cancel, null);
		// A null listener still creates the button; show later replaces its click handling, so
		// pressing it does not close the dialog.
		builder.setNeutralButton(R.string.generic_today, null);
		mAlertDialog = builder.create();
	}

	public void show() {
		mAlertDialog.show();
		// getButton returns null until the dialog is shown, so this lookup must come after
		// mAlertDialog.show().
		Button button = mAlertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Calendar cal = Calendar.getInstance(TimeZone.getDefault());
				// Only year, month and day are passed to the picker; hour and minute are not sent.
				mDateTimePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				
			}
		});
	}

	public void dismiss() {
		mAlertDialog.dismiss();
	}



}
