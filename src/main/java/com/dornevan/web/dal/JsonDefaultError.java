package com.dornevan.web.dal;

/**
 * A basic error which is parsed from a json error stream
 */
public class JsonDefaultError {

	private String mExceptionDetail;
	private String mExceptionType;
	private String mMessage;
	private String mStackTrace;

	public JsonDefaultError(String exceptionDetail, String exceptionType,
			String message, String stackTrace) {
		super();
		this.mExceptionDetail = exceptionDetail;
		this.mExceptionType = exceptionType;
		this.mMessage = message;
		this.mStackTrace = stackTrace;
	}
	
	/**
	 * @return the mExceptionDetail
	 */
	public String getExceptionDetail() {
		return mExceptionDetail;
	}
	/**
	 * @return the mExceptionType
	 */
	public String getExceptionType() {
		return mExceptionType;
	}
	/**
	 * @return the mMessage
	 */
	public String getMessage() {
		return mMessage;
	}
	/**
	 * @return the mStackTrace
	 */
	public String getStackTrace() {
		return mStackTrace;
	}
	
}
