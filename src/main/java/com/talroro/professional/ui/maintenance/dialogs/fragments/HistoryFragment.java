/*
 * Loads one vehicle's history for a chosen info option on a background task and shows it as a list
 * sorted by descending change epoch, refreshed by swipe or by picking a column. The fragment
 * arguments pick the vehicle and the option, and the option decides which loader doInBackground
 * calls; for maintenance options a spinner picks the column to load. loadHistory starts
 * GetHistoryTask, whose listener copies the result into mItems, and updateAdapterItems pushes
 * mItems to two adapters: one for the shown list inside the refresh layout, and one for a second
 * list that is only measured to size that layout. Visibility hints decide when loading starts and
 * when results are shown, so a result that arrives while the page is hidden waits in mItems.
 */
package com.talroro.professional.ui.maintenance.dialogs.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.talroro.professional.dal.AssetMachineStateHistory;
import com.talroro.professional.dal.DeviceStatistics;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.dal.VehicleGenericHistory;
import com.talroro.professional.dal.VehicleState;
import com.talroro.professional.dal.VehicleStateHistory;
import com.talroro.professional.ui.maintenance.ActionMaintenance;
import com.talroro.professional.ui.maintenance.MaintenanceHistoryRow;
import com.talroro.professional.ui.maintenance.enums.VehicleGenericHistoryColumnsEnum;
import com.talroro.professional.ui.maintenance.enums.VehicleInfoOptionsEnum;
import com.talroro.professional.web.loaders.GetAssetMachineOperationalStateHistoryLoader;
import com.talroro.professional.web.loaders.GetVehicleGenericHistoryLoader;
import com.talroro.professional.web.loaders.GetVehicleOperationalStateHistoryLoader;
import com.talroro.professional.web.loaders.QuatenusGetDeviceStatisticsForDevice;
import com.zenverio.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Learns whether its page is shown only from setUserVisibleHint; isVisibleToUser stays false until
 * the first hint arrives, and while it is false no result reaches the adapters.
 */
public class HistoryFragment extends Fragment {
    /**
     * Posts the delayed visibility switch in setUserVisibleHint; the no-argument constructor binds
     * it to the looper of the thread that creates the fragment.
     */
    private final Handler mHandler = new Handler();
    private SwipeRefreshLayout mRefreshLayout;
    private QuatenusVehicle mQuatenusVehicle;
    private VehicleInfoOptionsEnum mVehicleInfoOptionsEnum;
    private TextView mTextView;
    /**
     * Taken from the hosting ActionMaintenance activity and handed to the operational-state
     * loaders in GetHistoryTask.
     */
    private VehicleState[] mOperationalStates;
    /**
     * hasFirstLoad is set by loadHistory, isLoading covers the span from task start to the
     * handling of its result, and isVisibleToUser holds the latest visibility hint.
     */
    private boolean hasFirstLoad, isLoading, isVisibleToUser;
    private RecyclerView mRecyclerView, mRecyclerViewTest;
    private HistoryAdapter mRecyclerAdapter, mRecyclerAdapterTest;
    /**
     * Stays null until readArguments gets a non-null bundle; setUserVisibleHint treats null as
     * arguments not read yet. The same list is cleared and refilled by every load.
     */
    private ArrayList<MaintenanceHistoryRow> mItems;
    private List<VehicleGenericHistoryColumnsEnum> mColumns;
    private Spinner mColumnsSpinner;
    /**
     * Stays null when the option is not a maintenance option or has no columns; the
     * generic-history loader receives it as it is.
     */
    private VehicleGenericHistoryColumnsEnum mCurrentColumn;

    /**
     * Resets mItems and hasFirstLoad before reading, so a repeated call starts from an empty
     * result. byId receives 0 when the key is absent, and a vehicle or option that resolves to
     * null stops with IllegalArgumentException.
     */
    private void readArguments(@Nullable Bundle arguments) {
        if (arguments == null) return;
        mItems = new ArrayList<>();
        hasFirstLoad = false;
        mQuatenusVehicle = arguments.getParcelable("quatenus_vehicle");
        mVehicleInfoOptionsEnum = VehicleInfoOptionsEnum.byId(arguments.getInt("vehicle_info_options_enum", 0));

        if (mQuatenusVehicle == null || mVehicleInfoOptionsEnum == null) {
            throw new IllegalArgumentException("There are missing arguments <QUATENUS_VEHICLE/VEHICLE_INFO_OPTIONS_ENUM>");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_history, container, false);
        mRefreshLayout = v.findViewById(R.id.fragment_history_refresh_layout);
        mTextView = v.findViewById(R.id.fragment_history_text);
        mColumnsSpinner = v.findViewById(R.id.fragment_history_spinner);
        // Each list gets its own adapter and LayoutManager, since one LayoutManager cannot be
        // attached to two RecyclerViews. Stable ids are switched on before setAdapter, as
        // RecyclerView rejects that change once an adapter has observers.
        mRecyclerAdapter = new HistoryAdapter(getContext());
        mRecyclerAdapter.setHasStableIds(true);
        mRecyclerAdapterTest = new HistoryAdapter(getContext());
        mRecyclerAdapterTest.setHasStableIds(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        RecyclerView.LayoutManager mLayoutManagerTest = new LinearLayoutManager(getContext());
        mRecyclerView = v.findViewById(R.id.fragment_history_recyclerview);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerViewTest = v.findViewById(R.id.fragment_history_recyclerview_test);
        mRecyclerViewTest.setLayoutManager(mLayoutManagerTest);
        mRecyclerViewTest.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewTest.setAdapter(mRecyclerAdapterTest);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments must be read before setupColumnsSpinner, which needs mVehicleInfoOptionsEnum.
        // The cast requires the host activity to be an ActionMaintenance, or it throws
        // ClassCastException.
        readArguments(getArguments());
        mOperationalStates = ((ActionMaintenance) getActivity()).getOperationalStates(getContext());
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.cyanea_primary_reference), ContextCompat.getColor(getContext(), R.color.cyanea_accent_reference));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory();
            }
        });
        // The indicator is on from the start and is turned off only in onPostExecute, once a
        // result for the selected column has arrived.
        mRefreshLayout.setRefreshing(true);
        // Giving the spinner an adapter typically fires onItemSelected for position 0 after
        // layout, which may call loadHistory again; the isLoading check in loadHistory keeps that
        // from starting a second task.
        setupColumnsSpinner();
        if (isVisibleToUser) loadHistory();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        // The first load happens only when the page first becomes visible; hasFirstLoad is set
        // inside loadHistory, so later visibility changes do not reload but show the results that
        // a load finished while the page was hidden. A hint that arrives before onActivityCreated
        // has read the arguments leaves the load to onActivityCreated.
        if (isVisibleToUser && !hasFirstLoad && mItems != null) {
            loadHistory();
        } else if (isVisibleToUser && mItems != null && !isLoading) {
            updateAdapterItems();
        }

        // Both views are null until onCreateView has run, so early hints skip the switch.
        if (mRefreshLayout != null && mRecyclerViewTest != null) {
            // The runnable reads the isVisibleToUser field when it runs, not the parameter, so
            // when several hints arrive within 250 ms only the latest one takes effect. The
            // measuring list is made INVISIBLE rather than GONE on a shown page because GONE views
            // are not measured, and adjustRefreshLayout needs its height.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (HistoryFragment.this.isVisibleToUser) {
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        mRecyclerViewTest.setVisibility(View.INVISIBLE);
                    } else {
                        mRefreshLayout.setVisibility(View.GONE);
                        mRecyclerViewTest.setVisibility(View.GONE);
                    }
                }
            }, 250);
        }
    }

    private void updateAdapterItems() {
        // While hidden, results are kept in mItems but not pushed to the adapters. They are shown
        // when the page becomes visible again.
        if(!isVisibleToUser) return;
        // The empty-state text appears only when the last load returned no rows.
        mTextView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        mRecyclerAdapter.updateItems(mItems);
        mRecyclerAdapterTest.updateItems(mItems);
        adjustRefreshLayout();
    }

    // Sizes the refresh layout after the invisible test list's measured height, with a minimum size
    private void adjustRefreshLayout() {
        mRecyclerViewTest.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int recyclerMeasuredHeight = mRecyclerViewTest.getMeasuredHeight();
                int minHeight = (int) getResources().getDimension(R.dimen.action_maintenance_history_refresh_layout_min_size);
                // Example with a minimum of 200 px: a list measuring 120 px, or a list with no
                // items, is taken as 200 px.
                if (recyclerMeasuredHeight < minHeight || mRecyclerViewTest.getAdapter().getItemCount() == 0) {
                    recyclerMeasuredHeight = Math.round(minHeight);
                }
                ViewGroup.LayoutParams params = mRefreshLayout.getLayoutParams();
                // With the refresh layout measured at 300 px, a list of 500 px switches it to
                // WRAP_CONTENT, while a list of 250 px fixes its height at 250 px.
                params.height = (recyclerMeasuredHeight > mRefreshLayout.getMeasuredHeight()) ? ViewGroup.LayoutParams.WRAP_CONTENT : recyclerMeasuredHeight;
                mRefreshLayout.setLayoutParams(params);
            }
        });
    }

    private void setupColumnsSpinner() {
        // For other options the spinner is hidden, mColumns and mCurrentColumn stay null, and
        // loads run without a column.
        if (!mVehicleInfoOptionsEnum.isVehicleMaintenance()) {
            mColumnsSpinner.setVisibility(View.GONE);
            return;
        }

        // The columns and their friendly names come from two separate calls, and a spinner
        // position indexes straight into mColumns, so both lists must have the same order and
        // size.
        mColumns = VehicleGenericHistoryColumnsEnum.byVehicleInfoOptionsEnum(mVehicleInfoOptionsEnum);
        mCurrentColumn = mColumns.size() == 0 ? null : mColumns.get(0);
        List<String> columns =
                VehicleGenericHistoryColumnsEnum.columnsFriendlyNamesByVehicleInfoOptionsEnum(getContext(), mVehicleInfoOptionsEnum);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(), android
                .R.layout.simple_spinner_item, columns);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mColumnsSpinner.setAdapter(spinnerAdapter);
        mColumnsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The closed spinner shows the selected item as its first child, built from the
                // stock simple_spinner_item layout, so its colour and size are set here on each
                // selection.
                TextView child = (TextView) parent.getChildAt(0);
                if (child != null) {
                    child.setTextColor(Color.WHITE);
                    child.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.action_maintenance_history_column_text_size));
                }

                // On a hidden page the new column is only recorded; the next load, from a swipe or
                // from visibility, uses it.
                mCurrentColumn = mColumns.get(position);
                mRefreshLayout.setRefreshing(true);
                if (isVisibleToUser)
                    loadHistory();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void loadHistory() {
        // Set before the isLoading check, so a request that arrives during a load still counts as
        // the first load.
        hasFirstLoad = true;
        // Only one task runs at a time. A column picked during a load is loaded when that load
        // finishes, in place of its result, so the list shows the column that is selected.
        if (isLoading) return;
        isLoading = true;
        // A snapshot of the column the task loads. Example: a load starts for column A and the
        // user picks B; B's call returns at the isLoading check, A's result arrives, A differs
        // from B, so the flag is cleared and a new load starts for B while A's rows are dropped
        // and the indicator stays on.
        final VehicleGenericHistoryColumnsEnum column = mCurrentColumn;

        // AsyncTask runs onPreExecute and onPostExecute on the main thread, so these callbacks
        // touch the fields without locking. THREAD_POOL_EXECUTOR lets the task run next to other
        // AsyncTasks instead of queuing behind them on the default serial executor.
        new GetHistoryTask(getContext(), mQuatenusVehicle, mVehicleInfoOptionsEnum, mCurrentColumn, new GetHistoryTaskListener() {
            @Override
            public void onPreExecute() {
                mTextView.setVisibility(View.GONE);
            }

            @Override
            public void onPostExecute(ArrayList<MaintenanceHistoryRow> result) {
                if (column != mCurrentColumn) {
                    isLoading = false;
                    loadHistory();
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                // mItems is refilled in place, so the reference kept by the fragment stays valid;
                // a null result leaves it empty.
                mItems.clear();
                if (result != null && !result.isEmpty())
                    mItems.addAll(result);
                updateAdapterItems();
                // Cleared only after the adapters were updated, so a hint arriving meanwhile
                // cannot push a half-filled list.
                isLoading = false;
            }
        }, mOperationalStates).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Holds its own synchronized copy of the rows, so a later clear of the fragment's list does
     * not empty the adapter.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryHolder> {
        private final LayoutInflater mLayoutInflater;
        private List<MaintenanceHistoryRow> mItems = Collections.synchronizedList(new ArrayList<MaintenanceHistoryRow>());

        public HistoryAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        public void updateItems(List<MaintenanceHistoryRow> items) {
            // Sorts the list passed in, which is the fragment's mItems, in place and in descending
            // epoch order: epochs 100, 300, 200 become 300, 200, 100. The second adapter then
            // sorts the already sorted list again.
            Collections.sort(items, new Comparator<MaintenanceHistoryRow>() {
                @Override
                public int compare(MaintenanceHistoryRow o1, MaintenanceHistoryRow o2) {
                    // Comparing boxed Long values avoids the overflow that subtracting two longs
                    // could cause.
                    return Long.valueOf(o2.getHistoryChangeEpoch()).compareTo(Long.valueOf(o1.getHistoryChangeEpoch()));
                }
            });
            mItems.clear();
            mItems.addAll(items);
            // With stable ids the item animator can match old and new rows by epoch after a full
            // data change.
            notifyDataSetChanged();
        }

        @Override
        public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HistoryHolder(mLayoutInflater.inflate(R.layout.fragment_history_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
            holder.populate(mItems.get(position));
        }

        @Override
        public long getItemId(int position) {
            // The change epoch is used as the stable id of the row.
            return mItems.get(position).getHistoryChangeEpoch();
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    private class HistoryHolder extends RecyclerView.ViewHolder {
        private final TextView valueTileTextView, valueTextView, dateTextView, userTextView, valueExtraTitle, valueExtra;
        private final View mView;

        public HistoryHolder(View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.fragment_history_row_current_item_view);
            valueTileTextView = itemView.findViewById(R.id.fragment_history_row_value_title);
            valueTextView = itemView.findViewById(R.id.fragment_history_row_value);
            dateTextView = itemView.findViewById(R.id.fragment_history_row_date);
            userTextView = itemView.findViewById(R.id.fragment_history_row_user);
            valueExtraTitle = itemView.findViewById(R.id.fragment_history_row_extra_title);
            valueExtra = itemView.findViewById(R.id.fragment_history_row_extra_value);
        }

        /**
         * Converts a day/month/full-year time with seconds into day/month/two-digit-year hours and
         * minutes; both formats use the default time zone, so the time is not shifted. On a
         * ParseException it logs and returns null.
         */
        private String changeDateFormat(String date){
            String res = null;

            try {
                DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Date date1 = originalFormat.parse(date);
                DateFormat targetFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
                res = targetFormat.format(date1);
            } catch (ParseException ex) {
                LogUtils.d(HistoryFragment.this.getClass().toString(), ex.toString());
            }

            return res;
        }

        public void populate(MaintenanceHistoryRow vehicleGenericHistory) {
            valueTileTextView.setText(vehicleGenericHistory == null ? "" : vehicleGenericHistory.getHistoryName(getContext()));
            valueTextView.setText(vehicleGenericHistory == null ? "" : vehicleGenericHistory.getHistoryValue(getContext()));
            dateTextView.setText(vehicleGenericHistory == null ? "" : vehicleGenericHistory.getFormattedDate());
            // The user line is hidden, not just blanked, when the row has no user, so it takes no
            // space.
            boolean hideUser = vehicleGenericHistory == null || TextUtils.isEmpty(vehicleGenericHistory.getHistoryUser());
            userTextView.setText(!hideUser ? vehicleGenericHistory.getHistoryUser() : "");
            userTextView.setVisibility(!hideUser ? View.VISIBLE : View.GONE);
            String extraTitle = vehicleGenericHistory == null ? null : vehicleGenericHistory.getExtraTitle(getContext());

            // The extra title and extra value lines are each shown only when they have text.
            if (TextUtils.isEmpty(extraTitle)) {
                valueExtraTitle.setVisibility(View.GONE);
            } else {
                valueExtraTitle.setText(extraTitle);
                valueExtraTitle.setVisibility(View.VISIBLE);
            }

            String extraValue = vehicleGenericHistory.getExtraValue(getContext());
            if (TextUtils.isEmpty(extraValue)) {
                valueExtra.setVisibility(View.GONE);
            } else {
                valueExtra.setText(extraValue);
                valueExtra.setVisibility(View.VISIBLE);
            }

            // The marker view appears only on the row that holds the current value.
            mView.setVisibility(!vehicleGenericHistory.isCurrentValue() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Both callbacks are called from GetHistoryTask's main-thread hooks, before and after the
     * background load.
     */
    private interface GetHistoryTaskListener {
        void onPreExecute();

        void onPostExecute(ArrayList<MaintenanceHistoryRow> result);
    }

    /**
     * An inner class holding a reference to the fragment, which the suppressed lint check would
     * otherwise flag. Its fields are copied at construction, so a column picked during a run does
     * not change what this run loads.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetHistoryTask extends AsyncTask<Void, Void, ArrayList<MaintenanceHistoryRow>> {
        private final Context mContext;
        private final GetHistoryTaskListener mListener;
        private final QuatenusVehicle mQuatenusVehicle;
        private final VehicleState[] mOperationalStates;
        private final VehicleGenericHistoryColumnsEnum mCurrentColumn;
        private final VehicleInfoOptionsEnum mVehicleInfoOptionsEnum;

        GetHistoryTask(Context context, QuatenusVehicle quatenusVehicle, VehicleInfoOptionsEnum vehicleInfoOptionsEnum, VehicleGenericHistoryColumnsEnum currentColumn, GetHistoryTaskListener listener, VehicleState[] operationalStates) {
            mQuatenusVehicle = quatenusVehicle;
            mVehicleInfoOptionsEnum = vehicleInfoOptionsEnum;
            mListener = listener;
            mContext = context;
            mCurrentColumn = currentColumn;
            mOperationalStates = operationalStates;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mListener.onPreExecute();
        }

        @Override
        protected ArrayList<MaintenanceHistoryRow> doInBackground(Void... voids) {
            ArrayList<MaintenanceHistoryRow> rows = new ArrayList<>();

            // Each branch fills a typed list through a loader and then copies it into rows; an
            // option not listed here leaves rows empty, which shows the empty-state text.
            switch (mVehicleInfoOptionsEnum) {
                case DRIVE_TIME: {
                    ArrayList<DeviceStatistics> history = new ArrayList<>();
                    // The statistic name passed to the loader is the only difference between the
                    // drive-time and distance branches.
                    new QuatenusGetDeviceStatisticsForDevice(mQuatenusVehicle.getDeviceId(), history,
                            "TotalJournalElapsedTime").load(mContext, ApplicationPreferences.getInstance(), history, null);
                    rows.addAll(history);
                    break;
                }

                case KMS: {
                    ArrayList<DeviceStatistics> history = new ArrayList<>();
                    new QuatenusGetDeviceStatisticsForDevice(mQuatenusVehicle.getDeviceId(), history,
                            "TotalJournalNavigationDistance").load(mContext, ApplicationPreferences.getInstance(), history, null);
                    rows.addAll(history);
                    break;
                }

                case OIL_REPLACEMENT:
                case TIRES_REPLACEMENT:
                case MAINTENANCE:
                case INSPECTION: {
                    ArrayList<VehicleGenericHistory> history = new ArrayList<>();
                    // The selected column, which may be null, picks which history the generic
                    // loader fetches for all four maintenance options.
                    new GetVehicleGenericHistoryLoader(mQuatenusVehicle, mCurrentColumn, history).load(mContext, ApplicationPreferences.getInstance(), history, null);
                    rows.addAll(history);
                    break;
                }

                case OPERATIONAL_STATE: {
                    // Machines are queried by asset machine id and all other vehicles by vehicle
                    // id, each with its own loader.
                    if (mQuatenusVehicle.isMachine()) {
                        ArrayList<AssetMachineStateHistory> history = new ArrayList<>();
                        new GetAssetMachineOperationalStateHistoryLoader(mQuatenusVehicle.getAssetMachineId(), mOperationalStates).load(mContext, ApplicationPreferences.getInstance(), history, null);
                        rows.addAll(history);
                    } else {
                        ArrayList<VehicleStateHistory> history = new ArrayList<>();
                        new GetVehicleOperationalStateHistoryLoader(mQuatenusVehicle.getVehicleId(), history, mOperationalStates).load(mContext, ApplicationPreferences.getInstance(), history, null);
                        rows.addAll(history);
                    }
                    break;
                }
            }

            return rows;
        }

        @Override
        protected void onPostExecute(ArrayList<MaintenanceHistoryRow> result) {
            super.onPostExecute(result);
            mListener.onPostExecute(result);
        }
    }
}
