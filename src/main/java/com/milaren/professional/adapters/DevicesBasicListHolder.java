/*
 * Caches the title, subtitle and radio button of one device row and binds a DevicesBasicListItem
 * to them. A radio-button click writes the checked state back into the bound item, then reports
 * the item's parent id and new state to every registered observer.
 */
package com.milaren.professional.adapters;

import android.text.Html;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenverio.R;

import java.util.ArrayList;

public class DevicesBasicListHolder {
	private TextView title = null;
	private TextView subtitle = null;
	private RadioButton radioButton = null;
	DevicesBasicListItem item=null;
	
	private ArrayList<IDeviceBasicListItemClick> observers=new ArrayList<IDeviceBasicListItemClick>();

	public DevicesBasicListHolder(View convertView){
		title = (TextView)convertView.findViewById(R.id.title);
		subtitle = (TextView)convertView.findViewById(R.id.subtitle);
		radioButton = (RadioButton) convertView.findViewById(R.id.selected);
		radioButton.setVisibility(View.VISIBLE);
		radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click before the first populateFrom finds no item and does nothing.
				if(item!=null){
					item.setSelected(((RadioButton)v).isChecked());
					for(IDeviceBasicListItemClick observer:observers){
						observer.onListClick(item.getParentId(), item.isSelected());
					}
				}
			}
		});
	}

	public void addObserver(IDeviceBasicListItemClick observer) {
		observers.add(observer);
	}
	
	public void removeObserver(IDeviceBasicListItemClick observer) {
		observers.remove(observer);
	}

	public void populateFrom(DevicesBasicListItem item) {
		this.item=item;
		radioButton.setChecked(item.isSelected());
		// A null title or subtitle hides its view; otherwise the text is parsed as HTML and the
		// view is made visible again, because a recycled row may have hidden it.
		if(item.getTitle()==null){
			title.setVisibility(View.GONE);
		}
		else{
			title.setVisibility(View.VISIBLE);
			title.setText(Html.fromHtml(item.getTitle()));
		}
		if(item.getSubtitle()==null){
			subtitle.setVisibility(View.GONE);
		}
		else{
			subtitle.setVisibility(View.VISIBLE);
			subtitle.setText(Html.fromHtml(item.getSubtitle()));
		}
	}	
}
