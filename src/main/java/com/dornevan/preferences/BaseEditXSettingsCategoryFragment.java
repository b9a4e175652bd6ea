/*
 * Picks the preference XML for a settings page from its arguments, trying four sources in turn: a
 * MenuCategoryPreference parcel, an int resource, an XML resource name, and nothing. The page
 * subtitle is found the same way. When no XML is found, an optional TARGET_ACTIVITY class name is
 * launched instead, and returning 0 makes the base fragment inflate nothing. getXmlId also sets
 * the hosting activity's action bar subtitle. Because it runs from onCreatePreferences, these side
 * effects happen each time the preferences are created.
 */
package com.dornevan.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.dal.MenuCategoryPreference;

public
class BaseEditXSettingsCategoryFragment extends BaseEditXPreferencesFragment
{
	/**
	 * Argument key for a literal subtitle, which takes priority over any title resource.
	 */
	public static final String CUSTOM_TITLE  = "com.bravaren.fragment.BasePreferencesFragment.CUSTOM_TITLE";
	/**
	 * Argument key holding the fully qualified class name of an activity to open instead of a
	 * preference page.
	 */
	public static final String TARGET_ACTIVITY  = "com.bravaren.fragment.BasePreferencesFragment.TARGET_ACTIVITY";

	public static BaseEditXSettingsCategoryFragment newInstance(Bundle pExtras)
	{
		final BaseEditXSettingsCategoryFragment lRes = new BaseEditXSettingsCategoryFragment();
		lRes.setArguments(pExtras);
		return lRes;
	}

	//region +Category
	private MenuCategoryPreference mCategory;

	public MenuCategoryPreference getCategory() { return mCategory; }

	/**
	 * Loads the category from the arguments on first call and caches it in mCategory.
	 */
	private boolean isCategory()
	{
		if (getCategory() == null)
		{
			final Bundle lArgz = getArguments();
			if (lArgz != null) { mCategory = lArgz.getParcelable("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL"); }
		}
		return getCategory() != null;
	}
	//endregion

	@Override
	protected int getXmlId()
	{
		final Bundle lArgz = getArguments();
		int lXmlRes = 0;
		int lTitleRes= 0;
		if (lArgz != null)
		{
			if (isCategory())
			{
				lXmlRes = getCategory().getXmlRes();
				lTitleRes= getCategory().getTitleRes();
			}
			// A category whose XML resource is 0 falls through to the int and name fallbacks.
			if (lXmlRes== 0) { lXmlRes= lArgz.getInt("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_XML_RES", 0); }
			if (lXmlRes== 0)
			{
				final String lXmlResName = lArgz.getString("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_XML_RES_NAME", "");
				// Names are looked up by getIdentifier among "xml" resources of the application
				// package. An unknown name gives 0, which leads to the target-activity path.
				if(lXmlResName!= null && lXmlResName.length() > 0)
				{ lXmlRes= getResources().getIdentifier(lXmlResName, "xml", QuatenusBaseApplication.get().getPackageName()); }
			}

			// The title name is looked up even when an XML id was found, but only if the category
			// gave no title.
			if (lTitleRes== 0)
			{
				final String lTitleResName = lArgz.getString("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_TITLE_RES_NAME", "");
				if(lTitleResName!= null && lTitleResName.length() > 0)
				{ lTitleRes= getResources().getIdentifier(lTitleResName, "string", QuatenusBaseApplication.get().getPackageName()); }
			}
		}

		//Get target activity (only when no XML resource was found)
		Class<?> lTargetClass = null;
		if (lXmlRes== 0 && lArgz != null)
		{
			final String lTargetClassName = lArgz.getString(TARGET_ACTIVITY, "");
			if (lTargetClassName != null && lTargetClassName.length() > 0)
			{
				// An unknown class name is ignored, which leaves an empty page with no redirect.
				try{ lTargetClass = Class.forName(lTargetClassName); }
				catch (ClassNotFoundException pE){ /*NOP*/ }
			}
		}

		//Fix actionbar subtitle for Settings, if we have the info available
		final Activity lActivity = getActivity();
		if (lActivity != null)
		{
			String lCustomTitle = null;
			if(lArgz != null) { lCustomTitle = lArgz.getString(CUSTOM_TITLE, null); }
			// A non-empty custom title wins; the title resource is used only when no custom title
			// was given.
			if (!TextUtils.isEmpty(lCustomTitle))
			{
				if (lActivity instanceof BaseEditXSettingsCategoryActivity)
				{
					final BaseEditXSettingsCategoryActivity lEditPreferencesMenuActivity = (BaseEditXSettingsCategoryActivity) lActivity;
					if (lEditPreferencesMenuActivity.getSupportActionBar() !=null) {
						lEditPreferencesMenuActivity.getSupportActionBar().setSubtitle(lCustomTitle);
					}
				}
			}
			else if(lTitleRes!= 0 && lActivity instanceof BaseEditXSettingsCategoryActivity)
			{
				final BaseEditXSettingsCategoryActivity lEditPreferencesMenuActivity = (BaseEditXSettingsCategoryActivity) lActivity;
				if (lEditPreferencesMenuActivity.getSupportActionBar() !=null) {
					lEditPreferencesMenuActivity.getSupportActionBar().setSubtitle(lTitleRes);
				}
			}

			// The target opens only when no XML was resolved. A settings-category host is
			// finished, so the empty page does not stay behind it.
			if (lTargetClass != null)
			{
				final Intent lTargetIntent = new Intent(lActivity, lTargetClass);
				lActivity.startActivity(lTargetIntent);
				if (lActivity instanceof BaseEditXSettingsCategoryActivity) {
				    lActivity.finish();
				}
			}
		}

		//Return the fragment's XML resource
		return lXmlRes;
	}
}
