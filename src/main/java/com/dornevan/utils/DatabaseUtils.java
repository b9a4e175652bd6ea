/*
 * Static SQLite helpers grouped by job. They build quoted IN lists and probe whether a column
 * exists by running a query and reading any error. They bind nullable boxed values to statements,
 * using NULL when a value is absent, and read values from cursors by index or by column name, with
 * a default or null for SQL NULL. They also run schema statements (drop, add column, index) built
 * by string concatenation. Each plural schema helper loops over its varargs and calls the singular
 * one. Identifiers are pasted into the SQL unquoted, so they must already be valid SQL names.
 */
package com.dornevan.utils;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.core.util.Pair;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class DatabaseUtils {
    private final static String LOG_TAG = "DatabaseUtils";

    /**
     * Wraps each value in single quotes and joins them with the separator. For example {"a",
     * "O'Neil"} with ", " gives 'a', 'O''Neil'. A null element becomes the text 'null' through
     * String.valueOf.
     */
    public static String joinToINQuery(String separator, String[] values) {
        final StringBuilder ret = new StringBuilder();
        // An empty array gives an empty string, which leaves an IN () clause with nothing inside
        // it.
        if (values.length > 0) {
            // single quotes inside a value are doubled so the literal stays closed
            ret.append("'").append(String.valueOf(values[0]).replace("'", "''")).append("'");
            int len = values.length;
            // Starts at 1 because the first value was written without a leading separator.
            for (int i = 1; i < len; i++)
                ret.append(separator).append("'").append(String.valueOf(values[i]).replace("'", "''")).append("'");
        }
        return ret.toString();
    }

    /**
     * If SQLite can compile and run a query that names the column, the column is taken to exist. A
     * "no such column" error means it does not.
     */
    public static boolean columnExists(String columnName, String tableName, SQLiteDatabase database) {
        Cursor cursor = null;
        boolean result;

        try {
            String sql = "SELECT COUNT(" + columnName + ") FROM " + tableName + " WHERE " + columnName + " = ?";
            // "0" only fills the placeholder. The count itself is never used.
            cursor = database.rawQuery(sql, new String[] { "0" });

            if (cursor.moveToFirst()) {
                // Reads the count to force the step on the cursor, then discards the value.
                cursor.getInt(0);
            }

            result = true;
        } catch (SQLException e) {
            if (e.getMessage().startsWith("no such column")) {
                result = false;
            } else {
                LogUtils.d(LOG_TAG, e.toString());
                // Any other SQL error is logged, and the column is assumed to be present.
                result = true;
            }
        } finally {
            if(cursor!= null)
                cursor.close();
        }

        return result;
    }

    /**
     * Each bind helper binds the value, or SQL NULL when it is null. It returns true only when a
     * real value was bound, so callers can tell the two cases apart.
     */
    public static boolean bindInteger(SQLiteStatement statement, int index, Integer value) {
        if (value != null) {
            statement.bindLong(index, value);
        } else {
            statement.bindNull(index);
        }

        return value != null;
    }

    public static boolean bindBoolean(SQLiteStatement statement, int index, Boolean value) {
        if (value != null) {
            // Booleans are stored as 1 or 0, which is the form getBoolean and getBooleanOrNull
            // read back.
            statement.bindLong(index, value ? 1 : 0);
        } else {
            statement.bindNull(index);
        }

        return value != null;
    }

    public static boolean bindByteArray(SQLiteStatement statement, int index, byte[] value) {
        if (value != null) {
            statement.bindBlob(index, value);
        } else {
            statement.bindNull(index);
        }

        return value != null;
    }

    public static boolean bindString(SQLiteStatement statement, int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        } else {
            statement.bindNull(index);
        }

        return value != null;
    }

    public static boolean bindDouble(SQLiteStatement statement, int index, Double value) {
        if (value != null) {
            statement.bindDouble(index, value);
        } else {
            statement.bindNull(index);
        }

        return value != null;
    }

    public static boolean bindLong(SQLiteStatement statement, int index, Long value) {
        if (value != null) {
            statement.bindLong(index, value);
        } else {
            statement.bindNull(index);
        }

        return value != null;
    }

    /**
     * Closes the cursor on a new thread and returns at once. Each call starts its own thread. A
     * null or already-closed cursor is left alone.
     */
    public static void closeAsync(final Cursor cursor) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            }
        }.start();
    }

    /**
     * Checks isNull first, so a SQL NULL gives the default instead of whatever the cursor's getter
     * would return for NULL. The other index-based getters follow the same pattern.
     */
    public static String getString(Cursor cursor, int index, String defValue) {
        return !cursor.isNull(index) ? cursor.getString(index) : defValue;
    }

    public static String getString(Cursor cursor, int index) {
        return getString(cursor, index, null);
    }


    public static int getInt(Cursor cursor, int index, int defValue) {
        return !cursor.isNull(index) ? cursor.getInt(index) : defValue;
    }

    /**
     * The boxed variants return null for SQL NULL rather than taking a default.
     */
    public static Integer getInt(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    public static long getLong(Cursor cursor, int index, long defValue) {
        return !cursor.isNull(index) ? cursor.getLong(index) : defValue;
    }

    public static Long getLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    public static double getDouble(Cursor cursor, int index, double defValue) {
        return !cursor.isNull(index) ? cursor.getDouble(index) : defValue;
    }

    public static Double getDouble(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getDouble(index);
    }

    public static short getShort(Cursor cursor, int index, short defValue) {
        return !cursor.isNull(index) ? cursor.getShort(index) : defValue;
    }

    public static Short getShort(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getShort(index);
    }

    public static float getFloat(Cursor cursor, int index, float defValue) {
        return !cursor.isNull(index) ? cursor.getFloat(index) : defValue;
    }

    public static Float  getFloat(Cursor cursor, int index) {
        return  cursor.isNull(index) ? null : cursor.getFloat(index);
    }

    /**
     * Only a stored 1 counts as true. NULL, 0 and 2 all give false.
     */
    public static boolean getBoolean(Cursor cursor, int index) {
        return !cursor.isNull(index) && cursor.getInt(index) == 1;
    }

    /**
     * Same 1-means-true rule, but SQL NULL gives null instead of false.
     */
    public static Boolean getBooleanOrNull(Cursor cursor, int index) {
        return  cursor.isNull(index) ? null : cursor.getInt(index) == 1;
    }

    /**
     * getColumnIndex returns -1 when the result set has no such column. A missing column and a
     * NULL value both give null.
     */
    public static Long getValidLongOrNullFromColumn(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index != -1 && !cursor.isNull(index) ? cursor.getLong(index) : null;
    }

    /**
     * Uses -1 as the fallback, so a stored -1 looks the same as a missing column or a NULL.
     */
    public static long getValidLongFromColumn(Cursor cursor, String columnName) {
        final Long result = getValidLongOrNullFromColumn(cursor, columnName);
        return result == null ? -1 : result;
    }

    public static Double getValidDoubleOrNullFromColumn(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index != -1 && !cursor.isNull(index) ? cursor.getDouble(index) : null;
    }

    public static Integer getValidIntegerOrNullFromColumn(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index != -1 && !cursor.isNull(index) ? cursor.getInt(index) : null;
    }

    /**
     * Same -1 fallback as getValidLongFromColumn.
     */
    public static int getValidIntegerFromColumn(Cursor cursor, String columnName) {
        final Integer result = getValidIntegerOrNullFromColumn(cursor, columnName);
        return result == null ? -1 : result;
    }

    public static String getValidStringOrNullFromColumn(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index != -1 && !cursor.isNull(index) ? cursor.getString(index) : null;
    }

    public static byte[] getValidBlobOrNullFromColumn(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index != -1 && !cursor.isNull(index) ? cursor.getBlob(index) : null;
    }

    /**
     * Returns the first character of the text, for example "Yes" gives 'Y'. An empty string gives
     * null, just as NULL or a missing column does.
     */
    public static Character getValidCharacterOrNullFromColumn(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);

        if (index != -1 && !cursor.isNull(index)) {
            String text = cursor.getString(index);

            if (text.length() > 0) {
                return text.charAt(0);
            }
        }

        return null;
    }

    public static void dropTable(SupportSQLiteDatabase database, String tableName) {
        // IF EXISTS makes dropping a table that is not there a no-op rather than an error.
        database.execSQL("DROP TABLE IF EXISTS " + tableName);
    }


    /**
     * Drops the tables one at a time, in the order given.
     */
    public static void dropTables(SupportSQLiteDatabase database, String ...tableNames) {
        for (String tableName : tableNames) {
            dropTable(database, tableName);
        }
    }

    public static void addColumn(SupportSQLiteDatabase database, String tableName, String columnName, String columnType) {
        // columnType is placed verbatim after the name. For example "INTEGER NOT NULL DEFAULT 0"
        // gives ALTER TABLE t ADD COLUMN c INTEGER NOT NULL DEFAULT 0.
        database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType);
    }

    @SuppressWarnings("unchecked")
    public static void addColumns(SupportSQLiteDatabase database, String tableName, Pair<String, String> ...categories) {
        for(Pair<String, String> item : categories) {
            if(item != null && item.first != null && item.second != null) {
                addColumn(database, tableName, item.first, item.second);
            }
        }
    }

    public static void createUniqueIndex(SupportSQLiteDatabase database, String indexName, String tableName, String... columnNames) {
        // Column names are joined with ArrayUtils.join using a comma. IF NOT EXISTS lets reruns
        // pass, but only if the index name is already taken.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + indexName + " ON " + tableName + " (" + ArrayUtils.join(",", columnNames) + ")");
    }

    /**
     * Pairs hold an index name and its columns. Pairs with no columns are skipped, since an index
     * needs at least one.
     */
    public static void createUniqueIndexes(SupportSQLiteDatabase database, String tableName, Pair<String, String[]>... indexes) {
        for(Pair<String, String[]> index: indexes) {
            if(index != null && index.first != null && index.second != null && index.second.length > 0) {
                createUniqueIndex(database, index.first, tableName, index.second);
            }
        }
    }

    public static void createIndex(SupportSQLiteDatabase database, String indexName, String tableName, String... columnNames) {
        database.execSQL("CREATE INDEX IF NOT EXISTS " + indexName + " ON " + tableName + " (" + ArrayUtils.join(",", columnNames) + ")");
    }

    /**
     * Builds the same statement as the SupportSQLiteDatabase overload, for a plain SQLiteDatabase.
     */
    public static void createIndex(SQLiteDatabase database, String indexName, String tableName, String... columnNames) {
        database.execSQL("CREATE INDEX IF NOT EXISTS " + indexName + " ON " + tableName + " (" + ArrayUtils.join(",", columnNames) + ")");
    }

    /**
     * Same skip rules as createUniqueIndexes, but builds non-unique indexes.
     */
    public static void createIndexes(SupportSQLiteDatabase database, String tableName, Pair<String, String[]> ...indexes) {
        for(Pair<String, String[]> index: indexes) {
            if(index != null && index.first != null && index.second != null && index.second.length > 0) {
                createIndex(database, index.first, tableName, index.second);
            }
        }
    }

    public static void dropIndex(SupportSQLiteDatabase database, String indexName) {
        // IF EXISTS makes dropping an index that is not there a no-op.
        database.execSQL("DROP INDEX IF EXISTS " + indexName);
    }

    public static void dropIndexes(SupportSQLiteDatabase database, String ...indexNames) {
        for(String indexName: indexNames) {
            dropIndex(database, indexName);
        }
    }
}
