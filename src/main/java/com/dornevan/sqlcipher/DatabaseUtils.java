/*
 * Helpers for SQLCipher databases. They bind boxed values into prepared statements with null
 * handling, list the passwords to try when opening an encrypted database, recover the password and
 * create indexes. SqlcipherDatabase's constructor calls updatePasswordOrRemoveCompletely. That
 * method opens the database with the subclass's current password. If that fails, it walks
 * getCipherPassHistory in order, rekeys with the first password that works, or deletes the
 * database file when none does.
 */
package com.dornevan.sqlcipher;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.common.base.Joiner;

import java.util.zip.CRC32;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteStatement;

public class DatabaseUtils {
    private static final String CIPHER_PASSWORD = "CIPHER_PASSWORD_PLACEHOLDER";
    private static final String LOG_CAT = com.dornevan.sqlcipher.DatabaseUtils.class.getSimpleName();

    /**
     * Each bind helper binds the value, or SQL NULL when the value is null. It returns true only
     * when a value was bound, so callers can tell which parameters were set. The Integer is
     * widened to a long because SQLite binds integers as 64-bit values.
     */
    public static boolean bindInteger(SQLiteStatement statement, int idx, Integer value) {
        if (value != null) {
            statement.bindLong(idx, value);
        } else {
            statement.bindNull(idx);
        }
        return value != null;
    }

    /**
     * True is stored as 1 and false as 0.
     */
    public static boolean bindBoolean(SQLiteStatement statement, int idx, Boolean value) {
        if (value != null) {
            statement.bindLong(idx, value ? 1 : 0);
        } else {
            statement.bindNull(idx);
        }
        return value != null;
    }

    public static boolean bindByteArray(SQLiteStatement statement, int idx, byte[] value) {
        if (value != null) {
            statement.bindBlob(idx, value);
        } else {
            statement.bindNull(idx);
        }
        return value != null;
    }

    public static boolean bindString(SQLiteStatement statement, int idx, String value) {
        if (value != null) {
            statement.bindString(idx, value);
        } else {
            statement.bindNull(idx);
        }
        return value != null;
    }

    public static boolean bindDouble(SQLiteStatement statement, int idx, Double value) {
        if (value != null) {
            statement.bindDouble(idx, value);
        } else {
            statement.bindNull(idx);
        }
        return value != null;
    }

    public static boolean bindLong(SQLiteStatement statement, int idx, Long value) {
        if (value != null) {
            statement.bindLong(idx, value);
        } else {
            statement.bindNull(idx);
        }
        return value != null;
    }

    /**
     * Candidates are tried in array order, so the getCipherPass value comes first. When
     * Build.SERIAL is null, the second entry is just the package name.
     */
    public static String[] getCipherPassHistory(Context context) {
        String packageName = context.getPackageName();
        return new String[]{
                getCipherPass(context),
                packageName + ((Build.SERIAL != null) ? Build.SERIAL : ""),
                packageName + "0123456789abcdef"
        };
    }

    public static String getCipherPass(Context context) {
        String packageName = context.getPackageName();
        return packageName + CIPHER_PASSWORD;
    }

    private static String toCRCHex(String text) {
        String crcHex = null;
        CRC32 checksum = new CRC32();
        checksum.update(text.getBytes());
        long crc32 = checksum.getValue();
        crcHex = Long.toHexString(crc32);
        return crcHex;
    }

    /**
     * If the subclass's current password opens the database, nothing else happens. Otherwise the
     * first history password that opens it is used to rekey the file to the current password. If
     * no candidate opens it, context.deleteDatabase removes the file and all its data, so the next
     * open starts from an empty database.
     */
    public static void updatePasswordOrRemoveCompletely(Context context, SqlcipherDatabase db) {
        String cipherPassword = db.getCipherPass();
        SQLiteDatabase sqLiteDatabase = getWritableDatabase(db, cipherPassword);

        if (sqLiteDatabase == null) {
            String[] cipherPassHistory = getCipherPassHistory(context);
            sqLiteDatabase = null;
            String usablePassword = null;

            for (final String password : cipherPassHistory) {
                sqLiteDatabase = getWritableDatabase(db, password);
                if (sqLiteDatabase != null) {
                    usablePassword = password;
                    break;
                }
            }
            // changePassword rekeys the open database to db.getCipherPass(), so later opens
            // through SqlcipherDatabase use that password.
            if (sqLiteDatabase != null && usablePassword != null) {
                sqLiteDatabase.changePassword(cipherPassword);
            } else {
                context.deleteDatabase(db.getDatabaseName());
            }
        }
    }

    /**
     * Returns null instead of throwing when opening raises SQLiteException, and logs the exception
     * at debug level. Other exception types still propagate.
     */
    private static SQLiteDatabase getWritableDatabase(SqlcipherDatabase db, String password) {
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = db.getWritableDatabase(password);
        } catch (SQLiteException ex) {
            sqLiteDatabase = null;
            Log.d(LOG_CAT, ex.toString());
        }
        return sqLiteDatabase;
    }

    /**
     * Names are concatenated into the SQL unquoted, so they must be valid identifiers. For
     * example, idx_a, table t and fields x, y give CREATE INDEX IF NOT EXISTS idx_a ON t (x,y). IF
     * NOT EXISTS makes a repeat call harmless when the index already exists.
     */
    public static void createIndex(SQLiteDatabase sqLiteDatabase, String indexName, String tableName, String... fields) {
        String sql = "CREATE INDEX IF NOT EXISTS " + indexName + " ON " + tableName + " (" + Joiner.on(",").join(fields) + ")";
        sqLiteDatabase.execSQL(sql);
    }
}
