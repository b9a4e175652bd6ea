/*
 * Mutable data holder for one active type, with a getter and a setter for each field and no
 * validation or derived values. The two constructors differ only in whether the caller supplies
 * every field.
 */
package com.dornevan.dal;

import com.dornevan.enums.DeviceTrackedObjectTypeEnum;

public class ActiveType {

    /**
     * The field is named isActive, so its accessors are isActive and setActive rather than
     * isIsActive.
     */
    private boolean isActive;
    /**
     * The color is kept as a string; no format is enforced.
     */
    private String activeColor;
    private String resourceImageSmall;
    /**
     * Defaults to an empty string rather than null in the no-argument constructor, and description
     * does the same.
     */
    private String code;
    /**
     * Flags for the logo and the thumbnail logo; their accessors keep the has prefix, as isHasLogo
     * and isHasThumbnailLogo.
     */
    private boolean hasLogo;
    private boolean hasThumbnailLogo;
    private String description;
    /**
     * Set to Tag by the no-argument constructor; the full constructor and the setter accept any
     * value, including null.
     */
    private DeviceTrackedObjectTypeEnum deviceTrackedObjectType;
    private String container;
    private String notes;
    /**
     * Stored as plain text exactly as given; no date parsing happens here.
     */
    private String lastUpdatedDate;
    private String lastUpdatedUser;
    /**
     * Numeric identifier; the no-argument constructor sets it to -1.
     */
    private int activeTypeId;

    /**
     * Defaults are inactive, empty code and description, no logos and type Tag. The color, image,
     * container, notes and update fields are null, and the id is -1.
     */
    public ActiveType(){
        this(false, null, null, "", false, false, "",
                DeviceTrackedObjectTypeEnum.Tag, null, null, null, null, -1);
    }

    /**
     * Arguments are stored as given, with no copying or checks, so null strings pass straight
     * through to the getters.
     */
    public ActiveType(
            boolean isActive, String activeColor, String resourceImageSmall,
            String code, boolean hasLogo, boolean hasThumbnailLogo,
            String description, DeviceTrackedObjectTypeEnum deviceTrackedObjectType,
            String container, String notes, String lastUpdatedDate,
            String lastUpdatedUser, int activeTypeId){
        this.isActive = isActive;
        this.activeColor = activeColor;
        this.resourceImageSmall = resourceImageSmall;
        this.code = code;
        this.hasLogo = hasLogo;
        this.hasThumbnailLogo = hasThumbnailLogo;
        this.description = description;
        this.deviceTrackedObjectType = deviceTrackedObjectType;
        this.container = container;
        this.notes = notes;
        this.lastUpdatedDate = lastUpdatedDate;
        this.lastUpdatedUser = lastUpdatedUser;
        this.activeTypeId = activeTypeId;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getActiveColor() {
        return activeColor;
    }

    public void setActiveColor(String activeColor) {
        this.activeColor = activeColor;
    }

    public String getResourceImageSmall() {
        return resourceImageSmall;
    }

    public void setResourceImageSmall(String resourceImageSmall) {
        this.resourceImageSmall = resourceImageSmall;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isHasLogo() {
        return hasLogo;
    }

    public void setHasLogo(boolean hasLogo) {
        this.hasLogo = hasLogo;
    }

    public boolean isHasThumbnailLogo() {
        return hasThumbnailLogo;
    }

    public void setHasThumbnailLogo(boolean hasThumbnailLogo) {
        this.hasThumbnailLogo = hasThumbnailLogo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DeviceTrackedObjectTypeEnum getDeviceTrackedObjectType() {
        return deviceTrackedObjectType;
    }

    public void setDeviceTrackedObjectType(DeviceTrackedObjectTypeEnum deviceTrackedObjectType) {
        this.deviceTrackedObjectType = deviceTrackedObjectType;
    }

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public String getLastUpdatedUser() {
        return lastUpdatedUser;
    }

    public void setLastUpdatedUser(String lastUpdatedUser) {
        this.lastUpdatedUser = lastUpdatedUser;
    }

    public int getActiveTypeId() {
        return activeTypeId;
    }

    public void setActiveTypeId(int activeTypeId) {
        this.activeTypeId = activeTypeId;
    }
}
