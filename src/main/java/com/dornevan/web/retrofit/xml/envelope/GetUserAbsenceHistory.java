/*
 * Builds a paged SOAP request for user absence history under soapenv:Body/GetUserAbsenceHistory,
 * with the element order fixed by @Order. The convenience constructor turns an int array of
 * company ids into one comma-separated string and fills in the culture, a fixed "UTC" offset and a
 * token from ApplicationPreferences. It leaves filter and sorting unset. Because the token is
 * captured at construction, updateToken can be called before resending the same object to pick up
 * a newer token.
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

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
})
@Order(elements = {
        "soapenv:Body/GetUserAbsenceHistory/userAbsenceId",
        "soapenv:Body/GetUserAbsenceHistory/filter",
        "soapenv:Body/GetUserAbsenceHistory/companyIds",
        "soapenv:Body/GetUserAbsenceHistory/cultureInfo",
        "soapenv:Body/GetUserAbsenceHistory/timezoneOffset",
        "soapenv:Body/GetUserAbsenceHistory/currentPage",
        "soapenv:Body/GetUserAbsenceHistory/pageSize",
        "soapenv:Body/GetUserAbsenceHistory/sortColumnName",
        "soapenv:Body/GetUserAbsenceHistory/sortDirection",
        "soapenv:Body/GetUserAbsenceHistory/token"
})
public class GetUserAbsenceHistory {
    // Elements without a name take the field name, and their order in the output follows the
    // @Order list above rather than the order the fields are declared in.
    @Element
    @Path("soapenv:Body/GetUserAbsenceHistory")
    private int userAbsenceId;
    // Optional elements are left out when null. The paging fields use boxed Integer so that "not
    // set" can be null, unlike userAbsenceId, which is a primitive and always written.
    @Element(required = false)
    @Path("soapenv:Body/GetUserAbsenceHistory")
    private String filter;
    @Element(required = false)
    @Path("soapenv:Body/GetUserAbsenceHistory")
    private String companyIds;
    @Element
    @Path("soapenv:Body/GetUserAbsenceHistory")
    private String cultureInfo;
    @Element
    @Path("soapenv:Body/GetUserAbsenceHistory")
    private String timezoneOffset;

    @Element(required = false)
    @Path("soapenv:Body/GetUserAbsenceHistory")
    private Integer currentPage;
    @Element(required = false)
    @Path("soapenv:Body/GetUserAbsenceHistory")
    private Integer pageSize;
    @Element(required = false)
    @Path("soapenv:Body/GetUserAbsenceHistory")
    private String sortColumnName;
    @Element(required = false)
    @Path("soapenv:Body/GetUserAbsenceHistory")
    private String sortDirection;

    // token keeps the default required setting, so it must be present; the convenience constructor
    // and updateToken substitute "" rather than null when no valid token exists.
    @Element
    @Path("soapenv:Body/GetUserAbsenceHistory")
    private String token;

    public GetUserAbsenceHistory(int userAbsenceId, String filter, String companyIds, String cultureInfo, String timezoneOffset, Integer currentPage, Integer pageSize, String sortColumnName, String sortDirection, String token) {
        this.userAbsenceId = userAbsenceId;
        this.filter = filter;
        this.companyIds = companyIds;
        this.cultureInfo = cultureInfo;
        this.timezoneOffset = timezoneOffset;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.sortColumnName = sortColumnName;
        this.sortDirection = sortDirection;
        this.token = token;
    }

    // A null companyIds array yields a null string and so no companyIds element; otherwise the
    // values are joined by ArrayUtils.join with "," as the separator.
    public GetUserAbsenceHistory(int userAbsenceId, int[] companyIds, Integer currentPage, Integer pageSize) {
        this(userAbsenceId, null, companyIds != null ? ArrayUtils.join(",", companyIds) : null, QuatenusSystem.getCultureInfo(), "UTC", currentPage, pageSize, null, null, ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "");
    }

    // Applies the same rule as the constructor: the best token's value only if it exists and
    // isValid() returns true, otherwise an empty string. getBestToken() is fetched again on each
    // call rather than cached.
    public void updateToken() {
        this.token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }
}
