/*
 * Shows geo objects that carry an error status in a ListView, and gives the fast scroller
 * first-letter sections. The constructor maps each upper-cased initial to a row position and keeps
 * a sorted list of those initials. getSections returns that sorted list, and getPositionForSection
 * uses the list and then the map to find a row. getView takes the holder from a recycled row's
 * tag, or inflates a new row and tags it with a fresh holder.
 */
package com.draroza.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.draroza.R;
import com.draroza.dal.QuatenusGeoObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GeoObjectsErrorListAdapter extends
		ArrayAdapter<QuatenusGeoObject> implements SectionIndexer, Filterable {

	/**
	 * Same list given to the superclass; getView reads rows from it by position.
	 */
	private ArrayList<QuatenusGeoObject> model = new ArrayList<QuatenusGeoObject>();
	private Activity context = null;
	ArrayList<String> letterList = new ArrayList<String>();
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	private Location currentLoction = null;

	public GeoObjectsErrorListAdapter(Activity context, ListView list,
			ArrayList<QuatenusGeoObject> model,
			Map<String, Drawable> downloadedImages, Location loc) {
		super(context, R.layout.informationviewrow, model);
		this.currentLoction = loc;
		this.context = context;
		this.model = model;
		// Walking from the end means the last put for a letter comes from the lowest index, so
		// each letter maps to its first row; names Ant, Bee, Axe at 0, 1, 2 give A→0 and B→1.
		for (int i = model.size() - 1; i >= 0; i--) {

			QuatenusGeoObject element = model.get(i);
			final String name = element.getName();
			if (name.length() != 0) {
				alphaIndexer.put(name.substring(0, 1).toUpperCase(
						Locale.getDefault()), i);
			} else {
				// An empty name is filed under a single space, which sorts ahead of the letters.
				alphaIndexer.put(" ", i);
			}
			this.letterList = new ArrayList<String>(alphaIndexer.keySet());

			Collections.sort(this.letterList);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GeoObjectsErrorListHolder holder = null;
		View row = convertView;
		if (row == null) {
			final LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(R.layout.informationviewrow, parent, false);
			holder = new GeoObjectsErrorListHolder(row);
			row.setTag(holder);
		} else {
			holder = (GeoObjectsErrorListHolder) row.getTag();
		}
		// The holder gets the item's MobileGeoObject and the location passed at construction.
		holder.populateFrom(model.get(position).getMobileGeoObject(), null,
				context, currentLoction);
		return row;
	}

	@Override
	public int getPositionForSection(int section) {
		// The section index goes into the sorted letter list first, so an out-of-range section
		// makes ArrayList.get throw.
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
}
