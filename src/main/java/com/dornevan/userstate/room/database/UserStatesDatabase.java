/*
 * Declares the database with its two DAO getters. One instance is kept in a static field that
 * getDatabase fills on the first call and returns afterwards.
 */
package com.dornevan.userstate.room.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dornevan.userstate.room.dao.StateTypeDao;
import com.dornevan.userstate.room.dao.UserStatesDao;

/**
 * Room database for the user states and the configured state types, with one shared instance per
 * process.
 */
public abstract class UserStatesDatabase extends RoomDatabase {

    private static volatile UserStatesDatabase INSTANCE;

    public abstract UserStatesDao userStatesDao();

    public abstract StateTypeDao stateTypeDao();

    /**
     * Double-checked locking on the volatile field means concurrent first calls build only one
     * instance. The application context is used so that no shorter-lived context is retained.
     */
    public static UserStatesDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (UserStatesDatabase.class) {
                if (INSTANCE == null) {
                    // build() does not open user_states_database.db yet; the first DAO query does,
                    // creating the tables if the file is new. Later calls ignore the context they
                    // are given.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            UserStatesDatabase.class, "user_states_database.db")
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
