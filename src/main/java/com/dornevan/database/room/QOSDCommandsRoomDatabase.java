/*
 * Gives one shared Room database that holds the pending command table and hands out its DAO.
 * getDatabase builds it at most once, registering the 1-to-2 and 2-to-3 migrations, which run no
 * SQL, and allows queries on the main thread.
 */
package com.dornevan.database.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dornevan.database.room.dao.PendingQOSDCommandDAO;

public abstract class QOSDCommandsRoomDatabase extends RoomDatabase {

    /**
     * Volatile so a thread that skips the lock still sees a fully built instance once it is
     * assigned.
     */
    private static volatile QOSDCommandsRoomDatabase INSTANCE;

    public abstract PendingQOSDCommandDAO pendingQOSDCommandDAO();

    /**
     * Double-checked locking builds the database at most once; the application context is used so
     * the instance never keeps an Activity alive.
     */
    public static QOSDCommandsRoomDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (QOSDCommandsRoomDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            QOSDCommandsRoomDatabase.class, "qosd_commands_database.db")
                            .addMigrations(getMigration_1_2())
                            .addMigrations(getMigration_2_3())
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    private static Migration getMigration_1_2() {
        return new Migration(1, 2) {
            @Override
            public void migrate(final SupportSQLiteDatabase database) {
            }
        };
    }

    private static Migration getMigration_2_3() {
        return new Migration(2, 3) {
            @Override
            public void migrate(final SupportSQLiteDatabase database) {
            }
        };
    }

}
