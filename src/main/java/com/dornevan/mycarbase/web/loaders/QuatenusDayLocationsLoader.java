/*
 * Loads the locations one device recorded during one calendar day, through a secured GET to
 * GetLocations. getUrl moves the given day to midnight and derives an end time one second before
 * the next midnight. It formats both times with LocalizedDate into the query, together with the
 * company, device, time zone, culture and a visibility flag. GetLocationXmlHandler fills the
 * ArrayList collection, using the parse counter that the base class passes in.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.xml.GetLocationXmlHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class QuatenusDayLocationsLoader extends QuatenusWSSecureGetLoader<QuatenusLocation> {
    
    int deviceId;
    Date day;
    
    public QuatenusDayLocationsLoader(int deviceId, Date day) {
        collection = new ArrayList<QuatenusLocation>();
        this.deviceId = deviceId;
        this.day = day;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        MyCarApplicationPreferences myCarPrefs = MyCarApplicationPreferences.getInstance(context);
        
        // These setters change the Date passed to the constructor itself, so the caller's object
        // is left at 00:00:00 local time.
        day.setHours(0);
        day.setMinutes(0);
        day.setSeconds(0);
        
        String startDate = LocalizedDate.getInstance().invariantDateTimeFormat(day);
        Calendar dayCompl = Calendar.getInstance();
        dayCompl.setTime(day);
        
        // For a day at 00:00:00, adding one day reaches the next midnight, and taking away 1000 ms
        // gives 23:59:59 of the same day as the end bound.
        dayCompl.add(Calendar.DAY_OF_MONTH, 1);
        dayCompl.add(Calendar.MILLISECOND, -1000);
        String endDate = LocalizedDate.getInstance().invariantDateTimeFormat(dayCompl);
        
        // String.format does no URL encoding, so spaces in the time zone and in both dates are
        // replaced with %20 by hand. isVisible is empty when isRedundanteData() is true and "true"
        // otherwise. Locale.US keeps the %d ids in ASCII digits.
        return String.format(Locale.US, "%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&currentPage=&pageSize=&companyIds=%d&deviceids=%d&sortColumnName=&sortDirection=&locationIds=&excludingEvents=&isVisible=%s&dirtyread=false&startDate=%s&endDate=%s",
                preferences.getUrl(), "/quatenus10/qdats/SrvLocationGet.svc/GetLocations",
                preferences.getTimeZoneId().replace(" ", "%20"), QuatenusSystem.getCultureInfo(),
                preferences.getCompanyId(), deviceId, myCarPrefs.isRedundanteData() ? "" : "true", startDate.replace(" ", "%20"), endDate.replace(" ", "%20"));
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult parsingTimeCounter) {
        // The collection was built as an ArrayList in the constructor, which this cast relies on.
        return new GetLocationXmlHandler((ArrayList<QuatenusLocation>) collection, parsingTimeCounter);
    }

}
