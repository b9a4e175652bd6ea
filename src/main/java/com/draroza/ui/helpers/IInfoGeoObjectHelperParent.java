/*
 * Lets InfoGeoObjectsHelper drive any geo object list screen. The screen supplies its handler,
 * load thread and load runnable, and the helper starts loading and calls updateResultsInUi to show
 * results. Click and long-click registration are left to the screen.
 */
package com.draroza.ui.helpers;

import android.app.Activity;
import android.os.Handler;
import android.widget.ListView;

import com.dornevan.IApplicationMetaProperties;

/**
 * What a geo object list screen gives to InfoGeoObjectsHelper, which loads, filters, sorts and
 * syncs the list for it.
 */
public interface IInfoGeoObjectHelperParent {

    Activity getActivity();

    IApplicationMetaProperties getApplicationMetaProperties();

    /**
     * The handler of the UI thread that load results are posted to.
     */
    Handler getFinalLoadHandler();

    Thread getLoadThread();

    /**
     * The helper stores the thread it starts here, so the screen keeps the current one.
     */
    void setLoadThread(Thread thread);

    /**
     * The runnable that loads the geo objects on the load thread.
     */
    Runnable getLoadableRunnable();

    /**
     * The drawable resource of the title logo.
     */
    int getTitleLogo();

    void updateResultsInUi();

    void registerActionForClickOnListItem(ListView listView, int position);

    void registerActionForLongClickOnListItem(ListView listView);
}
