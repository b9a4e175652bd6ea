/*
 * Parses a token listing at Body/GetAnalyticsTokensResponse/GetAnalyticsTokensResult into a row
 * count and a list of QAnalyticsOption entries. Each entry carries URLs, security token data,
 * counters and flags, plus dates that arrive as strings and some also as epoch values. Entries are
 * read through getters only. getLastUpdatedDateToString() chooses between the epoch and string
 * forms of the last update date to give a short display date.
 */
package com.dornevan.web.retrofit.xml.dal;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetAnalyticsTokensResult {

    /**
     * Starts empty, so a response without Rows gives an empty list rather than null.
     */
    @ElementList(name = "Rows", required = false )
    @Path("Body/GetAnalyticsTokensResponse/GetAnalyticsTokensResult")
    private List<QAnalyticsOption> Rows = new ArrayList<>();

    /**
     * Stays -1 when TotalRows is missing, which tells an absent count apart from a real zero.
     */
    @Element(name = "TotalRows", required = false)
    @Path("Body/GetAnalyticsTokensResponse/GetAnalyticsTokensResult")
    private int TotalRows = -1;

    public GetAnalyticsTokensResult() {
    }

    public List<GetAnalyticsTokensResult.QAnalyticsOption> getRows() {
        return Rows;
    }

    public int getTotalRows() {
        return TotalRows;
    }


    /**
     * One token entry. With strict = false the parser skips child elements that have no matching
     * field.
     */
    @Root(name = "QAnalyticsOption", strict = false)
    public static final class QAnalyticsOption {

        @Element(name = "AnalyticsLoginUrl", required = false)
        private String AnalyticsLoginUrl;

        @Element(name = "BispDateFinishedAsString", required = false)
        private String BispDateFinishedAsString;

        /**
         * BispDateStarted and BispDateStartedAsString are separate optional string elements, and
         * neither is parsed into a date here.
         */
        @Element (name = "BispDateStarted", required = false)
        private String BispDateStarted;

        @Element (name = "BispDateStartedAsString", required = false)
        private String BispDateStartedAsString;

        @Element (name = "BispServerName", required = false)
        private String BispServerName;

        @Element (name = "ClientHost", required = false)
        private String ClientHost;

        @Element (name = "ClientSoftware", required = false)
        private String ClientSoftware;

        /**
         * Fields declared without required = false must appear in each QAnalyticsOption element or
         * parsing fails. That set is CompanyId, HasUAC, IsMobile, IsValid, QAnalyticsTokenId,
         * QuatenusLoginRequired, ReadCount, SecurityToken, SecurityTokenType, UserId and
         * WriteCount.
         */
        @Element (name = "CompanyId")
        private int CompanyId;

        @Element (name = "CreationDateAsString", required = false)
        private String CreationDateAsString;

        @Element (name = "Description", required = false)
        private String Description;

        @Element (name = "ExpirationDateAsString", required = false)
        private String ExpirationDateAsString;

        @Element (name = "FullImage", required = false)
        private String FullImage;

        @Element (name = "HasUAC")
        private boolean HasUAC;

        @Element (name = "IsMobile")
        private boolean IsMobile;

        @Element (name = "IsValid")
        private boolean IsValid;


        @Element (name = "LastReadDateAsString", required = false)
        private String LastReadDateAsString;


        /**
         * Optional but primitive, so an absent value reads as 0 rather than null.
         */
        @Element (name = "LastReadDateEpochUTC", required = false)
        private long LastReadDateEpochUTC;


        @Element (name = "LastUpdatedDateAsString", required = false)
        private String LastUpdatedDateAsString;


        /**
         * Also 0 when absent. getLastUpdatedDateToString() treats 0 or below as having no epoch
         * and falls back to the string form.
         */
        @Element (name = "LastUpdatedDateEpochUTC", required = false)
        private long LastUpdatedDateEpochUTC;

        @Element (name = "LastUpdatedUser", required = false)
        private String LastUpdatedUser;

        @Element (name = "LogoutDateAsString", required = false)
        private String LogoutDateAsString;

        /**
         * A boxed Short, so a missing LogoutMethod stays null.
         */
        @Element (name = "LogoutMethod", required = false)
        private Short LogoutMethod;

        @Element (name = "Origin", required = false)
        private String Origin;

        @Element (name = "QAnalyticsDashboardUrl", required = false)
        private String QAnalyticsDashboardUrl;

        @Element (name = "QAnalyticsIndexSuffix", required = false)
        private String QAnalyticsIndexSuffix;

        @Element (name = "QAnalyticsTokenId")
        private long QAnalyticsTokenId;


        @Element (name = "QuatenusLoginRequired")
        private boolean QuatenusLoginRequired;


        @Element (name = "ReadCount")
        private int ReadCount;

        /**
         * Required, even though its string twin SecurityTokenAsString is optional.
         */
        @Element (name = "SecurityToken")
        private String SecurityToken;

        @Element (name = "SecurityTokenAsString", required = false)
        private String SecurityTokenAsString;

        @Element (name = "SecurityTokenType")
        private int SecurityTokenType;

        @Element (name = "SecurityTokenTypeAsString", required = false)
        private String SecurityTokenTypeAsString;

        @Element (name = "Thumb", required = false)
        private String Thumb;

        @Element (name = "UserId")
        private int UserId;

        @Element (name = "WriteCount")
        private int WriteCount;

        public String getAnalyticsLoginUrl() {
          return AnalyticsLoginUrl;
        }

        public String getBispDateFinishedAsString() {
            return BispDateFinishedAsString;
        }

        public String getBispDateStarted() {
            return BispDateStarted;
        }

        public String getBispDateStartedAsString() {
            return BispDateStartedAsString;
        }

        public String getBispServerName() {
            return BispServerName;
        }

        public String getClientHost() {
            return ClientHost;
        }

        public String getClientSoftware() {
            return ClientSoftware;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public String getCreationDateAsString() {
            return CreationDateAsString;
        }

        public String getDescription() {
            return Description;
        }

        public String getExpirationDateAsString() {
            return ExpirationDateAsString;
        }

        public String getFullImage() {
            return FullImage;
        }

        public boolean isHasUAC() {
            return HasUAC;
        }

        public boolean isMobile() {
            return IsMobile;
        }

        public boolean isValid() {
            return IsValid;
        }

        public String getLastReadDateAsString() {
            return LastReadDateAsString;
        }

        public String getLastUpdatedDateAsString() {
            return LastUpdatedDateAsString;
        }

        /**
         * The raw epoch value, which is 0 when the element was absent. Use
         * getLastUpdatedDateToString() for display.
         */
        public long getLastUpdatedDateEpochUTC() {
            return LastUpdatedDateEpochUTC;
        }

        /**
         * Builds a display date in one of two ways. A positive epoch is read by Date as
         * milliseconds and formatted as dd/MM/yyyy in the default locale and time zone. Otherwise
         * it returns the part of LastUpdatedDateAsString before the first space, and with neither
         * value it returns an empty string.
         */
        public String getLastUpdatedDateToString() {

          // Only strictly positive values are formatted, since 0 is what a missing element leaves
          // behind.
          if (LastUpdatedDateEpochUTC > 0) {
            Date     date   = new Date(LastUpdatedDateEpochUTC);
            String   format = "dd/MM/yyyy";

            // SimpleDateFormat is not thread-safe, so a new one is made on each call and none is
            // shared.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());

            return sdf.format(date);
          }
          else if (!TextUtils.isEmpty(LastUpdatedDateAsString)) {
            // Splits on single spaces and keeps the first piece. For example, "a b c" gives "a", a
            // string with no space comes back whole, and one starting with a space gives an empty
            // string.
            return LastUpdatedDateAsString.split(" ")[0];
          }

          // Reached when the epoch is 0 or negative and the string is null or empty.
          return "";
        }

        /**
         * Returns 0 when LastReadDateEpochUTC was absent from the response.
         */
        public long getLastReadDateEpochUTC() {
            return LastReadDateEpochUTC;
        }

        public String getLastUpdatedUser() {
            return LastUpdatedUser;
        }

        public String getLogoutDateAsString() {
            return LogoutDateAsString;
        }

        public Short getLogoutMethod() {
            return LogoutMethod;
        }

        public String getOrigin() {
            return Origin;
        }

        public String getQAnalyticsDashboardUrl() {
            return QAnalyticsDashboardUrl;
        }

        public String getQAnalyticsIndexSuffix() {
            return QAnalyticsIndexSuffix;
        }

        public long getQAnalyticsTokenId() {
            return QAnalyticsTokenId;
        }

        public boolean isQuatenusLoginRequired() {
            return QuatenusLoginRequired;
        }

        public int getReadCount() {
            return ReadCount;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public String getSecurityTokenAsString() {
            return SecurityTokenAsString;
        }

        public int getSecurityTokenType() {
            return SecurityTokenType;
        }

        public String getSecurityTokenTypeAsString() {
            return SecurityTokenTypeAsString;
        }

        public String getThumb() {
            return Thumb;
        }

        public int getUserId() {
            return UserId;
        }

        public int getWriteCount() {
            return WriteCount;
        }
    }

}
