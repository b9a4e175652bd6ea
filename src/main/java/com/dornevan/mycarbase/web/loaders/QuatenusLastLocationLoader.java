/*
 * Fetches the last known location of one or more devices with a secure GET, parsed by
 * GetLocationXmlHandler into a fresh list of QuatenusLocation. The single-id and array-only
 * constructors both chain to the full one, and the array-only form passes false for showing
 * redundant data. The URL is built with Uri.Builder, which encodes each value.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.xml.GetLocationXmlHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusLastLocationLoader extends QuatenusWSSecureGetLoader<QuatenusLocation>{

    private int[] deviceIds;
    private boolean isRedundanteData;

    /**
     * Wraps the one id in a one-element array, so getUrl joins it the same way as a list of ids.
     */
    public QuatenusLastLocationLoader(int deviceId, boolean showRedundantData) {
        this(new int[] {deviceId}, showRedundantData);
    }

    public QuatenusLastLocationLoader(int[] deviceIds) {
        this(deviceIds, false);
    }

    public QuatenusLastLocationLoader(int[] deviceIds, boolean showRedundantData) {
        super();
        collection = new ArrayList<QuatenusLocation>();
        this.deviceIds = deviceIds;
        isRedundanteData = showRedundantData;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences appPreferences) {
        Uri.Builder builder = Uri.parse(appPreferences.getUrl() + "/quatenus10/qdats/SrvLocationGet.svc/GetLastLocation").buildUpon();
        // A company id of 0 leaves companyIds out of the query entirely.
        if(appPreferences.getCompanyId() != 0) {
            builder.appendQueryParameter("companyIds", String.valueOf(appPreferences.getCompanyId()));
        }
        builder.appendQueryParameter("deviceIds", ArrayUtils.join(",", deviceIds));
        builder.appendQueryParameter("timeZoneOffset", appPreferences.getTimeZoneId());
        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        // dirtyRead is always sent as false.
        builder.appendQueryParameter("dirtyRead", String.valueOf(false));
        // With redundant data shown, isVisible is sent empty, not false; otherwise it is true.
        builder.appendQueryParameter("isVisible", isRedundanteData ? "" : "true");
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult result) {
        return new GetLocationXmlHandler((ArrayList<QuatenusLocation>) collection, result);
    }
}
