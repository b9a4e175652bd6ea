/*
 * Requests the events of the current device for the whole calendar day of a reference date. The
 * start is that day at 00:00:00 and the end is 23:59:59, both formatted by LocalizedDate. The
 * query asks for at most five results in descending order, with paging off. The device comes from
 * the app's preferences rather than from the constructor. getXMLParser then feeds the reply into
 * the ArrayList set up as the inherited collection.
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

public class QuatenusLastStopEventsLoader extends QuatenusWSSecureGetLoader<QuatenusEvent> {
    /**
     * Only the date part is used, because both window ends override the hour, minute and second.
     */
    Calendar referenceDate;

    public QuatenusLastStopEventsLoader(Calendar referenceDate) {
        // Initialize the array
        collection = new ArrayList<>();
        this.referenceDate = referenceDate;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences applicationPreferences) {
        String startDate = "";
        String endDate = "";
        // A fresh Calendar is filled with setTime, so the caller's referenceDate is never
        // modified.
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTime(referenceDate.getTime());
        dateTime.set(Calendar.HOUR_OF_DAY, 0);
        dateTime.set(Calendar.MINUTE, 0);
        dateTime.set(Calendar.SECOND, 0);
        startDate = LocalizedDate.getInstance().invariantDateTimeFormat(dateTime);

        // The Calendar is reset from referenceDate so that the end of the window does not build on
        // the start's changes.
        dateTime.setTime(referenceDate.getTime());
        dateTime.set(Calendar.HOUR_OF_DAY, 23);
        dateTime.set(Calendar.MINUTE, 59);
        dateTime.set(Calendar.SECOND, 59);
        endDate = LocalizedDate.getInstance().invariantDateTimeFormat(dateTime);

        try {
            // Spaces are turned into %20 by hand, while no other characters are escaped. isVisible
            // is sent empty when isRedundanteData() is true and as true otherwise. currentPage=0
            // with pageSize=5 asks for the first five records, sorted descending.
            return String.format(Locale.US, "%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&companyIds=%d&deviceids=%d&locationIds=&startDate=%s&endDate=%s&excludingEvents=&includingEvents=&excludingRawEvents=&includingRawEvents=6&isVisible=%s&dirtyread=false&currentPage=0&pageSize=5&sortColumnName=&sortDirection=descending&paging=false",
                    applicationPreferences.getUrl(),
                    "/quatenus10/qdats/SrvEventsGet.svc/GetEventsFromLocations",
                    applicationPreferences.getTimeZoneId().replace(" ", "%20"),
                    QuatenusSystem.getCultureInfo(),
                    applicationPreferences.getCompanyId(),
                    MyCarApplicationPreferences.getInstance(context).getCurrentDeviceId(),
                    startDate.replace(" ", "%20"),
                    endDate.replace(" ", "%20"),
                    MyCarApplicationPreferences.getInstance(context).isRedundanteData() ? "" : "true"
            );
        } catch (Exception e) {

        }

        // This is reached only when the format call throws, and it gives the caller an empty
        // address.
        return "";
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult result) {
        return new GetEventsXMLHandler((ArrayList<QuatenusEvent>) collection, result);
    }
}
