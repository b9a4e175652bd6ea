/*
 * Holds the error code and message as plain text fields, both null until set. The code is text,
 * not a number.
 */
package com.dornevan.dal;

/**
 * An error the server answers instead of the data asked for: its code and message.
 */
public class QuatenusGenericError {

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
