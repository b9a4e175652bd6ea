/*
 * Holds the outcome of an alarm write: event id, status text, details and an operation code.
 * isSynced and isOk read the status text with different matching rules.
 */
package com.quarotor.dal;

import java.util.Locale;

public class QuatenusAlarmWriteResult  {
	private String details;
	private int eventId;
	private String status;
	private char operation;
	/**
	 * @return the details
	 */
	public String getDetails() {
		return details;
	}
	/**
	 * @param details the details to set
	 */
	public void setDetails(String details) {
		this.details = details;
	}
	/**
	 * @return the eventId
	 */
	public int getEventId() {
		return eventId;
	}
	/**
	 * @param eventId the eventId to set
	 */
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public void copy(QuatenusAlarmWriteResult srcQuatenusAlarmWriteResult) {
		eventId = srcQuatenusAlarmWriteResult.eventId;
		this.details = srcQuatenusAlarmWriteResult.details;
		this.status = srcQuatenusAlarmWriteResult.status;
		this.operation = srcQuatenusAlarmWriteResult.operation;
	}

	/**
	 * The strings become "" rather than null, so isSynced and isOk still work after clear.
	 */
	public void clear() {
		eventId = 0;
		details = "";
		status = "";
		operation = 0;
	}

	/**
	 * Trims and lowercases with the default locale before comparing, so " Success " counts as
	 * synced. A null status throws NullPointerException.
	 */
	public boolean isSynced()
	{
		return getStatus().trim().toLowerCase(Locale.getDefault()).equals("success");

	}
	public char getOperation() {
		return operation;
	}

	public void setOperation(char operation) {
		this.operation = operation;
	}

	/**
	 * Case-insensitive but not trimmed, so " ok" fails. This accepts more values than isSynced:
	 * "true" and "ok" pass here but not there.
	 */
	public boolean isOk() {
		return status.equalsIgnoreCase("ok") || status.equalsIgnoreCase("success") || status.equalsIgnoreCase("true");
	}

}
