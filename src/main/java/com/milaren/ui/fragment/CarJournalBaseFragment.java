/*
 * Shows a car journal for one day and leaves loading and clearing of that day's data to subclasses
 * through init, updateUi and clearUi. The arrows and the date picker change one shared Calendar
 * and post it to the view model's date LiveData. dateChanged then sets the header, enables the
 * forward arrow only for past days, clears the UI and schedules updateUi one second later. Pull to
 * refresh and a vehicle change clear the UI and call updateUi at once. onCreateView must run
 * before onActivityCreated because the listeners and the vehicle label use the binding it
 * inflates.
 */
package com.milaren.ui.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.zenverio.R;
import com.zenverio.databinding.FragmentCarJournalBinding;
import com.milaren.ui.fragment.viewmodel.CarJournalViewModel;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public abstract class CarJournalBaseFragment extends Fragment implements DatePickerDialog.OnDateSetListener
{
	/**
	 * One Calendar for the whole screen, changed in place and posted as the same object each time,
	 * so the delayed runnable always reads the latest date.
	 */
	private Calendar   calendar;
	private CarJournalViewModel carJournalViewModel;
	/**
	 * Handler and runnable debounce updateUi: each date change removes the pending runnable and
	 * posts it again, so rapid arrow taps lead to a single reload.
	 */
	private Handler             handler;
	private Runnable            runnable;

	/**
	 * Called once at the end of onActivityCreated, after every listener is attached, so the
	 * subclass can set up its views on the shared binding.
	 */
	public abstract void init(FragmentCarJournalBinding binding);

	/**
	 * Loads and shows data for the given day; called by the delayed runnable, by pull to refresh
	 * and after a vehicle change.
	 */
	public abstract void updateUi(Calendar calendar);

	public abstract void clearUi();

	private FragmentCarJournalBinding binding;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentCarJournalBinding.inflate(LayoutInflater.from(getContext()), container, false);
		binding.setMyCarPrefs(MyCarApplicationPreferences.getInstance(getContext()));
		return binding.getRoot();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		changeVehicleCodeText();
		calendar = Calendar.getInstance();
		handler = new Handler();
		runnable = () -> updateUi(calendar);
		// carJournalViewModel drives the screen updates for the chosen date
		carJournalViewModel = new ViewModelProvider(CarJournalBaseFragment.this).get(CarJournalViewModel.class);
		carJournalViewModel.getDateLive().observe(getViewLifecycleOwner(), this::dateChanged);
		// Observers are attached first, then the starting values are posted; today's date starts
		// the first delayed load.
		carJournalViewModel.getDateLive().postValue(calendar);
		carJournalViewModel.getProgressLive().observe(getViewLifecycleOwner(), this::progressChanged);
		carJournalViewModel.getProgressLive().postValue(true);
		carJournalViewModel.getNoTripsLive().observe(getViewLifecycleOwner(), this::showNoTripsLive);
		carJournalViewModel.getNoTripsLive().postValue(false);
		carJournalViewModel.getSameAsCurrentDay().observe(getViewLifecycleOwner(), this::enableButton);
		carJournalViewModel.getSameAsCurrentDay().postValue(false);

// map button click
		binding.showMap.setOnClickListener(this::showMapChanged);
// show previous day if user click on left button
		binding.left.setOnClickListener(this::prevDay);
		// show next day if user click on right arrow
		binding.right.setOnClickListener(this::nextDay);
		// show date picker on selected date
		binding.date.setOnClickListener(this::showDatePicker);
		// pull to refresh
		binding.swipe.setOnRefreshListener(() ->
		{
			// Refresh skips the one-second delay and reloads right away.
			clearUi();
			updateUi(calendar);
		});
		// color of the refresh indicator
		binding.swipe.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
		// click for changing vehicle
		binding.vehicle.setOnClickListener(this::changeVehicleCode);
		init(binding);
	}

	private void changeVehicleCodeText() {
		// Shows the current device's code, falls back to its short description, and keeps the
		// previous text when both are empty.
		if(!TextUtils.isEmpty(MyCarApplicationPreferences.getInstance(getContext()).getCurrentDevice().getCode())) {
			//change text Vehicle for selected  View
			binding.vehicle.setText(MyCarApplicationPreferences.getInstance(getContext()).getCurrentDevice().getCode());
		}
		else if(!TextUtils.isEmpty(MyCarApplicationPreferences.getInstance(getContext()).getCurrentDevice().getShortDescription())){
			//change text Vehicle for selected  View
			binding.vehicle.setText(MyCarApplicationPreferences.getInstance(getContext()).getCurrentDevice().getShortDescription());
		}
	}
	private void changeVehicleCode(View view) {

		ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, getContext())
				.showQuatenusDevices(requireActivity(), this::vehicleChanged);
	}

	private void vehicleChanged(List<QuatenusDevice> devices) {
		// An empty selection changes nothing, and only the first device is used. Its id is saved
		// in the background behind a progress dialog, and the completion callback refreshes the
		// label and reloads the day for the new device.
		if(!devices.isEmpty()) {
			//if devices not empty. Show dialog when loading list
			ProgressDialog progress = new ProgressDialog(requireContext());
			progress.setMessage(getString(R.string.loading_devices));
			progress.show();
			// set preferences for current device
		BaseAsyncTask.execSimple(requireContext(), (ctx) -> MyCarApplicationPreferences.getInstance(ctx).setCurrentDeviceIdSync(devices.get(0).getDeviceId()), (nothing) ->
		{
			if(progress.isShowing()) {progress.dismiss();}
			changeVehicleCodeText();
			carJournalViewModel.getProgressLive().setValue(true);
			clearUi();
			updateUi(calendar);
		});}
	}
	private void showMapChanged(View view) {
		// Flips the map flag: false becomes true, true becomes false, and an unset value becomes
		// false.
		carJournalViewModel.getShowMapLive().postValue((carJournalViewModel.getShowMapLive().getValue() != null && !carJournalViewModel.getShowMapLive().getValue()));
	}

	private void progressChanged(Boolean progress) {
		if (progress != null) {
			binding.swipe.setRefreshing(progress);
		}
	}

	private void showNoTripsLive(Boolean noTrips) {
		if (noTrips != null) {
			binding.noTrips.setVisibility(noTrips ? View.VISIBLE : View.GONE);
		}
	}

	private void enableButton(Boolean enable) {
		if (enable != null) {
			binding.right.setEnabled(enable);
		}
	}

	private void dateChanged(Calendar cal) {
		if (cal != null) {
			Calendar now = Calendar.getInstance();
			// Only day, month and year are compared, so any time today counts as today. For today
			// the stored value is false and the forward arrow is disabled; for yesterday it is
			// enabled.
			boolean sameDay =
					now.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH) &&
							now.get(Calendar.MONTH) == cal.get(Calendar.MONTH) &&
							now.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
			carJournalViewModel.getSameAsCurrentDay().setValue(!sameDay);
			DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
			String currentDate = dateFormat.format(cal.getTime());
			binding.date.setText(currentDate);
			clearUi();
			// Removing the pending runnable before posting it again restarts the one-second wait
			// on every change.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000L);
		}
	}

	public void nextDay(View view) {
		// DAY_OF_YEAR carries into month and year, e.g. one day after 31 December is 1 January of
		// the next year.
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		carJournalViewModel.getDateLive().postValue(calendar);
	}

	public void prevDay(View view) {
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		carJournalViewModel.getDateLive().postValue(calendar);
	}

	public void showDatePicker(View view) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), this,
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		// The limit of one second before now keeps future days out of the picker while today stays
		// selectable.
		datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
		datePickerDialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// DatePicker months are zero-based like Calendar.MONTH, so they are copied as they are;
		// the time of day is kept.
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		carJournalViewModel.getDateLive().postValue(calendar);
	}

	@Override
	public void onResume() {
		// Jumps the map toggle's drawables to their current state, so no state-change animation
		// plays when the screen returns.
		binding.showMap.jumpDrawablesToCurrentState();
		super.onResume();
	}
}
