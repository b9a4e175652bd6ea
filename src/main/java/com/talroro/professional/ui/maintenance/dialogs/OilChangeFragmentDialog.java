/*
 * Dialog for editing a vehicle's oil-change maintenance data: last and next change dates, last and
 * next change odometer values, and the change period. Values start from the vehicle, saved state
 * overrides them, and they go as optional arguments to an OilChangeFragment beside a history tab.
 * The fragment reports edits through the callback methods, each of which replaces one field. On
 * the positive button each field is compared with the vehicle's value, and differing fields are
 * written onto a copy and listed as VehicleMaintenanceChanges for saveChanges; with no differences
 * the dialog just dismisses. Null means no value throughout: null fields are left out of bundles
 * and clear the vehicle's value on save.
 */
package com.talroro.professional.ui.maintenance.dialogs;

import android.os.Bundle;

import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.ui.maintenance.dialogs.fragments.HistoryFragment;
import com.talroro.professional.ui.maintenance.dialogs.fragments.OilChangeFragment;
import com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks.OilChangeFragmentCallback;
import com.talroro.professional.utils.VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;

public class OilChangeFragmentDialog extends MaintenanceFragmentDialog implements OilChangeFragmentCallback {

    // Bundle members
    private static final String BUNDLE_NEXT_DATE = "bundle_next_date";
    private static final String BUNDLE_LAST_DATE = "bundle_last_date";
    private static final String BUNDLE_NEXT_ODOMETER = "bundle_next_odometer";
    private static final String BUNDLE_LAST_ODOMETER = "bundle_last_odometer";
    private static final String BUNDLE_PERIOD = "bundle_period";
    // Last and next date
    private Long mNextOilChangeEpoch;
    private Long mLastOilChangeEpoch;
    // Last and next odometer
    private Integer mNextOilChangeOdometer;
    private Integer mLastOilChangeOdometer;
    // Oil change interval.
    private Integer mOilChangePeriod;

    /**
     * The args parameter is not read; every initial value comes from the vehicle.
     */
    private void readArguments(Bundle args) {
        mNextOilChangeEpoch = mQuatenusVehicle.getNextOilReplacementEpochUtc();
        mLastOilChangeEpoch = mQuatenusVehicle.getLastOilReplacementEpochUtc();
        mNextOilChangeOdometer = mQuatenusVehicle.getNextOilChangeOdometer();
        mLastOilChangeOdometer = mQuatenusVehicle.getLastOilChangeOdometer();
        mOilChangePeriod = mQuatenusVehicle.getOilChangePeriod();
    }

    private void restoreInstance(Bundle savedInstance) {
        // Each key exists only if its field was non-null when saved; a missing key keeps the
        // vehicle's value from readArguments, so a field the user cleared comes back after
        // recreation.
        if (savedInstance != null) {

            if (savedInstance.containsKey(BUNDLE_NEXT_DATE)) {
                mNextOilChangeEpoch = savedInstance.getLong(BUNDLE_NEXT_DATE);
            }

            if (savedInstance.containsKey(BUNDLE_LAST_DATE)) {
                mLastOilChangeEpoch = savedInstance.getLong(BUNDLE_LAST_DATE);
            }

            if (savedInstance.containsKey(BUNDLE_NEXT_ODOMETER)) {
                mNextOilChangeOdometer = savedInstance.getInt(BUNDLE_NEXT_ODOMETER);
            }

            if (savedInstance.containsKey(BUNDLE_LAST_ODOMETER)) {
                mLastOilChangeOdometer = savedInstance.getInt(BUNDLE_LAST_ODOMETER);
            }

            if (savedInstance.containsKey(BUNDLE_PERIOD)) {
                mOilChangePeriod = savedInstance.getInt(BUNDLE_PERIOD);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Null checks avoid the NullPointerException that unboxing a null Long or Integer into
        // putLong or putInt would throw.
        if (mNextOilChangeEpoch != null) {
            outState.putLong(BUNDLE_NEXT_DATE, mNextOilChangeEpoch);
        }

        if (mLastOilChangeEpoch != null) {
            outState.putLong(BUNDLE_LAST_DATE, mLastOilChangeEpoch);
        }

        if (mNextOilChangeOdometer != null) {
            outState.putInt(BUNDLE_NEXT_ODOMETER, mNextOilChangeOdometer);
        }

        if (mLastOilChangeOdometer != null) {
            outState.putInt(BUNDLE_LAST_ODOMETER, mLastOilChangeOdometer);
        }

        if (mOilChangePeriod != null) {
            outState.putInt(BUNDLE_PERIOD, mOilChangePeriod);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPositiveButtonPressed() {

        // Changes go onto a separate QuatenusVehicle sent to saveChanges, while mQuatenusVehicle
        // keeps its values.
        QuatenusVehicle copy = new QuatenusVehicle();
        copy.copy(mQuatenusVehicle);

        List<VehicleMaintenanceChanges> oilChanges = new ArrayList<>();

        // Collect the changed fields to save.
        Long oldLastDateEpoch = copy.getLastOilReplacementEpochUtc();

        // Three cases per field: cleared while a value existed clears it and records the change;
        // set and different from the old value sets it and records it; both null or equal adds
        // nothing.
        if (mLastOilChangeEpoch == null && oldLastDateEpoch != null) {
            copy.clearLastOilReplacementEpoch();
            oilChanges.add(VehicleMaintenanceChanges.OIL_REPLACEMENT_LAST_DATE);
        } else if (mLastOilChangeEpoch != null && !mLastOilChangeEpoch.equals(oldLastDateEpoch)) {
            copy.setLastOilReplacementEpochUtc(mLastOilChangeEpoch);
            oilChanges.add(VehicleMaintenanceChanges.OIL_REPLACEMENT_LAST_DATE);
        }

        Long oldNextDateEpoch = copy.getNextOilReplacementEpochUtc();

        if (mNextOilChangeEpoch == null && oldNextDateEpoch != null) {
            copy.clearNextOilReplacementEpoch();
            oilChanges.add(VehicleMaintenanceChanges.OIL_REPLACEMENT_NEXT_DATE);
        } else if (mNextOilChangeEpoch != null && !mNextOilChangeEpoch.equals(oldNextDateEpoch)) {
            copy.setNextOilReplacementEpochUtc(mNextOilChangeEpoch);
            oilChanges.add(VehicleMaintenanceChanges.OIL_REPLACEMENT_NEXT_DATE);
        }

        Integer oldLastMileage = copy.getLastOilChangeOdometer();

        if (mLastOilChangeOdometer == null && oldLastMileage != null) {
            copy.clearLastOilChangeOdometer();
            oilChanges.add(VehicleMaintenanceChanges.OIL_REPLACEMENT_LAST_MILEAGE);
        } else if (mLastOilChangeOdometer != null && !mLastOilChangeOdometer.equals(oldLastMileage)) {
            copy.setLastOilChangeOdometer(mLastOilChangeOdometer);
            oilChanges.add(VehicleMaintenanceChanges.OIL_REPLACEMENT_LAST_MILEAGE);
        }

        Integer oldNextMileage = copy.getNextOilChangeOdometer();

        if (mNextOilChangeOdometer == null && oldNextMileage != null) {
            copy.clearNextOilChangeOdometer();
            oilChanges.add(VehicleMaintenanceChanges.OIL_REPLACEMENT_NEXT_MILEAGE);
        } else if (mNextOilChangeOdometer != null && !mNextOilChangeOdometer.equals(oldNextMileage)) {
            copy.setNextOilChangeOdometer(mNextOilChangeOdometer);
            oilChanges.add(VehicleMaintenanceChanges.OIL_REPLACEMENT_NEXT_MILEAGE);
        }

        Integer oldChangePeriod = copy.getOilChangePeriod();

        if (mOilChangePeriod == null && oldChangePeriod != null) {
            copy.clearOilChangePeriod();
            oilChanges.add(VehicleMaintenanceChanges.OIL_REPLACEMENT_PERIOD);
        } else if (mOilChangePeriod != null && !mOilChangePeriod.equals(oldChangePeriod)) {
            copy.setOilChangePeriod(mOilChangePeriod);
            oilChanges.add(VehicleMaintenanceChanges.OIL_REPLACEMENT_PERIOD);
        }

        // The list names exactly the fields that differ, so saveChanges sees only real edits.
        if (!oilChanges.isEmpty()) {
            saveChanges(copy, oilChanges);
        } else {
            dismiss();
        }
    }

    /**
     * These callbacks only replace fields; nothing is checked or saved until the positive button.
     */
    @Override
    public void onNextOilChangeEpochChange(Long value) {
        mNextOilChangeEpoch = value;
    }

    @Override
    public void onLastOilChangeEpochChange(Long value) {
        mLastOilChangeEpoch = value;
    }

    @Override
    public void onNextOilChangeOdometerChange(Integer value) {
        mNextOilChangeOdometer = value;
    }

    @Override
    public void onLastOilChangeOdometerChange(Integer value) {
        mLastOilChangeOdometer = value;
    }

    @Override
    public void onOilChangePeriodChange(Integer value) {
        mOilChangePeriod = value;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: vehicle values first, then saved state, so values from before recreation
        // win.
        readArguments(getArguments());
        restoreInstance(savedInstanceState);

        OilChangeFragment oilChangeFragment = new OilChangeFragment();

        Bundle oilChangeArgs = new Bundle();

        // Only non-null fields become arguments, because these Bundle puts take primitives.
        if (mNextOilChangeEpoch != null) {
            oilChangeArgs.putLong("next_date_value", mNextOilChangeEpoch);
        }

        if (mLastOilChangeEpoch != null) {
            oilChangeArgs.putLong("last_date_value", mLastOilChangeEpoch);
        }

        if (mNextOilChangeOdometer != null) {
            oilChangeArgs.putInt("next_odometer_value", mNextOilChangeOdometer);
        }

        if (mLastOilChangeOdometer != null) {
            oilChangeArgs.putInt("last_odometer_value", mLastOilChangeOdometer);
        }

        if (mOilChangePeriod != null) {
            oilChangeArgs.putInt("interval_value", mOilChangePeriod);
        }

        oilChangeFragment.setArguments(oilChangeArgs);

        Bundle historyArgs = new Bundle();
        // The history tab gets the whole vehicle and the options id, the same arguments the
        // mileage dialog passes.
        historyArgs.putParcelable("quatenus_vehicle", mQuatenusVehicle);
        historyArgs.putInt("vehicle_info_options_enum", mVehicleInfoOptionsEnum.getId());

        HistoryFragment historyFragment = new HistoryFragment();
        historyFragment.setArguments(historyArgs);

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(oilChangeFragment, getString(R.string.maintenance_oil_change_dialog_title));
        pagerAdapter.addFragment(historyFragment, getString(R.string.history));
        mViewPager.setAdapter(pagerAdapter);

        super.setupTabLayoutWithViewPager();
    }
}
