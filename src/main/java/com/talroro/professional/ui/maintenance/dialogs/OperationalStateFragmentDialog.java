/*
 * Dialog for changing a vehicle's or machine's operational state, change date and notes, and for
 * sending that change to the web service. Fragment arguments seed the current values and saved
 * instance state then overrides them. Two child tabs are built from those values: a state editor,
 * whose callbacks keep the fields in step with the user's edits, and a history view. On the
 * positive button, a background task shows a loading dialog, writes the state through the machine
 * or vehicle writer, and reloads the vehicle summary by device id. Back on the UI thread, success
 * passes the refreshed vehicle (or a local copy) to the listener and closes the dialog, while
 * failure shows a message box.
 */
package com.talroro.professional.ui.maintenance.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dornevan.errors.QuatenusErrorCode;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.dal.VehicleState;
import com.talroro.professional.ui.maintenance.dialogs.fragments.HistoryFragment;
import com.talroro.professional.ui.maintenance.dialogs.fragments.OperationalStateFragment;
import com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks.OperationalStateFragmentCallback;
import com.talroro.professional.ui.maintenance.enums.VehicleStateEnum;
import com.talroro.professional.web.loaders.QuatenusGetVehiclesShortForMobile;
import com.talroro.professional.web.writers.QuatenusVehicleStateWriter;
import com.talroro.professional.web.writers.SetMachineState;
import com.zenverio.R;
import com.bravaren.widget.loadingdialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OperationalStateFragmentDialog extends MaintenanceFragmentDialog implements OperationalStateFragmentCallback {

    /**
     * Keys for saved instance state. They differ from the argument keys "start_date" and
     * "operational_states" that readArguments reads.
     */
    private static final String BUNDLE_DATE = "bundle_date";
    private static final String BUNDLE_STATE_ID = "bundle_state_id";
    private static final String BUNDLE_STATE_NOTES = "bundle_state_notes";
    private static final String BUNDLE_STATES = "bundle_states";

    /**
     * Current editor values. They are seeded from arguments, replaced by saved state, updated by
     * the editor tab's callbacks, and read by onPositiveButtonPressed.
     */
    private Long mCurrentDate;
    private String mCurrentNotes;
    private int mCurrentOperationalStateId;
    private VehicleState[] mOperationalStates;

    /**
     * Date defaults to now with milliseconds cleared, so 5123 ms becomes 5000. Notes start empty.
     * The state id is the vehicle's last state, or UNDEFINED when it has none, so mQuatenusVehicle
     * must already be set.
     */
    private void readArguments(Bundle in) {
        if (in != null) {
            Calendar current_calendar = Calendar.getInstance();
            current_calendar.setTimeInMillis(in.getLong("start_date", System.currentTimeMillis()));
            current_calendar.set(Calendar.MILLISECOND, 0);

            mCurrentDate = current_calendar.getTimeInMillis();
            mCurrentNotes = "";
            mCurrentOperationalStateId = mQuatenusVehicle.getLastVehicleStateId() == null ? VehicleStateEnum.UNDEFINED.id() :
                    mQuatenusVehicle.getLastVehicleStateId();

            // Elements are cast one by one because getParcelableArray returns a Parcelable[], and
            // casting the whole array to VehicleState[] would throw ClassCastException.
            Parcelable[] states = in.getParcelableArray("operational_states");
            if(states != null) {
                int length = states.length;
                mOperationalStates = new VehicleState[length];
                for (int i = 0; i < length; i++)
                    mOperationalStates[i] = (VehicleState) states[i];
            }
        }
    }

    /**
     * Runs after readArguments, so any saved values replace argument values. On first creation the
     * bundle is null and nothing changes. Notes become null when they were not saved, which later
     * null checks handle.
     */
    private void restoreInstance(Bundle in) {
        if (in != null) {
            // The now default applies only when the key is absent, which happens when mCurrentDate
            // was null at save time.
            mCurrentDate = in.getLong(BUNDLE_DATE, System.currentTimeMillis());
            mCurrentOperationalStateId = in.getInt(BUNDLE_STATE_ID, VehicleStateEnum.UNDEFINED.id());
            mCurrentNotes = in.getString(BUNDLE_STATE_NOTES);

            Parcelable[] states = in.getParcelableArray("operational_states");
            if(states != null) {
                int length = states.length;
                mOperationalStates = new VehicleState[length];
                for (int i = 0; i < length; i++)
                    mOperationalStates[i] = (VehicleState) states[i];
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Null fields are skipped because unboxing a null Long or passing absent values would fail
        // or store nothing useful.
        if (mCurrentDate != null)
            outState.putLong(BUNDLE_DATE, mCurrentDate);
        outState.putInt(BUNDLE_STATE_ID, mCurrentOperationalStateId);
        if (mCurrentNotes != null)
            outState.putString(BUNDLE_STATE_NOTES, mCurrentNotes);
        if(mOperationalStates != null)
            outState.putParcelableArray(BUNDLE_STATES, mOperationalStates);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: arguments first, then saved state, so a recreated dialog keeps the user's
        // unsent edits.
        readArguments(getArguments());
        restoreInstance(savedInstanceState);

        OperationalStateFragment operational_state_tab = new OperationalStateFragment();
        Bundle data = new Bundle();
        // mCurrentDate is unboxed here, so arguments or saved state must have set it.
        data.putLong("start_date", mCurrentDate);
        data.putInt("operational_state", mCurrentOperationalStateId);
        if(mCurrentNotes != null)
            data.putString("notes", mCurrentNotes);
        data.putParcelableArray("operational_states", mOperationalStates);
        operational_state_tab.setArguments(data);

        Bundle history_bundle = new Bundle();
        history_bundle.putParcelable("quatenus_vehicle", mQuatenusVehicle);
        history_bundle.putInt("vehicle_info_options_enum", mVehicleInfoOptionsEnum.getId());

        HistoryFragment history_tab = new HistoryFragment();
        history_tab.setArguments(history_bundle);

        // The child fragment manager makes the tabs belong to this dialog. Tab order is state
        // editor, then history.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(operational_state_tab, getString(R.string.vehicle_operational_state));
        adapter.addFragment(history_tab, getString(R.string.history));
        mViewPager.setAdapter(adapter);

        // Called only after the adapter is attached, since the tab layout is built from the
        // pager's pages.
        super.setupTabLayoutWithViewPager();
    }

    @Override
    protected void onPositiveButtonPressed() {
        // Changes go to a copy so the shown vehicle stays untouched until the server confirms. The
        // copy is also the callback fallback when the refresh returns nothing.
        final QuatenusVehicle copy = new QuatenusVehicle();
        copy.copy(mQuatenusVehicle);

        // A send is needed when notes are non-empty or the state differs. For example, a last
        // state of null with a selected state of 3 sets the copy to 3 and sends.
        boolean has_changes = !TextUtils.isEmpty(mCurrentNotes);
        if(copy.getLastVehicleStateId() == null || copy.getLastVehicleStateId() != mCurrentOperationalStateId) {
            copy.setLastVehicleStateId(mCurrentOperationalStateId);
            has_changes = true;
        }
        if(has_changes){
            // The original vehicle supplies the ids. Dividing the date by 1000 turns 5000 ms into
            // 5 seconds. The thread-pool executor keeps this task from queuing behind other
            // AsyncTasks.
            new QuatenusVehicleStateWriterTask(getActivity(), mQuatenusVehicle,
                    new QuatenusVehicleStateWriterTaskListener() {
                        @Override
                        public void onTaskComplete(QuatenusWSUtils.OnWebServiceResultError e, QuatenusVehicle updated_quatenus_vehicle) {
                            // Runs on the UI thread after the task finishes, so dismissing and
                            // showing UI here is allowed.
                            if(e.isSuccess()){
                                QuatenusVehicle vehicle_for_callback = updated_quatenus_vehicle == null ? copy : updated_quatenus_vehicle;
                                mListener.onDialogValueChanged(vehicle_for_callback);
                                dismiss();
                                Toast.makeText(getContext(), getString(
                                        mQuatenusVehicle.isMachine() ? R.string.maintenance_send_ok_machine : R.string.maintenance_send_ok_vehicle),
                                        Toast.LENGTH_SHORT).show();
                            }else
                                MessageBox.msgBoxOk(getActivity(), getString(R.string.maintenance_error), e.getError(), null);
                        }
                    }, mCurrentDate / 1000, mCurrentNotes, mCurrentOperationalStateId).
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else
            dismiss();
    }

    /**
     * Callbacks from the editor tab keep the fields current for saving and for sending.
     */
    @Override
    public void onCurrentDateChange(Long current_date) {
        mCurrentDate = current_date;
    }

    @Override
    public void onNotesUpdated(String current_notes) {
        mCurrentNotes = current_notes;
    }

    @Override
    public void onOperationalStateChange(int current_operational_state_id) {
        mCurrentOperationalStateId = current_operational_state_id;
    }

    /**
     * Receives the write result together with the refreshed vehicle, which is null when no refresh
     * result arrived.
     */
    protected interface QuatenusVehicleStateWriterTaskListener{
        void onTaskComplete(QuatenusWSUtils.OnWebServiceResultError e, QuatenusVehicle updated_quatenus_vehicle);
    }

    /**
     * onPreExecute shows the loading dialog, doInBackground performs the write and refresh off the
     * UI thread, and onPostExecute closes the dialog and notifies the listener.
     */
    protected class QuatenusVehicleStateWriterTask extends AsyncTask<Void, Void, QuatenusWSUtils.OnWebServiceResultError> {

        private final QuatenusVehicleStateWriterTaskListener mListener;
        private final QuatenusVehicle mQuatenusVehicle;
        private final long mChangeDateEpochUtc;
        private final String mStateNotes;
        private final int mStateId;
        /**
         * Set in the background only after a successful write and a non-empty refresh result, then
         * read in onPostExecute.
         */
        private QuatenusVehicle mUpdatedQuatenusVehicle;

        private final Context mContext;
        private final LoadingDialog mDialog;

        public QuatenusVehicleStateWriterTask(final Activity p_activity, final QuatenusVehicle p_quatenus_vehicle,
                                              final QuatenusVehicleStateWriterTaskListener p_list, final long p_change_date_epoch_utc,
                                              final String p_notes, final int p_state_id){

            mListener = p_list;
            mQuatenusVehicle = p_quatenus_vehicle;
            mChangeDateEpochUtc = p_change_date_epoch_utc;
            mStateNotes = p_notes;
            mStateId = p_state_id;
            mUpdatedQuatenusVehicle = null;

            // The base context is used for resources and network checks, while the activity hosts
            // the loading dialog window.
            mContext = p_activity.getBaseContext();
            mDialog = new LoadingDialog(p_activity, null, mContext.getResources().getString(
                    p_quatenus_vehicle.isMachine() ? R.string.maintenance_sending_machine : R.string.maintenance_sending_vehicle),
                    R.style.LoadingDialog, ContextCompat.getColor(mContext, R.color.cyanea_primary_reference),
                    ContextCompat.getColor(mContext, R.color.cyanea_accent_reference));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog.show();
        }

        @Override
        protected QuatenusWSUtils.OnWebServiceResultError doInBackground(Void... params) {
            final QuatenusWSUtils.OnWebServiceResultError return_data = new QuatenusWSUtils.OnWebServiceResultError();
            // When offline, no request is made and the result carries only the no-connection
            // error.
            if (NetworkUtils.isOnline(mContext)) {
                if(mQuatenusVehicle.isMachine()) {
                    // Machine path: a transport success with an empty response list still counts
                    // as a server failure, and a non-OK code in the first entry reports its
                    // details.
                    final List<SetMachineState.QuatenusMachineStateWriterResult> response = new ArrayList<>();
                    new SetMachineState(mQuatenusVehicle.getAssetMachineId(), mStateNotes, mChangeDateEpochUtc, mStateId).
                            load(mContext, ApplicationPreferences.getInstance(mContext), response, return_data);

                    if(return_data.isSuccess()) {
                        if(response.size() > 0) {
                            if(response.get(0).getQuatenusCode() != QuatenusErrorCode.OK.getErrorCode())
                                return_data.onError(response.get(0).getDetails());
                        }else
                            return_data.onError(getContext().getString(R.string.error_connecting_server));
                    }
                } else {
                    final QuatenusVehicleStateWriter quatenusVehicleStateWriter = new QuatenusVehicleStateWriter();
                    final QuatenusVehicleStateWriter.QuatenusVehicleStateWriterResult response =
                            quatenusVehicleStateWriter.write(mContext, ApplicationPreferences.getInstance(mContext),
                                    mQuatenusVehicle.getVehicleId(), mStateNotes, mChangeDateEpochUtc, mStateId, return_data);

                    // Vehicle path: a server code other than OK turns a transport success into an
                    // error carrying the server's details.
                    if(return_data.isSuccess() && response.getQuatenusCode() != QuatenusErrorCode.OK.getErrorCode())
                        return_data.onError(response.getDetails());
                }

                // The refresh runs only after a successful write, and the first vehicle returned
                // becomes the updated one.
                if(return_data.isSuccess()) {
                    final ArrayList<QuatenusVehicle> response = new ArrayList<>();
                    new QuatenusGetVehiclesShortForMobile(mQuatenusVehicle.getDeviceId(), response).
                            load(mContext, ApplicationPreferences.getInstance(), response, return_data);
                    if(!response.isEmpty())
                        mUpdatedQuatenusVehicle = response.get(0);
                }

            } else
                return_data.onError(mContext.getString(R.string.exception_no_internet_connection));
            return return_data;
        }

        @Override
        protected void onPostExecute(QuatenusWSUtils.OnWebServiceResultError result) {
            super.onPostExecute(result);
            // The loading dialog closes before the listener runs, so the toast or message box is
            // not hidden behind it.
            mDialog.dismiss();
            mListener.onTaskComplete(result, mUpdatedQuatenusVehicle);
        }
    }
}
