/*
 * Content provider base that sends change notifications either at once or batched after a delay.
 * Delayed URIs collect in a set guarded by its own lock, and each new one restarts a single
 * handler timer. When the timer fires, the runnable notifies each collected URI once and clears
 * the set. onCreate must run before sendNotification, since it creates the set, the runnable and
 * the handler.
 */
package com.dornevan.sync;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Handler;

import com.dornevan.deamons.HandlerProvider;
import com.dornevan.utils.UriUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseContentProvider extends ContentProvider {
    private Handler mHandler;
    private BaseContentProviderRunnable mRunnable;
    private volatile boolean mIsTimerRunning = false;
    private volatile Set<Uri> mDelayedNotificationsSet;

    @Override
    public boolean onCreate() {
        mRunnable = new BaseContentProviderRunnable(this);
        mDelayedNotificationsSet = new HashSet<>();
        // The handler comes from HandlerProvider keyed by this provider's class, so timer
        // callbacks run on that handler's thread.
        mHandler = HandlerProvider.get().getHandler(getClass());
        return true;
    }

    @Override
    public void shutdown() {
        super.shutdown();

    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        ContentProviderResult[] results = null;
        try {
            results = super.applyBatch(operations);
        } catch (OperationApplicationException e) {
            throw e;
        }
        return results;
    }

    /**
     * URIs whose custom flags include noNotification are dropped. Delayed URIs are held in a set,
     * so repeats within one window produce a single notification. notifyChange is always called
     * with syncToNetwork false.
     */
    protected void sendNotification(final Uri uri, boolean delayed) {
        // Don't send notification if uri contains the "noNotification" flag
        boolean doNotNotify = UriUtils.getCustomFlags(uri).contains("noNotification");
        if (doNotNotify) {
            return;
        }

        if (delayed) {
            synchronized (mDelayedNotificationsSet) {
                mDelayedNotificationsSet.add(uri);
                startTimer();
            }
        } else {
            getContext().getContentResolver().notifyChange(uri, null, false);
        }
    }

    protected void sendAllNotification() {
        synchronized (mDelayedNotificationsSet) {
            for (final Uri uri : mDelayedNotificationsSet) {
                getContext().getContentResolver().notifyChange(uri, null, false);
            }
            mDelayedNotificationsSet.clear();
        }
    }

    /**
     * Removing the pending runnable first makes this a debounce. With the 8000 ms default, delayed
     * notifications at 0 s and 5 s are both flushed at 13 s.
     */
    protected void startTimer() {
        stopTimer();
        mIsTimerRunning = true;
        mHandler.postDelayed(mRunnable, getContentProviderNotificationDelayMS());
    }

    protected void stopTimer() {
        mHandler.removeCallbacks(mRunnable);
        mIsTimerRunning = false;
    }

    protected boolean isTimerRunning() {
        return mIsTimerRunning;
    }

    protected long getContentProviderNotificationDelayMS() {
        return SyncConstants.CONTENT_PROVIDER_NOTIFICATION_DELAY_MS;
    }

    private class BaseContentProviderRunnable implements Runnable {
        private BaseContentProvider mBaseContentProvider;

        public BaseContentProviderRunnable(BaseContentProvider mBaseContentProvider) {
            this.mBaseContentProvider = mBaseContentProvider;
        }

        @Override
        public void run() {
            mBaseContentProvider.sendAllNotification();
            mBaseContentProvider.mIsTimerRunning = false;
        }
    }
}
