/*
 * Shows the state of an external tracker app on a dashboard card: its version, whether it is
 * installed, how many locations it still has pending, and how two servers it reports respond to a
 * ping. Six status icons are loaded by a task started in onActivityCreated. initTrackerInfo does
 * nothing until they exist; after that it publishes values into the LiveData fields the layout
 * binds to, pings both servers and starts a handler loop. Every UPDATE_FREQUENCY the loop re-reads
 * TrackerInfo, refreshes the count and starts any server ping not already running. onStop halts
 * the loop and onDestroy cancels outstanding tasks.
 */
package com.bravaren.dashboard.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.collection.ArrayMap;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.TrackerInfo;
import com.bravaren.R;
import com.bravaren.databinding.DashboardFragmentTrackerBinding;
import com.bravaren.widget.QToast;

public class DashboardTrackerFragment extends BaseDashboardFragment {

    /**
     * Used both for the first post of the loop and for every repost: 10 * 1000 = 10,000 ms.
     */
    static final long UPDATE_FREQUENCY = 10 * 1000; //10 seconds

    //MODEL
    protected TrackerInfo info = null;

    //VIEWMODELS
    MutableLiveData<String> trackerVersionLive = new MutableLiveData<>();
    /**
     * Observed from onActivityCreated, where each value swaps the pending-locations icon; the
     * constructor seeds it with 0.
     */
    private MutableLiveData<Integer> locationsCountLive = new MutableLiveData<>();
    private MutableLiveData<String> server1TextLive = new MutableLiveData<>();
    /**
     * Null while a ping runs, then the task's result; its observer turns each value into a yellow,
     * green or red icon.
     */
    private MutableLiveData<Long> server1ResponseTimeLive = new MutableLiveData<>();
    private MutableLiveData<String> server2TextLive = new MutableLiveData<>();
    private MutableLiveData<Long> server2ResponseTimeLive = new MutableLiveData<>();
    /**
     * Seeded false so the layout has a value before the first initTrackerInfo; after that it holds
     * whether the tracker package is installed.
     */
    MutableLiveData<Boolean> hasTrackerLive = new MutableLiveData<>();

    //BINDING
    private DashboardFragmentTrackerBinding mBinding;

    //ASYNCTASKS & THEADING
    private UpdateServerAsyncTask mServer1Task;
    /**
     * Non-null while a server 2 ping is in progress; updateServer2 uses that to refuse to start a
     * second one.
     */
    private UpdateServerAsyncTask mServer2Task;
    private BaseAsyncTask mDrawablesLoaderTask;
    /**
     * One shared instance, so removeCallbacks in onStop and locationUpdateRun can drop exactly the
     * posts made with it.
     */
    final LocationUpdateRunnable mLocationUpdateRunnable = new LocationUpdateRunnable(this);
    /**
     * Null until onActivityCreated creates it on the main thread's looper; onStop and the loop
     * rely on it existing by then.
     */
    protected Handler mHandler;

    //MANEJO LOOK AND FEEL
    final ArrayMap<Integer, Drawable> mDrawablesMap = new ArrayMap<>();



    /**
     * Seeds the LiveData so bound views show an empty version, a zero count and no tracker before
     * real data arrives; the server LiveData stay unset.
     */
    public DashboardTrackerFragment(){
        trackerVersionLive.setValue("");
        locationsCountLive.setValue(0);

        hasTrackerLive.setValue(false);

    }

    public static DashboardTrackerFragment newInstance() {
        Bundle args = new Bundle();
        DashboardTrackerFragment fragment = new DashboardTrackerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    boolean isTrackerInstalled(Context context) {
        // Looks up the tracker's package by its application id; openTracker launches a component
        // in this same package.
        return DeviceUtils.isPackageInstalled(context, "com.ixberex.quatenus.qmxat");
    }

    /**
     * Protected so a subclass can show a different icon; onCreateView calls it once the binding
     * exists.
     */
    protected void setTrackerIcon(AppCompatImageView imageView) {
        imageView.setImageResource(R.drawable.ic_icon_tracker);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dashboard_fragment_tracker,
                container, false);

        // Lets the binding observe LiveData while this fragment's lifecycle is active; setHandler
        // exposes this fragment to the layout's expressions.
        mBinding.setLifecycleOwner(this);
        mBinding.setHandler(this);

        setTrackerIcon(mBinding.trackerImage);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must exist before the loop is first posted, which happens in initTrackerInfo at the
        // earliest.
        mHandler = new Handler();

        // loadDrawables builds the icon map, and initTrackerInfo runs as the completion callback.
        // That callback fills the card if onStart found the map still empty. The handle is kept so
        // onDestroy can cancel the load.
        mDrawablesLoaderTask = BaseAsyncTask.execSimple(getContext(), context -> loadDrawables(context), data -> initTrackerInfo());

        // Each observer maps a value to an icon from mDrawablesMap, so a value delivered before
        // the map is filled sets a null drawable.
        locationsCountLive.observe(this, count -> mBinding.trackerPendingLocationsImage.setImageDrawable(getLocationsDrawable(count)));
        server1ResponseTimeLive.observe(this, responseTime -> mBinding.trackerServer1Image.setImageDrawable(getServerResponseDrawable(responseTime)));
        server2ResponseTimeLive.observe(this, responseTime -> mBinding.trackerServer2Image.setImageDrawable(getServerResponseDrawable(responseTime)));

    }

    /**
     * Builds each vector icon with a fresh theme from the context's resources. It returns the map
     * size, six after a full run, which the loader passes on as its result.
     */
    private int loadDrawables(Context context) {
        mDrawablesMap.put(R.drawable.ic_location_red_svg, VectorDrawableCompat.create(context.getResources(), R.drawable.ic_location_red_svg, context.getResources().newTheme()));
        mDrawablesMap.put(R.drawable.ic_location_green_svg, VectorDrawableCompat.create(context.getResources(), R.drawable.ic_location_green_svg, context.getResources().newTheme()));
        mDrawablesMap.put(R.drawable.ic_location_yellow_svg, VectorDrawableCompat.create(context.getResources(), R.drawable.ic_location_yellow_svg, context.getResources().newTheme()));

        mDrawablesMap.put(R.drawable.ic_server_red_svg, VectorDrawableCompat.create(context.getResources(), R.drawable.ic_server_red_svg, context.getResources().newTheme()));
        mDrawablesMap.put(R.drawable.ic_server_green_svg, VectorDrawableCompat.create(context.getResources(), R.drawable.ic_server_green_svg, context.getResources().newTheme()));
        mDrawablesMap.put(R.drawable.ic_server_yellow_svg, VectorDrawableCompat.create(context.getResources(), R.drawable.ic_server_yellow_svg, context.getResources().newTheme()));
        return mDrawablesMap.size();
    }

    @Override
    public void onStart() {
        super.onStart();
        initTrackerInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the refresh loop while the card is stopped; onStart restarts it through
        // initTrackerInfo.
        mHandler.removeCallbacks(mLocationUpdateRunnable);
    }

    /**
     * Also overwrites the shared info field, so later server updates use the newly read servers.
     */
    private TrackerInfo getTrackerInfo(Context context) {
        info = TrackerInfo.getTrackerInfo(context);
        return info;
    }


    /**
     * Re-reads the tracker state on demand and updates only the pending count; a null TrackerInfo
     * leaves the count unchanged.
     */
    public void pendingLocationsClick(Context context) {
        TrackerInfo info = getTrackerInfo(context);
        if (info != null) {
            updatePendingLocations(info.getPendingLocations());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A handle is null if its task was never started; cancel(true) also interrupts a
        // background ping that is still running.
        if (mServer1Task != null)
            mServer1Task.cancel(true);
        if (mServer2Task != null)
            mServer2Task.cancel(true);
        if (mDrawablesLoaderTask != null)
            mDrawablesLoaderTask.cancel(true);
    }




    //-------------------------------------------------------------------------------------------
    // VIEWMODELS
    //-------------------------------------------------------------------------------------------
    public LiveData<String> getTrackerVersionLive() {
        return trackerVersionLive;
    }

    public MutableLiveData<Integer> getLocationsCountLive() {
        return locationsCountLive;
    }

    public LiveData<Boolean> getHasTrackerLive() {
        return hasTrackerLive;
    }

    public MutableLiveData<String> getServer1TextLive() {
        return server1TextLive;
    }

    public MutableLiveData<String> getServer2TextLive() {
        return server2TextLive;
    }


    //-------------------------------------------------------------------------------------------
    // LOAD INFORMATION
    //-------------------------------------------------------------------------------------------


    protected void initTrackerInfo() {
        // Returns early until the icons are loaded. The loader's completion callback calls this
        // again, so the first real refresh may happen there rather than in onStart.
        if (mDrawablesMap.isEmpty())
            return;

        // Null once the fragment is detached, for example when the loader finishes late.
        Context context = getContext();
        if (context == null)
            return;

        // The version and the installed flag are published even when the tracker is absent. An
        // empty or null version skips every further read and leaves the loop unstarted.
        String version = TrackerInfo.getVersionName(context);
        trackerVersionLive.setValue(version);
        hasTrackerLive.setValue(isTrackerInstalled(context));

        if (!TextUtils.isEmpty(version)) {
            info = TrackerInfo.getTrackerInfo(context);
            if (info != null) {
                updatePendingLocations(info.getPendingLocations());
                updateServer1();
                updateServer2();

                // Started only when TrackerInfo was read; if that read returns null, the card
                // stays unchanged until the next onStart.
                startPeriodicLocationsUpdate();
            }
        }
    }

    private void startPeriodicLocationsUpdate() {
        // Posts one delayed run; locationUpdateRun then reposts itself, which keeps the loop
        // going.
        mHandler.postDelayed(mLocationUpdateRunnable, UPDATE_FREQUENCY);
    }


    //-------------------------------------------------------------------------------------------
    //  PENDING LOCATIONS
    //-------------------------------------------------------------------------------------------

    void updatePendingLocations(int pendingLocations) {
        locationsCountLive.setValue(pendingLocations);
    }

    /**
     * Thresholds: 0 gives green, any count below 10 gives yellow, and 10 or more keeps the red
     * default. For example, 5 gives yellow and 12 gives red; a negative count also takes the
     * yellow branch.
     */
    private Drawable getLocationsDrawable(int count) {
        int resId = R.drawable.ic_location_red_svg;
        if (count == 0) {
            resId = R.drawable.ic_location_green_svg;
        }else if(count < 10) {
            resId = R.drawable.ic_location_yellow_svg;
        }
        return mDrawablesMap.get(resId);
    }


    //-------------------------------------------------------------------------------------------
    //  UPDATE SERVER
    //-------------------------------------------------------------------------------------------

    public void updateServer1() {
        // Allows one ping per server at a time; info must have been read first, otherwise nothing
        // starts.
        if (info != null && mServer1Task == null) {
            // The cleaned server name is what the card shows, while the address stored in
            // mPingServer is what gets pinged.
            mServer1Task = new UpdateServerAsyncTask(this, info.getCleanServer1()) {

                @Override
                public void updateUi(DashboardTrackerFragment fragment, String value, Long pingTime) {
                    // Also runs from onPreExecute with a null time; the field is only cleared once
                    // the ping has finished, so no second task starts meanwhile.
                    if (pingTime != null)
                        fragment.mServer1Task = null;
                    fragment.updateServer1View(value, pingTime);
                }
            };
            // Must be set before execute, because doInBackground reads it on the worker thread.
            mServer1Task.mPingServer = info.getServer1();
            mServer1Task.execute();
        }
    }

    public void updateServer2() {
        if (info != null && mServer2Task == null) {
            mServer2Task = new UpdateServerAsyncTask(this, info.getCleanServer2()) {

                @Override
                public void updateUi(DashboardTrackerFragment fragment, String value, Long pingTime) {
                    if (pingTime != null)
                        fragment.mServer2Task = null;
                    fragment.updateServer2View(value, pingTime);
                }
            };
            mServer2Task.mPingServer = info.getServer2();
            mServer2Task.execute();
        }
    }

    /**
     * The text and the icon come from the same pingTime, so both switch together between pending,
     * reachable and unreachable.
     */
    private void updateServer1View(String serverName, Long pingTime) {
        String text = getServerResponseString(serverName, pingTime);
        server1TextLive.setValue(text);
        server1ResponseTimeLive.setValue(pingTime);
    }

    private void updateServer2View(String serverName, Long pingTime) {
        String text = getServerResponseString(serverName, pingTime);
        server2TextLive.setValue(text);
        server2ResponseTimeLive.setValue(pingTime);
    }

    /**
     * null means a ping is still running, since onPreExecute reports null, and shows yellow. Any
     * value of 0 or more shows green, and -1 or lower keeps the red default.
     */
    private Drawable getServerResponseDrawable(Long pingTime) {
        int resId = R.drawable.ic_server_red_svg;
        if (pingTime == null) {
            resId = R.drawable.ic_server_yellow_svg;
        }else if(pingTime > -1) {
            resId = R.drawable.ic_server_green_svg;
        }
        return mDrawablesMap.get(resId);
    }

    /**
     * A null or empty name yields the server_none string with no timing. Otherwise the time is
     * appended only when it is known and at least 0, divided by 1,000,000 before the ms label. For
     * example, 45,000,000 gives "name [45ms]", and a null or negative time gives just "name".
     */
    private String getServerResponseString(String serverName, Long pingTime) {
        StringBuilder builder = new StringBuilder();

        if (serverName == null || serverName.equals("")) {
            builder.append(getResources().getString(R.string.server_none));
        } else {
            builder.append(serverName);

            if (pingTime != null && pingTime > -1) {
                builder.append(" [");
                builder.append(pingTime / 1000000);
                builder.append("ms]");
            }
        }

        return builder.toString();
    }



    //-------------------------------------------------------------------------------------------
    //  ActionBar Interactions
    //-------------------------------------------------------------------------------------------

    public void openTracker(Context context) {
        Intent trackerIntent = new Intent();
        // The explicit component names the tracker's stats activity; AUTO_START_SYNC is passed as
        // an extra for that activity to read.
        trackerIntent.setComponent(new ComponentName("com.ixberex.quatenus.qmxat", "com.ixberex.quatenus.qmxat.QMXATStatsActivity"));
        trackerIntent.putExtra("AUTO_START_SYNC", false);
        // NEW_TASK lets the intent start from a non-Activity context, which Android otherwise
        // rejects.
        trackerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Verify that intent will resolve to an activity
        if (trackerIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(trackerIntent);
        } else {
            // Shown when no activity resolves, so startActivity is only called with an intent that
            // has a target.
            QToast.makeQText(context, R.string.qtracker_statistics_not_exists, Toast.LENGTH_LONG).show();
        }
    }


    //-------------------------------------------------------------------------------------------
    //  THREADING & ASYNCTASK
    //-------------------------------------------------------------------------------------------

    private static class LocationUpdateRunnable implements Runnable {

        private final DashboardTrackerFragment mFragment;

        private LocationUpdateRunnable(DashboardTrackerFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void run() {
            // Delegates to a protected method, so a subclass can change what each tick does.
            mFragment.locationUpdateRun();
        }
    }

    /**
     * Each run re-reads TrackerInfo, lets updateServer1 and updateServer2 start pings only for
     * servers not already being pinged, refreshes the count when info exists, and reschedules
     * itself.
     */
    protected void locationUpdateRun() {
        Context context = getContext();
        // Returning here without reposting ends the loop once the fragment has no context.
        if (context == null) return;

        info = TrackerInfo.getTrackerInfo(context);
        updateServer1();
        updateServer2();
        if (info != null) {
            updatePendingLocations(info.getPendingLocations());
        }

        // removeCallbacks drops any other pending post of this runnable, so exactly one remains
        // scheduled after the repost.
        mHandler.removeCallbacks(mLocationUpdateRunnable);
        mHandler.postDelayed(mLocationUpdateRunnable, UPDATE_FREQUENCY);
    }


    /**
     * Takes no input, reports no progress and yields a Long ping result; each subclass decides
     * which fragment fields updateUi changes.
     */
    private static abstract class UpdateServerAsyncTask extends AsyncTask<Void, Void, Long> {

        private final DashboardTrackerFragment mFragment;
        private final String mServerUrl;
        /**
         * The address that is actually pinged; it is assigned after construction, so it is not
         * final.
         */
        private String mPingServer;

        private UpdateServerAsyncTask(DashboardTrackerFragment fragment, String server) {
            mFragment = fragment;
            mServerUrl = server;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work; the null time marks the server
            // as pending.
            updateUi(mFragment, mServerUrl, null);
        }

        @Override
        protected Long doInBackground(Void... voids) {
            return NetworkUtils.ping(mFragment.getContext(), mPingServer);
        }

        @Override
        protected void onPostExecute(Long pingTime) {
            super.onPostExecute(pingTime);
            // AsyncTask calls this on the main thread only when the task was not cancelled; a
            // cancelled task leaves the card in its pending state.
            updateUi(mFragment, mServerUrl, pingTime);
        }

        public abstract void updateUi(DashboardTrackerFragment fragment, String value, Long pingTime);

    }



}
