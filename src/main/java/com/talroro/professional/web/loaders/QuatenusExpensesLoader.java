/*
 * Requests the operational document details, used here as expenses, for the company's whole
 * calendar month around a given date, and parses them into MobileExpense entries. getUrl first
 * moves the caller's Date in place to the first of its month at midnight, then derives an end one
 * second before the next month starts. Both bounds are URL-encoded into the query, and
 * restrictUserId is passed through as text.
 */
package com.talroro.professional.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.MobileExpense;
import com.talroro.professional.xml.GetExpensesXMLHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class QuatenusExpensesLoader extends QuatenusWSSecureGetLoader<MobileExpense> {

    /**
     * Holds the caller's Date object itself, so the month truncation in getUrl also changes the
     * caller's value.
     */
    Date filterDate;
    private boolean restrictUserId;

    public QuatenusExpensesLoader(Date when, boolean userRestriction) {

        restrictUserId = userRestriction;
        collection = new ArrayList<>();

        filterDate = when;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {

        // For example, a date on the 17th at 14:05:30 becomes the 1st of the same month at
        // 00:00:00.
        filterDate.setHours(0);
        filterDate.setMinutes(0);
        filterDate.setSeconds(0);
        filterDate.setDate(1);

        String currentDate = LocalizedDate.getInstance().invariantDateTimeFormat(filterDate);

        // One second before the start of the next month
        Calendar finishDate = Calendar.getInstance();
        finishDate.setTime(filterDate);
        // Going to the first of the next month and subtracting 1000 ms gives the last day of this
        // month at 23:59:59, so the range covers the whole month whatever its length.
        finishDate.add(Calendar.MONTH, 1);
        finishDate.add(Calendar.MILLISECOND, -1000);

        String finishDateString = LocalizedDate.getInstance().invariantDateTimeFormat(finishDate);

        String urlFormat = "%s%s?filter=&companyIds=%s&containerIds=&deviceIds=&cultureInfo=%s&timeZoneOffset=%s&startDate=%s&finishDate=%s&isEnabled=true&currentPage=&pageSize=&sortColumnName=docdate&sortDirection=desc&restrictUserId=%s";
        String theUrl = "";

        try {
            // This format call sets no Locale and uses %s for the company id. The dates are fully
            // URL-encoded as UTF-8, while the time zone only has its spaces replaced.
            theUrl = String.format(urlFormat,
                    preferences.getUrl(),
                    "/quatenus10/qdats/SrvGtiGet.svc/GetOperationalDocsDetails",
                    preferences.getCompanyId(),
                    QuatenusSystem.getCultureInfo(),
                    preferences.getTimeZoneId().replace(" ", "%20"),
                    URLEncoder.encode(currentDate, "UTF-8"),
                    URLEncoder.encode(finishDateString, "UTF-8"),
                    String.valueOf(restrictUserId)
            );

        } catch (Exception ex) {
        }

        // If formatting or encoding throws, the exception is dropped and the empty string is
        // returned.
        return theUrl;
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult encryptedResult) {
        return new GetExpensesXMLHandler((ArrayList<MobileExpense>) collection, encryptedResult);
    }
}
