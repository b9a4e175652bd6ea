/*
 * Requests the company's vehicles from the mobile vehicle service, either for one device or with
 * no device filter, and parses them with GetVehiclesForMobileXMLHandler into a list supplied by
 * the caller. getUrl picks between two format strings depending on the device id. Both use
 * Locale.US and replace spaces in the time zone id with %20.
 */
package com.talroro.professional.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.xml.GetVehiclesForMobileXMLHandler;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusGetVehiclesForMobile extends QuatenusWSSecureGetLoader<QuatenusVehicle>{

    private final ArrayList<QuatenusVehicle> mQuatenusVehicles;
    /**
     * -1 is the special value for no device filter; any other value is sent as deviceIds.
     */
    private final int mDeviceId;

    public QuatenusGetVehiclesForMobile(int deviceId, ArrayList<QuatenusVehicle> quatenusVehicles){

        mQuatenusVehicles = quatenusVehicles;

        mDeviceId = deviceId;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {

        // A device id of -1 requests vehicles for all devices
        if (mDeviceId == -1) {
            // No deviceIds parameter appears in this form, so the service is not filtered by
            // device.
            final String urlFormat = "%s%s?filter=&&companyIds=%d&timeZoneOffset=%s&cultureInfo=%s";

            return String.format(Locale.US,
                    urlFormat,
                    preferences.getUrl(),
                    "/quatenus10/qdats/SrvGtiFleetGet.svc/GetVehiclesForMobileApplication",
                    preferences.getCompanyId(),
                    preferences.getTimeZoneId().replace(" ", "%20"),
                    QuatenusSystem.getCultureInfo());
        }

        // Same query as above, plus deviceIds as a decimal integer; for example, 42 yields
        // deviceIds=42.
        final String urlFormat = "%s%s?filter=&&companyIds=%d&timeZoneOffset=%s&cultureInfo=%s&deviceIds=%d";

        return String.format(Locale.US,
                urlFormat,
                preferences.getUrl(),
                "/quatenus10/qdats/SrvGtiFleetGet.svc/GetVehiclesForMobileApplication",
                preferences.getCompanyId(),
                preferences.getTimeZoneId().replace(" ", "%20"),
                QuatenusSystem.getCultureInfo(),
                mDeviceId);

    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult encryptedResult) {

        // The handler adds its results to the caller's list, not to the inherited collection.
        return new GetVehiclesForMobileXMLHandler(mQuatenusVehicles, encryptedResult);
    }
}
