/*
 * Reads an Envelope/Body XML reply with the Simple XML framework into a list of
 * DeviceEventExtended rows plus a TotalRows count. Both are taken from
 * Body/PostExtendedInfoFromLocationsResponse/PostExtendedInfoFromLocationsResult.
 */
package com.dornevan.web.retrofit.xml.dal;

import com.dornevan.dal.DeviceEventExtended;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * "PostExtendedInfoFromLocations"
 *
 */

@Root(name = "Envelope", strict = false)
public class PostExtendedInfoFromLocationsResult
{
    /**
     * Optional with no initializer: a reply without Rows leaves this null, which getRows returns
     * as is. TotalRows below is required.
     */
    @ElementList(required = false)
    @Path("Body/PostExtendedInfoFromLocationsResponse/PostExtendedInfoFromLocationsResult")
    private List<DeviceEventExtended> Rows;

    @Element
    @Path("Body/PostExtendedInfoFromLocationsResponse/PostExtendedInfoFromLocationsResult")
    private int TotalRows;

    public int getTotalRows()
    {
        return TotalRows;
    }

    public List<DeviceEventExtended> getRows()
    {
        return Rows;
    }
}
