/*
 * Callbacks that SyncReporter sends to each observer: one log entry with its step number, sync
 * start, sync finish, and each finished step.
 */
package com.dornevan.synchronization;

public interface ISyncReporter {
    public void onSyncAction(String time, String description, int step);

    public void onSyncStarted();

    public void onSyncFinished();

    void onFinishAction();
}
