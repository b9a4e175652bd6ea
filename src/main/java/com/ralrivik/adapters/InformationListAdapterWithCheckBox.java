/*
 * Binds checkbox information items to rows inflated from the informationviewrowwithcheckbox layout
 * and reuses recycled rows through a holder kept in each view's tag. getView creates a holder only
 * for a fresh row, then lets that holder fill the row from the item at the requested position.
 */
package com.ralrivik.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrivik.R;

import java.util.ArrayList;

public class InformationListAdapterWithCheckBox extends
		ArrayAdapter<InformationListItemWithCheckBox> {

	private ArrayList<InformationListItemWithCheckBox> model = new ArrayList<>();
	private Activity context = null;

	public InformationListAdapterWithCheckBox(Context context, ListView lv,
											  ArrayList<InformationListItemWithCheckBox> model) {
		super(context, R.layout.informationviewrowwithcheckbox, model);
		// The cast requires an Activity, because getView uses its layout inflater; any other
		// Context throws ClassCastException here.
		this.context = (Activity) context;
		this.model = model;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InformationListHolderWithCheckBox itemHolder = null;
		View view = convertView;

		if (view == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			view = inflater.inflate(R.layout.informationviewrowwithcheckbox,
					parent, false);
			itemHolder = new InformationListHolderWithCheckBox(view);
			view.setTag(itemHolder);
		} else {
			itemHolder = (InformationListHolderWithCheckBox) view.getTag();
		}
		// A reused row is rebound here, so it never shows the previous item's checkbox state.
		itemHolder.populateFrom(model.get(position));
		return (view);
	}
}
