/*
 * A clickable tile that shows the current date and time, refreshed every second. getView stores
 * the activity context, starts a shared Timer and records the two text views. Each tick posts an
 * update to the UI thread and formats the date with the locale's date format and the time with
 * medium style. A click on the ripple view reports the tile's tag to the listener.
 */
package com.bravaren.modules;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bravaren.R;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class QuatenusClockModule implements IQuatenusModule, Serializable {

	private static final long serialVersionUID = -305571623669696649L;
	private int tag;
	/**
	 * Transient, so after deserialization start does nothing until setListener supplies a listener
	 * again.
	 */
	transient private IQuatenusModule.OnClickListener
        listener;
	/**
	 * The latest activity passed to getView; the timer reads it on every tick and clears it once
	 * that activity is gone.
	 */
	transient Context mContext;
	DateFormat df, df2;
	transient private Timer timer;

	public QuatenusClockModule(int TAG,
                               IQuatenusModule.OnClickListener
                               listener) {
    	
		this.tag = TAG;
		this.listener = listener;
	}

	// A one-second timer that starts once getView supplies a context; it stops itself when
	// that activity is finishing or destroyed and starts again on the next getView.
	private synchronized void startTimer() {
		// Repeated getView calls reuse the running timer rather than stacking a second one.
		if (timer != null) {
			return;
		}
		final Timer t = timer = new Timer();
		t.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				final Context context = mContext;
				if (context == null)
					return;
				// The context is cast to Activity both here and in getView, so it must be an
				// Activity.
				if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
					synchronized (QuatenusClockModule.this) {
						// Cleans up only if no later getView has replaced the context or the
						// timer. If a new activity took over, the timer keeps running and the next
						// tick uses the new context.
						if (mContext == context && timer == t) {
							t.cancel();
							timer = null;
							mContext = null;
							dateView = null;
							timeView = null;
						}
					}
					return;
				}
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The formats are created once, on the UI thread, from the first context
						// that reaches this point.
						if (df==null) {
							df = android.text.format.DateFormat.getDateFormat(context);
							df2 =java.text.DateFormat.getTimeInstance(java.text.DateFormat.MEDIUM);
						}
						// The views can be null on the first tick, since startTimer runs before
						// getView assigns them, or after cleanup.
						if (dateView != null && timeView != null) {
							Date now = new Date();
							dateView.setText(df.format(now));
							timeView.setText(df2.format(now));
						}
					}
				});
			}
		}, 0, 1000);
	}

	transient TextView dateView, timeView;

	@Override
	public View getView(Context mContext, int width, int height) {
		Log.e("Albert", "QuatenusClockModule GetView");
		this.mContext = mContext;
		startTimer();
		LayoutInflater inflator = ((Activity) mContext).getLayoutInflater();
		View view = inflator.inflate(R.layout.clock_module, null);
		// Before Honeycomb the tile is 10 px shorter than requested.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(
					width, height-10);
			view.setLayoutParams(params);
		} else {
			android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(
					width, height);
			view.setLayoutParams(params);
		}
		dateView = ((TextView) view.findViewById(R.id.date));
		timeView = ((TextView) view.findViewById(R.id.time));
		((View) view.findViewById(R.id.ripple))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A click reports this tile's tag to the current listener, if one is set.
						start();
					}
				});

		return view;
	}

	public void start() {
		if (listener != null) {
			listener.onClick(tag);
		}
	}

    public void setListener(IQuatenusModule.OnClickListener listener){
    	this.listener = listener;
    }

}
