/*
 * Extends the cached user state with a success flag and an error message. clear resets them and
 * copy carries them over.
 */
package com.dornevan.userstate.dataobj;

/**
 * [Design: User State]
 * Result of sending a new user state: the server's verdict (success and error message) on top of
 * the state it now holds for the user, so it can be cached like any other {@link UserStateInfo}.
 */
public class NewUserStateSendResult extends UserStateInfo {

	private boolean success;
	private String errorMessage;

	public NewUserStateSendResult() {
		super();
		// clear runs here so a new result starts unsuccessful with an empty, non-null message.
		clear();
	}

	/**
	 * Clears the state fields and sets the verdict to unsuccessful with no message.
	 */
	@Override
	public void clear() {
		super.clear();
		success = false;
		errorMessage = "";
	}

	public void copy(NewUserStateSendResult result) {
		// result must not be null. Its state fields are copied by super.copy, then its verdict.
		super.copy(result);
		success = result.success;
		errorMessage = result.errorMessage;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
