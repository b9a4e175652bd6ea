/*
 * Fetches the available time zones in the current culture and parses them into collection. An
 * optional OnPageRead callback is passed to the base loader. The constructor creates collection as
 * an ArrayList, which the cast in getXMLParser relies on.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusTimeZone;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetTimeZonesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusTimeZoneLoader extends QuatenusWSGetLoader<QuatenusTimeZone> {


    public QuatenusTimeZoneLoader(OnPageRead onPageRead) {
        super(onPageRead);

        collection = new ArrayList<QuatenusTimeZone>();
    }

    public QuatenusTimeZoneLoader() {
        // The no-argument form passes a null OnPageRead to the main constructor.
        this(null);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences appPreferences) {
        String timeZoneArguments = "?cultureInfo=%s";

        // The concatenation yields the format "%s%s?cultureInfo=%s", which holds the base URL, the
        // path and the culture.
        return String.format("%s%s" + timeZoneArguments
                ,appPreferences.getUrl()
                ,"/quatenus10/qdats/SrvUtilitiesGet.svc/GetTimeZones"
                ,QuatenusSystem.getCultureInfo());

    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetTimeZonesXMLHandler((ArrayList<QuatenusTimeZone>) collection, new QuatenusEncryptedResult());
    }
}
