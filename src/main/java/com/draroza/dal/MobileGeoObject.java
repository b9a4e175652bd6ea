/*
 * Holds a geo object created or edited on the device and stores it locally. validate checks the
 * name and the type and records the first failure as a string resource id. save writes the local
 * row, hides the stored server copy it edits, and adds image rows for pictures that are still new.
 * retrySend marks the local row, found by geoObjectId, as ready to send and shows the outcome in a
 * toast. validate is meant to run before save, since save itself accepts any state.
 */
package com.draroza.dal;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.draroza.R;
import com.draroza.sql.GeoObjectHelper;
import com.draroza.sql.GeoObjectImageHelper;
import com.draroza.sql.MobileGeoObjectHelper;
import com.sysato.QuatenusPicture;

import java.util.ArrayList;
import java.util.Date;

/**
 * Geo object created or edited on the device. It is kept in geo_object_local through
 * MobileGeoObjectHelper, and geoObjectId is its local row id. quatenusGeoObjectId is the server id
 * of the object it edits, or -1 for a new one.
 */
public class MobileGeoObject
{
    /**
     * Holds the string resource id of the last validate failure, or 0 when there is none.
     */
    private int lastErrorId;
    private String errorStatus;
    private int geoObjectId;
    private int quatenusGeoObjectId;
    private String name;
    private String code;
    private String notes;
    private String color;
    private int visibility;
    private int radius;
    private double latitude;
    private double longitude;
    private int containerId;
    private int type;
    private int companyId;
    private Date sentDate = null;
    /**
     * Starts empty so save can loop over pictures even when setPictures was never called.
     */
    private ArrayList<QuatenusPicture> pictures = new ArrayList<QuatenusPicture>();

    public MobileGeoObject()
    {
        lastErrorId = 0;
    }

    /**
     * Sets lastErrorId to a string resource for the first failure and returns false. A missing
     * name is checked first; type -1 means no type was chosen.
     */
    public boolean validate()
    {
        boolean r = true;

        // Reset first so a passing call clears the error left by an earlier failed call.
        lastErrorId = 0;

        if (name == null || name.trim().equals(""))
        {
            lastErrorId = R.string.msg_ge_name_empty;
            r = false;
        }

        // The r check keeps the name error when the type is also unset; for example, a blank name
        // with type -1 reports msg_ge_name_empty.
        if (r && type == -1)
        {
            lastErrorId = R.string.msg_ge_type_invalid;
            r = false;
        }

        return r;
    }

    /**
     * Inserts or updates the local row, hides the stored geo object it edits so the local copy is
     * shown in its place, then stores the pictures that are still new. It always returns true.
     */
    public boolean save(Context context)
    {
        MobileGeoObjectHelper mobileHelper = new MobileGeoObjectHelper(context);

        // A positive geoObjectId means the row already exists, so it is updated.
        if (this.geoObjectId > 0)
            mobileHelper.update(this);
        else
            mobileHelper.insert(this);
        mobileHelper.close();

        // Only an edit of a server object, with an id above 0, hides the stored copy; a new object
        // carries -1 and skips this step.
        if (this.quatenusGeoObjectId > 0) {
            GeoObjectHelper geoObjectHelper = new GeoObjectHelper(context);
            geoObjectHelper.changeGeoObjectVisibility(quatenusGeoObjectId, null, true, false);
            geoObjectHelper.close();
        }

        GeoObjectImageHelper imageHelper = new GeoObjectImageHelper(context);
        // One image object is reused for every insert, and all of its fields are set again for
        // each picture.
        QuatenusGeoObjectImage image = new QuatenusGeoObjectImage();
        for (QuatenusPicture picture : this.pictures) {
            // Pictures with id -1 are not stored yet.
            if (picture.getId() == -1) {
                // Each image row is linked to both the server id, which is -1 for a new object,
                // and the local row id.
                image.setGeoObjectId(quatenusGeoObjectId);
                image.setMobileGeoObjectId(geoObjectId);
                image.setId(-1);
                image.setImageName(picture.getFullPicturePath());
                image.setQuatenusImageId(-1);
                imageHelper.insert(image, null, true);
            }
        }
        imageHelper.close();

        return true;
    }

    /**
     * Marks the row as ready to send again. Toasts are posted through runOnUiThread so the method
     * can be called from a background thread.
     */
    public void retrySend(final Activity act)
    {
        MobileGeoObjectHelper helper = new MobileGeoObjectHelper(act);
        // The result is held in a final local so the UI-thread runnable can read it after the
        // helper is closed.
        final boolean marked = helper.markGeoObjectAsReadyToSend(geoObjectId);
        helper.close();
        act.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The message depends on marked: updated when the row was marked, unable to update
                // otherwise.
                Toast.makeText(act, act.getString(marked ? R.string.info_geoobject_updated : R.string.info_geoobject_unabletoupdate),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 0 means the last validate passed or validate has not been called since construction.
     */
    public int getLastErrorId()
    {
        return lastErrorId;
    }

    public String getErrorStatus()
    {
        return errorStatus;
    }

    public void setErrorStatus(String value)
    {
        errorStatus = value;
    }

    public int getGeoObjectId()
    {
        return geoObjectId;
    }

    /**
     * A value above 0 makes save update the existing row instead of inserting a new one.
     */
    public void setGeoObjectId(int value)
    {
        geoObjectId = value;
    }

    public int getQuatenusGeoObjectId()
    {
        return quatenusGeoObjectId;
    }

    /**
     * A value above 0 makes save hide that stored geo object; -1 marks a new object.
     */
    public void setQuatenusGeoObjectId(int value)
    {
        quatenusGeoObjectId = value;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        name = value;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String value)
    {
        code = value;
    }

    public String getNotes()
    {
        return notes;
    }

    public void setNotes(String value)
    {
        notes = value;
    }

    public String getColor()
    {
        return color;
    }

    public void setColor(String value)
    {
        color = value;
    }

    public int getVisibility()
    {
        return visibility;
    }

    public void setVisibility(int value)
    {
        visibility = value;
    }

    public int getRadius()
    {
        return radius;
    }

    public void setRadius(int value)
    {
        radius = value;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double value)
    {
        latitude = value;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double value)
    {
        longitude = value;
    }

    public int getContainerId()
    {
        return containerId;
    }

    public void setContainerId(int value)
    {
        containerId = value;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int value)
    {
        type = value;
    }

    public int getCompanyId()
    {
        return companyId;
    }

    public void setCompanyId(int value)
    {
        companyId = value;
    }

    public void setSentDate(Date value)
    {
        sentDate = value;
    }

    /**
     * The list is kept by reference, so later changes to the caller's list are seen by save.
     */
    public void setPictures(ArrayList<QuatenusPicture> value)
    {
        pictures = value;
    }
}
