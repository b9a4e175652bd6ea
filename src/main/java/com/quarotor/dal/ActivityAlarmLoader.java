/*
 * Fetches the activity alarm configuration off the main thread and hands it to an observer on the
 * main thread. doInBackground creates an empty configuration, gives it to the web loader to fill,
 * and returns that same object. onPostExecute then forwards the result to the observer, if one was
 * given.
 */
package com.quarotor.dal;

import android.content.Context;
import android.os.AsyncTask;

import com.dornevan.preferences.ApplicationPreferences;
import com.quarotor.web.loaders.QuatenusActivityAlarmLoader;

import java.util.ArrayList;

public class ActivityAlarmLoader extends AsyncTask<Void, Void, QuatenusActivityAlarmConfiguration> {
    private Context context;
    private IAlarmLoaderResult observer = null;

    public ActivityAlarmLoader(Context context, IAlarmLoaderResult observer) {
        this.context = context;
        this.observer = observer;
    }

    @Override
    protected void onPostExecute(QuatenusActivityAlarmConfiguration result) {
        super.onPostExecute(result);

        // With a null observer the loaded configuration is dropped.
        if (observer != null)
            observer.onAlarmLoaderResult(result);
    }

    @Override
    protected QuatenusActivityAlarmConfiguration doInBackground(Void... voids) {
        QuatenusActivityAlarmConfiguration configuration = new QuatenusActivityAlarmConfiguration(context);
        QuatenusActivityAlarmLoader activityLoader = new QuatenusActivityAlarmLoader(context, configuration);
        // load activity alarm
        ArrayList<QuatenusActivityAlarmConfiguration> list = new ArrayList<QuatenusActivityAlarmConfiguration>();
        // The value returned below is the configuration passed to the loader's constructor; the
        // local list is never returned.
        activityLoader.load(context, ApplicationPreferences.getInstance(), list, null);
        return configuration;
    }
}
