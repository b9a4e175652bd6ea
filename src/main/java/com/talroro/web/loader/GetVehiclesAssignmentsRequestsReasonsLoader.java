/*
 * Builds a GET request for the company's enabled vehicle assignment request reasons, sorted by
 * description, and hands back an XML handler that fills the caller's list. The list reference is
 * kept from the constructor and the handler writes into it directly. Culture and time zone come
 * from the system and the preferences.
 */
package com.talroro.web.loader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.VehicleAssignmentRequestReason;
import com.talroro.xml.GetVehiclesAssignmentsRequestsReasonsXMLHandler;

import java.util.List;

public class GetVehiclesAssignmentsRequestsReasonsLoader extends QuatenusWSSecureGetLoader<VehicleAssignmentRequestReason> {

    /**
     * The caller's list, filled in place by the handler.
     */
    private final List<VehicleAssignmentRequestReason> mReasons;

    public GetVehiclesAssignmentsRequestsReasonsLoader(final List<VehicleAssignmentRequestReason> reasons) {
        super();
        mReasons = reasons;
    }

    @Override
    protected String getUrl(final Context context, final ApplicationPreferences pref) {
        // Path and query are joined by Uri.Builder, which encodes each value, so spaces in a time
        // zone id need no manual escaping.
        final Uri.Builder builder = Uri.parse(pref.getUrl()+"/Quatenus10/QDats/SrvGtiFleetGet.svc/GetVehiclesAssignmentsRequestsReasons").buildUpon();
        builder.appendQueryParameter("companyIds", String.valueOf(pref.getCompanyId()));
        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        // A literal "true", the same text String.valueOf(true) gives in the sibling loaders.
        builder.appendQueryParameter("isEnabled", "true");
        builder.appendQueryParameter("timezoneOffset", pref.getTimeZoneId());
        builder.appendQueryParameter("sortColumnName", "Description");
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(final QuatenusEncryptedResult result) {
        // The handler gets both the target list and the result wrapper supplied by the base
        // loader.
        return new GetVehiclesAssignmentsRequestsReasonsXMLHandler(mReasons, result);
    }


}
