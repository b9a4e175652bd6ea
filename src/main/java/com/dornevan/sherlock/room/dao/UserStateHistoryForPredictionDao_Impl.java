/*
 * Maps UserStateHistoryForPrediction objects to and from the user_state_history_for_prediction
 * table through statement holders built once in the constructor and reused by the public methods.
 * Writes bind the wrapper's id and flag first and then each nested field at a fixed parameter
 * position. The reader turns each cursor row back into objects and rebuilds the nested record
 * unless all of its columns are NULL. Queries split rows by the isProcessed flag: reads return
 * unprocessed rows, and pruning removes a user's processed rows older than that user's newest
 * processed one. All methods block the calling thread and share the one RoomDatabase held in __db.
 */
package com.dornevan.sherlock.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dornevan.sherlock.room.entity.UserStateHistoryForPrediction;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the user_state_history_for_prediction table. Each row holds an id, an isProcessed
 * flag and the flattened columns of one embedded com.dornevan.dal.UserStateHistory. Every write runs
 * inside its own transaction, so a batch either commits fully or is rolled back.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserStateHistoryForPredictionDao_Impl extends UserStateHistoryForPredictionDao {
  // Database that every statement and transaction in this class runs on; the adapters and shared
  // statements below are all built against it.
  private final RoomDatabase __db;

  // Holds the insert SQL and binds each entity into it; both insert overloads use it.
  private final EntityInsertionAdapter<UserStateHistoryForPrediction> __insertionAdapterOfUserStateHistoryForPrediction;

  // Deletes by id only, so the other fields of a passed row play no part in which row is removed;
  // both delete overloads use it.
  private final EntityDeletionOrUpdateAdapter<UserStateHistoryForPrediction> __deletionAdapterOfUserStateHistoryForPrediction;

  // Rewrites every column of the row whose id matches; both update overloads use it.
  private final EntityDeletionOrUpdateAdapter<UserStateHistoryForPrediction> __updateAdapterOfUserStateHistoryForPrediction;

  // Reusable statement: acquire hands one out and release must give it back, which deleteAll does
  // in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared statement for the pruning query; both of its placeholders take the same userId.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldProcessed;

  // No SQL runs here; each holder only supplies its SQL through createQuery for when a statement
  // is needed.
  public UserStateHistoryForPredictionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserStateHistoryForPrediction = new EntityInsertionAdapter<UserStateHistoryForPrediction>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that breaks a uniqueness or primary-key constraint instead of
        // failing the whole batch, and that row's entry in the returned id array is then -1.
        // nullif(?, 0) turns an id of 0 into NULL, so when id is the table's INTEGER PRIMARY KEY
        // SQLite assigns a fresh rowid; for example, an entity with id 0 is stored under the next
        // free id.
        return "INSERT OR IGNORE INTO `user_state_history_for_prediction` (`id`,`isProcessed`,`action`,`code`,`color`,`companyCode`,`companyId`,`companyName`,`couplingUserStateDateEpoch`,`couplingUserStateHistoryId`,`description`,`lastOperation`,`lastUpdatedDateEpoch`,`lastUpdatedUser`,`locationId`,`macroCode`,`macroColor`,`macroDescription`,`macroStateId`,`notes`,`stateId`,`userId`,`userName`,`userStateDateEpoch`,`userStateHistoryId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStateHistoryForPrediction value) {
        stmt.bindLong(1, value.getId());
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        final int _tmp = value.isProcessed() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final com.dornevan.dal.UserStateHistory _tmpUserStateHistory = value.getUserStateHistory();
        // A null nested record is written as NULL in all 23 of its columns, which matches the
        // all-NULL check the reader uses to restore a null record.
        if (_tmpUserStateHistory != null) {
          // Nullable reference fields go through bindNull, because the platform's bindString
          // rejects a null value.
          if (_tmpUserStateHistory.getAction() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpUserStateHistory.getAction());
          }
          if (_tmpUserStateHistory.getCode() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpUserStateHistory.getCode());
          }
          if (_tmpUserStateHistory.getColor() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpUserStateHistory.getColor());
          }
          if (_tmpUserStateHistory.getCompanyCode() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpUserStateHistory.getCompanyCode());
          }
          // Primitive-typed values such as companyId need no null check and are widened to long
          // for binding.
          final int _tmpCompanyId = _tmpUserStateHistory.getCompanyId();
          stmt.bindLong(7, _tmpCompanyId);
          if (_tmpUserStateHistory.getCompanyName() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpUserStateHistory.getCompanyName());
          }
          // Epoch getters return boxed Longs that may be null, so they keep NULL in the column
          // instead of turning into a number.
          if (_tmpUserStateHistory.getCouplingUserStateDateEpoch() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindLong(9, _tmpUserStateHistory.getCouplingUserStateDateEpoch());
          }
          final long _tmpCouplingUserStateHistoryId = _tmpUserStateHistory.getCouplingUserStateHistoryId();
          stmt.bindLong(10, _tmpCouplingUserStateHistoryId);
          if (_tmpUserStateHistory.getDescription() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpUserStateHistory.getDescription());
          }
          stmt.bindLong(12, _tmpUserStateHistory.getLastOperation());
          if (_tmpUserStateHistory.getLastUpdatedDateEpoch() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpUserStateHistory.getLastUpdatedDateEpoch());
          }
          if (_tmpUserStateHistory.getLastUpdatedUser() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpUserStateHistory.getLastUpdatedUser());
          }
          final long _tmpLocationId = _tmpUserStateHistory.getLocationId();
          stmt.bindLong(15, _tmpLocationId);
          if (_tmpUserStateHistory.getMacroCode() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpUserStateHistory.getMacroCode());
          }
          if (_tmpUserStateHistory.getMacroColor() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpUserStateHistory.getMacroColor());
          }
          if (_tmpUserStateHistory.getMacroDescription() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpUserStateHistory.getMacroDescription());
          }
          stmt.bindLong(19, _tmpUserStateHistory.getMacroStateId());
          if (_tmpUserStateHistory.getNotes() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpUserStateHistory.getNotes());
          }
          stmt.bindLong(21, _tmpUserStateHistory.getStateId());
          stmt.bindLong(22, _tmpUserStateHistory.getUserId());
          if (_tmpUserStateHistory.getUserName() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpUserStateHistory.getUserName());
          }
          if (_tmpUserStateHistory.getUserStateDateEpoch() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindLong(24, _tmpUserStateHistory.getUserStateDateEpoch());
          }
          stmt.bindLong(25, _tmpUserStateHistory.getUserStateHistoryId());
        } else {
          // Positions 1 and 2 are already bound above, so only the nested record's columns are
          // cleared here.
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
      }
    };
    this.__deletionAdapterOfUserStateHistoryForPrediction = new EntityDeletionOrUpdateAdapter<UserStateHistoryForPrediction>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone; a row id absent from the table matches nothing.
        return "DELETE FROM `user_state_history_for_prediction` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStateHistoryForPrediction value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUserStateHistoryForPrediction = new EntityDeletionOrUpdateAdapter<UserStateHistoryForPrediction>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw. Because the caller then never marks its
        // transaction successful, every row already updated in that batch is rolled back. The
        // final placeholder after WHERE selects the row, and the SET clause writes id back with
        // the same value.
        return "UPDATE OR ABORT `user_state_history_for_prediction` SET `id` = ?,`isProcessed` = ?,`action` = ?,`code` = ?,`color` = ?,`companyCode` = ?,`companyId` = ?,`companyName` = ?,`couplingUserStateDateEpoch` = ?,`couplingUserStateHistoryId` = ?,`description` = ?,`lastOperation` = ?,`lastUpdatedDateEpoch` = ?,`lastUpdatedUser` = ?,`locationId` = ?,`macroCode` = ?,`macroColor` = ?,`macroDescription` = ?,`macroStateId` = ?,`notes` = ?,`stateId` = ?,`userId` = ?,`userName` = ?,`userStateDateEpoch` = ?,`userStateHistoryId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStateHistoryForPrediction value) {
        // Positions 1 to 25 mirror the insert binding; only position 26 is added below.
        stmt.bindLong(1, value.getId());
        final int _tmp = value.isProcessed() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final com.dornevan.dal.UserStateHistory _tmpUserStateHistory = value.getUserStateHistory();
        if (_tmpUserStateHistory != null) {
          if (_tmpUserStateHistory.getAction() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpUserStateHistory.getAction());
          }
          if (_tmpUserStateHistory.getCode() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpUserStateHistory.getCode());
          }
          if (_tmpUserStateHistory.getColor() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpUserStateHistory.getColor());
          }
          if (_tmpUserStateHistory.getCompanyCode() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpUserStateHistory.getCompanyCode());
          }
          final int _tmpCompanyId = _tmpUserStateHistory.getCompanyId();
          stmt.bindLong(7, _tmpCompanyId);
          if (_tmpUserStateHistory.getCompanyName() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpUserStateHistory.getCompanyName());
          }
          if (_tmpUserStateHistory.getCouplingUserStateDateEpoch() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindLong(9, _tmpUserStateHistory.getCouplingUserStateDateEpoch());
          }
          final long _tmpCouplingUserStateHistoryId = _tmpUserStateHistory.getCouplingUserStateHistoryId();
          stmt.bindLong(10, _tmpCouplingUserStateHistoryId);
          if (_tmpUserStateHistory.getDescription() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpUserStateHistory.getDescription());
          }
          stmt.bindLong(12, _tmpUserStateHistory.getLastOperation());
          if (_tmpUserStateHistory.getLastUpdatedDateEpoch() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpUserStateHistory.getLastUpdatedDateEpoch());
          }
          if (_tmpUserStateHistory.getLastUpdatedUser() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpUserStateHistory.getLastUpdatedUser());
          }
          final long _tmpLocationId = _tmpUserStateHistory.getLocationId();
          stmt.bindLong(15, _tmpLocationId);
          if (_tmpUserStateHistory.getMacroCode() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpUserStateHistory.getMacroCode());
          }
          if (_tmpUserStateHistory.getMacroColor() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpUserStateHistory.getMacroColor());
          }
          if (_tmpUserStateHistory.getMacroDescription() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpUserStateHistory.getMacroDescription());
          }
          stmt.bindLong(19, _tmpUserStateHistory.getMacroStateId());
          if (_tmpUserStateHistory.getNotes() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpUserStateHistory.getNotes());
          }
          stmt.bindLong(21, _tmpUserStateHistory.getStateId());
          stmt.bindLong(22, _tmpUserStateHistory.getUserId());
          if (_tmpUserStateHistory.getUserName() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpUserStateHistory.getUserName());
          }
          if (_tmpUserStateHistory.getUserStateDateEpoch() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindLong(24, _tmpUserStateHistory.getUserStateDateEpoch());
          }
          stmt.bindLong(25, _tmpUserStateHistory.getUserStateHistoryId());
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        // Binds the WHERE id, so an entity whose id is not in the table changes nothing and counts
        // 0.
        stmt.bindLong(26, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_state_history_for_prediction";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldProcessed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes one user's processed rows older than that user's newest processed row. Example
        // for userId 7 with processed epochs 100, 200 and 300 and an unprocessed row at 50: MAX is
        // 300, so the rows at 100 and 200 go and the result is 2, while the unprocessed row stays.
        // Rows tied at the maximum survive. With no processed rows MAX is NULL and the comparison
        // is never true, so nothing is deleted; a row with a NULL userStateDateEpoch is never
        // deleted either.
        final String _query = "DELETE FROM user_state_history_for_prediction WHERE userId = ? AND isProcessed = 1 AND userStateDateEpoch < (SELECT MAX(t2.userStateDateEpoch) FROM user_state_history_for_prediction t2 WHERE t2.userId = ? AND t2.isProcessed = 1)";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(UserStateHistoryForPrediction... rows) {
    // Fails fast when called from a coroutine context inherited from a suspending Room
    // transaction, before the database is touched.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one rowid per input row in input order, with -1 for any row that OR IGNORE
      // skipped; an empty input gives an empty array.
      long[] _result = __insertionAdapterOfUserStateHistoryForPrediction.insertAndReturnIdsArray(rows);
      // Without this call endTransaction rolls back, which is what happens when the adapter
      // throws.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(List<? extends UserStateHistoryForPrediction> rows) {
    // Same steps as the varargs overload, taking a List instead.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfUserStateHistoryForPrediction.insertAndReturnIdsArray(rows);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(UserStateHistoryForPrediction... rows) {
    // handleMultiple adds up the rows affected per entity, so entities not found in the table add
    // 0 and the total can be lower than the input size.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfUserStateHistoryForPrediction.handleMultiple(rows);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<? extends UserStateHistoryForPrediction> rows) {
    // Same counting as the varargs delete, taking a List instead.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfUserStateHistoryForPrediction.handleMultiple(rows);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(UserStateHistoryForPrediction... rows) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Counts rows actually changed; an entity whose id is absent adds 0, and a constraint
      // failure throws instead of returning a partial count.
      _total +=__updateAdapterOfUserStateHistoryForPrediction.handleMultiple(rows);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(List<? extends UserStateHistoryForPrediction> rows) {
    // Same counting and rollback behaviour as the varargs update, taking a List instead.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfUserStateHistoryForPrediction.handleMultiple(rows);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released only after it ends, so the shared
    // statement goes back to its holder even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // A throw from executeUpdateDelete skips setTransactionSuccessful, so ending the transaction
      // here rolls the delete back.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteOldProcessed(int userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldProcessed.acquire();
    int _argIndex = 1;
    // The SQL uses userId twice, once in the outer filter and once inside the MAX subquery, so the
    // same value is bound to both placeholders.
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // Returns how many rows were pruned, 0 when the user has at most one distinct processed
      // epoch.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldProcessed.release(_stmt);
    }
  }

  @Override
  public boolean hasNotProcessedStates() {
    // Counts unprocessed rows across all users, with no userId filter. COUNT(*) yields exactly one
    // row, and LIMIT 1 caps result rows, not the counting.
    final String _sql = "SELECT COUNT(*) FROM user_state_history_for_prediction WHERE isProcessed = 0 LIMIT 1";
    // Pooled query object with zero argument slots; it is released in the finally block after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not first copied into memory, and null means no cancellation
    // signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // The aggregate always gives one row, so the else branch only covers an empty cursor. For
      // example, three unprocessed rows give a count of 3 and true; none give 0 and false.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released only after the cursor is closed, since the pooled object can be handed to the
      // next caller.
      _statement.release();
    }
  }

  @Override
  public List<UserStateHistoryForPrediction> getNotProcessedStates(int userId) {
    // Rows come back oldest first by userStateDateEpoch; in SQLite ascending order a NULL epoch
    // would sort before every other value.
    final String _sql = "SELECT * FROM user_state_history_for_prediction WHERE isProcessed = 0 AND userId = ? ORDER BY userStateDateEpoch ASC";
    // One argument slot, bound to userId at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // IllegalArgumentException instead of reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "isProcessed");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfCompanyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "companyCode");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
      final int _cursorIndexOfCouplingUserStateDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "couplingUserStateDateEpoch");
      final int _cursorIndexOfCouplingUserStateHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "couplingUserStateHistoryId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLastOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOperation");
      final int _cursorIndexOfLastUpdatedDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedDateEpoch");
      final int _cursorIndexOfLastUpdatedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedUser");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
      final int _cursorIndexOfMacroCode = CursorUtil.getColumnIndexOrThrow(_cursor, "macroCode");
      final int _cursorIndexOfMacroColor = CursorUtil.getColumnIndexOrThrow(_cursor, "macroColor");
      final int _cursorIndexOfMacroDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "macroDescription");
      final int _cursorIndexOfMacroStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "macroStateId");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserStateDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateDateEpoch");
      final int _cursorIndexOfUserStateHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateHistoryId");
      // getCount gives the exact row count, so the list is sized once up front.
      final List<UserStateHistoryForPrediction> _result = new ArrayList<UserStateHistoryForPrediction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserStateHistoryForPrediction _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpIsProcessed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsProcessed);
        // Any non-zero stored flag reads back as true.
        _tmpIsProcessed = _tmp != 0;
        final com.dornevan.dal.UserStateHistory _tmpUserStateHistory;
        // The nested record counts as absent only when all 23 of its columns are NULL, mirroring
        // how the binders write a null record. A single non-null column is enough to build it.
        // Because the WHERE clause requires userId = ?, every matched row has a non-null userId,
        // so this query never takes the null branch.
        if (_cursor.isNull(_cursorIndexOfAction) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfCompanyCode) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfCompanyName) && _cursor.isNull(_cursorIndexOfCouplingUserStateDateEpoch) && _cursor.isNull(_cursorIndexOfCouplingUserStateHistoryId) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfLastOperation) && _cursor.isNull(_cursorIndexOfLastUpdatedDateEpoch) && _cursor.isNull(_cursorIndexOfLastUpdatedUser) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfMacroCode) && _cursor.isNull(_cursorIndexOfMacroColor) && _cursor.isNull(_cursorIndexOfMacroDescription) && _cursor.isNull(_cursorIndexOfMacroStateId) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfStateId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserStateDateEpoch) && _cursor.isNull(_cursorIndexOfUserStateHistoryId)) {
          _tmpUserStateHistory = null;
        } else {
          final String _tmpAction;
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
          final String _tmpCode;
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
          final String _tmpColor;
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
          final String _tmpCompanyCode;
          _tmpCompanyCode = _cursor.getString(_cursorIndexOfCompanyCode);
          final int _tmpCompanyId;
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
          final String _tmpCompanyName;
          _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
          final Long _tmpCouplingUserStateDateEpoch;
          // Boxed epoch fields check isNull so that a NULL column stays null instead of becoming a
          // number.
          if (_cursor.isNull(_cursorIndexOfCouplingUserStateDateEpoch)) {
            _tmpCouplingUserStateDateEpoch = null;
          } else {
            _tmpCouplingUserStateDateEpoch = _cursor.getLong(_cursorIndexOfCouplingUserStateDateEpoch);
          }
          final long _tmpCouplingUserStateHistoryId;
          _tmpCouplingUserStateHistoryId = _cursor.getLong(_cursorIndexOfCouplingUserStateHistoryId);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final int _tmpLastOperation;
          _tmpLastOperation = _cursor.getInt(_cursorIndexOfLastOperation);
          final Long _tmpLastUpdatedDateEpoch;
          if (_cursor.isNull(_cursorIndexOfLastUpdatedDateEpoch)) {
            _tmpLastUpdatedDateEpoch = null;
          } else {
            _tmpLastUpdatedDateEpoch = _cursor.getLong(_cursorIndexOfLastUpdatedDateEpoch);
          }
          final String _tmpLastUpdatedUser;
          _tmpLastUpdatedUser = _cursor.getString(_cursorIndexOfLastUpdatedUser);
          final long _tmpLocationId;
          _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
          final String _tmpMacroCode;
          _tmpMacroCode = _cursor.getString(_cursorIndexOfMacroCode);
          final String _tmpMacroColor;
          _tmpMacroColor = _cursor.getString(_cursorIndexOfMacroColor);
          final String _tmpMacroDescription;
          _tmpMacroDescription = _cursor.getString(_cursorIndexOfMacroDescription);
          final int _tmpMacroStateId;
          _tmpMacroStateId = _cursor.getInt(_cursorIndexOfMacroStateId);
          final String _tmpNotes;
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
          final int _tmpStateId;
          _tmpStateId = _cursor.getInt(_cursorIndexOfStateId);
          final long _tmpUserId;
          // userId is read as a long here, while the query's filter parameter is an int.
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
          final String _tmpUserName;
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
          final Long _tmpUserStateDateEpoch;
          if (_cursor.isNull(_cursorIndexOfUserStateDateEpoch)) {
            _tmpUserStateDateEpoch = null;
          } else {
            _tmpUserStateDateEpoch = _cursor.getLong(_cursorIndexOfUserStateDateEpoch);
          }
          final long _tmpUserStateHistoryId;
          _tmpUserStateHistoryId = _cursor.getLong(_cursorIndexOfUserStateHistoryId);
          // Arguments must follow the constructor's parameter order; values were read by column
          // name above, so the table's physical column order does not matter.
          _tmpUserStateHistory = new com.dornevan.dal.UserStateHistory(_tmpAction,_tmpCode,_tmpColor,_tmpCompanyCode,_tmpCompanyId,_tmpCompanyName,_tmpCouplingUserStateDateEpoch,_tmpCouplingUserStateHistoryId,_tmpDescription,_tmpLastOperation,_tmpLastUpdatedDateEpoch,_tmpLastUpdatedUser,_tmpLocationId,_tmpMacroCode,_tmpMacroColor,_tmpMacroDescription,_tmpMacroStateId,_tmpNotes,_tmpStateId,_tmpUserId,_tmpUserName,_tmpUserStateDateEpoch,_tmpUserStateHistoryId);
        }
        // The wrapper's constructor takes id, nested record and flag in that order, which differs
        // from the column order.
        _item = new UserStateHistoryForPrediction(_tmpId,_tmpUserStateHistory,_tmpIsProcessed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getLastStateEpoch(int userId) {
    // Latest epoch for the user across processed and unprocessed rows alike. SQLite sorts NULL
    // last in descending order, so the first row holds the newest non-null epoch; for example,
    // epochs 100, NULL and 250 give 250.
    final String _sql = "SELECT userStateDateEpoch FROM user_state_history_for_prediction WHERE userId = ? ORDER BY userStateDateEpoch DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // Returns null both when the user has no rows and when every epoch stored for that user is
      // NULL.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the pooled query keeps the statement from being reused
      // while results are still open.
      _cursor.close();
      _statement.release();
    }
  }
}
