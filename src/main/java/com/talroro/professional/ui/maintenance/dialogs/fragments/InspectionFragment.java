/*
 * Edits three inspection values for a parent fragment: the last inspection date, the next
 * inspection date and an interval typed as a whole number. Dates are held as epoch seconds and the
 * interval as an Integer, each null when unset. They start from the fragment arguments, are
 * replaced by any saved state, and are saved again when the fragment state is saved. Both date
 * buttons share one click listener that opens a picker in UTC and stores the picked day. Each
 * change, and the first display in onActivityCreated, is reported to the parent through its
 * callback interface.
 */
package com.talroro.professional.ui.maintenance.dialogs.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dornevan.dialogs.QuatenusDateTimePickerDialog;
import com.dornevan.view.DateTimePicker;
import com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks.InspectionFragmentCallBack;
import com.zenverio.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class InspectionFragment extends Fragment {

    /**
     * Saved-state keys. onSaveInstanceState writes each one only when its value is non-null, so
     * restoreInstance finds a key only for values that were set.
     */
    private static final String BUNDLE_NEXT_DATE = "bundle_next_date";
    private static final String BUNDLE_LAST_DATE = "bundle_last_date";
    private static final String BUNDLE_PERIOD = "bundle_period";

    private TextView mLastInspectionTextView;
    private Button mLastInspectionButton;

    private TextView mNextInspectionTextView;
    private Button mNextInspectionButton;

    private EditText mInspectionInterval;

    /**
     * Epoch times in seconds, not milliseconds: each use multiplies by 1000 before a Calendar or
     * DateFormat sees it, and each store divides by 1000. Null means no date chosen.
     */
    private Long mCurrentNextInspectionEpoch;
    private Long mCurrentLastInspectionEpoch;
    /**
     * Null means the interval field is empty.
     */
    private Integer mCurrentInspectionPeriod;

    /**
     * The parent fragment, cast in onCreate. It receives every value change and supplies the
     * editor action listener for the interval field.
     */
    private InspectionFragmentCallBack mCallback;

    /**
     * Tag values set on the two date buttons in onActivityCreated, so the shared click listener
     * can tell which date it is editing.
     */
    private class Tags {
        private static final String NEXT = "next";
        private static final String LAST = "last";
    }

    /**
     * Shared by both date buttons. The clicked button's tag decides which epoch seeds the picker
     * and which epoch the picked day is written to.
     */
    private View.OnClickListener mButtonsDateChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final Object viewTag = v.getTag();

            // With no stored date the calendar stays at the current instant, so the picker opens
            // on today's UTC date.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

            if (Tags.NEXT.equals(viewTag) ) {
                if (mCurrentNextInspectionEpoch != null ) {
                    // Example: an epoch of 86400 seconds becomes 86,400,000 ms, exactly one day
                    // after the epoch at 00:00 UTC.
                    calendar.setTimeInMillis(mCurrentNextInspectionEpoch * 1000);
                }
            } else if ((Tags.LAST.equals(viewTag))) {
                if (mCurrentLastInspectionEpoch != null) {
                    calendar.setTimeInMillis(mCurrentLastInspectionEpoch * 1000);
                }
            }

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // viewTag is final and captured here, so the picker callback, which runs later, still
            // knows which button opened it.
            final QuatenusDateTimePickerDialog datePickerDialog =
                    new QuatenusDateTimePickerDialog(getActivity(), new DateTimePicker.OnDateTimeChangedListener() {

                        @Override
                        public void onDateTimeChanged(DateTimePicker view, int newYear,  int newMonth, int newDay,  int minutesOfDay, int duration) {


                            // A fresh UTC calendar is seeded from the stored epoch when there is
                            // one, so only year, month and day change and the stored time of day
                            // is kept. With no stored epoch, the time of day at the moment of
                            // picking is used. The picker's time arguments are ignored.
                            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

                            if (Tags.NEXT.equals(viewTag)) {
                                if (mCurrentNextInspectionEpoch != null) {
                                    calendar.setTimeInMillis(mCurrentNextInspectionEpoch * 1000);
                                }
                                calendar.set(Calendar.YEAR, newYear);
                                calendar.set(Calendar.MONTH, newMonth);
                                calendar.set(Calendar.DAY_OF_MONTH, newDay);
                                // Dividing by 1000 drops the milliseconds; for example, 86,400,123
                                // ms is stored as 86400 seconds.
                                mCurrentNextInspectionEpoch = calendar.getTimeInMillis() / 1000;

                                updateNextInspection();

                            } else if ((Tags.LAST.equals(viewTag))) {
                                if (mCurrentLastInspectionEpoch != null) {
                                    calendar.setTimeInMillis(mCurrentLastInspectionEpoch * 1000);
                                }
                                calendar.set(Calendar.YEAR, newYear);
                                calendar.set(Calendar.MONTH, newMonth);
                                calendar.set(Calendar.DAY_OF_MONTH, newDay);
                                mCurrentLastInspectionEpoch = calendar.getTimeInMillis() / 1000;

                                updateLastInspection();
                            }
                        }
                    }, year, month, day, 0, 0, false);

            // Button colours are applied on show, once the dialog's buttons can be looked up. Each
            // lookup is null-checked because a dialog need not have all three buttons.
            datePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button b = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (b != null) {
                        b.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                    }
                    b = datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (b != null) {
                        b.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                    }
                    b = datePickerDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                    if (b != null) {
                        b.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                    }
                }
            });

            datePickerDialog.show();
        }
    };

    /**
     * -1 marks an absent value and becomes null, for both dates and the interval alike. With no
     * arguments bundle, all three fields keep their current values.
     */
    private void readArguments(@Nullable Bundle arguments) {
        if (arguments != null) {
            mCurrentNextInspectionEpoch = arguments.getLong("next_value", -1L);
            if (mCurrentNextInspectionEpoch == -1) {
                mCurrentNextInspectionEpoch = null;
            }
            mCurrentLastInspectionEpoch = arguments.getLong("last_value", -1L);
            if (mCurrentLastInspectionEpoch == -1) {
                mCurrentLastInspectionEpoch = null;
            }

            int period =  arguments.getInt("interval_value", -1);
            mCurrentInspectionPeriod = (period == -1 ? null : period);
        }
    }

    /**
     * Runs after readArguments, so a value found in saved state replaces the one from the
     * arguments. A key that was not saved leaves the argument value in place.
     */
    private void restoreInstance(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(BUNDLE_NEXT_DATE)) {
                mCurrentNextInspectionEpoch = savedInstanceState.getLong(BUNDLE_NEXT_DATE);
            }
            if (savedInstanceState.containsKey(BUNDLE_LAST_DATE)) {
                mCurrentLastInspectionEpoch = savedInstanceState.getLong(BUNDLE_LAST_DATE);
            }
            if (savedInstanceState.containsKey(BUNDLE_PERIOD)) {
                mCurrentInspectionPeriod = savedInstanceState.getInt(BUNDLE_PERIOD);
            }
        }
    }

    /**
     * Needs the views from onCreateView and the callback from onCreate. The interval text is set
     * before its TextWatcher is added, so filling the field from the arguments reports no change.
     * The two update calls at the end then report both dates to the parent once.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        readArguments(getArguments());

        restoreInstance(savedInstanceState);

        mLastInspectionButton.setTag(Tags.LAST);
        mLastInspectionButton.setOnClickListener(mButtonsDateChangeListener);

        mNextInspectionButton.setTag(Tags.NEXT);
        mNextInspectionButton.setOnClickListener(mButtonsDateChangeListener);

        mInspectionInterval.setText((mCurrentInspectionPeriod == null ? "" : String.valueOf(mCurrentInspectionPeriod)));
        mInspectionInterval.setOnEditorActionListener(mCallback.getOnEditorActionListener());
        mInspectionInterval.addTextChangedListener(new TextWatcher() {

            // Set in onTextChanged and read in afterTextChanged; it records whether the latest
            // edit actually altered the text.
            boolean hasTextChanges = false;
            private String oldText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Changes that leave the text as it was are treated as no change and skipped.
                oldText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, replacing "12" with "12" leaves this false, so afterTextChanged
                // returns before parsing or notifying.
                hasTextChanges = !s.toString().equals(oldText);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!hasTextChanges) {
                    return;
                }
                // The field takes digits only, so text that is not a valid int is above 2147483647;
                // it is kept as the largest int, which the dialog's period limit rejects.
                try {
                    // Empty text maps to null, the same meaning -1 has in the arguments.
                    mCurrentInspectionPeriod = (s.length() == 0 ? null : Integer.parseInt(s.toString()));
                } catch (NumberFormatException e) {
                    mCurrentInspectionPeriod = Integer.MAX_VALUE;
                }
                mCallback.onCurrentInspectionPeriodChange(mCurrentInspectionPeriod);
            }
        });

        updateNextInspection();
        updateLastInspection();
    }

    /**
     * Shows the next date as a short localized date, or clears the label when it is null. On every
     * call it reports the value, null included, to the parent.
     */
    private void updateNextInspection() {
        if (mCurrentNextInspectionEpoch == null) {
            mNextInspectionTextView.setText("");
        } else {
            // Shown in UTC, the time zone the picker works in, so it shows the date that was picked.
            java.text.DateFormat dateFormat = DateFormat.getDateInstance(java.text.DateFormat.SHORT);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            mNextInspectionTextView.setText(dateFormat.format(mCurrentNextInspectionEpoch * 1000));
        }
        mCallback.onCurrentNextInspectionEpochChange(mCurrentNextInspectionEpoch);
    }

    /**
     * Works like updateNextInspection for the last date: it also formats in UTC and reports to the
     * parent on every call.
     */
    private void updateLastInspection() {
        if (mCurrentLastInspectionEpoch == null) {
            mLastInspectionTextView.setText("");
        } else {
            java.text.DateFormat dateFormat = DateFormat.getDateInstance(java.text.DateFormat.SHORT);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            mLastInspectionTextView.setText(dateFormat.format(mCurrentLastInspectionEpoch * 1000));
        }
        mCallback.onCurrentLastInspectionEpochChange(mCurrentLastInspectionEpoch);
    }

    /**
     * Null values are left out of the bundle instead of being stored as a marker.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (mCurrentNextInspectionEpoch != null) {
            outState.putLong(BUNDLE_NEXT_DATE, mCurrentNextInspectionEpoch);
        }
        if (mCurrentLastInspectionEpoch != null) {
            outState.putLong(BUNDLE_LAST_DATE, mCurrentLastInspectionEpoch);
        }
        if (mCurrentInspectionPeriod != null) {
            outState.putInt(BUNDLE_PERIOD, mCurrentInspectionPeriod);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * The callback is the parent fragment, not the activity. A parent that does not implement the
     * interface fails here with a ClassCastException carrying this message.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            mCallback = (InspectionFragmentCallBack) getParentFragment();
        } catch (ClassCastException exception) {
            throw new ClassCastException("Calling fragment must implement MaintenanceDialogInterface interface");
        }
    }

    /**
     * Only inflates and finds the views and colours the two buttons. Listeners and text are set
     * later in onActivityCreated, after the arguments have been read.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout =  inflater.inflate(R.layout.fragment_inspection, container, false);

        mLastInspectionTextView = layout.findViewById(R.id.dialog_maintenance_inspection_last_value);
        mLastInspectionButton = layout.findViewById(R.id.dialog_maintenance_inspection_last_button);

        mNextInspectionTextView = layout.findViewById(R.id.dialog_maintenance_inspection_next_value);
        mNextInspectionButton = layout.findViewById(R.id.dialog_maintenance_inspection_next_button);

        mInspectionInterval = layout.findViewById(R.id.dialog_maintenance_inspection_period_value);

        mLastInspectionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
        mNextInspectionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));

        return layout;
    }
}
