/*
 * Builds the SOAP envelope for a GetUserPayrollHistory request, with every field serialized by
 * Simple XML under soapenv:Body/GetUserPayrollHistory. The caller supplies the company and payroll
 * ids. The constructor adds the culture from QuatenusSystem, a fixed "UTC" offset and the current
 * token from ApplicationPreferences. The public getters return only what the constructor stored,
 * because every setter is private.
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
public class GetUserPayrollHistory {

    // The filter, paging and sorting fields are marked required = false. Simple omits any of them
    // that is null rather than raising an error.
    @Element(name = "filter", required = false)
    @Path("soapenv:Body/GetUserPayrollHistory")
    private String filter;

    @Element(name = "currentPage", required = false)
    @Path("soapenv:Body/GetUserPayrollHistory")
    private Integer currentPage;

    @Element(name = "pageSize", required = false)
    @Path("soapenv:Body/GetUserPayrollHistory")
    private Integer pageSize;

    @Element(name = "sortColumnName", required = false)
    @Path("soapenv:Body/GetUserPayrollHistory")
    private String sortColumnName;

    @Element(name = "sortDirection", required = false)
    @Path("soapenv:Body/GetUserPayrollHistory")
    private String sortDirection;

    // These two ids are primitive longs, so they are always present in the body and default to
    // whatever the constructor received.
    @Element(name = "companyId")
    @Path("soapenv:Body/GetUserPayrollHistory")
    private long companyId;

    @Element(name = "userPayrollId")
    @Path("soapenv:Body/GetUserPayrollHistory")
    private long userPayrollId;

    @Element(name = "cultureInfo")
    @Path("soapenv:Body/GetUserPayrollHistory")
    private String cultureInfo;

    @Element(name = "timeZoneOffset")
    @Path("soapenv:Body/GetUserPayrollHistory")
    private String timeZoneOffset;

    // Must hold a non-null value for serialization. The constructor guarantees this by falling
    // back to "".
    @Element(name = "token")
    @Path("soapenv:Body/GetUserPayrollHistory")
    private String token;


    // Derived values are fixed at construction: the culture and token read now are the ones sent,
    // even if the object is serialized later.
    public GetUserPayrollHistory(long companyId, long userPayrollId) {
        setCompanyId(companyId);
        setUserPayrollId(userPayrollId);

        setCultureInfo(QuatenusSystem.getCultureInfo());
        setTimeZoneOffset("UTC");
        // The token is used only if the best token exists and reports isValid(). A null or invalid
        // token becomes an empty string, so the request still serializes.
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
