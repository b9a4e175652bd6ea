/*
 * Implements the channel DAO against a RoomDatabase, with each operation using an adapter or
 * statement built once in the constructor. Writes bind their arguments, run inside a transaction
 * on the shared database, and return new row ids or counts of changed rows. Reads bind into a
 * pooled RoomSQLiteQuery and map each cursor row into a QFirebaseChannel through column indexes
 * looked up by name. Cursors and statements are released in finally blocks, except the Live reads:
 * they pass the same mapping to the invalidation tracker, which re-runs it when firebase_channels
 * changes.
 */
package com.dornevan.firebase.messaging.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dornevan.firebase.messaging.database.entity.QFirebaseChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QFirebaseChannelsDAO_Impl implements QFirebaseChannelsDAO {
  // Every adapter and statement below is bound to this database, and every transaction is opened
  // on it.
  private final RoomDatabase __db;

  // Turns QFirebaseChannel objects into INSERT OR REPLACE statements for both insert overloads.
  private final EntityInsertionAdapter<QFirebaseChannel> __insertionAdapterOfQFirebaseChannel;

  // Deletes entities by row id only, for both entity-based delete overloads.
  private final EntityDeletionOrUpdateAdapter<QFirebaseChannel> __deletionAdapterOfQFirebaseChannel;

  private final EntityDeletionOrUpdateAdapter<QFirebaseChannel> __updateAdapterOfQFirebaseChannel;

  // acquire hands out a compiled statement and release returns it for reuse, so each method pairs
  // the two, with release in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Backs only the single-name delete. The array overload builds its own SQL because its
  // placeholder count changes from call to call.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateChannelSubscriptionDoneEpoch;

  public QFirebaseChannelsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQFirebaseChannel = new EntityInsertionAdapter<QFirebaseChannel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a row id of 0 into NULL, so SQLite assigns a fresh id for an entity
        // that has not been stored yet. For example, rowId 0 is written as NULL and gets the next
        // id, while rowId 7 is written as 7 and, with OR REPLACE, overwrites any existing row 7.
        return "INSERT OR REPLACE INTO `firebase_channels` (`fc_rowId`,`fc_channelName`,`fc_firebaseStatusKey`,`fc_subscription_creation_epoch`,`fc_subscription_done_epoch`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QFirebaseChannel value) {
        // Bind positions 1 to 5 follow the column order in the INSERT text, so changing either one
        // means changing both.
        stmt.bindLong(1, value.getRowId());
        // A null channel name is bound as SQL NULL through bindNull rather than passed to
        // bindString.
        if (value.getChannelName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelName());
        }
        stmt.bindLong(3, value.getFirebaseStatusKey());
        stmt.bindLong(4, value.getSubscriptionCreationEpoch());
        // The done epoch is a boxed Long. Null is stored as SQL NULL, so reads can restore it as
        // null rather than a number.
        if (value.getSubscriptionDoneEpoch() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSubscriptionDoneEpoch());
        }
      }
    };
    this.__deletionAdapterOfQFirebaseChannel = new EntityDeletionOrUpdateAdapter<QFirebaseChannel>(__db) {
      @Override
      public String createQuery() {
        // Only fc_rowId is matched, so the entity's name and status key are ignored. An entity
        // still holding rowId 0 deletes nothing unless a row with id 0 exists.
        return "DELETE FROM `firebase_channels` WHERE `fc_rowId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QFirebaseChannel value) {
        stmt.bindLong(1, value.getRowId());
      }
    };
    this.__updateAdapterOfQFirebaseChannel = new EntityDeletionOrUpdateAdapter<QFirebaseChannel>(__db) {
      @Override
      public String createQuery() {
        // The SET clause rewrites every column, row id included. OR ABORT makes a constraint clash
        // throw, which leaves the surrounding transaction unmarked, so it rolls back.
        return "UPDATE OR ABORT `firebase_channels` SET `fc_rowId` = ?,`fc_channelName` = ?,`fc_firebaseStatusKey` = ?,`fc_subscription_creation_epoch` = ?,`fc_subscription_done_epoch` = ? WHERE `fc_rowId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QFirebaseChannel value) {
        stmt.bindLong(1, value.getRowId());
        if (value.getChannelName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelName());
        }
        stmt.bindLong(3, value.getFirebaseStatusKey());
        stmt.bindLong(4, value.getSubscriptionCreationEpoch());
        if (value.getSubscriptionDoneEpoch() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSubscriptionDoneEpoch());
        }
        // The sixth parameter is the WHERE key. It repeats the rowId from position 1, so the row
        // keeps its id.
        stmt.bindLong(6, value.getRowId());
      }
    };
    // The three shared statements hold fixed SQL whose parameters are bound again on each call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM firebase_channels";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM firebase_channels WHERE fc_channelName = ? AND fc_firebaseStatusKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChannelSubscriptionDoneEpoch = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE firebase_channels SET fc_subscription_done_epoch = ? WHERE fc_channelName = ? AND fc_firebaseStatusKey = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(QFirebaseChannel... instances) {
    // Guards against being called from inside a suspending transaction, where this blocking call
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole batch. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back all of them.
    __db.beginTransaction();
    try {
      // The ids come back in the same order as the instances.
      long[] _result = __insertionAdapterOfQFirebaseChannel.insertAndReturnIdsArray(instances);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs whether or not the body threw, and commits only when the transaction was marked
      // successful.
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(List<QFirebaseChannel> instances) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfQFirebaseChannel.insertAndReturnIdsArray(instances);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(QFirebaseChannel... instances) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the DELETE once per entity and adds up the changed rows. For example,
      // three entities of which one was never stored give 2.
      _total += __deletionAdapterOfQFirebaseChannel.handleMultiple(instances);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<QFirebaseChannel> instances) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __deletionAdapterOfQFirebaseChannel.handleMultiple(instances);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(QFirebaseChannel... instances) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Counts rows matched by row id. An entity whose row id is not in the table adds 0 and is
      // not inserted.
      _total += __updateAdapterOfQFirebaseChannel.handleMultiple(instances);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(List<QFirebaseChannel> instances) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfQFirebaseChannel.handleMultiple(instances);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction opens and is given back in finally after
    // endTransaction, so it is returned even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows the DELETE removed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int delete(String channelName, int firebaseStatusKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null name binds NULL. Since `= NULL` is never true in SQL, no row matches and the method
    // returns 0.
    if (channelName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, channelName);
    }
    _argIndex = 2;
    // Index 2 is the status-key placeholder that follows the name.
    _stmt.bindLong(_argIndex, firebaseStatusKey);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int updateChannelSubscriptionDoneEpoch(long subscriptionDoneEpoch, String channelName,
      int firebaseStatusKey) {
    __db.assertNotSuspendingTransaction();
    // Placeholders are bound in SQL order: the epoch at 1, the name at 2 and the status key at 3.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChannelSubscriptionDoneEpoch.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, subscriptionDoneEpoch);
    _argIndex = 2;
    if (channelName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, channelName);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, firebaseStatusKey);
    __db.beginTransaction();
    try {
      // Returns the number of rows updated, which is 0 when no row has this name and key pair.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChannelSubscriptionDoneEpoch.release(_stmt);
    }
  }

  @Override
  public QFirebaseChannel get(String channelName, int firebaseStatusKey) {
    final String _sql = "SELECT * FROM firebase_channels WHERE fc_channelName = ? AND fc_firebaseStatusKey = ?";
    // Takes a pooled query with room for two arguments. It goes back to the pool in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (channelName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, firebaseStatusKey);
    __db.assertNotSuspendingTransaction();
    // Runs the bound query with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are found once by name before any row is read. getColumnIndexOrThrow throws
      // if a column is missing, so a renamed column fails here instead of reading the wrong data.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_rowId");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_channelName");
      final int _cursorIndexOfFirebaseStatusKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_firebaseStatusKey");
      final int _cursorIndexOfSubscriptionCreationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_subscription_creation_epoch");
      final int _cursorIndexOfSubscriptionDoneEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_subscription_done_epoch");
      final QFirebaseChannel _result;
      // Only the first row is read, and an empty cursor leaves the result null.
      if(_cursor.moveToFirst()) {
        _result = new QFirebaseChannel();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _result.setRowId(_tmpRowId);
        final String _tmpChannelName;
        _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
        _result.setChannelName(_tmpChannelName);
        final int _tmpFirebaseStatusKey;
        _tmpFirebaseStatusKey = _cursor.getInt(_cursorIndexOfFirebaseStatusKey);
        _result.setFirebaseStatusKey(_tmpFirebaseStatusKey);
        final long _tmpSubscriptionCreationEpoch;
        _tmpSubscriptionCreationEpoch = _cursor.getLong(_cursorIndexOfSubscriptionCreationEpoch);
        _result.setSubscriptionCreationEpoch(_tmpSubscriptionCreationEpoch);
        final Long _tmpSubscriptionDoneEpoch;
        // The explicit null check is needed because getLong cannot return null, so a NULL done
        // epoch would otherwise turn into a number.
        if (_cursor.isNull(_cursorIndexOfSubscriptionDoneEpoch)) {
          _tmpSubscriptionDoneEpoch = null;
        } else {
          _tmpSubscriptionDoneEpoch = _cursor.getLong(_cursorIndexOfSubscriptionDoneEpoch);
        }
        _result.setSubscriptionDoneEpoch(_tmpSubscriptionDoneEpoch);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<QFirebaseChannel> getLive(String channelName, int firebaseStatusKey) {
    final String _sql = "SELECT * FROM firebase_channels WHERE fc_channelName = ? AND fc_firebaseStatusKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (channelName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, firebaseStatusKey);
    // The tracker re-runs the Callable each time firebase_channels is invalidated while the
    // LiveData is observed. The false flag means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"firebase_channels"}, false, new Callable<QFirebaseChannel>() {
      @Override
      public QFirebaseChannel call() throws Exception {
        // The statement is bound once in getLive and reused for every re-run, so each run closes
        // only its own cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_rowId");
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_channelName");
          final int _cursorIndexOfFirebaseStatusKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_firebaseStatusKey");
          final int _cursorIndexOfSubscriptionCreationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_subscription_creation_epoch");
          final int _cursorIndexOfSubscriptionDoneEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_subscription_done_epoch");
          final QFirebaseChannel _result;
          if(_cursor.moveToFirst()) {
            _result = new QFirebaseChannel();
            final long _tmpRowId;
            _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
            _result.setRowId(_tmpRowId);
            final String _tmpChannelName;
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
            _result.setChannelName(_tmpChannelName);
            final int _tmpFirebaseStatusKey;
            _tmpFirebaseStatusKey = _cursor.getInt(_cursorIndexOfFirebaseStatusKey);
            _result.setFirebaseStatusKey(_tmpFirebaseStatusKey);
            final long _tmpSubscriptionCreationEpoch;
            _tmpSubscriptionCreationEpoch = _cursor.getLong(_cursorIndexOfSubscriptionCreationEpoch);
            _result.setSubscriptionCreationEpoch(_tmpSubscriptionCreationEpoch);
            final Long _tmpSubscriptionDoneEpoch;
            if (_cursor.isNull(_cursorIndexOfSubscriptionDoneEpoch)) {
              _tmpSubscriptionDoneEpoch = null;
            } else {
              _tmpSubscriptionDoneEpoch = _cursor.getLong(_cursorIndexOfSubscriptionDoneEpoch);
            }
            _result.setSubscriptionDoneEpoch(_tmpSubscriptionDoneEpoch);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the Callable is finalized, since the LiveData may
      // re-run it any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<QFirebaseChannel> getAll(int firebaseStatusKey) {
    final String _sql = "SELECT * FROM firebase_channels WHERE fc_firebaseStatusKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, firebaseStatusKey);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_rowId");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_channelName");
      final int _cursorIndexOfFirebaseStatusKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_firebaseStatusKey");
      final int _cursorIndexOfSubscriptionCreationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_subscription_creation_epoch");
      final int _cursorIndexOfSubscriptionDoneEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_subscription_done_epoch");
      // The list is sized to the row count. No matching rows gives an empty list, never null.
      final List<QFirebaseChannel> _result = new ArrayList<QFirebaseChannel>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final QFirebaseChannel _item;
        _item = new QFirebaseChannel();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final String _tmpChannelName;
        _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
        _item.setChannelName(_tmpChannelName);
        final int _tmpFirebaseStatusKey;
        _tmpFirebaseStatusKey = _cursor.getInt(_cursorIndexOfFirebaseStatusKey);
        _item.setFirebaseStatusKey(_tmpFirebaseStatusKey);
        final long _tmpSubscriptionCreationEpoch;
        _tmpSubscriptionCreationEpoch = _cursor.getLong(_cursorIndexOfSubscriptionCreationEpoch);
        _item.setSubscriptionCreationEpoch(_tmpSubscriptionCreationEpoch);
        final Long _tmpSubscriptionDoneEpoch;
        if (_cursor.isNull(_cursorIndexOfSubscriptionDoneEpoch)) {
          _tmpSubscriptionDoneEpoch = null;
        } else {
          _tmpSubscriptionDoneEpoch = _cursor.getLong(_cursorIndexOfSubscriptionDoneEpoch);
        }
        _item.setSubscriptionDoneEpoch(_tmpSubscriptionDoneEpoch);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<QFirebaseChannel>> getAllLive(int firebaseStatusKey) {
    // Follows the same pattern as getLive, but maps every row into a list rather than only the
    // first.
    final String _sql = "SELECT * FROM firebase_channels WHERE fc_firebaseStatusKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, firebaseStatusKey);
    return __db.getInvalidationTracker().createLiveData(new String[]{"firebase_channels"}, false, new Callable<List<QFirebaseChannel>>() {
      @Override
      public List<QFirebaseChannel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_rowId");
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_channelName");
          final int _cursorIndexOfFirebaseStatusKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_firebaseStatusKey");
          final int _cursorIndexOfSubscriptionCreationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_subscription_creation_epoch");
          final int _cursorIndexOfSubscriptionDoneEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_subscription_done_epoch");
          final List<QFirebaseChannel> _result = new ArrayList<QFirebaseChannel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QFirebaseChannel _item;
            _item = new QFirebaseChannel();
            final long _tmpRowId;
            _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
            _item.setRowId(_tmpRowId);
            final String _tmpChannelName;
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
            _item.setChannelName(_tmpChannelName);
            final int _tmpFirebaseStatusKey;
            _tmpFirebaseStatusKey = _cursor.getInt(_cursorIndexOfFirebaseStatusKey);
            _item.setFirebaseStatusKey(_tmpFirebaseStatusKey);
            final long _tmpSubscriptionCreationEpoch;
            _tmpSubscriptionCreationEpoch = _cursor.getLong(_cursorIndexOfSubscriptionCreationEpoch);
            _item.setSubscriptionCreationEpoch(_tmpSubscriptionCreationEpoch);
            final Long _tmpSubscriptionDoneEpoch;
            if (_cursor.isNull(_cursorIndexOfSubscriptionDoneEpoch)) {
              _tmpSubscriptionDoneEpoch = null;
            } else {
              _tmpSubscriptionDoneEpoch = _cursor.getLong(_cursorIndexOfSubscriptionDoneEpoch);
            }
            _item.setSubscriptionDoneEpoch(_tmpSubscriptionDoneEpoch);
            // Every run builds a new list, so each emitted value is a separate list object.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same reasoning as in getLive: the bound query lives as long as the Callable does.
        _statement.release();
      }
    });
  }

  @Override
  public int delete(String[] channelName, int firebaseStatusKey) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on every call because the IN list needs one placeholder per name. For
    // example, names {"a","b"} give `IN (?,?) AND fc_firebaseStatusKey = ?`.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM firebase_channels WHERE fc_channelName IN (");
    // Reading the length makes a null array throw NullPointerException before any SQL runs.
    final int _inputSize = channelName.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND fc_firebaseStatusKey = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh each time, since the text depends on the array length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Names are bound at positions 1 to n in array order. A null element binds NULL and matches no
    // row.
    for (String _item : channelName) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The status key goes right after the names, at position n + 1. For example, two names put it
    // at index 3.
    _argIndex = 1 + _inputSize;
    _stmt.bindLong(_argIndex, firebaseStatusKey);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
