/*
 * Stores UserStateType records in the user_state_type table of a Room database and reads them
 * back. On write, the wrapped UserState is flattened into twelve columns; on read, those columns
 * are rebuilt into a new UserState. Writes go through three entity adapters (insert-or-replace,
 * delete by userStateConfigurationId, update keyed on the same column) and two shared delete
 * statements. Each write runs inside its own transaction on the single RoomDatabase given to the
 * constructor. Reads bind companyId, and optionally a configuration id, to a pooled query, walk
 * the cursor, and close the cursor and release the query in finally blocks. Every public method
 * first asserts that no suspending transaction is active.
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

import com.dornevan.dal.UserState;
import com.dornevan.sherlock.room.entity.UserStateType;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete UserStateTypeDao whose fields are all final and assigned once in the constructor, so
 * the adapters and shared statements live as long as this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserStateTypeDao_Impl extends UserStateTypeDao {
  // Database that every adapter, shared statement, query and transaction in this class runs
  // against.
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so a new row that collides with an existing row's primary or unique
  // key replaces that row instead of raising an error.
  private final EntityInsertionAdapter<UserStateType> __insertionAdapterOfUserStateType;

  // Matches rows on userStateConfigurationId alone, so rows with that id are removed whatever
  // their companyId.
  private final EntityDeletionOrUpdateAdapter<UserStateType> __deletionAdapterOfUserStateType;

  // Uses UPDATE OR ABORT keyed on userStateConfigurationId, so a constraint violation aborts the
  // statement and throws.
  private final EntityDeletionOrUpdateAdapter<UserStateType> __updateAdapterOfUserStateType;

  // Compiled statement that empties the whole table, reused through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Compiled statement that deletes only the rows of one companyId, bound at parameter 1 on each
  // use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll_1;

  public UserStateTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list order in the query fixes the meaning of bind indices 1 to 12 below, so the
    // two must be changed together.
    this.__insertionAdapterOfUserStateType = new EntityInsertionAdapter<UserStateType>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_state_type` (`companyId`,`eventTypeId`,`isSuperState`,`parentUserStateConfigurationId`,`stateAction`,`stateCode`,`stateColor`,`stateDescription`,`userMacroStateId`,`userStateConfigurationId`,`rawEventNumber`,`maxDuration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStateType obj) {
        // A null UserState takes the else branch, which stores NULL in all twelve columns; on
        // read, such an all-NULL row is turned back into a UserStateType holding a null UserState.
        final UserState _userState = obj.getUserState();
        if (_userState != null) {
          stmt.bindLong(1, _userState.getCompanyId());
          stmt.bindLong(2, _userState.getEventTypeId());
          // The boolean is stored as an integer, 1 for true and 0 for false, and read back as true
          // for any nonzero value.
          final int _tmp = _userState.isSuperState() ? 1 : 0;
          stmt.bindLong(3, _tmp);
          stmt.bindLong(4, _userState.getParentUserStateConfigurationId());
          // Each of the four text columns is checked separately, so a missing string becomes SQL
          // NULL while the other columns keep their values.
          if (_userState.getStateAction() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _userState.getStateAction());
          }
          if (_userState.getStateCode() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _userState.getStateCode());
          }
          if (_userState.getStateColor() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _userState.getStateColor());
          }
          if (_userState.getStateDescription() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _userState.getStateDescription());
          }
          // The int identifiers and counters are widened to long because the statement only binds
          // integer values as long.
          stmt.bindLong(9, _userState.getUserMacroStateId());
          stmt.bindLong(10, _userState.getUserStateConfigurationId());
          stmt.bindLong(11, _userState.getRawEventNumber());
          stmt.bindLong(12, _userState.getMaxDuration());
        } else {
          // Without a UserState there is nothing to read, so every placeholder must still be
          // bound, here to NULL, before the statement runs.
          stmt.bindNull(1);
          stmt.bindNull(2);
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
        }
      }
    };
    // Deletion adapter that binds just the key column for each entity passed to delete.
    this.__deletionAdapterOfUserStateType = new EntityDeletionOrUpdateAdapter<UserStateType>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_state_type` WHERE `userStateConfigurationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStateType obj) {
        final UserState _userState = obj.getUserState();
        if (_userState != null) {
          // A null UserState binds NULL, and since `= NULL` never matches in SQL, that entity
          // deletes no row and adds 0 to the count.
          stmt.bindLong(1, _userState.getUserStateConfigurationId());
        } else {
          stmt.bindNull(1);
        }
      }
    };
    // Update adapter whose statement has thirteen placeholders: twelve new column values plus the
    // WHERE key.
    this.__updateAdapterOfUserStateType = new EntityDeletionOrUpdateAdapter<UserStateType>(__db) {
      @Override
      public String createQuery() {
        // userStateConfigurationId appears both in SET and in WHERE; both values come from the
        // same object, so the key column is rewritten to its own value.
        return "UPDATE OR ABORT `user_state_type` SET `companyId` = ?,`eventTypeId` = ?,`isSuperState` = ?,`parentUserStateConfigurationId` = ?,`stateAction` = ?,`stateCode` = ?,`stateColor` = ?,`stateDescription` = ?,`userMacroStateId` = ?,`userStateConfigurationId` = ?,`rawEventNumber` = ?,`maxDuration` = ? WHERE `userStateConfigurationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStateType obj) {
        final UserState _userState = obj.getUserState();
        if (_userState != null) {
          stmt.bindLong(1, _userState.getCompanyId());
          stmt.bindLong(2, _userState.getEventTypeId());
          final int _tmp = _userState.isSuperState() ? 1 : 0;
          stmt.bindLong(3, _tmp);
          stmt.bindLong(4, _userState.getParentUserStateConfigurationId());
          if (_userState.getStateAction() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _userState.getStateAction());
          }
          if (_userState.getStateCode() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _userState.getStateCode());
          }
          if (_userState.getStateColor() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _userState.getStateColor());
          }
          if (_userState.getStateDescription() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _userState.getStateDescription());
          }
          stmt.bindLong(9, _userState.getUserMacroStateId());
          stmt.bindLong(10, _userState.getUserStateConfigurationId());
          stmt.bindLong(11, _userState.getRawEventNumber());
          stmt.bindLong(12, _userState.getMaxDuration());
        } else {
          stmt.bindNull(1);
          stmt.bindNull(2);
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
        }
        // Parameter 13 is the WHERE key and is read from the same object as parameter 10, so it
        // always equals it. A null UserState binds NULL here, which matches no row, so that update
        // counts 0.
        final UserState _userState_1 = obj.getUserState();
        if (_userState_1 != null) {
          stmt.bindLong(13, _userState_1.getUserStateConfigurationId());
        } else {
          stmt.bindNull(13);
        }
      }
    };
    // Shared statements are compiled once and handed out by acquire, so each caller must release
    // the statement after use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_state_type";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is bound in deleteAll(int) before each execution.
        final String _query = "DELETE FROM user_state_type WHERE companyId = ?";
        return _query;
      }
    };
  }

  // Inserts all entities in one transaction and returns one row id per entity, in argument order;
  // if any insert throws, the transaction is not marked successful and none of the rows are kept.
  @Override
  public long[] insert(final UserStateType... userStateTypes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the insertion adapter's INSERT OR REPLACE once for each entity inside the open
      // transaction.
      long[] _result = __insertionAdapterOfUserStateType.insertAndReturnIdsArray(userStateTypes);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs even on failure; it commits only if setTransactionSuccessful was
      // reached, otherwise it rolls back.
      __db.endTransaction();
    }
  }

  // Same as the varargs insert, but takes the entities as a List.
  @Override
  public long[] insert(final List<? extends UserStateType> userStateTypes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfUserStateType.insertAndReturnIdsArray(userStateTypes);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the total number of rows removed. It starts at 0, so an empty argument returns 0; for
  // example, three entities where one key matches nothing returns 2.
  @Override
  public int delete(final UserStateType... userStateTypes) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfUserStateType.handleMultiple(userStateTypes);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Same as the varargs delete, for a List; all deletions share one transaction.
  @Override
  public int delete(final List<? extends UserStateType> userStateTypes) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfUserStateType.handleMultiple(userStateTypes);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the updates changed; an entity whose key matches no row adds 0 instead
  // of inserting it.
  @Override
  public int update(final UserStateType... userStateTypes) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfUserStateType.handleMultiple(userStateTypes);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Same as the varargs update, for a List, inside one transaction.
  @Override
  public int update(final List<? extends UserStateType> userStateTypes) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfUserStateType.handleMultiple(userStateTypes);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the table and returns the number of rows deleted.
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it returns to the pool even when execution throws.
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

  // Deletes only the rows whose companyId equals the argument and returns how many were removed,
  // which is 0 if the company has none.
  @Override
  public int deleteAll(final int companyId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll_1.acquire();
    int _argIndex = 1;
    // Bound before the transaction begins, at the single placeholder of the shared statement.
    _stmt.bindLong(_argIndex, companyId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll_1.release(_stmt);
    }
  }

  // Returns every row of one company as a list of UserStateType, one element per row; a company
  // with no rows gives an empty list, never null.
  @Override
  public List<UserStateType> getAll(final int companyId) {
    final String _sql = "SELECT * FROM user_state_type WHERE companyId = ?";
    // Takes a pooled query sized for one argument; it must be released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    __db.assertNotSuspendingTransaction();
    // Runs the query against the database with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // rather than giving wrong data inside the loop.
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfEventTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTypeId");
      final int _cursorIndexOfIsSuperState = CursorUtil.getColumnIndexOrThrow(_cursor, "isSuperState");
      final int _cursorIndexOfParentUserStateConfigurationId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUserStateConfigurationId");
      final int _cursorIndexOfStateAction = CursorUtil.getColumnIndexOrThrow(_cursor, "stateAction");
      final int _cursorIndexOfStateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stateCode");
      final int _cursorIndexOfStateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "stateColor");
      final int _cursorIndexOfStateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "stateDescription");
      final int _cursorIndexOfUserMacroStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "userMacroStateId");
      final int _cursorIndexOfUserStateConfigurationId = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateConfigurationId");
      final int _cursorIndexOfRawEventNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "rawEventNumber");
      final int _cursorIndexOfMaxDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "maxDuration");
      // The list is pre-sized to the cursor's row count, since each row adds exactly one element.
      final List<UserStateType> _result = new ArrayList<UserStateType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserStateType _item;
        final UserState _tmpUserState;
        // A row becomes a null UserState only when all twelve columns are NULL. If even one column
        // has a value, a UserState is built and filled from every column.
        if (_cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfEventTypeId) && _cursor.isNull(_cursorIndexOfIsSuperState) && _cursor.isNull(_cursorIndexOfParentUserStateConfigurationId) && _cursor.isNull(_cursorIndexOfStateAction) && _cursor.isNull(_cursorIndexOfStateCode) && _cursor.isNull(_cursorIndexOfStateColor) && _cursor.isNull(_cursorIndexOfStateDescription) && _cursor.isNull(_cursorIndexOfUserMacroStateId) && _cursor.isNull(_cursorIndexOfUserStateConfigurationId) && _cursor.isNull(_cursorIndexOfRawEventNumber) && _cursor.isNull(_cursorIndexOfMaxDuration)) {
          _tmpUserState = null;
        } else {
          _tmpUserState = new UserState();
          _tmpUserState.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
          _tmpUserState.setEventTypeId(_cursor.getInt(_cursorIndexOfEventTypeId));
          final boolean _tmpIsSuperState;
          // Reverses the 0/1 encoding used by the adapters: stored 1 gives true, stored 0 gives
          // false.
          _tmpIsSuperState = _cursor.getInt(_cursorIndexOfIsSuperState) != 0;
          _tmpUserState.setSuperState(_tmpIsSuperState);
          _tmpUserState.setParentUserStateConfigurationId(_cursor.getInt(_cursorIndexOfParentUserStateConfigurationId));
          final String _tmpStateAction;
          // Text columns are null-checked one by one, so a NULL string stays null instead of being
          // read as text.
          if (_cursor.isNull(_cursorIndexOfStateAction)) {
            _tmpStateAction = null;
          } else {
            _tmpStateAction = _cursor.getString(_cursorIndexOfStateAction);
          }
          _tmpUserState.setStateAction(_tmpStateAction);
          final String _tmpStateCode;
          if (_cursor.isNull(_cursorIndexOfStateCode)) {
            _tmpStateCode = null;
          } else {
            _tmpStateCode = _cursor.getString(_cursorIndexOfStateCode);
          }
          _tmpUserState.setStateCode(_tmpStateCode);
          final String _tmpStateColor;
          if (_cursor.isNull(_cursorIndexOfStateColor)) {
            _tmpStateColor = null;
          } else {
            _tmpStateColor = _cursor.getString(_cursorIndexOfStateColor);
          }
          _tmpUserState.setStateColor(_tmpStateColor);
          final String _tmpStateDescription;
          if (_cursor.isNull(_cursorIndexOfStateDescription)) {
            _tmpStateDescription = null;
          } else {
            _tmpStateDescription = _cursor.getString(_cursorIndexOfStateDescription);
          }
          _tmpUserState.setStateDescription(_tmpStateDescription);
          _tmpUserState.setUserMacroStateId(_cursor.getInt(_cursorIndexOfUserMacroStateId));
          _tmpUserState.setUserStateConfigurationId(_cursor.getInt(_cursorIndexOfUserStateConfigurationId));
          _tmpUserState.setRawEventNumber(_cursor.getInt(_cursorIndexOfRawEventNumber));
          _tmpUserState.setMaxDuration(_cursor.getInt(_cursorIndexOfMaxDuration));
        }
        // Each row is wrapped in a new UserStateType even when its UserState is null, so callers
        // must expect a null from getUserState on all-NULL rows.
        _item = new UserStateType(_tmpUserState);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to its pool, whether or not building the list
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the userStateConfigurationId of each row for one company, in cursor order; a company
  // with no rows gives an empty list.
  @Override
  public List<Integer> getAllIds(final int companyId) {
    final String _sql = "SELECT userStateConfigurationId FROM user_state_type WHERE companyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // Column 0 is the only selected column; a NULL value is added as a null element, so the
        // list can hold nulls.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the number of rows for one company.
  @Override
  public long getAllCount(final int companyId) {
    final String _sql = "SELECT COUNT(*) FROM user_state_type WHERE companyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // COUNT(*) yields one row, so the fallback of 0 covers only a cursor that returns no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by companyId and userStateConfigurationId and returns null when none matches.
  @Override
  public UserStateType get(final int companyId, final int userStateConfigurationId) {
    final String _sql = "SELECT * FROM user_state_type WHERE companyId = ? AND userStateConfigurationId = ?";
    // Sized for two arguments: companyId at index 1 and userStateConfigurationId at index 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userStateConfigurationId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfEventTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTypeId");
      final int _cursorIndexOfIsSuperState = CursorUtil.getColumnIndexOrThrow(_cursor, "isSuperState");
      final int _cursorIndexOfParentUserStateConfigurationId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUserStateConfigurationId");
      final int _cursorIndexOfStateAction = CursorUtil.getColumnIndexOrThrow(_cursor, "stateAction");
      final int _cursorIndexOfStateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stateCode");
      final int _cursorIndexOfStateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "stateColor");
      final int _cursorIndexOfStateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "stateDescription");
      final int _cursorIndexOfUserMacroStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "userMacroStateId");
      final int _cursorIndexOfUserStateConfigurationId = CursorUtil.getColumnIndexOrThrow(_cursor, "userStateConfigurationId");
      final int _cursorIndexOfRawEventNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "rawEventNumber");
      final int _cursorIndexOfMaxDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "maxDuration");
      final UserStateType _result;
      // Only the first row the cursor returns is read; any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        final UserState _tmpUserState;
        // Same rule as in getAll: only a fully NULL row yields a null UserState inside a non-null
        // UserStateType.
        if (_cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfEventTypeId) && _cursor.isNull(_cursorIndexOfIsSuperState) && _cursor.isNull(_cursorIndexOfParentUserStateConfigurationId) && _cursor.isNull(_cursorIndexOfStateAction) && _cursor.isNull(_cursorIndexOfStateCode) && _cursor.isNull(_cursorIndexOfStateColor) && _cursor.isNull(_cursorIndexOfStateDescription) && _cursor.isNull(_cursorIndexOfUserMacroStateId) && _cursor.isNull(_cursorIndexOfUserStateConfigurationId) && _cursor.isNull(_cursorIndexOfRawEventNumber) && _cursor.isNull(_cursorIndexOfMaxDuration)) {
          _tmpUserState = null;
        } else {
          _tmpUserState = new UserState();
          _tmpUserState.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
          _tmpUserState.setEventTypeId(_cursor.getInt(_cursorIndexOfEventTypeId));
          final boolean _tmpIsSuperState;
          _tmpIsSuperState = _cursor.getInt(_cursorIndexOfIsSuperState) != 0;
          _tmpUserState.setSuperState(_tmpIsSuperState);
          _tmpUserState.setParentUserStateConfigurationId(_cursor.getInt(_cursorIndexOfParentUserStateConfigurationId));
          final String _tmpStateAction;
          if (_cursor.isNull(_cursorIndexOfStateAction)) {
            _tmpStateAction = null;
          } else {
            _tmpStateAction = _cursor.getString(_cursorIndexOfStateAction);
          }
          _tmpUserState.setStateAction(_tmpStateAction);
          final String _tmpStateCode;
          if (_cursor.isNull(_cursorIndexOfStateCode)) {
            _tmpStateCode = null;
          } else {
            _tmpStateCode = _cursor.getString(_cursorIndexOfStateCode);
          }
          _tmpUserState.setStateCode(_tmpStateCode);
          final String _tmpStateColor;
          if (_cursor.isNull(_cursorIndexOfStateColor)) {
            _tmpStateColor = null;
          } else {
            _tmpStateColor = _cursor.getString(_cursorIndexOfStateColor);
          }
          _tmpUserState.setStateColor(_tmpStateColor);
          final String _tmpStateDescription;
          if (_cursor.isNull(_cursorIndexOfStateDescription)) {
            _tmpStateDescription = null;
          } else {
            _tmpStateDescription = _cursor.getString(_cursorIndexOfStateDescription);
          }
          _tmpUserState.setStateDescription(_tmpStateDescription);
          _tmpUserState.setUserMacroStateId(_cursor.getInt(_cursorIndexOfUserMacroStateId));
          _tmpUserState.setUserStateConfigurationId(_cursor.getInt(_cursorIndexOfUserStateConfigurationId));
          _tmpUserState.setRawEventNumber(_cursor.getInt(_cursorIndexOfRawEventNumber));
          _tmpUserState.setMaxDuration(_cursor.getInt(_cursorIndexOfMaxDuration));
        }
        // A found row always gives a non-null UserStateType, even when its UserState is null.
        _result = new UserStateType(_tmpUserState);
      } else {
        // No matching row gives null instead of an empty UserStateType.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releases the pooled query after the cursor is closed, on both the found and not-found
      // paths.
      _statement.release();
    }
  }
}
