/*
 * Opens and closes the user's server session. startConnection first closes any open session
 * through finishConnection, then hands the preferences and token to QuatenusTokenReader.
 * startConnectionAsync runs the same work in an AsyncConnection task. A session counts as open
 * while the stored login history id is above zero, and finishing one resets that id to 0.
 */
package com.dornevan.web;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.dornevan.dal.AsyncConnection;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.web.writers.QuatenusSessionWriter;

public class QuatenusUserConnection {

	/**
	 * Public and mutable, so other code can switch debug logging on or off at run time.
	 */
	public static boolean DBG = true;	
	private static final String LOG_TAG = "QuatenusUserConnection";		

    public static void startConnectionAsync(Context context) {
        log("startConnectionAsync");

        // executeOnExecutor exists only from Honeycomb on; THREAD_POOL_EXECUTOR lets the task run
        // alongside other tasks, while plain execute runs tasks one at a time on newer versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            // honeycomb
            new AsyncConnection(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // pre-honeycomb
            new AsyncConnection(context).execute();
        }
    }

    public static void startConnection(Context context) {
       startConnection(context,
                        ApplicationPreferences.getInstance(context),
                        new QuatenusToken());
    }

    public static void finishConnection(Context context) {
        log("finishConnection: start");
			// An id of zero or less means no session is open, so the call does nothing.
			if(ApplicationPreferences.getInstance(context).getUserLoginHistoryId() > 0) {

				new QuatenusSessionWriter().finishSession(context, ApplicationPreferences.getInstance(context).getUserLoginHistoryId());
				// Resetting the id after writing the finish keeps a later call from finishing the
				// same session twice.
				ApplicationPreferences.getInstance(context).setUserLoginHistoryId(0);        
            }   
        log("finishConnection: end");
    }       
	
	public static void startConnection(Context context, ApplicationPreferences applicationPreferences, QuatenusToken quatenusToken) {
		log("startConnection: start");
        // Closes through the one-argument overload, which reads preferences with
        // getInstance(context) rather than using the passed applicationPreferences.
        finishConnection(context);
        // The last argument is true when the passed token is not valid.
        new QuatenusTokenReader().read(context, applicationPreferences, quatenusToken, !quatenusToken.isValid());
		log("startConnection: finish");
	}
	
	public static void finishConnection(Context context, ApplicationPreferences applicationPreferences) {
        log("finishConnection: start");
			// Same as the overload above, but reads and resets the id on the passed preferences
			// object.
			if(applicationPreferences.getUserLoginHistoryId() > 0) {

				new QuatenusSessionWriter().finishSession(context, applicationPreferences.getUserLoginHistoryId());
				applicationPreferences.setUserLoginHistoryId(0);

	        }
        log("finishConnection: finish");    
	}	   

    protected static void log(String msg) {
			if(DBG == true) {
		        Log.d(LOG_TAG, msg);
			}
    }
}
