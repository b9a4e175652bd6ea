/*
 * Holds a done flag and its details. Both fields are protected, so subclasses can set them
 * directly. clear, run by the constructor, sets them to false and null.
 */
package com.dornevan.dal;

/**
 * The answer of a server write that only reports whether it was done.
 */
public class QuatenusServiceWriterResult {

	protected boolean status;

	protected String details;

	public QuatenusServiceWriterResult() {
		clear();
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void copy(QuatenusServiceWriterResult src) {
		this.status = src.status;
		this.details = src.details;
	}

	public void clear() {
		this.status = false;
		this.details = null;
	}
}
