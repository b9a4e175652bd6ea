/*
 * Adds a checkbox to the base information row holder and writes the user's ticks back into
 * whichever item the row currently shows. populateFrom records the item, lets the base class fill
 * the shared fields, syncs the checkbox and then decides whether the box is visible. A click
 * listener installed once per row reads that recorded item, so the holder keeps working across
 * recycling.
 */
package com.ralrivik.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.dornevan.adapters.InformationListHolder;
import com.dornevan.system.Logger;
import com.ralrivik.R;

public class InformationListHolderWithCheckBox extends InformationListHolder {

	private AppCompatCheckBox checkBox;
	/**
	 * Item currently bound to this recycled row; it is null until the first populateFrom, and
	 * clicks before then are ignored.
	 */
	InformationListItemWithCheckBox item = null;

	public InformationListHolderWithCheckBox(View row) {
		super(row);
		Logger.Log("InformationListHolderWithCheckBox", "InformationListHolderWithCheckBox",  "Entering", null, Logger.LogType.INFO);
		checkBox = (AppCompatCheckBox) row.findViewById(R.id.check);
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Logger.Log("InformationListHolderWithCheckBox", "setOnClickListener",  "Enter", null, Logger.LogType.INFO);
						final AppCompatCheckBox cb = (AppCompatCheckBox) view;
						if (item != null)
							item.setChecked(cb.isChecked());
					}
				});
		Logger.Log("InformationListHolderWithCheckBox", "InformationListHolderWithCheckBox",  "Exit", null, Logger.LogType.INFO);
	}

	public void populateFrom(InformationListItemWithCheckBox r) {
		Logger.Log("InformationListHolderWithCheckBox", "populateFrom",  "Entering", null, Logger.LogType.INFO);
		item = r;
		super.populateFrom(r);
		checkBox.setChecked(r.isChecked());
		Logger.Log("InformationListHolderWithCheckBox", "populateFrom",  "Exit", null, Logger.LogType.INFO);
		// INVISIBLE keeps the box's layout space while hiding it for items whose header reports
		// isSystemQOSD; items with no header keep it visible.
		checkBox.setVisibility((r.getMessageHeader()!=null && r.getMessageHeader().isSystemQOSD()) ? View.INVISIBLE : View.VISIBLE);
	}
}
