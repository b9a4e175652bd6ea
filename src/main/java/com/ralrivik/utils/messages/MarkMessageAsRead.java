/*
 * Marks one message as read on the server in the background, then on the UI thread notifies the
 * observer if the writer's result reports success. Only the first id passed to execute is used,
 * and the web-service listener is handed to the writer unchanged.
 */
package com.ralrivik.utils.messages;

import android.content.Context;
import android.os.AsyncTask;

import com.dornevan.dal.QuatenusServiceWriterResult;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.web.writers.QuatenusMessageWriter;

import java.util.ArrayList;

public class MarkMessageAsRead extends AsyncTask<Integer, Void, Void> {
    private QuatenusWSUtils.onWebServiceResult listener;
    private Context context;
    private QuatenusServiceWriterResult messageResult;

    /**
     * Holds the single observer given to the constructor.
     */
    private ArrayList<IMessageMarkedAsReaded> observers = new ArrayList<>();

    public MarkMessageAsRead(Context context, QuatenusWSUtils.onWebServiceResult listener, IMessageMarkedAsReaded observer) {
        this.context = context;
        this.listener = listener;
        messageResult = new QuatenusServiceWriterResult();
        observers.add(observer);
    }

    @Override
    protected Void doInBackground(Integer... messageIds) {
        new QuatenusMessageWriter().markAsRead(context, ApplicationPreferences.getInstance(context), messageIds[0], messageResult, listener);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The writer fills isStatus() during doInBackground; a false status notifies nobody.
        if (messageResult.isStatus()) {
            for (IMessageMarkedAsReaded observer : observers) {
                observer.onMessageMarkedAsReaded();
            }
        }
    }
}
