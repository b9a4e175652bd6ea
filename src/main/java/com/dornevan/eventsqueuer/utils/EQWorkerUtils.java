/*
 * Converts between the stored sync network preference constants and WorkManager NetworkType
 * constraints, in both directions. WIFI pairs with UNMETERED, NOT_ROAMING with NOT_ROAMING and
 * CELLULAR with METERED. A stored value outside those three becomes CONNECTED, which maps back to
 * ANY.
 */
package com.dornevan.eventsqueuer.utils;

import androidx.work.NetworkType;

import com.dornevan.eventsqueuer.EQConstants;
import com.dornevan.eventsqueuer.preferences.EQPreferences;

public class EQWorkerUtils {
    public static NetworkType getNetworkType() {
        // Reads the persisted preference on every call, so a changed setting applies to work
        // scheduled afterwards.
        int prefSyncNetworkTypeValue = EQPreferences.get().getSyncNetworkType();
        NetworkType networkType;
        switch (prefSyncNetworkTypeValue) {
            case EQConstants.NetworkType.WIFI:
                networkType = NetworkType.UNMETERED;
                break;
            case EQConstants.NetworkType.NOT_ROAMING:
                networkType = NetworkType.NOT_ROAMING;
                break;
            case EQConstants.NetworkType.CELLULAR:
                networkType = NetworkType.METERED;
                break;
            // Any other stored value leaves the constraint at simply requiring a connection.
            default:
                networkType = NetworkType.CONNECTED;
                break;
        }
        return networkType;
    }

    public static int getNetworkType(NetworkType networkType) {
        int prefSyncNetworkTypeValue;
        switch (networkType) {
            case UNMETERED:
                prefSyncNetworkTypeValue = EQConstants.NetworkType.WIFI;
                break;
            case NOT_ROAMING:
                prefSyncNetworkTypeValue = EQConstants.NetworkType.NOT_ROAMING;
                break;
            case METERED:
                prefSyncNetworkTypeValue = EQConstants.NetworkType.CELLULAR;
                break;
            // CONNECTED, NOT_REQUIRED and any other constraint all map to ANY.
            default:
                prefSyncNetworkTypeValue = EQConstants.NetworkType.ANY;
                break;
        }
        return prefSyncNetworkTypeValue;
    }
}
