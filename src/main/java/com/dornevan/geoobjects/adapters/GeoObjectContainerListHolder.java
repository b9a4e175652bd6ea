/*
 * Binds one list row's text, radio and image button to the item it currently shows, and forwards
 * clicks to the registered observers. Clicks on the text and on the radio both produce a list
 * click. The button produces an info click for nodeId -1 rows and a disclosure click otherwise.
 * Each callback carries the item's itemNumber and nodeId. Clicks are ignored until populateFrom
 * has set an item.
 */
package com.dornevan.geoobjects.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dornevan.R;

import java.util.ArrayList;

public class GeoObjectContainerListHolder {

	private TextView text = null;
	private RadioButton radio = null;
	private ImageButton button = null;
	private Activity context = null;

	/**
	 * Replaced on each populateFrom. The listeners are created once, so they always report the
	 * item the row shows now.
	 */
	GeoObjectContainerListItem item = null;
	private ArrayList<IGeoObjectContainerListItemClick> observers = new ArrayList<IGeoObjectContainerListItemClick>();


	public GeoObjectContainerListHolder(View row, Activity context) {
		this.context = context;
		radio = (RadioButton) row.findViewById(R.id.radio);
		button = (ImageButton) row.findViewById(R.id.button);

		text = (TextView) row.findViewById(R.id.text);

		// populateFrom sets the radio's visibility again for each item.
		radio.setVisibility(View.VISIBLE);

		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item != null ) {	
					for (IGeoObjectContainerListItemClick observer: observers) {
						observer.onGeoObjectContainerListClick(item.getItemNumber(),item.getNodeId());
					}
				}
			}
		});
		
		radio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item != null ) {	
					for (IGeoObjectContainerListItemClick observer: observers) {
						observer.onGeoObjectContainerListClick(item.getItemNumber(),item.getNodeId());
					}
				}
			}
		});
		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item != null ) {	
					for (IGeoObjectContainerListItemClick observer: observers) {
						// The info-or-disclosure choice is made at click time from the current
						// item.
						if ( item.isInformatiion()) {
							observer.onGeoObjectContainerInfoClick(item.getItemNumber(),item.getNodeId());
						}
						else {
							observer.onGeoObjectContainerDisclosureClick(item.getItemNumber(),item.getNodeId());
						}
					}
				}
			}
		});
	}

	public void addObserver (IGeoObjectContainerListItemClick observer) {
		observers.add(observer);
	}

	public void removeObserver (IGeoObjectContainerListItemClick observer) {
		observers.remove(observer);
	}

	public void populateFrom(GeoObjectContainerListItem item) {
		this.item = item;
		this.radio.setChecked(item.isChecked());
		if (item.getTitle() == null) {
			text.setText("");
		} else {
			text.setText(item.getTitle());
			// The back row's title is drawn at 24 sp and all others at 12 sp. The row is
			// recognized by comparing its title with the back string.
			if (item.getTitle().equals(context.getResources().getString(R.string.ge_container_back_folder)))
				text.setTextSize(24);
			else
				text.setTextSize(12);
		}
		// Info rows get the info icon. Other rows get the disclosure icon only when they have
		// children; otherwise the button is INVISIBLE and keeps its space in the layout.
		if (item.isInformatiion()){
			button.setVisibility(View.VISIBLE);
			button.setImageDrawable(context.getResources().getDrawable(R.drawable.infolist));
			
		} else {
			if (item.getNumChilds() == 0)
				button.setVisibility(View.INVISIBLE);
			else {
				button.setVisibility(View.VISIBLE);
				button.setImageDrawable(context.getResources().getDrawable(R.drawable.disclosure));
			}
		}
		// Recycled rows can carry an earlier state, so visibility is set in both branches. Only
		// the back row, with nodeId -1, hides its radio.
		if (item.getNodeId() == -1)
			radio.setVisibility(View.INVISIBLE);
		else
			radio.setVisibility(View.VISIBLE);
	}

}
