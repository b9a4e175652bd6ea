/*
 * Holds the state of a message list screen as LiveData: the loaded message headers, the ids the
 * user has selected, a loading and a deleting flag, and an error text for each operation.
 * startLoad and deleteSelectedMessages each cancel the running task before starting a new one,
 * keep its handle in a field, and publish results back into the LiveData. onCleared cancels both
 * handles. Selection is stored as message ids apart from the header list, so deleteMessage and
 * updateMessage edit the list in place while deletion sends the selected ids to the server.
 */
package com.ralrivik.ui.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageDeleteResult;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.web.loaders.QuatenusMessageHeaderLoader;
import com.ralrivik.web.writers.QuatenusMessageWriter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessagesListActivityViewModel extends AndroidViewModel {

    /**
     * Flags observed by the screen; each starts false and is set true only when its operation
     * starts.
     */
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private MutableLiveData<Boolean> isDeleting;

    /**
     * Error texts, where null means nothing to show; each is reset to null when its operation
     * starts, and the delete text also carries success confirmations.
     */
    private MutableLiveData<String> loadingErrorMessage;
    private MutableLiveData<String> deletingErrorMessage;
    private MutableLiveData<List<QuatenusMessageHeader>> mMessagesHeaders;
    /**
     * Ids compared with QuatenusMessageHeader.getMessageId; header objects are not stored here.
     */
    private MutableLiveData<Set<Integer>> mSelectedMessagesIds;

    /**
     * Handles kept so a later request, cancelDeleting or onCleared can cancel the running work;
     * null until the first request.
     */
    private BaseAsyncTask mloadMessagesTask;
    private BaseAsyncTask mDeleteMessagesTask;

    /**
     * Each LiveData gets a starting value here, so observers begin with false flags, null errors,
     * an empty list and an empty selection.
     */
    public MessagesListActivityViewModel(@NonNull Application application) {
        super(application);

        //noinspection ConstantConditions
        isLoading.setValue(false);
        isDeleting = new MutableLiveData<>();
        //noinspection ConstantConditions
        isDeleting.setValue(false);

        loadingErrorMessage = new MutableLiveData<>();
        loadingErrorMessage.setValue(null);
        deletingErrorMessage = new MutableLiveData<>();
        deletingErrorMessage.setValue(null);

        mMessagesHeaders = new MutableLiveData<>();
        mMessagesHeaders.setValue(new ArrayList<>());
        mSelectedMessagesIds = new MutableLiveData<>();
        mSelectedMessagesIds.setValue(new HashSet<>());

        mloadMessagesTask = null;
        mDeleteMessagesTask = null;
    }


    //region <LIVE DATA>
    @SuppressWarnings("unused")
    public LiveData<Boolean> isLoadingLive() {
        // Getters return the read-only LiveData type, so values change only through this class.
        return isLoading;
    }

    @SuppressWarnings("unused")
    public LiveData<Boolean> isDeletingLive() {
        return isDeleting;
    }

    @SuppressWarnings("unused")
    public LiveData<String> getLoadingErrorMessageLive() {
        return loadingErrorMessage;
    }

    @SuppressWarnings("unused")
    public LiveData<String> getDeletingErrorMessageLive() {
        return deletingErrorMessage;
    }

    @SuppressWarnings("unused")
    public LiveData<List<QuatenusMessageHeader>> getMessagesHeadersLive() {
        return mMessagesHeaders;
    }

    @SuppressWarnings("unused")
    public LiveData<Set<Integer>> getSelectedMessagesIdsLive() {
        return mSelectedMessagesIds;
    }
    //endregion </LIVE DATA>

    //region <API>
    @SuppressWarnings("unused")
    public void deleteMessage(QuatenusMessageHeader messageHeader) {
        // Removes the first header with a matching id by mutating the current list and setting the
        // same list back so observers are notified. A null list or an unknown id changes nothing,
        // and the selected ids are left as they are.
        List<QuatenusMessageHeader> messageHeaders = mMessagesHeaders.getValue();
        if (messageHeaders != null) {
            QuatenusMessageHeader headerToRemove = null;
            for (QuatenusMessageHeader message : messageHeaders) {
                if (messageHeader.getMessageId() == message.getMessageId()) {
                    headerToRemove = message;
                    break;
                }
            }
            if (headerToRemove != null) {
                messageHeaders.remove(headerToRemove);
                mMessagesHeaders.setValue(messageHeaders);
            }
        }
    }

    /**
     * Update Messages headers list
     *
     * @param messageHeader (QuatenusMessageHeader)
     */
    @SuppressWarnings("unused")
    public void updateMessage(QuatenusMessageHeader messageHeader) {
        // Replaces the stored header that has the same id with the given instance, so the list
        // then holds the caller's object; an unknown id changes nothing.
        List<QuatenusMessageHeader> messageHeaders = mMessagesHeaders.getValue();
        if (messageHeaders != null) {
            QuatenusMessageHeader headerToUpdate = null;
            for (QuatenusMessageHeader message : messageHeaders) {
                if (messageHeader.getMessageId() == message.getMessageId()) {
                    headerToUpdate = message;
                    break;
                }
            }
            if (headerToUpdate != null) {
                int messageIndex = messageHeaders.indexOf(headerToUpdate);
                if (messageIndex > -1) {
                    messageHeaders.set(messageIndex, messageHeader);
                    mMessagesHeaders.setValue(messageHeaders);
                }
            }
        }
    }

    /**
     * Clear the messages selection
     */
    @SuppressWarnings("unused")
    public void clearMessagesSelection() {
        // A new empty set is set rather than clearing the old one, so observers get a fresh value.
        mSelectedMessagesIds.setValue(new HashSet<>());
    }

    /**
     * Select all messages
     */
    @SuppressWarnings("unused")
    public void selectAllMessages() {
        // Rebuilds the selection from the current headers: headers with ids 4, 7 and 9, where 7 is
        // a system message, give the set {4, 9}.
        Set<Integer> selectedMessages = mSelectedMessagesIds.getValue();
        if (selectedMessages == null) {
            selectedMessages = new HashSet<>();
        }
        List<QuatenusMessageHeader> messagesHeaders = mMessagesHeaders.getValue();
        if (messagesHeaders == null) {
            messagesHeaders = new ArrayList<>();
        }
        selectedMessages.clear();
        for (QuatenusMessageHeader messageHeader : messagesHeaders) {
            if(!messageHeader.isSystemQOSD()) {
                //System messages are not selectable
                selectedMessages.add(messageHeader.getMessageId());
            }
        }

        mSelectedMessagesIds.setValue(selectedMessages);
    }

    /**
     * Toggle selection of a message
     *
     * @param messageId (int)
     */
    @SuppressWarnings("unused")
    public void selectMessage(int messageId) {
        Set<Integer> selectedMessages = mSelectedMessagesIds.getValue();
        if (selectedMessages == null) {
            selectedMessages = new HashSet<>();
        }
        // add returns false only when the id is already present, and then remove runs and returns
        // true. Calling with 5 once selects it, a second call deselects it, and observers are
        // notified in both cases.
        if (selectedMessages.add(messageId) || selectedMessages.remove(
                messageId)) { // Remove if add returns false
            mSelectedMessagesIds.setValue(selectedMessages);
        }
    }

    @SuppressWarnings("unused")
    public boolean isMessageSelected(QuatenusMessageHeader messageHeader) {
        Set<Integer> selectedMessages = mSelectedMessagesIds.getValue();
        // A null set counts as nothing selected.
        return selectedMessages != null && selectedMessages.contains(messageHeader.getMessageId());
    }

    /**
     * Deleting takes precedence over loading: the running load is cancelled, and because its
     * completion callback may then not run, isLoading is cleared here. No completion callback is
     * passed; deleteMessages publishes the deleting flag and the message itself.
     */
    public void deleteSelectedMessages(Context context) {
        //noinspection ConstantConditions
        this.isLoading.setValue(false);
        this.isDeleting.setValue(true);

        this.loadingErrorMessage.setValue(null);
        this.deletingErrorMessage.setValue(null);

        //stop all task executing!
        stopTask(mloadMessagesTask);
        stopTask(mDeleteMessagesTask);
        mDeleteMessagesTask = BaseAsyncTask.execSimple(context, this::deleteMessages, null);
    }

    /**
     * Resets the flag and text immediately instead of waiting for deleteMessages to do so, since
     * cancelling the task may stop it before that point.
     */
    public void cancelDeleting() {
        stopTask(mDeleteMessagesTask);

        //noinspection ConstantConditions
        this.isDeleting.setValue(false);
        this.deletingErrorMessage.setValue(null);
    }

    /**
     * Cancelling the earlier load keeps an older result from overwriting a newer one.
     */
    public void startLoad(Context context) {

        this.isLoading.setValue(true);
        this.loadingErrorMessage.setValue(null);

        //stop all task executing!
        stopTask(mloadMessagesTask);
        mloadMessagesTask = BaseAsyncTask.execSimple(context,
                this::loadMessages,
                (result) -> {
                    // A null result keeps the previous list. When offline, loadMessages returns an
                    // empty list rather than null, so the list is emptied and the no-connection
                    // text is shown.
                    if (result != null) {
                        this.mMessagesHeaders.setValue(result);
                    }
                    this.isLoading.setValue(false);
                });

    }
    //endregion</API>

    //region <Tasks>
    private boolean deleteMessages(Context context) {
        // Sends every selected id in one request as a comma-separated string, so ids {3, 8} become
        // "3,8" in the set's iteration order, and then compares the count the server reports with
        // the number sent.
        QuatenusWSUtils.OnWebServiceResultError response = new QuatenusWSUtils.OnWebServiceResultError();
        boolean deletedOk = false;
        if (NetworkUtils.isOnline(context)) {
            Set<Integer> messageIds = this.mSelectedMessagesIds.getValue();
            if (messageIds != null && !messageIds.isEmpty()) {
                QuatenusMessageDeleteResult result = new QuatenusMessageDeleteResult();
                new QuatenusMessageWriter().delete(context,
                        ApplicationPreferences.getInstance(),
                        ArrayUtils.join(",", ArrayUtils.toIntArray(messageIds)),
                        result,
                        response);
                // The outcome text goes through response.onError even on success, so observers of
                // deletingErrorMessage also receive confirmations. With one id sent and one
                // deleted, the one-message text is shown; with three sent and three deleted, the
                // n-messages text is formatted with 3. In both cases deletedOk becomes true.
                if (response.isSuccess()) {
                    if (messageIds.size() == result.getNumberOfMessagesDeleted()) {
                        if (result.getNumberOfMessagesDeleted() == 0) {
                            response.onError(context.getString(R.string.msg_unable_to_delete));
                        } else if (result.getNumberOfMessagesDeleted() == 1) {
                            response.onError(context.getString(R.string.msg_delete_one_message));
                        } else {
                            response.onError(String.format(context.getString(R.string.msg_delete_n_messages),
                                    result.getNumberOfMessagesDeleted()));
                        }
                        deletedOk = true;
                    } else {
                        // Partial deletion: with 3 sent and 2 deleted, the text lists deleted (2)
                        // and not deleted (1), and deletedOk stays false.
                        response.onError(String.format("%s.\n%s\n%s",
                                context.getString(R.string.messages_notdeleted_title),
                                context.getString(R.string.messages_deleted) + "(" + result.getNumberOfMessagesDeleted() + ")",
                                context.getString(R.string.messages_notdeleted) + "(" + (messageIds.size() - result.getNumberOfMessagesDeleted()) + ")"));
                    }
                }
            }
        } else {
            response.onError(context.getString(R.string.exception_no_internet_connection));
        }
        // postValue may be called from any thread, unlike setValue. An empty error text is
        // published as null, so nothing is shown when the writer reported no error and nothing was
        // selected.
        this.isDeleting.postValue(false);
        this.deletingErrorMessage.postValue(TextUtils.isEmpty(response.getError()) ? null : response.getError());

        return deletedOk;
    }

    /**
     * Load Messages
     */
    private List<QuatenusMessageHeader> loadMessages(Context context) {
        // The loader fills a fresh list and writes any failure into error. The list is returned
        // even when empty, and the error text is posted as null when there is none.
        ArrayList<QuatenusMessageHeader> messageHeaders = new ArrayList<>();
        QuatenusWSUtils.OnWebServiceResultError error = new QuatenusWSUtils.OnWebServiceResultError();
        if (NetworkUtils.isOnline(context)) {
            QuatenusMessageHeaderLoader loader = new QuatenusMessageHeaderLoader();
            loader.load(context, ApplicationPreferences.getInstance(context), messageHeaders, error);
        } else {
            error.onError(context.getString(R.string.exception_no_internet_connection));
        }
        this.loadingErrorMessage.postValue(TextUtils.isEmpty(error.getError()) ? null : error.getError());

        return messageHeaders;
    }

    //endregion

    //region <Utils>
    @Override
    protected void onCleared() {
        super.onCleared();
        // Requests cancellation of both tasks when the view model is discarded.
        stopTask(mDeleteMessagesTask);
        stopTask(mloadMessagesTask);
    }

    private void stopTask(BaseAsyncTask task) {
        // Null tasks and finished tasks are skipped; cancel(true) also allows the running work to
        // be interrupted.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }
    //endregion
}
