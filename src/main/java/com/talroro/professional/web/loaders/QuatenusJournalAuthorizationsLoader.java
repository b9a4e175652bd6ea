/*
 * Requests the journal authorizations of one device for the calendar day of a given date. The day
 * is expressed as a window that runs from midnight to one second before the next midnight.
 * getXMLParser then feeds the reply into the ArrayList created as the inherited collection in the
 * constructor.
 */
package com.talroro.professional.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.QuatenusDeviceJournalAuthorization;
import com.talroro.professional.xml.GetAuthorizationsJournalXMLHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class QuatenusJournalAuthorizationsLoader extends QuatenusWSSecureGetLoader<QuatenusDeviceJournalAuthorization> {

    /**
     * Only its date part matters, because getUrl resets the time of day on a clone.
     */
    Calendar filterDate;
    int deviceId;

    public QuatenusJournalAuthorizationsLoader(int deviceId, Calendar filterDate) {
        // The collection must be an ArrayList, because getXMLParser casts it to that type.
        collection = new ArrayList<>();
        this.filterDate = filterDate;
        this.deviceId = deviceId;
    }

    protected String getUrl(Context context, ApplicationPreferences applicationPreferences) {
        // The Calendar is cloned so that the caller's filterDate keeps its time of day when this
        // method moves the copy to midnight and then one day on.
        Calendar filterDateEnd = (Calendar) filterDate.clone();
        // Milliseconds are not reset, so the window starts at midnight to the second but carries
        // over any leftover milliseconds.
        filterDateEnd.set(Calendar.HOUR_OF_DAY, 0);
        filterDateEnd.set(Calendar.MINUTE, 0);
        filterDateEnd.set(Calendar.SECOND, 0);

        String startDate = LocalizedDate.getInstance().invariantDateTimeFormat(filterDateEnd);

        // Adding one day and then subtracting 1000 ms turns 00:00:00 into 23:59:59 of the same
        // date. For example, 14:30:12 on a given day yields a start of 00:00:00 and an end of
        // 23:59:59 on that day.
        filterDateEnd.add(Calendar.DATE, 1);
        filterDateEnd.add(Calendar.MILLISECOND, -1000);

        String endDate = LocalizedDate.getInstance().invariantDateTimeFormat(filterDateEnd);

        String url = "";

        // URLEncoder.encode declares UnsupportedEncodingException. If anything in the block
        // throws, url keeps its empty initial value and that empty value is returned.
        try {
            // Locale.US keeps %d from producing localized digits or grouping in the ids.
            url = String.format(Locale.US, "%s%s?timeZoneOffset=%s&cultureInfo=%s&companyIds=%d&deviceIds=%d&startDate=%s&endDate=%s&currentPage=&pageSize=",
                    applicationPreferences.getUrl(),
                    "/quatenus10/qdats/SrvLocationGet.svc/GetJournalAuthorizations",
                    URLEncoder.encode(applicationPreferences.getTimeZoneId(), "UTF-8"),
                    QuatenusSystem.getCultureInfo(),
                    applicationPreferences.getCompanyId(),
                    deviceId,
                    URLEncoder.encode(startDate, "UTF-8"),
                    URLEncoder.encode(endDate, "UTF-8"));
        } catch (Exception e) {

        }

        return url;
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult result) {
        return new GetAuthorizationsJournalXMLHandler((ArrayList<QuatenusDeviceJournalAuthorization>) collection, result);
    }
}
