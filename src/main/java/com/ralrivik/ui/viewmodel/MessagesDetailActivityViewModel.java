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
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.dal.QuatenusMessageDeleteResult;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.dal.QuatenusMessageReadResult;
import com.ralrivik.web.loaders.QuatenusMessageBodyLoader;
import com.ralrivik.web.writers.QuatenusMessageWriter;

import java.util.ArrayList;
import java.util.List;

public class MessagesDetailActivityViewModel extends AndroidViewModel {
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private MutableLiveData<String> loadingErrorMessage;
    private MutableLiveData<QuatenusMessageBody> messageBody;
    private MutableLiveData<QuatenusMessageHeader> messageHeader;

    private MutableLiveData<Boolean> isMarkingAsUnread;
    private MutableLiveData<Pair<Boolean, String>> markAsUnreadError;
    private MutableLiveData<Boolean> isDeleting;
    private MutableLiveData<Pair<Boolean, String>> deleteMessageError;

    private BaseAsyncTask mloadMessageTask;
    private BaseAsyncTask mMarkMessageUnreadTask;
    private BaseAsyncTask mDeleteMessageTask;

    public MessagesDetailActivityViewModel(Application application) {
        super(application);
        isLoading.setValue(false);
        loadingErrorMessage = new MutableLiveData<>();
        loadingErrorMessage.setValue(null);
        messageBody = new MutableLiveData<>();
        messageBody.setValue(null);
        messageHeader = new MutableLiveData<>();
        messageHeader.setValue(null);

        isMarkingAsUnread = new MutableLiveData<>();
        isMarkingAsUnread.setValue(false);
        markAsUnreadError = new MutableLiveData<>();
        markAsUnreadError.setValue(new Pair<>(null, null));
        isDeleting = new MutableLiveData<>();
        isDeleting.setValue(false);
        deleteMessageError = new MutableLiveData<>();
        deleteMessageError.setValue(new Pair<>(null, null));

        mloadMessageTask = null;
        mDeleteMessageTask = null;
    }

    public LiveData<QuatenusMessageHeader> getMessageHeader() {
        return messageHeader;
    }

    public LiveData<QuatenusMessageBody> getMessageBody() {
        return messageBody;
    }

    public LiveData<Boolean> isLoadingLive(){
        return isLoading;
    }

    public LiveData<String> getLoadingErrorMessageLive(){
        return loadingErrorMessage;
    }

    public LiveData<Boolean> isMarkingAsUnreadLive(){
        return isMarkingAsUnread;
    }
    public LiveData<Pair<Boolean, String>> getMarkAsUnreadErrorLive(){
        return markAsUnreadError;
    }
    public LiveData<Boolean> isDeletingLive(){
        return isDeleting;
    }
    public LiveData<Pair<Boolean, String>> getDeleteErrorMessageLive(){
        return deleteMessageError;
    }

    public void setMessageHeader(QuatenusMessageHeader header) {
        messageHeader.setValue(header);
    }

    public void markAsUnread(Context context){
        isMarkingAsUnread.setValue(true);
        markAsUnreadError.setValue(new Pair<>(null, null));
        stopTask(mMarkMessageUnreadTask);
        stopTask(mDeleteMessageTask);
        mMarkMessageUnreadTask = BaseAsyncTask.execSimple(context, this::markMessageAsUnreadAsync, result -> isMarkingAsUnread.setValue(false));
    }
    public void deleteMessage(Context context){
        isDeleting.setValue(true);
        deleteMessageError.setValue(new Pair<>(null, null));
        stopTask(mDeleteMessageTask);
        stopTask(mMarkMessageUnreadTask);
        mDeleteMessageTask = BaseAsyncTask.execSimple(context, this::deleteMessageAsync, result -> isDeleting.setValue(false));
    }
    public void cancelDeleting(){
        stopTask(mDeleteMessageTask);
        isDeleting.setValue(false);
        deleteMessageError.setValue(new Pair<>(null, null));
    }
    public void cancelMarkAsUnread(){
        stopTask(mMarkMessageUnreadTask);
        isMarkingAsUnread.setValue(false);
        markAsUnreadError.setValue(new Pair<>(null, null));
    }
    public void startLoading(Context context){
        isLoading.setValue(true);
        loadingErrorMessage.setValue(null);
        stopTask(mloadMessageTask);
        mloadMessageTask = BaseAsyncTask.execSimple(context, this::loadMessage, result -> {
            if(result != null)
                messageBody.setValue(result);
            isLoading.setValue(false);
        });
    }

    private boolean deleteMessageAsync(Context context){
        boolean success = false;
        QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        if (NetworkUtils.isOnline(context)) {
            QuatenusMessageHeader messageHeader = this.messageHeader.getValue();
            if (messageHeader != null) {
                QuatenusMessageDeleteResult messageDeleteResult = new QuatenusMessageDeleteResult();
                new QuatenusMessageWriter().delete(context, ApplicationPreferences.getInstance(), String.valueOf(messageHeader.getMessageId()), messageDeleteResult, onWebServiceResultError);
                if (onWebServiceResultError.isSuccess()) {
                    if (messageDeleteResult.getNumberOfMessagesDeleted() == 0) {
                        onWebServiceResultError.onError(context.getResources().getQuantityString(R.plurals.deleting_messages_error, 1));
                    } else if (messageDeleteResult.getNumberOfMessagesDeleted() == 1) {
                        onWebServiceResultError.onError(context.getString(R.string.msg_delete_one_message));
                        success = true;
                    }
                }
            }
        } else {
            onWebServiceResultError.onError(context.getString(R.string.exception_no_internet_connection));
        }
        if ((!success) && (TextUtils.isEmpty(onWebServiceResultError.getError()))) {
            onWebServiceResultError.onError(context.getResources().getQuantityString(R.plurals.deleting_messages_error, 1));
        }
        deleteMessageError.postValue(new Pair<>(success, onWebServiceResultError.getError()));
        return success;
    }
    private  boolean markMessageAsUnreadAsync(Context context){
        boolean success =  false;
        QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        if (NetworkUtils.isOnline(context)) {
            QuatenusMessageHeader messageHeader = this.messageHeader.getValue();
            if(messageHeader != null) {
                QuatenusMessageReadResult markAsUnreadResult = new QuatenusMessageReadResult();
                QuatenusMessageWriter messageWriter = new QuatenusMessageWriter();
                messageWriter.markAsUnread(context, ApplicationPreferences.getInstance(), messageHeader.getMessageId(), markAsUnreadResult, onWebServiceResultError);
                if (onWebServiceResultError.isSuccess() && markAsUnreadResult.isMessageStatus()) {
                    success = true;
                    onWebServiceResultError.onError(context.getString(R.string.msg_message_unreaded));
                    messageHeader.setReadDate(null);
                    this.messageHeader.postValue(messageHeader);
                } else {
                    onWebServiceResultError.onError(context.getString(R.string.msg_message_not_unreaded));
                }
            }
        } else {
            onWebServiceResultError.onError(context.getString(R.string.exception_no_internet_connection));
        }
        if(!success && TextUtils.isEmpty(onWebServiceResultError.getError())){
            onWebServiceResultError.onError(context.getString(R.string.msg_message_not_unreaded));
        }
        markAsUnreadError.postValue(new Pair<>(success, onWebServiceResultError.getError()));
        return success;
    }
    private QuatenusMessageBody loadMessage(Context context){
        QuatenusMessageBody messageBody = null;
        QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        if (NetworkUtils.isOnline(context)) {
            QuatenusMessageHeader messageHeader = this.messageHeader.getValue();
            if (messageHeader != null) {
                List<QuatenusMessageBody> messageBodies = new ArrayList<>();
                ApplicationPreferences preferences = ApplicationPreferences.getInstance();
                boolean readMessage = messageHeader.getReadDate() == null;
                if (messageHeader.getReadDate() == null) {
                    QuatenusWSUtils.OnWebServiceResultError markAsReadResultError = new QuatenusWSUtils.OnWebServiceResultError();
                    QuatenusMessageReadResult markAsReadResult = new QuatenusMessageReadResult();
                    QuatenusMessageWriter messageWriter = new QuatenusMessageWriter();
                    messageWriter.markAsRead(context, preferences, messageHeader.getMessageId(), markAsReadResult, markAsReadResultError);
                    if (!markAsReadResultError.isSuccess() || !markAsReadResult.isMessageStatus()) {
                        readMessage = false;
                    }
                }
                (new QuatenusMessageBodyLoader(messageHeader.getMessageId())).load(context, preferences, messageBodies, onWebServiceResultError);
                if (!messageBodies.isEmpty()) {
                    messageBody = messageBodies.get(0);
                    if(readMessage){
                        messageHeader.setReadDate(DateUtils.getDateOnUTC());
                        this.messageHeader.postValue(messageHeader);
                    }
                }
            }
        }else {
            onWebServiceResultError.onError(context.getString(R.string.exception_no_internet_connection));
        }
        loadingErrorMessage.postValue((TextUtils.isEmpty(onWebServiceResultError.getError())) ? null : onWebServiceResultError.getError());
        return messageBody;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        stopTask(mMarkMessageUnreadTask);
        stopTask(mDeleteMessageTask);
        stopTask(mloadMessageTask);
    }
    private void stopTask(BaseAsyncTask task){
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
            task.cancel(true);
    }
}
