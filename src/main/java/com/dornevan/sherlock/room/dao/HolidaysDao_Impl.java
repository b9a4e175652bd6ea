/*
 * Implements the holiday queries over the holidays table using Room's runtime. Each write runs in
 * its own transaction on the shared database, and each read binds its arguments into a pooled
 * RoomSQLiteQuery, walks the cursor and builds Holiday objects column by column. The constructor
 * prepares the insert-or-replace, delete-by-id and update-by-id adapters and a shared delete-all
 * statement, which are held for the DAO's lifetime. Every method begins with Room's check that it
 * is not running inside a suspending transaction, which throws if it is.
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

import com.dornevan.sherlock.room.entity.Holiday;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HolidaysDao_Impl extends HolidaysDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Holiday> __insertionAdapterOfHoliday;

  private final EntityDeletionOrUpdateAdapter<Holiday> __deletionAdapterOfHoliday;

  private final EntityDeletionOrUpdateAdapter<Holiday> __updateAdapterOfHoliday;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HolidaysDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE resolves a conflict by deleting the existing row and inserting the new
    // one, so inserting a Holiday whose id already exists overwrites that row instead of failing.
    this.__insertionAdapterOfHoliday = new EntityInsertionAdapter<Holiday>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `holidays` (`id`,`companyId`,`year`,`dayOfYear`,`holidayName`,`holidayType`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Holiday value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCompanyId());
        stmt.bindLong(3, value.getYear());
        stmt.bindLong(4, value.getDayOfYear());
        // holidayName is the only column bound conditionally, because bindString does not accept
        // null.
        if (value.getHolidayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHolidayName());
        }
        stmt.bindLong(6, value.getHolidayType());
      }
    };
    // Matches rows on id alone; the other fields of the Holiday passed in play no part in the
    // delete.
    this.__deletionAdapterOfHoliday = new EntityDeletionOrUpdateAdapter<Holiday>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `holidays` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Holiday value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Parameter 7 repeats the id for the WHERE clause, so the row found by id has all six columns
    // rewritten. OR ABORT makes a constraint violation throw instead of being skipped.
    this.__updateAdapterOfHoliday = new EntityDeletionOrUpdateAdapter<Holiday>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `holidays` SET `id` = ?,`companyId` = ?,`year` = ?,`dayOfYear` = ?,`holidayName` = ?,`holidayType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Holiday value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCompanyId());
        stmt.bindLong(3, value.getYear());
        stmt.bindLong(4, value.getDayOfYear());
        if (value.getHolidayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHolidayName());
        }
        stmt.bindLong(6, value.getHolidayType());
        stmt.bindLong(7, value.getId());
      }
    };
    // A single compiled DELETE with no arguments, taken with acquire and handed back with release
    // on every call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM holidays";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(final Holiday... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One row id is returned per item, in input order. If any item throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the earlier inserts, so
      // a batch of three where the third fails stores none.
      final long[] _result = __insertionAdapterOfHoliday.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<? extends Holiday> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfHoliday.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Holiday... items) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows each item changed, and an item with no matching id adds 0;
      // deleting two holidays when only one id exists returns 1.
      _total +=__deletionAdapterOfHoliday.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<? extends Holiday> items) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfHoliday.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Holiday... items) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The count includes only rows whose id matched; an item that is not stored adds 0 and
      // raises no error.
      _total +=__updateAdapterOfHoliday.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<? extends Holiday> items) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfHoliday.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally after
    // endTransaction, so it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Holiday> getAll(int companyId, int year) {
    // year is fixed by the filter, so the ordering comes down to dayOfYear.
    final String _sql = "SELECT * FROM holidays WHERE companyId = ? AND year = ? ORDER BY year ASC, dayOfYear ASC";
    // The argument count given to acquire has to match the two placeholders bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, year);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the result lacks a column, which keeps the entity and the table schema tied
      // together.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDayOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfYear");
      final int _cursorIndexOfHolidayName = CursorUtil.getColumnIndexOrThrow(_cursor, "holidayName");
      final int _cursorIndexOfHolidayType = CursorUtil.getColumnIndexOrThrow(_cursor, "holidayType");
      // The list is sized to the row count; when no rows match, the method returns an empty list,
      // never null.
      final List<Holiday> _result = new ArrayList<Holiday>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Holiday _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final int _tmpDayOfYear;
        _tmpDayOfYear = _cursor.getInt(_cursorIndexOfDayOfYear);
        final String _tmpHolidayName;
        _tmpHolidayName = _cursor.getString(_cursorIndexOfHolidayName);
        final int _tmpHolidayType;
        _tmpHolidayType = _cursor.getInt(_cursorIndexOfHolidayType);
        _item = new Holiday(_tmpId,_tmpCompanyId,_tmpYear,_tmpDayOfYear,_tmpHolidayName,_tmpHolidayType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, and release then returns the query object to Room's pool, so
      // _statement must not be used after this point.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Holiday> getAllBetween(int companyId, int startYear, int startDayOfYear, int endYear,
      int endDayOfYear) {
    // AND binds tighter than OR, so each bracket reads as (same year and day within bound) or
    // strictly beyond that year, and both ends are inclusive. With (2023, 350) to (2024, 10), day
    // 360 of 2023 and day 5 of 2024 match but day 20 of 2024 does not; a start after the end
    // matches nothing.
    final String _sql = "SELECT * FROM holidays WHERE companyId = ? AND (year = ? AND dayOfYear >= ? OR year > ?) AND (year = ? AND dayOfYear <= ? OR year < ?) ORDER BY year ASC, dayOfYear ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startYear);
    _argIndex = 3;
    _statement.bindLong(_argIndex, startDayOfYear);
    _argIndex = 4;
    // Each year argument is bound twice, once for the equality test and once for the strict
    // comparison: startYear at 2 and 4, endYear at 5 and 7.
    _statement.bindLong(_argIndex, startYear);
    _argIndex = 5;
    _statement.bindLong(_argIndex, endYear);
    _argIndex = 6;
    _statement.bindLong(_argIndex, endDayOfYear);
    _argIndex = 7;
    _statement.bindLong(_argIndex, endYear);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDayOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfYear");
      final int _cursorIndexOfHolidayName = CursorUtil.getColumnIndexOrThrow(_cursor, "holidayName");
      final int _cursorIndexOfHolidayType = CursorUtil.getColumnIndexOrThrow(_cursor, "holidayType");
      final List<Holiday> _result = new ArrayList<Holiday>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Holiday _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final int _tmpDayOfYear;
        _tmpDayOfYear = _cursor.getInt(_cursorIndexOfDayOfYear);
        final String _tmpHolidayName;
        _tmpHolidayName = _cursor.getString(_cursorIndexOfHolidayName);
        final int _tmpHolidayType;
        _tmpHolidayType = _cursor.getInt(_cursorIndexOfHolidayType);
        _item = new Holiday(_tmpId,_tmpCompanyId,_tmpYear,_tmpDayOfYear,_tmpHolidayName,_tmpHolidayType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getAllCount(int companyId, int year) {
    // COUNT(*) without GROUP BY always yields exactly one row, so the ORDER BY has no effect and
    // the 0 below applies only to a cursor that has no rows at all.
    final String _sql = "SELECT COUNT(*) FROM holidays WHERE companyId = ? AND year = ? ORDER BY year ASC, dayOfYear ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, year);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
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

  @Override
  public Holiday get(int companyId, int year, int dayOfYear) {
    // There is no ORDER BY, so if several rows share the same company, year and day, which one
    // moveToFirst picks is not fixed.
    final String _sql = "SELECT * FROM holidays WHERE companyId = ? AND year = ? AND dayOfYear = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, year);
    _argIndex = 3;
    _statement.bindLong(_argIndex, dayOfYear);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDayOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfYear");
      final int _cursorIndexOfHolidayName = CursorUtil.getColumnIndexOrThrow(_cursor, "holidayName");
      final int _cursorIndexOfHolidayType = CursorUtil.getColumnIndexOrThrow(_cursor, "holidayType");
      final Holiday _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final int _tmpDayOfYear;
        _tmpDayOfYear = _cursor.getInt(_cursorIndexOfDayOfYear);
        final String _tmpHolidayName;
        _tmpHolidayName = _cursor.getString(_cursorIndexOfHolidayName);
        final int _tmpHolidayType;
        _tmpHolidayType = _cursor.getInt(_cursorIndexOfHolidayType);
        _result = new Holiday(_tmpId,_tmpCompanyId,_tmpYear,_tmpDayOfYear,_tmpHolidayName,_tmpHolidayType);
      } else {
        // A day with no holiday for that company gives null, not an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
