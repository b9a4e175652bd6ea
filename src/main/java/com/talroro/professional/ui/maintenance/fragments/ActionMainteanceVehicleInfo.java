/*
 * Shows one vehicle's maintenance details in a ListView and opens an edit dialog for the option
 * the user taps. The host must be ActionMaintenance, which onCreate enforces and later casts rely
 * on. onActivityCreated either displays a vehicle passed in the arguments or loads one by device
 * id through GetCurrentVehiclesTask and displays the first result. updateResultsInUi rebuilds the
 * adapter each time it runs. Dialogs are shown as children of this fragment and report back
 * through MaintenanceDialogInterface: a changed value refreshes the adapter and the activity, and
 * a dismiss re-enables item touches.
 */
package com.talroro.professional.ui.maintenance.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dornevan.utils.MessageBox;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.dal.VehicleState;
import com.talroro.professional.ui.maintenance.ActionMaintenance;
import com.talroro.professional.ui.maintenance.GetCurrentVehiclesTask;
import com.talroro.professional.ui.maintenance.MaintenanceDialogInterface;
import com.talroro.professional.ui.maintenance.adapter.ActionMaintenanceDeviceInfoAdapter;
import com.talroro.professional.ui.maintenance.adapter.MaintenanceAdapterClickListener;
import com.talroro.professional.ui.maintenance.dialogs.DriveTimeFragmentDialog;
import com.talroro.professional.ui.maintenance.dialogs.InspectionFragmentDialog;
import com.talroro.professional.ui.maintenance.dialogs.MileageFragmentDialog;
import com.talroro.professional.ui.maintenance.dialogs.OilChangeFragmentDialog;
import com.talroro.professional.ui.maintenance.dialogs.OperationalStateFragmentDialog;
import com.talroro.professional.ui.maintenance.dialogs.RevisionFragmentDialog;
import com.talroro.professional.ui.maintenance.dialogs.TiresReplacementFragmentDialog;
import com.talroro.professional.ui.maintenance.enums.VehicleInfoOptionsEnum;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ActionMainteanceVehicleInfo extends Fragment
        implements MaintenanceDialogInterface {
    private ListView mListView;
    /**
     * Null until updateResultsInUi first runs while attached. The dialog callbacks below use it
     * without a null check.
     */
    private ActionMaintenanceDeviceInfoAdapter mAdapter;
    private Calendar mCurrentCalendar;

    /**
     * Throws at creation if the host is not ActionMaintenance, so the casts elsewhere in this
     * class cannot fail on the type.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!(getActivity() instanceof ActionMaintenance))
            throw new ClassCastException("Calling Activity must be ActionMaintenance");
    }

    @Override
    public void onDialogValueChanged(QuatenusVehicle quatenusVehicle) {
        mAdapter.changeVehicle(quatenusVehicle);
        ActionMaintenance callback = (ActionMaintenance)getActivity();
        if (callback != null) {
            callback.updateQuatenusVehicle(quatenusVehicle);
        }
    }

    @Override
    public void onDialogDismiss() {
        // Restores item touch handling once a dialog closes. The default branch of the click
        // listener does the same when no dialog opens.
        mAdapter.setItemsTouchEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_actionsmaintenanceinfo, container, false);
        mListView = rootView.findViewById(R.id.fragment_actionsmaintenanceinfo_list);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCurrentCalendar = Calendar.getInstance(TimeZone.getDefault());
        // The same "device_id" key is read both as an int and as a parcelable. Bundle returns the
        // default for a type mismatch, so a stored vehicle gives deviceId -1 and a stored int
        // gives a null vehicle.
        final int deviceId  = getArguments().getInt("device_id", -1);
        QuatenusVehicle quatenusVehicle = getArguments().getParcelable("device_id");
        if (quatenusVehicle != null) {
            updateResultsInUi(quatenusVehicle);
        } else {
            // Null is displayed first so the list has an adapter while the task runs. With no
            // usable id (-1), nothing further is loaded.
            updateResultsInUi(null);
            if(deviceId != -1) {
                // Captured now, because the listener runs later when getActivity() may no longer
                // be valid.
                final Context context = getActivity();
                GetCurrentVehiclesTask getCurrentVehiclesTask = new GetCurrentVehiclesTask(getActivity(), true, new GetCurrentVehiclesTask.GetCurrentVehiclesListener() {
                    @Override
                    public void onVehiclesLoaded(ArrayList<QuatenusVehicle> quatenusVehicles) {
                        // An empty result shows an error. Pressing OK finishes the host only if
                        // the fragment is still attached at that moment.
                        if(quatenusVehicles.size() == 0) {
                            MessageBox.msgBoxOk(context,
                                    getString(R.string.download_error_title), getString(R.string.maintenance_no_vehicles_error), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Activity activity = getActivity();
                                            if(activity != null) {
                                                activity.finish();
                                            }
                                        }
                                    });
                        } else {
                            // Only the first vehicle returned is shown; any others are ignored.
                            updateResultsInUi(quatenusVehicles.get(0));
                        }
                    }

                    @Override
                    public void onVehiclesError(String errorMessage) {
                        // The error box appears only while attached. The captured activity is the
                        // one finished when OK is pressed.
                        final Activity activity = getActivity();
                        if(activity != null) {
                            MessageBox.msgBoxOk(getContext(),
                                    getString(R.string.download_error_title), errorMessage, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            activity.finish();
                                        }
                                    });
                        }
                    }
                }, deviceId);
                getCurrentVehiclesTask.start();
            }
        }
    }

    /**
     * Does nothing when detached or hosted elsewhere. Otherwise it records the shown vehicle
     * (possibly null) on the host and fetches the operational states once. It then replaces the
     * adapter, so any previous adapter and its state are dropped.
     */
    private void updateResultsInUi(QuatenusVehicle quatenusVehicle) {
        FragmentActivity activity = getActivity();
        if ((activity != null) && (activity instanceof ActionMaintenance)) {
            final ActionMaintenance callback = (ActionMaintenance) activity;

            callback.setShowingVehicleInfo(quatenusVehicle);

            // This one array feeds both the adapter and the OPERATIONAL_STATE dialog, so both see
            // the same states.
            final VehicleState[] vehicleStates = callback.getOperationalStates(callback.getBaseContext());

            mAdapter = new ActionMaintenanceDeviceInfoAdapter(getContext(), quatenusVehicle, new MaintenanceAdapterClickListener() {
                @Override
                public void onItemClick(VehicleInfoOptionsEnum vehicleInfoOptionsEnum, QuatenusVehicle quatenusVehicle) {
                    // Each option opens its own dialog type. Only OPERATIONAL_STATE also receives
                    // the states array.
                    DialogFragment dialog = null;
                    final Bundle arguments = new Bundle();
                    switch (vehicleInfoOptionsEnum) {
                        case KMS: {
                            dialog = new MileageFragmentDialog();
                            break;
                        }
                        case DRIVE_TIME: {
                            dialog = new DriveTimeFragmentDialog();
                            break;
                        }
                        case INSPECTION: {
                            dialog = new InspectionFragmentDialog();
                            break;
                        }
                        case MAINTENANCE: {
                            dialog = new RevisionFragmentDialog();
                            break;
                        }
                        case TIRES_REPLACEMENT: {
                            dialog = new TiresReplacementFragmentDialog();
                            break;
                        }
                        case OIL_REPLACEMENT: {
                            dialog = new OilChangeFragmentDialog();
                            break;
                        }
                        case OPERATIONAL_STATE: {
                            dialog = new OperationalStateFragmentDialog();
                            arguments.putParcelableArray("operational_states", vehicleStates);
                            break;
                        }
                        default: {
                            // No dialog opens here, so no dismiss callback will re-enable touches;
                            // they are re-enabled right away.
                            mAdapter.setItemsTouchEnabled(true);
                            break;
                        }
                    }
                    // Every dialog gets the vehicle, the option id and the current time in
                    // milliseconds as its start date.
                    arguments.putParcelable("quatenus_vehicle", quatenusVehicle);
                    arguments.putInt("vehicle_info_options_enum", vehicleInfoOptionsEnum.getId());
                    arguments.putLong("start_date", Calendar.getInstance(Locale.getDefault()).getTimeInMillis());
                    if(dialog != null) {
                        dialog.setArguments(arguments);
                        // Shown through the child fragment manager, so the dialog's parent
                        // fragment is this one.
                        dialog.show(getChildFragmentManager(), "dialog_fragment");
                    }
                }
            }, vehicleStates);
            mListView.setAdapter(mAdapter);
        }
    }

    private void popBackStack() {
        FragmentActivity activity = getActivity();
        // Pops only while attached and visible, so a hidden or detached fragment does not pop its
        // host's back stack.
        if(activity != null && isVisible()) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
