/*
 * Polls CPU, RAM and storage figures and draws each one as a two-slice pie with a percentage
 * label. Two runnables on one Handler repost themselves: one updates CPU and RAM every second, the
 * other updates data and SD card every ten seconds. Each tick writes an integer into its
 * MutableLiveData, and the observer registered in onCreateView redraws the matching graph. The
 * lifecycle callbacks clear all pending messages before posting, and onPause clears them without
 * posting, so the loops stop while paused. mCpuMonitor is created in onActivityCreated, which runs
 * before onStart posts the first CPU tick.
 */
package com.bravaren.dashboard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.google.common.collect.ImmutableRangeMap;
import com.google.common.collect.Range;
import com.google.common.collect.RangeMap;
import com.dornevan.utils.CPUMonitor;
import com.dornevan.utils.StorageUtils;
import com.bravaren.R;
import com.bravaren.databinding.DashboardFragmentHardwareResourcesBinding;

public class DashboardHardwareResourcesMonitorFragment extends BaseDashboardFragment {

	private static final long UPDATE_FREQUENCY_CPU = 1000;
	private static final long UPDATE_FREQUENCY_STORAGE = 10000;

	/**
	 * Each LiveData holds the latest reading for one graph. It is observed with the fragment as
	 * lifecycle owner, so redraws are delivered only while the fragment is started.
	 */
	private MutableLiveData<Integer> mRamPercentLiveData = new MutableLiveData<>();
	private MutableLiveData<Integer> mCPUPercentLiveData = new MutableLiveData<>();
	private MutableLiveData<Integer> mDataPercentLiveData = new MutableLiveData<>();
	private MutableLiveData<Integer> mSdCardPercentLiveData = new MutableLiveData<>();

	/**
	 * Maps a clamped percentage to the colour of the value slice. It is built in onCreateView
	 * because the colours need a context.
	 */
	private RangeMap<Integer, Integer> mUsedSliceColorMap;
	private int freeSliceColor;

	/**
	 * The Handler has no arguments, so it binds to the looper of the thread that constructs the
	 * fragment, and both runnables run on that thread.
	 */
	private Handler mHandler = new Handler();
	private CpuRamRunnable mCpuRamRunnable = new CpuRamRunnable(this);
	private StorageRunnable mStorageRunnable = new StorageRunnable(this);
	private CPUMonitor mCpuMonitor;

	private DashboardFragmentHardwareResourcesBinding mBinding;

	public DashboardHardwareResourcesMonitorFragment() {
		// Required empty public constructor
	}

	public static DashboardHardwareResourcesMonitorFragment newInstance() {
		final Bundle args = new Bundle();
		final DashboardHardwareResourcesMonitorFragment fragment = new DashboardHardwareResourcesMonitorFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		mBinding = DataBindingUtil.inflate(inflater, R.layout.dashboard_fragment_hardware_resources, container, false);
		mBinding.setLifecycleOwner(this);
		mBinding.setHandler(this);

		freeSliceColor = ContextCompat.getColor(inflater.getContext(), R.color.gray);
		mCPUPercentLiveData.observe(this, new Observer<Integer>() {
			@Override
			public void onChanged(@Nullable final Integer ratio) {
				updateGraph(mBinding.piegraphCpu, mBinding.piegraphCpuTextView, ratio);
			}
		});
		mRamPercentLiveData.observe(this, new Observer<Integer>() {
			@Override
			public void onChanged(@Nullable final Integer ratio) {
				updateGraph(mBinding.piegraphRam, mBinding.piegraphRamTextView, ratio);
			}
		});
		mDataPercentLiveData.observe(this, new Observer<Integer>() {
			@Override
			public void onChanged(@Nullable final Integer ratio) {
				updateGraph(mBinding.piegraphData, mBinding.piegraphDataTextView, ratio);
			}
		});
		mSdCardPercentLiveData.observe(this, new Observer<Integer>() {
			@Override
			public void onChanged(@Nullable final Integer ratio) {
				updateGraph(mBinding.piegraphSdcard, mBinding.piegraphSdcardTextView, ratio);
			}
		});

		// The closed ranges cover every int with no gap or overlap: up to 60 is green, 61 to 80 is
		// yellow, and 81 or more is red. For example, 75 maps to darkYellow.
		mUsedSliceColorMap = new ImmutableRangeMap.Builder<Integer, Integer>()
				.put(Range.closed(Integer.MIN_VALUE, 60), ContextCompat.getColor(inflater.getContext(), R.color.green_dark))
				.put(Range.closed(61, 80), ContextCompat.getColor(inflater.getContext(), R.color.darkYellow))
				.put(Range.closed(81, Integer.MAX_VALUE), ContextCompat.getColor(inflater.getContext(), R.color.red_dark))
				.build();

		return mBinding.getRoot();
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mCpuMonitor = new CPUMonitor();
	}

	private void updateRamValue() {
		final Context context = getContext();
		if (context != null) {
			final int ratio = StorageUtils.getFreeRamRatio(context);
			mRamPercentLiveData.setValue(ratio);
		}
	}

	private void updateCPUValue() {
		// update is called before getCpuUsage reads the figure, and the cast drops any fractional
		// part.
		mCpuMonitor.update();
		mCPUPercentLiveData.setValue((int) mCpuMonitor.getCpuUsage());
	}

	private void updateDataValue() {
		final int ratio = StorageUtils.getFreeDataRatio();
		mDataPercentLiveData.setValue(ratio);
	}

	private void updateSdCardValue() {
		final Context context = getContext();
		if (context != null) {
			final int ratio = StorageUtils.getFreeSdCardRatio(context);
			mSdCardPercentLiveData.setValue(ratio);
		}
	}

	/**
	 * Removes the previous slices, then adds a grey remainder slice and a value slice coloured by
	 * range. The input is clamped first: -5 becomes 0, giving grey 100 and value 0, and 130
	 * becomes 100. The label shows the clamped number.
	 */
	private void updateGraph(final PieGraph pieGraph, final TextView textView, final int percentage) {
		pieGraph.removeSlices();

		final int boundedValueFrom0To100 = Math.min(100, Math.max(0, percentage));
		final PieSlice freeSlice = new PieSlice();
		freeSlice.setColor(freeSliceColor);
		freeSlice.setSelectedColor(freeSliceColor);
		freeSlice.setValue(100 - boundedValueFrom0To100);
		pieGraph.addSlice(freeSlice);
		final PieSlice usedSlice = new PieSlice();
		usedSlice.setColor(mUsedSliceColorMap.get(boundedValueFrom0To100));
		usedSlice.setValue(boundedValueFrom0To100);
		pieGraph.addSlice(usedSlice);

		textView.setText(boundedValueFrom0To100 + "%");
	}

	@Override
	public void onStart() {
		super.onStart();

		// Clearing the queue first keeps only one instance of each runnable queued when the
		// fragment starts again.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.post(mCpuRamRunnable);
		mHandler.post(mStorageRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Restarts the pollers cleared in onPause, without doubling the loops posted in onStart.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.post(mCpuRamRunnable);
		mHandler.post(mStorageRunnable);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Polling stops on pause and starts again on resume.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private class CpuRamRunnable implements Runnable {

		private DashboardHardwareResourcesMonitorFragment fragment;

		private CpuRamRunnable(final DashboardHardwareResourcesMonitorFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			fragment.updateCPUValue();
			fragment.updateRamValue();

			// Reposting at the end keeps the loop running every 1000 ms until
			// removeCallbacksAndMessages clears it.
			fragment.mHandler.postDelayed(this, UPDATE_FREQUENCY_CPU);
		}
	}

	private class StorageRunnable implements Runnable {

		private DashboardHardwareResourcesMonitorFragment fragment;

		private StorageRunnable(final DashboardHardwareResourcesMonitorFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			fragment.updateDataValue();
			fragment.updateSdCardValue();

			// Same self-reposting loop, with a 10000 ms period for the slower storage reads.
			fragment.mHandler.postDelayed(this, UPDATE_FREQUENCY_STORAGE);
		}
	}

}
