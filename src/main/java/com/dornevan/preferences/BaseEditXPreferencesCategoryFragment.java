/*
 * Shows one page of an enum of preference pages. getXmlId reads the page id from the fragment
 * arguments, resolves it to an enum constant through PreferencePageBase.fromId, stores it in
 * pPage, and returns its XML resource. onActivityCreated then titles the "applicationtitle"
 * preference from that page, so it relies on getXmlId having run first.
 */
package com.dornevan.preferences;

import android.os.Bundle;

import androidx.preference.Preference;

import com.dornevan.preferences.interfaces.PreferencePageBase;

public abstract
class BaseEditXPreferencesCategoryFragment<T extends PreferencePageBase.PreferencePageEnum> extends BaseEditXPreferencesFragment
{
	public static final String PARCEL_XML_PAGE_ID = "PreferencesCategoryChooserActivity.page.id";

	/**
	 * Set only inside getXmlId. It stays null until the preferences have been created.
	 */
	private T pPage;

	public T getPreferencePage() { return pPage; }

	@Override
	protected int getXmlId()
	{
		// Arguments are required here, because a fragment without them throws before any page is
		// resolved.
		final Bundle lArgz = getArguments();
		final int lPageId = lArgz.getInt(PARCEL_XML_PAGE_ID);
		pPage = PreferencePageBase.fromId(getPreferencePageEnumValues(), lPageId);
		return pPage.getXmlId();
	}

	/**
	 * Gives fromId the full set of constants to search for the stored page id.
	 */
	protected abstract T[] getPreferencePageEnumValues();

	@Override
	public void onActivityCreated(Bundle pSavedInstanceState)
	{
		super.onActivityCreated(pSavedInstanceState);

		final Preference lTitle = findPreference("applicationtitle");
		if (lTitle != null) { lTitle.setTitle(pPage.getNameId()); }
	}
}
