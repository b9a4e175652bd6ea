/*
 * Holds a simplified record of one device position with its user, event, address and movement
 * data. load hands the object to a ticket loader for a given location id, isValid tells whether a
 * location id has been set, and getXml writes the fields out as a LocationDetailsSimple XML
 * element. The date is kept both parsed and as the raw string passed to setLocationDate, and
 * getXml emits the raw string.
 */
package com.dornevan.mycarbase.dal;

import android.content.Context;

import com.dornevan.mycarbase.ticket.loaders.QuatenusLocationDetailSimpleTicketLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.utils.XMLUtils;
import com.dornevan.web.QuatenusWSUtils;

import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public class LocationDetailSimple {
    private String deviceCode = null;
    private String deviceDescription = null;
    private String eventDescription = null;
    private String formattedAddress = null;
    private boolean ignitionOn = false;
    private Float latitude = 0.0f;
    private Date locationDate = null;
    private String locationDateAsString = null;
    /**
     * Zero, the default and the value clear sets, makes isValid false.
     */
    private long locationId = 0;
    private Float longitude = 0.0f;
    private Float navDistance = 0.0f;
    private Float speed = 0.0f;
    private int userId = -1;
    private String userName = null;
    /**
     * Raw date text as given to setLocationDate, kept so getXml writes the value unchanged rather
     * than reformatted.
     */
    private String innerLocationDate;

    public LocationDetailSimple() {

    }

    /**
     * Copies field by field; reference fields are shared, so both objects point at the same Date
     * and Float instances afterwards.
     */
    public void copy(LocationDetailSimple src) {
        deviceCode = src.deviceCode;
        deviceDescription = src.deviceDescription;
        eventDescription = src.eventDescription;
        formattedAddress = src.formattedAddress;
        ignitionOn = src.ignitionOn;
        latitude = src.latitude;
        locationDate = src.locationDate;
        locationDateAsString = src.locationDateAsString;
        locationId = src.locationId;
        longitude = src.longitude;
        navDistance = src.navDistance;
        speed = src.speed;
        userId = src.userId;
        userName = src.userName;
        innerLocationDate = src.innerLocationDate;
    }

    /**
     * Resets every field to the values the field initializers give, so a cleared object is invalid
     * again because locationId is 0.
     */
    public void clear() {
        deviceCode = null;
        deviceDescription = null;
        eventDescription = null;
        formattedAddress = null;
        ignitionOn = false;
        latitude = 0.0f;
        locationDate = null;
        locationDateAsString = null;
        locationId = 0;
        longitude = 0.0f;
        navDistance = 0.0f;
        speed = 0.0f;
        userId = -1;
        userName = null;
        innerLocationDate = null;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public boolean isIgnitionOn() {
        return ignitionOn;
    }

    public void setIgnitionOn(boolean ignitionOn) {
        this.ignitionOn = ignitionOn;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Date getLocationDate() {
        return locationDate;
    }

    public String getLocationDateAsString() {
        return locationDateAsString;
    }

    public void setLocationDateAsString(String locationDateAsString) {
        this.locationDateAsString = locationDateAsString;
    }

    /**
     * Stores the raw text, then parses it after turning every 'T' into a space and every '-' into
     * '/'; locationDateAsString is left alone. A null argument sets innerLocationDate to null and
     * then throws NullPointerException at replace, leaving locationDate unchanged.
     */
    public void setLocationDate(final String locationDate) {
        innerLocationDate = locationDate;
        LocalizedDate localratize=LocalizedDate.getInstance();
        this.locationDate = localratize.invariantDateTimeParse(locationDate.replace("T", " ").replace("-", "/"));
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Float getNavDistance() {
        return navDistance;
    }

    public void setNavDistance(Float navDistance) {
        this.navDistance = navDistance;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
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

    /**
     * Passes this object and the id to the ticket loader; a context implementing the web-service
     * callback becomes the listener, and any other context gets null.
     */
    public void load(final Context currentContext, ApplicationPreferences settings, long locationId) {

        if(currentContext instanceof QuatenusWSUtils.onWebServiceResult){
            new QuatenusLocationDetailSimpleTicketLoader(locationId,this).load(currentContext,settings, (QuatenusWSUtils.onWebServiceResult) currentContext);
        }
        else{
            new QuatenusLocationDetailSimpleTicketLoader(locationId,this).load(currentContext,settings, null);
        }
    }

    /**
     * Only a positive location id counts as valid, so the defaults, a cleared object and negative
     * ids all give false.
     */
    public boolean isValid() {

        return (locationId > 0);
    }

    /**
     * Writes one element whose child tags follow the order below, with numbers formatted by
     * readerFormat to fixed decimal places: speed 0, latitude and longitude 8, nav distance 1.
     * Errors are logged, not thrown, so a failure part-way leaves the tags already written without
     * a closing tag.
     */
    public void getXml(XmlSerializer s) {

        try {
            s.startTag("", "LocationDetailsSimple");

            XMLUtils.addXMLTag(s, "UserId", getUserId());
            XMLUtils.addXMLTag(s, "LocationId", getLocationId());
            XMLUtils.addXMLTag(s, "DeviceCode", getDeviceCode());
            XMLUtils.addXMLTag(s, "DeviceDescription", getDeviceDescription());
            XMLUtils.addXMLTag(s, "UserName", getUserName());
            XMLUtils.addXMLTag(s, "LocationDateAsString", getLocationDateAsString());
            // The raw string from setLocationDate goes out here, not locationDate; it is null if
            // the date was never set.
            XMLUtils.addXMLTag(s, "LocationDate", innerLocationDate);
            XMLUtils.addXMLTag(s, "EventDescription", getEventDescription());
            XMLUtils.addXMLTag(s, "Speed", LocalizedNumber.getInstance().readerFormat(getSpeed(), 0));
            XMLUtils.addXMLTag(s, "Latitude", LocalizedNumber.getInstance().readerFormat(getLatitude(), 8));
            XMLUtils.addXMLTag(s, "Longitude", LocalizedNumber.getInstance().readerFormat(getLongitude(), 8));
            XMLUtils.addXMLTag(s, "NavDistance",LocalizedNumber.getInstance().readerFormat(getNavDistance(),1));
            XMLUtils.addXMLTag(s, "FormattedAddress", getFormattedAddress());
            // Ignition is written as the literal text true or false.
            XMLUtils.addXMLTag(s, "IgnitionOn", (isIgnitionOn() ? "true" : "false"));

            s.endTag("", "LocationDetailsSimple");
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "LocationDetailSimple::getXml", e.toString(), e, Logger.LogType.ERROR);
        }
    }
}
