/*
 * Provides a searchable time zone list whose items load on a worker thread. getList returns an
 * empty list at once, then hands the loaded items to onListLoad on the handler's thread. The
 * handler is created in the constructor, so it uses that thread's Looper. A chosen id is written
 * to both MyCarApplicationPreferences and ApplicationPreferences, and only the latter is saved
 * explicitly.
 */
package com.dornevan.mycarbase.preferences.preference;

import android.content.Context;
import android.os.Handler;
import android.os.NetworkOnMainThreadException;
import android.preference.Preference;
import android.util.AttributeSet;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.preference.SearchListItemInterface;
import com.dornevan.preferences.preference.SearchListPreference;
import com.dornevan.ticket.loaders.QuatenusTimeZoneTicketLoader;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;

public class TimezoneSearchListPreference extends SearchListPreference implements Preference.OnPreferenceChangeListener {

	public TimezoneSearchListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPreferenceChangeListener(this);
		// A Handler made with no arguments binds to the Looper of the constructing thread, which
		// is where onListLoad later runs.
		handler = new Handler();
	}
	
	private Handler handler;
	
	@Override
	protected List<SearchListItemInterface> getList(boolean forceFullReload) {
		// Always returned empty. The real items arrive later through onListLoad.
		ArrayList<SearchListItemInterface> simplePrefs = new ArrayList<>();
		
		new Thread(){
			public void run() {
				final MyCarApplicationPreferences preferences = MyCarApplicationPreferences.getInstance(getContext());
				final List originalPrefs = new ArrayList<>();
				try{
					final QuatenusTimeZoneTicketLoader tzTicketLoader = new QuatenusTimeZoneTicketLoader();
					originalPrefs.addAll(tzTicketLoader.load(getContext(), preferences.getAppPreferences(), true, forceFullReload, true, null));
				}catch(NetworkOnMainThreadException e){/*should never happen*/}
				
				handler.post(new Runnable(){
					@Override
					public void run() {
						onListLoad(originalPrefs);
					};
				});
			};
		}.start();
		
		return simplePrefs;
	}

	@Override
	protected String getPreferenceTitle() {
		return getContext().getString(R.string.menu_prf_timezone_title);
	}

	@Override
	protected String getEmptyItemsMessage() {
		return getContext().getString(R.string.no_timezones);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		MyCarApplicationPreferences.getInstance(getContext()).setTimeZoneId(newValue.toString());
		ApplicationPreferences.getInstance(getContext()).setTimeZoneId(newValue.toString());
		ApplicationPreferences.getInstance(getContext()).save();
		// Returning true lets the preference keep the new value.
		return true;
	}

}
