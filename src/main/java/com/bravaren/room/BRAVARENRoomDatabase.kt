/*
 * Defines the Room database holding the DashboardPart entity at schema version 3. getDatabase
 * exposes it as a process-wide singleton, building it once under double-checked locking and
 * registering the steps from versions 1 and 2.
 */
package com.bravaren.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bravaren.room.dao.DashboardPartDao
import com.bravaren.room.entity.DashboardPart

@Database(
    entities = [
        DashboardPart::class
    ],
    version = 3,
    exportSchema = false
)
abstract class BRAVARENRoomDatabase : RoomDatabase() {

    abstract fun dashboardPartDao(): DashboardPartDao

    companion object {

        /**
         * Volatile, so a thread that reads a non-null value outside the lock also sees the fully
         * built database.
         */
        @Volatile
        private var INSTANCE: BRAVARENRoomDatabase? = null
        private val LOCK = Any()

        fun getDatabase(context: Context): BRAVARENRoomDatabase? {
            if (INSTANCE == null) {
                synchronized(LOCK) {
                    // Checked again inside the lock so that two threads which both saw null build
                    // only one database. The application context keeps the database from holding
                    // on to an Activity.
                    if (INSTANCE == null) {
                        INSTANCE = Room.databaseBuilder(
                            context.applicationContext,
                            BRAVARENRoomDatabase::class.java, "bravaren_room_database.db"
                        )
                            .addMigrations(migration_1_2, migration_2_3)
                            .build()
                    }
                }
            }

            return INSTANCE
        }

        // databaseVersion: 1 -> 2
        private val migration_1_2: Migration
            get() = object : Migration(1, 2) {
                override fun migrate(database: SupportSQLiteDatabase) {
                }
            }

        // databaseVersion: 2 -> 3
        private val migration_2_3: Migration
            get() = object : Migration(2, 3) {
                override fun migrate(database: SupportSQLiteDatabase) {
                }
            }

    }

}
