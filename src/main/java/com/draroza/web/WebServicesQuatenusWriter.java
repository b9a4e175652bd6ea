/*
 * Posts one geo object to the server as a SOAP WriteGeoObject request and records the server's
 * verdict in a caller-supplied result.
 */
package com.draroza.web;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.draroza.R;
import com.draroza.dal.MobileGeoObject;
import com.draroza.dal.MobileGeoObjectWriteResult;
import com.draroza.soap.helpers.MobileGeoObjectSoapHelper;
import com.draroza.utils.ServerConstants;
import com.draroza.xml.GetMobileGeoObjectWriteResultXMLHandler;

import java.util.ArrayList;

public class WebServicesQuatenusWriter {
	/**
	 * Returns false only when an exception is thrown. It returns true even when the reply is null
	 * (the result stays cleared) or parses to nothing (the status is set to "fail"), so callers
	 * must check the result as well.
	 */
	public static boolean sendGeoObject(Context context, ApplicationPreferences preferences, MobileGeoObject geoObject, MobileGeoObjectWriteResult result, QuatenusWSUtils.onWebServiceResult callBack){
		String xmlData, url;

		// Clearing first means a null reply leaves an empty result rather than stale data.
		result.clear();
		try{
			MobileGeoObjectSoapHelper soapHelper = new MobileGeoObjectSoapHelper(preferences, geoObject);

			url = String.format("%s%s", preferences.getUrl(), ServerConstants.srv_geo_object_post);
			QuatenusWSUtils wsu = new QuatenusWSUtils();
			// The SOAP action is passed with its surrounding double quotes included.
			xmlData = wsu.executeSoapRequest(context, preferences, url, "\"http://tempuri.org/ISrvGeoObjectsSet/WriteGeoObject\"", soapHelper, false, null);

			if (xmlData != null){
				//Parsing XML
				ArrayList<MobileGeoObjectWriteResult> collection = new ArrayList<MobileGeoObjectWriteResult>();
				collection.clear();
				GetMobileGeoObjectWriteResultXMLHandler xmlParser = new GetMobileGeoObjectWriteResultXMLHandler(collection, new QuatenusEncryptedResult());
				QuatenusWSUtils.parseXML(xmlData, xmlParser);
				
				if (collection.size() > 0){
					result.copy(collection.iterator().next());					
				}
				else {
					result.setStatus("fail");
					result.setDetails(context.getResources().getString(R.string.ge_generic_send_error));
				}
			}
            return true;
		} catch (Throwable t) {
	        // Both failure paths set the same "fail" status and generic message.
	        result.setStatus("fail");
	        result.setDetails(context.getResources().getString(R.string.ge_generic_send_error));
			return false;
		}
	}
}
