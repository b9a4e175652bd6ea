/*
 * Shows a dialog listing users that can be filtered by a search box, and keeps a checked flag for
 * each user in a boolean array that runs parallel to the user list. Builder.create inflates the
 * layout and stores the filter box and exit button in static fields before it constructs the
 * dialog, because the constructor wires listeners onto those fields. Each edit of the filter text,
 * and each call to setUserList, rebuilds the visible model through updateUI. Row clicks write into
 * the shared checked array and are then forwarded to the observer. setUserList has to run before
 * the user types a filter, since updateUI reads the user list.
 */
package com.oblanix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.QuatenusUser;
import com.dornevan.servicefactory.ServiceFactory;
import com.oblanix.adapters.IUserListItemClick;
import com.oblanix.adapters.UsersListAdapter;
import com.oblanix.adapters.UsersListItem;
import com.zenverio.R;

import java.util.ArrayList;

public class UsersDialog extends Dialog implements IUserListItemClick , TextWatcher{
	
	// Users
	private ArrayList<QuatenusUser> users;	
	/**
	 * Parallel to users: checked[i] is the selection state of users.get(i), so it needs at least
	 * users.size() entries.
	 */
	private boolean[] checked;
	
	// Dialog callback
	public IUserListItemClick observer;
     
	// Filter controls and related variables
	public static Button exitButton;
	/**
	 * Assigned by Builder.create before the constructor runs; the themed constructor dereferences
	 * both fields, so they must already be set.
	 */
	public static EditText searchText;
	
	// Adapter to load all the data
	private ArrayList<UsersListItem> model = null;
	private UsersListAdapter adapter = null;
	/**
	 * filtering and pending guard updateUI against re-entry: a call made during a rebuild only
	 * sets pending, and one more rebuild runs when the current one ends.
	 */
	public boolean filtering = false;
	public boolean pending = false;
	
	/**
	 * This constructor attaches no exit or filter listeners; only the themed constructor does.
	 */
	public UsersDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * theme is a style resource id; observer receives every row click after the checked array is
	 * updated.
	 */
	public UsersDialog(Context context, IUserListItemClick observer, int theme){
		super(context, theme);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.observer = observer;
		
		exitButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view){
				dismiss();
			}
		});
	
		// Every edit reaches afterTextChanged, which rebuilds the filtered list.
		searchText.addTextChangedListener(this);
		
	}
	
	/**
	 * Both references are stored as given, so later clicks write straight into the caller's
	 * checked array.
	 */
	public void setUserList(ArrayList<QuatenusUser> users, boolean[] checked){
		this.users = users;
		this.checked = checked;
		
		updateUI();
	}

	/**
	 * Does a linear scan by id and sets every user with a matching id. For example, with ids
	 * [5,7,9] a click on id 7 with true sets checked[1] = true.
	 */
	@Override
	public void onListClick(long id, boolean checked) {
		int ix = 0;
		for (QuatenusUser u : this.users){
			if (u.getUserId() == id)
				this.checked[ix] = checked;
			
			ix++;
		}
		
		if (this.observer != null)
			this.observer.onListClick(id, checked);
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only this TextWatcher callback acts; the other two are empty.
		updateUI();
	}
	
	/* **********************************************************
	 * 
	 * Private functions
	 * 
	 * **********************************************************/
	
	private void updateUI(){
		if (filtering){
			pending = true;
			return;
		}
		
		filtering = true;
		
		if (model == null)
			model = new ArrayList<UsersListItem>();
		else
			model.clear();
		
		// ix advances for every user, matched or not, so checked[ix] stays aligned with the full
		// list. For example, if the filter matches only the third of users A, B, C, its row gets
		// checked[2].
		int ix = 0;
		if (users.size() > 0){
			// An empty filter matches every user whose name or email is non-null, because
			// contains("") is true; a user with both fields null never shows.
			String start = searchText.getText().toString().toLowerCase();
			ListView listView = (ListView) findViewById(R.id.users_listview);
			
			for (QuatenusUser u : users){
				// && binds tighter than ||, so a user matches if either the name or the email
				// contains the filter.
				if (u.getName() != null && u.getName().toLowerCase().contains(start) ||
						u.getEmail() != null && u.getEmail().toLowerCase().contains(start)){
					model.add(
							new UsersListItem(
									u.getName(),
									u.getEmail(),
									u.getUserId(),
									checked[ix]));
				}
				ix++;
			}

			// A new adapter is built on each pass, with this dialog passed in as its click
			// listener.
			adapter = new UsersListAdapter(this, listView, model);
			listView.setAdapter(adapter);
		}
		else{
			// With no users at all, a toast is shown and the list view is left as it was.
			String noUsersMsg = getContext().getString(R.string.msg_no_users); 
			
			if (noUsersMsg != null && noUsersMsg.length() > 0)
				Toast.makeText(getContext(), noUsersMsg, Toast.LENGTH_LONG).show();
		}
		
		filtering = false;
		
		// Runs a single extra rebuild for requests that arrived while filtering was true.
		if (pending){
			pending = false;
			updateUI();
		}
		
	}
	
	
	public static class Builder {
        private Context context;
        
        public Builder(Context context) {
            this.context = context;
        }

		/**
		 * The order matters: inflate, publish the static views, then construct the dialog, whose
		 * constructor uses them.
		 */
		public UsersDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
            View layout = inflater.inflate(R.layout.messageuserdialog, null);
            							
			UsersDialog.searchText = (EditText) layout.findViewById(R.id.filter);
			UsersDialog.exitButton = (Button) layout.findViewById(R.id.btn_exit);

            IApplicationMetaProperties meta = ServiceFactory.getInstance().getService(
					IApplicationMetaProperties.class, layout.getContext());
            // The dialog theme comes from the application meta-properties service.
            int themeId = meta.getApplicationThemeDialog();
            
            // The context must implement IUserListItemClick, or this cast throws
            // ClassCastException.
            UsersDialog dialog = new UsersDialog(context, (IUserListItemClick) context, themeId);
						
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
			        ViewGroup.LayoutParams.MATCH_PARENT,
			        ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);
            
            return dialog;
        }

        public Builder setContentView(View v) {
            return this;
        }

    }
}
