/*
 * Builds a paged GET URL for enabled vehicles of the fleet service, optionally filtered by company
 * and device ids, and parses the XML reply into Vehicle items. The constructor forwards the
 * optional page callback and sets 20 items per page. getUrl writes the inherited page size and
 * page number into each request.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.google.common.primitives.Ints;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.dal.Vehicle;
import com.dornevan.xml.GetVehiclesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class GetVehiclesLoader extends QuatenusWSGetLoader<Vehicle> {

    private final int[] mCompanyIds;
    private final int[] mDeviceIds;

    /**
     * onPageRead may be null; the two-argument constructor passes null.
     */
    public GetVehiclesLoader(int[] companyIds, int[] deviceIds, OnPageRead<Vehicle> onPageRead) {
        super(onPageRead);
        mCompanyIds = companyIds;
        mDeviceIds = deviceIds;
        isPagingEnabled = true;
        pageSize = 20;
    }

    public GetVehiclesLoader(int[] companyIds, int[] deviceIds) {
        this(companyIds, deviceIds, null);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        Uri.Builder builder = Uri.parse(prefs.getUrl() + "/Quatenus10/QDats/SrvGtiFleetGet.svc/GetVehicles").buildUpon();
        // A null or empty array leaves the filter out; Guava's Ints.join turns {1, 2} into "1,2".
        if (mCompanyIds != null && mCompanyIds.length > 0) builder.appendQueryParameter("companyIds", Ints.join(",", mCompanyIds));
        if (mDeviceIds != null && mDeviceIds.length > 0) builder.appendQueryParameter("deviceIds", Ints.join(",", mDeviceIds));
        // The enabled flag is fixed to true, so disabled vehicles are never requested here.
        builder.appendQueryParameter("isEnabled", "true");
        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        builder.appendQueryParameter("timeZoneOffset", "UTC");
        builder.appendQueryParameter("pageSize", String.valueOf(pageSize));
        // currentPage takes the page number current at the moment the URL is built.
        builder.appendQueryParameter("currentPage", String.valueOf(pageNumber));
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetVehiclesXMLHandler(collection, new QuatenusEncryptedResult());
    }
}
