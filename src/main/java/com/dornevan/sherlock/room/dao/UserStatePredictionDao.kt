/*
 * Stores per-user predictions of a state type for a day of week, holiday flag and minute of day,
 * each carrying a confidence. updatePrediction inserts a row with a scaled confidence and, if that
 * insert is ignored, adds the same scaled amount to the row matching all five key columns.
 * updateForNoState instead shrinks the confidence of state type 0 rows within a minute window. The
 * single-row queries pick a prediction by nearest minute, highest confidence, earliest minute
 * after a point, or latest or earliest processed day.
 */
package com.dornevan.sherlock.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.dornevan.sherlock.room.entity.UserStatePrediction

@Dao
abstract class UserStatePredictionDao {
    /**
     * Returns one row id per item, with -1 for any item skipped by IGNORE.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(vararg item: UserStatePrediction): LongArray

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(items: List<UserStatePrediction>): LongArray

    /**
     * Single-row form used by updatePrediction; a result of -1 means the row was skipped by
     * IGNORE.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(item: UserStatePrediction): Long

    /**
     * Deletes by primary key and returns the number of rows removed; items not in the table are
     * not counted.
     */
    @Delete
    abstract fun delete(vararg items: UserStatePrediction): Int
    @Delete
    abstract fun delete(items: List<UserStatePrediction>): Int

    /**
     * Runs inside one transaction, so the insert attempt and the fallback update are committed
     * together and no other write lands between them.
     */
    @Transaction
    open fun updatePrediction(
        userId: Long,
        stateTypeId: Int,
        dayOfWeek: Int,
        isHoliday: Boolean,
        midnightOffsetMinute: Int,
        confidence: Double,
        processedDayOffsetWithTimezone: Int,
        groupId: Long) : Boolean {
        // Only 40% of the given confidence is stored or added, so a confidence of 0.5 becomes 0.2.
        val alphaConfidence = confidence * 0.4
        val alphaConfidenceForUpdate = alphaConfidence
        // Id 0 leaves key generation to Room; a positive result means a new row was written.
        var inserted = (insert(UserStatePrediction(
            0,
            userId,
            stateTypeId,
            dayOfWeek,
            isHoliday,
            midnightOffsetMinute,
            alphaConfidence,
            processedDayOffsetWithTimezone,
            groupId
        ))  > 0)
        if (!inserted)
            // Reached only when the insert returned -1; the update adds the scaled confidence to
            // the existing row instead of replacing it.
            inserted = (update(
                userId,
                stateTypeId,
                dayOfWeek,
                isHoliday,
                midnightOffsetMinute,
                alphaConfidenceForUpdate,
                processedDayOffsetWithTimezone,
                groupId
            ) > 0)
        // False when neither the insert nor the update changed a row, for example when the insert
        // was skipped and no row matches the five key columns.
        return inserted
    }

    /**
     * Key columns are set to the same values they are matched on, so only confidence, groupId and
     * processedDayOffsetWithTimezone change. Confidence accumulates: a row at 0.3 updated through
     * updatePrediction with 0.5 ends at 0.3 + 0.2 = 0.5.
     */
    @Query("UPDATE UserStatePrediction SET userId  = :userId , stateTypeId = :stateTypeId , dayOfWeek = :dayOfWeek , isHoliday = :isHoliday , midnightOffsetMinute = :midnightOffsetMinute , confidence = confidence + :confidence , groupId = :groupId, processedDayOffsetWithTimezone = :processedDayOffsetWithTimezone   WHERE userId = :userId AND stateTypeId = :stateTypeId AND dayOfWeek = :dayOfWeek AND isHoliday = :isHoliday AND midnightOffsetMinute = :midnightOffsetMinute")
    abstract fun update(userId: Long, stateTypeId: Int, dayOfWeek: Int, isHoliday: Boolean, midnightOffsetMinute: Int, confidence: Double, processedDayOffsetWithTimezone: Int, groupId: Long) : Int

    /**
     * Multiplies confidence by 0.6 on every state type 0 row for the user, day and holiday flag
     * whose minute lies in the inclusive window. Repeated calls compound, so 0.5 becomes 0.3 and
     * then 0.18. Returns the number of rows changed.
     */
    @Query("UPDATE UserStatePrediction SET userId  = :userId ,  dayOfWeek = :dayOfWeek , isHoliday = :isHoliday , confidence = confidence * 0.6 , groupId = :groupId, processedDayOffsetWithTimezone = :processedDayOffsetWithTimezone   WHERE userId = :userId AND stateTypeId = 0 AND dayOfWeek = :dayOfWeek AND isHoliday = :isHoliday AND midnightOffsetMinute >= :minMidnightOffsetMinute AND midnightOffsetMinute <= :maxMidnightOffsetMinute")
    abstract fun updateForNoState(userId: Long, dayOfWeek: Int, isHoliday: Boolean, minMidnightOffsetMinute: Int, maxMidnightOffsetMinute: Int, processedDayOffsetWithTimezone: Long, groupId: Long) : Int

    /**
     * The subquery finds the smallest distance from the target minute among matching rows, and
     * every row at that distance qualifies, so rows on both sides can tie; the highest confidence
     * among them wins. For example, with rows at 480, 500 and 520 and a target of 510, the rows at
     * 500 and 520 tie at distance 10.
     */
    @Query("SELECT * FROM UserStatePrediction WHERE userId = :userId AND stateTypeId = :stateTypeId AND dayOfWeek = :dayOfWeek AND isHoliday = :isHoliday AND abs(midnightOffsetMinute - :minMidnightOffsetMinutes) <= (select min(abs(midnightOffsetMinute - :minMidnightOffsetMinutes)) FROM UserStatePrediction WHERE userId = :userId AND stateTypeId = :stateTypeId AND dayOfWeek = :dayOfWeek AND isHoliday = :isHoliday) ORDER BY confidence DESC LIMIT 1")
    abstract fun getPredictLastPairing(userId: Long, dayOfWeek: Int, minMidnightOffsetMinutes: Int, minConfidence: Double, isHoliday: Boolean, stateTypeId: Int): UserStatePrediction?

    @Query("SELECT distinct * FROM UserStatePrediction WHERE userId = :userId AND stateTypeId > 0 AND dayOfWeek = :dayOfWeek AND isHoliday = :isHoliday AND midnightOffsetMinute > :midnightOffsetMinutes AND confidence >  :minConfidence ORDER BY midnightOffsetMinute ASC, stateTypeId ASC LIMIT 1")
    abstract fun getPredictNextAfter(userId: Int, dayOfWeek: Int, midnightOffsetMinutes: Int, minConfidence: Double, isHoliday: Boolean): UserStatePrediction?
    /**
     * Get next prediction before specified offset
     * @param dayOfWeek Day of a week. 0 - Monday ... 6 - Sunday
     * @param midnightOffsetMinutes Minute of the day. From 0 to 1440
     * @return
     */
    @Query("SELECT distinct * FROM UserStatePrediction WHERE userId = :userId AND stateTypeId > 0 AND dayOfWeek < :dayOfWeek AND isHoliday = :isHoliday AND midnightOffsetMinute > :midnightOffsetMinutes AND confidence > :minConfidence ORDER BY midnightOffsetMinute ASC, stateTypeId ASC LIMIT 1")
    abstract fun getPredictNextBefore(userId: Int, dayOfWeek: Int, midnightOffsetMinutes: Int, minConfidence: Double, isHoliday: Boolean): UserStatePrediction?
    /**
     *
     * @param minDayOfWeek Day of a week. 0 - Monday ... 6 - Sunday
     * @param maxDayOfWeek Day of a week. 0 - Monday ... 6 - Sunday
     * @param minMidnightOffsetMinutes Minute of the day. From 0 to 1440
     * @param maxMidnightOffsetMinutes Minute of the day. From 0 to 1440
     * @param minConfidence Confidence minimum 0...1
     * @return
     */
    @Query("SELECT * FROM UserStatePrediction WHERE userId = :userId AND stateTypeId = 0 AND (dayOfWeek > :minDayOfWeek AND dayOfWeek < :maxDayOfWeek)  AND isHoliday = :isHoliday AND confidence > :minConfidence ORDER BY midnightOffsetMinute ASC LIMIT 1")
    abstract fun getPredictNextBetween(userId: Int, minDayOfWeek: Int, minMidnightOffsetMinutes: Int, maxDayOfWeek: Int, maxMidnightOffsetMinutes: Int, minConfidence: Double, isHoliday: Boolean): UserStatePrediction?

    /**
     *
     * @param isHoliday Is today holiday
     * @param maxMidnightOffsetMinute Minute of the day. From 0 to 1440
     * @param maxProcessedDayOffsetWithTimezone Processed day the prediction must not be later than
     * @return
     */
    @Query("SELECT * FROM UserStatePrediction WHERE userId = :userId AND isHoliday = :isHoliday AND ((processedDayOffsetWithTimezone = :maxProcessedDayOffsetWithTimezone AND midnightOffsetMinute < :maxMidnightOffsetMinute) OR processedDayOffsetWithTimezone < :maxProcessedDayOffsetWithTimezone) ORDER BY processedDayOffsetWithTimezone DESC, midnightOffsetMinute DESC LIMIT 1")
    abstract fun getLastLastUpdatedBefore(userId: Long, isHoliday: Boolean, maxMidnightOffsetMinute: Int, maxProcessedDayOffsetWithTimezone: Long): UserStatePrediction?
    /**
     *
     * @param isHoliday Is today holiday
     * @return
     */
    @Query("SELECT * FROM UserStatePrediction WHERE userId = :userId AND isHoliday = :isHoliday ORDER BY processedDayOffsetWithTimezone DESC, midnightOffsetMinute DESC LIMIT 1")
    abstract fun getLastLastUpdated(userId: Long, isHoliday: Boolean): UserStatePrediction?
    /**
     *
     * @param isHoliday Is today holiday
     * @return
     */
    @Query("SELECT * FROM UserStatePrediction WHERE userId = :userId AND isHoliday = :isHoliday ORDER BY processedDayOffsetWithTimezone ASC, midnightOffsetMinute ASC LIMIT 1")
    abstract fun getFirstLastUpdated(userId: Long, isHoliday: Boolean): UserStatePrediction?
    /**
     *
     * @param minDayOfWeek Day of a week. 0 - Monday ... 6 - Sunday
     * @param maxDayOfWeek Day of a week. 0 - Monday ... 6 - Sunday
     * @param minMidnightOffsetMinutes Minute of the day. From 0 to 1440
     * @param maxMidnightOffsetMinutes Minute of the day. From 0 to 1440
     * @param minConfidence Confidence minimum 0...1
     * @param stateTypeId State type id
     * @return
     */
    @Query("SELECT * FROM UserStatePrediction WHERE userId = :userId AND stateTypeId = :stateTypeId AND (dayOfWeek >= :minDayOfWeek AND dayOfWeek <= :maxDayOfWeek)  AND isHoliday = :isHoliday AND midnightOffsetMinute >= :minMidnightOffsetMinutes AND midnightOffsetMinute <= :maxMidnightOffsetMinutes AND confidence > :minConfidence ORDER BY confidence DESC, abs(midnightOffsetMinute - :minMidnightOffsetMinutes) LIMIT 1")
    abstract fun getPredictMaxConfidenceBetween(userId: Long, minDayOfWeek: Int, minMidnightOffsetMinutes: Int, maxDayOfWeek: Int, maxMidnightOffsetMinutes: Int, minConfidence: Double, isHoliday: Boolean, stateTypeId: Int): UserStatePrediction?

    @Query("DELETE FROM UserStatePrediction")
    abstract fun deleteAll(): Int

    /**
     * Counts rows across all users.
     */
    @Query("SELECT COUNT(*) FROM UserStatePrediction")
    abstract fun getCount(): Int

    @Query("SELECT COUNT(*) FROM UserStatePrediction")
    abstract fun getAllCount(): Int

    /**
     * Loads the whole table into one list.
     */
    @Query("SELECT * FROM UserStatePrediction")
    abstract fun getAllList(): List<UserStatePrediction>

}
