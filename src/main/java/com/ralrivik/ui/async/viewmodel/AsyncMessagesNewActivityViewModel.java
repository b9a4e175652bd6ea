/*
 * Holds the state of a compose-message screen: observable recipient text, edit flags for
 * recipients and text, and a subject, plus plain lists of recipient ids and users.
 * updateQOSDMessageRecipients fills the id list and the joined name text from the same recipient
 * list, so the two stay in step. setUsers replaces the user list's contents in place.
 */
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

public class AsyncMessagesNewActivityViewModel extends AndroidViewModel {

    private MutableLiveData<String> recipientsText = new MutableLiveData<>();
    private MutableLiveData<Boolean> canChangeRecipients = new MutableLiveData<>();
    private MutableLiveData<Boolean> canChangeText;
    private MutableLiveData<String> messageSubject;

    private List<Integer> recipientsIds;
    private List<QuatenusUser> users;

    public AsyncMessagesNewActivityViewModel(@NonNull Application application) {
        super(application);

        // Both edit flags start false, so editing stays off until a caller sets them.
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
     * Rebuilds ids and display text from scratch on every call; a null list leaves the id list
     * empty.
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

        // postValue lets this run off the main thread. Names are joined with "; ", so recipients
        // named X and Y give "X; Y".
        recipientsText.postValue(ArrayUtils.join("; ", displayNames.toArray(new String[0])));
    }

    public List<Integer> getRecipientsIds() {
        return recipientsIds;
    }

    public List<QuatenusUser> getUsers() {
        return users;
    }

    /**
     * Copies into the existing list instead of keeping the caller's list, so a list returned
     * earlier by getUsers still reflects the change; null just empties it.
     */
    public void setUsers(List<QuatenusUser> users) {
        this.users.clear();
        if (users != null) {
            this.users.addAll(users);
        }
    }
}
