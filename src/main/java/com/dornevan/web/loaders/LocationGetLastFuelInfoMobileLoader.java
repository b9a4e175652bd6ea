/*
 * Builds a GET URL for the latest fuel information of one company, optionally limited to location
 * and device ids, and parses the XML reply into LastFuelInfo items. The constructor only stores
 * the filters and forwards the optional page callback to the base class; this loader sets no
 * paging fields and sends no culture or time zone parameters.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.LastFuelInfo;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.LastFuelInfoXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class LocationGetLastFuelInfoMobileLoader extends QuatenusWSGetLoader<LastFuelInfo> {

    /**
     * The company id is always sent; the two id arrays are optional.
     */
    private int mCompanyId;
    private int[] mDeviceIds;
    private long[] mLocationIds;

    /**
     * onPageRead may be null, as the three-argument constructor passes.
     */
    public LocationGetLastFuelInfoMobileLoader(int companyId, int[] deviceIds, long[] locationIds, OnPageRead<LastFuelInfo> onPageRead) {
        super(onPageRead);
        mCompanyId = companyId;
        mDeviceIds = deviceIds;
        mLocationIds = locationIds;
    }

    public LocationGetLastFuelInfoMobileLoader(int companyId, int[] deviceIds, long[] locationIds) {
        this(companyId, deviceIds, locationIds, null);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        Uri.Builder builder = Uri.parse(preferences.getUrl() + "/Quatenus10/QDats/SrvLocationGet.svc/GetLastFuelInfoMobile").buildUpon();
        // Only null omits these parameters; an empty array is still passed to join and sent.
        // Location ids are longs, so {10, 11} becomes locationIds=10,11.
        if (mLocationIds != null) builder.appendQueryParameter("locationIds", ArrayUtils.join(",", mLocationIds));
        if (mDeviceIds != null) builder.appendQueryParameter("deviceIds", ArrayUtils.join(",", mDeviceIds));
        // companyId is added last and appears even when it is 0.
        builder.appendQueryParameter("companyId", String.valueOf(mCompanyId));
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new LastFuelInfoXMLHandler(collection, new QuatenusEncryptedResult());
    }
}
