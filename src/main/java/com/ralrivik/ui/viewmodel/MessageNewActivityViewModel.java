/*
 * Holds the state of a new-message screen: recipient list, subject, body, the user directory to
 * pick recipients from, and the progress and outcome of sending. The public methods run on the
 * main thread, update LiveData with setValue, and start background work through BaseAsyncTask. The
 * background methods read the current subject, body and recipient ids and report back only through
 * postValue. Each kind of work has at most one task at a time: starting it again cancels the
 * earlier one, and onCleared cancels both.
 */
package com.ralrivik.ui.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.dal.QuatenusUser;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QOSDMessageRecipient;
import com.ralrivik.dal.QuatenusMessageSendResult;
import com.oblanix.ticket.loaders.QuatenusUsersTicketLoader;
import com.ralrivik.web.writers.PostWriteUserToUsersMessage;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class MessageNewActivityViewModel extends AndroidViewModel {
    /**
     * Every LiveData gets a starting value in the constructor, so observers see an empty string,
     * false or an empty list rather than null. The exception is loadingUsersError, where null
     * means no error.
     */
    private MutableLiveData<String> recipientsText = new MutableLiveData<>();
    private MutableLiveData<String> messageSubject;
    private MutableLiveData<String> messageBody;

    private MutableLiveData<Boolean> canChangeRecipients;
    private MutableLiveData<Boolean> canChangeText;

    private MutableLiveData<Boolean> loadingUsers;
    private MutableLiveData<List<QuatenusUser>> users;
    private MutableLiveData<String> loadingUsersError;

    /**
     * Kept in the same order as the names in recipientsText, and rebuilt only by
     * updateQOSDMessageRecipients.
     */
    private List<Integer> recipientsIds;

    private MutableLiveData<Boolean> isSendingMessage;
    private MutableLiveData<Pair<Boolean, String>> sendMessageResult;

    private BaseAsyncTask loadUsersTask;
    private BaseAsyncTask sendMessageTask;

    public MessageNewActivityViewModel(Application application) {
        super(application);
        recipientsText.setValue("");
        messageSubject = new MutableLiveData<>();
        messageSubject.setValue("");
        messageBody = new MutableLiveData<>();
        messageBody.setValue("");

        canChangeRecipients = new MutableLiveData<>();
        canChangeRecipients.setValue(false);
        canChangeText = new MutableLiveData<>();
        canChangeText.setValue(false);

        loadingUsers = new MutableLiveData<>();
        loadingUsers.setValue(false);
        users = new MutableLiveData<>();
        users.setValue(new ArrayList<>());
        loadingUsersError = new MutableLiveData<>();
        loadingUsersError.setValue(null);

        recipientsIds = new ArrayList<>();

        isSendingMessage = new MutableLiveData<>();
        isSendingMessage.setValue(false);
        sendMessageResult = new MutableLiveData<>();
        // A pair of (null, null) means no send has finished yet. After a send, first is the
        // success flag and second is the text to show.
        sendMessageResult.setValue(new Pair<>(null, null));

        loadUsersTask = null;
        sendMessageTask = null;
    }

    public LiveData<Boolean> isSendingMessage() {
        return isSendingMessage;
    }

    public LiveData<Pair<Boolean, String>> getSendMessageResult() {
        return sendMessageResult;
    }

    public LiveData<String> getLoadingUsersErrorLive() {
        return loadingUsersError;
    }

    public LiveData<Boolean> isLoadingUsersLive() {
        return loadingUsers;
    }

    public LiveData<List<QuatenusUser>> getUsersLive() {
        return users;
    }

    /**
     * Returned as MutableLiveData so the screen can write these flags itself. This class only sets
     * their starting values.
     */
    public MutableLiveData<Boolean> changeRecipientsLive() {
        return canChangeRecipients;
    }

    public MutableLiveData<Boolean> canChangeTextLive() {
        return canChangeText;
    }

    public LiveData<String> getRecipientsLive() {
        return recipientsText;
    }

    public MutableLiveData<String> getMessageSubjectLive() {
        return messageSubject;
    }

    public MutableLiveData<String> getMessageBodyLive() {
        return messageBody;
    }

    /**
     * Returns the live list rather than a copy, so later recipient updates show through it, and
     * the send task reads it while running.
     */
    public List<Integer> getRecipientsIds() {
        return recipientsIds;
    }

    /**
     * Clears the result back to (null, null) so a cancelled send does not leave a stale message
     * for observers.
     */
    public void cancelSendMessage() {
        stopTask(sendMessageTask);
        isSendingMessage.setValue(false);
        sendMessageResult.setValue(new Pair<>(null, null));
    }
    /**
     * Resets the state before starting, so an earlier result is not seen while the new send runs.
     * Any send still in progress is cancelled first.
     */
    public void sendMessage(Context context, boolean encrypted) {
        isSendingMessage.setValue(true);
        sendMessageResult.setValue(new Pair<>(null, null));
        stopTask(sendMessageTask);
        sendMessageTask = BaseAsyncTask.execSimple(new Pair<>(context, encrypted), this::sendMessageAsync, null);
    }
    private boolean sendMessageAsync(Pair<Context, Boolean> paramsPair){
        boolean success = false;
        Context context = paramsPair.first;
        // A missing flag counts as not encrypted.
        boolean encrypted = (paramsPair.second == null) ? false : paramsPair.second;
        if(context != null){
            String subject = messageSubject.getValue();
            String body = messageBody.getValue();
            if(encrypted){
                try {
                    QuatenusCrypt crypt = QuatenusCrypt.getInstance();
                    // Subject and body are encrypted separately. If either fails, the send stops
                    // before any web request and reports the message as unsent.
                    subject = crypt.encrypt(subject, Integer.MIN_VALUE);
                    body = crypt.encrypt(body, Integer.MIN_VALUE);
                } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException | InvalidAlgorithmParameterException e) {
                    LogUtils.printException(e);
                    isSendingMessage.postValue(false);
                    sendMessageResult.postValue(new Pair<>(false, context.getString(R.string.msg_message_unsent)));
                    return false;
                }
            }
            QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
            // The recipient ids go to the writer as one comma-joined string. For example, ids 12
            // and 7 become "12,7".
            PostWriteUserToUsersMessage postWriteUserToUsersMessage = new PostWriteUserToUsersMessage(ArrayUtils.join(",", ArrayUtils.toIntArray(recipientsIds)), subject, body, encrypted, null, null);
            List<QuatenusMessageSendResult> quatenusMessageSendResults = new ArrayList<>();
            postWriteUserToUsersMessage.load(context, ApplicationPreferences.getInstance(), quatenusMessageSendResults, onWebServiceResultError);
            if (onWebServiceResultError.isSuccess()) {
                QuatenusMessageSendResult quatenusMessageSendResult = new QuatenusMessageSendResult();
                // An empty result list is replaced by a fresh result object. The send then counts
                // as failed, because success needs a non-empty value in the first result.
                quatenusMessageSendResult = (quatenusMessageSendResults.isEmpty()) ? quatenusMessageSendResult : quatenusMessageSendResults.get(0);
                success = !TextUtils.isEmpty(quatenusMessageSendResult.getValue());
                if (success) {
                    // The error holder carries the text shown to the user for both outcomes, so
                    // the "sent" message also goes through onError.
                    onWebServiceResultError.onError(context.getString(R.string.msg_message_sent));
                } else {
                    onWebServiceResultError.onError(context.getString(R.string.msg_message_unsent));
                }
            } else {
                // Keeps the service's own error text when there is one, and falls back to the
                // generic unsent message only when it is empty.
                if (TextUtils.isEmpty(onWebServiceResultError.getError())) {
                    onWebServiceResultError.onError(context.getString(R.string.msg_message_unsent));
                }
            }
            isSendingMessage.postValue(false);
            // postValue is used because this method runs on the background task, not the main
            // thread.
            sendMessageResult.postValue(new Pair<>(success, onWebServiceResultError.getError()));
        }
        return success;
    }

    public void cancelLoadUsers(){
        stopTask(loadUsersTask);
        loadingUsers.setValue(false);
        loadingUsersError.setValue(null);
    }
    /**
     * Any earlier load is cancelled before the new one starts. The completion callback clears
     * loadingUsers whenever a result is delivered, whatever its value.
     */
    public void loadUsers(Context context){
        loadingUsers.setValue(true);
        loadingUsersError.setValue(null);
        stopTask(loadUsersTask);
        loadUsersTask = BaseAsyncTask.execSimple(context, this::loadUsersAsync, result -> {
            if(result != null)
                loadingUsers.setValue(false);
        });
    }
    private boolean loadUsersAsync(Context context){
        boolean success = true;
        List<QuatenusUser> _users = users.getValue();
        if (_users == null) _users = new ArrayList<>();
        // The network is queried only while the user list is still empty. Once users are loaded,
        // later calls return true without a request.
        if(_users.isEmpty()) {
            QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
            ApplicationPreferences preferences = ApplicationPreferences.getInstance();
            List<QuatenusUser> quatenusUsers = (new QuatenusUsersTicketLoader(preferences.getCompanyId())).load(context, preferences, true, onWebServiceResultError);
            success = !quatenusUsers.isEmpty();
            // When nothing came back and the device is offline, the no-connection text is used as
            // the error.
            if((!success) && (!NetworkUtils.isOnline(context)))
                onWebServiceResultError.onError(context.getString(R.string.exception_no_internet_connection));
            // Any other empty outcome with no error text, including a call the service marked as
            // successful, gets the generic unable-to-load text.
            if((!success) && (onWebServiceResultError.isSuccess() || (TextUtils.isEmpty(onWebServiceResultError.getError())))){
                onWebServiceResultError.onError(context.getString(R.string.unable_load_users));
            }
            if(!quatenusUsers.isEmpty()){
                _users.addAll(quatenusUsers);
                // The loaded users are added to the list held in the LiveData and then posted, so
                // observers see the merged list.
                users.postValue(_users);
            }
            // Posted on every network attempt, so a successful load posts null and clears an
            // earlier error.
            loadingUsersError.postValue(onWebServiceResultError.getError());
            success = false;
        }
        return success;
    }
    public void updateQuatenusUserRecipients(List<QuatenusUser> quatenusUsers){
        List<QOSDMessageRecipient> qosdMessageRecipients = new ArrayList<>();
        if(quatenusUsers != null){
            for(QuatenusUser user : quatenusUsers){
                // Locked users and users with an id of zero or less are left out. For example,
                // from ids 5 (unlocked), 0, and 9 (locked), only 5 becomes a recipient.
                if((user.isLocked() == false) && (user.getUserId() > 0)) {
                    qosdMessageRecipients.add(new QOSDMessageRecipient(user.getUserId(), user.getName()));
                }
            }
        }
        updateQOSDMessageRecipients(qosdMessageRecipients);
    }
    /**
     * Replaces the recipients completely rather than merging. A null list clears both the ids and
     * the displayed text.
     */
    public void updateQOSDMessageRecipients(List<QOSDMessageRecipient> qosdMessageRecipients){
        List<String> names = new ArrayList<>();
        this.recipientsIds.clear();
        if(qosdMessageRecipients != null){
            for(QOSDMessageRecipient recipient : qosdMessageRecipients){
                names.add(recipient.getUserName());
                this.recipientsIds.add(recipient.getUserId());
            }
        }
        // Names are shown separated by "; ". For example, "Ann" and "Bo" become "Ann; Bo", and no
        // recipients gives an empty string.
        recipientsText.setValue(ArrayUtils.join("; ", names.toArray(new String[0])));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels both tasks so no background work keeps running after the screen's data is gone.
        stopTask(loadUsersTask);
        stopTask(sendMessageTask);
    }

    private void stopTask(BaseAsyncTask task) {
        // Tasks that are null or already finished are ignored. Otherwise cancel(true) also asks
        // for the running work to be interrupted.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
            task.cancel(true);
    }
}
