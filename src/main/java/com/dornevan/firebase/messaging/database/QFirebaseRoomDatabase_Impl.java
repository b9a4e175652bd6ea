/*
 * Defines the Room database for two tables: `firebase_status`, one row per status key holding a
 * token and a deleted-messages count, and `firebase_channels`, channel subscription rows tied to a
 * status key. Room calls `createOpenHelper`, whose delegate creates, drops, validates and opens
 * the schema, and `createInvalidationTracker`, which watches both tables. `clearAllTables` empties
 * both tables inside one transaction. The two DAO accessors each build their implementation
 * lazily, once per database instance, and pass it this object.
 */
package com.dornevan.firebase.messaging.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dornevan.firebase.messaging.database.dao.QFirebaseChannelsDAO;
import com.dornevan.firebase.messaging.database.dao.QFirebaseChannelsDAO_Impl;
import com.dornevan.firebase.messaging.database.dao.QFirebaseStatusDAO;
import com.dornevan.firebase.messaging.database.dao.QFirebaseStatusDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QFirebaseRoomDatabase_Impl extends QFirebaseRoomDatabase {
  // Cached DAO, created on first request; `volatile` lets the unlocked null check in the accessor
  // see a fully built instance published by another thread.
  private volatile QFirebaseStatusDAO _qFirebaseStatusDAO;

  private volatile QFirebaseChannelsDAO _qFirebaseChannelsDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 2, and the two hash strings after it let RoomOpenHelper
    // check the identity of an existing file against this schema before it opens, creates or
    // migrates it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `firebase_status` (`statusKey` INTEGER NOT NULL, `token` TEXT, `deletedMessages` INTEGER NOT NULL, PRIMARY KEY(`statusKey`))");
        // `fc_subscription_done_epoch` is the only nullable integer here, so a row can exist with
        // a creation time but no completion time.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `firebase_channels` (`fc_rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fc_channelName` TEXT, `fc_firebaseStatusKey` INTEGER NOT NULL, `fc_subscription_creation_epoch` INTEGER NOT NULL, `fc_subscription_done_epoch` INTEGER)");
        // The unique pair stops a channel name from being stored twice under one status key;
        // SQLite treats NULLs as distinct, so rows with a null name never collide.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `idx_firebase_channel_name` ON `firebase_channels` (`fc_channelName`, `fc_firebaseStatusKey`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity hash passed to RoomOpenHelper, so later opens of this file
        // match and skip migration.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a986528b97fbe9fec4ce58238b366787')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `firebase_status`");
        _db.execSQL("DROP TABLE IF EXISTS `firebase_channels`");
        // Listeners hear about a destructive migration only after both tables are gone.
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
        // The database reference is set before the invalidation tracker is initialised, because
        // the tracker's setup works on this open connection.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFirebaseStatus = new HashMap<String, TableInfo.Column>(3);
        // Each column gives name, type, not-null flag, primary-key position and default;
        // `statusKey` is primary-key column 1, and 0 marks a non-key column.
        _columnsFirebaseStatus.put("statusKey", new TableInfo.Column("statusKey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirebaseStatus.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirebaseStatus.put("deletedMessages", new TableInfo.Column("deletedMessages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFirebaseStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFirebaseStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFirebaseStatus = new TableInfo("firebase_status", _columnsFirebaseStatus, _foreignKeysFirebaseStatus, _indicesFirebaseStatus);
        final TableInfo _existingFirebaseStatus = TableInfo.read(_db, "firebase_status");
        // Any difference in columns, nullability, key position or indices fails validation, and
        // the message puts the expected and found table descriptions side by side for diagnosis.
        if (!_infoFirebaseStatus.equals(_existingFirebaseStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "firebase_status(com.dornevan.firebase.messaging.database.entity.QFirebaseStatus).\n"
                  + " Expected:\n" + _infoFirebaseStatus + "\n"
                  + " Found:\n" + _existingFirebaseStatus);
        }
        final HashMap<String, TableInfo.Column> _columnsFirebaseChannels = new HashMap<String, TableInfo.Column>(5);
        _columnsFirebaseChannels.put("fc_rowId", new TableInfo.Column("fc_rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirebaseChannels.put("fc_channelName", new TableInfo.Column("fc_channelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirebaseChannels.put("fc_firebaseStatusKey", new TableInfo.Column("fc_firebaseStatusKey", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirebaseChannels.put("fc_subscription_creation_epoch", new TableInfo.Column("fc_subscription_creation_epoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirebaseChannels.put("fc_subscription_done_epoch", new TableInfo.Column("fc_subscription_done_epoch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFirebaseChannels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFirebaseChannels = new HashSet<TableInfo.Index>(1);
        // The index is expected unique, with columns in this order; reversing them in the SQL
        // above would fail this check.
        _indicesFirebaseChannels.add(new TableInfo.Index("idx_firebase_channel_name", true, Arrays.asList("fc_channelName", "fc_firebaseStatusKey")));
        final TableInfo _infoFirebaseChannels = new TableInfo("firebase_channels", _columnsFirebaseChannels, _foreignKeysFirebaseChannels, _indicesFirebaseChannels);
        final TableInfo _existingFirebaseChannels = TableInfo.read(_db, "firebase_channels");
        if (!_infoFirebaseChannels.equals(_existingFirebaseChannels)) {
          return new RoomOpenHelper.ValidationResult(false, "firebase_channels(com.dornevan.firebase.messaging.database.entity.QFirebaseChannel).\n"
                  + " Expected:\n" + _infoFirebaseChannels + "\n"
                  + " Found:\n" + _existingFirebaseChannels);
        }
        // Reached only after both tables match their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a986528b97fbe9fec4ce58238b366787", "2f38a2d4ebfc52a69813f587bbf1da2c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper is built by the factory from the Room configuration, so the open callback above
    // runs when that helper first opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no full-text or view tables exist; only the two named tables are
    // observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "firebase_status","firebase_channels");
  }

  @Override
  public void clearAllTables() {
    // Clearing runs on a worker thread because it deletes rows, checkpoints and may vacuum.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `firebase_status`");
      _db.execSQL("DELETE FROM `firebase_channels`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended, and the cleanup after it runs, even when a delete throws.
      super.endTransaction();
      // A full checkpoint copies write-ahead log pages back into the main file so the following
      // VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped if an outer transaction on this
      // connection is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public QFirebaseStatusDAO firebaseStatusDAO() {
    // The fast path returns without locking once the DAO exists.
    if (_qFirebaseStatusDAO != null) {
      return _qFirebaseStatusDAO;
    } else {
      synchronized(this) {
        // The check is repeated under the lock because two threads may both have seen null; only
        // the first one constructs the DAO.
        if(_qFirebaseStatusDAO == null) {
          _qFirebaseStatusDAO = new QFirebaseStatusDAO_Impl(this);
        }
        return _qFirebaseStatusDAO;
      }
    }
  }

  @Override
  public QFirebaseChannelsDAO firebaseChannelsDAO() {
    // Same lazy, double-checked creation as the status DAO, with one channels DAO per database
    // instance.
    if (_qFirebaseChannelsDAO != null) {
      return _qFirebaseChannelsDAO;
    } else {
      synchronized(this) {
        if(_qFirebaseChannelsDAO == null) {
          _qFirebaseChannelsDAO = new QFirebaseChannelsDAO_Impl(this);
        }
        return _qFirebaseChannelsDAO;
      }
    }
  }
}
