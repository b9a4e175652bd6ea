/*
 * Builds rows for the users list shown in a UsersDialog. The dialog supplies the context, the
 * layout inflater and the observer. Each new row's UsersListHolder registers the dialog once, so
 * checkbox clicks on any row reach it. Reused rows get their holder back from the view tag and are
 * refilled from the item at that position.
 */
package com.oblanix.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblanix.dialogs.UsersDialog;
import com.zenverio.R;

import java.util.ArrayList;

public class UsersListAdapter  extends ArrayAdapter<UsersListItem> {
    private ArrayList<UsersListItem> model=new ArrayList<UsersListItem>();
    private UsersDialog context=null;

    /**
     * UsersDialog must implement IUserListItemClick, or the addObserver call in getView would not
     * compile.
     */
    public UsersListAdapter(UsersDialog context, ListView list, ArrayList<UsersListItem> model) {
        super(context.getContext(), R.layout.userviewrow, model);
        this.context=(UsersDialog)context;
        this.model=model;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row=convertView;
        UsersListHolder holder=null;

        if (row==null) {
            row = context.getLayoutInflater().inflate(R.layout.userviewrow, parent, false);
            holder = new UsersListHolder(row);
            // Registered only when a row is created, so a recycled row never gets the dialog added
            // twice.
            holder.addObserver( (UsersDialog)this.context );
            row.setTag(holder);
        }
        else {
            holder = (UsersListHolder)row.getTag();
        }

        holder.populateFrom(model.get(position));

        return(row);
    }
}
