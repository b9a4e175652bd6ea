/*
 * An AsyncTask that only runs LicensingHelper.reloadSync off the main thread and returns its
 * answer as the task result; nothing here acts on that result.
 */
package com.dornevan.web.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.database.helper.LicensingHelper;

/**
 * Downloads the features the server licenses to the user's company and stores them in the
 * licensing table (see {@link LicensingHelper#reloadSync(Context)}). The result tells whether the
 * table was replaced; when the download fails the stored rows stay as they were.
 */
public class GetLicensingTask extends AsyncTask<Void, Void, Boolean> {

	@Override
	protected Boolean doInBackground(Void... voids) {
		// The application context keeps the task from holding an activity.
		Context context = QuatenusBaseApplication.get().getApplicationContext();
		return LicensingHelper.reloadSync(context);
	}
}
