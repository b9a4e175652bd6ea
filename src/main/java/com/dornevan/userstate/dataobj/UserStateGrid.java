/*
 * Models one entry of the user state grid dialog, adding a raw event number, an activation level
 * and a maximum duration in minutes to the inherited UserState fields. Entries travel between
 * Android components as a fixed array of 13 strings through Parcelable, and getXml writes them as
 * a StatesConfigurations element. The two static filterList methods choose which entries show at a
 * level, and the first also disables or marks entries against the user's current state.
 * getCurrentStateGrid finds the entry that matches a UserStateInfo, and hasExpired checks a state
 * timestamp against maxDuration.
 */
package com.dornevan.userstate.dataobj;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.R;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * [Design: User State Buttons Dialog]
 * Item in user status options grid (dialog)
 *
 */
public class UserStateGrid extends UserState implements Parcelable
{
	/**
	 * Set to -1 by clear. Both filterList methods drop any entry whose value is zero or less, so
	 * an entry reaches the grid only after a positive number is set.
	 */
	private int rawEventNumber;
	/**
	 * Parcelled as a plain int, so a value other than -1, 0 or 1 survives the round trip but makes
	 * every activation predicate return false.
	 */
	private int activationLvl; //1 - Active, 0 - Marked, -1 - Disabled
	private static final int DEFAULT_BACKGROUND = R.drawable.ic_refresh;
	/**
	 * Held in minutes; hasExpired multiplies it by 60,000 to compare in milliseconds.
	 */
	private int maxDuration; //only minute part for validity
	/**
	 * 23 * 60 = 1380 minutes, which is 23 hours; clear uses it as the default maxDuration.
	 */
	private static final int MAX_DURATION_TIMEOUT = 23*60 + 0; //in minutes
    
    /**
     * Android uses this creator to rebuild entries from a Parcel; it hands off to the Parcel
     * constructor, which must read fields in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<UserStateGrid>CREATOR = new Parcelable.Creator<UserStateGrid>() {
        public UserStateGrid createFromParcel(Parcel source) {
            return new UserStateGrid(source);
        }

        public UserStateGrid[] newArray(int size) {
            return new UserStateGrid[size];
         }
     };
	 
    /**
     * Calling clear here means a new entry starts with no raw event, active, and the 1380-minute
     * duration.
     */
    public UserStateGrid() {
		super();
		clear();
	}
	/**
	 * Resets the inherited fields first, then the three grid fields, so a cleared entry is
	 * filtered out by filterList until it gets a positive raw event number.
	 */
	@Override
	public void clear() {
		super.clear();
		rawEventNumber = -1;
		activationLvl = 1;
		maxDuration = MAX_DURATION_TIMEOUT;
	}
	
	/**
	 * Copies the base fields through super.copy, then the grid fields; item must not be null.
	 */
	public void copy(UserStateGrid item){
		super.copy(item);
		rawEventNumber = item.rawEventNumber;
		activationLvl = item.activationLvl;
		maxDuration = item.maxDuration;
	}
		
	public int getMaxDuration() {
		return maxDuration;
	}

	public void setMaxDuration(int maxDuration) {
		this.maxDuration = maxDuration;
	}

	/**
	 * Returns true only when more than maxDuration minutes have passed since stateTimestamp, which
	 * is taken as epoch milliseconds.
	 */
	public boolean hasExpired(long stateTimestamp){
		long msToUTC = System.currentTimeMillis();
		// The 60L promotes the product to long, so a large maxDuration cannot overflow int.
		// Example: 1380 minutes gives 82,800,000 ms, so a state stamped 83,000,000 ms ago is
		// expired. At exactly the limit it is not expired, because the test is strictly greater.
		if(msToUTC - stateTimestamp > maxDuration * 60L * 1000L){
			return true;
		}
		return false;
	}
	
	/**
	 * Writes a StatesConfigurations element with twelve child tags. The serializer must already
	 * have an output and an open document, because this method neither starts nor ends one.
	 */
	public void getXml(XmlSerializer serializer) {
		try {
			serializer.startTag("", "StatesConfigurations");
			XMLUtils.addXMLTag(serializer, "CompanyId", Integer.toString(getCompanyId()));
			XMLUtils.addXMLTag(serializer, "EventTypeId", Integer.toString(getEventTypeId()));
			XMLUtils.addXMLTag(serializer, "IsSuperState", isSuperState() ? "true" : "false");
			XMLUtils.addXMLTag(serializer, "ParentUserStateConfigurationId", Integer.toString(getParentUserStateConfigurationId()));
			XMLUtils.addXMLTag(serializer, "StateAction", getStateAction());
			XMLUtils.addXMLTag(serializer, "StateCode", getStateCode());		
			XMLUtils.addXMLTag(serializer, "StateColor", getStateColor());
			XMLUtils.addXMLTag(serializer, "StateDescription", getStateDescription());
			XMLUtils.addXMLTag(serializer, "UserMacroStateId", Integer.toString(getUserMacroStateId()));
			XMLUtils.addXMLTag(serializer, "UserStateConfigurationId", Integer.toString(getUserStateConfigurationId()));
			XMLUtils.addXMLTag(serializer, "RawEventNumber", Integer.toString(getRawEventNumber()));
			XMLUtils.addXMLTag(serializer, "MaxDuration", Integer.toString(getMaxDuration()));

			serializer.endTag("", "StatesConfigurations");		    
		} catch (Exception e) {
			// Serializer errors are logged and swallowed, so the caller gets no signal, and tags
			// written before the failure stay in the output.
			Logger.Log("Tracker Error", "UserState::getXml", e.toString(), e, Logger.LogType.ERROR);				
		}
	}
	public int getRawEventNumber() {
		return rawEventNumber;
	}
	public void setRawEventNumber(int rawEventNumber) {
		this.rawEventNumber = rawEventNumber;
	}
	
	/**
	 * The three predicates test activationLvl for exactly -1, 0 and 1.
	 */
	public boolean isDisabled(){
		return activationLvl == -1;
	}
	public boolean isMarked(){
		return activationLvl == 0;
	}
	public boolean isActive(){
		return activationLvl == 1;
	}
	/**
	 * activate, mark and disable overwrite the same field, so the last call wins.
	 */
	public void activate(){
		activationLvl = 1;
	}
	public void mark(){
		activationLvl = 0;
	}
	public void disable(){
		activationLvl = -1;
	}
	/**
	 * Superstates are labelled by their description and other entries by their action text.
	 */
	public String getDisplayText(){
		if(isSuperState()) return getStateDescription();
		return getStateAction();//second level display normally action
	}

	/**
	 * Builds the visible level for the current user state. It changes activation on the same
	 * instances held in initialList and returns those instances, not copies. It only disables or
	 * marks and never calls activate, so flags set by an earlier call stay on reused entries.
	 */
	public static List<UserStateGrid> filterList(List<UserStateGrid> initialList, UserStateInfo userState){
		List<UserStateGrid> stateList = new ArrayList<UserStateGrid>();
		// A null userState is treated as configuration id -1, which skips the search for the
		// current entry.
		int currentUserStateConfigId = (userState==null) ? -1 : userState.getUserStateConfigurationId();
		UserStateGrid currentUserState = null;
		if(currentUserStateConfigId > -1){
			for(UserStateGrid state:initialList){
				if(state.getUserStateConfigurationId()==currentUserStateConfigId){
					currentUserState = state;
					break;
				}
			}			
		}
		// When nothing matched, a fresh UserStateGrid stands in as the current entry, so the
		// checks below never dereference null.
		if(currentUserState==null)
			currentUserState = new UserStateGrid();

		for(UserStateGrid state:initialList){
			//ﬁltreaza: First level - show sub-superstates and top-level states only both with pos. raw event number
			//next level - show branch and closing leaf to current position
			if((state.getParentUserStateConfigurationId() >= 1 && !state.isSuperState()) || state.getRawEventNumber() <= 0){
				continue;
			}
			// The else branch runs when the current entry has a negative configuration id.
			if(currentUserState!=null && currentUserState.getUserStateConfigurationId()>=0){
				if(currentUserState.isSuperState()){
					// If the current entry is a nested superstate, only superstates with a parent
					// id of 0 or less stay enabled.
					if(currentUserState.getParentUserStateConfigurationId()>0){
						if(!state.isSuperState() || state.getParentUserStateConfigurationId()>0 ){
							state.disable();
						}
					}else{
						// If the current entry is a top-level superstate, only superstates with a
						// negative parent id are disabled.
						if(state.isSuperState() && state.getParentUserStateConfigurationId()<0)
							state.disable();
					}
				}else{
					// If the current entry is a plain state, superstates with a parent id below 1
					// are disabled and the matching entry is marked. Marking runs second, so if
					// both apply the current entry ends up marked rather than disabled.
					if(state.isSuperState() && state.getParentUserStateConfigurationId()<1){ //disable other top state items
						state.disable();
					}
					if(state.getUserStateConfigurationId() == currentUserState.getUserStateConfigurationId()){ //mark current config
						state.mark();
					}
				}
			}else{
				//if no current config then disable all but turn on opening parent levels
				if(!state.isSuperState() || state.getParentUserStateConfigurationId()>0){
					// With no current entry, everything is disabled except superstates whose
					// parent id is 0 or less.
					state.disable();
				}
			}
			// Disabled entries are still added, so the dialog shows them but can treat them as
			// inactive.
			stateList.add(state);		
		}
		return stateList;
	}
	/*Returns the complete level of list filtered out as before to pic parent*/
	public static List<UserStateGrid> filterList(List<UserStateGrid> initialList){
		// Applies the same keep rule as the other overload, but leaves every activation level
		// unchanged, so it returns the full level without disabling or marking anything.
		List<UserStateGrid> stateList = new ArrayList<UserStateGrid>();
		for(UserStateGrid state:initialList){
			//ﬁltreaza: First level - show sup configs and no parent items with positive raw event number
			if((state.getParentUserStateConfigurationId() >= 1 && !state.isSuperState()) 
					|| state.getRawEventNumber() <= 0){
				continue;
			}
			stateList.add(state);		
		}
		return stateList;
	}
	
	/**
	 * Gets photo for state level
	 * @param context
	 * @param companyId
	 * @param userStateConfigId
	 * @return the photo, or null if it could not be obtained
	 */
	public static Drawable getPhotoDrawable(Context context, int companyId, int userStateConfigId){
		// Tries the ImageManager cache first; the service is looked up again on each call through
		// ServiceFactory.
		Drawable photo = ServiceFactory.getInstance().getService(ImageManager.class, context).getImage(companyId, userStateConfigId, ImageTargetType.USER_STATES, false);
		if(photo == null){
    		// Builds the download service location from the base URL saved in
    		// ApplicationPreferences.
    		String fileServiceAddress = ApplicationPreferences.getInstance(context).getUrl() + "/tracker10/QDats/FileDownload";
    		// After fetchImageForObject, the cache is read again, so the result can still be null
    		// if the fetch stored nothing.
    		ServiceFactory.getInstance().getService(ImageManager.class, context).fetchImageForObject(fileServiceAddress, companyId, userStateConfigId, ImageTargetType.USER_STATES);
			photo = ServiceFactory.getInstance().getService(ImageManager.class, context).getImage(companyId, userStateConfigId, ImageTargetType.USER_STATES, false);
    	}
		return photo;		
	}
	
	/**
	 * Returns 0 because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads the 13 strings in the order writeToParcel wrote them. Integer.parseInt throws on a
	 * null or non-numeric entry, so any change to one side must be mirrored on the other.
	 */
	public UserStateGrid(Parcel source){
		String[] stringData = new String[13];
		source.readStringArray(stringData);
		int i=0;
		setCompanyId(Integer.parseInt(stringData[i++]));
		setEventTypeId(Integer.parseInt(stringData[i++]));
		
		// Decodes the superstate flag: 1 becomes TRUE, 0 becomes FALSE, and any other number
		// becomes null.
		int intBoolValue = Integer.parseInt(stringData[i++]);
		Boolean value = 
				  (intBoolValue == 1) ? Boolean.TRUE
				: (intBoolValue == 0) ? Boolean.FALSE 
				: null;	
		setSuperState(value);
		
		setParentUserStateConfigurationId(Integer.parseInt(stringData[i++]));
		setStateAction(stringData[i++]);
		setStateCode(stringData[i++]);
		setStateColor(stringData[i++]);
		setStateDescription(stringData[i++]);
		setUserMacroStateId(Integer.parseInt(stringData[i++]));
		setUserStateConfigurationId(Integer.parseInt(stringData[i++]));
		
		// Grid fields are assigned directly, which bypasses setters and keeps even an out-of-range
		// activation level.
		rawEventNumber = Integer.parseInt(stringData[i++]);
		activationLvl = Integer.parseInt(stringData[i++]);
		maxDuration = Integer.parseInt(stringData[i++]);		
	}

	/**
	 * Packs every field as a string into one 13-slot array. The slot order is the wire format
	 * shared with the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int i=0;
		String[] stringData = new String[13];
		stringData[i++] = String.valueOf(getCompanyId());
		stringData[i++] = String.valueOf(getEventTypeId());
		
		// Writes 1 when isSuperState() is true and 0 otherwise.
		int intBoolValue = isSuperState() ? 1 
			: isSuperState() ? -1 
			: 0;	
		
		stringData[i++] = String.valueOf(intBoolValue);
		stringData[i++] = String.valueOf(getParentUserStateConfigurationId());
		stringData[i++] = getStateAction();
		stringData[i++] = getStateCode();
		stringData[i++] = getStateColor();
		stringData[i++] = getStateDescription();
		stringData[i++] = String.valueOf(getUserMacroStateId());
		stringData[i++] = String.valueOf(getUserStateConfigurationId());
		stringData[i++] = String.valueOf(rawEventNumber);
		stringData[i++] = String.valueOf(activationLvl);
		stringData[i++] = String.valueOf(maxDuration);
		
		dest.writeStringArray(stringData);
	}
	
	/**
	 * Get State Grid Item for selected State Info
	 * @param userStateList
	 * @param userState
	 * @return
	 */
	public static UserStateGrid getCurrentStateGrid(List<UserStateGrid> userStateList, UserStateInfo userState){
		// Returns the first entry whose configuration id equals that of userState, or null for a
		// null, empty or unmatched list. userState must not be null when the list has entries.
		if(userStateList != null && userStateList.size()>0){
			for (UserStateGrid currentUserStateGrid : userStateList) {
				if(currentUserStateGrid.getUserStateConfigurationId() == userState.getUserStateConfigurationId()){
					return currentUserStateGrid;
				}									
			}
		}
		return null;
	}
}
