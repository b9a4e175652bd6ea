/*
 * Turns an Envelope/Body XML reply into Java objects using the Simple XML framework, reading both
 * Rows and TotalRows from inside
 * Body/GetUserPayrollAllowanceHistoryResponse/GetUserPayrollAllowanceHistoryResult. strict=false
 * on the root means elements with no matching field are skipped instead of failing the parse. Each
 * entry of Rows becomes a UserPayrollAllowanceHistory. The parser creates it with the no-argument
 * constructor and then sets its fields from child elements named exactly like the fields. After
 * parsing, the objects only expose what was read through getters.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * "GetUserPayrollAllowanceHistory"
 *
 */

@Root(name = "Envelope", strict = false)
public class GetUserPayrollAllowanceHistoryResult
{
    /**
     * Optional and has no initializer, so when the Rows element is missing this field stays null
     * and getRows returns null, not an empty list; callers must check for null before iterating.
     */
    @ElementList(required = false)
    @Path("Body/GetUserPayrollAllowanceHistoryResponse/GetUserPayrollAllowanceHistoryResult")
    private List<UserPayrollAllowanceHistory> Rows;

    /**
     * Required: if TotalRows is missing at this path, parsing the whole Envelope fails. It is read
     * on its own and is not derived from the size of Rows.
     */
    @Element
    @Path("Body/GetUserPayrollAllowanceHistoryResponse/GetUserPayrollAllowanceHistoryResult")
    private int TotalRows;

    public int getTotalRows()
    {
        return TotalRows;
    }

    /**
     * Returns the parsed list itself rather than a copy, so a caller that changes it changes what
     * later callers see.
     */
    public List<UserPayrollAllowanceHistory> getRows()
    {
        return Rows;
    }

    @Root(name = "UserPayrollAllowanceHistory", strict = false)
    public static class UserPayrollAllowanceHistory
    {
        /**
         * Required primitive; the element text is converted to a long, and text that is not a
         * number makes the parse fail rather than leaving a default.
         */
        @Element
        private long ActionDateEpochWithMilliseconds;
        @Element
        private int ActionType;
        @Element(required = false)
        private String ActionUserEmail;
        @Element(required = false)
        private Integer ActionUserId;
        @Element(required = false)
        private String ActionUserLogin;
        @Element(required = false)
        private String ActionUserName;
        @Element(required = false)
        private String CompanyCode;
        @Element(required = false)
        private Integer CompanyId;
        @Element(required = false)
        private String CompanyName;
        /**
         * ExtraSeconds and PaidSeconds are optional Long values: null means the element was
         * absent, which is not the same as a count of zero.
         */
        @Element(required = false)
        private Long ExtraSeconds;
        @Element(required = false)
        private Boolean IsReadOnly;
        @Element(required = false)
        private Long PaidSeconds;
        @Element(required = false)
        private Long PayrollDateAsEpochWithMilliseconds;
        @Element
        private boolean ToPay;
        @Element
        private long UserAllowanceId;
        @Element(required = false)
        private String UserAllowanceTypeCode;
        @Element(required = false)
        private String UserAllowanceTypeDescription;
        @Element(required = false)
        private Integer UserAllowanceTypeId;
        @Element(required = false)
        private Long UserAllowanceUsageHistoryId;
        @Element(required = false)
        private String UserEmail;
        @Element
        private int UserId;
        @Element(required = false)
        private String UserLogin;
        @Element
        private long UserPayrollAllowanceId;
        @Element
        private long UserPayrollAllowanceUsageHistoryId;
        @Element
        private long UserPayrollId;
        @Element(required = false)
        private Long UserPayrollUsageHistoryId;

        /**
         * The parser calls this constructor and then overwrites fields from the XML. Each field
         * given a sentinel here (Long.MIN_VALUE or -1 for numbers, false for ToPay) is a required
         * element. So after a successful parse none of these sentinels survive; they only show on
         * an object built with new and never parsed. Each -1 passed for a long parameter widens to
         * -1L.
         */
        public UserPayrollAllowanceHistory()
        {
            this(Long.MIN_VALUE, -1, null, null, null, null, null, null, null, null, null, null, null, false, -1, null,
                 null, null, null, null, -1, null, -1, -1, -1, null);
        }

        /**
         * Assigns each parameter to the field of the same name, in declaration order, with no
         * checks; every wrapper parameter accepts null.
         */
        public UserPayrollAllowanceHistory(long ActionDateEpochWithMilliseconds,
                                           int ActionType,
                                           String ActionUserEmail,
                                           Integer ActionUserId,
                                           String ActionUserLogin,
                                           String ActionUserName,
                                           String CompanyCode,
                                           Integer CompanyId,
                                           String CompanyName,
                                           Long ExtraSeconds,
                                           Boolean IsReadOnly,
                                           Long PaidSeconds,
                                           Long PayrollDateAsEpochWithMilliseconds,
                                           boolean ToPay,
                                           long UserAllowanceId,
                                           String UserAllowanceTypeCode,
                                           String UserAllowanceTypeDescription,
                                           Integer UserAllowanceTypeId,
                                           Long UserAllowanceUsageHistoryId,
                                           String UserEmail,
                                           int UserId,
                                           String UserLogin,
                                           long UserPayrollAllowanceId,
                                           long UserPayrollAllowanceUsageHistoryId,
                                           long UserPayrollId,
                                           Long UserPayrollUsageHistoryId)
        {
            this.ActionDateEpochWithMilliseconds = ActionDateEpochWithMilliseconds;
            this.ActionType = ActionType;
            this.ActionUserEmail = ActionUserEmail;
            this.ActionUserId = ActionUserId;
            this.ActionUserLogin = ActionUserLogin;
            this.ActionUserName = ActionUserName;
            this.CompanyCode = CompanyCode;
            this.CompanyId = CompanyId;
            this.CompanyName = CompanyName;
            this.ExtraSeconds = ExtraSeconds;
            this.IsReadOnly = IsReadOnly;
            this.PaidSeconds = PaidSeconds;
            this.PayrollDateAsEpochWithMilliseconds = PayrollDateAsEpochWithMilliseconds;
            this.ToPay = ToPay;
            this.UserAllowanceId = UserAllowanceId;
            this.UserAllowanceTypeCode = UserAllowanceTypeCode;
            this.UserAllowanceTypeDescription = UserAllowanceTypeDescription;
            this.UserAllowanceTypeId = UserAllowanceTypeId;
            this.UserAllowanceUsageHistoryId = UserAllowanceUsageHistoryId;
            this.UserEmail = UserEmail;
            this.UserId = UserId;
            this.UserLogin = UserLogin;
            this.UserPayrollAllowanceId = UserPayrollAllowanceId;
            this.UserPayrollAllowanceUsageHistoryId = UserPayrollAllowanceUsageHistoryId;
            this.UserPayrollId = UserPayrollId;
            this.UserPayrollUsageHistoryId = UserPayrollUsageHistoryId;
        }

        public long getActionDateEpochWithMilliseconds()
        {
            return ActionDateEpochWithMilliseconds;
        }

        public int getActionType()
        {
            return ActionType;
        }

        public String getActionUserEmail()
        {
            return ActionUserEmail;
        }

        public Integer getActionUserId()
        {
            return ActionUserId;
        }

        public String getActionUserLogin()
        {
            return ActionUserLogin;
        }

        public String getActionUserName()
        {
            return ActionUserName;
        }

        public String getCompanyCode()
        {
            return CompanyCode;
        }

        public Integer getCompanyId()
        {
            return CompanyId;
        }

        public String getCompanyName()
        {
            return CompanyName;
        }

        public Long getExtraSeconds()
        {
            return ExtraSeconds;
        }

        /**
         * Returns null when the row had no IsReadOnly element, so assigning the result to a
         * boolean would throw NullPointerException on unboxing.
         */
        public Boolean getReadOnly()
        {
            return IsReadOnly;
        }

        public Long getPaidSeconds()
        {
            return PaidSeconds;
        }

        /**
         * Unlike getActionDateEpochWithMilliseconds, which returns a required primitive, this
         * value is optional and may be null.
         */
        public Long getPayrollDateAsEpochWithMilliseconds()
        {
            return PayrollDateAsEpochWithMilliseconds;
        }

        /**
         * ToPay is a required element, so after a successful parse this returns the value read
         * from the XML, never the false sentinel from the constructor.
         */
        public boolean isToPay()
        {
            return ToPay;
        }

        public long getUserAllowanceId()
        {
            return UserAllowanceId;
        }

        public String getUserAllowanceTypeCode()
        {
            return UserAllowanceTypeCode;
        }

        public String getUserAllowanceTypeDescription()
        {
            return UserAllowanceTypeDescription;
        }

        public Integer getUserAllowanceTypeId()
        {
            return UserAllowanceTypeId;
        }

        public Long getUserAllowanceUsageHistoryId()
        {
            return UserAllowanceUsageHistoryId;
        }

        public String getUserEmail()
        {
            return UserEmail;
        }

        public int getUserId()
        {
            return UserId;
        }

        public String getUserLogin()
        {
            return UserLogin;
        }

        public long getUserPayrollAllowanceId()
        {
            return UserPayrollAllowanceId;
        }

        public long getUserPayrollAllowanceUsageHistoryId()
        {
            return UserPayrollAllowanceUsageHistoryId;
        }

        public long getUserPayrollId()
        {
            return UserPayrollId;
        }

        public Long getUserPayrollUsageHistoryId()
        {
            return UserPayrollUsageHistoryId;
        }
    }
}
