/*
 * Maps DashboardPart objects to and from rows of dashboard_part. Writes go through prepared
 * adapters and a shared DELETE statement, each inside its own transaction. One-shot reads run on
 * the calling thread, while the getAll variants return LiveData that the invalidation tracker runs
 * again whenever dashboard_part changes. Every list read turns its cursor into objects in
 * readParts, and both counts go through count. The entity's typeId, orderPosition and partTypeJson
 * are stored in the part, numberIndex and partJson columns.
 */
package com.bravaren.room.dao;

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

import com.bravaren.room.entity.DashboardPart;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DashboardPartDao_Impl extends DashboardPartDao {
  // The owning database, used for transactions, the invalidation tracker and running cursors.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DashboardPart> __insertionAdapterOfDashboardPart;

  private final EntityDeletionOrUpdateAdapter<DashboardPart> __updateAdapterOfDashboardPart;

  // One DELETE statement kept for reuse; deleteAll acquires it and releases it on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DashboardPartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDashboardPart = new EntityInsertionAdapter<DashboardPart>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new id: a part with id 0
        // gets a fresh row, while one with id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `dashboard_part` (`id`,`part`,`enabled`,`numberIndex`,`partJson`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DashboardPart value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTypeId());
        final int _tmp;
        // Booleans are stored as 1 or 0, the form that getCount's enabled=1 filter expects.
        _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getOrderPosition());
        if (value.getPartTypeJson() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPartTypeJson());
        }
      }
    };
    this.__updateAdapterOfDashboardPart = new EntityDeletionOrUpdateAdapter<DashboardPart>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT undoes this statement on a constraint failure; the WHERE id comes from binding
        // 6.
        return "UPDATE OR ABORT `dashboard_part` SET `id` = ?,`part` = ?,`enabled` = ?,`numberIndex` = ?,`partJson` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DashboardPart value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTypeId());
        final int _tmp;
        _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getOrderPosition());
        if (value.getPartTypeJson() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPartTypeJson());
        }
        // Binding 1 writes back the same id that binding 6 matches, so update never moves a row to
        // another id.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dashboard_part";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insert(final List<DashboardPart> items) {
    __db.assertNotSuspendingTransaction();
    // The transaction makes the batch all or nothing: an exception before setTransactionSuccessful
    // rolls back every item.
    __db.beginTransaction();
    try {
      // One row id per item, in the order of the list.
      List<Long> _result = __insertionAdapterOfDashboardPart.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<DashboardPart> items) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple returns the summed count of changed rows; an item whose id matches no row
      // adds 0.
      _total +=__updateAdapterOfDashboardPart.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so it is returned
    // even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of rows removed, 0 for an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<DashboardPart>> getAll() {
    final String _sql = "SELECT * FROM dashboard_part";
    // The query stays acquired for as long as the LiveData holds the callable; finalize releases
    // it once the callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false: the query does not run in a transaction; the table list tells the tracker which
    // writes make it run call again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"dashboard_part"}, false, new Callable<List<DashboardPart>>() {
      @Override
      public List<DashboardPart> call() throws Exception {
        // No ORDER BY here, unlike getAllList.
        return readParts(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<DashboardPart>> getAll(final Integer[] types, final boolean enabled) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM dashboard_part WHERE part IN (");
    // types must not be null; its length fixes how many placeholders the IN list gets.
    final int _inputSize = types.length;
    // One placeholder per type: types {1, 3} with enabled true give "part IN (?,?) AND enabled=?"
    // with arguments 1, 3 and 1.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND enabled=");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : types) {
      // A null type binds NULL, which an IN list never matches in SQL.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The enabled flag always takes the last slot, after every type.
    _argIndex = 1 + _inputSize;
    final int _tmp;
    _tmp = enabled ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return __db.getInvalidationTracker().createLiveData(new String[]{"dashboard_part"}, false, new Callable<List<DashboardPart>>() {
      @Override
      public List<DashboardPart> call() throws Exception {
        return readParts(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<DashboardPart> getAllList() {
    // Ordered by numberIndex, the column that holds orderPosition.
    final String _sql = "SELECT * FROM dashboard_part order by numberIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    try {
      // Runs on the calling thread; the query is released in finally whether or not reading
      // succeeds.
      return readParts(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public int getAllCount() {
    return count("SELECT COUNT(*) FROM dashboard_part");
  }

  @Override
  public int getCount() {
    // Counts only rows stored with enabled 1, that is parts saved as enabled.
    return count("SELECT COUNT(*) FROM dashboard_part WHERE enabled=1");
  }

  private int count(final String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row; the 0 branch covers a cursor with no first row.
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

  private List<DashboardPart> readParts(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so SELECT * works whatever the column order; a missing column
      // throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "part");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfOrderPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "numberIndex");
      final int _cursorIndexOfPartTypeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "partJson");
      // The list is sized to the row count up front.
      final List<DashboardPart> _result = new ArrayList<DashboardPart>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DashboardPart _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp != 0;
        final int _tmpOrderPosition;
        _tmpOrderPosition = _cursor.getInt(_cursorIndexOfOrderPosition);
        // The constructor takes four values; partJson is set afterwards through its setter.
        _item = new DashboardPart(_tmpId,_tmpTypeId,_tmpEnabled,_tmpOrderPosition);
        final String _tmpPartTypeJson;
        // Cursor.getString gives null for a NULL cell.
        _tmpPartTypeJson = _cursor.getString(_cursorIndexOfPartTypeJson);
        _item.setPartTypeJson(_tmpPartTypeJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
