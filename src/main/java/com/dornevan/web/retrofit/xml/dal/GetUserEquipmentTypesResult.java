/*
 * Maps the SOAP envelope of an equipment-type query into a list of equipment types. The list is
 * the result element under the response element, and each child becomes one EquipmentType. Every
 * element of a type is required except Action and Notes, so a missing required element fails the
 * whole parse.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetUserEquipmentTypesResult {

    /**
     * The list starts empty, so a response without the result element gives an empty list, not
     * null.
     */
    @ElementList(name = "GetUserEquipmentTypesResult", required = false)
    @Path("Body/GetUserEquipmentTypesResponse")
    private List<EquipmentType> EquipmentTypes = new ArrayList<>();

    public List<EquipmentType> getEquipmentTypes() {
        return EquipmentTypes;
    }

    @Root(name = "EquipmentType", strict = false)
    public static final class EquipmentType {

        /**
         * Optional with no initialiser, so Action stays null when absent.
         */
        @Element(name = "Action", required = false)
        private String Action;

        /**
         * The fields from here on are required, apart from Notes; their primitive types are safe
         * to read because the parser fills them or fails.
         */
        @Element(name = "CompanyId")
        private int CompanyId;

        @Element(name = "Description")
        private String Description;

        @Element(name = "InsertedDate")
        private long InsertedDate;

        @Element(name = "InsertedUserId")
        private int InsertedUserId;

        @Element(name = "InsertedUserName")
        private String InsertedUserName;

        @Element(name = "IsEnabled")
        private boolean IsEnabled;

        @Element(name = "LastUpdatedDate")
        private long LastUpdatedDate;

        @Element(name = "LastUpdatedUserId")
        private int LastUpdatedUserId;

        @Element(name = "LastUpdatedUserName")
        private String LastUpdatedUserName;

        /**
         * Stays null when the element is absent.
         */
        @Element(name = "Notes", required = false)
        private String Notes;

        /**
         * Required identifier of the type, read as a long.
         */
        @Element(name = "UserEquipmentTypeId")
        private long UserEquipmentTypeId;

        public String getAction() {
            return Action;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public String getDescription() {
            return Description;
        }

        public long getInsertedDate() {
            return InsertedDate;
        }

        public int getInsertedUserId() {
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

        public long getUserEquipmentTypeId() {
            return UserEquipmentTypeId;
        }
    }
}
