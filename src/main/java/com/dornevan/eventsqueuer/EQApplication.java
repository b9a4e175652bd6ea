/*
 * Base application that, at startup, loads event types when a usable company id and token are
 * stored, listens to cell towers on old platforms, tracks how many satellites are visible and how
 * many are used in a fix, and starts the background send workers when queued events change.
 * onCreate builds the satellite listener before checkGPSSatellites registers or unregisters it,
 * depending on location permissions and the observe-fixed-satellites preference. The registered
 * listener writes its counts straight into the shared satellitesCount and fixedSatellitesCount
 * fields. A content observer on the event URI starts EQWorker while events remain queued, and
 * onPreferencesChanged restarts any worker whose network type or retry delay no longer matches the
 * preferences.
 */
package com.dornevan.eventsqueuer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.work.NetworkType;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.EventTypes;
import com.dornevan.deamons.HandlerProvider;
import com.dornevan.eventsqueuer.database.DBConstants;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.preferences.EQPreferences;
import com.dornevan.eventsqueuer.service.EQRetryWorker;
import com.dornevan.eventsqueuer.service.EQWorker;
import com.dornevan.eventsqueuer.utils.EQLogger;
import com.dornevan.eventsqueuer.utils.EQTelephonyManagerUtils;
import com.dornevan.eventsqueuer.utils.EQWorkerUtils;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.QObjects;

import java.util.Iterator;

public abstract class EQApplication extends QuatenusBaseApplication {
    /**
     * Set in the constructor, so get() returns null until the platform has constructed the
     * application.
     */
    private static EQApplication mInstance;
    /**
     * Written by whichever status listener is registered, and reset to the EQConstants defaults (3
     * and 3) when observation is switched off, so readers get defaults rather than stale counts.
     */
    private int fixedSatellitesCount;
    private int satellitesCount;
    /**
     * True until a check finds both location permissions granted, so checkLocationObserver can
     * retry setup later.
     */
    private boolean needsCheckLocationObserver;

    private EQTelephonyManagerUtils.CellTowerCompatListener cellTowerCompatListener;

    /**
     * Holds a GnssStatusListener on API 24 and above, or a GpsStatusListener below it; it is cast
     * back at each use under the same SDK check, so the two checks must stay in step.
     */
    private Object mGpsStatusListener;

    public EQApplication() {
        mInstance = this;
    }

    public static EQApplication get() {
        return mInstance;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        super.onCreate();

        final ApplicationPreferences preferences = EQPreferences.get(getApplicationContext()).getAppPreferences();
        // Event types are loaded only when a positive company id and a valid token are stored.
        if (preferences.getCompanyId() > 0 && preferences.getToken().isValid()) {
            EventTypes.getInstance(getApplicationContext(), preferences);
        }

        // Start recording cell towers
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Below API 18, cell location and signal strength arrive through a PhoneStateListener;
            // on newer platforms the field stays null and getCellTowerCompatListener returns null.
            TelephonyManager manager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                cellTowerCompatListener = new EQTelephonyManagerUtils.CellTowerCompatListener(getApplicationContext());
                manager.listen(cellTowerCompatListener, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
            }
        }

        // Create the satellite status listener
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mGpsStatusListener = new GnssStatusListener(this);
        } else {
            mGpsStatusListener = new GpsStatusListener(this);
        }

        // Defaults are set before the first check, so the getters return 3 and 3 until a listener
        // reports real counts.
        needsCheckLocationObserver = true;
        satellitesCount = EQConstants.DEFAULT_SATELLITES_COUNT;
        fixedSatellitesCount = EQConstants.DEFAULT_FIX_SATELLITES_COUNT;
        checkGPSSatellites();

        Handler handler = HandlerProvider.get().getHandler(this.getClass());
        // The second argument (true) also delivers changes on URIs below the event URI; onChange
        // runs on the handler HandlerProvider keeps for this class.
        getContentResolver().registerContentObserver(DBConstants.EQMainData.Provider.QEvent.getContentUri(getApplicationContext()), true, new QEventsContentObserver(handler, this));

        EQRetryWorker.start();
        // Starts EQWorker at once if events are already queued, since no content change would
        // otherwise trigger it.
        QEventsContentObserver.scheduleJob();
    }

    public EQTelephonyManagerUtils.CellTowerCompatListener getCellTowerCompatListener() {
        return cellTowerCompatListener;
    }

    /**
     * Re-runs setup only while permissions were missing at the last check, for example after the
     * user grants location access later.
     */
    public void checkLocationObserver() {
        if (needsCheckLocationObserver) {
            checkGPSSatellites();
        }
    }

    public int getSatellitesCount() {
        return satellitesCount;
    }

    public int getFixedSatellitesCount() {
        return fixedSatellitesCount;
    }

    /**
     * Re-applies satellite observation, restarts workers whose network type changed, then restarts
     * the retry worker if its delay differs; if both its network type and its delay changed, it is
     * cancelled and started twice.
     */
    public void onPreferencesChanged() {
        checkGPSSatellites();
        QEventsContentObserver.changeJobSchedulerNetworkType(getApplicationContext());

        if (EQRetryWorker.getLastSyncRetryDelay() != EQPreferences.get().getSyncRetryDelay()) {
            EQRetryWorker.cancel();
            EQRetryWorker.start();
        }
    }

    /**
     * Needs both coarse and fine location permission, otherwise it only marks a retry as needed.
     * With observation on it registers the listener once, guarded by its isRegistered flag; with
     * observation off it unregisters a registered listener and resets the counts.
     */
    private void checkGPSSatellites() {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            needsCheckLocationObserver = false;
            LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                if (EQPreferences.get().isObserveFixedSatellites()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        final GnssStatusListener gnssStatusListener = (GnssStatusListener) mGpsStatusListener;
                        if (!gnssStatusListener.isRegistered()) {
                            locationManager.registerGnssStatusCallback(gnssStatusListener);
                            gnssStatusListener.setRegistered(true);
                            EQLogger.log("checkGPSSatellites() - register GnssStatusListener", EQApplication.class.getSimpleName());
                        }
                    } else {
                        final GpsStatusListener gpsStatusListener = (GpsStatusListener) mGpsStatusListener;
                        if (!gpsStatusListener.isRegistered()) {
                            locationManager.addGpsStatusListener(gpsStatusListener);
                            gpsStatusListener.setRegistered(true);
                            EQLogger.log("checkGPSSatellites() - register GpsStatusListener", EQApplication.class.getSimpleName());
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        final GnssStatusListener gnssStatusListener = (GnssStatusListener) mGpsStatusListener;
                        // The null check covers a call made before onCreate has created the
                        // listener.
                        if (gnssStatusListener != null && gnssStatusListener.isRegistered()) {
                            locationManager.unregisterGnssStatusCallback(gnssStatusListener);
                            gnssStatusListener.setRegistered(false);
                            EQLogger.log("checkGPSSatellites() - unregister GnssStatusListener", EQApplication.class.getSimpleName());
                        }
                    } else {
                        final GpsStatusListener gpsStatusListener = (GpsStatusListener) mGpsStatusListener;
                        if (gpsStatusListener != null && gpsStatusListener.isRegistered()) {
                            locationManager.removeGpsStatusListener(gpsStatusListener);
                            gpsStatusListener.setRegistered(false);
                            EQLogger.log("checkGPSSatellites() - unregister GpsStatusListener", EQApplication.class.getSimpleName());
                        }
                    }

                    // Counts are reset even when nothing was registered, so getters report
                    // defaults whenever observation is off.
                    satellitesCount = EQConstants.DEFAULT_SATELLITES_COUNT;
                    fixedSatellitesCount = EQConstants.DEFAULT_FIX_SATELLITES_COUNT;
                }
            } else {
                EQLogger.log("checkGPSSatellites() - locationManager is null", EQApplication.class.getSimpleName());
            }
        } else {
            needsCheckLocationObserver = true;
            EQLogger.log("checkGPSSatellites() - NO gps permission", EQApplication.class.getSimpleName());
        }
    }

    /**
     * Static, so the application is held through an explicit field instead of an implicit outer
     * reference.
     */
    private static class QEventsContentObserver extends ContentObserver {
        private final EQApplication mEQApplication;

        public QEventsContentObserver(Handler handler, EQApplication eqApplication) {
            super(handler);
            this.mEQApplication = eqApplication;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            if (uri != null) {
                // A change whose last path segment is "DELETE" schedules nothing, so removing
                // events never starts a send; any other change re-checks the queue.
                if (!"DELETE".equals(uri.getLastPathSegment())) {
                    scheduleJob();
                }
            } else {
                EQLogger.log("onChange() - uri is null", EQApplication.class.getSimpleName(), QEventsContentObserver.class.getSimpleName());
            }
        }

        private static void scheduleJob() {
            // Counts queued events through EQEventHelper with both flags false; a count of zero
            // starts no worker.
            final int count = EQEventHelper.getAllCount(false, false);
            if (count > 0) {
                EQWorker.start();
            }
        }

        public static void changeJobSchedulerNetworkType(Context context) {
            // Each worker is compared with the network type it last scheduled with and is
            // restarted on its own, so a matching worker keeps running.
            NetworkType networkType = EQWorkerUtils.getNetworkType();

            //check if the network type has changed, if changed then reschedule the job
            if (!QObjects.equals(networkType, EQWorker.getLastNetworkType())) {
                EQWorker.cancel();
                EQWorker.start();
            }

            if (!QObjects.equals(networkType, EQRetryWorker.getLastNetworkType())) {
                EQRetryWorker.cancel();
                EQRetryWorker.start();
            }
        }
    }

    /**
     * Used below API 24: each callback ignores the event code and recounts every satellite from a
     * fresh GpsStatus.
     */
    private static class GpsStatusListener implements GpsStatus.Listener {
        private final EQApplication mEQApplication;
        private boolean isRegistered;

        GpsStatusListener(EQApplication eqApplication) {
            this.mEQApplication = eqApplication;
            this.isRegistered = false;
        }

        public boolean isRegistered() {
            return isRegistered;
        }

        public void setRegistered(boolean registered) {
            isRegistered = registered;
        }

        @Override
        public void onGpsStatusChanged(int event) {
            LocationManager locationManager = (LocationManager) mEQApplication.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // Without both permissions the callback does nothing and the counts keep their last
            // values.
            if (ActivityCompat.checkSelfPermission(mEQApplication.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mEQApplication.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                if (locationManager != null) {
                    // Passing null makes the platform allocate a new GpsStatus on each call.
                    GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                    if (gpsStatus != null) {
                        Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
                        int satellitesCount = 0;
                        int fixedSatellitesCount = 0;
                        while (iterator.hasNext()) {
                            GpsSatellite gpsSatellite = iterator.next();
                            if (gpsSatellite.usedInFix()) {
                                fixedSatellitesCount++;
                            }
                            satellitesCount++;
                        }

                        // Fields are written and logged only when a count changes; for example, 8
                        // visible with 5 in fix logs "sat 5/8".
                        if (mEQApplication.satellitesCount != satellitesCount
                                || mEQApplication.fixedSatellitesCount != fixedSatellitesCount) {
                            mEQApplication.satellitesCount = satellitesCount;
                            mEQApplication.fixedSatellitesCount = fixedSatellitesCount;
                            EQLogger.log("onGpsStatusChanged() - sat " + fixedSatellitesCount + "/" + satellitesCount,
                                    EQApplication.class.getSimpleName(), GpsStatusListener.class.getSimpleName());
                        }
                    } else {
                        EQLogger.log("onGpsStatusChanged() - locationManager.getGpsStatus return null",
                                EQApplication.class.getSimpleName(), GpsStatusListener.class.getSimpleName());
                    }
                } else {
                    EQLogger.log("onGpsStatusChanged() - locationManager is null", EQApplication.class.getSimpleName(), GpsStatusListener.class.getSimpleName());
                }
            }
        }
    }

    /**
     * Used on API 24 and above, where GnssStatus reports satellites by index.
     */
    private static class GnssStatusListener extends GnssStatus.Callback {
        private final EQApplication mEQApplication;
        private boolean isRegistered;

        GnssStatusListener(EQApplication eqApplication) {
            this.mEQApplication = eqApplication;
            this.isRegistered = false;
        }

        public boolean isRegistered() {
            return isRegistered;
        }

        public void setRegistered(boolean registered) {
            isRegistered = registered;
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            super.onSatelliteStatusChanged(status);

            final int satellitesCount = status.getSatelliteCount();

            int fixedSatellitesCount = 0;

            // Indices run from 0 to getSatelliteCount() minus 1; with three satellites whose
            // usedInFix flags are true, false, true, the counts become 3 and 2.
            for (int i = 0; i < satellitesCount; i++) {
                if (status.usedInFix(i)) {
                    fixedSatellitesCount++;
                }
            }

            if (mEQApplication.satellitesCount != satellitesCount
                    || mEQApplication.fixedSatellitesCount != fixedSatellitesCount) {
                mEQApplication.satellitesCount = satellitesCount;
                mEQApplication.fixedSatellitesCount = fixedSatellitesCount;
                EQLogger.log("onSatelliteStatusChanged() - sat " + fixedSatellitesCount + "/" + satellitesCount,
                        EQApplication.class.getSimpleName(), GnssStatusListener.class.getSimpleName());
            }
        }
    }

}
