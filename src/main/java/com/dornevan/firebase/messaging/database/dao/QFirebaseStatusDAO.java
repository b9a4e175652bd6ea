/*
 * Declares the Room operations on the firebase_status table, whose rows are looked up and updated
 * by fs_rowId, passed in as firebaseStatusKey. Writes return new row ids or counts of changed
 * rows. Reads return the status row wrapped in QFirebaseStatusAndChannels, either once or as
 * LiveData.
 */
package com.dornevan.firebase.messaging.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.dornevan.firebase.messaging.database.entity.QFirebaseStatus;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatusAndChannels;

import java.util.List;

@Dao
public interface QFirebaseStatusDAO {
    /**
     * REPLACE swaps out any row that clashes on a key and returns one row id per input, in order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(QFirebaseStatus... instances);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(List<QFirebaseStatus> instances);

    @Update
    int update(QFirebaseStatus... instances);

    @Update
    int update(List<QFirebaseStatus> instances);

    @Query("DELETE FROM firebase_status")
    int deleteAll();

    /**
     * Changes the token of at most one row, since fs_rowId is matched. Returns 0 when no row has
     * that id.
     */
    @Query("UPDATE firebase_status SET fs_token = :token WHERE fs_rowId = :firebaseStatusKey")
    int updateToken(String token, int firebaseStatusKey);

    /**
     * Writes the flag into fs_clear_old_config, and Room stores the boolean as the integer 1 or 0.
     */
    @Query("UPDATE firebase_status SET fs_clear_old_config = :clear WHERE fs_rowId = :firebaseStatusKey")
    int updateDeletedMessages(boolean clear, int firebaseStatusKey);

    @Transaction
    @Query("SELECT * FROM firebase_status WHERE fs_rowId = :firebaseStatusKey")
    QFirebaseStatusAndChannels get(int firebaseStatusKey);

    /**
     * Same read as get, delivered as LiveData that re-queries when the tables it reads change.
     */
    @Transaction
    @Query("SELECT * FROM firebase_status WHERE fs_rowId = :firebaseStatusKey")
    LiveData<QFirebaseStatusAndChannels> getLive(int firebaseStatusKey);

}
