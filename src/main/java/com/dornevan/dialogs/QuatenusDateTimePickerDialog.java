/*
 * Shows a dialog holding a calendar-style DatePicker, keeps a separately chosen hour and minute in
 * fields, and reports the combined date and time to a DateTimePicker.OnDateTimeChangedListener
 * when the positive button is clicked. Every constructor funnels into the nine-argument one, which
 * builds the buttons, inflates the layout and seeds both the picker and the title. The neutral
 * button's handler is attached in show(), after the buttons exist, and opens a TimePickerDialog
 * whose result updates the stored hour, minute and title. Date changes from the picker and time
 * changes both refresh the title through updateTitle, and saved state carries all five values
 * across recreation.
 */
package com.dornevan.dialogs;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.R;
import com.dornevan.utils.DateUtils;
import com.dornevan.view.DateTimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 
 * Implements a Dialog with a calendar DatePicker in it and an optional
 * button that opens a TimePickerDialog.
 * <br><p>Click Cancel or press Back to cancel the dialog.
 * Click OK to set date/time and onDateTimeChanged will be called</p>
 *
 */
public class QuatenusDateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
		DatePicker.OnDateChangedListener {

	/**
	 * Holds the date part of the selection; year, month and day are read back from it when
	 * notifying, saving and building the title.
	 */
	private final DatePicker mDatePicker;
	
	/**
	 * May be null, in which case OK only dismisses the dialog.
	 */
	private final DateTimePicker.OnDateTimeChangedListener mCallBack;

	/**
	 * Controls both whether the neutral button is created and whether show() wires it.
	 */
	private final boolean mShowTimeButton;
	/**
	 * Hour and minute are held here because the DatePicker stores no time; seeded by the
	 * constructor and changed only by timeListener and restored state.
	 */
	private int currentHour;
	private int currentMinute;
	/**
	 * Created by showTimePicker and kept so a second tap does not open another and dismiss() can
	 * close it.
	 */
	private TimePickerDialog mTimePickerDialog;
	/**
	 * Changes only the stored time and the title, so a new time reaches mCallBack only when OK is
	 * clicked afterwards.
	 */
	TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
			currentHour = hourOfDay;
			currentMinute = minute;
			
			updateTitle(
					mDatePicker.getYear(), 
			          mDatePicker.getMonth(), 
			          mDatePicker.getDayOfMonth(), 
			          currentHour, 
			          currentMinute);
		}
	};

	/**
	 * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState.
	 */
	private static final String MINUTE = "minute";
	private static final String HOUR = "hour";
	private static final String DAY = "day";
	private static final String MONTH = "month";
	private static final String YEAR = "year";
	
	private static final String TAG = "QuatenusDateTimePickerDialog";
	/**
	 * While false, log() writes nothing.
	 */
	private static final boolean DBG = false;

	public QuatenusDateTimePickerDialog(Context context, 
			DateTimePicker.OnDateTimeChangedListener dateTimePickerCallBack,
						int year, int month, int day, int hour,
						int minute) {
		this(context, 0, dateTimePickerCallBack, year, month, day, hour, minute);
	}
	
	public QuatenusDateTimePickerDialog(Context context, 
									DateTimePicker.OnDateTimeChangedListener dateTimePickerCallBack,
									int year, int month, int day, int hour,
									int minute, boolean showTimeButton) {
		this(context, 0, dateTimePickerCallBack, year, month, day, hour, minute, showTimeButton);
	}

	public QuatenusDateTimePickerDialog(Context context, 
			DateTimePicker.OnDateTimeChangedListener dateTimePickerCallBack,
						Calendar date, boolean showTimeButton) {
		// Calendar.MONTH is zero-based like DatePicker's month, so it passes through unchanged.
		this(context, 0, dateTimePickerCallBack, 
				date.get(Calendar.YEAR),
				date.get(Calendar.MONTH),
				date.get(Calendar.DAY_OF_MONTH),
				date.get(Calendar.HOUR_OF_DAY),
				date.get(Calendar.MINUTE), showTimeButton);
	}


	/**
	 * @param context
	 * @param theme the theme to apply to this dialog
	 * @param dateTimePickerCallBack
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 * @param hourOfDay
	 * @param minute
	 */
	public QuatenusDateTimePickerDialog(Context context, int theme, 
										DateTimePicker.OnDateTimeChangedListener dateTimePickerCallBack,
										int year,
										int monthOfYear, 
										int dayOfMonth, 
										int hourOfDay,
										int minute) {
		// The hour button is shown by default.
		this(context, theme, dateTimePickerCallBack, year, monthOfYear, dayOfMonth, hourOfDay, minute, true);
	}
	/**
	 * @param context
	 * @param theme the theme to apply to this dialog
	 * @param dateTimePickerCallBack
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 * @param hourOfDay
	 * @param minute
	 */
	public QuatenusDateTimePickerDialog(Context context, int theme, 
										DateTimePicker.OnDateTimeChangedListener dateTimePickerCallBack,
										int year,
										int monthOfYear, 
										int dayOfMonth, 
										int hourOfDay,
										int minute, boolean showTimeButton) {
		super(context, theme);
		currentHour = hourOfDay;
		currentMinute = minute;
		mCallBack = dateTimePickerCallBack;
		mShowTimeButton = showTimeButton;
		Context cntx = getContext();
		// Only the positive button routes to onClick and so to tryNotifyDateSet; the negative
		// button has no listener and just dismisses.
		setButton(BUTTON_POSITIVE, 
				getContext().getResources().getString(R.string.generic_ok), this);
		setButton(BUTTON_NEGATIVE, 
				getContext().getResources().getString(R.string.generic_cancel), 
				(OnClickListener)null);
		// The neutral button gets a null listener here; its real handler is attached in show().
		if(showTimeButton)
			setButton(BUTTON_NEUTRAL, 
					getContext().getResources().getString(R.string.generic_hour),
					(OnClickListener)null);
		setIcon(0);

		LayoutInflater inflater =
			(LayoutInflater)cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.quatenus_date_time_picker_dialog, null);
		setView(view);
		// The layout must hold a DatePicker with id datePicker; the following init registers this
		// dialog as its date listener.
		mDatePicker = (DatePicker)view.findViewById(R.id.datePicker);

		// initialize state
		
		 mDatePicker.init(year, monthOfYear, dayOfMonth, this);
		
		// The calendar and spinner toggles exist from API 11; on those levels only the calendar
		// view is shown.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
		{
			mDatePicker.setCalendarViewShown(true);
			mDatePicker.setSpinnersShown(false);
		}
		// Sets the full date-and-time title at once, before any picker event.
		updateTitle(year, monthOfYear, dayOfMonth, hourOfDay, minute);
	}
	



	/**
	 * Registered only for the positive button, so each call reports the current selection.
	 */
	public void onClick(DialogInterface dialog, int which) {
		tryNotifyDateSet();
	}

	public void onDateChanged(DatePicker view, int year, int month,
                                 int date) {
		log(String.format(Locale.US,"onDateChanged:$d/%d/%d", date, month, year));
		mDatePicker.init(year, month, date, this);
		// Passes the stored hour and minute, so only the date part of the title changes.
		updateTitle(year, month, date, currentHour, currentMinute);
	}


	
	public DatePicker getDatePicker() {
		return mDatePicker;
	}

	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
		mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
	}

	private void tryNotifyDateSet() {
		if (mCallBack != null) {
			mDatePicker.clearFocus();
			// The view argument is always null; the month is zero-based as read from the
			// DatePicker.
			mCallBack.onDateTimeChanged(null, mDatePicker.getYear(),
					mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), currentHour, currentMinute);

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The parameters shadow the fields of the same names. Seconds and milliseconds stay at the
	 * current instant, which the format never shows; month 0 is rendered as the first month's
	 * abbreviation.
	 */
	private void updateTitle(int year, int month, int day, int currentHour, int currentMinute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, currentHour);
		c.set(Calendar.MINUTE, currentMinute);

		setTitle(DateUtils.getDateDescription(c.getTimeInMillis(), "EE, dd MMM yyyy HH:mm"));
		
	}
	
	private static void log(String msg)
	{
		if(DBG)
			android.util.Log.d(TAG,msg);
	}

	@Override
	public Bundle onSaveInstanceState() {
		// Adds the picker date and the stored time to the state built by the superclass.
		Bundle state = super.onSaveInstanceState();
		state.putInt(YEAR, mDatePicker.getYear());
		state.putInt(MONTH, mDatePicker.getMonth());
		state.putInt(DAY, mDatePicker.getDayOfMonth());
		state.putInt(HOUR, currentHour);
		state.putInt(MINUTE, currentMinute);
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int year = savedInstanceState.getInt(YEAR);
		int month = savedInstanceState.getInt(MONTH);
		int day = savedInstanceState.getInt(DAY);
		// The time is put back in the fields before the picker is re-initialised, so later title
		// updates and the OK callback use the restored time.
		currentHour = savedInstanceState.getInt(HOUR);
		currentMinute = savedInstanceState.getInt(MINUTE);
		mDatePicker.init(year, month, day, this);
	}

	@Override
	public void show() {
		// super.show() must come first, because the buttons exist only once the dialog is shown.
		// Replacing the neutral button's click handler means tapping it leaves this dialog open.
		super.show();
		if(mShowTimeButton)
			getButton(BUTTON_NEUTRAL).
				setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showTimePicker();
					}
				});
	}

	public boolean isTimePickerShowing()
	{
		return mTimePickerDialog != null && mTimePickerDialog.isShowing();
	}
	/**
	 * Returns early if a time dialog is already showing; otherwise builds a new one in 24-hour
	 * mode from the current stored hour and minute.
	 */
	public void showTimePicker()
	{
		if (isTimePickerShowing())
			return;
		mTimePickerDialog = new TimePickerDialog(getContext(), timeListener, currentHour, currentMinute, true);
		mTimePickerDialog.show();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Also closes the time dialog so it is not left on screen after this one.
		if(mTimePickerDialog != null && mTimePickerDialog.isShowing())
			mTimePickerDialog.dismiss();
	}
}
