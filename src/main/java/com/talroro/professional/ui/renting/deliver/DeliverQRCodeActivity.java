/*
 * QR code scanning screen for the renting delivery flow. On a successful scan it receives the
 * matched vehicle assignment and its pickup form data, passes both to DeliverVehicleActivity and
 * waits for that screen's result. The other overrides give the scanner base the assignment states
 * and type to look for, and load the extra pickup form data for a scanned reservation.
 */
package com.talroro.professional.ui.renting.deliver;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.dornevan.mycarbase.web.dal.PickupFormData;
import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.dornevan.mycarbase.web.loaders.PickupFormDataLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.talroro.professional.ui.renting.QRCodeReaderActivity;

import java.util.ArrayList;
import java.util.List;

public class DeliverQRCodeActivity extends QRCodeReaderActivity {

    /**
     * Request code for the delivery screen; onActivityResult matches on it.
     */
    private static final int RESULT_CODE = 2;
    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
    }

    @Override
    protected void onResultSuccess(Pair<VehicleAssignment, PickupFormData> vehicleAssignmentPickupFormDataPair) {
        Intent intent = new Intent(this, DeliverVehicleActivity.class);
        intent.putExtra(DeliverVehicleActivity.PARCEL_VEHICLE_ASSIGNMENT, vehicleAssignmentPickupFormDataPair.first);
        intent.putExtra(DeliverVehicleActivity.PARCEL_VEHICLE_PICKUPDATA, vehicleAssignmentPickupFormDataPair.second);
        startActivityForResult(intent, RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case RESULT_CODE:
                // A completed delivery closes this scanner too, so the user goes back past it; any
                // other result leaves the scanner open for another scan.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default: super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getWindowTitle() {
        return getString(com.zenverio.R.string.menu_renting_deliver);
    }

    @Override
    protected PickupFormData getRequestExtraData(int reservationId, int requestId, QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError) {
        List<PickupFormData> pickupFormDataList = new ArrayList<>();
        PickupFormDataLoader loader = new PickupFormDataLoader(reservationId, requestId);
        loader.load(getApplicationContext(), ApplicationPreferences.getInstance(), pickupFormDataList, onWebServiceResultError);
        // The list is read as soon as load returns; no data gives null, and several entries give
        // only the first.
        return pickupFormDataList.size() > 0 ? pickupFormDataList.get(0) : null;
    }

    @Override
    protected String getVehicleAssignmentStates() {
        // Comma-separated state codes, matching RUNNING and TO_DELIVERY in RentingStatusFactory.
        return "R,D";
    }

    @Override
    protected char getVehicleAssignmentType() {
        return 'R';
    }

    @Override
    protected String getActivityTitle() {
        return "";
    }

    @Override
    public String getEntityDescription() {
        return null;
    }
}
