/*
 * Holds one geo object's data and lets it be built from a local MobileGeoObject, copied field by
 * field or reset. Degrees drive the map point and distance. The E6 and sin/cos fields are only
 * written here: through setters, copy and clear. As a QuatenusUIDialog it supplies the title, a
 * null body view, no heading, Street View and no video. getGeoObjectShort gives a six-field
 * snapshot for callers that need only the contact data.
 */
package com.draroza.dal;

import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.playservices.dialogs.QuatenusUIDialog;
import com.draroza.contract.dal.GeoObjectShort;

/**
 * A geo object (point of interest) as stored in the local geo_object table and read from the
 * server. Latitude and longitude are in degrees; the E6 values and the sin/cos values are the
 * stored forms used by the queries. mobileGeoObject is set only for an object built from a local,
 * not yet synced, MobileGeoObject. On a map it shows as a dialog titled with its name, with Street View
 * of its location.
 */
public class QuatenusGeoObject extends QuatenusUIDialog {
    /**
     * The server id, or for a local object the value of getQuatenusGeoObjectId (-1 for a new one).
     */
    private int geoObjectId;
    private String name;
    private String address;
    private boolean enabled;
    private boolean visible;
    private double latitude;
    private double longitude;
    /**
     * No getter exists and setLatitude does not update these, so they stay as last set through
     * setLatitudeE6, copy or clear.
     */
    private int latitudeE6;
    private int longitudeE6;
    private String container;
    private int containerId;
    private String country;
    private String type;
    private int typeId;
    /**
     * 'U' for local objects and ' ' after clear; the sync treats 'G' as a global object.
     */
    private char origin;
    private String color;
    private String imageName;
    /**
     * clear sets -1 here, not 0.
     */
    private int companyId;
    private String phoneNumber;
    private String email;
    /**
     * Only written through setters, copy and clear; nothing in this class reads them.
     */
    private double cosLat;
    private double cosLng;
    private double sinLat;
    private double sinLng;
    /**
     * Null for an object made with the no-argument constructor, and clear never resets it.
     */
    private MobileGeoObject mobileGeoObject;

    public QuatenusGeoObject() {
    }

    /**
     * Shows a local object in the lists. The id is the server id the local object edits (-1 for
     * a new one), so deleting it never touches another stored object. It is the user's own, so
     * its origin is 'U'.
     */
    public QuatenusGeoObject(MobileGeoObject mobileGeoObject) {
        this.mobileGeoObject = mobileGeoObject;
        setGeoObjectId(mobileGeoObject.getQuatenusGeoObjectId());
        setName(mobileGeoObject.getName());
        // Empty strings rather than null, so text fields read by the lists are set.
        setAddress("");
        setEnabled(true);
        setVisible(true);
        // Only the degree values are copied; E6 and sin/cos stay at 0 for a local object.
        setLatitude(mobileGeoObject.getLatitude());
        setLongitude(mobileGeoObject.getLongitude());
        // Only the container id is set; the container name, country, type text, phone and email
        // stay null.
        setContainerId(mobileGeoObject.getContainerId());
        // The type id comes from the mobile object's getType; the type description stays null.
        setTypeId(mobileGeoObject.getType());
        setColor(mobileGeoObject.getColor());
        setCompanyId(mobileGeoObject.getCompanyId());
        setImageName("");
        setOrigin('U');
    }

    /**
     * Copies every field but the mobile object reference.
     */
    public void copy(QuatenusGeoObject value) {
        setGeoObjectId(value.getGeoObjectId());
        setName(value.getName());
        setAddress(value.getAddress());
        setEnabled(value.isEnabled());
        setVisible(value.isVisible());
        setLatitude(value.getLatitude());
        setLongitude(value.getLongitude());
        // Assigned directly because these fields have no getters; sin/cos below are read the same
        // way.
        latitudeE6 = value.latitudeE6;
        longitudeE6 = value.longitudeE6;
        setContainer(value.getContainer());
        setContainerId(value.getContainerId());
        setCountry(value.getCountry());
        setType(value.getType());
        setTypeId(value.getTypeId());
        setOrigin(value.getOrigin());
        setColor(value.getColor());
        setImageName(value.getImageName());
        setCompanyId(value.getCompanyId());
        setPhoneNumber(value.getPhoneNumber());
        setEmail(value.getEmail());
        setCosLat(value.cosLat);
        setCosLng(value.cosLng);
        setSinLat(value.sinLat);
        setSinLng(value.sinLng);
    }

    public void clear() {
        // Resets to empty strings, zeros, false and ' ' rather than nulls, and leaves
        // mobileGeoObject as it was.
        setGeoObjectId(0);
        setName("");
        setAddress("");
        setEnabled(false);
        setVisible(false);
        setLatitude(0);
        setLongitude(0);
        setLatitudeE6(0);
        setLongitudeE6(0);
        setContainer("");
        setContainerId(0);
        setCountry("");
        setType("");
        setTypeId(0);
        setOrigin(' ');
        setColor("");
        setImageName("");
        // -1 rather than 0, which the sync uses for global objects.
        setCompanyId(-1);
        setPhoneNumber("");
        setEmail("");
        setCosLat(0);
        setCosLng(0);
        setSinLat(0);
        setSinLng(0);
    }

    /**
     * Distance in meters from the location to this object, or null without a location.
     */
    public Float distanceToLocation(Location location) {
        if (location == null) {
            return null;
        }
        // distanceBetween writes the distance into results[0]; a one-element array receives no
        // bearings.
        float[] results = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), latitude, longitude, results);
        return results[0];
    }

    @Override
    public LatLng getGeoPoint() {
        // Built from the degree fields, so an object given only E6 values shows at 0,0.
        return new LatLng(latitude, longitude);
    }

    /**
     * No body view: the dialog shows the name as its title.
     */
    @Override
    protected View buildDialog() {
        return null;
    }

    @Override
    protected String getDialogTitle() {
        return name;
    }

    /**
     * A geo object has no direction.
     */
    @Override
    protected Float getHeading() {
        return null;
    }

    @Override
    protected boolean hasStreetViewAssociated() {
        return true;
    }

    @Override
    protected boolean isVideoCamera() {
        return false;
    }

    /**
     * Empty because isVideoCamera is always false.
     */
    @Override
    protected void playVideo(Activity activity, Dialog dialog) {
    }

    @Override
    protected boolean willLoadQuatenusCompanyUser() {
        return false;
    }

    public GeoObjectShort getGeoObjectShort() {
        // Built anew on each call from the current fields; coordinates, type and company are not
        // carried over.
        return new GeoObjectShort(geoObjectId, name, address, imageName, email, phoneNumber);
    }

    public MobileGeoObject getMobileGeoObject() {
        return mobileGeoObject;
    }

    public int getGeoObjectId() {
        return geoObjectId;
    }

    public void setGeoObjectId(int geoObjectId) {
        this.geoObjectId = geoObjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitudeE6(int latitudeE6) {
        this.latitudeE6 = latitudeE6;
    }

    public void setLongitudeE6(int longitudeE6) {
        this.longitudeE6 = longitudeE6;
    }

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public char getOrigin() {
        return origin;
    }

    public void setOrigin(char origin) {
        this.origin = origin;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCosLat(double cosLat) {
        this.cosLat = cosLat;
    }

    public void setCosLng(double cosLng) {
        this.cosLng = cosLng;
    }

    public void setSinLat(double sinLat) {
        this.sinLat = sinLat;
    }

    public void setSinLng(double sinLng) {
        this.sinLng = sinLng;
    }
}
