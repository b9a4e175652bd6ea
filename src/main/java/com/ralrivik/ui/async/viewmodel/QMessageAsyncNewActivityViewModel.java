package com.ralrivik.ui.async.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.utils.ArrayUtils;
import com.ralrivik.dal.QOSDMessageRecipient;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of a new-message screen: observable recipient text, edit flags for recipients
 * and text, and a subject, plus plain lists of recipient ids and users.
 * updateQOSDMessageRecipients fills the id list and the joined name text from one recipient list
 * so they stay in step. setUsers replaces the user list's contents in place.
 */
public class QMessageAsyncNewActivityViewModel extends AndroidViewModel {

    private MutableLiveData<String> recipientsText = new MutableLiveData<>();
    private MutableLiveData<Boolean> canChangeRecipients = new MutableLiveData<>();
    private MutableLiveData<Boolean> canChangeText;
    private MutableLiveData<String> messageSubject;

    private List<Integer> recipientsIds;
    private List<QuatenusUser> users;

    public QMessageAsyncNewActivityViewModel(@NonNull Application application) {
        super(application);

        // Both flags start false, so recipients and text stay read-only until a caller enables
        // them.
        canChangeRecipients.setValue(false);

        canChangeText = new MutableLiveData<>();
        canChangeText.setValue(false);

        messageSubject = new MutableLiveData<>();
        messageSubject.setValue("");

        recipientsIds = new ArrayList<>();
        users = new ArrayList<>();
    }

    public MutableLiveData<String> getRecipientsTextLive() {
        return recipientsText;
    }

    public MutableLiveData<Boolean> canChangeRecipientsLive() {
        return canChangeRecipients;
    }

    public MutableLiveData<Boolean> canChangeTextLive() {
        return canChangeText;
    }

    public MutableLiveData<String> getMessageSubjectLive() {
        return messageSubject;
    }

    /**
     * Clears and refills the ids on every call; a null list leaves no ids.
     */
    public void updateQOSDMessageRecipients(List<QOSDMessageRecipient> recipients) {
        final List<CharSequence> displayNames = new ArrayList<>();
        recipientsIds.clear();
        if (recipients != null) {
            for (QOSDMessageRecipient recipient : recipients) {
                displayNames.add(recipient.getUserName());
                recipientsIds.add(recipient.getUserId());
            }
        }

        // postValue allows calling from a background thread. Names are joined with "; ", so
        // recipients X and Y show as "X; Y".
        recipientsText.postValue(ArrayUtils.join("; ", displayNames.toArray(new String[0])));
    }

    public List<Integer> getRecipientsIds() {
        return recipientsIds;
    }

    public List<QuatenusUser> getUsers() {
        return users;
    }

    /**
     * Refills the existing list rather than storing the argument, so a list already obtained from
     * getUsers sees the new users; null leaves it empty.
     */
    public void setUsers(List<QuatenusUser> users) {
        this.users.clear();
        if (users != null) {
            this.users.addAll(users);
        }
    }
}
