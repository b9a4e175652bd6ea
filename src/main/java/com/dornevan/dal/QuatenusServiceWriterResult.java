package com.dornevan.dal;

/**
 * The answer of a server write that only reports whether it was done.
 */
public class QuatenusServiceWriterResult {

	protected boolean status;

	public QuatenusServiceWriterResult() {
		clear();
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void copy(QuatenusServiceWriterResult src) {
		this.status = src.status;
	}

	public void clear() {
		this.status = false;
	}
}
