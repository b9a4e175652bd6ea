/*
 * Performs a secure GET of extended information for one location within the current company. The
 * URL is a fixed path with four query parameters. The parser uses the encrypted-result object
 * passed in by the secure base loader rather than building its own.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.LocationExtendedInfo;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetLocationExtendedInfoDetailSimpleXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusLocationDetailsExtendedInformationGetLoader extends QuatenusWSSecureGetLoader<LocationExtendedInfo> {

    /**
     * These constants are the query parameter names and are sent exactly as written. That includes
     * the lower-case companyids key and the literal value UTC.
     */
    private static final String CULTURE_INFO = "cultureInfo";
    private static final String TIME_ZONE_OFFSET = "timeZoneOffset";
    private static final String TIME_ZONE_OFFSET_UTC = "UTC";
    private static final String COMPANY_IDS = "companyids";
    private static final String LOCATION_IDS = "locationIds";

    private long locationId;

    public QuatenusLocationDetailsExtendedInformationGetLoader(long locationId) {
        super();
        // The list is created here, so the handler built in getXMLParser always receives a
        // non-null collection.
        collection = new ArrayList<LocationExtendedInfo>();
        this.locationId = locationId;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences appPreferences) {
        // A Uri.Builder with no scheme or authority builds only a path and query.
        // appendEncodedPath on an empty path adds a leading slash, so the base URL is followed by
        // /QUATENUS10/... and encoded parameters.
        String urlFiltered = appPreferences.getUrl() + new Uri.Builder()
                .appendEncodedPath("QUATENUS10/QDats/SrvLocationGet.svc/GetLocationDetailsExtendedInformation")
                .appendQueryParameter(TIME_ZONE_OFFSET, TIME_ZONE_OFFSET_UTC)
                .appendQueryParameter(CULTURE_INFO, QuatenusSystem.getCultureInfo())
                .appendQueryParameter(COMPANY_IDS, String.valueOf(appPreferences.getCompanyId()))
                .appendQueryParameter(LOCATION_IDS, String.valueOf(locationId))
                .build();

        return urlFiltered;
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult encrypted) {
        // Passes on the encrypted-result object that the caller supplies, instead of creating a
        // new one.
        return new GetLocationExtendedInfoDetailSimpleXmlHandler(collection, encrypted);
    }
}
