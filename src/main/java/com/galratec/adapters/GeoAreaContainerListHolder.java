/*
 * Caches the three views of one container row and forwards their clicks to registered observers,
 * using whichever item populateFrom last stored. Tapping the text or the radio reports a list
 * click. Tapping the image button reports an info click when the item's node id is -1 and a
 * disclosure click otherwise. populateFrom resets the checked state, title, title size, button
 * image and radio visibility from the item, so a recycled row shows only the new item's state.
 */
package com.galratec.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galratec.R;

import java.util.ArrayList;

public class GeoAreaContainerListHolder {

	private TextView text = null;
	private RadioButton radio = null;
	private ImageButton button = null;
	private Activity context = null;
	/**
	 * Null until populateFrom runs; each click listener reads it at click time, so clicks before
	 * the first populate do nothing and later clicks use the row's current item.
	 */
	GeoAreaContainerListItem item = null;
	private ArrayList<IGeoAreaContainerListItemClick> observers = new ArrayList<IGeoAreaContainerListItemClick>();
	
	
	public GeoAreaContainerListHolder(View row, Activity context)
	{
		this.context = context;
		 
		radio = (RadioButton) row.findViewById(R.id.radio);
		button = (ImageButton) row.findViewById(R.id.button);
		text = (TextView) row.findViewById(R.id.text);
		radio.setVisibility(View.VISIBLE);
	
		text.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) {
                
            	if (item != null)
        		{
        			for (IGeoAreaContainerListItemClick observer: observers)
        			{
        				observer.onGeoAreaContainerListClick(item.getItemNumber(), item.getNodeId());
        			}
        		}
            }
        });

		radio.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) {
                
            	if (item != null)
        		{
        			for (IGeoAreaContainerListItemClick observer: observers)
        			{
        				observer.onGeoAreaContainerListClick(item.getItemNumber(), item.getNodeId());
        			}
        		}
            }
        });

		button.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) {
                
            	if (item != null)
        		{
            		for (IGeoAreaContainerListItemClick observer: observers)
                	{
            			// The branch is tested inside the loop, but it depends only on the item,
            			// so every observer gets the same kind of call for one tap.
            			if (item.isInformation())
            			{
            				observer.onGeoAreaContainerInfoClick(item.getItemNumber(), item.getNodeId());
            			}
            			else
            			{
            				observer.onGeoAreaContainerDisclosureClick(item.getItemNumber(), item.getNodeId());
            			}
            		}
        		}
            }
        });
	}
	
	public void addObserver(IGeoAreaContainerListItemClick observer) 
	{
		this.observers.add(observer);
	}

	public void removeObserver(IGeoAreaContainerListItemClick observer) 
	{
		this.observers.remove(observer);
	}
	
	public void populateFrom(GeoAreaContainerListItem item)
	{
		this.item = item;
		
		radio.setChecked(item.isChecked());
	
		if (item.getTitle() != null)
		{
			text.setText(item.getTitle());

			// Only a title equal to the back-folder string resource is drawn at size 24; any other
			// title uses 12, and a null title becomes empty text with its size left as before.
			if (item.getTitle().equals(context.getResources().getString(R.string.ga_container_back_folder)))
			{
				text.setTextSize(24);
			}
			else
			{
				text.setTextSize(12);
			}
		}
		else
		{
			text.setText("");
		}
			
		if (item.isInformation())
		{
			button.setVisibility(View.VISIBLE);
			button.setImageDrawable(context.getResources().getDrawable(R.drawable.infolist));
		}
		else
		{
			// A non-information item with zero children gets an invisible button, which still
			// keeps its space in the row and keeps its click listener.
			if (item.getNumChilds() == 0)
			{
				button.setVisibility(View.INVISIBLE);
			}
			else
			{
				button.setVisibility(View.VISIBLE);
				button.setImageDrawable(context.getResources().getDrawable(R.drawable.disclosure));
			}
		}
		
		// A node id of -1 marks an information item, so such a row shows the info image but no
		// radio.
		if (item.getNodeId() == -1)
		{
			radio.setVisibility(View.INVISIBLE);
		}
		else
		{
			radio.setVisibility(View.VISIBLE);
		}
	}
}
