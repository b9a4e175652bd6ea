/*
 * Shows the current date and time on a dashboard card and keeps them current while the card is
 * started. One epoch LiveData is set at construction, on each onStart and on every system
 * time-tick broadcast. Two LiveData mapped from it format that epoch as a long date and a short
 * time for the layout. The receiver is registered in onStart and unregistered in onStop.
 */
package com.bravaren.dashboard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dornevan.callback.OnItemListener;
import com.dornevan.utils.QObjects;
import com.bravaren.R;
import com.bravaren.databinding.DashboardFragmentDefault1Binding;

import java.text.DateFormat;

public class Default1DashboardFragment extends BaseDashboardFragment {

    private BroadcastReceiver mClockBroadcastReceiver;
    private DateFormat mDateFormatter;
    private DateFormat mTimeFormatter;
    /**
     * Derived from mCurrentEpochLive by Transformations.map, so it recomputes only while something
     * observes it.
     */
    private LiveData<String> mCurrentDateLive;
    private LiveData<String> mCurrentTimeLive;
    private MutableLiveData<Long> mCurrentEpochLive = new MutableLiveData<>();


    /**
     * Forwards the time of each tick to the listener it is given; the fragment's listener writes
     * that time into the epoch LiveData.
     */
    private class ClockBroadcastReceiver extends BroadcastReceiver {

        private final OnItemListener<Long> mListener;

        public ClockBroadcastReceiver(OnItemListener<Long> listener) {
            mListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again, even though the registered filter admits only time ticks.
            if (intent != null && QObjects.equals(Intent.ACTION_TIME_TICK, intent.getAction())){
                mListener.onItem(System.currentTimeMillis());
            }
        }
    }

    public static Default1DashboardFragment newInstance() {
        Bundle args = new Bundle();
        Default1DashboardFragment fragment = new Default1DashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public Default1DashboardFragment() {
        mCurrentEpochLive.setValue(System.currentTimeMillis());
        // Both formatters use the default locale at construction time, so an existing instance
        // keeps that locale.
        mDateFormatter = DateFormat.getDateInstance(DateFormat.LONG);
        mTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT);
        mCurrentDateLive = Transformations.map(mCurrentEpochLive, v -> mDateFormatter.format(v) );
        mCurrentTimeLive = Transformations.map(mCurrentEpochLive, v -> mTimeFormatter.format(v) );
        // Both mapped strings follow the epoch LiveData that this listener writes.
        mClockBroadcastReceiver = new ClockBroadcastReceiver(v -> mCurrentEpochLive.setValue(v));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DashboardFragmentDefault1Binding binding = DataBindingUtil.inflate(inflater, R.layout.dashboard_fragment_default1,
                container, false);

        binding.setLifecycleOwner(this);
        binding.setHandler(this);


        return binding.getRoot();
    }

    public LiveData<String> getCurrentDateLive() {
        return mCurrentDateLive;
    }

    public LiveData<String> getCurrentTimeLive() {
        return mCurrentTimeLive;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes on start because ticks are not received while stopped, so the shown minute
        // could be stale.
        mCurrentEpochLive.setValue(System.currentTimeMillis());
        // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in code,
        // not in the manifest.
        getContext().registerReceiver(mClockBroadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onStop() {
        super.onStop();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // and that exception is ignored here.
        try {
            getContext().unregisterReceiver(mClockBroadcastReceiver);
        } catch (IllegalArgumentException exc) {}
    }
}
