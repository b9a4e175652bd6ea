/*
 * Replays locally queued message operations against the messaging web service as a periodic
 * WorkManager job. start enqueues one shared periodic request under the class's simple name, and
 * doWork runs the delete, mark-read, mark-unread, send, update and voice-download passes in that
 * order. Each pass asks QMessageAsyncRepository for the ids pending its operation type, with
 * RETRY_COUNT, and calls the service. On success it clears or moves on the row's operation; on
 * failure it records an error on the row through updateOperationError. Every pass checks isStopped
 * and the AppPrefs login flag before and during its loop and stops early when either fails.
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

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.QCollectionUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.dal.QuatenusMessageDeleteResult;
import com.ralrivik.dal.QuatenusMessageReadResult;
import com.ralrivik.dal.QuatenusMessageSendResult;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.enums.ForAppMessageEnum;
import com.ralrivik.web.loaders.QuatenusMessageBodyLoader;
import com.ralrivik.web.loaders.VoiceMessageAudioGet;
import com.ralrivik.web.post.VoiceMessageAudioPost;
import com.ralrivik.web.writers.PostWriteUserToUsersMessage;
import com.ralrivik.web.writers.QuatenusMessageWriter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class QMessageAsyncOperationWorker extends Worker {
    /**
     * Passed to every getMessageIdsToOperation query, and used as the upper bound of
     * getOperationSendCountBetween when deleteMessages picks its batch size.
     */
    public static final int RETRY_COUNT = 15;

    /**
     * Repeat period of REQUEST, in hours.
     */
    private static final int SYNC_INTERVAL_HOURS = 2;

    /**
     * Built once when the class loads, so start always enqueues this same object and requestId
     * returns the same id for the whole process. The job runs only with a connected network.
     * Linear backoff starts at 10 seconds. The tag lets callers query the work by the class's
     * simple name.
     */
    private static final PeriodicWorkRequest REQUEST =
            new PeriodicWorkRequest.Builder(QMessageAsyncOperationWorker.class, SYNC_INTERVAL_HOURS, TimeUnit.HOURS)
                    .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                    .addTag(QMessageAsyncOperationWorker.class.getSimpleName())
                    .build();

    /**
     * Debug log under the class's simple name, shared by every pass.
     */
    private static void log(String message) {
        LogUtils.d(QMessageAsyncOperationWorker.class.getSimpleName(), message);
    }

    /**
     * Callers can observe the enqueued job's WorkInfo by this id, because start enqueues this same
     * REQUEST object.
     */
    public static UUID requestId() {
        return REQUEST.getId();
    }

    /**
     * REPLACE cancels any work already queued under this unique name before enqueueing REQUEST.
     * Repeated calls therefore leave a single periodic instance and restart its schedule.
     */
    public static void start(Context context) {
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(QMessageAsyncOperationWorker.class.getSimpleName(), ExistingPeriodicWorkPolicy.REPLACE, REQUEST);
    }

    /**
     * Cancels by the same unique name that start uses, so it removes whatever start queued.
     */
    public static void cancel(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork(QMessageAsyncOperationWorker.class.getSimpleName());
    }

    public QMessageAsyncOperationWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    /**
     * The passes run in order, and each reads the repository after the earlier ones have written
     * to it. For example, markAsRead and markAsUnRead can set DOWNLOAD_VOICE on a row, and
     * downloadVoiceMessages, which runs last, can pick that row up in the same run.
     */
    @NonNull
    @Override
    public Result doWork() {
        LogUtils.d(QMessageAsyncOperationWorker.class.getSimpleName(), "doWork :: START");

        deleteMessages();
        markAsRead();
        markAsUnRead();
        sendMessages();
        updateMessages();
        downloadVoiceMessages();

        LogUtils.d(QMessageAsyncOperationWorker.class.getSimpleName(), "doWork :: FINISH");

        // Reports success even when single operations failed. Failures stay on their rows as
        // errors and are retried on a later run.
        return Result.success();
    }

    /**
     * Deletes the queued DELETE rows on the server, sending many ids per call when possible, and
     * removes them locally once the server confirms.
     */
    private void deleteMessages() {
        List<Long> messages = QMessageAsyncRepository.get(getApplicationContext()).getMessageIdsToOperation(RETRY_COUNT, QMessageAsync.OperationType.DELETE);

        log(messages.size() + " mensagens para apagar");

        // The early return leaves every row untouched, so nothing is counted as a failed attempt
        // while the worker is stopped or the user is logged out.
        if (messages.isEmpty() || isStopped() || !AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
            return;
        }

        // The part size is 1 when any DELETE row has a send count between 2 and RETRY_COUNT, and
        // the whole list size otherwise. Example: ids 5, 8 and 9 with no retried rows give one
        // call with "5,8,9". If any row has a send count of 3, they give three calls, each with a
        // single id, so each failing id gets its own error.
        List<List<Long>> parts = QCollectionUtils.splitCollection(
                messages,
                QMessageAsyncRepository.get(getApplicationContext())
                        .getOperationSendCountBetween(2, RETRY_COUNT, QMessageAsync.OperationType.DELETE) > 0 ? 1 : messages.size()
        );

        // One error holder and one result object are reused for every part, so both are reset
        // before each call.
        QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        QuatenusMessageDeleteResult quatenusMessageDeleteResult = new QuatenusMessageDeleteResult();

        for (List<Long> part : parts) {
            // Checked before each part, so a stop or logout partway through leaves the remaining
            // parts queued as they were.
            if (isStopped() || !AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                break;
            }

            log("Mensagens para apagar: " + ArrayUtils.join(",", ArrayUtils.toLongArray(part)));

            onWebServiceResultError.clearListener();
            quatenusMessageDeleteResult.clear();
            // All ids of the part go in one request as a comma-joined string.
            new QuatenusMessageWriter().delete(
                    getApplicationContext(),
                    ApplicationPreferences.getInstance(),
                    ArrayUtils.join(",", ArrayUtils.toLongArray(part)),
                    quatenusMessageDeleteResult,
                    onWebServiceResultError
            );

            // When the login was lost during the call, neither the local delete nor an error is
            // written. The part keeps its state, and the check at the top of the next iteration
            // then breaks the loop.
            if (!AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                continue;
            }

            // Success needs both no service error and at least one reported deletion. When both
            // hold, every row of the part is removed from the repository.
            if (onWebServiceResultError.isSuccess() && quatenusMessageDeleteResult.getNumberOfMessagesDeleted() > 0) {
                QMessageAsyncRepository.get(getApplicationContext()).deleteIn(ArrayUtils.toLongArray(part));
                log("Mensagens apagadas: " + ArrayUtils.join(",", ArrayUtils.toLongArray(part)));
            } else {
                // Fallback chain for the recorded text: the service error, then the result
                // details, then a localized string. The stored error is therefore never empty.
                String error = onWebServiceResultError.getError();

                if (TextUtils.isEmpty(error))
                    error = quatenusMessageDeleteResult.getDetails();

                if (TextUtils.isEmpty(error))
                    error = getApplicationContext().getString(R.string.msg_message_not_deleted);

                QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(ArrayUtils.toLongArray(part), QMessageAsync.OperationType.DELETE, error);
                log("Erro a apagar mensages: " + ArrayUtils.join(",", ArrayUtils.toLongArray(part)) + " - " + error);
            }
        }
    }

    /**
     * Sends one mark-read call per queued MARK_READ id, then either clears the row's operation or
     * moves it to a voice download.
     */
    private void markAsRead() {
        List<Long> messages = QMessageAsyncRepository.get(getApplicationContext()).getMessageIdsToOperation(RETRY_COUNT, QMessageAsync.OperationType.MARK_READ);
        // Voice rows are loaded once and mapped by message id, so each message can be checked
        // without another query. If two rows share an id, the later one wins.
        List<QMessageAsync> voiceMessages = QMessageAsyncRepository.get(getApplicationContext()).getVoice();
        Map<Long, QMessageAsync> voiceDictionary = new HashMap<>();

        for (QMessageAsync voice : voiceMessages) {
            voiceDictionary.put(voice.getMessageId(), voice);
        }

        log(messages.size() + " mensagems para marcar como lidas");

        if (messages.isEmpty() || isStopped() || !AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
            return;
        }

        QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        QuatenusMessageReadResult quatenusMessageReadResult = new QuatenusMessageReadResult();

        // Ids are sent one by one, not batched as deletes are, so each one succeeds or fails on
        // its own.
        for (long messageId : messages) {
            if (isStopped() || !AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                break;
            }

            onWebServiceResultError.clearListener();
            quatenusMessageReadResult.clear();

            log("A marcar mensagem (" + messageId + ") como lida");
            new QuatenusMessageWriter().markAsRead(getApplicationContext(), ApplicationPreferences.getInstance(), messageId, quatenusMessageReadResult, onWebServiceResultError);

            // A logout during the call leaves the row unchanged; the next loop check then stops
            // the pass.
            if (!AppPrefs.get(getApplicationContext()).isLoginSuccessfully())
                continue;

            if (onWebServiceResultError.isSuccess()) {
                // Only rows in the voice map that have no local file path move to a download. A
                // text message, or a voice message whose audio is already stored, ends with no
                // pending operation.
                QMessageAsync message = voiceDictionary.get(messageId);
                boolean voiceMessageToDownload = message != null && TextUtils.isEmpty(message.getVoiceFilePath());

                // 7: voice file still to download, 0: no pending operation
                QMessageAsyncRepository.get(getApplicationContext()).updateOperation(new long[]{messageId},
                        voiceMessageToDownload ?
                                QMessageAsync.OperationType.DOWNLOAD_VOICE
                                :
                                QMessageAsync.OperationType.NONE,
                        0, null);

                log("Mensagem (" + messageId + ") marcada como lida");
            } else {
                // The service error is used when present; otherwise a localized string, so the
                // recorded error is never empty.
                String error = onWebServiceResultError.getError();

                if (TextUtils.isEmpty(error))
                    error = getApplicationContext().getString(R.string.msg_message_not_readed);

                // The row keeps MARK_READ, so the failure is retried on a later run.
                QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(new long[]{messageId}, QMessageAsync.OperationType.MARK_READ, error);
                log("Erro a marcar mensagem (" + messageId + ") como lida: " + error);
            }
        }
    }

    /**
     * Same flow as markAsRead, but for queued MARK_UNREAD ids, using the service's markAsUnread
     * call. On failure it falls back to the same string resource as markAsRead.
     */
    private void markAsUnRead() {
        List<Long> messages = QMessageAsyncRepository.get(getApplicationContext()).getMessageIdsToOperation(RETRY_COUNT, QMessageAsync.OperationType.MARK_UNREAD);
        List<QMessageAsync> voiceMessages = QMessageAsyncRepository.get(getApplicationContext()).getVoice();
        Map<Long, QMessageAsync> voiceDictionary = new HashMap<>();

        for (QMessageAsync voice : voiceMessages) {
            voiceDictionary.put(voice.getMessageId(), voice);
        }

        log(messages.size() + " mensagems para marcar como nao lidas");

        if (messages.isEmpty() || isStopped() || !AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
            return;
        }

        QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        QuatenusMessageReadResult quatenusMessageReadResult = new QuatenusMessageReadResult();

        // Each id gets its own call and its own outcome on the row.
        for (long messageId : messages) {
            if (isStopped() || !AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                break;
            }

            onWebServiceResultError.clearListener();
            quatenusMessageReadResult.clear();

            log("A marcar mensagem (" + messageId + ") como nao lida");
            new QuatenusMessageWriter().markAsUnread(getApplicationContext(), ApplicationPreferences.getInstance(), messageId, quatenusMessageReadResult, onWebServiceResultError);

            if (!AppPrefs.get(getApplicationContext()).isLoginSuccessfully())
                continue;

            if (onWebServiceResultError.isSuccess()) {
                QMessageAsync message = voiceDictionary.get(messageId);
                boolean voiceMessageToDownload = message != null && TextUtils.isEmpty(message.getVoiceFilePath());

                // 7: voice file still to download, 0: no pending operation
                QMessageAsyncRepository.get(getApplicationContext()).updateOperation(new long[]{messageId},
                        voiceMessageToDownload ?
                                QMessageAsync.OperationType.DOWNLOAD_VOICE
                                :
                                QMessageAsync.OperationType.NONE,
                        0, null);

                log("Mensagem (" + messageId + ") marcada como nao lida");
            } else {
                String error = onWebServiceResultError.getError();

                if (TextUtils.isEmpty(error))
                    error = getApplicationContext().getString(R.string.msg_message_not_readed);

                // The failed row keeps MARK_UNREAD so a later run can retry it.
                QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(new long[]{messageId}, QMessageAsync.OperationType.MARK_UNREAD, error);
                log("Erro a marcar mensagem (" + messageId + ") como nao lida: " + error);
            }
        }
    }

    /**
     * Sends each queued NEW message, routing voice messages through an audio upload first.
     */
    private void sendMessages() {
        List<Long> messages = QMessageAsyncRepository.get(getApplicationContext()).getMessageIdsToOperation(RETRY_COUNT, QMessageAsync.OperationType.NEW);

        QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        List<QuatenusMessageSendResult> quatenusMessageSendResult = new ArrayList<>();

        log(messages.size() + " mensagens para enviar");

        // There is no empty check: with no ids the loop below simply does nothing.
        if (isStopped() || !AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
            return;
        }

        for (long messageId : messages) {
            if (isStopped() || !AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                break;
            }

            onWebServiceResultError.clearListener();
            quatenusMessageSendResult.clear();

            // Each row is reloaded in full, because routing and sending need its body, subject,
            // recipients and extra data.
            QMessageAsync qMessageAsync = QMessageAsyncRepository.get(getApplicationContext()).get(messageId);

            // A missing row, a stop or a logout skips only this id. The loop check then decides
            // whether to go on.
            if (qMessageAsync == null || isStopped() || !AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                log("Mensagem: " + messageId + " nao encontrada na Base de Dados");
                continue;
            }

            // Both routes share the same error holder and result list, which were cleared above.
            if (qMessageAsync.isVoiceMessage()) {
                sendVoiceMessage(qMessageAsync, onWebServiceResultError, quatenusMessageSendResult);
            } else {
                sendTextMessage(qMessageAsync, onWebServiceResultError, quatenusMessageSendResult);
            }
        }
    }

    /**
     * Works in two steps: get an audio id on the server, then send the text message with that id
     * as its subject.
     */
    private void sendVoiceMessage(@NonNull QMessageAsync message, @NonNull QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError, @NonNull List<QuatenusMessageSendResult> quatenusMessageSendResult) {
        log("A enviar ficheiro de audio da mensagem: " + message.getMessageId());

        String voiceMessageFile = message.getVoiceFilePath();

        // Without a local file path there is nothing to upload, so a file-not-found error is
        // recorded against NEW and no call is made.
        if (TextUtils.isEmpty(voiceMessageFile)) {
            onWebServiceResultError.onError(getApplicationContext().getString(R.string.file_not_found));
            QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(new long[]{message.getMessageId()}, QMessageAsync.OperationType.NEW, onWebServiceResultError.getError());
            log("Erro a enviar ficheiro de audio da mensagem: " + message.getMessageId() + "\n" + onWebServiceResultError.getError());
            return;
        }

        // The body is read first as an audio id that was already uploaded. An empty or non-numeric
        // body leaves -1, which triggers the upload. Example: a body of "4512" skips the upload
        // and uses 4512; a body of "hello" uploads the file.
        int voiceMessageId = -1;

        if (!TextUtils.isEmpty(message.getMessage())) {
            try {
                voiceMessageId = Integer.parseInt(message.getMessage());
            } catch (NumberFormatException e) {
                voiceMessageId = -1;
            }
        }

        if (voiceMessageId == -1) {
            // The upload returns the new audio id and reports failures through the shared holder.
            voiceMessageId = VoiceMessageAudioPost.sendVoiceMessage(getApplicationContext(), voiceMessageFile, onWebServiceResultError);
        }

        if (onWebServiceResultError.isSuccess()) {
            // The subject changes only on this object and is not written to the repository here;
            // sendTextMessage sends it as the subject.
            message.setSubject(String.valueOf(voiceMessageId));

            log("Ficheiro de audio da mensagem(" + message.getMessageId() + ") enviado com sucesso: " + message.getMessage());

            sendTextMessage(message, onWebServiceResultError, quatenusMessageSendResult);
        } else {
            log("Erro a enviar ficheiro de audio da mensagem: " + message.getMessageId() + "\n" + onWebServiceResultError.getError());
            // An upload failure stops the send, and the row keeps NEW with the error for a later
            // retry.
            QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(new long[]{message.getMessageId()}, QMessageAsync.OperationType.NEW, onWebServiceResultError.getError());
        }
    }

    /**
     * Posts one message to its recipients, optionally encrypted, and links the local row to the id
     * the server returns.
     */
    private void sendTextMessage(@NonNull QMessageAsync message, @NonNull QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError, @NonNull List<QuatenusMessageSendResult> quatenusMessageSendResult) {
        log("A enviar mensagem: " + message.getMessageId());

        String subject = message.getSubject();
        String content = message.getMessage();

        // extraData is parsed as JSON only when the stored string is non-empty; otherwise it stays
        // null and encryption is off.
        JsonObject extraData = TextUtils.isEmpty(message.getExtraData()) ? null : new Gson().fromJson(message.getExtraData(), JsonObject.class);
        // Encryption is used only when extraData holds a true "operationNewEncrypted" flag. If
        // encryption throws, the exception is logged, nothing is sent and an error is recorded
        // on the row.
        boolean encrypted = extraData != null && extraData.has("operationNewEncrypted") && extraData.get("operationNewEncrypted").getAsBoolean();

        if (encrypted) {
            try {
                QuatenusCrypt crypt = QuatenusCrypt.getInstance();
                // Subject and content are encrypted with the same instance and the same argument
                // before the post.
                subject = crypt.encrypt(subject, Integer.MIN_VALUE);
                content = crypt.encrypt(content, Integer.MIN_VALUE);
            } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException | InvalidAlgorithmParameterException e) {
                LogUtils.printException(e);
                QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(new long[]{message.getMessageId()}, QMessageAsync.OperationType.NEW, getApplicationContext().getString(R.string.msg_message_unsent));
                log("Mensagem nao enviada: " + message.getMessageId());
                return;
            }
        }

        Long messageId = message.getMessageId();
        Boolean isQOSD = message.isSystemQOSD();

        // A negative local id sends null for both the message id and the QOSD flag; an id of zero
        // or more sends the row's own values. Example: local id -3 posts nulls, local id 120 posts
        // 120 and the row's flag.
        if (message.getMessageId() < 0) {
            messageId = null;
            isQOSD = null;
        }

        // The post fills the result list and the error holder that the checks below read.
        new PostWriteUserToUsersMessage(message.getRecipientsIds(), subject, content, encrypted, isQOSD, messageId).load(
            getApplicationContext(),
            ApplicationPreferences.getInstance(),
            quatenusMessageSendResult,
            onWebServiceResultError
        );

        // The server id is taken from the first result's value. An empty list, a null value or a
        // non-numeric value leaves it at 0. Example: "987" gives 987; "abc" gives 0.
        long sentMessageId = 0;
        QuatenusMessageSendResult sendResult;

        if (onWebServiceResultError.isSuccess()) {
            if (quatenusMessageSendResult.isEmpty()) {
                sendResult = new QuatenusMessageSendResult();
            } else {
                sendResult = quatenusMessageSendResult.get(0);
            }

            if (sendResult != null && sendResult.getValue() != null) {
                try {
                    sentMessageId = Long.parseLong(sendResult.getValue());
                } catch (NumberFormatException e) {
                    sentMessageId = 0;
                }
            }

            // A success call that returned no usable id, meaning 0 or less, becomes an error, so a
            // row is never linked to id 0.
            if (sentMessageId <= 0) {
                onWebServiceResultError.onError(getApplicationContext().getString(R.string.msg_message_unsent));
            }
        } else {
            // Makes sure a failed post always carries a non-empty error before it is recorded.
            if (TextUtils.isEmpty(onWebServiceResultError.getError())) {
                onWebServiceResultError.onError(getApplicationContext().getString(R.string.msg_message_unsent));
            }
        }

        if (onWebServiceResultError.isSuccess()) {
            // The local row is linked to the id the server returned in sentMessageId.
            QMessageAsyncRepository.get(getApplicationContext()).updateOperation(message.getMessageId(), sentMessageId);
            log("Mensagem enviada: " + message.getMessageId() + " -> " + sentMessageId);
        } else {
            // The row keeps NEW with the error, to be retried on a later run.
            QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(new long[]{message.getMessageId()}, QMessageAsync.OperationType.NEW, onWebServiceResultError.getError());
            log("Mensagem nao enviada: " + message.getMessageId() + "\n" + onWebServiceResultError.getError());
        }
    }

    /**
     * Fetches the current server body of each queued UPDATE message and rewrites the local row
     * from it, downloading voice audio at once when possible.
     */
    private void updateMessages() {
        List<Long> messages = QMessageAsyncRepository.get(getApplicationContext()).getMessageIdsToOperation(RETRY_COUNT, QMessageAsync.OperationType.UPDATE);

        log(messages.size() + " mensagens para actualizar");

        QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        List<QuatenusMessageBody> quatenusMessageBody = new ArrayList<>();

        if (isStopped() || !AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
            return;
        }

        for (long messageId : messages) {
            if (isStopped() || !AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                break;
            }

            onWebServiceResultError.clearListener();
            quatenusMessageBody.clear();

            log("A actualizar mensagem: " + messageId);

            // The body is requested in UTC and arrives in the list.
            new QuatenusMessageBodyLoader("UTC", messageId).load(
                    getApplicationContext(),
                    ApplicationPreferences.getInstance(),
                    quatenusMessageBody,
                    null
            );

            QuatenusMessageBody body = quatenusMessageBody.isEmpty() ? null : quatenusMessageBody.get(0);

            // A call that reports success but returns no body becomes a download error.
            if (onWebServiceResultError.isSuccess() && body == null) {
                onWebServiceResultError.onError(getApplicationContext().getString(R.string.msg_message_download_error));
            }

            // A failure is recorded only while the worker is running and the user is logged in. In
            // every failure case the id is skipped.
            if (!onWebServiceResultError.isSuccess() || body == null) {
                if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                    QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(new long[]{messageId},
                            QMessageAsync.OperationType.UPDATE,
                            onWebServiceResultError.getError());
                    log("N\u00c3\u00a3o foi possivel actualizar a mensagem(" + messageId + "): " + onWebServiceResultError.getError());
                }
                continue;
            }

            if (!AppPrefs.get(getApplicationContext()).isLoginSuccessfully())
                continue;

            // The new row is built from the server body, carrying over the locally stored read
            // date for this id.
            QMessageAsync message = body.getQMessageAsync(QMessageAsyncRepository.get(getApplicationContext()).getMessageReadDate(messageId));
            // Tags are stripped from the message text before the row is stored.
            message.setMessage(ForAppMessageEnum.excludeTags(message.getMessage()));

            if (message.isVoiceMessage()) {
                QMessageAsync oldMessage = QMessageAsyncRepository.get(getApplicationContext()).get(messageId);

                // If the local row already has an audio file, its extraData is kept and the
                // operation cleared, so the audio is not downloaded again.
                if (oldMessage != null && !TextUtils.isEmpty(oldMessage.getVoiceFilePath())) {
                    message.setExtraData(oldMessage.getExtraData());
                    message.setOperationType(QMessageAsync.OperationType.NONE);
                }
            }

            // Otherwise, a voice row still pending DOWNLOAD_VOICE whose subject holds a positive
            // audio id is downloaded right away. A non-numeric subject leaves -1, and the download
            // is skipped.
            if (message.isVoiceMessage() && message.getOperationType() == QMessageAsync.OperationType.DOWNLOAD_VOICE && !TextUtils.isEmpty(message.getSubject())) {
                int voiceMessageId = -1;

                try {
                    voiceMessageId = Integer.parseInt(message.getSubject());
                } catch (NumberFormatException ignored) {
                }

                if (voiceMessageId > 0) {
                    // A separate holder keeps a failed download from changing the update's status.
                    // On failure the row is saved still pending DOWNLOAD_VOICE, which
                    // downloadVoiceMessages retries later.
                    QuatenusWSUtils.OnWebServiceResultError onWebServiceResultErrorVoice = new QuatenusWSUtils.OnWebServiceResultError();
                    String voiceMessageFile = VoiceMessageAudioGet.getVoiceMessage(getApplicationContext(), voiceMessageId, onWebServiceResultErrorVoice);

                    if (onWebServiceResultErrorVoice.isSuccess() && !TextUtils.isEmpty(voiceMessageFile)) {
                        // The new extraData holds only the file path and replaces any earlier
                        // value.
                        JsonObject extraData = new JsonObject();
                        extraData.addProperty("voiceMessageFilePath", voiceMessageFile);

                        message.setOperationType(QMessageAsync.OperationType.NONE);
                        message.setOperationEpoch(System.currentTimeMillis());
                        message.setOperationSendCount(0);
                        message.setOperationSendError(null);
                        message.setExtraData(extraData.toString());
                    }
                }
            }

            // The rebuilt row is written only while the worker is running and the user is logged
            // in.
            if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                QMessageAsyncRepository.get(getApplicationContext()).add(message);
                log("Mensagem(" + messageId + ") actualizada");
            }
        }
    }

    /**
     * Downloads the audio of each queued DOWNLOAD_VOICE message and saves all rows that succeeded
     * in one write at the end.
     */
    private void downloadVoiceMessages() {
        List<Long> messages = QMessageAsyncRepository.get(getApplicationContext()).getMessageIdsToOperation(RETRY_COUNT, QMessageAsync.OperationType.DOWNLOAD_VOICE);

        log(messages.size() + " mensagens para descarregar ficheiro de audio");

        QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        // Rows that succeeded collect here and are written together after the loop, not one at a
        // time.
        List<QMessageAsync> messagesAsync = new ArrayList<>();

        if (isStopped() || !AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
            return;
        }

        for (long messageId : messages) {
            if (isStopped() || !AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                break;
            }

            // Only the error holder is reset per id; the list goes on collecting successes.
            onWebServiceResultError.clearListener();

            log("A descarregar ficheiro de audio da mensagem: " + messageId);
            QMessageAsync qMessageAsync = QMessageAsyncRepository.get(getApplicationContext()).get(messageId);

            int voiceMessageId = -1;

            // The subject must parse to a positive audio id. An empty or non-numeric subject
            // leaves -1, which is treated as a missing file.
            if (!TextUtils.isEmpty(qMessageAsync.getSubject())) {
                try {
                    voiceMessageId = Integer.parseInt(qMessageAsync.getSubject());
                } catch (NumberFormatException ignored) {
                }
            }

            if (voiceMessageId > 0) {
                String voiceMessageFile = VoiceMessageAudioGet.getVoiceMessage(getApplicationContext(), voiceMessageId, onWebServiceResultError);

                // On success the operation, epoch, send count and error are reset, and extraData
                // is replaced by an object holding only the file path.
                if (onWebServiceResultError.isSuccess() && !TextUtils.isEmpty(voiceMessageFile)) {
                    JsonObject extraData = new JsonObject();
                    extraData.addProperty("voiceMessageFilePath", voiceMessageFile);

                    qMessageAsync.setOperationType(QMessageAsync.OperationType.NONE);
                    qMessageAsync.setOperationEpoch(System.currentTimeMillis());
                    qMessageAsync.setOperationSendCount(0);
                    qMessageAsync.setOperationSendError(null);
                    qMessageAsync.setExtraData(extraData.toString());

                    messagesAsync.add(qMessageAsync);

                    log("Ficheiro de audio da mensagem(" + messageId + ") descarregado");
                } else if (onWebServiceResultError.isSuccess()) {
                    onWebServiceResultError.onError(getApplicationContext().getString(R.string.file_not_found));
                }
            } else {
                onWebServiceResultError.onError(getApplicationContext().getString(R.string.file_not_found));
            }

            // Errors are recorded only while the worker is running and the user is logged in. The
            // row keeps DOWNLOAD_VOICE for a later retry.
            if (!isStopped() && !onWebServiceResultError.isSuccess() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                log("Erro a descarregar ficheiro de audio da mensagem(" + messageId + "): " + onWebServiceResultError.getError());

                QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(new long[]{messageId},
                        QMessageAsync.OperationType.DOWNLOAD_VOICE,
                        onWebServiceResultError.getError());
            }
        }

        // When the login was lost by the end of the pass, the downloaded rows are not saved and
        // stay pending DOWNLOAD_VOICE.
        if (!messagesAsync.isEmpty() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
            QMessageAsyncRepository.get(getApplicationContext()).add(messagesAsync);
        }
    }
}
