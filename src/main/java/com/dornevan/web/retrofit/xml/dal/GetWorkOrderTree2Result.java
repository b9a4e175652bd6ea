/*
 * Reads an Envelope/Body XML reply with the Simple XML framework into a list of WorkOrderTree2
 * entries. The list element is named after the field, GetWorkOrderTree2Result, inside
 * Body/GetWorkOrderTree2Response. Each entry links a TaskTypeInternalType string to three int ids
 * named for a cause, a solution and a technical analysis, and carries its own long
 * WorkOrderTree2Id.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * "GetWorkOrderTree2"
 *
 */

@Root(name = "Envelope", strict = false)
public class GetWorkOrderTree2Result
{
    /**
     * Initialised to an empty list, so a reply lacking the optional list element gives an empty
     * list, not null.
     */
    @ElementList(required = false)
    @Path("Body/GetWorkOrderTree2Response")
    private List<WorkOrderTree2> GetWorkOrderTree2Result = new ArrayList<>();

    public List<WorkOrderTree2> getWorkOrderTree2Result()
    {
        return GetWorkOrderTree2Result;
    }

    @Root(name = "WorkOrderTree2", strict = false)
    public static class WorkOrderTree2
    {
        /**
         * Every field in this class is a required element, so an entry missing any one of them
         * makes the parse fail.
         */
        @Element
        private String TaskTypeInternalType;
        /**
         * These three ids are ints, while the WorkOrderSolutions and WorkOrderTechnicalAnalysis
         * entries hold their own ids as long. A value beyond the int range cannot be read into
         * these fields.
         */
        @Element
        private int WorkOrderCauseId;
        @Element
        private int WorkOrderSolutionId;
        @Element
        private int WorkOrderTechnicalAnalysisId;
        @Element
        private long WorkOrderTree2Id;

        /**
         * The Integer.MIN_VALUE and Long.MIN_VALUE start values only remain on an object created
         * with new and never parsed.
         */
        public WorkOrderTree2()
        {
            this(null, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Long.MIN_VALUE);
        }

        public WorkOrderTree2(String TaskTypeInternalType,
                              int WorkOrderCauseId,
                              int WorkOrderSolutionId,
                              int WorkOrderTechnicalAnalysisId,
                              long WorkOrderTree2Id)
        {
            this.TaskTypeInternalType = TaskTypeInternalType;
            this.WorkOrderCauseId = WorkOrderCauseId;
            this.WorkOrderSolutionId = WorkOrderSolutionId;
            this.WorkOrderTechnicalAnalysisId = WorkOrderTechnicalAnalysisId;
            this.WorkOrderTree2Id = WorkOrderTree2Id;
        }

        public String getTaskTypeInternalType()
        {
            return TaskTypeInternalType;
        }

        public int getWorkOrderCauseId()
        {
            return WorkOrderCauseId;
        }

        public int getWorkOrderSolutionId()
        {
            return WorkOrderSolutionId;
        }

        public int getWorkOrderTechnicalAnalysisId()
        {
            return WorkOrderTechnicalAnalysisId;
        }

        public long getWorkOrderTree2Id()
        {
            return WorkOrderTree2Id;
        }
    }
}
