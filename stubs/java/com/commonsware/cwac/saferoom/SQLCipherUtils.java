// Stand-in for CWAC-SafeRoom (com.commonsware.cwac.saferoom): checks and encrypts database files with SQLCipher.
package com.commonsware.cwac.saferoom;

import android.content.Context;
import android.text.Editable;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import java.io.File;
import java.io.IOException;

public class SQLCipherUtils {

    /** What a database file holds: nothing yet, plain SQLite, or an SQLCipher file. */
    public enum State {
        DOES_NOT_EXIST, UNENCRYPTED, ENCRYPTED
    }

    /**
     * Tells the state of the database {@code dbName} in the app's database folder: a file that
     * opens with the empty key is plain SQLite, one that does not is taken as encrypted.
     */
    public static State getDatabaseState(Context context, String dbName) {
        File file = context.getDatabasePath(dbName);
        if (!file.exists()) {
            return State.DOES_NOT_EXIST;
        }
        SQLiteDatabase.loadLibs(context);
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), "", null, SQLiteDatabase.OPEN_READONLY);
            db.getVersion();
            return State.UNENCRYPTED;
        } catch (Exception e) {
            return State.ENCRYPTED;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Replaces the plain database {@code dbName} by an SQLCipher copy keyed with the passphrase,
     * keeping its schema version. Does nothing when the file does not exist.
     */
    public static void encrypt(Context context, String dbName, Editable passphrase) throws IOException {
        SQLiteDatabase.loadLibs(context);
        File original = context.getDatabasePath(dbName);
        if (!original.exists()) {
            return;
        }

        SQLiteDatabase plain = SQLiteDatabase.openDatabase(original.getAbsolutePath(), "", null, SQLiteDatabase.OPEN_READWRITE);
        int version = plain.getVersion();
        plain.close();

        File encrypted = File.createTempFile(dbName, ".tmp", original.getParentFile());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(encrypted.getAbsolutePath(), toBytes(passphrase), null,
                SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY, null, null);
        try {
            SQLiteStatement attach = db.compileStatement("ATTACH DATABASE ? AS plaintext KEY ''");
            attach.bindString(1, original.getAbsolutePath());
            attach.execute();
            attach.close();
            db.rawExecSQL("SELECT sqlcipher_export('main', 'plaintext')");
            db.rawExecSQL("DETACH DATABASE plaintext");
            db.setVersion(version);
        } finally {
            db.close();
        }

        // Unlike SafeRoom, which ignores the results of the delete and the rename, this stub
        // throws IOException when either fails.
        if (!original.delete() || !encrypted.renameTo(original)) {
            throw new IOException("Could not replace " + original + " with its encrypted copy " + encrypted);
        }
    }

    static byte[] toBytes(Editable editable) {
        char[] chars = new char[editable.length()];
        editable.getChars(0, chars.length, chars, 0);
        return SQLiteDatabase.getBytes(chars);
    }
}
