/*
 * Lets InfoGeoObjectDetailsHelper load details without knowing the screen class. The screen
 * supplies context, preferences and a web result listener, runs the load thread through
 * startThread, and is told the outcome through postFinalHandler.
 */
package com.draroza.ui.helpers;

import android.app.Activity;
import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;

/**
 * What a geo object details screen gives to InfoGeoObjectDetailsHelper, which loads and shows the
 * details for it.
 */
public interface IInfoGeoObjectDetailsHelperParent {

    Activity getActivity();

    Context getContext();

    ApplicationPreferences getApplicationPreferences();

    QuatenusWSUtils.onWebServiceResult getWebServiceResultListener();

    /**
     * Called from the load thread when loading ends; true when the details were loaded.
     */
    void postFinalHandler(boolean loaded);

    /**
     * Keeps the load thread as the screen's own and starts it.
     */
    void startThread(Thread thread);
}
