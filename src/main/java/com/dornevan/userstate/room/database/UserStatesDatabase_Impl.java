/*
 * Provides the concrete database. A RoomOpenHelper creates or checks the schema of the user_state
 * and state_type tables, the InvalidationTracker is told which tables to watch, both tables are
 * emptied on request, and one DAO of each kind is handed out. Opening a new file runs
 * createAllTables, and opening an existing one runs onValidateSchema. The stored identity hash
 * must match the one given with the delegate. onOpen records the open database and starts
 * invalidation tracking before any builder callback runs.
 */
package com.dornevan.userstate.room.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dornevan.userstate.room.dao.StateTypeDao;
import com.dornevan.userstate.room.dao.StateTypeDao_Impl;
import com.dornevan.userstate.room.dao.UserStatesDao;
import com.dornevan.userstate.room.dao.UserStatesDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserStatesDatabase_Impl extends UserStatesDatabase {
  // Built lazily by userStatesDao. It is volatile so that a DAO set by one thread is seen complete
  // by another.
  private volatile UserStatesDao _userStatesDao;

  private volatile StateTypeDao _stateTypeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the callbacks below describe that version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column definitions must match the ones onValidateSchema expects, since it compares
        // the live tables column by column. AUTOINCREMENT keeps a rowId from being reused after
        // its row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_state` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userStateAction` TEXT, `userStateColor` TEXT, `userStateCode` TEXT, `userStateDescription` TEXT, `userMacroStateColor` TEXT, `userMacroStateCode` TEXT, `userMacroStateDescription` TEXT, `companyId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `userName` TEXT, `userStateConfigurationId` INTEGER NOT NULL, `userStateUTCDateEpoch` INTEGER NOT NULL, `notes` TEXT, `locationId` INTEGER NOT NULL, `syncDate` INTEGER NOT NULL, `photoPath` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `state_type` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `companyId` INTEGER NOT NULL, `eventTypeId` INTEGER NOT NULL, `isSuperState` INTEGER NOT NULL, `parentUserStateConfigurationId` INTEGER NOT NULL, `stateAction` TEXT, `stateCode` TEXT, `stateColor` TEXT, `stateDescription` TEXT, `userMacroStateId` INTEGER NOT NULL, `userStateConfigurationId` INTEGER NOT NULL, `rawEventNumber` INTEGER NOT NULL, `maxDuration` INTEGER NOT NULL, `activationLvl` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // room_master_table holds one row under a fixed id, so INSERT OR REPLACE overwrites the
        // identity hash instead of adding rows. The hash must equal the first string passed to
        // RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c1e0f3a8b2d4e6f7a9c0b1d2e3f4a5b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping the tables removes all their rows; the callbacks are then told that a
        // destructive migration took place.
        _db.execSQL("DROP TABLE IF EXISTS `user_state`");
        _db.execSQL("DROP TABLE IF EXISTS `state_type`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when the builder registered none, and then nothing runs here.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker starts and before the callbacks, which may run
        // queries.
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
        // Removes the sync triggers of full-text tables before migrating. These two tables are not
        // full-text tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 17 equals the number of columns put below. Each Column gives name, type,
        // not-null flag and primary key position: rowId is position 1 and every other column is 0.
        // Example: companyId INTEGER NOT NULL becomes INTEGER, true, 0.
        final HashMap<String, TableInfo.Column> _columnsUserState = new HashMap<String, TableInfo.Column>(17);
        _columnsUserState.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserState.put("userStateAction", new TableInfo.Column("userStateAction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserState.put("userStateColor", new TableInfo.Column("userStateColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserState.put("userStateCode", new TableInfo.Column("userStateCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserState.put("userStateDescription", new TableInfo.Column("userStateDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserState.put("userMacroStateColor", new TableInfo.Column("userMacroStateColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserState.put("userMacroStateCode", new TableInfo.Column("userMacroStateCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserState.put("userMacroStateDescription", new TableInfo.Column("userMacroStateDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserState.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserState.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserState.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserState.put("userStateConfigurationId", new TableInfo.Column("userStateConfigurationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserState.put("userStateUTCDateEpoch", new TableInfo.Column("userStateUTCDateEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserState.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserState.put("locationId", new TableInfo.Column("locationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserState.put("syncDate", new TableInfo.Column("syncDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserState.put("photoPath", new TableInfo.Column("photoPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserState = new TableInfo("user_state", _columnsUserState, _foreignKeysUserState, _indicesUserState);
        // TableInfo.read loads the table's actual columns, foreign keys and indices from the file.
        // equals compares them with the expected description, which has no foreign keys and no
        // indices.
        final TableInfo _existingUserState = TableInfo.read(_db, "user_state");
        // The first mismatch returns at once, so state_type is not checked when user_state already
        // fails. The message prints both descriptions side by side.
        if (! _infoUserState.equals(_existingUserState)) {
          return new RoomOpenHelper.ValidationResult(false, "user_state(com.dornevan.userstate.room.entities.UserStateEntity).\n"
                  + " Expected:\n" + _infoUserState + "\n"
                  + " Found:\n" + _existingUserState);
        }
        // The same check for state_type, whose 14 columns match the map capacity.
        final HashMap<String, TableInfo.Column> _columnsStateType = new HashMap<String, TableInfo.Column>(14);
        _columnsStateType.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateType.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateType.put("eventTypeId", new TableInfo.Column("eventTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateType.put("isSuperState", new TableInfo.Column("isSuperState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateType.put("parentUserStateConfigurationId", new TableInfo.Column("parentUserStateConfigurationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateType.put("stateAction", new TableInfo.Column("stateAction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateType.put("stateCode", new TableInfo.Column("stateCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateType.put("stateColor", new TableInfo.Column("stateColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateType.put("stateDescription", new TableInfo.Column("stateDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateType.put("userMacroStateId", new TableInfo.Column("userMacroStateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateType.put("userStateConfigurationId", new TableInfo.Column("userStateConfigurationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateType.put("rawEventNumber", new TableInfo.Column("rawEventNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateType.put("maxDuration", new TableInfo.Column("maxDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateType.put("activationLvl", new TableInfo.Column("activationLvl", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStateType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStateType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStateType = new TableInfo("state_type", _columnsStateType, _foreignKeysStateType, _indicesStateType);
        final TableInfo _existingStateType = TableInfo.read(_db, "state_type");
        if (! _infoStateType.equals(_existingStateType)) {
          return new RoomOpenHelper.ValidationResult(false, "state_type(com.dornevan.userstate.room.entities.StateTypeEntity).\n"
                  + " Expected:\n" + _infoStateType + "\n"
                  + " Found:\n" + _existingStateType);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5c1e0f3a8b2d4e6f7a9c0b1d2e3f4a5b", "a4d7c2e9b1f6038d5e7a2c4b9f0e1d3c");
    // The file name comes from the configuration, that is, the name given to Room.databaseBuilder.
    // The factory builds a helper that opens the file only on first use.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because neither table has a shadow table and no views read them. Writes
    // to the two named tables notify observers of queries on them.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_state","state_type");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, if a delete
      // throws, endTransaction rolls both back.
      super.beginTransaction();
      // DELETE keeps the AUTOINCREMENT counters, so new rows continue after the highest rowId ever
      // used.
      _db.execSQL("DELETE FROM `user_state`");
      _db.execSQL("DELETE FROM `state_type`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failure. The checkpoint writes the WAL back into the main file. VACUUM
      // then compacts the file, but only outside a transaction, because SQLite refuses to run it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserStatesDao userStatesDao() {
    // Fast path without locking once the DAO exists. The second null check under the lock stops
    // two threads from building two DAOs.
    if (_userStatesDao != null) {
      return _userStatesDao;
    } else {
      synchronized(this) {
        if(_userStatesDao == null) {
          _userStatesDao = new UserStatesDao_Impl(this);
        }
        return _userStatesDao;
      }
    }
  }

  @Override
  public StateTypeDao stateTypeDao() {
    // Same lazy, one-time creation as userStatesDao, locked on this database object.
    if (_stateTypeDao != null) {
      return _stateTypeDao;
    } else {
      synchronized(this) {
        if(_stateTypeDao == null) {
          _stateTypeDao = new StateTypeDao_Impl(this);
        }
        return _stateTypeDao;
      }
    }
  }
}
