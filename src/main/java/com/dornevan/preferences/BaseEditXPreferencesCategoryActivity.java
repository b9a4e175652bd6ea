/*
 * Builds the category fragment from the launching intent's extras, which may be null, through a
 * subclass factory.
 */
package com.dornevan.preferences;

import android.os.Bundle;

/** Generic hierarchical Settings Activity */
public abstract
class BaseEditXPreferencesCategoryActivity extends BaseEditXPreferencesActivity
{
	@Override
	protected BaseEditXPreferencesFragment getPreferencesFragment()
	{
		final Bundle lExtras = getIntent().getExtras();
		return getPreferencesFragment(lExtras);
	}

	protected abstract <T extends BaseEditXPreferencesCategoryFragment> T getPreferencesFragment(Bundle pExtras);
}
