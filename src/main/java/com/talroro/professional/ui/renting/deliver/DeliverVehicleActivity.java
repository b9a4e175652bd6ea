/*
 * Delivery form for one renting vehicle assignment, built on the shared EvaluationVehicleActivity
 * form. It reads the assignment and its pickup form data from the intent, pre-selects the
 * documents and equipment recorded at pickup, and turns on every form section, signature included.
 * Most getters read from the stored assignment. On submit, the data object built by the base is
 * completed as a new closed assignment that is linked to the delivered one and starts at this
 * screen's start time, which is kept across recreation through the saved state.
 */
package com.talroro.professional.ui.renting.deliver;

import android.os.Bundle;

import com.dornevan.mycarbase.web.dal.PickupFormData;
import com.dornevan.mycarbase.web.dal.SetVehicleAssignmentDataObject;
import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.dornevan.preferences.ApplicationPreferences;
import com.talroro.professional.ui.renting.EvaluationVehicleActivity;

import java.util.HashSet;
import java.util.Set;

public class DeliverVehicleActivity
extends EvaluationVehicleActivity {

    public static final String PARCEL_VEHICLE_ASSIGNMENT = "com.talroro.professional.ui.renting.inspection.DeliverVehicleActivity.PARCEL_VEHICLE_ASSIGNMENT";
    public static final String PARCEL_VEHICLE_PICKUPDATA = "com.talroro.professional.ui.renting.inspection.DeliverVehicleActivity.PARCEL_VEHICLE_PICKUPDATA";
    /**
     * Bundle key for mOnStartEpoch in the saved instance state.
     */
    private final String PARCEL_SAVE_BEGIN_EPOCH = "com.talroro.professional.ui.renting.inspection.DeliverVehicleActivity.PARCEL_SAVE_BEGIN_EPOCH";

    /**
     * Time in milliseconds when this screen first opened; it names the folder and becomes the
     * assignment start date, so it must survive recreation.
     */
    private long mOnStartEpoch;
    private VehicleAssignment mVehicleAssignment;
    private PickupFormData mPickupData;

    public DeliverVehicleActivity() {
        super();
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Without an assignment extra the screen closes and base setup never runs, so
        // mVehicleAssignment stays null and the getters that read it must not be reached.
        if(getIntent() == null || getIntent().getExtras() == null || getIntent().getExtras().getParcelable(PARCEL_VEHICLE_ASSIGNMENT) == null) {
            finish();
        } else {
            mOnStartEpoch = System.currentTimeMillis();
            mVehicleAssignment = getIntent().getExtras().getParcelable(PARCEL_VEHICLE_ASSIGNMENT);
            mPickupData = getIntent().getExtras().getParcelable(PARCEL_VEHICLE_PICKUPDATA);
            // The selection sets are filled before super.initActivity so that they are already in
            // place while the base setup runs.
            mSelectedDocumentsSet = getSelectedDocuments(mPickupData);
            mSelectedEquipmentSet = getSelectedEquipments(mPickupData);
            super.initActivity(savedInstanceState);
            // Restoring after base setup replaces the fresh timestamp with the saved one, which
            // keeps the folder id stable across recreation.
            if(savedInstanceState != null)
                restoreData(savedInstanceState);
        }
    }

    /**
     * Each true pickup flag adds its fixed id, and null pickup data gives an empty set; for
     * example, insurance plus registration yields {8, 1}.
     */
    private Set<Long> getSelectedDocuments(PickupFormData pickupFormData) {
        Set<Long> selectedDocuments = new HashSet<>();
        if(pickupFormData != null) {
            if(pickupFormData.isItemDocumentInsurance())
                selectedDocuments.add(8L);
            if(pickupFormData.isItemFuelCard())
                selectedDocuments.add(32L);
            if(pickupFormData.isItemTollsCard())
                selectedDocuments.add(64L);
            if(pickupFormData.isItemDocumentRegistration())
                selectedDocuments.add(1L);
        }
        return selectedDocuments;
    }

    /**
     * Same scheme as getSelectedDocuments with its own ids; for example, jack plus spare tire
     * yields {16, 2048}, and null data gives an empty set.
     */
    private Set<Long> getSelectedEquipments(PickupFormData pickupFormData) {
        Set<Long> selectedEquipments = new HashSet<>();
        if(pickupFormData != null) {
            if(pickupFormData.isInspectionEquipmentWheelSpanner())
                selectedEquipments.add(2L);
            if(pickupFormData.isInspectionEquipmentTowCord())
                selectedEquipments.add(4L);
            if(pickupFormData.isInspectionEquipmentCargoCord())
                selectedEquipments.add(8L);
            if(pickupFormData.isInspectionEquipmentJack())
                selectedEquipments.add(16L);
            if(pickupFormData.isInspectionEquipmentFireExtinguisher())
                selectedEquipments.add(64L);
            if(pickupFormData.isInspectionEquipmentSnowChains())
                selectedEquipments.add(128L);
            if(pickupFormData.isInspectionEquipmentFirstAidKit())
                selectedEquipments.add(256L);
            if(pickupFormData.isInspectionEquipmentTireRepairKit())
                selectedEquipments.add(512L);
            if(pickupFormData.isInspectionEquipmentSpareTire())
                selectedEquipments.add(2048L);
            if(pickupFormData.isInspectionEquipmentWarningTriangle())
                selectedEquipments.add(4096L);
            if(pickupFormData.isInspectionEquipmentRadio())
                selectedEquipments.add(8192L);
            if(pickupFormData.isInspectionEquipmentGps())
                selectedEquipments.add(16384L);
            if(pickupFormData.isInspectionEquipmentReflectiveVest())
                selectedEquipments.add(32768L);
            if(pickupFormData.isInspectionEquipmentSpareBulbsAndFusesKit())
                selectedEquipments.add(65536L);
            if(pickupFormData.isInspectionEquipmentAntenna())
                selectedEquipments.add(131072L);
            if(pickupFormData.isItemSecondKey())
                selectedEquipments.add(524288L);
        }
        return selectedEquipments;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(PARCEL_SAVE_BEGIN_EPOCH, mOnStartEpoch);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreData(savedInstanceState);
    }

    private void restoreData(Bundle savedInstanceState) {
        // Without a saved value the current time is used; calling this from both initActivity and
        // onRestoreInstanceState sets the same value, because both calls read the same key.
        mOnStartEpoch = savedInstanceState.getLong(PARCEL_SAVE_BEGIN_EPOCH, System.currentTimeMillis());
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
    protected int getSignatureText() {
        return com.zenverio.R.string.generic_signature_applicant;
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
        return true;
    }

    @Override
    protected boolean includeVehicleMileage() {
        return true;
    }

    @Override
    protected boolean includeSignature() {
        return true;
    }

    @Override
    protected String getOriginalMileage() {
        // Double.MIN_VALUE means no mileage and gives an empty string; otherwise the value is
        // printed as a double, so 12345 becomes "12345.0".
        return mVehicleAssignment.getVehicleMileage() != Double.MIN_VALUE ? String.valueOf(mVehicleAssignment.getVehicleMileage()) : "";
    }

    @Override
    protected int getDriverUserId() {
        return mVehicleAssignment.getDriverUserId();
    }

    @Override
    protected String getDriverName() {
        return mVehicleAssignment.getDriverName();
    }

    @Override
    protected int getVehicleDeviceId() {
        return mVehicleAssignment.getDeviceId();
    }

    @Override
    protected boolean canChangeDevice(EvaluationVehicleActivity evaluationVehicleActivity) {
        // The device stays fixed to the one in the assignment.
        return false;
    }

    @Override
    protected VehicleAssignment getVehicleAssignment() {
        return mVehicleAssignment;
    }

    @Override
    protected String getFolderId() {
        // Epoch milliseconds as decimal text, unchanged for the life of this form, including
        // across recreation.
        return String.valueOf(mOnStartEpoch);
    }

    @Override
    protected int getResultSuccessMessage() {
        return com.zenverio.R.string.rent_deliver_success;
    }

    @Override
    protected int getSubmitWaitMessage() {
        return com.zenverio.R.string.rent_deliver_submit_wait;
    }

    @Override
    protected String getDeviceCode() {
        return mVehicleAssignment.getVehicleCode();
    }

    @Override
    protected int getSubmitButtonText() {
        return com.zenverio.R.string.rent_deliver_submit;
    }

    @Override
    protected int[] getAvailableGeoObjectIds() {
        // Only the assignment's own geo object is offered.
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
        return getString(com.zenverio.R.string.menu_renting_deliver);
    }

    @Override
    protected SetVehicleAssignmentDataObject buildVehicleAssignmentDataObject() {
        SetVehicleAssignmentDataObject vehicleAssignment = super.buildVehicleAssignmentDataObject();
        // Driver and vehicle come from the delivered assignment and replace any values the base
        // object holds.
        vehicleAssignment.setDriverId(mVehicleAssignment.getDriverId());
        vehicleAssignment.setVehicleId(mVehicleAssignment.getVehicleId());
        // Type 'I' and state "L", which is CLOSED in RentingStatusFactory, overwrite whatever the
        // base set; the previous id links this record to the assignment being delivered.
        vehicleAssignment.setAssignmentType('I');
        vehicleAssignment.setAssignmentStartDateAsEpochUTC(mOnStartEpoch);
        vehicleAssignment.setIsTemporary(false);
        vehicleAssignment.setState(String.valueOf('L'));
        vehicleAssignment.setPreviousVehicleAssignmentId(mVehicleAssignment.getVehicleAssignmentId());
        vehicleAssignment.setCompanyId(ApplicationPreferences.getInstance().getCompanyId());
        return vehicleAssignment;
    }
}
