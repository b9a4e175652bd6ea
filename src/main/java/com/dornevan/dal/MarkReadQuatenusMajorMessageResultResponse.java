package com.dornevan.dal;

import com.dornevan.errors.QuatenusErrorCode;

/**
 * Result of marking a major message as read. It carries the message id and an optional error code
 * on top of the base response.
 */
public class MarkReadQuatenusMajorMessageResultResponse extends QuatenusResultResponse {

	private int messageId ;
	private QuatenusErrorCode errorCode ;

	/**
	 * Default constructor
	 */
	public MarkReadQuatenusMajorMessageResultResponse() {
		// Default state is message id -1 with empty error and stack trace strings. The error code
		// stays null.
		this( -1, "", "" ) ;
	}
	// Initialization with error
	private MarkReadQuatenusMajorMessageResultResponse( String errorMessage, String stackTrace ) {
		super( errorMessage, stackTrace ) ;
	}
	/**
	 * Initialization with information about the message
	 */
	public MarkReadQuatenusMajorMessageResultResponse( int messageId, String errorMessage, String stackTrace ) {
		// Calls the private error constructor first, because super must run before messageId is
		// assigned.
		this( errorMessage, stackTrace ) ;

		this.messageId = messageId ;
	}

	/**
	 * Default property getter and setter
	 */
	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	/**
	 * Default property getter and setter
	 */
	public QuatenusErrorCode getErrorCode() {
		// Null unless setErrorCode has been called; no constructor assigns it.
		return errorCode;
	}

	public void setErrorCode(QuatenusErrorCode errorCode) {
		this.errorCode = errorCode;
	}   
}
