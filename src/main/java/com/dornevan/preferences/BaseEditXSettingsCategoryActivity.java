/*
 * Settings screen for one menu category. onCreate reads an optional MenuCategory from the intent
 * extras and applies its theme before the base onCreate builds the views. The base class then
 * inflates the menu layout and hosts a fragment built from the same extras. This class replaces
 * the base action bar handling with a toolbar showing a white title and the app version. It takes
 * the Cyanea primary colour when Cyanea is set up, and its home button acts as back.
 */
package com.dornevan.preferences;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.R;
import com.dornevan.preferences.dal.MenuCategory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.DeviceUtils;

/** Generic simple Settings Activity (not hierarchical) */
public
class BaseEditXSettingsCategoryActivity extends BaseEditXPreferencesActivity
{
	/**
	 * Null when the intent carries no category extra. In that case the default theme is kept.
	 */
	private MenuCategory mCategory;

	/**
	 * The fragment receives the raw extras and does its own lookup of the XML page or target
	 * activity.
	 */
	protected BaseEditXSettingsCategoryFragment getPreferencesFragment(Bundle pExtras)
	{ return BaseEditXSettingsCategoryFragment.newInstance(pExtras); }

	@Override
	protected BaseEditXSettingsCategoryFragment getPreferencesFragment()
	{
		return getPreferencesFragment(getIntent().getExtras());
	}

	@Override
	protected int getLayoutId() { return R.layout.activity_edit_preferences_menu; }

	public MenuCategory getCategory() { return mCategory; }

	//region Lifecycle
	@Override
	protected void onCreate(Bundle pSavedInstanceState)
	{
		//Check if a category was sent in extras
		if (getIntent() != null)
		{
			final Bundle lBundleExtras = getIntent().getExtras();
			// Same extra key that the fragment reads, so both sides see the same category.
			if (lBundleExtras != null) { mCategory = lBundleExtras.getParcelable("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL"); }
		}

		//Apply theme (if from menu category)
		if (mCategory != null && mCategory.isApplyTheme()) { setTheme(mCategory.getThemeRes()); }

		// Runs after setTheme, so the chosen theme is in place before the base onCreate inflates
		// the layout.
		super.onCreate(pSavedInstanceState);
	}
	//endregion

	@Override
	protected void buildSupportActionBar(BaseEditXPreferencesActivity pActivity)
	{
		// The toolbar comes from activity_edit_preferences_menu. If it is missing, no action bar
		// is set up at all.
		final Toolbar lToolbar = findViewById(R.id.activity_preferences_edit_menu_toolbar);
		if (lToolbar != null)
		{
			lToolbar.setTitleTextColor(Color.WHITE);
			lToolbar.setSubtitleTextColor(Color.WHITE);

			setSupportActionBar(lToolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(R.string.generic_settings);
			getSupportActionBar().setSubtitle(DeviceUtils.getAppVersionOnly(getApplicationContext()));
			if(Cyanea.isInitialized()) {
				// The background follows the Cyanea primary colour only when Cyanea is
				// initialised. Otherwise the theme's colour stays.
				getSupportActionBar().setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Toolbar home arrow is handled as a back press.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return false;
		} else
			return super.onOptionsItemSelected(item);
	}
}
