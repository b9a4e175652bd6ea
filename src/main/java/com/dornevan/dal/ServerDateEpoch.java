/*
 * Mutable holder for one long that starts at 0; copy takes another instance's value, clear sets it
 * back to 0, and a null src in copy throws NullPointerException.
 */
package com.dornevan.dal;

/**
 * The current date and time of the server database, in milliseconds since the epoch (UTC).
 */
public class ServerDateEpoch {

	private long epochDateTime;

	public long getEpochDateTime() {
		return epochDateTime;
	}

	public void setEpochDateTime(long epochDateTime) {
		this.epochDateTime = epochDateTime;
	}

	public void copy(ServerDateEpoch src) {
		this.epochDateTime = src.epochDateTime;
	}

	public void clear() {
		this.epochDateTime = 0;
	}
}
