package com.dornevan.sherlock.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * confidence is built up additively by updatePrediction and decayed by updateForNoState, so stored
 * values are not bounded to one.
 */
@Entity
class UserStatePrediction constructor(
        @PrimaryKey(autoGenerate = true) var id: Int = 0,
        var userId: Long,
        var stateTypeId: Int,
        /**
         * @param dayOfWeek Day of a week. 0 - Monday ... 6 - Sunday
         */
        var dayOfWeek: Int,
        var isHoliday: Boolean = false,
        /**
        * @param midnightOffsetMinute Minute of the day. From 0 to 1440
        */
        var midnightOffsetMinute: Int,
    // Value between zero and one where one is most fit prediction
        var confidence: Double = 0.0,
        /**
         * Time. If Prediction was processed since this time after that it need's to remove from database
         */
        var processedDayOffsetWithTimezone: Int,
        /**
         * Unique id per delete and add again 'holidays' cycle. If it isn't unique new add holidays cannot works properly
         */
        var groupId: Long
)
