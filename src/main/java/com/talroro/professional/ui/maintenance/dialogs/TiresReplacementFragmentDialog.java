/*
 * Lets the user edit a vehicle's last and next tire-replacement dates and odometer readings, in a
 * view pager with an edit tab and a history tab. onActivityCreated loads the four values from
 * mQuatenusVehicle, overwrites them with any saved instance state, and hands them to
 * TiresReplacementFragment as arguments. Edits come back through the four callback methods, which
 * only store them. onPositiveButtonPressed then compares them with a copy of the vehicle and saves
 * only the fields that differ, or just dismisses.
 */
package com.talroro.professional.ui.maintenance.dialogs;

import android.os.Bundle;

import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.ui.maintenance.dialogs.fragments.HistoryFragment;
import com.talroro.professional.ui.maintenance.dialogs.fragments.TiresReplacementFragment;
import com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks.TiresReplacementFragmentCallback;
import com.talroro.professional.utils.VehicleMaintenanceSoapHelper;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;

public class TiresReplacementFragmentDialog extends MaintenanceFragmentDialog implements TiresReplacementFragmentCallback {

    /**
     * Keys for keeping the edited values across recreation; a key is written only when its value
     * is non-null.
     */
    private static final String BUNDLE_NEXT_DATE = "bundle_next_date";
    private static final String BUNDLE_LAST_DATE = "bundle_last_date";
    private static final String BUNDLE_NEXT_ODOMETER = "bundle_next_odometer";
    private static final String BUNDLE_LAST_ODOMETER = "bundle_last_odometer";

    /**
     * Current edited values, where null means no value; they are seeded from the vehicle and then
     * replaced by callbacks.
     */
    private Long mNextTiresReplacementEpoch;
    private Long mLastTiresReplacementEpoch;
    private Integer mNextTiresReplacementOdometer;
    private Integer mLastTiresReplacementOdometer;

    @Override
    protected void onPositiveButtonPressed() {
        // Changes are applied to a new vehicle filled by copy from mQuatenusVehicle rather than to
        // mQuatenusVehicle itself.
        final QuatenusVehicle quatenusVehicle = new QuatenusVehicle();
        quatenusVehicle.copy(mQuatenusVehicle);

        final List<VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges> changes = new ArrayList<>();

        // Since && binds tighter than ||, this is true when the edited value is non-null and
        // differs from the stored one, or when the stored value is non-null and differs from the
        // edited one. For example, edited null and stored 1000 passes the second clause, so the
        // setter is called with null; both null fails both clauses.
        if (mLastTiresReplacementEpoch != null && !mLastTiresReplacementEpoch.equals(quatenusVehicle.getLastTiresReplacementEpochUtc()) ||
                quatenusVehicle.getLastTiresReplacementEpochUtc() != null && !quatenusVehicle.getLastTiresReplacementEpochUtc().equals(mLastTiresReplacementEpoch)) {
            quatenusVehicle.setLastTiresReplacementEpochUtc(mLastTiresReplacementEpoch);
            changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.TIRES_REPLACEMENT_LAST_DATE);
        }

        // Same two-sided comparison as for the last date, applied to the next date.
        if (mNextTiresReplacementEpoch != null && !mNextTiresReplacementEpoch.equals(quatenusVehicle.getNextTiresReplacementEpochUtc()) ||
                quatenusVehicle.getNextTiresReplacementEpochUtc() != null && !quatenusVehicle.getNextTiresReplacementEpochUtc().equals(mNextTiresReplacementEpoch)) {
            quatenusVehicle.setNextTiresReplacementEpochUtc(mNextTiresReplacementEpoch);
            changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.TIRES_REPLACEMENT_NEXT_DATE);
        }

        // Odometer values use an explicit branch: a non-null edit that differs is set, and a null
        // edit over a stored value calls the clear method instead of passing null.
        if (mLastTiresReplacementOdometer != null) {
            if (!mLastTiresReplacementOdometer.equals(quatenusVehicle.getLastTiresReplacementOdometer())) {
                quatenusVehicle.setLastTiresReplacementOdometer(mLastTiresReplacementOdometer);
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.TIRES_REPLACEMENT_LAST_MILEAGE);
            }
        } else if (quatenusVehicle.getLastTiresReplacementOdometer() != null) {
            quatenusVehicle.clearLastTiresReplacementOdometer();
            changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.TIRES_REPLACEMENT_LAST_MILEAGE);
        }

        if (mNextTiresReplacementOdometer != null) {
            if (!mNextTiresReplacementOdometer.equals(quatenusVehicle.getNextTiresReplacementOdometer())) {
                quatenusVehicle.setNextTiresReplacementOdometer(mNextTiresReplacementOdometer);
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.TIRES_REPLACEMENT_NEXT_MILEAGE);
            }
        } else if (quatenusVehicle.getNextTiresReplacementOdometer() != null) {
            quatenusVehicle.clearNextTiresReplacementOdometer();
            changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.TIRES_REPLACEMENT_NEXT_MILEAGE);
        }

        // With no differing field nothing is saved; otherwise the list holds, in order, last date,
        // next date, last mileage and next mileage, but only the entries that changed.
        if (!changes.isEmpty()) {
            saveChanges(quatenusVehicle, changes);
        } else {
            dismiss();
        }
    }

    /**
     * Each callback only records the value; nothing is compared or saved until the positive button
     * is pressed.
     */
    @Override
    public void onNextTiresReplacementEpochChange(Long nextTiresReplacementEpochChange) {
        mNextTiresReplacementEpoch = nextTiresReplacementEpochChange;
    }

    @Override
    public void onLastTiresReplacementEpochChange(Long lastTiresReplacementEpochChange) {
        mLastTiresReplacementEpoch = lastTiresReplacementEpochChange;
    }

    @Override
    public void onNextTiresReplacementOdometerChange(Integer nextTiresReplacementOdometerChange) {
        mNextTiresReplacementOdometer = nextTiresReplacementOdometerChange;
    }

    @Override
    public void onLastTiresReplacementOdometerChange(Integer lastTiresReplacementOdometerChange) {
        mLastTiresReplacementOdometer = lastTiresReplacementOdometerChange;
    }


    private void readArguments(Bundle arguments) {
        // The values come from mQuatenusVehicle, not from the passed bundle, so that field must be
        // non-null before onActivityCreated runs.
        mNextTiresReplacementEpoch = mQuatenusVehicle.getNextTiresReplacementEpochUtc();
        mLastTiresReplacementEpoch = mQuatenusVehicle.getLastTiresReplacementEpochUtc();
        mNextTiresReplacementOdometer = mQuatenusVehicle.getNextTiresReplacementOdometer();
        mLastTiresReplacementOdometer = mQuatenusVehicle.getLastTiresReplacementOdometer();
    }

    /**
     * Only keys written by onSaveInstanceState are read back. A value that was null when saved has
     * no key, so it is restored as null.
     */
    private void restoreInstance(Bundle savedInstanceState) {
        // On first creation savedInstanceState is null and the values read from the vehicle stay.
        if (savedInstanceState != null) {
            mNextTiresReplacementEpoch = savedInstanceState.containsKey(BUNDLE_NEXT_DATE)
                    ? Long.valueOf(savedInstanceState.getLong(BUNDLE_NEXT_DATE)) : null;
            mLastTiresReplacementEpoch = savedInstanceState.containsKey(BUNDLE_LAST_DATE)
                    ? Long.valueOf(savedInstanceState.getLong(BUNDLE_LAST_DATE)) : null;
            mNextTiresReplacementOdometer = savedInstanceState.containsKey(BUNDLE_NEXT_ODOMETER)
                    ? Integer.valueOf(savedInstanceState.getInt(BUNDLE_NEXT_ODOMETER)) : null;
            mLastTiresReplacementOdometer = savedInstanceState.containsKey(BUNDLE_LAST_ODOMETER)
                    ? Integer.valueOf(savedInstanceState.getInt(BUNDLE_LAST_ODOMETER)) : null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null value is written as a missing key, which restoreInstance turns back into null.
        if (mNextTiresReplacementEpoch != null) {
            outState.putLong(BUNDLE_NEXT_DATE, mNextTiresReplacementEpoch);
        }
        if (mLastTiresReplacementEpoch != null) {
            outState.putLong(BUNDLE_LAST_DATE, mLastTiresReplacementEpoch);
        }
        if (mNextTiresReplacementOdometer != null) {
            outState.putInt(BUNDLE_NEXT_ODOMETER, mNextTiresReplacementOdometer);
        }
        if (mLastTiresReplacementOdometer != null) {
            outState.putInt(BUNDLE_LAST_ODOMETER, mLastTiresReplacementOdometer);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        readArguments(getArguments());
        // Order matters: the vehicle's stored values are loaded first, and the saved instance
        // state, when present, then overwrites them, so edits made before a rotation survive.
        restoreInstance(savedInstanceState);

        // The edit tab receives the current values under its own keys, again omitting a key when
        // its value is null.
        final TiresReplacementFragment tiresReplacementFragment = new TiresReplacementFragment();

        final Bundle replacement = new Bundle();
        if (mNextTiresReplacementEpoch != null) {
            replacement.putLong("next_date_value", mNextTiresReplacementEpoch);
        }
        if (mLastTiresReplacementEpoch != null) {
            replacement.putLong("last_date_value", mLastTiresReplacementEpoch);
        }
        if (mNextTiresReplacementOdometer != null) {
            replacement.putInt("next_odometer_value", mNextTiresReplacementOdometer);
        }
        if (mLastTiresReplacementOdometer != null) {
            replacement.putInt("last_odometer_value", mLastTiresReplacementOdometer);
        }
        tiresReplacementFragment.setArguments(replacement);

        final Bundle bundle = new Bundle();
        // The history tab gets the vehicle and the options enum's id rather than the edited
        // values.
        bundle.putParcelable("quatenus_vehicle", mQuatenusVehicle);
        bundle.putInt("vehicle_info_options_enum", mVehicleInfoOptionsEnum.getId());
        final HistoryFragment historyFragment = new HistoryFragment();
        historyFragment.setArguments(bundle);

        // Tabs appear in the order added, edit first and history second; the tab layout is set up
        // only after the adapter is attached.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(tiresReplacementFragment, getString(R.string.maintenance_tires_replacement_dialog_title));
        adapter.addFragment(historyFragment, getString(R.string.history));
        mViewPager.setAdapter(adapter);

        super.setupTabLayoutWithViewPager();
    }
}
