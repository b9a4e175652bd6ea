/*
 * Stores and reads user state records in the `user_state` SQLite table through Room, using the
 * RoomDatabase handed to the constructor. Writes go through three reusable compiled statements:
 * one upsert and two deletes. Each write opens its own transaction, commits it only after the
 * statement succeeds, and in a `finally` block ends the transaction and hands the statement back.
 * Reads acquire a RoomSQLiteQuery, walk the cursor and copy each row into a fresh UserStateEntity,
 * then close the cursor and release the query in `finally`. Columns are found by name, so the
 * column order in the table does not matter here.
 */
package com.dornevan.userstate.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dornevan.userstate.room.entities.UserStateEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UserStatesDao_Impl implements UserStatesDao {
  /**
   * Every statement, query and transaction in this class runs against this database, so all calls
   * share its connection and its transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled upsert statement and reuses it between calls; `insert` relies on its
   * `insert` method to bind the entity and execute.
   */
  private final EntityInsertionAdapter<UserStateEntity> __insertionAdapterOfUserStateEntity;

  /**
   * Shared statement behind `deleteUserStates`. Each use must pair `acquire` with `release`, or
   * the holder cannot hand the same compiled statement to the next caller.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserStates;

  /**
   * Shared statement behind `deleteAll`, with the same rule that each `acquire` is paired with a
   * `release`.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the statement holders. Each holder gets its SQL from `createQuery` when it builds
   * a statement, so an error in that SQL shows up on first use, not here.
   */
  public UserStatesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserStateEntity = new EntityInsertionAdapter<UserStateEntity>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns a rowId of 0 into NULL before the insert, so an unsaved entity lets
        // the table choose the value. A nonzero rowId is kept, and under OR REPLACE it overwrites
        // any row it conflicts with. For example, rowId 0 is stored as NULL, while rowId 42
        // replaces the existing row 42 with the new values.
        return "INSERT OR REPLACE INTO `user_state` (`rowId`,`userStateAction`,`userStateColor`,`userStateCode`,`userStateDescription`,`userMacroStateColor`,`userMacroStateCode`,`userMacroStateDescription`,`companyId`,`userId`,`userName`,`userStateConfigurationId`,`userStateUTCDateEpoch`,`notes`,`locationId`,`syncDate`,`photoPath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStateEntity value) {
        stmt.bindLong(1, value.getRowId());
        // Each string field is checked before binding, so a null field is written as SQL NULL. The
        // matching `getString` calls in the readers then hand back null again.
        if (value.getUserStateAction() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserStateAction());
        }
        if (value.getUserStateColor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserStateColor());
        }
        if (value.getUserStateCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserStateCode());
        }
        if (value.getUserStateDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserStateDescription());
        }
        if (value.getUserMacroStateColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserMacroStateColor());
        }
        if (value.getUserMacroStateCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserMacroStateCode());
        }
        if (value.getUserMacroStateDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserMacroStateDescription());
        }
        // Numeric getters are bound as longs with no null branch, so these columns always receive
        // a number and never NULL from this adapter.
        stmt.bindLong(9, value.getCompanyId());
        stmt.bindLong(10, value.getUserId());
        if (value.getUserName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserName());
        }
        stmt.bindLong(12, value.getUserStateConfigurationId());
        // The epoch value is bound as a long at position 13. `getCurrentDay` and `getLastState`
        // filter and sort on this column, so its unit must stay consistent across inserts.
        stmt.bindLong(13, value.getUserStateUTCDateEpoch());
        if (value.getNotes() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getNotes());
        }
        stmt.bindLong(15, value.getLocationId());
        stmt.bindLong(16, value.getSyncDate());
        if (value.getPhotoPath() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPhotoPath());
        }
      }
    };
    // Deletes every row for one user except the rows matching both the given configuration id and
    // the given epoch. For example, with userId 7, stateId 3 and epoch 1000: row (7, 3, 1000) is
    // kept, (7, 3, 999) and (7, 4, 1000) are deleted, and rows for user 8 are untouched.
    this.__preparedStmtOfDeleteUserStates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_state WHERE userId = ? AND NOT(userStateConfigurationId = ? AND userStateUTCDateEpoch = ?)";
        return _query;
      }
    };
    // Unconditional delete that empties the whole table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_state";
        return _query;
      }
    };
  }

  /**
   * Wraps a single upsert in a transaction so a failure inside the adapter rolls back.
   * `assertNotSuspendingTransaction` throws if a suspending transaction is active, because this
   * blocking call would otherwise run outside it.
   */
  @Override
  public void insert(final UserStateEntity userState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserStateEntity.insert(userState);
      // Marks the transaction as successful only after the insert returns. If `insert` throws,
      // this line is skipped and `endTransaction` rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows removed, which is 0 when the user has no other rows. The parameters
   * are bound before the transaction opens, and the statement is released only after the
   * transaction has ended.
   */
  @Override
  public int deleteUserStates(final int userId, final int stateId, final long dateEpoch) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserStates.acquire();
    // Parameter order follows the placeholders in the SQL: 1 is userId, 2 is the configuration id
    // (passed in as `stateId`), 3 is the epoch. Swapping them would keep or delete the wrong rows.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, stateId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, dateEpoch);
    __db.beginTransaction();
    try {
      // `executeUpdateDelete` returns the count of rows affected, and this count is passed
      // straight back to the caller.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releasing after `endTransaction` means the statement is returned even when the delete
      // throws.
      __preparedStmtOfDeleteUserStates.release(_stmt);
    }
  }

  /**
   * Empties the table inside its own transaction and returns how many rows were deleted; an
   * already empty table gives 0.
   */
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reads every row with no ORDER BY, so the list order is whatever SQLite returns. An empty table
   * gives an empty list, never null.
   */
  @Override
  public List<UserStateEntity> getUserStateList() {
    final String _sql = "SELECT * FROM user_state";
    // Acquired with 0 arguments because the SQL has no placeholders; the query object is returned
    // to Room's pool in `finally`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cursor copy and no cancellation signal, so the call blocks until the
    // cursor is ready.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop. `getColumnIndexOrThrow` fails
      // at once if the table lacks a column the entity expects, instead of reading the wrong data.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfUserStateAction = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateAction");
      final int _cursorIndexOfUserStateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateColor");
      final int _cursorIndexOfUserStateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateCode");
      final int _cursorIndexOfUserStateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateDescription");
      final int _cursorIndexOfUserMacroStateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "userMacroStateColor");
      final int _cursorIndexOfUserMacroStateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userMacroStateCode");
      final int _cursorIndexOfUserMacroStateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "userMacroStateDescription");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserStateConfigurationId = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateConfigurationId");
      final int _cursorIndexOfUserStateUTCDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateUTCDateEpoch");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
      final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      // The list is presized from the row count so it does not need to grow while the loop adds
      // entities.
      final List<UserStateEntity> _result = new ArrayList<UserStateEntity>(_cursor.getCount());
      // One new entity is built for each row. Values are read by the indexes found above and
      // copied in through setters, since the entity is created empty.
      while (_cursor.moveToNext()) {
        final UserStateEntity _item;
        _item = new UserStateEntity();
        final int _tmpRowId;
        // rowId is read as an int, although the adapter binds it with `bindLong`.
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final String _tmpUserStateAction;
        // `getString` yields null for a NULL column, which restores the null fields that the
        // adapter stored as SQL NULL.
        _tmpUserStateAction = _cursor.getString(_cursorIndexOfUserStateAction);
        _item.setUserStateAction(_tmpUserStateAction);
        final String _tmpUserStateColor;
        _tmpUserStateColor = _cursor.getString(_cursorIndexOfUserStateColor);
        _item.setUserStateColor(_tmpUserStateColor);
        final String _tmpUserStateCode;
        _tmpUserStateCode = _cursor.getString(_cursorIndexOfUserStateCode);
        _item.setUserStateCode(_tmpUserStateCode);
        final String _tmpUserStateDescription;
        _tmpUserStateDescription = _cursor.getString(_cursorIndexOfUserStateDescription);
        _item.setUserStateDescription(_tmpUserStateDescription);
        final String _tmpUserMacroStateColor;
        _tmpUserMacroStateColor = _cursor.getString(_cursorIndexOfUserMacroStateColor);
        _item.setUserMacroStateColor(_tmpUserMacroStateColor);
        final String _tmpUserMacroStateCode;
        _tmpUserMacroStateCode = _cursor.getString(_cursorIndexOfUserMacroStateCode);
        _item.setUserMacroStateCode(_tmpUserMacroStateCode);
        final String _tmpUserMacroStateDescription;
        _tmpUserMacroStateDescription = _cursor.getString(_cursorIndexOfUserMacroStateDescription);
        _item.setUserMacroStateDescription(_tmpUserMacroStateDescription);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        final int _tmpUserStateConfigurationId;
        _tmpUserStateConfigurationId = _cursor.getInt(_cursorIndexOfUserStateConfigurationId);
        _item.setUserStateConfigurationId(_tmpUserStateConfigurationId);
        final long _tmpUserStateUTCDateEpoch;
        // The epoch, location id and sync date are read as longs, matching how the adapter binds
        // them.
        _tmpUserStateUTCDateEpoch = _cursor.getLong(_cursorIndexOfUserStateUTCDateEpoch);
        _item.setUserStateUTCDateEpoch(_tmpUserStateUTCDateEpoch);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final long _tmpLocationId;
        _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
        _item.setLocationId(_tmpLocationId);
        final long _tmpSyncDate;
        _tmpSyncDate = _cursor.getLong(_cursorIndexOfSyncDate);
        _item.setSyncDate(_tmpSyncDate);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on both normal return and exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one user's rows from the latest qualifying start point onward, oldest first. The
   * subquery finds the newest epoch among this user's rows whose state type has `isSuperState = 1`
   * and a negative parent configuration id. For example, with rows at 100 (qualifying), 200, 300
   * (qualifying) and 400, MAX is 300 and the result is the rows at 300 and 400. If no row
   * qualifies, MAX is NULL, the `>=` test is never true, and the list is empty.
   */
  @Override
  public List<UserStateEntity> getCurrentDay(final int userId) {
    // The subquery is correlated through `us.userId`, so the user id is bound only once. The INNER
    // JOIN drops any row whose configuration id has no `state_type` entry.
    final String _sql = "SELECT us.* FROM user_state us WHERE us.userId = ? " +
            " AND us.userStateUTCDateEpoch >= ( " +
            "SELECT MAX(ust.userStateUTCDateEpoch) FROM user_state ust " +
            "INNER JOIN state_type stt ON( ust.userStateConfigurationId = stt.userStateConfigurationId )  " +
            "WHERE ust.userId = us.userId AND stt.isSuperState = 1 AND stt.parentUserStateConfigurationId < 0 " +
            ") ORDER BY us.userStateUTCDateEpoch ASC";
    // Acquired with 1 argument, matching the single `?` in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The user id is bound at position 1 before the query runs; the subquery reads the same value
    // through the outer alias.
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor has the same column names as the plain table query, because `us.*` selects only
      // `user_state` columns.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfUserStateAction = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateAction");
      final int _cursorIndexOfUserStateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateColor");
      final int _cursorIndexOfUserStateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateCode");
      final int _cursorIndexOfUserStateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateDescription");
      final int _cursorIndexOfUserMacroStateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "userMacroStateColor");
      final int _cursorIndexOfUserMacroStateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userMacroStateCode");
      final int _cursorIndexOfUserMacroStateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "userMacroStateDescription");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserStateConfigurationId = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateConfigurationId");
      final int _cursorIndexOfUserStateUTCDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateUTCDateEpoch");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
      final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final List<UserStateEntity> _result = new ArrayList<UserStateEntity>(_cursor.getCount());
      // Rows arrive in ascending epoch order from the ORDER BY, and the loop keeps that order in
      // the list.
      while (_cursor.moveToNext()) {
        final UserStateEntity _item;
        _item = new UserStateEntity();
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final String _tmpUserStateAction;
        _tmpUserStateAction = _cursor.getString(_cursorIndexOfUserStateAction);
        _item.setUserStateAction(_tmpUserStateAction);
        final String _tmpUserStateColor;
        _tmpUserStateColor = _cursor.getString(_cursorIndexOfUserStateColor);
        _item.setUserStateColor(_tmpUserStateColor);
        final String _tmpUserStateCode;
        _tmpUserStateCode = _cursor.getString(_cursorIndexOfUserStateCode);
        _item.setUserStateCode(_tmpUserStateCode);
        final String _tmpUserStateDescription;
        _tmpUserStateDescription = _cursor.getString(_cursorIndexOfUserStateDescription);
        _item.setUserStateDescription(_tmpUserStateDescription);
        final String _tmpUserMacroStateColor;
        _tmpUserMacroStateColor = _cursor.getString(_cursorIndexOfUserMacroStateColor);
        _item.setUserMacroStateColor(_tmpUserMacroStateColor);
        final String _tmpUserMacroStateCode;
        _tmpUserMacroStateCode = _cursor.getString(_cursorIndexOfUserMacroStateCode);
        _item.setUserMacroStateCode(_tmpUserMacroStateCode);
        final String _tmpUserMacroStateDescription;
        _tmpUserMacroStateDescription = _cursor.getString(_cursorIndexOfUserMacroStateDescription);
        _item.setUserMacroStateDescription(_tmpUserMacroStateDescription);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        final int _tmpUserStateConfigurationId;
        _tmpUserStateConfigurationId = _cursor.getInt(_cursorIndexOfUserStateConfigurationId);
        _item.setUserStateConfigurationId(_tmpUserStateConfigurationId);
        final long _tmpUserStateUTCDateEpoch;
        _tmpUserStateUTCDateEpoch = _cursor.getLong(_cursorIndexOfUserStateUTCDateEpoch);
        _item.setUserStateUTCDateEpoch(_tmpUserStateUTCDateEpoch);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final long _tmpLocationId;
        _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
        _item.setLocationId(_tmpLocationId);
        final long _tmpSyncDate;
        _tmpSyncDate = _cursor.getLong(_cursorIndexOfSyncDate);
        _item.setSyncDate(_tmpSyncDate);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        _result.add(_item);
      }
      // Gives an empty list when the user has no rows or no qualifying start row.
      return _result;
    } finally {
      // The cursor is closed and the query released even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with the highest epoch for the user, or null when the user has no rows. If two
   * rows share the highest epoch, the SQL does not fix which one comes back.
   */
  @Override
  public UserStateEntity getLastState(final int userId) {
    // `LIMIT 1` after the descending sort leaves at most one row, so the cursor is read only once.
    final String _sql = "SELECT * FROM user_state WHERE userId = ? ORDER BY userStateUTCDateEpoch DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfUserStateAction = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateAction");
      final int _cursorIndexOfUserStateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateColor");
      final int _cursorIndexOfUserStateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateCode");
      final int _cursorIndexOfUserStateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateDescription");
      final int _cursorIndexOfUserMacroStateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "userMacroStateColor");
      final int _cursorIndexOfUserMacroStateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userMacroStateCode");
      final int _cursorIndexOfUserMacroStateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "userMacroStateDescription");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserStateConfigurationId = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateConfigurationId");
      final int _cursorIndexOfUserStateUTCDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateUTCDateEpoch");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
      final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final UserStateEntity _result;
      // `moveToFirst` returns false for an empty cursor, which is the only path that leaves the
      // result as null.
      if (_cursor.moveToFirst()) {
        _result = new UserStateEntity();
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _result.setRowId(_tmpRowId);
        final String _tmpUserStateAction;
        _tmpUserStateAction = _cursor.getString(_cursorIndexOfUserStateAction);
        _result.setUserStateAction(_tmpUserStateAction);
        final String _tmpUserStateColor;
        _tmpUserStateColor = _cursor.getString(_cursorIndexOfUserStateColor);
        _result.setUserStateColor(_tmpUserStateColor);
        final String _tmpUserStateCode;
        _tmpUserStateCode = _cursor.getString(_cursorIndexOfUserStateCode);
        _result.setUserStateCode(_tmpUserStateCode);
        final String _tmpUserStateDescription;
        _tmpUserStateDescription = _cursor.getString(_cursorIndexOfUserStateDescription);
        _result.setUserStateDescription(_tmpUserStateDescription);
        final String _tmpUserMacroStateColor;
        _tmpUserMacroStateColor = _cursor.getString(_cursorIndexOfUserMacroStateColor);
        _result.setUserMacroStateColor(_tmpUserMacroStateColor);
        final String _tmpUserMacroStateCode;
        _tmpUserMacroStateCode = _cursor.getString(_cursorIndexOfUserMacroStateCode);
        _result.setUserMacroStateCode(_tmpUserMacroStateCode);
        final String _tmpUserMacroStateDescription;
        _tmpUserMacroStateDescription = _cursor.getString(_cursorIndexOfUserMacroStateDescription);
        _result.setUserMacroStateDescription(_tmpUserMacroStateDescription);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _result.setUserName(_tmpUserName);
        final int _tmpUserStateConfigurationId;
        _tmpUserStateConfigurationId = _cursor.getInt(_cursorIndexOfUserStateConfigurationId);
        _result.setUserStateConfigurationId(_tmpUserStateConfigurationId);
        final long _tmpUserStateUTCDateEpoch;
        _tmpUserStateUTCDateEpoch = _cursor.getLong(_cursorIndexOfUserStateUTCDateEpoch);
        _result.setUserStateUTCDateEpoch(_tmpUserStateUTCDateEpoch);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _result.setNotes(_tmpNotes);
        final long _tmpLocationId;
        _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
        _result.setLocationId(_tmpLocationId);
        final long _tmpSyncDate;
        _tmpSyncDate = _cursor.getLong(_cursorIndexOfSyncDate);
        _result.setSyncDate(_tmpSyncDate);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _result.setPhotoPath(_tmpPhotoPath);
      } else {
        _result = null;
      }
      // Callers must handle a null result, because a user with no stored states produces no row.
      return _result;
    } finally {
      // Closing and releasing here covers the null path, the found path and any exception from the
      // reads.
      _cursor.close();
      _statement.release();
    }
  }
}
