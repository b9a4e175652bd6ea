/*
 * Defines the Room database holding holidays, user state types, user state history, state
 * predictions and users, and hands out one shared instance through getDatabase. Callers reach the
 * tables only through the five DAO properties, whose implementations Room generates. The database
 * is built lazily on the first getDatabase call. The migrations from schema 1 to 2 and from 2 to 3
 * are registered there, so a file stored at an older version is upgraded to version 3 when opened.
 */
package com.dornevan.sherlock.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dornevan.dal.QuatenusUser
import com.dornevan.sherlock.room.dao.HolidaysDao
import com.dornevan.sherlock.room.dao.QuatenusUserDao
import com.dornevan.sherlock.room.dao.UserStateHistoryForPredictionDao
import com.dornevan.sherlock.room.dao.UserStatePredictionDao
import com.dornevan.sherlock.room.dao.UserStateTypeDao
import com.dornevan.sherlock.room.entity.Holiday
import com.dornevan.sherlock.room.entity.UserStateHistoryForPrediction
import com.dornevan.sherlock.room.entity.UserStatePrediction
import com.dornevan.sherlock.room.entity.UserStateType

@Database(entities = [Holiday::class, UserStatePrediction::class, UserStateType::class, UserStateHistoryForPrediction::class, QuatenusUser::class], version = 3)
abstract class QMXSherlockRoomDatabase : RoomDatabase() {
    abstract val holidaysDao: HolidaysDao
    abstract val userStatePredictionDao: UserStatePredictionDao
    abstract val userStateTypeDao: UserStateTypeDao
    abstract val userStateHistoryForPredictionDao: UserStateHistoryForPredictionDao
    abstract val quatenusUserDao: QuatenusUserDao

    companion object {
        /**
         * Volatile so that a thread checking INSTANCE outside the lock sees an instance written by
         * another thread.
         */
        @Volatile
        private var INSTANCE: QMXSherlockRoomDatabase? = null
        private val LOCK = Any()

        fun getDatabase(context: Context): QMXSherlockRoomDatabase? {
            if (INSTANCE == null) {
                synchronized(LOCK) {
                    // Checked again under the lock because a second thread may have waited here
                    // while the first built the database; without this check two instances could
                    // be created.
                    if (INSTANCE == null) {
                        INSTANCE = Room
                                .databaseBuilder(context.applicationContext, QMXSherlockRoomDatabase::class.java, "qmxsherlock_room_database.db")
                                .addMigrations(getMigration_1_2(), getMigration_2_3())
                                .build()
                    }
                }
            }
            return INSTANCE
        }

        /**
         * Passed to the builder, so Room runs this step.
         */
        private fun getMigration_1_2(): Migration {
            return object : Migration(1, 2) {
                override fun migrate(database: SupportSQLiteDatabase) {
                }
            }
        }

        /**
         * Passed to the builder, so Room runs this step.
         */
        private fun getMigration_2_3(): Migration {
            return object : Migration(2, 3) {
                override fun migrate(database: SupportSQLiteDatabase) {
                }
            }
        }
    }
}
