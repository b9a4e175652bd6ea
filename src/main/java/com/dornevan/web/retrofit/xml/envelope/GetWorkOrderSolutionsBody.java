/*
 * Builds the SOAP envelope for a GetWorkOrderSolutions request; Simple XML writes each field as a
 * child of soapenv:Body/GetWorkOrderSolutions. The no-argument constructor delegates to the full
 * one with isEnabled true and time zone "UTC", leaving the optional values null. The full
 * constructor stores each value through a private setter, converts Integer paging arguments to
 * strings, and reads culture and token from application state. The object is built once and has no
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
public class GetWorkOrderSolutionsBody {

    // Marked required = false. A null value makes Simple skip the element, so the default envelope
    // carries no filter, versions, paging or sorting.
    @Element(name = "filter", required = false)
    @Path("soapenv:Body/GetWorkOrderSolutions")
    private String filter;

    // A primitive boolean, so it is always serialized, as true in the default constructor.
    @Element(name = "isEnabled")
    @Path("soapenv:Body/GetWorkOrderSolutions")
    private boolean isEnabled;

    @Element(name = "versions", required = false)
    @Path("soapenv:Body/GetWorkOrderSolutions")
    private String versions;

    @Element(name = "cultureInfo")
    @Path("soapenv:Body/GetWorkOrderSolutions")
    private String cultureInfo;

    @Element(name = "timeZoneInfo")
    @Path("soapenv:Body/GetWorkOrderSolutions")
    private String timeZoneInfo;

    // Kept as a String: the constructor turns null into null, which omits the element, and turns 4
    // into "4".
    @Element(name = "currentPage", required = false)
    @Path("soapenv:Body/GetWorkOrderSolutions")
    private String currentPage;

    @Element(name = "pageSize", required = false)
    @Path("soapenv:Body/GetWorkOrderSolutions")
    private String pageSize;

    @Element(name = "sortColumnName", required = false)
    @Path("soapenv:Body/GetWorkOrderSolutions")
    private String sortColumnName;

    @Element(name = "sortDirection", required = false)
    @Path("soapenv:Body/GetWorkOrderSolutions")
    private String sortDirection;

    // Required. The constructor writes "" here when no valid token is available.
    @Element(name = "token")
    @Path("soapenv:Body/GetWorkOrderSolutions")
    private String token;

    public GetWorkOrderSolutionsBody() {
        // Arguments follow the full constructor's order, so "UTC" is timeZoneInfo and the four
        // trailing nulls are the paging and sorting values.
        this(null, true, null, "UTC", null, null, null, null);
    }

    public GetWorkOrderSolutionsBody(String filter, boolean isEnabled, String versions, String timeZoneInfo, Integer currentPage, Integer pageSize, String sortColumnName, String sortDirection) {
        setFilter(filter);
        setIsEnabled(isEnabled);
        setVersions(versions);
        // The culture always comes from QuatenusSystem and cannot be passed in.
        setCultureInfo(QuatenusSystem.getCultureInfo());
        setTimeZoneInfo(timeZoneInfo);
        // A null Integer stays null and drops the element; 20 becomes "20". The two conversions
        // check null in opposite order but behave the same.
        setCurrentPage((currentPage == null) ? null : String.valueOf(currentPage));
        setPageSize((pageSize != null) ? String.valueOf(pageSize) : null);
        setSortColumnName(sortColumnName);
        setSortDirection(sortDirection);
        // The token is sent only when getBestToken() is non-null and isValid() holds. Otherwise an
        // empty string is sent.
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
