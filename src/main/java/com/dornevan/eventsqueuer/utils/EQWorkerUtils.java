package com.dornevan.eventsqueuer.utils;

import androidx.work.NetworkType;

import com.dornevan.eventsqueuer.preferences.EQPreferences;

public class EQWorkerUtils {
    /**
     * Maps the stored preference code to a WorkManager constraint: 2 is UNMETERED, 3 is
     * NOT_ROAMING, 4 is METERED, and any other value is CONNECTED.
     */
    public static NetworkType getNetworkType() {
        int prefSyncNetworkTypeValue = EQPreferences.get().getSyncNetworkType();
        NetworkType networkType;
        switch (prefSyncNetworkTypeValue) {
            case 2:
                networkType = NetworkType.UNMETERED;
                break;
            case 3:
                networkType = NetworkType.NOT_ROAMING;
                break;
            case 4:
                networkType = NetworkType.METERED;
                break;
            default:
                networkType = NetworkType.CONNECTED;
                break;
        }
        return networkType;
    }

    /**
     * The reverse of the mapping above. Every type not listed here is stored as 1, which reads
     * back as CONNECTED.
     */
    public static int getNetworkType(NetworkType networkType) {
        int prefSyncNetworkTypeValue;
        switch (networkType) {
            case UNMETERED:
                prefSyncNetworkTypeValue = 2;
                break;
            case NOT_ROAMING:
                prefSyncNetworkTypeValue = 3;
                break;
            case METERED:
                prefSyncNetworkTypeValue = 4;
                break;
            default:
                prefSyncNetworkTypeValue = 1;
                break;
        }
        return prefSyncNetworkTypeValue;
    }
}
