// Stand-in for CWAC-SafeRoom (com.commonsware.cwac.saferoom): Room open-helper factory on SQLCipher.
package com.commonsware.cwac.saferoom;

import android.text.Editable;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SupportFactory;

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
        return new SafeHelperFactory(SQLCipherUtils.toBytes(editor), postKeySql);
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return delegate.create(configuration);
    }
}
