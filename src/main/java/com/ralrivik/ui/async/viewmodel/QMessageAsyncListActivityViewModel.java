/*
 * Drives a message list screen that shows stored messages and syncs them with a web service.
 * updateMessages binds paged and id-list observables to the local repository, filtered by whether
 * voice messages are included. refreshMessages counts stored inbox and sent messages on a
 * background task, then, when online and logged in, starts one header load per mailbox. Each load
 * writes to the repository through processMessages and reports its mailbox code to
 * onReloadMessagesDone. Only when both mailboxes have reported does loading end and the workers
 * start again; isCleared and task cancellation are checked so nothing is written or posted after
 * the screen is gone.
 */
package com.ralrivik.ui.async.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.dornevan.asynctask.AsyncTaskUtils;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatusAndChannels;
import com.dornevan.firebase.messaging.database.repository.QFirebaseStatusRepository;
import com.dornevan.lifecycle.ProxyLiveData;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.web.loaders.QuatenusMessageHeaderLoader;
import com.ralrivik.web.loaders.QuatenusMessageSentHeaderLoader;
import com.ralrivik.workers.QMessageAsyncDownloadWorker;
import com.ralrivik.workers.QMessageAsyncOperationWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QMessageAsyncListActivityViewModel extends AndroidViewModel {

    // mailbox types
    private static final int InBox = 1;
    private static final int SentBox = 2;

    /**
     * Starts empty; background steps post the no-connection text or a web service error here.
     */
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final MutableLiveData<Set<Long>> selectedIds;

    /**
     * The proxies are handed out once; updateMessages gives each a new repository source and
     * onCleared clears their observers.
     */
    private final ProxyLiveData<PagedList<QMessageAsync>> messagesLiveData;
    private final ProxyLiveData<List<Long>> messagesIdsLiveData;
    /**
     * Only this class writes it; getIsLoadingLive hands it out typed as LiveData.
     */
    private final MutableLiveData<Boolean> isLoadingLive;

    /**
     * Handles to the running tasks, kept so a new refresh, cancelRefresh and onCleared can cancel
     * them.
     */
    private BaseAsyncTask<LoadMessagesParams, Integer, OnItemListener<Integer>> reloadInboundMessagesTask;
    private BaseAsyncTask<LoadMessagesParams, Integer, OnItemListener<Integer>> reloadOutboundMessagesTask;
    private BaseAsyncTask<QMessageAsyncListActivityViewModel, LoadMessagesParams, OnItemListener<LoadMessagesParams>> reloadMessagesTask;

    /**
     * Read by background work so it stops writing to the repository or posting values once the
     * ViewModel is cleared.
     */
    private boolean isCleared = false;
    /**
     * Set by onReloadMessagesDone per mailbox and reset at each refresh, so loading ends only
     * after both mailboxes of the current run report.
     */
    private boolean inboundReadDone;
    private boolean outboundReadDone;

    public QMessageAsyncListActivityViewModel(@NonNull Application application) {
        super(application);

        errorMessage.setValue("");

        selectedIds = new MutableLiveData<>();
        selectedIds.setValue(new HashSet<>());

        messagesLiveData = new ProxyLiveData<>();
        messagesIdsLiveData = new ProxyLiveData<>();

        isLoadingLive = new ProxyLiveData<>();
        isLoadingLive.postValue(false);

        inboundReadDone = false;
        outboundReadDone = false;
    }

    public MutableLiveData<String> getErrorMessageLive() {
        return errorMessage;
    }

    public MutableLiveData<Set<Long>> getSelectedIds() {
        return selectedIds;
    }

    public LiveData<Boolean> getIsLoadingLive() {
        return isLoadingLive;
    }

    /**
     * Builds a paged list over not-deleted messages, 25 per page, and an id list with the same
     * voice filter. Both go to the proxies; calling again with another flag replaces the sources.
     */
    public void updateMessages(boolean includeVoiceMessages) {
        final LivePagedListBuilder<Integer, QMessageAsync> builder = new LivePagedListBuilder<>(
                QMessageAsyncRepository.get(getApplication()).getNotDeletedDataSource(includeVoiceMessages),
                new PagedList.Config.Builder()
                        .setPageSize(25)
                        .build());
        messagesLiveData.observeLiveDataForever(builder.build());
        messagesIdsLiveData.observeLiveDataForever(QMessageAsyncRepository.get(getApplication()).getNotDeletedIdsLive(includeVoiceMessages));
    }

    public LiveData<PagedList<QMessageAsync>> getMessagesLive() {
        return messagesLiveData;
    }

    public LiveData<List<Long>> getMessagesIdsLive() {
        return messagesIdsLiveData;
    }

    public void cancelRefresh() {
        AsyncTaskUtils.cancel(true, reloadMessagesTask, reloadInboundMessagesTask, reloadOutboundMessagesTask);
    }

    public void refreshMessages() {
        isLoadingLive.postValue(true);

        // The download worker and any earlier refresh are stopped before the done flags are reset,
        // so this run starts with both mailboxes pending.
        QMessageAsyncDownloadWorker.cancel(getApplication().getApplicationContext());

        AsyncTaskUtils.cancel(true, reloadMessagesTask, reloadInboundMessagesTask, reloadOutboundMessagesTask);

        inboundReadDone = false;
        outboundReadDone = false;

        reloadMessagesTask = BaseAsyncTask.execSimple(
            this,
            viewModel -> {
                final Context context = viewModel.getApplication().getApplicationContext();
                final QMessageAsyncRepository repository = QMessageAsyncRepository.get(context);
                // Counts are taken before any network call. A zero count for a mailbox makes its
                // loader do a full load and lets its errors be shown.
                final int inboundMessagesCount = repository.getAllCount(InBox);
                final int outboundMessagesCount = QMessageAsyncRepository.get(context).getAllCount(SentBox);

                LoadMessagesParams params = null;

                // Offline with stored messages ends with null params and no error. Offline with
                // both mailboxes empty also posts the no-connection text, since there is nothing
                // to show.
                boolean online = NetworkUtils.isOnline(context);
                if (online) {
                    final QFirebaseStatusAndChannels statusAndChannels = QFirebaseStatusRepository.get(context).getAsync();

                    // A missing status record or status counts as no deleted messages, which keeps
                    // loading incremental.
                    boolean hasDeletedMessages = statusAndChannels != null
                            && statusAndChannels.getStatus() != null
                            && statusAndChannels.getStatus().isDeletedMessages();

                    // Without a successful login, params stay null and the refresh stops in the
                    // completion step.
                    if (AppPrefs.get(context).isLoginSuccessfully()) {
                        params = new LoadMessagesParams(viewModel, inboundMessagesCount, outboundMessagesCount, hasDeletedMessages);
                    }
                } else if (inboundMessagesCount == 0 && outboundMessagesCount == 0) {
                    if (!viewModel.isCleared) {
                        viewModel.getErrorMessageLive().postValue(context.getString(R.string.exception_no_internet_connection));
                    }
                }

                return params;
            },
            params -> {
                // Login is checked again because it may have changed while the counts were read.
                // In either case loading is turned off and no header load starts.
                if (params == null || !AppPrefs.get().isLoginSuccessfully()) {
                    isLoadingLive.postValue(false);
                    return;
                }

                final QMessageAsyncListActivityViewModel model = QMessageAsyncListActivityViewModel.this;

                // Both mailbox loads share the same params. Each returns its mailbox code, which
                // onReloadMessagesDone uses to mark that box done.
                reloadInboundMessagesTask = BaseAsyncTask.exec(
                        params,
                        (task, messagesParams) -> model.reloadInboundMessagesAsync(task, messagesParams),
                        result -> model.onReloadMessagesDone(result));

                reloadOutboundMessagesTask = BaseAsyncTask.exec(
                        params,
                        (task, messagesParams) -> model.reloadOutboundMessagesAsync(task, messagesParams),
                        result -> model.onReloadMessagesDone(result));
            });
    }

    /**
     * Synchronized so the two completion callbacks update the flags one at a time. If the sent box
     * finishes first, only outboundReadDone is set. When the inbox follows, both flags are true,
     * so loading ends, the operation worker starts and the download worker is scheduled with a
     * delay.
     */
    private synchronized void onReloadMessagesDone(Integer result) {
        if (ObjectsCompat.equals(result, SentBox)) {
            outboundReadDone = true;
        }
        if (ObjectsCompat.equals(result, InBox)) {
            inboundReadDone = true;
        }
        if (inboundReadDone && outboundReadDone) {
            isLoadingLive.postValue(false);
            QMessageAsyncOperationWorker.start(getApplication().getApplicationContext());
            QMessageAsyncDownloadWorker.startDelayed(getApplication().getApplicationContext());
        }
    }

    /**
     * The first load is full when no sent messages are stored or deletions were reported,
     * otherwise incremental. Every return path yields SentBox, so the callback can mark this
     * mailbox finished on success, failure or cancellation.
     */
    private Integer reloadOutboundMessagesAsync(BaseAsyncTask task, LoadMessagesParams params) {
        final Context context = params.viewModel.getApplication().getApplicationContext();
        int existingCount = params.outboundMessagesCount;

        final QuatenusWSUtils.OnWebServiceResultError resultError = new QuatenusWSUtils.OnWebServiceResultError();
        final List<QuatenusMessageHeader> downloadHeaders = new ArrayList<>();

        final long startLoaded = System.currentTimeMillis();

        new QuatenusMessageSentHeaderLoader(
                "UTC",
                existingCount == 0 || params.hasDeletedMessages)
                .load(
                        context,
                        ApplicationPreferences.getInstance(context),
                        downloadHeaders,
                        resultError);

        // On an incremental run, a downloaded header count that differs from the stored count
        // triggers a second, full load. With 40 stored and 38 headers, the list is cleared,
        // reloaded in full and existingCount becomes 0.
        if (existingCount > 0 && !params.hasDeletedMessages && existingCount != downloadHeaders.size()) {
            if (!params.viewModel.isCleared && !task.isCancelled()) {
                // full messages reload if headers lost
                LogUtils.d(QMessageAsyncListActivityViewModel.class.getSimpleName(),
                        "Full reload :: existingOutboundMessagesCount(" + existingCount + ") != downloadHeadersCount(" + downloadHeaders.size() + ")");

                downloadHeaders.clear();

                new QuatenusMessageSentHeaderLoader(
                        "UTC", true)
                        .load(
                                context,
                                ApplicationPreferences.getInstance(context),
                                downloadHeaders,
                                resultError);

                // Zero sends processMessages down its full reload path and lets a failure of this
                // load post an error.
                existingCount = 0;
            }
        }

        LogUtils.d(QMessageAsyncListActivityViewModel.class.getSimpleName(),
                "outbound messages headers loaded in " + (System.currentTimeMillis() - startLoaded) + " millis");

        // Checked after the slow network calls so nothing is written once the screen is gone or
        // the refresh was cancelled.
        if (params.viewModel.isCleared || task.isCancelled()) {
            return SentBox;
        }

        // An error text is posted only when this mailbox had no stored messages, so a failed
        // refresh keeps an already filled list without a message. processMessages is skipped, so
        // stored messages are not deleted.
        if (!resultError.isSuccess()) {
            if (existingCount == 0 && !TextUtils.isEmpty(resultError.getError())) {
                params.viewModel.getErrorMessageLive().postValue(resultError.getError());
            }
            return SentBox;
        }

        processMessages(context, task, params, downloadHeaders, existingCount, SentBox);

        return SentBox;
    }

    /**
     * Same steps as reloadOutboundMessagesAsync, but for the inbox, using
     * QuatenusMessageHeaderLoader and returning InBox.
     */
    private Integer reloadInboundMessagesAsync(BaseAsyncTask task, LoadMessagesParams params) {
        final Context context = params.viewModel.getApplication().getApplicationContext();
        int existingCount = params.inboundMessagesCount;

        final QuatenusWSUtils.OnWebServiceResultError resultError = new QuatenusWSUtils.OnWebServiceResultError();
        final List<QuatenusMessageHeader> downloadHeaders = new ArrayList<>();

        final long startLoaded = System.currentTimeMillis();

        new QuatenusMessageHeaderLoader(
                "UTC",
                existingCount == 0 || params.hasDeletedMessages)
                .load(
                        context,
                        ApplicationPreferences.getInstance(context),
                        downloadHeaders,
                        resultError);

        if (existingCount > 0 && !params.hasDeletedMessages && existingCount != downloadHeaders.size()) {
            if (!params.viewModel.isCleared && !task.isCancelled()) {
                // full messages reload if headers lost
                LogUtils.d(QMessageAsyncListActivityViewModel.class.getSimpleName(),
                        "Full reload :: existingInboundMessagesCount(" + existingCount + ") != downloadHeadersCount(" + downloadHeaders.size() + ")");

                downloadHeaders.clear();

                new QuatenusMessageHeaderLoader(
                        "UTC", true)
                        .load(
                                context,
                                ApplicationPreferences.getInstance(context),
                                downloadHeaders,
                                resultError);

                existingCount = 0;
            }
        }

        LogUtils.d(QMessageAsyncListActivityViewModel.class.getSimpleName(),
                "inbound messages headers loaded in " + (System.currentTimeMillis() - startLoaded) + " millis");

        if (params.viewModel.isCleared || task.isCancelled()) {
            return InBox;
        }

        if (!resultError.isSuccess()) {
            if (existingCount == 0 && !TextUtils.isEmpty(resultError.getError())) {
                params.viewModel.getErrorMessageLive().postValue(resultError.getError());
            }
            return InBox;
        }

        processMessages(context, task, params, downloadHeaders, existingCount, InBox);

        return InBox;
    }

    /**
     * Static synchronized locks the class, so inbox and sent processing never run at the same time
     * even though they come from separate tasks. A zero existingCount or reported deletions give a
     * full rewrite of the downloaded messages; otherwise only message dates are updated.
     * Afterwards, stored messages of mailBox missing from the download are deleted.
     */
    private synchronized static void processMessages(Context context, BaseAsyncTask task, LoadMessagesParams params, List<QuatenusMessageHeader> downloadHeaders, int existingCount, int mailBox) {
        final Set<Long> downloadIds = new HashSet<>();
        // Pending messages are neither added nor updated, yet their ids still go into downloadIds,
        // so the delete step keeps them.
        final List<Long> ignoreIds = QMessageAsyncRepository.get(context).getAllPendingMessageIds();

        if (existingCount == 0 || params.hasDeletedMessages) {
            final List<QMessageAsync> messagesToAdd = new ArrayList<>();
            final List<QMessageAsync> existingVoice = QMessageAsyncRepository.get(context).getVoice();
            final Map<Long, QMessageAsync> existingVoiceMap = new HashMap<>();
            // Only stored voice messages with a non-empty file path go into the map. Their extra
            // data is then copied onto the downloaded copy with the same message id.
            for (QMessageAsync async : existingVoice) {
                if (!TextUtils.isEmpty(async.getVoiceFilePath())) {
                    existingVoiceMap.put(async.getMessageId(), async);
                }
            }
            // full messages reload, keeping extra data of already stored voice messages
            for (QuatenusMessageHeader qMessageHeader : downloadHeaders) {
                final QMessageAsync asyncMessage = qMessageHeader.getQMessageAsync();
                if (!ignoreIds.contains(asyncMessage.getMessageId())) {
                    if (asyncMessage.isVoiceMessage()) {
                        final QMessageAsync existAsyncMessage = existingVoiceMap.get(asyncMessage.getMessageId());
                        if (existAsyncMessage != null) {
                            asyncMessage.setExtraData(existAsyncMessage.getExtraData());
                        }
                    }
                    messagesToAdd.add(asyncMessage);
                }
                downloadIds.add(asyncMessage.getMessageId());
            }
            // The whole batch is written in one call, and only when the refresh was not cancelled
            // or cleared.
            if (!messagesToAdd.isEmpty() && !params.viewModel.isCleared && !task.isCancelled()) {
                QMessageAsyncRepository.get(context).add(messagesToAdd);
            }

        } else {
            // update message dates
            for (QuatenusMessageHeader qMessageHeader : downloadHeaders) {
                // Checked per header because each date update is a separate repository call. After
                // a break downloadIds is incomplete, but the same check below then skips deletion.
                if (params.viewModel.isCleared || task.isCancelled()) {
                    break;
                }
                final QMessageAsync asyncMessage = qMessageHeader.getQMessageAsync();
                if (!ignoreIds.contains(asyncMessage.getMessageId())) {
                    QMessageAsyncRepository.get(context).updateMessageDates(asyncMessage);
                }
                downloadIds.add(asyncMessage.getMessageId());
            }
        }

        // delete stored messages that were not downloaded
        final List<Long> existingIds = QMessageAsyncRepository.get(context).getAllMessageIds(mailBox);
        // Whatever is stored for this mailbox but missing from the download is deleted. An empty
        // download would therefore wipe the mailbox, so callers skip this method when the header
        // request failed.
        existingIds.removeAll(downloadIds);
        // Stored ids {1,2,3} and downloaded {2,3,4} leave {1}, which is deleted from this mailbox
        // only.
        if (!existingIds.isEmpty() && !params.viewModel.isCleared && !task.isCancelled()) {
            QMessageAsyncRepository.get(context).deleteIn(ArrayUtils.toLongArray(existingIds), mailBox);
        }
    }

    @Override
    protected void onCleared() {
        // Set before cancelling so background steps still running see it and skip their writes.
        isCleared = true;
        AsyncTaskUtils.cancel(true, reloadMessagesTask, reloadInboundMessagesTask, reloadOutboundMessagesTask);
        messagesLiveData.clearObservers();
        messagesIdsLiveData.clearObservers();
        super.onCleared();
    }

    /**
     * Snapshot handed to the per-mailbox tasks: the stored counts read before the network loads,
     * the deleted-messages flag, and the view model so the static processMessages can check
     * isCleared.
     */
    private static class LoadMessagesParams {
        private final QMessageAsyncListActivityViewModel viewModel;
        private final int inboundMessagesCount;
        private final int outboundMessagesCount;
        private final boolean hasDeletedMessages;

        LoadMessagesParams(QMessageAsyncListActivityViewModel viewModel,
                           int inboundMessagesCount,
                           int outboundMessagesCount,
                           boolean hasDeletedMessages) {
            this.viewModel = viewModel;
            this.inboundMessagesCount = inboundMessagesCount;
            this.outboundMessagesCount = outboundMessagesCount;
            this.hasDeletedMessages = hasDeletedMessages;
        }
    }
}
