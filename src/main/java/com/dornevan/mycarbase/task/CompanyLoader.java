/*
 * Fetches the full company record for the company id stored in preferences, on a worker thread. If
 * one is found, it saves the company's country code to the app preferences and passes it to the
 * application meta-properties service. Finally it tells an optional listener whether the stored
 * country changed. The Context varargs given to execute are ignored; the constructor's context is
 * used instead.
 */
package com.dornevan.mycarbase.task;

import android.content.Context;
import android.os.AsyncTask;

import androidx.core.util.ObjectsCompat;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.callback.OnItemListener;
import com.dornevan.dal.QuatenusCompanyFull;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.ticket.loaders.QuatenusCompanyFullTicketLoader;

import java.util.ArrayList;

public class CompanyLoader extends AsyncTask<Context, Void, QuatenusCompanyFull> {

	/**
	 * May be null when the one-argument constructor is used; then no one is notified.
	 */
	private final OnItemListener<Boolean> listener;
	private final Context ctx;
	
	public CompanyLoader(Context ctx) {
		this(ctx, null);
	}
	
	public CompanyLoader(Context ctx, OnItemListener<Boolean> listener) {
		super();
		this.listener = listener;
		this.ctx = ctx;
	}

	@Override
	protected QuatenusCompanyFull doInBackground(Context... params) {
		ApplicationPreferences appPrefs = ApplicationPreferences.getInstance(ctx);
		// An id of zero or less skips the network call and returns null.
		if (appPrefs.getCompanyId() > 0) {
			// Only the first company returned is used; an empty list gives null.
			ArrayList<QuatenusCompanyFull> companies = new QuatenusCompanyFullTicketLoader(appPrefs.getCompanyId()).load(ctx, appPrefs, null);
			if (companies.size() > 0) {
				return companies.get(0);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(QuatenusCompanyFull result) {
		// The listener gets false when no company loaded or when the country code is the same.
		boolean countryChanged = false;
		if (result != null) {
			// ObjectsCompat.equals accepts null on either side; stored "PT" and loaded "ES" save
			// "ES" and set the flag, while two nulls cause no write.
			if (!ObjectsCompat.equals(AppPrefs.get().getCompanyCountryIso3166Alpha2Code(), result.getCountryIso3166Alpha2Code())) {
				AppPrefs.get().setCompanyCountryIso3166Alpha2Code(result.getCountryIso3166Alpha2Code()).save();
				countryChanged = true;
			}
			// Updated for every loaded company, even if the country code did not change.
			IApplicationMetaProperties metaProps = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, ctx);
			if (metaProps != null) {
				metaProps.setCurrentCountryIso3166(result.getCountryIso3166Alpha2Code());
			}
		}
		if (listener != null) {
			listener.onItem(countryChanged);
		}
	}
}
