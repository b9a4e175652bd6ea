/*
 * Uploads locally queued user states to the server one at a time, in the order the helper returns
 * them. Each state the server accepts is deleted. At the first failure, the error text and time
 * are recorded on that state and the loop stops, so the remaining states stay queued. A listener
 * is told before the run, after it with the error string, or on cancel. mError is set only through
 * onError, which doInBackground calls when offline; failures for a single state are stored on that
 * state.
 */
package com.dornevan.mycarbase.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dornevan.mycarbase.database.helper.NewUserStatesHelper;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.userstate.dataobj.NewUserState;
import com.dornevan.userstate.dataobj.NewUserStateSendResult;
import com.dornevan.userstate.web.QuatenusNewUserStateWriter;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.zenverio.R;

import java.util.List;

public class SendPendingStatesAsyncTask extends AsyncTask<Void, Void, Void> implements QuatenusWSUtils.onWebServiceResult {

	private String mError;
	private final Context mContext;
	/**
	 * May be null; each listener call checks for this.
	 */
	private SendPendingStatesListener mListener;
	
	public SendPendingStatesAsyncTask(Context ctx, SendPendingStatesListener listener) {
		mContext = ctx;
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mListener != null) {
			mListener.onPreExecute(this);
		}
	}

	@Override
	protected Void doInBackground(Void... runnableStateClass) {
		if (NetworkUtils.isOnline(mContext)) {
			List<NewUserState> list = NewUserStatesHelper.getAllToUpload();
			for (NewUserState state : list) {
				NewUserStateSendResult result = new NewUserStateSendResult();
				QuatenusWSUtils.OnWebServiceResultError error = new QuatenusWSUtils.OnWebServiceResultError();
				QuatenusNewUserStateWriter.sendNewUserState(mContext, ApplicationPreferences.getInstance(), state, result, true, error);
				// Two failure levels: error reports a failed call, while result reports the
				// server's own rejection of this state.
				if (error.isSuccess()) {
					if (result.isSuccess()) {
						NewUserStatesHelper.delete(state, 0);
					} else {
						state.setErrorText(result.getErrorMessage());
						state.setErrorEpoch(System.currentTimeMillis());
						NewUserStatesHelper.update(state, 0);
						// Stops after the first rejected state, so later states are not sent ahead
						// of it.
						break;
					}
				} else {
					state.setErrorText(error.getError());
					state.setErrorEpoch(System.currentTimeMillis());
					NewUserStatesHelper.update(state, 0);
					break;
				}
				// Cancellation is checked only after a state has been sent and deleted, so a send
				// in progress always finishes.
				if (isCancelled()) {
					break;
				}
			}
		} else {
			onError(mContext.getString(R.string.exception_no_internet_connection));
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (mListener != null) {
			// error is null unless the device was offline when the task ran.
			mListener.onPostExecute(SendPendingStatesAsyncTask.this, mError);
		}
	}
	
	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute after cancel, so the listener gets exactly
		// one of the two.
		super.onCancelled();
		if (mListener != null) {
			mListener.onCancelled(SendPendingStatesAsyncTask.this);
		}
	}

	@Override
	public void clearListener() {
	}

	@Override
	public void onInformationReport(String txt) {
	}

	@Override
	public void informSecurityIssue(String report) {
	}

	@Override
	public void onError(String err) {
		mError = err;
	}

	@Override
	public boolean hasIssueToInform() {
		return false;
	}

	@Override
	public String getIssueToInform() {
		return null;
	}

	@Override
	public void onFinish(boolean res, String message) {
	}

	@Override
	public void secureConnectStarted() {
	}

	@Override
	public void secureConnectFinished() {
	}

	/**
	 * AsyncTask runs all three methods on the main thread.
	 */
	public interface SendPendingStatesListener {
		void onPreExecute(SendPendingStatesAsyncTask task);
		void onPostExecute(SendPendingStatesAsyncTask task, String error);
		void onCancelled(SendPendingStatesAsyncTask task);
	}
}
