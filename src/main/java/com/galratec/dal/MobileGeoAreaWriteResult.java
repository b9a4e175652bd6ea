/*
 * Holds a server reply to writing a geo area: a status text, and a details text that carries the
 * new area id when the status reports success.
 */
package com.galratec.dal;

import java.util.Locale;

public class MobileGeoAreaWriteResult
{

    private String details;
    private int geoAreaId;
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
     * Parses the id from details only when isSynced(); non-numeric details or any other status
     * give 0. Example: status " Success " with details "42" gives 42.
     */
    public int getGeoAreaId()
    {
        int id = 0;
        if (isSynced())
            try {
                id = Integer.parseInt(details);
            }
            catch (NumberFormatException e) {
                id = 0;
            }

        return id;
    }

    public void setGeoObjectId(int value)
    {
        geoAreaId = value;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String value)
    {
        status = value;
    }

    public void copy(MobileGeoAreaWriteResult t)
    {
        geoAreaId = t.geoAreaId;
        details = t.details;
        status = t.status;
    }

    public void clear()
    {
        geoAreaId = 0;
        details = "";
        status = "";
    }

    /**
     * Trims and lower-cases status before comparing it with success, so status must be non-null
     * when this runs.
     */
    public boolean isSynced()
    {
        return ( this.getStatus().trim().toLowerCase(Locale.getDefault()).equals("success") );
    }
}
