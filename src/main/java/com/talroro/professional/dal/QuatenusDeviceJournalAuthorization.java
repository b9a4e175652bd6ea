/*
 * Holds one trip journal entry of a device as a mutable bean: start and finish locations with
 * addresses, coordinates, event icons and dates, speed and distance figures, time totals, the
 * authorization record and the journal type. Each date is kept as the text the setters receive and
 * as separate epoch and epoch-with-milliseconds Longs. Start and finish dates are also kept as a
 * Date, parsed from the text by setStartLocationDate and setFinishLocationDate. copy() overwrites
 * every field from another entry, and clear() resets all fields but the parsed Dates. The display
 * helpers derive times, HTML address text and a trip-type colour from the stored values.
 */
package com.talroro.professional.dal;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.dornevan.playservices.R;
import com.dornevan.utils.LocalizedDate;

import java.util.Date;
import java.util.StringTokenizer;

public class QuatenusDeviceJournalAuthorization
{
	/**
	 * Authorization time as the text received; it is stored as given and nothing here parses it,
	 * unlike the start and finish date texts.
	 */
	private String authorizationDate	=null;
	/**
	 * Authorization time as an epoch Long; nothing here derives it from authorizationDate, so the
	 * two are set separately and either may be null.
	 */
	private Long authorizationDateEpoch =null;
	/**
	 * Same instant with millisecond precision, set only by its own setter or copy(); it starts as
	 * null and clear() sets it back to null.
	 */
	private Long authorizationDateEpochWithMilliseconds =null;
	private String authorizationNotes	=null;
	private String authorizationUserEmail=null;
	private String authorizationUserName=null;
	private String authorizationUserNotes=null;
	/**
	 * Speed and distance values are boxed Floats: they start at 0 here and return to 0 in clear(),
	 * yet their setters accept null.
	 */
	private Float averageSpeed=(float) 0.0;
	private String deviceCode=null;
	private String deviceDescription=null;
	private int deviceId=0;
	private String deviceUserEmail=null;
	private String deviceUserName=null;
	/**
	 * Passed through Html.fromHtml by getFinishAddressHtml, so any markup it holds is rendered as
	 * styled text.
	 */
	private String finishAddress=null;
	private String finishEventIcon=null;
	private String finishGeoObject=null;
	private String finishLocationDate=null;
	private Long finishLocationDateEpochWithMilliseconds =null;
	/**
	 * Starts at 0, whereas clear() sets it to null, so callers of getFinishLocationDateEpoch must
	 * handle both a zero and a null; the start epoch field behaves the same way.
	 */
	private Long finishLocationDateEpoch =(long)0;
	private long finishLocationId=0;
	private Float finishLocationLatitude=(float) 0.0;
	private Float finishLocationLongitude=(float) 0.0;
	/**
	 * Authorization flag; it stays false until setAuthorized(true) or copy() sets it.
	 */
	private boolean isAuthorized=false;
	/**
	 * Journal type code: "PR" makes isProfessional true, any other non-null value makes isPersonal
	 * true, and null makes isTripTypeDefined false and both of the others false.
	 */
	private String journalType=null;
	private long locationJournalId=0;
	private long locationJournalAuthorizationId=0;
	private Float maxSpeed=(float) 0.0;
	private Float navigationDistance=(float) 0.0;
	private String startAddress=null;
	private String startEventIcon=null;
	private String startGeoObject=null;
	private String startLocationDate=null;
	private Long startLocationDateEpochWithMilliseconds =null;
	private Long startLocationDateEpoch =(long)0;
	private long startLocationId=0;
	private Float startLocationLatitude=(float) 0.0;
	private Float startLocationLongitude=(float) 0.0;
	/**
	 * Time totals are kept as preformatted text; none of them is computed here from the start and
	 * finish dates.
	 */
	private String totalDrivingTime=null;
	private String totalElapsedTime=null;
	private String totalStoppedTime=null;

	/**
	 * Set through setStartLocationDate, which parses the text date, and by copy(); clear() leaves
	 * it unchanged.
	 */
	private Date startDate=null;
	/**
	 * Finish counterpart of startDate, kept by setFinishLocationDate and copy() under the same
	 * rules.
	 */
	private Date finishDate=null;

	//----------------------------------------------------------------
	public QuatenusDeviceJournalAuthorization() {
	}
	//----------------------------------------------------------------
	public void copy(QuatenusDeviceJournalAuthorization da) {
		// Assigns every field from da, including both parsed Dates, so the two entries then share
		// the same Date and boxed objects; a Date changed through one entry changes for the other
		// as well. da must be non-null.
		this.authorizationDate =da.authorizationDate;
		this.authorizationDateEpoch = da.authorizationDateEpoch;
		this.authorizationDateEpochWithMilliseconds = da.authorizationDateEpochWithMilliseconds;
		this.authorizationNotes =da.authorizationNotes;
		this.authorizationUserEmail=da.authorizationUserEmail;
		this.authorizationUserName=da.authorizationUserName;
		this.authorizationUserNotes=da.authorizationUserNotes;
		this.averageSpeed=da.averageSpeed;
		this.deviceCode=da.deviceCode;
		this.deviceDescription=da.deviceDescription;
		this.deviceId=da.deviceId;
		this.deviceUserEmail=da.deviceUserEmail;
		this.deviceUserName=da.deviceUserName;
		this.finishAddress=da.finishAddress;
		this.finishEventIcon=da.finishEventIcon;
		this.finishGeoObject=da.finishGeoObject;
		this.finishLocationDate=da.finishLocationDate;
		this.finishLocationDateEpochWithMilliseconds = da.finishLocationDateEpochWithMilliseconds;
		this.finishLocationDateEpoch = da.finishLocationDateEpoch;
		this.finishLocationId=da.finishLocationId;
		this.finishLocationLatitude=da.finishLocationLatitude;
		this.finishLocationLongitude=da.finishLocationLongitude;
		this.isAuthorized=da.isAuthorized;
		this.journalType=da.journalType;
		this.locationJournalId=da.locationJournalId;
		this.locationJournalAuthorizationId=da.locationJournalAuthorizationId;
		this.maxSpeed=da.maxSpeed;
		this.navigationDistance=da.navigationDistance;
		this.startAddress=da.startAddress;
		this.startEventIcon=da.startEventIcon;
		this.startGeoObject=da.startGeoObject;
		this.startLocationDate=da.startLocationDate;
		this.startLocationDateEpoch=da.startLocationDateEpoch;
		this.startLocationDateEpochWithMilliseconds=da.startLocationDateEpochWithMilliseconds;
		this.startLocationId=da.startLocationId;
		this.startLocationLatitude=da.startLocationLatitude;
		this.startLocationLongitude=da.startLocationLongitude;
		this.totalDrivingTime=da.totalDrivingTime;
		this.totalElapsedTime=da.totalElapsedTime;
		this.totalStoppedTime=da.totalStoppedTime;
		this.startDate=da.startDate;
		this.finishDate=da.finishDate;
	}
	//----------------------------------------------------------------
	public void clear()
	{
		// Resets every field to its empty value except startDate and finishDate. getStartDate and
		// getFinishDate therefore still return the last parsed values until the text setters or
		// copy() replace them. The start and finish epoch fields become null here, not the 0 they
		// hold after construction.
		this.authorizationDate =null;
		this.authorizationDateEpoch = null;
		this.authorizationDateEpochWithMilliseconds = null;
		this.authorizationNotes =null;
		this.authorizationUserEmail=null;
		this.authorizationUserName=null;
		this.authorizationUserNotes=null;
		this.averageSpeed=(float) 0.0;
		this.deviceCode=null;
		this.deviceDescription=null;
		this.deviceId=0;
		this.deviceUserEmail=null;
		this.deviceUserName=null;
		this.finishAddress=null;
		this.finishEventIcon=null;
		this.finishGeoObject=null;
		this.finishLocationDate=null;
		this.finishLocationDateEpoch = null;
		this.finishLocationDateEpochWithMilliseconds = null;
		this.finishLocationId=0;
		this.finishLocationLatitude=(float) 0.0;
		this.finishLocationLongitude=(float) 0.0;
		this.isAuthorized=false;
		this.journalType=null;
		this.locationJournalId=0;
		this.locationJournalAuthorizationId=0;
		this.maxSpeed=(float) 0.0;
		this.navigationDistance=(float) 0.0;
		this.startAddress=null;
		this.startEventIcon=null;
		this.startGeoObject=null;
		this.startLocationDate=null;
		this.startLocationDateEpoch = null;
		this.startLocationDateEpochWithMilliseconds = null;
		this.startLocationId=0;
		this.startLocationLatitude=(float) 0.0;
		this.startLocationLongitude=(float) 0.0;
		this.totalDrivingTime=null;
		this.totalElapsedTime=null;
		this.totalStoppedTime=null;
	}
	//----------------------------------------------------------------
	public String getAuthorizationDate() {
		return authorizationDate;
	}
	//----------------------------------------------------------------
	public void setAuthorizationDate(String authorizationDate) {
		this.authorizationDate = authorizationDate;
	}
	//----------------------------------------------------------------
	public String getAuthorizationNotes() {
		return authorizationNotes;
	}
	//----------------------------------------------------------------
	public void setAuthorizationNotes(String authorizationNotes) {
		this.authorizationNotes = authorizationNotes;
	}
	//----------------------------------------------------------------
	public String getAuthorizationUserEmail() {
		return authorizationUserEmail;
	}
	//----------------------------------------------------------------
	public void setAuthorizationUserEmail(String authorizationUserEmail) {
		this.authorizationUserEmail = authorizationUserEmail;
	}
	//----------------------------------------------------------------
	public String getAuthorizationUserName() {
		return authorizationUserName;
	}
	//----------------------------------------------------------------
	public void setAuthorizationUserName(String authorizationUserName) {
		this.authorizationUserName = authorizationUserName;
	}
	//----------------------------------------------------------------
	public String getAuthorizationUserNotes() {
		return authorizationUserNotes;
	}
	//----------------------------------------------------------------
	public void setAuthorizationUserNotes(String authorizationUserNotes) {
		this.authorizationUserNotes = authorizationUserNotes;
	}
	//----------------------------------------------------------------
	public Float getAverageSpeed() {
		return averageSpeed;
	}
	//----------------------------------------------------------------
	public void setAverageSpeed(Float averageSpeed) {
		this.averageSpeed = averageSpeed;
	}
	//----------------------------------------------------------------
	public String getDeviceCode() {
		return deviceCode;
	}
	//----------------------------------------------------------------
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	//----------------------------------------------------------------
	public String getDeviceDescription() {
		return deviceDescription;
	}
	//----------------------------------------------------------------
	public void setDeviceDescription(String deviceDescription) {
		this.deviceDescription = deviceDescription;
	}
	//----------------------------------------------------------------
	public int getDeviceId() {
		return deviceId;
	}
	//----------------------------------------------------------------
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	//----------------------------------------------------------------
	public String getDeviceUserEmail() {
		return deviceUserEmail;
	}
	//----------------------------------------------------------------
	public void setDeviceUserEmail(String deviceUserEmail) {
		this.deviceUserEmail = deviceUserEmail;
	}
	//----------------------------------------------------------------
	public String getDeviceUserName() {
		return deviceUserName;
	}
	//----------------------------------------------------------------
	public void setDeviceUserName(String deviceUserName) {
		this.deviceUserName = deviceUserName;
	}
	//----------------------------------------------------------------
	public String getFinishAddress() {
		return finishAddress;
	}
	//----------------------------------------------------------------
	public void setFinishAddress(String finishAddress) {
		this.finishAddress = finishAddress;
	}
	//----------------------------------------------------------------
	public Spanned getFinishAddressHtml(){
		// Converts the stored address from HTML into styled text for display, so its tags are
		// rendered rather than shown.
		return Html.fromHtml(this.finishAddress);
	}
	//----------------------------------------------------------------
	public String getFinishEventIcon() {
		return finishEventIcon;
	}
	//----------------------------------------------------------------
	public void setFinishEventIcon(String finishEventIcon) {
		this.finishEventIcon = finishEventIcon;
	}
	//----------------------------------------------------------------
	public String getFinishGeoObject() {
		return finishGeoObject;
	}
	//----------------------------------------------------------------
	public void setFinishGeoObject(String finishGeoObject) {
		this.finishGeoObject = finishGeoObject;
	}
	//----------------------------------------------------------------
	public String getFinishLocationDate() {
		return finishLocationDate;
	}
	//----------------------------------------------------------------
	public void setFinishLocationDate(String finishLocationDate) {
		this.finishLocationDate = finishLocationDate;
		// Keeps the parsed Date in step with the text; copy() takes both from the other entry.
		this.finishDate = LocalizedDate.getInstance().dateParser(finishLocationDate);
	}
	//----------------------------------------------------------------
	public long getFinishLocationId() {
		return finishLocationId;
	}
	//----------------------------------------------------------------
	public void setFinishLocationId(long finishLocationId) {
		this.finishLocationId = finishLocationId;
	}
	//----------------------------------------------------------------
	public Float getFinishLocationLatitude() {
		return finishLocationLatitude;
	}
	//----------------------------------------------------------------
	public void setFinishLocationLatitude(Float finishLocationLatitude) {
		this.finishLocationLatitude = finishLocationLatitude;
	}
	//----------------------------------------------------------------
	public Float getFinishLocationLongitude() {
		return finishLocationLongitude;
	}
	//----------------------------------------------------------------
	public void setFinishLocationLongitude(Float finishLocationLongitude) {
		this.finishLocationLongitude = finishLocationLongitude;
	}
	//----------------------------------------------------------------
	public boolean isAuthorized() {
		return isAuthorized;
	}
	//----------------------------------------------------------------
	public void setAuthorized(boolean isAuthorized) {
		this.isAuthorized = isAuthorized;
	}
	//----------------------------------------------------------------
	public String getJournalType() {
		return journalType;
	}
    //----------------------------------------------------------------
    public boolean isTripTypeDefined(){
        // True once any journal type has been set, including values other than "PR".
        return (journalType!=null);
    }
    //----------------------------------------------------------------
	public boolean isProfessional() {
        if(journalType==null) return false;
        // Exact, case-sensitive match on "PR", so a type of "pr" counts as personal.
        return journalType.equals("PR");
    }
    //----------------------------------------------------------------
	public boolean isPersonal() {
        if(journalType==null) return false;
        // Any defined type other than "PR" is personal, so once a type is set, exactly one of
        // isProfessional and isPersonal is true.
        return !journalType.equals("PR");
    }
	//----------------------------------------------------------------
	public void setJournalType(String journalType) {
		this.journalType = journalType;
	}
	//----------------------------------------------------------------
	public long getLocationJournalId() {
		return locationJournalId;
	}
	//----------------------------------------------------------------
	public void setLocationJournalId(int locationJournalId) {
		// Takes an int although the field and the getter are long; the value is widened when
		// stored.
		this.locationJournalId = locationJournalId;
	}
	//----------------------------------------------------------------
	public Float getMaxSpeed() {
		return maxSpeed;
	}
	//----------------------------------------------------------------
    public int getMaxSpeedDecimal() {
        // Rounds half up to a whole number: 72.5 gives 73 and 72.4 gives 72. maxSpeed must be
        // non-null, because the Float is unboxed here.
        return Math.round(this.maxSpeed.floatValue());
    }
    //----------------------------------------------------------------
	public void setMaxSpeed(Float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
	//----------------------------------------------------------------
	public Float getNavigationDistance() {
		return navigationDistance;
	}
	//----------------------------------------------------------------
	public void setNavigationDistance(Float navigationDistance) {
		this.navigationDistance = navigationDistance;
	}
	//----------------------------------------------------------------
	public String getStartAddress() {
		return startAddress;
	}
	//----------------------------------------------------------------
	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}
	//----------------------------------------------------------------
	public Spanned getStartAddressHtml(){
		// Same HTML conversion as getFinishAddressHtml, applied to the start address.
		return Html.fromHtml(this.startAddress);
	}

	public String getStartEventIcon() {
		return startEventIcon;
	}
	//----------------------------------------------------------------
	public void setStartEventIcon(String startEventIcon) {
		this.startEventIcon = startEventIcon;
	}
	//----------------------------------------------------------------
	public String getStartGeoObject() {
		return startGeoObject;
	}
	//----------------------------------------------------------------
	public void setStartGeoObject(String startGeoObject) {
		this.startGeoObject = startGeoObject;
	}
	//----------------------------------------------------------------
	public String getStartLocationDate() {
		return startLocationDate;
	}
	//----------------------------------------------------------------
	public void setStartLocationDate(String startLocationDate)
	{
		this.startLocationDate = startLocationDate;
        // Same as the finish date: this setter and copy() keep startDate in step.
        this.startDate= LocalizedDate.getInstance().dateParser(startLocationDate);
	}
	//----------------------------------------------------------------
	public long getStartLocationId() {
		return startLocationId;
	}
	
	//----------------------------------------------------------------
	public void setStartLocationId(long startLocationId) {
		this.startLocationId = startLocationId;
	}
	//----------------------------------------------------------------
	public Float getStartLocationLatitude() {
		return startLocationLatitude;
	}
	//----------------------------------------------------------------
	public void setStartLocationLatitude(Float startLocationLatitude) {
		this.startLocationLatitude = startLocationLatitude;
	}
	//----------------------------------------------------------------
	public Float getStartLocationLongitude() {
		return startLocationLongitude;
	}
	//----------------------------------------------------------------
	public void setStartLocationLongitude(Float startLocationLongitude) {
		this.startLocationLongitude = startLocationLongitude;
	}
	//----------------------------------------------------------------
	public String getTotalDrivingTime() {
		return totalDrivingTime;
	}
	//----------------------------------------------------------------
	public void setTotalDrivingTime(String totalDrivingTime) {
		this.totalDrivingTime = totalDrivingTime;
	}
	//----------------------------------------------------------------
	public String getTotalElapsedTime() {
		return totalElapsedTime;
	}
	//----------------------------------------------------------------
	public void setTotalElapsedTime(String totalElapsedTime) {
		this.totalElapsedTime = totalElapsedTime;
	}
	//----------------------------------------------------------------
	public String getTotalStoppedTime() {
		return totalStoppedTime;
	}
	//----------------------------------------------------------------
	public void setTotalStoppedTime(String totalStoppedTime) {
		this.totalStoppedTime = totalStoppedTime;
	}
	//----------------------------------------------------------------
	public String getStartTime()
	{
		// Returns only the time part of the start date text, as split by getTime.
		return getTime(this.startLocationDate);
	}
	//----------------------------------------------------------------
	public String getFinishTime()
	{
		// Finish counterpart of getStartTime, reading finishLocationDate.
		return getTime(this.finishLocationDate);
	}
	//----------------------------------------------------------------
	private String getTime(String locationDate)
	{
		String time="";
		
		// The date text is trimmed and split on spaces, and runs of spaces yield no empty tokens.
		// The text must be non-null, because trim() is called on it.
		StringTokenizer st = new StringTokenizer(locationDate.trim()," ");
		
		// Two tokens are read as date then time: "A 10:05" yields "10:05".
		if(st.countTokens()==2){
			st.nextToken();
			time=st.nextToken();
		}
		else{
			// Three tokens are read as date, time and a suffix kept with the time: "A 10:05 PM"
			// yields "10:05 PM".
			if(st.countTokens()==3){
				st.nextToken();
				time=st.nextToken()+" "+st.nextToken();
			}
		}
		// Any other token count, including an empty or blank string, returns "".
		return time;
	}
	//----------------------------------------------------------------
	public long getLocationJournalAuthorizationId() {
		return locationJournalAuthorizationId;
	}

	public void setLocationJournalAuthorizationId(long locationJournalAuthorizationId) {
		this.locationJournalAuthorizationId = locationJournalAuthorizationId;
	}

	public Date getFinishDate() {
		// Returns what dateParser produced for the last text given to setFinishLocationDate, or
		// what copy() took from another entry; it is null if neither has run.
		return finishDate;
	}

	public Date getStartDate() {
		// Same rule as getFinishDate, for the start text and setStartLocationDate.
		return startDate;
	}

    public int getTripTypeColor(Context context)
	{
        // Professional entries take the accent colour and personal entries the primary colour. The
        // dark text colour is reached only when journalType is null, because any set type makes
        // one of the two checks true.
        if(isProfessional())
            return context.getResources().getColor(R.color.cyanea_accent_reference);
        if(isPersonal())
            return context.getResources().getColor(R.color.cyanea_primary_reference);
        return context.getResources().getColor(com.zenverio.R.color.text_dark);
    }
	//----------------------------------------------------------------
    public Long getFinishLocationDateEpoch() {
        return finishLocationDateEpoch;
    }
	//----------------------------------------------------------------
    public void setFinishLocationDateEpoch(Long finishLocationDate) {
        // The epoch setters store the Long as given; none of them updates the text date, the
        // parsed Date or the matching with-milliseconds field.
        this.finishLocationDateEpoch = finishLocationDate;
    }
	//----------------------------------------------------------------
    public Long getStartLocationDateEpoch() {
        return startLocationDateEpoch;
    }
	//----------------------------------------------------------------
    public void setStartLocationDateEpoch(Long startLocationDateEpoch) {
        this.startLocationDateEpoch = startLocationDateEpoch;
    }
	//----------------------------------------------------------------
    public Long getAuthorizationDateEpoch() {
        return authorizationDateEpoch;
    }
	//----------------------------------------------------------------
    public void setAuthorizationDateEpoch(Long authorizationDateEpoch) {
        this.authorizationDateEpoch = authorizationDateEpoch;
    }
    //----------------------------------------------------------------
    public Long getAuthorizationDateEpochWithMilliseconds() {
        return authorizationDateEpochWithMilliseconds;
    }
    //----------------------------------------------------------------
    public void setAuthorizationDateEpochWithMilliseconds(Long authorizationDateEpoch) {
        // Despite the parameter name, only the millisecond field is set here;
        // authorizationDateEpoch keeps its value.
        this.authorizationDateEpochWithMilliseconds = authorizationDateEpoch;
    }
    //----------------------------------------------------------------
    public Long getFinishLocationDateEpochWithMilliseconds() {
        return finishLocationDateEpochWithMilliseconds;
    }
    //----------------------------------------------------------------
    public void setFinishLocationDateEpochWithMilliseconds(Long finishLocationDateEpoch) {
        this.finishLocationDateEpochWithMilliseconds = finishLocationDateEpoch;
    }
    //----------------------------------------------------------------
    public Long getStartLocationDateEpochWithMilliseconds() {
        return startLocationDateEpochWithMilliseconds;
    }
    //----------------------------------------------------------------
    public void setStartLocationDateEpochWithMilliseconds(Long startLocationDateEpoch) {
        this.startLocationDateEpochWithMilliseconds = startLocationDateEpoch;
    }
}
