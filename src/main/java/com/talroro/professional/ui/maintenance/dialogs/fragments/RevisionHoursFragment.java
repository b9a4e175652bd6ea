/*
 * Shows three editable hour counts for a maintenance revision (last, next and period) and reports
 * each edit to the parent fragment through RevisionFragmentCallback. onCreate fetches the callback
 * and onCreateView finds the three fields. onActivityCreated then loads values from the arguments,
 * lets saved state override them, and wires the fields. Each Integer field holds the current
 * value, with null meaning unset, and onSaveInstanceState writes back only the non-null ones.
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

public class RevisionHoursFragment extends Fragment {

    // UI
    private EditText mLastMaintenancehoursEditText;
    private EditText mNextMaintenancehoursEditText;
    private EditText mMaintenancePeriodHoursEditText;

    // data
    private RevisionFragmentCallback mCallback;

    /**
     * Null means no value: a missing argument, an empty field or text the watcher could not turn
     * into an int.
     */
    private Integer mLastMaintenancehours;
    private Integer mNextMaintenanceHours;
    private Integer mMaintenancePeriodHours;

    // constants
    private static final String BUNDLE_LAST = "bundle_last";
    private static final String BUNDLE_NEXT = "bundle_next";
    private static final String BUNDLE_PERIOD = "bundle_period";

    /**
     * A missing key reads as the -1 default and leaves the field null, and so does a key that
     * really holds -1; last_hours_value 1500 gives 1500, and a null Bundle leaves all three fields
     * null.
     */
    private void readArguments(Bundle data) {
        if (data != null) {
            int nextHours = data.getInt("next_hours_value", -1);
            mNextMaintenanceHours = nextHours == -1 ? null : nextHours;

            int lastHours = data.getInt("last_hours_value", -1);
            mLastMaintenancehours = lastHours == -1 ? null : lastHours;

            int intervalHours = data.getInt("hours_interval_value", -1);
            mMaintenancePeriodHours = intervalHours == -1 ? null : intervalHours;
        }
    }

    /**
     * Runs after readArguments, so each key present here replaces the argument value, while a key
     * absent because that field was null at save time leaves the argument value in place.
     */
    private void restoreInstance(Bundle data) {
        if (data != null) {
            if (data.containsKey(BUNDLE_NEXT))
                mNextMaintenanceHours = data.getInt(BUNDLE_NEXT);

            if (data.containsKey(BUNDLE_LAST))
                mLastMaintenancehours = data.getInt(BUNDLE_LAST);

            if (data.containsKey(BUNDLE_PERIOD))
                mMaintenancePeriodHours = data.getInt(BUNDLE_PERIOD);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outData) {

        // Only non-null values are written, because unboxing a null Integer for putInt would
        // throw; restoreInstance checks containsKey so an absent key is not read back as getInt's
        // default 0.
        if (mNextMaintenanceHours != null)
            outData.putInt(BUNDLE_NEXT, mNextMaintenanceHours);

        if (mLastMaintenancehours != null)
            outData.putInt(BUNDLE_LAST, mLastMaintenancehours);

        if (mMaintenancePeriodHours != null)
            outData.putInt(BUNDLE_PERIOD, mMaintenancePeriodHours);

        super.onSaveInstanceState(outData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // we set our callback to the parent fragment that called us
        try {
            // A parent that does not implement RevisionFragmentCallback makes this throw, so the
            // fragment must be hosted as a child of a fragment that does.
            mCallback = (RevisionFragmentCallback) getParentFragment();

        } catch(ClassCastException ex) {
            throw new ClassCastException("Calling fragment must implement MaintenanceDialogInterface interface");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The three views are kept in fields because onActivityCreated needs them to attach
        // listeners and fill in starting values.
        View view = inflater.inflate(R.layout.fragment_revision_hours, container, false);
        mLastMaintenancehoursEditText = view.findViewById(R.id.dialog_maintenance_revision_last_hours_value);
        mNextMaintenancehoursEditText = view.findViewById(R.id.dialog_maintenance_revision_next_hours_value);
        mMaintenancePeriodHoursEditText = view.findViewById(R.id.dialog_maintenance_revision_period_hours_value);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // read arguments and restore data if requested
        readArguments(getArguments());
        // Arguments come first and saved state second, so a value saved across recreation wins
        // over the original argument.
        restoreInstance(savedInstanceState);

        // UI initialization
        mLastMaintenancehoursEditText.setOnEditorActionListener(mCallback.getOnEditorActionListener());
        mLastMaintenancehoursEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String value) {
                // Non-digits or values past int range report null, like an empty field.
                mLastMaintenancehours = value.length() == 0 ? null : parseIntOrNull(value);
                mCallback.onLastMaintenancehoursChange(mLastMaintenancehours);
            }
        });

        // setText runs after the watcher is attached, so the watcher also sees this starting text;
        // a stored 250 shows as "250".
        if(mLastMaintenancehours != null)
            mLastMaintenancehoursEditText.setText(String.valueOf(mLastMaintenancehours));

        mNextMaintenancehoursEditText.setOnEditorActionListener(mCallback.getOnEditorActionListener());
        mNextMaintenancehoursEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String value) {
                // "" gives null and "300" gives 300, and the result is passed to the callback even
                // when it is null, so the parent can tell the field was cleared.
                mNextMaintenanceHours = value.length() == 0 ? null : parseIntOrNull(value);
                mCallback.onNextMaintenanceHoursChange(mNextMaintenanceHours);
            }
        });

        if(mNextMaintenanceHours != null)
            mNextMaintenancehoursEditText.setText(String.valueOf(mNextMaintenanceHours));

        mMaintenancePeriodHoursEditText.setOnEditorActionListener(mCallback.getOnEditorActionListener());
        mMaintenancePeriodHoursEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String value) {
                // The period is stored and reported on its own; nothing here derives it from the
                // last and next values or checks it against them.
                mMaintenancePeriodHours = value.length() == 0 ? null : parseIntOrNull(value);
                mCallback.onMaintenancePeriodHoursChange(mMaintenancePeriodHours);
            }
        });

        if(mMaintenancePeriodHours != null)
            mMaintenancePeriodHoursEditText.setText(String.valueOf(mMaintenancePeriodHours));
    }
}
