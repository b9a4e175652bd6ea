/*
 * Builds a GET request for the company's vehicle specification types, sorted by description, and
 * returns an XML handler that fills a list owned by the caller. Unlike the sibling loaders, it
 * sends no isEnabled filter. The caller reads the results straight from the list it passed in.
 */
package com.talroro.web.loader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.VehicleSpecificationType;
import com.talroro.xml.GetVehiclesSpecificationsTypesXMLHandler;

import java.util.List;

public class GetVehiclesSpecificationsTypesLoader extends QuatenusWSSecureGetLoader<VehicleSpecificationType> {

    /**
     * The caller's list, filled in place by the handler from getXMLParser.
     */
    private final List<VehicleSpecificationType> mVehicleSpecificationsTypes;

    public GetVehiclesSpecificationsTypesLoader(final List<VehicleSpecificationType> vehicleSpecificationsTypes) {
        super();
        mVehicleSpecificationsTypes = vehicleSpecificationsTypes;
    }

    @Override
    protected String getUrl(final Context context, final ApplicationPreferences pref) {
        // The culture, time zone and sort order parameters are the same as in the sibling vehicle
        // loaders.
        final Uri.Builder builder = Uri.parse(pref.getUrl()+"/Quatenus10/QDats/SrvGtiFleetGet.svc/GetVehiclesSpecificationsTypes").buildUpon();
        builder.appendQueryParameter("companyIds", String.valueOf(pref.getCompanyId()));
        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        builder.appendQueryParameter("timezoneOffset", pref.getTimeZoneId());
        builder.appendQueryParameter("sortColumnName", "Description");
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(final QuatenusEncryptedResult result) {
        // The handler appends parsed types to the stored list.
        return new GetVehiclesSpecificationsTypesXMLHandler(mVehicleSpecificationsTypes, result);
    }
}
