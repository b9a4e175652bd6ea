/*
 * Edits a vehicle's inspection data, meaning the next and last inspection dates and the inspection
 * period, in a two-tab dialog with an InspectionFragment and a HistoryFragment. The fields start
 * from the vehicle, are overwritten by any saved state, and are then passed to the inspection tab
 * as arguments, with null values left out. The fragment reports edits through the callback
 * methods. onPositiveButtonPressed validates the period, compares each field with a copy of the
 * vehicle, and passes the list of changed fields to saveChanges, or dismisses when that list is
 * empty.
 */
package com.talroro.professional.ui.maintenance.dialogs;

import android.os.Bundle;
import android.widget.Toast;

import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.ui.maintenance.dialogs.fragments.HistoryFragment;
import com.talroro.professional.ui.maintenance.dialogs.fragments.InspectionFragment;
import com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks.InspectionFragmentCallBack;
import com.talroro.professional.utils.VehicleMaintenanceSoapHelper;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;

public class InspectionFragmentDialog extends MaintenanceFragmentDialog implements InspectionFragmentCallBack {

    /**
     * Edited values, where null means unset or cleared; the same null-as-absent convention holds
     * in the saved state and in the fragment arguments.
     */
    private Long mCurrentNextInspectionEpoch;
    private Long mCurrentLastInspectionEpoch;
    private Integer mCurrentInspectionPeriod;

    private static final String BUNDLE_NEXT = "bundle_next";
    private static final String BUNDLE_LAST = "bundle_last";
    private static final String BUNDLE_PERIOD = "bundle_period";

    /**
     * Keys missing from a saved state mean the value was cleared by the user, so they are
     * restored as null.
     */
    private void restoreInstance(final Bundle bundle) {
        if (bundle != null) {
            mCurrentNextInspectionEpoch = bundle.containsKey(BUNDLE_NEXT) ? bundle.getLong(BUNDLE_NEXT) : null;
            mCurrentLastInspectionEpoch = bundle.containsKey(BUNDLE_LAST) ? bundle.getLong(BUNDLE_LAST) : null;
            mCurrentInspectionPeriod = bundle.containsKey(BUNDLE_PERIOD) ? bundle.getInt(BUNDLE_PERIOD) : null;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Null fields are not saved; after a restore they are set back to null.
        if (mCurrentNextInspectionEpoch != null) {
            outState.putLong(BUNDLE_NEXT, mCurrentNextInspectionEpoch);
        }
        if (mCurrentLastInspectionEpoch != null) {
            outState.putLong(BUNDLE_LAST, mCurrentLastInspectionEpoch);
        }
        if (mCurrentInspectionPeriod != null) {
            outState.putInt(BUNDLE_PERIOD, mCurrentInspectionPeriod);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fields are seeded from the vehicle every time. When a saved state exists,
        // restoreInstance then replaces all three, so a value cleared before recreation does not
        // come back from the vehicle.
        mCurrentNextInspectionEpoch = mQuatenusVehicle.getNextInspectionEpochUtc();
        mCurrentLastInspectionEpoch = mQuatenusVehicle.getLastInspectionEpochUtc();
        mCurrentInspectionPeriod = mQuatenusVehicle.getInspectionPeriod();

        restoreInstance(savedInstanceState);

        final Bundle argsForInspection = new Bundle();
        final InspectionFragment inspectionFragment = new InspectionFragment();
        // An absent key tells the inspection tab there is no value.
        if (mCurrentNextInspectionEpoch != null) {
            argsForInspection.putLong("next_value", mCurrentNextInspectionEpoch);
        }
        if (mCurrentLastInspectionEpoch != null) {
            argsForInspection.putLong("last_value", mCurrentLastInspectionEpoch);
        }
        if (mCurrentInspectionPeriod != null) {
            argsForInspection.putInt("interval_value", mCurrentInspectionPeriod);
        }
        inspectionFragment.setArguments(argsForInspection);

        final Bundle argsForHistory = new Bundle();
        argsForHistory.putParcelable("quatenus_vehicle", mQuatenusVehicle);
        argsForHistory.putInt("vehicle_info_options_enum", mVehicleInfoOptionsEnum.getId());
        final HistoryFragment historyFragment = new HistoryFragment();
        historyFragment.setArguments(argsForHistory);

        final ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.addFragment(inspectionFragment, getString(R.string.maintenance_inspection));
        viewPagerAdapter.addFragment(historyFragment, getString(R.string.history));
        mViewPager.setAdapter(viewPagerAdapter);

        super.setupTabLayoutWithViewPager();
    }

    @Override
    protected void onPositiveButtonPressed() {
        // Periods above 254 are refused: 254 passes, while 255 shows the error and keeps the
        // dialog open. A null period skips this check.
        if (mCurrentInspectionPeriod != null && mCurrentInspectionPeriod > 254) {
            final int errorMaxInterval = R.string.maintenance_inspection_dialog_interval_title_error;
            final int duration = Toast.LENGTH_SHORT;
            Toast.makeText(getContext(), errorMaxInterval, duration).show();
            return;
        }

        // Comparisons run against a copy, so mQuatenusVehicle is not touched here; the copy
        // carries the new values to saveChanges.
        final QuatenusVehicle quatenusVehicle = new QuatenusVehicle();
        quatenusVehicle.copy(mQuatenusVehicle);
        List<VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges> changes = new ArrayList<>();

        // The two clauses cover both directions: a non-null edit that differs from the stored
        // value, and a stored value that was changed or cleared. For example, a stored value of 10
        // with a current value of null fails the first clause but passes the second, so null is
        // written and the change is recorded. Equal values, or both null, add nothing.
        if ((mCurrentLastInspectionEpoch != null && !mCurrentLastInspectionEpoch.equals(quatenusVehicle.getLastInspectionEpochUtc()))
                || (quatenusVehicle.getLastInspectionEpochUtc() != null && !quatenusVehicle.getLastInspectionEpochUtc().equals(mCurrentLastInspectionEpoch))) {
            quatenusVehicle.setLastInspectionEpochUtc(mCurrentLastInspectionEpoch);
            changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.INSPECTION_LAST_DATE);
        }

        if ((mCurrentNextInspectionEpoch != null && !mCurrentNextInspectionEpoch.equals(quatenusVehicle.getNextInspectionEpochUtc()))
                || (quatenusVehicle.getNextInspectionEpochUtc() != null && !quatenusVehicle.getNextInspectionEpochUtc().equals(mCurrentNextInspectionEpoch))) {
            quatenusVehicle.setNextInspectionEpochUtc(mCurrentNextInspectionEpoch);
            changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.INSPECTION_NEXT_DATE);
        }

        // The period is cleared through clearInspectionPeriod instead of being set to null.
        if (mCurrentInspectionPeriod != null) {
            if (!mCurrentInspectionPeriod.equals(quatenusVehicle.getInspectionPeriod())) {
                quatenusVehicle.setInspectionPeriod(mCurrentInspectionPeriod);
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.INSPECTION_PERIOD);
            }
        } else if (quatenusVehicle.getInspectionPeriod() != null) {
            quatenusVehicle.clearInspectionPeriod();
            changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.INSPECTION_PERIOD);
        }

        // Each kind of change appears at most once, in the order last date, next date, period.
        if (!changes.isEmpty()) {
            saveChanges(quatenusVehicle, changes);
        } else {
            dismiss();
        }
    }

    /**
     * The edit callbacks only record the value; all checks happen in onPositiveButtonPressed.
     */
    @Override
    public void onCurrentNextInspectionEpochChange(final Long newValue) {
        mCurrentNextInspectionEpoch = newValue;
    }

    @Override
    public void onCurrentLastInspectionEpochChange(final Long newValue) {
        mCurrentLastInspectionEpoch = newValue;
    }

    @Override
    public void onCurrentInspectionPeriodChange(final Integer newValue) {
        mCurrentInspectionPeriod = newValue;
    }
}
