/*
 * Implements the abstract database: it creates, opens, validates and clears the single
 * pending_qosd_commands table and hands out a lazily built DAO. createOpenHelper wraps Room's open
 * sequence in a RoomOpenHelper at schema version 3. Its delegate creates the tables, checks the
 * live schema against the expected column layout, and wires the invalidation tracker on open. That
 * tracker watches the one table so observers hear of changes, and clearAllTables empties the table
 * outside the main thread.
 */
package com.dornevan.database.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dornevan.database.room.dao.PendingQOSDCommandDAO;
import com.dornevan.database.room.dao.PendingQOSDCommandDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QOSDCommandsRoomDatabase_Impl extends QOSDCommandsRoomDatabase {
  private volatile PendingQOSDCommandDAO _pendingQOSDCommandDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // room_master_table stores an identity hash that must equal the first hash passed to
        // RoomOpenHelper below; a mismatch on open marks the schema as changed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pending_qosd_commands` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `company_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `received_epoch` INTEGER NOT NULL, `command_prefix` TEXT, `command_type` TEXT, `command_params` TEXT, `command_params_extra` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '09fe8fa143ec1132fb6a055463a880ab')");
      }

      // Drops the data table and then tells each registered callback that a destructive migration
      // happened.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `pending_qosd_commands`");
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

      // mDatabase and the invalidation tracker are set up before the callbacks run, so callbacks
      // that query or observe find them ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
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
        // Removes full-text sync triggers before migrating so they cannot fire against tables
        // being reshaped.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected layout of eight columns, with rowId as primary key position 1 and the
      // four INTEGER columns NOT NULL, then compares it with what the file holds.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPendingQosdCommands = new HashMap<String, TableInfo.Column>(8);
        _columnsPendingQosdCommands.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingQosdCommands.put("company_id", new TableInfo.Column("company_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingQosdCommands.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingQosdCommands.put("received_epoch", new TableInfo.Column("received_epoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingQosdCommands.put("command_prefix", new TableInfo.Column("command_prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingQosdCommands.put("command_type", new TableInfo.Column("command_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingQosdCommands.put("command_params", new TableInfo.Column("command_params", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingQosdCommands.put("command_params_extra", new TableInfo.Column("command_params_extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingQosdCommands = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPendingQosdCommands = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPendingQosdCommands = new TableInfo("pending_qosd_commands", _columnsPendingQosdCommands, _foreignKeysPendingQosdCommands, _indicesPendingQosdCommands);
        final TableInfo _existingPendingQosdCommands = TableInfo.read(_db, "pending_qosd_commands");
        // On any difference the open fails with a message listing the expected and found layouts
        // side by side.
        if (! _infoPendingQosdCommands.equals(_existingPendingQosdCommands)) {
          return new RoomOpenHelper.ValidationResult(false, "pending_qosd_commands(com.dornevan.database.room.entity.PendingQOSDCommand).\n"
                  + " Expected:\n" + _infoPendingQosdCommands + "\n"
                  + " Found:\n" + _existingPendingQosdCommands);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "09fe8fa143ec1132fb6a055463a880ab", "123fc20e85f88ba830d5054ff4e2c69e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tracks only pending_qosd_commands, with no shadow or view tables mapped.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pending_qosd_commands");
  }

  // Must not run on the main thread. Rows are deleted in a transaction, then the WAL is
  // checkpointed and the file vacuumed.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `pending_qosd_commands`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped while an outer transaction is still open, because SQLite refuses to
      // vacuum inside one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Builds the DAO on first use under the instance lock and returns that same object afterwards;
  // the volatile field lets later calls skip the lock.
  @Override
  public PendingQOSDCommandDAO pendingQOSDCommandDAO() {
    if (_pendingQOSDCommandDAO != null) {
      return _pendingQOSDCommandDAO;
    } else {
      synchronized(this) {
        if(_pendingQOSDCommandDAO == null) {
          _pendingQOSDCommandDAO = new PendingQOSDCommandDAO_Impl(this);
        }
        return _pendingQOSDCommandDAO;
      }
    }
  }
}
