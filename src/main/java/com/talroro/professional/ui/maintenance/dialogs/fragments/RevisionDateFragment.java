/*
 * Edits a vehicle's last and next maintenance dates and a maintenance period in months, and
 * reports each change to the parent fragment through RevisionFragmentCallback. The dates are kept
 * as nullable epoch seconds in UTC, and the period is a nullable month count; null means unset.
 * One click listener serves both date buttons and uses the button tag to decide which date it
 * edits. The picker changes only year, month and day and keeps the existing time of day. The
 * lifecycle order matches the sibling fragment: callback lookup in onCreate, view binding in
 * onCreateView, then arguments, saved state and widget setup in onActivityCreated.
 */
package com.talroro.professional.ui.maintenance.dialogs.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dornevan.dialogs.QuatenusDateTimePickerDialog;
import com.dornevan.view.DateTimePicker;
import com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks.RevisionFragmentCallback;
import com.talroro.professional.ui.maintenance.dialogs.utils.SimpleTextWatcher;
import com.zenverio.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class RevisionDateFragment extends Fragment {

    /**
     * Keys for the saved instance state; a key is written only when its value is non-null.
     */
    private static final String BUNDLE_NEXT_DATE = "bundle_next_date";
    private static final String BUNDLE_LAST_DATE = "bundle_last_date";
    private static final String BUNDLE_PERIOD = "bundle_period";

    /**
     * Interface of requests for this fragment
     */
    private RevisionFragmentCallback mCallback;

    /**
     * Fragment args:
     */
    private Long mLastMaintenanceEpochUtc;
    /**
     * Epoch seconds, not milliseconds: every use multiplies by 1000 before handing the value to
     * Calendar or DateFormat.
     */
    private Long mNextMaintenanceEpochUtc;
    /**
     * Number of months, or null when the field is empty or does not hold a valid int.
     */
    private Integer mMaintenancePeriodMonths;

    /**
     * View elements
     */
    private Button mLastMaintenanceEpochUtcButton;
    private Button mNextMaintenanceEpochUtcButton;
    private EditText mLastMaintenanceEpochUtcEditText;
    private EditText mNextMaintenanceEpochUtcEditText;
    private EditText mMaintenancePeriodMonthsEditText;

    /**
     * Generic tags to differentiate calls on methods
     */
    private class Tags {
        /**
         * The strings set as view tags on the two date buttons, compared with equals in the shared
         * click listener.
         */
        private static final String NEXT = "next";
        private static final String LAST = "last";
    }

    /**
     * Extract remote arguments to the local properties
     * @param arguments Remote arguments
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            // -1 is the sentinel for an absent value and becomes null, so a stored value of
            // exactly -1 cannot be told apart from "not set".
            long nextValue = arguments.getLong("next_date_value", -1);
            mNextMaintenanceEpochUtc = (nextValue == -1) ? null : nextValue;
            long lastValue = arguments.getLong("last_date_value", -1);
            mLastMaintenanceEpochUtc = (lastValue == -1) ? null : lastValue;
            int periodicValue = arguments.getInt("date_interval_value", -1);
            mMaintenancePeriodMonths = (periodicValue == -1) ? null : periodicValue;
        }
    }

    /**
     * Restore bundle state after orientation changes
     * @param savedData Bundle with data saved
     */
    private void restoreInstance(Bundle savedData) {
        // Missing keys leave the values from readArguments in place, because null values were not
        // written at save time.
        if (savedData != null) {
            if (savedData.containsKey(BUNDLE_NEXT_DATE)) {
                mNextMaintenanceEpochUtc = savedData.getLong(BUNDLE_NEXT_DATE);
            }
            if (savedData.containsKey(BUNDLE_LAST_DATE)) {
                mLastMaintenanceEpochUtc = savedData.getLong(BUNDLE_LAST_DATE);
            }
            if (savedData.containsKey(BUNDLE_PERIOD)) {
                mMaintenancePeriodMonths = savedData.getInt(BUNDLE_PERIOD);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mNextMaintenanceEpochUtc != null) {
            outState.putLong(BUNDLE_NEXT_DATE, mNextMaintenanceEpochUtc);
        }
        if (mLastMaintenanceEpochUtc != null) {
            outState.putLong(BUNDLE_LAST_DATE, mLastMaintenanceEpochUtc);
        }
        if (mMaintenancePeriodMonths != null) {
            outState.putInt(BUNDLE_PERIOD, mMaintenancePeriodMonths);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent fragment must implement RevisionFragmentCallback; otherwise the cast fails
        // and a ClassCastException with a descriptive message is thrown.
        try {
            mCallback = (RevisionFragmentCallback) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement MaintenanceDialogInterface interface");
        }
    }

    private View.OnClickListener mButtonsDateChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Object viewTag = v.getTag();

            // In UTC so the picker shows the same calendar day that
            // updateLast/NextMaintenanceEpochUtc display; when the selected date is null, the
            // picker opens on today's UTC date. A value of 86400 seconds becomes 86400000 ms,
            // which is 2 January 1970.
            Calendar calendartDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            if (Tags.NEXT.equals(viewTag)) {
                if (mNextMaintenanceEpochUtc != null) {
                    calendartDate.setTimeInMillis(mNextMaintenanceEpochUtc * 1000);
                }
            } else if (Tags.LAST.equals(viewTag)) {
                if (mLastMaintenanceEpochUtc != null) {
                    calendartDate.setTimeInMillis(mLastMaintenanceEpochUtc * 1000);
                }
            }
            int year = calendartDate.get(Calendar.YEAR);
            int month = calendartDate.get(Calendar.MONTH);
            int day = calendartDate.get(Calendar.DATE);

            // Hour and minute are passed as 0, and the listener ignores the picked hour and
            // minute; only the date part is used.
            final QuatenusDateTimePickerDialog datePickerDialog = new QuatenusDateTimePickerDialog(getActivity(),
                    new DateTimePicker.OnDateTimeChangedListener() {
                        @Override
                        public void onDateTimeChanged(DateTimePicker view, int yearOfYear, int monthOfYear,
                                                      int dayOfMonth, int hourOfDay, int minuteOfHour) {
                            // Starts from the existing value so its time of day is kept and only
                            // year, month and day change; with no existing value, the new date
                            // carries the current UTC time of day.
                            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

                            if (Tags.NEXT.equals(viewTag)) {
                                if (mNextMaintenanceEpochUtc != null) {
                                    calendar.setTimeInMillis(mNextMaintenanceEpochUtc * 1000);
                                }
                                calendar.set(Calendar.YEAR, yearOfYear);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DATE, dayOfMonth);
                                // Integer division drops the milliseconds, so the stored value is
                                // whole epoch seconds.
                                mNextMaintenanceEpochUtc = calendar.getTimeInMillis() / 1000;

                                updateNextMaintenanceEpochUtc();
                                mCallback.onNextMaintenanceEpochUtcChange(mNextMaintenanceEpochUtc);

                            } else if (Tags.LAST.equals(viewTag)) {
                                if (mLastMaintenanceEpochUtc != null) {
                                    calendar.setTimeInMillis(mLastMaintenanceEpochUtc * 1000);
                                }
                                calendar.set(Calendar.YEAR, yearOfYear);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DATE, dayOfMonth);
                                mLastMaintenanceEpochUtc = calendar.getTimeInMillis() / 1000;

                                updateLastMaintenanceEpochUtc();
                                mCallback.onLastMaintenanceEpochUtcChange(mLastMaintenanceEpochUtc);
                            }
                        }
                    },
                    year,
                    month,
                    day,
                    0,
                    0,
                    false);

            // Dialog buttons exist only once the dialog is shown, so they are recoloured in
            // onShow; a missing button gives null.
            datePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button posButton = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (posButton != null) {
                        posButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                    }

                    Button negButton = datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (negButton != null) {
                        negButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                    }
                    Button neuButton = datePickerDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                    if (neuButton != null) {
                        neuButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                    }
                }
            });

            datePickerDialog.show();
        }
    };

    /**
     * Constructor
     */
    public RevisionDateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views and colours the two buttons; values and listeners are set up in
        // onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_revision_date, container, false);

        mLastMaintenanceEpochUtcButton = view.findViewById(R.id.dialog_maintenance_revision_last_date_button);
        mNextMaintenanceEpochUtcButton = view.findViewById(R.id.dialog_maintenance_revision_next_date_button);

        mLastMaintenanceEpochUtcButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
        mNextMaintenanceEpochUtcButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));

        mLastMaintenanceEpochUtcEditText = view.findViewById(R.id.dialog_maintenance_revision_last_date_value);
        mNextMaintenanceEpochUtcEditText = view.findViewById(R.id.dialog_maintenance_revision_next_date_value);
        mMaintenancePeriodMonthsEditText = view.findViewById(R.id.dialog_maintenance_revision_period_date_value);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are read first, then saved state, so restored values replace argument values.
        readArguments(getArguments());
        restoreInstance(savedInstanceState);

        // The parent supplies the editor action listener, so it decides what the keyboard action
        // does in the period field.
        mMaintenancePeriodMonthsEditText.setOnEditorActionListener(mCallback.getOnEditorActionListener());
        mMaintenancePeriodMonthsEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String value) {
                // Text that is not an integer or is too large for an int, like an empty field,
                // clears the period to null.
                mMaintenancePeriodMonths = (value.length() == 0) ? null : parseIntOrNull(value);
                // The parent gets null when the field is cleared or holds text that does not parse
                // as an int.
                mCallback.onMaintenancePeriodMonthsChange(mMaintenancePeriodMonths);
            }
        });

        // The watcher is already attached, so this setText also runs the watcher and reports the
        // initial period to the parent.
        if (mMaintenancePeriodMonths != null) {
            mMaintenancePeriodMonthsEditText.setText(String.valueOf(mMaintenancePeriodMonths));
        }

        // Tags are set before the shared listener can run, because the listener relies on them to
        // pick the date.
        mLastMaintenanceEpochUtcButton.setTag(Tags.LAST);
        mLastMaintenanceEpochUtcButton.setOnClickListener(mButtonsDateChangeListener);
        mNextMaintenanceEpochUtcButton.setTag(Tags.NEXT);
        mNextMaintenanceEpochUtcButton.setOnClickListener(mButtonsDateChangeListener);

        // Both date fields are filled last, after arguments and saved state have settled the
        // values.
        updateLastMaintenanceEpochUtc();
        updateNextMaintenanceEpochUtc();
    }

    /**
     * The value is multiplied by 1000 to get milliseconds and is shown in UTC, so it shows the
     * UTC date that was picked.
     */
    private void updateLastMaintenanceEpochUtc() {
        if (mLastMaintenanceEpochUtc == null) {
            mLastMaintenanceEpochUtcEditText.setText("");
        } else {
            // Shows only the short date in the default locale, formatted in UTC; in a zone behind
            // UTC, a local formatter would show the previous day for a value just after midnight
            // UTC.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            mLastMaintenanceEpochUtcEditText.setText(dateFormat.format(mLastMaintenanceEpochUtc * 1000));
        }
    }

    /**
     * Same conversion as updateLastMaintenanceEpochUtc: seconds times 1000, formatted as a UTC
     * short date, or an empty field when the value is null.
     */
    private void updateNextMaintenanceEpochUtc() {
        if (mNextMaintenanceEpochUtc == null) {
            mNextMaintenanceEpochUtcEditText.setText("");
        } else {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            mNextMaintenanceEpochUtcEditText.setText(dateFormat.format(mNextMaintenanceEpochUtc * 1000));
        }
    }

}
