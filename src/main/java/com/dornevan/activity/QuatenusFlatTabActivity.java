/*
 * Builds the tab bar from getTabs during the pre-permission step. When initActivity(Bundle) runs
 * later, it restores the saved tab and then calls the subclass's initActivity(). Each tab's label
 * is also its tag, and that one string keys mapTabInfo, identifies the tab's fragment in the
 * fragment manager and is what gets saved on recreation. onTabChanged caches the fragment found
 * for a tag on its TabInfo and then passes the tag on to tabHasChanged.
 */
package com.dornevan.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Flat screen (two-text header) whose content is a row of tabs, one fragment each. The layout
 * holds an androidx FragmentTabHost with id android:id/tabhost (with android:id/tabs and
 * android:id/tabcontent inside, or they are made by the host); getTabs gives the tab labels and
 * fragment classes in order. The host swaps the fragments itself, so a subclass may set its own
 * OnTabChangeListener on getTabHost(); otherwise tab changes reach tabHasChanged. The current tab
 * is kept across a recreation.
 */
public abstract class QuatenusFlatTabActivity extends QuatenusFlatActivity implements TabHost.OnTabChangeListener
{

    private static final String STATE_CURRENT_TAB = "QuatenusFlatTabActivity.currentTab";

    /** The tabs by tag, in the order they were added. */
    protected final Map<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();

    /**
     * What a tab is made of: its tag, the fragment class and arguments, and the fragment once one
     * exists.
     */
    public static class TabInfo
    {
        public final String tag;
        public final Class<?> clss;
        public final Bundle args;
        /**
         * Null until onTabChanged runs for this tag and the fragment manager holds a fragment with
         * that tag; it stays null otherwise.
         */
        public Fragment fragment;

        public TabInfo(String tag, Class<?> clss, Bundle args)
        {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * Content of a tab spec when the fragment is the real content: an empty, sizeless view.
     */
    public class TabFactory implements TabHost.TabContentFactory
    {
        private final Context context;

        public TabFactory(Context context)
        {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag)
        {
            View view = new View(context);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }

    /**
     * @return tab label (also its tag) to fragment class, in tab order
     */
    protected abstract LinkedHashMap<String, Class> getTabs();

    /**
     * Runs once the tabs exist, as initActivity(Bundle) does for other screens.
     */
    public abstract void initActivity();

    public TabHost getTabHost()
    {
        // Looks the view up on every call instead of caching it. It returns null when the layout
        // has no view with this id, and onSaveInstanceState allows for that.
        return (TabHost) findViewById(android.R.id.tabhost);
    }

    @Override
    protected void initActivityBeforePermissions(final Bundle savedInstanceState)
    {
        super.initActivityBeforePermissions(savedInstanceState);
        // The tabs are built with the layout, so they show while permissions are still asked.
        initialiseTabHost(savedInstanceState);
    }

    /**
     * Adds one tab per entry of getTabs to the layout's FragmentTabHost and listens to its changes.
     */
    protected void initialiseTabHost(Bundle args)
    {
        // Throws ClassCastException if the layout's tabhost is a plain TabHost rather than a
        // FragmentTabHost.
        FragmentTabHost tabHost = (FragmentTabHost) getTabHost();
        // Must come before any addTab. It gives the host the fragment manager and the id of the
        // container where tab fragments are placed.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        LinkedHashMap<String, Class> tabs = getTabs();
        if (tabs != null)
        {
            for (Map.Entry<String, Class> tab : tabs.entrySet())
            {
                TabInfo tabInfo = new TabInfo(tab.getKey(), tab.getValue(), args);
                // Map keys are unique, so no two tabs share a tag here.
                mapTabInfo.put(tabInfo.tag, tabInfo);
                tabHost.addTab(tabHost.newTabSpec(tabInfo.tag).setIndicator(tabInfo.tag), tabInfo.clss, null);
            }
        }
        // Registered only after the tabs exist, so the selection of the first tab during addTab is
        // not reported to onTabChanged.
        tabHost.setOnTabChangedListener(this);
    }

    @Override
    public void initActivity(Bundle savedInstanceState)
    {
        // A fresh start, or a Bundle without a tag, keeps the first tab selected.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CURRENT_TAB) != null)
        {
            // Example: saved tag "B" while "A" is current. The switch fires the listener, so
            // onTabChanged("B") and tabHasChanged("B") run before initActivity().
            getTabHost().setCurrentTabByTag(savedInstanceState.getString(STATE_CURRENT_TAB));
        }
        initActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        TabHost tabHost = getTabHost();
        if (tabHost != null)
        {
            // getCurrentTabTag gives null when the host has no tabs, and initActivity(Bundle)
            // ignores a null tag on restore.
            outState.putString(STATE_CURRENT_TAB, tabHost.getCurrentTabTag());
        }
    }

    @Override
    public void onTabChanged(String tag)
    {
        TabInfo tabInfo = mapTabInfo.get(tag);
        // Only the first lookup that finds a fragment is kept. A tag missing from mapTabInfo still
        // reaches tabHasChanged.
        if (tabInfo != null && tabInfo.fragment == null)
        {
            tabInfo.fragment = getSupportFragmentManager().findFragmentByTag(tag);
        }
        tabHasChanged(tag);
    }

    /**
     * Called after another tab was chosen, unless a subclass set its own listener on the host.
     */
    protected void tabHasChanged(String tag)
    {
    }
}
