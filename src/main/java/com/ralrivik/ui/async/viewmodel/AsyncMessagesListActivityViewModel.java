/*
 * Keeps list-screen state across configuration changes: an error text and a set of selected ids.
 * Each is exposed as a mutable observable holder that callers read and write directly.
 */
package com.ralrivik.ui.async.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.HashSet;
import java.util.Set;

public class AsyncMessagesListActivityViewModel extends AndroidViewModel {

    private MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private MutableLiveData<Set<Long>> selectedIds;

    public AsyncMessagesListActivityViewModel(@NonNull Application application) {
        super(application);

        errorMessage.setValue("");

        selectedIds = new MutableLiveData<>();
        // The selection starts as an empty set rather than null, so callers can read or add ids
        // without a null check.
        selectedIds.setValue(new HashSet<>());
    }

    public MutableLiveData<String> getErrorMessageLive() {
        return errorMessage;
    }

    public MutableLiveData<Set<Long>> getSelectedIds() {
        return selectedIds;
    }
}
