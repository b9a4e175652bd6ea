/*
 * A response starts with an empty result, so isOk is false until setResult stores one of the
 * accepted words. setError and the two-argument constructor both force that not-ok state, and copy
 * and clear overwrite all three fields in place.
 */
package com.dornevan.dal;

/**
 * The answer of a server write: a result status with its details. An error found on this side
 * (no connection, bad reply) is kept in the details as well, with an empty result.
 */
public class QuatenusResultResponse {

	private String result;
	private String details;
	/**
	 * Has no setter, so only the constructor, copy and clear change it.
	 */
	private String stackTrace;

	public QuatenusResultResponse() {
		// Gives empty details and an empty stack trace, so a fresh response reads as not ok with
		// no message.
		this("", "");
	}

	/**
	 * Initialization with error
	 */
	public QuatenusResultResponse(String errorMessage, String stackTrace) {
		this.result = "";
		this.details = errorMessage;
		this.stackTrace = stackTrace;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	/**
	 * Records an error found on this side; the result stays not ok.
	 */
	public void setError(String error) {
		// Leaves stackTrace as it was, so a trace recorded earlier stays.
		this.result = "";
		this.details = error;
	}

	/**
	 * True when the server answered "ok", "success" or "true", in any case.
	 */
	public boolean isOk() {
		return result != null && (result.trim().equalsIgnoreCase("ok")
				|| result.trim().equalsIgnoreCase("success")
				|| result.trim().equalsIgnoreCase("true"));
	}

	public void copy(QuatenusResultResponse src) {
		this.result = src.result;
		this.details = src.details;
		this.stackTrace = src.stackTrace;
	}

	public void clear() {
		this.result = "";
		this.details = "";
		this.stackTrace = "";
	}
}
