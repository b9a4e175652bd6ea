/*
 * Lets the user choose a vehicle operational state from a coloured spinner, set a date and time
 * through a picker dialog, and type notes, and reports each change to the parent fragment through
 * OperationalStateFragmentCallback. The parent fragment is looked up in onCreate, views are bound
 * in onCreateView, and onActivityCreated first loads the fragment arguments and then overlays any
 * saved instance state before filling the widgets. The date, the selected state id and the list of
 * states are the shared state: the picker, the spinner listener and onSaveInstanceState all read
 * or write them. The inner SpinnerAdapter draws each state as a row on its own colour, with text
 * and icon in a contrasting colour.
 */
package com.talroro.professional.ui.maintenance.dialogs.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dornevan.dialogs.QuatenusDateTimePickerDialog;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.view.DateTimePicker;
import com.talroro.professional.dal.VehicleState;
import com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks.OperationalStateFragmentCallback;
import com.talroro.professional.ui.maintenance.dialogs.utils.SimpleTextWatcher;
import com.talroro.professional.ui.maintenance.enums.VehicleStateEnum;
import com.zenverio.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OperationalStateFragment extends Fragment {

    /**
     * Keys for the saved instance state only; the arguments use different keys (start_date,
     * operational_state, operational_states), so the two bundles never collide.
     */
    private static final String BUNDLE_DATE = "bundle_date";
    private static final String BUNDLE_STATE_ID = "bundle_state_id";
    private static final String BUNDLE_STATES = "bundle_states";

    /**
     * Interface of requests for this fragment
     */
    private OperationalStateFragmentCallback mCallback;

    /**
     * Fragment args:
     */
    private long mCurrentDate;
    /**
     * State id, compared against VehicleState.getVehicleStateId() to find the spinner row to
     * preselect; it defaults to the UNDEFINED id when the argument is missing.
     */
    private int mCurrentOperationState;

    /**
     * The possible values for this maintenance
     */
    private VehicleState[] mOperationalStates;

    /**
     * View elements
     */
    private TextView mValueTitle;
    private Spinner mCurrentValueSpinner;
    private TextView mDateTitle;
    private EditText mCurrentNotesEditText;
    private Button mCurrentDateButton;
    private EditText mCurrentDateTextView;

    /**
     * Extract remote arguments to the local properties
     * @param arguments Remote arguments
     */
    private void readArguments(Bundle arguments) {
        // With no arguments bundle, the date stays 0 and the states array stays null.
        if (arguments != null) {
            // The date is in epoch milliseconds and falls back to the current time when the
            // argument is absent.
            mCurrentDate = arguments.getLong("start_date", Calendar.getInstance().getTimeInMillis());
            mCurrentOperationState = arguments.getInt("operational_state", VehicleStateEnum.UNDEFINED.id());

            // getParcelableArray returns a Parcelable[] whose runtime type cannot be cast to
            // VehicleState[] as a whole, so the elements are cast one at a time into a new array;
            // any element that is not a VehicleState throws ClassCastException.
            Parcelable[] values = arguments.getParcelableArray("operational_states");
            if (values != null) {
                int length = values.length;
                mOperationalStates = new VehicleState[length];
                for (int i = 0; i < length; i++) {
                    mOperationalStates[i] = (VehicleState) values[i];
                }
            }
        }
    }

    /**
     * Restore bundle state after orientation changes
     * @param savedData Bundle with data saved
     */
    private void restoreInstance(Bundle savedData) {
        // Each field is overwritten only when its key is present; because this runs after
        // readArguments, saved values take precedence over the arguments after a configuration
        // change.
        if (savedData != null) {
            if (savedData.containsKey(BUNDLE_DATE)) {
                mCurrentDate = savedData.getLong(BUNDLE_DATE);
            }
            if (savedData.containsKey(BUNDLE_STATE_ID)) {
                mCurrentOperationState = savedData.getInt(BUNDLE_STATE_ID);
            }
            if (savedData.containsKey(BUNDLE_STATES)) {
                Parcelable[] values = savedData.getParcelableArray(BUNDLE_STATES);
                if (values != null) {
                    int length = values.length;
                    mOperationalStates = new VehicleState[length];
                    for (int i = 0; i < length; i++) {
                        mOperationalStates[i] = (VehicleState) values[i];
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putLong(BUNDLE_DATE, mCurrentDate);
        outState.putInt(BUNDLE_STATE_ID, mCurrentOperationState);
        // The states array is written only when it is non-null; restoreInstance then leaves the
        // value from the arguments in place.
        if (mOperationalStates != null) {
            outState.putParcelableArray(BUNDLE_STATES, mOperationalStates);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The callback is the parent fragment, not the activity; if the parent is not a
            // OperationalStateFragmentCallback, the cast fails and a ClassCastException with a
            // descriptive message is thrown.
            mCallback = (OperationalStateFragmentCallback) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement MaintenanceDialogInterface interface");
        }
    }

    /**
     * Opens the date-time picker seeded from mCurrentDate, broken into year, month (0-based, as
     * Calendar uses), day, hour and minute in the device time zone; nothing happens when the
     * fragment has no activity.
     */
    private View.OnClickListener mButtonsDateChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                Calendar calendarDate = Calendar.getInstance();
                calendarDate.setTimeInMillis(mCurrentDate);
                int year = calendarDate.get(Calendar.YEAR);
                int month = calendarDate.get(Calendar.MONTH);
                int day = calendarDate.get(Calendar.DAY_OF_MONTH);
                int hour = calendarDate.get(Calendar.HOUR_OF_DAY);
                int minute = calendarDate.get(Calendar.MINUTE);

                final QuatenusDateTimePickerDialog dateTimePickerDialog = new QuatenusDateTimePickerDialog(activity,
                        new DateTimePicker.OnDateTimeChangedListener() {
                    @Override
                    public void onDateTimeChanged(DateTimePicker view, int yearOfYear, int monthOfYear,
                                                  int dayOfMonth, int hourOfDay, int minuteOfHour) {
                        // A fresh Calendar is used, but every field down to the millisecond is
                        // set, so the result depends only on the picked values; picking 14:30
                        // gives the epoch millis of 14:30:00.000 local time.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, yearOfYear);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minuteOfHour);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);

                        // The field is updated before the text and the callback, so both see the
                        // new value.
                        mCurrentDate = calendar.getTimeInMillis();
                        updateDateText();
                        mCallback.onCurrentDateChange(mCurrentDate);

                    }
                },
                year,
                month,
                day,
                hour,
                minute);

                // The buttons exist only once the dialog is shown, so they are recoloured in
                // onShow; getButton returns null for a button the dialog does not have, hence each
                // check.
                dateTimePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button posButton = dateTimePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        if (posButton != null) {
                            posButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                        }

                        Button negButton = dateTimePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        if (negButton != null) {
                            negButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                        }

                        Button neuButton = dateTimePickerDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                        if (neuButton != null) {
                            neuButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
                        }
                    }
                });

                dateTimePickerDialog.show();
            }
        }
    };

    /**
     * Formats mCurrentDate as a short date plus short time in the default locale and time zone;
     * called on setup and after every pick.
     */
    public void updateDateText() {
        mCurrentDateTextView.setText(DateFormat.getDateTimeInstance(
                DateFormat.SHORT,
                DateFormat.SHORT)
                .format(mCurrentDate));
    }

    /**
     * Constructor
     */
    public OperationalStateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views and colours the date button here; the views are filled in
        // onActivityCreated, once arguments and saved state have been read.
        View view = inflater.inflate(R.layout.fragment_operational_state, container, false);

        mValueTitle = view.findViewById(R.id.dialog_maintenance_operational_state_current_value_title);
        mCurrentValueSpinner = view.findViewById(R.id.dialog_maintenance_operational_state_current_value);
        mDateTitle = view.findViewById(R.id.dialog_maintenance_operational_state_current_date_title);
        mCurrentDateTextView = view.findViewById(R.id.dialog_maintenance_operational_state_current_date);
        mCurrentDateButton = view.findViewById(R.id.dialog_maintenance_operational_state_current_date_button);
        mCurrentDateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
        mCurrentNotesEditText = view.findViewById(R.id.dialog_maintenance_operational_state_notes);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: arguments first, then saved state, so a restored date or state replaces
        // the argument value.
        readArguments(getArguments());
        restoreInstance(savedInstanceState);

        mValueTitle.setText(getString(R.string.vehicle_operational_state));
        mDateTitle.setText(getString(R.string.generic_date));

        mCurrentDateButton.setOnClickListener(mButtonsDateChangeListener);

        // Every edit of the notes is forwarded straight to the parent; the text is not kept in a
        // field of this fragment.
        mCurrentNotesEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String value) {
                mCallback.onNotesUpdated(value);
            }
        });

        updateDateText();

        // Finds the row to preselect by matching ids; with ids [3, 5, 7] and current state 5,
        // selected becomes 1, and with several matches the last one wins.
        List<String> list = new ArrayList<>();
        int position = 0;
        // Stays -1 when no state matches, in which case the spinner keeps its default first row.
        int selected = -1;

        for(VehicleState vehicleState : mOperationalStates) {
            list.add(vehicleState.getDescription());
            if (vehicleState.getVehicleStateId() == mCurrentOperationState) {
                selected = position;
            }
            position ++;
        }

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getContext(), mOperationalStates);
        spinnerAdapter.setDropDownViewResource(R.layout.actionsmaintenance_operationalstate_spinneritem);
        mCurrentValueSpinner.setAdapter(spinnerAdapter);
        mCurrentValueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes the same array the adapter draws, so position maps
                // directly to a state; the parent receives the state id, not the position.
                VehicleState vehicleState = mOperationalStates[position];
                mCallback.onOperationalStateChange(vehicleState.getVehicleStateId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The selection is applied after the listener is attached, so the listener is already in
        // place for the preselected row.
        if (selected != -1) {
            mCurrentValueSpinner.setSelection(selected);
        }
    }

    /**
     * Caches the icon, title and subtitle views of a row so a recycled row does not repeat
     * findViewById.
     */
    private static class SpinnerAdapterHolder {
        ImageView imageView;
        TextView title;
        TextView subtitle;
    }

    /**
     * Backed by its own array rather than the ArrayAdapter's internal list, which is why getCount,
     * getItem and getItemId are overridden.
     */
    private class SpinnerAdapter extends ArrayAdapter<VehicleState> {

        private LayoutInflater mInflator;

        /**
         * Same array instance that the fragment indexes in onItemSelected.
         */
        private VehicleState[] mVehicleStates;

        public SpinnerAdapter(Context context, VehicleState[] vehicleStates) {
            // No objects are passed to the superclass; all data comes from mVehicleStates.
            super(context, R.layout.actionsmaintenance_operationalstate_spinneritem);
            this.mInflator = LayoutInflater.from(context);
            mVehicleStates = vehicleStates;
        }

        @Override
        public int getCount() {
            return mVehicleStates.length;
        }

        @Override
        public VehicleState getItem(int position) {
            return mVehicleStates[position];
        }

        @Override
        public long getItemId(int position) {
            // Uses the state id as the row id, so the id argument of onItemSelected is the state
            // id.
            return mVehicleStates[position].getVehicleStateId();
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // The dropdown rows use the same coloured layout as the closed spinner.
            return getView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            final SpinnerAdapterHolder viewHolder;
            // A null view means nothing to recycle, so a new row is inflated and its holder stored
            // as the tag; otherwise the holder is read back from the tag.
            if (view == null) {
                view = mInflator.inflate(R.layout.actionsmaintenance_operationalstate_spinneritem, container, false);

                // Set up view holder pattern
                viewHolder = new SpinnerAdapterHolder();
                viewHolder.imageView = view.findViewById(R.id.operational_state_spinner_item_image);
                viewHolder.title = view.findViewById(R.id.operational_state_spinner_item_title);
                viewHolder.subtitle = view.findViewById(R.id.operational_state_spinner_item_subtitle);

                view.setTag(viewHolder);
            } else {
                viewHolder = (SpinnerAdapterHolder) view.getTag();
            }

            VehicleState operationalState = mVehicleStates[position];
            // The background takes the state colour and the icon tint and both texts take the
            // contrasting colour computed from it, so the row stays readable whatever colour the
            // state has.
            int contrast = ColorUtils.contrastColor(operationalState.getVehicleStateColor());
            view.setBackgroundColor(operationalState.getVehicleStateColor());

            viewHolder.imageView.setImageDrawable(ImageUtils.tintDrawable(operationalState.getIcon(getContext()), contrast));
            viewHolder.title.setText(operationalState.getDescription());
            viewHolder.title.setTextColor(contrast);
            viewHolder.subtitle.setText(operationalState.getNotes());
            viewHolder.subtitle.setTextColor(contrast);

            return view;
        }
    }

}
