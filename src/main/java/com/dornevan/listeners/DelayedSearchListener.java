/*
 * Debounces SearchView typing: each text change stores the text, cancels anything this listener
 * has queued and reposts itself after searchDelay milliseconds. As a result, performQuery runs
 * once with the latest text after typing pauses. Submitting calls performQuery immediately, first
 * hiding the keyboard unless that is disabled. The constructor registers the listener on the view
 * itself.
 */
package com.dornevan.listeners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

import com.dornevan.QuatenusBaseApplication;

public abstract class DelayedSearchListener<IN> implements SearchView.OnQueryTextListener, Runnable {

    private static final int SEARCH_DELAY = 500;
    private final IN in;
    private final SearchView searchView;
    private final int searchDelay;
    private final boolean closeKeyboardOnSubmit;

    private final Handler handler;
    private String mSearchText;

    public DelayedSearchListener(final IN in, final SearchView searchView, final int searchDelay) {
        this(in, searchView, searchDelay, true);
    }

    public DelayedSearchListener(final IN in, final SearchView searchView, final boolean closeKeyboardOnSubmit) {
        this(in, searchView, SEARCH_DELAY, closeKeyboardOnSubmit);
    }

    public DelayedSearchListener(final IN in, final SearchView searchView) {
        this(in, searchView, SEARCH_DELAY, true);
    }

    public DelayedSearchListener(final IN in, final SearchView searchView, final int searchDelay, final boolean closeKeyboardOnSubmit) {

        this.in = in;
        this.searchView = searchView;
        this.searchDelay = searchDelay;
        this.closeKeyboardOnSubmit = closeKeyboardOnSubmit;

        // Bound to the main Looper, so delayed performQuery calls always run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.mSearchText = null;

        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {

        if (this.closeKeyboardOnSubmit) {

            InputMethodManager imm = (InputMethodManager) QuatenusBaseApplication.get().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.searchView.getWindowToken(), 0);
            }
        }

        this.performQuery(this.in, query);
        // Returning true tells SearchView the submit is handled, so it skips its default action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {

        this.mSearchText = newText;

        this.handler.removeCallbacksAndMessages(null);
        // E.g. with 500 ms, typing 'a' at 0 ms and 'b' at 200 ms cancels the first post, and
        // performQuery gets "ab" at 700 ms.
        this.handler.postDelayed(this, this.searchDelay);
        return true;
    }

    public abstract void performQuery(final IN in, final String query);

    @Override
    public void run() {

        // run is public, so it may fire before any text change; null text then becomes an empty
        // query.
        if (this.mSearchText == null) {
            this.mSearchText = "";
        }

        this.performQuery(this.in, this.mSearchText);
    }
}
