/*
 * Builds a paged GET URL for one company's enabled vehicles, optionally narrowed by device,
 * geo-object and vehicle-type ids, and parses the XML reply into VehicleForMobile items. The
 * constructor turns paging on with 20 per page and forwards the page callback to the base class.
 * getUrl reads the inherited pageSize and pageNumber each time it runs. getCollectionSize reports
 * the number of vehicles nested in the first parsed item rather than the number of list elements.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.google.common.primitives.Ints;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.json.contract.response.VehicleForMobile;
import com.dornevan.xml.GetVehiclesFastForMobileXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

public class GetVehiclesFastForMobileLoader extends QuatenusWSGetLoader<VehicleForMobile> {

    private final int mCompanyId;
    private final int[] mDeviceIds;
    private final int[] mGeoObjectsIds;
    private final int[] mVehicleTypeIds;

    /**
     * onPageRead may be null, as the shorter constructor passes.
     */
    public GetVehiclesFastForMobileLoader(int companyId, int[] deviceIds, int[] geoObjectIds, int[] vehicleTypeIds, OnPageRead<VehicleForMobile> onPageRead) {
        super(onPageRead);
        mCompanyId = companyId;
        mDeviceIds = deviceIds;
        mGeoObjectsIds = geoObjectIds;
        mVehicleTypeIds = vehicleTypeIds;
        // Paging is switched on with 20 items per page, and that page size is written into every
        // URL.
        isPagingEnabled = true;
        pageSize = 20;
    }

    public GetVehiclesFastForMobileLoader(int companyId, int[] deviceIds, int[] geoObjectIds, int[] vehicleTypeIds) {
        this(companyId, deviceIds, geoObjectIds, vehicleTypeIds, null);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        Uri.Builder builder = Uri.parse(prefs.getUrl() + "/Quatenus10/QDats/SrvDevice2Get.svc/GetVehiclesFastForMobile").buildUpon();
        // companyId is always sent, including 0, unlike the optional id lists below.
        builder.appendQueryParameter("companyId", String.valueOf(mCompanyId));
        if (mDeviceIds != null && mDeviceIds.length > 0) builder.appendQueryParameter("deviceIds", Ints.join(",", mDeviceIds));
        if (mGeoObjectsIds != null && mGeoObjectsIds.length > 0) builder.appendQueryParameter("geoObjectIds", Ints.join(",", mGeoObjectsIds));
        if (mVehicleTypeIds != null && mVehicleTypeIds.length > 0) builder.appendQueryParameter("vehicleTypeIds", Ints.join(",", mVehicleTypeIds));
        // Only enabled vehicles are requested; callers cannot change this.
        builder.appendQueryParameter("isEnabled", "true");
        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        builder.appendQueryParameter("timeZoneOffset", "UTC");
        builder.appendQueryParameter("pageSize", String.valueOf(pageSize));
        // The page number is read at call time, so the URL asks for whatever page is current when
        // getUrl runs.
        builder.appendQueryParameter("currentPage", String.valueOf(pageNumber));
        return builder.build().toString();
    }

    /**
     * Returns 0 for a null or empty list or a null vehicles array; otherwise returns the length of
     * the first item's vehicles array, so one item holding 20 vehicles counts as 20, not 1. Items
     * after the first are ignored.
     */
    @Override
    protected int getCollectionSize(List<VehicleForMobile> items) {
        int count = 0;
        if (items != null && !items.isEmpty()) {
            VehicleForMobile vehicleForMobile = items.get(0);
            if (vehicleForMobile.getVehicles() != null) count = vehicleForMobile.getVehicles().length;
        }
        return count;
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetVehiclesFastForMobileXMLHandler(collection, new QuatenusEncryptedResult());
    }
}
