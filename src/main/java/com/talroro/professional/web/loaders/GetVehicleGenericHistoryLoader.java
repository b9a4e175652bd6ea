/*
 * Fetches the generic history of either an asset machine or a vehicle and parses the reply with
 * GetVehicleGenericHistoryXMLHandler into a list supplied by the caller. The single test of
 * whether getAssetMachineId() is non-null picks both the service endpoint and the id parameter, so
 * the two always agree. An optional column enum narrows the query to one history column.
 */
package com.talroro.professional.web.loaders;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.dal.VehicleGenericHistory;
import com.talroro.professional.ui.maintenance.enums.VehicleGenericHistoryColumnsEnum;
import com.talroro.professional.xml.GetVehicleGenericHistoryXMLHandler;

import java.util.ArrayList;

public class GetVehicleGenericHistoryLoader extends QuatenusWSSecureGetLoader<VehicleGenericHistory> {

    /**
     * Owned by the caller; the handler fills this list rather than the inherited collection.
     */
    private final ArrayList<VehicleGenericHistory> mVehiclesHistory;
    private final VehicleGenericHistoryColumnsEnum mHistoryColumnName;
    private final QuatenusVehicle mQuatenusVehicle;

    public GetVehicleGenericHistoryLoader(QuatenusVehicle quatenusVehicle, VehicleGenericHistoryColumnsEnum historyColumnName, ArrayList<VehicleGenericHistory> vehiclesHistory) {

        mVehiclesHistory = vehiclesHistory;

        mHistoryColumnName = historyColumnName;

        mQuatenusVehicle = quatenusVehicle;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {

        // For example, a vehicle with a non-null asset machine id goes to
        // SrvGtiAssetGet/GetAssetMachineGenericHistory; when that id is null, it goes to
        // SrvGtiFleetGet/GetVehicleGenericHistory.
        String baseUrl = preferences.getUrl() + ((mQuatenusVehicle.getAssetMachineId() != null) ? "/Quatenus10/QDats/SrvGtiAssetGet.svc/GetAssetMachineGenericHistory" : "/Quatenus10/QDats/SrvGtiFleetGet.svc/GetVehicleGenericHistory");

        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();

        builder.appendQueryParameter("timeZoneOffset", preferences.getTimeZoneId());

        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());

        // Repeats the endpoint test: the asset service receives assetMachineId and the fleet
        // service receives vehicleId, never both.
        if (mQuatenusVehicle.getAssetMachineId() != null)
            builder.appendQueryParameter("assetMachineId", String.valueOf(mQuatenusVehicle.getAssetMachineId()));
        else
            builder.appendQueryParameter("vehicleId", String.valueOf(mQuatenusVehicle.getVehicleId()));

        // A null enum, or one whose column name is null or empty, leaves out columnName entirely
        // instead of sending an empty value.
        if (mHistoryColumnName != null && !TextUtils.isEmpty(mHistoryColumnName.getColumnName()))
            builder.appendQueryParameter("columnName", mHistoryColumnName.getColumnName());

        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult encryptedResult) {

        // The QuatenusEncryptedResult supplied to this method is passed to the handler.
        return new GetVehicleGenericHistoryXMLHandler(mVehiclesHistory, mHistoryColumnName, encryptedResult);
    }
}
