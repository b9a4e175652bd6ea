/*
 * Specializes EvaluationVehicleActivity for inspecting a vehicle passed in as a parcelable extra.
 * initActivity reads that vehicle and records a start time before the base initialization runs,
 * and the start time survives recreation through saved instance state. The base class then calls
 * the overridden hooks: the include flags choose the sections, with driver details left out.
 * buildVehicleAssignmentDataObject fills the submission with the vehicle id, the start time, the
 * current time as end and the company id. The same start time doubles as the folder id.
 */
package com.talroro.professional.ui.renting.inspection;

import android.os.Bundle;

import com.dornevan.mycarbase.web.dal.SetVehicleAssignmentDataObject;
import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.json.contract.response.VehicleForMobile;
import com.talroro.professional.ui.renting.EvaluationVehicleActivity;
import com.zenverio.R;

public class InspectionVehicleActivity extends EvaluationVehicleActivity {
    public static final String PARCEL_VEHICLE = "com.talroro.professional.ui.renting.inspection.InspectionVehicleActivity.PARCEL_VEHICLE";
    private final String PARCEL_SAVE_BEGIN_EPOCH = "com.talroro.professional.ui.renting.inspection.InspectionVehicleActivity.PARCEL_SAVE_BEGIN_EPOCH";

    private long mOnStartEpoch;

    private VehicleForMobile.Vehicle mVehicleSimple;

    @Override
    public String getWindowTitle() {
        return getString(R.string.menu_renting_inspection);
    }

    @Override
    public String getEntityDescription() {
        return null;
    }

    @Override
    protected int getSignatureText() {
        return R.string.generic_signature;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // When the intent, its extras or the vehicle is missing, the activity finishes without
        // calling super.initActivity, and mVehicleSimple stays null.
        if (getIntent() == null || getIntent().getExtras() == null || getIntent().getExtras().getParcelable(PARCEL_VEHICLE) == null)
            finish();
        else {
            // The start stamp and the vehicle are set before super.initActivity, so any hook the
            // base class calls from there can already read them.
            mOnStartEpoch = System.currentTimeMillis();
            mVehicleSimple = getIntent().getExtras().getParcelable(PARCEL_VEHICLE);
            super.initActivity(savedInstanceState);
            // On recreation the fresh stamp is replaced by the saved one, so the start time and
            // folder id stay those of the first launch.
            if (savedInstanceState != null)
                restoreData(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisting the stamp is what keeps a rotation from resetting the inspection start.
        outState.putLong(PARCEL_SAVE_BEGIN_EPOCH, mOnStartEpoch);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // restoreData also runs from initActivity, and both calls write the same saved value, so
        // the repeat has no further effect.
        restoreData(savedInstanceState);
    }

    private void restoreData(Bundle savedInstanceState) {
        // If the key is absent, the current time is used as the start.
        mOnStartEpoch = savedInstanceState.getLong(PARCEL_SAVE_BEGIN_EPOCH, System.currentTimeMillis());
    }

    @Override
    protected int[] getAvailableGeoObjectIds() {
        // Reads from mVehicleSimple, which is only set when initActivity found the vehicle extra.
        return mVehicleSimple.getAuthorizedGeoObjectIds();
    }

    @Override
    protected boolean canChangeDevice(EvaluationVehicleActivity evaluationVehicleActivity) {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return "";
    }

    @Override
    protected SetVehicleAssignmentDataObject buildVehicleAssignmentDataObject() {
        // Takes the base object and overrides its fields. The end time is read when this runs, so
        // the recorded span is build time minus start, e.g. a start of 1,000,000 ms and a build at
        // 1,600,000 ms gives 600,000 ms, ten minutes.
        SetVehicleAssignmentDataObject item = super.buildVehicleAssignmentDataObject();
        item.setVehicleId(mVehicleSimple.getVehicleId());
        item.setAssignmentType('E');
        item.setAssignmentStartDateAsEpochUTC(mOnStartEpoch);
        item.setAssignmentEndDateAsEpochUTC(System.currentTimeMillis());
        item.setIsTemporary(true);
        item.setState(String.valueOf('L'));
        item.setCompanyId(ApplicationPreferences.getInstance().getCompanyId());
        return item;
    }

    @Override
    protected String getDriverName() {
        return "";
    }

    @Override
    protected String getFolderId() {
        // The start epoch as a decimal string, e.g. 1700000000000 becomes "1700000000000". Because
        // of the restore it is stable across recreation.
        return String.valueOf(mOnStartEpoch);
    }

    @Override
    protected int getVehicleDeviceId() {
        return mVehicleSimple.getDeviceId();
    }

    @Override
    protected String getDeviceCode() {
        return mVehicleSimple.getDeviceCode();
    }

    @Override
    protected int getDriverUserId() {
        // Returns -1 alongside the empty driver name and the excluded driver-details section.
        return -1;
    }

    @Override
    protected boolean includeSignature() {
        return true;
    }

    @Override
    protected boolean includeVehicleDamageReport() {
        return true;
    }

    @Override
    protected boolean includeVehicleDocuments() {
        return true;
    }

    @Override
    protected boolean includeVehicleDetails() {
        return true;
    }

    @Override
    protected boolean includeVehicleDriverDetails() {
        return false;
    }

    @Override
    protected boolean includeVehicleEquipment() {
        return true;
    }

    @Override
    protected boolean includeVehicleMileage() {
        return true;
    }

    @Override
    protected int getResultSuccessMessage() {
        return R.string.rent_inspection_success;
    }

    @Override
    protected int getSubmitWaitMessage() {
        return R.string.rent_inspection_submit_wait;
    }

    @Override
    protected int getSubmitButtonText() {
        return R.string.rent_inspection_submit;
    }

    @Override
    protected VehicleAssignment getVehicleAssignment() {
        // No existing assignment is supplied, and getOriginalMileage likewise returns an empty
        // string.
        return null;
    }

    @Override
    protected String getOriginalMileage() {
        return "";
    }
}
