/*
 * Fetches events for one company, device and location, with no date or event-type filter, and
 * copies the first event returned into a QuatenusEvent supplied by the caller. getUrl builds the
 * query, GetEventsXMLHandler fills the inherited collection, and onPostLoad moves the first parsed
 * result into the caller's object.
 */
package com.talroro.professional.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusEvent;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.xml.GetEventsXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusEventByLocationLoader extends QuatenusWSSecureGetLoader<QuatenusEvent> {

    int companyId;
    int deviceId;
    QuatenusEvent event;
    long locationId;

    public QuatenusEventByLocationLoader(int companyId, int deviceId, long locationId, QuatenusEvent event) {

        // Must be an ArrayList, because getXMLParser casts collection to that type.
        collection = new ArrayList<>();

        this.companyId = companyId;
        this.locationId = locationId;
        this.deviceId = deviceId;
        this.event = event;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {

        String urlFormat = "%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&companyIds=%d&deviceids=%d&locationIds=%d&startDate=&endDate=&excludingEvents=&includingEvents=&isVisible=%s&dirtyread=false&currentPage=&pageSize=&sortColumnName=&sortDirection=descending&paging=false";
        // Locale.US gives plain digits for the int and long ids, and only the time zone has its
        // spaces replaced with %20. The start and end dates are left empty, and isVisible is empty
        // when the redundant-data preference is on, otherwise true.
        return String.format(Locale.US, urlFormat,
                preferences.getUrl(), "/quatenus10/qdats/SrvEventsGet.svc/GetEventsFromLocations",
                preferences.getTimeZoneId().replace(" ", "%20"),
                QuatenusSystem.getCultureInfo(),
                companyId,
                deviceId,
                locationId,
                MyCarApplicationPreferences.getInstance(context).isRedundanteData() ? "" : "true"
        );
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult encryptedResult) {
        return new GetEventsXMLHandler((ArrayList<QuatenusEvent>) collection, encryptedResult);
    }

    @Override
    protected void onPostLoad() {
        super.onPostLoad();

        // An empty result leaves the caller's event untouched.
        if (collection.size() > 0) {
            event.copy(collection.get(0));
        }
    }
}
