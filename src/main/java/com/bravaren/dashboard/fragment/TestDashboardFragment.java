/*
 * A debug dashboard card that logs each lifecycle call with its page index and shows that index, a
 * timestamp and a random colour. The index comes from the arguments written by newInstance but is
 * only read in onCreateView. Log lines from calls that run before it therefore print -1.
 */
package com.bravaren.dashboard.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.bravaren.R;
import com.bravaren.databinding.DashboardFragmentTestBinding;

import java.text.DateFormat;
import java.util.Locale;
import java.util.Random;

public class TestDashboardFragment extends BaseDashboardFragment {

    /**
     * Stays -1 until onCreateView reads the argument, so onCreate logs on a first creation show
     * -1.
     */
    private int index = -1;

    public static TestDashboardFragment newInstance(int page) {
        Bundle args = new Bundle();
        // Stored under the key "sss", which onCreateView reads back.
        args.putInt("sss", page);
        TestDashboardFragment fragment = new TestDashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DashboardFragmentTestBinding binding = DataBindingUtil.inflate(inflater, R.layout.dashboard_fragment_test,
                container, false);

        binding.setLifecycleOwner(this);

        // Falls back to -1 when the key is absent; getArguments() returns null if no arguments
        // were ever set, as with a bare constructor.
        index = getArguments().getInt("sss", -1);

        Log.d("TestDashboardFragment", index + " onCreateView");
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.getDefault());
        // For example, page 2 shows "2 - " followed by the date and time, both in long form.
        binding.textt.setText(String.format("%d - %s", index, dateFormat.format(System.currentTimeMillis()) ));
        Random rnd = new Random();
        // ORing in 0xff000000 sets the alpha byte to full, so the colour is always opaque while
        // its RGB bytes stay random.
        int color = 0xff000000 | rnd.nextInt();
        binding.textt2.setBackgroundColor(color);
        return binding.getRoot();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Logs before calling super, so the entry records when the call arrived.
        Log.d("TestDashboardFragment", index + " setUserVisibleHint");
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d("TestDashboardFragment", index + " onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d("TestDashboardFragment", index + " onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.d("TestDashboardFragment", index + " onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.d("TestDashboardFragment", index + " onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d("TestDashboardFragment", index + " onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d("TestDashboardFragment", index + " onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d("TestDashboardFragment", index + " onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.d("TestDashboardFragment", index + " onDetach");
        super.onDetach();
    }
}
