/*
 * Holds the status, details and optional id of the server's reply to a mobile geo object write,
 * and derives one id from them. getGeoObjectId checks isSynced first, so an id is reported only
 * when the status reads success. copy and clear let one instance be reused across replies.
 */
package com.draroza.dal;

import java.util.Locale;

/**
 * Server reply to writing a mobile geo object. On success it carries the server id of the object,
 * in GeoObjectId and in details.
 */
public class MobileGeoObjectWriteResult
{

    private String details;
    private Integer geoObjectId;
    private String status;

    public String getDetails()
    {
        return details;
    }

    public void setDetails(String value)
    {
        details = value;
    }

    /**
     * The server id, only when the status is success; otherwise 0. It is the GeoObjectId of the
     * reply when there is one, else details read as a number (0 if it is none).
     */
    public int getGeoObjectId()
    {
        int id = 0;
        if (isSynced()) {
            // A null or non-positive id falls back to details. For example, status "success",
            // geoObjectId 0 and details "4512" give 4512.
            if (geoObjectId != null && geoObjectId > 0) {
                id = geoObjectId;
            } else {
                try {
                    // A null, empty or non-numeric details string throws NumberFormatException,
                    // which gives 0.
                    id = Integer.parseInt(details);
                } catch (NumberFormatException e) {
                    id = 0;
                }
            }
        }
        return id;
    }

    public void setGeoObjectId(Integer value)
    {
        geoObjectId = value;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String value)
    {
        status = value;
    }

    public void copy(MobileGeoObjectWriteResult t)
    {
        geoObjectId = t.geoObjectId;
        details = t.details;
        status = t.status;
    }

    public void clear()
    {
        // After clear, getGeoObjectId returns 0, because an empty status is not success.
        geoObjectId = null;
        details = "";
        status = "";
    }

    /**
     * Case and surrounding spaces are ignored, so " Success " counts.
     */
    public boolean isSynced()
    {
        return status != null && status.trim().toLowerCase(Locale.getDefault()).equals("success");
    }
}
