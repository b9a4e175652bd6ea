/*
 * Scans a reservation QR code through the parent reader and hands the vehicle assignment it finds
 * to the pickup form. The reader only accepts reservations of the assignment type and states
 * returned here. The form is started for a result under RESULT_CODE, and when it returns RESULT_OK
 * this reader finishes. Any other request code goes to the parent's own handling.
 */
package com.talroro.professional.ui.renting.pickup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.dornevan.mycarbase.web.dal.PickupFormData;
import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.talroro.professional.ui.renting.QRCodeReaderActivity;
import com.talroro.professional.ui.renting.RentingStatusFactory;

/**
 * QR reader that looks up an authorized reservation (or one already in pickup) and opens the
 * pickup form for it.
 */
public class PickupQRCodeActivity extends QRCodeReaderActivity {

    private static final int RESULT_CODE = 2;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
    }

    @Override
    protected void onResultSuccess(Pair<VehicleAssignment, PickupFormData> vehicleAssignmentPickupFormDataPair) {
        Intent intent = new Intent(this, PickupVehicleActivity.class);
        intent.putExtra(PickupVehicleActivity.PARCEL_VEHICLE_ASSIGNMENT, vehicleAssignmentPickupFormDataPair.first);
        // Only the assignment, the pair's first element, travels to the form, under the key that
        // the form reads back in its initActivity.
        startActivityForResult(intent, RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a finished pickup closes this reader; cancelling the form returns to scanning.
        switch (requestCode) {
            case RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getWindowTitle() {
        return getString(com.zenverio.R.string.menu_renting_pickup);
    }

    @Override
    protected String getVehicleAssignmentStates() {
        // The two status codes are joined with a comma, so a reservation still in pickup can be
        // scanned again as well as a newly authorized one.
        return RentingStatusFactory.AUTHORIZED + "," + RentingStatusFactory.IN_PICKUP;
    }

    @Override
    protected char getVehicleAssignmentType() {
        // This is the same assignment type that the pickup form writes back when it saves the
        // reservation.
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
