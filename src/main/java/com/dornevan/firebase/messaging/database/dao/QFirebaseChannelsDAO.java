/*
 * Declares the Room data-access operations on the firebase_channels table. Each row pairs a
 * channel name with an fc_firebaseStatusKey and carries creation and subscription-done epochs.
 * Lookups, targeted deletes and the epoch update match on both the channel name and the status
 * key, so the same name may appear under several status keys. The blocking calls return row ids,
 * counts or rows, while the Live variants hand back LiveData that the database refreshes when the
 * table changes.
 */
package com.dornevan.firebase.messaging.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dornevan.firebase.messaging.database.entity.QFirebaseChannel;

import java.util.List;

@Dao
public interface QFirebaseChannelsDAO {
    /**
     * REPLACE means a row that clashes on a primary or unique key is removed and the new one
     * written in its place. The returned array holds one row id per input, in input order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(QFirebaseChannel... instances);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(List<QFirebaseChannel> instances);

    @Delete
    int delete(QFirebaseChannel... instances);

    @Delete
    int delete(List<QFirebaseChannel> instances);

    @Update
    int update(QFirebaseChannel... instances);

    @Update
    int update(List<QFirebaseChannel> instances);

    @Query("DELETE FROM firebase_channels")
    int deleteAll();

    /**
     * Returns the number of rows removed, which is 0 when no row matches both values.
     */
    @Query("DELETE FROM firebase_channels WHERE fc_channelName = :channelName AND fc_firebaseStatusKey = :firebaseStatusKey")
    int delete(String channelName, int firebaseStatusKey);

    /**
     * Each array element becomes its own placeholder in the IN list, and the status key still has
     * to match as well.
     */
    @Query("DELETE FROM firebase_channels WHERE fc_channelName IN (:channelName) AND fc_firebaseStatusKey = :firebaseStatusKey")
    int delete(String[] channelName, int firebaseStatusKey);

    /**
     * Only the done-epoch column changes. The returned count is 0 when no row matches the pair,
     * and no row is created in that case.
     */
    @Query("UPDATE firebase_channels SET fc_subscription_done_epoch = :subscriptionDoneEpoch WHERE fc_channelName = :channelName AND fc_firebaseStatusKey = :firebaseStatusKey")
    int updateChannelSubscriptionDoneEpoch(long subscriptionDoneEpoch, String channelName, int firebaseStatusKey);

    /**
     * Returns null when nothing matches. If several rows match, only the first one the cursor
     * reads is returned.
     */
    @Query("SELECT * FROM firebase_channels WHERE fc_channelName = :channelName AND fc_firebaseStatusKey = :firebaseStatusKey")
    QFirebaseChannel get(String channelName, int firebaseStatusKey);

    /**
     * The LiveData re-queries whenever firebase_channels changes, not only when the matching row
     * changes.
     */
    @Query("SELECT * FROM firebase_channels WHERE fc_channelName = :channelName AND fc_firebaseStatusKey = :firebaseStatusKey")
    LiveData<QFirebaseChannel> getLive(String channelName, int firebaseStatusKey);

    @Query("SELECT * FROM firebase_channels WHERE fc_firebaseStatusKey = :firebaseStatusKey")
    List<QFirebaseChannel> getAll(int firebaseStatusKey);

    @Query("SELECT * FROM firebase_channels WHERE fc_firebaseStatusKey = :firebaseStatusKey")
    LiveData<List<QFirebaseChannel>> getAllLive(int firebaseStatusKey);

}
