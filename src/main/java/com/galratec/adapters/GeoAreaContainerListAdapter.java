/*
 * Binds container items to rows inflated from one layout, reusing each recycled row's holder.
 * Every new holder gets the single click observer passed in at construction. The row count and
 * each row's data come from the adapter's own list reference, which setModel can replace.
 */
package com.galratec.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galratec.R;

import java.util.ArrayList;

public class GeoAreaContainerListAdapter extends ArrayAdapter<GeoAreaContainerListItem> {
	
	private ArrayList<GeoAreaContainerListItem> model = new ArrayList<GeoAreaContainerListItem>();
	private Activity context = null;
	private IGeoAreaContainerListItemClick observer = null;
	
	public GeoAreaContainerListAdapter(
			Activity context, 
			IGeoAreaContainerListItemClick observer, 
			ListView list, 
			ArrayList<GeoAreaContainerListItem> model)
	{
		super(context, R.layout.infogeoareacontainerlist, model);
		this.context = context;
		this.model = model;
		this.observer = observer;
	}

	@Override
	public int getCount()
	{
		// Reads the model field rather than the list handed to the superclass, so a list set later
		// through setModel decides the row count.
		return this.model.size();
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		GeoAreaContainerListHolder holder = null;
		
		if (row == null) 
		{
			LayoutInflater inflater = context.getLayoutInflater();
			
			row = inflater.inflate(R.layout.infogeoareacontainerlist, parent, false);
			
			holder = new GeoAreaContainerListHolder(row, context);
			
			// The observer is added only when a row is first created; a recycled row keeps its
			// holder and the observer it got then.
			holder.addObserver(this.observer);
			
			row.setTag(holder);
		}
		else
		{
			holder = (GeoAreaContainerListHolder) row.getTag();
		}
		
		holder.populateFrom(this.model.get(position));

		return(row);
	}
	
	public ArrayList<GeoAreaContainerListItem> getModel()
	{
		return this.model;
	}
	
	/**
	 * This replaces only this field; getCount and getView read it, so the rows follow the new list.
	 */
	public void setModel(ArrayList<GeoAreaContainerListItem> model)
	{
		this.model = model;
	}
}
