/*
 * Describes one pending outgoing operation on a message, such as an insert, a delete or a
 * read-state change, together with its send retry state. Three convenience constructors fill in
 * defaults and delegate to the full constructor. Their data comes either from a freshly composed
 * message or from an existing QOSDMessageAsync. setLastSendError and resetError maintain the error
 * text and the send counter as a pair.
 */
package com.dornevan.database.contract;

import android.text.TextUtils;

import com.dornevan.preferences.ApplicationPreferences;

public class QOSDMessageOperationAsync {

	private long rowId;
	private String operationType;
	
	private long messageId;
	private int companyId;

	private String messageType;
	private String messagePriority;

	private String subject;
	private String text;
	private String recipients;
	private int sendCount;
	private String lastSendError;
	
	private boolean isEncrypted = false;

	private Integer userId;
	private Integer deviceId;
	private String name;
	private long epoch;
	
	private boolean isSystemQOSD;

	private long originalMessageId;

	/**
	 * Reuses the copying constructor with no recipients and encryption off.
	 */
	public QOSDMessageOperationAsync(String operationType, QOSDMessageAsync originalMessage) {
		this(operationType, originalMessage, null, false);
	}

	public QOSDMessageOperationAsync(String operationType, String recipients, String subject, String text,
			boolean isEncrypted, Integer userId, Integer deviceId,
			String name, boolean isSystemQOSD, long originalMessageId) {
		// New message: row id -1 and a message id equal to the negated current time, so a clock
		// reading of 5000 gives -5000. Company id comes from ApplicationPreferences; type and
		// priority are null and the send count is zero. The epoch comes from a second clock read,
		// which may differ slightly from the first.
		this(-1, operationType, -System.currentTimeMillis(),
				ApplicationPreferences.getInstance().getCompanyId(), null, null, subject, text, recipients,0,
				null, isEncrypted, userId, deviceId, name, System.currentTimeMillis(), isSystemQOSD, originalMessageId);
	}

	public QOSDMessageOperationAsync(String operationType, QOSDMessageAsync originalMessage, String recipients, boolean isEncrypted) {
		// The sender name is fromUserName unless it is empty or all digits; in those cases the
		// device code is used, so "1234" or "" falls back to fromDeviceCode. Both messageId and
		// originalMessageId take the original message's id, and epoch takes its message date
		// epoch.
		this(-1, operationType, originalMessage.getMessageId(), originalMessage.getCompanyId(),
				originalMessage.getMessageType(), originalMessage.getMessagePriority(), originalMessage.getSubject(),
				originalMessage.getText(), recipients, 0, null, isEncrypted, originalMessage.getFromUserId(),
				originalMessage.getFromDeviceId(), ((TextUtils.isEmpty(originalMessage.getFromUserName()) || TextUtils.isDigitsOnly(originalMessage.getFromUserName())) ? originalMessage.getFromDeviceCode() : originalMessage.getFromUserName()), originalMessage.getMessageDateEpochUTC(),
				originalMessage.isSystemQOSD(), originalMessage.getMessageId());
	}

	public QOSDMessageOperationAsync(long rowId, String operationType, long messageId,
			int companyId,
			String messageType, String messagePriority,
			String subject, String text, String recipients, int sendCount, String lastSendError, boolean isEncrypted,
			Integer userId, Integer deviceId, String name, long epoch, boolean isSystemQOSD, long originalMessageId) {
		super();
		this.rowId = rowId;
		this.operationType = operationType;
		this.messageId = messageId;
		this.companyId = companyId;
		this.messageType = messageType;
		this.messagePriority = messagePriority;
		this.subject = subject;
		this.text = text;
		this.recipients = recipients;
		this.sendCount = sendCount;
		this.lastSendError = lastSendError;
		this.isEncrypted = isEncrypted;
		this.userId = userId;
		this.deviceId = deviceId;
		this.name = name;
		this.epoch = epoch;
		this.isSystemQOSD = isSystemQOSD;
		this.originalMessageId = originalMessageId;
	}

	/**
	 * Only a non-empty error counts as a failed send: "timeout" raises sendCount from 0 to 1. A
	 * null or "" replaces the stored error without counting.
	 */
	public void setLastSendError(String lastSendError) {
		this.lastSendError = lastSendError;
		if(!TextUtils.isEmpty(lastSendError)){
			this.sendCount = ++sendCount;
		}
	}

	public long getRowId() {
		return rowId;
	}

	public String getOperationType() {
		return operationType;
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

	public String getSubject() {
		return subject;
	}
	
	public String getText() {
		return text;
	}

	public String getRecipients() {
		return recipients;
	}

	public int getSendCount() {
		return sendCount;
	}

	public String getLastSendError() {
		return lastSendError;
	}

	public boolean isEncrypted() {
		return isEncrypted;
	}

	public Integer getUserId() {
		return userId;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public String getName() {
		return name;
	}

	public long getEpoch() {
		return epoch;
	}

	/**
	 * Clears the error text and the counter together.
	 */
	public void resetError() {
		lastSendError = null;
		sendCount = 0 ;
	}

	public boolean isSystemQOSD() {
		return isSystemQOSD;
	}

	public void setSystemQOSD(boolean isSystemQOSD) {
		this.isSystemQOSD = isSystemQOSD;
	}

	public long getOriginalMessageId() {
		return originalMessageId;
	}

	public void setOriginalMessageId(long originalMessageId) {
		this.originalMessageId = originalMessageId;
	}

	// ///////
	//
	// Constants
	//
	// ///////

	public static class Operation {
		public static final String INSERT = "I";
		public static final String DELETE = "D";
		public static final String MARK_READ = "R";
		public static final String MARK_UNREAD = "U";
	}
}
