/*
 * Posts one SOAP request to the events-data service for raw event data starting from a location,
 * and parses the reply with GetEventsRawDataFromLocationsXMLHandler into the inherited collection.
 * The inner PostSoapHelper reads the location ID and the event-type array straight from the loader
 * it is given. It adds company, culture, time zone and token from ApplicationPreferences, and sets
 * isEnabled and maxRows to 1. executeRequest is overridden to send that envelope through
 * QuatenusWSUtils.executeSoapRequest, and getUseTokenOnRetry returns false.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.google.common.primitives.Ints;
import com.dornevan.dal.GetEventsRawDataFromLocations;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.GetEventsRawDataFromLocationsXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GetEventsRawDataFromLocationsPost extends QuatenusWSPostLoader<GetEventsRawDataFromLocations> {

    /**
     * Sent one lower than given, as startLocationId.
     */
    private final long mLocationid;
    /**
     * Stored without copying and joined into a comma-separated string only when the envelope is
     * built.
     */
    private final int[] mIncludingRawEvents;

    /**
     * Neither argument is checked here; a null array fails only later, when Ints.join runs in
     * getSoapEnvelope.
     */
    public GetEventsRawDataFromLocationsPost(long locationId, int[] includingRawEvents) {
        mLocationid = locationId;
        mIncludingRawEvents = includingRawEvents;
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences preferences) {
        return new PostSoapHelper(preferences, this);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        String urlString = preferences.getUrl() + "/Quatenus10/QDats/SrvEventsDataGet.svc/soap";

        // Se crea el constructor
        Uri.Builder builder = Uri.parse(urlString).buildUpon();
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetEventsRawDataFromLocationsXMLHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected String executeRequest(Context context, ApplicationPreferences preferences,
                                    String url, QuatenusWSUtils.onWebServiceResult callback, boolean refreshToken)
            throws ParserConfigurationException, SAXException, IOException {

        // Passes the loader's own context field rather than the context argument, together with
        // the envelope helper from getSoap and the caller's callback and refreshToken flag.
        QuatenusWSUtils util = new QuatenusWSUtils();
        return util.executeSoapRequest(this.context, preferences, url,
                getSoapAction(), getSoap(preferences), false, callback, refreshToken);
    }

    @Override
    protected String getSoapAction() {
        return "\"urn:ISrvEventsDataGet/GetEventsRawDataFromLocations\"";
    }

    @Override
    protected boolean getUseTokenOnRetry() {
        return false;
    }

    private class PostSoapHelper extends QuatenusSoapHelper {

        private final GetEventsRawDataFromLocationsPost mCallback;

        PostSoapHelper(ApplicationPreferences preferences, GetEventsRawDataFromLocationsPost callback) {
            super(preferences);
            mCallback = callback;
        }

        @Override
        public String getSoapEnvelope() {
            SoapBuilder builder = new SoapBuilder();

            ApplicationPreferences preferences = ApplicationPreferences.getInstance();
            SoapComplexElement body = new SoapComplexElement("GetEventsRawDataFromLocations", "");

            body.addSoapElement(new SoapSimpleElement("companyId", "", String.valueOf(preferences.getCompanyId()), "i"));
            // For locationId 1000 this sends 999; a locationId of Long.MIN_VALUE would wrap around
            // to Long.MAX_VALUE.
            body.addSoapElement(new SoapSimpleElement("startLocationId", "", String.valueOf(mCallback.mLocationid - 1), "i"));
            // Guava's Ints.join writes {3, 12} as "3,12" and an empty array as an empty string.
            body.addSoapElement(new SoapSimpleElement("includingRawEvents", "", Ints.join(",", mCallback.mIncludingRawEvents), "i"));
            body.addSoapElement(new SoapSimpleElement("isEnabled", "", "1", "i"));
            // isEnabled and maxRows are literals, so every request asks with 1 for both.
            body.addSoapElement(new SoapSimpleElement("maxRows", "", "1", "i"));
            body.addSoapElement(new SoapSimpleElement("cultureInfo", "", QuatenusSystem.getCultureInfo(), "i"));
            body.addSoapElement(new SoapSimpleElement("timeZoneInfo", "", preferences.getTimeZoneId(), "i"));
            // The token is read from getBestToken at build time, like the other preference values
            // above.
            body.addSoapElement(new SoapSimpleElement("token", "", preferences.getBestToken().getToken(), "i"));

            return builder.buildSoap(body);
        }
    }
}
