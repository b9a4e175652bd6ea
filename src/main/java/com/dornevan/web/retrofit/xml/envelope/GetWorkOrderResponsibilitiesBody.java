/*
 * Builds the SOAP envelope for a GetWorkOrderResponsibilities request, which Simple XML serializes
 * with each field under soapenv:Body/GetWorkOrderResponsibilities. The no-argument constructor
 * delegates to the full one with isEnabled true, time zone "UTC" and every other argument null.
 * The full constructor passes each value through a private setter, turns Integer paging values
 * into strings, and adds culture and token from shared application state. The class exposes no
 * getters.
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
public class GetWorkOrderResponsibilitiesBody {

    // Optional elements. A null field is omitted from the body, which is how the default
    // constructor sends no filter, versions, paging or sorting.
    @Element(name = "filter", required = false)
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String filter;

    // Primitive, so it is always written as true or false.
    @Element(name = "isEnabled")
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private boolean isEnabled;

    @Element(name = "versions", required = false)
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String versions;

    @Element(name = "cultureInfo")
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String cultureInfo;

    @Element(name = "timeZoneInfo")
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String timeZoneInfo;

    // Stored as a String so that a null Integer argument stays null and drops the element. For
    // example, currentPage 3 is sent as "3".
    @Element(name = "currentPage", required = false)
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String currentPage;

    @Element(name = "pageSize", required = false)
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String pageSize;

    @Element(name = "sortColumnName", required = false)
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String sortColumnName;

    @Element(name = "sortDirection", required = false)
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String sortDirection;

    // Required element. It falls back to "" when no usable token exists.
    @Element(name = "token")
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String token;

    public GetWorkOrderResponsibilitiesBody() {
        // Argument order is filter, isEnabled, versions, timeZoneInfo, currentPage, pageSize,
        // sortColumnName, sortDirection, so "UTC" lands in timeZoneInfo.
        this(null, true, null, "UTC", null, null, null, null);
    }

    public GetWorkOrderResponsibilitiesBody(String filter, boolean isEnabled, String versions, String timeZoneInfo, Integer currentPage, Integer pageSize, String sortColumnName, String sortDirection) {
        setFilter(filter);
        setIsEnabled(isEnabled);
        setVersions(versions);
        // cultureInfo is not a parameter. It is always taken from QuatenusSystem when the object
        // is built.
        setCultureInfo(QuatenusSystem.getCultureInfo());
        setTimeZoneInfo(timeZoneInfo);
        // Maps null to null and any number to its decimal text, such as 50 to "50". The next line
        // tests null in the opposite order but gives the same mapping.
        setCurrentPage((currentPage == null) ? null : String.valueOf(currentPage));
        setPageSize((pageSize != null) ? String.valueOf(pageSize) : null);
        setSortColumnName(sortColumnName);
        setSortDirection(sortDirection);
        // The token is used only when the best token is non-null and valid. Otherwise an empty
        // string is sent.
        setToken((ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid()) ? ApplicationPreferences.getInstance().getBestToken().getToken() : "");
    }


    private void setFilter(String filter) {
        this.filter = filter;
    }

    private void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    private void setVersions(String versions) {
        this.versions = versions;
    }

    private void setCultureInfo(String cultureInfo) {
        this.cultureInfo = cultureInfo;
    }

    private void setTimeZoneInfo(String timeZoneInfo) {
        this.timeZoneInfo = timeZoneInfo;
    }

    private void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    private void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    private void setSortColumnName(String sortColumnName) {
        this.sortColumnName = sortColumnName;
    }

    private void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

    private void setToken(String token) {
        this.token = token;
    }

}
