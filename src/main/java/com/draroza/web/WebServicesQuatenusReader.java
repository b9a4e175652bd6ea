/*
 * Asks the server how many geo objects of one company need syncing since a given date, and writes
 * the answer into a result object that the caller passes in.
 */
package com.draroza.web;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.draroza.R;
import com.draroza.dal.QuatenusGeoObjectSynchronizeCount;
import com.draroza.utils.ServerConstants;
import com.draroza.xml.GetGeoObjectsSyncronizeCountXMLHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WebServicesQuatenusReader {
    
    /**
     * The result is an out-parameter. Nothing is returned, and errors are only logged, so callers
     * must read the result afterwards.
     */
    public static void readGeoObjectsToSyncronizeShortCount(Context activity, ApplicationPreferences preferences, int companyId, 
    		                                                Date fromDate, QuatenusGeoObjectSynchronizeCount result, QuatenusWSUtils.onWebServiceResult callBack){
        ArrayList<QuatenusGeoObjectSynchronizeCount> collection = new ArrayList<QuatenusGeoObjectSynchronizeCount>();
        GetGeoObjectsSyncronizeCountXMLHandler parser;
        String xmlData = null;
        
        try {
        	String fromDateS = LocalizedDate.getInstance().invariantDateTimeFormat(fromDate);
        	// Locale.US keeps the %d digits ASCII. String.format does no URL encoding, so the
        	// spaces in the formatted date are replaced by hand with %20. The time zone offset is
        	// always sent as UTC.
        	String url = String.format(Locale.US, "%s%s?filter=&companyIds=%d&startDate=%s&cultureInfo=%s&timeZoneOffset=%s&isEnable=true&isVisible=true",
                    preferences.getUrl(), ServerConstants.srv_geo_objects_syncronize_count_get, companyId, fromDateS.replace(" ", "%20"),
                    QuatenusSystem.getCultureInfo(), "UTC");

        	QuatenusWSUtils wsu = new QuatenusWSUtils();
        	xmlData = wsu.executeQuatenusWebService(activity, url, callBack);
           
            //Parsing XML
        	collection.clear();
            parser = new GetGeoObjectsSyncronizeCountXMLHandler(collection, new QuatenusEncryptedResult());
            QuatenusWSUtils.parseXML(xmlData, parser);   
            
            // Cleared only after a successful parse. An exception thrown earlier leaves any
            // previous contents in place, and an empty reply leaves the result cleared.
            result.clear();
            if (collection.size() != 0 ){
            	// Only the first parsed entry is used; any further entries are ignored.
            	result.copy(collection.iterator().next());
            }
            
        } catch (Throwable t) {
            // Any Throwable is caught and logged, not rethrown.
            Logger.Log(String.format("%s loadGeoObjectsToSyncronizeShort()", activity.getString(R.string.msg_exception)), Logger.LogType.ERROR);
        }
    }        
}
