package com.bravaren.activity;

import android.app.FragmentBreadCrumbs;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.dornevan.utils.DeviceUtils;
import com.bravaren.R;

import java.util.List;

/**
 * A Headers Edit Preferences Activity.
 *
 * <ul>
 * <li>The headers are loaded from the XML resource returned by
 * {@link #getHeadersXml()}.
 * <li>The resource must contain a root <code>&lt;preference-headers&gt;</code>
 * element.
 * <li>The built-in layout is wrapped in a layout with a toolbar.
 * </ul>
 *
 */

public abstract class BaseHeadersEditPreferencesActivity extends AppCompatPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // overrideLayout needs the built-in layout that super.onCreate sets up, so it must run
        // after it.
        super.onCreate(savedInstanceState);

        /* To get additional layout to this PreferenceActivity,
         * modify the layout.
         */
        overrideLayout();

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_base_headers_preferences_edit_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.generic_settings);
            getSupportActionBar().setSubtitle(DeviceUtils.getAppVersionOnly(getApplicationContext()));
        }

        // Runs after overrideLayout; the crumbs view is moved into the new container and remains
        // findable by id.
        hideBreadCrumbs();
    }

    @Override
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        // Load the headers from the XML resource
        loadHeadersFromResource(getHeadersXml(), target);
    }

    /**
     * The resource ID of the XML that contains the headers, viz a resource
     * with a <code>&lt;preference-headers&gt;</code> root element
     */
    protected abstract int getHeadersXml();

    /**
     * Hides the headers's bread crumbs so we don't display it twice.
     */
    private void hideBreadCrumbs() {
        // The view with the title id may be of another class, so a failed cast just leaves it
        // alone.
        try {
            FragmentBreadCrumbs crumbs = (FragmentBreadCrumbs) findViewById(android.R.id.title);
            if (crumbs != null) {
                crumbs.setVisibility(View.GONE);
            }
        } catch (ClassCastException e) {
        }
    }

    /**
     * Overrides the layout in order to add some elements to layout.
     */
    private void overrideLayout() {

        ViewGroup rootLayout = (ViewGroup) findViewById(android.R.id.content);
        // Assumes the content view has at least one child; an empty root would make addView fail
        // on null.
        View builtInLayout = rootLayout.getChildAt(0); //content of root layout is the first child

        //create new layout on which we want to reorganize
        View layout = View.inflate(this, R.layout.activity_base_headers_preferences_edit, null);
        FrameLayout mainLayoutContainer = (FrameLayout) layout.findViewById(R.id.activity_base_headers_preferences_edit_container);

        // The built-in layout must be removed from its parent before it can be added to the new
        // container, or addView throws.
        rootLayout.removeAllViews();

        mainLayoutContainer.addView(builtInLayout); //transfer the original builtin layout to a new container

        //reorganize
        rootLayout.addView(layout);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only this fragment class may be started from a header; any other name is refused.
        if ("com.bravaren.fragment.BasePreferencesFragment".equals(fragmentName)) return true;
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            result = false;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
