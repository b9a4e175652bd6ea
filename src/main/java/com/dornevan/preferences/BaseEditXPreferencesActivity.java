/*
 * Hosts a single preferences fragment in a fixed layout. In onCreate it resizes the window for the
 * keyboard, inflates getLayoutId(), swaps in the fragment supplied by the subclass, and then
 * configures the action bar. Subclasses can change the layout, the fragment and the action bar
 * setup.
 */
package com.dornevan.preferences;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import com.jaredrummler.cyanea.app.CyaneaAppCompatActivity;
import com.dornevan.R;

/** Generic simple Settings Activity (not hierarchical) */
public abstract
class BaseEditXPreferencesActivity extends CyaneaAppCompatActivity
{
	public static final String PARCEL_XML_PAGE_ID = "PreferencesCategoryChooserActivity.page.id";

	protected abstract <T extends BaseEditXPreferencesFragment> T getPreferencesFragment();

	protected int getLayoutId() { return R.layout.activity_edit_preferences; }

	@SuppressLint("CommitTransaction")
	@Override
	protected void onCreate(Bundle pSavedInstanceState)
	{
		// The soft input mode is set before super.onCreate and setContentView, so it is in place
		// when the window content is first laid out.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		super.onCreate(pSavedInstanceState);
		setContentView(getLayoutId());

		// Using replace rather than add means that, on recreation, any restored fragment in the
		// container is swapped out instead of stacked under a new one.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.settings_container, getPreferencesFragment())
				.commit();

		// Runs after setContentView, so overrides can find toolbar views in the inflated layout.
		buildSupportActionBar(this);
	}

	protected void buildSupportActionBar(BaseEditXPreferencesActivity pActivity)
	{
		final ActionBar lActionBar = pActivity.getSupportActionBar();
		if (lActionBar != null) {
			lActionBar.setDisplayShowHomeEnabled(false);
			lActionBar.setHomeButtonEnabled(false);
			lActionBar.setDisplayHomeAsUpEnabled(false);
		}
	}

	/** Called on back button click (in toolbar) */
	public void onBackPressed(View pButton)
	{
		// Takes a View so it matches the click-handler signature, and forwards to the normal back
		// handling.
		onBackPressed();
	}
}
