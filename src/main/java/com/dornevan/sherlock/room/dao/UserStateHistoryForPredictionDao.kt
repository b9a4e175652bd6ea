/*
 * Room DAO for the per-user history of state records used for predictions, each flagged by
 * isProcessed as 0 or 1. getNotProcessedStates hands out a user's pending records oldest first,
 * and hasNotProcessedStates checks all users for pending rows. deleteOldProcessed trims a user's
 * processed rows so that only the newest one remains.
 */
package com.dornevan.sherlock.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dornevan.sherlock.room.entity.UserStateHistoryForPrediction

@Dao
abstract class UserStateHistoryForPredictionDao {
    companion object {
        const val TABLE_NAME = "user_state_history_for_prediction"
        const val COLUMN_NAME_ID = "id"
        const val COLUMN_NAME_IS_PROCESSED = "isProcessed"
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(vararg item: UserStateHistoryForPrediction): LongArray

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(items: List<UserStateHistoryForPrediction>): LongArray


    @Update
    abstract fun update(vararg items: UserStateHistoryForPrediction): Int

    @Update
    abstract fun update(items: List<UserStateHistoryForPrediction>): Int

    @Delete
    abstract fun delete(vararg items: UserStateHistoryForPrediction): Int

    @Delete
    abstract fun delete(items: List<UserStateHistoryForPrediction>): Int

    @Query("DELETE FROM UserStateHistoryForPrediction")
    abstract fun deleteAll(): Int

    /**
     * Ascending stateTimeEpoch order returns states in the sequence they happened; processed rows
     * are left out.
     */
    @Query("SELECT * FROM UserStateHistoryForPrediction WHERE userId = :userId AND isProcessed = 0 ORDER BY stateTimeEpoch")
    abstract fun getNotProcessedStates(userId: Int): List<UserStateHistoryForPrediction>

    /**
     * Grouping plus descending order with limit 1 yields the largest stateTimeEpoch for the user,
     * counting processed and unprocessed rows alike; the result is null when the user has no rows.
     */
    @Query("select stateTimeEpoch from UserStateHistoryForPrediction WHERE userId = :userId group by stateTimeEpoch  order by stateTimeEpoch desc limit 1")
    abstract fun getLastStateEpoch(userId: Int): Long?

    @Query("SELECT IIF(EXISTS (SELECT * FROM UserStateHistoryForPrediction WHERE isProcessed = 0) ,1,0)")
    abstract fun hasNotProcessedStates(): Boolean

    /**
     * Removes every processed row for the user except the single newest processed row.
     */
    @Query("DELETE FROM UserStateHistoryForPrediction WHERE userId = :userId AND isProcessed = 1 AND id not in (select id from UserStateHistoryForPrediction WHERE userId = :userId AND isProcessed = 1 order by stateTimeEpoch desc limit 1)")
    abstract fun deleteOldProcessed(userId: Int): Int
}
