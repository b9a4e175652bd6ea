/*
 * Builds the request address for a short list of vehicles and hands the reply to an XML handler
 * that is given the caller's own list. The base loader's two overridden hooks are filled in here.
 * getUrl assembles the query from stored preferences, and getXMLParser pairs the reply with the
 * list that came in through the constructor. Passing -1 as the device id asks for the whole
 * company rather than one device.
 */
package com.talroro.professional.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.xml.GetVehiclesShortForMobileXMLHandler;

import java.util.ArrayList;

public class QuatenusGetVehiclesShortForMobile extends QuatenusWSSecureGetLoader<QuatenusVehicle> {
    /**
     * The constructor stores this reference as is, so the list the caller supplies is the one
     * given to the XML handler, not the inherited collection.
     */
    private final ArrayList<QuatenusVehicle> mQuatenusVehicles;
    /**
     * The value -1 is the sentinel that leaves the deviceIds parameter out of the query entirely.
     */
    private final int mDeviceId;

    public QuatenusGetVehiclesShortForMobile(int deviceId, ArrayList<QuatenusVehicle> quatenusVehicles) {
        mQuatenusVehicles = quatenusVehicles;
        mDeviceId = deviceId;
    }

    /**
     * Uri.Builder percent-encodes each appended key and value, so the time zone id and culture
     * string need no manual escaping here, unlike in the sibling loaders.
     */
    protected String getUrl(Context context, ApplicationPreferences applicationPreferences) {
        Uri.Builder builder = Uri.parse(applicationPreferences.getUrl() + "/quatenus10/qdats/SrvGtiFleetGet.svc/GetVehiclesShortForMobileApplication").buildUpon();
        builder.appendQueryParameter("companyId", String.valueOf(applicationPreferences.getCompanyId()));
        // For example, a device id of 42 adds deviceIds=42, while -1 adds nothing.
        if (mDeviceId != -1)
            builder.appendQueryParameter("deviceIds", String.valueOf(mDeviceId));
        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        builder.appendQueryParameter("timezoneOffset", applicationPreferences.getTimeZoneId());
        builder.appendQueryParameter("isEnabled", "true");
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult result) {
        // The parser targets mQuatenusVehicles, so results land in the caller's list and the
        // inherited collection is left untouched.
        return new GetVehiclesShortForMobileXMLHandler(mQuatenusVehicles, result);
    }
}
