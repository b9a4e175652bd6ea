/*
 * Builds and opens the SQLite database behind BRAVARENRoomDatabase, whose schema is the single
 * dashboard_part table, and hands out its one DAO. createOpenHelper wraps a RoomOpenHelper
 * delegate, which creates, drops, validates and opens the schema at version 3, in a helper from
 * the configured factory. onOpen stores the database and starts the invalidation tracker built by
 * createInvalidationTracker, so the DAO's LiveData queries rerun after writes to dashboard_part.
 * Callbacks in mCallbacks run after each create, open and destructive migration.
 */
package com.bravaren.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bravaren.room.dao.DashboardPartDao;
import com.bravaren.room.dao.DashboardPartDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BRAVARENRoomDatabase_Impl extends BRAVARENRoomDatabase {
  // Volatile so that a DAO built under the lock in dashboardPartDao is fully visible to threads
  // that read it without the lock.
  private volatile DashboardPartDao _dashboardPartDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version; the first hash after the delegate is the same one createAllTables
    // writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are
        // deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dashboard_part` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `part` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `numberIndex` INTEGER NOT NULL, `partJson` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE keeps room_master_table at the single row with id 42.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bf84e32622acedebb521bbd3de01e865')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration: only the data table is dropped, then each callback is
        // told.
        _db.execSQL("DROP TABLE IF EXISTS `dashboard_part`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored before the tracker starts and before any callback runs, so both see
        // the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape: every column NOT NULL, id at primary key position 1 and the rest at 0,
        // with no foreign keys and no indices.
        final HashMap<String, TableInfo.Column> _columnsDashboardPart = new HashMap<String, TableInfo.Column>(5);
        _columnsDashboardPart.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardPart.put("part", new TableInfo.Column("part", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardPart.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardPart.put("numberIndex", new TableInfo.Column("numberIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardPart.put("partJson", new TableInfo.Column("partJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDashboardPart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDashboardPart = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDashboardPart = new TableInfo("dashboard_part", _columnsDashboardPart, _foreignKeysDashboardPart, _indicesDashboardPart);
        final TableInfo _existingDashboardPart = TableInfo.read(_db, "dashboard_part");
        // Any difference, such as a missing column or a changed type, fails validation with both
        // table descriptions in the message.
        if (! _infoDashboardPart.equals(_existingDashboardPart)) {
          return new RoomOpenHelper.ValidationResult(false, "dashboard_part(com.bravaren.room.entity.DashboardPart).\n"
                  + " Expected:\n" + _infoDashboardPart + "\n"
                  + " Found:\n" + _existingDashboardPart);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bf84e32622acedebb521bbd3de01e865", "f0aa20b56db33038e5c886c7e29db560");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory decides the concrete helper; configuration.name is the database file
    // name, and Room uses null for an in-memory database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only dashboard_part is observed; there are no FTS shadow tables or views to map onto it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dashboard_part");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `dashboard_part`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction has ended: a full WAL checkpoint writes the deletion into the
      // main database file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the file is only compacted when the caller
      // holds none.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DashboardPartDao dashboardPartDao() {
    // The fast path returns without locking once the DAO exists; the second null check under the
    // lock makes sure only one instance is ever built.
    if (_dashboardPartDao != null) {
      return _dashboardPartDao;
    } else {
      synchronized(this) {
        if(_dashboardPartDao == null) {
          _dashboardPartDao = new DashboardPartDao_Impl(this);
        }
        return _dashboardPartDao;
      }
    }
  }
}
