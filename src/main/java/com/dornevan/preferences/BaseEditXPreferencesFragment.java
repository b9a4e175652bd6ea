/*
 * Base preference screen that inflates the XML resource chosen by the subclass and keeps
 * preference summaries in step with stored values. It walks the preference tree to set summaries
 * at every onStart. It also does so whenever a ContentObserver sees a change under the
 * application-preferences URI. That observer is registered in onActivityCreated and unregistered
 * in onDestroy. Preferences that implement XPreferenceWithFragment open their own DialogFragment
 * instead of the androidx default dialog.
 */
package com.dornevan.preferences;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.dornevan.preferences.preference.XPreferenceWithFragment;

public abstract
class BaseEditXPreferencesFragment extends PreferenceFragmentCompat
{
	/**
	 * Single tag for every preference dialog, so a second tap is detected while one is still
	 * showing.
	 */
	private static final String DIALOG_FRAGMENT_TAG = "androidx.preference.PreferenceFragment.DIALOG";
	/**
	 * Created in onActivityCreated. onDestroy reads it when unregistering.
	 */
	private PrefRefreshObserver mPrefObs;

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
	{
		// No page resolved (e.g. only a target activity was given): there is nothing to inflate.
		final int lXmlId = getXmlId();
		if (lXmlId != 0) { setPreferencesFromResource(lXmlId, rootKey); }
	}

	protected abstract int getXmlId();

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		//Refresh the summaries whenever the application preferences change
		mPrefObs = new PrefRefreshObserver(new Handler(), this);
		final Context lContext = getContext();
		if (lContext != null)
		{
			final ContentResolver lCR = lContext.getContentResolver();
			final Uri lUri = PreferenceConstants.URI.getApplicationPreferencesUri(lContext);
			// Passing true also reports changes to URIs below the preferences URI, not only to
			// that exact URI.
			lCR.registerContentObserver(lUri, true, mPrefObs);
		}
	}

	@Override
	public void onDisplayPreferenceDialog(Preference preference)
	{
		// Custom preferences supply their own DialogFragment, because the base class only builds
		// dialogs for its own preference types.
		if (preference instanceof XPreferenceWithFragment)
		{
			final FragmentManager lFragmentMgr = getFragmentManager();
			// check if dialog is already showing
			if (lFragmentMgr.findFragmentByTag(DIALOG_FRAGMENT_TAG) != null) { return; }

			final DialogFragment f = (DialogFragment) ((XPreferenceWithFragment) preference).getPreferenceFragment();
			// Target fragment lets the dialog reach back to this screen when it delivers a result.
			f.setTargetFragment(this, 0);
			f.show(lFragmentMgr, DIALOG_FRAGMENT_TAG);
		}
		else
		{
			super.onDisplayPreferenceDialog(preference);
		}
	}

	/**
	 * Recurses through groups and categories, so only leaf preferences get their summaries set.
	 */
	protected void initSummary(Preference p)
	{
		if (p instanceof PreferenceGroup)
		{
			PreferenceGroup pGrp = (PreferenceGroup) p;
			for (int i = 0; i < pGrp.getPreferenceCount(); i++)
			{
				initSummary(pGrp.getPreference(i));
			}
		}
		else
		{
			updatePrefSummary(p);
		}
	}

	private void updatePrefSummary(Preference p)
	{
		if (p instanceof ListPreference)
		{
			ListPreference listPref = (ListPreference) p;
			// List preferences show the label of the chosen entry rather than the stored value.
			p.setSummary(listPref.getEntry());
		}
		else if (p instanceof EditTextPreference)
		{
			final EditTextPreference lEdittext = (EditTextPreference) p;
			// Edit fields whose title contains "assword" show a fixed mask instead of their text.
			if (p.getTitle().toString().contains("assword")) { p.setSummary("******"); }
			else { p.setSummary(lEdittext.getText()); }
		}
		else {	p.setSummary(p.getSummary()); }
	}

	private class PrefRefreshObserver extends ContentObserver
	{
		private final BaseEditXPreferencesFragment mPrefFragment;

		/**
		 * The Handler is created on the thread calling onActivityCreated, so onChange runs on that
		 * thread's looper.
		 */
		public PrefRefreshObserver(Handler pHandler, BaseEditXPreferencesFragment pPrefFragment) { super(pHandler);
			mPrefFragment = pPrefFragment; }

		@Override
		public void onChange(boolean selfChange, Uri uri) { mPrefFragment.refreshPrefs(); }
	}

	/**
	 * The screen is null when getXmlId returned 0 and nothing was inflated, so no refresh is done
	 * then.
	 */
	private void refreshPrefs() { if (getPreferenceScreen() != null) { initSummary(getPreferenceScreen()); } }

	@Override
	public void onStart()
	{
		super.onStart();
		// Refreshing on each start picks up changes made while the screen was not visible.
		refreshPrefs();
	}

	@Override
	public void onDestroy()
	{
		final Context lContext = getContext();
		if (lContext != null)
		{
			final ContentResolver lContentRes = lContext.getContentResolver();
			lContentRes.unregisterContentObserver(mPrefObs);
		}
		super.onDestroy();
	}
}
