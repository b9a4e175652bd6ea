/*
 * Holds one int id that stays 0 until the setter fills it, so a 0 cannot be told apart from an
 * unset value.
 */
package com.dornevan.dal;

/**
 * The answer of the server to a session write: the id of the login history record.
 */
public class QuatenusSessionResult {

	private int userLoginHistoryId;

	public int getUserLoginHistoryId() {
		return userLoginHistoryId;
	}

	public void setUserLoginHistoryId(int userLoginHistoryId) {
		this.userLoginHistoryId = userLoginHistoryId;
	}
}
