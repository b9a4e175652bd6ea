/*
 * Keeps the locally stored inbound and outbound message rows in line with the message headers
 * fetched from the web service, running as a periodic WorkManager job every six hours on a
 * connected network. start, startDelayed and cancel all act on one unique work name, so only one
 * of the two schedules exists at a time. doWork decides whether a full reload is needed, then
 * loads inbound and then outbound headers, and each load hands its list to processMessages.
 * processMessages inserts or updates rows and deletes stored IDs that are no longer in the list.
 * Finally it enqueues QMessageAsyncOperationWorker.
 */
package com.ralrivik.workers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dornevan.firebase.messaging.database.entity.QFirebaseStatusAndChannels;
import com.dornevan.firebase.messaging.database.repository.QFirebaseStatusRepository;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.web.loaders.QuatenusMessageHeaderLoader;
import com.ralrivik.web.loaders.QuatenusMessageSentHeaderLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Diese Klasse realisiert Worker, der aktuelle Liste der Benachrichtigungen synchronisiert.
 */
public class QMessageAsyncDownloadWorker extends Worker
{
    /**
     * Serves as the repeat period of both requests and as the initial delay of REQUEST_DELAYED.
     */
    private static final int              SYNC_INTERVAL_HOURS  = 6;
    /**
     * Direction codes passed to the repository to count, list and delete only the rows of one
     * direction.
     */
    private static final int              Q_MESSAGE_DIRECTION_INBOUND  = 1;
    private static final int              Q_MESSAGE_DIRECTION_OUTBOUND = 2;
    /**
     * Identical to REQUEST except for the initial delay, so its first run comes one full interval
     * after enqueueing. Both need a connected network and retry with linear backoff starting at 10
     * seconds.
     */
    private static final PeriodicWorkRequest REQUEST_DELAYED = new PeriodicWorkRequest.Builder(QMessageAsyncDownloadWorker.class, SYNC_INTERVAL_HOURS, TimeUnit.HOURS)
            .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
            .setInitialDelay(SYNC_INTERVAL_HOURS, TimeUnit.HOURS)
            .addTag(QMessageAsyncDownloadWorker.class.getSimpleName())
            .build();
    /**
     * No initial delay: the first run starts as soon as the network constraint is met.
     */
    private static final PeriodicWorkRequest REQUEST         = new PeriodicWorkRequest.Builder(QMessageAsyncDownloadWorker.class, SYNC_INTERVAL_HOURS, TimeUnit.HOURS)
            .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
            .addTag(QMessageAsyncDownloadWorker.class.getSimpleName())
            .build();

    //region Worker
    public static void start(Context context)
    {
        WorkManager workManager = WorkManager.getInstance(context);
        // REPLACE under the shared class-name key cancels whatever schedule start or startDelayed
        // enqueued before and puts this one in its place.
        workManager.enqueueUniquePeriodicWork(QMessageAsyncDownloadWorker.class.getSimpleName(), ExistingPeriodicWorkPolicy.REPLACE, REQUEST);
    }

    public static void startDelayed(Context context)
    {
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueueUniquePeriodicWork(QMessageAsyncDownloadWorker.class.getSimpleName(), ExistingPeriodicWorkPolicy.REPLACE, REQUEST_DELAYED);
    }

    public static void cancel(Context context)
    {
        WorkManager workManager = WorkManager.getInstance(context);
        // Uses the same unique name, so it removes whichever of the two schedules is active.
        workManager.cancelUniqueWork(QMessageAsyncDownloadWorker.class.getSimpleName());
    }

    public QMessageAsyncDownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
    }
    //endregion
    //region Override Worker
    @NonNull
    @Override
    public Result doWork()
    {
        LogUtils.d(QMessageAsyncDownloadWorker.class.getSimpleName(), "doWork :: START");
        boolean reloadAll = false;
        QFirebaseStatusAndChannels statusAndChannels = QFirebaseStatusRepository.get(getApplicationContext()).getAsync();
        // Each part is null-checked. A status that reports deleted messages forces the full path
        // for both directions in this run.
        if (statusAndChannels != null && statusAndChannels.getStatus() != null && statusAndChannels.getStatus().isDeletedMessages())
            reloadAll = true;
        // Stop and login are checked again before each direction, because the inbound download can
        // run long and the user may log out meanwhile.
        if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully())
            loadInboundMessages(reloadAll);
        if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully())
            loadOutboundMessages(reloadAll);
        // Enqueued only after both directions have been handled, and skipped when the work was
        // stopped.
        if (!isStopped())
            QMessageAsyncOperationWorker.start(getApplicationContext());
        LogUtils.d(QMessageAsyncDownloadWorker.class.getSimpleName(), "doWork :: FINISH");
        // Success is returned on every path, so a failed header load only shows in the log and
        // never triggers the backoff retry.
        return Result.success();
    }

    private void loadInboundMessages(boolean reloadAll)
    {
        // The stored row count picks the path. Zero rows means a full load and insert, more means
        // an update of existing rows.
        int existingInboundMessagesCount = QMessageAsyncRepository.get(getApplicationContext()).getAllCount(Q_MESSAGE_DIRECTION_INBOUND);

        QuatenusWSUtils.OnWebServiceResultError webServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        List<QuatenusMessageHeader> quatenusMessageHeaderList = new ArrayList<>();
        long downloadStartTs = System.currentTimeMillis();
        // The flag is true exactly when processMessages will later take its insert branch: no
        // stored inbound rows, or reloadAll.
        QuatenusMessageHeaderLoader loader = new QuatenusMessageHeaderLoader("UTC", existingInboundMessagesCount == 0 || reloadAll);
        loader.load(getApplicationContext(), ApplicationPreferences.getInstance(getApplicationContext()), quatenusMessageHeaderList, webServiceResultError);
        // Consistency check on the update path. For example, 40 stored rows against 38 downloaded
        // headers fails the check, so the list is cleared and reloaded with the flag set to true.
        if (existingInboundMessagesCount > 0 && !reloadAll && existingInboundMessagesCount != quatenusMessageHeaderList.size() && !isStopped())
        {
            LogUtils.d(QMessageAsyncDownloadWorker.class.getSimpleName(), "Full reload :: existingInboundMessagesCount(" + existingInboundMessagesCount + ") != downloadHeadersCount(" + quatenusMessageHeaderList.size() + ")");
            // Resetting the count to 0 sends processMessages into its insert branch for the
            // reloaded list.
            existingInboundMessagesCount = 0;
            quatenusMessageHeaderList.clear();
            loader = new QuatenusMessageHeaderLoader("UTC", true);
            loader.load(getApplicationContext(), ApplicationPreferences.getInstance(getApplicationContext()), quatenusMessageHeaderList, webServiceResultError);
        }
        LogUtils.d(QMessageAsyncDownloadWorker.class.getSimpleName(), "inbound messages headers loaded in " + (System.currentTimeMillis() - downloadStartTs) + " millis");
        // Login is checked again after the download, so no rows are written for a user who logged
        // out while it ran.
        if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully())
        {
            // A failure is only logged and processing skipped. Only a successful load is processed
            // with the headers that arrived.
            if (!webServiceResultError.isSuccess())
            {
                LogUtils.d(QMessageAsyncDownloadWorker.class.getSimpleName(), "Error loading inbound messages: " + webServiceResultError.getError());
            }
            else
            {
                processMessages(reloadAll, quatenusMessageHeaderList, existingInboundMessagesCount, Q_MESSAGE_DIRECTION_INBOUND);
            }
        }
    }

    private void loadOutboundMessages(boolean reloadAll)
    {
        // Mirrors loadInboundMessages, using the sent-header loader and the outbound direction
        // code.
        int existingOutboundMessagesCount = QMessageAsyncRepository.get(getApplicationContext()).getAllCount(Q_MESSAGE_DIRECTION_OUTBOUND);

        QuatenusWSUtils.OnWebServiceResultError webServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        List<QuatenusMessageHeader> quatenusMessageHeaderList = new ArrayList<>();
        long downloadStartTs = System.currentTimeMillis();
        QuatenusMessageSentHeaderLoader headerLoader = new QuatenusMessageSentHeaderLoader("UTC", existingOutboundMessagesCount == 0 || reloadAll);
        headerLoader.load(getApplicationContext(), ApplicationPreferences.getInstance(getApplicationContext()), quatenusMessageHeaderList, webServiceResultError);
        // Same count check as for inbound. A mismatch switches to a full reload of the sent
        // headers.
        if (existingOutboundMessagesCount > 0 && !reloadAll && existingOutboundMessagesCount != quatenusMessageHeaderList.size() && !isStopped())
        {
            LogUtils.d(QMessageAsyncDownloadWorker.class.getSimpleName(), "Full reload :: existingOutboundMessagesCount(" + existingOutboundMessagesCount + ") != downloadHeadersCount(" + quatenusMessageHeaderList.size() + ")");
            existingOutboundMessagesCount = 0;
            quatenusMessageHeaderList.clear();
            headerLoader = new QuatenusMessageSentHeaderLoader("UTC", true);
            headerLoader.load(getApplicationContext(), ApplicationPreferences.getInstance(getApplicationContext()), quatenusMessageHeaderList, webServiceResultError);
        }
        LogUtils.d(QMessageAsyncDownloadWorker.class.getSimpleName(), "outbound messages headers loaded in " + (System.currentTimeMillis() - downloadStartTs) + " millis");
        if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully())
        {
            // As for inbound, a failed load is only logged and the stored outbound rows stay
            // untouched.
            if (!webServiceResultError.isSuccess())
            {
                LogUtils.d(QMessageAsyncDownloadWorker.class.getSimpleName(), "Error loading outbound messages: " + webServiceResultError.getError());
            }
            else
            {
                processMessages(reloadAll, quatenusMessageHeaderList, existingOutboundMessagesCount, Q_MESSAGE_DIRECTION_OUTBOUND);
            }
        }
    }

    /**
     * The messageDirection argument limits the final cleanup to inbound (1) or outbound (2) rows. The
     * pending IDs, however, are read across both directions.
     */
    private void processMessages(boolean reloadAll, List<QuatenusMessageHeader> quatenusMessageHeaderList, int existingMessagesCount, int messageDirection)
    {
        Set<Long> downloadedMessageIds = new HashSet<>();
        // Rows whose ID is pending are neither inserted nor updated below, but their IDs still go
        // into downloadedMessageIds, so the final cleanup keeps them.
        List<Long> pendingMessageIds = QMessageAsyncRepository.get(getApplicationContext()).getAllPendingMessageIds();

        // Full path: rows are rebuilt from the headers and written in one batch. The other path
        // only updates dates on rows that already exist.
        if (existingMessagesCount == 0 || reloadAll)
        {
            List<QMessageAsync> messages = new ArrayList<>();
            List<QMessageAsync> voiceMessages = QMessageAsyncRepository.get(getApplicationContext()).getVoice();
            //region Optimize voice messages
            Map<Long, QMessageAsync> voiceMessagesOptimized = new HashMap<>();
            // Only stored voice rows with a non-empty file path are indexed by message ID, giving
            // each header below a hash lookup instead of a list scan.
            for (QMessageAsync existingVoiceMessage : voiceMessages)
            {
                if (!TextUtils.isEmpty(existingVoiceMessage.getVoiceFilePath()))
                    voiceMessagesOptimized.put(existingVoiceMessage.getMessageId(), existingVoiceMessage);
            }
            //endregion
            for (QuatenusMessageHeader qMessageHeader : quatenusMessageHeaderList)
            {
                QMessageAsync qMessageAsync = qMessageHeader.getQMessageAsync();
                if (!pendingMessageIds.contains(qMessageAsync.getMessageId()))
                {
                    if (qMessageAsync.isVoiceMessage())
                    {
                        // A downloaded voice message takes over the extra data of the stored row
                        // with the same ID, so rewriting the row keeps that data.
                        QMessageAsync voiceMessage = voiceMessagesOptimized.get(qMessageAsync.getMessageId());
                        if (voiceMessage != null)
                            qMessageAsync.setExtraData(voiceMessage.getExtraData());
                    }
                    messages.add(qMessageAsync);
                }
                // Recorded for pending and non-pending IDs alike, because the cleanup deletes
                // every stored ID missing from this set.
                downloadedMessageIds.add(qMessageAsync.getMessageId());
            }

            // The batch is written only if it is non-empty and the work is still running for a
            // logged-in user.
            if (!messages.isEmpty() && !isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully())
                QMessageAsyncRepository.get(getApplicationContext()).add(messages);
        }
        else
        {
            // The loop stops early on stop or logout. The cleanup below checks the same two
            // conditions, so a list left half-processed does not lead to deletions.
            for (QuatenusMessageHeader qMessageHeader : quatenusMessageHeaderList)
            {
                if (isStopped() || !AppPrefs.get(getApplicationContext()).isLoginSuccessfully())
                    break;

                QMessageAsync qMessageAsync = qMessageHeader.getQMessageAsync();
                if (!pendingMessageIds.contains(qMessageAsync.getMessageId()))
                    QMessageAsyncRepository.get(getApplicationContext()).updateMessageDates(qMessageAsync);
                downloadedMessageIds.add(qMessageAsync.getMessageId());
            }
        }

        // Stored IDs of this direction minus those in the header list. For example, stored {1,2,3}
        // and downloaded {2,3,4} leaves {1}, which is deleted.
        List<Long> allMessageIdsCurrent = QMessageAsyncRepository.get(getApplicationContext()).getAllMessageIds(messageDirection);
        allMessageIdsCurrent.removeAll(downloadedMessageIds);
        // Any stored ID of this type that the current header list does not contain is deleted. If
        // a successful load returns an empty list, every stored message of this type is removed.
        if (!allMessageIdsCurrent.isEmpty() && !isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully())
            QMessageAsyncRepository.get(getApplicationContext()).deleteIn(ArrayUtils.toLongArray(allMessageIdsCurrent), messageDirection);
    }
    //endregion
}
