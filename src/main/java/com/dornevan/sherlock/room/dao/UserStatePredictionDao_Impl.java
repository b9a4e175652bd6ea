/*
 * Implements the prediction DAO on Room for the user_state_prediction table: each method binds its
 * arguments to a fixed SQL statement, runs it on the shared RoomDatabase and, for reads, maps
 * cursor rows into UserStatePrediction objects through the same nine-argument constructor. Writes
 * run between beginTransaction and endTransaction, so an exception before setTransactionSuccessful
 * rolls them back, and reusable statements are acquired before binding and released in finally.
 * Reads answer time-of-week questions by treating (dayOfWeek, midnightOffsetMinute) as an ordered
 * pair, filtered by user, holiday flag and, where given, confidence and state type. The two update
 * statements scale stored confidence by 0.6 and stamp the processed day offset; updateForNoState
 * uses that stamp to skip rows already handled.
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

import com.dornevan.sherlock.room.entity.UserStatePrediction;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserStatePredictionDao_Impl extends UserStatePredictionDao {
  // Database that every statement and query here runs on; it also supplies the transaction calls
  // that bracket each write.
  private final RoomDatabase __db;

  // Adapter that compiles the INSERT below and binds one entity per row; the insert methods use it
  // for single, varargs and list input.
  private final EntityInsertionAdapter<UserStatePrediction> __insertionAdapterOfUserStatePrediction;

  // Adapter behind both delete overloads; it matches rows by id alone, so no other field of the
  // passed entity affects what is removed.
  private final EntityDeletionOrUpdateAdapter<UserStatePrediction> __deletionAdapterOfUserStatePrediction;

  // Reusable statement for deleteAll; it is acquired per call and must be released after use so
  // later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement for update, which blends new confidence into one slot of the week
  // identified by user, state type, day, minute and holiday flag.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  // Reusable statement for updateForNoState, which only decays confidence across a minute range
  // and takes no state type.
  private final SharedSQLiteStatement __preparedStmtOfUpdateForNoState;

  // Builds every adapter and shared statement once, so the SQL text of each write is fixed for
  // this object's lifetime; each anonymous subclass only supplies its SQL through createQuery and,
  // for adapters, how an entity fills the placeholders.
  public UserStatePredictionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserStatePrediction = new EntityInsertionAdapter<UserStatePrediction>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity not yet stored is inserted without
        // an explicit id of 0. OR IGNORE makes a row that breaks a table constraint get skipped
        // instead of raising an error and aborting the transaction.
        return "INSERT OR IGNORE INTO `user_state_prediction` (`id`,`userId`,`stateTypeId`,`dayOfWeek`,`isHoliday`,`midnightOffsetMinute`,`confidence`,`processedDayOffsetWithTimezone`,`groupId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStatePrediction entity) {
        // Placeholder positions follow the column list of the INSERT in order; swapping two bind
        // calls would store values under the wrong column without any error, since most of them
        // are plain integers.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getStateTypeId());
        stmt.bindLong(4, entity.getDayOfWeek());
        // SQLite has no boolean type, so the flag is stored as 1 or 0; every query below binds
        // isHoliday the same way, and reads turn any nonzero value back into true.
        final int _tmp = entity.isHoliday() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, entity.getMidnightOffsetMinute());
        stmt.bindDouble(7, entity.getConfidence());
        stmt.bindLong(8, entity.getProcessedDayOffsetWithTimezone());
        stmt.bindLong(9, entity.getGroupId());
      }
    };
    this.__deletionAdapterOfUserStatePrediction = new EntityDeletionOrUpdateAdapter<UserStatePrediction>(__db) {
      @Override
      public String createQuery() {
        // Only the id placeholder is bound, so deleting an entity whose id is not in the table
        // removes nothing and adds 0 to the returned count.
        return "DELETE FROM `user_state_prediction` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStatePrediction entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_state_prediction";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is added after scaling the old value: a stored confidence of 0.5
        // with 0.4 passed in becomes 0.5 * 0.6 + 0.4 = 0.7. Placeholders appear in SET before
        // WHERE, which fixes the bind order used in update().
        final String _query = "UPDATE user_state_prediction SET confidence = confidence * 0.6 + ?,"
                + "     processedDayOffsetWithTimezone = ?,"
                + "     groupId = ?"
                + " WHERE userId = ?"
                + "    AND stateTypeId = ?"
                + "    AND dayOfWeek = ?"
                + "    AND midnightOffsetMinute = ?"
                + "    AND isHoliday = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateForNoState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only decays, with no added term: 1.0 becomes 0.6. The minute range is inclusive at both
        // ends and no stateTypeId is checked, so every state in the range is touched. The last
        // condition skips rows whose processed day is already at or past the given one, and since
        // the same statement sets that day, a second call with the same day changes nothing: 1.0
        // goes to 0.6 and stays there.
        final String _query = "UPDATE user_state_prediction SET confidence = confidence * 0.6,"
                + "     processedDayOffsetWithTimezone = ?,"
                + "     groupId = ?"
                + " WHERE userId = ?"
                + "    AND dayOfWeek = ? "
                + "    AND isHoliday = ?"
                + "    AND midnightOffsetMinute >= ?"
                + "    AND midnightOffsetMinute <= ?"
                + "    AND processedDayOffsetWithTimezone < ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final UserStatePrediction entity) {
    // Room check that this blocking call is not made from inside a suspending transaction on the
    // same database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row; with OR IGNORE a skipped row yields -1 on Android,
      // so callers can tell an ignored insert from a stored one.
      long _result = __insertionAdapterOfUserStatePrediction.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final UserStatePrediction... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One id per entity in input order, all inserted in one transaction, so a failure partway
      // leaves none of them stored.
      long[] _result = __insertionAdapterOfUserStatePrediction.insertAndReturnIdsArray(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<UserStatePrediction> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as the varargs form, with the list order deciding the order of returned ids.
      long[] _result = __insertionAdapterOfUserStatePrediction.insertAndReturnIdsArray(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final UserStatePrediction... obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity and sums the affected-row counts; an empty
      // array returns 0.
      _total +=__deletionAdapterOfUserStatePrediction.handleMultiple(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<UserStatePrediction> obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Same as the varargs form; the sum counts each id that actually matched a row.
      _total +=__deletionAdapterOfUserStatePrediction.handleMultiple(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean updatePrediction(final long userId, final int stateTypeId, final int dayOfWeek,
      final boolean isHoliday, final int midnightOffsetMinute, final double confidence,
      final int processedDayOffsetWithTimezone, final long groupId) {
    // Runs the inherited updatePrediction inside one transaction, so whatever reads and writes it
    // performs through this DAO commit together or are all rolled back if it throws.
    __db.beginTransaction();
    try {
      boolean _result = super.updatePrediction(userId, stateTypeId, dayOfWeek, isHoliday, midnightOffsetMinute, confidence, processedDayOffsetWithTimezone, groupId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally only after
    // endTransaction, so it is returned for reuse whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns how many rows were removed; 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int update(final long userId, final int stateTypeId, final int dayOfWeek,
      final boolean isHoliday, final int midnightOffsetMinute, final double confidence,
      final int processedDayOffsetWithTimezone, final long groupId) {
    __db.assertNotSuspendingTransaction();
    // Bind positions follow the placeholder order in the SQL, not the parameter order of this
    // method: confidence, processed day and group come first because they sit in SET.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, confidence);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, processedDayOffsetWithTimezone);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, stateTypeId);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, dayOfWeek);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, midnightOffsetMinute);
    _argIndex = 8;
    // isHoliday is bound last because it is the last WHERE condition, even though it is the fourth
    // parameter of the method.
    final int _tmp = isHoliday ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    __db.beginTransaction();
    try {
      // Returns the number of rows changed; 0 means no row matched the key, and no row is inserted
      // in that case, so callers needing a row must insert it themselves.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public int updateForNoState(final long userId, final int dayOfWeek, final boolean isHoliday,
      final int minMidnightOffsetMinute, final int maxMidnightOffsetMinute,
      final long processedDayOffsetWithTimezone, final long groupId) {
    __db.assertNotSuspendingTransaction();
    // Eight placeholders are bound for seven parameters, because processedDayOffsetWithTimezone is
    // both the new value and the skip guard.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateForNoState.acquire();
    int _argIndex = 1;
    // First use of the processed day: the value written to each updated row.
    _stmt.bindLong(_argIndex, processedDayOffsetWithTimezone);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, dayOfWeek);
    _argIndex = 5;
    // The boolean is converted the same way as in the insert adapter, so it compares equal to
    // stored flags.
    final int _tmp = isHoliday ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, minMidnightOffsetMinute);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, maxMidnightOffsetMinute);
    _argIndex = 8;
    // Second use of the processed day: the strict less-than guard that leaves rows already stamped
    // with this day unchanged.
    _stmt.bindLong(_argIndex, processedDayOffsetWithTimezone);
    __db.beginTransaction();
    try {
      // Returns how many rows were decayed; rows already stamped with this day are not counted.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateForNoState.release(_stmt);
    }
  }

  @Override
  public int getCount() {
    // COUNT(*) without GROUP BY always yields exactly one row, so the else branch below only
    // guards against an empty cursor.
    final String _sql = "SELECT COUNT(*) FROM user_state_prediction";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal; the cursor and the pooled RoomSQLiteQuery are
    // both freed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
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
  public List<UserStatePrediction> getAllList() {
    // Rows come back highest confidence first, across every user, state type and holiday flag.
    final String _sql = "SELECT * FROM user_state_prediction ORDER BY confidence DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, so the mapping does not
      // depend on the column order that SELECT * returns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStateTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateTypeId");
      final int _cursorIndexOfDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfWeek");
      final int _cursorIndexOfIsHoliday = CursorUtil.getColumnIndexOrThrow(_cursor, "isHoliday");
      final int _cursorIndexOfMidnightOffsetMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "midnightOffsetMinute");
      final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
      final int _cursorIndexOfProcessedDayOffsetWithTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "processedDayOffsetWithTimezone");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      // Capacity is set from the row count so the list does not grow while filling; an empty table
      // gives an empty list, never null.
      final List<UserStatePrediction> _result = new ArrayList<UserStatePrediction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserStatePrediction _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmpStateTypeId;
        _tmpStateTypeId = _cursor.getInt(_cursorIndexOfStateTypeId);
        final int _tmpDayOfWeek;
        _tmpDayOfWeek = _cursor.getInt(_cursorIndexOfDayOfWeek);
        final boolean _tmpIsHoliday;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsHoliday);
        // Any nonzero stored value reads as true, matching the 1/0 written by the insert adapter.
        _tmpIsHoliday = _tmp != 0;
        final int _tmpMidnightOffsetMinute;
        _tmpMidnightOffsetMinute = _cursor.getInt(_cursorIndexOfMidnightOffsetMinute);
        final double _tmpConfidence;
        _tmpConfidence = _cursor.getDouble(_cursorIndexOfConfidence);
        final int _tmpProcessedDayOffsetWithTimezone;
        _tmpProcessedDayOffsetWithTimezone = _cursor.getInt(_cursorIndexOfProcessedDayOffsetWithTimezone);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        // Constructor argument order must match the entity's constructor; each read method below
        // repeats this same mapping.
        _item = new UserStatePrediction(_tmpId,_tmpUserId,_tmpStateTypeId,_tmpDayOfWeek,_tmpIsHoliday,_tmpMidnightOffsetMinute,_tmpConfidence,_tmpProcessedDayOffsetWithTimezone,_tmpGroupId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllCount() {
    // Same query and result as getCount.
    final String _sql = "SELECT COUNT(*) FROM user_state_prediction";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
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
  public UserStatePrediction getLastLastUpdatedBefore(final long userId, final boolean isHoliday,
      final int midnightOffsetMinute, final long processedDayOffsetWithTimezone) {
    // The derived table tmax finds, per groupId, the latest processed day among rows strictly
    // before the point (processed day, minute); since AND binds tighter than OR, the condition
    // reads (minute < ? AND day = ?) OR day < ?. The join keeps rows on that day, the outer WHERE
    // repeats the cutoff so later minutes of the same day drop out, and with a single MAX
    // aggregate SQLite takes the other columns from the row with the largest minute. Example with
    // point day 100, minute 480: group A has (100,300),(100,600),(99,900) and group B has
    // (98,1000); A yields (100,300), B yields (98,1000), and the ordering returns A's row.
    final String _sql = " SELECT t1.*, tmax.maxD, MAX(midnightOffsetMinute) as maxM " 
                 + " FROM user_state_prediction t1 JOIN " 
                 + "  ( " 
                 + "  SELECT t2.groupId, MAX(t2.processedDayOffsetWithTimezone) as maxD " 
                 + "   FROM user_state_prediction t2 " 
                 + "   WHERE t2.userId = ? " 
                 + "       AND t2.isHoliday = ? " 
                 + "       AND (t2.midnightOffsetMinute < ? " 
                 + "           AND t2.processedDayOffsetWithTimezone = ? " 
                 + "           OR t2.processedDayOffsetWithTimezone < ?) " 
                 + "   GROUP BY t2.groupId " 
                 + " ) tmax " 
                 + " ON t1.groupId = tmax.groupId and t1.processedDayOffsetWithTimezone = tmax.maxD " 
                 + " WHERE t1.userId = ? " 
                 + "   AND t1.isHoliday = ? " 
                 + "   AND (t1.midnightOffsetMinute < ? " 
                 + "       AND t1.processedDayOffsetWithTimezone = ? " 
                 + "       OR t1.processedDayOffsetWithTimezone < ?) " 
                 + " GROUP BY t1.groupId, t1.processedDayOffsetWithTimezone " 
                 + " ORDER BY t1.processedDayOffsetWithTimezone DESC, t1.midnightOffsetMinute DESC " 
                 + " LIMIT 1 ";
    // Ten placeholders are two identical runs of five: user, holiday flag, minute, processed day
    // and processed day again; the first run fills the derived table and the second the outer
    // WHERE, so they must stay in step.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    final int _tmp = isHoliday ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, midnightOffsetMinute);
    _argIndex = 4;
    _statement.bindLong(_argIndex, processedDayOffsetWithTimezone);
    _argIndex = 5;
    _statement.bindLong(_argIndex, processedDayOffsetWithTimezone);
    _argIndex = 6;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 7;
    final int _tmp_1 = isHoliday ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 8;
    _statement.bindLong(_argIndex, midnightOffsetMinute);
    _argIndex = 9;
    _statement.bindLong(_argIndex, processedDayOffsetWithTimezone);
    _argIndex = 10;
    _statement.bindLong(_argIndex, processedDayOffsetWithTimezone);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The extra columns maxD and maxM in the result are not read; only the table's own columns
      // are mapped into the entity.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStateTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateTypeId");
      final int _cursorIndexOfDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfWeek");
      final int _cursorIndexOfIsHoliday = CursorUtil.getColumnIndexOrThrow(_cursor, "isHoliday");
      final int _cursorIndexOfMidnightOffsetMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "midnightOffsetMinute");
      final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
      final int _cursorIndexOfProcessedDayOffsetWithTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "processedDayOffsetWithTimezone");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final UserStatePrediction _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmpStateTypeId;
        _tmpStateTypeId = _cursor.getInt(_cursorIndexOfStateTypeId);
        final int _tmpDayOfWeek;
        _tmpDayOfWeek = _cursor.getInt(_cursorIndexOfDayOfWeek);
        final boolean _tmpIsHoliday;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHoliday);
        _tmpIsHoliday = _tmp_2 != 0;
        final int _tmpMidnightOffsetMinute;
        _tmpMidnightOffsetMinute = _cursor.getInt(_cursorIndexOfMidnightOffsetMinute);
        final double _tmpConfidence;
        _tmpConfidence = _cursor.getDouble(_cursorIndexOfConfidence);
        final int _tmpProcessedDayOffsetWithTimezone;
        _tmpProcessedDayOffsetWithTimezone = _cursor.getInt(_cursorIndexOfProcessedDayOffsetWithTimezone);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        _result = new UserStatePrediction(_tmpId,_tmpUserId,_tmpStateTypeId,_tmpDayOfWeek,_tmpIsHoliday,_tmpMidnightOffsetMinute,_tmpConfidence,_tmpProcessedDayOffsetWithTimezone,_tmpGroupId);
      } else {
        // No row for this user and holiday flag lies before the point, so the caller gets null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserStatePrediction getFirstLastUpdated(final long userId, final boolean isHoliday) {
    // Like the query above but without a cutoff and with MIN: tmin holds each group's earliest
    // processed day, and the single MIN aggregate makes SQLite take the other columns from that
    // day's row with the smallest minute. The outer ORDER BY then sorts those per-group rows by
    // day descending, so the result comes from the group whose earliest day is the most recent.
    // Example: group A starts on day 90 and group B on day 95, so B's first row is returned.
    final String _sql = " SELECT t1.*, tmin.minD, MIN(midnightOffsetMinute) as minM " 
                 + " FROM user_state_prediction t1 JOIN " 
                 + " ( " 
                 + "   SELECT t2.groupId, MIN(t2.processedDayOffsetWithTimezone) as minD " 
                 + "   FROM user_state_prediction t2 " 
                 + "   WHERE t2.userId = ? " 
                 + "       AND t2.isHoliday = ? " 
                 + "   GROUP BY t2.groupId " 
                 + " ) tmin " 
                 + "       ON t1.groupId = tmin.groupId " 
                 + "           AND t1.processedDayOffsetWithTimezone = tmin.minD " 
                 + " WHERE t1.userId = ? " 
                 + "   AND t1.isHoliday = ? " 
                 + " GROUP BY t1.groupId, t1.processedDayOffsetWithTimezone " 
                 + " ORDER BY t1.processedDayOffsetWithTimezone DESC, " 
                 + "         t1.midnightOffsetMinute DESC " 
                 + " LIMIT 1 ";
    // Four placeholders, user and holiday flag twice: once for the derived table and once for the
    // outer WHERE.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    final int _tmp = isHoliday ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 4;
    final int _tmp_1 = isHoliday ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStateTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateTypeId");
      final int _cursorIndexOfDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfWeek");
      final int _cursorIndexOfIsHoliday = CursorUtil.getColumnIndexOrThrow(_cursor, "isHoliday");
      final int _cursorIndexOfMidnightOffsetMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "midnightOffsetMinute");
      final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
      final int _cursorIndexOfProcessedDayOffsetWithTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "processedDayOffsetWithTimezone");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final UserStatePrediction _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmpStateTypeId;
        _tmpStateTypeId = _cursor.getInt(_cursorIndexOfStateTypeId);
        final int _tmpDayOfWeek;
        _tmpDayOfWeek = _cursor.getInt(_cursorIndexOfDayOfWeek);
        final boolean _tmpIsHoliday;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHoliday);
        _tmpIsHoliday = _tmp_2 != 0;
        final int _tmpMidnightOffsetMinute;
        _tmpMidnightOffsetMinute = _cursor.getInt(_cursorIndexOfMidnightOffsetMinute);
        final double _tmpConfidence;
        _tmpConfidence = _cursor.getDouble(_cursorIndexOfConfidence);
        final int _tmpProcessedDayOffsetWithTimezone;
        _tmpProcessedDayOffsetWithTimezone = _cursor.getInt(_cursorIndexOfProcessedDayOffsetWithTimezone);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        _result = new UserStatePrediction(_tmpId,_tmpUserId,_tmpStateTypeId,_tmpDayOfWeek,_tmpIsHoliday,_tmpMidnightOffsetMinute,_tmpConfidence,_tmpProcessedDayOffsetWithTimezone,_tmpGroupId);
      } else {
        // Returns null when the user has no rows with this holiday flag.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserStatePrediction getLastLastUpdated(final long userId, final boolean isHoliday) {
    // For each group, keeps rows on its latest processed day and, through the single MAX
    // aggregate, the one with the largest minute; the ordering then returns the row with the
    // latest day overall, ties broken by the larger minute. It matches getLastLastUpdatedBefore
    // with no cutoff.
    final String _sql = " SELECT t1.*, tmax.maxD, MAX(midnightOffsetMinute) as maxM " 
                 + " FROM user_state_prediction t1 JOIN " 
                 + " ( " 
                 + "   SELECT t2.groupId, MAX(t2.processedDayOffsetWithTimezone) as maxD " 
                 + "   FROM user_state_prediction t2 " 
                 + "   WHERE t2.userId = ? " 
                 + "       AND t2.isHoliday = ? " 
                 + "   GROUP BY t2.groupId " 
                 + " ) tmax " 
                 + "       ON t1.groupId = tmax.groupId " 
                 + "           AND t1.processedDayOffsetWithTimezone = tmax.maxD " 
                 + " WHERE t1.userId = ? " 
                 + "   AND t1.isHoliday = ? " 
                 + " GROUP BY t1.groupId, t1.processedDayOffsetWithTimezone " 
                 + " ORDER BY t1.processedDayOffsetWithTimezone DESC, " 
                 + "         t1.midnightOffsetMinute DESC " 
                 + " LIMIT 1 ";
    // Same four-argument binding as getFirstLastUpdated: user and holiday flag for the derived
    // table, then again for the outer query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    final int _tmp = isHoliday ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 4;
    final int _tmp_1 = isHoliday ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStateTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateTypeId");
      final int _cursorIndexOfDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfWeek");
      final int _cursorIndexOfIsHoliday = CursorUtil.getColumnIndexOrThrow(_cursor, "isHoliday");
      final int _cursorIndexOfMidnightOffsetMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "midnightOffsetMinute");
      final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
      final int _cursorIndexOfProcessedDayOffsetWithTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "processedDayOffsetWithTimezone");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final UserStatePrediction _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmpStateTypeId;
        _tmpStateTypeId = _cursor.getInt(_cursorIndexOfStateTypeId);
        final int _tmpDayOfWeek;
        _tmpDayOfWeek = _cursor.getInt(_cursorIndexOfDayOfWeek);
        final boolean _tmpIsHoliday;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHoliday);
        _tmpIsHoliday = _tmp_2 != 0;
        final int _tmpMidnightOffsetMinute;
        _tmpMidnightOffsetMinute = _cursor.getInt(_cursorIndexOfMidnightOffsetMinute);
        final double _tmpConfidence;
        _tmpConfidence = _cursor.getDouble(_cursorIndexOfConfidence);
        final int _tmpProcessedDayOffsetWithTimezone;
        _tmpProcessedDayOffsetWithTimezone = _cursor.getInt(_cursorIndexOfProcessedDayOffsetWithTimezone);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        _result = new UserStatePrediction(_tmpId,_tmpUserId,_tmpStateTypeId,_tmpDayOfWeek,_tmpIsHoliday,_tmpMidnightOffsetMinute,_tmpConfidence,_tmpProcessedDayOffsetWithTimezone,_tmpGroupId);
      } else {
        // Null when the user has no rows with this holiday flag.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserStatePrediction getPredictNextAfter(final int userId, final int dayOfWeek,
      final int midnightOffsetMinute, final double confidence, final boolean isHoliday) {
    // (dayOfWeek = ? AND minute > ? OR dayOfWeek > ?) means strictly later in the week than (day,
    // minute). Ascending order with LIMIT 1 picks the nearest later row with at least the given
    // confidence. Example: point (2, 600) with rows (2,550),(2,700),(3,100) returns (2,700). Rows
    // earlier in the week are never considered, so a point after the last stored slot of the week
    // gives null.
    final String _sql = "SELECT * " 
                 + " FROM user_state_prediction " 
                 + " WHERE (dayOfWeek = ? AND midnightOffsetMinute > ? " 
                 + "           OR dayOfWeek > ?) " 
                 + "   AND confidence >= ? " 
                 + "   AND userId = ? " 
                 + "   AND isHoliday = ? " 
                 + " ORDER BY dayOfWeek ASC, midnightOffsetMinute ASC " 
                 + " LIMIT 1 ";
    // Day is bound twice, for the equal-day and the later-day branches; the order here must match
    // the placeholders: day, minute, day, confidence, user, holiday flag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dayOfWeek);
    _argIndex = 2;
    _statement.bindLong(_argIndex, midnightOffsetMinute);
    _argIndex = 3;
    _statement.bindLong(_argIndex, dayOfWeek);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, confidence);
    _argIndex = 5;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 6;
    final int _tmp = isHoliday ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStateTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateTypeId");
      final int _cursorIndexOfDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfWeek");
      final int _cursorIndexOfIsHoliday = CursorUtil.getColumnIndexOrThrow(_cursor, "isHoliday");
      final int _cursorIndexOfMidnightOffsetMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "midnightOffsetMinute");
      final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
      final int _cursorIndexOfProcessedDayOffsetWithTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "processedDayOffsetWithTimezone");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final UserStatePrediction _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmpStateTypeId;
        _tmpStateTypeId = _cursor.getInt(_cursorIndexOfStateTypeId);
        final int _tmpDayOfWeek;
        _tmpDayOfWeek = _cursor.getInt(_cursorIndexOfDayOfWeek);
        final boolean _tmpIsHoliday;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHoliday);
        _tmpIsHoliday = _tmp_1 != 0;
        final int _tmpMidnightOffsetMinute;
        _tmpMidnightOffsetMinute = _cursor.getInt(_cursorIndexOfMidnightOffsetMinute);
        final double _tmpConfidence;
        _tmpConfidence = _cursor.getDouble(_cursorIndexOfConfidence);
        final int _tmpProcessedDayOffsetWithTimezone;
        _tmpProcessedDayOffsetWithTimezone = _cursor.getInt(_cursorIndexOfProcessedDayOffsetWithTimezone);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        _result = new UserStatePrediction(_tmpId,_tmpUserId,_tmpStateTypeId,_tmpDayOfWeek,_tmpIsHoliday,_tmpMidnightOffsetMinute,_tmpConfidence,_tmpProcessedDayOffsetWithTimezone,_tmpGroupId);
      } else {
        // Null when no qualifying row lies later in the week.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserStatePrediction getPredictNextBefore(final int userId, final int dayOfWeek,
      final int midnightOffsetMinute, final double confidence, final boolean isHoliday) {
    // Selects rows strictly earlier in the week than (day, minute), but orders them ascending, so
    // LIMIT 1 returns the earliest such row in the week rather than the one closest to the point.
    // Example: point (3, 600) with rows (1,100) and (3,500) returns (1,100).
    final String _sql = "SELECT * " 
                 + " FROM user_state_prediction " 
                 + " WHERE (dayOfWeek = ? AND midnightOffsetMinute < ? " 
                 + "           OR dayOfWeek < ?) " 
                 + "   AND confidence >= ? " 
                 + "   AND userId = ? " 
                 + "  AND isHoliday = ?" 
                 + " ORDER BY dayOfWeek ASC, midnightOffsetMinute ASC " 
                 + " LIMIT 1 ";
    // Same six-argument binding as getPredictNextAfter: day, minute, day, confidence, user,
    // holiday flag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dayOfWeek);
    _argIndex = 2;
    _statement.bindLong(_argIndex, midnightOffsetMinute);
    _argIndex = 3;
    _statement.bindLong(_argIndex, dayOfWeek);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, confidence);
    _argIndex = 5;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 6;
    final int _tmp = isHoliday ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStateTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateTypeId");
      final int _cursorIndexOfDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfWeek");
      final int _cursorIndexOfIsHoliday = CursorUtil.getColumnIndexOrThrow(_cursor, "isHoliday");
      final int _cursorIndexOfMidnightOffsetMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "midnightOffsetMinute");
      final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
      final int _cursorIndexOfProcessedDayOffsetWithTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "processedDayOffsetWithTimezone");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final UserStatePrediction _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmpStateTypeId;
        _tmpStateTypeId = _cursor.getInt(_cursorIndexOfStateTypeId);
        final int _tmpDayOfWeek;
        _tmpDayOfWeek = _cursor.getInt(_cursorIndexOfDayOfWeek);
        final boolean _tmpIsHoliday;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHoliday);
        _tmpIsHoliday = _tmp_1 != 0;
        final int _tmpMidnightOffsetMinute;
        _tmpMidnightOffsetMinute = _cursor.getInt(_cursorIndexOfMidnightOffsetMinute);
        final double _tmpConfidence;
        _tmpConfidence = _cursor.getDouble(_cursorIndexOfConfidence);
        final int _tmpProcessedDayOffsetWithTimezone;
        _tmpProcessedDayOffsetWithTimezone = _cursor.getInt(_cursorIndexOfProcessedDayOffsetWithTimezone);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        _result = new UserStatePrediction(_tmpId,_tmpUserId,_tmpStateTypeId,_tmpDayOfWeek,_tmpIsHoliday,_tmpMidnightOffsetMinute,_tmpConfidence,_tmpProcessedDayOffsetWithTimezone,_tmpGroupId);
      } else {
        // Null when no qualifying row lies earlier in the week.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserStatePrediction getPredictNextBetween(final int userId,
      final int afterDayOfWeek, final int afterMidnightOffsetMinute, final int beforeDayOfWeek,
      final int beforeMidnightOffsetMinute, final double confidence, final boolean isHoliday) {
    // Both bounds are strict, so the window is open at each end: rows after (afterDay,
    // afterMinute) and before (beforeDay, beforeMinute), nearest to the start first. Example:
    // after (1, 600), before (1, 900) with rows (1,600),(1,750),(1,900) returns (1,750). If the
    // start is not earlier than the end, for instance a window crossing the end of the week, no
    // row fits both conditions and the result is null.
    final String _sql = "SELECT * " 
                 + " FROM user_state_prediction " 
                 + " WHERE (dayOfWeek = ? AND midnightOffsetMinute > ? " 
                 + "           OR dayOfWeek > ?) " 
                 + "   AND (dayOfWeek = ? AND midnightOffsetMinute < ? " 
                 + "           OR dayOfWeek < ?) " 
                 + "   AND confidence >= ? " 
                 + "   AND userId = ? " 
                 + "  AND isHoliday = ?" 
                 + " ORDER BY dayOfWeek ASC, midnightOffsetMinute ASC " 
                 + " LIMIT 1 ";
    // Nine placeholders: the after pair with its day repeated, then the before pair with its day
    // repeated, then confidence, user and holiday flag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, afterDayOfWeek);
    _argIndex = 2;
    _statement.bindLong(_argIndex, afterMidnightOffsetMinute);
    _argIndex = 3;
    _statement.bindLong(_argIndex, afterDayOfWeek);
    _argIndex = 4;
    _statement.bindLong(_argIndex, beforeDayOfWeek);
    _argIndex = 5;
    _statement.bindLong(_argIndex, beforeMidnightOffsetMinute);
    _argIndex = 6;
    _statement.bindLong(_argIndex, beforeDayOfWeek);
    _argIndex = 7;
    _statement.bindDouble(_argIndex, confidence);
    _argIndex = 8;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 9;
    final int _tmp = isHoliday ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStateTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateTypeId");
      final int _cursorIndexOfDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfWeek");
      final int _cursorIndexOfIsHoliday = CursorUtil.getColumnIndexOrThrow(_cursor, "isHoliday");
      final int _cursorIndexOfMidnightOffsetMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "midnightOffsetMinute");
      final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
      final int _cursorIndexOfProcessedDayOffsetWithTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "processedDayOffsetWithTimezone");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final UserStatePrediction _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmpStateTypeId;
        _tmpStateTypeId = _cursor.getInt(_cursorIndexOfStateTypeId);
        final int _tmpDayOfWeek;
        _tmpDayOfWeek = _cursor.getInt(_cursorIndexOfDayOfWeek);
        final boolean _tmpIsHoliday;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHoliday);
        _tmpIsHoliday = _tmp_1 != 0;
        final int _tmpMidnightOffsetMinute;
        _tmpMidnightOffsetMinute = _cursor.getInt(_cursorIndexOfMidnightOffsetMinute);
        final double _tmpConfidence;
        _tmpConfidence = _cursor.getDouble(_cursorIndexOfConfidence);
        final int _tmpProcessedDayOffsetWithTimezone;
        _tmpProcessedDayOffsetWithTimezone = _cursor.getInt(_cursorIndexOfProcessedDayOffsetWithTimezone);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        _result = new UserStatePrediction(_tmpId,_tmpUserId,_tmpStateTypeId,_tmpDayOfWeek,_tmpIsHoliday,_tmpMidnightOffsetMinute,_tmpConfidence,_tmpProcessedDayOffsetWithTimezone,_tmpGroupId);
      } else {
        // Null when nothing with enough confidence lies inside the window.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserStatePrediction getPredictLastPairing(final long userId, final int dayOfWeek,
      final int minMidnightOffsetMinute, final double confidence, final boolean isHoliday,
      final int stateTypeId) {
    // Finds the earliest run of consecutive minutes for one state on one day. For each qualifying
    // row, Grp is the number of qualifying rows at or below its minute minus the minute itself,
    // which stays constant along a run: minutes 600, 601, 602, 610 give ranks 1 to 4 and Grp -599,
    // -599, -599, -606. Grouping by Grp gives one row per run, [From] and [To] hold its first and
    // last minute, and ordering by [From] returns the earliest run. A repeated minute raises the
    // count by two and starts a new Grp: 599, 600, 600, 601 give -598, -597, -597, -597.
    final String _sql = " SELECT win.*, " 
                 + "      MIN(win.midnightOffsetMinute) AS [From], " 
                 + "       MAX(win.midnightOffsetMinute) AS [To] " 
                 + " FROM (" 
                 + "  SELECT *, " 
                 + "   (SELECT count(*) " 
                 + "       FROM user_state_prediction t2 " 
                 + "       where t1.midnightOffsetMinute >= t2.midnightOffsetMinute " 
                 + "           AND t2.confidence >= ? " 
                 + "           AND t2.userId = ? " 
                 + "           AND t2.isHoliday = ? " 
                 + "           AND t2.stateTypeId = ? " 
                 + "           AND t2.midnightOffsetMinute >= ? " 
                 + "           AND t2.dayOfWeek = ? " 
                 + "       ORDER BY t2.midnightOffsetMinute ASC) - t1.midnightOffsetMinute AS Grp, t1.midnightOffsetMinute " 
                 + "   FROM user_state_prediction t1 " 
                 + "   WHERE t1.confidence >= ? " 
                 + "   AND t1.userId = ? " 
                 + "   AND t1.isHoliday = ? " 
                 + "   AND t1.stateTypeId = ? " 
                 + "   AND t1.midnightOffsetMinute >= ? " 
                 + "   AND t1.dayOfWeek = ?" 
                 + ") AS win " 
                 + " GROUP BY win.Grp " 
                 + " ORDER BY [From] ASC " 
                 + " LIMIT 1 ";
    // Twelve placeholders are two identical runs of six: confidence, user, holiday flag, state
    // type, minimum minute and day; the first fills the counting subquery and the second the row
    // filter, and they must match or the ranks would count rows that are not in the set being
    // grouped.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 12);
    int _argIndex = 1;
    _statement.bindDouble(_argIndex, confidence);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    final int _tmp = isHoliday ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 4;
    _statement.bindLong(_argIndex, stateTypeId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, minMidnightOffsetMinute);
    _argIndex = 6;
    _statement.bindLong(_argIndex, dayOfWeek);
    _argIndex = 7;
    _statement.bindDouble(_argIndex, confidence);
    _argIndex = 8;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 9;
    final int _tmp_1 = isHoliday ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 10;
    _statement.bindLong(_argIndex, stateTypeId);
    _argIndex = 11;
    _statement.bindLong(_argIndex, minMidnightOffsetMinute);
    _argIndex = 12;
    _statement.bindLong(_argIndex, dayOfWeek);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStateTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateTypeId");
      final int _cursorIndexOfDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfWeek");
      final int _cursorIndexOfIsHoliday = CursorUtil.getColumnIndexOrThrow(_cursor, "isHoliday");
      final int _cursorIndexOfMidnightOffsetMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "midnightOffsetMinute");
      final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
      final int _cursorIndexOfProcessedDayOffsetWithTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "processedDayOffsetWithTimezone");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final UserStatePrediction _result;
      // The mapped columns come from one row of the earliest run; the [From] and [To] bounds the
      // query computes are not read.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmpStateTypeId;
        _tmpStateTypeId = _cursor.getInt(_cursorIndexOfStateTypeId);
        final int _tmpDayOfWeek;
        _tmpDayOfWeek = _cursor.getInt(_cursorIndexOfDayOfWeek);
        final boolean _tmpIsHoliday;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHoliday);
        _tmpIsHoliday = _tmp_2 != 0;
        final int _tmpMidnightOffsetMinute;
        _tmpMidnightOffsetMinute = _cursor.getInt(_cursorIndexOfMidnightOffsetMinute);
        final double _tmpConfidence;
        _tmpConfidence = _cursor.getDouble(_cursorIndexOfConfidence);
        final int _tmpProcessedDayOffsetWithTimezone;
        _tmpProcessedDayOffsetWithTimezone = _cursor.getInt(_cursorIndexOfProcessedDayOffsetWithTimezone);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        _result = new UserStatePrediction(_tmpId,_tmpUserId,_tmpStateTypeId,_tmpDayOfWeek,_tmpIsHoliday,_tmpMidnightOffsetMinute,_tmpConfidence,_tmpProcessedDayOffsetWithTimezone,_tmpGroupId);
      } else {
        // Null when no row of this state on this day reaches the confidence and the minimum
        // minute.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserStatePrediction getPredictMaxConfidenceBetween(final long userId,
      final int startDayOfWeek, final int startMidnightOffsetMinute, final int endDayOfWeek,
      final int endMidnightOffsetMinute, final double confidence, final boolean isHoliday,
      final int stateTypeId) {
    // Both bounds are inclusive, unlike getPredictNextBetween: rows from (startDay, startMinute)
    // to (endDay, endMinute) with at least the given confidence, for one state type. With no GROUP
    // BY and a single MAX aggregate, SQLite returns one row whose other columns come from the row
    // with the highest confidence.
    final String _sql = " SELECT *, MAX(confidence) " 
                 + " FROM user_state_prediction " 
                 + " WHERE (dayOfWeek = ? AND midnightOffsetMinute >= ? OR dayOfWeek > ?) " 
                 + "   AND (dayOfWeek = ? AND midnightOffsetMinute <= ? OR dayOfWeek < ?) " 
                 + "   AND confidence >= ? " 
                 + "   AND userId = ? " 
                 + "   AND isHoliday = ? " 
                 + "   AND stateTypeId = ? ";
    // Ten placeholders: start day, start minute, start day, end day, end minute, end day, then
    // confidence, user, holiday flag and state type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startDayOfWeek);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startMidnightOffsetMinute);
    _argIndex = 3;
    _statement.bindLong(_argIndex, startDayOfWeek);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endDayOfWeek);
    _argIndex = 5;
    _statement.bindLong(_argIndex, endMidnightOffsetMinute);
    _argIndex = 6;
    _statement.bindLong(_argIndex, endDayOfWeek);
    _argIndex = 7;
    _statement.bindDouble(_argIndex, confidence);
    _argIndex = 8;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 9;
    final int _tmp = isHoliday ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 10;
    _statement.bindLong(_argIndex, stateTypeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStateTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateTypeId");
      final int _cursorIndexOfDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfWeek");
      final int _cursorIndexOfIsHoliday = CursorUtil.getColumnIndexOrThrow(_cursor, "isHoliday");
      final int _cursorIndexOfMidnightOffsetMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "midnightOffsetMinute");
      final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
      final int _cursorIndexOfProcessedDayOffsetWithTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "processedDayOffsetWithTimezone");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final UserStatePrediction _result;
      // An aggregate without GROUP BY yields one row even when nothing matches, with every column
      // NULL, so moveToFirst succeeds in that case too and the null branch below is not how an
      // empty range shows up.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmpStateTypeId;
        _tmpStateTypeId = _cursor.getInt(_cursorIndexOfStateTypeId);
        final int _tmpDayOfWeek;
        _tmpDayOfWeek = _cursor.getInt(_cursorIndexOfDayOfWeek);
        final boolean _tmpIsHoliday;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHoliday);
        _tmpIsHoliday = _tmp_1 != 0;
        final int _tmpMidnightOffsetMinute;
        _tmpMidnightOffsetMinute = _cursor.getInt(_cursorIndexOfMidnightOffsetMinute);
        final double _tmpConfidence;
        _tmpConfidence = _cursor.getDouble(_cursorIndexOfConfidence);
        final int _tmpProcessedDayOffsetWithTimezone;
        _tmpProcessedDayOffsetWithTimezone = _cursor.getInt(_cursorIndexOfProcessedDayOffsetWithTimezone);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        _result = new UserStatePrediction(_tmpId,_tmpUserId,_tmpStateTypeId,_tmpDayOfWeek,_tmpIsHoliday,_tmpMidnightOffsetMinute,_tmpConfidence,_tmpProcessedDayOffsetWithTimezone,_tmpGroupId);
      } else {
        // Reached only if the cursor comes back with no rows at all.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
