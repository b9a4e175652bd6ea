/*
 * Holds one traffic message and turns it into map data: getTrafficIconId picks a drawable from the
 * message type, and getGeoPoint builds a LatLng from the coordinates. The message type is an int
 * compared with character codes, so a type of 'A' is stored as 65. copy and clear both cover all
 * fifteen fields. isValid treats a message type of 0, the value after construction or clear, as no
 * message.
 */
package com.dornevan.mycarbase.dal;

import com.google.android.gms.maps.model.LatLng;
import com.zenverio.R;

import java.io.Serializable;

public class QuatenusTraffic implements Serializable {
	/**
	 * Java deserialization compares this value with the stored one, so changing it makes
	 * previously serialized messages fail to load.
	 */
	private static final long serialVersionUID = -1083089767203598607L;
	
	private int countryId = 0;
    private String county = null;
    private String description = null;
    private Float distanceToEvent = 0.0f;
    private int estimatedDelay = 0;
    private String fromValidDate = null;
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private int messageType = 0;
    private String origin = null;
    private String place = null;
    private String roadInfo = null;
    private String toValidDate = null;
    private String town = null;
    private String trafficDate = null;

	
	public QuatenusTraffic() {}
	
	/**
	 * Matches the type against the characters I, A, W, C and D; for example 65 ('A') returns
	 * ic_traffic_a, while 0 or any other code, such as 88 ('X'), keeps the information icon set
	 * before the switch.
	 */
	public int getTrafficIconId() {
        int activeMapResourcekId = R.drawable.ic_traffic_i; //this works as "default" value in case anything goes wrong
        
        switch (getMessageType()) {
            case 'I':
            	activeMapResourcekId = R.drawable.ic_traffic_i; //Icon indicates a generic information message for traffic in area.                        
            	break;
            case 'A':
            	activeMapResourcekId = R.drawable.ic_traffic_a; //Icon indicates the existence of an accident in the area of the message or closest to the client.
            	break;
            case 'W':
            	activeMapResourcekId = R.drawable.ic_traffic_w; //Icon indicates a incident in the area of the message or closest to the client.
            	break;
            case 'C':
            	activeMapResourcekId = R.drawable.ic_traffic_c; //Icon indicates a closed road in the area of the message or closest to the client.
            	break;
            case 'D':
            	activeMapResourcekId = R.drawable.ic_traffic_d; //Icon indicates a detour passing in the area of the message or closest to the client.
            	break;
        }
                    
        return activeMapResourcekId;		
	}
	
	/**
	 * Copies all fifteen fields from another message and shares its string and boxed-number
	 * references; there is no null check, so a null argument throws NullPointerException.
	 */
	public void copy(QuatenusTraffic object) {
		countryId = object.countryId;  
	    county = object.county;
	    description = object.description;
	    distanceToEvent = object.distanceToEvent;
	    estimatedDelay = object.estimatedDelay;
	    fromValidDate = object.fromValidDate;
	    latitude = object.latitude;
	    longitude = object.longitude;
	    messageType = object.messageType;
	    origin = object.origin;
	    place = object.place;
	    roadInfo = object.roadInfo;
	    toValidDate = object.toValidDate;
	    town = object.town;
	    trafficDate = object.trafficDate;
	}
	
	/**
	 * Resets every field to its declared default, which makes isValid return false.
	 */
	public void clear() {
		countryId = 0;  
	    county = null;
	    description = null;
	    distanceToEvent = 0.0f;
	    estimatedDelay = 0;
	    fromValidDate = null;
	    longitude = 0.0;
	    latitude = 0.0;
	    messageType = 0;
	    origin = null;
	    place = null;
	    roadInfo = null;
	    toValidDate = null;
	    town = null;
	    trafficDate = null;
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Float getDistanceToEvent() {
		return distanceToEvent;
	}

	public void setDistanceToEvent(Float distanceToEvent) {
		this.distanceToEvent = distanceToEvent;
	}

	public int getEstimatedDelay() {
		return estimatedDelay;
	}

	public void setEstimatedDelay(int estimatedDelay) {
		this.estimatedDelay = estimatedDelay;
	}

	public String getFromValidDate() {
		return fromValidDate;
	}

	public void setFromValidDate(String fromValidDate) {
		this.fromValidDate = fromValidDate;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public int getMessageType() {
		return messageType;
	}

	/**
	 * Takes the character code of the type; for example, setMessageType('C') stores 67, and
	 * getTrafficIconId then returns ic_traffic_c.
	 */
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getRoadInfo() {
		return roadInfo;
	}

	public void setRoadInfo(String roadInfo) {
		this.roadInfo = roadInfo;
	}

	public String getToValidDate() {
		return toValidDate;
	}

	public void setToValidDate(String toValidDate) {
		this.toValidDate = toValidDate;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getTrafficDate() {
		return trafficDate;
	}

	public void setTrafficDate(String trafficDate) {
		this.trafficDate = trafficDate;
	}
	
	/**
	 * Only the message type decides validity; coordinates and text fields are not checked.
	 */
	public boolean isValid() {
	    return messageType != 0;
	}

	/**
	 * Unboxes both Double fields, so a coordinate set to null throws NullPointerException; with
	 * the defaults the point is 0,0.
	 */
	public LatLng getGeoPoint() {
		return new LatLng(getLatitude(), getLongitude());
	}
}
