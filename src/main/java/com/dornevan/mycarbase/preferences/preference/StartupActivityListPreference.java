/*
 * Builds a list preference of startup screens from three parallel resource arrays: licence ids,
 * class names and descriptions. Only rows whose licence is -1 or enabled by LicensingHelper are
 * kept. Descriptions become the visible entries and class names the stored values. Storing a value
 * notifies listeners and reloads the application preferences, and refresh rebuilds the filtered
 * lists.
 */
package com.dornevan.mycarbase.preferences.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.dornevan.database.helper.LicensingHelper;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.zenverio.R;

import java.util.ArrayList;

public class StartupActivityListPreference extends ListPreference{

	public StartupActivityListPreference(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	public StartupActivityListPreference(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	public StartupActivityListPreference(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public StartupActivityListPreference(Context context){
		super(context);
		init();
	}
	
	private void init() {
		final ArrayList<String> entries = new ArrayList<>();
		final ArrayList<String> values = new ArrayList<>();
		
		final int[] licences = getContext().getResources().getIntArray(R.array.startup_activity_licence);
		final String[] classes = getContext().getResources().getStringArray(R.array.startup_activity_class);
		final String[] descriptions = getContext().getResources().getStringArray(R.array.startup_activity_description);
		
		// All three arrays are indexed together, so a length mismatch throws during construction
		// rather than pairing the wrong rows.
		if(licences.length != classes.length || licences.length != descriptions.length){
			throw new IndexOutOfBoundsException("arrays lenght different: R.array.startup_activity_licence, R.array.startup_activity_class, R.array.startup_activity_description");
		}
		
		
		
		for(int i=0, n=licences.length; i < n ; i++){
			// A licence of -1 marks an entry shown without any licence check.
			if(licences[i] == -1 || LicensingHelper.isEnabled(getContext(), licences[i])){
				entries.add(descriptions[i]);
				values.add(classes[i]);
			}
		}
		
		super.setEntries((CharSequence[]) entries.toArray(new String[entries.size()]));
		super.setEntryValues((CharSequence[]) values.toArray(new String[values.size()]));
	}
	
	@Override
	public CharSequence getSummary() {
		// getEntry is null when the stored value matches none of the filtered values, so the
		// summary is blank instead of null.
		CharSequence entry = getEntry();
		return entry == null ? "" : entry;
	}
	
	@Override
	public void setValue(String value) {
		super.setValue(value);
		notifyChanged();
		// Reloads the in-memory settings after the new class name is stored, so they reflect it.
		MyCarApplicationPreferences.getInstance(getContext()).load(getContext());
	}
	
	public void refresh(){
		// Recomputes the filtered entries, so a change in enabled licences shows up without
		// recreating the preference.
		init();
		notifyChanged();
	}
}
