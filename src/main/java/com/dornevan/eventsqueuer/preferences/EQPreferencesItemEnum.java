/*
 * Binds each setting key to the EQPreferences field it fills, through three hooks per constant.
 * setValue reads a provider cursor row, setDefault applies the Keys.Default value, and
 * getContentValues serializes the field for insertion. Boolean settings are read as integers
 * through PreferencesUtils.booleanFromInt and written as BOOLEAN PreferenceContainer JSON. Numeric
 * settings are read by parsing the stored string and written back as STRING containers.
 * EQPreferences.load drives setValue and setDefault, save drives getContentValues, and from maps
 * keys in cursor rows back to constants through a static cache.
 */
package com.dornevan.eventsqueuer.preferences;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.PreferenceContainer;
import com.dornevan.preferences.PreferenceType;
import com.dornevan.preferences.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public enum EQPreferencesItemEnum implements ApplicationPreferences.IPreferencesItem<EQPreferences> {

    /**
     * Placeholder with an empty key. It reads nothing, ignores defaults and serializes to empty
     * ContentValues; from returns it for a null key.
     */
    None("") {
        @Override
        public boolean setValue(EQPreferences preferences, Cursor cr, int valueIndex) {
            return false;
        }

        @Override
        public boolean setDefault(EQPreferences preferences) {
            return false;
        }

        @Override
        public ContentValues getContentValues(EQPreferences preferences) {
            return new ContentValues();
        }
    },

    ObserveFixedSatellites(EQPreferences.Keys.OBSERVE_FIXED_SATELLITES) {
        @Override
        public boolean setValue(EQPreferences preferences, Cursor cr, int valueIndex) {
            boolean retValue = false;
            // A null value returns false, which tells load to apply the default instead.
            if (!cr.isNull(valueIndex)) {
                preferences.setObserveFixedSatellites(PreferencesUtils.booleanFromInt(cr.getInt(valueIndex)));
                retValue = true;
            }
            return retValue;
        }

        @Override
        public boolean setDefault(EQPreferences preferences) {
            preferences.setObserveFixedSatellites(EQPreferences.Keys.Default.OBSERVE_FIXED_SATELLITES);
            return true;
        }

        @Override
        public ContentValues getContentValues(EQPreferences preferences) {
            Boolean prefsValue = preferences.isObserveFixedSatellites();
            return getContentValues(new PreferenceContainer(getKey(),
                    prefsValue,
                    PreferenceType.BOOLEAN).toJsonString());
        }
    },
    SyncNetworkType(EQPreferences.Keys.SYNC_NETWORK_TYPE) {
        @Override
        public boolean setValue(EQPreferences preferences, Cursor cr, int valueIndex) {
            boolean retValue = false;
            if (!cr.isNull(valueIndex)) {
                // The network type is stored as text, so a non-numeric string makes parseInt
                // throw.
                preferences.setSyncNetworkType(Integer.parseInt(cr.getString(valueIndex)));
                retValue = true;
            }
            return retValue;
        }

        @Override
        public boolean setDefault(EQPreferences preferences) {
            preferences.setSyncNetworkType(EQPreferences.Keys.Default.SYNC_NETWORK_TYPE);
            return true;
        }

        @Override
        public ContentValues getContentValues(EQPreferences preferences) {
            int prefsValue = preferences.getSyncNetworkType();
            // Written as a STRING container to match the string parse in setValue; for example, a
            // value of 2 is stored as "2".
            return getContentValues(new PreferenceContainer(getKey(),
                    String.valueOf(prefsValue),
                    PreferenceType.STRING).toJsonString());
        }
    },
    SyncMaxError(EQPreferences.Keys.SYNC_MAX_ERRORS) {
        @Override
        public boolean setValue(EQPreferences preferences, Cursor cr, int valueIndex) {
            boolean retValue = false;
            if (!cr.isNull(valueIndex)) {
                preferences.setMaxSyncErrors(Integer.parseInt(cr.getString(valueIndex)));
                retValue = true;
            }
            return retValue;
        }

        @Override
        public boolean setDefault(EQPreferences preferences) {
            preferences.setMaxSyncErrors(EQPreferences.Keys.Default.SYNC_MAX_ERRORS);
            return true;
        }

        @Override
        public ContentValues getContentValues(EQPreferences preferences) {
            int prefsValue = preferences.getMaxSyncErrors();
            return getContentValues(new PreferenceContainer(getKey(),
                    String.valueOf(prefsValue),
                    PreferenceType.STRING).toJsonString());
        }
    },
    SyncRetryDelay(EQPreferences.Keys.SYNC_RETRY_DELAY) {
        @Override
        public boolean setValue(EQPreferences preferences, Cursor cr, int valueIndex) {
            boolean retValue = false;
            if (!cr.isNull(valueIndex)) {
                // Parsed as a long, matching the long field and the long default.
                preferences.setSyncRetryDelay(Long.parseLong(cr.getString(valueIndex)));
                retValue = true;
            }
            return retValue;
        }

        @Override
        public boolean setDefault(EQPreferences preferences) {
            preferences.setSyncRetryDelay(EQPreferences.Keys.Default.SYNC_RETRY_DELAY);
            return true;
        }

        @Override
        public ContentValues getContentValues(EQPreferences preferences) {
            long prefsValue = preferences.getSyncRetryDelay();
            return getContentValues(new PreferenceContainer(getKey(),
                    String.valueOf(prefsValue),
                    PreferenceType.STRING).toJsonString());
        }
    },

    HybridMode(EQPreferences.Keys.HYBRID_MODE) {
        @Override
        public boolean setValue(EQPreferences preferences, Cursor cr, int valueIndex) {
            boolean retValue = false;
            if (!cr.isNull(valueIndex)) {
                // Same integer-to-boolean read as ObserveFixedSatellites.
                preferences.setHybridModeActive(PreferencesUtils.booleanFromInt(cr.getInt(valueIndex)));
                retValue = true;
            }
            return retValue;
        }

        @Override
        public boolean setDefault(EQPreferences preferences) {
            preferences.setHybridModeActive(EQPreferences.Keys.Default.HYBRID_MODE);
            return true;
        }

        @Override
        public ContentValues getContentValues(EQPreferences preferences) {
            Boolean prefsValue = preferences.isHybridModeActive();
            return getContentValues(new PreferenceContainer(getKey(),
                    prefsValue,
                    PreferenceType.BOOLEAN).toJsonString());
        }
    };


    /**
     * Key-to-constant lookup filled by the static block; from also stores entries for keys it has
     * to scan for.
     */
    private static final Map<String, EQPreferencesItemEnum> sCache = new HashMap<>();

    static {
        // Runs after all constants are constructed, so each key is already set. None's empty key
        // maps "" to None.
        final int size = EQPreferencesItemEnum.values().length;
        for (int i = 0; i < size; i++) {
            sCache.put(EQPreferencesItemEnum.values()[i].getKey(), EQPreferencesItemEnum.values()[i]);
        }
    }

    public static EQPreferencesItemEnum from(String key) {
        // Worked cases: "syncMaxErrors" is in the cache and returns SyncMaxError. null finds no
        // entry and returns None. An unknown key is scanned, matches no constant, and returns
        // null.
        EQPreferencesItemEnum retVal = sCache.get(key);
        if (retVal == null) {
            if (key != null) {
                for (EQPreferencesItemEnum eqPItemEnum : EQPreferencesItemEnum.values()) {
                    if (eqPItemEnum.getKey().equals(key)) {
                        retVal = eqPItemEnum;
                        break;
                    }
                }
                // For an unknown key, retVal is still null here, and that null is what callers
                // receive. load's missing-key loop checks for it.
                sCache.put(key, retVal);
            } else {
                retVal = EQPreferencesItemEnum.None;
            }
        }
        return retVal;
    }

    private String mKey;

    private EQPreferencesItemEnum(String key) {
        mKey = key;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    /**
     * A null or empty value yields an empty ContentValues, so that key is left out of the merged
     * values that save inserts.
     */
    protected ContentValues getContentValues(String value) {
        ContentValues cv = new ContentValues();
        if (value != null && value.length() > 0) {
            cv.put(getKey(), value);
        }
        return cv;
    }

}
