/*
 * Hosts a child screen for editing the last and next tire replacement, each as a date and an
 * odometer reading, and reports every change to the parent fragment through its callback. Values
 * come first from the fragment arguments and are then overridden by saved instance state, before
 * the views are filled. The date buttons share one click listener that opens a date picker seeded
 * from the stored value. Dates are kept as epoch seconds and read, changed and shown in UTC, so
 * the shown day matches the day that was picked.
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
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.view.DateTimePicker;
import com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks.TiresReplacementFragmentCallback;
import com.talroro.professional.ui.maintenance.dialogs.utils.SimpleTextWatcher;
import com.zenverio.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class TiresReplacementFragment extends Fragment {

    /**
     * Keys for saved instance state; they differ from the argument keys read in readArguments, so
     * the two sources never collide.
     */
    private static final String BUNDLE_NEXT_DATE = "bundle_next_date";
    private static final String BUNDLE_LAST_DATE = "bundle_last_date";
    private static final String BUNDLE_NEXT_ODOMETER = "bundle_next_odometer";
    private static final String BUNDLE_LAST_ODOMETER = "bundle_last_odometer";


    /**
     * Epoch seconds, not milliseconds; null means no date has been chosen, and the view then shows
     * empty text.
     */
    private Long mNextTiresReplacementEpoch;
    private Long mLastTiresReplacementEpoch;
    /**
     * Null means the odometer field is empty or its text did not parse.
     */
    private Integer mNextTiresReplacementOdometer;
    private Integer mLastTiresReplacementOdometer;



    private TextView mLastTiresReplacementTextView, mNextTiresReplacementTextView;
    private EditText mLastTiresReplacementOdometerTextView, mNextTiresReplacementOdometerTextView;
    private Button mLastTiresReplacementButton, mNextTiresReplacementButton;

    private TiresReplacementFragmentCallback mCallback;

    /**
     * Tag values set on the two date buttons so the shared click listener can tell which date it
     * edits.
     */
    private class Tags {
        private static final String NEXT = "next";
        private static final String LAST = "last";
    }

    /**
     * Argument values use -1 to mean "absent", so a real stored -1 also becomes null.
     */
    private void readArguments(Bundle args){

        if(args != null){
            long next = args.getLong("next_date_value",-1);
            mNextTiresReplacementEpoch = next==-1?null:next;
            long last =args.getLong("last_date_value",-1);
            mLastTiresReplacementEpoch = last==-1?null:last;

            int nextOdometer = args.getInt("next_odometer_value",-1);
            mNextTiresReplacementOdometer = nextOdometer==-1?null:nextOdometer;
            int lastOdometer =args.getInt("last_odometer_value",-1);
            mLastTiresReplacementOdometer = lastOdometer==-1?null:lastOdometer;
        }

    }

    /**
     * Runs after readArguments, so any key present here replaces the argument value; keys that are
     * missing leave the argument value in place.
     */
    private void restoreInstance(Bundle state){
        if(state != null){

            if(state.containsKey(BUNDLE_NEXT_DATE))
                mNextTiresReplacementEpoch = state.getLong(BUNDLE_NEXT_DATE);

            if(state.containsKey(BUNDLE_LAST_DATE))
                mLastTiresReplacementEpoch = state.getLong(BUNDLE_LAST_DATE);

            if(state.containsKey(BUNDLE_NEXT_ODOMETER))
                mNextTiresReplacementOdometer = state.getInt(BUNDLE_NEXT_ODOMETER);

            if(state.containsKey(BUNDLE_LAST_ODOMETER))
                mLastTiresReplacementOdometer = state.getInt(BUNDLE_LAST_ODOMETER);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // Null fields are not written, so a missing key on restore stands for null.
        if(mNextTiresReplacementEpoch!=null)
            outState.putLong(BUNDLE_NEXT_DATE,mNextTiresReplacementEpoch);

        if(mLastTiresReplacementEpoch!=null)
            outState.putLong(BUNDLE_LAST_DATE,mLastTiresReplacementEpoch);

        if(mNextTiresReplacementOdometer!=null)
            outState.putInt(BUNDLE_NEXT_ODOMETER,mNextTiresReplacementOdometer);

        if(mLastTiresReplacementOdometer!=null)
            outState.putInt(BUNDLE_LAST_ODOMETER,mLastTiresReplacementOdometer);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The parent fragment must implement the callback; otherwise the cast fails here rather
        // than on the first change notification.
        try {
            mCallback = (TiresReplacementFragmentCallback) getParentFragment();

        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement MaintenanceDialogInterface interface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view =  inflater.inflate(R.layout.fragment_tires_replacement, container, false);


        mLastTiresReplacementTextView = view.findViewById(R.id.dialog_maintenance_tires_replacement_last_value);
        mNextTiresReplacementTextView = view.findViewById(R.id.dialog_maintenance_tires_replacement_next_value);

        mLastTiresReplacementButton = view.findViewById(R.id.dialog_maintenance_tires_replacement_last_button);
        mNextTiresReplacementButton = view.findViewById(R.id.dialog_maintenance_tires_replacement_next_button);

        mLastTiresReplacementOdometerTextView  = view.findViewById(R.id.dialog_maintenance_tires_replacement_last_odometer_value);
        mNextTiresReplacementOdometerTextView = view.findViewById(R.id.dialog_maintenance_tires_replacement_next_odometer_value);

        // Both date buttons get the same text colour that the picker dialog later applies to its
        // own buttons.
        mLastTiresReplacementButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));

        mNextTiresReplacementButton.setTextColor(ContextCompat.getColor(getContext(),R.color.cyanea_primary_dark_reference));

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are read before saved state so that the restored values win after recreation.
        readArguments(getArguments());
        restoreInstance(savedInstanceState);


        // Both buttons share one listener; the tag set here is what picks the next or last field
        // inside it.
        mLastTiresReplacementButton.setTag(Tags.LAST);
        mLastTiresReplacementButton.setOnClickListener(mButtonsDateChangeListener);
        mNextTiresReplacementButton.setTag(Tags.NEXT);
        mNextTiresReplacementButton.setOnClickListener(mButtonsDateChangeListener);

        mLastTiresReplacementOdometerTextView.setOnEditorActionListener(mCallback.getOnEditorActionListener());
        // Empty text clears the value to null and still notifies the callback, so the parent sees
        // the field being cleared.
        mLastTiresReplacementOdometerTextView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String text) {

                mLastTiresReplacementOdometer = text.length() == 0 ? null : parseIntOrNull(text);
                mCallback.onLastTiresReplacementOdometerChange(mLastTiresReplacementOdometer);
            }
        });
        // The watcher is registered before this setText, so it is notified of the restored text as
        // well.
        if(mLastTiresReplacementOdometer!=null)
            mLastTiresReplacementOdometerTextView.setText(LocalizedNumber.getInstance().readerFormat(mLastTiresReplacementOdometer,2));

        mNextTiresReplacementOdometerTextView.setOnEditorActionListener(mCallback.getOnEditorActionListener());
        mNextTiresReplacementOdometerTextView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String text) {

                mNextTiresReplacementOdometer = text.length() == 0 ? null : parseIntOrNull(text);
                mCallback.onNextTiresReplacementOdometerChange(mNextTiresReplacementOdometer);
            }
        });
        if(mNextTiresReplacementOdometer!=null)
            mNextTiresReplacementOdometerTextView.setText(LocalizedNumber.getInstance().readerFormat(mNextTiresReplacementOdometer,2));

        // Shows both dates, or empty text when they are null, once the state is final.
        updateNextTiresReplacement();
        updateLastTiresReplacement();
    }

    private View.OnClickListener mButtonsDateChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            final Object tag = view.getTag();


            // Seeds the picker in UTC: with no stored date it opens on the current UTC day,
            // otherwise on the stored day, e.g. 1000 seconds becomes 1,000,000 ms.
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            if (Tags.NEXT.equals(tag)) {
                if (mNextTiresReplacementEpoch != null)
                    c.setTimeInMillis(mNextTiresReplacementEpoch * 1000);
            } else if (Tags.LAST.equals(tag)) {
                if (mLastTiresReplacementEpoch != null)
                    c.setTimeInMillis(mLastTiresReplacementEpoch * 1000);
            }


            // Calendar.MONTH is zero-based and is passed to the picker unchanged; hour and minute
            // start at 0.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // The tag is captured as final, so the change callback updates the same field whose
            // button was clicked.
            final QuatenusDateTimePickerDialog datePickerDialog = new QuatenusDateTimePickerDialog(getActivity(), new DateTimePicker.OnDateTimeChangedListener() {
                @Override
                public void onDateTimeChanged(DateTimePicker view, int year, int month, int dayOfMonth, int hourOfDay, int minute) {

                    // Starts from the stored timestamp so its time of day is kept and only year,
                    // month and day change; with no stored value the current UTC time of day is
                    // kept instead.
                    final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    if (Tags.NEXT.equals(tag)) {
                        if (mNextTiresReplacementEpoch != null)
                            c.setTimeInMillis(mNextTiresReplacementEpoch * 1000);
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DATE, dayOfMonth);
                        // Dividing by 1000 drops the milliseconds, e.g. 12,345 ms becomes 12
                        // seconds. The label is refreshed before the parent is notified.
                        mNextTiresReplacementEpoch = c.getTimeInMillis() / 1000;
                        updateNextTiresReplacement();
                        mCallback.onNextTiresReplacementEpochChange(mNextTiresReplacementEpoch);
                    } else if (Tags.LAST.equals(tag)) {
                        if (mLastTiresReplacementEpoch != null)
                            c.setTimeInMillis(mLastTiresReplacementEpoch * 1000);
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DATE, dayOfMonth);
                        mLastTiresReplacementEpoch = c.getTimeInMillis() / 1000;
                        updateLastTiresReplacement();
                        mCallback.onLastTiresReplacementEpochChange(mLastTiresReplacementEpoch);
                    }
                }
            }, year, month, day, 0, 0, false);
            // Buttons exist only once the dialog is shown, so they are tinted here; each is
            // checked for null because the dialog may lack it.
            datePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {


                    final Button positive = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (positive != null) {

                        positive.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                    }

                    final Button negative = datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (negative != null) {

                        negative.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                    }

                    final Button neutral = datePickerDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                    if (neutral != null) {

                        neutral.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                    }
                }
            });
            datePickerDialog.show();
        }
    };

    /**
     * Formats in UTC with the locale's short date style; in a local zone a time such as 23:30 UTC
     * could show as the next day.
     */
    private void updateNextTiresReplacement(){

        if(mNextTiresReplacementEpoch==null)
            mNextTiresReplacementTextView.setText("");
        else{

            final DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            mNextTiresReplacementTextView.setText(formatter.format(mNextTiresReplacementEpoch*1000));
        }
    }

    /**
     * Mirrors updateNextTiresReplacement for the last date; both must keep the same UTC handling
     * as the picker.
     */
    private void updateLastTiresReplacement(){

        if(mLastTiresReplacementEpoch==null)
            mLastTiresReplacementTextView.setText("");
        else{

            final DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            mLastTiresReplacementTextView.setText(formatter.format(mLastTiresReplacementEpoch*1000));
        }
    }

}
