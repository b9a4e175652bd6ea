/*
 * Holds the title, subtitle and checkbox views of one users row and broadcasts checkbox clicks to
 * registered observers. populateFrom binds an item and has to run before clicks have any effect.
 * The click listener then stores the new state on that item and passes its parent id and checked
 * flag to every observer in registration order.
 */
package com.ralrivik.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrivik.R;

import java.util.ArrayList;

public class UsersListHolder {

	private TextView title = null;
	private TextView subtitle = null;
	private CheckBox checkBox = null;
	/**
	 * Bound item; before the first populateFrom it is null, so clicks update nothing and notify no
	 * one.
	 */
	UsersListItem item = null;
	private  ArrayList<IUserListItemClick> observers = new ArrayList<IUserListItemClick>();


	public UsersListHolder(View row) {
		title = (TextView)row.findViewById(R.id.title);
		subtitle = (TextView)row.findViewById(R.id.subtitle);
		checkBox = (CheckBox)row.findViewById(R.id.check);
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox cb = (CheckBox)view;
				if(item!=null) {
					item.setChecked(cb.isChecked());
					for (IUserListItemClick observer :  observers) {
						observer.onListClick(item.getParentId(), item.isChecked());
					}
				}
			}
		});
	}

	public  void addObserver( IUserListItemClick observer) {
		observers.add(observer);
	}

	public  void removeObserver( IUserListItemClick observer) {
		observers.remove(observer);
	}


	public void populateFrom(UsersListItem r) {
		item=r;
		checkBox.setChecked(r.isChecked());

		// Null text hides the view with GONE, which frees its space; non-null text is parsed as
		// HTML.
		if (r.getTitle()==null) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(android.text.Html.fromHtml(r.getTitle()));
		}
		if (r.getSubtitle()==null) {
				subtitle.setVisibility(View.GONE);
		}
		else {
			subtitle.setVisibility(View.VISIBLE);
			subtitle.setText(android.text.Html.fromHtml(r.getSubtitle()));
		}
	}
}
