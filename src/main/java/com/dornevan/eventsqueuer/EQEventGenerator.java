/*
 * Builds an EQEvent record from a Bundle of extras and stores it in the local database, unless a
 * tracker content provider accepts the extras first. The public overloads all reach the
 * three-argument generateQEvent, which calls the tracker only when no key starts with "QEVENT_",
 * and builds the event locally when that call yields -1. Without a supplied location it asks the
 * fused location client for the last known fix, and LocationSettingsResponseListener waits at most
 * 15 seconds before building, on a new thread. The private generateEvent fills the record from
 * extras, telephony, battery, CPU and an optional file, inserts it with EQEventHelper.add and
 * reports the row id to the listener.
 */
package com.dornevan.eventsqueuer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.util.Pair;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dornevan.eventsqueuer.database.contract.EQEvent;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.utils.EQDeviceUtils;
import com.dornevan.eventsqueuer.utils.EQLogger;
import com.dornevan.eventsqueuer.utils.EQObjectUtils;
import com.dornevan.eventsqueuer.utils.EQStringUtils;
import com.dornevan.eventsqueuer.utils.EQTelephonyManagerUtils;
import com.dornevan.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Generate a QEvent record and store it into local database
 *
 * @see EQEvent
 */
public class EQEventGenerator {

    /**
     * No listener is passed, so the caller never learns whether the event was stored.
     */
    public static void generateEvent(final Bundle extras) {
        generateQEvent(extras, null);
    }

    public static void generateQEvent(final Bundle extras, final QEventGeneratorListener listener) {
        generateQEvent(null, extras, listener);
    }

    /**
     * Runs checkLocationObserver on every call, before the tracker or the local build is chosen.
     */
    public static void generateQEvent(final Location location, final Bundle extras, final QEventGeneratorListener listener) {
        EQApplication.get().checkLocationObserver();

        Context context = EQApplication.get().getApplicationContext();

        boolean forwardIntent = true;
        // A null Bundle becomes an empty one, so later keySet and containsKey calls never see
        // null; an empty bundle has no QEVENT_ key and therefore goes to the tracker first.
        final Bundle greenBundle = (extras == null) ? new Bundle() : extras;

        // A single QEVENT_ prefixed key skips the tracker. For example, {QEVENT_RFID=x} is built
        // locally, while {RAW_EVENT_NUMBER=5} alone is offered to the tracker.
        for (String key : greenBundle.keySet()) {
            if (key.startsWith("QEVENT_")) {
                forwardIntent = false;
                break;
            }
        }

        if (forwardIntent) {
            // No QEVENT_ keys: hand the extras to the tracker first
            long qTrackerReturnCode = -1L;
            try {
                // A file URI key selects the file-adding tracker method instead of the plain add.
                final String functionName = (greenBundle.containsKey("QUATENUS_INTENT_FILE_URI") || greenBundle.containsKey("QEVENT_FILE_URI"))
                        ? "QTRACKER_METHOD_ADD_FILE" : "QTRACKER_METHOD_ADD";
                // The whole bundle travels as the call's extras; the string argument is empty.
                Bundle qTrackerReturnBundle = context.getContentResolver().call(EQConstants.Tracker.QTRACKER_URI,
                        functionName,
                        "", greenBundle);

                if (qTrackerReturnBundle != null) {
                    qTrackerReturnCode = qTrackerReturnBundle.getLong("QTRACKER_RETURN_CODE_LONG");
                }
            } catch (NullPointerException | IllegalArgumentException e) {
                LogUtils.d(EQEventGenerator.class.getSimpleName(), "Send event by EQEventGenerator, tracker not installed");
            }

            // Only -1 means the tracker did not take the event, which also covers a null reply. A
            // reply without the return-code key reads as 0 through Bundle.getLong, so it counts as
            // handled and the listener gets (true, 0).
            if (qTrackerReturnCode == -1L) {
                forwardIntent = true;
            } else {
                forwardIntent = false;

                if (listener != null) {
                    listener.onEventGenerated(true, qTrackerReturnCode);
                }
            }
        }

        if (forwardIntent) {
            // A caller-supplied location skips the lookup, and the event is built on the current
            // thread before this method returns.
            if (location != null) {
                generateEvent(location, greenBundle, listener);
            } else if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Either location permission is enough. The last-location result arrives
                // asynchronously, so this method returns before the event exists and the listener
                // fires later.
                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
                final LocationSettingsResponseListener locationListener = new LocationSettingsResponseListener(greenBundle, listener);
                Task<Location> getLastLocationTask = fusedLocationClient.getLastLocation();
                getLastLocationTask.addOnSuccessListener(locationListener);
                getLastLocationTask.addOnFailureListener(locationListener);
            } else {
                // Without location permission the event is built with no fix, so the cell ID or
                // zero coordinates are used instead.
                generateEvent(null, greenBundle, listener);
            }
        }
    }

    /**
     * Connects the asynchronous last-location task to the builder and bounds the wait. Whichever
     * comes first, the task result or the timeout, builds the event exactly once.
     */
    private static class LocationSettingsResponseListener implements OnSuccessListener<Location>, OnFailureListener {
        private static final int GET_LOCATION_TIMEOUT = 15000;
        private final Bundle mExtras;
        private final QEventGeneratorListener mListener;
        private final Handler mHandler;

        /**
         * Set only by the timeout, so a task callback that arrives later does nothing. It is
         * volatile so that the write is visible to whichever thread delivers that callback.
         */
        private volatile boolean isStopped = false;

        LocationSettingsResponseListener(Bundle extras, QEventGeneratorListener listener) {
            mExtras = extras;
            mListener = listener;

            // The main looper is used so the timeout can run even when the calling thread has no
            // looper of its own.
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is set before building so that a late success or failure cannot
                    // produce a second event.
                    isStopped = true;
                    generateEvent(null);
                }
            }, GET_LOCATION_TIMEOUT);
        }

        @Override
        public void onFailure(Exception e) {
            if (!isStopped) {
                // Removing every pending callback cancels the timeout, which would otherwise build
                // a duplicate event without a location.
                mHandler.removeCallbacksAndMessages(null);
                generateEvent(null);
            }
        }

        @Override
        public void onSuccess(final Location location) {
            if (!isStopped) {
                mHandler.removeCallbacksAndMessages(null);
                // The location can be null when the device has no last known fix; the builder then
                // falls back to cell data or zero coordinates.
                generateEvent(location);
            }
        }

        /**
         * The task callbacks and the timeout run on the main thread, while building reads files
         * and inserts into the database, so the work is moved to a fresh thread.
         */
        private void generateEvent(final Location fusedLocation) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    EQEventGenerator.generateEvent(fusedLocation, mExtras, mListener);
                }
            }.start();
        }
    }

    /**
     * extras must be non-null; both callers pass the substituted bundle. Where a QUATENUS_INTENT_
     * key and a QEVENT_ key carry the same value, the QUATENUS_INTENT_ key wins.
     */
    private static void generateEvent(final Location fusedLocation, final Bundle extras, final QEventGeneratorListener listener) {
        Context context = EQApplication.get().getApplicationContext();

        final EQEvent event = new EQEvent();

        //region IMEI
        if (extras.containsKey("QEVENT_IMEI")) {
            event.setImei(extras.getString("QEVENT_IMEI"));
        }
        //endregion

        //region Cell Signal Strenght & CID
        Pair<Integer, String> signalStrenght = EQTelephonyManagerUtils.getCellInfoData();
        // The device cell reading is applied first, and an explicit QEVENT_GSM_SIGNAL_STRENGTH
        // then overrides it; both values are narrowed to short.
        if (signalStrenght.first != null) {
            event.setGsmSignalStrength((short) signalStrenght.first.intValue());
        }
        if (extras.containsKey("QEVENT_GSM_SIGNAL_STRENGTH")) {
            event.setGsmSignalStrength((short) extras.getInt("QEVENT_GSM_SIGNAL_STRENGTH", 0));
        }
        //endregion

        //region Locations
        Location injectedLocation = getInjectedLocation(extras);

        // Get the best location
        Location location = null;
        // Priority is the location injected through extras, then the fused fix, then none.
        if (injectedLocation != null) {
            location = injectedLocation;
        } else if (fusedLocation != null) {
            location = fusedLocation;
        }

        int gpsSatellitiesFix = EQApplication.get().getFixedSatellitesCount();
        // A count given in extras replaces the count held by the application.
        if (extras.containsKey("QEVENT_LOCATION_SATELLIES_FIX")) {
            gpsSatellitiesFix = extras.getInt("QEVENT_LOCATION_SATELLIES_FIX");
        }

        if (location != null) {
            event.setLatitude(location.getLatitude());
            event.setLongitude(location.getLongitude());
            event.setGpsDop((double) location.getAccuracy());
            event.setSpeed((double) location.getSpeed());
            event.setHeading((double) location.getBearing());
            event.setAltitude(location.getAltitude());
            // The fix flag is true only when the count reaches GPS_FIX_MIN_SATELLITES.
            event.setGpsFix(gpsSatellitiesFix >= EQConstants.GPS_FIX_MIN_SATELLITES);
            event.setGpsSatellitesCount((short) gpsSatellitiesFix);

            String fixProvider = "";
            // Injected locations are created with an empty provider, so they never set a location
            // type here.
            if (!TextUtils.isEmpty(location.getProvider())) {
                fixProvider = location.getProvider();
                if (location.getProvider().equals("gps")) {
                    event.setLocationType(EQConstants.LocationType.GPS);
                } else if (location.getProvider().equals("network")) {
                    // The "network" provider maps to type 2; any other provider name leaves the
                    // type unset.
                    event.setLocationType(2);
                }
            }

            // An injected fix notes the fused fix beside it and attaches the cell ID if there is
            // one; a fused fix on its own gets no cell ID.
            if (injectedLocation != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("Injected Location.");

                if (fusedLocation != null) {
                    sb.append(" FusedLocation: ");
                    sb.append(fusedLocation.toString());
                }

                event.setNotes(sb.toString());

                if (signalStrenght.second != null) {
                    event.setCellId(signalStrenght.second);
                }
            } else {
                event.setNotes("Location from *** " + fixProvider + " provider (FusedLocationProviderClient)  *** by qmxEventsQueuer");
            }
        } else if (signalStrenght.second != null) {
            event.setLatitude(0.0);
            event.setLongitude(0.0);
            event.setCellId(signalStrenght.second);
            event.setLocationType(EQConstants.LocationType.MOBILE_NETWORK);
            event.setNotes("Location from *** cellId *** by qmxEventsQueuer");
        } else {
            event.setLatitude(0.0);
            event.setLongitude(0.0);
        }
        //endregion

        String notes = event.getNotes();
        // Text is appended only to notes that already exist. When there was neither a location nor
        // a cell ID, nothing above sets notes, and QEVENT_NOTES_APPEND is dropped.
        if (!TextUtils.isEmpty(notes) && extras.containsKey("QEVENT_NOTES_APPEND")) {
            String notesApped = extras.getString("QEVENT_NOTES_APPEND");
            if (!TextUtils.isEmpty(notesApped)) {
                event.setNotes(notes + "\n\n" + notesApped);
            }
        }

        // EXTRA_UID takes precedence over RAW_EVENT_NUMBER, and the number falls back to 0.
        if (extras.containsKey(Intent.EXTRA_UID)) {
            event.setRawEventNumber(extras.getInt(Intent.EXTRA_UID));
        } else if (extras.containsKey("RAW_EVENT_NUMBER")) {
            event.setRawEventNumber(extras.getInt("RAW_EVENT_NUMBER"));
        } else {
            event.setRawEventNumber(0);
        }

        // The time defaults to now, and any delay is added afterwards. For example, a time of 1000
        // with a delay of 500 stores 1500; a delay given without a time shifts the current clock.
        long epochUTCTime = System.currentTimeMillis();
        if (extras.containsKey("QUATENUS_INTENT_UTC_EPOCH_TIME")) {
            epochUTCTime = extras.getLong("QUATENUS_INTENT_UTC_EPOCH_TIME");
        } else if (extras.containsKey("QEVENT_EPOCH_UTC_TIME")) {
            epochUTCTime = extras.getLong("QEVENT_EPOCH_UTC_TIME");
        }

        long epochTimeDelay = 0L;
        if (extras.containsKey("QUATENUS_INTENT_UTC_EPOCH_TIME_DELAY")) {
            epochTimeDelay = extras.getLong("QUATENUS_INTENT_UTC_EPOCH_TIME_DELAY");
        } else if (extras.containsKey("QEVENT_EPOCH_UTC_TIME_DELAY")) {
            epochTimeDelay = extras.getLong("QEVENT_EPOCH_UTC_TIME_DELAY");
        }


        epochUTCTime = epochUTCTime + epochTimeDelay;
        event.setQEventEpochUTC(epochUTCTime);

        // Missing motion and map keys are stored as 0.0.
        event.setMotionX(extras.getDouble("QEVENT_MOTION_X", 0.0));
        event.setMotionY(extras.getDouble("QEVENT_MOTION_Y", 0.0));
        event.setMotionZ(extras.getDouble("QEVENT_MOTION_Z", 0.0));

        event.setMapLocX(extras.getDouble("QEVENT_MAP_LOCK_X", 0.0));
        event.setMapLocY(extras.getDouble("QEVENT_MAP_LOCK_Y", 0.0));
        event.setMapLocZ(extras.getDouble("QEVENT_MAP_LOCK_Z", 0.0));

        if (extras.containsKey("QEVENT_TEMPERATURE")) {
            event.setTemperature(extras.getDouble("QEVENT_TEMPERATURE", 0.0));
        }

        event.setNavigationDistance(extras.getDouble("QEVENT_NAVIGATION_DISTANCE", 0.0));

        // RFID and the text IO fields are stored as given, and are null when the key is absent.
        event.setRfid(extras.getString("QEVENT_RFID"));

        // The digital IO flags are set only when their key is present; otherwise the EQEvent
        // default stays.
        if (extras.containsKey("QEVENT_DATA_DIGITAL_IO1")) {
            event.setDataDigitalIO1(extras.getBoolean("QEVENT_DATA_DIGITAL_IO1"));
        }
        if (extras.containsKey("QEVENT_DATA_DIGITAL_IO2")) {
            event.setDataDigitalIO2(extras.getBoolean("QEVENT_DATA_DIGITAL_IO2"));
        }
        event.setDataTxtIO1(extras.getString("QEVENT_DATA_TXT_IO1"));
        event.setDataTxtIO2(extras.getString("QEVENT_DATA_TXT_IO2"));

        //CPU Usage
        Short cpuUsage = EQDeviceUtils.getCPUUsage();
        event.setProcessorUsage(cpuUsage);

        //region Save QEvent File into BLOB
        boolean deleteFileAfterReading = false;
        if (extras.containsKey("QUATENUS_INTENT_DELETE_FILE")) {
            deleteFileAfterReading = extras.getBoolean("QUATENUS_INTENT_DELETE_FILE", false);
        } else if (extras.containsKey("QEVENT_FILE_URI_DELETE")) {
            deleteFileAfterReading = extras.getBoolean("QEVENT_FILE_URI_DELETE", false);
        }

        String uriPath = null;
        if (extras.containsKey("QUATENUS_INTENT_FILE_URI")) {
            uriPath = extras.getString("QUATENUS_INTENT_FILE_URI");
        } else if (extras.containsKey("QEVENT_FILE_URI")) {
            uriPath = extras.getString("QEVENT_FILE_URI");
        }

        File file = null;

        String base64Content = null;
        // The URI's path must name an existing file. Its contents are base64-encoded with an "s3="
        // prefix, and a missing or unreadable file resets file to null so it is never deleted
        // below.
        if (!TextUtils.isEmpty(uriPath)) {
            final Uri qEventFileUri = Uri.parse(uriPath);
            if (qEventFileUri.getPath() != null) {
                file = new File(qEventFileUri.getPath());
                if (file.exists()) {
                    try {
                        base64Content = String.format("s3=%s", EQStringUtils.encodeFileToBase64Binary(file));
                    } catch (IOException e) {
                        LogUtils.printException(e, true);
                        file = null;
                    }
                } else {
                    file = null;
                }
            }
        }
        //endregion

        //region QEvent Binary data
        String[] applicationData = null;
        // EXTRA_TEXT is preferred over QEVENT_EXTRA_DATA. The file content is appended last, so
        // ["a","b"] plus a file gives ["a","b","s3=..."].
        if (extras.containsKey(Intent.EXTRA_TEXT)) {
            applicationData = extras.getStringArray(Intent.EXTRA_TEXT);
        } else if (extras.containsKey("QEVENT_EXTRA_DATA")) {
            applicationData = extras.getStringArray("QEVENT_EXTRA_DATA");
        }

        List<String> tempList = new ArrayList<>();
        if (applicationData != null && applicationData.length > 0) {
            tempList.addAll(Arrays.asList(applicationData));
        }

        if (!TextUtils.isEmpty(base64Content)) {
            tempList.add(base64Content);
        }

        // If serialisation fails, the event keeps a null blob with size 0 and is still inserted.
        // An empty list leaves both fields untouched.
        if (!tempList.isEmpty()) {
            byte[] blobData = null;
            try {
                blobData = EQObjectUtils.toBytes(tempList.toArray(new String[0]));
            } catch (Exception e) {
                LogUtils.printException(e, true);
            }
            event.setApplicationData(blobData);
            event.setBlobSize((blobData == null) ? 0L : blobData.length);
        }
        //endregion

        //region Battery percentage
        if (!extras.getBoolean("QEVENT_BATERY_PERCENTAGE_IGNORE", false)) {
            int batPowerPerc;
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                batPowerPerc = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                // A negative system reading is not stored.
                if (batPowerPerc >= 0) {
                    event.setBatPowerPerc((short) batPowerPerc);
                }
            }

            if (extras.containsKey("QEVENT_BATERY_PERCENTAGE")) {
                // Caller-supplied value overrides the system reading, clamped to 0..100
                batPowerPerc = extras.getInt("QEVENT_BATERY_PERCENTAGE", Integer.MIN_VALUE);
                // A value that is present but not an int reads as Integer.MIN_VALUE, which this
                // step turns into 0.
                if (batPowerPerc < 0) {
                    batPowerPerc = 0;
                }
                event.setBatPowerPerc((short) (batPowerPerc > 100 ? 100 : batPowerPerc));
            }
        }
        //endregion

        //region Commucation with remote server data
        event.setCommServerEpochUTC(null);
        event.setCommLastTryEpochUTC(null);
        event.setCommLastErrorMessage(null);
        event.setNumberOfErrors(0);
        //endregion

        //region Save Event into database
        final long eventId = EQEventHelper.add(event, true);
        // A positive id from EQEventHelper.add means the row was inserted.
        if (eventId > 0) {
            event.setRowId(eventId);

            // The file is deleted inside this log expression, and only after a successful insert
            // with the delete flag set and a file that was read. Moving or dropping the log call
            // would stop the deletion.
            EQLogger.log("generateEvent() - SUCCESS(" + eventId + ") "
                    + (deleteFileAfterReading && file != null
                    ? (file.delete() ? "file deleted " : "file not deleted ")
                    : "")
                    + "- " + event.toString(), EQEventGenerator.class.getSimpleName());
        } else {
            EQLogger.log("generateEvent() - FAIL(" + eventId + ") - " + event.toString(), EQEventGenerator.class.getSimpleName());
        }

        // The listener runs on the thread that built the event, which is the worker thread on the
        // location-lookup path.
        if (listener != null) {
            listener.onEventGenerated(eventId > 0, eventId);
        }
        //endregion
    }

    /**
     * Get Location Object from the extras bundle.
     * See the QEVENT_LOCATION_* bundle keys.
     *
     * @param extras bundle with location info
     * @return location object, or null when no location provider is given
     */
    private static Location getInjectedLocation(final Bundle extras) {
        // A location is produced only when QEVENT_LOCATION_PROVIDER is non-empty. The provider
        // name is not copied onto it, and missing fields default to 0.
        Location result = null;

        if (!TextUtils.isEmpty(extras.getString("QEVENT_LOCATION_PROVIDER"))) {
            result = new Location("");
            result.setLatitude(extras.getDouble("QEVENT_LOCATION_LATITUDE", 0));
            result.setLongitude(extras.getDouble("QEVENT_LOCATION_LONGITUDE", 0));
            result.setAccuracy(extras.getFloat("QEVENT_LOCATION_ACCURACY", 0f));
            result.setSpeed(extras.getFloat("QEVENT_LOCATION_SPEED", 0f));
            result.setBearing(extras.getFloat("QEVENT_LOCATION_BEARING", 0f));
            result.setAltitude(extras.getDouble("QEVENT_LOCATION_ALTITUDE", 0.0));
            result.setTime(extras.getLong("QEVENT_LOCATION_TIME", 0L));
        }

        return result;
    }

    /**
     * On the tracker path the id is the tracker's return code and eventInserted is true. On the
     * local path it is the row id, and a non-positive id means the insert failed.
     */
    public interface QEventGeneratorListener {
        void onEventGenerated(boolean eventInserted, long eventId);
    }
}
