/*
 * Fetches statistics for one device in the background through QuatenusDeviceStatisticsLoader and
 * hands them to an optional listener. onTaskStart is called before the load, and onTaskComplete
 * after it on the UI thread, with the statistics or null.
 */
package com.talroro.professional.ui.maintenance;

import android.content.Context;
import android.os.AsyncTask;

import com.dornevan.mycarbase.dal.QuatenusDeviceStatistics;
import com.dornevan.mycarbase.web.loaders.QuatenusDeviceStatisticsLoader;
import com.dornevan.preferences.ApplicationPreferences;

import java.util.ArrayList;

public class GetOnlineStatisticForDeviceTask extends AsyncTask<Void, Void, QuatenusDeviceStatistics> {

    private final Context mContext;
    private final OnlineStatisticForDeviceTaskListener mListener;
    private final int mDeviceId;

    public GetOnlineStatisticForDeviceTask(Context context, int deviceId, OnlineStatisticForDeviceTaskListener listener) {
        this.mContext = context;
        this.mDeviceId = deviceId;
        this.mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onTaskStart();
        }
    }

    @Override
    protected QuatenusDeviceStatistics doInBackground(final Void... dList) {
        final QuatenusDeviceStatistics deviceStatistics = new QuatenusDeviceStatistics();
        final ArrayList<QuatenusDeviceStatistics> list = new ArrayList<QuatenusDeviceStatistics>();
        final QuatenusDeviceStatisticsLoader loader = new QuatenusDeviceStatisticsLoader(mDeviceId, deviceStatistics, true);
        // No web-service callback is passed, so failures surface only as an empty list.
        loader.load(mContext, ApplicationPreferences.getInstance(), list, null);
        // The deviceStatistics object given to the loader is returned only when list is non-empty
        // after the load; otherwise the listener receives null.
        return list.isEmpty() ? null : deviceStatistics;
    }

    @Override
    protected void onPostExecute(final QuatenusDeviceStatistics result) {
        super.onPostExecute(result);
        if (mListener != null) {
            mListener.onTaskComplete(result);
        }
    }

    public interface OnlineStatisticForDeviceTaskListener {
        void onTaskStart();

        void onTaskComplete(QuatenusDeviceStatistics result);
    }
}
