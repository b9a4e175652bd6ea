/*
 * Holds the last known state of one user: state and macro-state texts, ids, a UTC timestamp,
 * notes, location, photo path and sync date. It persists that state as a JSON string under a
 * preferences content URI, keyed by user id. writeToSharedPreferences serializes through
 * getJsonString, and readFromSharedPreferences rebuilds an instance through loadFromJsonString,
 * falling back to an empty state tagged with the requested user id. The in-memory photo Drawable
 * is not in the JSON, so only photoPath survives storage. compareTo orders instances newest first
 * by timestamp.
 */
package com.dornevan.userstate.dataobj;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.dornevan.preferences.PreferenceConstants;
import com.dornevan.preferences.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [Design: User State]
 * Holds informations concerning a user state, represents
 * a class for caching information (writing to sharedPreferences and reading from them)
 *
 */
public class UserStateInfo implements Comparable<UserStateInfo>{
	private static final String LOG_TAG = "UserStateInfo";
	/**
	 * With this false, log prints nothing, so every debug message in the class is silent.
	 */
	private static final boolean DBG = false;
	
	//UserStateAction, UserStateTimestamp, UserDescription, UserStateCode, UserStateColor
	//, UserMacroStateColor, UserMacroStateCode, UserMacroStateDescription, CompanyId, UserId
	private String userStateAction;
	private String userStateColor ;
	private String userStateCode;
	private String userStateDescription;
	private String userMacroStateColor ;
	private String userMacroStateCode;
	private String userMacroStateDescription;
	private int companyId;
	private int userId;
	private String userName;
	/**
	 * Set to -1 by clear; isValid requires a value above 0.
	 */
	private int userStateConfigurationId;
	private long userStateUTCDateEpoch;//UserStateTimestamp
	private String notes;
	/**
	 * Set to 0 by clear and stored in JSON as a decimal string.
	 */
	private long locationId;
	private String photoPath;
	/**
	 * Kept only in memory: getJsonString leaves it out, so a reloaded state always has photo null.
	 */
	private Drawable photo;
	private long syncDate;
	
	/**
	 * Prefers the action text and falls back to the description only when the action is null or
	 * empty.
	 */
	public String getBestUserStateDescription(){
		if(getUserStateAction() != null && !getUserStateAction().equals(""))
			return getUserStateAction();
		return getUserStateDescription();
	}
	
	/**
	 * Calling clear here puts every field at its empty default: empty strings, ids of -1, zero for
	 * time, location and sync date, and a null photo.
	 */
	public UserStateInfo(){
		super();
		clear();
	}
	
	/**
	 * The -1 ids mark "no user" and "no state", which makes a cleared instance fail isValid and be
	 * skipped by writeToSharedPreferences.
	 */
	public void clear() {
		log("UserStateInfo:clear");
		//clear everything
		userStateAction = "";
		userStateColor = "";
		userStateCode = "";
		userStateDescription = "";
		userMacroStateColor = "";
		userMacroStateCode = "";
		userMacroStateDescription = "";
		companyId = -1;
		userId = -1;
		userName = "";
		userStateConfigurationId = -1;
		userStateUTCDateEpoch = 0L;
		notes = "";
		locationId = 0;
		photo = null;
		syncDate = 0;
		photoPath = "";
	}
	
	/**
	 * Copies every field, including the photo, by reference, so both instances then point at the
	 * same Drawable object.
	 */
	public void copy(UserStateInfo userState){
		log("UserStateInfo:copy");
		userStateAction = userState.userStateAction;
		userStateColor = userState.userStateColor;
		userStateCode = userState.userStateCode;
		userStateDescription = userState.userStateDescription;
		userMacroStateColor = userState.userMacroStateColor;
		userMacroStateCode = userState.userMacroStateCode;
		userMacroStateDescription = userState.userMacroStateDescription;
		companyId = userState.companyId;
		userId = userState.userId;
		userName = userState.userName;
		userStateConfigurationId = userState.userStateConfigurationId;
		userStateUTCDateEpoch = userState.userStateUTCDateEpoch;
		notes = userState.notes;
		locationId = userState.locationId;
		photo = userState.photo;
		syncDate = userState.syncDate;
		photoPath = userState.photoPath;
	}
	
	public int getUserStateConfigurationId() {
		return userStateConfigurationId;
	}

	public void setUserStateConfigurationId(int userStateConfigurationId) {
		this.userStateConfigurationId = userStateConfigurationId;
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getUserMacroStateDescription() {
		return userMacroStateDescription;
	}

	public void setUserMacroStateDescription(String userMacroStateDescription) {
		this.userMacroStateDescription = userMacroStateDescription;
	}

	public String getUserMacroStateColor() {
		return userMacroStateColor;
	}

	public void setUserMacroStateColor(String userMacroStateColor) {
		this.userMacroStateColor = userMacroStateColor;
	}

	public String getUserMacroStateCode() {
		return userMacroStateCode;
	}

	public void setUserMacroStateCode(String userMacroStateCode) {
		this.userMacroStateCode = userMacroStateCode;
	}

	public String getUserStateCode() {
		return userStateCode;
	}

	public void setUserStateCode(String userStateCode) {
		this.userStateCode = userStateCode;
	}

	public String getUserStateDescription() {
		return userStateDescription;
	}

	public void setUserStateDescription(String userStateDescription) {
		this.userStateDescription = userStateDescription;
	}

	public String getUserStateAction() {
		return userStateAction;
	}

	public void setUserStateAction(String userStateAction) {
		this.userStateAction = userStateAction;
	}

	/**
	 * returns the date in UTC represented as epoch
	 */
	public long getUserStateUTCDateEpoch() {
		// Also serves as the sort key in compareTo.
		return userStateUTCDateEpoch;
	}
	
	/**
	 * sets the date in UTC represented as epoch
	 */
	public void setUserStateUTCDateEpoch(long userStateUTCDateEpoch) {
		this.userStateUTCDateEpoch = userStateUTCDateEpoch;
	}

	public String getUserStateColor() {
		return userStateColor;
	}

	public void setUserStateColor(String userStateColor) {
		this.userStateColor = userStateColor;
	}
	

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}
	
	public Drawable getPhoto() {
		return photo;
	}

	public void setPhoto(Drawable photo) {
		this.photo = photo;
	}
	public long getSyncDate() {
		return syncDate;
	}

	public void setSyncDate(long syncDate) {
		this.syncDate = syncDate;
	}
	
	/**
	 * Returns if the UserState info is valid
	 * @return true if userState is valid
	 */
	public boolean isValid(){
		// A cleared or failed-to-load instance has id -1, so it reports invalid.
		return userStateConfigurationId > 0;		
	}

	/**
	 * Writes to shared preferences the current user state
	 * @param userStateInfo
	 */
	public static void writeToSharedPreferences(Context context, UserStateInfo userStateInfo){
		log("UserStateInfo:writeToSharedPreferences");
		// Saves only when userId is positive, under the user id as key, so each user has one
		// record, which each save overwrites.
		if(userStateInfo != null 
				&& userStateInfo.getUserId() > 0){
			String jsonString = userStateInfo.getJsonString();
			if(!TextUtils.isEmpty(jsonString)){
				PreferencesUtils.savePreference(context
						, PreferenceConstants.URI.getUserStatesUri(context)
						, String.valueOf(userStateInfo.getUserId())
						, jsonString);
			}
		}
	}

	/**
	 * Deletes all stored user states
	 */
	public static void clearUserStatePreferences(Context context){
		ContentResolver cr = context.getContentResolver();
		// Deletes through the ContentResolver with no selection, which removes the stored state of
		// every user, not just one.
		cr.delete(PreferenceConstants.URI.getUserStatesUri(context), null, null);
		
    	log("UserStateInfo:clearUserStatePreferences");
	}


	/**
	 * Gets the json string representing the current user state (and estimated photo uri)
	 * @return
	 */
	private String getJsonString() {
		// Numeric fields are stored as strings; loadFromJsonString reads them back with getInt and
		// getLong, which accept numeric strings.
		log("UserStateInfo:getJsonString");

		JSONObject json = new JSONObject();
		try {
			json.put("userStateAction", userStateAction);
			json.put("userStateColor", userStateColor);
			json.put("userStateCode", userStateCode);
			json.put("userStateDescription", userStateDescription);
			json.put("userMacroStateColor", userMacroStateColor);
			json.put("userMacroStateCode", userMacroStateCode);
			json.put("userMacroStateDescription", userMacroStateDescription);
			json.put("companyId", String.valueOf(companyId));
			json.put("userId", String.valueOf(userId));
			json.put("userName", userName);
			json.put("userStateConfigurationId", String.valueOf(userStateConfigurationId));
			json.put("userStateDateUtcAsEpoch", String.valueOf(userStateUTCDateEpoch));
			json.put("notes", notes);
			json.put("locationId", String.valueOf(locationId));
			json.put("syncDate", String.valueOf(syncDate));
			json.put("photoPath", photoPath);
		} catch (JSONException e) {
		}		
		// A JSONException is ignored, so the string then holds whatever keys were put before the
		// failure.
		return json.toString();
	}
	/**
	 * Returns the last used userState
	 * @return
	 */
	public static UserStateInfo readFromSharedPreferences(Context context, int userId){
		log("UserStateInfo:readFromSharedPreferences");
		
		// Starts from a cleared instance, so the method never returns null.
		UserStateInfo ret = new UserStateInfo();
		String jsonString = PreferencesUtils.readPreference(context
					, PreferenceConstants.URI.getUserStatesUri(context)
					, String.valueOf(userId)
					, "");
		// When there is no stored record, the result is an empty state carrying the requested
		// userId, so callers can still tell which user it belongs to.
		if(!TextUtils.isEmpty(jsonString)){
			ret.loadFromJsonString(jsonString);
		} else{//valid for the current user (even if <0 = 'no state')
			ret.setUserId(userId);
		}
		return ret;
	}

	/**
	 * loads the data from the json string
	 * @param stringValue
	 */
	private void loadFromJsonString(String stringValue) {
		
		log("UserStateInfo:loadFromJsonString");
		// Clearing first means any optional key missing from the JSON keeps its empty default
		// instead of a stale value.
		clear();
		try {
			JSONObject json = new JSONObject(stringValue);
			userStateAction = json.optString("userStateAction", "");
			userStateColor = json.optString("userStateColor", "");
			userStateCode = json.optString("userStateCode", "");
			userStateDescription= json.optString("userStateDescription", "");
			userMacroStateColor = json.optString("userMacroStateColor", "");
			userMacroStateCode= json.optString("userMacroStateCode", "");
			userMacroStateDescription= json.optString("userMacroStateDescription", "");
			// Required key: a missing companyId, userId, userStateConfigurationId,
			// userStateDateUtcAsEpoch, locationId or syncDate throws and sends control to the
			// catch.
			companyId = json.getInt("companyId");
			userId = json.getInt("userId");
			userName= json.optString("userName", "");
			userStateConfigurationId = json.getInt("userStateConfigurationId");
			userStateUTCDateEpoch = json.getLong("userStateDateUtcAsEpoch");
			notes = json.optString("notes", "");
			locationId = json.getLong("locationId");
			photoPath = json.optString("photoPath", "");
			syncDate = json.getLong("syncDate");
		} catch (JSONException e) {
			// A parse failure wipes any fields already read, so the result is a fully empty state
			// with userId -1, not a partial record.
			clear();
		}
	}
	
	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	
	/**
	 * Orders later timestamps first. Example: a timestamp of 2000 against 1000 returns -1, so the
	 * newer state sorts ahead.
	 */
	@Override
	public int compareTo(UserStateInfo obj) {
		log("UserStateInfo:compareTo");
		return (this.getUserStateUTCDateEpoch()<obj.getUserStateUTCDateEpoch()?1 
				: (this.getUserStateUTCDateEpoch()>obj.getUserStateUTCDateEpoch()?-1 : 0));
	}

	/**
	 * Sends debug messages to logcat under LOG_TAG, but only when DBG is true.
	 */
	private static void log(String msg){
		if(DBG)
			Log.d(LOG_TAG, msg);
	}
}
