/*
 * Declares read and write access to a global synchronization time lapse in milliseconds and to
 * per-key synchronization times.
 */
package com.dornevan.preferences.interfaces;

public interface ISynchronizationPreferences {

    long getSynchronizationTimeForObjectWithKey(String objectKey);
    long getGlobalDataSynchronizationTimeLapseInMillis();
    void setSynchronizationTimeForObjectWithKey(String objectKey, Long timeLapseInMillis);
    void setGlobalDataSynchronizationTimeLapseInMillis(long millis);

}
