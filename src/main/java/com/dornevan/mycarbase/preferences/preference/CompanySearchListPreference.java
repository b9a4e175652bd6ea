/*
 * Searchable list preference for picking a company, with an added all-companies entry of id 0.
 * getList loads companies through the company ticket loader, prepends that entry, and selects the
 * one matching the stored company id. When none matches, it deletes the ticket and loads once
 * more. The change listener accepts only a different id, and onItemSelected resets the stored
 * device when the company actually changes.
 */
package com.dornevan.mycarbase.preferences.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;

import com.dornevan.dal.QuatenusCompany;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.PreferencesUtils;
import com.dornevan.preferences.preference.SearchListPreference;
import com.dornevan.ticket.loaders.QuatenusCompanyTicketLoader;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;

public class CompanySearchListPreference extends SearchListPreference<QuatenusCompany>
		implements Preference.OnPreferenceChangeListener {

	/**
	 * True until the first retry; only the constructor sets it, so each instance retries at most
	 * once.
	 */
	private boolean repeat;

	public CompanySearchListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPreferenceChangeListener(this);
		repeat = true;
	}

	@Override
	protected List<QuatenusCompany> getList(boolean forceLoad) {
		MyCarApplicationPreferences prefs = MyCarApplicationPreferences.getInstance(getContext());
		QuatenusCompanyTicketLoader loader = new QuatenusCompanyTicketLoader();
		List<QuatenusCompany> list = new ArrayList<QuatenusCompany>(
				loader.load(getContext(), prefs.getAppPreferences(), true, forceLoad, true, null));

		if (!list.isEmpty()) {
			// With companies 5 and 7 the list becomes all(0), 5, 7, so a stored id of 0 selects
			// the all entry; an empty load gets no such entry.
			list.add(0, getCompanyAll());
		}

		QuatenusCompany selectedItem = null;
		for (QuatenusCompany item : list) {

			if (item.getItemId() == prefs.getAppPreferences().getCompanyId()) {
				selectedItem = item;
				break;
			}
		}

		// the stored company is unknown: drop the cached ticket and load once more
		if (selectedItem == null && repeat) {
			repeat = false;
			loader.deleteTicket(getContext());
			// Recurses with the same forceLoad; repeat is already false, so the second pass sets
			// the selection, possibly to null, and returns.
			return getList(forceLoad);
		}

		setSelectedItem(selectedItem);

		return list;
	}

	@Override
	protected String getPreferenceTitle() {
		return getContext().getString(R.string.menu_prf_company_title);
	}

	@Override
	protected String getEmptyItemsMessage() {
		return getContext().getString(R.string.no_companies);
	}

	private QuatenusCompany getCompanyAll() {
		// Entry standing for all companies: id 0, id string "0", localised display text and no
		// image.
		return new QuatenusCompany() {

			@Override
			public long getItemId() {
				return 0;
			}

			@Override
			public String getItemDisplayString() {
				return CompanySearchListPreference.this.getContext().getString(R.string.db_info_all_companies);
			}

			@Override
			public String getItemIdString() {
				return "0";
			}

			@Override
			public Drawable getItemImage() {
				return null;
			}

			@Override
			public boolean hasImage() {
				return true;
			}
		};
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		int companyId = AppPrefs.get().getCompanyId();

		// Accepts the change only for a different numeric id; a non-numeric value makes parseInt
		// throw NumberFormatException.
		if (companyId != Integer.parseInt(newValue.toString())) {
			return true;
		}

		return false;
	}

	@Override
	protected void onItemSelected(QuatenusCompany item) {
		super.onItemSelected(item);

		MyCarApplicationPreferences prefs = MyCarApplicationPreferences.getInstance(getContext());
		// When the chosen company differs from the stored one, its country code is copied and the
		// device id is set to 0 both in the app preferences and under the device key.
		if (prefs.getAppPreferences().getCompanyId() != item.getCompanyId()) {
			prefs.getAppPreferences().setCompanyCountryIso3166Alpha2Code(item.getCountryCode());
			prefs.setDeviceId(0);
			PreferencesUtils.savePreference(getContext(), "device", 0);
		}
	}
}
