/*
 * Adapts a list of geo objects to a ListView with text filtering, first-letter sections and an
 * optional click listener. fullmodel and filteredmodel start as the same list. The filter builds a
 * subset on its worker pass and swaps it into filteredmodel when results are published. getCount
 * and getView read filteredmodel, so filtering changes what is shown. Sections are built once in
 * the constructor from the full list. getView links each row's holder to its touch views so a
 * click handler can find the row's position and item.
 */
package com.draroza.adapters;

import android.app.Activity;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.draroza.R;
import com.draroza.dal.QuatenusGeoObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class GeoObjectsListAdapter extends ArrayAdapter<QuatenusGeoObject>
		implements SectionIndexer, Filterable {

	private GeoObjectsFilter filter;
	/**
	 * Replaced by publishResults; getCount and getView read it.
	 */
	private ArrayList<QuatenusGeoObject> filteredmodel = new ArrayList<QuatenusGeoObject>();
	/**
	 * Never reassigned after construction, so every filter pass searches the whole original list.
	 */
	private ArrayList<QuatenusGeoObject> fullmodel = new ArrayList<QuatenusGeoObject>();
	private Activity context = null;
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	/**
	 * Sorted initials used both as the section labels and as keys into alphaIndexer.
	 */
	ArrayList<String> letterList = new ArrayList<String>();
	private Location currentLoction = null;
	private View.OnClickListener onClickListener;

	public GeoObjectsListAdapter(Activity context, ListView list,
			ArrayList<QuatenusGeoObject> model, Location loc,
			View.OnClickListener onClickListener) {
		super(context, R.layout.geo_informationviewrow, model);
		this.onClickListener = onClickListener;
		this.currentLoction = loc;
		this.context = context;
		this.filteredmodel = model;
		this.fullmodel = model;
		for (int i = model.size() - 1; i >= 0; i--) {

			QuatenusGeoObject element = fullmodel.get(i);
			// Null entries are skipped here, so they add no section.
			if (element != null) {
				final String name = element.getName();
				// Walking backwards leaves each initial mapped to its lowest index; the positions
				// refer to the full list, not to any filtered one.
				if (name.length() != 0) {
					alphaIndexer.put(name.substring(0, 1).toUpperCase(
							Locale.getDefault()), i);
				} else {
					alphaIndexer.put(" ", i);
				}
			}
		}
		this.letterList = new ArrayList<String>(alphaIndexer.keySet());

		Collections.sort(this.letterList);

	}

	public GeoObjectsListAdapter(Activity context, ListView list,
			ArrayList<QuatenusGeoObject> model, Location loc) {
		// Without a listener, getView attaches no click handler.
		this(context, list, model, loc, null);
	}

	@Override
	public int getCount() {
		return this.filteredmodel.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GeoObjectsListHolder holder = null;
		View row = convertView;
		if (row == null) {
			final LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(R.layout.geo_informationviewrow, parent,
					false);
			holder = new GeoObjectsListHolder(row);
			row.setTag(holder);
		} else {
			holder = (GeoObjectsListHolder) row.getTag();
		}
		// The position is stored before the holder is set as a tag below, so any code that reads
		// the tag sees this row's current position and item.
		holder.setPosition(position);
		if (this.onClickListener != null) {
			// Attach the click listener to the ripple view, if the layout has one
			View touchArea = row.findViewById(getContext().getResources()
					.getIdentifier("ripple", "id", getContext().getPackageName()));
			if (touchArea != null) {
				touchArea.setTag(holder);
				touchArea.setOnClickListener(this.onClickListener);
			}
		}
		View ripple_child = row.findViewById(getContext().getResources()
				.getIdentifier("ripple_child", "id", getContext().getPackageName()));
		if (ripple_child != null) {
			ripple_child.setTag(holder);
		}

		holder.populateFrom(this.filteredmodel.get(position), context,
				currentLoction);
		return row;
	}

	@Override
	public int getPositionForSection(int section) {
		return alphaIndexer.get(this.letterList.get(section));
	}

	// the method that generates the list of letters for the fast scroller
	@Override
	public Object[] getSections() {
		return (this.letterList.toArray());
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	// ///////////////////////////////////
	// //// FILTER BY CONSTRAINT
	// ///////////////////////////////////
	private class GeoObjectsFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			// We implement here the filter logic
			ArrayList<QuatenusGeoObject> filterList = new ArrayList<QuatenusGeoObject>();
			// An empty constraint returns the full list itself, not a copy, which restores every
			// row.
			if (constraint == null || constraint.toString().length() <= 0) {
				// No constraint, return the whole list
				synchronized (fullmodel) {
					results.values = fullmodel;
					results.count = fullmodel.size();
				}
			} else {
				// Keep the objects whose name or address contains the constraint
				for (int i = 0; i < fullmodel.size(); i++) {
					QuatenusGeoObject geoObject = fullmodel.get(i);

					// The match ignores case in the default locale. The name is checked before the
					// address, and an object that matches both is added only once.
					if (geoObject.getName()
							.toLowerCase(Locale.getDefault())
							.contains(
									constraint.toString().toLowerCase(
											Locale.getDefault()))) {
						filterList.add(geoObject);
					} else if (geoObject
							.getAddress()
							.toLowerCase(Locale.getDefault())
							.contains(
									constraint.toString().toLowerCase(
											Locale.getDefault()))) {
						filterList.add(geoObject);
					}
				}
				results.values = filterList;
				results.count = filterList.size();
			}
			return results;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// Now we have to inform the adapter about the new list filtered
			filteredmodel = (ArrayList) results.values;
			notifyDataSetChanged();
		}
	}

	@Override
	public Filter getFilter() {
		// One filter is created lazily and reused for later calls.
		if (filter == null) {
			filter = new GeoObjectsFilter();
		}
		return filter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Every row reports itself disabled, so the ListView's own item clicks and selection do
		// not apply; clicks arrive through the ripple view listener instead.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

}
