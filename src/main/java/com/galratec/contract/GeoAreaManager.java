package com.galratec.contract;

import android.content.Context;
import android.content.Intent;

import com.dornevan.contract.IQmxImageDownloaded;
import com.dornevan.preferences.ApplicationPreferences;
import com.galratec.contract.dal.GeoAreaShort;
import com.galratec.dal.GeoArea;
import com.galratec.images.GeoAreasImagesDownloader;
import com.galratec.services.GeoAreasSyncHelper;
import com.galratec.sql.GeoAreaHelper;
import com.galratec.ui.GeoAreasList;

/**
 * Entry point for geo-area features. Every call opens and releases what it needs, so an instance
 * keeps no state between calls.
 */
public class GeoAreaManager {
    /**
     * get a single GeoAreaShort from the local database
     * @param p_Context context of the method caller
     * @param p_GeoAreaId get the geo-area with the passed geoAreaId
     * @return the short geo-area, or null if it was not found
     */
    public GeoAreaShort getGeoArea(Context p_Context, int p_GeoAreaId) {
        GeoAreaHelper v_Helper = new GeoAreaHelper(p_Context);
        GeoArea v_Area = v_Helper.getGeoArea(p_GeoAreaId);
        // The helper is closed before mapping. The area is already loaded, so building the short
        // form needs no open database.
        v_Helper.close();
        // A missing id gives null, never an empty GeoAreaShort.
        if(v_Area == null) return null;
        return v_Area.getGeoAreaShort();
    }
    /**
     * pick a GeoAreaShort as a result of activity
     * @param p_Context context of the method caller
     * @param p_CompanyId company whose geo-areas are listed
     * @param p_GeoAreaPicked callback interface to notify the selected short geo-area
     */
    public void pickGeoArea(Context p_Context, int p_CompanyId, IGeoAreaPicked p_GeoAreaPicked){
        Intent v_Intent = new Intent(p_Context, GeoAreasList.class);
        // Action type, listener and company are passed through static setters on the list class,
        // not as intent extras. They are set before startActivity so the list can read them when
        // it opens.
        GeoAreasList.setActionType(0);
        GeoAreasList.setListener(p_GeoAreaPicked);
        GeoAreasList.setCompanyId(p_CompanyId);
        p_Context.startActivity(v_Intent);
    }
    /**
     * Same as the overload above, but uses the company stored in the application preferences.
     */
    public void pickGeoArea(Context p_Context, IGeoAreaPicked p_GeoAreaPicked){
        int v_CompanyId = ApplicationPreferences.getInstance().getCompanyId();
        pickGeoArea(p_Context, v_CompanyId, p_GeoAreaPicked);
    }

    /**
     * synchronize geo-areas online
     * @param p_Context context of the method caller
     * @param p_CompanyId company whose geo-areas are synchronized
     * @return result of the synchronization
     */
    public int syncGeoAreas(Context p_Context, int p_CompanyId) {
        // The third argument is always true here. The return value is whatever the sync helper
        // reports.
        return GeoAreasSyncHelper.sync(p_Context, p_CompanyId,true);
    }
    /**
     * Uses the company stored in the application preferences.
     */
    public int syncGeoAreas(Context p_Context) {
        int v_CompanyID = ApplicationPreferences.getInstance().getCompanyId();
        return syncGeoAreas(p_Context, v_CompanyID);
    }

    /**
     * get image of the geo-area
     * @param p_Context context of the method caller
     * @param p_GeoAreaId get the geo-area with the passed geoAreaId
     * @param p_ImageDownloadedCallBasck image downloaded callback used to notify the caller when loading finishes or fails
     * @param p_UpValue value passed back to the callback to identify the request
     */
    public void getImage(Context p_Context,int p_GeoAreaId,IQmxImageDownloaded p_ImageDownloadedCallBasck,Object p_UpValue){
        GeoAreaShort v_GeoAreaShort = getGeoArea(p_Context, p_GeoAreaId);
        // If the area is missing or its image name is null or empty, nothing is downloaded and the
        // callback is never invoked. Callers must not wait on it in that case.
        if(v_GeoAreaShort != null && v_GeoAreaShort.getImageName() != null && !v_GeoAreaShort.getImageName().equals("")) new GeoAreasImagesDownloader().loadAsyncImage(p_Context, v_GeoAreaShort.getImageName(), p_ImageDownloadedCallBasck, p_UpValue);
    }
    /**
     * get image of the geo-area
     * @param p_Context context of the method caller
     * @param p_ImagePath image to be downloaded from server
     * @param p_ImageDownloadedCallBasck image downloaded callback used to notify the caller when loading finishes or fails
     */
    public void getImage(Context p_Context, String p_ImagePath, IQmxImageDownloaded p_ImageDownloadedCallBasck) {
        GeoAreasImagesDownloader v_Loader = new GeoAreasImagesDownloader();
        // No up-value is passed, so the callback receives null to identify this request.
        v_Loader.loadAsyncImage(p_Context, p_ImagePath, p_ImageDownloadedCallBasck,null);
    }
}
