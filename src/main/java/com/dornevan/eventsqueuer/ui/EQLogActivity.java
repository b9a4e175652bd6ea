package com.dornevan.eventsqueuer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.dal.EventTypes;
import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.database.DBConstants;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.database.helper.EQSyncLogHelper;
import com.dornevan.eventsqueuer.databinding.ActivityEqlogBinding;
import com.dornevan.eventsqueuer.service.EQRetryWorker;
import com.dornevan.eventsqueuer.service.EQWorker;
import com.dornevan.eventsqueuer.ui.viewmodel.EQLogActivityViewModel;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main user application activity for Events Queue Log Activity
 */
public class EQLogActivity extends QuatenusRootActivity implements EventTypes.EventTypesObserver {

    // For setting the log title text color
    public static final String PARCEL_PARAM_LOG_TITLE_COLOR = "com.dornevan.eventsqueuer.ui.EQLogActivity.PARCEL_PARAM_LOG_TITLE_COLOR";
    // For setting the log title (error) text color
    public static final String PARCEL_PARAM_LOG_TITLE_ERROR_COLOR = "com.dornevan.eventsqueuer.ui.EQLogActivity.PARCEL_PARAM_LOG_TITLE_ERROR_COLOR";
    // For setting the log title background color
    public static final String PARCEL_PARAM_LOG_TITLE_BACK_COLOR = "com.dornevan.eventsqueuer.ui.EQLogActivity.PARCEL_PARAM_LOG_TITLE_BACK_COLOR";
    // For setting the log title (error) background color
    public static final String PARCEL_PARAM_LOG_TITLE_ERROR_BACK_COLOR = "com.dornevan.eventsqueuer.ui.EQLogActivity.PARCEL_PARAM_LOG_TITLE_ERROR_BACK_COLOR";
    // Custom title for display
    public static final String PARCEL_PARAM_TITLE = "com.dornevan.eventsqueuer.ui.EQLogActivity.PARCEL_PARAM_TITLE";

    // Observer for new events (new pending events)
    private final DataContentObserver mEventsObserver = new DataContentObserver(this);
    // Sync workers statuses
    private Map<String, Boolean> mSyncWorkers = new HashMap<>();
    // View data binding
    private ActivityEqlogBinding mViewDataBinding;
    // Tabs adapter
    private PagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init view data binding (DB)
        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_eqlog);
        mViewDataBinding.setLifecycleOwner(this);

        // Init view model for data binding with colors and strings
        EQLogActivityViewModel viewModel = ViewModelProviders.of(this).get(EQLogActivityViewModel.class);
        // Default event title (from strings resource)
        String title = getString(R.string.eq_sync_title);

        Bundle bundle = getIntent().getExtras();
        // A missing color extra is passed on as 0. A missing title keeps the default string.
        if(bundle != null) { // Read data from  parcel if any
            // Using custom title
            title = bundle.getString(PARCEL_PARAM_TITLE, title);
            // Color = primary
            viewModel.setLogTitleColor(bundle.getInt(PARCEL_PARAM_LOG_TITLE_COLOR, 0));
            // Color = error
            viewModel.setLogTitleErrorColor(bundle.getInt(PARCEL_PARAM_LOG_TITLE_ERROR_COLOR, 0));
            // Background = primary
            viewModel.setLogTitleBackColor(bundle.getInt(PARCEL_PARAM_LOG_TITLE_BACK_COLOR, 0));
            // Background = error
            viewModel.setLogTitleErrorBackColor(bundle.getInt(PARCEL_PARAM_LOG_TITLE_ERROR_BACK_COLOR, 0));
        }

        // Set custom or default title
        viewModel.setTitle(title);
        // Set colors from application theme
        viewModel.setPrimaryColor(fetchColor(R.attr.colorPrimary));
        viewModel.setPrimaryDarkColor(fetchColor(R.attr.colorPrimaryDark));
        viewModel.setAccentColor(fetchColor(R.attr.colorAccent));

        // Assign view model to view data binding expression
        mViewDataBinding.setViewModel(viewModel);
        // Update views
        mViewDataBinding.executePendingBindings();

        // Set support toolbar
        setSupportActionBar(mViewDataBinding.toolbar);

        // Set support action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Before Lollipop, the indeterminate drawable is tinted through a DrawableCompat wrapper.
        // Newer APIs use an SRC_IN color filter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // Old android, must wrap the sync progress bar to white color for old APIs
            Drawable wrapDrawable = DrawableCompat.wrap(mViewDataBinding.activityEqlogEventsProgressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, Color.WHITE);
            mViewDataBinding.activityEqlogEventsProgressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            mViewDataBinding.activityEqlogEventsProgressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }

        // Set listener for pending events view
        mViewDataBinding.activityEqlogEventsWrapper.setOnClickListener(view -> startActivity(new Intent(view.getContext(), EQPendingEventsActivity.class)));

        // Set tabs adapter
        mAdapter = new PagerAdapter(getBaseContext(), getSupportFragmentManager());
        mViewDataBinding.tabLayout.setupWithViewPager(mViewDataBinding.viewPager);
        mViewDataBinding.viewPager.setAdapter(mAdapter);
        // A limit of 2 keeps both tabs' fragments alive while switching.
        mViewDataBinding.viewPager.setOffscreenPageLimit(2);

        // Observe for sync statuses
        WorkManager.getInstance().getWorkInfosForUniqueWorkLiveData(EQWorker.class.getSimpleName())
                .observe(this, workInfo -> onSyncStateChange(workInfo, EQWorker.class.getSimpleName()));

        WorkManager.getInstance().getWorkInfosForUniqueWorkLiveData(EQRetryWorker.class.getSimpleName())
                .observe(this, workInfo -> onSyncStateChange(workInfo, EQRetryWorker.class.getSimpleName()));
    }

    // Called when a sync state changed
    private void onSyncStateChange(List<WorkInfo> workInfo, String syncClass) {
        // A key exists only after the first LiveData emission for that unique work. Until then,
        // force sync treats its state as unknown.
        mSyncWorkers.put(syncClass, isAnyWorkInfoRunning(workInfo));
        updateSyncStatus();
    }

    // Manages the status of sync icon
    private void updateSyncStatus() {
        boolean isAnyWorkActive = false;
        // One running worker of either class is enough to show progress.
        for(boolean active : mSyncWorkers.values()) {
            if(active) {
                isAnyWorkActive = true;
                break;
            }
        }
        // The spinner also needs connectivity. Workers waiting on a network constraint are not
        // RUNNING, but this check keeps the spinner hidden offline.
        mViewDataBinding.activityEqlogEventsProgressBar.setVisibility(isAnyWorkActive && NetworkUtils.isOnline(getApplicationContext()) ? View.VISIBLE : View.INVISIBLE);
    }

    // Check if any sync in running state
    private boolean isAnyWorkInfoRunning(List<WorkInfo> workInfo) {
        if(workInfo != null) {
            for(WorkInfo info : workInfo) {
                if(info.getState() == WorkInfo.State.RUNNING) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Remove events types listener
        EventTypes.getInstance(getApplicationContext(), ApplicationPreferences.getInstance()).removeObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the events data listener
        getContentResolver().registerContentObserver(DBConstants.EQMainData.Provider.QEvent.getContentUri(getApplicationContext()), true, mEventsObserver);
        // Updates pending events count
        updatePendingEvents();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the events listener
        getContentResolver().unregisterContentObserver(mEventsObserver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_eqlog_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.clear_logs) { // Delete all logs action
            EQSyncLogHelper.deleteAll(false);
        } else if (item.getItemId() == R.id.force_sync) { // Forced sync action
            if(NetworkUtils.isOnline(getApplicationContext())) {
                Boolean retryRunning = mSyncWorkers.get(EQRetryWorker.class.getSimpleName());
                Boolean workRunning = mSyncWorkers.get(EQWorker.class.getSimpleName());
                // A worker is started only when its state is known and not RUNNING. A null entry,
                // meaning no emission yet, starts nothing.
                if(retryRunning != null && !retryRunning) {
                    EQRetryWorker.start();
                }
                if(workRunning != null && !workRunning) {
                    EQWorker.start();
                }
            } else {
                Toast.makeText(getBaseContext(), R.string.exception_no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == android.R.id.home) { // back home action
            finish();
        }
        // Every item, handled or not, falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    // Updates pending events info (color, count, etc.)
    private void updatePendingEvents() {
        int count = EQEventHelper.getNotSentCount();
        mViewDataBinding.activityEqlogEventsCount.setText(String.valueOf(count));
        // Update pending events color background
        mViewDataBinding.activityEqlogEventsColor.setBackgroundColor(count > 0 ? mViewDataBinding.getViewModel().getAccentColor() : ContextCompat.getColor(getApplicationContext(), R.color.green_dark));
        // Update pending events visibility (hiding if 0 events to send)
        mViewDataBinding.activityEqlogEventsWrapper.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    // Returns the color for the given attribute
    private int fetchColor(int resId) {
        TypedValue typedValue = new TypedValue();
        TypedArray a = obtainStyledAttributes(typedValue.data, new int[]{resId});
        // This yields 0 when the theme does not define the attribute.
        int color = a.getColor(0, 0);
        // The TypedArray must be recycled after reading.
        a.recycle();
        return color;
    }

    @Override
    public void onEventTypesLoaded() { // Events types loaded, refresh adapter
        // Called after event types load so pages are rebuilt with them.
        mAdapter.notifyDataSetChanged();
    }

    // A listener class for new pending events
    private static class DataContentObserver extends ContentObserver {

        private final EQLogActivity mActivity;

        DataContentObserver(EQLogActivity activity) {
            // Callbacks are posted on the main looper, so updatePendingEvents can touch views
            // directly.
            super(new Handler(Looper.getMainLooper()));
            mActivity = activity;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            mActivity.updatePendingEvents();
        }
    }

    // Tabs adapter
    private static class PagerAdapter extends FragmentStatePagerAdapter {

        // Map of created fragments
        private final Map<Integer, EQLogActivityFragment> mFragments;
        // Fragments names
        private final List<String> mTitles = new ArrayList<>();

        PagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            mTitles.add(context.getString(R.string.to_send));
            mTitles.add(context.getString(R.string.with_errors));
            mFragments = new HashMap<>();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            EQLogActivityFragment fragment = mFragments.get(position);
            if(fragment == null) {
                // Position 0 gets newInstance(false) and every other position gets true. Instances
                // are cached per position so refresh reaches the same fragments.
                fragment = EQLogActivityFragment.newInstance(position != 0);
                mFragments.put(position, fragment);
            }
            return fragment;
        }

        // Refreshes all created fragments
        public void refresh(boolean event) {
            for(EQLogActivityFragment fragment : mFragments.values()) {
                fragment.refresh(event);
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 maps to the second title, matching getCount of 2.
            return mTitles.get(position == 0 ? 0 : 1);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
