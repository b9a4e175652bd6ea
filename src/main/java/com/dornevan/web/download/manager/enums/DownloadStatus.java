/*
 * Maps each download state to the int stored for it, and back.
 */
package com.dornevan.web.download.manager.enums;

/**
 * The state of a download item, stored by its id in the download manager table.
 */
public enum DownloadStatus {

    PENDING(1),
    RUNNING(2),
    PAUSED(4),
    SUCCESSFUL(8),
    FAILED(16);

    private final int id;

    DownloadStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The status with the given id; an unknown id gives PENDING, so the item is tried again.
     */
    public static DownloadStatus fromId(int id) {
        // A linear search over the five values; e.g. 8 gives SUCCESSFUL, while 3 or 0 give
        // PENDING.
        for (DownloadStatus status : values()) {
            if (status.id == id) {
                return status;
            }
        }
        return PENDING;
    }
}
