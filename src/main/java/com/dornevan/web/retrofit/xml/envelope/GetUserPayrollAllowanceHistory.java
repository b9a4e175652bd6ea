/*
 * Builds the SOAP envelope for a GetUserPayrollAllowanceHistory request. Simple XML writes each
 * annotated field as a child of soapenv:Body/GetUserPayrollAllowanceHistory. The constructor takes
 * the two ids from its arguments and reads culture and token from shared application state, so one
 * constructor call gives an object ready for the serializer. The time zone is always set to "UTC".
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/")
})
@Root(name = "soapenv:Envelope", strict = false)
public class GetUserPayrollAllowanceHistory {

    // The paging and sorting elements are optional. When a field is null, Simple leaves its
    // element out of the body instead of failing on a missing required value.
    @Element(name = "filter", required = false)
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private String filter;

    @Element(name = "currentPage", required = false)
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private Integer currentPage;

    @Element(name = "pageSize", required = false)
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private Integer pageSize;

    @Element(name = "sortColumnName", required = false)
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private String sortColumnName;

    @Element(name = "sortDirection", required = false)
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private String sortDirection;

    // companyId and userPayrollId are primitives, so Simple always writes them. A caller that
    // passes 0 sends 0.
    @Element(name = "companyId")
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private long companyId;

    @Element(name = "userPayrollId")
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private long userPayrollId;

    @Element(name = "cultureInfo")
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private String cultureInfo;

    @Element(name = "timeZoneOffset")
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private String timeZoneOffset;

    // Required element. The constructor puts "" here when no usable token exists, so the field is
    // never null and serialization does not fail.
    @Element(name = "token")
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private String token;


    // Ids come from the caller. cultureInfo, timeZoneOffset and token are read once at
    // construction, so an envelope built before the stored token changes keeps the value it read
    // then.
    public GetUserPayrollAllowanceHistory(long companyId, long userPayrollId) {
        setCompanyId(companyId);
        setUserPayrollId(userPayrollId);

        setCultureInfo(QuatenusSystem.getCultureInfo());
        setTimeZoneOffset("UTC");
        // Sends the token only when getBestToken() is non-null and isValid() is true, and
        // otherwise sends an empty string. getBestToken() is called again for each check and for
        // the read, so each call sees what the preferences hold at that moment.
        setToken((ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid()) ? ApplicationPreferences.getInstance().getBestToken().getToken() : "");
    }

    public long getCompanyId() {
        return this.companyId;
    }

    private void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getUserPayrollId() {
        return this.userPayrollId;
    }

    private void setUserPayrollId(long userPayrollId) {
        this.userPayrollId = userPayrollId;
    }

    public String getCultureInfo() {
        return this.cultureInfo;
    }

    private void setCultureInfo(String cultureInfo) {
        this.cultureInfo = cultureInfo;
    }

    public String getTimeZoneOffset() {
        return this.timeZoneOffset;
    }

    private void setTimeZoneOffset(String timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    private void setToken(String token) {
        this.token = token;
    }

}
