/*
 * Edits a drive-time value and a reference date inside a parent fragment, and reports each change
 * to that parent through a callback. Drive time is held once, as nullable milliseconds, and shown
 * two ways: as days, hours, minutes and seconds fields, and as a single decimal total-hours field.
 * Text watchers wait 250 ms after input, then checkValues parses the edited group, stores the
 * value and rewrites the other group through updateEditTexts. The date comes from a date-time
 * picker, and an update button fetches device statistics online to replace the drive time.
 * Arguments are read first, then saved state is laid over them, in onActivityCreated before any
 * field is filled.
 */
package com.talroro.professional.ui.maintenance.dialogs.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dornevan.dialogs.QuatenusDateTimePickerDialog;
import com.dornevan.mycarbase.dal.QuatenusDeviceStatistics;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.view.DateTimePicker;
import com.talroro.professional.ui.maintenance.GetOnlineStatisticForDeviceTask;
import com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks.DriveTimeFragmentCallback;
import com.zenverio.R;

import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DriveTimeFragment extends Fragment {
    private TextView mValueTitle;
    private TextView mValueDate;
    private LinearLayout mValueDateLayout;
    private ProgressBar mValueDateProgress;
    private Button mValueDateButtonUpdate;
    private TextView mDateTitle;
    private Button mCurrentDateButton;
    private EditText mCurrentDateEditText;
    private EditText mCurrentDaysEditText;
    private EditText mCurrentHoursEditText;
    private EditText mCurrentMinutesEditText;
    private EditText mCurrentSecondsEditText;
    private EditText mCurrentTotalHoursEditText;


    private Handler mHandler;
    private DriveTimeFragmentCallback mCallback;

    /**
     * Picked reference date in epoch milliseconds; it defaults to the current time when neither
     * the arguments nor the saved state hold one.
     */
    private long mCurrentDate;
    /**
     * Date the shown drive time was computed at, in seconds since the epoch, since it is scaled by
     * 1000 before formatting; -1 means none and hides the date row.
     */
    private long mCurrentValueDate;
    /**
     * Nullable on purpose: null means no drive time, and it shows as empty fields rather than
     * zeros.
     */
    private Long mCurrentDriveTimeInMillis;

    private static final String BUNDLE_DATE = "bundle_date";
    private static final String BUNDLE_VALUE = "bundle_value";
    private static final String BUNDLE_DRIVE_TIME = "bundle_drive_time";

    /**
     * Fills the three values from the arguments; drive_time uses -1 as its absent marker and maps
     * it to null, so a real value of -1 cannot be passed in.
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            mCurrentDate = arguments.getLong("start_date", System.currentTimeMillis());
            mCurrentValueDate = arguments.getLong("statistic_date", -1);
            long driveTime = arguments.getLong("drive_time", -1);
            mCurrentDriveTimeInMillis = driveTime == -1 ? null : driveTime;
        }
    }

    /**
     * Runs after readArguments, so values saved by onSaveInstanceState win over the arguments. The
     * drive-time key is written only for a non-null value; when it is absent, the value read from
     * the arguments just before is kept.
     */
    private void restoreInstance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurrentDate = savedInstanceState.getLong(BUNDLE_DATE, System.currentTimeMillis());
            mCurrentValueDate = savedInstanceState.getLong(BUNDLE_VALUE, -1);
            if (savedInstanceState.containsKey(BUNDLE_DRIVE_TIME)) {
                mCurrentDriveTimeInMillis = savedInstanceState.getLong(BUNDLE_DRIVE_TIME);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(BUNDLE_DATE, mCurrentDate);
        outState.putLong(BUNDLE_VALUE, mCurrentValueDate);
        // A Bundle cannot hold a null long, so a null drive time is stored by leaving the key out.
        if (mCurrentDriveTimeInMillis != null) {
            outState.putLong(BUNDLE_DRIVE_TIME, mCurrentDriveTimeInMillis);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The host must be a parent fragment implementing the callback; a parent of any other
            // type fails here at creation rather than on the first edit.
            mCallback = ((DriveTimeFragmentCallback) getParentFragment());
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement MaintenanceDialogInterface interface");
        }
    }

    /**
     * Opens a picker preset to mCurrentDate, split into calendar fields in the default time zone.
     */
    private View.OnClickListener mButtonsDateChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(mCurrentDate);
                int year = calendar.get(Calendar.YEAR);
                int monthOfYear = calendar.get(Calendar.MONTH);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                final QuatenusDateTimePickerDialog dateTimePickerDialog = new QuatenusDateTimePickerDialog(
                        activity,
                        new DateTimePicker.OnDateTimeChangedListener() {
                            @Override
                            public void onDateTimeChanged(DateTimePicker view, int year, int monthOfYear,
                                                          int dayOfMonth, int hourOfDay, int minuteOfHour) {
                                // Calendar.getInstance starts at the present moment, so seconds
                                // and milliseconds are zeroed below; otherwise the clock's current
                                // seconds would leak into the chosen minute.
                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.YEAR, year);
                                cal.set(Calendar.MONTH, monthOfYear);
                                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                cal.set(Calendar.MINUTE, minuteOfHour);
                                cal.set(Calendar.SECOND, 0);
                                cal.set(Calendar.MILLISECOND, 0);
                                mCurrentDate = cal.getTimeInMillis();
                                updateDateText();
                                // The new date goes to the parent only after the local field shows
                                // it.
                                mCallback.onCurrentDateChange(mCurrentDate);
                            }
                        },
                        year, monthOfYear, dayOfMonth, hourOfDay, minute);
                // AlertDialog buttons exist only once the dialog is shown, so the recoloring waits
                // for the show event, and each lookup is null-checked in case the dialog lacks
                // that button.
                dateTimePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button positiveButton = dateTimePickerDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        if (positiveButton != null) {
                            positiveButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                        }
                        Button negativeButton = dateTimePickerDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        if (negativeButton != null) {
                            negativeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                        }
                        Button naturalButton = dateTimePickerDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                        if (naturalButton != null) {
                            naturalButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                        }
                    }
                });
                dateTimePickerDialog.show();
            }
        }
    };

    /**
     * Shows the picked date in the default locale and time zone, in short style.
     */
    public void updateDateText() {
        mCurrentDateEditText.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).
                format(mCurrentDate));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views here; their contents are set in onActivityCreated once the arguments
        // and saved state have been read.
        View view = inflater.inflate(R.layout.fragment_drive_time, container, false);
        mValueTitle = (TextView) view.findViewById(R.id.dialog_maintenance_drive_time_current_value_title);
        mValueDate = (TextView) view.findViewById(R.id.dialog_maintenance_drive_time_current_value_date);
        mDateTitle = (TextView) view.findViewById(R.id.dialog_maintenance_drive_time_current_date_title);
        mCurrentDateEditText = (EditText) view.findViewById(R.id.dialog_maintenance_drive_time_current_date);
        mCurrentDateButton = (Button) view.findViewById(R.id.dialog_maintenance_drive_time_current_date_button);
        mCurrentDateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
        mCurrentDaysEditText = (EditText) view.findViewById(R.id.dialog_maintenance_drive_time_days);
        mCurrentHoursEditText = (EditText) view.findViewById(R.id.dialog_maintenance_drive_time_hours);
        mCurrentMinutesEditText = (EditText) view.findViewById(R.id.dialog_maintenance_drive_time_minutes);
        mCurrentSecondsEditText = (EditText) view.findViewById(R.id.dialog_maintenance_drive_time_seconds);
        mCurrentTotalHoursEditText = (EditText) view.findViewById(R.id.dialog_maintenance_drive_time_total_hours);
        mValueDateButtonUpdate = (Button) view.findViewById(R.id.dialog_maintenance_drive_time_current_value_date_update);
        mValueDateButtonUpdate.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
        mValueDateLayout = (LinearLayout) view.findViewById(R.id.dialog_maintenance_drive_time_current_value_date_layout);
        mValueDateProgress = (ProgressBar) view.findViewById(R.id.dialog_maintenance_drive_time_current_value_date_progress);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: the restored values must be in place before updateEditTexts and
        // updateDateText fill the fields below.
        readArguments(getArguments());
        restoreInstance(savedInstanceState);

        // Created before the watchers are added and before updateEditTexts writes any text,
        // because every watcher posts its delayed check to this handler.
        mHandler = new Handler();

        mDateTitle.setText(getString(R.string.generic_date));
        mValueTitle.setText(getString(R.string.maintenance_drive_time_dialog_value));
        // The tag on each field tells the shared checkValues which group was edited; it is read
        // when the delayed check runs.
        mCurrentDaysEditText.setTag(Tags.SPLITED);
        mCurrentHoursEditText.setTag(Tags.SPLITED);
        mCurrentMinutesEditText.setTag(Tags.SPLITED);
        mCurrentSecondsEditText.setTag(Tags.SPLITED);
        mCurrentTotalHoursEditText.setTag(Tags.TOTAL_HOURS);
        // Only the last field of each group gets the parent's editor action listener.
        mCurrentSecondsEditText.setOnEditorActionListener(mCallback.getOnEditorActionListener());
        mCurrentTotalHoursEditText.setOnEditorActionListener(mCallback.getOnEditorActionListener());
        setTextWatcherDecimals(mCurrentTotalHoursEditText);
        setTextWatcher(mCurrentDaysEditText);
        setTextWatcher(mCurrentHoursEditText);
        setTextWatcher(mCurrentMinutesEditText);
        setTextWatcher(mCurrentSecondsEditText);
        // A null tag refreshes both groups from the stored drive time.
        updateEditTexts(null);

        mCurrentDateButton.setOnClickListener(mButtonsDateChangeListener);
        updateDateText();

        if (mCurrentValueDate != -1) {
            // Unlike the picked date, the computed-at date is formatted in UTC.
            java.text.DateFormat dateFormat = DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            mValueDate.setText(String.format(Locale.getDefault(), getString(R.string.maintenance_computed_at), dateFormat.format(mCurrentValueDate * 1000)));
        }
        mValueDateLayout.setVisibility(mCurrentValueDate == -1 ? View.GONE : View.VISIBLE);
        mValueDateButtonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches statistics for the device id the parent supplies.
                new GetOnlineStatisticForDeviceTask(getContext(), mCallback.getDeviceId(), new GetOnlineStatisticForDeviceTask.OnlineStatisticForDeviceTaskListener() {
                    @Override
                    public void onTaskStart() {
                        mValueDateButtonUpdate.setVisibility(View.INVISIBLE);
                        mValueDateProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onTaskComplete(QuatenusDeviceStatistics deviceStatistics) {
                        // A fragment detached while the fetch ran (the screen turned) has no context or
                        // views to update.
                        if (!isAdded()) {
                            return;
                        }
                        if (deviceStatistics != null) {
                            // A total elapsed time of zero is treated as no value and becomes
                            // null, which clears the fields.
                            mCurrentDriveTimeInMillis = deviceStatistics.getTotalJournalElapsedTimeInMilliseconds() == 0 ? null :
                                    deviceStatistics.getTotalJournalElapsedTimeInMilliseconds();
                            updateEditTexts(null);
                            // The fresh online value replaces the dated one, so the computed-at
                            // row is cleared and hidden.
                            mCurrentValueDate = -1;
                            mValueDateLayout.setVisibility(View.GONE);
                            // Distance is converted through its string form to a Double and stays
                            // null when the statistics hold none; both values go to the parent
                            // together.
                            Double distance = deviceStatistics.getTotalJournalNavigationDistance() != null ?
                                    Double.valueOf(deviceStatistics.getTotalJournalNavigationDistance().toString()) : null;
                            mCallback.onStatisticOnlineUpdate(distance, mCurrentDriveTimeInMillis);
                        } else {
                            Toast.makeText(getContext(), R.string.generic_unable_update_value, Toast.LENGTH_SHORT).show();
                        }
                        // Reached on success and on failure alike, so the button always comes back
                        // after a fetch.
                        mValueDateButtonUpdate.setVisibility(View.VISIBLE);
                        mValueDateProgress.setVisibility(View.GONE);
                    }
                }).execute();
            }
        });

    }

    /**
     * Wires one of the four split fields; a real change schedules checkValues with that field's
     * tag.
     */
    private void setTextWatcher(final EditText mEditText) {
        mEditText.addTextChangedListener(new TextWatcher() {

            private boolean hasTextChanges;
            private String oldText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A change is counted only when the text differs from before. A setText that
                // writes the same text is then ignored, which stops the watcher from looping on
                // its own writes.
                oldText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasTextChanges = !s.toString().equals(oldText);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (hasTextChanges) {
                    // Clearing every pending message also drops checks scheduled by other fields,
                    // so only the last edit across all fields is checked.
                    mHandler.removeCallbacksAndMessages(null);
                    // Only check after last key press.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkValues((String) mEditText.getTag());
                        }
                    }, 250);
                }
            }
        });
    }

    /**
     * Wires the total-hours field: it normalizes the decimal separator, keeps at most two decimals
     * and one separator, then schedules the same delayed check.
     */
    private void setTextWatcherDecimals(final EditText mEditText) {
        mEditText.addTextChangedListener(new TextWatcher() {

            private boolean hasTextChanges;
            private String oldText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasTextChanges = !s.toString().equals(oldText);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!hasTextChanges) {
                    return;
                }
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
                char decimalSeparator = symbols.getDecimalSeparator();
                String separator = String.valueOf(decimalSeparator);

                String newText = s.toString();
                // Either a typed dot or a typed comma becomes the locale's separator; with a comma
                // locale, for example, "1.5" becomes "1,5". Only one of the two replacements runs
                // per pass.
                if (newText.contains(".") && !separator.equals(".")) {
                    newText = newText.replaceAll("[\\.]", separator);
                } else if (newText.contains(",") && !separator.equals(",")) {
                    newText = newText.replaceAll("[\\,]", separator);
                }

                int separatorPos = newText.indexOf(separator);

                boolean checkValue = true;

                // Truncation re-triggers this watcher through setText, which then does the check.
                if (separatorPos != -1 && newText.length() - (separatorPos + 1) > 2) {
                    // Keeps two digits after the separator. For "12,345" the separator is at index
                    // 2 and three digits follow, so substring(0, 5) gives "12,34".
                    newText = newText.substring(0, separatorPos + 3);
                    checkValue = false;
                }

                // A second separator is dropped, and it is the last one that goes: "1,2,3" becomes
                // "1,23". Only one extra separator is removed per pass.
                int lastSeparatorPos = newText.lastIndexOf(separator);
                if (separatorPos != lastSeparatorPos) {
                    newText = newText.substring(0, lastSeparatorPos) + newText.substring(lastSeparatorPos + 1);
                }

                // This watcher ignores a write of identical text through its before/after
                // comparison, so this setText re-enters it only when the text was changed above.
                // The cursor is then put at the end.
                mEditText.setText(newText);
                mEditText.setSelection(newText.length());

                if (checkValue) {
                    mHandler.removeCallbacksAndMessages(null);
                    // Only check after last key press.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkValues((String) mEditText.getTag());
                        }
                    }, 250);
                }
            }
        });
    }

    /**
     * Parses the group named by tag into milliseconds; when the result differs, it stores it,
     * tells the parent and rewrites the other group.
     */
    private void checkValues(String tag) {
        Long newTime = mCurrentDriveTimeInMillis;
        if (Tags.TOTAL_HOURS.equals(tag)) {
            String totalHoursString = mCurrentTotalHoursEditText.getText().toString();
            if (totalHoursString.length() > 0) {
                if (newTime != null) {
                    double currentTotalHours = newTime.doubleValue()
                            / 60.0
                            / 60.0
                            / 1000.0;
                    // The text is parsed only if it differs from the stored value's own formatted
                    // form. Otherwise re-parsing the rounded display would move the value:
                    // 5,000,000 ms is about 1.3889 hours, and if that is shown to two decimals as
                    // 1.39, parsing it back would give 5,004,000 ms.
                    if (!totalHoursString.equals(LocalizedNumber.getInstance().readerFormat(currentTotalHours, 2))) {
                        double totalHours = LocalizedNumber.getInstance().readerParse(totalHoursString).doubleValue();
                        newTime = (long) (totalHours
                                * 60
                                * 60
                                * 1000);
                    }
                } else {
                    double totalHours = LocalizedNumber.getInstance().readerParse(totalHoursString).doubleValue();
                    newTime = (long) (totalHours
                            * 60
                            * 60
                            * 1000);
                }
            } else {
                // An empty field clears the drive time.
                newTime = null;
            }
        } else if (Tags.SPLITED.equals(tag)) {
            int days, hours, minutes, seconds;
            try {
                days = mCurrentDaysEditText.getText().length() == 0 ? 0 :
                        Integer.parseInt(mCurrentDaysEditText.getText().toString());
                hours = mCurrentHoursEditText.getText().length() == 0 ? 0 :
                        Integer.parseInt(mCurrentHoursEditText.getText().toString());
                minutes = mCurrentMinutesEditText.getText().length() == 0 ? 0 :
                        Integer.parseInt(mCurrentMinutesEditText.getText().toString());
                seconds = mCurrentSecondsEditText.getText().length() == 0 ? 0 :
                        Integer.parseInt(mCurrentSecondsEditText.getText().toString());
            } catch (NumberFormatException e) {
                // A field too large for an int gives no value, so saving asks for a valid one.
                days = hours = minutes = seconds = 0;
            }

            // Despite its name, this sums seconds first: 1 day, 2 h, 3 min and 4 s give 86400 +
            // 7200 + 180 + 4 = 93784, which becomes 93,784,000 ms. The fields are not
            // range-checked, so 90 minutes counts as 5400 seconds.
            long millis = 0;
            millis += TimeUnit.DAYS.toSeconds(days);
            millis += TimeUnit.HOURS.toSeconds(hours);
            millis += TimeUnit.MINUTES.toSeconds(minutes);
            millis += seconds;
            // An all-zero or all-empty group means no drive time, matching the null used
            // elsewhere.
            if (millis != 0) {
                newTime = millis * 1000;
            } else {
                newTime = null;
            }
        }
        if (newTime != mCurrentDriveTimeInMillis) {
            mCurrentDriveTimeInMillis = newTime;
            mCallback.onCurrentDriveTimeInMillisChange(newTime);
            // Passing the edited group's tag keeps that group's text as typed while the other
            // group is rewritten; those writes fire the other group's watchers, which schedule
            // their own check.
            updateEditTexts(tag);
        }
    }

    /**
     * Derives display text from mCurrentDriveTimeInMillis and writes every group except the one
     * named by tag; a null value empties every field.
     */
    private void updateEditTexts(String tag) {

        String currentDays = "";
        String currentHours = "";
        String currentSeconds = "";
        String currentMinutes = "";
        String currentTotalHours = "";

        if (mCurrentDriveTimeInMillis != null) {
            // Sub-second milliseconds are dropped. For 93,784,000 ms this gives 93784 s, 1 day, 26
            // − 24 = 2 hours, 1563 − 1440 − 120 = 3 minutes and 4 seconds left, and total hours of
            // 93784 / 3600 ≈ 26.05.
            long seconds = mCurrentDriveTimeInMillis / 1000;
            int days = (int) TimeUnit.SECONDS.toDays(seconds);
            long hours = TimeUnit.SECONDS.toHours(seconds) -
                    TimeUnit.DAYS.toHours(days);
            long minutes = TimeUnit.SECONDS.toMinutes(seconds)
                    - TimeUnit.DAYS.toMinutes(days)
                    - TimeUnit.HOURS.toMinutes(hours);
            long secondsleft = TimeUnit.SECONDS.toSeconds(seconds)
                    - TimeUnit.DAYS.toSeconds(days)
                    - TimeUnit.HOURS.toSeconds(hours)
                    - TimeUnit.MINUTES.toSeconds(minutes);

            currentDays = String.valueOf(days);
            currentHours = String.valueOf(hours);
            currentMinutes = String.valueOf(minutes);
            currentSeconds = String.valueOf(secondsleft);

            double time = seconds
                    / 60.0
                    / 60.0;
            currentTotalHours = LocalizedNumber.getInstance().readerFormat(time, 2);
        }

        // Each field is written only when its text differs, so unchanged fields fire no watcher
        // change and schedule nothing; setSelection keeps the cursor after the text.
        if (tag == null || !tag.equals(Tags.SPLITED)) {

            if (!mCurrentDaysEditText.getText().toString().equals(currentDays)) {
                mCurrentDaysEditText.setText(currentDays);
                mCurrentDaysEditText.setSelection(currentDays.length());
            }
            if (!mCurrentHoursEditText.getText().toString().equals(currentHours)) {
                mCurrentHoursEditText.setText(currentHours);
                mCurrentHoursEditText.setSelection(currentHours.length());
            }
            if (!mCurrentMinutesEditText.getText().toString().equals(currentMinutes)) {
                mCurrentMinutesEditText.setText(currentMinutes);
                mCurrentMinutesEditText.setSelection(currentMinutes.length());
            }
            if (!mCurrentSecondsEditText.getText().toString().equals(currentSeconds)) {
                mCurrentSecondsEditText.setText(currentSeconds);
                mCurrentSecondsEditText.setSelection(currentSeconds.length());
            }
        }

        if (tag == null || !tag.equals(Tags.TOTAL_HOURS)) {
            if (!mCurrentTotalHoursEditText.getText().toString().equals(currentTotalHours)) {
                mCurrentTotalHoursEditText.setText(currentTotalHours);
                mCurrentTotalHoursEditText.setSelection(currentTotalHours.length());
            }
        }
    }

    /**
     * Tag values attached to the EditTexts; checkValues and updateEditTexts compare against them
     * to tell the split fields from the total-hours field.
     */
    private class Tags {
        private static final String SPLITED = "splited";
        private static final String TOTAL_HOURS = "total_hours";
    }
}
