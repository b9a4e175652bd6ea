/*
 * Shows a vehicle's trips and totals for one day and, when the map preference is on, each trip's
 * route positions. updateUi runs getJournalAsync, which loads currencies and the day's journal,
 * fills in missing addresses by reverse geocoding and computes every totals entry.
 * getJournalListener then fills both lists and, if maps are on, starts populateMapAsync, whose
 * per-trip locations replace the journal list. Switching maps on later starts the same fetch from
 * onShowMapChanged. Background steps pass a Pair holding this fragment, and both tasks are
 * cancelled before each reload, on clear and on destroy.
 */
package com.milaren.ui.fragment;

import android.location.Address;
import android.util.Pair;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.asynctask.AsyncTaskUtils;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.mycarbase.dal.QuatenusCurrency;
import com.dornevan.mycarbase.dal.QuatenusJournal;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusCurrenciesTicketLoader;
import com.dornevan.mycarbase.utils.CurrencyHelper;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ServerConfigurations;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.json.QuatenusJsonWebServices;
import com.dornevan.web.json.contract.request.GetLocationsFromJournalForMobile;
import com.dornevan.web.json.contract.response.GetLocationsFromJournalForMobileResponse;
import com.zenverio.databinding.FragmentCarJournalBinding;
import com.milaren.adapters.WasMyCarJournalAdapter;
import com.milaren.adapters.WasMyCarTotalsAdapter;
import com.milaren.ui.fragment.viewmodel.CarJournalViewModel;
import com.milaren.utils.QuatenusWasMyCarHelper;
import com.milaren.utils.WasMyCarTotalsEnum;
import com.milaren.web.loaders.QuatenusJournalLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class WasMyCarFragment extends CarJournalBaseFragment
{
	/**
	 * Set by every updateUi and reset only when onShowMapChanged starts a location fetch, so
	 * switching the map on refetches only after a new load.
	 */
	private boolean                                 dateChanged;
	private WasMyCarTotalsAdapter                   totalsAdapter;
	private WasMyCarJournalAdapter                  journalAdapter;
	/**
	 * Running journal and location tasks, kept so a newer request, clearUi or onDestroy can cancel
	 * them.
	 */
	private BaseAsyncTask                           journalsAsyncTask;
	private BaseAsyncTask                           locationsAsyncTask;
	/**
	 * Same owner and class as in the base fragment, so ViewModelProvider returns the same view
	 * model instance that the base fragment observes.
	 */
	private CarJournalViewModel                     carJournalViewModel;

	@Override
	public void init(FragmentCarJournalBinding binding)
	{
		totalsAdapter = new WasMyCarTotalsAdapter();
		journalAdapter = new WasMyCarJournalAdapter();
		carJournalViewModel = new ViewModelProvider(WasMyCarFragment.this).get(CarJournalViewModel.class);
		carJournalViewModel.getShowMapLive().observe(this, this::onShowMapChanged);
		dateChanged = false;
		// Three columns that never scroll on their own, so the totals grid lays out in full inside
		// the page.
		GridLayoutManager manager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false)
		{
			@Override
			public boolean canScrollVertically()
			{
				return false;
			}
		};
		List<WasMyCarTotalsEnum> datasource = Arrays.asList(WasMyCarTotalsEnum.values());
		binding.totalsRecyclerView.setNestedScrollingEnabled(false);
		binding.totalsRecyclerView.setLayoutManager(manager);
		binding.totalsRecyclerView.setAdapter(totalsAdapter);
		totalsAdapter.submit(datasource);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		binding.journalsRecyclerView.setNestedScrollingEnabled(false);
		binding.journalsRecyclerView.setLayoutManager(linearLayoutManager);
		binding.journalsRecyclerView.setAdapter(journalAdapter);
	}

	private void onShowMapChanged(Boolean showMap)
	{
		// Acts only when the value differs from the stored preference, so a repeated equal value
		// neither rewrites it nor refetches locations.
		if (showMap != null && MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get())
				.isShowWasMyCarMap() != showMap)
		{
			MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get()).setShowWasMyCarMap(showMap);
			journalAdapter.showMaps(showMap);
			// Locations are fetched here only when maps are switched on after a load that set
			// dateChanged and the list has trips.
			if (showMap && dateChanged)
			{
				List<QuatenusWasMyCarHelper> items;
				if (journalAdapter != null)
				{
					items = journalAdapter.getList();
				}
				else
				{
					items = null;
				}
				if (items != null && !items.isEmpty())
				{
					AsyncTaskUtils.cancel(true, locationsAsyncTask);
					locationsAsyncTask = BaseAsyncTask
							.execSimple(Pair.create(WasMyCarFragment.this, items), this::populateMapAsync, this::populateMapListener);
					dateChanged = false;
				}
			}
		}
	}

	@Override
	public void updateUi(Calendar calendar)
	{
		dateChanged = true;
		// Both tasks are cancelled so a result for an older day or device cannot overwrite the new
		// one.
		AsyncTaskUtils.cancel(true, journalsAsyncTask, locationsAsyncTask);
		journalsAsyncTask = BaseAsyncTask.execSimple(Pair.create(WasMyCarFragment.this, calendar), this::getJournalAsync, this::getJournalListener);
	}

	@Override
	public void clearUi()
	{
		AsyncTaskUtils.cancel(true, journalsAsyncTask, locationsAsyncTask);
		// Enum constants are shared, so their values are reset by preparing each with an empty
		// list before the grid is given them again.
		List<WasMyCarTotalsEnum> tempData = Arrays.asList(WasMyCarTotalsEnum.values());
		for (WasMyCarTotalsEnum totals : tempData)
		{
			totals.prepareValues(getContext(), new ArrayList<QuatenusWasMyCarHelper>());
		}
		journalAdapter.clear();
		totalsAdapter.clear(tempData);
		carJournalViewModel.getNoTripsLive().postValue(false);
	}

	private void populateMapListener(Pair<WasMyCarFragment, List<QuatenusWasMyCarHelper>> info)
	{
		if (info != null && info.first != null && info.second != null)
		{
			// Replaces the journal list with helpers that now carry locations.
			info.first.journalAdapter.submit(info.second);
		}
	}

	/**
	 * Sends one blocking request per trip, in order, so n trips cost n round trips; each uses the
	 * current device id and the trip's start and finish times.
	 */
	private Pair<WasMyCarFragment, List<QuatenusWasMyCarHelper>> populateMapAsync(Pair<WasMyCarFragment, List<QuatenusWasMyCarHelper>> info)
	{
		List<QuatenusWasMyCarHelper> result = new ArrayList<>();
		// Fire locations loader
		for (QuatenusWasMyCarHelper qj : info.second)
		{
			QuatenusJournal quatenusJournal = qj.getQuatenusJournal();
			String startDate;
			String finishDate;
			// Millisecond timestamps are used when positive and formatted with milliseconds;
			// otherwise the second-based fields and the plain format are used.
			if (quatenusJournal.getStartLocationDateEpochMilli() > 0)
			{
				Date startEpoch = DateUtils.convertEpochToDate(quatenusJournal.getStartLocationDateEpochMilli(), true);
				Date finishEpoch = DateUtils.convertEpochToDate(quatenusJournal.getFinishLocationDateEpochMilli(), true);
				startDate = LocalizedDate.getInstance().invariantDateTimeFormatWithMills(startEpoch);
				finishDate = LocalizedDate.getInstance().invariantDateTimeFormatWithMills(finishEpoch);
			}
			else
			{
				Date startEpoch = DateUtils.convertEpochToDate(quatenusJournal.getStartLocationDateEpoch(), true);
				Date finishEpoch = DateUtils.convertEpochToDate(quatenusJournal.getFinishLocationDateEpoch(), true);
				startDate = LocalizedDate.getInstance().invariantDateTimeFormat(startEpoch);
				finishDate = LocalizedDate.getInstance().invariantDateTimeFormat(finishEpoch);
			}
			GetLocationsFromJournalForMobile request = new GetLocationsFromJournalForMobile(
					MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get()).getCurrentDeviceId(),
					startDate,
					finishDate);
			Response<List<GetLocationsFromJournalForMobileResponse>> response = null;
			try
			{
				response = QuatenusJsonWebServices.get().getLocationsFromJournalForMobile(request, AppPrefs.get().getUrl()).execute();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// A thrown IOException leaves response null, and Retrofit gives a null body for an
			// unsuccessful status; either way the trip is still added with null locations, so the
			// output keeps one entry per trip in the same order.
			result.add(new QuatenusWasMyCarHelper(quatenusJournal, response != null ? response.body() : null));
		}
		return Pair.create(info.first, result);
	}

	private void getJournalListener(Pair<WasMyCarFragment, Pair<List<QuatenusWasMyCarHelper>, List<WasMyCarTotalsEnum>>> info)
	{
		// Progress is turned off whenever the fragment is present, even if the result pair is
		// incomplete.
		if (info != null && info.first != null)
		{
			info.first.carJournalViewModel.getProgressLive().postValue(false);
			if (info.second != null && info.second.first != null && info.second.second != null)
			{
				info.first.totalsAdapter.submit(info.second.second);
				info.first.journalAdapter.submit(info.second.first);
				info.first.carJournalViewModel.getNoTripsLive().postValue(info.second.first.isEmpty());
				// Locations are fetched right after the journal only when the map preference is
				// already on. Otherwise onShowMapChanged fetches them later. Any running location
				// task belongs to an older list and is cancelled.
				AsyncTaskUtils.cancel(true, info.first.locationsAsyncTask);
				if (!info.second.first.isEmpty() && MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get()).isShowWasMyCarMap())
				{
					info.first.locationsAsyncTask = BaseAsyncTask.execSimple(Pair.create(info.first, info.second.first), this::populateMapAsync, this::populateMapListener);
				}
			}
		}
	}

	private Pair<WasMyCarFragment, Pair<List<QuatenusWasMyCarHelper>, List<WasMyCarTotalsEnum>>> getJournalAsync(Pair<WasMyCarFragment, Calendar> info)
	{
		// postValue lets the progress flag be set even when this runs off the main thread.
		info.first.carJournalViewModel.getProgressLive().postValue(true);
		ServerConfigurations.getInstance(info.first.getContext());
		List<QuatenusJournal> journalList = new ArrayList<>();
		List<QuatenusCurrency> currencies = new QuatenusCurrenciesTicketLoader().load(info.first.getContext(), AppPrefs.get(), null);
		List<QuatenusWasMyCarHelper> applicationJournalList = new ArrayList<>();
		QuatenusJournalLoader quatenusJournalLoader = new QuatenusJournalLoader(
				MyCarApplicationPreferences.getInstance(info.first.getContext()).getCurrentDeviceId(), info.second);
		quatenusJournalLoader.load(info.first.getContext(), AppPrefs.get(), journalList, null);
		// An address counts as missing when null, empty, or only the geo object in bold with a
		// trailing comma. Example: geo object Depot with address "<b>Depot</b>," triggers a lookup
		// at the start coordinates; a first address line "Main St 1" gives "<b>Depot</b>, Main St
		// 1", and without a geo object just "Main St 1". If the lookup yields no line, the address
		// stays as it was.
		for (QuatenusJournal j : journalList)
		{
			//If address not exist then we try to obtain using geolocation
			if (j.getStartAddress() == null || j.getStartAddress().length() == 0 || j.getStartAddress()
					.equals("<b>" + j.getStartGeoObject() + "</b>,"))
			{
				Address quatenusAddress = GeoUtils.searchLocationByPosition(info.first.getContext(), (double) j.getStartLocationLatitude(), (double) j.getStartLocationLongitude());
				if (quatenusAddress != null && quatenusAddress.getAddressLine(0) != null && quatenusAddress.getAddressLine(0).length() > 0)
				{
					if (j.getStartGeoObject() != null && j.getStartGeoObject().length() > 0)
					{
						j.setStartAddress("<b>" + j.getStartGeoObject() + "</b>, " + quatenusAddress.getAddressLine(0));
					}
					else
					{
						j.setStartAddress(quatenusAddress.getAddressLine(0));
					}
				}
			}
			// Same rule for the finish address, using the finish coordinates and geo object.
			if (j.getFinishAddress() == null || j.getFinishAddress().length() == 0 || j.getFinishAddress()
					.equals("<b>" + j.getFinishGeoObject() + "</b>,"))
			{
				Address quatenusAddress = GeoUtils.searchLocationByPosition(info.first.getContext(), (double) j.getFinishLocationLatitude(), (double) j.getFinishLocationLongitude());
				if (quatenusAddress != null && quatenusAddress.getAddressLine(0) != null && quatenusAddress.getAddressLine(0).length() > 0)
				{
					if (j.getFinishGeoObject() != null && j.getFinishGeoObject().length() > 0)
					{
						j.setFinishAddress("<b>" + j.getFinishGeoObject() + "</b>, " + quatenusAddress.getAddressLine(0));
					}
					else
					{
						j.setFinishAddress(quatenusAddress.getAddressLine(0));
					}
				}
			}
			// Helpers are built without locations; populateMapAsync adds them later.
			applicationJournalList.add(new QuatenusWasMyCarHelper(j));
		}
		List<WasMyCarTotalsEnum> tempData = Arrays.asList(WasMyCarTotalsEnum.values());
		// The currency chosen in preferences is looked up in the loaded list and set on every
		// totals constant before it computes its values from all trips.
		int currencyIndex = CurrencyHelper.findCurrencyItemById(MyCarApplicationPreferences.getInstance(info.first.getContext()).getCurrencyId(), currencies);
		for (WasMyCarTotalsEnum totals : tempData)
		{
			totals.setCurrency(currencies.get(currencyIndex));
			totals.prepareValues(info.first.getContext(), applicationJournalList);
		}
		return Pair.create(info.first, Pair.create(applicationJournalList, tempData));
	}

	@Override
	public void onDestroy()
	{
		// Pending journal and location tasks are cancelled as the fragment is destroyed.
		AsyncTaskUtils.cancel(true, journalsAsyncTask, locationsAsyncTask);
		super.onDestroy();
	}
}
