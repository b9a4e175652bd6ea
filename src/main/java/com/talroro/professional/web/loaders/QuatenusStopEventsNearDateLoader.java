/*
 * Requests the current device's events in a symmetric window around a reference instant. The
 * window reaches STOP_EVENTS_INTERVAL milliseconds to each side. Both ends are formatted in the
 * device time zone, and the request names UTC as its offset. getXMLParser fills the ArrayList
 * created as the inherited collection.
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
import com.talroro.professional.utils.MyCarActionsProfessionalConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class QuatenusStopEventsNearDateLoader extends QuatenusWSSecureGetLoader<QuatenusEvent> {
    /**
     * The full instant is used, time of day included, since it is the centre of the window.
     */
    Calendar referenceDate;

    public QuatenusStopEventsNearDateLoader(Calendar referenceDate) {
        // Initialize the array
        collection = new ArrayList<>();
        this.referenceDate = referenceDate;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences applicationPreferences) {

        String startDate = "";
        String endDate = "";
        // A new Calendar copies the instant, so the caller's referenceDate is left unchanged.
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTime(referenceDate.getTime());
        // For example, were the interval 600000 ms, a reference of 12:00:00 would give a start of
        // 11:50:00.
        dateTime.add(Calendar.MILLISECOND, -MyCarActionsProfessionalConstants.STOP_EVENTS_INTERVAL);
        startDate = LocalizedDate.getInstance().invariantDateTimeFormatInDeviceTimeZone(dateTime);

        // The Calendar is reset before the end is computed, so the end is measured from the
        // reference rather than from the shifted start. The same 600000 ms example gives an end of
        // 12:10:00.
        dateTime.setTime(referenceDate.getTime());
        dateTime.add(Calendar.MILLISECOND, MyCarActionsProfessionalConstants.STOP_EVENTS_INTERVAL);
        endDate = LocalizedDate.getInstance().invariantDateTimeFormatInDeviceTimeZone(dateTime);

        try {
            // The timeZoneOffset is the fixed string UTC rather than the stored time zone id.
            // currentPage and pageSize are left empty, unlike the last-stop loader's 0 and 5.
            // isVisible is empty when isRedundanteData() is true and true otherwise.
            return String.format(Locale.US, "%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&companyIds=%d&deviceids=%d&locationIds=&startDate=%s&endDate=%s&excludingEvents=&includingEvents=&excludingRawEvents=&includingRawEvents=6&isVisible=%s&dirtyread=false&currentPage=&pageSize=&sortColumnName=&sortDirection=descending&paging=false",
                    applicationPreferences.getUrl(),
                    "/quatenus10/qdats/SrvEventsGet.svc/GetEventsFromLocations",
                    "UTC",
                    QuatenusSystem.getCultureInfo(),
                    applicationPreferences.getCompanyId(),
                    MyCarApplicationPreferences.getInstance(context).getCurrentDeviceId(),
                    startDate.replace(" ", "%20"),
                    endDate.replace(" ", "%20"),
                    MyCarApplicationPreferences.getInstance(context).isRedundanteData() ? "" : "true");
        } catch (Exception e) {

        }

        // This is reached only if the format call throws, and it yields an empty address.
        return "";
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult result) {
        return new GetEventsXMLHandler((ArrayList<QuatenusEvent>) collection, result);
    }
}
