/*
 * Searchable list preference for picking a device of the stored company. companyId holds the
 * company the list was last loaded for. getList refreshes it from the app preferences, loads that
 * company's devices, and keeps the stored device selected only if it is in the list. onClick
 * reloads first when the stored company has changed since then, and onItemSelected adopts a
 * device's company when none is set.
 */
package com.dornevan.mycarbase.preferences.preference;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.util.AttributeSet;

import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusCompanyDevicesTicketLoader;
import com.dornevan.preferences.preference.SearchListItemInterface;
import com.dornevan.preferences.preference.SearchListPreference;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceSearchListPreference extends SearchListPreference implements Preference.OnPreferenceChangeListener {

	/**
	 * Written in getList and read in onClick; volatile so a write on one thread is seen on
	 * another.
	 */
	private volatile int companyId;

	public DeviceSearchListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		companyId = MyCarApplicationPreferences.getInstance(context).getAppPreferences().getCompanyId();
		setOnPreferenceChangeListener(this);
	}

	@Override
	protected List<SearchListItemInterface> getList(boolean forceLoad) {
		MyCarApplicationPreferences prefs = MyCarApplicationPreferences.getInstance(getContext());

		// The third loader argument is true only when the company is unchanged since the last
		// load: 12 then 12 gives true, 12 then 15 gives false.
		int currentCompanyId = this.companyId;
		this.companyId = prefs.getAppPreferences().getCompanyId();

		QuatenusCompanyDevicesTicketLoader loader =
				new QuatenusCompanyDevicesTicketLoader(this.companyId);

		List<SearchListItemInterface> list = new ArrayList<>(
				loader.load(getContext(), prefs.getAppPreferences(), currentCompanyId == this.companyId, forceLoad, false, null));

		// checking if device id in preference matches any devices that we loaded for company
		if (!list.isEmpty()) {
			SearchListItemInterface selectedItem = null;
			int deviceId = MyCarApplicationPreferences.getInstance(getContext()).getDeviceId();

			// A stored device id of 0 or less means no device, so nothing is selected.
			if (deviceId > 0) {
				for (SearchListItemInterface item : list) {
					if (deviceId == item.getItemId()) {
						selectedItem = item;
						break;
					}
				}

				if (selectedItem != null) {
					setSelectedItem(selectedItem);
				} else {
					setSelectedItem(null);
					// A stored device missing from this company's list is cleared to -1.
					MyCarApplicationPreferences.getInstance(getContext()).setDeviceId(-1);
				}

			} else {
				setSelectedItem(null);
			}

		} else {
			setSelectedItem(null);
		}

		// Posted to the main looper so setEnabled runs on the UI thread whichever thread calls
		// getList.
		new Handler(Looper.getMainLooper()).post(() -> setEnabled(true));

		return list;
	}

	@Override
	protected String getPreferenceTitle() {
		return getContext().getString(R.string.menu_prf_car_title);
	}

	@Override
	protected String getEmptyItemsMessage() {
		return getContext().getString(R.string.db_info_no_device);
	}

	@Override
	protected void onItemSelected(SearchListItemInterface item) {
		if (item != null) {
			QuatenusDevice device = (QuatenusDevice) item;
			MyCarApplicationPreferences prefs = MyCarApplicationPreferences.getInstance(getContext());

			// The cast assumes each item is a QuatenusDevice; only when no company is stored (0 or
			// less) and the device has one is that company saved and the list reloaded for it.
			if (prefs.getAppPreferences().getCompanyId() <= 0 && device.getCompanyId() > 0) {
				prefs.getAppPreferences().setCompanyId(device.getCompanyId()).save();
				reload();
			}
		}
	}

	@Override
	public void onClick() {
		// Reloads before opening when the stored company differs from the one last loaded.
		if (companyId != MyCarApplicationPreferences.getInstance(getContext()).getAppPreferences().getCompanyId()) {
			reload();
		}

		super.onClick();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// parseInt throws on a non-numeric value; returning true lets the change be kept.
		MyCarApplicationPreferences.getInstance(getContext()).setDeviceId(Integer.parseInt(newValue.toString()));
		return true;
	}
}
