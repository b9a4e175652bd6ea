/*
 * Mutable holder for one string that starts empty; copy takes another instance's value, clear
 * restores the empty start, and a null src in copy throws NullPointerException.
 */
package com.dornevan.dal;

/**
 * The current date and time of the server database, in UTC, as the server formats it.
 */
public class ServerDate {

	private String utcDateTime = "";

	public String getUtcDateTime() {
		return utcDateTime;
	}

	public void setUtcDateTime(String utcDateTime) {
		this.utcDateTime = utcDateTime;
	}

	public void copy(ServerDate src) {
		this.utcDateTime = src.utcDateTime;
	}

	public void clear() {
		this.utcDateTime = "";
	}
}
