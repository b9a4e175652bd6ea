/*
 * Stores user records in a SQLite table named users through Room and reads one back by its id. The
 * constructor builds four statement holders on the same database: an insert-or-replace adapter, a
 * delete-by-id adapter, an update-by-id adapter and a shared statement that deletes every row.
 * Each write method wraps its holder's work in a transaction that commits only when that work
 * finishes without an exception. Binding maps each user property to a numbered placeholder,
 * storing booleans as 1 or 0, chars as their numeric code and null boxed or text properties as SQL
 * NULL. get reverses that mapping column by column. Each public method calls
 * assertNotSuspendingTransaction before it touches the database, and each pooled or shared
 * statement is released in a finally block so the next call can reuse it.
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

import com.dornevan.dal.QuatenusUser;

import java.util.List;

/**
 * DAO for QuatenusUser rows. Every method runs synchronously on the caller's thread and returns
 * its result directly, using the single RoomDatabase handed to the constructor.
 */
public final class QuatenusUserDao_Impl extends QuatenusUserDao {
  /**
   * Database handle used for all transactions and queries. Every adapter and the shared statement
   * below is created against this same instance, so their statements run inside the transactions
   * opened here.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert SQL and the per-user binding. It is reused for every element of a batch, so
   * all 46 columns are bound once per user.
   */
  private final EntityInsertionAdapter<QuatenusUser> __insertionAdapterOfQuatenusUser;

  /**
   * Deletes by userId only. Every other property of the passed object is ignored, so a partly
   * filled object with the right id still removes the row.
   */
  private final EntityDeletionOrUpdateAdapter<QuatenusUser> __deletionAdapterOfQuatenusUser;

  /**
   * Rewrites all 46 columns of the row whose userId matches the object's own userId.
   */
  private final EntityDeletionOrUpdateAdapter<QuatenusUser> __updateAdapterOfQuatenusUser;

  /**
   * Reusable DELETE statement. acquire hands out the cached compiled statement unless another
   * caller holds it, in which case a fresh one is compiled. release puts the cached one back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the statement holders. Nothing is compiled or executed until a DAO method runs,
   * because each holder compiles its SQL on first acquire.
   */
  public QuatenusUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter supplies its SQL through createQuery and maps one entity onto the placeholders
    // through bind. Room calls bind once per entity in a batch.
    this.__insertionAdapterOfQuatenusUser = new EntityInsertionAdapter<QuatenusUser>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a unique or primary-key constraint is removed and
        // replaced instead of the insert failing. bind fills the 46 placeholders in exactly this
        // column order, so adding or reordering a column means changing both this list and the
        // indexes in bind.
        return "INSERT OR REPLACE INTO `users` (`userId`,`isADPhoneInformation`,`companyCode`,`companyId`,`companyName`,`companyNameNormalized`,`container`,`containerNormalized`,`containerId`,`currencyId`,`department`,`departmentNormalized`,`isDontSendEmails`,`email`,`employeeNumber`,`geoCoderMode`,`hasPhoto`,`hasThumbnailPhoto`,`insertedDateEpoch`,`isLocal`,`isLocked`,`latLongFormat`,`localeId`,`login`,`loginValidityFinishDateEpoch`,`loginValidityStartDateEpoch`,`mobilePhoneNumber`,`mobilePhoneNumber2`,`mobilePhoneNumber3`,`mobilePhoneNumberNetworkId`,`name`,`nameNormalized`,`navigationDistanceUnit`,`Notes`,`Rfid`,`SecurityPin`,`isSendOsdMessageToPhone`,`teamsNames`,`teamsNamesNormalized`,`telephoneNumber`,`TemperatureUnit`,`userAddressGeoObjectId`,`userRoles`,`userTimeZone`,`userType`,`userTypeCompany`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuatenusUser value) {
        // Placeholder indexes start at 1 and follow the column list. userId is a primitive, so it
        // is always bound and is never NULL.
        stmt.bindLong(1, value.getUserId());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. get turns any
        // non-zero value back into true.
        _tmp = value.isADPhoneInformation() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // A null text property is bound as SQL NULL, so get reads it back as null instead of some
        // default text.
        if (value.getCompanyCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompanyCode());
        }
        stmt.bindLong(4, value.getCompanyId());
        if (value.getCompanyName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCompanyName());
        }
        if (value.getCompanyNameNormalized() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCompanyNameNormalized());
        }
        if (value.getContainer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContainer());
        }
        if (value.getContainerNormalized() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContainerNormalized());
        }
        // containerId is a boxed number. The null check keeps an absent value as NULL; unboxing
        // null for bindLong would throw a NullPointerException.
        if (value.getContainerId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getContainerId());
        }
        stmt.bindLong(10, value.getCurrencyId());
        if (value.getDepartment() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDepartment());
        }
        if (value.getDepartmentNormalized() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDepartmentNormalized());
        }
        final int _tmp_1;
        _tmp_1 = value.isDontSendEmails() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        if (value.getEmail() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEmail());
        }
        if (value.getEmployeeNumber() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getEmployeeNumber());
        }
        if (value.getGeoCoderMode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getGeoCoderMode());
        }
        final int _tmp_2;
        _tmp_2 = value.isHasPhoto() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isHasThumbnailPhoto() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        // A primitive long, so it is always bound. A user whose epoch was never set is stored as
        // 0, not NULL.
        stmt.bindLong(19, value.getInsertedDateEpoch());
        final int _tmp_4;
        _tmp_4 = value.isLocal() ? 1 : 0;
        stmt.bindLong(20, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isLocked() ? 1 : 0;
        stmt.bindLong(21, _tmp_5);
        if (value.getLatLongFormat() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getLatLongFormat());
        }
        stmt.bindLong(23, value.getLocaleId());
        if (value.getLogin() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLogin());
        }
        if (value.getLoginValidityFinishDateEpoch() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getLoginValidityFinishDateEpoch());
        }
        if (value.getLoginValidityStartDateEpoch() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getLoginValidityStartDateEpoch());
        }
        if (value.getMobilePhoneNumber() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getMobilePhoneNumber());
        }
        if (value.getMobilePhoneNumber2() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getMobilePhoneNumber2());
        }
        if (value.getMobilePhoneNumber3() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getMobilePhoneNumber3());
        }
        if (value.getMobilePhoneNumberNetworkId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getMobilePhoneNumberNetworkId());
        }
        if (value.getName() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getName());
        }
        if (value.getNameNormalized() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getNameNormalized());
        }
        // The char is widened to its numeric code. For example, 'A' is bound as 65, and get casts
        // the stored 65 back to 'A'.
        stmt.bindLong(33, value.getNavigationDistanceUnit());
        if (value.getNotes() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getNotes());
        }
        if (value.getRfid() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getRfid());
        }
        if (value.getSecurityPin() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getSecurityPin());
        }
        final int _tmp_6;
        _tmp_6 = value.isSendOsdMessageToPhone() ? 1 : 0;
        stmt.bindLong(37, _tmp_6);
        if (value.getTeamsNames() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getTeamsNames());
        }
        if (value.getTeamsNamesNormalized() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getTeamsNamesNormalized());
        }
        if (value.getTelephoneNumber() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getTelephoneNumber());
        }
        stmt.bindLong(41, value.getTemperatureUnit());
        if (value.getUserAddressGeoObjectId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getUserAddressGeoObjectId());
        }
        if (value.getUserRoles() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getUserRoles());
        }
        if (value.getUserTimeZone() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getUserTimeZone());
        }
        // userType and userTypeCompany are also stored as char codes and are always bound, never
        // NULL.
        stmt.bindLong(45, value.getUserType());
        stmt.bindLong(46, value.getUserTypeCompany());
      }
    };
    // Delete adapter. It needs only the id, so its bind fills a single placeholder.
    this.__deletionAdapterOfQuatenusUser = new EntityDeletionOrUpdateAdapter<QuatenusUser>(__db) {
      @Override
      public String createQuery() {
        // Matches rows by userId alone. If no row has that id, nothing is removed and this user
        // adds 0 to the count that delete returns.
        return "DELETE FROM `users` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuatenusUser value) {
        // Uses the same getter that the update statement uses for its WHERE clause, so delete and
        // update address the same row for a given object.
        stmt.bindLong(1, value.getUserId());
      }
    };
    // Update adapter. It shares the column layout of the insert adapter and adds one trailing
    // placeholder for the row lookup.
    this.__updateAdapterOfQuatenusUser = new EntityDeletionOrUpdateAdapter<QuatenusUser>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation raises an exception and undoes the current
        // statement. The SET list repeats the insert column order, so placeholders 1 to 46 bind
        // the same way and placeholder 47 feeds the WHERE clause.
        return "UPDATE OR ABORT `users` SET `userId` = ?,`isADPhoneInformation` = ?,`companyCode` = ?,`companyId` = ?,`companyName` = ?,`companyNameNormalized` = ?,`container` = ?,`containerNormalized` = ?,`containerId` = ?,`currencyId` = ?,`department` = ?,`departmentNormalized` = ?,`isDontSendEmails` = ?,`email` = ?,`employeeNumber` = ?,`geoCoderMode` = ?,`hasPhoto` = ?,`hasThumbnailPhoto` = ?,`insertedDateEpoch` = ?,`isLocal` = ?,`isLocked` = ?,`latLongFormat` = ?,`localeId` = ?,`login` = ?,`loginValidityFinishDateEpoch` = ?,`loginValidityStartDateEpoch` = ?,`mobilePhoneNumber` = ?,`mobilePhoneNumber2` = ?,`mobilePhoneNumber3` = ?,`mobilePhoneNumberNetworkId` = ?,`name` = ?,`nameNormalized` = ?,`navigationDistanceUnit` = ?,`Notes` = ?,`Rfid` = ?,`SecurityPin` = ?,`isSendOsdMessageToPhone` = ?,`teamsNames` = ?,`teamsNamesNormalized` = ?,`telephoneNumber` = ?,`TemperatureUnit` = ?,`userAddressGeoObjectId` = ?,`userRoles` = ?,`userTimeZone` = ?,`userType` = ?,`userTypeCompany` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuatenusUser value) {
        // Binds indexes 1 to 46 exactly as the insert adapter does. The two bind methods must be
        // changed together whenever a column changes.
        stmt.bindLong(1, value.getUserId());
        final int _tmp;
        _tmp = value.isADPhoneInformation() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getCompanyCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompanyCode());
        }
        stmt.bindLong(4, value.getCompanyId());
        if (value.getCompanyName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCompanyName());
        }
        if (value.getCompanyNameNormalized() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCompanyNameNormalized());
        }
        if (value.getContainer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContainer());
        }
        if (value.getContainerNormalized() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContainerNormalized());
        }
        if (value.getContainerId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getContainerId());
        }
        stmt.bindLong(10, value.getCurrencyId());
        if (value.getDepartment() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDepartment());
        }
        if (value.getDepartmentNormalized() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDepartmentNormalized());
        }
        final int _tmp_1;
        _tmp_1 = value.isDontSendEmails() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        if (value.getEmail() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEmail());
        }
        if (value.getEmployeeNumber() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getEmployeeNumber());
        }
        if (value.getGeoCoderMode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getGeoCoderMode());
        }
        final int _tmp_2;
        _tmp_2 = value.isHasPhoto() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isHasThumbnailPhoto() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        stmt.bindLong(19, value.getInsertedDateEpoch());
        final int _tmp_4;
        _tmp_4 = value.isLocal() ? 1 : 0;
        stmt.bindLong(20, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isLocked() ? 1 : 0;
        stmt.bindLong(21, _tmp_5);
        if (value.getLatLongFormat() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getLatLongFormat());
        }
        stmt.bindLong(23, value.getLocaleId());
        if (value.getLogin() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLogin());
        }
        if (value.getLoginValidityFinishDateEpoch() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getLoginValidityFinishDateEpoch());
        }
        if (value.getLoginValidityStartDateEpoch() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getLoginValidityStartDateEpoch());
        }
        if (value.getMobilePhoneNumber() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getMobilePhoneNumber());
        }
        if (value.getMobilePhoneNumber2() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getMobilePhoneNumber2());
        }
        if (value.getMobilePhoneNumber3() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getMobilePhoneNumber3());
        }
        if (value.getMobilePhoneNumberNetworkId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getMobilePhoneNumberNetworkId());
        }
        if (value.getName() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getName());
        }
        if (value.getNameNormalized() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getNameNormalized());
        }
        stmt.bindLong(33, value.getNavigationDistanceUnit());
        if (value.getNotes() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getNotes());
        }
        if (value.getRfid() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getRfid());
        }
        if (value.getSecurityPin() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getSecurityPin());
        }
        final int _tmp_6;
        _tmp_6 = value.isSendOsdMessageToPhone() ? 1 : 0;
        stmt.bindLong(37, _tmp_6);
        if (value.getTeamsNames() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getTeamsNames());
        }
        if (value.getTeamsNamesNormalized() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getTeamsNamesNormalized());
        }
        if (value.getTelephoneNumber() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getTelephoneNumber());
        }
        stmt.bindLong(41, value.getTemperatureUnit());
        if (value.getUserAddressGeoObjectId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getUserAddressGeoObjectId());
        }
        if (value.getUserRoles() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getUserRoles());
        }
        if (value.getUserTimeZone() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getUserTimeZone());
        }
        stmt.bindLong(45, value.getUserType());
        stmt.bindLong(46, value.getUserTypeCompany());
        // The WHERE clause takes the object's own userId. For example, an object with userId 7
        // runs SET userId = 7 ... WHERE userId = 7. Changing an object's userId therefore targets
        // a different row, or none, rather than renaming the old row.
        stmt.bindLong(47, value.getUserId());
      }
    };
    // Shared statement for deleteAll. It has no parameters, so the same compiled statement can be
    // executed repeatedly without rebinding.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of users is removed.
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
  }

  /**
   * Inserts all given users in one transaction and returns their row ids in argument order, one
   * per user. An empty argument yields an empty array.
   */
  @Override
  public long[] insert(final QuatenusUser... users) {
    // Room throws IllegalStateException here when a transaction is open and the caller inherits a
    // suspending transaction it does not run inside. This keeps the blocking call out of that
    // transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction makes the batch all-or-nothing. If binding or executing any user throws,
    // endTransaction runs without the success mark and every row inserted so far is rolled back.
    __db.beginTransaction();
    try {
      // Executes the insert once per user, binding each in turn, and collects the row id SQLite
      // reports for each. A replaced row reports the id of its new row.
      final long[] _result = __insertionAdapterOfQuatenusUser.insertAndReturnIdsArray(users);
      // Must come after the last statement and before endTransaction. Without it, endTransaction
      // rolls everything back even though nothing threw.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and failure, so the transaction is always closed. An exception still
      // propagates to the caller.
      __db.endTransaction();
    }
  }

  /**
   * List form of insert with the same transaction and result rules. Ids follow the list's
   * iteration order.
   */
  @Override
  public long[] insert(final List<? extends QuatenusUser> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfQuatenusUser.insertAndReturnIdsArray(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each user by id inside one transaction and returns how many rows were actually
   * removed. For example, passing users with ids 1, 2 and 9, where only 1 and 2 each match a row,
   * returns 2.
   */
  @Override
  public int delete(final QuatenusUser... users) {
    __db.assertNotSuspendingTransaction();
    // Starts at zero and receives a single sum, because handleMultiple already adds up the rows
    // affected by every element.
    int _total = 0;
    __db.beginTransaction();
    try {
      // Runs the delete once per user. If one of them throws, setTransactionSuccessful is skipped
      // and earlier deletions in the batch are undone.
      _total += __deletionAdapterOfQuatenusUser.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of delete with the same counting and rollback rules.
   */
  @Override
  public int delete(final List<? extends QuatenusUser> users) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfQuatenusUser.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each user's row in one transaction and returns the number of rows changed. A user
   * whose id has no row adds 0 and is not inserted, so update never creates rows.
   */
  @Override
  public int update(final QuatenusUser... users) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Rows are updated in argument order. A constraint failure on any of them throws from here,
      // which skips setTransactionSuccessful and undoes earlier updates in the batch.
      _total += __updateAdapterOfQuatenusUser.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of update with the same counting and rollback rules.
   */
  @Override
  public int update(final List<? extends QuatenusUser> users) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfQuatenusUser.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row of users in one transaction and returns the number removed, which is 0 when
   * the table is already empty.
   */
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released in the finally block only after
    // endTransaction, so the statement stays held for the whole transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the statement changed, which for this
      // DELETE is the number of users removed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releasing lets the next deleteAll reuse the cached statement. If it stayed held, each
      // later call would compile a fresh statement.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Looks up one user by id and returns a new QuatenusUser filled from every column, or null when
   * no row matches. A single read needs no transaction, so none is opened.
   */
  @Override
  public QuatenusUser get(final long userId) {
    final String _sql = "SELECT * FROM users WHERE userId = ?";
    // Takes a query object from Room's shared pool sized for one argument. It must be handed back
    // with release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil to use the cursor as returned instead of copying it, and null means the
    // query has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name before any row is read. A table missing any of these
      // columns throws IllegalArgumentException even when no user matches. Because lookup is by
      // name, the physical column order in the table does not matter.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsADPhoneInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "isADPhoneInformation");
      final int _cursorIndexOfCompanyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "companyCode");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
      final int _cursorIndexOfCompanyNameNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "companyNameNormalized");
      final int _cursorIndexOfContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "container");
      final int _cursorIndexOfContainerNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "containerNormalized");
      final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(_cursor, "containerId");
      final int _cursorIndexOfCurrencyId = CursorUtil.getColumnIndexOrThrow(_cursor, "currencyId");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfDepartmentNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentNormalized");
      final int _cursorIndexOfIsDontSendEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "isDontSendEmails");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfEmployeeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeNumber");
      final int _cursorIndexOfGeoCoderMode = CursorUtil.getColumnIndexOrThrow(_cursor, "geoCoderMode");
      final int _cursorIndexOfHasPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPhoto");
      final int _cursorIndexOfHasThumbnailPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "hasThumbnailPhoto");
      final int _cursorIndexOfInsertedDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedDateEpoch");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
      final int _cursorIndexOfLatLongFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "latLongFormat");
      final int _cursorIndexOfLocaleId = CursorUtil.getColumnIndexOrThrow(_cursor, "localeId");
      final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
      final int _cursorIndexOfLoginValidityFinishDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "loginValidityFinishDateEpoch");
      final int _cursorIndexOfLoginValidityStartDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "loginValidityStartDateEpoch");
      final int _cursorIndexOfMobilePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobilePhoneNumber");
      final int _cursorIndexOfMobilePhoneNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobilePhoneNumber2");
      final int _cursorIndexOfMobilePhoneNumber3 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobilePhoneNumber3");
      final int _cursorIndexOfMobilePhoneNumberNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "mobilePhoneNumberNetworkId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "nameNormalized");
      final int _cursorIndexOfNavigationDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "navigationDistanceUnit");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "Notes");
      final int _cursorIndexOfRfid = CursorUtil.getColumnIndexOrThrow(_cursor, "Rfid");
      final int _cursorIndexOfSecurityPin = CursorUtil.getColumnIndexOrThrow(_cursor, "SecurityPin");
      final int _cursorIndexOfIsSendOsdMessageToPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "isSendOsdMessageToPhone");
      final int _cursorIndexOfTeamsNames = CursorUtil.getColumnIndexOrThrow(_cursor, "teamsNames");
      final int _cursorIndexOfTeamsNamesNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "teamsNamesNormalized");
      final int _cursorIndexOfTelephoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "telephoneNumber");
      final int _cursorIndexOfTemperatureUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "TemperatureUnit");
      final int _cursorIndexOfUserAddressGeoObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "userAddressGeoObjectId");
      final int _cursorIndexOfUserRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "userRoles");
      final int _cursorIndexOfUserTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "userTimeZone");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfUserTypeCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "userTypeCompany");
      final QuatenusUser _result;
      // Only the first row is read. moveToFirst returns false for an empty result, which is how a
      // missing id turns into null.
      if (_cursor.moveToFirst()) {
        _result = new QuatenusUser();
        // Primitive properties are read with getInt or getLong, which return 0 if the column holds
        // NULL, so such a value comes back as 0.
        _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
        final boolean _tmpIsADPhoneInformation;
        // Reverses the 1/0 binding: any non-zero stored value reads as true, while 0 or NULL reads
        // as false.
        _tmpIsADPhoneInformation = _cursor.getInt(_cursorIndexOfIsADPhoneInformation) != 0;
        _result.setADPhoneInformation(_tmpIsADPhoneInformation);
        // getString returns null for a NULL column, so nullable text properties round-trip without
        // an explicit check.
        _result.setCompanyCode(_cursor.getString(_cursorIndexOfCompanyCode));
        _result.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        _result.setCompanyName(_cursor.getString(_cursorIndexOfCompanyName));
        _result.setCompanyNameNormalized(_cursor.getString(_cursorIndexOfCompanyNameNormalized));
        _result.setContainer(_cursor.getString(_cursorIndexOfContainer));
        _result.setContainerNormalized(_cursor.getString(_cursorIndexOfContainerNormalized));
        final Integer _tmpContainerId;
        // Checked first because getInt returns 0 for NULL. Without the check, an absent
        // containerId would come back as 0 instead of null.
        if (_cursor.isNull(_cursorIndexOfContainerId)) {
          _tmpContainerId = null;
        } else {
          _tmpContainerId = _cursor.getInt(_cursorIndexOfContainerId);
        }
        _result.setContainerId(_tmpContainerId);
        _result.setCurrencyId(_cursor.getInt(_cursorIndexOfCurrencyId));
        _result.setDepartment(_cursor.getString(_cursorIndexOfDepartment));
        _result.setDepartmentNormalized(_cursor.getString(_cursorIndexOfDepartmentNormalized));
        final boolean _tmpIsDontSendEmails;
        _tmpIsDontSendEmails = _cursor.getInt(_cursorIndexOfIsDontSendEmails) != 0;
        _result.setDontSendEmails(_tmpIsDontSendEmails);
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.setEmployeeNumber(_cursor.getString(_cursorIndexOfEmployeeNumber));
        // geoCoderMode is restored as a boxed Long, matching the bindLong used when it was
        // written.
        final Long _tmpGeoCoderMode;
        if (_cursor.isNull(_cursorIndexOfGeoCoderMode)) {
          _tmpGeoCoderMode = null;
        } else {
          _tmpGeoCoderMode = _cursor.getLong(_cursorIndexOfGeoCoderMode);
        }
        _result.setGeoCoderMode(_tmpGeoCoderMode);
        final boolean _tmpHasPhoto;
        _tmpHasPhoto = _cursor.getInt(_cursorIndexOfHasPhoto) != 0;
        _result.setHasPhoto(_tmpHasPhoto);
        final boolean _tmpHasThumbnailPhoto;
        _tmpHasThumbnailPhoto = _cursor.getInt(_cursorIndexOfHasThumbnailPhoto) != 0;
        _result.setHasThumbnailPhoto(_tmpHasThumbnailPhoto);
        _result.setInsertedDateEpoch(_cursor.getLong(_cursorIndexOfInsertedDateEpoch));
        final boolean _tmpIsLocal;
        _tmpIsLocal = _cursor.getInt(_cursorIndexOfIsLocal) != 0;
        _result.setLocal(_tmpIsLocal);
        final boolean _tmpIsLocked;
        _tmpIsLocked = _cursor.getInt(_cursorIndexOfIsLocked) != 0;
        _result.setLocked(_tmpIsLocked);
        final Integer _tmpLatLongFormat;
        if (_cursor.isNull(_cursorIndexOfLatLongFormat)) {
          _tmpLatLongFormat = null;
        } else {
          _tmpLatLongFormat = _cursor.getInt(_cursorIndexOfLatLongFormat);
        }
        _result.setLatLongFormat(_tmpLatLongFormat);
        _result.setLocaleId(_cursor.getInt(_cursorIndexOfLocaleId));
        _result.setLogin(_cursor.getString(_cursorIndexOfLogin));
        final Long _tmpLoginValidityFinishDateEpoch;
        if (_cursor.isNull(_cursorIndexOfLoginValidityFinishDateEpoch)) {
          _tmpLoginValidityFinishDateEpoch = null;
        } else {
          _tmpLoginValidityFinishDateEpoch = _cursor.getLong(_cursorIndexOfLoginValidityFinishDateEpoch);
        }
        _result.setLoginValidityFinishDateEpoch(_tmpLoginValidityFinishDateEpoch);
        final Long _tmpLoginValidityStartDateEpoch;
        if (_cursor.isNull(_cursorIndexOfLoginValidityStartDateEpoch)) {
          _tmpLoginValidityStartDateEpoch = null;
        } else {
          _tmpLoginValidityStartDateEpoch = _cursor.getLong(_cursorIndexOfLoginValidityStartDateEpoch);
        }
        _result.setLoginValidityStartDateEpoch(_tmpLoginValidityStartDateEpoch);
        _result.setMobilePhoneNumber(_cursor.getString(_cursorIndexOfMobilePhoneNumber));
        _result.setMobilePhoneNumber2(_cursor.getString(_cursorIndexOfMobilePhoneNumber2));
        _result.setMobilePhoneNumber3(_cursor.getString(_cursorIndexOfMobilePhoneNumber3));
        final Integer _tmpMobilePhoneNumberNetworkId;
        if (_cursor.isNull(_cursorIndexOfMobilePhoneNumberNetworkId)) {
          _tmpMobilePhoneNumberNetworkId = null;
        } else {
          _tmpMobilePhoneNumberNetworkId = _cursor.getInt(_cursorIndexOfMobilePhoneNumberNetworkId);
        }
        _result.setMobilePhoneNumberNetworkId(_tmpMobilePhoneNumberNetworkId);
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setNameNormalized(_cursor.getString(_cursorIndexOfNameNormalized));
        final char _tmpNavigationDistanceUnit;
        // Casts the stored code back to a char; for example, a stored 75 becomes 'K'. The cast
        // keeps only the low 16 bits of the integer.
        _tmpNavigationDistanceUnit = (char) _cursor.getInt(_cursorIndexOfNavigationDistanceUnit);
        _result.setNavigationDistanceUnit(_tmpNavigationDistanceUnit);
        _result.setNotes(_cursor.getString(_cursorIndexOfNotes));
        _result.setRfid(_cursor.getString(_cursorIndexOfRfid));
        _result.setSecurityPin(_cursor.getString(_cursorIndexOfSecurityPin));
        final boolean _tmpIsSendOsdMessageToPhone;
        _tmpIsSendOsdMessageToPhone = _cursor.getInt(_cursorIndexOfIsSendOsdMessageToPhone) != 0;
        _result.setSendOsdMessageToPhone(_tmpIsSendOsdMessageToPhone);
        _result.setTeamsNames(_cursor.getString(_cursorIndexOfTeamsNames));
        _result.setTeamsNamesNormalized(_cursor.getString(_cursorIndexOfTeamsNamesNormalized));
        _result.setTelephoneNumber(_cursor.getString(_cursorIndexOfTelephoneNumber));
        final char _tmpTemperatureUnit;
        _tmpTemperatureUnit = (char) _cursor.getInt(_cursorIndexOfTemperatureUnit);
        _result.setTemperatureUnit(_tmpTemperatureUnit);
        final Integer _tmpUserAddressGeoObjectId;
        if (_cursor.isNull(_cursorIndexOfUserAddressGeoObjectId)) {
          _tmpUserAddressGeoObjectId = null;
        } else {
          _tmpUserAddressGeoObjectId = _cursor.getInt(_cursorIndexOfUserAddressGeoObjectId);
        }
        _result.setUserAddressGeoObjectId(_tmpUserAddressGeoObjectId);
        _result.setUserRoles(_cursor.getString(_cursorIndexOfUserRoles));
        _result.setUserTimeZone(_cursor.getString(_cursorIndexOfUserTimeZone));
        final char _tmpUserType;
        _tmpUserType = (char) _cursor.getInt(_cursorIndexOfUserType);
        _result.setUserType(_tmpUserType);
        final char _tmpUserTypeCompany;
        _tmpUserTypeCompany = (char) _cursor.getInt(_cursorIndexOfUserTypeCompany);
        _result.setUserTypeCompany(_tmpUserTypeCompany);
      } else {
        // No row has that id. Callers receive null, not an empty user object.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to the pool even if a column lookup threw,
      // so neither is left open.
      _cursor.close();
      _statement.release();
    }
  }
}
