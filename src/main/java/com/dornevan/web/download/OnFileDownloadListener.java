package com.dornevan.web.download;

/**
 * Receives progress callbacks keyed by url, so one listener can follow several downloads at once.
 */
public interface OnFileDownloadListener {

    /**
     * Called when the downloaded byte count grows
     *
     * @param url             the url being downloaded
     * @param downloadedBytes the number of bytes current downloaded
     * @param totalBytes      the response content length or null if unknown
     */
    void onDownloadTick(String url, long downloadedBytes, Long totalBytes);
}
