/*
 * Extends TrackerEvent with a family of send overloads that fill in defaults and all end up in the
 * seven-argument send. The defaults are the application context, no forced sync, zero delay, no
 * epoch override, and no listener, location or extra bundle. That last send builds a Bundle from
 * the event id, the event as an array and any non-default options, then merges the caller's bundle
 * into it. It passes the result, with the location and listener, to
 * EQEventGenerator.generateQEvent. The sendAsync variants hand the same path to
 * BaseAsyncTask.execSimple, and every send returns Long.MAX_VALUE.
 */
package com.dornevan.eventsqueuer.dao;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.core.util.Pair;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.eventsqueuer.EQEventGenerator;
import com.dornevan.eventsqueuer.EQEventGenerator.QEventGeneratorListener;
import com.dornevan.tracker.TrackerEvent;
import com.dornevan.utils.FixUtils;

public class EQTrackerEvent extends TrackerEvent {

    public EQTrackerEvent(Pair<Integer, String> inputPair, boolean hasOnOff) {
        super(inputPair, hasOnOff);
    }

    public EQTrackerEvent(Pair<Integer, String> inputPair){
        super(inputPair);
    }

    public EQTrackerEvent(int qRawEventNumber) {
        super(qRawEventNumber);
    }

    public EQTrackerEvent(int qRawEventNumber, Object eventValue) {
        super(qRawEventNumber, eventValue);
    }


    @Override
    public long send() {
        return send(false);
    }
    /**
     * Passes this event and a call to send(false) to BaseAsyncTask.execSimple. No result comes
     * back to the caller.
     */
    public void sendAsync() {BaseAsyncTask.execSimple(this, s -> s.send(false), null);}

    @Override
    public long send(boolean forceSync) {
        return send(QuatenusBaseApplication.get().getApplicationContext(), forceSync);
    }

    @Override
    public long send(Context context, boolean forceSync) {
        return send(context, forceSync, 0, null);
    }

    @Override
    public long send(boolean forceSync, int QEventEpochUTCDelayInMS, Long QEventEpochUTCOverride) {
        return send(QuatenusBaseApplication.get().getApplicationContext(), forceSync, QEventEpochUTCDelayInMS, QEventEpochUTCOverride);
    }

    @Override
    public long send(Context context, boolean forceSync, int QEventEpochUTCDelayInMS, Long QEventEpochUTCOverride) {
        return send(context, forceSync, QEventEpochUTCDelayInMS, QEventEpochUTCOverride, null, null);
    }

    public long send(Bundle inputBundle) {
        return send(inputBundle, null);
    }

    public void sendAsync(Bundle inputBundle) {BaseAsyncTask.execSimple(this, s -> s.send(inputBundle), null);}

    /**
     * The listener is always null here, so only the bundle and the location reach the generator.
     */
    public void sendAsync(Bundle inputBundle, Location location) {BaseAsyncTask.execSimple(this, s -> s.send(inputBundle, location, null), null);}

    public long send(Bundle inputBundle, QEventGeneratorListener listener) {
        return send(QuatenusBaseApplication.get().getApplicationContext(), false, 0, null, listener, null, inputBundle);
    }

    public long send(Bundle inputBundle, Location location, QEventGeneratorListener listener) {
        return send(QuatenusBaseApplication.get().getApplicationContext(), false, 0, null, listener, location, inputBundle);
    }

    /**
     * Same chain as send(Bundle, listener) but with no input bundle, so only the keys built in the
     * final send are passed on.
     */
    public long send(QEventGeneratorListener listener) {return send(QuatenusBaseApplication.get().getApplicationContext(), false, 0, null, listener, null);}

    public long send(QEventGeneratorListener listener, Location location) {
        return send(QuatenusBaseApplication.get().getApplicationContext(), false, 0, null, listener, location);
    }

    public long send(boolean forceSync, QEventGeneratorListener listener, Location location) {
        return send(QuatenusBaseApplication.get().getApplicationContext(), forceSync, 0, null, listener, location);
    }

    public long send(Context context, boolean forceSync, int QEventEpochUTCDelayInMS, Long QEventEpochUTCOverride, QEventGeneratorListener listener, Location location) {
        return send(context, forceSync, QEventEpochUTCDelayInMS, QEventEpochUTCOverride, listener, location, null);
    }

    /**
     * The final step of every overload. All option values arrive here already defaulted by the
     * shorter overloads.
     */
    public long send(Context context, boolean forceSync, int QEventEpochUTCDelayInMS, Long QEventEpochUTCOverride, QEventGeneratorListener listener, Location location, Bundle inputBundle){

        // The debug log is printed even for events that the next check drops.
        if (this.isDebugMode()) printLog();
        // Events with an id of zero or less are dropped before any bundle is built. They still
        // return Long.MAX_VALUE, so the return value cannot tell a dropped event from a sent one.
        if (this.getEventId() <= 0) return Long.MAX_VALUE;

        // Add a 1 ms delay to every event
        delay1MS();

        final Bundle bundle = new Bundle();

        // Application data
        bundle.putInt(Intent.EXTRA_UID, this.getEventId());
        bundle.putStringArray(Intent.EXTRA_TEXT, eventToArray());
        // These optional keys are written only when they differ from the defaults, so a missing
        // key means the default applies.
        if (forceSync) bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        if (QEventEpochUTCDelayInMS != 0) bundle.putInt("QUATENUS_INTENT_UTC_EPOCH_TIME_DELAY", QEventEpochUTCDelayInMS);
        // The override epoch is passed through FixUtils.fixUtcEpochForTracker with the context
        // before it is stored, so the bundle may not hold the raw value the caller gave.
        if (QEventEpochUTCOverride != null) bundle.putLong("QUATENUS_INTENT_UTC_EPOCH_TIME", FixUtils.fixUtcEpochForTracker(context, QEventEpochUTCOverride));
        // This merge comes after the keys above, so a key in inputBundle with the same name, such
        // as Intent.EXTRA_UID, replaces the value already set.
        if (inputBundle != null) bundle.putAll(inputBundle);
        // Event generator data
        EQEventGenerator.generateQEvent(location, bundle, listener);

        return Long.MAX_VALUE;
    }
}
