/*
 * Gives the whole process one Room database for the message table, built lazily on the first
 * getDatabase call and reused after; callers reach the table only through qMessageAsyncDAO.
 */
package com.ralrivik.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ralrivik.database.dao.QMessageAsyncDAO;

/**
 * Room database of the messages kept on the phone (table quatenus_messages_async), with one
 * shared instance per process.
 */
public abstract class MessagesRoomDatabase extends RoomDatabase {

    /**
     * File name of the SQLite database in the app's database directory; changing it opens a new
     * empty store.
     */
    public static final String DATABASE_NAME = "qmessages_database.db";

    private static volatile MessagesRoomDatabase INSTANCE;

    /**
     * Room's implementation builds this DAO once per database and returns the same object on every
     * call.
     */
    public abstract QMessageAsyncDAO qMessageAsyncDAO();

    /**
     * Double-checked locking on the volatile field, so concurrent first calls build one instance;
     * the application context is kept, not the caller's.
     */
    public static MessagesRoomDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (MessagesRoomDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            MessagesRoomDatabase.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
