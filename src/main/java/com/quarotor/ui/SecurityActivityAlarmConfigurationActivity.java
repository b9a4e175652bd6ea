/*
 * Lets the user choose how alarms for one device are sent, by SMS, email or both, to which
 * contacts, and whether to stop on the first event. The stored configuration arrives through the
 * static alarmConfiguration field, which must be set with setAlarmConfiguration before the screen
 * starts. initActivity copies its flags into the checkboxes and turns its stored phone numbers and
 * emails into Contact objects by scanning the phone's contacts. Each checkbox click, returned
 * contact pick and adapter delete callback calls save, which writes a complete configuration built
 * from the current checkboxes and lists.
 */
package com.quarotor.ui;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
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
import com.quarotor.dal.QuatenusActivityAlarmConfiguration;
import com.quarotor.dal.QuatenusAlarmConfiguration;
import com.quarotor.utils.ContactUtils;
import com.quarotor.utils.PhoneUtils;
import com.quarotor.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class SecurityActivityAlarmConfigurationActivity extends QuatenusFlatActivity implements IContactAdapterObserver{

	private CheckBox checkSMS;
	private CheckBox checkEmail;
	private CheckBox checkStopOnFirst;
	private Button  exitButton;
	private TextView deviceDescription;  
	private ListView listSMS;
	private ListView listEmail;
	private ImageView pickSMS;
	private ImageView pickEmail;

	
	/**
	 * Recipients for each channel. They are passed to the adapters when the lists are shown and to
	 * save as the stored lists.
	 */
	private ArrayList<Contact> contactsSMS = new ArrayList <Contact>();
	private ArrayList<Contact> contactsEmail = new ArrayList <Contact>();
	
	private ContactAdapter adapterSMS;
	private ContactAdapter adapterEmail;
	
	
	/**
	 * Static, so every instance of this screen shares it. It is the only source of the device id
	 * and the starting flags, and save does nothing while it is null.
	 */
	private static QuatenusAlarmConfiguration alarmConfiguration;

	
	public static QuatenusAlarmConfiguration getAlarmConfiguration() {
		return alarmConfiguration;
	}
	public static void setAlarmConfiguration(
			QuatenusAlarmConfiguration alarmConfiguration) {
		SecurityActivityAlarmConfigurationActivity.alarmConfiguration = alarmConfiguration;
	}
	
	

	


	@Override
	public void updateResultsInUi() {
		showSecurityIssueIfNecessary();
	}

	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_securityalarmconfiguration);
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		deviceDescription = (TextView) findViewById(R.id.security_status_device);

		checkSMS  = (CheckBox) findViewById(R.id.checkSMS);
		checkEmail  = (CheckBox) findViewById(R.id.checkEmail);
		checkStopOnFirst = (CheckBox) findViewById(R.id.checkFirstEvent);
		// Stop-on-first is shown only when SecurityUtils.isMyFleet returns true, and INVISIBLE
		// keeps its space in the layout. If the check throws, the visibility set by the layout
		// stays.
		try {
			if (SecurityUtils.isMyFleet(this))
				checkStopOnFirst.setVisibility(View.VISIBLE);
			else
				checkStopOnFirst.setVisibility(View.INVISIBLE);
			
		} catch (Exception e) {
			
		}
		listSMS = (ListView) findViewById(R.id.listSMS);
		listEmail = (ListView) findViewById(R.id.listEmail);
		pickSMS = (ImageView) findViewById(R.id.pickSMS);
		pickEmail = (ImageView) findViewById(R.id.pickEmail);
		
		exitButton  = (Button) findViewById(R.id.exitButton);
		exitButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// Only a configuration with a positive device id is loaded into the views. Otherwise the
		// checkboxes keep their layout defaults and both lists start empty.
		if (alarmConfiguration != null && alarmConfiguration.getDeviceId() > 0) {
			deviceDescription.setText(alarmConfiguration.getDeviceDescription());
			checkSMS.setChecked(alarmConfiguration.isSendBySms());
			checkEmail.setChecked(alarmConfiguration.isSendByEmail());
			checkStopOnFirst.setChecked(alarmConfiguration.isStopFirstEvent());
			
			//Load configuration
			for (String phone: (List<String>) alarmConfiguration.getPhoneNumberList()) {
				// Each stored number becomes one Contact, named from the phone book, or with the
				// unknown-contact string when no entry matches. Emails are handled the same way
				// below.
				contactsSMS.add(getContactForNumber(phone));
			}
			for (String email: (List<String>) alarmConfiguration.getEmailList()) {
				contactsEmail.add(getContactForEmail(email));
			}
			// Both lists are replaced by what Contact.getSimpleContactList returns for them,
			// before the adapters are built from them.
			this.contactsEmail = Contact.getSimpleContactList(contactsEmail);
			this.contactsSMS = Contact.getSimpleContactList(contactsSMS);
			
			
			// Sets list and pick-icon visibility from the loaded flags. For example, SMS checked
			// with two numbers shows both the SMS list and its pick icon.
			showSMS();
			showEmail();
		}
		

		// Each toggle first updates that channel's visibility, then saves the whole configuration.
		// Unchecking SMS hides the list but keeps its contacts in contactsSMS, so they are still
		// written as the SMS list.
		checkSMS.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				showSMS();
				save();
			}
		});
		
		checkStopOnFirst.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
		
		checkEmail.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showEmail();
				save();
			}
		});

		// Opens ContactManager with the current SMS contacts preselected. Request code 2 makes
		// onActivityResult put the result into the SMS list; the email pick below uses 1.
		pickSMS.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SecurityActivityAlarmConfigurationActivity.this, ContactManager.class);
				i.putExtra("SELECTED_CONTACTS", buildParceableArayList(contactsSMS));
				i.putExtra("CONTACT_MANAGER_TYPE",ContactManager.CONTACTS_TYPE_SMS);
				startActivityForResult(i, 2);
			}
		});
		pickEmail.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SecurityActivityAlarmConfigurationActivity.this, ContactManager.class);
				i.putExtra("SELECTED_CONTACTS", buildParceableArayList(contactsEmail));
				i.putExtra("CONTACT_MANAGER_TYPE",ContactManager.CONTACTS_TYPE_EMAIL);
				startActivityForResult(i, 1);
			}
		});

		// loadInformation only posts finalLoadResults to finalLoadHandler, so this thread's sole
		// job is to queue that work.
		loadThread = new Thread(loadInformation,"loadInformationThread");
		loadThread.start();
	   
		
	}
	
	/**
	 * Builds a fresh configuration from the current UI state and whole lists, so a save fully
	 * replaces the stored recipients instead of merging them. It does nothing when
	 * alarmConfiguration is null, since the device id comes from it.
	 */
	protected void save() {
		if (alarmConfiguration == null)
			return;
		QuatenusAlarmConfiguration config = new QuatenusActivityAlarmConfiguration(this);
		
		
		config.setDeviceId(alarmConfiguration.getDeviceId());
		config.setSendByEmail(checkEmail.isChecked());
		config.setSendBySms(checkSMS.isChecked());
		config.setStopFirstEvent(checkStopOnFirst.isChecked());
		config.setEmailList(contactsEmail);
		config.setSmsList(contactsSMS);
		
				
		config.saveToTicket(true);
	}


	private Runnable loadInformation = new Runnable() {

		public void run() {
			finalLoadHandler.post(finalLoadResults);
		}
	};

	/**
	 * Copies each Contact into a list typed as Parcelable, the element type putExtra accepts for a
	 * list extra. Order is kept, so ContactManager receives the contacts in the order shown.
	 */
	protected ArrayList<Parcelable> buildParceableArayList(ArrayList<Contact> contacts) {
		ArrayList<Parcelable> parcelableList = new ArrayList<Parcelable>();
		for(Contact c: contacts) {
			parcelableList.add(c);
		}
		return parcelableList;
	}
	protected void showSMS() {
		// The list is shown only when the channel is checked and has at least one contact, while
		// the pick icon depends on the checkbox alone. Checked with 0 contacts shows just the
		// icon, and unchecked hides both.
		listSMS.setVisibility((checkSMS.isChecked() && contactsSMS.size() > 0) ? View.VISIBLE : View.GONE);
		
		pickSMS.setVisibility(checkSMS.isChecked() ? View.VISIBLE : View.GONE);
		
		// A new adapter is made on each call, so it uses whatever object contactsSMS holds now,
		// which onActivityResult may have replaced. When unchecked, the previous adapter stays but
		// the list is hidden.
		if (checkSMS.isChecked()) {
			this.adapterSMS = new ContactAdapter(this,R.id.contactList ,contactsSMS,this);
			listSMS.setAdapter(adapterSMS);
		}
	}
	/**
	 * Same rules as showSMS, applied to the email checkbox, list and pick icon.
	 */
	protected void showEmail() {
		listEmail.setVisibility((checkEmail.isChecked() && contactsEmail.size() > 0) ? View.VISIBLE : View.GONE);
		
		pickEmail.setVisibility(checkEmail.isChecked() ? View.VISIBLE : View.GONE);
		
		if (checkEmail.isChecked()) {
			this.adapterEmail= new ContactAdapter(this,R.id.contactList ,contactsEmail,this);
			listEmail.setAdapter(adapterEmail);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<Contact> contacts = new ArrayList <Contact>();
		// A cancelled or failed pick gives a null list, so nothing changes and nothing is saved.
		// The extras are read only on RESULT_OK.
		ArrayList<Parcelable> parcelableList = (resultCode != RESULT_OK) ? null : data.getExtras().getParcelableArrayList("SELECTED_CONTACTS");
		
		if (parcelableList != null) {
		
			for(Parcelable c: parcelableList) {
				contacts.add((Contact) c);
			}
			
			// The returned selection replaces the whole list rather than merging with it, is
			// saved, and only then redrawn. Request codes other than 1 (email) and 2 (SMS) are
			// ignored.
			if (requestCode == 1) {
				contactsEmail = contacts;
				save();
				showEmail();
			}
			else if (requestCode == 2) {
				contactsSMS = contacts;
				save();
				showSMS();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getLayoutId() {
		return R.layout.securityactivityalarmconfiguration;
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
	protected String getHeaderText(int pos) {
		// Positions other than 0 and 1 return null.
		String line = null;
		switch (pos) {
		case 0: 
			line = getWindowTitle();
			break;
		case 1: 
			line = MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
			break;
		}
		return line;
	}
	
	/**
	 * Finds the phone-book name and photo for a stored number. It reads every contact data row
	 * sorted by display name, keeps only phone rows, and stops at the first whose number
	 * PhoneUtils.isTheSamePhoneNumber matches. So with two matching entries, the one whose name
	 * sorts first wins.
	 */
	private Contact getContactForNumber(String number) {
		String contactId;
		Contact c = new Contact();
		
		Cursor cursor = this.getContentResolver().query(Data.CONTENT_URI, new String[]{
				 Data.CONTACT_ID //0
				,Data.MIMETYPE //1	
				,Phone.NUMBER //2
				,Data.DISPLAY_NAME //3
				,Data.DATA1 //4
		}, null, null, Data.DISPLAY_NAME);
				
				
		// An empty result skips the scan, leaving the name unset so the unknown-contact fallback
		// below applies.
		if (cursor.getCount() > 0) {
			String mimeType;
			String displayName;
			String data1;
		
			while (cursor.moveToNext()) {
				
				mimeType = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
					
				if (mimeType.equals(Phone.CONTENT_ITEM_TYPE)) {
					data1 = cursor.getString(cursor.getColumnIndex(Data.DATA1));
					contactId = cursor.getString(cursor.getColumnIndex(Data.CONTACT_ID));
					
					if (PhoneUtils.isTheSamePhoneNumber(data1, number)) {
						displayName = cursor.getString(cursor.getColumnIndex(Data.DISPLAY_NAME));
	
						c.setContactName(displayName);
						c.addContactNumber(number);
						c.setContactPhotoUri(ContactUtils.getContactPhotoUri(Long.parseLong(contactId)));
						break;
					}
				}
			}
			
		}
		cursor.close();
		
		// Reached when no row matched. The Contact then carries the unknown-contact name and the
		// raw number as given.
		if (c.getContactName() == null || c.getContactName().equals("")) {
			c.setContactName(getString(R.string.unknown_contact));
			c.addContactNumber(number);
		}
		
		return c;
	}

	/**
	 * Same lookup as getContactForNumber, but over email rows, and the address must equal DATA1
	 * exactly, so a difference in letter case counts as no match.
	 */
	private Contact getContactForEmail(String email) {
		String contactId;
		Contact c = new Contact();
		
		Cursor cursor = this.getContentResolver().query(Data.CONTENT_URI, new String[]{
				 Data.CONTACT_ID //0
				,Data.MIMETYPE //1	
				,Email.DATA //2
				,Data.DISPLAY_NAME //3
				,Data.DATA1 //4
		}, null, null, Data.DISPLAY_NAME);
				
				
		if (cursor.getCount() > 0) {
			String type;
			String displayName;
			String data1;
		
			while (cursor.moveToNext()) {
				type = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
					
				if (type.equals(Email.CONTENT_ITEM_TYPE)) {
					data1 = cursor.getString(cursor.getColumnIndex(Data.DATA1));
					contactId = cursor.getString(cursor.getColumnIndex(Data.CONTACT_ID));
					if (data1.equals(email)) {
						displayName = cursor.getString(cursor.getColumnIndex(Data.DISPLAY_NAME));
	
						c.setContactName(displayName);
						c.addContactEmail(email);
						c.setContactPhotoUri(ContactUtils.getContactPhotoUri(Long.parseLong(contactId)));
						break;
					}
				}
			}
			
		}
		cursor.close();
		
		if (c.getContactName() == null || c.getContactName().equals("")) {
			c.setContactName(getString(R.string.unknown_contact));
			c.addContactEmail(email);
		}
		
		return c;
	}

	/**
	 * Callback from the contact adapters, which get this activity as their observer. The position
	 * is not read; save writes the whole current lists.
	 */
	@Override
	public void onDelete(int position) {
		save();
	}
	@Override
	public boolean showWaitDialog() {
		return false;
	}
	/**
	 * WRITE_EXTERNAL_STORAGE is requested only below KitKat (API 19), while the storage-read and
	 * contacts-read permissions are always requested. Contacts read is needed by the
	 * ContactsContract queries above, and the LinkedHashSet keeps this insertion order.
	 */
	@Override
	public LinkedHashSet<QuatenusPermission> getPermissions() {
		LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<QuatenusPermission>();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			permissions.add(new QuatenusPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,true));
		
		permissions.add(new QuatenusPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE,true));
		permissions.add(new QuatenusPermission(this,Manifest.permission.READ_CONTACTS,true));
		
		return permissions;
	}
}
