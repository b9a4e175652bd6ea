/*
 * Looks up events of one type for one company and device at a single instant, then copies the
 * first event returned into a QuatenusEvent the caller passed in. The constructor snapshots the
 * date, and getUrl formats that snapshot into both the start and end date of the query. After the
 * load, onPostLoad copies the first parsed event into the caller's object, which is how the result
 * reaches the caller.
 */
package com.talroro.professional.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusEvent;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.xml.GetEventsXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class QuatenusEventAtDateLoader extends QuatenusWSSecureGetLoader<QuatenusEvent> {

    int companyId;
    int deviceId;
    int eventId;
    QuatenusEvent event;
    Calendar referenceDate;
    long locationId;

    public QuatenusEventAtDateLoader(int companyId, int deviceId, int eventTypeId, Calendar date, QuatenusEvent event) {

        // Created here because getXMLParser casts collection to ArrayList and onPostLoad reads it.
        collection = new ArrayList<>();

        this.companyId = companyId;
        this.eventId = eventTypeId;
        this.deviceId = deviceId;
        this.event = event;

        // Cloned so later changes to the caller's Calendar do not alter the requested instant.
        referenceDate = (Calendar) date.clone();
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {

        // Copies the instant into a Calendar in the default time zone before it is formatted.
        Calendar localizedDate = Calendar.getInstance();
        localizedDate.setTime(referenceDate.getTime());

        String dateString = LocalizedDate.getInstance().invariantDateTimeFormat(localizedDate);

        // Start and end date are the same instant
        String urlFormat = "%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&companyIds=%d&deviceids=%d&locationIds=&startDate=%s&endDate=%s&excludingEvents=&includingEvents=%d&isVisible=%s&dirtyread=false&currentPage=&pageSize=&sortColumnName=&sortDirection=descending&paging=false";
        // Locale.US keeps the %d values in ASCII digits, and String.format does no URL encoding,
        // so spaces in the time zone and date are replaced with %20 by hand. isVisible is sent
        // empty when the redundant-data preference is set, otherwise as true.
        return String.format(Locale.US, urlFormat,
                preferences.getUrl(), "/quatenus10/qdats/SrvEventsGet.svc/GetEventsFromLocations",
                preferences.getTimeZoneId().replace(" ", "%20"),
                QuatenusSystem.getCultureInfo(),
                companyId,
                deviceId,
                dateString.replace(" ", "%20"),
                dateString.replace(" ", "%20"),
                eventId,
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

        // When no events match, the caller's event is left unchanged; when several match, only the
        // first is copied.
        if (collection.size() > 0) {
            event.copy(collection.get(0));
        }
    }
}
