/*
 * Queries the geo-area service for how many geo areas changed since a given date for one company,
 * parses the XML reply and copies the first parsed record into the caller's object. The request
 * goes through QuatenusWSUtils, which also receives the caller's result callback, and
 * GetGeoAreasSynchronizeCountXMLHandler fills a local list from the response text.
 */
package com.galratec.web;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.R;
import com.galratec.dal.QuatenusGeoAreaSynchronizeCount;
import com.galratec.xml.GetGeoAreasSynchronizeCountXMLHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WebServicesQuatenusReader {

    public static void readGeoAreasToSynchronizeShortCount(Context context, int companyId,
            ApplicationPreferences appPrefs, Date fromDate,
            QuatenusGeoAreaSynchronizeCount quatenusGeoAreaSynchronize,
            QuatenusWSUtils.onWebServiceResult webServiceResult) {
        QuatenusWSUtils wsUtils;
        String serviceUrl;
        ArrayList<QuatenusGeoAreaSynchronizeCount> list = new ArrayList<QuatenusGeoAreaSynchronizeCount>();
        try {
            // The date is formatted invariantly and only its spaces are turned into %20 below,
            // since String.format does no URL encoding; other characters pass through unchanged.
            String dateOptions = LocalizedDate.getInstance().invariantDateTimeFormat(fromDate);
            String timeZone = "UTC";
            // Locale.US keeps the company id printed as ASCII digits whatever the device locale.
            serviceUrl = String.format(Locale.US, "%s%s?filter=&companyIds=%d&startDate=%s&cultureInfo=%s&timeZoneOffset=%s&isEnabled=true&isVisible=true",
                    appPrefs.getUrl(), "/quatenus10/QDats/SrvGeoAreasGet.svc/GetGeoAreasToSynchronizeCount", companyId, dateOptions.replace(" ", "%20"), QuatenusSystem.getCultureInfo(), timeZone);
            wsUtils = new QuatenusWSUtils();
            String startActivityResult = wsUtils.executeQuatenusWebService(context, serviceUrl, webServiceResult);
            list.clear();
            GetGeoAreasSynchronizeCountXMLHandler handler = new GetGeoAreasSynchronizeCountXMLHandler(list, new QuatenusEncryptedResult());
            QuatenusWSUtils.parseXML(startActivityResult, handler);

            // Clearing first means an empty reply leaves the target cleared rather than holding an
            // older count; only the first parsed record is kept.
            quatenusGeoAreaSynchronize.clear();
            if (list.size() != 0) {
                quatenusGeoAreaSynchronize.copy(list.get(0));
            }
        } catch (Throwable throwable) {
            // Any Throwable is logged and swallowed, so a failure before the clear above leaves
            // the target with its previous contents.
            Logger.Log(String.format("%s readGeoAreasToSynchronizeShortCount()", context.getString(R.string.msg_exception)), Logger.LogType.ERROR);
        }
    }
}
