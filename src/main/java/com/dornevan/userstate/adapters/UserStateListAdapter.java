/*
 * Turns a list of UserStateListItem objects into rows of one fixed row layout, each showing a
 * title, a summary and two colour swatches. getView inflates a row only when it is not given a
 * recycled view. It keeps the row's four child views in a UserStateHolder stored as the row's tag.
 * On every call it refills those views from the item at the given position.
 */
package com.dornevan.userstate.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevan.userstate.R;

import java.util.List;

public class UserStateListAdapter extends ArrayAdapter<UserStateListItem>
{
	private Context context;
	private int layoutResource;
	private List<UserStateListItem> items;

	public UserStateListAdapter(Context context, List<UserStateListItem> items) 
	{
		super(context, R.layout.user_state_list_adapter_row, items);
		this.context = context;
		this.layoutResource = R.layout.user_state_list_adapter_row;		
		this.items = items;		
	}
	
	static class UserStateHolder
	{
		ImageView titleColor;
		ImageView summaryColor;
		TextView title;
		TextView summary;		
	}
	
	@Override
    public View getView(int position, View row, ViewGroup parent) 
    {
        UserStateHolder holder = null;
         
        if(row == null)
        {
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity context; any other Context throws ClassCastException here.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResource, parent, false);
            holder = new UserStateHolder();
            holder.titleColor = (ImageView)row.findViewById(R.id.titlecolor);
            holder.summaryColor = (ImageView)row.findViewById(R.id.summarycolor);
            holder.title = (TextView)row.findViewById(R.id.title);
            holder.summary = (TextView)row.findViewById(R.id.summary);
            row.setTag(holder);
        }
        else
        {
            // A recycled row was inflated by the branch above, so its tag is already the holder,
            // which avoids repeating the findViewById lookups.
            holder = (UserStateHolder)row.getTag();
        }
         
        UserStateListItem customer = items.get(position);
        holder.title.setText(customer.getTitle());
        holder.summary.setText(customer.getSummary());
        holder.titleColor.setBackgroundColor(customer.getColorTop());
        holder.summaryColor.setBackgroundColor(customer.getColorSummary());
 
        return row;
    }
}
