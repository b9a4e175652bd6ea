/*
 * Implements pending-command data access on a RoomDatabase through three statement adapters, built
 * once in the constructor for insert, delete and update, and two cursor-based reads. Each write
 * method wraps its whole batch in one transaction, so either every item is applied or, if any
 * statement throws, none are. Each read acquires a pooled query, binds its arguments by position,
 * maps every cursor row to a new entity through setters, then closes the cursor and releases the
 * query in a finally block. Deletes and updates find rows by rowId alone, so the entities passed
 * to them must carry the stored key.
 */
package com.dornevan.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dornevan.database.room.entity.PendingQOSDCommand;

import java.util.ArrayList;
import java.util.List;

public final class PendingQOSDCommandDAO_Impl implements PendingQOSDCommandDAO {
    /**
     * Database that supplies transactions and cursors; all three adapters are bound to it.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PendingQOSDCommand> __insertionAdapterOfPendingQOSDCommand;

    private final EntityDeletionOrUpdateAdapter<PendingQOSDCommand> __deletionAdapterOfPendingQOSDCommand;

    private final EntityDeletionOrUpdateAdapter<PendingQOSDCommand> __updateAdapterOfPendingQOSDCommand;

    public PendingQOSDCommandDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPendingQOSDCommand = new EntityInsertionAdapter<PendingQOSDCommand>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a rowId of 0, which every newly constructed entity carries, into
                // NULL, leaving the key for the database to assign rather than storing 0. OR
                // REPLACE means an item that clashes with an existing row on a key replaces that
                // row instead of failing the batch.
                return "INSERT OR REPLACE INTO `pending_qosd_commands` (`rowId`,`company_id`,`user_id`,`received_epoch`,`command_prefix`,`command_type`,`command_params`,`command_params_extra`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PendingQOSDCommand value) {
                // Placeholder numbers must follow the column list in createQuery: 1 rowId, 2
                // company, 3 user, 4 epoch, and 5 to 8 the four strings.
                stmt.bindLong(1, value.getRowId());
                stmt.bindLong(2, value.getCompanyId());
                stmt.bindLong(3, value.getUserId());
                stmt.bindLong(4, value.getReceivedEpoch());
                // Absent strings are bound as SQL NULL because bindString does not accept null.
                if (value.getCommandPrefix() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCommandPrefix());
                }
                if (value.getCommandType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCommandType());
                }
                if (value.getCommandParams() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCommandParams());
                }
                if (value.getCommandExtraParams() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCommandExtraParams());
                }
            }
        };
        this.__deletionAdapterOfPendingQOSDCommand = new EntityDeletionOrUpdateAdapter<PendingQOSDCommand>(__db) {
            @Override
            public String createQuery() {
                // Matches on rowId alone and ignores every other field, so an item must carry a
                // stored key, for example one read back by getAll or one taken from the ids that
                // insert returns.
                return "DELETE FROM `pending_qosd_commands` WHERE `rowId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PendingQOSDCommand value) {
                stmt.bindLong(1, value.getRowId());
            }
        };
        this.__updateAdapterOfPendingQOSDCommand = new EntityDeletionOrUpdateAdapter<PendingQOSDCommand>(__db) {
            @Override
            public String createQuery() {
                // Rewrites every column of the row whose key is bound last. OR ABORT makes a
                // constraint violation throw, and that throw rolls back the whole batch because
                // the calling method never marks its transaction successful.
                return "UPDATE OR ABORT `pending_qosd_commands` SET `rowId` = ?,`company_id` = ?,`user_id` = ?,`received_epoch` = ?,`command_prefix` = ?,`command_type` = ?,`command_params` = ?,`command_params_extra` = ? WHERE `rowId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PendingQOSDCommand value) {
                stmt.bindLong(1, value.getRowId());
                stmt.bindLong(2, value.getCompanyId());
                stmt.bindLong(3, value.getUserId());
                stmt.bindLong(4, value.getReceivedEpoch());
                if (value.getCommandPrefix() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCommandPrefix());
                }
                if (value.getCommandType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCommandType());
                }
                if (value.getCommandParams() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCommandParams());
                }
                if (value.getCommandExtraParams() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCommandExtraParams());
                }
                // The ninth placeholder is the WHERE key. The same rowId is bound at 1 and at 9,
                // so update never changes an item's key.
                stmt.bindLong(9, value.getRowId());
            }
        };
    }

    @Override
    public long[] insert(final PendingQOSDCommand... items) {
        // Throws if the thread is inside a suspending Room transaction, which this blocking
        // transaction must not be mixed with.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns one row id per item, in input order. For two new items inserted after a last
            // id of 5, the result could be [6, 7]. The entities' own rowId fields are not updated,
            // so keep these ids if the items will later be deleted or updated.
            long[] _result = __insertionAdapterOfPendingQOSDCommand.insertAndReturnIdsArray(items);
            // Marking success before endTransaction is what commits. An exception from the adapter
            // skips this line, so endTransaction in finally rolls back every row already inserted
            // by this call.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long[] insert(final List<PendingQOSDCommand> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The list form behaves the same; an empty list runs an empty transaction and returns
            // an empty array.
            long[] _result = __insertionAdapterOfPendingQOSDCommand.insertAndReturnIdsArray(items);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final PendingQOSDCommand... items) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple runs the DELETE once per item and adds up the rows each one removed.
            // Deleting three items, one of which is already gone, returns 2.
            _total += __deletionAdapterOfPendingQOSDCommand.handleMultiple(items);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final List<PendingQOSDCommand> items) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // Same all-or-nothing batch and summed count as the varargs delete.
            _total += __deletionAdapterOfPendingQOSDCommand.handleMultiple(items);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final PendingQOSDCommand... items) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // Adds up the rows changed per item. An item whose rowId matches no row adds 0 instead
            // of failing, so a total below the item count means some items were not found.
            _total += __updateAdapterOfPendingQOSDCommand.handleMultiple(items);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final List<PendingQOSDCommand> items) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // Same all-or-nothing batch and summed count as the varargs update.
            _total += __updateAdapterOfPendingQOSDCommand.handleMultiple(items);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<PendingQOSDCommand> getAll() {
        // There is no ORDER BY, so callers must not rely on row order; the filtered overload
        // returns rows in receipt order.
        final String _sql = "SELECT * FROM pending_qosd_commands";
        // Takes a query object for zero arguments from the library's shared pool; it must be
        // released, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not first copied into memory, and null means the query cannot
        // be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws, so renaming a column means changing these names and the SQL strings above
            // together.
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfReceivedEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "received_epoch");
            final int _cursorIndexOfCommandPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "command_prefix");
            final int _cursorIndexOfCommandType = CursorUtil.getColumnIndexOrThrow(_cursor, "command_type");
            final int _cursorIndexOfCommandParams = CursorUtil.getColumnIndexOrThrow(_cursor, "command_params");
            final int _cursorIndexOfCommandExtraParams = CursorUtil.getColumnIndexOrThrow(_cursor, "command_params_extra");
            // Presized to the row count. An empty table gives an empty list, not null.
            final List<PendingQOSDCommand> _result = new ArrayList<PendingQOSDCommand>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PendingQOSDCommand _item;
                // A fresh entity is filled through setters for each row, which is why the entity
                // keeps a no-argument constructor.
                _item = new PendingQOSDCommand();
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                _item.setRowId(_tmpRowId);
                final int _tmpCompanyId;
                _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                _item.setCompanyId(_tmpCompanyId);
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final long _tmpReceivedEpoch;
                _tmpReceivedEpoch = _cursor.getLong(_cursorIndexOfReceivedEpoch);
                _item.setReceivedEpoch(_tmpReceivedEpoch);
                final String _tmpCommandPrefix;
                // getString returns null for a SQL NULL, so the nulls that insert binds come back
                // as null fields.
                _tmpCommandPrefix = _cursor.getString(_cursorIndexOfCommandPrefix);
                _item.setCommandPrefix(_tmpCommandPrefix);
                final String _tmpCommandType;
                _tmpCommandType = _cursor.getString(_cursorIndexOfCommandType);
                _item.setCommandType(_tmpCommandType);
                final String _tmpCommandParams;
                _tmpCommandParams = _cursor.getString(_cursorIndexOfCommandParams);
                _item.setCommandParams(_tmpCommandParams);
                final String _tmpCommandExtraParams;
                _tmpCommandExtraParams = _cursor.getString(_cursorIndexOfCommandExtraParams);
                _item.setCommandExtraParams(_tmpCommandExtraParams);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so the cursor is closed and the pooled query returned
            // in every case.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PendingQOSDCommand> getAll(final int companyId, final int userId) {
        // Oldest received_epoch first; rows with equal epochs have no defined order between them.
        final String _sql = "SELECT * FROM pending_qosd_commands WHERE company_id = ? and user_id = ? ORDER BY received_epoch ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Arguments are bound by 1-based position, companyId to the first placeholder and userId
        // to the second. Swapping them would match another pair's rows without any error.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, companyId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfReceivedEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "received_epoch");
            final int _cursorIndexOfCommandPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "command_prefix");
            final int _cursorIndexOfCommandType = CursorUtil.getColumnIndexOrThrow(_cursor, "command_type");
            final int _cursorIndexOfCommandParams = CursorUtil.getColumnIndexOrThrow(_cursor, "command_params");
            final int _cursorIndexOfCommandExtraParams = CursorUtil.getColumnIndexOrThrow(_cursor, "command_params_extra");
            // Gives an empty list when no row belongs to that company and user pair.
            final List<PendingQOSDCommand> _result = new ArrayList<PendingQOSDCommand>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PendingQOSDCommand _item;
                _item = new PendingQOSDCommand();
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                _item.setRowId(_tmpRowId);
                final int _tmpCompanyId;
                _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                _item.setCompanyId(_tmpCompanyId);
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final long _tmpReceivedEpoch;
                _tmpReceivedEpoch = _cursor.getLong(_cursorIndexOfReceivedEpoch);
                _item.setReceivedEpoch(_tmpReceivedEpoch);
                final String _tmpCommandPrefix;
                _tmpCommandPrefix = _cursor.getString(_cursorIndexOfCommandPrefix);
                _item.setCommandPrefix(_tmpCommandPrefix);
                final String _tmpCommandType;
                _tmpCommandType = _cursor.getString(_cursorIndexOfCommandType);
                _item.setCommandType(_tmpCommandType);
                final String _tmpCommandParams;
                _tmpCommandParams = _cursor.getString(_cursorIndexOfCommandParams);
                _item.setCommandParams(_tmpCommandParams);
                final String _tmpCommandExtraParams;
                _tmpCommandExtraParams = _cursor.getString(_cursorIndexOfCommandExtraParams);
                _item.setCommandExtraParams(_tmpCommandExtraParams);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
