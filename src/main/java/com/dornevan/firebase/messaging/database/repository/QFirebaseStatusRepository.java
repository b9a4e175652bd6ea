/*
 * Singleton access to the one status row with key 1, built like the channel repository. Callback
 * forms pass a Pair of this repository and the argument to BaseAsyncTask.execSimple, with a lambda
 * that invokes the direct form, and direct forms call the DAO. Reads return the status together
 * with its channels, and updates report success as exactly one affected row.
 */
package com.dornevan.firebase.messaging.database.repository;

import android.content.Context;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.firebase.messaging.database.QFirebaseRoomDatabase;
import com.dornevan.firebase.messaging.database.dao.QFirebaseStatusDAO;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatus;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatusAndChannels;

public class QFirebaseStatusRepository {
    private final QFirebaseStatusDAO statusDAO;

    public static QFirebaseStatusRepository get(Context context) {
        // Same class-locked lazy creation as the channel repository, so the first Context passed
        // wins.
        synchronized (QFirebaseStatusRepository.class) {
            if (INSTANCE == null)
                INSTANCE = new QFirebaseStatusRepository(context);
        }

        return INSTANCE;
    }

    private QFirebaseStatusRepository(Context context) {
        QFirebaseRoomDatabase db = QFirebaseRoomDatabase.getDatabase(context);
        statusDAO = db.firebaseStatusDAO();
    }

    private static QFirebaseStatusRepository INSTANCE;

    // For asynchronous execution only (If callback needed)
    public void get(OnItemListener<QFirebaseStatusAndChannels> callback) {
        BaseAsyncTask.execSimple(this, QFirebaseStatusRepository::getAsync, callback);
    }

    public QFirebaseStatusAndChannels getAsync() { return statusDAO.get(1); }

    public LiveData<QFirebaseStatusAndChannels> getLive() { return statusDAO.getLive(1); }

    // For asynchronous execution only (If callback needed)
    public void deleteAll(OnItemListener<Integer> callback) {
        BaseAsyncTask.execSimple(this, QFirebaseStatusRepository::deleteAllAsync, callback);
    }

    /**
     * Returns the DAO's count of deleted status rows, and channel rows are removed with them
     * through the cascading foreign key.
     */
    public int deleteAllAsync() { return statusDAO.deleteAll(); }

    // For asynchronous execution only (If callback needed)
    public void updateToken(String token, OnItemListener<Boolean> callback) {
        BaseAsyncTask.execSimple(new Pair<>(this, token), s -> s.first.updateTokenAsync(s.second), callback);
    }

    /**
     * True only for one affected row, so if no status row has been added yet, the update touches 0
     * rows and returns false.
     */
    public boolean updateTokenAsync(String token) { return statusDAO.updateToken(token, 1) == 1; }

    // For asynchronous execution only (If callback needed)
    public void updateDeletedMessages(boolean deleted, OnItemListener<Boolean> callback) {
        // The boolean is boxed into the Pair's second element and unboxed again when passed to
        // updateDeletedMessagesAsync.
        BaseAsyncTask.execSimple(new Pair<>(this, deleted), s -> s.first.updateDeletedMessagesAsync(s.second), callback);
    }

    public boolean updateDeletedMessagesAsync(boolean deleted) {
        return statusDAO.updateDeletedMessages(deleted, 1) == 1;
    }

    // For asynchronous execution only (If callback needed)
    public void add(QFirebaseStatus status, OnItemListener<Long> callback) {
        BaseAsyncTask.execSimple(new Pair<>(this, status), s -> s.first.addAsync(s.second), callback);
    }

    /**
     * Returns the first element of the DAO insert's result array. Add the status row before any
     * channels so their foreign key finds a parent.
     */
    public long addAsync(QFirebaseStatus status) { return statusDAO.insert(status)[0]; }
}
