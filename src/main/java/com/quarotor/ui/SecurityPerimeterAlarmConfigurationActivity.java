/*
 * Android screen for editing one device's perimeter alarm: whether alerts go by SMS, by email,
 * whether to stop on the first event, and which contacts receive each channel. The configuration
 * comes from a static field that callers set before the screen opens. initActivity copies it into
 * the checkboxes and resolves each stored phone number or email into a Contact from the device
 * address book. Checkbox clicks, contact-picker results and adapter deletions all call save, which
 * writes a copy of the static configuration overwritten with the screen state. Picking contacts
 * launches ContactManager with request code 1 for email and 2 for SMS, and onActivityResult uses
 * that code to decide which list to replace.
 */
package com.quarotor.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.zenverio.R;
import com.quarotor.adapter.ContactAdapter;
import com.quarotor.adapter.IContactAdapterObserver;
import com.quarotor.dal.Contact;
import com.quarotor.dal.QuatenusAlarmConfiguration;
import com.quarotor.dal.QuatenusPerimeterAlarmConfiguration;
import com.quarotor.utils.ContactUtils;
import com.quarotor.utils.PhoneUtils;
import com.quarotor.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class SecurityPerimeterAlarmConfigurationActivity extends QuatenusFlatActivity
		implements IContactAdapterObserver {
	private TextView deviceDescription;
	private CheckBox checkSMS;
	private CheckBox checkEmail;
	private CheckBox checkStopOnFirst;
	private ListView listSMS;
	private ListView listEmail;
	private ArrayList<Contact> contactsSMS = new ArrayList<Contact>();
	private ArrayList<Contact> contactsEmail = new ArrayList<Contact>();
	private ContactAdapter adapterSMS;
	private ContactAdapter adapterEmail;
	private ImageView pickSMS;
	private ImageView pickEmail;
	private Button exitButton;
	/**
	 * Shared by every instance and kept for the life of the process; when it is null, initActivity
	 * fills nothing and save writes nothing.
	 */
	private static QuatenusPerimeterAlarmConfiguration alarmConfiguration;

	/**
	 * Returns the perimeter configuration typed as its base class QuatenusAlarmConfiguration.
	 */
	public static QuatenusAlarmConfiguration getPerimeterAlarmConfiguration() {
		return alarmConfiguration;
	}

	public static void setPerimeterAlarmConfiguration(QuatenusPerimeterAlarmConfiguration _alarmConfiguration) {
		alarmConfiguration = _alarmConfiguration;
	}

	@Override
	public void updateResultsInUi() {
		showSecurityIssueIfNecessary();
	}

	@Override
	public String getWindowTitle() {
		return this.getResources().getString(R.string.wintitle_securityalarmconfiguration_perimeter);
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		deviceDescription = (TextView) findViewById(R.id.security_status_device);
		checkSMS = (CheckBox) findViewById(R.id.checkSMS);
		checkEmail = (CheckBox) findViewById(R.id.checkEmail);
		checkStopOnFirst = (CheckBox) findViewById(R.id.checkFirstEvent);
		// If isMyFleet throws, the exception is swallowed and the checkbox keeps the visibility
		// set in the layout; INVISIBLE, unlike GONE, still reserves its space.
		try {
			if (SecurityUtils.isMyFleet(this)) {
				checkStopOnFirst.setVisibility(View.VISIBLE);
			} else {
				checkStopOnFirst.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
		listSMS = (ListView) findViewById(R.id.listSMS);
		listEmail = (ListView) findViewById(R.id.listEmail);
		pickSMS = (ImageView) findViewById(R.id.pickSMS);
		pickEmail = (ImageView) findViewById(R.id.pickEmail);
		exitButton = (Button) findViewById(R.id.exitButton);

		exitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SecurityPerimeterAlarmConfigurationActivity.this.finish();
			}
		});

		// Only a configuration with a positive device id is loaded; otherwise both contact lists
		// stay empty and showSMS/showEmail are not called here, so lists and pick icons keep their
		// layout visibility.
		if (alarmConfiguration != null && alarmConfiguration.getDeviceId() > 0) {
			deviceDescription.setText(alarmConfiguration.getDeviceDescription());
			checkSMS.setChecked(alarmConfiguration.isSendBySms());
			checkEmail.setChecked(alarmConfiguration.isSendByEmail());
			checkStopOnFirst.setChecked(alarmConfiguration.isStopFirstEvent());

			// Each stored address triggers its own full address-book query, so ten numbers mean
			// ten scans of the contacts data table.
			for (String phoneNumber : (List<String>) alarmConfiguration.getPhoneNumberList()) {
				contactsSMS.add(getContactForNumber(phoneNumber));
			}
			for (String email : (List<String>) alarmConfiguration.getEmailList()) {
				contactsEmail.add(getContactForEmail(email));
			}

			// Both lists are replaced before showSMS/showEmail run, so the adapters bind the lists
			// that Contact.getSimpleContactList returns.
			contactsEmail = Contact.getSimpleContactList(contactsEmail);
			contactsSMS = Contact.getSimpleContactList(contactsSMS);

			showSMS();
			showEmail();
		}

		// Visibility is refreshed before saving; unchecking hides the list but keeps the contacts
		// in memory, and save still writes them with the SMS flag off.
		checkSMS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSMS();
				save();
			}
		});

		checkStopOnFirst.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});

		checkEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEmail();
				save();
			}
		});

		pickSMS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current SMS selection is passed in so the picker opens with it; request code
				// 2 is what onActivityResult maps back to the SMS list.
				Intent intent = new Intent(SecurityPerimeterAlarmConfigurationActivity.this, ContactManager.class);
				intent.putExtra("SELECTED_CONTACTS", buildParceableArayList(contactsSMS));
				intent.putExtra("CONTACT_MANAGER_TYPE", ContactManager.CONTACTS_TYPE_SMS);
				startActivityForResult(intent, 2);
			}
		});
		pickEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the SMS picker but with the email list and request code 1.
				Intent intent = new Intent(SecurityPerimeterAlarmConfigurationActivity.this, ContactManager.class);
				intent.putExtra("SELECTED_CONTACTS", buildParceableArayList(contactsEmail));
				intent.putExtra("CONTACT_MANAGER_TYPE", ContactManager.CONTACTS_TYPE_EMAIL);
				startActivityForResult(intent, 1);
			}
		});

		loadThread = new Thread(loadInformation, "loadInformationThread");
		// start thread
		loadThread.start();
	}

	/**
	 * Builds a fresh configuration, copies the static one into it, then overwrites channel flags
	 * and both contact lists from the current screen state, so every save writes the full current
	 * selection. With no static one, as after the process was restarted, nothing is saved.
	 */
	protected void save() {
		if (alarmConfiguration == null)
			return;
		QuatenusAlarmConfiguration configuration = new QuatenusPerimeterAlarmConfiguration(this);
		configuration.copy(alarmConfiguration);
		configuration.setSendByEmail(checkEmail.isChecked());
		configuration.setSendBySms(checkSMS.isChecked());
		configuration.setStopFirstEvent(checkStopOnFirst.isChecked());
		// Both lists are written on every save, whichever channel changed.
		configuration.setEmailList(contactsEmail);
		configuration.setSmsList(contactsSMS);
		configuration.saveToTicket(true);
	}

	/**
	 * Builds a new list holding the same Contact objects, typed as Parcelable so it can go into an
	 * Intent extra.
	 */
	protected ArrayList<Parcelable> buildParceableArayList(ArrayList<Contact> _contacts) {
		ArrayList<Parcelable> parcelableList = new ArrayList<Parcelable>();
		for (Contact contact : _contacts) {
			parcelableList.add(contact);
		}
		return parcelableList;
	}

	protected void showSMS() {
		// The list shows only when SMS is checked and has at least one contact; the pick icon
		// shows whenever SMS is checked, even with no contacts. When unchecked, the previous
		// adapter stays attached but hidden.
		listSMS.setVisibility(this.checkSMS.isChecked() && contactsSMS.size() > 0 ? View.VISIBLE : View.GONE);
		pickSMS.setVisibility(this.checkSMS.isChecked() == false ? View.GONE : View.VISIBLE);
		if (checkSMS.isChecked()) {
			adapterSMS = new ContactAdapter(this, R.id.contactList, contactsSMS, this);
			listSMS.setAdapter(adapterSMS);
		}
	}

	protected void showEmail() {
		listEmail.setVisibility(this.checkEmail.isChecked() && contactsEmail.size() > 0 ? View.VISIBLE : View.GONE);
		pickEmail.setVisibility(this.checkEmail.isChecked() == false ? View.GONE : View.VISIBLE);
		if (checkEmail.isChecked()) {
			adapterEmail = new ContactAdapter(this, R.id.contactList, contactsEmail, this);
			listEmail.setAdapter(adapterEmail);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		// On any result other than RESULT_OK the parcelable list is null and nothing changes;
		// request codes other than 1 and 2 are ignored as well.
		ArrayList<Contact> list = new ArrayList<Contact>();

		@SuppressWarnings("unchecked")
		ArrayList<Parcelable> parcelableList = resultCode == Activity.RESULT_OK
				? (ArrayList<Parcelable>) data.getExtras().getParcelableArrayList("SELECTED_CONTACTS")
				: null;
		if (parcelableList != null) {
			for (Parcelable parcelable : parcelableList) {
				list.add((Contact) parcelable);
			}
			// The picked list fully replaces the previous one for that channel, is saved, and then
			// rebound to a fresh adapter.
			if (requestCode == 1) {
				this.contactsEmail = list;
				save();
				showEmail();
			} else if (requestCode == 2) {
				this.contactsSMS = list;
				save();
				showSMS();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getLayoutId() {
		return R.layout.securityperimeteralarmconfiguration;
	}

	@Override
	public String getEntityDescription() {
		return getResources().getString(R.string.db_ent_info);
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.security_alarm_configuration);
	}

	@Override
	protected String getHeaderText(int idx) {
		// Index 0 gives the window title, 1 gives the current device's code, and any other index
		// gives null.
		switch (idx) {
			case 0 :
				return this.getWindowTitle();
			case 1 :
				return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
		}
		return null;
	}

	/**
	 * Get the contact (name and photo) for a number
	 * 
	 * @param phoneNumber
	 */
	private Contact getContactForNumber(String phoneNumber) {
		Contact contact = new Contact();
		ContentResolver cr = this.getContentResolver();
		// The query has no selection, so every Data row is read in display-name order and the MIME
		// type is filtered in the loop.
		String[] projection = new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE,
				ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER};
		Cursor cPhoneCursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, null, null,
				ContactsContract.Contacts.DISPLAY_NAME);
		if (cPhoneCursor.getCount() > 0) {
			while (cPhoneCursor.moveToNext()) {
				String type = cPhoneCursor.getString(cPhoneCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
				if (type.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
					String number = cPhoneCursor
							.getString(cPhoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					String id = cPhoneCursor
							.getString(cPhoneCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
					// Numbers are matched through PhoneUtils.isTheSamePhoneNumber rather than
					// string equality; the first match in display-name order wins, so a number
					// stored under two contacts takes the alphabetically first name.
					if (PhoneUtils.isTheSamePhoneNumber(number, phoneNumber)) {
						contact.setContactName(cPhoneCursor.getString(cPhoneCursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
						contact.addContactNumber(phoneNumber);
						contact.setContactPhotoUri(ContactUtils.getContactPhotoUri(Long.parseLong(id)));
						break;
					}
				}
			}
		}
		cPhoneCursor.close();
		// With no match, or a match with an empty name, the contact gets the "unknown contact"
		// label and the raw number, and no photo URI.
		if (contact.getContactName() == null || contact.getContactName().equals("")) {
			contact.setContactName(getString(R.string.unknown_contact));
			contact.addContactNumber(phoneNumber);
		}
		return contact;
	}

	/**
	 * Get the contact (name and photo) for an email
	 * 
	 * @param email
	 */
	private Contact getContactForEmail(String email) {
		Contact contact = new Contact();
		ContentResolver cr = this.getContentResolver();
		String[] projection = new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE,
				ContactsContract.CommonDataKinds.Email.DATA, ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Email.DATA};
		Cursor cEmailCursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, null, null,
				ContactsContract.Contacts.DISPLAY_NAME);
		if (cEmailCursor.getCount() > 0) {
			while (cEmailCursor.moveToNext()) {
				String type = cEmailCursor.getString(cEmailCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
				if (type.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
					String emailContact = cEmailCursor
							.getString(cEmailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					String id = cEmailCursor
							.getString(cEmailCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
					// Unlike phone numbers, emails are compared with exact, case-sensitive
					// equality.
					if (emailContact.equals(email)) {
						contact.setContactName(cEmailCursor.getString(cEmailCursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
						contact.addContactEmail(email);
						contact.setContactPhotoUri(ContactUtils.getContactPhotoUri(Long.parseLong(id)));
						break;
					}
				}
			}
		}
		cEmailCursor.close();
		// Same fallback as for numbers: unknown label, the raw email, no photo.
		if (contact.getContactName() == null || contact.getContactName().equals("")) {
			contact.setContactName(getString(R.string.unknown_contact));
			contact.addContactEmail(email);
		}
		return contact;
	}

	@Override
	public boolean showWaitDialog() {
		return false;
	}

	@Override
	public void onDelete(int pos) {
		save();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.setResult(Activity.RESULT_OK);
	}

	/**
	 * The background thread does no loading itself; it only posts finalLoadResults to
	 * finalLoadHandler.
	 */
	private Runnable loadInformation = new Runnable() {
		@Override
		public void run() {
			finalLoadHandler.post(finalLoadResults);
		}
	};

	@Override
	public LinkedHashSet<QuatenusPermission> getPermissions() {
		LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<QuatenusPermission>();
		// WRITE_EXTERNAL_STORAGE is requested only below KITKAT; read storage and read contacts
		// are requested on every version, and the LinkedHashSet keeps them in the order added.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
			permissions
					.add(new QuatenusPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
		permissions.add(new QuatenusPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE, true));
		permissions.add(new QuatenusPermission(this, android.Manifest.permission.READ_CONTACTS, true));
		return permissions;
	}
}
