package com.dornevan.sqlcipher;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Open helper that always opens with the subclass key. Construction may re-key or delete an
 * existing database file.
 */
public abstract class SqlcipherDatabase extends SQLiteOpenHelper {
    private final String mDatabaseName;

    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase(getCipherPass());
    }

    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase(getCipherPass());
    }

    public SqlcipherDatabase(Context context, String name, int version) {
        this(context, name, version, new SQLiteDatabaseHook() {
            public void preKey(SQLiteDatabase database) {
            }

            // Runs after the key is applied. cipher_migrate upgrades files written in an older
            // SQLCipher format, and its result cursor is closed at once.
            public void postKey(SQLiteDatabase database) {
                database.rawQuery("PRAGMA cipher_migrate", null).close();
                database.execSQL("PRAGMA cipher_memory_security = OFF;");
            }
        });
    }

    public SqlcipherDatabase(Context context, String name, int version, SQLiteDatabaseHook hook) {
        super(context, name, null, version, hook);
        mDatabaseName = name;
        // Native libraries must be loaded before the database is first opened by the recovery step
        // below.
        SQLiteDatabase.loadLibs(context);
        // Check that the database opens with the current password.
        // If not, try passwords used in the past; if one works, switch the database to the current password.
        // Otherwise, the database will be deleted.
        if (updatePasswordOrRemoveCompletely()) {
            DatabaseUtils.updatePasswordOrRemoveCompletely(context, this);
        }
    }

    /**
     * Subclasses return false to skip the key check and recovery at construction.
     */
    protected boolean updatePasswordOrRemoveCompletely() {
        return true;
    }

    public String getDatabaseName() {
        return this.mDatabaseName;
    }

    protected abstract String getCipherPass();

}
