/*
 * The live data starts with no list (null), not loading, no "no results", images shown and all
 * dashboards allowed. load marks loading and runs the request through BaseAsyncTask off the UI
 * thread. loadListener runs on the UI thread with the result, clears loading and stores the rows.
 * The activity writes the display choices and noResults directly through the getters.
 */
package com.dornevan.analytics.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.dal.GetAnalyticsTokensResult;
import com.dornevan.web.retrofit.xml.envelope.GetAnalyticsTokens;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the analytics screen: the company's analytics dashboards (read from the server with
 * the user's token), the two display choices (show images, only the mobile dashboards) and
 * whether the filtered list came out empty.
 */
public class AnalyticsViewModel extends ViewModel {
    /**
     * This stays null until the first load finishes, which is how the activity tells "not loaded
     * yet" from "loaded but empty".
     */
    private final MutableLiveData<List<GetAnalyticsTokensResult.QAnalyticsOption>> optionsLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> noResultsLiveData = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> showImageLiveData = new MutableLiveData<>(true);
    private final MutableLiveData<Boolean> showOnlyMobileDashboardLiveData = new MutableLiveData<>(false);

    /**
     * Reads the dashboards of the user's company again; optionsLiveData gets them (an empty list
     * when the server gave none or could not be reached).
     */
    public void load() {
        // setValue is used, so load has to be called on the main thread, as LiveData requires.
        getLoadingLiveData().setValue(true);
        // The application is the task's input; the worker lambda ignores it.
        BaseAsyncTask.execSimple(QuatenusBaseApplication.get(), application -> {
            // The request is sent with the user's token.
            BaseXMLWebServices.Executor executor = new BaseXMLWebServices.Executor.Builder().useToken().build();
            GetAnalyticsTokens request = new GetAnalyticsTokens();
            return executor.exec(url -> QuatenusXMLWebServices.get().getAnalyticsTokens(url, request));
        }, this::loadListener);
    }

    //<editor-fold desc="Listener">
    private void loadListener(GetAnalyticsTokensResult result) {
        getLoadingLiveData().setValue(false);
        // A null result or null rows become an empty list, so observers always receive a non-null
        // list after a load.
        getOptionsLiveData().setValue(result == null || result.getRows() == null
                ? new ArrayList<>() : result.getRows());
    }
    //</editor-fold>

    //<editor-fold desc="Live">
    public MutableLiveData<List<GetAnalyticsTokensResult.QAnalyticsOption>> getOptionsLiveData() {
        return optionsLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<Boolean> getNoResultsLiveData() {
        return noResultsLiveData;
    }

    public MutableLiveData<Boolean> getShowImageLiveData() {
        return showImageLiveData;
    }

    public MutableLiveData<Boolean> getShowOnlyMobileDashboardLiveData() {
        return showOnlyMobileDashboardLiveData;
    }
    //</editor-fold>
}
