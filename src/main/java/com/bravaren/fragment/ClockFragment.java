/*
 * Displays the current date and time through data binding and refreshes them once a minute. A
 * single LiveData epoch feeds two mapped LiveData strings, formatted by locale date and time
 * formatters, which the layout observes through this fragment as its handler. A TIME_TICK receiver
 * registered in onStart and unregistered in onStop pushes each new minute into the epoch. isNight
 * lets subclasses flag a night variant.
 */
package com.bravaren.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.jaredrummler.cyanea.app.CyaneaFragment;
import com.dornevan.callback.OnItemListener;
import com.dornevan.utils.QObjects;
import com.bravaren.R;
import com.bravaren.databinding.ClockFragmentBinding;

import java.text.DateFormat;
import java.util.Locale;

public class ClockFragment extends CyaneaFragment {

    /**
     * The single source of time. Both strings are derived from it, so one setValue updates date
     * and time together.
     */
    private MutableLiveData<Long> mCurrentEpochLive = new MutableLiveData<>();
    private DateFormat mDateFormatter;
    private DateFormat mTimeFormatter;
    private LiveData<String> mCurrentDateLive;
    private LiveData<String> mCurrentTimeLive;
    private BroadcastReceiver mClockBroadcastReceiver;

    public static ClockFragment newInstance() {

        Bundle args = new Bundle();

        ClockFragment fragment = new ClockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ClockFragment() {

        // Seeds a value so the mapped strings have content before the first tick. setValue must
        // run on the main thread, so the fragment must be built there.
        mCurrentEpochLive.setValue(System.currentTimeMillis());

        Locale locale = Locale.getDefault();
        // For example, pt-BR and pt-PT both become "pt". Every other locale is used unchanged.
        if (locale.getLanguage().startsWith("pt"))
            locale = new Locale("pt"); // Use the generic Portuguese locale for all regional variants
        mDateFormatter = DateFormat.getDateInstance(DateFormat.LONG, locale);
        mTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, locale);

        // Transformations.map computes only while the result is observed, which the binding does
        // once it has a lifecycle owner.
        mCurrentDateLive = Transformations.map(mCurrentEpochLive, (epoch) -> {
            return mDateFormatter.format(epoch);
        });

        mCurrentTimeLive = Transformations.map(mCurrentEpochLive, (epoch) -> {
            return mTimeFormatter.format(epoch);
        });

        // The receiver is registered without a handler, so its callback runs on the main thread,
        // as setValue requires.
        mClockBroadcastReceiver = new ClockBroadcastReceiver((epoch) -> {
            mCurrentEpochLive.setValue(epoch);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ClockFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.clock_fragment, container, false);
        // Without a lifecycle owner the binding would not observe the LiveData getters and the
        // views would never update.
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

        // TIME_TICK arrives only at the next minute boundary. Without this refresh, a restarted
        // fragment would show the time from when it stopped until then.
        mCurrentEpochLive.setValue(System.currentTimeMillis());

        // Register clock receiver
        getContext().registerReceiver(mClockBroadcastReceiver,
                new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregister clock receiver
        try {
            // Pairs with the registration in onStart. An IllegalArgumentException for a receiver
            // that is not registered is swallowed.
            getContext().unregisterReceiver(mClockBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // Ignore: java.lang.IllegalArgumentException: Receiver not registered
        }
    }

    /**
     * Whether this clock is shown in night mode; overridden by subclasses.
     */
    public boolean isNight() {
        return false;
    }

    /**
     * Forwards the current time to the listener for each TIME_TICK intent and ignores any other
     * action.
     */
    private class ClockBroadcastReceiver extends BroadcastReceiver {

        private final OnItemListener<Long> mListener;

        public ClockBroadcastReceiver(OnItemListener<Long> listener) {
            mListener = listener;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {

            // The time spent in onReceive is measured and logged at warning level along with start
            // and end markers.
            long start = System.currentTimeMillis();

            Log.w("ALEX", "ClockBroadcastReceiver::start");

            // Listen for clock ticks (minutes)
            if (intent != null &&
                    QObjects.equals(Intent.ACTION_TIME_TICK, intent.getAction())) {

                // Updates clock
                mListener.onItem(System.currentTimeMillis());
            }

            long end = System.currentTimeMillis();
            int diff = (int)(end - start);
            Log.w("ALEX", "ClockBroadcastReceiver::end::diff::" + diff);
        }
    }
}
