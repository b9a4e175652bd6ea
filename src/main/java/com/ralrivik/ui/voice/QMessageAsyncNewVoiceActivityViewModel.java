/*
 * Backs a new-voice-message screen. It fixes a recording file named after the creation time in
 * milliseconds, with an .mp4 extension, under qmessages/voice in the app's files directory. It
 * also keeps the chosen recipients' ids plus a "; "-joined text of their names, and holds a list
 * of users. onCleared deletes the recording file unless setMessageSent was called first, so a
 * discarded draft leaves no file behind.
 */
package com.ralrivik.ui.voice;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.utils.ArrayUtils;
import com.ralrivik.dal.QOSDMessageRecipient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QMessageAsyncNewVoiceActivityViewModel extends AndroidViewModel {

    /**
     * Chosen once per view model, so every recording made on this screen writes to the same file.
     */
    private final File recordFile;
    private final MutableLiveData<String> recipientsText;
    private final MutableLiveData<Boolean> canChangeRecipients;
    private final MutableLiveData<Boolean> canChangeVoice;

    private final List<Integer> recipientsIds;
    private final List<QuatenusUser> users;
    private boolean isMessageSent = false;

    public QMessageAsyncNewVoiceActivityViewModel(@NonNull Application application) {
        super(application);
        recipientsText = new MutableLiveData<>();
        canChangeRecipients = new MutableLiveData<>();
        //noinspection ConstantConditions
        canChangeRecipients.setValue(false);
        canChangeVoice = new MutableLiveData<>();
        //noinspection ConstantConditions
        canChangeVoice.setValue(false);

        recipientsIds = new ArrayList<>();
        users = new ArrayList<>();
        // The result of mkdirs is ignored because it also returns false when the directory already
        // exists.
        File voiceDirectory = new File(getApplication().getFilesDir()  + "/qmessages/voice/");
        //noinspection ResultOfMethodCallIgnored
        voiceDirectory.mkdirs();

        recordFile = new File(voiceDirectory, System.currentTimeMillis() + ".mp4");
    }

    public File getRecordFile(){
        return recordFile;
    }

    //region <LIVE DATA>
    public MutableLiveData<String> getRecipientsTextLive() {
        return recipientsText;
    }

    public MutableLiveData<Boolean> canChangeRecipientsLive() {
        return canChangeRecipients;
    }

    /**
     * Exposes the canChangeVoice flag.
     */
    public MutableLiveData<Boolean> canChangeTextLive() {
        return canChangeVoice;
    }
    //endregion

    public void updateQOSDMessageRecipients(List<QOSDMessageRecipient> recipients) {
        // Replaces the ids rather than appending to them; a null list empties the ids and posts an
        // empty text. Two recipients named A and B give "A; B". postValue lets this be called from
        // any thread.
        List<String> displayNames = new ArrayList<>();
        this.recipientsIds.clear();
        if (recipients != null) {
            for (QOSDMessageRecipient recipient : recipients) {
                displayNames.add(recipient.getUserName());
                this.recipientsIds.add(recipient.getUserId());
            }
        }

        this.recipientsText.postValue(ArrayUtils.join("; ", displayNames.toArray(new String[0])));
    }

    public List<Integer> getRecipientsIds() {
        // Returns the internal list itself, so changes a caller makes are seen by this view model.
        return recipientsIds;
    }

    public List<QuatenusUser> getUsers() {
        return users;
    }

    public void setUsers(List<QuatenusUser> users) {
        // Copies into the existing final list; passing null clears it.
        this.users.clear();
        if(users!=null){
            this.users.addAll(users);
        }
    }

    public void setMessageSent(){
        isMessageSent = true;
    }

    //region <Utils>
    @Override
    protected void onCleared() {
        // The file is kept once setMessageSent has marked the message as sent.
        if(!isMessageSent){
            getRecordFile().delete();
        }
        super.onCleared();
    }
    //endregion
}
