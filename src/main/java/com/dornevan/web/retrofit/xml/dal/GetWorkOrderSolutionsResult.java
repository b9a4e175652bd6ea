/*
 * Reads an Envelope/Body XML reply with the Simple XML framework into a list of
 * WorkOrderSolutions. The list element is named after the field, GetWorkOrderSolutionsResult,
 * inside Body/GetWorkOrderSolutionsResponse. Each entry holds a description, an enabled flag, a
 * version and an id.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * "GetWorkOrderSolutions"
 *
 */

@Root(name = "Envelope", strict = false)
public class GetWorkOrderSolutionsResult
{
    /**
     * Starts as an empty list, so if the optional list element is missing, callers get an empty
     * list rather than null.
     */
    @ElementList(required = false)
    @Path("Body/GetWorkOrderSolutionsResponse")
    private List<WorkOrderSolutions> GetWorkOrderSolutionsResult = new ArrayList<>();

    public List<WorkOrderSolutions> getWorkOrderSolutionsResult()
    {
        return GetWorkOrderSolutionsResult;
    }

    @Root(name = "WorkOrderSolutions", strict = false)
    public static class WorkOrderSolutions
    {
        @Element
        private String Description;
        @Element
        private boolean IsEnabled;
        /**
         * Required; a row without Version fails the parse, so Integer.MIN_VALUE from the
         * no-argument constructor never remains after parsing.
         */
        @Element
        private int Version;
        @Element
        private long WorkOrderSolutionId;

        /**
         * All four fields are required elements, so every start value passed here is replaced by
         * the parsed value.
         */
        public WorkOrderSolutions()
        {
            this(null, false, Integer.MIN_VALUE, Long.MIN_VALUE);
        }

        public WorkOrderSolutions(String Description,
                                  boolean IsEnabled,
                                  int Version,
                                  long WorkOrderSolutionId)
        {
            this.Description = Description;
            this.IsEnabled = IsEnabled;
            this.Version = Version;
            this.WorkOrderSolutionId = WorkOrderSolutionId;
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

        public long getWorkOrderSolutionId()
        {
            return WorkOrderSolutionId;
        }
    }
}
