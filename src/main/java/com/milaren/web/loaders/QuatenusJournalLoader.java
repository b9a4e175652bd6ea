/*
 * Requests the journal entries of one device for a single UTC day and parses them into this
 * loader's collection. The constructor clones the given Calendar, so getUrl can move the copy to
 * UTC and step it without touching the caller's object. getUrl derives the start and end
 * timestamps from that copy and adds the company, device, time zone and culture to the query
 * string. getXMLParser passes the collection to GetJournalXMLHandler.
 */
package com.milaren.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusJournal;
import com.dornevan.mycarbase.xml.GetJournalXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class QuatenusJournalLoader extends QuatenusWSSecureGetLoader<QuatenusJournal> {

    //region Properties

    int deviceId;
    /**
     * Mutated by getUrl; after a call it sits at 23:59:59 of the same day, so a repeated call
     * resets to that day's midnight and builds the same range.
     */
    Calendar currentCalendar;

    //endregion

    //region Constructor

    public QuatenusJournalLoader(int deviceId, Calendar calendar){
        this.collection = new ArrayList<>();
        this.deviceId = deviceId;
        this.currentCalendar = (Calendar) calendar.clone();
    }

    //endregion

    //region Protected Methods

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {

        // Request the whole day in UTC, from 00:00:00 to 23:59:59
        currentCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        // setTimeZone keeps the instant, so the day requested is the UTC day that contains the
        // calendar's moment, not necessarily the local day.
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);

        // The start must be formatted before the calendar is stepped forward, since the same
        // object yields the end timestamp.
        String startDate = LocalizedDate.getInstance().invariantDateTimeFormat(currentCalendar);
        currentCalendar.add(Calendar.DATE, 1);
        // Day D 00:00:00 plus one day gives D+1 00:00:00, and minus 1000 ms gives D 23:59:59.
        currentCalendar.add(Calendar.MILLISECOND, -1000);
        String endDate = LocalizedDate.getInstance().invariantDateTimeFormat(currentCalendar);

        String strURL = "%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&startDate=%s&endDate=%s&currentPage=&pageSize=&companyIds=%d&deviceids=%d&sortColumnName=&sortDirection=";
        return String.format(Locale.US, strURL,
                preferences.getUrl(), "/quatenus10/qdats/SrvLocationGet.svc/GetJournal",
                preferences.getTimeZoneId().replace(" ", "%20"),
                QuatenusSystem.getCultureInfo(),
                startDate.replace(" ", "%20"), endDate.replace(" ", "%20"),
                preferences.getCompanyId(), deviceId);
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult result) {
        QuatenusDefaultHandler xmlHandler = new GetJournalXMLHandler((ArrayList<QuatenusJournal>) this.collection, result);
        return xmlHandler;
    }

    //endregion
}
