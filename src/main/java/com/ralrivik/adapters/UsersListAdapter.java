/*
 * Adapts users list items to rows of the userviewrow layout for UsersDialog and reuses recycled
 * rows through holders kept in view tags. Each new holder gets the dialog as its click observer,
 * so checkbox changes reach the dialog.
 */
package com.ralrivik.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrivik.R;
import com.ralrivik.dialogs.UsersDialog;

import java.util.ArrayList;

public class UsersListAdapter extends ArrayAdapter<UsersListItem> {

	private ArrayList<UsersListItem> model = new ArrayList<>();
	private UsersDialog context = null;

	public UsersListAdapter(UsersDialog context, ListView lv,
			ArrayList<UsersListItem> model) {
		super(context.getContext(), R.layout.userviewrow, model);
		this.context = context;
		this.model = model;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UsersListHolder itemHolder = null;
		View view = convertView;

		if (view == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			view = inflater.inflate(R.layout.userviewrow, parent, false);
			itemHolder = new UsersListHolder(view);
			// The observer is registered only when the holder is created, so recycled rows keep a
			// single registration and never notify twice.
			itemHolder.addObserver(context);
			view.setTag(itemHolder);
		} else {
			itemHolder = (UsersListHolder) view.getTag();
		}
		itemHolder.populateFrom(model.get(position));
		return (view);
	}
}
