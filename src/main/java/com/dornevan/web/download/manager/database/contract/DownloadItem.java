/*
 * Builds immutable snapshots of a download from one of two sources: the system DownloadManager's
 * row, or this app's own download_item table read through its content provider. Both fromId
 * factories query by download id, read one row, close the cursor and return null when nothing
 * matches. The snapshot then feeds getProgressPercentage, which sendNotification uses to post,
 * update or cancel a status-bar notification keyed by the download id. Fields absent from the
 * system row are filled with placeholders, so items from the two sources differ in id, network
 * type, title, description and headers.
 */
package com.dornevan.web.download.manager.database.contract;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dornevan.utils.LogUtils;
import com.dornevan.web.download.manager.database.DatabaseConstants;
import com.dornevan.web.download.manager.enums.DownloadStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DownloadItem {

    /**
     * Local row id from the download_item table, or -1 when the item was built from the system
     * DownloadManager.
     */
    private final long _id;
    private final long mDownloadId;
    private final String mUrl;
    /**
     * Total size in bytes; zero or negative means unknown, which getProgressPercentage and
     * sendNotification both treat as no usable length.
     */
    private final long mLenght;
    private final long mProgress;
    private final DownloadStatus mStatus;
    private final String mStatusReason;
    private final String mDestinationPath;
    private final int mDownloadNetworkType;
    private final boolean mNotify;
    private final String mTitle;
    private final String mDescription;
    /**
     * Header name to value; an empty map for a table row with no headers, null for items built
     * from the system DownloadManager.
     */
    private final Map<String, String> mHeaders;

    /**
     * Builds an item from the system DownloadManager's row for the given download id
     *
     * @param downloadId system download id
     * @param manager    system download manager
     * @return the item, or null if not found
     */
    public static DownloadItem fromId(long downloadId, DownloadManager manager) {
        DownloadItem downloadItem = null;
        Cursor cursor = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // The query runs before the try, so a failure here propagates to the caller; only
        // exceptions while reading the row are logged and turn into a null result.
        cursor = manager.query(query);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                String downloadUrl = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI))).toString();
                String statusReason = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                // A download with no local file yet reports a null local URI; it becomes an empty
                // string so the destination path is never null.
                localUri = (localUri == null) ? "" : Uri.parse(localUri).toString();
                long bytesDownloadSoFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long totalSizeBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                // Fields the system row lacks are filled with -1 for the local id and network
                // type, true for notify and null for title, description and headers.
                downloadItem = new DownloadItem(-1, downloadId,
                        downloadUrl,
                        totalSizeBytes,
                        bytesDownloadSoFar,
                        DownloadStatus.fromId(status),
                        statusReason,
                        localUri,
                        -1,
                        true,
                        null,
                        null,
                        null);
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        } finally {
            // The finally block closes the cursor whether reading succeeded, found no row, or
            // threw.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return downloadItem;
    }

    /**
     * Reads this app's own row whose download_id matches, taking the first if several do, and
     * returns null when the provider gives no cursor or no row.
     */
    public static DownloadItem fromId(Context context, long downloadId) {
        DownloadItem downloadItem = null;
        Cursor cursor = context.getContentResolver().query(DatabaseConstants.DownloadManagerDatabase.DownloadItem.URI(context), null,
                DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DOWNLOAD_ID + " =? ",
                new String[]{String.valueOf(downloadId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex_id = cursor.getColumnIndex(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_ID);
                int columnIndex_url = cursor.getColumnIndex(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_URL);
                int columnIndex_download_size = cursor.getColumnIndex(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DOWNLOAD_SIZE);
                int columnIndex_download_progress = cursor.getColumnIndex(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DOWNLOAD_PROGRESS);
                int columnIndex_status = cursor.getColumnIndex(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_STATUS);
                int columnIndex_status_reason = cursor.getColumnIndex(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_STATUS_REASON);
                int columnIndex_destination_path = cursor.getColumnIndex(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DESTINATION_PATH);
                int columnIndex_network_type = cursor.getColumnIndex(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_NETWORK_TYPE);
                int columnIndex_notify = cursor.getColumnIndex(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_NOTIFY);
                int columnIndex_title = cursor.getColumnIndex(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_TITLE);
                int columnIndex_description = cursor.getColumnIndex(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DESCRIPTION);
                int columnIndex_headers = cursor.getColumnIndex(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_HEADERS);

                long _id = cursor.getLong(columnIndex_id);
                String url = cursor.getString(columnIndex_url);
                // Missing size and progress read as 0, which getProgressPercentage turns into 0%;
                // status reason, title and description stay null when absent.
                long downloadSize = cursor.isNull(columnIndex_download_size) ? 0l : cursor.getLong(columnIndex_download_size);
                long downloadProgress = cursor.isNull(columnIndex_download_progress) ? 0l : cursor.getLong(columnIndex_download_progress);
                DownloadStatus status = DownloadStatus.fromId(cursor.getInt(columnIndex_status));
                String statusReason = cursor.isNull(columnIndex_status_reason) ? null : cursor.getString(columnIndex_status_reason);
                String destinationPath = cursor.getString(columnIndex_destination_path);
                int networkType = cursor.getInt(columnIndex_network_type);
                // Notify is stored as the integers 1 and 0; any value other than 1 reads as false.
                boolean notify = (cursor.getInt(columnIndex_notify) == DatabaseConstants.DownloadManagerDatabase.DownloadItem.TRUE);
                String title = cursor.isNull(columnIndex_title) ? null : cursor.getString(columnIndex_title);
                String description = cursor.isNull(columnIndex_description) ? null : cursor.getString(columnIndex_description);
                // Headers are stored as a JSON object of name to value; a null column gives an
                // empty map, and a JSON error is logged, keeping any pairs read before it.
                Map<String, String> headers = new HashMap<>();
                if (!cursor.isNull(columnIndex_headers)) {
                    try {
                        JSONObject json = new JSONObject(cursor.getString(columnIndex_headers));
                        for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                            String name = names.next();
                            headers.put(name, json.getString(name));
                        }
                    } catch (JSONException e) {
                        LogUtils.printException(e);
                    }
                }

                downloadItem = new DownloadItem(_id,
                        downloadId,
                        url,
                        downloadSize,
                        downloadProgress,
                        status,
                        statusReason,
                        destinationPath,
                        networkType,
                        notify,
                        title,
                        description,
                        headers);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return downloadItem;
    }

    /**
     * Package-private, so code outside this package gets items only from the two fromId factories;
     * the header map is stored as given, not copied.
     */
    DownloadItem(long _id, long mDownloadId, String mUrl, long mLenght, long mProgress, DownloadStatus mStatus, String mStatusReason, String mDestinationPath, int mDownloadNetworkType, boolean mNotify, String mTitle, String mDescription, Map<String, String> mHeaders) {
        this._id = _id;
        this.mDownloadId = mDownloadId;
        this.mUrl = mUrl;
        this.mLenght = mLenght;
        this.mProgress = mProgress;
        this.mStatus = mStatus;
        this.mDestinationPath = mDestinationPath;
        this.mStatusReason = mStatusReason;
        this.mDownloadNetworkType = mDownloadNetworkType;
        this.mNotify = mNotify;
        this.mTitle = mTitle;
        this.mDescription = mDescription;
        this.mHeaders = mHeaders;
    }

    public long getId() {
        return _id;
    }

    public long getDownloadId() {
        return mDownloadId;
    }

    public String getUrl() {
        return mUrl;
    }

    public long getLenght() {
        return mLenght;
    }

    public long getProgress() {
        return mProgress;
    }

    public DownloadStatus getStatus() {
        return mStatus;
    }

    public String getDestinationPath() {
        return mDestinationPath;
    }

    public String getStatusReason() {
        return mStatusReason;
    }

    public int getDownloadNetworkType() {
        return mDownloadNetworkType;
    }

    public boolean isToNotity() {
        return mNotify;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Rounds progress to a whole percent of the length, e.g. 50 of 200 bytes gives round(25.0) =
     * 25 and 1 of 3 gives 33; an unknown length (0 or less) or progress past the length yields 0.
     */
    public int getProgressPercentage() {
        int progress = 0;
        if (mLenght > 0 && mLenght >= mProgress) {
            progress = (int) Math.round(100d * mProgress / mLenght);
        }
        return progress;
    }

    /**
     * Two items are equal only when both the local row id and the download id match, so a
     * system-built item (id -1) never equals a table-built one with a positive row id.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof DownloadItem && _id == ((DownloadItem) obj)._id && mDownloadId == ((DownloadItem) obj).mDownloadId);
    }

    /**
     * Does nothing unless notify is set and a status is known; the notification id is the download
     * id cast to int, so later calls for the same download replace or cancel the same
     * notification.
     */
    public void sendNotification(Context context) {
        if (mNotify && mStatus != null) {
            Log.d("TESTE", "sendNotification :: downloadID: " + mDownloadId + " :: Title: " + ((TextUtils.isEmpty(mTitle)) ? "" : mTitle));
            NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
            builder.setContentTitle((TextUtils.isEmpty(mTitle)) ? "" : mTitle);
            builder.setContentText((TextUtils.isEmpty(mDescription)) ? "" : mDescription);
            builder.setAutoCancel(true);
            switch (mStatus) {
                // Paused and pending downloads show an indeterminate bar, since the last argument
                // to setProgress is true.
                case PAUSED:
                case PENDING: {
                    builder.setProgress(100, getProgressPercentage(), true);
                    mgr.notify((int) mDownloadId, builder.build());
                }
                break;
                // Finished downloads, successful or failed, remove the notification instead of
                // showing a final state.
                case FAILED:
                case SUCCESSFUL: {
                    mgr.cancel((int) mDownloadId);
                }
                break;
                // Running downloads show a determinate percentage bar unless the length is unknown
                // or smaller than the progress, the same cases in which getProgressPercentage
                // returns 0.
                case RUNNING: {
                    builder.setProgress(100, getProgressPercentage(), (mLenght <= 0 || (mLenght < mProgress)));
                    mgr.notify((int) mDownloadId, builder.build());
                }
                break;
            }
        }
    }
}
