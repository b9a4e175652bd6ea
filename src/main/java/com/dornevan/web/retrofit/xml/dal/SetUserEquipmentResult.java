/*
 * Maps the saved user equipment record returned by the SetUserEquipment SOAP call, taking each
 * element from Body/SetUserEquipmentResponse/SetUserEquipmentResult. Required elements are held in
 * primitives or plain strings, and Simple XML rejects a reply that lacks them. Optional ones use
 * boxed types or lists that stay null when absent. Attached files come back as a list of the
 * nested UserEquipmentDigitalObject records, and the class exposes only getters, so a parsed
 * instance is read-only to callers.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class SetUserEquipmentResult {

    @Element(name = "Action")
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private String Action;

    /**
     * The assignment fields are optional and boxed, so when the reply omits them the getters
     * return null rather than 0.
     */
    @Element(name = "AssignedDate", required = false)
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private Long AssignedDate;

    @Element(name = "AssignorUserId", required = false)
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private Integer AssignorUserId;

    @Element(name = "AssignorUserName", required = false)
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private String AssignorUserName;

    /**
     * Required primitive: CompanyId must be present for the reply to parse, and it can never be
     * null.
     */
    @Element(name = "CompanyId")
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private int CompanyId;

    @Element(name = "Description")
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private String Description;

    /**
     * Optional and boxed, so getDeviceId returns null when the reply has no DeviceId element.
     */
    @Element(name = "DeviceId", required = false)
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private Integer DeviceId;

    @Element(name = "IsEnabled")
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private boolean IsEnabled;

    /**
     * Not inline, so the entries are read from inside a DigitalObjects wrapper element, each
     * parsed as a UserEquipmentDigitalObject. With no wrapper the list stays null, not empty.
     */
    @ElementList(name = "DigitalObjects", required = false)
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private List<UserEquipmentDigitalObject> userEquipmentDigitalObjects;

    /**
     * Optional list of numeric type ids read from the EquimentTypes wrapper; it is null when the
     * element is missing.
     */
    @ElementList(name = "EquimentTypes", required = false)
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private List<Long> EquimentTypes;

    /**
     * The inserted and last updated fields, from InsertedDate through LastUpdatedUserName, are all
     * required and held as primitives or strings, so a reply missing any of them fails to parse.
     */
    @Element(name = "InsertedDate")
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private long InsertedDate;

    @Element(name = "InsertedUserId")
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private int InsertedUserId;

    @Element(name = "InsertedUserName")
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private String InsertedUserName;

    @Element(name = "LastUpdatedDate")
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private long LastUpdatedDate;

    @Element(name = "LastUpdatedUserId")
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private int LastUpdatedUserId;

    @Element(name = "LastUpdatedUserName")
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private String LastUpdatedUserName;

    @Element(name = "Notes", required = false)
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private String Notes;

    @Element(name = "SerialNumber", required = false)
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private String SerialNumber;

    /**
     * Required key of the saved record, so it is always present on a parsed instance.
     */
    @Element(name = "UserEquipmentId")
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private long UserEquipmentId;

    /**
     * UserId and UserName are optional and boxed, so both may be null.
     */
    @Element(name = "UserId", required = false)
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private Integer UserId;

    @Element(name = "UserName", required = false)
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private String UserName;

    public String getAction() {
        return this.Action;
    }

    public Long getAssignedDate() {
        return this.AssignedDate;
    }

    public Integer getAssignorUserId() {
        return AssignorUserId;
    }

    public String getAssignorUserName() {
        return this.AssignorUserName;
    }

    public int getCompanyId() {
        return this.CompanyId;
    }

    public String getDescription() {
        return this.Description;
    }

    public Integer getDeviceId() {
        return this.DeviceId;
    }

    /**
     * May return null when the reply had no DigitalObjects element, so callers iterating it must
     * check first.
     */
    public List<UserEquipmentDigitalObject> getUserEquipmentDigitalObjects() {
        return this.userEquipmentDigitalObjects;
    }

    public List<Long> getEquimentTypes() {
        return EquimentTypes;
    }

    public long getInsertedDate() {
        return this.InsertedDate;
    }

    public int getInsertedUserId() {
        return this.InsertedUserId;
    }

    public String getInsertedUserName() {
        return this.InsertedUserName;
    }

    public boolean isEnabled() {
        return this.IsEnabled;
    }

    public long getLastUpdatedDate() {
        return this.LastUpdatedDate;
    }

    public int getLastUpdatedUserId() {
        return this.LastUpdatedUserId;
    }

    public String getLastUpdatedUserName() {
        return this.LastUpdatedUserName;
    }

    public String getNotes() {
        return Notes;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public long getUserEquipmentId() {
        return this.UserEquipmentId;
    }

    public Integer getUserId() {
        return UserId;
    }

    public String getUserName() {
        return this.UserName;
    }

    /**
     * One attached file entry. strict = false lets extra child elements be ignored, but each of
     * its five elements is required, so an entry missing any of them makes the whole reply fail to
     * parse.
     */
    @Root(name = "UserEquipmentDigitalObject", strict = false)
    public static final class UserEquipmentDigitalObject {

        @Element(name = "DigitalObjectId")
        private long DigitalObjectId;

        @Element(name = "DigitalObjectType")
        private String DigitalObjectType;

        @Element(name = "FileName")
        private String FileName;

        @Element(name = "LastUpdatedDate")
        private long LastUpdatedDate;

        @Element(name = "MimeType")
        private String MimeType;


        public long getDigitalObjectId() {
            return this.DigitalObjectId;
        }

        public String getDigitalObjectType() {
            return this.DigitalObjectType;
        }

        public String getFileName() {
            return this.FileName;
        }

        public long getLastUpdatedDate() {
            return this.LastUpdatedDate;
        }

        public String getMimeType() {
            return this.MimeType;
        }

    }

}
