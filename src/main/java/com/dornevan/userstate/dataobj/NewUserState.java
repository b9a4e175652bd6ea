/*
 * Mutable record of one user state change. It holds the user and state configuration ids, the
 * history id, start and finish times as epoch values, an integer position, notes and internal
 * notes, an application tag, and an error text with its epoch. It has only plain getters and
 * setters, with no validation and no defaults beyond Java's zero and null.
 */
package com.dornevan.userstate.dataobj;

public class NewUserState {
	private int userId;
	private int userStateConfigurationId;
	private int userStateHistoryId;
	/**
	 * Times are stored as long epoch values; nothing here converts them or checks that the finish
	 * time comes after the start time.
	 */
	private long userStateStartDateEpoch;
	private long userStateFinishDateEpoch;
	/**
	 * Latitude and longitude are ints, so they cannot hold fractional degrees directly; any
	 * scaling is up to the code that sets them.
	 */
	private int latitude;
	private int longitude;
	private String notes;
	private String applicationTag;
	private String errorText;
	private long errorEpoch;
    private String internalNotes;


	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserStateConfigurationId(int userStateConfigurationId) {
		this.userStateConfigurationId = userStateConfigurationId;
	}
	public int getUserStateConfigurationId() {
		return userStateConfigurationId;
	}
	public void setUserStateHistoryId(int userStateHistoryId) {
		this.userStateHistoryId = userStateHistoryId;
	}
	public int getUserStateHistoryId() {
		return userStateHistoryId;
	}
	public void setUserStateStartDateEpoch(long userStateStartDate) {
		this.userStateStartDateEpoch = userStateStartDate;
	}
	public long getUserStateStartDateEpoch() {
		return this.userStateStartDateEpoch;
	}
	public void setUserStateFinishDateEpoch(long userStateFinishDateEpoch) {
		this.userStateFinishDateEpoch = userStateFinishDateEpoch;
	}
	public long getUserStateFinishDateEpoch() {
		return this.userStateFinishDateEpoch;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getNotes() {
		return this.notes;
	}
	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}
	public int getLatitude() {
		return this.latitude;
	}
	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}
	public int getLongitude() {
		return this.longitude;
	}
	public void setApplicationTag(String tag) {
		this.applicationTag  = tag;
	}
	public String getApplicationTag() {
		return this.applicationTag;
	}
	
	public void setErrorEpoch(long errorEpoch){
		this.errorEpoch = errorEpoch;
	}
	
	public long getErrorEpoch(){
		return this.errorEpoch;
	}
	
	public void setErrorText(String errorText){
		this.errorText = errorText;
	}
	
	public String getErrorText(){
		return this.errorText;
	}

    public void setInternalNotes(String internalNotes)
    {
        this.internalNotes = internalNotes;
    }

    public String getInternalNotes()
    {
        return this.internalNotes;
    }

    }
