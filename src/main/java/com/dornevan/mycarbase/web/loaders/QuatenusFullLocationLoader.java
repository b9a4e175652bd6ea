/*
 * Fetches full details for one location id via a secured GET to GetLocationDetailsFullMobile.
 * onPostLoad copies the first parsed item into the caller's QuatenusFullLocation. The current
 * device id and the visibility flag are read from MyCarApplicationPreferences when the URL is
 * built, not at construction.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusFullLocation;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.xml.GetFullLocationXmlHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusFullLocationLoader extends
        QuatenusWSSecureGetLoader<QuatenusFullLocation> {

    /**
     * A long, formatted with %d under Locale.US into locationIds.
     */
    long locationId;

    QuatenusFullLocation fullLocation;

    public QuatenusFullLocationLoader(long id, QuatenusFullLocation toCopy) {
        collection = new ArrayList<QuatenusFullLocation>();
        locationId = id;
        // The caller's object is not cleared here, unlike in QuatenusDeviceLoader, so it keeps its
        // earlier content until a non-empty result is copied in.
        fullLocation = toCopy;
    }
    
    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        // isVisible is empty when isRedundanteData() is true and "true" otherwise. dirtyread is
        // sent empty, and spaces in the time zone are replaced with %20 by hand.
        return String.format(Locale.US,
                //@formatter:off
                "%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&currentPage=&pageSize=&companyIds=%d&deviceids=%d&sortColumnName=&sortDirection=&locationIds=%d&excludingEvents=&isVisible=%s&dirtyread=",
                //@formatter:on
                preferences.getUrl(), "/quatenus10/qdats/SrvLocationGet.svc/GetLocationDetailsFullMobile",
                preferences.getTimeZoneId().replace(" ", "%20"), QuatenusSystem.getCultureInfo(),
                preferences.getCompanyId(), MyCarApplicationPreferences.getInstance(context).getCurrentDeviceId(), locationId, MyCarApplicationPreferences.getInstance(context).isRedundanteData() ? "" : "true");
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult parsingTimeCounter) {
        return new GetFullLocationXmlHandler((ArrayList<QuatenusFullLocation>) collection,
                parsingTimeCounter);
    }

    @Override
    public void onPostLoad() {
        super.onPostLoad();
        if (collection.size() > 0) {
            // Only the first parsed location is copied, and only when the list holds at least one.
            fullLocation.copy(collection.get(0));
        }
    }

}
