/*
 * Holds a geographic area's full descriptive record on top of the point list kept by Area. The
 * record covers name, container and type labels, postal address, image resources, contact data,
 * ids and latitude/longitude bounds. Points cross to and from map LatLng values through Point's
 * conversion helpers. An instance can be filled field by field from another GeoAreaFull, or from a
 * MobileGeoArea, which supplies its points and a subset of fields under different names. clear()
 * resets to a blank state where strings are empty rather than null and id fields hold -1.
 */
package com.galratec.dal;

import com.google.android.gms.maps.model.LatLng;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.Area;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.Point;

import java.util.ArrayList;
import java.util.List;

public class GeoAreaFull extends Area
{

    private String name;

    private String containerCode;
    private String containerDescription;
    private String geoAreaTypeInternalType;
    private String geoAreaTypeDescription;
    private String streetAddress;
    private String cityAddress;
    private String stateAddress;
    private String postalCodeAddress;
    private String countryAddress;
    private String notes;
    private String resourceImageBig;
    private String resourceImageSmall;
    /**
     * A single character code; clear() sets it to the zero char and copy(MobileGeoArea) leaves it
     * as it was.
     */
    private char origin;
    /**
     * Filled from MobileGeoArea.getVisibility() when copying from a mobile area.
     */
    private int inMapVisibleDistance;
    private int geoAreaTypeId;
    /**
     * After copy(MobileGeoArea) this holds the source's server-side quatenusGeoAreaId, not its
     * local row id.
     */
    private int geoAreaId;
    private int containerId;
    private int companyId;
    /**
     * These four bounds are only set through their setters or copy(GeoAreaFull);
     * copy(MobileGeoArea) does not touch them.
     */
    private float minLatitude;
    private float minLongitude;
    private float maxLatitude;
    private float maxLongitude;
    private boolean enabled;
    private String phoneNumber;
    private String email;

    /**
     * Builds a new list on each call, converting each Area point in order, so adding to or
     * removing from the returned list does not alter the area's points.
     */
    public List<LatLng> getGeoPoints()
    {
        List<LatLng> l = new ArrayList<LatLng>();

        for (Point p:this.getPoints())
            l.add(p.convertToGeoPoint());

        return l;
    }

    /**
     * Appends each location as a new point after any existing ones and does not clear first:
     * calling it twice with the same three locations leaves six points. Use setMobileGeoArea, or
     * clearAllPoints beforehand, to replace the points instead.
     */
    public void setPoints (List<LatLng> locations)
    {
        for(LatLng loc:locations)
        {
            this.addPoint(Point.buildFromGeoPoint(loc));
        }
    }
    
    /**
     * Runs Area.copy for the inherited state, then maps the mobile fields onto this class's names:
     * visibility becomes inMapVisibleDistance, type becomes geoAreaTypeId, and quatenusGeoAreaId
     * becomes geoAreaId. Address, image, container text, bounds, origin, contact and type-label
     * fields keep their previous values, so call clear() first when a fully fresh object is
     * wanted.
     */
    public void copy(MobileGeoArea cs)
    {
        super.copy(cs);

        name=cs.getName();
        notes=cs.getNotes();
        inMapVisibleDistance=cs.getVisibility();
        geoAreaTypeId=cs.getType();
        geoAreaId=cs.getQuatenusGeoAreaId();
        containerId=cs.getContainerId();

        companyId=cs.getCompanyId();
        // MobileGeoArea carries no enabled flag, so an area copied from one is always marked
        // enabled.
        enabled=true;

    }


    /**
     * Field-by-field copy of another GeoAreaFull after Area.copy handles inherited state; the
     * strings are shared, which is harmless because String is immutable.
     */
    public void copy(GeoAreaFull cs)
    {
        super.copy(cs);
        this.name = cs.name;
        this.containerCode = cs.getContainerCode();
        this.containerDescription = cs.getContainerDescription();
        this.geoAreaTypeInternalType = cs.getGeoAreaTypeInternalType();
        this.geoAreaTypeDescription = cs.getGeoAreaTypeDescription();
        this.streetAddress = cs.getStreetAddress();
        this.cityAddress = cs.getCityAddress();
        this.stateAddress = cs.getStateAddress();
        this.postalCodeAddress = cs.getPostalCodeAddress();
        this.countryAddress = cs.getCountryAddress();
        this.notes = cs.getNotes();
        this.resourceImageBig = cs.getResourceImageBig();
        this.resourceImageSmall = cs.getResourceImageSmall();
        this.origin = cs.getOrigin();
        this.inMapVisibleDistance = cs.getInMapVisibleDistance();
        this.geoAreaTypeId = cs.getGeoAreaTypeId();
        this.geoAreaId = cs.getGeoAreaId();
        this.containerId = cs.getContainerId();
        this.companyId = cs.getCompanyId();
        this.minLatitude = cs.getMinLatitude();
        this.minLongitude = cs.getMinLongitude();
        this.maxLatitude = cs.getMaxLatitude();
        this.maxLongitude = cs.getMaxLongitude();
        this.enabled = cs.isEnabled();
        this.phoneNumber = cs.phoneNumber;
        this.email = cs.email;


    }

    /**
     * Runs Area.clear(), then resets each field of this class. Strings become empty, the four ids
     * become -1, origin becomes the zero char, the visible distance becomes 0 and enabled becomes
     * false.
     */
    public void clear()
    {
        super.clear();

        this.name = "";
        this.containerCode = "";
        this.containerDescription = "";
        this.geoAreaTypeInternalType = "";
        this.geoAreaTypeDescription = "";
        this.streetAddress = "";
        this.cityAddress = "";
        this.stateAddress = "";
        this.postalCodeAddress = "";
        this.countryAddress = "";
        this.notes = "";
        this.resourceImageBig = "";
        this.resourceImageSmall = "";
        this.origin = 0;
        this.inMapVisibleDistance = 0;
        this.geoAreaTypeId = -1;
        this.geoAreaId = -1;
        this.containerId = -1;
        this.companyId = -1;
        this.minLatitude = -1;
        this.minLongitude = 0;
        this.maxLatitude = 0;
        this.maxLongitude = 0;
        this.enabled = false;
        email = "";
        phoneNumber = "";


    }

    /**
     * Returns the server id taken from quatenusGeoAreaId when this object was filled by
     * copy(MobileGeoArea).
     */
    public int getGeoAreaId() {
        return geoAreaId;
    }

    public void setGeoAreaId(int geoAreaId) {
        this.geoAreaId = geoAreaId;
    }

    /**
     * Replaces only the point list with the mobile area's points; name, ids and every other field
     * are kept.
     */
    public void setMobileGeoArea(MobileGeoArea mobileGeoArea) {
        this.clearAllPoints();
        this.addPoints(mobileGeoArea.getPoints());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContainerCode() {
        return containerCode;
    }

    public void setContainerCode(String containerCode) {
        this.containerCode = containerCode;
    }

    public String getContainerDescription() {
        return containerDescription;
    }

    public void setContainerDescription(String containerDescription) {
        this.containerDescription = containerDescription;
    }

    public String getGeoAreaTypeInternalType() {
        return geoAreaTypeInternalType;
    }

    public void setGeoAreaTypeInternalType(String geoAreaTypeInternalType) {
        this.geoAreaTypeInternalType = geoAreaTypeInternalType;
    }

    public String getGeoAreaTypeDescription() {
        return geoAreaTypeDescription;
    }

    public void setGeoAreaTypeDescription(String geoAreaTypeDescription) {
        this.geoAreaTypeDescription = geoAreaTypeDescription;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getCityAddress() {
        return cityAddress;
    }

    public void setCityAddress(String cityAddress) {
        this.cityAddress = cityAddress;
    }

    public String getStateAddress() {
        return stateAddress;
    }

    public void setStateAddress(String stateAddress) {
        this.stateAddress = stateAddress;
    }

    public String getPostalCodeAddress() {
        return postalCodeAddress;
    }

    public void setPostalCodeAddress(String postalCodeAddress) {
        this.postalCodeAddress = postalCodeAddress;
    }

    public String getCountryAddress() {
        return countryAddress;
    }

    public void setCountryAddress(String countryAddress) {
        this.countryAddress = countryAddress;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getResourceImageBig() {
        return resourceImageBig;
    }

    public void setResourceImageBig(String resourceImageBig) {
        this.resourceImageBig = resourceImageBig;
    }

    public String getResourceImageSmall() {
        return resourceImageSmall;
    }

    public void setResourceImageSmall(String resourceImageSmall) {
        this.resourceImageSmall = resourceImageSmall;
    }

    public int getInMapVisibleDistance() {
        return inMapVisibleDistance;
    }

    public void setInMapVisibleDistance(int inMapVisibleDistance) {
        this.inMapVisibleDistance = inMapVisibleDistance;
    }

    /**
     * Filled from MobileGeoArea.getType() when copying from a mobile area.
     */
    public int getGeoAreaTypeId() {
        return geoAreaTypeId;
    }

    public void setGeoAreaTypeId(int geoAreaTypeId) {
        this.geoAreaTypeId = geoAreaTypeId;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public char getOrigin() {
        return origin;
    }

    public void setOrigin(char origin) {
        this.origin = origin;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public float getMinLatitude() {
        return minLatitude;
    }

    public void setMinLatitude(float minLatitude) {
        this.minLatitude = minLatitude;
    }

    public float getMinLongitude() {
        return minLongitude;
    }

    public void setMinLongitude(float minLongitude) {
        this.minLongitude = minLongitude;
    }

    public float getMaxLatitude() {
        return maxLatitude;
    }

    public void setMaxLatitude(float maxLatitude) {
        this.maxLatitude = maxLatitude;
    }

    public float getMaxLongitude() {
        return maxLongitude;
    }

    public void setMaxLongitude(float maxLongitude) {
        this.maxLongitude = maxLongitude;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
}
