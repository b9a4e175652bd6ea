/*
 * Sends a trip journal authorization to the SetDeviceJournalAuthorizationType service as query
 * parameters on a URL and copies the first result of the XML reply into the caller's result
 * object. The start and end dates are URL-encoded invariant date-time strings, with milliseconds
 * when both millisecond epochs are positive. The result is cleared at the start and again on any
 * failure, so it holds data only after a successful parse.
 */
package com.talroro.professional.web.writers;

import android.content.Context;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.adapters.QuatenusProfessionalTripResult;
import com.talroro.professional.dal.QuatenusDeviceJournalAuthorization;
import com.talroro.professional.xml.GetProfessionalTripResultXMLHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class QuatenusProfessionalTripWriter
{
        public void write(Context context, ApplicationPreferences preferences,
                QuatenusDeviceJournalAuthorization authorizationModel, QuatenusProfessionalTripResult result,
                QuatenusWSUtils.onWebServiceResult webServiceResult) {
                ArrayList<QuatenusProfessionalTripResult> results = new ArrayList<QuatenusProfessionalTripResult>();
                // Cleared first, so every early return leaves the caller with an empty result.
                result.clear();

                String startDateString = "", endDateString = "";
                try {
                        startDateString = URLEncoder.encode(LocalizedDate.getInstance()
                                .invariantDateTimeFormat(DateUtils.convertEpochToDate(authorizationModel.getStartLocationDateEpoch(), false)), "UTF-8");
                        endDateString = URLEncoder.encode(LocalizedDate.getInstance()
                                .invariantDateTimeFormat(DateUtils.convertEpochToDate(authorizationModel.getFinishLocationDateEpoch(), false)), "UTF-8");
                        // The millisecond forms replace the second-precision strings only when
                        // both millisecond epochs are positive; if either is zero, both dates keep
                        // whole seconds.
                        if (authorizationModel.getFinishLocationDateEpochWithMilliseconds() > 0 && authorizationModel.getStartLocationDateEpochWithMilliseconds() > 0)
                        {
                        	startDateString = URLEncoder.encode(LocalizedDate
                                  .getInstance().invariantDateTimeFormatWithMills(
                                    DateUtils.convertEpochInMillisToDate(authorizationModel
                                      .getStartLocationDateEpochWithMilliseconds(), false)),
                                        "UTF-8");
                        	
                        	endDateString = URLEncoder.encode(LocalizedDate
                                  .getInstance().invariantDateTimeFormatWithMills(
                                    DateUtils.convertEpochInMillisToDate(authorizationModel
                                      .getFinishLocationDateEpochWithMilliseconds(), false)),
                                        "UTF-8");
                        }
                } catch (UnsupportedEncodingException uee) {
                        // Encoding failure ends the call with an empty result and makes no
                        // request.
                        result.clear();
                        return;
                }

                String url = "";
                final QuatenusWSUtils utils = new QuatenusWSUtils();
                try {
                        // Time zone and user notes are URL-encoded here and the dates above, while
                        // culture info and the ids are inserted as they are; an authorization id
                        // of 0 becomes an empty value, e.g. "journalAuthorizationId=&", and null
                        // notes become empty.
                        url = String.format(
                                "%s%s?timeZoneOffset=%s&cultureInfo=%s&companyId=%s&deviceId=%s&journalId=%s&journalAuthorizationId=%s&startDate=%s&endDate=%s&journalType=%s&userNotes=%s",
                                preferences.getUrl(),
                                "/quatenus10/qdats/SrvLocationSet.svc/SetDeviceJournalAuthorizationType",
                                URLEncoder.encode(preferences.getTimeZoneId(), "UTF-8"), // timeZoneOffset
                                QuatenusSystem.getCultureInfo(), // cultureInfo
                                preferences.getCompanyId(), // companyId
                                MyCarApplicationPreferences.getInstance(context).getCurrentDeviceId(), // device Id
                                authorizationModel.getLocationJournalId(), // journalId
                                authorizationModel.getLocationJournalAuthorizationId() == 0 ? "" : String
                                        .valueOf(authorizationModel.getLocationJournalAuthorizationId()), // journalAuthorizationId
                                startDateString, // start date
                                endDateString, // end date
                                authorizationModel.getJournalType(), // journal type
                                URLEncoder.encode(authorizationModel.getAuthorizationUserNotes() != null ? authorizationModel
                                        .getAuthorizationUserNotes() : "", "UTF-8")); // user notes
                        // Errors from the service call are reported through the caller's
                        // webServiceResult callback.
                        final String response = utils.executeQuatenusWebService(context, url,
                                webServiceResult);

                        // results is filled by the XML handler; only its first entry is copied,
                        // and no entries leaves the result cleared.
                        results.clear();
                        QuatenusWSUtils.parseXML(response,
                                new GetProfessionalTripResultXMLHandler(results,
                                        new QuatenusEncryptedResult())
                                );
                        if (results.size() > 0)
                                result.copy(results.get(0));
                } catch (final Throwable throwable) {
                        // Any Throwable, from the request or the parse, leaves the result cleared
                        // and is not rethrown.
                        result.clear();
                }
        }
}
