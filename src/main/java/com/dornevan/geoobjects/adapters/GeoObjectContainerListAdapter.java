/*
 * Feeds chooser rows to a ListView and reuses each inflated row through a holder stored as its
 * tag, so the child views are looked up once per row. getCount and getView read the adapter's own
 * model field. Calling setModel and then notifyDataSetChanged therefore swaps the rows without
 * creating a new adapter.
 */
package com.dornevan.geoobjects.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornevan.R;

import java.util.ArrayList;

public class GeoObjectContainerListAdapter extends ArrayAdapter<GeoObjectContainerListItem> {
	
	  private ArrayList<GeoObjectContainerListItem> model = new ArrayList<GeoObjectContainerListItem>();
	  private Activity context = null;
	  private IGeoObjectContainerListItemClick observer = null;
	
	  public GeoObjectContainerListAdapter(Activity context, IGeoObjectContainerListItemClick observer, ListView list, ArrayList<GeoObjectContainerListItem> data) {
	    super(context, R.layout.infogeoobjectcontainerlist, data);
	    
	    this.context = context;
	    this.model = data;
	    this.observer = observer;
	  }
	  
	  @Override
	  public int getCount() {
	      // The count follows the model field, so it changes after setModel.
	      return model.size();
	  }
	  
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	      View row = convertView;
	      GeoObjectContainerListHolder holder = null;
	      
	      if (row == null) {
	        LayoutInflater inflater = context.getLayoutInflater();
	        row = inflater.inflate(R.layout.infogeoobjectcontainerlist, parent, false);
	        // A holder and its single observer are attached only when a row is inflated. A
	        // recycled row keeps that holder and does not register the observer again.
	        holder = new GeoObjectContainerListHolder(row, context);
	        holder.addObserver(observer);
	        
	        row.setTag(holder);
	      } else {
	        holder = (GeoObjectContainerListHolder) row.getTag();
	      }
	      
	      // Rebinds the holder, new or recycled, to the item at this position.
	      holder.populateFrom(model.get(position));
	      
	      return row;
	  }

	public ArrayList<GeoObjectContainerListItem> getModel() {
		return model;
	}

	public void setModel(ArrayList<GeoObjectContainerListItem> model) {
		this.model = model;
	}
	  
}
