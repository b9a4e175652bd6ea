package com.dornevan.sherlock.exception;

import android.database.sqlite.SQLiteException;

/**
 * When executing an UPDATE on a query that won't result in changed records
 */
public class SQLiteUpdateException extends SQLiteException {

    /**
     * SQLiteException is unchecked, so callers need not declare this exception.
     */
    public SQLiteUpdateException(String message) {
        super(message);
    }

}
