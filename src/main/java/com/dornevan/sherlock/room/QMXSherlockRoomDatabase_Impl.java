/*
 * Defines the concrete database class that builds the on-disk SQLite schema of five tables and
 * checks an existing file against that schema. It also hands out one shared data-access object per
 * table group. createOpenHelper wires a delegate into RoomOpenHelper, which calls createAllTables
 * for a new file, dropAllTables for a destructive rebuild, onValidateSchema after opening or
 * migrating, and onOpen once the database is ready. The invalidation tracker, clearAllTables and
 * the DAO getters all act on that same opened database. The table names appear in several places,
 * and every copy has to stay in step with the others.
 */
package com.dornevan.sherlock.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dornevan.sherlock.room.dao.HolidaysDao;
import com.dornevan.sherlock.room.dao.HolidaysDao_Impl;
import com.dornevan.sherlock.room.dao.QuatenusUserDao;
import com.dornevan.sherlock.room.dao.QuatenusUserDao_Impl;
import com.dornevan.sherlock.room.dao.UserStateHistoryForPredictionDao;
import com.dornevan.sherlock.room.dao.UserStateHistoryForPredictionDao_Impl;
import com.dornevan.sherlock.room.dao.UserStatePredictionDao;
import com.dornevan.sherlock.room.dao.UserStatePredictionDao_Impl;
import com.dornevan.sherlock.room.dao.UserStateTypeDao;
import com.dornevan.sherlock.room.dao.UserStateTypeDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Extends QMXSherlockRoomDatabase with the framework hooks it needs: an open helper, an
 * invalidation tracker and a way to wipe all rows. The five DAO getters each build their object
 * lazily and then cache it for the life of this database instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QMXSherlockRoomDatabase_Impl extends QMXSherlockRoomDatabase {
  // Each DAO field starts null and is set once by its getter. volatile makes a fully built
  // instance visible to threads that read the field on the unlocked fast path.
  private volatile HolidaysDao _holidaysDao;

  private volatile QuatenusUserDao _quatenusUserDao;

  private volatile UserStatePredictionDao _userStatePredictionDao;

  private volatile UserStateHistoryForPredictionDao _userStateHistoryForPredictionDao;

  private volatile UserStateTypeDao _userStateTypeDao;

  // Builds the open helper by wrapping the schema delegate in a RoomOpenHelper together with two
  // hash strings. The first string must equal the value that createAllTables writes into
  // room_master_table. The helper compares the stored value with these strings to decide whether
  // the file matches this schema.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 passed to the delegate is the schema version. It must match the version the open
    // helper compares against, or a migration or destructive rebuild is triggered.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Runs against a fresh database file. The statements use IF NOT EXISTS, so running them
      // again on a file that already has some of the tables leaves those tables and their rows
      // untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is AUTOINCREMENT, so SQLite assigns it on insert and never reuses a freed id. Every
        // other column is NOT NULL, so an insert must supply all eight of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_state_prediction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `stateTypeId` INTEGER NOT NULL, `dayOfWeek` INTEGER NOT NULL, `isHoliday` INTEGER NOT NULL, `midnightOffsetMinute` INTEGER NOT NULL, `confidence` REAL NOT NULL, `processedDayOffsetWithTimezone` INTEGER NOT NULL, `groupId` INTEGER NOT NULL)");
        // Unique across five columns. A second row with the same userId, stateTypeId, dayOfWeek,
        // isHoliday and midnightOffsetMinute violates the index. For example, rows (7, 2, 1, 0,
        // 480) and (7, 2, 1, 0, 480) cannot coexist, while (7, 2, 1, 1, 480) can.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_state_prediction_userId_stateTypeId_dayOfWeek_isHoliday_midnightOffsetMinute` ON `user_state_prediction` (`userId`, `stateTypeId`, `dayOfWeek`, `isHoliday`, `midnightOffsetMinute`)");
        // Apart from id and isProcessed, every column here is nullable, so a history row can be
        // stored with most of its fields missing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_state_history_for_prediction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isProcessed` INTEGER NOT NULL, `action` TEXT, `code` TEXT, `color` TEXT, `companyCode` TEXT, `companyId` INTEGER, `companyName` TEXT, `couplingUserStateDateEpoch` INTEGER, `couplingUserStateHistoryId` INTEGER, `description` TEXT, `lastOperation` INTEGER, `lastUpdatedDateEpoch` INTEGER, `lastUpdatedUser` TEXT, `locationId` INTEGER, `macroCode` TEXT, `macroColor` TEXT, `macroDescription` TEXT, `macroStateId` INTEGER, `notes` TEXT, `stateId` INTEGER, `userId` INTEGER, `userName` TEXT, `userStateDateEpoch` INTEGER, `userStateHistoryId` INTEGER)");
        // Unique on stateId, userId and userStateDateEpoch. These three columns are nullable, and
        // SQLite treats NULLs in a unique index as distinct, so two rows with a NULL in any of
        // them never collide on this index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_state_history_for_prediction_stateId_userId_userStateDateEpoch` ON `user_state_history_for_prediction` (`stateId`, `userId`, `userStateDateEpoch`)");
        // id is a plain primary key with no AUTOINCREMENT. The caller supplies it, and a second
        // insert with the same id conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `holidays` (`id` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `year` INTEGER NOT NULL, `dayOfYear` INTEGER NOT NULL, `holidayName` TEXT, `holidayType` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The key column userStateConfigurationId is declared INTEGER without NOT NULL. As an
        // INTEGER primary key it stands in for SQLite's rowid, so inserting NULL there makes
        // SQLite pick a value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_state_type` (`companyId` INTEGER, `eventTypeId` INTEGER, `isSuperState` INTEGER, `parentUserStateConfigurationId` INTEGER, `stateAction` TEXT, `stateCode` TEXT, `stateColor` TEXT, `stateDescription` TEXT, `userMacroStateId` INTEGER, `userStateConfigurationId` INTEGER, `rawEventNumber` INTEGER, `maxDuration` INTEGER, PRIMARY KEY(`userStateConfigurationId`))");
        // Keyed by userId, which the caller must supply. A few column names start with a capital
        // letter, and the validation map in onValidateSchema must spell them exactly the same way.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`userId` INTEGER NOT NULL, `isADPhoneInformation` INTEGER NOT NULL, `companyCode` TEXT, `companyId` INTEGER NOT NULL, `companyName` TEXT, `companyNameNormalized` TEXT, `container` TEXT, `containerNormalized` TEXT, `containerId` INTEGER, `currencyId` INTEGER NOT NULL, `department` TEXT, `departmentNormalized` TEXT, `isDontSendEmails` INTEGER NOT NULL, `email` TEXT, `employeeNumber` TEXT, `geoCoderMode` INTEGER, `hasPhoto` INTEGER NOT NULL, `hasThumbnailPhoto` INTEGER NOT NULL, `insertedDateEpoch` INTEGER NOT NULL, `isLocal` INTEGER NOT NULL, `isLocked` INTEGER NOT NULL, `latLongFormat` INTEGER, `localeId` INTEGER NOT NULL, `login` TEXT, `loginValidityFinishDateEpoch` INTEGER, `loginValidityStartDateEpoch` INTEGER, `mobilePhoneNumber` TEXT, `mobilePhoneNumber2` TEXT, `mobilePhoneNumber3` TEXT, `mobilePhoneNumberNetworkId` INTEGER, `name` TEXT, `nameNormalized` TEXT, `navigationDistanceUnit` INTEGER NOT NULL, `Notes` TEXT, `Rfid` TEXT, `SecurityPin` TEXT, `isSendOsdMessageToPhone` INTEGER NOT NULL, `teamsNames` TEXT, `teamsNamesNormalized` TEXT, `telephoneNumber` TEXT, `TemperatureUnit` INTEGER NOT NULL, `userAddressGeoObjectId` INTEGER, `userRoles` TEXT, `userTimeZone` TEXT, `userType` INTEGER NOT NULL, `userTypeCompany` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // room_master_table holds one bookkeeping row, not app data, so dropAllTables and
        // clearAllTables leave it alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row with id 42 stores the identity hash. INSERT OR REPLACE overwrites it on every
        // run, so the stored value always equals the first hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a580b9a0295011f9ce6364b313d10d6c')");
      }

      // Drops the five data tables for a destructive rebuild, then tells each registered callback
      // about it. The open helper follows this with createAllTables, which brings the tables back
      // empty.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user_state_prediction`");
        _db.execSQL("DROP TABLE IF EXISTS `user_state_history_for_prediction`");
        _db.execSQL("DROP TABLE IF EXISTS `holidays`");
        _db.execSQL("DROP TABLE IF EXISTS `user_state_type`");
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        // mCallbacks is null when no callbacks were registered, so the loop is skipped. An indexed
        // loop is used instead of an iterator.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only for a newly created file, after createAllTables. Here it just passes the event
      // on to the registered callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time the database is opened. It must store the handle in mDatabase first, so
      // that the invalidation tracker and any callback already see a usable database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Sets up change tracking on the open database for the tables listed in
        // createInvalidationTracker. That needs a live connection, which is why it runs here and
        // not at construction time.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes full-text-search sync triggers before a migration runs. This schema declares no
      // FTS tables, so there is normally nothing to remove.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks the five tables in a fixed order. For each one it builds the expected TableInfo,
      // reads the real table from the file and compares the two. The first mismatch returns a
      // failure whose message shows the table name, the expected shape and the shape found.
      // Success is returned only after all five match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column is built from name, declared type, whether it is NOT NULL, its position in
        // the primary key (1 for the only key column, 0 for none) and a default of null. For
        // example, id is INTEGER, NOT NULL and key position 1.
        final HashMap<String, TableInfo.Column> _columnsUserStatePrediction = new HashMap<String, TableInfo.Column>(9);
        _columnsUserStatePrediction.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStatePrediction.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStatePrediction.put("stateTypeId", new TableInfo.Column("stateTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStatePrediction.put("dayOfWeek", new TableInfo.Column("dayOfWeek", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStatePrediction.put("isHoliday", new TableInfo.Column("isHoliday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStatePrediction.put("midnightOffsetMinute", new TableInfo.Column("midnightOffsetMinute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStatePrediction.put("confidence", new TableInfo.Column("confidence", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStatePrediction.put("processedDayOffsetWithTimezone", new TableInfo.Column("processedDayOffsetWithTimezone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStatePrediction.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // There are no foreign keys. The single expected index must match the CREATE UNIQUE INDEX
        // above in name, uniqueness and column order, or the comparison fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserStatePrediction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserStatePrediction = new HashSet<TableInfo.Index>(1);
        _indicesUserStatePrediction.add(new TableInfo.Index("index_user_state_prediction_userId_stateTypeId_dayOfWeek_isHoliday_midnightOffsetMinute", true, Arrays.asList("userId","stateTypeId","dayOfWeek","isHoliday","midnightOffsetMinute")));
        final TableInfo _infoUserStatePrediction = new TableInfo("user_state_prediction", _columnsUserStatePrediction, _foreignKeysUserStatePrediction, _indicesUserStatePrediction);
        // Reads what the file actually holds. If the table is missing, the result has no columns,
        // so the equality check fails and the missing table is reported as a mismatch.
        final TableInfo _existingUserStatePrediction = TableInfo.read(_db, "user_state_prediction");
        if (! _infoUserStatePrediction.equals(_existingUserStatePrediction)) {
          return new RoomOpenHelper.ValidationResult(false, "user_state_prediction(com.dornevan.sherlock.room.entity.UserStatePrediction).\n"
                  + " Expected:\n" + _infoUserStatePrediction + "\n"
                  + " Found:\n" + _existingUserStatePrediction);
        }
        // 25 columns. Only id and isProcessed are marked NOT NULL, matching the table's DDL.
        final HashMap<String, TableInfo.Column> _columnsUserStateHistoryForPrediction = new HashMap<String, TableInfo.Column>(25);
        _columnsUserStateHistoryForPrediction.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("isProcessed", new TableInfo.Column("isProcessed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("companyCode", new TableInfo.Column("companyCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("companyName", new TableInfo.Column("companyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("couplingUserStateDateEpoch", new TableInfo.Column("couplingUserStateDateEpoch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("couplingUserStateHistoryId", new TableInfo.Column("couplingUserStateHistoryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("lastOperation", new TableInfo.Column("lastOperation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("lastUpdatedDateEpoch", new TableInfo.Column("lastUpdatedDateEpoch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("lastUpdatedUser", new TableInfo.Column("lastUpdatedUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("locationId", new TableInfo.Column("locationId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("macroCode", new TableInfo.Column("macroCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("macroColor", new TableInfo.Column("macroColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("macroDescription", new TableInfo.Column("macroDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("macroStateId", new TableInfo.Column("macroStateId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("stateId", new TableInfo.Column("stateId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("userStateDateEpoch", new TableInfo.Column("userStateDateEpoch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateHistoryForPrediction.put("userStateHistoryId", new TableInfo.Column("userStateHistoryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserStateHistoryForPrediction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserStateHistoryForPrediction = new HashSet<TableInfo.Index>(1);
        // The column order (stateId, userId, userStateDateEpoch) must be the same as in the CREATE
        // UNIQUE INDEX statement, because index comparison depends on that order.
        _indicesUserStateHistoryForPrediction.add(new TableInfo.Index("index_user_state_history_for_prediction_stateId_userId_userStateDateEpoch", true, Arrays.asList("stateId","userId","userStateDateEpoch")));
        final TableInfo _infoUserStateHistoryForPrediction = new TableInfo("user_state_history_for_prediction", _columnsUserStateHistoryForPrediction, _foreignKeysUserStateHistoryForPrediction, _indicesUserStateHistoryForPrediction);
        final TableInfo _existingUserStateHistoryForPrediction = TableInfo.read(_db, "user_state_history_for_prediction");
        if (! _infoUserStateHistoryForPrediction.equals(_existingUserStateHistoryForPrediction)) {
          return new RoomOpenHelper.ValidationResult(false, "user_state_history_for_prediction(com.dornevan.sherlock.room.entity.UserStateHistoryForPrediction).\n"
                  + " Expected:\n" + _infoUserStateHistoryForPrediction + "\n"
                  + " Found:\n" + _existingUserStateHistoryForPrediction);
        }
        // Six columns with no indices. id is the only key column, and only holidayName may be
        // null.
        final HashMap<String, TableInfo.Column> _columnsHolidays = new HashMap<String, TableInfo.Column>(6);
        _columnsHolidays.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolidays.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolidays.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolidays.put("dayOfYear", new TableInfo.Column("dayOfYear", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolidays.put("holidayName", new TableInfo.Column("holidayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolidays.put("holidayType", new TableInfo.Column("holidayType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHolidays = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHolidays = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHolidays = new TableInfo("holidays", _columnsHolidays, _foreignKeysHolidays, _indicesHolidays);
        final TableInfo _existingHolidays = TableInfo.read(_db, "holidays");
        if (! _infoHolidays.equals(_existingHolidays)) {
          return new RoomOpenHelper.ValidationResult(false, "holidays(com.dornevan.sherlock.room.entity.Holiday).\n"
                  + " Expected:\n" + _infoHolidays + "\n"
                  + " Found:\n" + _existingHolidays);
        }
        // Twelve columns, none NOT NULL. userStateConfigurationId carries key position 1 even
        // though it may be null, which matches its DDL.
        final HashMap<String, TableInfo.Column> _columnsUserStateType = new HashMap<String, TableInfo.Column>(12);
        _columnsUserStateType.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateType.put("eventTypeId", new TableInfo.Column("eventTypeId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateType.put("isSuperState", new TableInfo.Column("isSuperState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateType.put("parentUserStateConfigurationId", new TableInfo.Column("parentUserStateConfigurationId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateType.put("stateAction", new TableInfo.Column("stateAction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateType.put("stateCode", new TableInfo.Column("stateCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateType.put("stateColor", new TableInfo.Column("stateColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateType.put("stateDescription", new TableInfo.Column("stateDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateType.put("userMacroStateId", new TableInfo.Column("userMacroStateId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateType.put("userStateConfigurationId", new TableInfo.Column("userStateConfigurationId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateType.put("rawEventNumber", new TableInfo.Column("rawEventNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStateType.put("maxDuration", new TableInfo.Column("maxDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserStateType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserStateType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserStateType = new TableInfo("user_state_type", _columnsUserStateType, _foreignKeysUserStateType, _indicesUserStateType);
        final TableInfo _existingUserStateType = TableInfo.read(_db, "user_state_type");
        if (! _infoUserStateType.equals(_existingUserStateType)) {
          return new RoomOpenHelper.ValidationResult(false, "user_state_type(com.dornevan.sherlock.room.entity.UserStateType).\n"
                  + " Expected:\n" + _infoUserStateType + "\n"
                  + " Found:\n" + _existingUserStateType);
        }
        // 46 columns. Because the map keys are plain strings, mixed-case names such as Notes and
        // TemperatureUnit must match the declared names exactly.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(46);
        _columnsUsers.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isADPhoneInformation", new TableInfo.Column("isADPhoneInformation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("companyCode", new TableInfo.Column("companyCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("companyName", new TableInfo.Column("companyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("companyNameNormalized", new TableInfo.Column("companyNameNormalized", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("container", new TableInfo.Column("container", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("containerNormalized", new TableInfo.Column("containerNormalized", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("containerId", new TableInfo.Column("containerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("currencyId", new TableInfo.Column("currencyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("department", new TableInfo.Column("department", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("departmentNormalized", new TableInfo.Column("departmentNormalized", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isDontSendEmails", new TableInfo.Column("isDontSendEmails", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("employeeNumber", new TableInfo.Column("employeeNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("geoCoderMode", new TableInfo.Column("geoCoderMode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("hasPhoto", new TableInfo.Column("hasPhoto", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("hasThumbnailPhoto", new TableInfo.Column("hasThumbnailPhoto", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("insertedDateEpoch", new TableInfo.Column("insertedDateEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isLocal", new TableInfo.Column("isLocal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isLocked", new TableInfo.Column("isLocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("latLongFormat", new TableInfo.Column("latLongFormat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("localeId", new TableInfo.Column("localeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("login", new TableInfo.Column("login", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("loginValidityFinishDateEpoch", new TableInfo.Column("loginValidityFinishDateEpoch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("loginValidityStartDateEpoch", new TableInfo.Column("loginValidityStartDateEpoch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("mobilePhoneNumber", new TableInfo.Column("mobilePhoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("mobilePhoneNumber2", new TableInfo.Column("mobilePhoneNumber2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("mobilePhoneNumber3", new TableInfo.Column("mobilePhoneNumber3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("mobilePhoneNumberNetworkId", new TableInfo.Column("mobilePhoneNumberNetworkId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("nameNormalized", new TableInfo.Column("nameNormalized", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("navigationDistanceUnit", new TableInfo.Column("navigationDistanceUnit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("Notes", new TableInfo.Column("Notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("Rfid", new TableInfo.Column("Rfid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("SecurityPin", new TableInfo.Column("SecurityPin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isSendOsdMessageToPhone", new TableInfo.Column("isSendOsdMessageToPhone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("teamsNames", new TableInfo.Column("teamsNames", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("teamsNamesNormalized", new TableInfo.Column("teamsNamesNormalized", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("telephoneNumber", new TableInfo.Column("telephoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("TemperatureUnit", new TableInfo.Column("TemperatureUnit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("userAddressGeoObjectId", new TableInfo.Column("userAddressGeoObjectId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("userRoles", new TableInfo.Column("userRoles", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("userTimeZone", new TableInfo.Column("userTimeZone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("userTypeCompany", new TableInfo.Column("userTypeCompany", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "users(com.dornevan.dal.QuatenusUser).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // Reached only when all five tables match their expected shapes.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty: onPreMigrate removed no triggers that would need restoring.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "a580b9a0295011f9ce6364b313d10d6c", "95ac395b93f1fdc65b65a0d956d60ff1");
    // Copies the context and the database name from the framework configuration and attaches the
    // callback built above. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration picks the concrete SQLite helper. The callbacks
    // above run when that helper opens the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tracks changes to the five data tables. There are no shadow tables and no views, so both maps
  // are empty. The listed names must match the table names used in the DDL.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_state_prediction","user_state_history_for_prediction","holidays","user_state_type","users");
  }

  // Deletes every row from the five tables but keeps the tables, their indices and
  // room_master_table. assertNotMainThread rejects a call from the main thread unless the
  // configuration allows it.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes run in one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_state_prediction`");
      _db.execSQL("DELETE FROM `user_state_history_for_prediction`");
      _db.execSQL("DELETE FROM `holidays`");
      _db.execSQL("DELETE FROM `user_state_type`");
      _db.execSQL("DELETE FROM `users`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws. The transaction is committed only if
      // setTransactionSuccessful was reached; otherwise the deletes are rolled back.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the deletions reach the main file. The
      // returned cursor is closed at once so it does not hold the connection.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If clearAllTables was called from inside an outer
      // transaction, endTransaction closes only the inner level, inTransaction stays true, and the
      // file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Uses double-checked locking. The unlocked read returns the cached DAO quickly; the second null
  // check inside the lock stops two threads that both saw null from building two instances.
  @Override
  public QuatenusUserDao getQuatenusUserDao() {
    if (_quatenusUserDao != null) {
      return _quatenusUserDao;
    } else {
      synchronized(this) {
        if(_quatenusUserDao == null) {
          // The DAO receives this database, so its queries go through the same open helper and
          // transaction state.
          _quatenusUserDao = new QuatenusUserDao_Impl(this);
        }
        return _quatenusUserDao;
      }
    }
  }

  // Follows the same lazy, locked construction. The lock is this object, shared by all five
  // getters, so first-time calls to different getters wait for each other.
  @Override
  public UserStateTypeDao getUserStateTypeDao() {
    if (_userStateTypeDao != null) {
      return _userStateTypeDao;
    } else {
      synchronized(this) {
        if(_userStateTypeDao == null) {
          _userStateTypeDao = new UserStateTypeDao_Impl(this);
        }
        return _userStateTypeDao;
      }
    }
  }

  // Built at most once per database instance. Later calls return the same object without taking
  // the lock.
  @Override
  public HolidaysDao getHolidaysDao() {
    if (_holidaysDao != null) {
      return _holidaysDao;
    } else {
      synchronized(this) {
        if(_holidaysDao == null) {
          _holidaysDao = new HolidaysDao_Impl(this);
        }
        return _holidaysDao;
      }
    }
  }

  // Follows the same double-checked pattern. volatile on the field keeps a thread from seeing a
  // half-built DAO on the unlocked path.
  @Override
  public UserStatePredictionDao getUserStatePredictionDao() {
    if (_userStatePredictionDao != null) {
      return _userStatePredictionDao;
    } else {
      synchronized(this) {
        if(_userStatePredictionDao == null) {
          _userStatePredictionDao = new UserStatePredictionDao_Impl(this);
        }
        return _userStatePredictionDao;
      }
    }
  }

  // The last lazy getter. Once the field is set it is never reset, so the DAO stays cached for the
  // life of this object.
  @Override
  public UserStateHistoryForPredictionDao getUserStateHistoryForPredictionDao() {
    if (_userStateHistoryForPredictionDao != null) {
      return _userStateHistoryForPredictionDao;
    } else {
      synchronized(this) {
        if(_userStateHistoryForPredictionDao == null) {
          _userStateHistoryForPredictionDao = new UserStateHistoryForPredictionDao_Impl(this);
        }
        return _userStateHistoryForPredictionDao;
      }
    }
  }
}
