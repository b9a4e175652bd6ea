package com.draroza.dal;

/**
 * Holds a geo object together with its container, type and postal address fields.
 */
public class QuatenusGeoObjectFullAddress {


    private int containerId;
    private int geoObjectId;
    private String name;
    private String containerCode;
    private String containerDescription;
    private String geoObjectTypeInternalType;
    private String geoObjectTypeDescription;
    private String streetAddress;
    private String cityAddress;
    private String stateAddress;
    private String postalCodeAddress;
    private String countryAddress;


    private String notes;
    private String resourceImageBig;
    private String resourceImageSmall;
    private String urlRedirect;

    private double latitude;
    private double longitude;

    private int radius;
    private String entityNumber;
    private int inMapVisibleDistance;

    private int geoObjectTypeId;
    private String geoObjectColor;


    private String email;
    private String phoneNumber;

    /**
     * Copies only the fields a MobileGeoObject carries; container, type, address, image, link,
     * email and phone fields keep their previous values, so call clear() first for a clean object.
     */
    public void copy(MobileGeoObject mobileGeoObject)
    {

        this.containerId = mobileGeoObject.getContainerId();

        this.name = mobileGeoObject.getName();

        this.notes = mobileGeoObject.getNotes();

        this.latitude = mobileGeoObject.getLatitude();
        this.longitude = mobileGeoObject.getLongitude();
        this.radius = mobileGeoObject.getRadius();
        // The mobile object's code is stored as the entity number.
        this.entityNumber = mobileGeoObject.getCode();

        // The mobile visibility value becomes the in-map visible distance.
        this.inMapVisibleDistance = mobileGeoObject.getVisibility();

        this.geoObjectTypeId = mobileGeoObject.getType();

        this.geoObjectColor = mobileGeoObject.getColor();

        // The id comes from the mobile object's link to its geo object, not from the mobile
        // object's own id.
        this.geoObjectId = mobileGeoObject.getQuatenusGeoObjectId();

    }
    /**
     * Field-by-field copy of every field; strings are shared references, which is harmless since
     * String is immutable.
     */
    public void copy(QuatenusGeoObjectFullAddress qga){
        this.containerId = qga.containerId;
        this.geoObjectId = qga.geoObjectId;
        this.name = qga.name;
        this.containerCode = qga.containerCode;
        this.containerDescription = qga.containerDescription;
        this.geoObjectTypeInternalType = qga.geoObjectTypeInternalType;
        this.geoObjectTypeDescription = qga.geoObjectTypeDescription;
        this.streetAddress = qga.streetAddress;
        this.cityAddress = qga.cityAddress;
        this.stateAddress = qga.stateAddress;
        this.postalCodeAddress = qga.postalCodeAddress;
        this.countryAddress = qga.countryAddress;


        this.notes = qga.notes;
        this.resourceImageBig = qga.resourceImageBig;
        this.resourceImageSmall = qga.resourceImageSmall;
        this.urlRedirect = qga.urlRedirect;

        this.latitude = qga.latitude;
        this.longitude = qga.longitude;
        this.radius = qga.radius;
        this.entityNumber = qga.entityNumber;

        this.inMapVisibleDistance = qga.inMapVisibleDistance;

        this.geoObjectTypeId = qga.geoObjectTypeId;

        this.geoObjectColor = qga.geoObjectColor;

        this.email = qga.email;
        this.phoneNumber = qga.phoneNumber;


    }
    /**
     * Resets to an empty state: strings become "" rather than null, so getters return non-null
     * values after clear().
     */
    public void clear(){

        this.containerId = 0;

        // The geo object id is reset to -1, not 0, unlike the other numeric fields.
        this.geoObjectId = -1;

        this.geoObjectColor = "";

        this.name = "";

        this.containerCode = "";

        this.containerDescription = "";

        this.geoObjectTypeInternalType = "";

        this.geoObjectTypeDescription = "";

        this.streetAddress = "";

        this.cityAddress = "";

        this.stateAddress = "";

        this.postalCodeAddress = "";

        this.countryAddress = "";


        this.notes = "";

        this.resourceImageBig = "";

        this.resourceImageSmall = "";

        this.urlRedirect = "";

        this.latitude = 0;
        this.longitude = 0;
        this.radius = 0;
        this.entityNumber = "";

        this.inMapVisibleDistance = 0;

        this.geoObjectTypeId = 0;

        this.phoneNumber = "";
        this.email = "";
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the containerCode
     */
    public String getContainerCode() {
        return containerCode;
    }

    /**
     * @param containerCode the containerCode to set
     */
    public void setContainerCode(String containerCode) {
        this.containerCode = containerCode;
    }

    /**
     * @return the containerDescription
     */
    public String getContainerDescription() {
        return containerDescription;
    }

    /**
     * @param containerDescription the containerDescription to set
     */
    public void setContainerDescription(String containerDescription) {
        this.containerDescription = containerDescription;
    }

    /**
     * @return the geoObjectTypeInternalType
     */
    public String getGeoObjectTypeInternalType() {
        return geoObjectTypeInternalType;
    }

    /**
     * @param geoObjectTypeInternalType the geoObjectTypeInternalType to set
     */
    public void setGeoObjectTypeInternalType(String geoObjectTypeInternalType) {
        this.geoObjectTypeInternalType = geoObjectTypeInternalType;
    }

    /**
     * @return the geoObjectTypeDescription
     */
    public String getGeoObjectTypeDescription() {
        return geoObjectTypeDescription;
    }

    /**
     * @param geoObjectTypeDescription the geoObjectTypeDescription to set
     */
    public void setGeoObjectTypeDescription(String geoObjectTypeDescription) {
        this.geoObjectTypeDescription = geoObjectTypeDescription;
    }

    /**
     * @return the streetAddress
     */
    public String getStreetAddress() {
        return streetAddress;
    }

    /**
     * @param streetAddress the streetAddress to set
     */
    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    /**
     * @return the cityAddress
     */
    public String getCityAddress() {
        return cityAddress;
    }

    /**
     * @param cityAddress the cityAddress to set
     */
    public void setCityAddress(String cityAddress) {
        this.cityAddress = cityAddress;
    }

    /**
     * @return the stateAddress
     */
    public String getStateAddress() {
        return stateAddress;
    }

    /**
     * @param stateAddress the stateAddress to set
     */
    public void setStateAddress(String stateAddress) {
        this.stateAddress = stateAddress;
    }

    /**
     * @return the postalCodeAddress
     */
    public String getPostalCodeAddress() {
        return postalCodeAddress;
    }

    /**
     * @param postalCodeAddress the postalCodeAddress to set
     */
    public void setPostalCodeAddress(String postalCodeAddress) {
        this.postalCodeAddress = postalCodeAddress;
    }

    /**
     * @return the countryAddress
     */
    public String getCountryAddress() {
        return countryAddress;
    }

    /**
     * @param countryAddress the countryAddress to set
     */
    public void setCountryAddress(String countryAddress) {
        this.countryAddress = countryAddress;
    }

    /**
     * @return the notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * @param notes the notes to set
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * @return the resourceImageBig
     */
    public String getResourceImageBig() {
        return resourceImageBig;
    }

    /**
     * @param resourceImageBig the resourceImageBig to set
     */
    public void setResourceImageBig(String resourceImageBig) {
        this.resourceImageBig = resourceImageBig;
    }

    /**
     * @return the resourceImageSmall
     */
    public String getResourceImageSmall() {
        return resourceImageSmall;
    }

    /**
     * @param resourceImageSmall the resourceImageSmall to set
     */
    public void setResourceImageSmall(String resourceImageSmall) {
        this.resourceImageSmall = resourceImageSmall;
    }

    /**
     * @return the urlRedirect
     */
    public String getUrlRedirect() {
        return urlRedirect;
    }

    /**
     * @param urlRedirect the urlRedirect to set
     */
    public void setUrlRedirect(String urlRedirect) {
        this.urlRedirect = urlRedirect;
    }

    /**
     * @return the latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * @param latitude the latitude to set
     */
    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    /**
     * @return the longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * @param longitude the longitude to set
     */
    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    /**
     * @return the radius
     */
    public int getRadius() {
        return radius;
    }

    /**
     * @param radius the radius to set
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * @return the entityNumber
     */
    public String getEntityNumber() {
        return entityNumber;
    }

    /**
     * @param entityNumber the entityNumber to set
     */
    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    /**
     * @return the inMapVisibleDistance
     */
    public int getInMapVisibleDistance() {
        return inMapVisibleDistance;
    }

    /**
     * @param inMapVisibleDistance the inMapVisibleDistance to set
     */
    public void setInMapVisibleDistance(int inMapVisibleDistance) {
        this.inMapVisibleDistance = inMapVisibleDistance;
    }

    /**
     * @return the geoObjectTypeId
     */
    public int getGeoObjectTypeId() {
        return geoObjectTypeId;
    }

    /**
     * @param geoObjectTypeId the geoObjectTypeId to set
     */
    public void setGeoObjectTypeId(int geoObjectTypeId) {
        this.geoObjectTypeId = geoObjectTypeId;
    }

    /**
     * @return the geoObjectColor
     */
    public String getGeoObjectColor() {
        return geoObjectColor;
    }

    /**
     * @param geoObjectColor the geoObjectColor to set
     */
    public void setGeoObjectColor(String geoObjectColor) {
        this.geoObjectColor = geoObjectColor;
    }

    /**
     * @return the geoObjectId
     */
    public int getGeoObjectId() {
        return geoObjectId;
    }

    /**
     * @param geoObjectId the geoObjectId to set
     */
    public void setGeoObjectId(int geoObjectId) {
        this.geoObjectId = geoObjectId;
    }

    /**
     * @param containerId the containerId to set
     */
    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /**
     * @return the containerId
     */
    public int getContainerId() {
        return containerId;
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
