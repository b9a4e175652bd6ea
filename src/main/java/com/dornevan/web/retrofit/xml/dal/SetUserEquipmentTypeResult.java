/*
 * Parses the saved equipment type returned by the SetUserEquipmentType SOAP call from
 * Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult. Four elements are required:
 * CompanyId, Description, IsEnabled and UserEquipmentTypeId. A reply missing one of them fails to
 * parse, and the rest are optional boxed values or strings left null. Every field also has a
 * public setter, so callers can change a parsed instance or build one by hand.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class SetUserEquipmentTypeResult {

    /**
     * Optional; stays null when the reply has no Action element.
     */
    @Element(name = "Action", required = false)
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private String Action = null;

    /**
     * Required and primitive, so a parsed instance always carries the CompanyId sent in the reply;
     * the 0 only remains on an instance created directly.
     */
    @Element(name = "CompanyId")
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private int CompanyId = 0;

    @Element(name = "Description")
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private String Description = null;

    /**
     * The audit fields are optional and boxed, so the inserted and last updated dates, user ids
     * and user names read as null, not 0, when absent.
     */
    @Element(name = "InsertedDate", required = false)
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private Long InsertedDate = null;

    @Element(name = "InsertedUserId", required = false)
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private Integer InsertedUserId = null;

    @Element(name = "InsertedUserName", required = false)
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private String InsertedUserName = null;

    /**
     * Required, so the reply must state IsEnabled explicitly, and false here comes from the reply
     * rather than from a missing element.
     */
    @Element(name = "IsEnabled")
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private boolean IsEnabled = false;

    @Element(name = "LastUpdatedDate", required = false)
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private Long LastUpdatedDate = null;

    @Element(name = "LastUpdatedUserId", required = false)
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private Integer LastUpdatedUserId = null;

    @Element(name = "LastUpdatedUserName", required = false)
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private String LastUpdatedUserName = null;

    @Element(name = "Notes", required = false)
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private String Notes = null;

    /**
     * Required identifier; a reply without UserEquipmentTypeId is rejected rather than left at 0.
     */
    @Element(name = "UserEquipmentTypeId")
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private long UserEquipmentTypeId = 0;

    public String getAction() {
        return Action;
    }

    /**
     * Setters write the field directly with no checks, so any value, including null for boxed
     * fields, is accepted and returned by the matching getter.
     */
    public void setAction(String action) {
        this.Action = action;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int companyId) {
        this.CompanyId = companyId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public Long getInsertedDate() {
        return InsertedDate;
    }

    public void setInsertedDate(Long insertedDate) {
        this.InsertedDate = insertedDate;
    }

    public Integer getInsertedUserId() {
        return InsertedUserId;
    }

    public void setInsertedUserId(Integer insertedUserId) {
        this.InsertedUserId = insertedUserId;
    }

    public String getInsertedUserName() {
        return InsertedUserName;
    }

    public void setInsertedUserName(String insertedUserName) {
        this.InsertedUserName = insertedUserName;
    }

    public boolean isEnabled() {
        return IsEnabled;
    }

    public void setEnabled(boolean enabled) {
        IsEnabled = enabled;
    }

    public Long getLastUpdatedDate() {
        return LastUpdatedDate;
    }

    public void setLastUpdatedDate(Long lastUpdatedDate) {
        LastUpdatedDate = lastUpdatedDate;
    }

    public Integer getLastUpdatedUserId() {
        return LastUpdatedUserId;
    }

    public void setLastUpdatedUserId(Integer lastUpdatedUserId) {
        LastUpdatedUserId = lastUpdatedUserId;
    }

    public String getLastUpdatedUserName() {
        return LastUpdatedUserName;
    }

    public void setLastUpdatedUserName(String lastUpdatedUserName) {
        LastUpdatedUserName = lastUpdatedUserName;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        this.Notes = notes;
    }

    public long getUserEquipmentTypeId() {
        return UserEquipmentTypeId;
    }

    /**
     * Changing the id here only affects this object; nothing in this class sends it back to the
     * service.
     */
    public void setUserEquipmentTypeId(long userEquipmentTypeId) {
        this.UserEquipmentTypeId = userEquipmentTypeId;
    }

}
