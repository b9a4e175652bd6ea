/*
 * Runs the unread-count loader off the UI thread, then shows a long toast with the number of new
 * messages, using the singular text for exactly one. The count is the first element the loader
 * adds to a fresh list.
 */
package com.ralrivik.utils.messages;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dornevan.preferences.ApplicationPreferences;
import com.ralrivik.R;
import com.ralrivik.web.loaders.QuatenusUnreadedMessagesLoader;

import java.util.ArrayList;

public class CheckForNewMessages extends AsyncTask<Context, Void, Void> {
	private static Context ctx;
	
	/**
	 * Starts at 0, so no toast appears until a load yields a positive count; being static, the
	 * value is kept across task instances.
	 */
	private static Integer msgs = 0;
	
	@Override
	protected Void doInBackground(Context... params) {
		ctx = params[0];
		
		ArrayList<Integer> unreadCounts = new ArrayList<Integer>();
		new QuatenusUnreadedMessagesLoader().load(ctx, ApplicationPreferences.getInstance(ctx), unreadCounts, null);
		
		if (unreadCounts.size() > 0) {
			msgs = unreadCounts.get(0);
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		if (msgs > 0) {
			// Example: a count of 3 picks msg_have_new_messages and formats 3 into it.
			Toast.makeText(ctx, String.format(ctx.getResources().getString(msgs == 1 ? R.string.msg_have_new_message : R.string.msg_have_new_messages), msgs), Toast.LENGTH_LONG).show();
		}
	}
}
