package com.draroza.contract;

import android.content.Context;
import android.content.Intent;

import com.dornevan.contract.IQmxImageDownloaded;
import com.dornevan.preferences.ApplicationPreferences;
import com.draroza.contract.dal.GeoObjectShort;
import com.draroza.dal.QuatenusGeoObject;
import com.draroza.images.InfoGeoObjectsImagesDownloader;
import com.draroza.services.GeoObjectsSyncHelper;
import com.draroza.sql.GeoObjectHelper;
import com.draroza.ui.InfoGeoObjects;
import com.draroza.utils.GeoObjectsConstants;

/**
 * Geo Objects Manager
 *
 * This is an API for other applications
 * to use functionalities provided by
 * Geo Objects component
 */
public class GeoObjectManager {

    /**
     * This method invokes the map and returns the geo object picked
     * @param ctx  Android Context
     * @param companyId  Company Id
     * @param geoObjectPicked An instance of IGeoObjectPicked implementation to handle geo object picked result
     */
    public void pickGeoObject(Context ctx, int companyId, IGeoObjectPicked geoObjectPicked){

        // The activity is configured through static setters, not intent extras, so these must run
        // before startActivity; a second pick started before the first finishes overwrites the
        // listener and company of the first.
        Intent i = new Intent(ctx, InfoGeoObjects.class);
        // Action type 0 selects plain geo object picking; pickPointOfInterest uses 2 for the same
        // activity.
        InfoGeoObjects.setActionType(GeoObjectsConstants.GE_ACTION_TYPE_PICK);
        InfoGeoObjects.setListener(geoObjectPicked);
        // The question is cleared explicitly so a value left over from an earlier
        // point-of-interest pick does not carry into this one.
        InfoGeoObjects.setQuestion(null);
        InfoGeoObjects.setCompanyId(companyId);
        ctx.startActivity(i);

    }

    /**
     * This method invokes the map and returns the geo object picked
     *<br />The companyId is retrieved from preferences
     * @param ctx  Android Context
     * @param geoObjectPicked An instance of IGeoObjectPicked implementation to handle geo object picked result
     */
    public void pickGeoObject(Context ctx, IGeoObjectPicked geoObjectPicked){

        // Delegates with the company id stored in application preferences, so the result depends
        // on whatever company is current there.
        this.pickGeoObject(ctx, ApplicationPreferences.getInstance().getCompanyId(), geoObjectPicked);

    }


    /**
     * This method invokes the map and returns the requested point of interest
     *<br />The companyId is retrieved from preferences
     * @param ctx  Android Context
     * @param pointOfInterestQuestion The question associated to point of interest
     * @param pointOfInterestPicked An instance of IGeoObjectPicked implementation to handle point of interest picked result
     */
    public void pickPointOfInterest(Context ctx, String pointOfInterestQuestion, IGeoObjectPicked pointOfInterestPicked){
        // Same static-setup pattern as pickGeoObject: all setters must run before startActivity,
        // since the activity reads shared static state.
        Intent i = new Intent(ctx, InfoGeoObjects.class);
        InfoGeoObjects.setActionType(GeoObjectsConstants.GE_ACTION_TYPE_POI);
        InfoGeoObjects.setListener(pointOfInterestPicked);
        // The question is passed through as given; this path always uses the company from
        // preferences.
        InfoGeoObjects.setQuestion(pointOfInterestQuestion);
        InfoGeoObjects.setCompanyId(ApplicationPreferences.getInstance().getCompanyId());
        ctx.startActivity(i);
    }

    /**
     * This method return the specified geoObject
     * @param ctx Android Context
     * @param idgeoObject id of the geo object
     * @return  An instance of GeoObjectShort, or null if not found
     */
    public GeoObjectShort getGeoObject(Context ctx, int idgeoObject){
        // A new helper is built on every call; the lookup is synchronous, so avoid calling this
        // from the UI thread for large stores.
        GeoObjectHelper gh = new GeoObjectHelper(ctx);
        QuatenusGeoObject qg = gh.getGeoObject(idgeoObject);
        // A missing geo object yields null rather than an exception, so callers must check the
        // result.
        if(qg==null)
            return null;
        return qg.getGeoObjectShort();
    }

    /**
     * This method syncs all geo objects
     * @param ctx Android Context
     * @param companyId Company for which it has to sync
     * @return The result of the sync
     */

    public int syncGeoObjects(Context ctx, int companyId){
        // The third argument is always true here; the returned int is whatever the sync helper
        // reports.
        return GeoObjectsSyncHelper.sync(ctx,companyId,true);
    }

    /**
     * This method syncs all geo objects
     * <br />Company Id is retrieved from preferences
     * @param ctx Android Context
     * @return The result of the sync
     */

    public int syncGeoObjects(Context ctx){
        return syncGeoObjects(ctx,ApplicationPreferences.getInstance().getCompanyId());
    }


    /**
     * This method asynchronously return the specified image of GeoObject
     * @param ctx       Android Context
     * @param imageName Image name
     * @param listener The listener which will handle the event of image loaded or error
     */

    public void getImage(final Context ctx, final String imageName, IQmxImageDownloaded listener) {


        InfoGeoObjectsImagesDownloader fid = new InfoGeoObjectsImagesDownloader();

        // No tag is passed, so the listener receives null as its tag for this overload.
        fid.loadAsyncImage(ctx, imageName,listener,null);

    }

    /**
     *
     * This method asynchronously return the specified image of GeoObject
     * @param ctx       Android Context
     * @param idgeoObject id of the geo object
     * @param listener The listener which will handle the event of image loaded or error
     * @param tag   The objects that was passed as parameter into operation
     */

    public void getImage(final Context ctx, final int idgeoObject, IQmxImageDownloaded listener, Object tag) {

        // The image name is looked up from the stored geo object before any download starts.
        GeoObjectShort go = this.getGeoObject(ctx,idgeoObject);


        // When the object is missing or has a null or empty image name, nothing is loaded and the
        // listener is never called, so callers must not wait on it.
        if(go != null && go.getImageName() != null && !go.getImageName().equals("")) {
            InfoGeoObjectsImagesDownloader fid = new InfoGeoObjectsImagesDownloader();

            fid.loadAsyncImage(ctx, go.getImageName(),listener,tag);

        }
    }


}
