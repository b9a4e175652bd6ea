/*
 * Stores and reads rows of the firebase_status table through Room, and attaches to each status the
 * rows of firebase_channels whose fc_firebaseStatusKey equals its statusKey. The constructor
 * builds one adapter or shared statement per write, and each write method runs it inside its own
 * transaction, committing only if no exception is thrown. The two readers, get and getLive, do the
 * same work: they query the status row, collect its key, fill the matching channel lists through
 * the private relationship fetcher, and then map the first row into a QFirebaseStatusAndChannels.
 * getLive wraps that work in a LiveData that re-runs whenever either table changes.
 */
package com.dornevan.firebase.messaging.database.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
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
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatus;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatusAndChannels;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QFirebaseStatusDAO_Impl implements QFirebaseStatusDAO {
  // Database that every statement and transaction in this class runs against; each public method
  // asserts it is not inside a suspending transaction before using it.
  private final RoomDatabase __db;

  // Insert adapter whose INSERT OR REPLACE makes inserting a statusKey that already exists replace
  // that row instead of failing.
  private final EntityInsertionAdapter<QFirebaseStatus> __insertionAdapterOfQFirebaseStatus;

  // Update adapter that matches rows by their own statusKey, so an update rewrites token and
  // deletedMessages of an existing row and changes nothing if no row has that key.
  private final EntityDeletionOrUpdateAdapter<QFirebaseStatus> __updateAdapterOfQFirebaseStatus;

  // Shared statements are acquired and released on each call so one compiled statement can be
  // reused across calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateToken;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDeletedMessages;

  public QFirebaseStatusDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQFirebaseStatus = new EntityInsertionAdapter<QFirebaseStatus>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `firebase_status` (`statusKey`,`token`,`deletedMessages`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QFirebaseStatus value) {
        // Parameter order follows the column list in createQuery: statusKey, token,
        // deletedMessages.
        stmt.bindLong(1, value.getStatusKey());
        // A null token is stored as SQL NULL.
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0; the readers turn any nonzero value back into true.
        _tmp = value.isDeletedMessages() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__updateAdapterOfQFirebaseStatus = new EntityDeletionOrUpdateAdapter<QFirebaseStatus>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement; a row with no matching key
        // is simply not counted.
        return "UPDATE OR ABORT `firebase_status` SET `statusKey` = ?,`token` = ?,`deletedMessages` = ? WHERE `statusKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QFirebaseStatus value) {
        stmt.bindLong(1, value.getStatusKey());
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        final int _tmp;
        _tmp = value.isDeletedMessages() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // Parameter 4 is the WHERE key and repeats the value of parameter 1, so the key column is
        // rewritten with its own value.
        stmt.bindLong(4, value.getStatusKey());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM firebase_status";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE firebase_status SET token = ? WHERE statusKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeletedMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE firebase_status SET deletedMessages = ? WHERE statusKey = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(final QFirebaseStatus... status) {
    __db.assertNotSuspendingTransaction();
    // The transaction is committed only because setTransactionSuccessful runs before the finally
    // block; an exception skips it and endTransaction then rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns one row id per status, in the order they were passed in.
      final long[] _result = __insertionAdapterOfQFirebaseStatus.insertAndReturnIdsArray(status);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<QFirebaseStatus> statuses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfQFirebaseStatus.insertAndReturnIdsArray(statuses);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final QFirebaseStatus... status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple returns the number of rows changed, summed over all statuses; a status
      // whose key matches no row adds 0.
      _total += __updateAdapterOfQFirebaseStatus.handleMultiple(status);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<QFirebaseStatus> statuses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfQFirebaseStatus.handleMultiple(statuses);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block after endTransaction, so
    // the shared statement returns to its pool even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Result is the number of rows deleted, 0 when the table was already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int updateToken(final String token, final int statusKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateToken.acquire();
    int _argIndex = 1;
    // Passing a null token clears the column to NULL for the given statusKey.
    if (token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, token);
    }
    _argIndex = 2;
    // statusKey is widened from int to long for binding; the result counts the rows updated, 0 if
    // the key is absent.
    _stmt.bindLong(_argIndex, statusKey);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateToken.release(_stmt);
    }
  }

  @Override
  public int updateDeletedMessages(final boolean deletedMessages, final int statusKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeletedMessages.acquire();
    int _argIndex = 1;
    final int _tmp;
    // true is bound as 1 and false as 0, matching the insert and update adapters.
    _tmp = deletedMessages ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, statusKey);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDeletedMessages.release(_stmt);
    }
  }

  @Override
  public QFirebaseStatusAndChannels get(final int statusKey) {
    final String _sql = "SELECT * FROM firebase_status WHERE statusKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, statusKey);
    __db.assertNotSuspendingTransaction();
    // Both the status query and the channel query run inside one transaction, so the status and
    // its channels are read from the same database state.
    __db.beginTransaction();
    try {
      final QFirebaseStatusAndChannels _result;
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfStatusKey = CursorUtil.getColumnIndexOrThrow(_cursor, "statusKey");
        final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
        final int _cursorIndexOfDeletedMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMessages");
        final LongSparseArray<ArrayList<QFirebaseChannel>> _collectionSubscribedChannels = new LongSparseArray<ArrayList<QFirebaseChannel>>();
        // First pass: every non-null statusKey gets an empty list in the map, so one fetch can
        // fill the lists of all keys together.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfStatusKey)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfStatusKey);
            ArrayList<QFirebaseChannel> _tmpSubscribedChannelsCollection = _collectionSubscribedChannels.get(_tmpKey);
            if (_tmpSubscribedChannelsCollection == null) {
              _tmpSubscribedChannelsCollection = new ArrayList<QFirebaseChannel>();
              _collectionSubscribedChannels.put(_tmpKey, _tmpSubscribedChannelsCollection);
            }
          }
        }
        // Rewinds the cursor after the first pass so the status row can be read again.
        _cursor.moveToPosition(-1);
        __fetchRelationshipfirebaseChannelsAscomQmxFirebaseMessagingDatabaseEntityQFirebaseChannel(_collectionSubscribedChannels);
        // Only the first row is mapped into the result; with no matching row the method returns
        // null.
        if (_cursor.moveToFirst()) {
          final QFirebaseStatus _tmpStatus;
          // The status object is null only when all three columns are NULL; otherwise each column
          // is copied into a new QFirebaseStatus.
          if (_cursor.isNull(_cursorIndexOfStatusKey) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfDeletedMessages)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = new QFirebaseStatus();
            final int _tmpStatusKey;
            _tmpStatusKey = _cursor.getInt(_cursorIndexOfStatusKey);
            _tmpStatus.setStatusKey(_tmpStatusKey);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            _tmpStatus.setToken(_tmpToken);
            final boolean _tmpDeletedMessages;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeletedMessages);
            // Any nonzero integer reads as true, for example 1 gives true and 0 gives false.
            _tmpDeletedMessages = _tmp != 0;
            _tmpStatus.setDeletedMessages(_tmpDeletedMessages);
          }
          final ArrayList<QFirebaseChannel> _tmpSubscribedChannelsCollection_1;
          // The channel list is looked up by the same key used in the first pass, so it is the
          // list the fetcher just filled.
          if (!_cursor.isNull(_cursorIndexOfStatusKey)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfStatusKey);
            _tmpSubscribedChannelsCollection_1 = _collectionSubscribedChannels.get(_tmpKey_1);
          } else {
            _tmpSubscribedChannelsCollection_1 = null;
          }
          final ArrayList<QFirebaseChannel> _tmpSubscribedChannels;
          // Falls back to an empty list, so a non-null result never carries a null
          // subscribedChannels.
          if(_tmpSubscribedChannelsCollection_1 != null) {
            _tmpSubscribedChannels = _tmpSubscribedChannelsCollection_1;
          } else {
            _tmpSubscribedChannels = new ArrayList<QFirebaseChannel>();
          }
          _result = new QFirebaseStatusAndChannels();
          _result.setStatus(_tmpStatus);
          _result.setSubscribedChannels(_tmpSubscribedChannels);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<QFirebaseStatusAndChannels> getLive(final int statusKey) {
    final String _sql = "SELECT * FROM firebase_status WHERE statusKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, statusKey);
    // The LiveData runs the callable when it is observed and again whenever firebase_channels or
    // firebase_status are invalidated, so channel changes alone also push a new value.
    return __db.getInvalidationTracker().createLiveData(new String[]{"firebase_channels","firebase_status"}, true, new Callable<QFirebaseStatusAndChannels>() {
      @Override
      public QFirebaseStatusAndChannels call() throws Exception {
        // Same read as get: collect keys, fetch channels, then map the first row, all in one
        // transaction.
        __db.beginTransaction();
        try {
          final QFirebaseStatusAndChannels _result;
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfStatusKey = CursorUtil.getColumnIndexOrThrow(_cursor, "statusKey");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfDeletedMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMessages");
            final LongSparseArray<ArrayList<QFirebaseChannel>> _collectionSubscribedChannels = new LongSparseArray<ArrayList<QFirebaseChannel>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfStatusKey)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfStatusKey);
                ArrayList<QFirebaseChannel> _tmpSubscribedChannelsCollection = _collectionSubscribedChannels.get(_tmpKey);
                if (_tmpSubscribedChannelsCollection == null) {
                  _tmpSubscribedChannelsCollection = new ArrayList<QFirebaseChannel>();
                  _collectionSubscribedChannels.put(_tmpKey, _tmpSubscribedChannelsCollection);
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipfirebaseChannelsAscomQmxFirebaseMessagingDatabaseEntityQFirebaseChannel(_collectionSubscribedChannels);
            if (_cursor.moveToFirst()) {
              final QFirebaseStatus _tmpStatus;
              if (_cursor.isNull(_cursorIndexOfStatusKey) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfDeletedMessages)) {
                _tmpStatus = null;
              } else {
                _tmpStatus = new QFirebaseStatus();
                final int _tmpStatusKey;
                _tmpStatusKey = _cursor.getInt(_cursorIndexOfStatusKey);
                _tmpStatus.setStatusKey(_tmpStatusKey);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _tmpStatus.setToken(_tmpToken);
                final boolean _tmpDeletedMessages;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDeletedMessages);
                _tmpDeletedMessages = _tmp != 0;
                _tmpStatus.setDeletedMessages(_tmpDeletedMessages);
              }
              final ArrayList<QFirebaseChannel> _tmpSubscribedChannelsCollection_1;
              if (!_cursor.isNull(_cursorIndexOfStatusKey)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfStatusKey);
                _tmpSubscribedChannelsCollection_1 = _collectionSubscribedChannels.get(_tmpKey_1);
              } else {
                _tmpSubscribedChannelsCollection_1 = null;
              }
              final ArrayList<QFirebaseChannel> _tmpSubscribedChannels;
              if(_tmpSubscribedChannelsCollection_1 != null) {
                _tmpSubscribedChannels = _tmpSubscribedChannelsCollection_1;
              } else {
                _tmpSubscribedChannels = new ArrayList<QFirebaseChannel>();
              }
              _result = new QFirebaseStatusAndChannels();
              _result.setStatus(_tmpStatus);
              _result.setSubscribedChannels(_tmpSubscribedChannels);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed here; the bound query is kept because the callable runs
            // again on every invalidation.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Fills, in place, each list in the map with the firebase_channels rows whose
  // fc_firebaseStatusKey equals that list's key; the caller reads results through its own list
  // references.
  private void __fetchRelationshipfirebaseChannelsAscomQmxFirebaseMessagingDatabaseEntityQFirebaseChannel(
      final LongSparseArray<ArrayList<QFirebaseChannel>> _map) {
    // An empty map runs no query and leaves nothing to fill.
    if (_map.isEmpty()) {
      return;
    }
    // split large key sets into batches that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Batching example: with a limit of N and 2N+5 keys, the recursive calls receive N, N and
      // then 5 keys, and each IN list stays within the bind limit.
      final LongSparseArray<ArrayList<QFirebaseChannel>> _tmpInnerMap = new LongSparseArray<ArrayList<QFirebaseChannel>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The inner map holds the same list objects as the outer map, so channels added during a
        // batch land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipfirebaseChannelsAscomQmxFirebaseMessagingDatabaseEntityQFirebaseChannel(_tmpInnerMap);
          // Clearing the inner map drops only its entries; the lists stay reachable through the
          // outer map.
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      // Sends the final partial batch; when the key count is an exact multiple of the limit,
      // nothing is left and this call is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshipfirebaseChannelsAscomQmxFirebaseMessagingDatabaseEntityQFirebaseChannel(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `fc_rowId`,`fc_channelName`,`fc_firebaseStatusKey`,`fc_subscription_creation_epoch`,`fc_subscription_done_epoch` FROM `firebase_channels` WHERE `fc_firebaseStatusKey` IN (");
    final int _inputSize = _map.size();
    // Adds one placeholder per key, so three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's index order, filling placeholders 1 through the key count.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "fc_firebaseStatusKey");
      // Without the key column no row can be matched to a list, so the lists are left as they are.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Each column index may be -1 if the column is missing; the checks below then leave that
      // field of the channel unset.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndex(_cursor, "fc_rowId");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndex(_cursor, "fc_channelName");
      final int _cursorIndexOfFirebaseStatusKey = CursorUtil.getColumnIndex(_cursor, "fc_firebaseStatusKey");
      final int _cursorIndexOfSubscriptionCreationEpoch = CursorUtil.getColumnIndex(_cursor, "fc_subscription_creation_epoch");
      final int _cursorIndexOfSubscriptionDoneEpoch = CursorUtil.getColumnIndex(_cursor, "fc_subscription_done_epoch");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<QFirebaseChannel> _tmpRelation = _map.get(_tmpKey);
          // Rows whose key has no list in the map are skipped.
          if (_tmpRelation != null) {
            final QFirebaseChannel _item_1;
            _item_1 = new QFirebaseChannel();
            if (_cursorIndexOfRowId != -1) {
              _item_1.setRowId(_cursor.getLong(_cursorIndexOfRowId));
            }
            if (_cursorIndexOfChannelName != -1) {
              final String _tmpChannelName;
              _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
              _item_1.setChannelName(_tmpChannelName);
            }
            if (_cursorIndexOfFirebaseStatusKey != -1) {
              final int _tmpFirebaseStatusKey;
              _tmpFirebaseStatusKey = _cursor.getInt(_cursorIndexOfFirebaseStatusKey);
              _item_1.setFirebaseStatusKey(_tmpFirebaseStatusKey);
            }
            if (_cursorIndexOfSubscriptionCreationEpoch != -1) {
              final long _tmpSubscriptionCreationEpoch;
              _tmpSubscriptionCreationEpoch = _cursor.getLong(_cursorIndexOfSubscriptionCreationEpoch);
              _item_1.setSubscriptionCreationEpoch(_tmpSubscriptionCreationEpoch);
            }
            if (_cursorIndexOfSubscriptionDoneEpoch != -1) {
              final Long _tmpSubscriptionDoneEpoch;
              // The done epoch is a nullable Long: a NULL column stays null instead of becoming 0,
              // unlike the creation epoch, which is read directly with getLong.
              if (_cursor.isNull(_cursorIndexOfSubscriptionDoneEpoch)) {
                _tmpSubscriptionDoneEpoch = null;
              } else {
                _tmpSubscriptionDoneEpoch = _cursor.getLong(_cursorIndexOfSubscriptionDoneEpoch);
              }
              _item_1.setSubscriptionDoneEpoch(_tmpSubscriptionDoneEpoch);
            }
            // Channels are appended in cursor order to the list of their status key.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
