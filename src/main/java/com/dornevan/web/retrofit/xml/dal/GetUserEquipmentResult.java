/*
 * Maps the SOAP envelope of a user-equipment query into a list of equipment records, each of which
 * may carry digital-object descriptors. Here the list is the result element itself, under the
 * response element, rather than a Rows wrapper inside a result. getDigitalObjectIds flattens each
 * record's attached objects into their ids. Many elements are required, so a single missing one
 * fails the whole response.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetUserEquipmentResult {

    /**
     * The list name equals the result element's name, so that element's children become the list
     * entries. The empty initial list remains when the element is absent.
     */
    @ElementList(name = "GetUserEquipmentResult", required = false)
    @Path("Body/GetUserEquipmentResponse")
    private List<UserEquipment> UserEquipments = new ArrayList<>();

    public List<UserEquipment> getUserEquipments() {
        return UserEquipments;
    }

    @Root(name = "UserEquipmentDigitalObject", strict = false)
    public final static class UserEquipmentDigitalObject {
        /**
         * All five elements of a digital object are required, so an entry without any one of them
         * aborts the whole parse.
         */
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
            return DigitalObjectId;
        }

        public String getDigitalObjectType() {
            return DigitalObjectType;
        }

        public String getFileName() {
            return FileName;
        }

        public long getLastUpdatedDate() {
            return LastUpdatedDate;
        }

        public String getMimeType() {
            return MimeType;
        }
    }

    @Root(name = "UserEquipment", strict = false)
    public final static class UserEquipment {

        /**
         * Action, CompanyId, Description, IsEnabled, LastUpdatedDate, LastUpdatedUserId,
         * LastUpdatedUserName and UserEquipmentId are required. The other elements are optional.
         */
        @Element(name = "Action")
        private String Action;

        /**
         * The optional scalars are boxed so that an absent element stays null rather than 0.
         */
        @Element(name = "AssignedDate", required = false)
        private Long AssignedDate;

        @Element(name = "AssignorUserId", required = false)
        private Integer AssignorUserId;

        @Element(name = "AssignorUserName", required = false)
        private String AssignorUserName;

        @Element(name = "CompanyId")
        private int CompanyId;

        @Element(name = "Description")
        private String Description;

        @Element(name = "DeviceId", required = false)
        private Integer DeviceId;

        /**
         * The element name must match the XML tag as spelled. With no initialiser, the list stays
         * null when the element is absent.
         */
        @ElementList(name = "EquimentTypes", required = false)
        private List<Long> EquimentTypes;

        @Element(name = "InsertedDate", required = false)
        private Long InsertedDate;

        @Element(name = "InsertedUserId", required = false)
        private Integer InsertedUserId;

        @Element(name = "InsertedUserName", required = false)
        private String InsertedUserName;

        @Element(name = "IsEnabled")
        private boolean IsEnabled;

        @Element(name = "LastUpdatedDate")
        private long LastUpdatedDate;

        @Element(name = "LastUpdatedUserId")
        private int LastUpdatedUserId;

        @Element(name = "LastUpdatedUserName")
        private String LastUpdatedUserName;

        @Element(name = "Notes", required = false)
        private String Notes;

        @Element(name = "SerialNumber", required = false)
        private String SerialNumber;

        @Element(name = "UserEquipmentId")
        private long UserEquipmentId;

        @Element(name = "UserId", required = false)
        private Integer UserId;

        @Element(name = "UserName", required = false)
        private String UserName;

        /**
         * Stays null when the response has no DigitalObjects element.
         */
        @ElementList(name = "DigitalObjects", required = false)
        private List<UserEquipmentDigitalObject> userEquipmentDigitalObjects;


        public String getAction() {
            return Action;
        }

        public Long getAssignedDate() {
            return AssignedDate;
        }

        public Integer getAssignorUserId() {
            return AssignorUserId;
        }

        public String getAssignorUserName() {
            return AssignorUserName;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public String getDescription() {
            return Description;
        }

        public Integer getDeviceId() {
            return DeviceId;
        }

        /**
         * May return null; getDigitalObjectIds gives a null-free alternative when only the ids are
         * needed.
         */
        public List<UserEquipmentDigitalObject> getUserEquipmentDigitalObjects() {
            return userEquipmentDigitalObjects;
        }

        /**
         * Builds a new list on each call, in parse order, so objects with ids 7 and 9 give [7, 9].
         * Changing the returned list does not touch the parsed objects.
         */
        public List<Long> getDigitalObjectIds() {
            List<Long> result = new ArrayList<>();
            // the list stays null when the response carries no digital objects
            if (userEquipmentDigitalObjects == null) {
                return result;
            }
            for (UserEquipmentDigitalObject userEquipmentDigitalObject : userEquipmentDigitalObjects) {
                result.add(userEquipmentDigitalObject.getDigitalObjectId());
            }
            return result;
        }

        /**
         * May return null when EquimentTypes was absent.
         */
        public List<Long> getEquimentTypes() {
            return EquimentTypes;
        }

        public Long getInsertedDate() {
            return InsertedDate;
        }

        public Integer getInsertedUserId() {
            return InsertedUserId;
        }

        public String getInsertedUserName() {
            return InsertedUserName;
        }

        public boolean isEnabled() {
            return IsEnabled;
        }

        public long getLastUpdatedDate() {
            return LastUpdatedDate;
        }

        public int getLastUpdatedUserId() {
            return LastUpdatedUserId;
        }

        public String getLastUpdatedUserName() {
            return LastUpdatedUserName;
        }

        public String getNotes() {
            return Notes;
        }

        public String getSerialNumber() {
            return SerialNumber;
        }

        public long getUserEquipmentId() {
            return UserEquipmentId;
        }

        /**
         * Null when the equipment is not tied to a user in the response.
         */
        public Integer getUserId() {
            return UserId;
        }

        public String getUserName() {
            return UserName;
        }
   }
}
