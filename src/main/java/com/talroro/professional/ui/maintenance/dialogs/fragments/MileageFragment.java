/*
 * Edits an odometer reading and the date and time it refers to, for a parent fragment that gets
 * each change through its callback interface. The reading starts from the arguments or saved
 * state. It can be typed, with the text passed through a two-decimal watcher, or fetched online
 * for the parent's device id, which also sends the parent a driving duration. The date is picked
 * with a date-time picker in the default time zone. A separate value date, in epoch seconds,
 * labels when the passed-in reading was computed, and its row is hidden while it is -1.
 */
package com.talroro.professional.ui.maintenance.dialogs.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dornevan.dialogs.QuatenusDateTimePickerDialog;
import com.dornevan.mycarbase.dal.QuatenusDeviceStatistics;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.view.DateTimePicker;
import com.talroro.professional.ui.maintenance.GetOnlineStatisticForDeviceTask;
import com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks.MileageFragmentCallback;
import com.talroro.professional.ui.maintenance.dialogs.utils.TwoDecimalsTextWatcher;
import com.zenverio.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class MileageFragment  extends Fragment {

    /**
     * Saved-state keys. The two dates are always written; the odometer is written only when it is
     * non-null.
     */
    private static final String BUNDLE_DATE = "bundle_date";
    private static final String BUNDLE_VALUE = "bundle_value";
    private static final String BUNDLE_ODOMETER = "bundle_odometer";

    /**
     * The parent fragment, cast in onCreate. It receives every change and supplies the device id
     * and the editor action listener.
     */
    private MileageFragmentCallback mCallback;

    private TextView mValueTitle;
    private TextView mValueDate;
    private EditText mCurrentValueEditText;

    private TextView mDateTitle;
    private EditText mCurrentDateTextView;
    private Button mCurrentDateButton;

    private LinearLayout mValueDateLayout;
    private Button mValueDateButtonUpdate;
    private ProgressBar mValueDateProgress;

    /**
     * Null when the reading field is empty or no reading was passed.
     */
    private Double mCurrentOdometer;
    /**
     * The reading date in epoch milliseconds. It is shown and picked in the device's default time
     * zone.
     */
    private long mCurrentDate;
    /**
     * When the passed-in reading was computed, in epoch seconds (multiplied by 1000 when shown).
     * -1 means unknown and hides its row.
     */
    private long mCurrentValueDate;

    private View.OnClickListener mButtonsDateChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            FragmentActivity activity = getActivity();

            if (activity != null) {

                // Uses the default time zone, so the picker opens on the local date and time of
                // mCurrentDate.
                Calendar calnadar = Calendar.getInstance();
                calnadar.setTimeInMillis(mCurrentDate);

                int year = calnadar.get(Calendar.YEAR);
                int month = calnadar.get(Calendar.MONTH);
                int day = calnadar.get(Calendar.DAY_OF_MONTH);
                int hours = calnadar.get(Calendar.HOUR_OF_DAY);
                int minutes = calnadar.get(Calendar.MINUTE);

                final QuatenusDateTimePickerDialog dateTimePickerDialog =
                        new QuatenusDateTimePickerDialog(activity, new DateTimePicker.OnDateTimeChangedListener() {
                            @Override
                            public void onDateTimeChanged(final DateTimePicker view, final int newYear, final int newMonth, final int newDay, final int newHour, final int newMinute) {

                                // Starts from the current instant and overwrites every field down
                                // to the millisecond, so the result depends only on what was
                                // picked. Example: picking 14:30 sets hour 14, minute 30 and zero
                                // seconds and milliseconds. The stored value is therefore a whole
                                // number of minutes, a multiple of 60,000 ms.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR, newYear);
                                calendar.set(Calendar.MONTH, newMonth);
                                calendar.set(Calendar.DAY_OF_MONTH, newDay);

                                calendar.set(Calendar.HOUR_OF_DAY, newHour);
                                calendar.set(Calendar.MINUTE, newMinute);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);

                                mCurrentDate = calendar.getTimeInMillis();

                                // Refreshes the shown text before the parent is notified.
                                updateDateText();
                                mCallback.onCurrentDateChange(mCurrentDate);
                            }
                        }, year, month, day, hours, minutes);
                // Colours the dialog buttons once the dialog is shown and its buttons can be
                // looked up. Each button may be null, so each is checked.
                dateTimePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button b = dateTimePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        if (b != null) {
                            b.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                        }

                        b = dateTimePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        if (b != null) {
                            b.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                        }

                        b = dateTimePickerDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                        if (b != null) {
                            b.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                        }
                    }
                });
                dateTimePickerDialog.show();
            }
        }
    };

    /**
     * -1 marks an absent argument. A missing start date becomes the current time, the statistic
     * date keeps -1, and the odometer becomes null. With no bundle at all, every field keeps its
     * current value.
     */
    private void readArguments(@Nullable Bundle arguments) {
        if (arguments != null) {

            long date = arguments.getLong("start_date", -1);
            if (date == -1) {
                date = Calendar.getInstance().getTimeInMillis();
            }
            mCurrentDate = date;


            long valueDate = arguments.getLong("statistic_date", -1);
            mCurrentValueDate = valueDate;

            double odometer = arguments.getDouble("odometer", -1);
            if (odometer == -1) {
                mCurrentOdometer = null;
            } else {
                mCurrentOdometer = odometer;
            }
        }
    }

    /**
     * Called after readArguments, so saved values replace argument values.
     */
    private void restoreInstance(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(BUNDLE_DATE)) {
                mCurrentDate = savedInstanceState.getLong(BUNDLE_DATE);
            }
            if (savedInstanceState.containsKey(BUNDLE_VALUE)) {
                mCurrentValueDate = savedInstanceState.getLong(BUNDLE_VALUE);
            }
            if (savedInstanceState.containsKey(BUNDLE_ODOMETER)) {
                mCurrentOdometer = savedInstanceState.getDouble(BUNDLE_ODOMETER);
            }
        }
    }

    /**
     * The two dates are primitives and always saved, so a -1 in mCurrentValueDate survives a state
     * restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putLong(BUNDLE_DATE, mCurrentDate);
        outState.putLong(BUNDLE_VALUE, mCurrentValueDate);
        if (mCurrentOdometer != null) {
            outState.putDouble(BUNDLE_ODOMETER, mCurrentOdometer);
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
            mCallback = (MileageFragmentCallback) getParentFragment();
        } catch (ClassCastException exception) {
            throw new ClassCastException("Calling fragment must implement MaintenanceDialogInterface interface");
        }
    }

    /**
     * Shows mCurrentDate as a short date and time in the default time zone, the same zone the
     * picker uses.
     */
    public void updateDateText() {

        java.text.DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT);

        mCurrentDateTextView.setText(dateTimeFormat.format(mCurrentDate));
    }

    /**
     * Only inflates, finds and colours the views. Values and listeners are applied in
     * onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout =  inflater.inflate(R.layout.fragment_mileage, container, false);

        mValueTitle = layout.findViewById(R.id.dialog_maintenance_mileage_current_value_title);
        mValueDate = layout.findViewById(R.id.dialog_maintenance_mileage_current_value_date);
        mCurrentValueEditText = layout.findViewById(R.id.dialog_maintenance_mileage_current_value);

        mDateTitle = layout.findViewById(R.id.dialog_maintenance_mileage_current_date_title);
        mCurrentDateTextView = layout.findViewById(R.id.dialog_maintenance_mileage_current_date);
        mCurrentDateButton = layout.findViewById(R.id.dialog_maintenance_mileage_current_date_button);
        mCurrentDateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));

        mValueDateButtonUpdate = layout.findViewById(R.id.dialog_maintenance_mileage_current_value_date_update);
        mValueDateButtonUpdate.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
        mValueDateLayout = layout.findViewById(R.id.dialog_maintenance_mileage_current_value_date_layout);

        mValueDateProgress = layout.findViewById(R.id.dialog_maintenance_mileage_current_value_date_progress);

        return layout;
    }

    /**
     * Runs after onCreate and onCreateView, so the callback and views exist. Arguments, then saved
     * state, fill the fields before anything is shown.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        readArguments(getArguments());

        restoreInstance(savedInstanceState);

        mValueTitle.setText(getString(R.string.maintenance_mileage_dialog_value));
        mCurrentValueEditText.setOnEditorActionListener(mCallback.getOnEditorActionListener());
        // The watcher hands over rewritten text. Setting it back and moving the cursor to its end
        // keeps typing at the end of the field.
        mCurrentValueEditText.addTextChangedListener(new TwoDecimalsTextWatcher() {

            @Override
            public void onTextNeedUpdate(String text) {

                mCurrentValueEditText.setText(text);
                mCurrentValueEditText.setSelection(text.length());

                // Empty text gives null. Other text is parsed by the same LocalizedNumber instance
                // that formats the reading for display.
                mCurrentOdometer = (text.length() == 0 ? null : LocalizedNumber.getInstance().readerParse(text).doubleValue());
                mCallback.onCurrentOdometerChange(mCurrentOdometer);
            }

        });
        if (mCurrentOdometer != null) {
           mCurrentValueEditText.setText(LocalizedNumber.getInstance().readerFormat(mCurrentOdometer, 2));
        }
        mDateTitle.setText(getString(R.string.generic_date));
        mCurrentDateButton.setOnClickListener(mButtonsDateChangeListener);
        updateDateText();
        // mCurrentValueDate is in seconds, hence the multiplication by 1000. It is formatted in
        // UTC, unlike the reading date above.
        if (mCurrentValueDate != -1) {
            java.text.DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT);
            dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            mValueDate.setText(String.format(Locale.getDefault(), getString(R.string.maintenance_computed_at), dateTimeFormat.format(mCurrentValueDate * 1000)));
        }
        // -1 hides the whole row, including its update button.
        mValueDateLayout.setVisibility(mCurrentValueDate == -1  ? View.GONE : View.VISIBLE);
        mValueDateButtonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fetches statistics for the parent's device id. The listener swaps the button for
                // a progress bar while the fetch runs.
                GetOnlineStatisticForDeviceTask getOnlineStatisticForDeviceTask = new GetOnlineStatisticForDeviceTask(getContext(), mCallback.getDeviceId(), new GetOnlineStatisticForDeviceTask.OnlineStatisticForDeviceTaskListener() {
                    @Override
                    public void onTaskStart() {
                        // INVISIBLE keeps the button's space in the layout, and an invisible
                        // button takes no clicks while the fetch runs.
                        mValueDateButtonUpdate.setVisibility(View.INVISIBLE);
                        mValueDateProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onTaskComplete(QuatenusDeviceStatistics quatenusDeviceStatistics) {
                        // A fragment detached while the fetch ran (the screen turned) has no context or
                        // views to update.
                        if (!isAdded()) {
                            return;
                        }

                        if (quatenusDeviceStatistics != null) {

                            // The distance is converted through its string form; a null distance
                            // gives a null reading.
                            mCurrentOdometer = (quatenusDeviceStatistics.getTotalJournalNavigationDistance() == null ? null : Double.valueOf(quatenusDeviceStatistics.getTotalJournalNavigationDistance().toString()));
                            mCurrentValueEditText.setText(LocalizedNumber.getInstance().readerFormat(mCurrentOdometer, 2));

                            // The reading now comes from the fetch, so the computed-at row is
                            // hidden. Setting -1 also keeps it hidden after a state restore.
                            mCurrentValueDate = -1;
                            mValueDateLayout.setVisibility(View.GONE);

                            // Zero elapsed time is passed as null, so the parent gets no duration
                            // instead of 0.
                            Long duration = (quatenusDeviceStatistics.getTotalJournalElapsedTimeInMilliseconds() == 0 ? null : Long.valueOf(quatenusDeviceStatistics.getTotalJournalElapsedTimeInMilliseconds()));
                            mCallback.onStatisticOnlineUpdate(mCurrentOdometer, duration);

                        } else {
                            // A null result leaves the reading and the value date unchanged.
                            Toast.makeText(getContext(), R.string.generic_unable_update_value, Toast.LENGTH_SHORT).show();
                        }
                        // Runs on both paths, putting the button back in place of the progress
                        // bar.
                        mValueDateButtonUpdate.setVisibility(View.VISIBLE);
                        mValueDateProgress.setVisibility(View.GONE);
                    }
                });
                getOnlineStatisticForDeviceTask.execute();
            }
        });
    }
}
