/*
 * Lists the user's open reservations and lets the user either show one's QR code or open it in the
 * reservation screen. Loading runs on an AsyncTask started from initActivity and from a pull to
 * refresh, with at most one task running at a time. The task's result goes through
 * onReservesLoaded into the adapter and the empty-state text. The adapter routes row taps and long
 * presses back to onReserveClick and openReserve. Whenever the reservation screen returns under
 * RESULT_CODE, the list is loaded again, whatever the result.
 */
package com.talroro.professional.ui.renting.reserve;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.dornevan.mycarbase.web.loaders.VehicleAssignmentsLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.talroro.professional.ui.renting.QRData;
import com.talroro.professional.ui.renting.RentingQRCodeActivity;
import com.talroro.professional.ui.renting.RentingStatusFactory;
import com.zenverio.R;
import com.zenverio.databinding.ActivityRentReservesAuthorizeRowBinding;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The user's own reservations, newest first. A reservation that is authorized or further on shows
 * its QR code, the one the pickup and delivery readers take; one still waiting opens for editing.
 * A long press opens any of them in the reservation screen (editable while waiting or authorized).
 */
public class RentMyReservesActivity extends QuatenusFlatActivity {

    /**
     * Request code for the reservation screen; any result carrying it triggers a reload.
     */
    private static final int RESULT_CODE = 3;
    /**
     * The reservations that are not over: waiting, authorized, in pickup, running or to deliver.
     */
    private static final String OPEN_STATES = RentingStatusFactory.WAIT + "," + RentingStatusFactory.AUTHORIZED + ","
            + RentingStatusFactory.IN_PICKUP + "," + RentingStatusFactory.RUNNING + "," + RentingStatusFactory.TO_DELIVERY;

    private SwipeRefreshLayout mRefreshLayout;
    private TextView mEmptyView;
    private ReservesAdapter mAdapter;
    /**
     * Holds the running or last load. It is kept so that a second load isn't started while one
     * runs, and so the load can be cancelled in onDestroy.
     */
    private LoadReservesTask mLoadTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rent_my_reserves;
    }

    @Override
    protected String getActivityTitle() {
        return "";
    }

    @Override
    public String getWindowTitle() {
        return getString(R.string.menu_renting_my_reservations);
    }

    @Override
    public String getEntityDescription() {
        return null;
    }

    @Override
    public void updateResultsInUi() {

    }

    @Override
    protected boolean showWaitDialog() {
        return false;
    }

    @Override
    protected String getHeaderText(int section) {
        // Section 0 gets the breadcrumb of actions, renting and this window's title, section 1
        // gets an empty text, and any other section gets null.
        if (section == 0)
            return getString(R.string.menu_actions) + " : " + getString(R.string.menu_renting) + " : " + getWindowTitle();
        else if (section == 1)
            return "";
        return null;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        mEmptyView = findViewById(R.id.activity_rent_my_reserves_empty);
        mRefreshLayout = findViewById(R.id.activity_rent_my_reserves_refresh);
        // A pull calls loadReserves, which ignores it while a load is running; that running load
        // then stops the spinner.
        mRefreshLayout.setOnRefreshListener(this::loadReserves);

        RecyclerView recyclerView = findViewById(R.id.activity_rent_my_reserves_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReservesAdapter(this);
        recyclerView.setAdapter(mAdapter);

        loadReserves();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_CODE) {
            // the reservation may have changed
            loadReserves();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onPostExecute from running, because AsyncTask calls onCancelled
        // instead. As a result, onReservesLoaded never touches the views of a destroyed screen.
        if (mLoadTask != null)
            mLoadTask.cancel(true);
        super.onDestroy();
    }

    private void loadReserves() {
        // A new task is created each time because an AsyncTask can be executed only once. It runs
        // on the thread pool rather than the default serial executor.
        if (mLoadTask == null || mLoadTask.getStatus() == AsyncTask.Status.FINISHED) {
            mLoadTask = new LoadReservesTask(this);
            mLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void onReservesLoaded(List<VehicleAssignment> reserves, String error) {
        mRefreshLayout.setRefreshing(false);
        // The adapter is refreshed on every result, including a failed load, which still delivers
        // a list that may be empty.
        mAdapter.setItems(reserves);
        if (reserves.isEmpty()) {
            // The error shows only when no rows were loaded. For example, a failed load with no
            // rows shows the server's error, while a successful load with no rows shows
            // rent_my_reserves_empty.
            mEmptyView.setText(error != null ? error : getString(R.string.rent_my_reserves_empty));
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private void onReserveClick(VehicleAssignment reserve) {
        // A reservation with no state counts as waiting, as in openReserve. Every other state
        // shows the QR code instead of opening the reservation.
        if (reserve.getVehicleAssignmentState() != null && reserve.getVehicleAssignmentState().getCode() != RentingStatusFactory.WAIT) {
            Intent intent = new Intent(this, RentingQRCodeActivity.class);
            // The code text comes from encoding the whole reservation through QRData.
            intent.putExtra(RentingQRCodeActivity.BUNDLE_QRCODE_TEXT, new QRData(reserve).toEnc());
            startActivity(intent);
        } else {
            openReserve(reserve);
        }
    }

    /**
     * Opens the reservation: editable while waiting or authorized, else read-only.
     */
    private boolean openReserve(VehicleAssignment reserve) {
        // A null state is treated as waiting, so such a reservation opens editable.
        char state = reserve.getVehicleAssignmentState() == null ? RentingStatusFactory.WAIT : reserve.getVehicleAssignmentState().getCode();
        boolean editable = state == RentingStatusFactory.WAIT || state == RentingStatusFactory.AUTHORIZED;
        Intent intent = new Intent(this, RentReserveMapActivity.class);
        intent.putExtra(RentReserveMapActivity.PARCEL_VEHICLE_ASSIGNMENT, reserve);
        // The action is 2 for an editable reservation and 3 for any other; for example, a running
        // reservation gets 3.
        intent.putExtra(RentReserveMapActivity.EXTRA_RESERVE_ACTION, editable ? 2 : 3);
        // The screen is started for a result so that onActivityResult reloads the list on return.
        startActivityForResult(intent, RESULT_CODE);
        // Returning true tells the long-press listener that the press was handled.
        return true;
    }

    /**
     * The user's reservations that are not over, with their places, notes and special needs.
     */
    private static class LoadReservesTask extends AsyncTask<Void, Void, List<VehicleAssignment>> {

        private final RentMyReservesActivity mActivity;
        /**
         * Each task gets a fresh listener to collect the web service error, so each load reports
         * only its own failure.
         */
        private final QuatenusWSUtils.OnWebServiceResultError mListener = new QuatenusWSUtils.OnWebServiceResultError();

        LoadReservesTask(RentMyReservesActivity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            mActivity.mRefreshLayout.setRefreshing(true);
        }

        @Override
        protected List<VehicleAssignment> doInBackground(Void... voids) {
            Context context = mActivity.getApplicationContext();
            List<VehicleAssignment> reserves = new ArrayList<>();
            // The loader fills reserves in place, limited to assignment type 'R' and the states in
            // OPEN_STATES.
            new VehicleAssignmentsLoader('R', true, true, true, true, OPEN_STATES, null, false, false)
                    .load(context, ApplicationPreferences.getInstance(context), reserves, mListener);
            return reserves;
        }

        @Override
        protected void onPostExecute(List<VehicleAssignment> reserves) {
            // The error is passed only when the listener reports a failure. A success passes null,
            // so the empty text falls back to the generic message.
            mActivity.onReservesLoaded(reserves, mListener.isSuccess() ? null : mListener.getError());
        }
    }

    private static class ReservesAdapter extends RecyclerView.Adapter<ReservesAdapter.Holder> {

        private final RentMyReservesActivity mActivity;
        private final List<VehicleAssignment> mItems = new ArrayList<>();
        private final DateFormat mDateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
        /**
         * The day, hour and "and" strings are resolved once here and keyed by resource id.
         * getAssignmentElapsedTime uses them to build each row's elapsed time.
         */
        private final Map<Integer, String> mLanguageItems = new HashMap<>();

        ReservesAdapter(RentMyReservesActivity activity) {
            mActivity = activity;
            for (int id : new int[]{R.string.generic_day, R.string.generic_days, R.string.generic_hour, R.string.generic_hours, R.string.and}) {
                mLanguageItems.put(id, activity.getString(id));
            }
        }

        void setItems(List<VehicleAssignment> items) {
            mItems.clear();
            mItems.addAll(items);
            // The whole list is redrawn, since the items are replaced wholesale on every load.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ActivityRentReservesAuthorizeRowBinding binding = ActivityRentReservesAuthorizeRowBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            // Rows carry their item back to the activity: a tap goes to onReserveClick and a long
            // press to openReserve.
            binding.setItemClickListener(item -> mActivity.onReserveClick((VehicleAssignment) item));
            binding.setItemLongClickListener((view, item) -> mActivity.openReserve((VehicleAssignment) item));
            // Nothing is selectable on this screen, so the shared row's selection is switched off
            // once, at creation.
            binding.setIsSelected(false);
            return new Holder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            VehicleAssignment reserve = mItems.get(position);
            holder.binding.setItem(reserve);
            holder.binding.setStartDate(mDateFormat.format(reserve.getVehicleAssignmentStartDateAsEpochUTC()));
            // A reservation without an end gets a null finish date instead of a formatted one.
            holder.binding.setFinishDate(reserve.getVehicleAssignmentEndDateAsEpochUTC() == null ? null
                    : mDateFormat.format(reserve.getVehicleAssignmentEndDateAsEpochUTC()));
            holder.binding.setElapsedTime(reserve.getAssignmentElapsedTime(mLanguageItems));
            // The row layout is shared with the authorize screen, which shows per-row errors. Here
            // the error is always cleared, so a recycled row shows none.
            holder.binding.setError(null);
            // The bindings are applied now so that a recycled row never shows the previous
            // reservation, even for a frame.
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ActivityRentReservesAuthorizeRowBinding binding;

            Holder(ActivityRentReservesAuthorizeRowBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
