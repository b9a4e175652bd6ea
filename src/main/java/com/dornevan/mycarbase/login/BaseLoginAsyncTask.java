/*
 * Turns two callbacks into an AsyncTask. doInBackground only delegates to the LoginWork and
 * onPostExecute only delegates to the OnLoginResult, so all login logic stays with the caller.
 * Like any AsyncTask, an instance can be executed only once.
 */
package com.dornevan.mycarbase.login;

import android.os.AsyncTask;

import androidx.core.util.Pair;

import com.dornevan.dal.QuatenusUserPreferences;
import com.dornevan.web.QuatenusWSUtils;

/**
 * Runs one login attempt of the login screen off the UI thread. The screen gives the work (its
 * doLoginInBackground with the typed user, password and server) and what to do with the result,
 * which arrives on the UI thread unless the task was cancelled.
 */
public class BaseLoginAsyncTask extends AsyncTask<Void, Void, Pair<QuatenusWSUtils.OnWebServiceResultError, QuatenusUserPreferences>> {

    /**
     * The login itself, run on the background thread; the task is passed so the work can check
     * isCancelled() between its calls.
     */
    public interface LoginWork {
        Pair<QuatenusWSUtils.OnWebServiceResultError, QuatenusUserPreferences> doLogin(BaseLoginAsyncTask task);
    }

    /**
     * Receives the login result on the UI thread.
     */
    public interface OnLoginResult {
        void onLoginResult(BaseLoginAsyncTask task, Pair<QuatenusWSUtils.OnWebServiceResultError, QuatenusUserPreferences> result);
    }

    private final LoginWork mWork;
    private final OnLoginResult mOnResult;

    public BaseLoginAsyncTask(LoginWork work, OnLoginResult onResult) {
        mWork = work;
        mOnResult = onResult;
    }

    @Override
    protected Pair<QuatenusWSUtils.OnWebServiceResultError, QuatenusUserPreferences> doInBackground(Void... voids) {
        // Whatever the work returns, null included, is passed on unchanged to onPostExecute.
        return mWork.doLogin(this);
    }

    @Override
    protected void onPostExecute(Pair<QuatenusWSUtils.OnWebServiceResultError, QuatenusUserPreferences> result) {
        // A null callback drops the result. The task itself is passed along with the result.
        if (mOnResult != null) {
            mOnResult.onLoginResult(this, result);
        }
    }
}
