/*
 * Runs QuatenusUrlChecker.checkServerBR once on a background thread and returns nothing.
 */
package com.dornevan.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.dornevan.web.QuatenusUrlChecker;

/**
 * Checks the stored server address off the UI thread and moves it to the default server of its
 * region when that one answers (see {@link QuatenusUrlChecker#checkServerBR(Context)}).
 */
public class UrlCheckerTask extends AsyncTask<Void, Void, Void> {

	private final Context context;

	public UrlCheckerTask(Context context) {
		// The application context is kept, so the task does not hold on to an activity while it
		// runs.
		this.context = context.getApplicationContext();
	}

	@Override
	protected Void doInBackground(Void... voids) {
		QuatenusUrlChecker.checkServerBR(context);
		return null;
	}
}
