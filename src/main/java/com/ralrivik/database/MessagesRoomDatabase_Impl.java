/*
 * Opens and checks the SQLite file behind MessagesRoomDatabase, which holds a single table of
 * async messages. createOpenHelper hands Room a delegate that creates the table, drops it on
 * destructive migration, checks its shape on open and forwards each event to the callbacks
 * registered on the builder. The invalidation tracker watches the same table, so observers of
 * queries on it are told after writes. clearAllTables empties it and compacts the file, and
 * qMessageAsyncDAO builds the DAO once and shares it.
 */
package com.ralrivik.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ralrivik.database.dao.QMessageAsyncDAO;
import com.ralrivik.database.dao.QMessageAsyncDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room's implementation of MessagesRoomDatabase, written in the form Room 2.3 generates: one table,
 * quatenus_messages_async, whose columns are the ones QMessageAsyncDAO_Impl reads and writes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessagesRoomDatabase_Impl extends MessagesRoomDatabase {
  // Created lazily under this object's lock; volatile, so the unlocked read in qMessageAsyncDAO
  // sees a fully built DAO.
  private volatile QMessageAsyncDAO _qMessageAsyncDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version, which Room compares with the version stored in the file to decide
    // whether a migration is needed; the two strings at the end of this call are the identity hash
    // and a legacy hash, and Room accepts a stored value equal to either.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names and NOT NULL flags here must agree with the columns in onValidateSchema, or
        // the check on open fails; messageId is the only key, so a second row with the same id
        // conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quatenus_messages_async` (`messageId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `fromUserId` INTEGER, `fromUserName` TEXT, `fromDeviceId` INTEGER, `fromDeviceCode` TEXT, `systemQOSD` INTEGER NOT NULL, `message` TEXT, `messageClass` TEXT, `messageDirection` INTEGER NOT NULL, `messagePriority` INTEGER NOT NULL, `messageAction` TEXT, `procDateStarted` TEXT, `procDateFinished` TEXT, `serverName` TEXT, `messageType` TEXT, `readDate` TEXT, `readDateEpoch` INTEGER, `receivedDate` TEXT, `receivedDateEpoch` INTEGER, `serverDate` TEXT, `serverDateEpoch` INTEGER, `subject` TEXT, `to` TEXT, `recipientsIds` TEXT, `recipientsDeviceIds` TEXT, `userId` INTEGER NOT NULL, `systemCommand` INTEGER NOT NULL, `voiceMessage` INTEGER NOT NULL, `operationType` INTEGER NOT NULL, `operationSendCount` INTEGER NOT NULL, `operationSendError` TEXT, `operationEpoch` INTEGER NOT NULL, `extraData` TEXT, `isMessageComplete` INTEGER NOT NULL, PRIMARY KEY(`messageId`))");
        // Room keeps the schema identity in this table under the fixed row id 42; the value
        // written must equal the identity string handed to RoomOpenHelper, which Room checks on
        // every open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6dfbd5ea19d8b8af5ff8c7f7c576fb74')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only on destructive migration: the table is dropped, createAllTables builds it
        // again empty, and the builder callbacks are told.
        _db.execSQL("DROP TABLE IF EXISTS `quatenus_messages_async`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Called only when the file is first created, after createAllTables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the invalidation tracker starts, since the tracker
        // works through it.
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
        // Clears FTS sync triggers before a migration; this schema declares no FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 35 matches the number of columns below.
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(35);
        // Arguments are name, type affinity, notNull, position in the primary key (1 for the first
        // key column, 0 for none) and default value.
        _columnsMessages.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("fromUserId", new TableInfo.Column("fromUserId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("fromUserName", new TableInfo.Column("fromUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("fromDeviceId", new TableInfo.Column("fromDeviceId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("fromDeviceCode", new TableInfo.Column("fromDeviceCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("systemQOSD", new TableInfo.Column("systemQOSD", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("messageClass", new TableInfo.Column("messageClass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("messageDirection", new TableInfo.Column("messageDirection", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("messagePriority", new TableInfo.Column("messagePriority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("messageAction", new TableInfo.Column("messageAction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("procDateStarted", new TableInfo.Column("procDateStarted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("procDateFinished", new TableInfo.Column("procDateFinished", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("serverName", new TableInfo.Column("serverName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("messageType", new TableInfo.Column("messageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("readDate", new TableInfo.Column("readDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("readDateEpoch", new TableInfo.Column("readDateEpoch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("receivedDate", new TableInfo.Column("receivedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("receivedDateEpoch", new TableInfo.Column("receivedDateEpoch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("serverDate", new TableInfo.Column("serverDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("serverDateEpoch", new TableInfo.Column("serverDateEpoch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("to", new TableInfo.Column("to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("recipientsIds", new TableInfo.Column("recipientsIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("recipientsDeviceIds", new TableInfo.Column("recipientsDeviceIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("systemCommand", new TableInfo.Column("systemCommand", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("voiceMessage", new TableInfo.Column("voiceMessage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("operationType", new TableInfo.Column("operationType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("operationSendCount", new TableInfo.Column("operationSendCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("operationSendError", new TableInfo.Column("operationSendError", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("operationEpoch", new TableInfo.Column("operationEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("extraData", new TableInfo.Column("extraData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("isMessageComplete", new TableInfo.Column("isMessageComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and no indices are expected; an index added to the file by other means
        // would fail the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessages = new TableInfo("quatenus_messages_async", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        // Reads the live table definition and compares it with the expected one; on a mismatch
        // Room throws with both shapes in the message.
        final TableInfo _existingMessages = TableInfo.read(_db, "quatenus_messages_async");
        if (!_infoMessages.equals(_existingMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "quatenus_messages_async(com.ralrivik.database.entity.QMessageAsync).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6dfbd5ea19d8b8af5ff8c7f7c576fb74", "0b5228ec58ff9697efd655c5204043da");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration; the name passed above is DATABASE_NAME.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so the tracker watches only the one table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "quatenus_messages_async");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, which getDatabase
    // does not do.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a Room transaction, so the invalidation tracker sees the change when
      // the transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `quatenus_messages_async`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Sits in the finally block so it runs even if the delete throws: the checkpoint moves
      // write-ahead log pages into the main file, then VACUUM shrinks it; VACUUM cannot run inside
      // a transaction, so it is skipped while an outer one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public QMessageAsyncDAO qMessageAsyncDAO() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside stops two threads from each building one.
    if (_qMessageAsyncDAO != null) {
      return _qMessageAsyncDAO;
    } else {
      synchronized(this) {
        if(_qMessageAsyncDAO == null) {
          _qMessageAsyncDAO = new QMessageAsyncDAO_Impl(this);
        }
        return _qMessageAsyncDAO;
      }
    }
  }
}
