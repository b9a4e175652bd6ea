/*
 * Packages a raw event number and its optional value into a Bundle and passes it, inside the
 * intent TrackerEventSender selects, to TrackerEventSender.send. Every send overload ends in the
 * four-argument one. The shorter ones fill in the application context, no forced sync, no time
 * delay and no time override.
 */
package com.dornevan.tracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.util.Pair;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.utils.FixUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.TrackerEventSender;

import java.util.Locale;

/**
 * One event for the tracker: its raw event number and an optional value, sent as the "s1"
 * attribute. send() hands it to the tracker app through TrackerEventSender; subclasses may queue
 * it elsewhere. Events with a number of 0 or less (the dummy codes) are never sent.
 */
public class TrackerEvent {

    private static final String LOG_TAG = "TrackerEvent";

    private final int mEventId;
    private final Object mEventValue;
    private final boolean mHasOnOff;

    /**
     * The pair holds the raw event number and its value; hasOnOff marks an input that reports on
     * and off.
     */
    public TrackerEvent(Pair<Integer, String> inputPair, boolean hasOnOff) {
        // A null number becomes 0, so such an event is refused by send instead of throwing while
        // unboxing.
        mEventId = inputPair.first != null ? inputPair.first : 0;
        mEventValue = inputPair.second;
        mHasOnOff = hasOnOff;
    }

    public TrackerEvent(Pair<Integer, String> inputPair) {
        this(inputPair, false);
    }

    public TrackerEvent(int qRawEventNumber) {
        this(qRawEventNumber, null);
    }

    /**
     * mHasOnOff is always false here; only printLog reads it.
     */
    public TrackerEvent(int qRawEventNumber, Object eventValue) {
        mEventId = qRawEventNumber;
        mEventValue = eventValue;
        mHasOnOff = false;
    }

    public long send() {
        return send(false);
    }

    public long send(boolean forceSync) {
        return send(QuatenusBaseApplication.get().getApplicationContext(), forceSync);
    }

    public long send(Context context, boolean forceSync) {
        return send(context, forceSync, 0, null);
    }

    public long send(boolean forceSync, int QEventEpochUTCDelayInMS, Long QEventEpochUTCOverride) {
        return send(QuatenusBaseApplication.get().getApplicationContext(), forceSync, QEventEpochUTCDelayInMS, QEventEpochUTCOverride);
    }

    /**
     * Returns the tracker's result code, or TrackerEventSender.CODE_ERROR for an event that is not
     * sent.
     */
    public long send(Context context, boolean forceSync, int QEventEpochUTCDelayInMS, Long QEventEpochUTCOverride) {
        if (isDebugMode()) printLog();
        // The debug log is written before this check, so refused events are logged too. Example:
        // an event built from a pair with a null number has id 0, and send returns CODE_ERROR
        // without building an intent.
        if (getEventId() <= 0) return TrackerEventSender.CODE_ERROR;

        // The sleep blocks the calling thread for at least 1 ms on every event that is sent.
        delay1MS();

        final Bundle bundle = new Bundle();
        // EXTRA_UID carries the event number and EXTRA_TEXT carries the attribute array.
        bundle.putInt(Intent.EXTRA_UID, getEventId());
        bundle.putStringArray(Intent.EXTRA_TEXT, eventToArray());
        if (forceSync) bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        // A delay of 0 and a null override leave their keys out of the bundle. An override is
        // first passed through FixUtils.fixUtcEpochForTracker.
        if (QEventEpochUTCDelayInMS != 0) bundle.putInt("QUATENUS_INTENT_UTC_EPOCH_TIME_DELAY", QEventEpochUTCDelayInMS);
        if (QEventEpochUTCOverride != null) bundle.putLong("QUATENUS_INTENT_UTC_EPOCH_TIME", FixUtils.fixUtcEpochForTracker(context, QEventEpochUTCOverride));

        final TrackerEventSender sender = new TrackerEventSender(context);
        final Intent intent = sender.getSelectedTransmissionIntent();
        // The extras are copied into the intent, and the same bundle is also handed to send.
        intent.putExtras(bundle);
        return sender.send(intent, bundle);
    }

    public int getEventId() {
        return mEventId;
    }

    /**
     * True when debug logging is on for this class (adb shell setprop log.tag.TrackerEvent DEBUG).
     */
    protected boolean isDebugMode() {
        return Log.isLoggable(LOG_TAG, Log.DEBUG);
    }

    protected void printLog() {
        LogUtils.d(LOG_TAG, String.format(Locale.US, "event %d value %s%s", mEventId, mEventValue, mHasOnOff ? " (on/off)" : ""));
    }

    /**
     * Waits one millisecond, so two events sent one after the other never share a time.
     */
    protected void delay1MS() {
        SystemClock.sleep(1);
    }

    /**
     * The attributes as "key=value" entries: "s1" with the value when there is one.
     */
    protected String[] eventToArray() {
        // The value goes in through string concatenation. Example: value 42 gives {"s1=42"}, and
        // no value gives an empty array, never null.
        return mEventValue != null ? new String[]{"s1=" + mEventValue} : new String[0];
    }
}
