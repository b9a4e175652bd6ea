/*
 * Lets the user choose a number with a NumberPicker and reports it through a listener when OK is
 * pressed. The picker starts at currentValue, and its change listener keeps the latest value in
 * myValue. Cancel only dismisses the dialog.
 */
package com.dornevan.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.dornevan.R;
import com.dornevan.view.NumberPicker;

public class NumberPickerDialog extends Dialog {
	private int myValue = 0;
	NumberPicker.OnChangedListener parentListener = null;
	NumberPicker myPicker = null;

	public NumberPickerDialog(Context context, NumberPicker.OnChangedListener listener,
			int currentValue, String title) {
		
		super(context);
		
		setContentView(R.layout.numberpickerdialog);
		setTitle(title);
		TextView divider = (TextView) getWindow().findViewById(android.R.id.title);
		if(null != divider){
			// The title view is tinted orange only on API levels below Honeycomb.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				divider.setBackgroundColor(context.getResources().getColor(R.color.quatenus_orange));
			}
		}
		myPicker = (NumberPicker) findViewById(R.id.numberpickerdialog_numberpicker);
		myValue = currentValue;
		myPicker.setCurrent(myValue);
		parentListener = listener;
		myPicker.setOnChangeListener(new NumberPicker.OnChangedListener() {
			public void onChanged(NumberPicker picker, int oldVal, int newVal) {
				myValue = newVal;
			}
		});
		 findViewById(R.id.btn_change_date_ok).setOnClickListener(
				 new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NumberPickerDialog.this.dismiss();
						if (null != parentListener) {
							// The parent listener receives null as the picker and 0 as the old
							// value, so it can rely only on the new value, which is read from the
							// picker rather than from myValue.
							parentListener.onChanged(null, 0, myPicker.getValue());
						}
					}
				});
		 findViewById(R.id.btn_change_date_cancel).setOnClickListener(
				 new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NumberPickerDialog.this.dismiss();
					}
				});
	}
}
