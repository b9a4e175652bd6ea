package com.talroro.professional.adapters;

import android.widget.CompoundButton;

/**
 * Callback used by ExpenseAdapter when a row checkbox changes, giving the row's position.
 */
public interface ICheckBoxListener {
	public void onCheckboxChangeListener(CompoundButton buttonView,
			boolean isChecked, int position);
}
