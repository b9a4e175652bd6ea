/*
 * Wraps the content-provider calls that write and read download_item rows, addressed by the URI
 * from DatabaseConstants. insertRequest must run first: it inserts the request's values and then
 * copies the new row id into download_id, so later updates, deletes and lookups can match on
 * download_id. getItemsToResumeDownload gathers rows not yet in a final state and rebuilds each
 * through DownloadItem.fromId, while the updateStatus and updateDestinationPath methods change a
 * row in place.
 */
package com.dornevan.web.download.manager.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dornevan.utils.LogUtils;
import com.dornevan.web.download.manager.QuatenusDownloadManager;
import com.dornevan.web.download.manager.database.DatabaseConstants;
import com.dornevan.web.download.manager.database.contract.DownloadItem;
import com.dornevan.web.download.manager.enums.DownloadStatus;

import java.util.ArrayList;
import java.util.List;

public class DownloadManagerDatabaseHelper {

    public static class DownloadItemHelper {

        private DownloadItemHelper() {
        }

        /**
         * Returns the new download id, or -1 when the insert gives no URI, its last segment isn't
         * a number in int range, the row id isn't positive, or the follow-up update touches no
         * row. Because download_id is set to the rowid, which _id aliases, the two columns hold
         * the same value for rows made here.
         */
        public static long insertRequest(Context context, QuatenusDownloadManager.Request request) {
            long downloadId = -1;
            Uri uri = context.getContentResolver().insert(DatabaseConstants.DownloadManagerDatabase.DownloadItem.URI(context), request.toContentValues());
            if (uri != null) {
                try {
                    long rowId = Integer.parseInt(uri.getLastPathSegment());
                    if (rowId > 0) {
                        ContentValues values = new ContentValues();
                        values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DOWNLOAD_ID, rowId);
                        if (context.getContentResolver().update(DatabaseConstants.DownloadManagerDatabase.DownloadItem.URI(context),
                                values, " rowid = ? ", new String[]{String.valueOf(rowId)}) > 0) {
                            downloadId = rowId;
                        }
                    }
                } catch (NumberFormatException e) {
                    LogUtils.printException(e);
                }
            }
            return downloadId;
        }

        /**
         * Selects every row whose status is neither SUCCESSFUL nor FAILED, such as pending,
         * running or paused ones, skips rows with a null download_id and re-reads each match with
         * its own fromId query.
         */
        public static List<DownloadItem> getItemsToResumeDownload(Context context) {
            DownloadItem element;
            List<DownloadItem> downloadItemList = new ArrayList<>();
            Cursor cursor = context.getContentResolver().query(DatabaseConstants.DownloadManagerDatabase.DownloadItem.URI(context), null,
                    DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_STATUS + " !=? AND " + DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_STATUS + " !=?",
                    new String[]{String.valueOf(DownloadStatus.SUCCESSFUL.getId()), String.valueOf(DownloadStatus.FAILED.getId())}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int columnIndex_download_id = cursor.getColumnIndex(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DOWNLOAD_ID);
                        if (!cursor.isNull(columnIndex_download_id)) {
                            long downloadId = cursor.getLong(columnIndex_download_id);
                            element = DownloadItem.fromId(context, downloadId);
                            downloadItemList.add(element);
                        }
                    } while (cursor.moveToNext());
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            return downloadItemList;
        }

        /**
         * Matches on _id rather than download_id; for rows created by insertRequest the two hold
         * the same value. A null reason is written as SQL NULL, clearing any earlier reason.
         */
        public static void updateStatus(Context context, long downloadId, DownloadStatus status, String statusReason) {
            ContentValues values = new ContentValues();
            values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_STATUS, status.getId());
            if (statusReason == null) {
                values.putNull(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_STATUS_REASON);
            } else {
                values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_STATUS_REASON, statusReason);
            }
            context.getContentResolver().update(DatabaseConstants.DownloadManagerDatabase.DownloadItem.URI(context),
                    values, DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_ID + " =? ", new String[]{String.valueOf(downloadId)});
        }

        /**
         * Also records progress and size, matching on download_id; fromId later reads these back
         * and getProgressPercentage turns them into a percent.
         */
        public static void updateStatus(Context context, long downloadId, DownloadStatus status, String statusReason, long progress, long size) {
            ContentValues values = new ContentValues();
            values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_STATUS, status.getId());
            values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DOWNLOAD_PROGRESS, progress);
            values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DOWNLOAD_SIZE, size);
            if (statusReason == null) {
                values.putNull(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_STATUS_REASON);
            } else {
                values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_STATUS_REASON, statusReason);
            }
            context.getContentResolver().update(DatabaseConstants.DownloadManagerDatabase.DownloadItem.URI(context),
                    values, DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DOWNLOAD_ID + " =? ", new String[]{String.valueOf(downloadId)});
        }

        /**
         * Returns the row re-read after the update, or null if no row has that download id.
         */
        public static DownloadItem updateDestinationPath(Context context, long downloadId, String path) {
            ContentValues values = new ContentValues();
            values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DESTINATION_PATH, path);
            context.getContentResolver().update(DatabaseConstants.DownloadManagerDatabase.DownloadItem.URI(context),
                    values, DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DOWNLOAD_ID + " =? ", new String[]{String.valueOf(downloadId)});
            return DownloadItem.fromId(context, downloadId);
        }

        /**
         * Returns the number of rows deleted, 0 when none has that download id.
         */
        public static int deleteDownload(Context context, long downloadId) {
            return context.getContentResolver().delete(DatabaseConstants.DownloadManagerDatabase.DownloadItem.URI(context),
                    DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DOWNLOAD_ID + " =? ", new String[]{String.valueOf(downloadId)});
        }

    }

}
