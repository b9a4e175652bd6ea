/*
 * Lets the user pick a start and a due date-time through two buttons, each opening a
 * DateTimePickerDialog seeded with its Calendar. A choice in the dialog writes into that same
 * Calendar object, refreshes the button text and then notifies the one registered listener. Both
 * dates must be set through the setters before the buttons are clicked; the setters also redraw
 * the button labels.
 */
package com.bravaren.controls.period;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dornevan.dialogs.DateTimePickerDialog;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.view.DateTimePicker;
import com.bravaren.R;

import java.util.Calendar;

public class PeriodPicker extends LinearLayout {
	
	public interface IPeriodPickerListener {
		void onDueDateChanged(Calendar dateTime);
		void onStartDateChanged(Calendar dateTime);
	}
	
	/**
	 * Divides Calendar milliseconds into the whole seconds that convertEpochToDate takes; integer
	 * division drops the rest, so 90500 ms becomes 90.
	 */
	final long MILLIS = 1000;
	
	private Button startDateButton;
	private Button dueDateButton;

	private Calendar startDate;
	private Calendar dueDate;
	
	private DateTimePicker.OnDateTimeChangedListener onStartDateChangeListener;
	private DateTimePicker.OnDateTimeChangedListener onDueDateChangeListener;
	
	private IPeriodPickerListener listener;
	
	public Calendar getStartDate() {
		return startDate;
	}

	/**
	 * A null date fails at once, because the label update reads its time.
	 */
	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
		
		updateStartDateButtonText();
	}

	public Calendar getDueDate() {
		return dueDate;
	}

	public void setDueDate(Calendar dueDate) {
		this.dueDate = dueDate;
		
		updateDueDateButtonText();
	}

	/**
	 * Only one listener is kept; registering another replaces it.
	 */
	public void registerListener(IPeriodPickerListener listener) {
		this.listener = listener;
	}
	
	public void removeListener(IPeriodPickerListener listener) {
		// Compared by reference, so only the instance currently registered is cleared.
		if (this.listener == listener) {
			this.listener = null;
		}
	}

	public PeriodPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// ViewGroups skip their own drawing by default; clearing this flag lets onDraw run for
		// this layout.
		setWillNotDraw(false);

		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.periodpicker, this);

		// initControls looks up the inflated buttons, so it must follow inflate.
		initControls();
	}

	private void initControls() {
		
		startDateButton = (Button) findViewById(R.id.start_date_btn);
		startDateButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (startDate == null) {
					throw new NullPointerException(
						String.format("%s: Start date can't be null!", 
							PeriodPicker.class.getCanonicalName()));
				}
				// The listener field is read at click time; initListeners fills it at the end of
				// initControls, before any click can happen.
				new DateTimePickerDialog(getContext(), 
					onStartDateChangeListener, startDate).show();
			}
		});
		
		dueDateButton = (Button) findViewById(R.id.due_date_btn);
		dueDateButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dueDate == null) { 
					throw new NullPointerException(
						String.format("%s: Due date can't be null!", 
							PeriodPicker.class.getCanonicalName()));
				}
				new DateTimePickerDialog(getContext(),
					onDueDateChangeListener, dueDate).show();
			}
		});
		
		initListeners();
	}
	
	private void initListeners() {
		
		onStartDateChangeListener = 
			new DateTimePicker.OnDateTimeChangedListener() {
			
			@Override
			public void onDateTimeChanged(DateTimePicker view, int year,
					int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
				
				if (startDate == null) {
					throw new NullPointerException(
						String.format("%s: Start date can't be null!",
							PeriodPicker.class.getCanonicalName()));
				}
				
				// Seconds are zeroed and the month is passed straight to Calendar.set, so the
				// picker must use Calendar's month numbering; the millisecond field keeps its old
				// value.
				startDate.set(year, monthOfYear, dayOfMonth, hourOfDay,
					minute, 0);
				
				updateStartDateButtonText();
				
				if (listener != null) {
					// The listener gets the live startDate object, so later picks change the
					// Calendar it holds.
					listener.onStartDateChanged(startDate);
				}
			}
		};

		onDueDateChangeListener = new DateTimePicker.OnDateTimeChangedListener() {
			
			@Override
			public void onDateTimeChanged(DateTimePicker view, int year,
					int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
				
				if (dueDate == null) { 
					throw new NullPointerException(
						String.format("%s: Due date can't be null!",
							PeriodPicker.class.getCanonicalName()));
				}

				dueDate.set(year, monthOfYear, dayOfMonth, hourOfDay, minute, 0);
				
				updateDueDateButtonText();
				
				if (listener != null) {
					listener.onDueDateChanged(dueDate);
				}
			}
		};
	}

	private void updateStartDateButtonText() {
		startDateButton.setText(
			LocalizedDate.getInstance()
			.readerFormat(
				DateUtils.convertEpochToDate(startDate.getTimeInMillis()
					/ MILLIS, false)));
	}

	private void updateDueDateButtonText() {
		dueDateButton.setText(
			LocalizedDate.getInstance()
			.readerFormat(
				DateUtils.convertEpochToDate(dueDate.getTimeInMillis()
					/ MILLIS, false)));
	}

}
