/*
 * Shows a preference screen whose XML and title are resolved from the fragment arguments, trying
 * several sources in turn. newInstance stores a MenuCategoryPreference parcel. onActivityCreated
 * takes the XML and title ids from that parcel, falling back to an int argument or to resource
 * names looked up in the application package. When no XML resolves, it can instead launch an
 * activity named in the arguments and finish certain hosts. onStart re-notifies preference
 * dependencies each time the fragment starts.
 */
package com.bravaren.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.dal.MenuCategoryPreference;
import com.bravaren.activity.BaseEditPreferencesActivity;
import com.bravaren.activity.BaseHeadersEditPreferencesActivity;

/**
 *
 * Base screen fragment
 *
 *
 */
public class BasePreferencesFragment extends PreferenceFragment {

	/**
	 * Argument key holding a fully qualified activity class name. It is read only when no
	 * preferences XML could be resolved.
	 */
	private static final String TARGET_ACTIVITY = "com.bravaren.fragment.BasePreferencesFragment.TARGET_ACTIVITY";

	private MenuCategoryPreference mCategory;

	/**
	 * Only the category parcel is stored here. onActivityCreated reads its other keys from the
	 * same arguments bundle when they are present.
	 */
	public static BasePreferencesFragment newInstance(MenuCategoryPreference categoryPreference) {

		BasePreferencesFragment fragment = new BasePreferencesFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelable("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL", categoryPreference);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Class targetActivity = null;
		int titleRes = 0;
		int xmlRes = 0;

		Bundle args = getArguments();
		if(args != null) {

			mCategory = args.getParcelable("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL");
			if (mCategory != null) {
				xmlRes = mCategory.getXmlRes();
				titleRes= mCategory.getTitleRes();
			}

			// XML fallback order: the category's id, then an int argument, then a resource name
			// looked up as type "xml" in the application package. A value of 0 means unresolved at
			// each step.
			if (xmlRes == 0)
				xmlRes = args.getInt("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_XML_RES", 0);

			if (xmlRes == 0) {
				String xmlResName = args.getString("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_XML_RES_NAME", "");
				if (xmlResName != null && xmlResName.length() > 0)
					xmlRes = getResources().getIdentifier(xmlResName, "xml",
							QuatenusBaseApplication.get().getPackageName());
			}

			// The title has no int fallback, only the name lookup. An unknown name leaves titleRes
			// at 0, so no subtitle is set.
			if (titleRes == 0) {
				String titleResName = args.getString("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_TITLE_RES_NAME", "");
				if (titleResName != null && titleResName.length() > 0)
					titleRes = getResources().getIdentifier(titleResName, "string",
							QuatenusBaseApplication.get().getPackageName());
			}
		}

		// When XML is resolved, TARGET_ACTIVITY is never read.
		if (xmlRes != 0) {

			addPreferencesFromResource(xmlRes);
		}
		else  {

			if(args != null) {

				String targetActivityName = args.getString(TARGET_ACTIVITY, "");

				if (targetActivityName != null && targetActivityName.length() > 0) {
					try {
						// An unknown class name leaves targetActivity null, so nothing is
						// launched.
						targetActivity = Class.forName(targetActivityName);
					} catch (ClassNotFoundException e) {
						// Class not found
						targetActivity = null;
					}
				}
			}
		}

		Activity activity = getActivity();
		if (activity != null) {

			if (titleRes != 0) {

				// The subtitle is set only when the host is one of these two activity types and
				// has a support action bar. Other hosts get no subtitle.
				if (activity instanceof BaseHeadersEditPreferencesActivity) {
					BaseHeadersEditPreferencesActivity thisActivity = (BaseHeadersEditPreferencesActivity) activity;
					if(thisActivity.getSupportActionBar() != null)
						thisActivity.getSupportActionBar().setSubtitle(titleRes);
				} else if(activity instanceof BaseEditPreferencesActivity) {
					BaseEditPreferencesActivity thisActivity = (BaseEditPreferencesActivity) activity;
					if(thisActivity.getSupportActionBar() != null)
						thisActivity.getSupportActionBar().setSubtitle(titleRes);
				}
			}

			if (targetActivity != null) {

				Intent intent = new Intent(activity, targetActivity);
				activity.startActivity(intent);

				// The host is finished only when it is a BaseEditPreferencesActivity and not a
				// BaseHeadersEditPreferencesActivity, so a headers host stays beneath the launched
				// activity.
				if(!(activity instanceof BaseHeadersEditPreferencesActivity) &&
						(activity instanceof BaseEditPreferencesActivity)) {
					activity.finish();
				}
			}
		}
	}

	/**
	 * Runs on every start, including after returning from another screen, so dependent preferences
	 * recompute their enabled state from current values.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// Refresh dependent preferences
		if (getPreferenceScreen() != null)
			getPreferenceScreen().notifyDependencyChange(false);
	}

	private void refreshPreferences(Preference preference) {

		if (preference instanceof PreferenceGroup) {

			for (int i = 0; i < ((PreferenceGroup) preference).getPreferenceCount(); i++) {

				Preference pref = ((PreferenceGroup) preference).getPreference(i);
				refreshPreferences(pref);
			}

		}
		else {
			updatePref(preference);
		}

	}

	private void updatePref(Preference pref) {

		if (pref.getTitleRes() != 0)
			pref.setTitle(pref.getTitleRes());

		if (pref instanceof ListPreference) {
			pref.setSummary(((ListPreference)pref).getEntry());
		}
		else if (pref instanceof EditTextPreference) {

			EditTextPreference textPref = (EditTextPreference) pref;

			if (pref.getTitle().toString().contains("assword")) {
				pref.setSummary("******");

			} else {
				pref.setSummary(textPref.getText());
			}
		}
	}
}
