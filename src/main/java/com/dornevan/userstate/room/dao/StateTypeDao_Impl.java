/*
 * Implements StateTypeDao over the state_type table of the Room database passed to the
 * constructor, turning StateTypeEntity fields into SQL parameters and cursor rows back into
 * entities. The constructor builds one reusable insert adapter and one shared DELETE statement,
 * and the methods then run against that same database. Writes run inside a transaction that
 * commits only when setTransactionSuccessful is reached. Reads borrow a pooled query, read every
 * column by name, and close the cursor and release the query in finally blocks. All three readers
 * map the same fourteen columns with the same conversions, so a column change must be mirrored in
 * the insert binding and in each reader.
 */
package com.dornevan.userstate.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dornevan.userstate.room.entities.StateTypeEntity;

import java.util.ArrayList;
import java.util.List;

public final class StateTypeDao_Impl implements StateTypeDao {
  /**
   * Database that every query and transaction in this class runs against; set once by the
   * constructor.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and binds an entity's fields into it on each insert; used only by
   * insertStateType.
   */
  private final EntityInsertionAdapter<StateTypeEntity> __insertionAdapterOfStateTypeEntity;

  /**
   * Pooled DELETE statement, handed out by acquire and taken back by release in deleteAll so the
   * next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Stores the database and creates both statement helpers; no rows are read or written here.
   */
  public StateTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStateTypeEntity = new EntityInsertionAdapter<StateTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that collides with an existing row's unique key overwrite
        // that row instead of failing. nullif(?, 0) turns a rowId of 0 into NULL, so an entity
        // whose rowId was left at 0 is not stored under id 0, while a nonzero rowId is stored as
        // given.
        return "INSERT OR REPLACE INTO `state_type` (`rowId`,`companyId`,`eventTypeId`,`isSuperState`,`parentUserStateConfigurationId`,`stateAction`,`stateCode`,`stateColor`,`stateDescription`,`userMacroStateId`,`userStateConfigurationId`,`rawEventNumber`,`maxDuration`,`activationLvl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StateTypeEntity value) {
        stmt.bindLong(1, value.getRowId());
        stmt.bindLong(2, value.getCompanyId());
        stmt.bindLong(3, value.getEventTypeId());
        final int _tmp;
        // SQLite has no boolean type, so isSuperState is stored as 1 for true and 0 for false.
        _tmp = value.isSuperState() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getParentUserStateConfigurationId());
        // A null text value is written with bindNull so it is stored as SQL NULL; the same check
        // repeats for positions 7, 8 and 9.
        if (value.getStateAction() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStateAction());
        }
        if (value.getStateCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStateCode());
        }
        if (value.getStateColor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStateColor());
        }
        if (value.getStateDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStateDescription());
        }
        stmt.bindLong(10, value.getUserMacroStateId());
        stmt.bindLong(11, value.getUserStateConfigurationId());
        stmt.bindLong(12, value.getRawEventNumber());
        stmt.bindLong(13, value.getMaxDuration());
        stmt.bindLong(14, value.getActivationLvl());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of state_type is removed.
        final String _query = "DELETE FROM state_type";
        return _query;
      }
    };
  }

  @Override
  public long insertStateType(final StateTypeEntity stateTypeEntity) {
    // Room's guard that this blocking call is not made inside a suspending transaction; it throws
    // instead of running.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction; if insertAndReturnId throws,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns the id SQLite reports for the written row, passed straight through as the method's
      // long result.
      long _result = __insertionAdapterOfStateTypeEntity.insertAndReturnId(stateTypeEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction in
    // finally, so it returns to the pool whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Number of rows removed; 0 when the table was already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<StateTypeEntity> getStateTypeList() {
    final String _sql = "SELECT * FROM state_type";
    // Takes a query object from Room's pool sized for zero arguments; release in finally hands it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor and null means no cancellation signal, so rows are
    // read directly from this cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if a column is missing, so the mapping fails at once after a schema change instead of
      // reading the wrong column.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTypeId");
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
      final int _cursorIndexOfActivationLvl = CursorUtil.getColumnIndexOrThrow(_cursor, "activationLvl");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<StateTypeEntity> _result = new ArrayList<StateTypeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StateTypeEntity _item;
        _item = new StateTypeEntity();
        // Integer columns, rowId included, are read with getInt, so each id field receives an int.
        _item.setRowId(_cursor.getInt(_cursorIndexOfRowId));
        _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        _item.setEventTypeId(_cursor.getInt(_cursorIndexOfEventType));
        final boolean _tmpIsSuperState;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSuperState);
        // Any nonzero stored value reads back as true, which covers the 1 written by bind.
        _tmpIsSuperState = _tmp != 0;
        _item.setSuperState(_tmpIsSuperState);
        _item.setParentUserStateConfigurationId(_cursor.getInt(_cursorIndexOfParentUserStateConfigurationId));
        _item.setStateAction(_cursor.getString(_cursorIndexOfStateAction));
        _item.setStateCode(_cursor.getString(_cursorIndexOfStateCode));
        _item.setStateColor(_cursor.getString(_cursorIndexOfStateColor));
        _item.setStateDescription(_cursor.getString(_cursorIndexOfStateDescription));
        _item.setUserMacroStateId(_cursor.getInt(_cursorIndexOfUserMacroStateId));
        _item.setUserStateConfigurationId(_cursor.getInt(_cursorIndexOfUserStateConfigurationId));
        _item.setRawEventNumber(_cursor.getInt(_cursorIndexOfRawEventNumber));
        _item.setMaxDuration(_cursor.getInt(_cursorIndexOfMaxDuration));
        _item.setActivationLvl(_cursor.getInt(_cursorIndexOfActivationLvl));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StateTypeEntity> getStateTypesFromConfIds(final int[] pids) {
    // The SQL is built per call because the IN list needs one ? per array element; for pids {4, 7,
    // 9} the text ends in IN(?,?,?) and the loop binds 4, 7 and 9 to positions 1, 2 and 3.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM state_type WHERE userStateConfigurationId IN(");
    // A null array throws NullPointerException here. An empty array produces IN(), which SQLite
    // accepts and matches no rows, giving an empty list.
    final int _inputSize = pids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed parameters come before the list, so the argument count equals the array length.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Duplicate ids are bound twice, but IN still matches each row once, so duplicates do not
    // repeat rows in the result.
    for (int _item : pids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // There is no ORDER BY, so rows need not come back in the order of pids.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same name-based lookup and row mapping as getStateTypeList; keep the two in step when the
      // entity's columns change.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTypeId");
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
      final int _cursorIndexOfActivationLvl = CursorUtil.getColumnIndexOrThrow(_cursor, "activationLvl");
      final List<StateTypeEntity> _result = new ArrayList<StateTypeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StateTypeEntity _item_1;
        _item_1 = new StateTypeEntity();
        _item_1.setRowId(_cursor.getInt(_cursorIndexOfRowId));
        _item_1.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        _item_1.setEventTypeId(_cursor.getInt(_cursorIndexOfEventType));
        final boolean _tmpIsSuperState;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSuperState);
        _tmpIsSuperState = _tmp != 0;
        _item_1.setSuperState(_tmpIsSuperState);
        _item_1.setParentUserStateConfigurationId(_cursor.getInt(_cursorIndexOfParentUserStateConfigurationId));
        _item_1.setStateAction(_cursor.getString(_cursorIndexOfStateAction));
        _item_1.setStateCode(_cursor.getString(_cursorIndexOfStateCode));
        _item_1.setStateColor(_cursor.getString(_cursorIndexOfStateColor));
        _item_1.setStateDescription(_cursor.getString(_cursorIndexOfStateDescription));
        _item_1.setUserMacroStateId(_cursor.getInt(_cursorIndexOfUserMacroStateId));
        _item_1.setUserStateConfigurationId(_cursor.getInt(_cursorIndexOfUserStateConfigurationId));
        _item_1.setRawEventNumber(_cursor.getInt(_cursorIndexOfRawEventNumber));
        _item_1.setMaxDuration(_cursor.getInt(_cursorIndexOfMaxDuration));
        _item_1.setActivationLvl(_cursor.getInt(_cursorIndexOfActivationLvl));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StateTypeEntity getStateTypeFromConfId(final int pid) {
    final String _sql = "SELECT * FROM state_type WHERE userStateConfigurationId = ?";
    // One argument slot for the single ? in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTypeId");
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
      final int _cursorIndexOfActivationLvl = CursorUtil.getColumnIndexOrThrow(_cursor, "activationLvl");
      final StateTypeEntity _result;
      // Only the first matching row is mapped; further rows with the same userStateConfigurationId
      // are ignored, and with no ORDER BY which row comes first is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new StateTypeEntity();
        _result.setRowId(_cursor.getInt(_cursorIndexOfRowId));
        _result.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        _result.setEventTypeId(_cursor.getInt(_cursorIndexOfEventType));
        final boolean _tmpIsSuperState;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSuperState);
        _tmpIsSuperState = _tmp != 0;
        _result.setSuperState(_tmpIsSuperState);
        _result.setParentUserStateConfigurationId(_cursor.getInt(_cursorIndexOfParentUserStateConfigurationId));
        _result.setStateAction(_cursor.getString(_cursorIndexOfStateAction));
        _result.setStateCode(_cursor.getString(_cursorIndexOfStateCode));
        _result.setStateColor(_cursor.getString(_cursorIndexOfStateColor));
        _result.setStateDescription(_cursor.getString(_cursorIndexOfStateDescription));
        _result.setUserMacroStateId(_cursor.getInt(_cursorIndexOfUserMacroStateId));
        _result.setUserStateConfigurationId(_cursor.getInt(_cursorIndexOfUserStateConfigurationId));
        _result.setRawEventNumber(_cursor.getInt(_cursorIndexOfRawEventNumber));
        _result.setMaxDuration(_cursor.getInt(_cursorIndexOfMaxDuration));
        _result.setActivationLvl(_cursor.getInt(_cursorIndexOfActivationLvl));
      } else {
        // No match yields null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including the null
      // result.
      _cursor.close();
      _statement.release();
    }
  }
}
