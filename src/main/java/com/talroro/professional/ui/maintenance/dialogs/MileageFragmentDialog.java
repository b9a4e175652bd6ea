/*
 * Dialog for recording a vehicle odometer reading and its date, with a second tab showing history.
 * onActivityCreated takes the date from the arguments and the odometer from the vehicle, lets
 * saved state override both, and passes them to a MileageFragment; edits come back through the
 * callback methods, which only replace the two fields. On the positive button the date and reading
 * are checked against the start date and the vehicle's current odometer, and a changed reading
 * goes to saveStatistic. onStatisticOnlineUpdate writes values straight onto the vehicle and
 * notifies mListener.
 */
package com.talroro.professional.ui.maintenance.dialogs;

import android.os.Bundle;
import android.widget.Toast;

import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.ui.maintenance.dialogs.fragments.HistoryFragment;
import com.talroro.professional.ui.maintenance.dialogs.fragments.MileageFragment;
import com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks.MileageFragmentCallback;
import com.talroro.professional.utils.DeviceStatisticsResetSoapHelper;
import com.zenverio.R;

import java.util.Calendar;
import java.util.Locale;

public class MileageFragmentDialog extends MaintenanceFragmentDialog implements MileageFragmentCallback {

    // Bundle members
    private static final String BUNDLE_DATE = "bundle_date";
    private static final String BUNDLE_ODOMETER = "bundle_odometer";
    // Selected date
    private long mCurrentDate;
    // Odometer temp change
    private Double mCurrentOdometer;

    // Initial date comes from the arguments, initial odometer from the vehicle
    private void readArguments(Bundle args) {
        // With null arguments mCurrentDate stays 0 and the odometer stays null unless
        // restoreInstance supplies them.
        if (args != null) {
            // Take the start date argument or current system time
            Calendar cummulativeCal = Calendar.getInstance();
            // Milliseconds are zeroed here and on the start date in onPositiveButtonPressed, so an
            // unchanged date compares equal to the start date there.
            cummulativeCal.setTimeInMillis(args.getLong("start_date", System.currentTimeMillis()));
            cummulativeCal.set(Calendar.MILLISECOND, 0);
            mCurrentDate = cummulativeCal.getTimeInMillis();

            // May be null when the vehicle has no odometer, which onPositiveButtonPressed later
            // rejects as empty.
            mCurrentOdometer = mQuatenusVehicle.getOdometer();
        }
    }

    // Read from savedInstanceState
    private void restoreInstance(Bundle savedInstance) {
        if (savedInstance != null) {
            // Falls back to the current time when the key is absent.
            mCurrentDate = savedInstance.getLong(BUNDLE_DATE, System.currentTimeMillis());

            // The key exists only if the odometer was non-null when saved; otherwise the vehicle's
            // value from readArguments stays, so a cleared reading comes back after recreation.
            if (savedInstance.containsKey(BUNDLE_ODOMETER)) {
                mCurrentOdometer = savedInstance.getDouble(BUNDLE_ODOMETER);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(BUNDLE_DATE, mCurrentDate);

        // Guarded because unboxing a null Double into putDouble would throw a
        // NullPointerException.
        if (mCurrentOdometer != null) {
            outState.putDouble(BUNDLE_ODOMETER, mCurrentOdometer);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: arguments first, then saved state, so values saved before recreation win.
        readArguments(getArguments());
        restoreInstance(savedInstanceState);

        MileageFragment mileageFragment = new MileageFragment();

        Bundle mileageArgs = new Bundle();

        mileageArgs.putLong("start_date", mCurrentDate);

        if (mCurrentOdometer != null) {
            mileageArgs.putDouble("odometer", mCurrentOdometer);
        }

        // The statistic date is passed only when the vehicle has one.
        if (mQuatenusVehicle.getDeviceStatisticDateAsEpoch() != null) {
            mileageArgs.putLong("statistic_date", mQuatenusVehicle.getDeviceStatisticDateAsEpoch());
        }

        mileageFragment.setArguments(mileageArgs);

        Bundle historyArgs = new Bundle();
        historyArgs.putParcelable("quatenus_vehicle", mQuatenusVehicle);
        historyArgs.putInt("vehicle_info_options_enum", mVehicleInfoOptionsEnum.getId());

        HistoryFragment historyFragment = new HistoryFragment();
        historyFragment.setArguments(historyArgs);

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(mileageFragment, getString(R.string.maintenance_mileage_dialog_title));
        pagerAdapter.addFragment(historyFragment, getString(R.string.history));
        mViewPager.setAdapter(pagerAdapter);

        super.setupTabLayoutWithViewPager();
    }


    @Override
    public void onCurrentDateChange(Long value) {
        mCurrentDate = value;
    }

    @Override
    public void onCurrentOdometerChange(Double value) {
        mCurrentOdometer = value;
    }

    @Override
    public void onStatisticOnlineUpdate(Double odometer, Long driveTimeInMillis) {
        // Stored even when null, unlike the vehicle fields below, which are cleared instead.
        mCurrentOdometer = odometer;

        if (odometer != null) {
            mQuatenusVehicle.setOdometer(odometer);
        } else {
            mQuatenusVehicle.clearOdometer();
        }

        if (driveTimeInMillis != null) {
            mQuatenusVehicle.setDriveTimeInMillis(driveTimeInMillis);
        } else {
            mQuatenusVehicle.clearDriveTimeInMillis();
        }

        mQuatenusVehicle.setDeviceStatisticDateAsEpoch(-1L);
        mListener.onDialogValueChanged(mQuatenusVehicle);
    }

    @Override
    public int getDeviceId() {
        return mQuatenusVehicle.getDeviceId();
    }

    @Override
    protected void onPositiveButtonPressed() {

        // Allowed range: from the start date up to one week after it
        Calendar maxDateCal = Calendar.getInstance(Locale.getDefault());
        // Without a start_date argument both calendars keep the current time.
        Calendar startDateCal = Calendar.getInstance(Locale.getDefault());
        Bundle args = getArguments();
        if (args != null && args.containsKey("start_date")) {
            startDateCal.setTimeInMillis(args.getLong("start_date"));
            maxDateCal.setTimeInMillis(args.getLong("start_date"));
        }

        startDateCal.set(Calendar.MILLISECOND, 0);
        maxDateCal.set(Calendar.MILLISECOND, 0);
        // Example: a start of 1 March 10:00 gives a limit of 8 March 10:00; any later selected
        // date is rejected.
        maxDateCal.add(Calendar.WEEK_OF_YEAR, 1);

        if (mCurrentDate > maxDateCal.getTimeInMillis()) {
            Toast.makeText(getContext(), R.string.maintenance_error_date, Toast.LENGTH_SHORT).show();
            return;
        }

        // Odometer was empty.
        if (mCurrentOdometer == null) {
            Toast.makeText(getContext(), R.string.maintenance_error_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // The deviation check runs only for dates not before the start and only when the vehicle
        // already has a reading.
        if (mCurrentDate >= startDateCal.getTimeInMillis() && mQuatenusVehicle.getOdometer() != null) {

            // Example: a vehicle odometer of 10000 allows 8500 to 11500, so 12000 is rejected.
            double currentOdometerLowerDeviation = mQuatenusVehicle.getOdometer() * 0.85;
            double currentOdometerGreaterDeviation = mQuatenusVehicle.getOdometer() * 1.15;

            // A stored odometer of 0 gives a lower bound of 0, which skips the check and accepts
            // any reading.
            if (currentOdometerLowerDeviation != 0.0
                    && (mCurrentOdometer < currentOdometerLowerDeviation || mCurrentOdometer > currentOdometerGreaterDeviation)) {
                Toast.makeText(getContext(), R.string.maintenance_error_percentage, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Edits go onto a separate QuatenusVehicle passed to the save, while mQuatenusVehicle
        // keeps its values.
        QuatenusVehicle copy = new QuatenusVehicle();
        copy.copy(mQuatenusVehicle);

        Double oldOdometer = mQuatenusVehicle.getOdometer();

        boolean modified = false;

        if (mCurrentOdometer == null && oldOdometer != null) {
            copy.clearOdometer();
            modified = true;
        } else if (mCurrentOdometer != null && !mCurrentOdometer.equals(oldOdometer)) {
            copy.setOdometer(mCurrentOdometer);
            modified = true;
        }

        if (modified) {
            // The date is converted from milliseconds to seconds for the save.
            saveStatistic(copy, DeviceStatisticsResetSoapHelper.DeviceStatisticsResetChanges.TotalJournalNavigationDistance, mCurrentDate/1000);
        } else {
            dismiss();
        }
    }
}
