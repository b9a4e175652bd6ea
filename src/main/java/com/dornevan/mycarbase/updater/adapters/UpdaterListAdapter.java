/*
 * Fills a list view with rows for update entries. Each row is inflated from the updaterrow layout
 * once and gets a holder stored in its tag. Whenever the list reuses that row, it is refilled from
 * the item at its position.
 */
package com.dornevan.mycarbase.updater.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenverio.R;

import java.util.ArrayList;

public class UpdaterListAdapter extends ArrayAdapter<UpdaterListItem> {

	private ArrayList<UpdaterListItem> model = new ArrayList<UpdaterListItem>();
	/**
	 * Typed as Activity because getView needs its layout inflater; the constructor's cast fails
	 * for any context that is not an Activity.
	 */
	private Activity context = null;

	public UpdaterListAdapter(Context context, ListView listView, ArrayList<UpdaterListItem> arr) {
		super(context, R.layout.updaterrow, arr);
		this.context = (Activity) context;
		// This keeps the same list the base adapter counts, so the positions passed to getView
		// index into it directly.
		this.model = arr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		UpdaterListHolder holder = null;
		if (row == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(R.layout.updaterrow, parent, false);
			holder = new UpdaterListHolder(row);
			row.setTag(holder);
		} else {
			holder = (UpdaterListHolder) row.getTag();
		}

		// Runs for both new and recycled rows, so a reused row never keeps the previous item's
		// text.
		holder.populateFrom(model.get(position));

		return row;
	}

}
