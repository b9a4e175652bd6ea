/*
 * Holds the status, description, date text and message id of a locking reply, with plain accessors
 * plus bulk copy and reset.
 */
package com.talroro.dal;

public class QuatenusLockingResponse {
	protected String status = null;
	
	protected String statusDescription = null;
	
	protected String statusDateAsString = null;
	
	protected int messageId = 0;
	
	/**
	 * Overwrites all four fields from another instance through its getters; a null argument throws
	 * NullPointerException.
	 */
	public void copy(QuatenusLockingResponse aObject) {
		status = aObject.getStatus();
		statusDescription = aObject.getStatusDescription();
		statusDateAsString = aObject.getStatusDateAsString();
		messageId = aObject.getMessageId();
	}
	
	/**
	 * Resets strings to empty rather than null, so after clear the getters return "" while a fresh
	 * instance returns null.
	 */
	public void clear() {
		status = "";
		statusDescription = "";
		statusDateAsString = "";
		messageId = 0;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getStatusDateAsString() {
		return statusDateAsString;
	}

	public void setStatusDateAsString(String statusDateAsString) {
		this.statusDateAsString = statusDateAsString;
	}
}
