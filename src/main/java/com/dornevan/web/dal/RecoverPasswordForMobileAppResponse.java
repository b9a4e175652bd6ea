package com.dornevan.web.dal;

/**
 * Intended to hold the result of a RecoverPasswordForMobileApp WebService 
 * execution
 */
public class RecoverPasswordForMobileAppResponse {

	private boolean mSuccess;
	private String mMessage;
	
	/**
	 * Default constructor
	 * 
	 * @param isSuccess
	 * @param message
	 */
	public RecoverPasswordForMobileAppResponse(boolean isSuccess, String message) {
		this.mSuccess = isSuccess;
		this.mMessage = message;
	}
	
	/**
	 * Empty constructor
	 */
	public RecoverPasswordForMobileAppResponse() {
		// Starts as a failure with an empty message instead of null.
		this(false, "");
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return mMessage;
	}

	/**
	 * @return the isSuccess
	 */
	public boolean isSuccess() {
		return mSuccess;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.mMessage = message;
	}

	/**
	 * @param isSuccess the isSuccess to set
	 */
	public void setSuccess(boolean isSuccess) {
		this.mSuccess = isSuccess;
	}

}
