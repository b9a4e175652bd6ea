/*
 * Holds the event queue's sync, satellite and hybrid-mode settings in memory and mirrors them to
 * the application preferences content provider. load first refreshes the base
 * ApplicationPreferences. It then queries the provider for every key named in
 * EQPreferencesItemEnum, lets each enum item parse its own column, and falls back to that item's
 * default for missing or null values. save writes the base preferences, inserts every item's
 * serialized value, then posts a "save" change notice. A ContentObserver registered on the
 * preferences URI reloads on such notices and tells EQApplication. One shared instance is normally
 * reached through the static get methods.
 */
package com.dornevan.eventsqueuer.preferences;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.deamons.HandlerProvider;
import com.dornevan.eventsqueuer.EQApplication;
import com.dornevan.eventsqueuer.EQConstants;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.PreferenceConstants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class EQPreferences implements ApplicationPreferences.IPreferencesItem.Interface {

    /**
     * Provider keys for each setting; EQPreferencesItemEnum binds each key to its field here.
     */
    public static class Keys {

        /**
         * Values applied through loadDefaults when a key is absent from the provider or its stored
         * value is null.
         */
        public static class Default {
            public static int SYNC_NETWORK_TYPE = EQConstants.NetworkType.ANY;
            public static boolean OBSERVE_FIXED_SATELLITES = false;
            public static final long SYNC_RETRY_DELAY = 900000L;
            public static final int SYNC_MAX_ERRORS = 15;
            public static boolean HYBRID_MODE = true;

            private Default()
            {
            }
        }

        private Keys()
        {
        }

        public static String SYNC_NETWORK_TYPE = "syncNetworkType";
        public static String OBSERVE_FIXED_SATELLITES = "observeFixedSatellites";
        public static String SYNC_RETRY_DELAY = "syncRetryDelay";
        public static String SYNC_MAX_ERRORS = "syncMaxErrors";
        public static String HYBRID_MODE = "hybridModeActive";
    }

    /**
     * Executes save on whatever thread runs it; saveAsync hands it to a new thread.
     */
    private class SaveRunnable implements Runnable {

        private final EQPreferences mEQAppPreferences;

        private SaveRunnable(EQPreferences appPreferences) {
            mEQAppPreferences = appPreferences;
        }

        @Override
        public void run() {
            mEQAppPreferences.save();
        }
    }

    /**
     * Its callbacks are posted to the handler that HandlerProvider supplies for EQPreferences, so
     * reloads run there rather than on the thread that sent the notice.
     */
    private class EQPrefsContentObserver extends ContentObserver {

        private final EQPreferences mEQAppPreferences;

        public EQPrefsContentObserver(Handler handler, EQPreferences appPreferences) {
            super(handler);
            mEQAppPreferences = appPreferences;
        }

        /**
         * Reloads the preferences when a save has been notified.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Only URIs with a "save" segment trigger a reload. The ".../cp_prefs/read" notice
            // that load itself posts is ignored, so a reload never feeds into another reload.
            if (uri.getPathSegments().contains("save")) {
                mEQAppPreferences.load();
                EQApplication.get().onPreferencesChanged();
            }
        }
    }

    /**
     * Lazily builds the shared instance from the base application's context. It shares mInstance
     * with get(Context), so whichever call runs first decides the context used.
     */
    public static EQPreferences get() {
        if (mInstance == null) {
            mInstance = new EQPreferences(QuatenusBaseApplication.get().getApplicationContext());
        }
        return mInstance;
    }

    private static EQPreferences mInstance = null;

    /**
     * Double-checked creation, locked on ApplicationPreferences.class. The context matters only on
     * the first call; later calls return the existing instance whatever context they pass.
     */
    public static EQPreferences get(Context context) {
        if (mInstance == null) {
            synchronized (ApplicationPreferences.class) {
                if (mInstance == null) {
                    mInstance = new EQPreferences(context);
                }
            }
        }
        return mInstance;
    }

    private final ApplicationPreferences mAppPreferences;
    private final EQPrefsContentObserver mPrefObserver;
    /**
     * Created once and reused by every saveAsync call.
     */
    private final SaveRunnable mSaveRunnable = new SaveRunnable(this);

    /**
     * In-memory copies of the settings. Setters change only these fields; nothing reaches the
     * provider until save runs.
     */
    private boolean observeFixedSatellites;
    private int syncNetworkType;
    private long syncRetryDelay;
    private int maxSyncErrors;
    private boolean hybridModeActive;

    public EQPreferences(Context context) {
        mAppPreferences = ApplicationPreferences.getInstance(context);

        // Every field is filled, from storage or from defaults, before the observer is created and
        // registered.
        load();

        mPrefObserver = new EQPrefsContentObserver(HandlerProvider.get().getHandler(EQPreferences.class), this);

        // notifyForDescendants is true, so the ".../cp_prefs/save" child URIs that save posts
        // reach this observer.
        this.getContext().getContentResolver().registerContentObserver(PreferenceConstants.URI.getApplicationPreferencesUri(context), true, mPrefObserver);

    }

    public boolean isObserveFixedSatellites() {
        return observeFixedSatellites;
    }

    public EQPreferences setObserveFixedSatellites(boolean observeFixedSatellites) {
        this.observeFixedSatellites = observeFixedSatellites;
        return this;
    }

    public int getSyncNetworkType() {
        return syncNetworkType;
    }

    public EQPreferences setSyncNetworkType(int periodicSyncNetworkType) {
        this.syncNetworkType = periodicSyncNetworkType;
        return this;
    }

    public int getMaxSyncErrors() {
        return maxSyncErrors;
    }

    public EQPreferences setMaxSyncErrors(int maxSyncError) {
        this.maxSyncErrors = maxSyncError;
        return this;
    }

    public long getSyncRetryDelay() {
        return syncRetryDelay;
    }

    public EQPreferences setSyncRetryDelay(long syncRetryDelay) {
        this.syncRetryDelay = syncRetryDelay;
        return this;
    }

    public boolean isHybridModeActive() {
        return hybridModeActive;
    }

    /**
     * Unlike the other setters, this returns void, so it cannot be chained.
     */
    public void setHybridModeActive(boolean hybridModeActive) {
        this.hybridModeActive = hybridModeActive;
    }

    public ApplicationPreferences getAppPreferences() {
        return mAppPreferences;
    }

    public Context getContext() {
        return mAppPreferences.getContext();
    }

    /**
     * It will load all data stored in database.<br/>
     * <br/>
     * ApplicationPreferences.load will be called prior to do specific EQPreferences.load
     *
     * @return the loaded EQPreferences
     */
    public EQPreferences load() {
        mAppPreferences.load();

        // The key set includes None's empty key, so it holds one more entry than there are real
        // settings: five settings give six keys.
        Set<String> keys = new HashSet<>();
        for (EQPreferencesItemEnum eqpie : EQPreferencesItemEnum.values()) {
            keys.add(eqpie.getKey());
        }

        Set<EQPreferencesItemEnum> hasToBeDefault = new HashSet<>();
        Set<String> foundKeys = new HashSet<>();
        // The item keys are passed as the projection. Each returned row is read through its "key"
        // and "value" columns.
        Cursor cr = getContext().getContentResolver().query(PreferenceConstants.URI.getApplicationPreferencesUri(getContext()), keys.toArray(new String[keys.size()]), null, null, null);
        if (cr != null) {
            if (cr.moveToFirst()) {
                // Looked up once, since every row shares the same column layout.
                int preferencesValueIndex = cr.getColumnIndex("value");
                do {
                    String key = cr.getString(cr.getColumnIndex("key"));
                    EQPreferencesItemEnum eqpie = EQPreferencesItemEnum.from(key);
                    // A row whose value column is null makes setValue return false, so that item
                    // is defaulted later. A non-numeric string for a numeric item makes parsing
                    // throw NumberFormatException out of load.
                    if (!eqpie.setValue(this, cr, preferencesValueIndex)) {
                        hasToBeDefault.add(eqpie);
                    }
                    foundKeys.add(key);
                } while (cr.moveToNext());
            } else {
                // An empty result defaults every item, including None, whose setDefault does
                // nothing.
                hasToBeDefault.addAll(Arrays.asList(EQPreferencesItemEnum.values()));
            }

            if (!cr.isClosed()) {
                cr.close();
            }
        }

        // Catches keys the provider never returned, including the null-cursor case, where
        // foundKeys stays empty. Example: five real keys returned against six requested leaves
        // only "". That key maps to None and is added without effect.
        if (foundKeys.size() != keys.size()) {
            for (String key : keys) {
                if (!foundKeys.contains(key)) {
                    EQPreferencesItemEnum eqpie = EQPreferencesItemEnum.from(key);
                    if (eqpie != null) {
                        hasToBeDefault.add(eqpie);
                    }
                }
            }
        }

        loadDefaults(hasToBeDefault);

        // Posted with a "read" segment, which this class's observer ignores. Observers of the
        // preferences URI and its descendants learn that a load finished.
        getContext().getContentResolver().notifyChange(
                PreferenceConstants.URI.getApplicationPreferencesUri(getContext()).buildUpon()
                        .appendPath("cp_prefs")
                        .appendPath("read")
                        .build(), null, false);

        return this;
    }

    /**
     * Applies the default values to the given preference items.
     */
    private void loadDefaults(Set<EQPreferencesItemEnum> defaultTypes) {
        for (EQPreferencesItemEnum eqpie : defaultTypes) {
            eqpie.setDefault(this);
        }
    }

    /**
     * Convert EQPreferences fields into ContentValues.<br/>
     * <br/>
     * <ul>
     * <li>Get ContentValues of EQPreferencesItemEnum enum items
     * (EQPreferencesItemEnum.getContentValues(this))</li>
     * <li>Merge all the above values into a new ContentValues object</li>
     * </ul>
     *
     * @return ContentValue with all fields from this instance.
     */
    private ContentValues getContentValues() {
        // None, and any item whose serialized value is empty, add nothing. The result therefore
        // holds at most one entry per real setting, keyed by its preference key, with a JSON
        // string value.
        ContentValues cv = new ContentValues();
        for (EQPreferencesItemEnum eqpie : EQPreferencesItemEnum.values()) {
            cv.putAll(eqpie.getContentValues(this));
        }
        return cv;
    }

    /**
     * Runs save() on a new background thread.
     */
    public void saveAsync() {
        // Starts a fresh thread on each call. save's boolean result is discarded, so callers learn
        // nothing of the outcome.
        new Thread(mSaveRunnable, "Async Save CPAppPreferences").start();
    }

    public boolean save() {

        // Unregister the observer while saving; it is registered again afterwards.
        getContext().getContentResolver().unregisterContentObserver(mPrefObserver);

        // While the observer is unregistered, no change notice sent before it is registered again,
        // including any raised by this insert, is delivered to it.
        mAppPreferences.save();

        // Counts as success when the provider returns a non-null URI for the insert of all item
        // values.
        boolean retVal = getContext().getContentResolver().insert(PreferenceConstants.URI.getApplicationPreferencesUri(getContext()), getContentValues()) != null;

        getContext().getContentResolver().registerContentObserver(PreferenceConstants.URI.getApplicationPreferencesUri(getContext()), true, mPrefObserver);

        // The observer is registered again before this notice is sent. This instance therefore
        // also receives it, reloads from storage and calls EQApplication.onPreferencesChanged.
        getContext().getContentResolver().notifyChange(
                PreferenceConstants.URI.getApplicationPreferencesUri(getContext()).buildUpon()
                        .appendPath("cp_prefs")
                        .appendPath("save")
                        .build(), null, false);

        return retVal;
    }

}
