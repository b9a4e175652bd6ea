/*
 * Builds the GET request for one vehicle's operational state history and parses the reply with
 * GetVehiclesOperationalStateXMLHandler into a list supplied by the caller. The state array is
 * passed through to the handler unchanged.
 */
package com.talroro.professional.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.VehicleState;
import com.talroro.professional.dal.VehicleStateHistory;
import com.talroro.professional.xml.GetVehiclesOperationalStateXMLHandler;

import java.util.ArrayList;

public class GetVehicleOperationalStateHistoryLoader extends QuatenusWSGetLoader<VehicleStateHistory>{

    /**
     * Caller-owned list that the handler fills, separate from the inherited collection.
     */
    private final ArrayList<VehicleStateHistory> mVehiclesHistory;
    private final int mVehicleId;

    /**
     * Possible states, passed to the handler with each parser it builds.
     */
    private final VehicleState[] mOperationalStates;

    public GetVehicleOperationalStateHistoryLoader(int vehicleId, ArrayList<VehicleStateHistory> vehiclesHistory, VehicleState[] operationalStatesArray) {

        mVehiclesHistory = vehiclesHistory;

        mVehicleId = vehicleId;

        mOperationalStates = operationalStatesArray;

    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {

        String baseUrl = preferences.getUrl() + "/Quatenus10/QDats/SrvGtiFleetGet.svc/GetVehicleStatesHistoryForMobileApplication";

        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();

        // Query values go through Uri.Builder, which encodes them, so spaces in the time zone id
        // are escaped automatically.
        builder.appendQueryParameter("vehicleId", String.valueOf(mVehicleId));

        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());

        builder.appendQueryParameter("timeZoneOffset", preferences.getTimeZoneId());

        builder.appendQueryParameter("companyId", String.valueOf(preferences.getCompanyId()));

        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {

        // This base class's getXMLParser takes no argument, so the loader creates its own
        // QuatenusEncryptedResult for every parser.
        return new GetVehiclesOperationalStateXMLHandler(mVehiclesHistory, mOperationalStates, new QuatenusEncryptedResult());
    }

}
