/*
 * Feeds DevicesBasicListItem rows into a list shown inside a Dialog, inflating each row through
 * the dialog's layout inflater. Recycled rows reuse a DevicesBasicListHolder kept in the view tag,
 * and each new holder gets the given click observer so radio-button changes reach it.
 */
package com.milaren.professional.adapters;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;

public class DevicesBasicListAdapter  extends ArrayAdapter<DevicesBasicListItem> {
    
	private List<DevicesBasicListItem> model=new ArrayList<DevicesBasicListItem>();
	private Dialog dialog=null;
	private IDeviceBasicListItemClick observer=null;

	public DevicesBasicListAdapter(Dialog dialog,IDeviceBasicListItemClick observer, ListView list, List<DevicesBasicListItem> model) {
        super(dialog.getContext(), R.layout.deviceviewrow, model);
        this.dialog=dialog;
        this.observer=observer;
        // This is the same list handed to ArrayAdapter, so getView reads rows by position from the
        // entries the adapter counts.
        this.model=model;
    }
	
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	DevicesBasicListHolder holder = null;
        // Only a freshly inflated row gets a holder and the observer; a recycled row reuses the
        // holder from its tag, so its observer is not added twice.
        if (convertView==null) {
            convertView = dialog.getLayoutInflater().inflate(R.layout.deviceviewrow, parent, false);
            holder = new DevicesBasicListHolder(convertView);
            holder.addObserver(observer);
            convertView.setTag(holder);
        } else {
            holder = (DevicesBasicListHolder)convertView.getTag();
        }
        holder.populateFrom(model.get(position));
        return(convertView);
    }
    
}
