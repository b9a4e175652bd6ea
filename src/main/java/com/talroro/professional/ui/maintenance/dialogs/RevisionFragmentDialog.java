/*
 * A maintenance dialog for editing a vehicle's revision schedule, which is tracked by calendar
 * date, odometer and engine hours, each with a last value, a next value and a period. When the
 * activity is created, nine nullable fields are loaded from the inherited mQuatenusVehicle, then
 * overridden by any saved instance state, then handed out in three argument bundles to one tab
 * fragment per measure, plus a history tab. The tab fragments report edits through the
 * RevisionFragmentCallback methods, which only overwrite the fields. On the positive button, the
 * fields are compared against a copy of the vehicle, and the dialog either saves the differing
 * values or dismisses when nothing changed.
 */
package com.talroro.professional.ui.maintenance.dialogs;

import android.os.Bundle;
import android.widget.Toast;

import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.ui.maintenance.dialogs.fragments.HistoryFragment;
import com.talroro.professional.ui.maintenance.dialogs.fragments.RevisionDateFragment;
import com.talroro.professional.ui.maintenance.dialogs.fragments.RevisionHoursFragment;
import com.talroro.professional.ui.maintenance.dialogs.fragments.RevisionOdometerFragment;
import com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks.RevisionFragmentCallback;
import com.talroro.professional.utils.VehicleMaintenanceSoapHelper;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;

public class RevisionFragmentDialog extends MaintenanceFragmentDialog implements RevisionFragmentCallback {

    /**
     * These keys are used only for the saved-instance bundle, one key per field. The tab fragments
     * get a separate set of keys in onActivityCreated.
     */
    private static final String BUNDLE_LAST_DATE = "bundle_last_date";
    private static final String BUNDLE_NEXT_DATE = "bundle_next_date";
    private static final String BUNDLE_PERIOD_DATE = "bundle_period_date";
    private static final String BUNDLE_LAST_ODOMETER = "bundle_last_odometer";
    private static final String BUNDLE_NEXT_ODOMETER = "bundle_next_odometer";
    private static final String BUNDLE_PERIOD_ODOMETER = "bundle_period_odometer";
    private static final String BUNDLE_LAST_HOURS = "bundle_last_hours";
    private static final String BUNDLE_NEXT_HOURS = "bundle_next_hours";
    private static final String BUNDLE_PERIOD_HOURS = "bundle_period_hours";

    /**
     * Boxed types let null mean "no value", which is not the same as zero. On the positive button,
     * a null field facing a non-null vehicle value clears that value on the vehicle.
     */
    private Long mNextMaintenanceEpochUtc;
    private Long mLastMaintenanceEpochUtc;
    private Integer mMaintenancePeriodMonths;
    private Integer mNextMaintenanceOdometer;
    private Integer mLastMaintenanceOdometer;
    private Integer mMaintenancePeriodKms;
    private Integer mNextMaintenanceHours;
    private Integer mLastMaintenancehours;
    private Integer mMaintenancePeriodHours;

    /**
     * The values come from mQuatenusVehicle, not from the bundle passed in. This must run before
     * restoreInstance so that edits saved across recreation take precedence over the vehicle's
     * stored values.
     */
    private void readArguments(Bundle arguments) {
        mNextMaintenanceEpochUtc = mQuatenusVehicle.getNextMaintenanceEpochUtc();
        mLastMaintenanceEpochUtc = mQuatenusVehicle.getLastMaintenanceEpochUtc();
        mMaintenancePeriodMonths = mQuatenusVehicle.getMaintenancePeriodMonths();
        mNextMaintenanceOdometer = mQuatenusVehicle.getNextMaintenanceOdometer();
        mLastMaintenanceOdometer = mQuatenusVehicle.getLastMaintenanceOdometer();
        mMaintenancePeriodKms = mQuatenusVehicle.getMaintenancePeriodKms();
        mNextMaintenanceHours = mQuatenusVehicle.getNextMaintenanceHours();
        mLastMaintenancehours = mQuatenusVehicle.getLastMaintenancehours();
        mMaintenancePeriodHours = mQuatenusVehicle.getMaintenancePeriodHours();
    }

    /**
     * A null savedInstance leaves every field as readArguments set it. Otherwise only keys present
     * in the bundle overwrite a field, so a field that was null when state was saved has no key
     * here and keeps the value read from the vehicle.
     */
    private void restoreInstance(Bundle savedInstance) {
        Bundle bundle = null;

        if (savedInstance != null) {
            bundle = savedInstance;
        }

        if (bundle != null) {
            if (bundle.containsKey(BUNDLE_NEXT_DATE)) {
                // The containsKey guard is needed because getLong and getInt return 0 for a
                // missing key, which would turn "not set" into a real zero.
                mNextMaintenanceEpochUtc = bundle.getLong(BUNDLE_NEXT_DATE);
            }
            if (bundle.containsKey(BUNDLE_LAST_DATE)) {
                mLastMaintenanceEpochUtc = bundle.getLong(BUNDLE_LAST_DATE);
            }
            if (bundle.containsKey(BUNDLE_PERIOD_DATE)) {
                mMaintenancePeriodMonths = bundle.getInt(BUNDLE_PERIOD_DATE);
            }
            if (bundle.containsKey(BUNDLE_NEXT_ODOMETER)) {
                mNextMaintenanceOdometer = bundle.getInt(BUNDLE_NEXT_ODOMETER);
            }
            if (bundle.containsKey(BUNDLE_LAST_ODOMETER)) {
                mLastMaintenanceOdometer = bundle.getInt(BUNDLE_LAST_ODOMETER);
            }
            if (bundle.containsKey(BUNDLE_PERIOD_ODOMETER)) {
                mMaintenancePeriodKms = bundle.getInt(BUNDLE_PERIOD_ODOMETER);
            }
            if (bundle.containsKey(BUNDLE_NEXT_HOURS)) {
                mNextMaintenanceHours = bundle.getInt(BUNDLE_NEXT_HOURS);
            }
            if (bundle.containsKey(BUNDLE_LAST_HOURS)) {
                mLastMaintenancehours = bundle.getInt(BUNDLE_LAST_HOURS);
            }
            if (bundle.containsKey(BUNDLE_PERIOD_HOURS)) {
                mMaintenancePeriodHours = bundle.getInt(BUNDLE_PERIOD_HOURS);
            }
        }
    }

    /**
     * Only non-null fields are written, so a null field leaves no key for restoreInstance to find.
     * The base class state is saved last, after these entries.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (mNextMaintenanceEpochUtc != null) {
            outState.putLong(BUNDLE_NEXT_DATE, mNextMaintenanceEpochUtc);
        }
        if (mLastMaintenanceEpochUtc != null) {
            outState.putLong(BUNDLE_LAST_DATE, mLastMaintenanceEpochUtc);
        }
        if (mMaintenancePeriodMonths != null) {
            outState.putInt(BUNDLE_PERIOD_DATE, mMaintenancePeriodMonths);
        }
        if (mNextMaintenanceOdometer != null) {
            outState.putInt(BUNDLE_NEXT_ODOMETER, mNextMaintenanceOdometer);
        }
        if (mLastMaintenanceOdometer != null) {
            outState.putInt(BUNDLE_LAST_ODOMETER, mLastMaintenanceOdometer);
        }
        if (mMaintenancePeriodKms != null) {
            outState.putInt(BUNDLE_PERIOD_ODOMETER, mMaintenancePeriodKms);
        }
        if (mNextMaintenanceHours != null) {
            outState.putInt(BUNDLE_NEXT_HOURS, mNextMaintenanceHours);
        }
        if (mLastMaintenancehours != null) {
            outState.putInt(BUNDLE_LAST_HOURS, mLastMaintenancehours);
        }
        if (mMaintenancePeriodHours != null) {
            outState.putInt(BUNDLE_PERIOD_HOURS, mMaintenancePeriodHours);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The only validation is on the month period: a non-null value above 254 (0xFE) shows a toast
     * and leaves the dialog open with nothing saved. A null period skips the check.
     */
    @Override
    protected void onPositiveButtonPressed() {

        if (mMaintenancePeriodMonths != null && mMaintenancePeriodMonths > 0xFE)
            Toast.makeText(getContext(), R.string.maintenance_revision_dialog_period_date_title_error, Toast.LENGTH_SHORT).show();
        else {

            // Edits go onto a fresh QuatenusVehicle filled from mQuatenusVehicle by copy, and
            // every comparison below reads from this object. That way the dialog's own vehicle is
            // not changed by the setters and clearers.
            QuatenusVehicle currentQuatenusVehicle = new QuatenusVehicle();
            currentQuatenusVehicle.copy(mQuatenusVehicle);

            // The list collects one enum entry per field that differs, in the fixed order of the
            // blocks below. It is passed to saveChanges so only those values are treated as
            // changed.
            List<VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges> changes = new ArrayList<>();

            // Each of the nine blocks follows the same three-way rule. For example, if the field
            // is null and the vehicle has 1500, the value is cleared and recorded. If both hold
            // 1500, nothing happens. If the field is 1600 and the vehicle has 1500, 1600 is set
            // and recorded. If both are null, nothing happens.
            Long vehicleNextDate = currentQuatenusVehicle.getNextMaintenanceEpochUtc();
            if (mNextMaintenanceEpochUtc == null && vehicleNextDate != null) {
                currentQuatenusVehicle.clearNextMaintenanceEpochUtc();
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_NEXT_DATE);
            } else if (mNextMaintenanceEpochUtc != null && !mNextMaintenanceEpochUtc.equals(vehicleNextDate)) {
                currentQuatenusVehicle.setNextMaintenanceEpochUtc(mNextMaintenanceEpochUtc);
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_NEXT_DATE);
            }

            Long vehicleLastDate = currentQuatenusVehicle.getLastMaintenanceEpochUtc();
            if (mLastMaintenanceEpochUtc == null && vehicleLastDate != null) {
                currentQuatenusVehicle.clearLastMaintenanceEpochUtc();
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_LAST_DATE);
            } else if (mLastMaintenanceEpochUtc != null && !mLastMaintenanceEpochUtc.equals(vehicleLastDate)) {
                currentQuatenusVehicle.setLastMaintenanceEpochUtc(mLastMaintenanceEpochUtc);
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_LAST_DATE);
            }

            // The period is compared as an Integer with equals, so values of the same size but in
            // different boxes still match.
            Integer vehiclePeriodDate = currentQuatenusVehicle.getMaintenancePeriodMonths();
            if (mMaintenancePeriodMonths == null && vehiclePeriodDate != null) {
                currentQuatenusVehicle.clearMaintenancePeriodMonths();
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_PERIOD_MONTHS);
            } else if (mMaintenancePeriodMonths != null && !mMaintenancePeriodMonths.equals(vehiclePeriodDate)) {
                currentQuatenusVehicle.setMaintenancePeriodMonths(mMaintenancePeriodMonths);
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_PERIOD_MONTHS);
            }

            // The odometer fields map to the MILEAGE change entries and the kms period to
            // MAINTENANCE_PERIOD_MILEAGE. This pairing must stay aligned for saveChanges to see
            // the right fields.
            Integer vehicleNextOdometer = currentQuatenusVehicle.getNextMaintenanceOdometer();
            if (mNextMaintenanceOdometer == null && vehicleNextOdometer != null) {
                currentQuatenusVehicle.clearNextMaintenanceOdometer();
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_NEXT_MILEAGE);
            } else if (mNextMaintenanceOdometer != null && !mNextMaintenanceOdometer.equals(vehicleNextOdometer)) {
                currentQuatenusVehicle.setNextMaintenanceOdometer(mNextMaintenanceOdometer);
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_NEXT_MILEAGE);
            }

            Integer vehicleLastOdometer = currentQuatenusVehicle.getLastMaintenanceOdometer();
            if (mLastMaintenanceOdometer == null && vehicleLastOdometer != null) {
                currentQuatenusVehicle.clearLastMaintenanceOdometer();
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_LAST_MILEAGE);
            } else if (mLastMaintenanceOdometer != null && !mLastMaintenanceOdometer.equals(vehicleLastOdometer)) {
                currentQuatenusVehicle.setLastMaintenanceOdometer(mLastMaintenanceOdometer);
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_LAST_MILEAGE);
            }

            Integer vehiclePeriodOdometer = currentQuatenusVehicle.getMaintenancePeriodKms();
            if (mMaintenancePeriodKms == null && vehiclePeriodOdometer != null) {
                currentQuatenusVehicle.clearMaintenancePeriodKms();
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_PERIOD_MILEAGE);
            } else if (mMaintenancePeriodKms != null && !mMaintenancePeriodKms.equals(vehiclePeriodOdometer)) {
                currentQuatenusVehicle.setMaintenancePeriodKms(mMaintenancePeriodKms);
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_PERIOD_MILEAGE);
            }

            // The hours blocks call setmNextMaintenanceHours for the next value but
            // setLastMaintenancehours and setMaintenancePeriodHours for the others. These are the
            // vehicle's setter names as they stand.
            Integer vehicleNextHours = currentQuatenusVehicle.getNextMaintenanceHours();
            if (mNextMaintenanceHours == null && vehicleNextHours != null) {
                currentQuatenusVehicle.clearNextMaintenanceHours();
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_NEXT_HOURS);
            } else if (mNextMaintenanceHours != null && !mNextMaintenanceHours.equals(vehicleNextHours)) {
                currentQuatenusVehicle.setmNextMaintenanceHours(mNextMaintenanceHours);
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_NEXT_HOURS);
            }

            Integer vehicleLastHours = currentQuatenusVehicle.getLastMaintenancehours();
            if (mLastMaintenancehours == null && vehicleLastHours != null) {
                currentQuatenusVehicle.clearLastMaintenanceHours();
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_LAST_HOURS);
            } else if (mLastMaintenancehours != null && !mLastMaintenancehours.equals(vehicleLastHours)) {
                currentQuatenusVehicle.setLastMaintenancehours(mLastMaintenancehours);
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_LAST_HOURS);
            }

            Integer vehiclePeriodHours = currentQuatenusVehicle.getMaintenancePeriodHours();
            if (mMaintenancePeriodHours == null && vehiclePeriodHours != null) {
                currentQuatenusVehicle.clearMaintenancePeriodHours();
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_PERIOD_HOURS);
            } else if (mMaintenancePeriodHours != null && !mMaintenancePeriodHours.equals(vehiclePeriodHours)) {
                currentQuatenusVehicle.setMaintenancePeriodHours(mMaintenancePeriodHours);
                changes.add(VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges.MAINTENANCE_PERIOD_HOURS);
            }

            // With at least one change, the modified copy and the list go to saveChanges. With
            // none, the dialog closes without issuing any save.
            if (!changes.isEmpty()) {
                saveChanges(currentQuatenusVehicle, changes);
            } else {
                this.dismiss();
            }
        }
    }

    /**
     * Each callback only stores the value it is given, and null is accepted as a cleared entry.
     * Checks and comparisons wait until the positive button is pressed, so tab switches and edits
     * never contact the vehicle.
     */
    @Override
    public void onNextMaintenanceEpochUtcChange(Long next) {
        mNextMaintenanceEpochUtc = next;
    }

    @Override
    public void onLastMaintenanceEpochUtcChange(Long last) {
        mLastMaintenanceEpochUtc = last;
    }

    @Override
    public void onMaintenancePeriodMonthsChange(Integer months) {
        mMaintenancePeriodMonths = months;
    }

    @Override
    public void onNextMaintenanceOdometerChange(Integer nextKms) {
        mNextMaintenanceOdometer = nextKms;
    }

    @Override
    public void onLastMaintenanceOdometerChange(Integer lastKms) {
        mLastMaintenanceOdometer = lastKms;
    }

    @Override
    public void onMaintenancePeriodKmsChange(Integer intervalKms) {
        mMaintenancePeriodKms = intervalKms;
    }

    @Override
    public void onLastMaintenancehoursChange(Integer lastHours) {
        mLastMaintenancehours = lastHours;
    }

    @Override
    public void onNextMaintenanceHoursChange(Integer nextHours) {
        mNextMaintenanceHours = nextHours;
    }

    @Override
    public void onMaintenancePeriodHoursChange(Integer interval) {
        mMaintenancePeriodHours = interval;
    }
    /**
     * The base call comes first, presumably because it prepares mViewPager, the vehicle and
     * setupTabLayoutWithViewPager used below; those are inherited, not set up here. readArguments
     * then restoreInstance sets the fields in the order that lets saved state win.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        readArguments(getArguments());
        restoreInstance(savedInstanceState);

        // Each tab gets only its own three values, under string keys that must match what that
        // fragment reads. A null field is simply left out, so the fragment sees the key as absent.
        Bundle dateBundle = new Bundle();
        if (mNextMaintenanceEpochUtc != null)
            dateBundle.putLong("next_date_value", mNextMaintenanceEpochUtc);
        if (mLastMaintenanceEpochUtc != null)
            dateBundle.putLong("last_date_value", mLastMaintenanceEpochUtc);
        if (mMaintenancePeriodMonths != null)
            dateBundle.putInt("date_interval_value", mMaintenancePeriodMonths);

        // The odometer bundle follows the same pattern as the date bundle, using int values and
        // the odometer key names.
        Bundle kmsBundle = new Bundle();
        if (mNextMaintenanceOdometer != null)
            kmsBundle.putInt("next_odometer_value", mNextMaintenanceOdometer);
        if (mLastMaintenanceOdometer != null)
            kmsBundle.putInt("last_odometer_value", mLastMaintenanceOdometer);
        if (mMaintenancePeriodKms != null)
            kmsBundle.putInt("odometer_interval_value", mMaintenancePeriodKms);

        // The hours bundle feeds RevisionHoursFragment, which reports back through
        // onLastMaintenancehoursChange, onNextMaintenanceHoursChange and
        // onMaintenancePeriodHoursChange.
        Bundle hoursBundle = new Bundle();
        if (mNextMaintenanceHours != null)
            hoursBundle.putInt("next_hours_value", mNextMaintenanceHours);
        if (mLastMaintenancehours != null)
            hoursBundle.putInt("last_hours_value", mLastMaintenancehours);
        if (mMaintenancePeriodHours != null)
            hoursBundle.putInt("hours_interval_value", mMaintenancePeriodHours);

        RevisionDateFragment revisionDateFragment = new RevisionDateFragment();
        revisionDateFragment.setArguments(dateBundle);

        RevisionOdometerFragment revisionOdometerFragment = new RevisionOdometerFragment();
        revisionOdometerFragment.setArguments(kmsBundle);

        RevisionHoursFragment revisionHoursfragment = new RevisionHoursFragment();
        revisionHoursfragment.setArguments(hoursBundle);

        // The history tab receives the vehicle parcelable and the id of mVehicleInfoOptionsEnum,
        // not the edited field values. Edits made in the other tabs are therefore not reflected
        // there before saving.
        Bundle bundle = new Bundle();
        bundle.putParcelable("quatenus_vehicle", mQuatenusVehicle);
        bundle.putInt("vehicle_info_options_enum", mVehicleInfoOptionsEnum.getId());

        HistoryFragment historyFragment = new HistoryFragment();
        historyFragment.setArguments(bundle);

        // The adapter uses the child fragment manager so the tab fragments belong to this dialog.
        // Tabs appear in the order added: date, odometer, hours, history.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(revisionDateFragment, getString(R.string.maintenance_revision_dialog_title_date));
        adapter.addFragment(revisionOdometerFragment, getString(R.string.maintenance_revision_dialog_title_kms));
        adapter.addFragment(revisionHoursfragment, getString(R.string.maintenance_revision_dialog_title_hours));
        adapter.addFragment(historyFragment, getString(R.string.history));
        mViewPager.setAdapter(adapter);

        // Tab setup runs last, after the adapter is set on mViewPager, so the tab layout has pages
        // and titles to build from.
        super.setupTabLayoutWithViewPager();
    }
}
