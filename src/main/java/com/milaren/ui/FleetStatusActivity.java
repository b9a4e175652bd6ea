/*
 * Shows a company's fleet as a browsable tree of containers and devices, with a search mode, and
 * keeps each device row's live status refreshed. On start and on the refresh button,
 * DataLoaderAsyncTask reloads the tree into the local provider. When it finishes, and then on a
 * one-minute timer, DevicesDetailsLoaderAsyncTask fetches status, address and fuel for the
 * relevant devices and writes them back. A content observer on the provider rebuilds the list
 * cursor through updateList, and ContainerDeviceExplorerAdapter binds each row, starting a per-row
 * task for the event icon and a horizontal strip that becomes a scrolling ticker when its cells
 * overflow. Navigation state lives in mCurrentContainer and mSearchQuery, and saved scroll
 * positions in mScrollPositions.
 */
package com.milaren.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.common.primitives.Longs;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.adapters.CursorRecyclerAdapter;
import com.dornevan.asynctask.AsyncTaskUtils;
import com.dornevan.dal.DeviceStatusSimple;
import com.dornevan.dal.LastFuelInfo;
import com.dornevan.dal.QuatenusContainerTypeOrDevice;
import com.dornevan.database.MyCircularCursor;
import com.dornevan.database.MyMergeCursor;
import com.dornevan.mycarbase.MyCarBaseObserver;
import com.dornevan.mycarbase.MyCarBaseObserverNotRegisteredException;
import com.dornevan.mycarbase.dal.EventType;
import com.dornevan.mycarbase.dal.EventTypes;
import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.dal.QuatenusLocationWithUI;
import com.dornevan.mycarbase.database.MyCarLibDatabaseConstants;
import com.dornevan.mycarbase.database.helper.MainDataHelper.QuatenusContainerTypeOrDeviceHelper;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusLastDeviceLocationTicketLoader;
import com.dornevan.mycarbase.utils.DialogUtils;
import com.dornevan.mycarbase.web.loaders.QuatenusGetStatusFastForMobileLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.loaders.QuatenusContainerTypeOrDeviceFlatTicketLoader;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.ServerConstants;
import com.dornevan.utils.ViewUtils;
import com.dornevan.web.loaders.LocationGetLastFuelInfoMobileLoader;
import com.talroro.professional.ui.follow.ActionFollow;
import com.talroro.professional.ui.proftrip.ActionsProfessionalTrip2;
import com.talroro.ui.lock.ActionsLockMenu;
import com.zenverio.R;
import com.quarotor.web.loaders.QuatenusLocationLoader;
import com.bravaren.widget.QToast;
import com.milaren.professional.utils.FleetStatusDeviceEnum;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class FleetStatusActivity extends QuatenusFlatActivity implements SearchView.OnQueryTextListener {

    /**
     * Period of the status refresh loop in milliseconds: 60 * 1000 = 60,000, one minute. Each call
     * to updateDevicesStatus and each onResume restarts this countdown.
     */
    private static final long DEVICE_STATUS_REFRESH_TIMEOUT = 60 * 1000;

    /**
     * Wait after binding a device row before its strip cells are measured, giving the RecyclerView
     * time to lay them out first.
     */
    private static final long RECYCLER_DELAY_TIME = 250;
    /**
     * Interval between ticker scroll steps; one step of recyclerScrollWidth pixels every 25 ms
     * gives 40 steps per second.
     */
    private static final long RECYCLER_HANDLER_DELAY_TIME = 25;

    /**
     * Saved ListView states keyed by container id. Integer.MIN_VALUE holds the top-level state and
     * also serves as the fallback that getCurrentScrollParcelable uses when a container has no
     * entry of its own.
     */
    private Map<Integer, Parcelable> mScrollPositions = new HashMap<>();

    private TextView mTvPath;
    private ListView mListView;
    private SearchView mSearchView;
    /**
     * Width and height declared in the layout, captured in initActivity so resetSearchSize can
     * restore the collapsed size after the search field was stretched.
     */
    private int mSearchViewWidth;
    private int mSearchViewHeight;
    /**
     * Kept in a field so updateList can detach it while collapsing the search view and attach it
     * again afterwards.
     */
    private SearchView.OnCloseListener mSearchViewOnCloseListener;

    private Handler mHandler;

    private View mVRefresh;

    /**
     * Tree loader; a new one is started only when the previous one is not running, both from
     * initActivity and from the refresh button.
     */
    private DataLoaderAsyncTask mDataLoaderAsyncTask;
    /**
     * Most recent status loader; each updateDevicesStatus call that finds device ids replaces this
     * reference, and onDestroy cancels the one it holds.
     */
    private DevicesDetailsLoaderAsyncTask devicesDetailsLoaderAsyncTask;

    private ContainerDeviceExplorerAdapter mExplorerAdapter;

    private DevicesAndContainersContentObserver mDevicesAndContainersContentObserver;

    /**
     * Pixels scrolled per ticker step, equal to one dp on this screen.
     */
    private int recyclerScrollWidth;

    /**
     * Set in onDestroy; every ticker step checks it and stops reposting itself once it is true.
     */
    private boolean mDestroyed;

    /**
     * Refresh loop body: refreshes device status for the current container and schedules itself
     * again after DEVICE_STATUS_REFRESH_TIMEOUT; it does nothing while mHandler is still null.
     */
    private final Runnable mDevicesStatusRefreshRunnable = new Runnable() {
        public void run() {
            if (mHandler != null) {
                mHandler.removeCallbacks(mDevicesStatusRefreshRunnable);

                updateDevicesStatus(mCurrentContainer);

                mHandler.postDelayed(mDevicesStatusRefreshRunnable, DEVICE_STATUS_REFRESH_TIMEOUT);
            }
        }
    };
    /**
     * Container currently displayed; null means the top level. It is assigned only through
     * updateList(container).
     */
    private QuatenusContainerTypeOrDevice mCurrentContainer;
    /**
     * Active search text: null means browsing, and any non-null value, even an empty one, means
     * search mode. Read by updateList and updateDevicesStatus to choose the cursor and the device
     * ids.
     */
    private volatile String mSearchQuery = null;

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.menu_fleetstatus);
    }

    /**
     * Row 0 shows the window title, row 1 the code of the device currently selected in the
     * preferences, and any other row an empty string.
     */
    @Override
    protected String getHeaderText(int headerRowNumber) {
        if (headerRowNumber == 0)
            return getWindowTitle();
        else if (headerRowNumber == 1)
            return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
        return "";
    }

    public String getWindowTitle() {
        return getResources().getString(R.string.wintitle_where_fleetstatus);
    }

    /**
     * Restarts the refresh countdown that onPause cancelled, so the first refresh after resuming
     * comes a full timeout later rather than at once.
     */
    protected void onResume() {
        super.onResume();
        refreshHeadertexts();

        if (mHandler != null) {
            mHandler.removeCallbacks(mDevicesStatusRefreshRunnable);
            mHandler.postDelayed(mDevicesStatusRefreshRunnable, DEVICE_STATUS_REFRESH_TIMEOUT);
        }
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {

        buildTitleBar();
        // calculate size of recycler items to be scrolled every RECYCLER_HANDLER_DELAY_TIME
        recyclerScrollWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        // Created before the tree loader starts, because the loader's onPostExecute calls
        // updateDevicesStatus, which schedules the refresh loop on this handler.
        mHandler = new Handler();

        // Refresh button; DataLoaderAsyncTask animates its parent while
        // DevicesDetailsLoaderAsyncTask animates the view itself.
        mVRefresh = findViewById(R.id.activity_fleetstatus_buttons_refresh);
        mTvPath = (TextView) findViewById(R.id.activity_fleetstatus_path);

        mSearchView = (SearchView) findViewById(R.id.activity_fleetstatus_searchview);
        // Read before the search view is ever resized, so these are the declared collapsed
        // dimensions.
        mSearchViewWidth = mSearchView.getLayoutParams().width;
        mSearchViewHeight = mSearchView.getLayoutParams().height;
        mSearchView.setOnQueryTextListener(FleetStatusActivity.this);

        // Closing the search leaves search mode and rebuilds the list for mCurrentContainer;
        // returning false lets the SearchView carry out its default collapse.
        mSearchViewOnCloseListener = new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mSearchQuery = null;
                updateList();
                return false;
            }
        };

        mSearchView.setOnCloseListener(mSearchViewOnCloseListener);

        // Opening the search stretches the field across the path row by giving it width 0 and
        // weight 1, hides the path, enters search mode and refreshes the status of every device,
        // whatever the query will match.
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LinearLayout.LayoutParams params;
                params = new LinearLayout.LayoutParams(0, mSearchViewHeight, 1f);
                mSearchView.setLayoutParams(params);

                mTvPath.setVisibility(View.GONE);
                // An empty string rather than null keeps updateList in search mode; the list
                // itself is rebuilt only once a non-empty query arrives.
                mSearchQuery = "";

                updateDevicesStatus(null, true);
            }
        });

        // Change notifications for this observer are delivered through finalLoadHandler.
        mDevicesAndContainersContentObserver = new DevicesAndContainersContentObserver(finalLoadHandler);

        // Starts the tree load unless one is already running; the non-forced constructor lets the
        // task keep cached rows when they have not expired.
        if (mDataLoaderAsyncTask == null || mDataLoaderAsyncTask.getStatus() != AsyncTask.Status.RUNNING) {

            mDataLoaderAsyncTask = new DataLoaderAsyncTask(getApplicationContext(), pref, mVRefresh);
            // On newer platforms executeOnExecutor with SERIAL_EXECUTOR runs these loads one after
            // another; older ones use plain execute.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                mDataLoaderAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
            } else {
                mDataLoaderAsyncTask.execute((Void[])null);
            }
        }

        mListView = (ListView) findViewById(R.id.activity_fleetstatus_listview);

        // The adapter starts with no cursor; updateList supplies the first one.
        mExplorerAdapter = new ContainerDeviceExplorerAdapter(this, null, mListView);

        mListView.setAdapter(mExplorerAdapter);

        // Stores the list's initial state under the top-level key, so a container with no saved
        // position of its own opens scrolled to the start.
        mScrollPositions.put(Integer.MIN_VALUE, mListView.onSaveInstanceState());

        // Must run after the adapter is set, since updateList swaps the adapter's cursor.
        updateList();

        // notifyForDescendants is true, so changes to any URI below the container/device URI also
        // trigger a rebuild.
        getContentResolver().registerContentObserver(MyCarLibDatabaseConstants.DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(getApplicationContext()),
                true, mDevicesAndContainersContentObserver);
    }

    /**
     * Restores the declared search size and shows the path again; called whenever updateList
     * leaves search mode.
     */
    private void resetSearchSize() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mSearchViewWidth, mSearchViewHeight);
        mSearchView.setLayoutParams(params);

        mTvPath.setVisibility(View.VISIBLE);
    }

    protected void openActionsLockMenu() {
        Intent intent = new Intent(getBaseContext(), ActionsLockMenu.class);
        startActivity(intent);
    }

    /**
     * Same start rule as in initActivity, but forceLoad is true, so the tree is reloaded even when
     * the cached rows have not expired.
     */
    public void onButtonRefreshClick(View v) {

        if (mDataLoaderAsyncTask == null || mDataLoaderAsyncTask.getStatus() != AsyncTask.Status.RUNNING) {
            mDataLoaderAsyncTask = new DataLoaderAsyncTask(getApplicationContext(), pref, true, mVRefresh);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                mDataLoaderAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
            } else {
                mDataLoaderAsyncTask.execute((Void[])null);
            }
        }
    }

    /**
     * Goes to the top level: clears the search, sets mCurrentContainer to null and refreshes
     * status and list.
     */
    public void onButtonHomeClick(View v) {

        updateList(null);
    }

    /**
     * Forgets the saved position of the container being left, so coming back later opens it at the
     * fallback position, then shows its parent, looked up by id, or the top level when it has no
     * parent. With no current container this acts like Home.
     */
    public void onButtonUpClick(View v) {

        if (mCurrentContainer != null) {
            mScrollPositions.remove(mCurrentContainer.getContainerId());

            QuatenusContainerTypeOrDevice up = null;

            if (mCurrentContainer.getParentId() != null) {
                up = QuatenusContainerTypeOrDeviceHelper.getContainerItem(getApplicationContext(), mCurrentContainer.getParentId());
            }
            updateList(up);
        } else {
            onButtonHomeClick(v);
        }
    }

    private void updateDevicesStatus(QuatenusContainerTypeOrDevice container) {

        updateDevicesStatus(container, false);
    }

    /**
     * Picks the device ids to refresh, starts a status loader for them and restarts the refresh
     * countdown.
     */
    private void updateDevicesStatus(QuatenusContainerTypeOrDevice container, boolean updateAllDevices) {

        if (mHandler != null) {
            mHandler.removeCallbacks(mDevicesStatusRefreshRunnable);
        }

        // The first matching case decides: all devices when updateAllDevices is set; the children
        // of a container that has an id; the parameterless set at top level with no search or for
        // a container without id; otherwise the devices matching the search text. A device item
        // with no search yields no ids.
        int[] deviceIds = null;

        if (updateAllDevices) {
            deviceIds = QuatenusContainerTypeOrDeviceHelper.getAllDeviceIds(getApplicationContext());
        }
        else if (container != null && container.isContainer() && container.getContainerId() != null) {
            deviceIds = QuatenusContainerTypeOrDeviceHelper.getDeviceIdsFromParent(getApplicationContext(), container.getContainerId());
        } else if ((container == null && TextUtils.isEmpty(mSearchQuery)) || (container != null && container.isContainer())) {
            deviceIds = QuatenusContainerTypeOrDeviceHelper.getDeviceIdsFromParent(getApplicationContext());
        } else if (!TextUtils.isEmpty(mSearchQuery)) {
            deviceIds = QuatenusContainerTypeOrDeviceHelper.getDeviceIds(getApplicationContext(), mSearchQuery);
        }


        // A null or empty id list skips the status load, but the countdown below is still
        // restarted.
        if (deviceIds != null && deviceIds.length > 0) {
            devicesDetailsLoaderAsyncTask = new DevicesDetailsLoaderAsyncTask(getApplicationContext(), pref, deviceIds);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                devicesDetailsLoaderAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
            } else {
                devicesDetailsLoaderAsyncTask.execute((Void[])null);
            }
        }

        // Reposted at the end of every call, so a refresh triggered by the user or by the tree
        // loader also pushes the next timed refresh a full period away.
        if (mHandler != null) {
            mHandler.postDelayed(mDevicesStatusRefreshRunnable, DEVICE_STATUS_REFRESH_TIMEOUT);
        }

    }

    /**
     * Navigation entry point: leaves search mode, makes container current (null for the top
     * level), refreshes its devices' status and rebuilds the list. The query is cleared before
     * updateDevicesStatus so the container cases, not the search case, choose the ids.
     */
    private void updateList(QuatenusContainerTypeOrDevice container) {
        mSearchQuery = null;
        mCurrentContainer = container;
        updateDevicesStatus(container);
        updateList();
    }

    /**
     * Returns false only when the path view does not exist yet; the callers here ignore the
     * result.
     */
    private boolean setPath(String path) {
        boolean ret = false;
        if (mTvPath != null) {
            mTvPath.setText(path);
            ret = true;
        }
        return ret;
    }

    /**
     * Rebuilds the adapter cursor from mSearchQuery and mCurrentContainer. Calls are serialized on
     * the activity's monitor, since the observer, the search listener and navigation clicks all
     * reach this method.
     */
    private synchronized void updateList() {

        // a collapsed search view means there is no active search
        if (mSearchView.isIconified())
            mSearchQuery = null;

        Cursor newCursor = null;

        // Browse mode: the children of the current container, or of the top level when there is
        // none, with the path showing the container name or a single backslash for the top level.
        if (mSearchQuery == null) {


            if (mSearchView != null) {
                // collapse the search view without triggering the close listener
                mSearchView.setOnCloseListener(null);
                // If the field still holds text, the first call only clears it and the second then
                // collapses the view; with the close listener detached, neither call re-enters
                // updateList.
                mSearchView.setIconified(true);
                mSearchView.setIconified(true);
                mSearchView.setOnCloseListener(mSearchViewOnCloseListener);
                resetSearchSize();
            }

            if (mCurrentContainer != null) {
                setPath(mCurrentContainer.getName());
                newCursor = QuatenusContainerTypeOrDeviceHelper.getCursorContainerFromParent(getApplicationContext(), mCurrentContainer.getContainerId());
            } else {
                setPath("\\");
                newCursor = QuatenusContainerTypeOrDeviceHelper.getCursorContainerFromParent(getApplicationContext());
            }
        } else {
            // Search mode matches the query across all containers and devices, not only the
            // current container.
            newCursor = QuatenusContainerTypeOrDeviceHelper.getAllCursorNormalized(getApplicationContext(), mSearchQuery);
        }

        // swapCursor returns the previous cursor without closing it, so it is closed here; if the
        // helper returned the same instance it is left open.
        Cursor oldCursor = mExplorerAdapter.swapCursor(newCursor);

        if (oldCursor != null && oldCursor != newCursor) {
            oldCursor.close();
        }

        // The restore is posted so it runs after the list has laid out the new rows; the
        // parcelable is fetched again inside because navigation may have changed mCurrentContainer
        // in between.
        if (getCurrentScrollParcelable() != null) {
            mListView.post(new Runnable() {
                @Override
                public void run() {

                    Parcelable parcelable = getCurrentScrollParcelable();

                    if (parcelable != null) {
                        mListView.onRestoreInstanceState(parcelable);
                    }
                }
            });
        }
    }

    /**
     * Returns a saved state only while a container is current; at the top level it returns null
     * and nothing is restored. Example: showing container 7 with no entry of its own falls back to
     * the Integer.MIN_VALUE entry.
     */
    private Parcelable getCurrentScrollParcelable() {
        Parcelable parcelable = null;

        if (mListView != null && mCurrentContainer != null && mCurrentContainer.isContainer()) {
            parcelable = mScrollPositions.get(mCurrentContainer.getContainerId());
            if (parcelable == null) {
                parcelable = mScrollPositions.get(Integer.MIN_VALUE);
            }
        }

        return parcelable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fleetstatus;
    }

    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.menu_fleetstatus);
    }

    /**
     * Stops the refresh loop while the screen is not in the foreground; onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mHandler != null) {
            mHandler.removeCallbacks(mDevicesStatusRefreshRunnable);
        }

    }

    /**
     * Cancels both loaders with interruption allowed, marks the activity destroyed so running
     * tickers stop at their next step, and unregisters the observer so provider changes no longer
     * rebuild the list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        AsyncTaskUtils.cancel(true, devicesDetailsLoaderAsyncTask, mDataLoaderAsyncTask);

        mDestroyed = true;
        if (mDevicesAndContainersContentObserver != null) {
            getContentResolver().unregisterContentObserver(mDevicesAndContainersContentObserver);
        }
    }

    /**
     * Stores the text as the active query. An empty text is stored but does not rebuild the list,
     * so clearing the field leaves the previous results on screen. Returning true marks the event
     * as handled.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {

        mSearchQuery = query;

        if (query.length() > 0) {
            updateList();
        }

        return true;
    }

    /**
     * Every keystroke is handled like a submit, which gives search as you type.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return onQueryTextSubmit(newText);
    }


    //=========================================================
    // AUXILIARY CLASSES
    //=========================================================

    private class LastLocationTask extends AsyncTask<QuatenusContainerTypeOrDevice, Void, ArrayList<QuatenusLocation>> {
        /**
         * The activity's loading indicator, shown while the last location is fetched.
         */
        private ProgressBar progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar = (ProgressBar) findViewById(R.id.loading_indicator);
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Only the first argument is used; its device id drives a last-location ticket load that
         * follows the redundant-data preference.
         */
        @Override
        protected ArrayList<QuatenusLocation> doInBackground(QuatenusContainerTypeOrDevice... qCTODparams) {
            ApplicationPreferences preferences = MyCarApplicationPreferences.getInstance(getApplicationContext()).getAppPreferences();
            int deviceId = qCTODparams[0].getDeviceId();
            QuatenusLastDeviceLocationTicketLoader quatenusLocationLoader =
                    new QuatenusLastDeviceLocationTicketLoader(deviceId, MyCarApplicationPreferences.getInstance(getBaseContext()).isRedundanteData());

            return quatenusLocationLoader.load(FleetStatusActivity.this,
                    preferences, false, true, FleetStatusActivity.this);

        }

        /**
         * With at least one location, the first one becomes the navigation destination; with null
         * or an empty list the indicator only hides and no dialog appears.
         */
        @Override
        protected void onPostExecute(ArrayList<QuatenusLocation> qLocations) {
            super.onPostExecute(qLocations);
            progressBar.setVisibility(View.GONE);

            if (qLocations != null && qLocations.size() > 0) {
                QuatenusLocationWithUI qLstLoc = new QuatenusLocationWithUI(qLocations.get(0));
                LatLng destination = new LatLng(qLstLoc.getLatitude(), qLstLoc.getLongitude());

                DialogUtils.showNavDialog(FleetStatusActivity.this, destination);
            }
        }
    }

    /**
     * Common holder state: the position and item last bound. getView checks the item to decide
     * whether a row can be reused, and the icon task checks the position to detect a row that was
     * rebound.
     */
    private abstract class ViewHolder {
        public int position;
        public QuatenusContainerTypeOrDevice containerDevice;
    }

    private class ContainerViewHolder extends ViewHolder {
        public TextView tvTitle;
    }

    /**
     * Device rows also own their event-icon task and the ticker state: recyclerViewRunnable is the
     * delayed measurement, recyclerRunnable the scrolling loop, and recyclerViewHandler the
     * per-row handler the loop posts on.
     */
    private class DeviceViewHolder extends ViewHolder {
        public ContainerDeviceExplorerAdapter.DeviceDetailsLoaderAsyncTask deviceDetailsLoaderAsyncTask;
        public TextView tvCode;
        public TextView tvDescription;
        public TextView tvDriver;
        public TextView tvAddress;
        public TextView tvGeoAreaDescription;
        public View vIgnition;
        public ImageView ivIcon;
        public ProgressBar pbIcon;
        public RecyclerView recyclerView;
        public Runnable recyclerViewRunnable;
        public Runnable recyclerRunnable;
        public Handler recyclerViewHandler;

    }

    /**
     * Binds the provider cursor to two kinds of row, containers and devices, by reading each row
     * into a QuatenusContainerTypeOrDevice. Container rows open the container on click; device
     * rows show status and open a per-device popup menu.
     */
    private class ContainerDeviceExplorerAdapter extends androidx.cursoradapter.widget.CursorAdapter {

        private static final String SPEED_KM_H = "%f Km/h";
        private static final String MILEAGE_KM = "%f Km";
        /**
         * Hour-meter pattern with two decimals, e.g. 3.456 becomes "3.46 h" in a locale that uses
         * a decimal point.
         */
        private static final String HOURS_STR = "%.2f h";

        /**
         * Patterns for numbers already formatted by mDecimalFormatter, e.g. "88 Km/h" and "123,457
         * Km".
         */
        private static final String SPEED_KM_H_STR = "%s Km/h";
        private static final String MILEAGE_KM_STR = "%s Km";

        private FleetStatusActivity mContext;
        private LayoutInflater mInflater;
        private DecimalFormat mDecimalFormatter;
        private DateFormat mDateTimeFormatter;
        private ListView mListView;

        /**
         * The three constructors differ only in how CursorAdapter is configured; each finishes in
         * init.
         */
        public ContainerDeviceExplorerAdapter(FleetStatusActivity context, MyMergeCursor c, ListView listView) {
            super(context, c, 0);
            init(context, listView);
        }

        public ContainerDeviceExplorerAdapter(FleetStatusActivity context, MyMergeCursor c, boolean autoRequery, ListView listView) {
            super(context, c, autoRequery);
            init(context, listView);
        }

        public ContainerDeviceExplorerAdapter(FleetStatusActivity context, MyMergeCursor c, int flags, ListView listView) {
            super(context, c, flags);
            init(context, listView);
        }

        private void init(FleetStatusActivity context, ListView listView) {
            int style = DateFormat.SHORT;
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mListView = listView;

            // Whole numbers with grouping; DecimalFormat rounds half-even, so 87.6 shows as 88 and
            // 123456.7 as 123,457, with separators from the default locale.
            mDecimalFormatter = new DecimalFormat("###,###");
            // Short date and time in the device locale, with the time zone fixed to UTC rather
            // than the device's local zone.
            mDateTimeFormatter = DateFormat.getDateTimeInstance(style, style, Locale.getDefault());
            mDateTimeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public Context getContext() {
            return mContext;
        }

        /**
         * A recycled view is kept only when its holder's item and the new row are both containers
         * or both devices; anything else, including a view without a holder, gets a fresh view.
         * Example: a container row scrolled into a device slot is inflated anew.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Cursor cursor = getCursor();
            View view = convertView;

            cursor.moveToPosition(position);

            QuatenusContainerTypeOrDevice containerDevice =
                    QuatenusContainerTypeOrDeviceHelper.getCurrentFromCursor(cursor);

            if (view == null || view.getTag() == null
                    || (!((ViewHolder) view.getTag()).containerDevice.isContainer() || !containerDevice.isContainer())
                    && (!((ViewHolder) view.getTag()).containerDevice.isDevice() || !containerDevice.isDevice())) {
                //We must create a new view and attach holder to it
                view = newView(getContext(), cursor, parent);
            }

            // Binding runs on fresh views too, because newView only inflates the layout and fills
            // the holder.
            bindView(view, getContext(), cursor);

            return view;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            View view = null;

            QuatenusContainerTypeOrDevice containerDevice =
                    QuatenusContainerTypeOrDeviceHelper.getCurrentFromCursor(cursor);

            if (containerDevice.isContainer()) {
                view = newViewContainer(context, cursor, parent);
            } else if (containerDevice.isDevice()) {
                view = newViewDevice(context, cursor, parent);
            }

            if (view != null) {
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                viewHolder.position = cursor.getPosition();
                viewHolder.containerDevice = containerDevice;
            }

            return view;
        }

        public View newViewContainer(Context context, Cursor cursor, ViewGroup parent) {

            View newView = LayoutInflater.from(context).inflate(R.layout.activity_fleetstatus_list_item_container, parent, false);

            ContainerViewHolder containerViewHolder = new ContainerViewHolder();
            containerViewHolder.tvTitle = (TextView) newView.findViewById(R.id.activity_fleetstatus_list_item_container_title);

            newView.setTag(containerViewHolder);

            return newView;
        }

        /**
         * Each device row gets its own Handler on the current thread for the ticker, so clearing
         * it with removeCallbacksAndMessages affects that row only.
         */
        public View newViewDevice(Context context, Cursor cursor, ViewGroup parent) {

            View newView = LayoutInflater.from(context).inflate(R.layout.activity_fleetstatus_list_item_device, parent, false);

            DeviceViewHolder deviceViewHolder = new DeviceViewHolder();
            deviceViewHolder.vIgnition = (View) newView.findViewById(R.id.activity_fleetstatus_list_item_device_ignition_view);
            deviceViewHolder.tvCode = (TextView) newView.findViewById(R.id.activity_fleetstatus_list_item_device_code);
            deviceViewHolder.tvDescription = (TextView) newView.findViewById(R.id.activity_fleetstatus_list_item_device_description);
            deviceViewHolder.tvDriver = (TextView) newView.findViewById(R.id.activity_fleetstatus_list_item_device_driver);
            deviceViewHolder.tvAddress = (TextView) newView.findViewById(R.id.activity_fleetstatus_list_item_device_address);
            deviceViewHolder.tvGeoAreaDescription = (TextView) newView.findViewById(R.id.activity_fleetstatus_list_item_device_geoarea_description);
            deviceViewHolder.ivIcon = (ImageView) newView.findViewById(R.id.activity_fleetstatus_list_item_device_event_icon);
            deviceViewHolder.pbIcon = (ProgressBar) newView.findViewById(R.id.activity_fleetstatus_list_item_device_event_icon_progressbar);
            deviceViewHolder.recyclerView = (RecyclerView) newView.findViewById(R.id.recyclerView);
            deviceViewHolder.recyclerViewHandler = new Handler();

            newView.setTag(deviceViewHolder);

            return newView;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // clear any listener left from a previous binding
            view.setOnClickListener(null);
            ViewHolder viewHolder = (ViewHolder) view.getTag();

            if (viewHolder != null && viewHolder.containerDevice != null) {
                // The position is updated before binding so the icon task started during binding
                // is compared against the new position.
                viewHolder.position = cursor.getPosition();

                if (viewHolder.containerDevice.isContainer()) {
                    bindViewContainer(view, context, cursor);
                } else if (viewHolder.containerDevice.isDevice()) {
                    bindViewDevice(view, context, cursor);
                }
            }
        }

        /**
         * Shows the name with the child count, e.g. "Trucks (12)". A click saves the list state
         * under the id of the level being shown, the item's parent or Integer.MIN_VALUE at the
         * top, then opens the container.
         */
        public void bindViewContainer(View view, Context context, Cursor cursor) {

            final QuatenusContainerTypeOrDevice containerOrDevice =
                    QuatenusContainerTypeOrDeviceHelper.getCurrentFromCursor(cursor);

            if (containerOrDevice != null) {

                ContainerViewHolder viewHolder = (ContainerViewHolder) view.getTag();
                viewHolder.containerDevice = containerOrDevice;

                viewHolder.tvTitle.setText(containerOrDevice.getName() + " (" + containerOrDevice.getChildsSize() + ")");

                // This event device listener override previous
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View viewClicked) {
                        if (containerOrDevice.getParentId() == null) {
                            mScrollPositions.put(Integer.MIN_VALUE, mListView.onSaveInstanceState());
                        } else {
                            mScrollPositions.put(containerOrDevice.getParentId(), mListView.onSaveInstanceState());
                        }
                        updateList(containerOrDevice);
                    }
                });
            }
        }

        /**
         * Fills the text fields, builds the strip cells as (id, value) rows in a MatrixCursor,
         * starts the event-icon task and schedules the strip measurement. With status the rows are
         * DATETIME, SPEED, ODOMETER, HOURMETER and, only when a fuel value exists, FUEL_LEVEL;
         * without status all five are added empty.
         */
        public void bindViewDevice(View view, Context context, final Cursor cursor) {

            final QuatenusContainerTypeOrDevice containerOrDevice =
                    QuatenusContainerTypeOrDeviceHelper.getCurrentFromCursor(cursor);

            if (containerOrDevice != null) {

                MatrixCursor matrixCursor = new MatrixCursor(new String[]{FleetStatusConstants.RECYCLER_ITEM_TYPE_ID, FleetStatusConstants.RECYCLER_ITEM_TYPE_VALUE});

                final DeviceViewHolder deviceViewHolder = (DeviceViewHolder) view.getTag();

                // A reused row may still have an icon task running for its previous item, so it is
                // cancelled before the row is rebound.
                if (deviceViewHolder.deviceDetailsLoaderAsyncTask != null) {
                    deviceViewHolder.deviceDetailsLoaderAsyncTask.cancel(true);
                }
                deviceViewHolder.containerDevice = containerOrDevice;

                deviceViewHolder.tvCode.setText(containerOrDevice.getDeviceCode());
                deviceViewHolder.tvDescription.setText(containerOrDevice.getDeviceDescription());
                // The progress bar takes the icon's place until the icon task delivers.
                deviceViewHolder.ivIcon.setVisibility(View.GONE);
                deviceViewHolder.pbIcon.setVisibility(View.VISIBLE);

                if (containerOrDevice.getDeviceStatusSimple() != null) {
                    DeviceStatusSimple deviceStatusSimple = containerOrDevice.getDeviceStatusSimple();

                    Drawable colorDrawable = null;

                    // Ignition colour: unknown is transparent, on is dark green, off is dark red.
                    if (deviceStatusSimple.isIgnitionOn() == null)
                        colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
                    else if (deviceStatusSimple.isIgnitionOn())
                        colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.green_dark));
                    else if (!deviceStatusSimple.isIgnitionOn())
                        colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.red_dark));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        deviceViewHolder.vIgnition.setBackground(colorDrawable);
                    else
                        deviceViewHolder.vIgnition.setBackgroundDrawable(colorDrawable);


                    //
                    // DRIVER
                    //
                    if (!TextUtils.isEmpty(deviceStatusSimple.getUserName())) {

                        deviceViewHolder.tvDriver.setText(deviceStatusSimple.getUserName());

                    } else {

                        deviceViewHolder.tvDriver.setText(R.string.driver_no_information);

                    }

                    //
                    // GEOAREA
                    //

                    if (!TextUtils.isEmpty(deviceStatusSimple.getGeoAreaName()) &&
                            !TextUtils.isEmpty(deviceStatusSimple.getGeoObjectName())) {

                        // With both names the object comes first and the area follows in
                        // parentheses; the branches below handle the object alone, the area alone
                        // (still in parentheses) and neither, which clears the text.
                        deviceViewHolder.tvGeoAreaDescription.setText(deviceStatusSimple.getGeoObjectName() + " (" + deviceStatusSimple.getGeoAreaName() + ")");

                    } else {

                        if (!TextUtils.isEmpty(deviceStatusSimple.getGeoObjectName())) {

                            deviceViewHolder.tvGeoAreaDescription.setText(deviceStatusSimple.getGeoObjectName());

                        } else if (!TextUtils.isEmpty(deviceStatusSimple.getGeoAreaName())) {

                            deviceViewHolder.tvGeoAreaDescription.setText("(" + deviceStatusSimple.getGeoAreaName() + ")");

                        } else {
                            deviceViewHolder.tvGeoAreaDescription.setText("");
                        }

                    }

                    //
                    // ADDRESS / LAST ADDRESS
                    //
                    deviceViewHolder.tvAddress.setText(deviceStatusSimple.getLocationAddress());


                    // DATE
                    matrixCursor.addRow(new Object[]{FleetStatusDeviceEnum.DATETIME.getId(),
                            mDateTimeFormatter.format(new Date(deviceStatusSimple.getLocationDate()))});

                    // A missing speed still adds an empty SPEED row so the cell keeps its place;
                    // the odometer and hour-meter rows follow the same rule.
                    if (deviceStatusSimple.getLocationSpeed() != null) {
                        matrixCursor.addRow(new Object[]{FleetStatusDeviceEnum.SPEED.getId(),
                                String.format(SPEED_KM_H_STR, mDecimalFormatter.format(deviceStatusSimple.getLocationSpeed()))});
                    } else {
                        matrixCursor.addRow(new Object[]{FleetStatusDeviceEnum.SPEED.getId(),
                                ""});
                    }

                    if (deviceStatusSimple.getTotalMileage() != null) {
                        matrixCursor.addRow(new Object[]{FleetStatusDeviceEnum.ODOMETER.getId(),
                                String.format(MILEAGE_KM_STR, mDecimalFormatter.format(deviceStatusSimple.getTotalMileage()))});
                    } else {
                        matrixCursor.addRow(new Object[]{FleetStatusDeviceEnum.ODOMETER.getId(),
                                ""});
                    }

                    if (deviceStatusSimple.getTotalDrivingTimeInHours() != null) {

                        Double totalDrivingTime = deviceStatusSimple.getTotalDrivingTimeInHours();
                        matrixCursor.addRow(new Object[]{FleetStatusDeviceEnum.HOURMETER.getId(),
                                String.format(HOURS_STR, totalDrivingTime)});
                    } else {
                        matrixCursor.addRow(new Object[]{FleetStatusDeviceEnum.HOURMETER.getId(),
                                ""});
                    }

                    // Litres take precedence over percentage and only values above zero count;
                    // e.g. null litres with 42.0 percent gives "42.0%", while zero for both adds
                    // no fuel cell at all.
                    String fuelLevel = "";

                    if (deviceStatusSimple.getFuelLevel() != null && deviceStatusSimple.getFuelLevel() > 0.0) {
                        fuelLevel = deviceStatusSimple.getFuelLevel() + getString(R.string.liter_label);

                    } else if (deviceStatusSimple.getFuelLevelPercentage() != null && deviceStatusSimple.getFuelLevelPercentage() > 0.0) {

                        fuelLevel = deviceStatusSimple.getFuelLevelPercentage() + "%";
                    }


                    if (!TextUtils.isEmpty(fuelLevel))
                        matrixCursor.addRow(new Object[]{FleetStatusDeviceEnum.FUEL_LEVEL.getId(),
                                fuelLevel});

                    // The task receives the current position so its result can be matched against
                    // the holder later; the thread-pool executor lets icon tasks of several rows
                    // run in parallel.
                    deviceViewHolder.deviceDetailsLoaderAsyncTask =
                            new DeviceDetailsLoaderAsyncTask(getContext(), pref, containerOrDevice.getDeviceId(),
                                    deviceViewHolder, cursor.getPosition(),
                                    EventTypes.getInstance(context, pref),
                                    deviceStatusSimple);

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
                        deviceViewHolder.deviceDetailsLoaderAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                    else
                        deviceViewHolder.deviceDetailsLoaderAsyncTask.execute((Void[])null);

                } else {

                    // Without status the icon keeps its space (INVISIBLE, not GONE) while the
                    // spinner disappears.
                    deviceViewHolder.ivIcon.setVisibility(View.INVISIBLE);
                    deviceViewHolder.pbIcon.setVisibility(View.GONE);

                    deviceViewHolder.tvDriver.setText(R.string.driver_no_information);

                    deviceViewHolder.tvGeoAreaDescription.setText("");
                    deviceViewHolder.tvAddress.setText(R.string.msg_no_location);

                    // DATE
                    matrixCursor.addRow(new Object[]{FleetStatusDeviceEnum.DATETIME.getId(),
                            ""});

                    matrixCursor.addRow(new Object[]{FleetStatusDeviceEnum.SPEED.getId(),
                            ""});

                    matrixCursor.addRow(new Object[]{FleetStatusDeviceEnum.ODOMETER.getId(),
                            ""});

                    matrixCursor.addRow(new Object[]{FleetStatusDeviceEnum.HOURMETER.getId(),
                            ""});

                    matrixCursor.addRow(new Object[]{FleetStatusDeviceEnum.FUEL_LEVEL.getId(),
                            ""});

                    Drawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        deviceViewHolder.vIgnition.setBackground(colorDrawable);
                    else
                        deviceViewHolder.vIgnition.setBackgroundDrawable(colorDrawable);
                }

                // Horizontal layout manager with auto-measure turned off; together with
                // setHasFixedSize the strip keeps the size its layout gives it instead of sizing
                // itself to its cells.
                LinearLayoutManager linearLayoutManager
                        = new LinearLayoutManager(getContext(),
                        LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean isAutoMeasureEnabled() {
                        return false;
                    }
                };

                deviceViewHolder.recyclerView.setHasFixedSize(true);
                deviceViewHolder.recyclerView.setLayoutManager(linearLayoutManager);

                // The MatrixCursor is wrapped in a CursorAdapter that CursorRecyclerAdapter uses
                // to feed the RecyclerView; the measurement below then swaps in either the plain
                // or the circular cursor.
                final CursorAdapter cAdapter = new Cursor2Adapter(getContext(), matrixCursor, false);

                final CursorRecyclerAdapter mAdapter = new CursorRecyclerAdapter(getContext(), cAdapter);
                deviceViewHolder.recyclerView.setAdapter(mAdapter);

                // Stops a ticker left from a previous binding of this row: pending steps are
                // dropped, and the null reference makes any step already running stop reposting.
                if (deviceViewHolder.recyclerRunnable != null) {
                    deviceViewHolder.recyclerViewHandler.removeCallbacksAndMessages(null);
                    deviceViewHolder.recyclerRunnable = null;
                }

                // Also drops a measurement that was scheduled for the previous item but has not
                // run yet.
                if (deviceViewHolder.recyclerViewRunnable != null)
                    deviceViewHolder.recyclerView.removeCallbacks(deviceViewHolder.recyclerViewRunnable);

                // After RECYCLER_DELAY_TIME the laid-out cells are measured on the main thread and
                // the result is posted back to the main thread. If the cells fit the strip's
                // width, the plain cursor is shown. If not, a circular cursor is used and the
                // strip scrolls recyclerScrollWidth every RECYCLER_HANDLER_DELAY_TIME, giving a
                // ticker.
                deviceViewHolder.recyclerViewRunnable = new Runnable() {
                    public void run() {
                        final Handler handler = new Handler();
                        final Thread t = new Thread(new Runnable() {
                            public void run() {
                                if (deviceViewHolder.recyclerView != null) {

                                    int totalItemsWidth = 0;
                                    final int count = cAdapter.getCount();
                                    final LinearLayoutManager layoutManager =
                                            (LinearLayoutManager) deviceViewHolder.recyclerView.getLayoutManager();
                                    // Only positions currently laid out return a view, so the
                                    // total covers visible cells only. Example: a 300 px strip
                                    // with cells of 120, 90, 80 and 70 px totals 360, so the
                                    // ticker starts.
                                    for (int x = 0; x < count; x = x + 1) {
                                        final View view = layoutManager.findViewByPosition(x);
                                        if (view != null) {
                                            view.measure(View.MeasureSpec.makeMeasureSpec(
                                                    0,
                                                    View.MeasureSpec.UNSPECIFIED),
                                                    View.MeasureSpec.makeMeasureSpec(
                                                            0, View.MeasureSpec.UNSPECIFIED));
                                            totalItemsWidth += view.getMeasuredWidth();
                                        }
                                    }
                                    final int totalWidth = totalItemsWidth;
                                    handler.post(new Runnable() {
                                        public void run() {
                                            Cursor oldCursor = null;
                                            // Only a strip strictly wider than its cells stays
                                            // static; equal widths already start the ticker.
                                            if (deviceViewHolder.recyclerView.getWidth() > totalWidth) {
                                                oldCursor = mAdapter.swapCursor(matrixCursor);
                                            } else {
                                                oldCursor = mAdapter.swapCursor(new MyCircularCursor(matrixCursor));
                                                deviceViewHolder.recyclerRunnable = new Runnable() {
                                                    public void run() {
                                                        // The loop stops once recyclerRunnable is set to
                                                        // null by a later binding, or the activity is destroyed.
                                                        if (deviceViewHolder.recyclerRunnable != null && !mDestroyed) {
                                                            if (deviceViewHolder.recyclerView != null) {
                                                                deviceViewHolder.recyclerView.scrollBy(recyclerScrollWidth, 0);
                                                                deviceViewHolder.recyclerViewHandler.postDelayed(this, RECYCLER_HANDLER_DELAY_TIME);
                                                            } else {
                                                                deviceViewHolder.recyclerViewHandler.removeCallbacks(this);
                                                            }
                                                        }
                                                    }
                                                };
                                                deviceViewHolder.recyclerViewHandler.post(deviceViewHolder.recyclerRunnable);
                                            }
                                            // The replaced cursor is closed unless it is the
                                            // MatrixCursor itself, which a circular cursor built
                                            // here wraps.
                                            if (oldCursor != null && !oldCursor.isClosed()) {
                                                if (matrixCursor != oldCursor)
                                                    oldCursor.close();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        t.run();
                    }
                };

                // The measurement is queued on the RecyclerView RECYCLER_DELAY_TIME after binding
                // and is removed again if the row is rebound before it runs.
                deviceViewHolder.recyclerView.postDelayed(deviceViewHolder.recyclerViewRunnable, RECYCLER_DELAY_TIME);

                // Tapping anywhere on the device row opens its popup menu, anchored at the code
                // text.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callExtraConfigDeviceStatusFloatMenu(deviceViewHolder.tvCode, containerOrDevice);
                    }
                });
            }
        }


        /**
         * Skips the menu while the activity is finishing; otherwise shows the device menu with its
         * icons forced visible.
         */
        private void callExtraConfigDeviceStatusFloatMenu(View clickedView, QuatenusContainerTypeOrDevice container) {

            if (!mContext.isFinishing()) {
                final PopupMenu popup = new PopupMenu(getContext(), clickedView);
                popup.inflate(R.menu.fleetstatus_device);

                ViewUtils.setForceShowIcon(popup);

                onPopupMenuListen(popup, container);

                popup.show();
            }
        }

        /**
         * Each handled item first makes the row's device the app's current device, then opens the
         * matching screen, starts the navigation lookup or shows the radar. The listener returns
         * true for these items and false for any other.
         */
        protected void onPopupMenuListen(PopupMenu popup, final QuatenusContainerTypeOrDevice containerOrDevice) {

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    boolean ret = false;

                    int itemId = item.getItemId();

                    if (itemId == R.id.menu_fleetstatus_menu_location) {

                        setCurrentDevice(containerOrDevice);

                        Intent myIntent = new Intent(getContext(), DeviceLocationFast.class);
                        startActivity(myIntent);
                        ret = true;

                    } else if (itemId == R.id.menu_fleetstatus_menu_history) {

                        setCurrentDevice(containerOrDevice);

                        Intent myIntent = new Intent(getContext(), WasMyCar2.class);
                        startActivity(myIntent);

                        ret = true;

                    } else if (itemId == R.id.menu_fleetstatus_menu_navto) {

                        setCurrentDevice(containerOrDevice);

                        LastLocationTask lastLocationTask = new LastLocationTask();
                        lastLocationTask.execute(containerOrDevice);

                        ret = true;

                    } else if (itemId == R.id.menu_fleetstatus_menu_radar) {

                        setCurrentDevice(containerOrDevice);

                        // When the observer singleton has no registration the radar is not shown,
                        // but the device has already been made current.
                        try {
                            MyCarBaseObserver.getInstance().showRadarOnCenter(getContext(), null);
                        } catch (MyCarBaseObserverNotRegisteredException e) {
                        }
                        ret = true;

                    } else if (itemId == R.id.menu_fleetstatus_menu_proftrip) {
                        setCurrentDevice(containerOrDevice);

                        Intent myIntent = new Intent(getContext(), ActionsProfessionalTrip2.class);
                        getContext().startActivity(myIntent);
                        ret = true;

                    } else if (itemId == R.id.menu_fleetstatus_menu_actionslock) {

                        setCurrentDevice(containerOrDevice);

                        openActionsLockMenu();
                        ret = true;
                    } else if (itemId == R.id.menu_fleetstatus_menu_actionsfollow) {

                        setCurrentDevice(containerOrDevice);

                        Intent myIntent = new Intent(getContext(), ActionFollow.class);
                        getContext().startActivity(myIntent);

                        ret = true;
                    }

                    return ret;
                }

            });
        }

        /**
         * Stores the device id in the preferences and shows a toast formatted with the device
         * code, or with the description when the code is empty.
         */
        private void setCurrentDevice(QuatenusContainerTypeOrDevice container) {
            Resources resources = getResources();

            MyCarApplicationPreferences.getInstance(getContext()).setCurrentDeviceId(container.getDeviceId());

            String msg = resources.getString(R.string.device_changed_to);
            if (!TextUtils.isEmpty(container.getDeviceCode())) {
                msg = String.format(msg, container.getDeviceCode());
            } else {
                msg = String.format(msg, container.getDeviceDescription());
            }

            QToast.makeQText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }


        /**
         * Resolves the event icon for one device row on a background thread from the status
         * already bound to that row, then hands it to the row on the UI thread.
         */
        private class DeviceDetailsLoaderAsyncTask extends AsyncTask<Void, Void, DeviceStatusSimple> {
            private final Context mContext;
            private final ApplicationPreferences mPref;
            private final int mDeviceId;
            private final int position;
            private final DeviceViewHolder deviceViewHolder;
            private final EventTypes eventTypes;
            private final DeviceStatusSimple mDeviceStatusSimple;
            private Drawable iconDrawable;

            public DeviceDetailsLoaderAsyncTask(Context context, ApplicationPreferences pref,
                                                int deviceId, DeviceViewHolder deviceViewHolder, int position,
                                                EventTypes eventTypes, DeviceStatusSimple deviceStatusSimple) {
                mContext = context;
                mPref = pref;
                mDeviceId = deviceId;
                this.position = position;
                this.deviceViewHolder = deviceViewHolder;
                this.eventTypes = eventTypes;
                mDeviceStatusSimple = deviceStatusSimple;
            }

            protected DeviceStatusSimple doInBackground(Void... p) {

                if (mDeviceStatusSimple != null) {

                    EventType eventType = null;

                    // A missing or unknown event type falls back to a default EventType, so an
                    // icon is requested whenever status exists.
                    if (mDeviceStatusSimple.getEventTypeId() != null) {
                        eventType = eventTypes.get(mDeviceStatusSimple.getEventTypeId());
                    }

                    if (eventType == null) {
                        eventType = new EventType();
                    }

                    iconDrawable = eventType.getDrawableImage(mContext, ApplicationPreferences.getInstance(mContext));
                }

                return mDeviceStatusSimple;
            }

            /**
             * The icon is applied only if the holder still shows the same position and device id;
             * otherwise the row was rebound and the result is dropped, leaving the new binding's
             * spinner in place.
             */
            protected void onPostExecute(DeviceStatusSimple result) {
                super.onPostExecute(result);

                if (result != null) {

                    if (position == deviceViewHolder.position &&
                            deviceViewHolder.containerDevice.getDeviceId().intValue() == result.getDeviceId()) {
                        deviceViewHolder.ivIcon.setImageDrawable(iconDrawable);
                        deviceViewHolder.ivIcon.setVisibility(View.VISIBLE);
                        deviceViewHolder.pbIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public boolean needInternetAccess() {
        return false;
    }

    @Override
    protected boolean showWaitDialog() {
        return false;
    }

    public void updateResultsInUi() {

    }

    /**
     * Reloads the company's container/device tree into the local provider, spins the refresh
     * button's parent while it runs, and afterwards refreshes device status for the current
     * container.
     */
    private class DataLoaderAsyncTask extends AsyncTask<Void, Void, Void> {
        private Context mContext;
        private ApplicationPreferences mApplicationPreferences;
        private boolean mForceLoad;
        private View mVRefresh;

        public DataLoaderAsyncTask(Context context, ApplicationPreferences applicationPreferences, View vRefresh) {
            this(context, applicationPreferences, false, vRefresh);
        }

        public DataLoaderAsyncTask(Context context, ApplicationPreferences applicationPreferences, boolean forceLoad, View vRefresh) {
            mContext = context;
            mApplicationPreferences = applicationPreferences;
            mForceLoad = forceLoad;
            // The animation targets the parent of the refresh view; with no parent nothing is
            // animated.
            if (vRefresh != null && vRefresh.getParent() != null) {
                mVRefresh = (View) vRefresh.getParent();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mVRefresh != null) {
                Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.rotate_right);
                mVRefresh.startAnimation(rotate);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (mVRefresh != null && mVRefresh.getAnimation() != null) {
                mVRefresh.getAnimation().cancel();
                mVRefresh.getAnimation().reset();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mVRefresh != null && mVRefresh.getAnimation() != null) {
                mVRefresh.getAnimation().cancel();
                mVRefresh.getAnimation().reset();
            }

            // Runs after every load, including one that kept the cached rows, so opening the
            // screen always triggers a status refresh.
            updateDevicesStatus(mCurrentContainer);
        }

        @Override
        protected Void doInBackground(Void... params) {
            QuatenusContainerTypeOrDeviceFlatTicketLoader loader =
                    new QuatenusContainerTypeOrDeviceFlatTicketLoader(mApplicationPreferences.getCompanyId());

            int lastFleetstatusCompanyId =
                    MyCarApplicationPreferences.getInstance(getApplicationContext()).getLastFleetStatusCompanyId();
            Boolean hasExpired = loader.hasExpired(mContext);

            // Reloads when no company has been cached yet (-1), the company has changed, the
            // expiry state is unknown or has expired, or a reload was forced. The old rows are
            // replaced only after a non-empty load, except on a company change, where they are
            // deleted first.
            if (lastFleetstatusCompanyId == -1 || lastFleetstatusCompanyId != pref.getCompanyId() || hasExpired == null || hasExpired || mForceLoad) {

                if (lastFleetstatusCompanyId != pref.getCompanyId())
                    QuatenusContainerTypeOrDeviceHelper.deleteAll(mContext);

                List<QuatenusContainerTypeOrDevice> list =
                        loader.load(mContext, mApplicationPreferences, true, mForceLoad, !mForceLoad, null);

                // A null or empty result keeps the existing rows and leaves the stored company id
                // unchanged, so the next run tries again.
                if (list != null && list.size() > 0) {
                    QuatenusContainerTypeOrDeviceHelper.deleteAll(mContext);
                    QuatenusContainerTypeOrDeviceHelper.add(mContext, list);

                    MyCarApplicationPreferences.getInstance(getApplicationContext()).setLastFleetStatusCompanyId(pref.getCompanyId());
                }
            }

            return null;
        }
    }

    /**
     * Before rebuilding the list, saves its state under the current container id, or under
     * Integer.MIN_VALUE at the top level, so the rebuilt list can scroll back.
     */
    private class DevicesAndContainersContentObserver extends ContentObserver {

        public DevicesAndContainersContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // The one-argument callback forwards to the URI form, so both behave the same.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (mListView != null) {
                if (mCurrentContainer != null && mCurrentContainer.getContainerId() != null) {
                    mScrollPositions.put(mCurrentContainer.getContainerId(), mListView.onSaveInstanceState());
                } else {
                    mScrollPositions.put(Integer.MIN_VALUE, mListView.onSaveInstanceState());
                }
            }
            updateList();
        }
    }

    /**
     * Fetches live status for the given device ids group by group, fills missing addresses,
     * attaches the latest fuel readings and writes all results to the provider in one update.
     */
    private class DevicesDetailsLoaderAsyncTask extends AsyncTask<Void, Void, Void> {
        private final Context mContext;
        private final ApplicationPreferences mPref;
        private final int[] mDeviceIds;

        public DevicesDetailsLoaderAsyncTask(Context context, ApplicationPreferences pref,
                                             int[] deviceIds) {
            mContext = context;
            mPref = pref;
            mDeviceIds = deviceIds;
        }

        protected Void doInBackground(Void... p) {

            List<DeviceStatusSimple> deviceStatusSimples = new ArrayList<>();
            // The ids are requested in the groups that ArrayUtils.split produces for 100, and all
            // requests share one transactionId taken from the current time.
            int[][] arrayOfDevices = ArrayUtils.split(mDeviceIds, 100);

            List<DeviceStatusSimple> deviceStatusSimplesTmp = new ArrayList<>();
            Map<Long, DeviceStatusSimple> locationIdPositions = new HashMap<>();

            long transactionId = System.currentTimeMillis();

            for (int[] arrayOfDevice : arrayOfDevices) {

                QuatenusGetStatusFastForMobileLoader loader =
                        new QuatenusGetStatusFastForMobileLoader(mPref.getCompanyId(), arrayOfDevice,
                                ServerConstants.MaxLookBack.ALL_DATA, transactionId);
                // The loader fills deviceStatusSimplesTmp, which is cleared at the end of each
                // group.
                loader.load(mContext, mPref, deviceStatusSimplesTmp, null);


                for (DeviceStatusSimple deviceStatusSimple : deviceStatusSimplesTmp) {
                    // When the server gives no address, the location is loaded by id and
                    // reverse-geocoded, using the first address line; a position of exactly 0,0 is
                    // skipped.
                    if (deviceStatusSimple.getLocationAddress() == null || deviceStatusSimple.getLocationAddress().length() == 0) {
                        QuatenusLocation quatenusLocation = new QuatenusLocation();
                        QuatenusLocationLoader quatenusLocationLoader = new QuatenusLocationLoader(deviceStatusSimple.getLocationId(), quatenusLocation);
                        quatenusLocationLoader.load(mContext, pref, null, FleetStatusActivity.this);

                        if (quatenusLocation.getLatitude() != 0 || quatenusLocation.getLongitude() != 0) {
                            Address address = GeoUtils.searchLocationByPosition(mContext,
                                    quatenusLocation.getLatitude(), quatenusLocation.getLongitude());

                            if (address != null)
                                deviceStatusSimple.setLocationAddress(address.getAddressLine(0));
                        }
                    }

                    // Keyed by location id so fuel readings can be matched; when two statuses
                    // share a location id only the later one is kept.
                    locationIdPositions.put(deviceStatusSimple.getLocationId(), deviceStatusSimple);
                }

                // Fuel info is requested only for the location ids of the current group.
                LocationGetLastFuelInfoMobileLoader loader2 = new LocationGetLastFuelInfoMobileLoader(pref.getCompanyId(), null, Longs.toArray(locationIdPositions.keySet()));
                List<LastFuelInfo> info = new ArrayList<>();
                loader2.load(mContext, pref, info, null);

                for (LastFuelInfo l : info) {
                    // A reading is matched by its initial location id when present, otherwise by
                    // its own location id; readings that match no status in this group are
                    // ignored.
                    Long locationId = (l.getInitialLocationId() != null) ? l.getInitialLocationId() : l.getLocationId();
                    if (locationIdPositions.containsKey(locationId)) {
                        locationIdPositions.get(locationId).setFuelLevel(l.getFuelLevel());
                        locationIdPositions.get(locationId).setFuelLevelPercentage(l.getFuelLevelPercentage());
                    }
                }

                deviceStatusSimples.addAll(locationIdPositions.values());
                deviceStatusSimplesTmp.clear();
                locationIdPositions.clear();
            }

            // Nothing is written when no status came back.
            if (deviceStatusSimples.size() > 0)
                QuatenusContainerTypeOrDeviceHelper.update(mContext, deviceStatusSimples);

            return null;
        }

        /**
         * Animates the refresh view itself, whereas DataLoaderAsyncTask animates its parent.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mVRefresh != null) {
                Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.rotate_right);
                mVRefresh.startAnimation(rotate);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (mVRefresh != null && mVRefresh.getAnimation() != null) {
                mVRefresh.getAnimation().cancel();
                mVRefresh.getAnimation().reset();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (mVRefresh != null && mVRefresh.getAnimation() != null) {
                mVRefresh.getAnimation().cancel();
                mVRefresh.getAnimation().reset();
            }
        }
    }

    /**
     * Renders one strip cell per cursor row: the row's id selects the FleetStatusDeviceEnum that
     * sets the left padding and gravity, and the value becomes the text.
     */
    private class Cursor2Adapter extends CursorAdapter {
        public Cursor2Adapter(Context context, Cursor c) {
            super(context, c);
        }

        public Cursor2Adapter(Context context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.activity_fleetstatus_list_item_device_recycler_item, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            int id = cursor.getInt(cursor.getColumnIndex(FleetStatusConstants.RECYCLER_ITEM_TYPE_ID));
            String value = cursor.getString(cursor.getColumnIndex(FleetStatusConstants.RECYCLER_ITEM_TYPE_VALUE));

            TextView textView = (TextView) view.findViewById(R.id.textView);
            if (textView != null) {
                FleetStatusDeviceEnum enumFleetStatus = FleetStatusDeviceEnum.getFleetStatusDeviceEnumById(id);

                textView.setPadding(enumFleetStatus.getMargin(context), 0, 0, 0);
                textView.setGravity(enumFleetStatus.getTextAligment());
                textView.setText(value);
            }
        }
    }

    /**
     * Column names of the strip's MatrixCursor; "_id" is the column name CursorAdapter requires
     * for row ids.
     */
    private class FleetStatusConstants {
        public static final String RECYCLER_ITEM_TYPE_ID = "_id";
        public static final String RECYCLER_ITEM_TYPE_VALUE = "value";
    }
}
