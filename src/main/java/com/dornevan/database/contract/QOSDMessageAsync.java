/*
 * Holds one received message record: identity, sender, subject and body, read and processing
 * dates, server details and system flags, with fields that parallel the QOSDMessageAsync column
 * keys in DatabaseConstants. Everything is set through one positional constructor. Only a subset
 * of fields have setters: read date, processing dates, action, text, completeness, server name,
 * sender name and device code, message date and the system-command flag. The rest stay fixed after
 * construction. Subject and text can also be read as Spanned for display, with their newlines kept
 * as line breaks.
 */
package com.dornevan.database.contract;

import android.text.Html;
import android.text.Spanned;

public class QOSDMessageAsync {

	private long messageId;
	private int companyId;

	private String messageType;
	private String messagePriority;

	private String messageDate;
	/**
	 * The message date is stored twice, as a string and as a UTC epoch number. The two setters
	 * change them separately, so a caller must update both to keep them consistent.
	 */
	private long messageDateEpochUTC;

	/**
	 * Boxed Integer so that the sender user and device may be absent (null), unlike the primitive
	 * companyId.
	 */
	private Integer fromUserId;
	private String fromUserName;
	private Integer fromDeviceId;
	private String fromDeviceCode;

	private String subject;
	private String text;
	
	private String readDate;
	private boolean isTextComplete;
	
	private boolean isSystemQOSD;

	private String messageTo;
	private String messageClass;
	private String messageAction;
	private String procDateStarted;
	private String procDateFinished;
	private String serverName;
	private String serverDate;
	private long   serverDateEpochUTC;
	private Integer	userId;
	
	private boolean isSystemCommand;

	/**
	 * Arguments are positional and not in field order: readDate comes before isSystemQOSD, and
	 * isTextComplete comes last after isSystemCommand. Adjacent booleans are easy to swap here
	 * without a compile error.
	 */
	public QOSDMessageAsync(long messageId, int companyId,
			String messageType, String messagePriority,
			String messageDate, long messageDateEpochUTC,
			Integer fromUserId, String fromUserName, Integer fromDeviceId,
			String fromDeviceCode, String subject, String text,
			String readDate, boolean isSystemQOSD, 
			String messageTo,
			String messageClass,
			String messageAction,
			String procDateStarted,
			String procDateFinished,
			String serverName,
			String serverDate,
			long   serverDateEpochUTC,
			Integer userId,
			boolean isSystemCommand, boolean isTextComplete) {
		super();
		this.messageId = messageId;
		this.companyId = companyId;
		this.messageType = messageType;
		this.messagePriority = messagePriority;
		this.messageDate = messageDate;
		this.messageDateEpochUTC = messageDateEpochUTC;
		this.fromUserId = fromUserId;
		this.fromUserName = fromUserName;
		this.fromDeviceId = fromDeviceId;
		this.fromDeviceCode = fromDeviceCode;
		this.subject = subject;
		this.text = text;
		this.readDate = readDate;
		this.isSystemQOSD = isSystemQOSD;
		this.messageTo = messageTo;
		this.messageClass = messageClass;
		this.messageAction = messageAction;
		this.procDateStarted = procDateStarted;
		this.procDateFinished = procDateFinished;
		this.serverName = serverName;
		this.serverDate = serverDate;
		this.serverDateEpochUTC = serverDateEpochUTC;
		this.userId = userId;
		this.isSystemCommand = isSystemCommand;
		this.isTextComplete = isTextComplete;
	}

	public boolean isSystemQOSD() {
		return isSystemQOSD;
	}

	public long getMessageId() {
		return messageId;
	}

	public int getCompanyId() {
		return companyId;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getMessagePriority() {
		return messagePriority;
	}

	public long getMessageDateEpochUTC() {
		return messageDateEpochUTC;
	}

	public String getMessageDate() {
		return messageDate;
	}
	
	public Integer getFromUserId() {
		return fromUserId;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public Integer getFromDeviceId() {
		return fromDeviceId;
	}

	public String getFromDeviceCode() {
		return fromDeviceCode;
	}

	public String getSubject() {
		return subject;
	}
	
	public String getText() {
		return text;
	}

	public String getReadDate() {
		return readDate;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public void setFromDeviceCode(String fromDeviceCode) {
		this.fromDeviceCode = fromDeviceCode;
	}

	public void setReadDate(String readDate) {
		this.readDate = readDate;
	}

	public String getMessageTo() {
		return messageTo;
	}

	public String getMessageClass() {
		return messageClass;
	}

	public String getMessageAction() {
		return messageAction;
	}

	public String getProcDateStarted() {
		return procDateStarted;
	}

	public String getProcDateFinished() {
		return procDateFinished;
	}

	public String getServerName() {
		return serverName;
	}

	public String getServerDate() {
		return serverDate;
	}

	public long getServerDateEpochUTC() {
		return serverDateEpochUTC;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setMessageAction(String messageAction) {
		this.messageAction = messageAction;
	}

	public boolean isTextComplete() {
		return isTextComplete;
	}

	public void setTextComplete(boolean isTextComplete) {
		this.isTextComplete = isTextComplete;
	}

	public void setProcDateStarted(String procDateStarted) {
		this.procDateStarted = procDateStarted;
	}

	public void setProcDateFinished(String procDateFinished) {
		this.procDateFinished = procDateFinished;
	}

	public boolean isSystemCommand() {
		return isSystemCommand;
	}

	public void setSystemCommand(boolean isSystemCommand) {
		this.isSystemCommand = isSystemCommand;
	}

	public void setMessageDate(String messageDate) {
		this.messageDate = messageDate;
	}

	public void setMessageDateEpochUTC(long messageDateEpochUTC) {
		this.messageDateEpochUTC = messageDateEpochUTC;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * A null subject becomes an empty string, then each \n is replaced by <br>, because HTML
	 * parsing would otherwise collapse newlines into spaces. For example, "Hi\nthere" renders on
	 * two lines. From Android N (API 24) the fromHtml overload that takes a mode is used; older
	 * versions use the one-argument form.
	 */
	public Spanned getHtmlSubject() {
		String value = subject == null ? "" : subject;
		
		Spanned result = null;
		//STRING MODIFICATION TO OBTAIN THE CARRIAGE RETURN			
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		String dataNewLine = value.replaceAll("\n", "<br>");
			
		if (currentapiVersion >= android.os.Build.VERSION_CODES.N){
		    result = Html.fromHtml(dataNewLine, Html.FROM_HTML_MODE_LEGACY);
		} else {
		    result = Html.fromHtml(dataNewLine);
		}
		return result;
	}
	
	/**
	 * Same conversion as getHtmlSubject, applied to the body. A \r from a \r\n pair is left in
	 * place, since only \n is replaced.
	 */
	public Spanned getHtmlText() {
		String value = text == null ? "" : text;
		
		Spanned result = null;
		//STRING MODIFICATION TO OBTAIN THE CARRIAGE RETURN			
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		String dataNewLine = value.replaceAll("\n", "<br>");
			
		if (currentapiVersion >= android.os.Build.VERSION_CODES.N){
		    result = Html.fromHtml(dataNewLine, Html.FROM_HTML_MODE_LEGACY);
		} else {
		    result = Html.fromHtml(dataNewLine);
		}
		
		return result;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	// ///////
	//
	// Constants
	//
	// ///////

	public static class Priority {
		public static final String NORMAL = "Normal";
		public static final String HIGH = "High";
		public static final String LOW = "Low";
	}
	
	public static class MessageClass  {
		public static final String QUESTION = "QUESTION";
		public static final String COMMAND = "COMMAND";
		
	}
}
