/*
 * Registers shadows only: both classes carry @Implements and declare no methods, so calls on
 * TabHost and TabSpec fall through to the platform's code.
 */
package com.dornevan.myfleet;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Android's own TabHost under Robolectric (named in robolectric.properties). Robolectric's shadow of
 * TabHost keeps the tabs in a list of its own and never puts their indicators in the TabWidget, so
 * no tab strip shows and no tab can be tapped; with these shadows, which implement nothing, TabHost
 * and its TabSpec run the platform's code.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    /**
     * TabSpec is a class of its own, so it needs its own empty shadow too.
     */
    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }
}
