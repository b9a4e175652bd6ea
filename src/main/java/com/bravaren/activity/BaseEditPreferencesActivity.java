package com.bravaren.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.preferences.dal.MenuCategoryPreference;
import com.dornevan.utils.DeviceUtils;
import com.bravaren.R;
import com.bravaren.fragment.BasePreferencesFragment;

/**
 * Edit preferences activity. It shows the preferences of a menu category
 * inside a preference fragment.
 *
 */

public class BaseEditPreferencesActivity extends QuatenusRootActivity {

    private MenuCategoryPreference mCategory;
    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The category is read before super.onCreate because the theme chosen from it must be set
        // first; with no intent or extras it stays null.
        if (getIntent() != null) {
            Bundle extra = getIntent().getExtras();
            if (extra != null) {
                mCategory = extra.getParcelable("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL");
            }
        }

        // The theme must be loaded according to menu category,
        // before the activity is created.
        if(mCategory != null && mCategory.isApplyTheme()) {
            setTheme(mCategory.getThemeRes());
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_preferences_edit);

        if (savedInstanceState == null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The fragment is added only on the first create; after a recreation the restored
            // fragment is kept in the container.
            BasePreferencesFragment fragment = BasePreferencesFragment.newInstance(mCategory);
            transaction.add(R.id.activity_base_preferences_edit_fragment, fragment);
            transaction.commit();
        }

        mToolbar = (Toolbar) findViewById(R.id.activity_base_preferences_edit_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.generic_settings);
            getSupportActionBar().setSubtitle(DeviceUtils.getAppVersionOnly(getApplicationContext()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            // Returning false after handling Up matches the other activities in this package; the
            // back navigation has already run.
            result = false;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Null when the intent carried no category parcel.
     */
    public MenuCategoryPreference getCategory(){
        return mCategory;
    }

}
