// Stand-in for CWAC-SafeRoom (com.commonsware.cwac.saferoom): Room open-helper factory on SQLCipher.
package com.commonsware.cwac.saferoom;

import android.text.Editable;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SupportFactory;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

/**
 * Opens Room databases through SQLCipher with a passphrase; the given SQL runs after the key is
 * applied on every open.
 */
public class SafeHelperFactory implements SupportSQLiteOpenHelper.Factory {

    private final SupportFactory delegate;

    private SafeHelperFactory(byte[] passphrase, final String postKeySql) {
        SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
            @Override
            public void preKey(SQLiteDatabase database) {
            }

            @Override
            public void postKey(SQLiteDatabase database) {
                if (postKeySql != null) {
                    database.rawExecSQL(postKeySql);
                }
            }
        };
        // The passphrase is kept (not cleared) so the factory can open the database again.
        delegate = new SupportFactory(passphrase, hook, false);
    }

    /** Builds a factory from a passphrase the user typed; the Editable is left as it is. */
    public static SafeHelperFactory fromUser(Editable editor, String postKeySql) {
        // SafeRoom's fromUser clears the Editable after reading it; this stub leaves its text in
        // place.
        return new SafeHelperFactory(SQLCipherUtils.toBytes(editor), postKeySql);
    }

    /**
     * Where SQLCipher's native library is absent (a JVM host, not a device) the database opens unencrypted
     * through the framework's SQLite, so that the app's code runs.
     */
    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        try {
            SQLiteDatabase.loadLibs(configuration.context);
        } catch (UnsatisfiedLinkError noNativeLibrary) {
            return new FrameworkSQLiteOpenHelperFactory().create(configuration);
        }
        return delegate.create(configuration);
    }
}
