/*
 * Builds the SOAP envelope for a GetWorkOrderTree2 request, with every field written by Simple XML
 * under soapenv:Body/GetWorkOrderTree2. The request can narrow the tree by task type and by cause,
 * technical analysis and solution ids, alongside the usual filter, paging and sorting. The
 * no-argument constructor passes "UTC" as the time zone and null for everything else. The full
 * constructor stores each value through a private setter, turns every Integer argument into a
 * string or null, and adds culture and token from application state.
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
public class GetWorkOrderTree2Body {

    // Every element from filter through workOrderSolutionId is optional. When a field is null,
    // Simple omits it, so the default envelope sends none of these selectors.
    @Element(name = "filter", required = false)
    @Path("soapenv:Body/GetWorkOrderTree2")
    private String filter;

    @Element(name = "taskTypeInternalType", required = false)
    @Path("soapenv:Body/GetWorkOrderTree2")
    private String taskTypeInternalType;

    // The three ids are Strings so that a null Integer argument drops the element. An id of 7 is
    // sent as "7".
    @Element(name = "workOrderCauseId", required = false)
    @Path("soapenv:Body/GetWorkOrderTree2")
    private String workOrderCauseId;

    @Element(name = "workOrderTechnicalAnalysisId", required = false)
    @Path("soapenv:Body/GetWorkOrderTree2")
    private String workOrderTechnicalAnalysisId;

    @Element(name = "workOrderSolutionId", required = false)
    @Path("soapenv:Body/GetWorkOrderTree2")
    private String workOrderSolutionId;

    // Required. The constructor always fills this element from QuatenusSystem.
    @Element(name = "cultureInfo")
    @Path("soapenv:Body/GetWorkOrderTree2")
    private String cultureInfo;

    @Element(name = "timeZoneInfo")
    @Path("soapenv:Body/GetWorkOrderTree2")
    private String timeZoneInfo;

    // Optional paging values are held as text. A null argument leaves them out of the body.
    @Element(name = "currentPage", required = false)
    @Path("soapenv:Body/GetWorkOrderTree2")
    private String currentPage;

    @Element(name = "pageSize", required = false)
    @Path("soapenv:Body/GetWorkOrderTree2")
    private String pageSize;

    @Element(name = "sortColumnName", required = false)
    @Path("soapenv:Body/GetWorkOrderTree2")
    private String sortColumnName;

    @Element(name = "sortDirection", required = false)
    @Path("soapenv:Body/GetWorkOrderTree2")
    private String sortDirection;

    // Required element. It is never null, because the constructor falls back to "".
    @Element(name = "token")
    @Path("soapenv:Body/GetWorkOrderTree2")
    private String token;

    public GetWorkOrderTree2Body() {
        // The six leading positions are filter, taskTypeInternalType, the three ids and
        // timeZoneInfo, so "UTC" is the sixth argument. The last four nulls are paging and
        // sorting.
        this(null, null, null, null, null, "UTC", null, null, null, null);
    }

    // The five Integer parameters share one rule: null stays null and any other value becomes its
    // decimal text. String parameters are stored as given.
    public GetWorkOrderTree2Body(String filter, String taskTypeInternalType, Integer workOrderCauseId, Integer workOrderTechnicalAnalysisId, Integer workOrderSolutionId, String timeZoneInfo, Integer currentPage, Integer pageSize, String sortColumnName, String sortDirection) {
        setFilter(filter);
        setTaskTypeInternalType(taskTypeInternalType);
        // For example, workOrderCauseId 12 becomes "12", while null leaves the element out so the
        // request does not filter by cause.
        setWorkOrderCauseId((workOrderCauseId == null) ? null : String.valueOf(workOrderCauseId));
        setWorkOrderTechnicalAnalysisId((workOrderTechnicalAnalysisId == null) ? null : String.valueOf(workOrderTechnicalAnalysisId));
        setWorkOrderSolutionId((workOrderSolutionId == null) ? null : String.valueOf(workOrderSolutionId));
        // Culture cannot be passed in. It is read here each time an envelope is built.
        setCultureInfo(QuatenusSystem.getCultureInfo());
        setTimeZoneInfo(timeZoneInfo);
        // currentPage 1 becomes "1". The pageSize check below tests null in the reverse order and
        // maps values the same way.
        setCurrentPage((currentPage == null) ? null : String.valueOf(currentPage));
        setPageSize((pageSize != null) ? String.valueOf(pageSize) : null);
        setSortColumnName(sortColumnName);
        setSortDirection(sortDirection);
        // The token is used only when the best token exists and isValid() is true. Otherwise an
        // empty string keeps the required element present.
        setToken((ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid()) ? ApplicationPreferences.getInstance().getBestToken().getToken() : "");
    }


    private void setFilter(String filter) {
        this.filter = filter;
    }

    private void setTaskTypeInternalType(String taskTypeInternalType) {
        this.taskTypeInternalType = taskTypeInternalType;
    }

    private void setWorkOrderCauseId(String workOrderCauseId) {
        this.workOrderCauseId = workOrderCauseId;
    }

    private void setWorkOrderTechnicalAnalysisId(String workOrderTechnicalAnalysisId) {
        this.workOrderTechnicalAnalysisId = workOrderTechnicalAnalysisId;
    }

    private void setWorkOrderSolutionId(String workOrderSolutionId) {
        this.workOrderSolutionId = workOrderSolutionId;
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
