/*
 * Shows preference categories as a grid of tiles and opens the chosen category for editing.
 * initActivity fills an optional version label, turns each page from getPreferencePageEnumValues
 * into a tile when showIfDisabled allows it, and lets the subclass extend that list before it goes
 * to the grid adapter. Tapping a tile runs its action; for page tiles this starts the subclass's
 * edit intent with the page id attached. Subclasses supply the page list, any extra actions and
 * the edit intent.
 */
package com.bravaren.preference.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.preferences.interfaces.PreferencePageBase;
import com.dornevan.utils.LogUtils;
import com.bravaren.R;
import com.bravaren.adapters.ActionHolderViewAdapter;
import com.bravaren.dal.ActionHolder;
import com.bravaren.dal.ActionHolder.ActionHolderEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class PreferencesCategoryChooserActivity extends QuatenusFlatActivity {
    /**
     * Extra key under which onPageCall sends the chosen page's id to the editing activity.
     */
    public static final String PARCEL_XML_PAGE_ID = "PreferencesCategoryChooserActivity.page.id";
    private ActionHolderViewAdapter actionHolderViewAdapter;

    /**
     * The View parameter matches the signature of android:onClick handlers in XML; it simply runs
     * the normal back handling.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }

    public abstract PreferencePageBase.PreferencePageEnum[] getPreferencePageEnumValues();

    /**
     * This and the next three methods are default hooks: false, an empty string, false again and a
     * no-op, which subclasses may override.
     */
    public boolean validatePreferences() {
        return false;
    }

    public String getEntityDescription() {
        return "";
    }

    public boolean showWaitDialog() {
        return false;
    }

    @Override
    public boolean needInternetAccess() {
        return false;
    }

    public void updateResultsInUi() {
    }

    @Override
    public void initActivity(final Bundle icicle) {
        final TextView lb = findViewById(R.id.activity_preferences_categories_chooser_version);
        // The label is optional in the layout; when present it reads "label:
        // versionName[versionCode]", and if the package lookup fails the error is logged and the
        // label keeps its layout state.
        if (lb != null) {
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                lb.setText(String.format("%s: %s[%d]", getResources().getString(R.string.package_version), pInfo.versionName, pInfo.versionCode));
                lb.setVisibility(View.VISIBLE);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.printException(e);
            }
        }


        final List<ActionHolder> mList = new ArrayList<>();


        for (PreferencePageBase.PreferencePageEnum preferencePage : getPreferencePageEnumValues()) {
            // Pages keep the order of the enum array, and those whose showIfDisabled is false get
            // no tile.
            if (preferencePage.showIfDisabled()) {
                final ActionHolder actionHolder = fromPreferencePage(preferencePage);
                mList.add(actionHolder);
            }
        }


        // The list the subclass returns is the one shown, so it may add, drop or reorder tiles.
        initGrid(addCustomActions(mList));


    }

    protected abstract List<ActionHolder> addCustomActions(List<ActionHolder> mList);

    private ActionHolder fromPreferencePage(PreferencePageBase.PreferencePageEnum page) {
        // Each tile's event is bound to its own page, so the adapter's generic onAction reaches
        // onPageCall with that page.
        final ActionHolderEvent mActionHolderEvent = new ActionHolderPrefEvent(this, page);
        return new ActionHolder(page.getId(), getString(page.getNameId()), getResources().getColor(page.getColorId()), page.getDrawableId(), mActionHolderEvent);
    }

    private void onPageCall(final PreferencePageBase.PreferencePageEnum mPage) {
        // A fresh intent is asked for on every tap, so the page extra never carries over from an
        // earlier tap.
        Intent intent = getEditPreferencesIntent();
        intent.putExtra(PARCEL_XML_PAGE_ID, mPage.getId());
        startActivity(intent);
    }

    protected abstract Intent getEditPreferencesIntent();


    private void initGrid(final List<ActionHolder> mList) {
        actionHolderViewAdapter = new ActionHolderViewAdapter(this, mList);
        final GridView gridView = findViewById(R.id.activity_preferences_categories_chooser_gridView_pref_cat);
        gridView.setAdapter(actionHolderViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The item is looked up by grid position in the same adapter, and the grid is
                // refreshed after the action runs.
                ActionHolder item = (ActionHolder) actionHolderViewAdapter.getItem(position);
                item.onAction();
                actionHolderViewAdapter.notifyDataSetChanged();
            }
        });

    }


    public int getLayoutId() {
        return R.layout.activity_preferences_categories_chooser;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.activity_preferences_category);
    }

    /**
     * Adapts one preference page to ActionHolderEvent by forwarding onAction to the activity's
     * private onPageCall.
     */
    private class ActionHolderPrefEvent implements ActionHolderEvent {
        private PreferencesCategoryChooserActivity mPreferencesCategoryChooserActivity;
        private PreferencePageBase.PreferencePageEnum mPage;

        private ActionHolderPrefEvent(PreferencesCategoryChooserActivity preferencesCategoryChooserActivity, PreferencePageBase.PreferencePageEnum page) {
            mPreferencesCategoryChooserActivity = preferencesCategoryChooserActivity;
            mPage = page;
        }

        @Override
        public void onAction() {
            mPreferencesCategoryChooserActivity.onPageCall(mPage);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        final GridView gridView = findViewById(R.id.activity_preferences_categories_chooser_gridView_pref_cat);

        // The column count is read again from resources, since that integer may differ between
        // configurations such as orientations; this runs only for changes the activity handles
        // itself.
        gridView.setNumColumns(getResources().getInteger(R.integer.preference_category_grid_nColumns));
        super.onConfigurationChanged(newConfig);
    }
}
