/*
 * Lets the user pick contacts from the device address book and hands the picks back to the calling
 * activity as a result. onCreate reads the extras (contacts already chosen and a filter mode),
 * builds the list adapter and starts AsyncLoadContacts. That task reads every
 * ContactsContract.Data row on a background thread, merges the rows into one Contact per contact
 * id, drops contacts that don't suit the mode and passes the list to the adapter on the UI thread.
 * Typing in the search box narrows the adapter's visible list to names that contain the text.
 * Checkbox taps go through onContactSelected, which keeps selectedContacts up to date; the done
 * button returns that list with RESULT_OK, and back returns RESULT_CANCELED.
 */
package com.quarotor.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaredrummler.cyanea.app.CyaneaAppCompatActivity;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.MessageBox;
import com.quarotor.dal.Contact;
import com.quarotor.utils.ContactUtils;
import com.bravaren.widget.QToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ContactManager extends CyaneaAppCompatActivity {

	/**
	 * Starts with the contacts passed in by the caller and then changes only through
	 * onContactSelected. Membership is decided by Contact.equals, so a passed-in contact shows as
	 * checked against a freshly loaded one only when equals treats the two as equal.
	 */
	private final ArrayList<Contact> selectedContacts = new ArrayList<>();
	/**
	 * Extra key for the int filter mode, which is one of the three CONTACTS_TYPE values; a missing
	 * extra means CONTACTS_TYPE_ALL.
	 */
	public static final String TYPE = "CONTACT_MANAGER_TYPE";
	private ContactAdapterV2 mContactAdapter;
	/**
	 * The same key is used for the incoming preselected list and the outgoing result list.
	 */
	public static final String SELECTED_CONTACTS = "SELECTED_CONTACTS";
	public static final int CONTACTS_TYPE_ALL = 0;
	public static final int CONTACTS_TYPE_EMAIL = 1;
	public static final int CONTACTS_TYPE_SMS = 2;
	/**
	 * Read on the UI thread by onContactSelected and on the background thread by
	 * AsyncLoadContacts.
	 */
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getIntent().getExtras();
		//if no extras are provided, exit
		if (data == null) {
			QToast.makeQText(this, getResources()
							.getString(com.zenverio.R.string.contact_list_unavailable),
					Toast.LENGTH_LONG).show();
			finish();
			// finish() does not end onCreate, so without this return the code below would go on to
			// read extras from a null Bundle.
			return;
		}
		mContactAdapter = new ContactAdapterV2(getBaseContext(), this);
		ArrayList<Parcelable> parcels = data.getParcelableArrayList(SELECTED_CONTACTS);
		if (parcels != null && !parcels.isEmpty()) {
			for (Parcelable parcelable : parcels) {
				// Assumes every parcelable in the list is a Contact; any other type throws
				// ClassCastException.
				selectedContacts.add((Contact) parcelable);
			}
		}
		type = data.getInt(TYPE, CONTACTS_TYPE_ALL);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(com.zenverio.R.layout.contact_manager);
		final RelativeLayout progressLayout = (RelativeLayout) findViewById(com.zenverio.R.id.progress_layout);
		// Returning true eats every touch, so the list beneath can't be tapped while contacts are
		// still loading.
		progressLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		final ListView listView = (ListView) findViewById(com.zenverio.R.id.contactList);
		listView.setAdapter(mContactAdapter);

		//if user clicked done button
		((ImageView) findViewById(com.zenverio.R.id.doneSelect)).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						DeviceUtils.hideKeyboard(ContactManager.this);
						setSelctedcontacts();
					}
				});

		//add search function via text filter
		final EditText searchMsisdn = (EditText) findViewById(com.zenverio.R.id.search_txt);
		searchMsisdn.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				mContactAdapter.onQueryTextChanged(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
			}
		});
		// The adapter stays empty until the task's onPostExecute hands it the loaded list.
		new AsyncLoadContacts(progressLayout, mContactAdapter).execute();
	}

	/**
	 * Returns the current selection, including preselected contacts the user didn't untick, and
	 * closes the screen.
	 */
	private void setSelctedcontacts() {
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra(SELECTED_CONTACTS, selectedContacts);
		setResult(RESULT_OK, intent);
		finish();
	}


	@Override
	public void onBackPressed() {
		// Any ticks made on this screen are discarded; the caller gets no data.
		setResult(RESULT_CANCELED);
		finish();
	}

	public boolean isContactSelected(Contact contact) {
		return selectedContacts.contains(contact);
	}

	/**
	 * Toggles a contact in or out of the selection. In SMS mode a new pick whose first number is
	 * shorter than 6 characters (for example "12345") shows an error dialog and is not added.
	 * Email and all modes add without checks.
	 */
	public void onContactSelected(Contact contact) {
		if (selectedContacts.contains(contact)) {
			selectedContacts.remove(contact);
			contact.setSelected(false);
		} else {
			if (type == CONTACTS_TYPE_SMS && contact.getContactNumber(0).length() < 6) {
				MessageBox.msgBoxOk(ContactManager.this, getString(
								com.zenverio.R.string.quatenus),
						getString(com.zenverio.R.string.invalid_phone_number), null);
				contact.setSelected(false);
			} else {
				contact.setSelected(true);
				selectedContacts.add(contact);
			}
		}
		// Rebinds the visible rows, so a checkbox the user ticked but that was rejected shows as
		// unticked again.
		mContactAdapter.notifyDataSetChanged();
	}

	private class AsyncLoadContacts extends AsyncTask<Void, Void, ArrayList<Contact>> {

		private final RelativeLayout mProgressLayout;
		private final ContactAdapterV2 mAdapter;

		AsyncLoadContacts(RelativeLayout progressLayout, ContactAdapterV2 adapter) {
			mProgressLayout = progressLayout;
			mAdapter = adapter;
		}

		@Override
		protected void onPreExecute() {
			// Shown before doInBackground starts, so the list is blocked from the first frame of
			// loading.
			mProgressLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<Contact> doInBackground(Void... voids) {
			ArrayList<Contact> array = new ArrayList<>();

			// Each contact has several Data rows (name, phones, emails); keying by contact id
			// merges them into one Contact, and the linked map keeps first-seen order.
			Map<String, Contact> contactMap = new LinkedHashMap<>();
			ContentResolver contactResolver = getContentResolver();
			String[] projection = { ContactsContract.Data.CONTACT_ID,
					ContactsContract.Data.MIMETYPE,
					ContactsContract.Data.DATA1,
					ContactsContract.Data.DISPLAY_NAME,
					ContactsContract.Data.DATA1
			};
			String selection = null;
			String[] selectionArgs = null;

			String sort = ContactsContract.Data.DISPLAY_NAME;

			// With no selection, this returns one row per data item of every mime type for every
			// contact.
			Cursor cursor = contactResolver.query(ContactsContract.Data.CONTENT_URI,
					projection,
					selection,
					selectionArgs,
					sort);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						long numericContactId;
						Contact contact;

						String contactId = cursor.getString(
								cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));

						String mime = cursor.getString(cursor.getColumnIndex(
								ContactsContract.Data.MIMETYPE));

						// A row is kept when the mode is all, when its mime type matches the mode
						// (phone for SMS, email for email), or when it is a name row. In email
						// mode, for example, phone rows are skipped, so the contacts get no
						// numbers at all.
						if (type == CONTACTS_TYPE_ALL
								|| (type == CONTACTS_TYPE_SMS
								&& mime.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE))
								|| (type == CONTACTS_TYPE_EMAIL
								&& mime.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE))
								|| mime.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
							if (contactMap.containsKey(contactId)) {
								contact = contactMap.get(contactId);
							} else {
								contact = new Contact();
								contactMap.put(contactId, contact);

								// CONTACT_ID is numeric, which lets the photo URI be built once,
								// on the first row seen for each contact.
								numericContactId = Long.parseLong(contactId);
								contact.setContactPhotoUri(ContactUtils.getContactPhotoUri(numericContactId));
							}
							if (mime.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
								String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
								contact.setContactName(displayName);
							}
							if (mime.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
								String contactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
								contact.addContactNumber(contactNumber);
							}
							if (mime.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
								String contactEmail = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
								contact.addContactEmail(contactEmail);
							}

						}
					} while (cursor.moveToNext());
				}
				if (!cursor.isClosed()) cursor.close();
			}
			array.addAll(Contact.getSimpleContactList(new ArrayList<>(contactMap.values())));

			// A minimum length checked against the number after spaces and dashes are removed.
			int minLenght = getResources().getInteger(
					com.zenverio.R.integer.activity_alarm_phone_min_lenght);
			ArrayList<Contact> invalidContacts = new ArrayList<>();
			// Checks each contact against the mode. All mode keeps contacts with at least one
			// number or email, and email mode keeps those with an email. SMS mode keeps a contact
			// only if its first number is non-empty, matches the phone pattern and is long enough.
			// Any other type value keeps everything.
			for (Contact contact : array) {
				if (type == CONTACTS_TYPE_ALL) {
					if (contact.getContactNumberSize() > 0 || contact.getContactEmailSize() > 0) {
						continue;
					}
					invalidContacts.add(contact);
					continue;
				}
				if (type == CONTACTS_TYPE_EMAIL) {
					if (contact.getContactEmailSize() > 0) {
						continue;
					}
					invalidContacts.add(contact);
					continue;
				}
				if (type != CONTACTS_TYPE_SMS) {
					continue;
				}
				if (contact.getContactNumberSize() == 0) {
					invalidContacts.add(contact);
					continue;
				}

				String number = contact.getContactNumber(0);
				if (TextUtils.isEmpty(number)) {
					invalidContacts.add(contact);
					continue;
				}
				// Example: "+1 555-123-4567" becomes "+15551234567", 12 characters, which then
				// matches as country code 1, area 555, 123 and 4567. Only the first number is
				// checked, so other numbers never make a contact pass.
				number = number.replaceAll(" ", "")
						.replaceAll("-", "");

				if (!number.matches("^\\s*(?:\\+?(\\d{1,3}))?([-. (]*(\\d{3})[-. )]*)?((\\d{3})[-. ]*(\\d{2,4})(?:[-.x ]*(\\d+))?)\\s*$")
						|| number.length() < minLenght) {
					invalidContacts.add(contact);
				}
			}
			// Invalid contacts are collected first and removed after the loop, because removing
			// inside the for-each would throw ConcurrentModificationException.
			array.removeAll(invalidContacts);

			return array;
		}

		@Override
		protected void onPostExecute(ArrayList<Contact> list) {
			super.onPostExecute(list);
			// Runs on the UI thread. updateItems applies any query already typed during loading
			// before the overlay is hidden.
			mAdapter.updateItems(list);
			mProgressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches each row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	private static class ContactAdapterViewHolder {

		TextView name;
		ImageView thumb;
		TextView number;
		TextView email;
		TextView emailLabel;
		TextView numberLabel;
		CheckBox nameCheckBox;
	}

	/**
	 * Keeps its own lists instead of ArrayAdapter's storage. mContactList holds everything loaded,
	 * and mQueryContactList holds the filtered, sorted subset. getCount and getView read only the
	 * second list.
	 */
	private class ContactAdapterV2 extends ArrayAdapter<Contact> {

		private final List<Contact> mContactList = Collections.synchronizedList(new ArrayList<Contact>());
		private final List<Contact> mQueryContactList = Collections.synchronizedList(new ArrayList<Contact>());
		private final LayoutInflater mLayoutInflater;
		private final ContactManager mContactManager;
		/**
		 * Lowercased with the default locale when set; null or empty means no filter.
		 */
		private String mQuery;

		ContactAdapterV2(Context context, ContactManager contactManager) {
			// No items go to the base class, since getCount and getView are overridden to use the
			// lists here.
			super(context, com.zenverio.R.layout.contact_item);
			mContactManager = contactManager;
			mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * A null list clears both lists. Otherwise the stored query is applied again, so text
		 * typed before the load finishes still filters the result.
		 */
		void updateItems(ArrayList<Contact> contactList) {
			if (null != contactList) {
				mContactList.clear();
				mContactList.addAll(contactList);
				if (TextUtils.isEmpty(mQuery)) {
					mQueryContactList.clear();
					mQueryContactList.addAll(contactList);
				} else {
					mQueryContactList.clear();
					for (Contact itemContact : contactList) {
						if (!TextUtils.isEmpty(itemContact.getContactName()) &&
								itemContact.getContactName()
										.toLowerCase(Locale.getDefault())
										.contains(mQuery)) {
							mQueryContactList.add(itemContact);
						}
					}
				}
			} else {
				mContactList.clear();
				mQueryContactList.clear();
			}
			sortList();
			notifyDataSetChanged();
		}

		/**
		 * Always filters from the full list, so deleting characters widens the results again.
		 * While a query is set, contacts without a name are hidden. Example: "An" becomes "an",
		 * which matches "Joanna".
		 */
		void onQueryTextChanged(String query) {
			mQueryContactList.clear();
			if (!TextUtils.isEmpty(query)) {
				mQuery = query.toLowerCase(Locale.getDefault());
				for (Contact itemContact : mContactList) {
					if (!TextUtils.isEmpty(itemContact.getContactName()) && itemContact.getContactName().toLowerCase(
									Locale.getDefault())
							.contains(mQuery)) {
						mQueryContactList.add(itemContact);
					}
				}
			} else {
				mQuery = query;
				mQueryContactList.addAll(mContactList);
			}
			sortList();
			notifyDataSetChanged();
		}

		/**
		 * Case-insensitive order; a null name compares as "", so nameless contacts sort first.
		 */
		private void sortList() {
			Collections.sort(mQueryContactList, new Comparator<Contact>() {
				@Override
				public int compare(Contact contact1, Contact contact2) {
					String name1 = contact1.getContactName() == null ? "" : contact1.getContactName()
							.toLowerCase(Locale.getDefault());
					String name2 = contact2.getContactName() != null ? contact2.getContactName()
							.toLowerCase(Locale.getDefault()) : "";
					return name1.compareTo(name2);
				}
			});
		}

		@Override
		public int getCount() {
			return mQueryContactList.size();
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final ContactAdapterViewHolder holder;
			if (view == null) {
				view = mLayoutInflater.inflate(com.zenverio.R.layout.contact_item, parent, false);
				holder = new ContactAdapterViewHolder();
				holder.name = (TextView) view.findViewById(com.zenverio.R.id.name);
				holder.thumb = (ImageView) view.findViewById(com.zenverio.R.id.thumb);
				holder.number = (TextView) view.findViewById(com.zenverio.R.id.number);
				holder.email = (TextView) view.findViewById(com.zenverio.R.id.email);
				holder.numberLabel = (TextView) view.findViewById(com.zenverio.R.id.numberLabel);
				holder.emailLabel = (TextView) view.findViewById(com.zenverio.R.id.emailLabel);
				holder.nameCheckBox = (CheckBox) view.findViewById(com.zenverio.R.id.checkBox);
				view.setTag(holder);
			} else {
				holder = (ContactAdapterViewHolder) view.getTag();
			}

			// Position indexes the filtered list, matching what getCount reports.
			final Contact contact = mQueryContactList.get(position);
			if (contact != null) {
				if (contact.getContactPhotoUri() != null) {
					holder.thumb.setImageURI(contact.getContactPhotoUri());
				} else {
					holder.thumb.setImageResource(com.zenverio.R.drawable.def_contact);
				}

				holder.name.setText(contact.getContactName());

				holder.numberLabel.setText("");
				holder.number.setText(contact.getContactNumber(0));

				holder.emailLabel.setText("");
				holder.email.setText(contact.getContactEmail(0));

				// The listener is cleared first because setChecked on a recycled row would
				// otherwise fire the old row's listener and toggle the wrong contact.
				holder.nameCheckBox.setOnCheckedChangeListener(null);
				holder.nameCheckBox.setChecked(mContactManager.isContactSelected(contact));
				holder.nameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Ignores isChecked and always toggles. If onContactSelected rejects the
						// pick, its notifyDataSetChanged resets the box.
						mContactManager.onContactSelected(contact);
					}
				});
			}
			return view;
		}
	}
}
