/*
 * Shows the events of the chosen devices in a one-day range as a grid. refresh fetches the events
 * from the server on a background task. When the fetch succeeds it replaces the stored event
 * table, then reads the table back (newest first, minus excluded event numbers) into mEvents. The
 * adapter is given the first mShownCount of these events, one page at a time, and loadMoreItems
 * widens that window. Menu actions change the view type, the info shown on each row, the devices,
 * the range and the filters. Every action except the view-type and view-info switches ends in a
 * new refresh.
 */
package com.quarotor.ui.mosaic.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.MosaicEvent;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dal.Size;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.mycarbase.database.helper.MainDataHelper;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDevicesTicketLoader;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.loaders.QuatenusDeviceEventMosaicLoader;
import com.zenverio.R;
import com.quarotor.ui.mosaic.Constants;
import com.quarotor.ui.mosaic.adapter.MosaicListItemAdapter;
import com.quarotor.ui.mosaic.dialogs.MosaicDateChooserDialog;
import com.quarotor.ui.mosaic.dialogs.SelectDevicesDialog;
import com.quarotor.ui.mosaic.enums.MosaicFilterEnum;
import com.quarotor.ui.mosaic.enums.MosaicViewInfoTypeEnum;
import com.quarotor.ui.mosaic.enums.MosaicViewTypeEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * The mosaic: a grid of the events of the chosen devices in a time range of one day, each shown by
 * its photo or on a map (the view type). The events come from the server, are stored in the mosaic
 * events table (which the detail screen and the row filters read back) and are shown a page at a
 * time, newest first; the last row asks for the next page.
 */
public class MosaicActivity extends QuatenusFlatActivity {

    /**
     * SQL sort order for reading the stored events, newest location date first.
     */
    private static final String ORDER = "locationDateEpoch DESC";
    /**
     * Rows added to the grid per page.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Each filter is saved under this prefix followed by its id.
     */
    private static final String FILTER_KEY_PREFIX = "mosaic_filter_";

    private static final String STATE_VIEW_INFO = "viewInfo";
    private static final String STATE_START_DATE = "startDate";
    private static final String STATE_END_DATE = "endDate";

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private TextView mNoEvents;
    private MosaicListItemAdapter mAdapter;

    private MosaicViewTypeEnum mViewType;
    /**
     * Which detail each grid cell shows. It is kept only in the instance state, not in the
     * preferences.
     */
    private MosaicViewInfoTypeEnum mViewInfo = MosaicViewInfoTypeEnum.EVENT_DESCRIPTION;
    /**
     * The range in epoch milliseconds, holding the local wall-clock time read as UTC, like the
     * event dates and the date chooser.
     */
    private long mStartDate;
    /**
     * The inclusive end of the range: the last whole second before the next midnight.
     */
    private long mEndDate;

    /**
     * Every stored event, in display order. Only the first mShownCount, never more than its size,
     * are handed to the adapter.
     */
    private final List<MosaicEvent> mEvents = new ArrayList<>();
    private int mShownCount = 0;
    /**
     * Stops a second page read from starting while one is already running.
     */
    private boolean mLoadingMore = false;
    /**
     * The running refresh. It is cancelled when a new refresh starts or the activity is destroyed,
     * and set to null when its result arrives.
     */
    private BaseAsyncTask<?, ?, ?> mLoadTask;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        MyCarApplicationPreferences preferences = MyCarApplicationPreferences.getInstance(this);
        // An unknown or missing stored id falls back to the photo view.
        mViewType = MosaicViewTypeEnum.byId(preferences.getMosaicViewType(this));
        if (mViewType == null) {
            mViewType = MosaicViewTypeEnum.ONLY_FOTO;
        }

        if (savedInstanceState != null) {
            // An id that no longer matches a value keeps the default.
            MosaicViewInfoTypeEnum viewInfo = MosaicViewInfoTypeEnum.byId(savedInstanceState.getInt(STATE_VIEW_INFO, mViewInfo.id()));
            mViewInfo = viewInfo != null ? viewInfo : mViewInfo;
            mStartDate = savedInstanceState.getLong(STATE_START_DATE);
            mEndDate = savedInstanceState.getLong(STATE_END_DATE);
        } else {
            // today, from midnight to the last second
            Calendar local = Calendar.getInstance();
            // The local year, month and day set on a UTC calendar, after clear() drops the time
            // and milliseconds. This gives local midnight read as UTC. The end adds
            // 24*60*60*1000-1000 = 86,399,000 ms, so it falls on 23:59:59 of the same day.
            Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            day.clear();
            day.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            mStartDate = day.getTimeInMillis();
            mEndDate = mStartDate + 24L * 60 * 60 * 1000 - 1000;
        }

        mProgressBar = findViewById(R.id.activity_mosaic_progress);
        mNoEvents = findViewById(R.id.activity_mosaic_no_events);
        mRecyclerView = findViewById(R.id.activity_mosaic_list);
        // The column count is read once, so a rotation needs a new activity to change it.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, getColumns()));
        mAdapter = new MosaicListItemAdapter(this, mViewInfo);
        mRecyclerView.setAdapter(mAdapter);

        refresh();
    }

    /**
     * Two columns on a phone held upright, three lying; one more on a tablet.
     */
    private int getColumns() {
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        return (isPortrait ? 2 : 3) + (DeviceUtils.isTablet(getApplicationContext()) ? 1 : 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_VIEW_INFO, mViewInfo.id());
        outState.putLong(STATE_START_DATE, mStartDate);
        outState.putLong(STATE_END_DATE, mEndDate);
    }

    @Override
    protected void onDestroy() {
        // A running refresh is cancelled so its result is not delivered to a finished activity.
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
        }
        super.onDestroy();
    }

    // region Loading

    /**
     * The devices chosen in the device dialog, or the current device when none was chosen.
     */
    private int[] getSelectedDeviceIds() {
        MyCarApplicationPreferences preferences = MyCarApplicationPreferences.getInstance(this);
        int[] selected = preferences.getMosaicSelectedDevices();
        // With no saved choice the grid falls back to the single current device.
        if (selected == null || selected.length == 0) {
            selected = new int[]{preferences.getCurrentDeviceId()};
        }
        return selected;
    }

    private static String getFilterKey(MosaicFilterEnum filter) {
        return FILTER_KEY_PREFIX + filter.id();
    }

    private boolean isFilterOn(MosaicFilterEnum filter) {
        return MyCarApplicationPreferences.getInstance(this).getMosaicFilterStatus(this, getFilterKey(filter));
    }

    /**
     * Asks the server for the events of the range and replaces the stored ones with them; when the
     * server can't be read, the stored events are shown.
     */
    private void refresh() {
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
        }
        mProgressBar.setVisibility(View.VISIBLE);
        mNoEvents.setVisibility(View.GONE);

        final int[] deviceIds = getSelectedDeviceIds();
        final boolean satellite = mViewType == MosaicViewTypeEnum.GOOGLE_MAPS_SAT;
        final boolean onlyPhoto = isFilterOn(MosaicFilterEnum.ONLY_PHOTO);
        final boolean online = isFilterOn(MosaicFilterEnum.ONLINE);
        // The range is formatted on the UI thread before the task starts, so the background lambda
        // captures only strings.
        final String startDate = LocalizedDate.getInstance().invariantDateTimeFormat(new Date(mStartDate));
        final String endDate = LocalizedDate.getInstance().invariantDateTimeFormat(new Date(mEndDate));

        mLoadTask = BaseAsyncTask.execSimple(getApplicationContext(), context -> {
            ArrayList<MosaicEvent> events = new ArrayList<>();
            boolean loaded = QuatenusDeviceEventMosaicLoader.loadHistoryEventsDetailsFromMosaic(context, pref, deviceIds,
                    new Size(Constants.PHOTO_SIZE_NORMAL, Constants.PHOTO_SIZE_NORMAL), satellite, onlyPhoto, online, events,
                    pref.getTimeZoneId(), startDate, endDate, MosaicActivity.this);
            // The table is replaced only after a successful load. A failed load leaves the old
            // rows, which are read back and shown all the same.
            if (loaded) {
                MainDataHelper.MosaicEvents.delete(context, false);
                MainDataHelper.MosaicEvents.add(context, events, false);
            }
            // The result comes from the table, not from the server list, so excluded event numbers
            // are always left out.
            return readStoredEvents(context);
        }, this::onEventsLoaded);
    }

    /**
     * The stored events, newest first, without the event numbers the user left out.
     */
    private static ArrayList<MosaicEvent> readStoredEvents(Context context) {
        Set<String> excluded = MyCarApplicationPreferences.getInstance(context).getExcludedMosaicRawEventsNumbers(context);
        return MainDataHelper.MosaicEvents.getAll(context, ORDER, excluded);
    }

    private void onEventsLoaded(ArrayList<MosaicEvent> events) {
        // A result that arrives after the activity is destroyed is dropped.
        if (isActivityDestroyed()) {
            return;
        }
        mLoadTask = null;
        mEvents.clear();
        if (events != null) {
            mEvents.addAll(events);
        }
        // First page only. For example, 45 events show 30 and leave canLoadMoreItems true, while
        // 20 events show all 20.
        mShownCount = Math.min(PAGE_SIZE, mEvents.size());
        mAdapter.updateItems(mEvents.subList(0, mShownCount), mViewType);
        mProgressBar.setVisibility(View.GONE);
        mNoEvents.setVisibility(mEvents.isEmpty() ? View.VISIBLE : View.GONE);
        showSecurityIssueIfNecessary();
    }

    /**
     * True while stored events are left to show; the adapter then ends the grid with a loading
     * row.
     */
    public boolean canLoadMoreItems() {
        return mShownCount < mEvents.size();
    }

    /**
     * Shows the next page. The stored events are read again, as a row may have been left out since
     * (a long press on it).
     */
    public void loadMoreItems() {
        if (mLoadingMore || !canLoadMoreItems()) {
            return;
        }
        mLoadingMore = true;
        BaseAsyncTask.execSimple(getApplicationContext(), MosaicActivity::readStoredEvents, events -> {
            // The flag is reset before the destroyed check, so a dropped result still frees the
            // next load.
            mLoadingMore = false;
            if (isActivityDestroyed()) {
                return;
            }
            mEvents.clear();
            mEvents.addAll(events);
            // For example, 30 shown out of 45 becomes 45. If exclusions have shrunk the list to
            // 25, min keeps the window at 25.
            mShownCount = Math.min(mShownCount + PAGE_SIZE, mEvents.size());
            mAdapter.updateItems(mEvents.subList(0, mShownCount), mViewType);
        });
    }

    // endregion

    // region Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_mosaic_menu, menu);
        mViewType.setupMenu(this, menu.findItem(R.id.action_mosaic_view_type));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_mosaic_view_type) {
            // Cycles to the next view type, saves it, updates the menu icon and redraws the same
            // rows. The satellite choice is sent to the server only on the next refresh.
            mViewType = mViewType.getNext();
            MyCarApplicationPreferences.getInstance(this).setMosaicViewType(mViewType.id());
            mViewType.setupMenu(this, item);
            mAdapter.updateItems(mEvents.subList(0, mShownCount), mViewType);
            return true;
        } else if (id == R.id.action_mosaic_view_info) {
            chooseViewInfo();
            return true;
        } else if (id == R.id.action_mosaic_devices) {
            chooseDevices();
            return true;
        } else if (id == R.id.action_mosaic_date) {
            // A new range always triggers a full refresh.
            MosaicDateChooserDialog.show(this, mStartDate, mEndDate, (startDate, endDate) -> {
                mStartDate = startDate;
                mEndDate = endDate;
                refresh();
            });
            return true;
        } else if (id == R.id.action_mosaic_filter) {
            chooseFilters();
            return true;
        } else if (id == R.id.action_mosaic_refresh) {
            refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void chooseViewInfo() {
        MosaicViewInfoTypeEnum[] values = MosaicViewInfoTypeEnum.values();
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].getName(this);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.mosaic_view_info)
                .setSingleChoiceItems(names, mViewInfo.ordinal(), (dialog, which) -> {
                    mViewInfo = values[which];
                    mAdapter.onViewInfoChanged(mViewInfo);
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void chooseFilters() {
        final MosaicFilterEnum[] values = MosaicFilterEnum.values();
        // The dialog changes only this array. The preferences are written, and the grid refreshed,
        // only when OK is pressed; cancel drops the changes.
        final boolean[] checked = new boolean[values.length];
        for (int i = 0; i < values.length; i++) {
            checked[i] = isFilterOn(values[i]);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.mosaic_filter)
                .setMultiChoiceItems(MosaicFilterEnum.getNames(this), checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.ok, (DialogInterface dialog, int which) -> {
                    MyCarApplicationPreferences preferences = MyCarApplicationPreferences.getInstance(this);
                    for (int i = 0; i < values.length; i++) {
                        preferences.setMosaicFilter(getFilterKey(values[i]), checked[i]);
                    }
                    refresh();
                })
                .show();
    }

    /**
     * The company's enabled devices are read (from the cache when fresh) before the dialog opens.
     */
    private void chooseDevices() {
        // The device list loads in the background before the dialog opens. A null result opens no
        // dialog.
        final int companyId = pref.getCompanyId();
        BaseAsyncTask.execSimple(getApplicationContext(),
                context -> new QuatenusDevicesTicketLoader(true, companyId).load(context, pref, MosaicActivity.this),
                (ArrayList<QuatenusDevice> devices) -> {
                    if (isActivityDestroyed() || devices == null) {
                        return;
                    }
                    // The current selection is preselected. Saving a new one stores it and
                    // refreshes the grid.
                    SelectDevicesDialog.show(this, devices, getSelectedDeviceIds(), selectedIds -> {
                        MyCarApplicationPreferences.getInstance(this).setMosaicSelectedDevices(selectedIds);
                        refresh();
                    });
                });
    }

    // endregion

    @Override
    public void updateResultsInUi() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mosaic;
    }

    @Override
    public String getWindowTitle() {
        return getString(R.string.mosaic);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.mosaic);
    }

    @Override
    protected String getHeaderText(int position) {
        // Header text for position 0 is the screen title, for position 1 the current device's
        // code, and for any other position null.
        if (position == 0) {
            return getWindowTitle();
        } else if (position == 1) {
            return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
        }
        return null;
    }

    @Override
    public boolean showWaitDialog() {
        // Loading is shown by the grid's own progress bar instead of a wait dialog.
        return false;
    }
}
