/*
 * Lets the user pick waiting reservations and authorize them in one batch. The view model owns the
 * list, the search filter, the selected ids and the per-reservation errors. The activity observes
 * each of these as LiveData and pushes it into the adapter, which keys both selection and errors
 * by vehicle assignment id. authorizeSelectedReserves uploads each selected reservation in
 * background work and reports back through the view model, and the observers then redraw the list,
 * selection and errors. The binding is inflated in initActivityBeforePermissions, before
 * initActivity wires it up.
 */
package com.talroro.professional.ui.renting.reserve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.mycarbase.web.dal.SetVehicleAssignmentResult;
import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.dornevan.mycarbase.web.uploaders.QuatenusSetVehicleAssignmentUploader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveAuthorizeViewModel;
import com.zenverio.R;
import com.zenverio.databinding.ActivityRentReserveAuthorizeBinding;
import com.zenverio.databinding.ActivityRentReservesAuthorizeRowBinding;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The reservations waiting for authorization: the user selects some (a tap toggles one) and
 * authorizes them together; each one that the server refuses keeps its error on its row. A long
 * press opens a reservation read-only.
 */
public class RentReserveAuthorize extends QuatenusFlatActivity {

    private ActivityRentReserveAuthorizeBinding mBinding;
    private RentReserveAuthorizeViewModel mViewModel;
    private ReservesAdapter mAdapter;

    @Override
    protected void initActivityBeforePermissions(Bundle savedInstanceState) {
        // The content view is the binding's root, so findViewById below and the binding's own
        // fields refer to the same views.
        mBinding = ActivityRentReserveAuthorizeBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rent_reserve_authorize;
    }

    @Override
    protected String getActivityTitle() {
        return "";
    }

    @Override
    public String getWindowTitle() {
        return getString(R.string.menu_renting_authorize);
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
        if (section == 0)
            return getString(R.string.menu_actions) + " : " + getString(R.string.menu_renting) + " : " + getWindowTitle();
        else if (section == 1)
            return "";
        return null;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // The view model is obtained through ViewModelProvider, so the list, selection and errors
        // survive recreation of the activity.
        mViewModel = new ViewModelProvider(this).get(RentReserveAuthorizeViewModel.class);

        // Setting a lifecycle owner lets LiveData used in the layout's expressions update the
        // views.
        mBinding.setLifecycleOwner(this);
        mBinding.setViewModel(mViewModel);
        mBinding.setHandler(this);
        // The count starts at zero until the first selection update arrives.
        mBinding.setSelectedItems(0);

        mAdapter = new ReservesAdapter(this);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(mAdapter);

        // Both a submit and each keystroke forward the query, so the list filters as the user
        // types; returning true marks the event handled.
        mBinding.searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mViewModel.onSearchQueryChanged(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mViewModel.onSearchQueryChanged(newText);
                return true;
            }
        });
        // Select all and deselect all act on the view model only, and the selection observer below
        // then redraws the rows and the counter.
        findViewById(R.id.activity_rent_reserve_authorize_select_all).setOnClickListener(view -> mViewModel.selectAllVehicleAssignments());
        findViewById(R.id.activity_rent_reserve_authorize_deselect_all).setOnClickListener(view -> mViewModel.deselectAllVehicleAssignments());

        mViewModel.getVehicleAssignmentsLive().observe(this, mAdapter::setItems);
        mViewModel.getAuthorizationErrorsLive().observe(this, mAdapter::setErrors);
        mViewModel.getSelectedVehicleAssignmentsIdsLive().observe(this, ids -> {
            // A null set counts as no selection; for example, three ids give the plural text with
            // a count of 3.
            int count = ids == null ? 0 : ids.size();
            mBinding.setSelectedItems(count);
            ((TextView) findViewById(R.id.activity_rent_reserve_authorize_selected))
                    .setText(getResources().getQuantityString(R.plurals.rent_authorize_selected, count, count));
            mAdapter.setSelected(ids);
        });

        mViewModel.loadVehicleAssignments();
    }

    /**
     * Authorizes the selected reservations, one by one; those authorized leave the list, the others
     * show why not.
     */
    public void authorizeSelectedReserves() {
        // A null authorizing flag counts as idle.
        Boolean authorizing = mViewModel.isAuthorizingLive().getValue();
        List<VehicleAssignment> selected = mViewModel.getSelectedAssignments();
        // The method does nothing while a batch is flagged as running or when nothing is selected.
        if ((authorizing != null && authorizing) || selected.isEmpty())
            return;

        mViewModel.setAuthorizing(true);
        // Errors of the selected reservations are cleared first, so only this batch's refusals
        // remain on their rows.
        mViewModel.clearAuthorizationErrors(selected);
        Context context = getApplicationContext();
        // Reservations are sent one at a time, each with its own listener and result list, so one
        // refusal doesn't stop the rest.
        BaseAsyncTask.execSimple(selected, reserves -> {
            int authorized = 0;
            for (VehicleAssignment reserve : reserves) {
                QuatenusWSUtils.OnWebServiceResultError listener = new QuatenusWSUtils.OnWebServiceResultError();
                List<SetVehicleAssignmentResult> results = new ArrayList<>();
                new QuatenusSetVehicleAssignmentUploader(reserve.getAuthorizeVehicleAssignmentDataObject())
                        .load(context, ApplicationPreferences.getInstance(context), results, listener);
                // Only the first result is read, and an empty result list counts as a failure.
                SetVehicleAssignmentResult result = results.isEmpty() ? null : results.get(0);
                if (result != null && result.isSetStatus()) {
                    mViewModel.onVehicleAssignmentAuthorized(reserve);
                    authorized++;
                } else {
                    // The message comes from the result's details, else from the listener's error,
                    // else from the generic rent_reserve_save_error. For example, an empty result
                    // list with no listener error gets the generic message.
                    String error = result != null && result.getDetails() != null ? result.getDetails()
                            : listener.getError() != null ? listener.getError() : context.getString(R.string.rent_reserve_save_error);
                    mViewModel.addAuthorizationError(reserve, error);
                }
            }
            mViewModel.setAuthorizing(false);
            // The count returned here feeds the toast; for example, 2 authorized out of 3 shows
            // rent_authorize_done with a quantity of 2.
            return authorized;
        }, authorized -> Toast.makeText(this, getResources().getQuantityString(R.plurals.rent_authorize_done, authorized, authorized),
                Toast.LENGTH_LONG).show());
    }

    private void openReserve(VehicleAssignment reserve) {
        Intent intent = new Intent(this, RentReserveMapActivity.class);
        intent.putExtra(RentReserveMapActivity.PARCEL_VEHICLE_ASSIGNMENT, reserve);
        // Action 3 opens the reservation read-only, and the screen is not started for a result, so
        // nothing reloads on return.
        intent.putExtra(RentReserveMapActivity.EXTRA_RESERVE_ACTION, 3);
        startActivity(intent);
    }

    private static class ReservesAdapter extends RecyclerView.Adapter<ReservesAdapter.Holder> {

        private final RentReserveAuthorize mActivity;
        private final List<VehicleAssignment> mItems = new ArrayList<>();
        /**
         * Selected ids and error texts are kept as copies keyed by vehicle assignment id, so they
         * follow the reservation rather than its row position.
         */
        private final Set<Integer> mSelected = new HashSet<>();
        private final Map<Integer, String> mErrors = new HashMap<>();
        private final DateFormat mDateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
        private final Map<Integer, String> mLanguageItems = new HashMap<>();

        ReservesAdapter(RentReserveAuthorize activity) {
            mActivity = activity;
            for (int id : new int[]{R.string.generic_day, R.string.generic_days, R.string.generic_hour, R.string.generic_hours, R.string.and}) {
                mLanguageItems.put(id, activity.getString(id));
            }
        }

        /**
         * A null list empties the adapter.
         */
        void setItems(List<VehicleAssignment> items) {
            mItems.clear();
            if (items != null)
                mItems.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Replaces the selection with a copy and redraws every row; a null set clears the
         * selection.
         */
        void setSelected(Set<Integer> ids) {
            mSelected.clear();
            if (ids != null)
                mSelected.addAll(ids);
            notifyDataSetChanged();
        }

        /**
         * Replaces the errors with a copy and redraws every row; a null map clears all errors.
         */
        void setErrors(Map<Integer, String> errors) {
            mErrors.clear();
            if (errors != null)
                mErrors.putAll(errors);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ActivityRentReservesAuthorizeRowBinding binding = ActivityRentReservesAuthorizeRowBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            // A tap only toggles the id in the view model. The row changes once the selection
            // observer calls setSelected.
            binding.setItemClickListener(item -> mActivity.mViewModel.toogleVehicleAssignment(((VehicleAssignment) item).getVehicleAssignmentId()));
            binding.setItemLongClickListener((view, item) -> {
                mActivity.openReserve((VehicleAssignment) item);
                // Returning true marks the long press as handled.
                return true;
            });
            return new Holder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            VehicleAssignment reserve = mItems.get(position);
            holder.binding.setItem(reserve);
            holder.binding.setIsSelected(mSelected.contains(reserve.getVehicleAssignmentId()));
            holder.binding.setStartDate(mDateFormat.format(reserve.getVehicleAssignmentStartDateAsEpochUTC()));
            holder.binding.setFinishDate(reserve.getVehicleAssignmentEndDateAsEpochUTC() == null ? null
                    : mDateFormat.format(reserve.getVehicleAssignmentEndDateAsEpochUTC()));
            holder.binding.setElapsedTime(reserve.getAssignmentElapsedTime(mLanguageItems));
            // When there is no error for the id, the lookup gives null, which clears the error of
            // a recycled row.
            holder.binding.setError(mErrors.get(reserve.getVehicleAssignmentId()));
            // The bindings are applied now so that a recycled row never shows the previous
            // reservation's selection, dates or error.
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
