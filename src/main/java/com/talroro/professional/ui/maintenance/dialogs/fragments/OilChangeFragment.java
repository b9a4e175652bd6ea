/*
 * Edits five oil change values for a parent fragment: the last and next change dates, kept as
 * epoch seconds, the last and next odometer readings, and the change period. Values start from the
 * fragment arguments, are overridden by any saved instance state, and are then pushed into the
 * views in onActivityCreated. Every edit, whether from a date picker or a text field, updates the
 * matching field and is reported at once to the parent through OilChangeFragmentCallback. onCreate
 * must store that callback before any listener fires, and the views bound in onCreateView must
 * exist before onActivityCreated uses them.
 */
package com.talroro.professional.ui.maintenance.dialogs.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dornevan.dialogs.QuatenusDateTimePickerDialog;
import com.dornevan.view.DateTimePicker;
import com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks.OilChangeFragmentCallback;
import com.talroro.professional.ui.maintenance.dialogs.utils.SimpleTextWatcher;
import com.zenverio.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Fragment displayed on the maintenance dialog, used to edit
 * oil change related values.
 */

public class OilChangeFragment extends Fragment {

    /**
     * Keys for this fragment's own saved state; they differ from the argument keys read in
     * readArguments.
     */
    private static final String BUNDLE_NEXT_DATE = "bundle_next_date";
    private static final String BUNDLE_LAST_DATE = "bundle_last_date";

    private static final String BUNDLE_NEXT_ODOMETER = "bundle_next_odometer";
    private static final String BUNDLE_LAST_ODOMETER = "bundle_last_odometer";

    private static final String BUNDLE_PERIOD = "bundle_period";

    /**
     * Date buttons for the last and next oil change; each carries a Tags value so the shared click
     * listener knows which date to edit.
     */
    private Button mNextTiresReplacementButton;
    private Button mLastTiresReplacementButton;

    /**
     * Labels that show the two dates, refreshed only by updateLastOilChange and
     * updateNextOilChange.
     */
    private TextView mNextOilChangeTextView;
    private TextView mLastOilChangeTextView;

    private EditText mNextOilChangeOdometerEditText;
    private EditText mLastOilChangeOdometerEditText;

    private EditText mOilChangePeriodEditText;

    private OilChangeFragmentCallback mCallback;

    /**
     * Dates in seconds since the Unix epoch, not milliseconds, so every conversion to or from
     * Calendar or Date multiplies or divides by 1000. Null means no date is set, and the label is
     * then blank.
     */
    private Long mNextOilChangeEpoch;
    private Long mLastOilChangeEpoch;

    /**
     * Null means unset; the text watchers also set null when a field's text is empty.
     */
    private Integer mNextOilChangeOdometer;
    private Integer mLastOilChangeOdometer;

    private Integer mOilChangePeriod;

    /**
     * One listener serves both date buttons and picks the date by the view's tag, so a button
     * without a Tags value opens a picker whose result is ignored.
     */
    private View.OnClickListener mButtonsDateChangeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final Object viewTag = v.getTag();

            // The picker opens on the stored date read in UTC, or on today's UTC date when the
            // date is unset. UTC matches the formatting in the update methods, so the day picked
            // and the day shown agree.
            final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            if (Tags.NEXT.equals(viewTag)) {
                if (mNextOilChangeEpoch != null) {
                    calendar.setTimeInMillis(mNextOilChangeEpoch * 1000);
                }
            } else if (Tags.LAST.equals(viewTag)) {
                if (mLastOilChangeEpoch != null) {
                    calendar.setTimeInMillis(mLastOilChangeEpoch * 1000);
                }
            }
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            // The picker's hour and minute are not used; only its year, month and day reach the
            // stored epoch.
            final QuatenusDateTimePickerDialog datePickerDialog =
                    new QuatenusDateTimePickerDialog(
                            getActivity(),
                            new DateTimePicker.OnDateTimeChangedListener() {
                                @Override
                                public void onDateTimeChanged(DateTimePicker view, int year, int month, int day, int hour, int minute) {
                                    // Starting from the stored epoch keeps its UTC time of day and
                                    // changes only the date. For example, 1000000000 seconds is 9
                                    // September 2001, 01:46:40 UTC; picking 10 September gives
                                    // 1000086400. When no date is stored, the current UTC time of
                                    // day is kept instead. Dividing by 1000 drops the
                                    // milliseconds.
                                    final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                                    if (Tags.NEXT.equals(viewTag)) {
                                        if (mNextOilChangeEpoch != null) {
                                            calendar.setTimeInMillis(mNextOilChangeEpoch * 1000);
                                        }
                                        calendar.set(Calendar.YEAR, year);
                                        calendar.set(Calendar.MONTH, month);
                                        calendar.set(Calendar.DAY_OF_MONTH, day);
                                        mNextOilChangeEpoch = calendar.getTimeInMillis() / 1000;
                                        updateNextOilChange();
                                        // The parent is told on every pick, even when the new
                                        // seconds value equals the old one.
                                        mCallback.onNextOilChangeEpochChange(mNextOilChangeEpoch);
                                    } else if (Tags.LAST.equals(viewTag)) {
                                        if (mLastOilChangeEpoch != null) {
                                            calendar.setTimeInMillis(mLastOilChangeEpoch * 1000);
                                        }
                                        calendar.set(Calendar.YEAR, year);
                                        calendar.set(Calendar.MONTH, month);
                                        calendar.set(Calendar.DAY_OF_MONTH, day);
                                        mLastOilChangeEpoch = calendar.getTimeInMillis() / 1000;
                                        updateLastOilChange();
                                        mCallback.onLastOilChangeEpochChange(mLastOilChangeEpoch);
                                    }
                                }
                            },
                            year, month, dayOfMonth,
                            0, 0,
                            false
                    );

            // Button colors are applied in the show listener, after the dialog has created its
            // buttons; any button that getButton does not return is skipped.
            datePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button btnPositive = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (btnPositive != null) {
                        btnPositive.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                    }
                    Button btnNegative = datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (btnNegative != null) {
                        btnNegative.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                    }
                    Button btnNeutral = datePickerDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                    if (btnNeutral != null) {
                        btnNeutral.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                    }
                }
            });

            datePickerDialog.show();
        }
    };

    /**
     * Only non-null values are written, so a missing key later stands for an unset value.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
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

    /**
     * The parent fragment, not the activity, must implement OilChangeFragmentCallback; any other
     * parent type makes onCreate throw a ClassCastException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mCallback = (OilChangeFragmentCallback) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement MaintenanceDialogInterface interface");
        }
    }

    /**
     * Only inflates and binds views; no values or listeners are set here, as that waits for
     * onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_oil_change,
                container,
                false
        );

        mLastOilChangeTextView = rootView.findViewById(R.id.dialog_maintenance_oil_change_last_value);
        mNextOilChangeTextView = rootView.findViewById(R.id.dialog_maintenance_oil_change_next_value);

        mLastTiresReplacementButton = rootView.findViewById(R.id.dialog_maintenance_oil_change_last_button);
        mNextTiresReplacementButton = rootView.findViewById(R.id.dialog_maintenance_oil_change_next_button);

        // Both date buttons use the same primary dark color that is applied to the picker's
        // buttons.
        mLastTiresReplacementButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
        mNextTiresReplacementButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));


        mLastOilChangeOdometerEditText = rootView.findViewById(R.id.dialog_maintenance_oil_change_last_odometer_value);
        mNextOilChangeOdometerEditText = rootView.findViewById(R.id.dialog_maintenance_oil_change_next_odometer_value);

        mOilChangePeriodEditText = rootView.findViewById(R.id.dialog_maintenance_oil_change_period_value);

        return rootView;
    }

    /**
     * Order matters: arguments are read first and saved state second, so a value restored after
     * recreation wins over the argument. Watchers are attached before text is set, and the labels
     * are refreshed last from the final epochs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        readArguments(getArguments());
        restoreInstance(savedInstanceState);

        mLastTiresReplacementButton.setTag(Tags.LAST);
        mLastTiresReplacementButton.setOnClickListener(mButtonsDateChangeListener);

        mNextTiresReplacementButton.setTag(Tags.NEXT);
        mNextTiresReplacementButton.setOnClickListener(mButtonsDateChangeListener);

        // The editor action listener comes from the parent, so keyboard actions in all three
        // numeric fields are handled there.
        mLastOilChangeOdometerEditText.setOnEditorActionListener(mCallback.getOnEditorActionListener());
        // The watcher is attached before the restored text is set, so setText below also reports
        // the initial value to the callback. Empty text maps to null, and so does text that is
        // not a plain int, including values above Integer.MAX_VALUE.
        mLastOilChangeOdometerEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String text) {
                mLastOilChangeOdometer = text.length() == 0 ? null : parseIntOrNull(text);
                mCallback.onLastOilChangeOdometerChange(mLastOilChangeOdometer);
            }
        });
        // When the value is unset, setText is not called, so no initial value is reported to the
        // parent for this field.
        if (mLastOilChangeOdometer != null) {
            mLastOilChangeOdometerEditText.setText(String.valueOf(mLastOilChangeOdometer));
        }

        mNextOilChangeOdometerEditText.setOnEditorActionListener(mCallback.getOnEditorActionListener());
        // Same pattern as the last odometer: empty text clears the value to null, and each change
        // is sent to the parent.
        mNextOilChangeOdometerEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String text) {
                mNextOilChangeOdometer = text.length() == 0 ? null : parseIntOrNull(text);
                mCallback.onNextOilChangeOdometerChange(mNextOilChangeOdometer);
            }
        });
        if (mNextOilChangeOdometer != null) {
            mNextOilChangeOdometerEditText.setText(String.valueOf(mNextOilChangeOdometer));
        }

        mOilChangePeriodEditText.setOnEditorActionListener(mCallback.getOnEditorActionListener());
        // The period follows the same pattern; it is only parsed as an int and passed on, with no
        // range check here.
        mOilChangePeriodEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String text) {
                mOilChangePeriod = text.length() == 0 ? null : parseIntOrNull(text);
                mCallback.onOilChangePeriodChange(mOilChangePeriod);
            }
        });
        if (mOilChangePeriod != null) {
            mOilChangePeriodEditText.setText(String.valueOf(mOilChangePeriod));
        }

        // Runs after arguments and saved state are applied, so the labels show the final dates, or
        // blank when unset.
        updateLastOilChange();
        updateNextOilChange();
    }

    /**
     * Argument keys use -1 as the absent default, so a passed value of -1 is read as unset (null).
     * A null bundle leaves every field as it is, which is null on first creation.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            long next = bundle.getLong("next_date_value", -1);
            mNextOilChangeEpoch = next == -1 ? null : next;

            long last = bundle.getLong("last_date_value", -1);
            mLastOilChangeEpoch = last == -1 ? null : last;

            int nextOdometer = bundle.getInt("next_odometer_value", -1);
            mNextOilChangeOdometer = nextOdometer == -1 ? null : nextOdometer;

            int lastOdometer = bundle.getInt("last_odometer_value", -1);
            mLastOilChangeOdometer = lastOdometer == -1 ? null : lastOdometer;

            int period = bundle.getInt("interval_value", -1);
            mOilChangePeriod = period == -1 ? null : period;
        }
    }

    /**
     * Restores only keys present in the saved bundle; a key that is absent leaves whatever
     * readArguments set in place. Each primitive read back is boxed into the nullable field.
     */
    private void restoreInstance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(BUNDLE_NEXT_DATE)) {
                mNextOilChangeEpoch = savedInstanceState.getLong(BUNDLE_NEXT_DATE);
            }
            if (savedInstanceState.containsKey(BUNDLE_LAST_DATE)) {
                mLastOilChangeEpoch = savedInstanceState.getLong(BUNDLE_LAST_DATE);
            }
            if (savedInstanceState.containsKey(BUNDLE_NEXT_ODOMETER)) {
                mNextOilChangeOdometer = savedInstanceState.getInt(BUNDLE_NEXT_ODOMETER);
            }
            if (savedInstanceState.containsKey(BUNDLE_LAST_ODOMETER)) {
                mLastOilChangeOdometer = savedInstanceState.getInt(BUNDLE_LAST_ODOMETER);
            }
            if (savedInstanceState.containsKey(BUNDLE_PERIOD)) {
                mOilChangePeriod = savedInstanceState.getInt(BUNDLE_PERIOD);
            }
        }
    }

    /**
     * A null epoch clears the label. Otherwise the seconds are converted to a Date and shown in
     * the short date style of the default locale, in UTC like the picker, so the day picked is shown.
     */
    private void updateLastOilChange() {
        if (mLastOilChangeEpoch == null) {
            mLastOilChangeTextView.setText("");
        } else {
            final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            mLastOilChangeTextView.setText(
                    dateFormat.format(
                            new java.util.Date(mLastOilChangeEpoch * 1000)
                    )
            );
        }
    }

    /**
     * Works like updateLastOilChange for the next date. A new DateFormat is created on each call,
     * so a change to the default locale shows the next time the label is refreshed.
     */
    private void updateNextOilChange() {
        if (mNextOilChangeEpoch == null) {
            mNextOilChangeTextView.setText("");
        } else {
            final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            mNextOilChangeTextView.setText(dateFormat.format(
                    new java.util.Date(mNextOilChangeEpoch * 1000))
            );
        }
    }

    /**
     * String tags set on the date buttons in onActivityCreated and compared with equals in the
     * click listener.
     */
    private class Tags {

        private static final String LAST = "last";
        private static final String NEXT = "next";
    }
}
