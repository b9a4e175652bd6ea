/*
 * Holds the preference ids, a time zone id and an error text. clear, run by the constructor, sets
 * every id to -1 and both texts to empty. copy overwrites all six fields from another instance,
 * which must not be null.
 */
package com.dornevan.dal;

/**
 * The preferences the server keeps for the logged user. A user id of -1 means none were received;
 * the error description then says why, when known.
 */
public class QuatenusUserPreferences {

	private int currencyId;
	private int companyId;
	private int userId;
	private int localeId;
	/**
	 * Text, unlike the int ids, and empty rather than null after clear.
	 */
	private String timeZoneId;
	private String errorDescription;

	public QuatenusUserPreferences() {
		clear();
	}

	public void clear() {
		currencyId = -1;
		companyId = -1;
		// Every clear returns userId to -1, so a reused instance reads as not received until a new
		// user id is set.
		userId = -1;
		localeId = -1;
		timeZoneId = "";
		errorDescription = "";
	}

	public void copy(QuatenusUserPreferences src) {
		currencyId = src.currencyId;
		companyId = src.companyId;
		userId = src.userId;
		localeId = src.localeId;
		timeZoneId = src.timeZoneId;
		errorDescription = src.errorDescription;
	}

	public int getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getLocaleId() {
		return localeId;
	}

	public void setLocaleId(int localeId) {
		this.localeId = localeId;
	}

	public String getTimeZoneId() {
		return timeZoneId;
	}

	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
}
