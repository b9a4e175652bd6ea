/*
 * Holds one device's alarm notification settings (recipient emails and phone numbers, delivery
 * channels, flags and audit fields), stores them locally as an XML ticket, and passes them between
 * Android components as a Parcel. Subclasses supply the ticket type id, the XML tags and body, the
 * parser handler and the server upload. saveToTicket serializes through serialize and getXml,
 * inserts or replaces the ticket for this device, and can post a server save on a Handler.
 * loadFromTicket parses the stored XML back and copies the first parsed configuration into this
 * instance. composeAlarm removes the current user's own address and number from the recipient
 * lists.
 */
package com.quarotor.dal;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Xml;

import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.sql.helpers.TicketHelper;
import com.dornevan.system.Logger;
import com.dornevan.ticket.QuatenusTicket;
import com.dornevan.web.QuatenusWSUtils;
import com.quarotor.utils.PhoneUtils;
import com.quarotor.xml.GetQuatenusAlamConfigurationTicketXMLHandler;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.xmlpull.v1.XmlSerializer;

public abstract class QuatenusAlarmConfiguration <T extends QuatenusAlarmConfiguration> implements Parcelable {

	private static final String TYPE_SMS = "SMS";
	private static final String TYPE_EMAIL= "EMAIL";

	/**
	 * Set when a server save is posted, and checked by saveToTicket so that repeated saves post no
	 * second upload while it stays true; it is also carried through parcels.
	 */
	boolean hasSavePending = false;

	private int userId;
	private int deviceId;
	private String deviceCode;
	private String deviceDescription;


	/**
	 * Starts empty, but can become null through the parcel constructor, and can be replaced by the
	 * caller's list through setEmailListString or copy.
	 */
	private List<String> emailList = new ArrayList<String>();

	private List<String> phoneNumberList = new ArrayList<String>();


	private boolean isEnabled;
	private boolean sendBySms;
	private boolean sendByEmail;
	private boolean stopFirstEvent;
	private String lastUpdateApplicationName;
	private Long changeDateEpoch;
	private String currentUserEmail;
	private String currentUserPhoneNumber;


	private Context context;
	/**
	 * Cleared inside the posted runnable just before each server upload starts; exposed to
	 * subclasses and callers through isAbortSave and setAbortSave.
	 */
	private boolean abortSave;


	/**
	 * After init, the ids keep the Java default 0 and the strings stay null, unlike clear(), which
	 * sets both ids to -1.
	 */
	public QuatenusAlarmConfiguration(Context context) {
		this.context = context;
		init();
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them. Context is not
	 * parcelled, so the application context is used instead. Each list and changeDateEpoch is
	 * preceded by a presence byte, so a null value comes back as null.
	 */
	protected QuatenusAlarmConfiguration(Parcel in) {
		context = ApplicationContextWrapper.getAppContext();
		userId = in.readInt();
		deviceId = in.readInt();
		deviceCode = in.readString();
		deviceDescription = in.readString();
		if (in.readByte() == 0x01) {
			emailList = new ArrayList<String>();
			in.readList(emailList, String.class.getClassLoader());
		} else {
			emailList = null;
		}
		if (in.readByte() == 0x01) {
			phoneNumberList = new ArrayList<String>();
			in.readList(phoneNumberList, String.class.getClassLoader());
		} else {
			phoneNumberList = null;
		}
		isEnabled = in.readByte() != 0x00;
		sendBySms = in.readByte() != 0x00;
		sendByEmail = in.readByte() != 0x00;
		stopFirstEvent = in.readByte() != 0x00;
		lastUpdateApplicationName = in.readString();
		if (in.readByte() != 0x00) {
			changeDateEpoch = in.readLong();
		} else {
			changeDateEpoch = null;
		}
		currentUserEmail = in.readString();
		currentUserPhoneNumber = in.readString();
		hasSavePending = in.readByte() != 0x00;
		abortSave = in.readByte() != 0x00;
	}

	/**
	 * Any new field must be written here and read back at the same position in the Parcel
	 * constructor, or every later field is misread.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(userId);
		dest.writeInt(deviceId);
		dest.writeString(deviceCode);
		dest.writeString(deviceDescription);
		if (emailList == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(emailList);
		}
		if (phoneNumberList == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(phoneNumberList);
		}
		dest.writeByte((byte) (isEnabled ? 0x01 : 0x00));
		dest.writeByte((byte) (sendBySms ? 0x01 : 0x00));
		dest.writeByte((byte) (sendByEmail ? 0x01 : 0x00));
		dest.writeByte((byte) (stopFirstEvent ? 0x01 : 0x00));
		dest.writeString(lastUpdateApplicationName);
		if (changeDateEpoch == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(changeDateEpoch);
		}
		dest.writeString(currentUserEmail);
		dest.writeString(currentUserPhoneNumber);
		dest.writeByte((byte) (hasSavePending ? 0x01 : 0x00));
		dest.writeByte((byte) (abortSave ? 0x01 : 0x00));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Defaults for a fresh configuration: email delivery on, SMS off, stop at first event on.
	 */
	private void init() {
		sendBySms = false;
		sendByEmail = true;
		stopFirstEvent = true;
	}

	/**
	 * Ids and changeDateEpoch become -1 rather than 0 or null, and the lists become new empty
	 * lists. hasSavePending, abortSave and context are left unchanged.
	 */
	public void clear() {
		userId = -1;
		deviceCode = null;
		deviceDescription = null;
		deviceId = -1;
		emailList = new ArrayList<String>();
		phoneNumberList = new ArrayList<String>();
		isEnabled = false;
		sendByEmail = false;
		sendBySms = false;
		stopFirstEvent = false;
		changeDateEpoch = -1l;
		currentUserEmail = null;
		currentUserPhoneNumber = null;
		lastUpdateApplicationName = null;
	}

	/**
	 * The email and phone lists are taken by reference, so later edits through either object, such
	 * as setSmsList's in-place clear, show in both. hasSavePending and abortSave are not copied.
	 */
	public void copy(T srcAlarmConfiguration) {
		userId = srcAlarmConfiguration.getUserId();
		deviceCode = srcAlarmConfiguration.getDeviceCode();
		deviceDescription = srcAlarmConfiguration.getDeviceDescription();
		deviceId = srcAlarmConfiguration.getDeviceId();
		emailList = srcAlarmConfiguration.getEmailList();
		phoneNumberList = srcAlarmConfiguration.getPhoneNumberList();
		isEnabled = srcAlarmConfiguration.isEnabled();
		sendByEmail = srcAlarmConfiguration.isSendByEmail();
		sendBySms = srcAlarmConfiguration.isSendBySms();
		stopFirstEvent = srcAlarmConfiguration.isStopFirstEvent();
		changeDateEpoch = srcAlarmConfiguration.getChangeDateEpoch();
		currentUserEmail = srcAlarmConfiguration.getCurrentUserEmail();
		currentUserPhoneNumber = srcAlarmConfiguration.getCurrentUserPhoneNumber();
		lastUpdateApplicationName = srcAlarmConfiguration.getLastUpdateApplicationName();
	}

	public boolean isEnabled() {
		return isEnabled;
	}
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
	public boolean isStopFirstEvent() {
		return stopFirstEvent;
	}
	public void setStopFirstEvent(boolean stopFirstEvent) {
		this.stopFirstEvent = stopFirstEvent;
	}

	public String getCurrentUserEmail() {
		return currentUserEmail;
	}
	public String getCurrentUserPhoneNumber() {
		return currentUserPhoneNumber;
	}
	public void setCurrentUserPhoneNumber(String currentUserPhoneNumber) {
		this.currentUserPhoneNumber = currentUserPhoneNumber;
	}
	public String getLastUpdateApplicationName() {
		return lastUpdateApplicationName;
	}
	public Long getChangeDateEpoch() {
		return changeDateEpoch;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public String getDeviceCode() {
		return deviceCode;
	}
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	public String getDeviceDescription() {
		return deviceDescription;
	}
	public void setDeviceDescription(String deviceDescription) {
		this.deviceDescription = deviceDescription;
	}

	public List<String> getEmailList() {
		return emailList;
	}

	/**
	 * Stores the given list itself; setEmailList builds the list from contacts instead.
	 */
	public void setEmailListString(List<String> emailList) {
		this.emailList = emailList;
	}

	public List<String> getPhoneNumberList() {
		return phoneNumberList;
	}

	public void setPhoneNumberList(List<String> phoneNumberList) {
		this.phoneNumberList = phoneNumberList;
	}

	public boolean isSendBySms() {
		return sendBySms;
	}
	public void setSendBySms(boolean sendBySms) {
		this.sendBySms = sendBySms;
	}
	public boolean isSendByEmail() {
		return sendByEmail;
	}
	public void setSendByEmail(boolean sendByEmail) {
		this.sendByEmail = sendByEmail;
	}
	public void setDevice(QuatenusDevice device) {
		deviceId = device.getDeviceId();
		deviceCode = device.getCode();
		deviceDescription = device.getDeviceDescription();
	}

	protected abstract int getTicketTIID();

	/**
	 * The lookup only decides between insert and update. The stored ticket is always rebuilt from
	 * current fields, with this device's id as its parent id. If serialization throws, the error
	 * is logged, the helper is closed and the method returns, with no ticket written and no server
	 * save posted.
	 */
	public void saveToTicket(boolean saveToServer) {
		boolean ticketExists = false;

		TicketHelper ticketHelper = new TicketHelper(context);
		QuatenusTicket ticket = ticketHelper.getTicket(getTicketTIID(), deviceId);
		if (ticket != null && ticket.getTicketXML() != null)
			ticketExists = true;

		Calendar calendar = Calendar.getInstance();
		Date now = new Date();
		calendar.setTime(now);

		ticket = new QuatenusTicket();
		ticket.setTicketId(getTicketTIID());
		ticket.setParentId(deviceId);
		Date ticketLoadDate = calendar.getTime();
		ticket.setTicketLoadDate(ticketLoadDate);
		// The ticket expires a century after it is saved; a save made on a given day expires on
		// the same day 100 years later.
		calendar.add(Calendar.YEAR, 100);
		Date ticketExpireDate = calendar.getTime();
		ticket.setTicketExpireDate(ticketExpireDate);

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serialize(serializer);
			serializer.endDocument();
		} catch (Exception ex) {
			Logger.Log("QuatenusTicketExecutor", "execute", "Error7: " + ex.toString(), ex, Logger.LogType.ERROR);
			ticketHelper.close();
			return;
		}
		ticket.setTicketXML(writer.toString());
		if (!ticketExists) {
			ticketHelper.insert(ticket);
		} else {
			ticketHelper.update(ticket);
		}
		ticketHelper.close();

		// new Handler() binds to the calling thread's Looper, so a server save can only be
		// requested from a thread that has one. The upload runs later on that thread, not during
		// this call.
		if (saveToServer && !hasSavePending) {
			hasSavePending = true;
			Handler handler = new Handler();

			handler.post(new Runnable() {

				@Override
				public void run() {
					abortSave = false;
					saveConfigurationToQuatenusServer();
				}
			});
		}
	}

	protected abstract void saveConfigurationToQuatenusServer();

	/**
	 * Returns a parser handler that adds each configuration it parses to the given list;
	 * loadFromTicket reads its results from that list.
	 */
	protected abstract <Z extends GetQuatenusAlamConfigurationTicketXMLHandler> Z getTicketXMLHandler(List<T> quatenusAlarmConfigurationList);

	public boolean isAbortSave() {
		return abortSave;
	}

	protected Context getContext() {
		return context;
	}

	public void setAbortSave(boolean abortSave) {
		this.abortSave = abortSave;
	}

	/**
	 * The device id is the ticket's parent id in the lookup. Only the first
	 * parsed configuration is copied; an empty result leaves this instance unchanged.
	 */
	public void loadFromTicket(int deviceId) {
		// The helper is closed on every path, because a parse failure is caught and logged rather
		// than rethrown.
		TicketHelper ticketHelper = new TicketHelper(context);
		QuatenusTicket ticket = ticketHelper.getTicket(getTicketTIID(), deviceId);
		if (ticket != null && ticket.getTicketXML() != null) {
			try {
				List<T> quatenusAlarmConfigurationList = new ArrayList<T>();
				GetQuatenusAlamConfigurationTicketXMLHandler ticketXMLHandler = getTicketXMLHandler(quatenusAlarmConfigurationList);
				QuatenusWSUtils.parseXML(ticket.getTicketXML(), ticketXMLHandler);
				if (quatenusAlarmConfigurationList.size() > 0) {
					copy(quatenusAlarmConfigurationList.get(0));
				}
			} catch (Exception ex) {
				Logger.Log("QuatenusTicketExecutor", "execute", "Error8: " + ex.toString(), ex, Logger.LogType.ERROR);
			}
		}
		ticketHelper.close();
	}

	protected abstract void getXml(XmlSerializer serializer);

	protected abstract String getSerializerStartTag();
	protected abstract String getSerializerEndTag();

	/**
	 * Start and end tag names come from separate methods, both with an empty namespace; subclasses
	 * must return the same name from both for the XML to be well formed.
	 */
	protected void serialize(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", getSerializerStartTag());
		getXml(serializer);
		serializer.endTag("", getSerializerEndTag());
	}

	protected String emailListAsJson() {

		JSONArray emailJsonArray = new JSONArray(emailList);

		return emailJsonArray.toString();
	}


	protected String smsListAsJson() {

		JSONArray smsJsonArray = new JSONArray(phoneNumberList);

		return smsJsonArray.toString();
	}

	/**
	 * Clears and refills the existing list in place, appending each contact's numbers in order and
	 * keeping duplicates. sendBySms is not changed.
	 */
	public void setSmsList(ArrayList<Contact> contactsArrayList) {

		phoneNumberList.clear();

		for(Contact contact: contactsArrayList){
			int contactNumberSize = contact.getContactNumberSize();
			for(int i= 0; i< contactNumberSize; i++){
				phoneNumberList.add(contact.getContactNumber(i));
			}
		}
	}

	/**
	 * Same in-place rebuild as setSmsList, for email addresses; sendByEmail is not changed.
	 */
	public void setEmailList(ArrayList<Contact> contactsArrayList) {
		emailList.clear();

		for(Contact contact: contactsArrayList){
			int contactEmailSize = contact.getContactEmailSize();
			for(int i= 0; i< contactEmailSize; i++){
				emailList.add(contact.getContactEmail(i));
			}
		}
	}

	/**
	 * Returns "?" when the cursor is null or empty; when several contacts match, only the first
	 * row is read. The cursor is always closed in the finally block.
	 */
	public String getContactDisplayNameByNumber(String number) {
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor c = context.getContentResolver().query(uri, new String[] { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME }, null, null, null);
		String name = "?";
		try {
			if ((c != null) && (c.getCount() > 0)) {
				c.moveToNext();
				name = c.getString(c.getColumnIndex(PhoneLookup.DISPLAY_NAME));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return name;
	}

	/**
	 * Runs the email lookup URI with the email as the key.
	 */
	public String getContactDisplayNameByEmail(String email) {
		Uri uri = Uri.withAppendedPath(Email.CONTENT_FILTER_URI, Uri.encode(email));
		Cursor c = context.getContentResolver().query(uri, new String[] { Email._ID, Email.DISPLAY_NAME }, null, null, null);
		// Same "?" fallback and first-row rule as the number lookup.
		String name = "?";
		try {
			if ((c != null) && (c.getCount() > 0)) {
				c.moveToNext();
				name = c.getString(c.getColumnIndex(Email.DISPLAY_NAME));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return name;
	}

	public String getEmailListAsString() {
		return getListAsString(emailList, TYPE_EMAIL);
	}

	public String getPhoneListAsString() {
		return getListAsString(phoneNumberList, TYPE_SMS);
	}

	/**
	 * Joins elements with commas and no spaces. SMS entries are converted with
	 * PhoneUtils.getInternationalPhoneNumber, and any other type is appended unchanged. For
	 * example, ["a@x","b@y"] with EMAIL gives "a@x,b@y", and an empty list gives "".
	 */
	public String getListAsString(List<String> list, String type) {
		StringBuffer sb = new StringBuffer();
		for (String element : list) {
			int length = sb.length();
			if (length > 0) {
				sb.append(",");
			}
			if (type.equals(TYPE_SMS)) {
				sb.append(PhoneUtils.getInternationalPhoneNumber(element));
			} else
				sb.append(element);
		}

		if (sb.length() == 0) {
			return "";
		}

		return sb.toString();

	}


	public void setCurrentUserEmail(String currentUserEmail) {
		this.currentUserEmail = currentUserEmail;
	}

	public void setCurrentPhoneNumber(String phoneNumber) {
		this.currentUserPhoneNumber = phoneNumber;
	}

	public void setLastUpdateApplicationName(String lastUpdateApplicationName) {
		this.lastUpdateApplicationName = lastUpdateApplicationName;
	}

	public void setChangeDateEpoch(Long changeDateEpoch) {
		this.changeDateEpoch = changeDateEpoch;
	}

	public abstract AlarmType getAlarmType();

	/**
	 * Appends to the existing lists without clearing them or removing duplicates, and does not
	 * trim spaces around entries. Because split always returns at least one element, a matching
	 * type always turns its channel on, even for an empty string. For example, "111,222" with SMS
	 * adds two converted numbers and sets sendBySms. Any other type adds nothing.
	 */
	public void addReceivers(String addressType, String supervisorString) {

		ArrayList<String> receivers = stringToArray(supervisorString);
		for (String receiver : receivers) {

			if (addressType.equals(TYPE_SMS)) {
				sendBySms = true;
				phoneNumberList.add(PhoneUtils.getInternationalPhoneNumber(receiver));
			} else if (addressType.equals(TYPE_EMAIL)) {
				sendByEmail = true;
				emailList.add(receiver);
			}
		}
	}

	/**
	 * String.split drops trailing empty strings, so "a,b," gives [a, b] while "" gives [""]; a
	 * null argument throws NullPointerException.
	 */
	ArrayList<String> stringToArray(String s) {

		ArrayList<String> combinationArrayList = new ArrayList<String>();

		Collections.addAll(combinationArrayList, s.split(","));

		return combinationArrayList;
	}

	/**
	 * Removes at most one matching phone entry and one matching email entry, namely the current
	 * user's own, from the recipient lists.
	 */
	public void composeAlarm() {

		removeCurrentPhone();

		removeCurrentEmail();

	}
	/**
	 * The match is exact and case-sensitive. The break right after remove stops the for-each loop
	 * before it advances over the changed list, which would otherwise throw
	 * ConcurrentModificationException.
	 */
	private void removeCurrentEmail() {
		if(currentUserEmail != null && !(currentUserEmail.equals(""))){

			for(String email : emailList){
				if(email.equals(currentUserEmail)){
					emailList.remove(email);
					break;
				}
			}
		}
	}

	/**
	 * Matching uses PhoneUtils.isTheSamePhoneNumber rather than equals; as with email, only the
	 * first match is removed, and the break avoids iterating the changed list.
	 */
	private void removeCurrentPhone() {
		if(currentUserPhoneNumber != null && !currentUserPhoneNumber.equals("")){

			for(String phone : phoneNumberList){
				if(PhoneUtils.isTheSamePhoneNumber(phone, currentUserPhoneNumber)){
					phoneNumberList.remove(phone);
					break;
				}
			}
		}
	}

	/**
	 * Each constant carries a fixed numeric id used by fromId: UNKNOWN 0, ACTIVITY 1, PERIMETER 2.
	 */
	public enum AlarmType{
		UNKNOWN(0),
		ACTIVITY(1),
		PERIMETER(2);

		private int id;

		private AlarmType(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
		/**
		 * Scans the constants in order and falls back to UNKNOWN for any id with no match, for
		 * example 7.
		 */
		public static AlarmType fromId(int alarmTypeId) {

			AlarmType alarmType = UNKNOWN;
			AlarmType[] alarmTypeValues = AlarmType.values();
			for (AlarmType element : alarmTypeValues) {
				if (alarmTypeId == element.getId()) {
					alarmType = element;
					break;
				}
			}
			return alarmType;
		}

	}


	/**
	 * Callback for settings edits. Simple toggles report an id and a checked state, while contact
	 * edits report the id, the SMS flag, a type and the chosen contacts.
	 */
	public interface OnConfigurationChanged{

		public void onSimpleConfigurationChanged(String id, boolean checked);

		public void onContactsConfigurationChanged(String id, boolean sendBySms,  String type, ArrayList<Contact> contactsList);
	}

}
