/*
 * Reads an Envelope/Body XML reply with the Simple XML framework into a list of
 * UsersEquipmentsUsageHistory entries. The list lives in
 * Body/GetUsersEquipmentsUsageHistoryResponse under an element named
 * GetUsersEquipmentsUsageHistoryResult. Unlike the Rows-based results, this reply has no total-row
 * count, and it starts with an empty list so callers never get null. Each entry is filled from
 * child elements whose names are given explicitly and match the field names.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(
        name = "Envelope",
        strict = false
)
public class GetUsersEquipmentsUsageHistoryResult {
    /**
     * The explicit name sets the list element; without it, the field name would be used.
     * required=false means a reply without it still parses.
     */
    @ElementList(
            name = "GetUsersEquipmentsUsageHistoryResult",
            required = false
    )
    @Path("Body/GetUsersEquipmentsUsageHistoryResponse")
    private List<UsersEquipmentsUsageHistory> UsersEquipmentsUsageHistory;

    /**
     * Creating the list here means that when the optional list element is absent,
     * getUsersEquipmentsUsageHistory returns an empty list instead of null.
     */
    public GetUsersEquipmentsUsageHistoryResult() {
        this.UsersEquipmentsUsageHistory = new ArrayList();
    }

    public List<UsersEquipmentsUsageHistory> getUsersEquipmentsUsageHistory() {
        return this.UsersEquipmentsUsageHistory;
    }

    /**
     * final, and built only through its empty constructor, so fields not set by the parser keep
     * Java defaults: 0, false or null.
     */
    @Root(
            name = "UsersEquipmentsUsageHistory",
            strict = false
    )
    public static final class UsersEquipmentsUsageHistory {
        /**
         * Required elements in this class are ActionDate, ActionType, ActionUserId,
         * ActionUserName, AssignedDate, AssignorUserId, AssignorUserName, CompanyId, IsEnabled and
         * the three id fields ending in UsageHistoryId or EquipmentId. A row missing any of them
         * makes the parse fail.
         */
        @Element(
                name = "ActionDate"
        )
        private long ActionDate;
        /**
         * Read as text here, whereas the payroll history rows read ActionType as an int.
         */
        @Element(
                name = "ActionType"
        )
        private String ActionType;
        @Element(
                name = "ActionUserId"
        )
        private int ActionUserId;
        @Element(
                name = "ActionUserName"
        )
        private String ActionUserName;
        @Element(
                name = "AssignedDate"
        )
        private long AssignedDate;
        @Element(
                name = "AssignorUserId"
        )
        private int AssignorUserId;
        @Element(
                name = "AssignorUserName"
        )
        private String AssignorUserName;
        @Element(
                name = "CompanyId"
        )
        private int CompanyId;
        @Element(
                name = "Description",
                required = false
        )
        private String Description;
        @Element(
                name = "DeviceCode",
                required = false
        )
        private String DeviceCode;
        @Element(
                name = "DeviceDescription",
                required = false
        )
        private String DeviceDescription;
        /**
         * Optional Integer; null means the row named no device, so check before unboxing.
         */
        @Element(
                name = "DeviceId",
                required = false
        )
        private Integer DeviceId;
        @Element(
                name = "IsEnabled"
        )
        private boolean IsEnabled;
        @Element(
                name = "Notes",
                required = false
        )
        private String Notes;
        @Element(
                name = "SerialNumber",
                required = false
        )
        private String SerialNumber;
        @Element(
                name = "UserEquipmentId"
        )
        private long UserEquipmentId;
        @Element(
                name = "UserEquipmentUsageHistoryId"
        )
        private long UserEquipmentUsageHistoryId;
        /**
         * Optional, unlike ActionUserId and AssignorUserId, which are required primitives; a row
         * may therefore have no user, and getUserId then returns null.
         */
        @Element(
                name = "UserId",
                required = false
        )
        private Integer UserId;
        @Element(
                name = "UserName",
                required = false
        )
        private String UserName;
        @Element(
                name = "UserUsageHistoryId"
        )
        private long UserUsageHistoryId;

        public UsersEquipmentsUsageHistory() {
        }

        public long getActionDate() {
            return this.ActionDate;
        }

        public String getActionType() {
            return this.ActionType;
        }

        public int getActionUserId() {
            return this.ActionUserId;
        }

        public String getActionUserName() {
            return this.ActionUserName;
        }

        public long getAssignedDate() {
            return this.AssignedDate;
        }

        public int getAssignorUserId() {
            return this.AssignorUserId;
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

        public String getDeviceCode() {
            return this.DeviceCode;
        }

        public String getDeviceDescription() {
            return this.DeviceDescription;
        }

        public Integer getDeviceId() {
            return this.DeviceId;
        }

        /**
         * Required element, so after a successful parse this is the value from the XML, not the
         * false default.
         */
        public boolean isEnabled() {
            return this.IsEnabled;
        }

        public String getNotes() {
            return this.Notes;
        }

        public String getSerialNumber() {
            return this.SerialNumber;
        }

        public long getUserEquipmentId() {
            return this.UserEquipmentId;
        }

        public long getUserEquipmentUsageHistoryId() {
            return this.UserEquipmentUsageHistoryId;
        }

        public Integer getUserId() {
            return this.UserId;
        }

        public String getUserName() {
            return this.UserName;
        }

        public long getUserUsageHistoryId() {
            return this.UserUsageHistoryId;
        }
    }
}
