package com.dornevan.web.dal;

/**
 * A simple response which holds a success status
 * 
 */
public class SimpleResponse {

	/**
	 * Stays false until the call reports success.
	 */
	private boolean mSuccess = false;

	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return mSuccess;
	}

	/**
	 * @param success the success to set
	 */
	public void setSuccess(boolean success) {
		this.mSuccess = success;
	}

}
