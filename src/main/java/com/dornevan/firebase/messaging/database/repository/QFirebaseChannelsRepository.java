/*
 * Singleton access to channel rows, always scoped to status key 1. Each operation comes in two
 * forms: a callback form and a direct form. The callback form hands BaseAsyncTask.execSimple a
 * Pair of this repository and the argument, with a lambda that calls the direct form. The direct
 * form calls the DAO and converts its result. Obtain the instance with get(Context) before any
 * call.
 */
package com.dornevan.firebase.messaging.database.repository;

import android.content.Context;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.firebase.messaging.database.QFirebaseRoomDatabase;
import com.dornevan.firebase.messaging.database.dao.QFirebaseChannelsDAO;
import com.dornevan.firebase.messaging.database.entity.QFirebaseChannel;

import java.util.List;

public class QFirebaseChannelsRepository {
    private final QFirebaseChannelsDAO channelsDAO;

    public static QFirebaseChannelsRepository get(Context context) {
        // Locking on the class lets only one thread create the instance, and later calls reuse it
        // and ignore their Context.
        synchronized (QFirebaseChannelsRepository.class) {
            if (INSTANCE == null)
                INSTANCE = new QFirebaseChannelsRepository(context);
        }

        return INSTANCE;
    }

    private QFirebaseChannelsRepository(Context context) {
        QFirebaseRoomDatabase db = QFirebaseRoomDatabase.getDatabase(context);
        channelsDAO = db.firebaseChannelsDAO();
    }

    private static QFirebaseChannelsRepository INSTANCE;

    // For asynchronous execution only (If callback needed)
    public void get(String channelName, OnItemListener<QFirebaseChannel> callback) {
        // Inside the lambda, s.first is this repository and s.second is the channel name.
        BaseAsyncTask.execSimple(new Pair<>(this, channelName), s -> s.first.getAsync(s.second), callback);
    }

    public LiveData<QFirebaseChannel> getLive(String channelName) { return channelsDAO.getLive(channelName, 1); }

    public QFirebaseChannel getAsync(String channelName) { return channelsDAO.get(channelName, 1); }

    // For asynchronous execution only (If callback needed)
    public void getAll(OnItemListener<List<QFirebaseChannel>> callback) {
        BaseAsyncTask.execSimple(this, QFirebaseChannelsRepository::getAllAsync, callback);
    }

    public LiveData<List<QFirebaseChannel>> getAllLive() { return channelsDAO.getAllLive(1); }

    public List<QFirebaseChannel> getAllAsync() { return channelsDAO.getAll(1); }

    // For asynchronous execution only (If callback needed)
    public void deleteAll(OnItemListener<Integer> callback) {
        BaseAsyncTask.execSimple(this, QFirebaseChannelsRepository::deleteAllSync, callback);
    }

    public int deleteAllSync() { return channelsDAO.deleteAll(); }

    // For asynchronous execution only (If callback needed)
    public void delete(String channelName, OnItemListener<Boolean> callback) {
        BaseAsyncTask.execSimple(new Pair<>(this, channelName), s -> s.first.deleteAsync(s.second), callback);
    }

    public boolean deleteAsync(String channelName) {
        // True only when the DAO reports exactly one affected row, so a name that is not stored
        // gives 0 and false.
        return channelsDAO.delete(channelName, 1) == 1;
    }

    // For asynchronous execution only (If callback needed)
    public void delete(String[] channelNames, OnItemListener<Boolean> callback) {
        BaseAsyncTask.execSimple(new Pair<>(this, channelNames), s -> s.first.deleteAsync(s.second), callback);
    }

    public boolean deleteAsync(String[] channelNames) {
        // True only when the count equals the array length. For example, three names of which two
        // are stored give 2 and false, while an empty array gives 0 == 0 and true.
        return channelsDAO.delete(channelNames, 1) == channelNames.length;
    }

    // For asynchronous execution only (If callback needed)
    public void updateChannelSubscriptionDoneEpoch(String channelName, OnItemListener<Boolean> callback) {
        BaseAsyncTask.execSimple(new Pair<>(this, channelName), s -> s.first.updateChannelSubscriptionDoneEpochAsync(s.second), callback);
    }

    public boolean updateChannelSubscriptionDoneEpochAsync(String channelName) {
        // Passes the current millis as the done time for the named channel, which makes
        // isSubscriptionDone true for that row once it is read back.
        return channelsDAO.updateChannelSubscriptionDoneEpoch(System.currentTimeMillis(), channelName, 1) == 1;
    }

    // For asynchronous execution only (If callback needed)
    public void add(QFirebaseChannel channel, OnItemListener<Long> callback) {
        BaseAsyncTask.execSimple(new Pair<>(this, channel), s -> s.first.addAsync(s.second), callback);
    }

    /**
     * Returns the first element of the array the DAO insert gives back for this one channel.
     */
    public long addAsync(QFirebaseChannel channel) { return channelsDAO.insert(channel)[0]; }
}
