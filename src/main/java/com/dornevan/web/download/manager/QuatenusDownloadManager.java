/*
 * Queues file downloads through one shared instance. On API level 9 and above each Request becomes
 * a system DownloadManager request; below that level the request is stored through
 * DownloadManagerDatabaseHelper and fetched by DownloadTask, an AsyncTask that writes the HTTP
 * body to the destination file and records status and progress in the database. enqueue starts a
 * task at once when isRequestNetworkAvailable accepts the item's network type, and otherwise
 * queues it in pendingItems. A connectivity receiver debounces network changes, cancels the
 * running tasks, waits until runningTasks is empty, then reloads resumable items from the database
 * and starts them again.
 */
package com.dornevan.web.download.manager;

import android.accounts.NetworkErrorException;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dornevan.utils.IntentUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.download.manager.database.contract.DownloadItem;
import com.dornevan.web.download.manager.database.helper.DownloadManagerDatabaseHelper;
import com.dornevan.web.download.manager.enums.DownloadStatus;
import com.dornevan.web.download.manager.enums.HttpReturnCode;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the system {@link DownloadManager} when available and otherwise runs the downloads itself.
 */
public class QuatenusDownloadManager {

    /**
     * API level from which the system DownloadManager is used. Every public entry point branches
     * on this same comparison, and below it the pendingItems, runningTasks and DownloadTask path
     * is used instead.
     */
    private static final int DOWNLOAD_MANAGER_TARGET = 9;
    /**
     * Gates log(); while true, every debug message goes to Logcat under this class's simple name.
     */
    private static final boolean DEBUG = true;
    /**
     * Application context, so the process-wide instance keeps no reference to whatever context was
     * passed to getInstance.
     */
    private final Context mApplicationContext;
    /**
     * Created lazily by getInstance under the class lock and never replaced afterwards.
     */
    private static QuatenusDownloadManager instance;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the first getInstance call
     * must come from a thread that has one. The debounced network runnables run on that thread and
     * touch pendingItems there.
     */
    private final Handler mHandler;
    /**
     * Set only on API level 9 and above; it stays null on the other path.
     */
    private DownloadManager mDownloadManager;
    /**
     * Created only below level 9. It holds items waiting for a suitable network; enqueue and
     * networkChangedResume fill it and runPendentItems drains it. The contains checks before add
     * rely on DownloadItem.equals to keep each item queued once.
     */
    private ArrayDeque<DownloadItem> pendingItems;
    /**
     * Created only below level 9 and wrapped as a synchronized list, because tasks add themselves
     * in start() and remove themselves in onCancelled or onPostExecute, while the thread started
     * by networkChanged polls its size.
     */
    private List<AsyncTask> runningTasks;

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static QuatenusDownloadManager getInstance(Context context){
        // Locking on the class keeps two concurrent first calls from building two instances. After
        // the first call the context argument is ignored.
        synchronized (QuatenusDownloadManager.class){
            if (instance == null){
                instance = new QuatenusDownloadManager(context);
            }
            return instance;
        }
    }

    private static void log(String msg){
        if (DEBUG){
            Log.d(QuatenusDownloadManager.class.getSimpleName(), msg);
        }
    }

    /**
     * Picks the download path once, by SDK level, and initialises only the fields that path uses.
     */
    private QuatenusDownloadManager(Context context){
        mApplicationContext = context.getApplicationContext();
        mHandler = new Handler();
        if (Build.VERSION.SDK_INT >= DOWNLOAD_MANAGER_TARGET){
            mDownloadManager = (DownloadManager) context.getSystemService(
                    Context.DOWNLOAD_SERVICE
            );
        }else {
            pendingItems = new ArrayDeque<>();
            runningTasks = Collections.synchronizedList(new ArrayList<AsyncTask>());
            // Downloads are restarted automatically when the network changes
            IntentFilter filter = new IntentFilter();
            // CONNECTIVITY_ACTION is delivered for every connectivity change, and such changes
            // often arrive in bursts.
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            BroadcastReceiver connections = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Removing earlier callbacks before posting again debounces bursts: with
                    // changes at 0 ms and 400 ms only the post from 400 ms survives, so
                    // networkChanged runs once at about 1400 ms. The null argument also drops a
                    // pending networkChangedResume, because both runnables share this handler.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(networkChanged, 1000);
                }
            };
            // Registered on the context given to the constructor, not on the stored application
            // context.
            context.registerReceiver(connections, filter);
        }
    }

    /**
     * First half of the restart. cancel(true) interrupts each task's thread. Each DownloadTask
     * checks isCancelled() between its steps and stops through onPauseExceptionRaised, recording
     * PAUSED.
     */
    private Runnable networkChanged = new Runnable() {
        @Override
        public void run() {
            for (AsyncTask task : runningTasks){
                task.cancel(true);
            }

            // The wait runs on a separate thread so the handler thread stays free. It polls every
            // 100 ms until every cancelled task has left runningTasks through onCancelled, and
            // only then hands control back to the handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (runningTasks.size() > 0){
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            LogUtils.d(QuatenusDownloadManager.class.getSimpleName(), e.toString());
                        }
                    }
                    mHandler.post(networkChangedResume);
                }
            }).start();
        }
    };

    /**
     * Second half of the restart. It runs on the handler thread once no task is left running,
     * merges the items the database reports as resumable into pendingItems without duplicates, and
     * drains the queue.
     */
    private Runnable networkChangedResume = new Runnable() {
        @Override
        public void run() {
            List<DownloadItem> downloadItems = DownloadManagerDatabaseHelper
                    .DownloadItemHelper
                    .getItemsToResumeDownload(mApplicationContext);
            for (DownloadItem downloadItem : downloadItems){
                if (!pendingItems.contains(downloadItem)){
                    pendingItems.add(downloadItem);
                }
            }

            runPendentItems(mApplicationContext);
        }
    };

    /**
     * Drains pendingItems by recursion, one poll per call, and stops when poll returns null on an
     * empty queue; the stack depth equals the queue length. Each polled item is started only if
     * its network type is currently available, and is removed from the queue either way.
     */
    private void runPendentItems(Context context){
        DownloadItem pendentItem = pendingItems.poll();
        if (pendentItem != null){
            if (isRequestNetworkAvailable(context, pendentItem.getDownloadNetworkType())){
                new DownloadTask(context, pendentItem).start();
            }
            runPendentItems(context);
        }
    }

    /**
     * Runs one download off the UI thread. It returns true when the item ended as SUCCESSFUL or
     * FAILED and false when it was left PAUSED. onPostExecute sends the completion broadcast for
     * every true, so failures are announced as well.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Boolean>{

        private final Context mContext;

        /**
         * Replaced by the row reloaded from the database after the destination path or status
         * changes, so later steps read the current path, progress and total length.
         */
        private DownloadItem mDownloadItem;

        public DownloadTask(Context context, DownloadItem downloadItem){
            mContext = context.getApplicationContext();
            mDownloadItem = downloadItem;
        }

        /**
         * Adds the task to runningTasks before it executes, so that networkChanged can cancel it;
         * the contains check keeps it listed at most once. On HONEYCOMB and later the thread-pool
         * executor is requested explicitly, and older levels use plain execute().
         */
        public void start(){
            if (runningTasks != null && !runningTasks.contains(this)){
                runningTasks.add(this);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else {
                execute();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            DownloadItem downloadItem = DownloadItem.fromId(
                    mContext,
                    mDownloadItem.getDownloadId()
            );
            if (downloadItem != null){
                downloadItem.sendNotification(mContext);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Captured up front because mDownloadItem may later be replaced by a reload that
            // returns null; this value still lets the error messages name the id.
            final long downloadId = mDownloadItem.getDownloadId();
            File outputFile = new File(mDownloadItem.getDestinationPath());
            QuatenusDownloadManager.log(
                    "DownloadTask :: doInBackground :: start :: " + mDownloadItem.getStatus().toString()
            );

            // Search or create a file
            if (isCancelled()){
                return onPauseExceptionRaised(
                        new RuntimeException("asynctask canceled"),
                        null,
                        null,
                        null
                );
            }
            // The destination file is prepared only for a fresh download. A resumed item keeps
            // writing to the path already stored in its row.
            if (mDownloadItem.getStatus() == DownloadStatus.PENDING){
                if (!outputFile.getParentFile().exists()){
                    // mkdirs creates every missing parent directory. If it cannot, the item fails
                    // permanently instead of pausing.
                    if (!outputFile.getParentFile().mkdirs()){
                        return onFailExceptionRaised(
                                new IOException(
                                        "Can't create directory :: " +
                                        outputFile.getParentFile().getAbsolutePath()
                                ),
                                null,
                                null,
                                null
                        );
                    }
                    QuatenusDownloadManager.log(
                            "DownloadTask :: doInBackground :: create directory :: " +
                            outputFile.getParentFile().getAbsolutePath()
                    );
                }
                // Create new file with incremental suffix if file exists
                if (!outputFile.exists()){
                    // If file not exists, just create it.
                    try {
                        // createNewFile returns false if the file appeared after the exists check,
                        // and that case is treated as a failure rather than retried.
                        if (!outputFile.createNewFile()){
                            return onFailExceptionRaised(
                                    new IOException("Can't create file :: " +
                                            outputFile.getAbsolutePath()),
                                    null,
                                    null,
                                    null
                            );
                        }
                        QuatenusDownloadManager.log(
                                "DownloadTask :: doInBackground :: create file :: " +
                                outputFile.getAbsolutePath()
                        );
                    } catch (IOException e) {
                        return onFailExceptionRaised(e, null, null, null);
                    }
                }else {
                    QuatenusDownloadManager.log(
                            "DownloadTask :: doInBackground :: file already exists :: "+
                                    "search new available file :: " +
                                    outputFile.getAbsolutePath()
                    );
                    // An existing file is never overwritten. Candidates are the full path plus -1,
                    // -2 and so on, with the suffix after the extension: with report.pdf and
                    // report.pdf-1 both present, the loop skips -1 and creates report.pdf-2.
                    boolean available = false;
                    int i = 1;
                    do{
                        // Checked on every round, so a long search for a free name can still be
                        // paused by a network change.
                        if (isCancelled()){
                            return onPauseExceptionRaised(
                                    new RuntimeException("asynctask canceled"),
                                    null,
                                    null,
                                    null
                            );
                        }
                        String check = outputFile.getAbsolutePath() + "-" + i;
                        File checkFile = new File(check);
                        if (!checkFile.exists()){
                            try {
                                // createNewFile both tests and creates the file in one call, so
                                // the chosen name cannot be taken by another writer between the
                                // check and the write.
                                if (checkFile.createNewFile()){
                                    QuatenusDownloadManager.log(
                                            "DownloadTask :: doInBackground :: file already exists ::"+
                                            " new available file found :: " + check
                                    );
                                    available = true;
                                    // The new path is saved in the database so later reads of the
                                    // row, including a resume, point at the file actually written.
                                    // The call returns the updated row, and null means the row was
                                    // deleted meanwhile.
                                    outputFile = checkFile;
                                    // [Database] update the destination path
                                    mDownloadItem = DownloadManagerDatabaseHelper
                                            .DownloadItemHelper
                                            .updateDestinationPath(
                                                    mContext,
                                                    mDownloadItem.getDownloadId(),
                                                    check
                                            );
                                    QuatenusDownloadManager.log(
                                            "DownloadTask :: doInBackground :: file already exists :: "+
                                            "new available file found :: update DownloadItem"
                                    );
                                    if (mDownloadItem == null){
                                        return onFailExceptionRaised(
                                                new NullPointerException(
                                                        "DownloadItem with downloadId " + downloadId +
                                                        " no longer exists"
                                                ),
                                                null,
                                                null,
                                                null
                                        );
                                    }
                                }else {
                                    return onFailExceptionRaised(
                                            new IOException("Can't create file :: " + check),
                                            null,
                                            null,
                                            null
                                    );
                                }
                            } catch (IOException e) {
                                return onFailExceptionRaised(e, null, null, null);
                            }

                        }else {
                            QuatenusDownloadManager.log("DownloadTask :: doInBackground :: " +
                                    "file already exists :: search new available file :: " + check);
                            // Moves on to the next suffix; the loop only ends through creating a
                            // file, an error, or cancellation.
                            i++;
                        }
                    }while (!available);
                }
            }

            if (isCancelled()){
                return onPauseExceptionRaised(
                        new RuntimeException("asynctask canceled"),
                        null,
                        null,
                        null
                );
            }
            URL url = null;
            try {
                // A malformed URL cannot succeed on a retry, so it leads to FAILED rather than
                // PAUSED.
                url = new URL(mDownloadItem.getUrl());
            } catch (MalformedURLException e) {
                return onFailExceptionRaised(
                        e,
                        null,
                        null,
                        null
                );
            }

            HttpURLConnection connection = null;
            if (isCancelled()){
                return onPauseExceptionRaised(
                        new RuntimeException("asynctask canceled"),
                        null,
                        null,
                        null
                );
            }
            try {
                connection = (HttpURLConnection) url.openConnection();
                // The headers given to the Request go with every attempt, a resumed one included.
                for (Map.Entry<String, String> header : mDownloadItem.getHeaders().entrySet()){
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                // Only items past PENDING may resume. A Range header is sent only when the stored
                // progress is positive and equals the size of the file on disk: progress 40000
                // with a 40000-byte file sends bytes=40000-. Without the header the whole body is
                // requested, and a full reply then overwrites the file, because append mode
                // follows partialContent.
                if (mDownloadItem.getStatus() != DownloadStatus.PENDING) {
                    long downloadedFileLength = mDownloadItem.getProgress();
                    if (downloadedFileLength > 0 && outputFile.length() == downloadedFileLength){
                        connection.setRequestProperty("Range", "bytes=" + downloadedFileLength + "-");
                    }
                }
                // connect() failures pause the item, since the network may come back and the
                // change receiver restarts paused work.
                connection.connect();
            } catch (IOException e) {
                return onPauseExceptionRaised(
                        e,
                        null,
                        null,
                        null
                );
            }

            // Placeholder only; it is overwritten by getResponseCode, or the method returns.
            int httpReturnCode = HttpURLConnection.HTTP_OK;
            try {
                httpReturnCode = connection.getResponseCode();
            } catch (IOException e) {
                return onPauseExceptionRaised(
                        e,
                        connection,
                        null,
                        null
                );
            }

            boolean partialContent = false;
            if (isCancelled()) {
                return onPauseExceptionRaised(
                        new RuntimeException("asynctask canceled"),
                        connection,
                        null,
                        null
                );
            }

            // HttpReturnCode sorts the response into three outcomes. A downloadable code carries a
            // partial-content flag; a fatal error fails the item; any other error pauses it for a
            // later retry.
            HttpReturnCode httpCodes = HttpReturnCode.byCode(httpReturnCode);
            if (httpCodes.canDownload()){
                partialContent = httpCodes.isPartialContent();
            }else{
                if (httpCodes.isFatal()){
                    return onFailExceptionRaised(
                            new NetworkErrorException(
                                    "download fail with http error code: " + httpReturnCode
                            ),
                            connection,
                            null,
                            null
                    );
                }else {
                    return onPauseExceptionRaised(
                            new NetworkErrorException(
                                    "download fail with http error code: " + httpReturnCode
                            ),
                            connection,
                            null,
                            null
                    );
                }
            }

            // getContentLength returns -1 when the server gives no usable length. For a partial
            // reply it is the size of the remaining range, not of the whole file.
            int fileLength = connection.getContentLength();
            // A fresh download records RUNNING with the server's length as the total, then reloads
            // the row so that getLenght() holds this total in the later checks. Resumed items keep
            // the total stored on their first run.
            if (mDownloadItem.getStatus() == DownloadStatus.PENDING) {
                DownloadManagerDatabaseHelper.DownloadItemHelper.updateStatus(
                        mContext,
                        mDownloadItem.getDownloadId(),
                        DownloadStatus.RUNNING,
                        null,
                        mDownloadItem.getProgress(),
                        fileLength
                );
                publishProgress();
                DownloadItem reloadedItem = DownloadItem.fromId(mContext, mDownloadItem.getDownloadId());
                if (reloadedItem == null){
                    return onFailExceptionRaised(
                            new NullPointerException(
                                    "DownloadItem with downloadId " + downloadId +
                                    " no longer exists"
                            ),
                            null,
                            null,
                            null
                    );
                }
                mDownloadItem = reloadedItem;
            }
            // A partial reply is accepted only when its length plus the stored progress equals the
            // stored total and differs from that total. With total 100000 and progress 40000, a
            // reply of 60000 bytes passes; replies of 100000 or 50000 bytes fail the item.
            if (partialContent){
                if (
                        fileLength != mDownloadItem.getLenght() &&
                        fileLength + mDownloadItem.getProgress() == mDownloadItem.getLenght()){
                }else{
                    return onFailExceptionRaised(
                            new NullPointerException(
                                    "Try get partial content, but already download " +
                                    "content + partialContent != all content"
                            ),
                            null,
                            null,
                            null
                    );
                }
            }

            // Logs the RUNNING status together with this response's length, not the stored total.
            QuatenusDownloadManager.log(
                    "DownloadTask :: doInBackground :: update status, file size :: " +
                    DownloadStatus.RUNNING.toString() + ", " + fileLength
            );

            InputStream inputStream = null;
            try {
                // Failing to open the response body counts as a failure here, unlike the connect
                // and response-code errors above, which pause.
                inputStream = connection.getInputStream();
            } catch (IOException e) {
                return onFailExceptionRaised(
                        e,
                        connection,
                        null,
                        null
                );
            }

            if (isCancelled()){
                return onPauseExceptionRaised(
                        new RuntimeException("asynctask canceled"),
                        connection,
                        inputStream,
                        null
                );
            }

            OutputStream outputStream = null;
            // The stored progress, used as the starting byte count only when appending.
            long total = mDownloadItem.getProgress();
            try {
                // The second argument is the append flag. A partial reply appends to the existing
                // bytes; a full reply truncates the file so writing starts again at byte 0.
                outputStream = new FileOutputStream(
                        outputFile.getAbsolutePath(),
                        partialContent
                );
                // Reads in chunks of 256 KiB, and each chunk costs one database write below.
                byte data[] = new byte[1024 * 256];
                long count;
                // Keeps count aligned with the bytes on disk: 0 when the file was truncated, the
                // stored progress when appending.
                if (!partialContent){
                    count = 0;
                }else{
                    count = total;
                }
                int lastProgressUpdate = 0;
                int bytesRead;
                while ((bytesRead = inputStream.read(data)) != -1) {
                    if (isCancelled()){
                        return onPauseExceptionRaised(
                                new RuntimeException("asynctask canceled"),
                                connection,
                                inputStream,
                                outputStream
                        );
                    }
                    outputStream.write(data, 0, bytesRead);
                    count += bytesRead;
                    // Progress is stored after every chunk against the stored total. A later
                    // resume relies on this when it compares the stored progress with the file
                    // size on disk.
                    DownloadManagerDatabaseHelper.DownloadItemHelper.updateStatus(
                            mContext,
                            mDownloadItem.getDownloadId(),
                            DownloadStatus.RUNNING,
                            null,
                            count,
                            mDownloadItem.getLenght()
                    );
                    // Refresh the notification on every new 5% step
                    if (fileLength > 0 && count != 0){
                        // The percent is rounded from the stored total, and a notification is
                        // published only when it lands on a new multiple of 5. With total 1000000,
                        // count 524288 gives 52 and is skipped, while 550000 gives 55 and
                        // publishes once. Large chunks can step over some multiples entirely.
                        int percent = (int) Math.round(count * 100.0 / mDownloadItem.getLenght());
                        if (percent > 0 && percent % 5 == 0 && percent != lastProgressUpdate){
                            lastProgressUpdate = percent;
                            publishProgress();
                        }
                    }
                }

                // Succeeds when the stored total is -1, meaning the length was never known so any
                // end of stream counts, or when the total is positive and equals count. On a
                // resume count starts at the stored progress, so 40000 + 60000 matches a total of
                // 100000. A stored total of 0 never matches.
                if (mDownloadItem.getLenght() == -1 || mDownloadItem.getLenght()> 0 && mDownloadItem.getLenght() == count){
                    releaseResources(connection, inputStream, outputStream);
                    DownloadManagerDatabaseHelper.DownloadItemHelper.updateStatus(
                            mContext,
                            mDownloadItem.getDownloadId(),
                            DownloadStatus.SUCCESSFUL,
                            null,
                            count,
                            mDownloadItem.getLenght()
                    );
                    publishProgress();
                    return true;
                }else{
                    // On a size mismatch the file on disk is deleted before FAILED is recorded.
                    outputFile.delete();
                    return onFailExceptionRaised(
                            new RuntimeException("Download ends but size and progress are different"),
                            connection,
                            inputStream,
                            outputStream
                    );
                }
            } catch (FileNotFoundException e) {
                // Caught before IOException because FileNotFoundException is its subclass; it
                // means the output file could not be opened, so there is no output stream to
                // close. Any other I/O error during the transfer pauses the item.
                return onFailExceptionRaised(e, connection, inputStream, null);
            } catch(IOException e) {
                return onPauseExceptionRaised(
                        e,
                        connection,
                        inputStream,
                        outputStream
                );
            }
        }

        /**
         * Closes whatever the caller had opened, records PAUSED with the message, and publishes it
         * so the notification updates. Returning false keeps onPostExecute from sending a
         * completion broadcast.
         */
        private boolean onPauseExceptionRaised(
                Exception e,
                HttpURLConnection connection,
                InputStream inputStream,
                OutputStream outputStream){
            releaseResources(connection, inputStream, outputStream);
            String msg = "DownloadTask :: onPauseExceptionRaised :: " + e.getMessage();
            QuatenusDownloadManager.log(msg);
            DownloadManagerDatabaseHelper.DownloadItemHelper.updateStatus(
                    mContext,
                    mDownloadItem.getId(),
                    DownloadStatus.PAUSED,
                    msg
            );
            publishProgress();
            return false;
        }

        /**
         * Same cleanup and publish as the pause path, but records FAILED. Returning true makes
         * onPostExecute broadcast ACTION_DOWNLOAD_COMPLETE for the failed item.
         */
        private boolean onFailExceptionRaised(
                Exception e,
                HttpURLConnection connection,
                InputStream inputStream,
                OutputStream outputStream){
            releaseResources(connection, inputStream, outputStream);
            String msg = "DownloadTask :: onFailExceptionRaised :: " + e.getMessage();
            QuatenusDownloadManager.log(msg);
            DownloadManagerDatabaseHelper.DownloadItemHelper.updateStatus(
                    mContext,
                    mDownloadItem.getId(),
                    DownloadStatus.FAILED,
                    msg
            );
            publishProgress();
            return true;
        }

        /**
         * Each argument may be null, and only non-null ones are released. The output is closed
         * first so written bytes reach the file, then the input, then the connection is
         * disconnected. Close errors are logged and do not stop the remaining steps.
         */
        private void releaseResources(
                HttpURLConnection connection,
                InputStream inputStream,
                OutputStream outputStream){
            // Close any opened resource
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogUtils.d(QuatenusDownloadManager.class.getSimpleName(), e.toString());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.d(QuatenusDownloadManager.class.getSimpleName(), e.toString());
                }
            }
            if (connection != null){
                connection.disconnect();
            }
        }

        /**
         * Once a task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so this
         * is where a cancelled task leaves runningTasks. The wait loop in networkChanged ends only
         * after every task has done so.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (runningTasks != null && runningTasks.contains(this)){
                runningTasks.remove(this);
            }
        }

        /**
         * Runs on the UI thread after doInBackground returns. It removes the task from
         * runningTasks and, for a final state, broadcasts ACTION_DOWNLOAD_COMPLETE with the item's
         * download id.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (runningTasks != null && runningTasks.contains(this)){
                runningTasks.remove(this);
            }
            if (aBoolean){
                Intent intent = new Intent();
                intent.setAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, mDownloadItem.getDownloadId());
                IntentUtils.sendImplicitBroadcast(mContext, intent);
            }
        }
    }

    /**
     * On level 9 and above this returns the system manager's id; below it, the id produced by
     * insertRequest. If the inserted row cannot be read back, that id is still returned but
     * nothing is started or queued.
     */
    public long enqueue(Context context, Request request){
        if (Build.VERSION.SDK_INT >= DOWNLOAD_MANAGER_TARGET){
            return mDownloadManager.enqueue(request.toDownloadManagerRequest());
        }else {
            long _id = DownloadManagerDatabaseHelper.DownloadItemHelper.insertRequest(context, request);
            DownloadItem downloadItem = DownloadItem.fromId(context, _id);
            if (downloadItem != null){
                // The notification is sent before the network check, so a queued item is visible
                // while it waits.
                downloadItem.sendNotification(context);
                if (isRequestNetworkAvailable(context, downloadItem.getDownloadNetworkType())){
                    new DownloadTask(context, downloadItem).start();
                }else {
                    if (!pendingItems.contains(downloadItem)){
                        pendingItems.add(downloadItem);
                    }
                }
            }
            return _id;
        }
    }

    /**
     * requestNetwork is compared against the single NETWORK_MOBILE and NETWORK_WIFI values, their
     * combination and 0. Any other value leaves available false.
     */
    private static boolean isRequestNetworkAvailable(Context context, int requestNetwork){
        boolean available = false;
        boolean wifi = false;
        boolean mobile = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From M on, each Network is queried; before M, getAllNetworkInfo is used. Either way,
        // wifi or mobile is set when any network of that type is both connected and available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network[] networks = cm.getAllNetworks();
            if (networks != null) {
                for (Network n : networks) {
                    NetworkInfo nInfo = cm.getNetworkInfo(n);
                    if (nInfo.getType() == ConnectivityManager.TYPE_WIFI &&
                            nInfo.isConnected() && nInfo.isAvailable()) {
                        wifi = true;
                    }
                    if (nInfo.getType() == ConnectivityManager.TYPE_MOBILE &&
                            nInfo.isConnected() && nInfo.isAvailable()) {
                        mobile = true;
                    }
                }
            }
        }else {
            NetworkInfo[] networks = cm.getAllNetworkInfo();
            if (networks != null) {
                for (NetworkInfo nInfo : networks) {
                    if (nInfo.getType() == ConnectivityManager.TYPE_WIFI &&
                            nInfo.isConnected() && nInfo.isAvailable()) {
                        wifi = true;
                    }
                    if (nInfo.getType() == ConnectivityManager.TYPE_MOBILE &&
                            nInfo.isConnected() && nInfo.isAvailable()) {
                        mobile = true;
                    }
                }
            }
        }
        // Either single flag requires that network type. The combined flags and 0 accept either
        // one: with only Wi-Fi connected, NETWORK_MOBILE gives false, while 0 gives true.
        switch (requestNetwork){
            case DownloadManager.Request.NETWORK_MOBILE:
                available = mobile;
                break;
            case DownloadManager.Request.NETWORK_WIFI:
                available = wifi;
                break;
            case DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI:
            case 0:
                // No restriction: any connected network will do
                available = wifi || mobile;
        }
        return available;
    }

    /**
     * Reads from the system manager or from the local database by the same SDK split as enqueue,
     * so the id should come from this class's enqueue on the same device.
     */
    public DownloadItem getDownloadItem(Context context, long downloadId){
        if (Build.VERSION.SDK_INT >= DOWNLOAD_MANAGER_TARGET){
            return DownloadItem.fromId(downloadId, mDownloadManager);
        }
        return DownloadItem.fromId(context, downloadId);
    }

    /**
     * Returns the sum of the counts reported for each item, and 0 for a null array. On level 9 and
     * above only DownloadManager.remove is called. Below it, the database row is deleted and then
     * the file at the item's stored path, if one exists.
     */
    public int deleteDownloadItem(DownloadItem... downloadItems){
        int deleted = 0;
        if (downloadItems != null){
            for (DownloadItem downloadItem : downloadItems){
                if (Build.VERSION.SDK_INT >= DOWNLOAD_MANAGER_TARGET){
                    deleted += mDownloadManager.remove(downloadItem.getDownloadId());
                }else {
                    deleted += DownloadManagerDatabaseHelper.DownloadItemHelper.deleteDownload(
                            mApplicationContext,
                            downloadItem.getDownloadId()
                    );
                    // Remove the downloaded file as well
                    if (!TextUtils.isEmpty(downloadItem.getDestinationPath())){
                        File file = new File(downloadItem.getDestinationPath());
                        if (file.exists()){
                            file.delete();
                        }
                    }
                }
            }
        }
        return deleted;
    }

    /**
     * This request {@link DownloadManager.Request}
     * has nothing to do with {@link android.net.http.Request}
     */
    public static class Request{

        /**
         * Source URL. It becomes the system request's target, or the url column through
         * toString().
         */
        private final Uri mDownloadUri;
        private final Uri mDestinationUri;
        /**
         * Insertion order is not kept, so headers are added, or serialised to JSON, in HashMap
         * iteration order.
         */
        private Map<String, String> mHeaders;
        /**
         * mime type
         */
        private String mMimeType;
        /**
         * Description for download item
         */
        private String mDescription;
        /**
         * Title for download item
         */
        private String mTitle;
        /**
         * allow scanning by media scanner
         */
        private boolean mAllowScanningByMediaScanner = false;
        /**
         * allow downloading to metered network flag
         */
        private boolean mAllowedOverMetered = true;
        /**
         * allow downloading to roaming flag
         */
        private boolean mAllowedOverRoaming = true;
        /**
         * Download notification visibility
         * There are 3 different type {@link DownloadManager.Request#VISIBILITY_VISIBLE},
         * {@link DownloadManager.Request#VISIBILITY_VISIBLE_NOTIFY_COMPLETED} and
         * {@link DownloadManager.Request#VISIBILITY_HIDDEN}
         */
        private int mNotificationVisibility = 0;
        /**
         * Set whether this download should be displayed in the system's Downloads UI. True by
         * default.
         */
        private boolean mVisibleInDownloadsUi = true;
        /**
         * Set the allowed network types. The default is all types
         * These flag are ported as equivalents
         * from {@link DownloadManager.Request#NETWORK_WIFI} |
         * {@link DownloadManager.Request#NETWORK_MOBILE}
         */
        private int mAllowedNetworkTypes = 0;


        /**
         * All other settings keep their field defaults until the matching setter is called.
         */
        public Request(Uri downloadUri, Uri destinationUri){
            mHeaders = new HashMap<>();
            mDownloadUri = downloadUri;
            mDestinationUri = destinationUri;
        }

        public void setDescription(String description){
            mDescription = description;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        /**
         * Add an HTTP header to be included with the download request. A header with the same
         * name replaces the previous value.
         */
        public void addHeader(String header, String value) {
            mHeaders.put(header, value);
        }

        /**
         * If the file to be downloaded is to be scanned by MediaScanner before it can be shown
         * in the system's gallery app, this method can be used to set whether or not we want to
         * do this interaction. Call this with 'false' to disallow MediaScanner scanning the file,
         * or else the file will be added to system's media database at the end of download.
         *
         * This flag is false by default.
         */
        public void setAllowScanningByMediaScanner(boolean control){
            mAllowScanningByMediaScanner = control;
        }

        /**
         * In a case of a download scheduled to enqueue over metered network
         * like cellular data network, the user's preference to allow metered
         * network to be used or not is taken into consideration.
         *
         * It must be called BEFORE enqueue.
         *
         * @param allowed true if "metered" network can be used.
         *                Defaults to true
         */
        public void setAllowedOverMetered(boolean allowed){
            mAllowedOverMetered = allowed;
        }

        /**
         * Set if a roaming connection can be used. Roaming may incur extra costs to the user.
         * This flag only meaningful when {@link DownloadManager.Request#NETWORK_MOBILE} is set.
         *
         * @param allowed whether to allowing roaming or not with
         *                {@link DownloadManager.Request#NETWORK_MOBILE}
         *                Defaults to true
         */
        public void setAllowedOverRoaming(boolean allowed){
            mAllowedOverRoaming = allowed;
        }

        /**
         * Since {@link android.os.Build.VERSION#SDK_INT} 11 the {@link DownloadManager} handles
         * the notification visibility itself. For older versions
         * {@link DownloadManager.Request#VISIBILITY_HIDDEN} hides the running notification and
         * any other non-zero value shows it.
         *
         * Hiding the notification requires the permission
         * {@link android.Manifest.permission#DOWNLOAD_WITHOUT_NOTIFICATION}.
         *
         * @param visibility one of the {@link DownloadManager.Request} VISIBILITY_* values,
         *                   0 keeps the default
         */
        public void setNotificationVisibility(int visibility){
            mNotificationVisibility = visibility;
        }

        public void setVisibleInDownloadsUi(boolean visible){
            mVisibleInDownloadsUi = visible;
        }

        /**
         * Restrict the types of networks over which this download may proceed.
         * By default, all network types are allowed in this enqueue method.
         * @param flags Any combination of the NETWORK_* bit flags.
         */
        public void setAllowedNetworkTypes(int flags) {
            mAllowedNetworkTypes = flags;
        }

        /**
         * Set the MIME content type of this download.  This will override the content type declared
         * in the server's response.
         * @param mimeType the MIME type to be set for the download.
         */
        public void setMimeType(String mimeType) {
            mMimeType = mimeType;
        }

        /**
         * Copies the settings onto a system request. A network-type mask of 0 and a visibility of
         * 0 are skipped so the system defaults stay. Calls that need newer APIs sit behind SDK
         * checks, and allowScanningByMediaScanner is silently skipped below HONEYCOMB.
         */
        public DownloadManager.Request toDownloadManagerRequest(){
            DownloadManager.Request request = new DownloadManager.Request(mDownloadUri);

            if (mTitle != null){
                request.setTitle(mTitle);
            }
            if (mDescription != null){
                request.setDescription(mDescription);
            }
            if (mAllowedNetworkTypes != 0){
                request.setAllowedNetworkTypes(mAllowedNetworkTypes);
            }
            if (mHeaders.size() > 0){
                for (Map.Entry<String, String> entry : mHeaders.entrySet()){
                    request.addRequestHeader(entry.getKey(), entry.getValue());
                }
            }
            if (mAllowScanningByMediaScanner){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    request.allowScanningByMediaScanner();
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                request.setAllowedOverMetered(mAllowedOverMetered);
            }
            request.setAllowedOverRoaming(mAllowedOverRoaming);
            // Below HONEYCOMB the visibility is folded into the older boolean: VISIBILITY_HIDDEN
            // turns the running notification off, and any other non-zero value turns it on.
            if (mNotificationVisibility != 0){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.setNotificationVisibility(mNotificationVisibility);
                }else{
                    if (mNotificationVisibility == DownloadManager.Request.VISIBILITY_HIDDEN){
                        request.setShowRunningNotification(false);
                    }else{
                        request.setShowRunningNotification(true);
                    }
                }
            }
            request.setVisibleInDownloadsUi(mVisibleInDownloadsUi);

            request.setDestinationUri(mDestinationUri);

            if (mMimeType != null){
                request.setMimeType(mMimeType);
            }

            return request;
        }

        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put("url", mDownloadUri.toString());
            values.put("status_code", DownloadStatus.PENDING.getId());

            File destination = new File(mDestinationUri.getPath());
            values.put("destination_path", destination.getAbsolutePath());
            values.put("network_type_mask", mAllowedNetworkTypes);
            values.put(
                    "notify",
                    mNotificationVisibility == DownloadManager.Request.VISIBILITY_HIDDEN ?
                            0 :
                            1
            );

            if (mTitle != null){
                values.put("title", mTitle);
            }
            if (mDescription != null){
                values.put("description", mDescription);
            }
            if (mHeaders.size() > 0){
                values.put("headers", new JSONObject(mHeaders).toString());
            }

            return values;
        }
    }

}
