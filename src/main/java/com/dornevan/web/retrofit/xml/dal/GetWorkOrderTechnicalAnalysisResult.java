/*
 * Reads an Envelope/Body XML reply with the Simple XML framework into a list of
 * WorkOrderTechnicalAnalysis entries. The list element is named after the field,
 * GetWorkOrderTechnicalAnalysisResult, inside Body/GetWorkOrderTechnicalAnalysisResponse. Each
 * entry carries a description, an enabled flag, a version and an id.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * "GetWorkOrderTechnicalAnalysis"
 *
 */

@Root(name = "Envelope", strict = false)
public class GetWorkOrderTechnicalAnalysisResult
{
    /**
     * Empty by default, so an absent list element leaves an empty list and the getter never
     * returns null for that reason.
     */
    @ElementList(required = false)
    @Path("Body/GetWorkOrderTechnicalAnalysisResponse")
    private List<WorkOrderTechnicalAnalysis> GetWorkOrderTechnicalAnalysisResult = new ArrayList<>();

    public List<WorkOrderTechnicalAnalysis> getWorkOrderTechnicalAnalysisResult()
    {
        return GetWorkOrderTechnicalAnalysisResult;
    }

    /**
     * strict=false lets entries carry extra elements; the four fields below are all required, so
     * an entry missing any of them fails the parse.
     */
    @Root(name = "WorkOrderTechnicalAnalysis", strict = false)
    public static class WorkOrderTechnicalAnalysis
    {
        @Element
        private String Description;
        @Element
        private boolean IsEnabled;
        @Element
        private int Version;
        @Element
        private long WorkOrderTechnicalAnalysisId;

        /**
         * Start values are null, false, Integer.MIN_VALUE and Long.MIN_VALUE. All four fields are
         * required, so a successful parse overwrites each of them.
         */
        public WorkOrderTechnicalAnalysis()
        {
            this(null, false, Integer.MIN_VALUE, Long.MIN_VALUE);
        }

        public WorkOrderTechnicalAnalysis(String Description,
                                          boolean IsEnabled,
                                          int Version,
                                          long WorkOrderTechnicalAnalysisId)
        {
            this.Description = Description;
            this.IsEnabled = IsEnabled;
            this.Version = Version;
            this.WorkOrderTechnicalAnalysisId = WorkOrderTechnicalAnalysisId;
        }

        public String getDescription()
        {
            return Description;
        }

        public boolean isEnabled()
        {
            return IsEnabled;
        }

        public int getVersion()
        {
            return Version;
        }

        public long getWorkOrderTechnicalAnalysisId()
        {
            return WorkOrderTechnicalAnalysisId;
        }
    }
}
