/*
 * Shows geo areas with their error status in rows of one layout and offers a section index by
 * first letter. The constructor builds the index once from the list it is given: each key is the
 * upper-cased first character of a name, or a space for an empty name. Each row is filled from the
 * area's mobile geo area, with no image passed.
 */
package com.galratec.adapters;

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

import com.galratec.R;
import com.galratec.dal.GeoArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GeoAreasErrorListAdapter extends ArrayAdapter<GeoArea> implements SectionIndexer, Filterable {

	private ArrayList<GeoArea> model = new ArrayList<GeoArea>();
	private Activity context = null;
	ArrayList<String> letterList = new ArrayList<String>();
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	private Location currentLoction = null;
	
	public GeoAreasErrorListAdapter(
			Activity context, 
			ListView list, 
			ArrayList<GeoArea> model,
			Map<String, Drawable> images,
			Location currentLoction)
	{
		super(context, R.layout.informationviewrow, model);
		
		this.currentLoction = currentLoction;
		this.context = context;
		this.model = model;

		// Walking from the last index down lets each later put overwrite a key with a smaller
		// index, so each letter maps to its first position. Example: "Bay", "Alba", "Bern" give B
		// to 2, then A to 1, then B to 0.
		for (int a=model.size()-1; a>=0; a--)
		{
			String ganame = model.get(a).getName();
			
			// Names must be non-null, since length() is called on each.
			if (ganame.length() != 0)
			{
				alphaIndexer.put(ganame.substring(0, 1).toUpperCase(Locale.getDefault()), a);
			}
			else
			{
				alphaIndexer.put(" ", a);
			}

			// Sorting the keys fixes the section numbers: in the example, section 0 is A and
			// section 1 is B.
			letterList = new ArrayList<String>(alphaIndexer.keySet());
			Collections.sort(letterList);
		}
	}
	
	@Override
	public View getView (int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		GeoAreasErrorListHolder holder = null;
		
		if (row == null) 
		{
			LayoutInflater inflater = context.getLayoutInflater();
			
			row = inflater.inflate(R.layout.informationviewrow, parent, false);
			
			holder = new GeoAreasErrorListHolder(row);
			
			row.setTag(holder);
		}
		else
		{
			holder = (GeoAreasErrorListHolder) row.getTag();
		}
		
		holder.populateFrom(
				this.model.get(position).getMobileGeoArea(),
				null, 
				this.context,
				this.currentLoction);

		return(row);
	}


	public int getPositionForSection(int section) {
		// Maps a section number back to the first index with that key; a section number outside
		// letterList throws.
		return alphaIndexer.get(letterList.get(section));

	}

	public int getSectionForPosition(int position) {
		return 0;
	}

	public Object[] getSections() {

		return letterList.toArray();
	}	
}
