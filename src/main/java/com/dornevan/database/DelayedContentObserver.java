/*
 * Rate-limits content change callbacks so that a subclass's onChangeDelayed runs at most about
 * once per delay window. A change arriving more than mDelay ms after the last delivery runs at
 * once. A closer change cancels any pending run and posts a single run for the rest of the window,
 * so a burst collapses into one trailing call.
 */
package com.dornevan.database;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.dornevan.utils.LogUtils;

public abstract class DelayedContentObserver extends ContentObserver {
	
	private long lastUpdateTime = 0;
	private final int mDelay;
	private final Handler mHandler;

	public DelayedContentObserver(Handler handler, int delay) {
		super(handler);
		mHandler = handler;
		mDelay = delay;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		this.onChange(selfChange, null);
	}
	
	@Override
	public void onChange(final boolean selfChange, final Uri uri) {
		
		synchronized (this) {
			long now = System.currentTimeMillis();
			long deltaT = now - lastUpdateTime;
			
			// With delay 2000 and the last run at 0, a change at 500 posts a run in 1500 ms.
			// Another change at 1200 replaces it with a run in 800 ms.
			if (deltaT > mDelay) {
				lastUpdateTime = now;
				mHandler.removeCallbacksAndMessages(null);
				
				LogUtils.log(Log.DEBUG, DelayedContentObserver.class.getSimpleName(), "UPDATE NOW");
				onChangeDelayed(selfChange, uri);
			}
			else {
				
				mHandler.removeCallbacksAndMessages(null);
				
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						lastUpdateTime = System.currentTimeMillis();
						LogUtils.log(Log.DEBUG, DelayedContentObserver.class.getSimpleName(), "UPDATE NOW");
						onChangeDelayed(selfChange, uri);
					}
				}, mDelay - deltaT);
				
				LogUtils.log(Log.DEBUG, DelayedContentObserver.class.getSimpleName(), "POST UPDATE IN "+ (mDelay - deltaT));
			}
		}
		
	}
	
	public abstract void onChangeDelayed(boolean selfChange, Uri uri);
}
