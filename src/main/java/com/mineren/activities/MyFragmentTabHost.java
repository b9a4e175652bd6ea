/*
 * Tab host that treats two tab indices as commands instead of pages. A grid selection calls the
 * display-mode listener and a search selection calls the search listener. Neither call passes the
 * index to FragmentTabHost, so the shown fragment does not change. Both listeners are optional,
 * and without one that tab does nothing.
 */
package com.mineren.activities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

import com.mineren.listeners.OnDisplayModeChange;
import com.mineren.listeners.OnSearchListener;

/**
 * Tab host of the cameras screen. Its last two tabs are buttons rather than pages: choosing the
 * grid tab switches between list and grid, choosing the search tab opens or closes the search
 * bar, and in both cases the current page stays.
 */
public class MyFragmentTabHost extends FragmentTabHost {

    private OnSearchListener onSearchListener;
    private OnDisplayModeChange onDisplayModeChange;

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSearchBarClicked(OnSearchListener listener) {
        onSearchListener = listener;
    }

    public void setOnDisplayModeChangeListener(OnDisplayModeChange listener) {
        onDisplayModeChange = listener;
    }

    @Override
    public void setCurrentTab(int index) {
        // Returns without calling super, so the current tab and its fragment stay as they are.
        if (index == QuatenusMyCameraActivity.TAB_GRID) {
            if (onDisplayModeChange != null) {
                onDisplayModeChange.onDisplayModeChanged();
            }
            return;
        }
        if (index == QuatenusMyCameraActivity.TAB_SEARCH) {
            if (onSearchListener != null) {
                onSearchListener.onSearchClicked();
            }
            return;
        }
        // Only ordinary tab indices reach FragmentTabHost and switch the fragment.
        super.setCurrentTab(index);
    }
}
