/*
 * Searchable list preference for the currency, loaded in the background. getList starts
 * getListAsync through BaseAsyncTask.execSimple and returns an empty list at once, and the loaded
 * currencies arrive later through onListLoad. Picking a value stores it as the currency id.
 */
package com.dornevan.mycarbase.preferences.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.mycarbase.dal.QuatenusCurrency;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusCurrenciesTicketLoader;
import com.dornevan.preferences.preference.SearchListPreference;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;

public class CurrencySearchListPreference extends SearchListPreference<QuatenusCurrency>
		implements Preference.OnPreferenceChangeListener {

	public CurrencySearchListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPreferenceChangeListener(this);
	}

	// loads in the background and hands the result to onListLoad
	@Override
	protected List<QuatenusCurrency> getList(boolean forceLoad) {
		// The empty list below is what the caller gets right away; forceLoad is captured and
		// passed on unchanged.
		BaseAsyncTask.execSimple(getContext(), (context) ->
				getListAsync(context, forceLoad), (currencies) -> onListLoad(currencies));
		return new ArrayList<>();
	}

	/**
	 * Runs as the background work with the context handed in by execSimple, copying the loader's
	 * result into a new list.
	 */
	private List<QuatenusCurrency> getListAsync(Context context, boolean forceLoad) {
		MyCarApplicationPreferences prefs = MyCarApplicationPreferences.getInstance(context);
		QuatenusCurrenciesTicketLoader loader = new QuatenusCurrenciesTicketLoader();
		return new ArrayList<>(
				loader.load(context, prefs.getAppPreferences(), true, forceLoad, true, null));
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {

		// Integer.valueOf throws NumberFormatException for a non-numeric value; returning true
		// lets the preference keep the new value too.
		MyCarApplicationPreferences.getInstance(getContext()).setCurrencyId
				(Integer.valueOf(newValue.toString()));

		return true;
	}

	@Override
	protected String getPreferenceTitle() {
		return getContext().getString(R.string.menu_prf_currency_title);
	}

	@Override
	protected String getEmptyItemsMessage() {
		return getContext().getString(R.string.no_currencies);
	}
}
