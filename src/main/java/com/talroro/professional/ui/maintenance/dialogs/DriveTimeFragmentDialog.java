/*
 * Edits a vehicle's drive time in a two-tab dialog. One tab is a DriveTimeFragment, seeded with
 * the start date, the current drive time and the statistic date; the other is a HistoryFragment
 * for the same vehicle. The child fragment reports edits through the callback methods, which only
 * update the two fields here. onPositiveButtonPressed then checks the date and drive time against
 * bounds taken from the "start_date" argument, copies the vehicle, and either saves a
 * TotalJournalElapsedTime statistic or dismisses when nothing changed. Both fields survive
 * recreation through the saved state, which takes precedence over the arguments.
 */
package com.talroro.professional.ui.maintenance.dialogs;

import android.os.Bundle;
import android.widget.Toast;

import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.ui.maintenance.dialogs.fragments.DriveTimeFragment;
import com.talroro.professional.ui.maintenance.dialogs.fragments.HistoryFragment;
import com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks.DriveTimeFragmentCallback;
import com.talroro.professional.utils.DeviceStatisticsResetSoapHelper;
import com.zenverio.R;

import java.util.Calendar;
import java.util.Locale;

public class DriveTimeFragmentDialog extends MaintenanceFragmentDialog implements DriveTimeFragmentCallback {

    /**
     * Date chosen for the reset, in epoch milliseconds; it is checked against the start date plus
     * one week and sent to saveStatistic in seconds.
     */
    private long mCurrentDate;
    /**
     * Drive time being edited; null means no value, which blocks saving with an error toast.
     */
    private Long mCurrentDriveTimeInMillis;

    private static final String BUNDLE_DATE = "bundle_date";
    private static final String BUNDLE_DRIVE_TIME = "bundle_drive_time";

    /**
     * Seeds the fields from the "start_date" argument, or the current time when that key is
     * absent, and from the vehicle's stored drive time. Milliseconds are zeroed so the date
     * compares evenly with the bounds in onPositiveButtonPressed, which are zeroed the same way.
     */
    private void readArguments(final Bundle bundle) {
        if (bundle != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(bundle.getLong("start_date", System.currentTimeMillis()));
            final int milliseconds = 0;
            calendar.set(Calendar.MILLISECOND, milliseconds);
            mCurrentDate = calendar.getTimeInMillis();
            mCurrentDriveTimeInMillis = mQuatenusVehicle.getDriveTimeInMillis();
        }
    }

    /**
     * Unlike the date, a missing drive-time key leaves the value set by readArguments in place
     * rather than clearing it.
     */
    private void restoreInstance(final Bundle bundle) {
        if (bundle != null) {
            mCurrentDate = bundle.getLong(BUNDLE_DATE, System.currentTimeMillis());
            if (bundle.containsKey(BUNDLE_DRIVE_TIME)) {
                mCurrentDriveTimeInMillis = bundle.getLong(BUNDLE_DRIVE_TIME);
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putLong(BUNDLE_DATE, mCurrentDate);
        if (mCurrentDriveTimeInMillis != null) {
            outState.putLong(BUNDLE_DRIVE_TIME, mCurrentDriveTimeInMillis);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: the arguments are read first and the saved state then overwrites them, so
        // edits made before recreation win over the vehicle's stored value.
        readArguments(getArguments());
        restoreInstance(savedInstanceState);

        final DriveTimeFragment driveTimeFragment = new DriveTimeFragment();
        final Bundle argsForDriveTime = new Bundle();
        argsForDriveTime.putLong("start_date", mCurrentDate);
        if (mCurrentDriveTimeInMillis != null) {
            argsForDriveTime.putLong("drive_time", mCurrentDriveTimeInMillis);
        }
        if (mQuatenusVehicle.getDeviceStatisticDateAsEpoch() != null) {
            argsForDriveTime.putLong("statistic_date", mQuatenusVehicle.getDeviceStatisticDateAsEpoch());
        }
        driveTimeFragment.setArguments(argsForDriveTime);

        final Bundle argsForHistory = new Bundle();
        argsForHistory.putParcelable("quatenus_vehicle", mQuatenusVehicle);
        argsForHistory.putInt("vehicle_info_options_enum", mVehicleInfoOptionsEnum.getId());
        final HistoryFragment historyFragment = new HistoryFragment();
        historyFragment.setArguments(argsForHistory);

        // Tabs appear in addFragment order, drive time first and history second.
        final ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.addFragment(driveTimeFragment, getString(R.string.maintenance_drive_time));
        viewPagerAdapter.addFragment(historyFragment, getString(R.string.history));
        mViewPager.setAdapter(viewPagerAdapter);

        super.setupTabLayoutWithViewPager();
    }

    @Override
    protected void onPositiveButtonPressed() {
        // Both calendars default to now and take the start date only when the argument holds it,
        // so without the argument the limit is one week from now.
        Calendar maxDateCal = Calendar.getInstance(Locale.getDefault());
        Calendar customerHandoverDate = Calendar.getInstance(Locale.getDefault());
        final Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("start_date")) {
            customerHandoverDate.setTimeInMillis(bundle.getLong("start_date"));
            maxDateCal.setTimeInMillis(bundle.getLong("start_date"));
        }
        final int milliseconds = 0;
        customerHandoverDate.set(Calendar.MILLISECOND, milliseconds);
        maxDateCal.set(Calendar.MILLISECOND, milliseconds);

        final int weekOffset = 1;
        // Dates more than a week after the start are refused; for example, a start of Monday 10:00
        // allows up to the following Monday 10:00 inclusive.
        maxDateCal.add(Calendar.WEEK_OF_YEAR, weekOffset);
        final long maxAllowedDate = maxDateCal.getTimeInMillis();
        if (mCurrentDate > maxAllowedDate) {
            final int errorMaxDate = R.string.maintenance_error_date;
            final int duration = Toast.LENGTH_SHORT;
            Toast.makeText(getContext(), errorMaxDate, duration).show();
            return;
        }
        if (mCurrentDriveTimeInMillis == null) {
            final int errorEmpty = R.string.maintenance_error_empty;
            final int duration = Toast.LENGTH_SHORT;
            Toast.makeText(getContext(), errorEmpty, duration).show();
            return;
        }
        final double percentage = 85.0  / 100;

        // From the start date on, the new drive time must stay within 85%..115% of the stored one
        if (mCurrentDate >= customerHandoverDate.getTimeInMillis() && mQuatenusVehicle.getDriveTimeInMillis() != null) {
            final double valueToCheck = mQuatenusVehicle.getDriveTimeInMillis();
            final double minAllowed = valueToCheck * percentage;
            final double maxAllowed = valueToCheck * 1.15;

            // A stored value of zero gives a minAllowed of 0, which skips the range check
            // entirely. For example, a stored 100,000 ms allows 85,000 to 115,000 ms, so 80,000 or
            // 120,000 shows the percentage error and keeps the dialog open.
            if (minAllowed != 0
                    && (mCurrentDriveTimeInMillis < minAllowed || mCurrentDriveTimeInMillis > maxAllowed)) {
                final int errorPercentage = R.string.maintenance_error_percentage;
                final int duration = Toast.LENGTH_SHORT;
                Toast.makeText(getContext(), errorPercentage, duration).show();
                return;
            }
        }

        // The new value goes onto a copy, so mQuatenusVehicle itself is not modified by this
        // method.
        final QuatenusVehicle quatenusVehicle = new QuatenusVehicle();
        quatenusVehicle.copy(mQuatenusVehicle);
        final boolean hasChanges;

        final Long oldDriveTimeInMillis = mQuatenusVehicle.getDriveTimeInMillis();

        if (mCurrentDriveTimeInMillis == null && oldDriveTimeInMillis != null) {
            quatenusVehicle.clearDriveTimeInMillis();
            hasChanges = true;
        } else if (mCurrentDriveTimeInMillis != null && !mCurrentDriveTimeInMillis.equals(oldDriveTimeInMillis)) {
            quatenusVehicle.setDriveTimeInMillis(mCurrentDriveTimeInMillis);
            hasChanges = true;
        } else {
            hasChanges = false;
        }

        if (hasChanges) {
            final int millisPerSecond = 1000;
            // The date is sent in whole seconds by integer division; for example, 5,250 ms becomes
            // 5.
            saveStatistic(quatenusVehicle, DeviceStatisticsResetSoapHelper.DeviceStatisticsResetChanges.TotalJournalElapsedTime, (mCurrentDate / millisPerSecond));
        } else {
            dismiss();
        }
    }

    /**
     * Each edit callback only stores the value; validation waits for the positive button.
     */
    @Override
    public void onCurrentDriveTimeInMillisChange(final Long newValue) {
        mCurrentDriveTimeInMillis = newValue;
    }

    @Override
    public void onCurrentDateChange(final long newValue) {
        mCurrentDate = newValue;
    }

    /**
     * Unlike the edit callbacks, this writes straight into the shared mQuatenusVehicle. Each null
     * argument clears the matching value, the statistic date is set to -1, and the listener then
     * receives the updated vehicle.
     */
    @Override
    public void onStatisticOnlineUpdate(final Double odometer, final Long driveTimeInMillis) {
        mCurrentDriveTimeInMillis = driveTimeInMillis;
        if (mCurrentDriveTimeInMillis != null) {
            mQuatenusVehicle.setDriveTimeInMillis(mCurrentDriveTimeInMillis);
        } else {
            mQuatenusVehicle.clearDriveTimeInMillis();
        }

        if (odometer != null) {
            mQuatenusVehicle.setOdometer(odometer);
        } else {
            mQuatenusVehicle.clearOdometer();
        }

        final long epoch = -1;
        mQuatenusVehicle.setDeviceStatisticDateAsEpoch(epoch);
        mListener.onDialogValueChanged(mQuatenusVehicle);
    }

    @Override
    public int getDeviceId() {
        return mQuatenusVehicle.getDeviceId();
    }
}
