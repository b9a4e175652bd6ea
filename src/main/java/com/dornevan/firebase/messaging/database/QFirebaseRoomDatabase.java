/*
 * Provides a single process-wide Room database for Firebase status and channels, kept in an
 * SQLCipher-encrypted file. On first use, getDatabase converts an existing unencrypted file in
 * place. It then builds the instance through a SafeHelperFactory keyed with the same passphrase,
 * and registers the 1-to-2 migration.
 */
package com.dornevan.firebase.messaging.database;

import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.commonsware.cwac.saferoom.SQLCipherUtils;
import com.commonsware.cwac.saferoom.SQLCipherUtils.State;
import com.commonsware.cwac.saferoom.SafeHelperFactory;
import com.dornevan.firebase.messaging.database.dao.QFirebaseChannelsDAO;
import com.dornevan.firebase.messaging.database.dao.QFirebaseStatusDAO;
import com.dornevan.sqlcipher.DatabaseUtils;
import com.dornevan.utils.LogUtils;

import java.io.IOException;

public abstract class QFirebaseRoomDatabase extends RoomDatabase {

    public abstract QFirebaseStatusDAO firebaseStatusDAO();

    public abstract QFirebaseChannelsDAO firebaseChannelsDAO();


    /**
     * Declared volatile so that the double-checked locking in getDatabase hands other threads a
     * fully built instance.
     */
    private static volatile QFirebaseRoomDatabase INSTANCE;


    public static QFirebaseRoomDatabase getDatabase(final Context context){
        if (INSTANCE == null){
            synchronized (QFirebaseRoomDatabase.class){
                if (INSTANCE == null){
                    /* CRYPTOGRAPHY */
                    State state = SQLCipherUtils.getDatabaseState(context, "qfirebase_messaging.db");
                    // Only an unencrypted file is converted. If conversion throws, the error is
                    // logged and opening continues with the cipher factory.
                    if(state == State.UNENCRYPTED) {
                        try {
                            SQLCipherUtils.encrypt(context, "qfirebase_messaging.db", new SpannableStringBuilder(DatabaseUtils.getCipherPass(context)));
                        } catch (IOException e) {
                            LogUtils.printException(e);
                        }
                    }
                    SafeHelperFactory factory = SafeHelperFactory.fromUser(new SpannableStringBuilder(DatabaseUtils.getCipherPass(context)), "PRAGMA cipher_migrate;");
                    /* FIN CRYPTOGRAPHY */


                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), QFirebaseRoomDatabase.class, "qfirebase_messaging.db")
                            .addMigrations(getMigration_1_2())
                            .openHelperFactory(factory)
                            .build();
                }
            }
        }
        return INSTANCE;
    }



    /**
     * This migration changes no schema. It lets Room move a version 1 file to version 2 without
     * dropping its tables.
     */
    private static Migration getMigration_1_2() {
        return new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // NO HAY CAMBIOS
            }
        };
    }

}
