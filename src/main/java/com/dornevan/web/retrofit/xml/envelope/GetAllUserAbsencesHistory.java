/*
 * Builds the SOAP envelope for a paged GetAllUserAbsencesHistory query. The eleven-argument
 * constructor copies its values as they are. The array-based constructors chain into it: they turn
 * the id arrays into comma-joined text and fill in culture, a fixed "UTC" offset and the current
 * token from preferences. Because the token is captured at construction, updateToken() can refresh
 * it before a later send. The @Order list fixes the sequence in which the children are written
 * under soapenv:Body/GetAllUserAbsencesHistory.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict=false)
@NamespaceList({
        @Namespace(reference="http://schemas.xmlsoap.org/soap/envelope/", prefix="soapenv")
})
@Order(elements = {
        "soapenv:Body/GetAllUserAbsencesHistory/filter",
        "soapenv:Body/GetAllUserAbsencesHistory/companyIds",
        "soapenv:Body/GetAllUserAbsencesHistory/userIds",
        "soapenv:Body/GetAllUserAbsencesHistory/actionDateEpochUtc",
        "soapenv:Body/GetAllUserAbsencesHistory/cultureInfo",
        "soapenv:Body/GetAllUserAbsencesHistory/timezoneOffset",
        "soapenv:Body/GetAllUserAbsencesHistory/currentPage",
        "soapenv:Body/GetAllUserAbsencesHistory/pageSize",
        "soapenv:Body/GetAllUserAbsencesHistory/sortColumnName",
        "soapenv:Body/GetAllUserAbsencesHistory/sortDirection",
        "soapenv:Body/GetAllUserAbsencesHistory/token"
})
@SuppressWarnings({"unused"})
public class GetAllUserAbsencesHistory {
    // Fields marked required = false may be null, and Simple XML then leaves that element out of
    // the body. cultureInfo, timezoneOffset and token carry no such allowance.
    @Element(required = false) @Path(value = "soapenv:Body/GetAllUserAbsencesHistory") private String filter;
    @Element(required = false) @Path(value = "soapenv:Body/GetAllUserAbsencesHistory") private String companyIds;
    @Element(required = false) @Path(value = "soapenv:Body/GetAllUserAbsencesHistory") private String userIds;
    // Boxed Long and Integer types let the date filter and the paging values be absent, where a
    // primitive would always write a number.
    @Element(required = false) @Path(value = "soapenv:Body/GetAllUserAbsencesHistory") private Long actionDateEpochUtc;
    @Element @Path(value = "soapenv:Body/GetAllUserAbsencesHistory") private String cultureInfo;
    @Element @Path(value = "soapenv:Body/GetAllUserAbsencesHistory") private String timezoneOffset;
    @Element(required = false) @Path(value = "soapenv:Body/GetAllUserAbsencesHistory") private Integer currentPage;
    @Element(required = false) @Path(value = "soapenv:Body/GetAllUserAbsencesHistory") private Integer pageSize;
    @Element(required = false) @Path(value = "soapenv:Body/GetAllUserAbsencesHistory") private String sortColumnName;
    @Element(required = false) @Path(value = "soapenv:Body/GetAllUserAbsencesHistory") private String sortDirection;
    @Element @Path(value = "soapenv:Body/GetAllUserAbsencesHistory") private String token;


    // Copies every argument as given, with no defaults or conversion, so callers of this form
    // supply the token, culture and offset themselves.
    public GetAllUserAbsencesHistory( String filter, String companyIds, String userIds, Long actionDateEpochUtc,
            String cultureInfo, String timezoneOffset, Integer currentPage, Integer pageSize, String sortColumnName,
            String sortDirection, String token) {
        this.filter = filter;
        this.companyIds = companyIds;
        this.userIds = userIds;
        this.actionDateEpochUtc = actionDateEpochUtc;
        this.cultureInfo = cultureInfo;
        this.timezoneOffset = timezoneOffset;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.sortColumnName = sortColumnName;
        this.sortDirection = sortDirection;
        this.token = token;
    }


    // Convenience form without paging: currentPage and pageSize are passed as null, so neither
    // element is written.
    public GetAllUserAbsencesHistory(int[] companyIds, int[] userIds, Long actionDateEpochUtc) {
        this(companyIds, userIds, actionDateEpochUtc, null, null);
    }

    public GetAllUserAbsencesHistory(int[] companyIds, int[] userIds, Long actionDateEpochUtc, Integer currentPage, Integer pageSize) {
        // A null id array gives a null element, which is dropped. A non-null array is joined with
        // ",". filter, sortColumnName and sortDirection stay null. The token is taken only when
        // getBestToken() is non-null and isValid(); otherwise an empty string keeps the required
        // token element present.
        this(null, (companyIds != null ? ArrayUtils.join(",", companyIds) : null), (userIds != null ? ArrayUtils.join(",", userIds) : null), actionDateEpochUtc, QuatenusSystem.getCultureInfo(), "UTC", currentPage, pageSize, null, null, (ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : ""));
    }

    public void updateToken() {
        // Applies the same rule as the array constructor: the current best token when it exists
        // and is valid, otherwise an empty string.
        this.token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }

}
