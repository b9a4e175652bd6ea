/*
 * Background task that, off the main thread, ends the current user connection, reads a token and
 * starts a new session, in that order. The token reader and session writer both get preferences
 * obtained from the stored context.
 */
package com.dornevan.dal;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusUserConnection;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.web.writers.QuatenusSessionWriter;

public class AsyncConnection extends AsyncTask<Void, Void, Void> {

    private static final boolean DBG = false;
    private static final String LOG_TAG = "AsyncConnection";
    private Context ctx;

    public AsyncConnection(Context ctx){
        this.ctx = ctx;
    }

    @Override
    protected Void doInBackground(Void... params) {
        log("doInBackground: start");
        QuatenusUserConnection.finishConnection(ctx);
        new QuatenusTokenReader().read(ctx, ApplicationPreferences.getInstance(ctx), false);
        new QuatenusSessionWriter().startSession(ctx, ApplicationPreferences.getInstance(ctx));
        log("doInBackground: finish");
        return null;
    }

    protected static void log(String msg)
    {
        // Logs only when this class's DBG or QuatenusUserConnection.DBG is true; DBG here is fixed
        // to false.
        if (DBG || QuatenusUserConnection.DBG) Log.d(LOG_TAG, msg);
    }
}
