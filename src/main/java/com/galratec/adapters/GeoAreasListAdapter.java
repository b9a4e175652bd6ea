/*
 * Shows geo areas in rows of one layout with a first-letter section index and a text filter over
 * name and address. Two list fields are kept: fullmodel holds the list passed to the constructor
 * and is the source for every filter pass, while filteredmodel is what getCount, getItem and
 * getView read. The filter's publish step swaps filteredmodel and calls notifyDataSetChanged, so
 * the list redraws with the matches. The index is built once from fullmodel and refers to its
 * positions.
 */
package com.galratec.adapters;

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

import com.galratec.R;
import com.galratec.dal.GeoArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class GeoAreasListAdapter extends ArrayAdapter<GeoArea> implements SectionIndexer, Filterable {

	private GeoAreasFilter filter;
	
	private ArrayList<GeoArea> filteredmodel = new ArrayList<GeoArea>();
	private ArrayList<GeoArea> fullmodel = new ArrayList<GeoArea>();
	
	private Activity context = null;
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	ArrayList<String> letterList = new ArrayList<String>();
	private Location currentLoction = null;
	
	public GeoAreasListAdapter(
			Activity context, 
			ListView list, 
			ArrayList<GeoArea> model,
			Location currentLoction)
	{
		super(context, R.layout.informationviewrow, model);
		
		this.currentLoction = currentLoction;
		this.context = context;
		this.filteredmodel = model;
		// Both fields start as the same list object; the filter only reassigns filteredmodel, so
		// fullmodel keeps holding the constructor's list.
		this.fullmodel = this.filteredmodel;
		
		// Walking from the last index down leaves each first-letter key on its lowest index:
		// "Oslo", "Bonn", "Orta" put O at 2, B at 1, then O at 0. Names must be non-null.
		for (int a=filteredmodel.size()-1; a>=0; a--)
		{
			String ganame = this.fullmodel.get(a).getName();
		
			if (ganame.length() != 0)
			{
				alphaIndexer.put(ganame.substring(0, 1).toUpperCase(Locale.getDefault()), a);
			}
			else
			{
				alphaIndexer.put(" ", a);
			}
			
			letterList = new ArrayList<String>(alphaIndexer.keySet());
			Collections.sort(letterList);
		}
	}
	
	// Row count and items follow the filtered list shown by getView
	@Override
	public int getCount()
	{
		return this.filteredmodel.size();
	}

	@Override
	public GeoArea getItem(int position)
	{
		return this.filteredmodel.get(position);
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		GeoAreasListHolder holder = null;
		
		if (row == null) 
		{
			LayoutInflater inflater = context.getLayoutInflater();
			
			row = inflater.inflate(R.layout.informationviewrow, parent, false);
			
			holder = new GeoAreasListHolder(row);
			
			row.setTag(holder);
		}
		else
		{
			holder = (GeoAreasListHolder) row.getTag();
		}
		
		holder.populateFrom(
				this.filteredmodel.get(position), 
				this.context,
				this.currentLoction);

		return(row);
	}


	public int getPositionForSection(int section) {
		// Positions come from fullmodel's order, not from the current filteredmodel.
		return alphaIndexer.get(letterList.get(section));

	}

	public int getSectionForPosition(int position) {
		return 0;
	}

	public Object[] getSections() {

		return letterList.toArray();
	}
	
	public Filter getFilter()
	{
		// Created on first request and reused afterwards.
		if (this.filter == null)
		{
			this.filter = new GeoAreasFilter();
		}
		
		return (Filter) this.filter;
	}
	
	private class GeoAreasFilter extends Filter 
	{

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			
			FilterResults results = new FilterResults();
			final ArrayList<GeoArea> templist = new ArrayList<GeoArea>();
			GeoArea geoArea;
			
			// A null or empty constraint returns fullmodel itself, so clearing the search text
			// brings back every area.
			if (constraint != null && constraint.toString().length() > 0)
			{
				for (int i = 0; i<fullmodel.size(); i++) 
				{
					geoArea = fullmodel.get(i);
				
					// Case-insensitive substring test on the name first, then on the address when
					// it exists; an area matching both is still added once. Example: "ber" matches
					// a name "Bern" or an address "Oberdorf".
					if (geoArea.getName().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase()))
					{
						templist.add(geoArea);
					}
					else if (geoArea.getAddress() != null && geoArea.getAddress().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase()))
					{
						templist.add(geoArea);
					}
				}

				results.values = templist;
				results.count = templist.size();
			}
			else
			{
				synchronized (fullmodel) {
					results.values = fullmodel;
					results.count = fullmodel.size();
				}
			}
			
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) 
		{
			// Filter calls this on the UI thread after performFiltering ran on a worker thread, so
			// the swap and the redraw happen where getView reads the list.
			filteredmodel = (ArrayList<GeoArea>) results.values;
			
			notifyDataSetChanged();
		}
	
	}
}
