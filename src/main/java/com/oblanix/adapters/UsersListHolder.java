/*
 * Holds the views of one user row and relays checkbox clicks to registered observers. populateFrom
 * binds the item and resets the box and texts. A click then writes the new state into that item
 * and calls onListClick on every observer, in registration order, with the item's parent id and
 * checked flag.
 */
package com.oblanix.adapters;

import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenverio.R;

import java.util.ArrayList;

public class UsersListHolder {
    private TextView title=null;
    private TextView subtitle=null;
    private CheckBox checkBox=null;
    /**
     * Duplicates are allowed, so an observer added twice is called twice per click; removeObserver
     * drops only the first occurrence.
     */
    private ArrayList<IUserListItemClick> observers = new ArrayList<IUserListItemClick>();
    UsersListItem item=null;

    public UsersListHolder(View row) {

        title=(TextView)row.findViewById(R.id.title);
        subtitle=(TextView)row.findViewById(R.id.subtitle);
        checkBox=(CheckBox)row.findViewById(R.id.check);
        checkBox.setVisibility(View.VISIBLE);

        checkBox.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Clicks that arrive before the first populateFrom are dropped.
                if (item==null) return;

                item.setChecked( ((CheckBox)v).isChecked() );

                for (IUserListItemClick observer : observers){
                    observer.onListClick(item.getParentId(), item.isChecked() );
                }
            }
        });
    }

    public void addObserver(IUserListItemClick observer){ observers.add(observer); }

    public void removeObserver(IUserListItemClick observer){
        observers.remove(observer);
    }

    /**
     * Calling setChecked from code does not fire the click listener, so binding a row never
     * notifies observers.
     */
    public void populateFrom(UsersListItem item) {
        this.item=item;
        checkBox.setChecked(item.isChecked());

        // A null title or subtitle hides its view with GONE, so it takes no space. Non-null text
        // is parsed as HTML; for example, <b>Admin</b> shows in bold.
        if (item.getTitle() == null) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(Html.fromHtml(item.getTitle()));
        }
        if (item.getSubtitle() == null) {
            subtitle.setVisibility(View.GONE);
        } else {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(Html.fromHtml(item.getSubtitle()));
        }
    }
}
