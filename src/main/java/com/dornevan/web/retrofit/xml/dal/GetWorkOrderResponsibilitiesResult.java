/*
 * Reads an Envelope/Body XML reply with the Simple XML framework into a list of
 * WorkOrderResponsibilities. The list element takes its name from the field,
 * GetWorkOrderResponsibilitiesResult, inside Body/GetWorkOrderResponsibilitiesResponse.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * "GetWorkOrderResponsibilities"
 *
 */

@Root(name = "Envelope", strict = false)
public class GetWorkOrderResponsibilitiesResult
{
    /**
     * Initialised empty, so a reply without the optional list element yields an empty list, not
     * null.
     */
    @ElementList(required = false)
    @Path("Body/GetWorkOrderResponsibilitiesResponse")
    private List<WorkOrderResponsibilities> GetWorkOrderResponsibilitiesResult = new ArrayList<>();

    public List<WorkOrderResponsibilities> getWorkOrderResponsibilitiesResult()
    {
        return GetWorkOrderResponsibilitiesResult;
    }

    @Root(name = "WorkOrderResponsibilities", strict = false)
    public static class WorkOrderResponsibilities
    {
        @Element
        private String Description;
        @Element
        private boolean IsEnabled;
        @Element
        private long WorkOrderResponsibilityId;

        /**
         * The third argument, Integer.MIN_VALUE, goes to a parameter that has no matching field.
         * Description, IsEnabled and WorkOrderResponsibilityId are required elements, so parsing
         * replaces the null, false and Long.MIN_VALUE start values.
         */
        public WorkOrderResponsibilities()
        {
            this(null, false, Integer.MIN_VALUE, Long.MIN_VALUE);
        }

        /**
         * Only the description, enabled flag and id are stored; this class has no Version field,
         * and the non-strict root skips any Version element.
         */
        public WorkOrderResponsibilities(String Description,
                                         boolean IsEnabled,
                                         int Version,
                                         long WorkOrderResponsibilityId)
        {
            this.Description = Description;
            this.IsEnabled = IsEnabled;
            this.WorkOrderResponsibilityId = WorkOrderResponsibilityId;
        }

        public String getDescription()
        {
            return Description;
        }

        public boolean isEnabled()
        {
            return IsEnabled;
        }

        public long getWorkOrderResponsibilityId()
        {
            return WorkOrderResponsibilityId;
        }
    }
}
