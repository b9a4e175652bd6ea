/*
 * Turns an Envelope/Body XML reply into Java objects using the Simple XML framework, reading Rows
 * and TotalRows from Body/GetUserPayrollHistoryResponse/GetUserPayrollHistoryResult. strict=false
 * on the root skips unknown elements instead of failing. Each list entry becomes a
 * UserPayrollHistory, created through the no-argument constructor and filled from child elements
 * that share the field names. Compared with the allowance history rows, these rows have no
 * allowance fields and no ToPay, and UserPayrollUsageHistoryId is a required long rather than an
 * optional Long.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * "GetUserPayrollHistory"
 *
 */

@Root(name = "Envelope", strict = false)
public class GetUserPayrollHistoryResult
{
    /**
     * Optional with no initializer: a reply without a Rows element leaves this null, and getRows
     * passes that null on to the caller.
     */
    @ElementList(required = false)
    @Path("Body/GetUserPayrollHistoryResponse/GetUserPayrollHistoryResult")
    private List<UserPayrollHistory> Rows;

    /**
     * Required, so a reply lacking TotalRows fails to parse as a whole. This class does not
     * compare it with the number of entries in Rows.
     */
    @Element
    @Path("Body/GetUserPayrollHistoryResponse/GetUserPayrollHistoryResult")
    private int TotalRows;

    public int getTotalRows()
    {
        return TotalRows;
    }

    public List<UserPayrollHistory> getRows()
    {
        return Rows;
    }

    @Root(name = "UserPayrollHistory", strict = false)
    public static class UserPayrollHistory
    {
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
        @Element(required = false)
        private Long ExtraSeconds;
        @Element(required = false)
        private Boolean IsReadOnly;
        @Element(required = false)
        private Long PaidSeconds;
        @Element(required = false)
        private Long PayrollDateAsEpochWithMilliseconds;
        @Element(required = false)
        private String UserEmail;
        @Element
        private int UserId;
        @Element(required = false)
        private String UserLogin;
        @Element
        private long UserPayrollId;
        /**
         * Required here, so every parsed row has a real value, whereas the matching field in the
         * allowance history rows is an optional Long.
         */
        @Element
        private long UserPayrollUsageHistoryId;

        /**
         * All sentinels here (Long.MIN_VALUE, -1) fall on required fields, so the parse overwrites
         * them. The nulls fall on optional fields and remain whenever their element is absent.
         */
        public UserPayrollHistory()
        {
            this(Long.MIN_VALUE, -1, null, null, null, null, null, null, null, null, null, null, null, null, -1, null, -1, -1);
        }

        public UserPayrollHistory(long ActionDateEpochWithMilliseconds,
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
                                  String UserEmail,
                                  int UserId,
                                  String UserLogin,
                                  long UserPayrollId,
                                  long UserPayrollUsageHistoryId)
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
            this.UserEmail = UserEmail;
            this.UserId = UserId;
            this.UserLogin = UserLogin;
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
         * Returns null when IsReadOnly was absent in the row; check for null before unboxing to
         * boolean.
         */
        public Boolean getReadOnly()
        {
            return IsReadOnly;
        }

        public Long getPaidSeconds()
        {
            return PaidSeconds;
        }

        public Long getPayrollDateAsEpochWithMilliseconds()
        {
            return PayrollDateAsEpochWithMilliseconds;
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

        public long getUserPayrollId()
        {
            return UserPayrollId;
        }

        public long getUserPayrollUsageHistoryId()
        {
            return UserPayrollUsageHistoryId;
        }
    }
}
