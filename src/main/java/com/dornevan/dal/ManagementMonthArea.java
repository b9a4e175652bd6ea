/*
 * Binds one management area record for a month and year to XML elements through Simple XML
 * @Element annotations, and every element is optional. Wrapper types (Integer, Boolean, Double)
 * let an absent element stay null. The primitive fields keep whatever the constructor gave them,
 * which with the no-argument constructor is 0 for rowId and -1 for managementAreaId, month and
 * year. Dates are kept as the strings received and are never parsed here. The remaining methods
 * are plain accessors with no checks.
 */
package com.dornevan.dal;

import org.simpleframework.xml.Element;

public class ManagementMonthArea {
    
    /**
     * With no name given, Simple XML uses the field name, so this binds an element named rowId,
     * not capitalized like the others.
     */
    @Element(required=false)
    private int rowId ;
    
    /**
     * Integer rather than int, so a record without this element gives null instead of 0.
     */
    @Element(name="CompanyId", required=false)
    private Integer companyId ;
    
    @Element(name="CompanyManagementAreaId", required=false)
    private Integer companyManagementAreaId ;

    @Element(name="DeviceId", required=false)
    private Integer deviceId ;

    @Element(name="DeviceImei", required=false)
    private String deviceImei ;
    
    @Element(name="InsertedApplicationName", required=false)
    private String insertedApplicationName ;
    
    @Element(name="InsertedCompanyManagementAreaSource", required=false)
    private Integer insertedCompanyManagementAreaSource ;

    /**
     * Kept as raw text; no date format is applied or checked here, and the same goes for the other
     * date strings.
     */
    @Element(name="InsertedDate", required=false)
    private String insertedDate ;

    @Element(name="InsertedDateString", required=false)
    private String insertedDateString ;
    
    @Element(name="InsertedUserId", required=false)
    private Integer insertedUserId ;
    
    @Element(name="InsertedUserName", required=false)
    private String insertedUserName ;

    @Element(name="InternalNotes", required=false)
    private String internalNotes ;

    /**
     * A Boolean with three states: true, false, or null when the element is absent. Its accessors
     * are named getClosed and setClosed.
     */
    @Element(name="IsClosed", required=false)
    private Boolean isClosed ;
    
    @Element(name="LastOperation", required=false)
    private String lastOperation ;
    
    @Element(name="LastUpdateUserName", required=false)
    private String lastUpdateUserName ;
    
    @Element(name="LastUpdatedApplicationName", required=false)
    private String lastUpdatedApplicationName ;

    @Element(name="LastUpdatedCompanyManagementAreaSource", required=false)
    private Integer lastUpdatedCompanyManagementAreaSource ;

    @Element(name="LastUpdatedDate", required=false)
    private String lastUpdatedDate ;
    
    @Element(name="LastUpdatedUserId", required=false)
    private Integer lastUpdatedUserId ;
    
    /**
     * Latitude and longitude are Double and stay null when absent, so reading them into a double
     * unboxes and throws NullPointerException.
     */
    @Element(name="Latitude", required=false)
    private Double latitude ;

    @Element(name="Longitude", required=false)
    private Double longitude ;
    
    /**
     * A primitive int, so an absent element keeps the constructor's value; with the no-argument
     * constructor that is -1.
     */
    @Element(name="ManagementAreaId", required=false)
    private int managementAreaId ;
    
    @Element(name="ManagementAreaName", required=false)
    private String managementAreaName ;

    /**
     * Starts at -1 under the no-argument constructor, so a record without a Month element reads as
     * -1, not 0. No range is enforced on month.
     */
    @Element(name="Month", required=false)
    private int month ;
    
    @Element(name="Notes", required=false)
    private String notes ;

    /**
     * Like month, this starts at -1 and keeps that value unless a Year element or the setter
     * replaces it.
     */
    @Element(name="Year", required=false)
    private int year ;
    
    /**
     * Passes 0 for rowId, null for the twenty object fields, -1 for managementAreaId, month and
     * year, and null for the name and notes. An instance built this way therefore shows -1 for
     * fields that were never filled in, not Java's default 0.
     */
    public ManagementMonthArea() {
        this( 0, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, -1, null, -1, null, -1 ) ;
    }

    /**
     * All 26 values are positional. Many neighbors share a type, such as insertedDate and
     * insertedDateString, so swapped arguments still compile. Each value is stored as given, with
     * no checks.
     */
    public ManagementMonthArea( int rowId, Integer companyId, Integer companyManagementAreaId, Integer deviceId, String deviceImei, String insertedApplicationName, Integer insertedCompanyManagementAreaSource, String insertedDate, String insertedDateString, Integer insertedUserId, String insertedUserName, String internalNotes, Boolean isClosed, String lastOperation, String lastUpdateUserName, String lastUpdatedApplicationName, Integer lastUpdatedCompanyManagementAreaSource, String lastUpdatedDate, Integer lastUpdatedUserId, Double latitude, Double longitude, int managementAreaId, String managementAreaName, int month, String notes, int year ) {
        super();
        this.rowId = rowId;
        this.companyId = companyId;
        this.companyManagementAreaId = companyManagementAreaId;
        this.deviceId = deviceId;
        this.deviceImei = deviceImei;
        this.insertedApplicationName = insertedApplicationName;
        this.insertedCompanyManagementAreaSource = insertedCompanyManagementAreaSource;
        this.insertedDate = insertedDate;
        this.insertedDateString = insertedDateString;
        this.insertedUserId = insertedUserId;
        this.insertedUserName = insertedUserName;
        this.internalNotes = internalNotes;
        this.isClosed = isClosed;
        this.lastOperation = lastOperation;
        this.lastUpdateUserName = lastUpdateUserName;
        this.lastUpdatedApplicationName = lastUpdatedApplicationName;
        this.lastUpdatedCompanyManagementAreaSource = lastUpdatedCompanyManagementAreaSource;
        this.lastUpdatedDate = lastUpdatedDate;
        this.lastUpdatedUserId = lastUpdatedUserId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.managementAreaId = managementAreaId;
        this.managementAreaName = managementAreaName;
        this.month = month;
        this.notes = notes;
        this.year = year;
    }
    public int getRowId() {
        return rowId;
    }
    public void setRowId(int rowId) {
        this.rowId = rowId;
    }
    public Integer getCompanyId() {
        return companyId;
    }
    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }
    public Integer getCompanyManagementAreaId() {
        return companyManagementAreaId;
    }
    public void setCompanyManagementAreaId(Integer companyManagementAreaId) {
        this.companyManagementAreaId = companyManagementAreaId;
    }
    public Integer getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }
    public String getDeviceImei() {
        return deviceImei;
    }
    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }
    public String getInsertedApplicationName() {
        return insertedApplicationName;
    }
    public void setInsertedApplicationName(String insertedApplicationName) {
        this.insertedApplicationName = insertedApplicationName;
    }
    public Integer getInsertedCompanyManagementAreaSource() {
        return insertedCompanyManagementAreaSource;
    }
    public void setInsertedCompanyManagementAreaSource(Integer insertedCompanyManagementAreaSource) {
        this.insertedCompanyManagementAreaSource = insertedCompanyManagementAreaSource;
    }
    public String getInsertedDate() {
        return insertedDate;
    }
    public void setInsertedDate(String insertedDate) {
        this.insertedDate = insertedDate;
    }
    public String getInsertedDateString() {
        return insertedDateString;
    }
    public void setInsertedDateString(String insertedDateString) {
        this.insertedDateString = insertedDateString;
    }
    public Integer getInsertedUserId() {
        return insertedUserId;
    }
    public void setInsertedUserId(Integer insertedUserId) {
        this.insertedUserId = insertedUserId;
    }
    public String getInsertedUserName() {
        return insertedUserName;
    }
    public void setInsertedUserName(String insertedUserName) {
        this.insertedUserName = insertedUserName;
    }
    public String getInternalNotes() {
        return internalNotes;
    }
    public void setInternalNotes(String internalNotes) {
        this.internalNotes = internalNotes;
    }
    /**
     * May return null, and unboxing that into a boolean throws NullPointerException.
     */
    public Boolean getClosed() {
        return isClosed;
    }
    public void setClosed(Boolean isClosed) {
        this.isClosed = isClosed;
    }
    public String getLastOperation() {
        return lastOperation;
    }
    public void setLastOperation(String lastOperation) {
        this.lastOperation = lastOperation;
    }
    public String getLastUpdateUserName() {
        return lastUpdateUserName;
    }
    public void setLastUpdateUserName(String lastUpdateUserName) {
        this.lastUpdateUserName = lastUpdateUserName;
    }
    public String getLastUpdatedApplicationName() {
        return lastUpdatedApplicationName;
    }
    public void setLastUpdatedApplicationName(String lastUpdatedApplicationName) {
        this.lastUpdatedApplicationName = lastUpdatedApplicationName;
    }
    public Integer getLastUpdatedCompanyManagementAreaSource() {
        return lastUpdatedCompanyManagementAreaSource;
    }
    public void setLastUpdatedCompanyManagementAreaSource(Integer lastUpdatedCompanyManagementAreaSource) {
        this.lastUpdatedCompanyManagementAreaSource = lastUpdatedCompanyManagementAreaSource;
    }
    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }
    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }
    public Integer getLastUpdatedUserId() {
        return lastUpdatedUserId;
    }
    public void setLastUpdatedUserId(Integer lastUpdatedUserId) {
        this.lastUpdatedUserId = lastUpdatedUserId;
    }
    /**
     * May return null; see the field.
     */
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
    /**
     * Returns -1 for an instance from the no-argument constructor that was never filled in.
     */
    public int getManagementAreaId() {
        return managementAreaId;
    }
    public void setManagementAreaId(int managementAreaId) {
        this.managementAreaId = managementAreaId;
    }
    public String getManagementAreaName() {
        return managementAreaName;
    }
    public void setManagementAreaName(String managementAreaName) {
        this.managementAreaName = managementAreaName;
    }
    /**
     * Returns -1 when no Month element or setter changed the default from the no-argument
     * constructor.
     */
    public int getMonth() {
        return month;
    }
    public void setMonth(int month) {
        this.month = month;
    }
    public String getNotes() {
        return notes;
    }
    public void setNotes(String notes) {
        this.notes = notes;
    }
    /**
     * Returns -1 when unset, as month does.
     */
    public int getYear() {
        return year;
    }
    public void setYear(int year) {
        this.year = year;
    }
}
