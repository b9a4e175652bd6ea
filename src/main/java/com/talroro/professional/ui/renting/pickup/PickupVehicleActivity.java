/*
 * Builds the pickup form on the shared evaluation screen. It switches on every section of that
 * screen, namely vehicle, driver, mileage, documents, equipment, damage report and signature, and
 * supplies texts and values read from the reservation parcelled in by the QR reader. The
 * reservation is read once in initActivity, and the start time taken there is kept across
 * recreation through the saved state. On submit, the parent's data object is completed here so
 * that the same reservation is saved again as running.
 */
package com.talroro.professional.ui.renting.pickup;

import android.os.Bundle;

import com.dornevan.mycarbase.web.dal.SetVehicleAssignmentDataObject;
import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.dornevan.preferences.ApplicationPreferences;
import com.talroro.professional.ui.renting.EvaluationVehicleActivity;
import com.talroro.professional.ui.renting.RentingStatusFactory;

/**
 * Pickup form: the vehicle of an authorized reservation is handed to its driver, with the
 * documents and equipment that go with it (the delivery form starts from them). Another available
 * vehicle may be handed over instead. The reservation itself is updated and becomes running.
 */
public class PickupVehicleActivity extends EvaluationVehicleActivity {

    public static final String PARCEL_VEHICLE_ASSIGNMENT = "com.talroro.professional.ui.renting.pickup.PickupVehicleActivity.PARCEL_VEHICLE_ASSIGNMENT";
    /**
     * Saved-state key for mOnStartEpoch. The value must survive recreation because it is both the
     * folder id and the start time sent on submit.
     */
    private final String PARCEL_SAVE_BEGIN_EPOCH = "com.talroro.professional.ui.renting.pickup.PickupVehicleActivity.PARCEL_SAVE_BEGIN_EPOCH";

    /**
     * Time the form was first opened, in milliseconds since the epoch. It becomes the
     * reservation's start time in place of the submit time.
     */
    private long mOnStartEpoch;
    private VehicleAssignment mVehicleAssignment;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Without an assignment parcel the screen closes before the parent is initialised.
        if (getIntent() == null || getIntent().getExtras() == null || getIntent().getExtras().getParcelable(PARCEL_VEHICLE_ASSIGNMENT) == null) {
            finish();
        } else {
            // Both fields are set before super.initActivity because the overridden getters read
            // them, so they already have values if the parent calls those getters while
            // initialising.
            mOnStartEpoch = System.currentTimeMillis();
            mVehicleAssignment = getIntent().getExtras().getParcelable(PARCEL_VEHICLE_ASSIGNMENT);
            super.initActivity(savedInstanceState);
            // The restored time replaces the fresh one only after the parent is set up, so a
            // recreated screen keeps the folder id and start time of its first creation. When the
            // key is missing, the fresh value stays.
            if (savedInstanceState != null)
                mOnStartEpoch = savedInstanceState.getLong(PARCEL_SAVE_BEGIN_EPOCH, mOnStartEpoch);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(PARCEL_SAVE_BEGIN_EPOCH, mOnStartEpoch);
    }

    @Override
    protected boolean includeVehicleDetails() {
        return true;
    }

    @Override
    protected boolean includeVehicleDriverDetails() {
        return true;
    }

    @Override
    protected boolean includeVehicleMileage() {
        return true;
    }

    @Override
    protected boolean includeVehicleDocuments() {
        return true;
    }

    @Override
    protected boolean includeVehicleEquipment() {
        return true;
    }

    @Override
    protected boolean includeVehicleDamageReport() {
        return true;
    }

    @Override
    protected boolean includeSignature() {
        return true;
    }

    @Override
    protected int getSignatureText() {
        return com.zenverio.R.string.generic_signature_applicant;
    }

    @Override
    protected int getSubmitButtonText() {
        return com.zenverio.R.string.rent_pickup_submit;
    }

    @Override
    protected int getSubmitWaitMessage() {
        return com.zenverio.R.string.rent_pickup_submit_wait;
    }

    @Override
    protected int getResultSuccessMessage() {
        return com.zenverio.R.string.rent_pickup_success;
    }

    /**
     * A known mileage such as 15230.5 is returned as "15230.5".
     */
    @Override
    protected String getOriginalMileage() {
        // Double.MIN_VALUE marks an unknown mileage and yields an empty string.
        return mVehicleAssignment.getVehicleMileage() != Double.MIN_VALUE ? String.valueOf(mVehicleAssignment.getVehicleMileage()) : "";
    }

    @Override
    protected int getDriverUserId() {
        // A missing driver user becomes -1, since the int return type can't carry null.
        return mVehicleAssignment.getDriverUserId() == null ? -1 : mVehicleAssignment.getDriverUserId();
    }

    @Override
    protected String getDriverName() {
        return mVehicleAssignment.getDriverName();
    }

    @Override
    protected int getVehicleDeviceId() {
        // A missing device becomes Integer.MIN_VALUE rather than null.
        return mVehicleAssignment.getDeviceId() == null ? Integer.MIN_VALUE : mVehicleAssignment.getDeviceId();
    }

    @Override
    protected String getDeviceCode() {
        return mVehicleAssignment.getVehicleCode();
    }

    @Override
    protected boolean canChangeDevice(EvaluationVehicleActivity evaluationVehicleActivity) {
        // This always returns true, so the form lets another vehicle be handed over in place of
        // the reserved one.
        return true;
    }

    @Override
    protected VehicleAssignment getVehicleAssignment() {
        return mVehicleAssignment;
    }

    @Override
    protected String getFolderId() {
        // The start time as text, so for example 1234 gives "1234". Because mOnStartEpoch is
        // restored after recreation, this id stays the same for the whole pickup.
        return String.valueOf(mOnStartEpoch);
    }

    @Override
    protected int[] getAvailableGeoObjectIds() {
        // Only the reservation's own place is offered.
        return new int[] { mVehicleAssignment.getGeoObjectId() };
    }

    @Override
    protected String getActivityTitle() {
        return "";
    }

    @Override
    public String getEntityDescription() {
        return null;
    }

    @Override
    public String getWindowTitle() {
        return getString(com.zenverio.R.string.menu_renting_pickup);
    }

    /**
     * The reservation itself is saved again: same id, driver, place and end, starting now and in
     * state RUNNING, with the vehicle handed over.
     */
    @Override
    protected SetVehicleAssignmentDataObject buildVehicleAssignmentDataObject() {
        // The parent first fills the fields from the form, and the lines below then override or
        // complete them from the reservation.
        SetVehicleAssignmentDataObject item = super.buildVehicleAssignmentDataObject();
        item.setVehicleAssignmentId(mVehicleAssignment.getVehicleAssignmentId());
        item.setCompanyId(ApplicationPreferences.getInstance().getCompanyId());
        item.setAssignmentType('R');
        // Integer.MIN_VALUE means no vehicle was set on the form, so the reserved vehicle fills
        // in; a vehicle chosen on the form is kept.
        if (item.getVehicleId() == Integer.MIN_VALUE && mVehicleAssignment.getVehicleId() != null)
            item.setVehicleId(mVehicleAssignment.getVehicleId());
        // Driver and vehicle type are copied only when the reservation has them, and otherwise the
        // parent's values stay.
        if (mVehicleAssignment.getDriverId() != null)
            item.setDriverId(mVehicleAssignment.getDriverId());
        if (mVehicleAssignment.getVehicleAssignmentVehicleTypeId() != null)
            item.setVehicleTypeId(mVehicleAssignment.getVehicleAssignmentVehicleTypeId());
        // The start is mOnStartEpoch, the time the form first opened, and not the time of the
        // submit.
        item.setAssignmentStartDateAsEpochUTC(mOnStartEpoch);
        item.setIsTemporary(true);
        // An open-ended reservation, whose end is null, is sent with Long.MIN_VALUE as its end.
        item.setAssignmentEndDateAsEpochUTC(mVehicleAssignment.getVehicleAssignmentEndDateAsEpochUTC() == null
                ? Long.MIN_VALUE : mVehicleAssignment.getVehicleAssignmentEndDateAsEpochUTC());
        item.setState(String.valueOf(RentingStatusFactory.RUNNING));
        return item;
    }
}
