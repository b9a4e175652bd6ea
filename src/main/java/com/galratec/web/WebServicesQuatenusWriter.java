/*
 * Sends one geo area to the SOAP geo-area set service, choosing an update or an insert action, and
 * parses the XML reply into the caller's write-result object. MobileGeoAreaSoapHelper builds the
 * request body from the geo area, QuatenusWSUtils performs the call, and
 * GetMobileGeoAreaWriteResultXMLHandler fills a list whose first entry is copied out.
 */
package com.galratec.web;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.R;
import com.galratec.dal.MobileGeoArea;
import com.galratec.dal.MobileGeoAreaWriteResult;
import com.galratec.soap.helpers.MobileGeoAreaSoapHelper;
import com.galratec.xml.GetMobileGeoAreaWriteResultXMLHandler;

import java.util.ArrayList;

public class WebServicesQuatenusWriter {

    public static boolean sendGeoArea(Context context, ApplicationPreferences appPrefs,
            MobileGeoArea mobileGeoArea,
            MobileGeoAreaWriteResult mobileGeoAreaWriteResult,
            QuatenusWSUtils.onWebServiceResult webServiceResult) {

        // Clearing up front means a null reply leaves the result empty while the method still
        // returns true.
        mobileGeoAreaWriteResult.clear();
        try {
            String smethod = String.format("%s%s",
                    appPrefs.getUrl(),
                    "/quatenus10/qdats/SrvGeoAreasSet.svc/soap");
            // Update an existing geo area, insert a new one otherwise
            String soapAction = mobileGeoArea.getQuatenusGeoAreaId() > 0 ? "\"http://tempuri.org/ISrvGeoAreasSet/UpdateGeoArea\"" : "\"http://tempuri.org/ISrvGeoAreasSet/InsertGeoArea\"";
            MobileGeoAreaSoapHelper geoAreaSoap = new MobileGeoAreaSoapHelper(appPrefs, mobileGeoArea);
            QuatenusWSUtils wsUtils = new QuatenusWSUtils();
            String startActivityResult = wsUtils.executeSoapRequest(context, appPrefs, smethod, soapAction, geoAreaSoap, false, null);
            if (startActivityResult != null) {
                ArrayList<MobileGeoAreaWriteResult> list = new ArrayList<MobileGeoAreaWriteResult>();
                list.clear();
                GetMobileGeoAreaWriteResultXMLHandler handler = new GetMobileGeoAreaWriteResultXMLHandler(list, new QuatenusEncryptedResult());
                QuatenusWSUtils.parseXML(startActivityResult, handler);
                // An empty parse is reported the same way as an exception: status fail with the
                // generic send error text.
                if (list.size() != 0)
                    mobileGeoAreaWriteResult.copy(list.get(0));
                else {
                    mobileGeoAreaWriteResult.setStatus("fail");
                    mobileGeoAreaWriteResult.setDetails(context.getResources().getString(R.string.ga_generic_send_error));
                }
            }
            // True only means no exception was thrown; whether the write succeeded is in the
            // result's status and details.
            return true;
        } catch (Throwable throwable) {
            // Any Throwable marks the result failed with the generic error text and makes the
            // method return false.
            mobileGeoAreaWriteResult.setStatus("fail");
            mobileGeoAreaWriteResult.setDetails(context.getResources().getString(R.string.ga_generic_send_error));
        }
        return false;
    }



}
