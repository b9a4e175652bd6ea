/*
 * Builds the SOAP envelope for a GetWorkOrderTechnicalAnalysis request, with each field serialized
 * by Simple XML under soapenv:Body/GetWorkOrderTechnicalAnalysis. The no-argument constructor
 * delegates to the full one with isEnabled true, time zone "UTC" and every other argument null.
 * The full constructor assigns values through private setters, converts the Integer paging
 * arguments to strings, and adds culture and token from shared application state. Nothing can
 * change the fields after construction, because every setter is private.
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
public class GetWorkOrderTechnicalAnalysisBody {

    // Optional. A null field leaves its element out of the body, which is what the default
    // constructor produces for filter, versions, paging and sorting.
    @Element(name = "filter", required = false)
    @Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
    private String filter;

    // Primitive, so this element is always written, as true by default.
    @Element(name = "isEnabled")
    @Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
    private boolean isEnabled;

    @Element(name = "versions", required = false)
    @Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
    private String versions;

    @Element(name = "cultureInfo")
    @Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
    private String cultureInfo;

    @Element(name = "timeZoneInfo")
    @Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
    private String timeZoneInfo;

    // Stored as a String so that a null argument omits the element while a number is sent as text.
    // For example, currentPage 2 is sent as "2".
    @Element(name = "currentPage", required = false)
    @Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
    private String currentPage;

    @Element(name = "pageSize", required = false)
    @Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
    private String pageSize;

    @Element(name = "sortColumnName", required = false)
    @Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
    private String sortColumnName;

    @Element(name = "sortDirection", required = false)
    @Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
    private String sortDirection;

    // Required element. The constructor substitutes "" when no valid token exists, so the field is
    // never null.
    @Element(name = "token")
    @Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
    private String token;

    public GetWorkOrderTechnicalAnalysisBody() {
        // Arguments follow the order filter, isEnabled, versions, timeZoneInfo, currentPage,
        // pageSize, sortColumnName, sortDirection.
        this(null, true, null, "UTC", null, null, null, null);
    }

    public GetWorkOrderTechnicalAnalysisBody(String filter, boolean isEnabled, String versions, String timeZoneInfo, Integer currentPage, Integer pageSize, String sortColumnName, String sortDirection) {
        setFilter(filter);
        setIsEnabled(isEnabled);
        setVersions(versions);
        // Culture is read from QuatenusSystem at construction rather than passed in.
        setCultureInfo(QuatenusSystem.getCultureInfo());
        setTimeZoneInfo(timeZoneInfo);
        // Null stays null so that Simple skips the element; 10 becomes "10". The pageSize line
        // tests null in the reverse order with the same result.
        setCurrentPage((currentPage == null) ? null : String.valueOf(currentPage));
        setPageSize((pageSize != null) ? String.valueOf(pageSize) : null);
        setSortColumnName(sortColumnName);
        setSortDirection(sortDirection);
        // Uses the best token only if it exists and reports isValid(); otherwise it sends an empty
        // string. Each getBestToken() call reads the preferences again.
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
