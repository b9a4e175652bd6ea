/*
 * Caches the four text views of one update row so they are looked up once per row rather than on
 * every bind. It then fills them from an item, hiding each view whose value is null and rendering
 * the rest as HTML.
 */
package com.dornevan.mycarbase.updater.adapters;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenverio.R;

public class UpdaterListHolder {
	private TextView name = null;
	private TextView version = null;
	private TextView date = null;
	private TextView size = null;

	/**
	 * The row must come from the updaterrow layout; findViewById returns null for an id missing
	 * from it, and populateFrom would then fail on that field.
	 */
	public UpdaterListHolder(View row) {
		name = (TextView) row.findViewById(R.id.updater_appname);
		version = (TextView) row.findViewById(R.id.updater_appversion);
		date = (TextView) row.findViewById(R.id.updater_appdate);
		size = (TextView) row.findViewById(R.id.updater_appsize);
	}

	public void populateFrom(UpdaterListItem updaterItem) {
		// Visibility is set in both branches because rows are recycled: a view hidden for one item
		// must be shown again when the row is bound to the next.
		if (updaterItem.getApplicationName() == null) {
			name.setVisibility(View.GONE);
		} else {
			name.setVisibility(View.VISIBLE);
			name.setText(Html.fromHtml(updaterItem.getApplicationName()));
		}

		if (updaterItem.getVersion() == null) {
			version.setVisibility(View.GONE);
		} else {
			version.setVisibility(View.VISIBLE);
			version.setText(Html.fromHtml(updaterItem.getVersion()));
		}

		if (updaterItem.getDate() == null) {
			date.setVisibility(View.GONE);
		} else {
			date.setVisibility(View.VISIBLE);
			date.setText(Html.fromHtml(updaterItem.getDate()));
		}

		if (updaterItem.getSize() == null) {
			size.setVisibility(View.GONE);
		} else {
			size.setVisibility(View.VISIBLE);
			size.setText(Html.fromHtml(updaterItem.getSize()));
		}
	}
}
