/*
 * Shows a filterable, checkable list of users in a dialog and reports each check change to an
 * observer. Builder.create inflates the layout and stores the search field and exit button in
 * static fields before constructing the dialog, because the three-argument constructor attaches
 * listeners to them. The context passed to Builder is cast to IUserListItemClick and becomes the
 * observer. setUserList supplies the users with a parallel array of check states, and each
 * search-text change rebuilds the list through updateUI.
 */
package com.ralrivik.dialogs;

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
import com.ralrivik.R;
import com.ralrivik.adapters.IUserListItemClick;
import com.ralrivik.adapters.UsersListAdapter;
import com.ralrivik.adapters.UsersListItem;

import java.util.ArrayList;

public class UsersDialog extends Dialog implements IUserListItemClick, TextWatcher {
	public static EditText searchText;
	public static Button exitButton;
	private ArrayList<UsersListItem> model = null;
	private UsersListAdapter adapter = null;
	public boolean filtering = false;
	public boolean pending = false;
	private ArrayList<QuatenusUser> users;
	/**
	 * Parallel to users: checked[i] is the state of the user at index i, so both need the same
	 * length and order.
	 */
	private boolean[] checked;

	public IUserListItemClick observer;
	
	public UsersDialog(Context context)	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public UsersDialog(Context context, IUserListItemClick observer, int theme)	{
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.observer = observer;
		exitButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v){
				dismiss();
			}
		});
		 // The dialog itself receives text changes; only afterTextChanged does any work.
		 searchText.addTextChangedListener(this);
	}
	
	public void setUserList(ArrayList<QuatenusUser> users, boolean[] checked){
		this.users = users;
		this.checked = checked;
		updateUI();
	}

	@Override
	public void onListClick(long userId, boolean isChecked) {
		// Updates every entry whose id matches, duplicates included, so a later filter rebuild
		// shows the new state, then forwards the click to the observer.
		int i = 0;
		for(QuatenusUser user: users){
			if(user.getUserId() == userId){
				checked[i] = isChecked;
			}
			i++;
		}
		if(observer != null){
			observer.onListClick(userId, isChecked);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public void afterTextChanged(Editable s) {
		updateUI();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	/**
	 * filtering and pending guard against reentry: a call made while a rebuild is running only
	 * sets pending, and the running call then repeats itself once at the end so the latest search
	 * text is used.
	 */
	private void updateUI(){
		if (filtering) {
			pending = true;
			return;
		}

		filtering = true;
		pending = false;


		if (model == null)
			model = new ArrayList<UsersListItem>();
		else
			model.clear();

		// An empty user list shows a toast instead of building an adapter, so whatever adapter the
		// list view already had stays in place.
		if (users.size() > 0) {
			String search = searchText.getText().toString().toLowerCase();
			
			ListView listView = (ListView) findViewById(R.id.users_listview);

			// i advances for every user, matched or not, so it stays the index into checked.
			int i = 0;
			for(QuatenusUser user: users){
				// Matching is a case-insensitive substring test on name or email; an empty search
				// matches every user with a non-null name or email. For search "an", a user named
				// "Ana" matches because "ana" contains "an".
				if ((user.getName() != null && user.getName().toLowerCase().contains(search)) ||
					user.getEmail() != null && user.getEmail().toLowerCase().contains(search)) { 

					UsersListItem usersItem = new UsersListItem(user.getName(), user.getEmail(), user.getUserId(), checked[i]);
					model.add(usersItem);
				}
				i++;
			}//end of for loop

			adapter = new UsersListAdapter(this, listView, model);
			listView.setAdapter(adapter);
		}
		else {
			String emptyListLabel = getContext().getString(R.string.msg_no_users);

			if (emptyListLabel != null && emptyListLabel.length() > 0)
				Toast.makeText(getContext(), emptyListLabel, Toast.LENGTH_LONG).show();
		}
		
		filtering = false;

		if (pending)
			updateUI();
	}
	
	public static class Builder {
		private Context context;
		
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The static fields are assigned before the dialog is constructed because its constructor
		 * adds listeners to them; without an earlier assignment they would be null there.
		 */
		public UsersDialog create() {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.messageuserdialog, null);

			searchText = (EditText)layout.findViewById(R.id.filter);
			exitButton = (Button)layout.findViewById(R.id.btn_exit);

			// The dialog theme comes from the application meta-properties service looked up
			// through ServiceFactory.
			int themeId = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, layout.getContext()).getApplicationThemeDialog();
			
			final UsersDialog dialog = new UsersDialog(this.context, (IUserListItemClick)this.context, themeId);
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
