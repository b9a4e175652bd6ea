/*
 * Fetches the perimeter alarm configuration in the background and delivers it on the main thread
 * to an optional observer. doInBackground wraps a new empty configuration in the perimeter web
 * loader, runs load, and returns that configuration object. onPostExecute passes it on unchanged.
 */
package com.quarotor.dal;

import android.content.Context;
import android.os.AsyncTask;

import com.dornevan.preferences.ApplicationPreferences;
import com.quarotor.web.loaders.QuatenusPerimeterAlarmLoader;

import java.util.ArrayList;

public class PerimeterAlarmLoader extends AsyncTask<Void, Void, QuatenusPerimeterAlarmConfiguration> {
    private Context context;
    private IAlarmLoaderResult observer = null;

    public PerimeterAlarmLoader(Context context, IAlarmLoaderResult observer) {
        this.context = context;
        this.observer = observer;
    }

    @Override
    protected void onPostExecute(QuatenusPerimeterAlarmConfiguration result) {
        super.onPostExecute(result);

        // When no observer was supplied, the loaded result goes nowhere.
        if (observer != null)
            observer.onAlarmLoaderResult(result);
    }

    @Override
    protected QuatenusPerimeterAlarmConfiguration doInBackground(Void... voids) {
        QuatenusPerimeterAlarmConfiguration configuration = new QuatenusPerimeterAlarmConfiguration(context);
        QuatenusPerimeterAlarmLoader perimeterLoader = new QuatenusPerimeterAlarmLoader(context, configuration);
        // load perimeter alarm
        ArrayList<QuatenusPerimeterAlarmConfiguration> list = new ArrayList<QuatenusPerimeterAlarmConfiguration>();
        // The loader fills the configuration it was built with; that object, not the local list,
        // is what gets returned.
        perimeterLoader.load(context, ApplicationPreferences.getInstance(), list, null);
        return configuration;
    }
}
