/*
 * Shows three editable odometer values for a maintenance revision (last reading, next reading and
 * the distance between services) and reports each edit to the parent fragment through
 * RevisionFragmentCallback. onCreate takes the callback from the parent fragment, and onCreateView
 * inflates the layout and keeps the three fields. onActivityCreated fills the values from the
 * arguments, lets saved instance state override them, and then attaches the listeners. Each
 * Integer field is the current value, null when unset, and only non-null values survive
 * onSaveInstanceState.
 */
package com.talroro.professional.ui.maintenance.dialogs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks.RevisionFragmentCallback;
import com.talroro.professional.ui.maintenance.dialogs.utils.SimpleTextWatcher;
import com.zenverio.R;

public class RevisionOdometerFragment extends Fragment {

    // UI
    private EditText mLastMaintenanceOdometerEditText;
    private EditText mNextMaintenanceOdometerEditText;
    private EditText mMaintenancePeriodKmsEditText;

    // data
    private RevisionFragmentCallback mCallback;

    /**
     * Null marks an unset reading: no argument, an empty field or text that did not parse as an
     * int.
     */
    private Integer mLastMaintenanceOdometer;
    private Integer mNextMaintenanceOdometer;
    private Integer mMaintenancePeriodKms;

    // constants
    private static final String BUNDLE_LAST = "bundle_last";
    private static final String BUNDLE_NEXT = "bundle_next";
    private static final String BUNDLE_PERIOD = "bundle_period";

    /**
     * -1 is the missing-key default, so an absent key and a stored -1 both leave the field null;
     * odometer_interval_value 15000 gives 15000, and null arguments change nothing.
     */
    private void readArguments(Bundle data) {
        if (data != null) {
            int nextOdometer = data.getInt("next_odometer_value", -1);
            mNextMaintenanceOdometer = nextOdometer == -1 ? null : nextOdometer;

            int lastOdometer = data.getInt("last_odometer_value", -1);
            mLastMaintenanceOdometer = lastOdometer == -1 ? null : lastOdometer;

            int intervalOdometer = data.getInt("odometer_interval_value", -1);
            mMaintenancePeriodKms = intervalOdometer == -1 ? null : intervalOdometer;
        }
    }
    /**
     * Called after readArguments, so saved values replace argument values key by key; a field that
     * was null when saved has no key and keeps whatever readArguments set.
     */
    private void restoreInstance(Bundle data) {
        if (data != null) {
            if (data.containsKey(BUNDLE_NEXT))
                mNextMaintenanceOdometer = data.getInt(BUNDLE_NEXT);

            if (data.containsKey(BUNDLE_LAST))
                mLastMaintenanceOdometer = data.getInt(BUNDLE_LAST);

            if (data.containsKey(BUNDLE_PERIOD))
                mMaintenancePeriodKms = data.getInt(BUNDLE_PERIOD);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outData) {

        // Skipping null fields avoids unboxing null into putInt, and it is why restoreInstance
        // must test containsKey rather than accept getInt's default 0.
        if (mNextMaintenanceOdometer != null)
            outData.putInt(BUNDLE_NEXT, mNextMaintenanceOdometer);

        if (mLastMaintenanceOdometer != null)
            outData.putInt(BUNDLE_LAST, mLastMaintenanceOdometer);

        if (mMaintenancePeriodKms != null)
            outData.putInt(BUNDLE_PERIOD, mMaintenancePeriodKms);

        super.onSaveInstanceState(outData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // we set our callback to the parent fragment that called us
        try {
            // Casting fails when the parent fragment does not implement the callback interface,
            // and the exception is rethrown with a message that names the requirement.
            mCallback = (RevisionFragmentCallback) getParentFragment();

        } catch(ClassCastException ex) {
            throw new ClassCastException("Calling fragment must implement MaintenanceDialogInterface interface");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The field references are kept here because onActivityCreated, which runs later, attaches
        // listeners to them and writes starting values into them.
        View view = inflater.inflate(R.layout.fragment_revision_odometer, container, false);
        mLastMaintenanceOdometerEditText = view.findViewById(R.id.dialog_maintenance_revision_last_odometer_value);
        mNextMaintenanceOdometerEditText = view.findViewById(R.id.dialog_maintenance_revision_next_odometer_value);
        mMaintenancePeriodKmsEditText = view.findViewById(R.id.dialog_maintenance_revision_period_odometer_value);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // read arguments and restore data if requested
        readArguments(getArguments());
        // Order matters: reversing these two calls would let the original arguments overwrite
        // values the user entered before the fragment was recreated.
        restoreInstance(savedInstanceState);

        // UI initialization
        mLastMaintenanceOdometerEditText.setOnEditorActionListener(mCallback.getOnEditorActionListener());
        mLastMaintenanceOdometerEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String value) {
                // An empty field reports null, and so does text that is not a plain int, such as
                // a reading above 2147483647.
                mLastMaintenanceOdometer = value.length() == 0 ? null : parseIntOrNull(value);
                mCallback.onLastMaintenanceOdometerChange(mLastMaintenanceOdometer);
            }
        });

        // The watcher is already attached when setText runs, so it also sees this starting text; a
        // stored 84000 shows as "84000".
        if(mLastMaintenanceOdometer != null)
            mLastMaintenanceOdometerEditText.setText(String.valueOf(mLastMaintenanceOdometer));

        mNextMaintenanceOdometerEditText.setOnEditorActionListener(mCallback.getOnEditorActionListener());
        mNextMaintenanceOdometerEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String value) {
                // "" becomes null and "90000" becomes 90000, and the callback gets the result
                // either way, null included, so clearing the field is reported too.
                mNextMaintenanceOdometer = value.length() == 0 ? null : parseIntOrNull(value);
                mCallback.onNextMaintenanceOdometerChange(mNextMaintenanceOdometer);
            }
        });

        if(mNextMaintenanceOdometer != null)
            mNextMaintenanceOdometerEditText.setText(String.valueOf(mNextMaintenanceOdometer));

        mMaintenancePeriodKmsEditText.setOnEditorActionListener(mCallback.getOnEditorActionListener());
        mMaintenancePeriodKmsEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String value) {
                // The interval is kept and reported independently, with no check against the last
                // and next readings.
                mMaintenancePeriodKms = value.length() == 0 ? null : parseIntOrNull(value);
                mCallback.onMaintenancePeriodKmsChange(mMaintenancePeriodKms);
            }
        });

        // A null interval leaves the field as inflated, so no starting text is set for it.
        if(mMaintenancePeriodKms != null)
            mMaintenancePeriodKmsEditText.setText(String.valueOf(mMaintenancePeriodKms));

    }

}
