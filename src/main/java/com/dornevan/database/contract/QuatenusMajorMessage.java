/*
 * Holds one message record (ids, subject and text, sent/received/read epoch times, a send-try
 * counter and a one-char class code) and converts it to and from org.json objects. fromJSON treats
 * id, recipient id, subject, text and sent date as required: if any is missing, the whole parse
 * yields null. The other keys are optional, and a missing one leaves the default the no-arg
 * constructor set. Subject and text are HTML-decoded when read and HTML-encoded when written, so a
 * round trip through toJSONObject and fromJSON gives back the same plain text.
 */
package com.dornevan.database.contract;

import android.text.Html;
import android.text.TextUtils;

import com.dornevan.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QuatenusMajorMessage {
	
	/**
	 * Char codes for the message class; the private constructor stops instantiation, and nothing
	 * here checks that mClass is one of these values.
	 */
	public static class MsgClass {
		public final static char Question = 'Q';
		public final static char Information = 'I';
		public final static char Command = 'C';
		public final static char PopUp = 'P';
		public final static char Update = 'U';
		public final static char Alarm = 'A';
		public final static char Warning = 'W';
		public final static char Traffic = 'T';
		public final static char Job = 'J';
		public final static char GeoObject = 'O';
		public final static char Map = 'M';
		
		private MsgClass() {}
	}
	
	private int id;
	private int recipientId;
	/**
	 * The date fields are boxed Longs so that null can mean "not set"; the no-arg constructor
	 * leaves all three null.
	 */
	private Long sentDateEpochSeconds;
	private String subject;
	private String message;
	private int userId;
	private Long receivedDateEpochSeconds;
	private Long readDateEpochSeconds;
	private int nSentTries;
	private char mClass;
	
	/**
	 * Defaults used when a field is absent: -1 for id, recipient and user, empty subject and text,
	 * null dates, zero tries and '\0' as the class.
	 */
	public QuatenusMajorMessage() {
		this(-1,-1,-1,"","",null,null,null,0,'\0');
	}
	
	public QuatenusMajorMessage(
			int msgId,
			int msgRecipientId,
			int userId,
			String subject,
			String message,
			Long sentDate,
			Long receivedDate,
			Long readDate,
			int sentCounter,
			char messageClass) {
		this.id = msgId;
		this.recipientId = msgRecipientId;
		this.userId = userId;
		this.subject = subject;
		this.message = message;
		this.sentDateEpochSeconds = sentDate;
		this.receivedDateEpochSeconds = receivedDate;
		this.readDateEpochSeconds = readDate;
		this.nSentTries = sentCounter;
		this.mClass = messageClass;
	}
	
	public int getId() {
		return this.id;
	}
	
	public void setId(int msgId) {
		this.id = msgId;
	}
	
	public int getRecipientId() {
		return this.recipientId;
	}
	
	public void setRecipientId(int msgRecipientId) {
		this.recipientId = msgRecipientId;
	}

	public Long getSentDateEpochSeconds() {
		return sentDateEpochSeconds;
	}

	public void setSentDateEpochSeconds(Long sentDate) {
		this.sentDateEpochSeconds = sentDate;
	}

	public String getSubject() {
		return this.subject;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getMessage() {
		return this.message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public Long getReceivedDateEpochSeconds() {
		return receivedDateEpochSeconds;
	}

	public void setReceivedDateEpochSeconds(Long receivedDate) {
		this.receivedDateEpochSeconds = receivedDate;
	}

	public Long getReadDateEpochSeconds() {
		return readDateEpochSeconds;
	}

	public void setReadDateEpochSeconds(Long readDate) {
		this.readDateEpochSeconds = readDate;
	}

	public int getnSentTries() {
		return nSentTries;
	}

	public void setnSentTries(int sentCounter) {
		this.nSentTries = sentCounter;
	}

	public char getMsgClass() {
		return mClass;
	}

	public void setMsgClass(char messageClass) {
		this.mClass = messageClass;
	}

	private static class JSONKey {
		private static final String ID = "QOSDMessageId";
		private static final String RECIPIENT_ID = "QOSDMessageRecipientId";
		private static final String SENT_DATE_EPOCH = "SentDateAsEpoch";
		private static final String SUBJECT = "SubjectText";
		private static final String MESSAGE_TEXT = "MessageText";
		private static final String USER_ID = "UserId";
		private static final String RECEIVED_DATE_EPOCH = "ReceivedDateAsEpoch";
		private static final String READ_DATE_EPOCH = "ReadDateAsEpoch";
		private static final String N_SENT_TRIES = "NSentTries";
		private static final String MSG_CLASS = "MessageClass";
	}
	
	/**
	 * Returns null if a required key is missing or has the wrong type, so callers must null-check
	 * the result.
	 */
	public static QuatenusMajorMessage fromJSON(JSONObject json) {
		QuatenusMajorMessage message = null;
		try {
			message = new QuatenusMajorMessage();
			message.setId(json.getInt(JSONKey.ID));
			message.setRecipientId(json.getInt(JSONKey.RECIPIENT_ID));
			// Html.fromHtml decodes entities, so "a &amp; b" becomes "a & b"; this undoes the
			// TextUtils.htmlEncode applied in toJSONObject.
			message.setSubject(Html.fromHtml(json.getString(JSONKey.SUBJECT)).toString());
			message.setMessage(Html.fromHtml(json.getString(JSONKey.MESSAGE_TEXT)).toString());
			message.setSentDateEpochSeconds(json.getLong(JSONKey.SENT_DATE_EPOCH));
			// Each optional key has its own try block, so one missing key is only logged and does
			// not discard the others or the already-read required fields.
			try {
				message.setReadDateEpochSeconds(json.getLong(JSONKey.READ_DATE_EPOCH));
			} catch (JSONException exc) {
				LogUtils.d(QuatenusMajorMessage.class.getSimpleName(), exc.toString());				
			}
			try {
				message.setReceivedDateEpochSeconds(json.getLong(JSONKey.RECEIVED_DATE_EPOCH));
			} catch (JSONException exc) {
				LogUtils.d(QuatenusMajorMessage.class.getSimpleName(), exc.toString());				
			}
			try {
				message.setUserId(json.getInt(JSONKey.USER_ID));
			} catch (JSONException exc) {
				LogUtils.d(QuatenusMajorMessage.class.getSimpleName(), exc.toString());				
			}
			try {
				message.setnSentTries(json.getInt(JSONKey.N_SENT_TRIES));
			} catch (JSONException exc) {
				LogUtils.d(QuatenusMajorMessage.class.getSimpleName(), exc.toString());				
			}
			try {
				// The class is sent as its integer char code, so 81 becomes 'Q'; the cast keeps
				// only the low 16 bits.
				message.setMsgClass((char)json.getInt(JSONKey.MSG_CLASS));
			} catch (JSONException exc) {
				LogUtils.d(QuatenusMajorMessage.class.getSimpleName(), exc.toString());				
			}
		} catch (JSONException exc) {
			message = null;
			LogUtils.d(QuatenusMajorMessage.class.getSimpleName(), exc.toString());
		}
		return message;
	}
	
	/**
	 * A malformed string is logged and gives null; a well-formed one still gives null when a
	 * required key is missing.
	 */
	public static QuatenusMajorMessage fromJSON(String json) {
		QuatenusMajorMessage message = null;
		try {
			message = fromJSON(new JSONObject(json));
		} catch (JSONException exc) {
			LogUtils.d(QuatenusMajorMessage.class.getSimpleName(), exc.toString());
		}
		return message;
	}
	
	public JSONObject toJSONObject() {
		JSONObject json = null;
		try {
				json = new JSONObject();
			
				json.put(JSONKey.ID, this.getId());
				json.put(JSONKey.RECIPIENT_ID, this.getRecipientId());
				// userId and nSentTries are primitives, so putOpt always writes them, including
				// defaults such as -1 and 0.
				json.putOpt(JSONKey.USER_ID, this.getUserId());
				json.put(JSONKey.SUBJECT, TextUtils.htmlEncode(this.getSubject()));
				json.put(JSONKey.MESSAGE_TEXT, TextUtils.htmlEncode(this.getMessage()));
				json.put(JSONKey.SENT_DATE_EPOCH, this.getSentDateEpochSeconds());
				// putOpt skips null, so unset dates are left out of the JSON, which fromJSON
				// accepts for these two keys.
				json.putOpt(JSONKey.RECEIVED_DATE_EPOCH, this.getReceivedDateEpochSeconds());
				json.putOpt(JSONKey.READ_DATE_EPOCH, this.getReadDateEpochSeconds());
				json.putOpt(JSONKey.N_SENT_TRIES, this.getnSentTries());
				// Written as an int so that fromJSON's getInt can read it back; the default '\0'
				// is written as 0.
				json.putOpt(JSONKey.MSG_CLASS, (int) this.getMsgClass());
		} catch (JSONException exc) {
			// Returns null on failure rather than a partly filled object.
			json = null;
			LogUtils.d(QuatenusMajorMessage.class.getSimpleName(), exc.toString());
		}
		return json;

	}
}
