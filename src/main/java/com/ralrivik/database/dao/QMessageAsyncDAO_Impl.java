/*
 * Stores and reads message rows in the SQLite table quatenus_messages_async through Room, copying
 * the thirty-five columns to and from QMessageAsync objects. Every write runs inside a transaction
 * on the shared RoomDatabase. Whole-entity writes go through the insertion, update and deletion
 * adapters built in the constructor. Fixed single-row updates reuse shared statements, and methods
 * that take an array of ids build their SQL on each call with one placeholder per id. Reads bind
 * their arguments to a pooled query, walk the cursor and copy each column into a new entity; the
 * LiveData and paging variants re-run when the table changes. Most statements that take a user id
 * also match rows whose userId is -2147483648, while deleteUserMessages and both getAllCount
 * overloads match the given id only.
 */
package com.ralrivik.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralrivik.database.entity.QMessageAsync;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every public method opens its own transaction or query on __db and closes it before returning.
 * The only state kept between calls is the set of adapters and shared statements created in the
 * constructor. The LiveData and paging results are the exception: they hold their query objects
 * until they are discarded.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QMessageAsyncDAO_Impl extends QMessageAsyncDAO {
  // Shared database handle. It supplies the transactions, compiles the IN-list statements, runs
  // the cursor queries and owns the invalidation tracker that drives the LiveData results.
  private final RoomDatabase __db;

  // Writes a whole entity with INSERT OR REPLACE, so inserting an entity whose key is already
  // stored replaces that row instead of failing. Both insert overloads use it.
  private final EntityInsertionAdapter<QMessageAsync> __insertionAdapterOfQMessageAsync;

  // Removes one row per entity, matched on messageId alone; every other field of the passed entity
  // is ignored.
  private final EntityDeletionOrUpdateAdapter<QMessageAsync> __deletionAdapterOfQMessageAsync;

  // Rewrites all thirty-five columns of the row whose messageId equals the entity's messageId. If
  // no such row exists, nothing is created.
  private final EntityDeletionOrUpdateAdapter<QMessageAsync> __updateAdapterOfQMessageAsync;

  // Statement for deleteAll. It has no parameters, so it is reused without binding.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Statement for deleteUserMessages, with one parameter for the user id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserMessages;

  // Statement for updateMessageFromBody: four SET values followed by the user id and the message
  // id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageFromBody;

  // Statement for updateMessageDates. It has ten parameters because the four new values are bound
  // once for SET and again for the change test in WHERE.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageDates;

  // Statement for the single-row updateOperation overload, which moves a row to a new messageId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateOperation;

  // Only stores __db and creates the adapter and statement objects. Room compiles the SQL returned
  // by each createQuery when that statement is first acquired, so constructing the DAO does no
  // database work.
  public QMessageAsyncDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQMessageAsync = new EntityInsertionAdapter<QMessageAsync>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices used below: position 1 is messageId and
        // position 35 is isMessageComplete. Adding, removing or reordering a column means
        // renumbering every bind in this adapter. All names are backquoted, which is required for
        // `to` because it is an SQL keyword.
        return "INSERT OR REPLACE INTO `quatenus_messages_async` (`messageId`,`companyId`,`fromUserId`,`fromUserName`,`fromDeviceId`,`fromDeviceCode`,`systemQOSD`,`message`,`messageClass`,`messageDirection`,`messagePriority`,`messageAction`,`procDateStarted`,`procDateFinished`,`serverName`,`messageType`,`readDate`,`readDateEpoch`,`receivedDate`,`receivedDateEpoch`,`serverDate`,`serverDateEpoch`,`subject`,`to`,`recipientsIds`,`recipientsDeviceIds`,`userId`,`systemCommand`,`voiceMessage`,`operationType`,`operationSendCount`,`operationSendError`,`operationEpoch`,`extraData`,`isMessageComplete`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QMessageAsync value) {
        // messageId and companyId are bound straight from primitive getters, so a written row
        // never holds NULL in these columns.
        stmt.bindLong(1, value.getMessageId());
        stmt.bindLong(2, value.getCompanyId());
        // Boxed fields are tested for null first because bindLong takes a primitive, and unboxing
        // null would throw NullPointerException. A null field becomes SQL NULL, so readers can
        // restore it as null instead of zero.
        if (value.getFromUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getFromUserId());
        }
        // String fields follow the same rule. Android's bindString rejects null, so a null value
        // goes through bindNull, and the readers below get it back as null through getString.
        if (value.getFromUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFromUserName());
        }
        if (value.getFromDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFromDeviceId());
        }
        if (value.getFromDeviceCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFromDeviceCode());
        }
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false, and every reader maps any non-zero
        // value back to true. getVoice depends on this when it filters on voiceMessage = 1.
        _tmp = value.isSystemQOSD() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getMessage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMessage());
        }
        if (value.getMessageClass() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMessageClass());
        }
        // messageDirection and messagePriority are primitives and always bound. Several queries
        // filter on messageDirection = 1 and messagePriority = 3, so the stored numbers must match
        // what callers pass.
        stmt.bindLong(10, value.getMessageDirection());
        stmt.bindLong(11, value.getMessagePriority());
        if (value.getMessageAction() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMessageAction());
        }
        if (value.getProcDateStarted() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProcDateStarted());
        }
        if (value.getProcDateFinished() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProcDateFinished());
        }
        if (value.getServerName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getServerName());
        }
        if (value.getMessageType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMessageType());
        }
        if (value.getReadDate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getReadDate());
        }
        // The read date is kept twice, as text in readDate and as a number in readDateEpoch. The
        // two are bound independently, so one can be NULL while the other is set.
        if (value.getReadDateEpoch() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getReadDateEpoch());
        }
        if (value.getReceivedDate() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getReceivedDate());
        }
        if (value.getReceivedDateEpoch() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getReceivedDateEpoch());
        }
        if (value.getServerDate() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getServerDate());
        }
        if (value.getServerDateEpoch() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getServerDateEpoch());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSubject());
        }
        // `to`, recipientsIds and recipientsDeviceIds are written as the strings given; nothing
        // here splits or joins them.
        if (value.getTo() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getTo());
        }
        if (value.getRecipientsIds() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getRecipientsIds());
        }
        if (value.getRecipientsDeviceIds() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getRecipientsDeviceIds());
        }
        // userId is the column compared in most user filters in this class. A row written with
        // -2147483648 here is matched by those filters whatever user id the caller passes.
        stmt.bindLong(27, value.getUserId());
        final int _tmp_1;
        _tmp_1 = value.isSystemCommand() ? 1 : 0;
        stmt.bindLong(28, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isVoiceMessage() ? 1 : 0;
        stmt.bindLong(29, _tmp_2);
        // Positions 30 to 33 hold the retry state. operationType, operationSendCount and
        // operationEpoch are primitives and always set; only operationSendError may be NULL. The
        // mark and updateOperation methods rewrite these columns without touching the rest of the
        // row.
        stmt.bindLong(30, value.getOperationType());
        stmt.bindLong(31, value.getOperationSendCount());
        if (value.getOperationSendError() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getOperationSendError());
        }
        stmt.bindLong(33, value.getOperationEpoch());
        if (value.getExtraData() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getExtraData());
        }
        final int _tmp_3;
        _tmp_3 = value.isMessageComplete() ? 1 : 0;
        stmt.bindLong(35, _tmp_3);
      }
    };
    this.__deletionAdapterOfQMessageAsync = new EntityDeletionOrUpdateAdapter<QMessageAsync>(__db) {
      @Override
      public String createQuery() {
        // Matches on messageId only, with no user filter, unlike deleteIn, which also checks the
        // user id.
        return "DELETE FROM `quatenus_messages_async` WHERE `messageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QMessageAsync value) {
        stmt.bindLong(1, value.getMessageId());
      }
    };
    this.__updateAdapterOfQMessageAsync = new EntityDeletionOrUpdateAdapter<QMessageAsync>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation undo this statement's change and throw. Inside
        // update, the surrounding transaction then rolls back because setTransactionSuccessful is
        // never reached. There are thirty-six placeholders: thirty-five SET values plus the WHERE
        // key.
        return "UPDATE OR ABORT `quatenus_messages_async` SET `messageId` = ?,`companyId` = ?,`fromUserId` = ?,`fromUserName` = ?,`fromDeviceId` = ?,`fromDeviceCode` = ?,`systemQOSD` = ?,`message` = ?,`messageClass` = ?,`messageDirection` = ?,`messagePriority` = ?,`messageAction` = ?,`procDateStarted` = ?,`procDateFinished` = ?,`serverName` = ?,`messageType` = ?,`readDate` = ?,`readDateEpoch` = ?,`receivedDate` = ?,`receivedDateEpoch` = ?,`serverDate` = ?,`serverDateEpoch` = ?,`subject` = ?,`to` = ?,`recipientsIds` = ?,`recipientsDeviceIds` = ?,`userId` = ?,`systemCommand` = ?,`voiceMessage` = ?,`operationType` = ?,`operationSendCount` = ?,`operationSendError` = ?,`operationEpoch` = ?,`extraData` = ?,`isMessageComplete` = ? WHERE `messageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QMessageAsync value) {
        // Indices 1 to 35 repeat the insertion adapter's order exactly. Keep the two bind methods
        // in step whenever the column list changes.
        stmt.bindLong(1, value.getMessageId());
        stmt.bindLong(2, value.getCompanyId());
        if (value.getFromUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getFromUserId());
        }
        if (value.getFromUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFromUserName());
        }
        if (value.getFromDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFromDeviceId());
        }
        if (value.getFromDeviceCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFromDeviceCode());
        }
        final int _tmp;
        _tmp = value.isSystemQOSD() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getMessage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMessage());
        }
        if (value.getMessageClass() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMessageClass());
        }
        stmt.bindLong(10, value.getMessageDirection());
        stmt.bindLong(11, value.getMessagePriority());
        if (value.getMessageAction() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMessageAction());
        }
        if (value.getProcDateStarted() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProcDateStarted());
        }
        if (value.getProcDateFinished() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProcDateFinished());
        }
        if (value.getServerName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getServerName());
        }
        if (value.getMessageType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMessageType());
        }
        if (value.getReadDate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getReadDate());
        }
        if (value.getReadDateEpoch() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getReadDateEpoch());
        }
        if (value.getReceivedDate() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getReceivedDate());
        }
        if (value.getReceivedDateEpoch() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getReceivedDateEpoch());
        }
        if (value.getServerDate() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getServerDate());
        }
        if (value.getServerDateEpoch() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getServerDateEpoch());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSubject());
        }
        if (value.getTo() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getTo());
        }
        if (value.getRecipientsIds() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getRecipientsIds());
        }
        if (value.getRecipientsDeviceIds() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getRecipientsDeviceIds());
        }
        stmt.bindLong(27, value.getUserId());
        final int _tmp_1;
        _tmp_1 = value.isSystemCommand() ? 1 : 0;
        stmt.bindLong(28, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isVoiceMessage() ? 1 : 0;
        stmt.bindLong(29, _tmp_2);
        stmt.bindLong(30, value.getOperationType());
        stmt.bindLong(31, value.getOperationSendCount());
        if (value.getOperationSendError() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getOperationSendError());
        }
        stmt.bindLong(33, value.getOperationEpoch());
        if (value.getExtraData() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getExtraData());
        }
        final int _tmp_3;
        _tmp_3 = value.isMessageComplete() ? 1 : 0;
        stmt.bindLong(35, _tmp_3);
        // The WHERE key comes from the same getter as index 1, so SET writes back the messageId
        // the row already has. Changing a row's messageId needs the single-row updateOperation
        // overload instead.
        stmt.bindLong(36, value.getMessageId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the rows of every user, including those stored with userId -2147483648.
        final String _query = "DELETE FROM quatenus_messages_async";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Compares userId for equality only, so rows stored with -2147483648 are kept unless that
        // exact value is passed.
        final String _query = "DELETE FROM quatenus_messages_async WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageFromBody = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes the four columns that getMessageIdsToLoadBodies tests for NULL. Once any of them
        // is non-NULL, the row stops appearing in that list.
        final String _query = "UPDATE quatenus_messages_async SET serverName = ?, messageAction = ?, procDateStarted = ?, procDateFinished = ?  WHERE (userId = ? or userId = -2147483648) AND messageId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageDates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // operationType = 0 limits the change to rows with no pending operation. The OR of four !=
        // tests limits it further to rows where a stored value differs from the new one, so
        // repeating an identical update reports 0 changed rows.
        final String _query = "UPDATE quatenus_messages_async SET receivedDateEpoch = ?, receivedDate = ?, readDateEpoch = ?, readDate = ?  WHERE (userId = ? or userId = -2147483648) AND messageId = ? AND operationType = 0 AND (readDateEpoch != ? OR readDate != ? OR receivedDateEpoch != ? OR receivedDate != ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOperation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Besides replacing messageId, this puts the row into operationType 5 with a zero send
        // count, no error and the given epoch. getMessageIdsToOperation called with operationType
        // 5 will then select the row under its new id.
        final String _query = "UPDATE quatenus_messages_async SET messageId = ?, operationType = 5, operationSendCount = 0, operationSendError = NULL, operationEpoch = ? WHERE (userId = ? or userId = -2147483648) AND messageId = ?";
        return _query;
      }
    };
  }

  // All entities are written in one transaction, so if any insert throws, endTransaction rolls
  // back the rows already written. The returned array holds one row id per entity, in input order;
  // an empty argument gives an empty array.
  @Override
  public long[] insert(final QMessageAsync... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its shared statement, binds and executes it for each entity in turn,
      // collects the resulting row ids and then releases the statement.
      final long[] _result = __insertionAdapterOfQMessageAsync.insertAndReturnIdsArray(messages);
      // Marking success before returning lets endTransaction in finally commit. Any exception
      // skips this line, and the same finally then rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same as the varargs overload but takes a List; the returned ids follow the list's iteration
  // order.
  @Override
  public long[] insert(final List<QMessageAsync> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfQMessageAsync.insertAndReturnIdsArray(messages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows removed across all entities. Example: three entities with
  // messageIds 4, 5 and 9, when only 4 and 9 are stored, return 2; an entity with no stored row
  // adds 0.
  @Override
  public int delete(final QMessageAsync... messages) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the delete once per entity and sums the changed-row
      // counts onto _total, which starts at 0.
      _total +=__deletionAdapterOfQMessageAsync.handleMultiple(messages);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // List form of delete, with the same counting and the same all-or-nothing transaction.
  @Override
  public int delete(final List<QMessageAsync> messages) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfQMessageAsync.handleMultiple(messages);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows rewritten. An entity with no stored row adds 0 and is not inserted;
  // use insert for those.
  @Override
  public int update(final QMessageAsync... messages) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfQMessageAsync.handleMultiple(messages);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // List form of update. An OR ABORT failure on any element rolls back the whole list, including
  // elements already applied.
  @Override
  public int update(final List<QMessageAsync> messages) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfQMessageAsync.handleMultiple(messages);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the count of deleted rows. The shared statement is acquired before the transaction and
  // released in finally after endTransaction, so it goes back for reuse even when the delete
  // throws.
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows the statement changed, which here is the number
      // of rows removed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Deletes only the rows whose userId equals the argument and returns how many were removed, or 0
  // when the user has none.
  @Override
  public int deleteUserMessages(final int userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserMessages.acquire();
    int _argIndex = 1;
    // Arguments are bound before beginTransaction; the bindings stay on the statement until it
    // executes.
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUserMessages.release(_stmt);
    }
  }

  // Updates the stored processing fields of one message and returns the number of rows changed, or
  // 0 when no row for this user or -2147483648 has this messageId. A null string argument writes
  // NULL into its column.
  @Override
  public int updateMessageFromBody(final int userId, final long messageId, final String serverName,
      final String messageAction, final String procDateStarted, final String procDateFinished) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageFromBody.acquire();
    int _argIndex = 1;
    if (serverName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverName);
    }
    _argIndex = 2;
    if (messageAction == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageAction);
    }
    _argIndex = 3;
    if (procDateStarted == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, procDateStarted);
    }
    _argIndex = 4;
    if (procDateFinished == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, procDateFinished);
    }
    _argIndex = 5;
    // The WHERE arguments follow the SET values: userId at index 5 and messageId at index 6,
    // matching the order of the ? marks in the SQL.
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, messageId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageFromBody.release(_stmt);
    }
  }

  // The method takes the read pair first, but the statement's SET writes the received pair first.
  // Each value is therefore bound at the index where it appears in the SQL text, not in parameter
  // order. Returns 0 when no stored value changed.
  @Override
  public int updateMessageDates(final int userId, final long messageId, final Long readDateEpoch,
      final String readDate, final Long receivedDateEpoch, final String receivedDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageDates.acquire();
    int _argIndex = 1;
    // Indices 1 to 4 are the SET values, in this order: receivedDateEpoch, receivedDate,
    // readDateEpoch, readDate.
    if (receivedDateEpoch == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, receivedDateEpoch);
    }
    _argIndex = 2;
    if (receivedDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, receivedDate);
    }
    _argIndex = 3;
    if (readDateEpoch == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, readDateEpoch);
    }
    _argIndex = 4;
    if (readDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, readDate);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, messageId);
    _argIndex = 7;
    // Indices 7 to 10 bind the same four values again for the change test, in the order the WHERE
    // clause lists them: readDateEpoch, readDate, receivedDateEpoch, receivedDate. Example: a
    // stored readDate "a" and a new readDate "b", with the other three unchanged, make readDate !=
    // ? true, so the row is updated.
    if (readDateEpoch == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, readDateEpoch);
    }
    _argIndex = 8;
    if (readDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, readDate);
    }
    _argIndex = 9;
    if (receivedDateEpoch == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, receivedDateEpoch);
    }
    _argIndex = 10;
    if (receivedDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, receivedDate);
    }
    // In SQLite, a != comparison where either side is NULL yields NULL rather than true. A pair
    // therefore counts as changed only when both the stored value and the new value are non-NULL
    // and differ.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageDates.release(_stmt);
    }
  }

  // Moves one row from oldMessageId to newMessageId and resets its operation state. Example:
  // userId 7, oldMessageId 10, newMessageId 42 and operationEpoch 1000 bind 42, 1000, 7 and 10 at
  // indices 1 to 4. The row stored as 10 becomes 42, with operationType 5 and send count 0.
  // Returns 0 when no row has oldMessageId for this user or -2147483648.
  @Override
  public int updateOperation(final int userId, final long oldMessageId, final long newMessageId,
      final long operationEpoch) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOperation.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newMessageId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, operationEpoch);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, oldMessageId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOperation.release(_stmt);
    }
  }

  // Returns the first row for this user or -2147483648 with the given messageId, or null when
  // there is none.
  @Override
  public QMessageAsync get(final int userId, final long messageId) {
    final String _sql = "SELECT * FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) AND messageId = ?";
    // Takes a pooled query object with room for two arguments. It goes back to the pool in
    // finally, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, messageId);
    // Room's guard against running this blocking query inside a suspending transaction; it throws
    // in that case.
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor into memory and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if a column is missing, since SELECT * is expected to return all of them.
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserName");
      final int _cursorIndexOfFromDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceId");
      final int _cursorIndexOfFromDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceCode");
      final int _cursorIndexOfSystemQOSD = CursorUtil.getColumnIndexOrThrow(_cursor, "systemQOSD");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfMessageClass = CursorUtil.getColumnIndexOrThrow(_cursor, "messageClass");
      final int _cursorIndexOfMessageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDirection");
      final int _cursorIndexOfMessagePriority = CursorUtil.getColumnIndexOrThrow(_cursor, "messagePriority");
      final int _cursorIndexOfMessageAction = CursorUtil.getColumnIndexOrThrow(_cursor, "messageAction");
      final int _cursorIndexOfProcDateStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateStarted");
      final int _cursorIndexOfProcDateFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateFinished");
      final int _cursorIndexOfServerName = CursorUtil.getColumnIndexOrThrow(_cursor, "serverName");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
      final int _cursorIndexOfReadDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "readDateEpoch");
      final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
      final int _cursorIndexOfReceivedDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDateEpoch");
      final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
      final int _cursorIndexOfServerDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDateEpoch");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfRecipientsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsIds");
      final int _cursorIndexOfRecipientsDeviceIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsDeviceIds");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSystemCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "systemCommand");
      final int _cursorIndexOfVoiceMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMessage");
      final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
      final int _cursorIndexOfOperationSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendCount");
      final int _cursorIndexOfOperationSendError = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendError");
      final int _cursorIndexOfOperationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "operationEpoch");
      final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
      final int _cursorIndexOfMessageComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageComplete");
      final QMessageAsync _result;
      // Only the first row is mapped; an empty cursor yields null.
      if(_cursor.moveToFirst()) {
        _result = new QMessageAsync();
        _result.setMessageId(_cursor.getLong(_cursorIndexOfMessageId));
        _result.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        // getInt cannot signal NULL, so isNull is checked first to keep a missing id as null
        // instead of 0. The Long epoch fields below use the same test.
        final Integer _tmpFromUserId;
        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
          _tmpFromUserId = null;
        } else {
          _tmpFromUserId = _cursor.getInt(_cursorIndexOfFromUserId);
        }
        _result.setFromUserId(_tmpFromUserId);
        // String columns need no NULL test because getString returns null for a NULL value.
        _result.setFromUserName(_cursor.getString(_cursorIndexOfFromUserName));
        final Integer _tmpFromDeviceId;
        if (_cursor.isNull(_cursorIndexOfFromDeviceId)) {
          _tmpFromDeviceId = null;
        } else {
          _tmpFromDeviceId = _cursor.getInt(_cursorIndexOfFromDeviceId);
        }
        _result.setFromDeviceId(_tmpFromDeviceId);
        _result.setFromDeviceCode(_cursor.getString(_cursorIndexOfFromDeviceCode));
        final boolean _tmpSystemQOSD;
        // Stored 1/0 flags come back as booleans by comparing with zero.
        _tmpSystemQOSD = _cursor.getInt(_cursorIndexOfSystemQOSD) != 0;
        _result.setSystemQOSD(_tmpSystemQOSD);
        _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _result.setMessageClass(_cursor.getString(_cursorIndexOfMessageClass));
        _result.setMessageDirection(_cursor.getInt(_cursorIndexOfMessageDirection));
        _result.setMessagePriority(_cursor.getInt(_cursorIndexOfMessagePriority));
        _result.setMessageAction(_cursor.getString(_cursorIndexOfMessageAction));
        _result.setProcDateStarted(_cursor.getString(_cursorIndexOfProcDateStarted));
        _result.setProcDateFinished(_cursor.getString(_cursorIndexOfProcDateFinished));
        _result.setServerName(_cursor.getString(_cursorIndexOfServerName));
        _result.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
        _result.setReadDate(_cursor.getString(_cursorIndexOfReadDate));
        final Long _tmpReadDateEpoch;
        if (_cursor.isNull(_cursorIndexOfReadDateEpoch)) {
          _tmpReadDateEpoch = null;
        } else {
          _tmpReadDateEpoch = _cursor.getLong(_cursorIndexOfReadDateEpoch);
        }
        _result.setReadDateEpoch(_tmpReadDateEpoch);
        _result.setReceivedDate(_cursor.getString(_cursorIndexOfReceivedDate));
        final Long _tmpReceivedDateEpoch;
        if (_cursor.isNull(_cursorIndexOfReceivedDateEpoch)) {
          _tmpReceivedDateEpoch = null;
        } else {
          _tmpReceivedDateEpoch = _cursor.getLong(_cursorIndexOfReceivedDateEpoch);
        }
        _result.setReceivedDateEpoch(_tmpReceivedDateEpoch);
        _result.setServerDate(_cursor.getString(_cursorIndexOfServerDate));
        final Long _tmpServerDateEpoch;
        if (_cursor.isNull(_cursorIndexOfServerDateEpoch)) {
          _tmpServerDateEpoch = null;
        } else {
          _tmpServerDateEpoch = _cursor.getLong(_cursorIndexOfServerDateEpoch);
        }
        _result.setServerDateEpoch(_tmpServerDateEpoch);
        _result.setSubject(_cursor.getString(_cursorIndexOfSubject));
        _result.setTo(_cursor.getString(_cursorIndexOfTo));
        _result.setRecipientsIds(_cursor.getString(_cursorIndexOfRecipientsIds));
        _result.setRecipientsDeviceIds(_cursor.getString(_cursorIndexOfRecipientsDeviceIds));
        // userId is read back as stored, so a row matched through -2147483648 reports that value,
        // not the caller's id.
        _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
        final boolean _tmpSystemCommand;
        _tmpSystemCommand = _cursor.getInt(_cursorIndexOfSystemCommand) != 0;
        _result.setSystemCommand(_tmpSystemCommand);
        final boolean _tmpVoiceMessage;
        _tmpVoiceMessage = _cursor.getInt(_cursorIndexOfVoiceMessage) != 0;
        _result.setVoiceMessage(_tmpVoiceMessage);
        _result.setOperationType(_cursor.getInt(_cursorIndexOfOperationType));
        _result.setOperationSendCount(_cursor.getInt(_cursorIndexOfOperationSendCount));
        _result.setOperationSendError(_cursor.getString(_cursorIndexOfOperationSendError));
        _result.setOperationEpoch(_cursor.getLong(_cursorIndexOfOperationEpoch));
        _result.setExtraData(_cursor.getString(_cursorIndexOfExtraData));
        final boolean _tmpMessageComplete;
        _tmpMessageComplete = _cursor.getInt(_cursorIndexOfMessageComplete) != 0;
        _result.setMessageComplete(_tmpMessageComplete);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, so the object returns to the
      // pool only after nothing reads from it.
      _cursor.close();
      _statement.release();
    }
  }

  // Follows the same row and null rules as get, but delivers the result as LiveData. The query is
  // bound once here and re-run whenever quatenus_messages_async changes while the LiveData is
  // observed.
  @Override
  public LiveData<QMessageAsync> getLive(final int userId, final long messageId) {
    final String _sql = "SELECT * FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) AND messageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, messageId);
    // The table name tells the invalidation tracker what to watch; false means the callable does
    // not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"quatenus_messages_async"}, false, new Callable<QMessageAsync>() {
      @Override
      public QMessageAsync call() throws Exception {
        // Each run opens and closes its own cursor but reuses the same bound _statement, so later
        // runs see current data with unchanged arguments.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
          final int _cursorIndexOfFromUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserName");
          final int _cursorIndexOfFromDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceId");
          final int _cursorIndexOfFromDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceCode");
          final int _cursorIndexOfSystemQOSD = CursorUtil.getColumnIndexOrThrow(_cursor, "systemQOSD");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfMessageClass = CursorUtil.getColumnIndexOrThrow(_cursor, "messageClass");
          final int _cursorIndexOfMessageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDirection");
          final int _cursorIndexOfMessagePriority = CursorUtil.getColumnIndexOrThrow(_cursor, "messagePriority");
          final int _cursorIndexOfMessageAction = CursorUtil.getColumnIndexOrThrow(_cursor, "messageAction");
          final int _cursorIndexOfProcDateStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateStarted");
          final int _cursorIndexOfProcDateFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateFinished");
          final int _cursorIndexOfServerName = CursorUtil.getColumnIndexOrThrow(_cursor, "serverName");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
          final int _cursorIndexOfReadDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "readDateEpoch");
          final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
          final int _cursorIndexOfReceivedDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDateEpoch");
          final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
          final int _cursorIndexOfServerDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDateEpoch");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
          final int _cursorIndexOfRecipientsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsIds");
          final int _cursorIndexOfRecipientsDeviceIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsDeviceIds");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSystemCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "systemCommand");
          final int _cursorIndexOfVoiceMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMessage");
          final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
          final int _cursorIndexOfOperationSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendCount");
          final int _cursorIndexOfOperationSendError = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendError");
          final int _cursorIndexOfOperationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "operationEpoch");
          final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
          final int _cursorIndexOfMessageComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageComplete");
          final QMessageAsync _result;
          // If the row is deleted, the next re-run emits null, so observers must expect null at
          // any time.
          if(_cursor.moveToFirst()) {
            _result = new QMessageAsync();
            // The column-by-column copy is repeated inside the callable, so each run builds a new
            // object instead of changing one already delivered.
            _result.setMessageId(_cursor.getLong(_cursorIndexOfMessageId));
            _result.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
            final Integer _tmpFromUserId;
            if (_cursor.isNull(_cursorIndexOfFromUserId)) {
              _tmpFromUserId = null;
            } else {
              _tmpFromUserId = _cursor.getInt(_cursorIndexOfFromUserId);
            }
            _result.setFromUserId(_tmpFromUserId);
            _result.setFromUserName(_cursor.getString(_cursorIndexOfFromUserName));
            final Integer _tmpFromDeviceId;
            if (_cursor.isNull(_cursorIndexOfFromDeviceId)) {
              _tmpFromDeviceId = null;
            } else {
              _tmpFromDeviceId = _cursor.getInt(_cursorIndexOfFromDeviceId);
            }
            _result.setFromDeviceId(_tmpFromDeviceId);
            _result.setFromDeviceCode(_cursor.getString(_cursorIndexOfFromDeviceCode));
            final boolean _tmpSystemQOSD;
            _tmpSystemQOSD = _cursor.getInt(_cursorIndexOfSystemQOSD) != 0;
            _result.setSystemQOSD(_tmpSystemQOSD);
            _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
            _result.setMessageClass(_cursor.getString(_cursorIndexOfMessageClass));
            _result.setMessageDirection(_cursor.getInt(_cursorIndexOfMessageDirection));
            _result.setMessagePriority(_cursor.getInt(_cursorIndexOfMessagePriority));
            _result.setMessageAction(_cursor.getString(_cursorIndexOfMessageAction));
            _result.setProcDateStarted(_cursor.getString(_cursorIndexOfProcDateStarted));
            _result.setProcDateFinished(_cursor.getString(_cursorIndexOfProcDateFinished));
            _result.setServerName(_cursor.getString(_cursorIndexOfServerName));
            _result.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
            _result.setReadDate(_cursor.getString(_cursorIndexOfReadDate));
            final Long _tmpReadDateEpoch;
            if (_cursor.isNull(_cursorIndexOfReadDateEpoch)) {
              _tmpReadDateEpoch = null;
            } else {
              _tmpReadDateEpoch = _cursor.getLong(_cursorIndexOfReadDateEpoch);
            }
            _result.setReadDateEpoch(_tmpReadDateEpoch);
            _result.setReceivedDate(_cursor.getString(_cursorIndexOfReceivedDate));
            final Long _tmpReceivedDateEpoch;
            if (_cursor.isNull(_cursorIndexOfReceivedDateEpoch)) {
              _tmpReceivedDateEpoch = null;
            } else {
              _tmpReceivedDateEpoch = _cursor.getLong(_cursorIndexOfReceivedDateEpoch);
            }
            _result.setReceivedDateEpoch(_tmpReceivedDateEpoch);
            _result.setServerDate(_cursor.getString(_cursorIndexOfServerDate));
            final Long _tmpServerDateEpoch;
            if (_cursor.isNull(_cursorIndexOfServerDateEpoch)) {
              _tmpServerDateEpoch = null;
            } else {
              _tmpServerDateEpoch = _cursor.getLong(_cursorIndexOfServerDateEpoch);
            }
            _result.setServerDateEpoch(_tmpServerDateEpoch);
            _result.setSubject(_cursor.getString(_cursorIndexOfSubject));
            _result.setTo(_cursor.getString(_cursorIndexOfTo));
            _result.setRecipientsIds(_cursor.getString(_cursorIndexOfRecipientsIds));
            _result.setRecipientsDeviceIds(_cursor.getString(_cursorIndexOfRecipientsDeviceIds));
            _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
            final boolean _tmpSystemCommand;
            _tmpSystemCommand = _cursor.getInt(_cursorIndexOfSystemCommand) != 0;
            _result.setSystemCommand(_tmpSystemCommand);
            final boolean _tmpVoiceMessage;
            _tmpVoiceMessage = _cursor.getInt(_cursorIndexOfVoiceMessage) != 0;
            _result.setVoiceMessage(_tmpVoiceMessage);
            _result.setOperationType(_cursor.getInt(_cursorIndexOfOperationType));
            _result.setOperationSendCount(_cursor.getInt(_cursorIndexOfOperationSendCount));
            _result.setOperationSendError(_cursor.getString(_cursorIndexOfOperationSendError));
            _result.setOperationEpoch(_cursor.getLong(_cursorIndexOfOperationEpoch));
            _result.setExtraData(_cursor.getString(_cursorIndexOfExtraData));
            final boolean _tmpMessageComplete;
            _tmpMessageComplete = _cursor.getInt(_cursorIndexOfMessageComplete) != 0;
            _result.setMessageComplete(_tmpMessageComplete);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object stays alive as long as the callable and returns to the pool only when the
      // callable is finalized, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every row for this user plus the -2147483648 rows as new objects, or an empty list,
  // never null, when none match. There is no ORDER BY, so the list order is whatever SQLite
  // returns.
  @Override
  public List<QMessageAsync> get(final int userId) {
    final String _sql = "SELECT * FROM quatenus_messages_async WHERE userId = ? or userId = -2147483648";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserName");
      final int _cursorIndexOfFromDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceId");
      final int _cursorIndexOfFromDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceCode");
      final int _cursorIndexOfSystemQOSD = CursorUtil.getColumnIndexOrThrow(_cursor, "systemQOSD");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfMessageClass = CursorUtil.getColumnIndexOrThrow(_cursor, "messageClass");
      final int _cursorIndexOfMessageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDirection");
      final int _cursorIndexOfMessagePriority = CursorUtil.getColumnIndexOrThrow(_cursor, "messagePriority");
      final int _cursorIndexOfMessageAction = CursorUtil.getColumnIndexOrThrow(_cursor, "messageAction");
      final int _cursorIndexOfProcDateStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateStarted");
      final int _cursorIndexOfProcDateFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateFinished");
      final int _cursorIndexOfServerName = CursorUtil.getColumnIndexOrThrow(_cursor, "serverName");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
      final int _cursorIndexOfReadDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "readDateEpoch");
      final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
      final int _cursorIndexOfReceivedDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDateEpoch");
      final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
      final int _cursorIndexOfServerDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDateEpoch");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfRecipientsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsIds");
      final int _cursorIndexOfRecipientsDeviceIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsDeviceIds");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSystemCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "systemCommand");
      final int _cursorIndexOfVoiceMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMessage");
      final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
      final int _cursorIndexOfOperationSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendCount");
      final int _cursorIndexOfOperationSendError = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendError");
      final int _cursorIndexOfOperationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "operationEpoch");
      final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
      final int _cursorIndexOfMessageComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageComplete");
      // getCount only sets the list's initial capacity; the list itself starts empty.
      final List<QMessageAsync> _result = new ArrayList<QMessageAsync>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // returns false at the end.
      while(_cursor.moveToNext()) {
        final QMessageAsync _item;
        _item = new QMessageAsync();
        // Primitive columns are read directly; a NULL stored in one of them would read as 0 from
        // getInt or getLong.
        _item.setMessageId(_cursor.getLong(_cursorIndexOfMessageId));
        _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        final Integer _tmpFromUserId;
        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
          _tmpFromUserId = null;
        } else {
          _tmpFromUserId = _cursor.getInt(_cursorIndexOfFromUserId);
        }
        _item.setFromUserId(_tmpFromUserId);
        _item.setFromUserName(_cursor.getString(_cursorIndexOfFromUserName));
        final Integer _tmpFromDeviceId;
        if (_cursor.isNull(_cursorIndexOfFromDeviceId)) {
          _tmpFromDeviceId = null;
        } else {
          _tmpFromDeviceId = _cursor.getInt(_cursorIndexOfFromDeviceId);
        }
        _item.setFromDeviceId(_tmpFromDeviceId);
        _item.setFromDeviceCode(_cursor.getString(_cursorIndexOfFromDeviceCode));
        final boolean _tmpSystemQOSD;
        _tmpSystemQOSD = _cursor.getInt(_cursorIndexOfSystemQOSD) != 0;
        _item.setSystemQOSD(_tmpSystemQOSD);
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setMessageClass(_cursor.getString(_cursorIndexOfMessageClass));
        _item.setMessageDirection(_cursor.getInt(_cursorIndexOfMessageDirection));
        _item.setMessagePriority(_cursor.getInt(_cursorIndexOfMessagePriority));
        _item.setMessageAction(_cursor.getString(_cursorIndexOfMessageAction));
        _item.setProcDateStarted(_cursor.getString(_cursorIndexOfProcDateStarted));
        _item.setProcDateFinished(_cursor.getString(_cursorIndexOfProcDateFinished));
        _item.setServerName(_cursor.getString(_cursorIndexOfServerName));
        _item.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
        _item.setReadDate(_cursor.getString(_cursorIndexOfReadDate));
        final Long _tmpReadDateEpoch;
        if (_cursor.isNull(_cursorIndexOfReadDateEpoch)) {
          _tmpReadDateEpoch = null;
        } else {
          _tmpReadDateEpoch = _cursor.getLong(_cursorIndexOfReadDateEpoch);
        }
        _item.setReadDateEpoch(_tmpReadDateEpoch);
        _item.setReceivedDate(_cursor.getString(_cursorIndexOfReceivedDate));
        final Long _tmpReceivedDateEpoch;
        if (_cursor.isNull(_cursorIndexOfReceivedDateEpoch)) {
          _tmpReceivedDateEpoch = null;
        } else {
          _tmpReceivedDateEpoch = _cursor.getLong(_cursorIndexOfReceivedDateEpoch);
        }
        _item.setReceivedDateEpoch(_tmpReceivedDateEpoch);
        _item.setServerDate(_cursor.getString(_cursorIndexOfServerDate));
        final Long _tmpServerDateEpoch;
        if (_cursor.isNull(_cursorIndexOfServerDateEpoch)) {
          _tmpServerDateEpoch = null;
        } else {
          _tmpServerDateEpoch = _cursor.getLong(_cursorIndexOfServerDateEpoch);
        }
        _item.setServerDateEpoch(_tmpServerDateEpoch);
        _item.setSubject(_cursor.getString(_cursorIndexOfSubject));
        _item.setTo(_cursor.getString(_cursorIndexOfTo));
        _item.setRecipientsIds(_cursor.getString(_cursorIndexOfRecipientsIds));
        _item.setRecipientsDeviceIds(_cursor.getString(_cursorIndexOfRecipientsDeviceIds));
        _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
        final boolean _tmpSystemCommand;
        _tmpSystemCommand = _cursor.getInt(_cursorIndexOfSystemCommand) != 0;
        _item.setSystemCommand(_tmpSystemCommand);
        final boolean _tmpVoiceMessage;
        _tmpVoiceMessage = _cursor.getInt(_cursorIndexOfVoiceMessage) != 0;
        _item.setVoiceMessage(_tmpVoiceMessage);
        _item.setOperationType(_cursor.getInt(_cursorIndexOfOperationType));
        _item.setOperationSendCount(_cursor.getInt(_cursorIndexOfOperationSendCount));
        _item.setOperationSendError(_cursor.getString(_cursorIndexOfOperationSendError));
        _item.setOperationEpoch(_cursor.getLong(_cursorIndexOfOperationEpoch));
        _item.setExtraData(_cursor.getString(_cursorIndexOfExtraData));
        final boolean _tmpMessageComplete;
        _tmpMessageComplete = _cursor.getInt(_cursorIndexOfMessageComplete) != 0;
        _item.setMessageComplete(_tmpMessageComplete);
        // Each row yields a new QMessageAsync, so no two list items share an object.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Voice rows for this user or -2147483648. The filter voiceMessage = 1 matches exactly the value
  // the adapters write for true.
  @Override
  public List<QMessageAsync> getVoice(final int userId) {
    final String _sql = "SELECT * FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) AND voiceMessage = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserName");
      final int _cursorIndexOfFromDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceId");
      final int _cursorIndexOfFromDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceCode");
      final int _cursorIndexOfSystemQOSD = CursorUtil.getColumnIndexOrThrow(_cursor, "systemQOSD");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfMessageClass = CursorUtil.getColumnIndexOrThrow(_cursor, "messageClass");
      final int _cursorIndexOfMessageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDirection");
      final int _cursorIndexOfMessagePriority = CursorUtil.getColumnIndexOrThrow(_cursor, "messagePriority");
      final int _cursorIndexOfMessageAction = CursorUtil.getColumnIndexOrThrow(_cursor, "messageAction");
      final int _cursorIndexOfProcDateStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateStarted");
      final int _cursorIndexOfProcDateFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateFinished");
      final int _cursorIndexOfServerName = CursorUtil.getColumnIndexOrThrow(_cursor, "serverName");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
      final int _cursorIndexOfReadDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "readDateEpoch");
      final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
      final int _cursorIndexOfReceivedDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDateEpoch");
      final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
      final int _cursorIndexOfServerDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDateEpoch");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfRecipientsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsIds");
      final int _cursorIndexOfRecipientsDeviceIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsDeviceIds");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSystemCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "systemCommand");
      final int _cursorIndexOfVoiceMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMessage");
      final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
      final int _cursorIndexOfOperationSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendCount");
      final int _cursorIndexOfOperationSendError = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendError");
      final int _cursorIndexOfOperationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "operationEpoch");
      final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
      final int _cursorIndexOfMessageComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageComplete");
      final List<QMessageAsync> _result = new ArrayList<QMessageAsync>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QMessageAsync _item;
        // The mapping is the same as in get(userId); only the WHERE clause differs.
        _item = new QMessageAsync();
        _item.setMessageId(_cursor.getLong(_cursorIndexOfMessageId));
        _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        final Integer _tmpFromUserId;
        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
          _tmpFromUserId = null;
        } else {
          _tmpFromUserId = _cursor.getInt(_cursorIndexOfFromUserId);
        }
        _item.setFromUserId(_tmpFromUserId);
        _item.setFromUserName(_cursor.getString(_cursorIndexOfFromUserName));
        final Integer _tmpFromDeviceId;
        if (_cursor.isNull(_cursorIndexOfFromDeviceId)) {
          _tmpFromDeviceId = null;
        } else {
          _tmpFromDeviceId = _cursor.getInt(_cursorIndexOfFromDeviceId);
        }
        _item.setFromDeviceId(_tmpFromDeviceId);
        _item.setFromDeviceCode(_cursor.getString(_cursorIndexOfFromDeviceCode));
        final boolean _tmpSystemQOSD;
        _tmpSystemQOSD = _cursor.getInt(_cursorIndexOfSystemQOSD) != 0;
        _item.setSystemQOSD(_tmpSystemQOSD);
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setMessageClass(_cursor.getString(_cursorIndexOfMessageClass));
        _item.setMessageDirection(_cursor.getInt(_cursorIndexOfMessageDirection));
        _item.setMessagePriority(_cursor.getInt(_cursorIndexOfMessagePriority));
        _item.setMessageAction(_cursor.getString(_cursorIndexOfMessageAction));
        _item.setProcDateStarted(_cursor.getString(_cursorIndexOfProcDateStarted));
        _item.setProcDateFinished(_cursor.getString(_cursorIndexOfProcDateFinished));
        _item.setServerName(_cursor.getString(_cursorIndexOfServerName));
        _item.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
        _item.setReadDate(_cursor.getString(_cursorIndexOfReadDate));
        final Long _tmpReadDateEpoch;
        if (_cursor.isNull(_cursorIndexOfReadDateEpoch)) {
          _tmpReadDateEpoch = null;
        } else {
          _tmpReadDateEpoch = _cursor.getLong(_cursorIndexOfReadDateEpoch);
        }
        _item.setReadDateEpoch(_tmpReadDateEpoch);
        _item.setReceivedDate(_cursor.getString(_cursorIndexOfReceivedDate));
        final Long _tmpReceivedDateEpoch;
        if (_cursor.isNull(_cursorIndexOfReceivedDateEpoch)) {
          _tmpReceivedDateEpoch = null;
        } else {
          _tmpReceivedDateEpoch = _cursor.getLong(_cursorIndexOfReceivedDateEpoch);
        }
        _item.setReceivedDateEpoch(_tmpReceivedDateEpoch);
        _item.setServerDate(_cursor.getString(_cursorIndexOfServerDate));
        final Long _tmpServerDateEpoch;
        if (_cursor.isNull(_cursorIndexOfServerDateEpoch)) {
          _tmpServerDateEpoch = null;
        } else {
          _tmpServerDateEpoch = _cursor.getLong(_cursorIndexOfServerDateEpoch);
        }
        _item.setServerDateEpoch(_tmpServerDateEpoch);
        _item.setSubject(_cursor.getString(_cursorIndexOfSubject));
        _item.setTo(_cursor.getString(_cursorIndexOfTo));
        _item.setRecipientsIds(_cursor.getString(_cursorIndexOfRecipientsIds));
        _item.setRecipientsDeviceIds(_cursor.getString(_cursorIndexOfRecipientsDeviceIds));
        _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
        final boolean _tmpSystemCommand;
        _tmpSystemCommand = _cursor.getInt(_cursorIndexOfSystemCommand) != 0;
        _item.setSystemCommand(_tmpSystemCommand);
        final boolean _tmpVoiceMessage;
        _tmpVoiceMessage = _cursor.getInt(_cursorIndexOfVoiceMessage) != 0;
        _item.setVoiceMessage(_tmpVoiceMessage);
        _item.setOperationType(_cursor.getInt(_cursorIndexOfOperationType));
        _item.setOperationSendCount(_cursor.getInt(_cursorIndexOfOperationSendCount));
        _item.setOperationSendError(_cursor.getString(_cursorIndexOfOperationSendError));
        _item.setOperationEpoch(_cursor.getLong(_cursorIndexOfOperationEpoch));
        _item.setExtraData(_cursor.getString(_cursorIndexOfExtraData));
        final boolean _tmpMessageComplete;
        _tmpMessageComplete = _cursor.getInt(_cursorIndexOfMessageComplete) != 0;
        _item.setMessageComplete(_tmpMessageComplete);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows whose operationType is not 3. markAsDeleted sets operationType 3 without removing
  // the row, so the rows it marks drop out of this list while staying in the table.
  @Override
  public List<QMessageAsync> getNotDeleted(final int userId) {
    final String _sql = "SELECT * FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) and operationType != 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserName");
      final int _cursorIndexOfFromDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceId");
      final int _cursorIndexOfFromDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceCode");
      final int _cursorIndexOfSystemQOSD = CursorUtil.getColumnIndexOrThrow(_cursor, "systemQOSD");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfMessageClass = CursorUtil.getColumnIndexOrThrow(_cursor, "messageClass");
      final int _cursorIndexOfMessageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDirection");
      final int _cursorIndexOfMessagePriority = CursorUtil.getColumnIndexOrThrow(_cursor, "messagePriority");
      final int _cursorIndexOfMessageAction = CursorUtil.getColumnIndexOrThrow(_cursor, "messageAction");
      final int _cursorIndexOfProcDateStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateStarted");
      final int _cursorIndexOfProcDateFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateFinished");
      final int _cursorIndexOfServerName = CursorUtil.getColumnIndexOrThrow(_cursor, "serverName");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
      final int _cursorIndexOfReadDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "readDateEpoch");
      final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
      final int _cursorIndexOfReceivedDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDateEpoch");
      final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
      final int _cursorIndexOfServerDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDateEpoch");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfRecipientsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsIds");
      final int _cursorIndexOfRecipientsDeviceIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsDeviceIds");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSystemCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "systemCommand");
      final int _cursorIndexOfVoiceMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMessage");
      final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
      final int _cursorIndexOfOperationSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendCount");
      final int _cursorIndexOfOperationSendError = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendError");
      final int _cursorIndexOfOperationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "operationEpoch");
      final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
      final int _cursorIndexOfMessageComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageComplete");
      final List<QMessageAsync> _result = new ArrayList<QMessageAsync>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QMessageAsync _item;
        // Rows already in operationType 3 are filtered out in SQL, so every item built here has a
        // different operationType.
        _item = new QMessageAsync();
        _item.setMessageId(_cursor.getLong(_cursorIndexOfMessageId));
        _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        final Integer _tmpFromUserId;
        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
          _tmpFromUserId = null;
        } else {
          _tmpFromUserId = _cursor.getInt(_cursorIndexOfFromUserId);
        }
        _item.setFromUserId(_tmpFromUserId);
        _item.setFromUserName(_cursor.getString(_cursorIndexOfFromUserName));
        final Integer _tmpFromDeviceId;
        if (_cursor.isNull(_cursorIndexOfFromDeviceId)) {
          _tmpFromDeviceId = null;
        } else {
          _tmpFromDeviceId = _cursor.getInt(_cursorIndexOfFromDeviceId);
        }
        _item.setFromDeviceId(_tmpFromDeviceId);
        _item.setFromDeviceCode(_cursor.getString(_cursorIndexOfFromDeviceCode));
        final boolean _tmpSystemQOSD;
        _tmpSystemQOSD = _cursor.getInt(_cursorIndexOfSystemQOSD) != 0;
        _item.setSystemQOSD(_tmpSystemQOSD);
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setMessageClass(_cursor.getString(_cursorIndexOfMessageClass));
        _item.setMessageDirection(_cursor.getInt(_cursorIndexOfMessageDirection));
        _item.setMessagePriority(_cursor.getInt(_cursorIndexOfMessagePriority));
        _item.setMessageAction(_cursor.getString(_cursorIndexOfMessageAction));
        _item.setProcDateStarted(_cursor.getString(_cursorIndexOfProcDateStarted));
        _item.setProcDateFinished(_cursor.getString(_cursorIndexOfProcDateFinished));
        _item.setServerName(_cursor.getString(_cursorIndexOfServerName));
        _item.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
        _item.setReadDate(_cursor.getString(_cursorIndexOfReadDate));
        final Long _tmpReadDateEpoch;
        if (_cursor.isNull(_cursorIndexOfReadDateEpoch)) {
          _tmpReadDateEpoch = null;
        } else {
          _tmpReadDateEpoch = _cursor.getLong(_cursorIndexOfReadDateEpoch);
        }
        _item.setReadDateEpoch(_tmpReadDateEpoch);
        _item.setReceivedDate(_cursor.getString(_cursorIndexOfReceivedDate));
        final Long _tmpReceivedDateEpoch;
        if (_cursor.isNull(_cursorIndexOfReceivedDateEpoch)) {
          _tmpReceivedDateEpoch = null;
        } else {
          _tmpReceivedDateEpoch = _cursor.getLong(_cursorIndexOfReceivedDateEpoch);
        }
        _item.setReceivedDateEpoch(_tmpReceivedDateEpoch);
        _item.setServerDate(_cursor.getString(_cursorIndexOfServerDate));
        final Long _tmpServerDateEpoch;
        if (_cursor.isNull(_cursorIndexOfServerDateEpoch)) {
          _tmpServerDateEpoch = null;
        } else {
          _tmpServerDateEpoch = _cursor.getLong(_cursorIndexOfServerDateEpoch);
        }
        _item.setServerDateEpoch(_tmpServerDateEpoch);
        _item.setSubject(_cursor.getString(_cursorIndexOfSubject));
        _item.setTo(_cursor.getString(_cursorIndexOfTo));
        _item.setRecipientsIds(_cursor.getString(_cursorIndexOfRecipientsIds));
        _item.setRecipientsDeviceIds(_cursor.getString(_cursorIndexOfRecipientsDeviceIds));
        _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
        final boolean _tmpSystemCommand;
        _tmpSystemCommand = _cursor.getInt(_cursorIndexOfSystemCommand) != 0;
        _item.setSystemCommand(_tmpSystemCommand);
        final boolean _tmpVoiceMessage;
        _tmpVoiceMessage = _cursor.getInt(_cursorIndexOfVoiceMessage) != 0;
        _item.setVoiceMessage(_tmpVoiceMessage);
        _item.setOperationType(_cursor.getInt(_cursorIndexOfOperationType));
        _item.setOperationSendCount(_cursor.getInt(_cursorIndexOfOperationSendCount));
        _item.setOperationSendError(_cursor.getString(_cursorIndexOfOperationSendError));
        _item.setOperationEpoch(_cursor.getLong(_cursorIndexOfOperationEpoch));
        _item.setExtraData(_cursor.getString(_cursorIndexOfExtraData));
        final boolean _tmpMessageComplete;
        _tmpMessageComplete = _cursor.getInt(_cursorIndexOfMessageComplete) != 0;
        _item.setMessageComplete(_tmpMessageComplete);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Live count of rows for this user or -2147483648 that pass four filters: operationType is not
  // 3, readDate is NULL, systemCommand is 0 and messageDirection is 1. markAsRead with a non-null
  // dateStr takes a row out of the count, and markAsUnread can put it back by clearing readDate.
  @Override
  public LiveData<Integer> getNotDeletedUnreadCountLive(final int userId) {
    final String _sql = "SELECT count(*) FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) and operationType != 3 and readDate is NULL AND systemCommand = 0 and messageDirection = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // The count is recomputed after every change to the table while observed. As in getLive, the
    // query object is held until the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"quatenus_messages_async"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count(*) without GROUP BY returns one row, so the value read here is the count itself,
          // 0 when nothing matches.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Ids of rows whose operationType is not 0. In this class, markAsRead, markAsUnread,
  // markAsDeleted and the single-row updateOperation set 1, 2, 3 and 5 respectively. The rows they
  // touch are listed here until some write sets operationType back to 0.
  @Override
  public List<Long> getAllPendingMessageIds(final int userId) {
    final String _sql = "SELECT messageId FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) and operationType != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The ids come back in SQLite's order, since the query has no ORDER BY.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        // Each id is boxed; the isNull branch turns a NULL messageId into a null list element
        // instead of 0.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // All message ids for this user or -2147483648, or an empty list.
  @Override
  public List<Long> getAllMessageIds(final int userId) {
    final String _sql = "SELECT messageId FROM quatenus_messages_async WHERE userId = ? or userId = -2147483648";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like getAllMessageIds(userId) but limited to one messageDirection value, bound at index 2.
  @Override
  public List<Long> getAllMessageIds(final int userId, final int messageDirection) {
    final String _sql = "SELECT messageId FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) AND messageDirection = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, messageDirection);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts only rows whose userId equals the argument. Unlike most queries in this class, it does
  // not include rows stored with -2147483648.
  @Override
  public int getAllCount(final int userId) {
    final String _sql = "SELECT count(*) FROM quatenus_messages_async WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The else branch gives 0 if the cursor has no row.
      if (_cursor.moveToFirst()) {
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

  // The same exact-user count, restricted to one messageDirection; returns 0 when none match.
  @Override
  public int getAllCount(final int userId, final int messageDirection) {
    final String _sql = "SELECT count(*) FROM quatenus_messages_async WHERE userId = ? AND messageDirection = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, messageDirection);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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

  // Ids with messagePriority 3 and a positive messageId. The messageId > 0 test leaves out rows
  // stored with zero or negative ids.
  @Override
  public List<Long> getAllValidHighPriorityIds(final int userId) {
    final String _sql = "SELECT messageId FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) AND messageId > 0 AND messagePriority = 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Ids of rows with systemCommand 0 whose messageAction, serverName, procDateStarted and
  // procDateFinished are all NULL. updateMessageFromBody writes those four columns, so a row
  // leaves this list once that method is called with at least one non-null value.
  @Override
  public List<Long> getMessageIdsToLoadBodies(final int userId) {
    final String _sql = "SELECT messageId FROM quatenus_messages_async WHERE systemCommand = 0 AND (userId = ? or userId = -2147483648) AND messageAction IS NULL AND serverName IS NULL AND procDateStarted IS NULL AND procDateFinished IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Ids in the given operationType whose operationSendCount is below operationMaxSendCount, newest
  // first.
  @Override
  public List<Long> getMessageIdsToOperation(final int userId, final int operationType,
      final int operationMaxSendCount) {
    // The sort key is receivedDateEpoch for messageDirection 1 and serverDateEpoch otherwise, in
    // descending order. Example: a direction-1 row received at 500 and another row with server
    // time 800 sort as 800, then 500. SQLite treats NULL as smaller than any number, so rows with
    // a NULL key come last. With operationMaxSendCount 3, rows with counts 0, 1 and 2 qualify.
    final String _sql = "SELECT messageId FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) AND operationType = ? AND operationSendCount < ? ORDER BY (CASE WHEN messageDirection = 1 THEN receivedDateEpoch ELSE serverDateEpoch END) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // operationType is bound at index 2 and the send limit at index 3, matching their order in the
    // WHERE clause.
    _statement.bindLong(_argIndex, operationType);
    _argIndex = 3;
    _statement.bindLong(_argIndex, operationMaxSendCount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The ORDER BY is applied by SQLite, so appending rows in cursor order keeps the list newest
      // first.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same selection and ordering as getMessageIdsToOperation, but rows where systemCommand is 1 are
  // left out.
  @Override
  public List<Long> getMessageIdsToOperationExceptSystemCommands(final int userId,
      final int operationType, final int operationMaxSendCount) {
    final String _sql = "SELECT messageId FROM quatenus_messages_async WHERE systemCommand = 0 AND (userId = ? or userId = -2147483648) AND operationType = ? AND operationSendCount < ? ORDER BY (CASE WHEN messageDirection = 1 THEN receivedDateEpoch ELSE serverDateEpoch END) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, operationType);
    _argIndex = 3;
    _statement.bindLong(_argIndex, operationMaxSendCount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts rows in one operationType whose operationSendCount lies in the inclusive range; BETWEEN
  // 1 AND 3 counts rows with 1, 2 or 3. If the minimum exceeds the maximum, nothing matches and
  // the result is 0.
  @Override
  public int getOperationSendCountBetween(final int userId, final int operationSendMinCount,
      final int operationSendMaxCount, final int operationType) {
    final String _sql = "SELECT count(*) FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) AND operationType = ? AND operationSendCount BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // The method's parameters come in a different order than the SQL. operationType is bound
    // second, before the two counts, to follow the order of the ? marks in the query text.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, operationType);
    _argIndex = 3;
    _statement.bindLong(_argIndex, operationSendMinCount);
    _argIndex = 4;
    _statement.bindLong(_argIndex, operationSendMaxCount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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

  // Returns the readDate text of the first matching row. The result is null both when no row
  // matches and when that row's readDate is NULL, so callers cannot tell these cases apart from
  // the return value.
  @Override
  public String getMessageReadDate(final int userId, final long messageId) {
    final String _sql = "SELECT readDate FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) AND messageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, messageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes the listed messageIds for this user or -2147483648 and returns the number removed. The
  // length of the IN list varies per call, so the SQL is built and compiled here each time instead
  // of using a shared statement. A null array throws NullPointerException at its length before any
  // SQL runs.
  @Override
  public int deleteIn(final long[] messageIdsList, final int userId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM quatenus_messages_async WHERE messageId IN (");
    final int _inputSize = messageIdsList.length;
    // appendPlaceholders writes one ? per id, separated by commas; three ids give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND (userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or userId = -2147483648)");
    final String _sql = _stringBuilder.toString();
    // compileStatement makes a new statement for this call; it is not taken from or returned to
    // the shared statements.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound at indices 1 to n in array order; a duplicate id just repeats a value in the
    // IN list.
    for (long _item : messageIdsList) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // userId follows the ids, so with n = 3 it goes to index 4.
    _argIndex = 1 + _inputSize;
    _stmt.bindLong(_argIndex, userId);
    // The transaction wraps a single statement, so the delete is applied whole or not at all.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same as deleteIn(ids, userId), with an extra messageDirection filter.
  @Override
  public int deleteIn(final long[] messageIdsList, final int userId,
      final int messageDirection) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM quatenus_messages_async WHERE messageId IN (");
    final int _inputSize = messageIdsList.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND (userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or userId = -2147483648) AND messageDirection = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (long _item : messageIdsList) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    _stmt.bindLong(_argIndex, userId);
    // messageDirection takes the last index, n + 2; with 2 ids, userId is at index 3 and
    // messageDirection at index 4.
    _argIndex = 2 + _inputSize;
    _stmt.bindLong(_argIndex, messageDirection);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the rows of this user or -2147483648 with the given messageDirection whose messageId
  // is not in the array, keeping only the listed ones. SQLite accepts an empty list, and NOT IN ()
  // is true for every row, so an empty array deletes all such rows.
  @Override
  public int deleteNotIn(final long[] messageIdsList, final int userId,
      final int messageDirection) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM quatenus_messages_async WHERE messageId NOT IN (");
    final int _inputSize = messageIdsList.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND (userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or userId = -2147483648) AND messageDirection = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (long _item : messageIdsList) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2 + _inputSize;
    _stmt.bindLong(_argIndex, messageDirection);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Marks the listed rows as read and sets operationType 1 with the send count and error reset.
  // Returns the number of rows changed; ids that are not stored add nothing.
  @Override
  public int markAsRead(final int userId, final long[] messageIdsList, final long dateEpoch,
      final String dateStr, final long operationEpoch) {
    __db.assertNotSuspendingTransaction();
    // The fixed SET part comes first, so the fixed arguments take the low indices and the variable
    // id list takes the last ones.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE quatenus_messages_async SET operationEpoch = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", operationSendError = NULL, operationSendCount = 0, operationType = 1, readDateEpoch = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", readDate = ");
    _stringBuilder.append("?");
    _stringBuilder.append("  WHERE (userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or userId = -2147483648) AND messageId IN (");
    final int _inputSize = messageIdsList.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // The fixed arguments take indices 1 to 4: operationEpoch, dateEpoch, dateStr and userId. Ids
    // start at 5, so two ids use indices 5 and 6.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, operationEpoch);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, dateEpoch);
    _argIndex = 3;
    // A null dateStr stores NULL in readDate, which keeps the row counted by
    // getNotDeletedUnreadCountLive even though readDateEpoch is set.
    if (dateStr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dateStr);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 5;
    for (long _item : messageIdsList) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Sets operationType 2 and clears both read date columns, so the rows count as unread again in
  // getNotDeletedUnreadCountLive when its other filters hold.
  @Override
  public int markAsUnread(final int userId, final long[] messageIdsList, final long operationEpoch) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE quatenus_messages_async SET operationEpoch = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", operationSendError = NULL, operationSendCount = 0, operationType = 2, readDateEpoch = NULL, readDate = NULL  WHERE (userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or userId = -2147483648) AND messageId IN (");
    final int _inputSize = messageIdsList.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // operationEpoch is at index 1 and userId at index 2; ids start at index 3.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, operationEpoch);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 3;
    for (long _item : messageIdsList) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Sets operationType 3 on the listed rows without deleting them. getNotDeleted and the unread
  // count then leave these rows out, while getAllPendingMessageIds still lists them.
  @Override
  public int markAsDeleted(final int userId, final long[] messageIdsList,
      final long operationEpoch) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE quatenus_messages_async SET operationEpoch = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", operationSendError = NULL, operationSendCount = 0, operationType = 3 WHERE (userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or userId = -2147483648) AND messageId IN (");
    final int _inputSize = messageIdsList.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, operationEpoch);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 3;
    for (long _item : messageIdsList) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Sets all four operation columns on the listed rows to the given values. Unlike the mark
  // methods, it can set any operationType, including 0, and any send count. Ids start at index 6,
  // after operationType, operationSendCount, operationSendError, operationEpoch and userId.
  @Override
  public int updateOperation(final int userId, final long[] messageIdsList, final int operationType,
      final int operationSendCount, final String operationSendError, final long operationEpoch) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE quatenus_messages_async SET operationType = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", operationSendCount = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", operationSendError = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", operationEpoch = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE (userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or userId = -2147483648) AND messageId IN (");
    final int _inputSize = messageIdsList.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, operationType);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, operationSendCount);
    _argIndex = 3;
    // A null operationSendError clears the stored error.
    if (operationSendError == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, operationSendError);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, operationEpoch);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 6;
    for (long _item : messageIdsList) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Records a failed attempt: sets operationType and the error, and raises operationSendCount by 1
  // inside the SQL, so no prior read of the count is needed. Example: with operationMaxSendCount 3
  // in getMessageIdsToOperation, a row at count 2 moves to 3 after this call and is no longer
  // selected there.
  @Override
  public int updateOperationError(final int userId, final long[] messageIdsList,
      final int operationType, final String operationSendError, final long operationEpoch) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE quatenus_messages_async SET operationType = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", operationSendCount = operationSendCount + 1, operationSendError = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", operationEpoch = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE (userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or userId = -2147483648) AND messageId IN (");
    final int _inputSize = messageIdsList.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, operationType);
    _argIndex = 2;
    if (operationSendError == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, operationSendError);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, operationEpoch);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, userId);
    // Ids start at index 5, after operationType, operationSendError, operationEpoch and userId.
    _argIndex = 5;
    for (long _item : messageIdsList) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns a paging factory over a query supplied by the caller. Each create() builds a
  // LimitOffsetDataSource that reads pages of internalQuery with LIMIT and OFFSET. That source is
  // invalidated when quatenus_messages_async changes, and the pager then asks the factory for a
  // new one.
  @Override
  DataSource.Factory<Integer, QMessageAsync> getDataSource(
      final SupportSQLiteQuery internalQuery) {
    return new DataSource.Factory<Integer, QMessageAsync>() {
      @Override
      public LimitOffsetDataSource<QMessageAsync> create() {
        // false means the pages are not read inside a transaction.
        return new LimitOffsetDataSource<QMessageAsync>(__db, internalQuery, false, "quatenus_messages_async") {
          @Override
          protected List<QMessageAsync> convertRows(Cursor cursor) {
            final List<QMessageAsync> _result = new ArrayList<QMessageAsync>(cursor.getCount());
            while(cursor.moveToNext()) {
              QMessageAsync _item;
              final QMessageAsync _tmpEntity;
              _tmpEntity = __entityCursorConverter_comRalrivikDatabaseEntityQMessageAsync(cursor);
              _item = _tmpEntity;
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Live list of the first column of internalQuery, read as Long and re-run on every change to
  // quatenus_messages_async. The query must put messageId, or some other integer, in its first
  // column; a NULL there gives a null element.
  @Override
  LiveData<List<Long>> getIdsListLiveData(final SupportSQLiteQuery internalQuery) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"quatenus_messages_async"}, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // internalQuery is reused unchanged on every re-run.
        final Cursor _cursor = DBUtil.query(__db, internalQuery, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Long _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Builds one QMessageAsync from the current cursor row, reading only the columns the cursor has.
  // getColumnIndex returns -1 for an absent column, and that field is then left as new
  // QMessageAsync() sets it. Example: a query selecting only messageId and subject yields entities
  // with just those two fields set.
  private QMessageAsync __entityCursorConverter_comRalrivikDatabaseEntityQMessageAsync(
      Cursor cursor) {
    final int _cursorIndexOfMessageId = cursor.getColumnIndex("messageId");
    final int _cursorIndexOfCompanyId = cursor.getColumnIndex("companyId");
    final int _cursorIndexOfFromUserId = cursor.getColumnIndex("fromUserId");
    final int _cursorIndexOfFromUserName = cursor.getColumnIndex("fromUserName");
    final int _cursorIndexOfFromDeviceId = cursor.getColumnIndex("fromDeviceId");
    final int _cursorIndexOfFromDeviceCode = cursor.getColumnIndex("fromDeviceCode");
    final int _cursorIndexOfSystemQOSD = cursor.getColumnIndex("systemQOSD");
    final int _cursorIndexOfMessage = cursor.getColumnIndex("message");
    final int _cursorIndexOfMessageClass = cursor.getColumnIndex("messageClass");
    final int _cursorIndexOfMessageDirection = cursor.getColumnIndex("messageDirection");
    final int _cursorIndexOfMessagePriority = cursor.getColumnIndex("messagePriority");
    final int _cursorIndexOfMessageAction = cursor.getColumnIndex("messageAction");
    final int _cursorIndexOfProcDateStarted = cursor.getColumnIndex("procDateStarted");
    final int _cursorIndexOfProcDateFinished = cursor.getColumnIndex("procDateFinished");
    final int _cursorIndexOfServerName = cursor.getColumnIndex("serverName");
    final int _cursorIndexOfMessageType = cursor.getColumnIndex("messageType");
    final int _cursorIndexOfReadDate = cursor.getColumnIndex("readDate");
    final int _cursorIndexOfReadDateEpoch = cursor.getColumnIndex("readDateEpoch");
    final int _cursorIndexOfReceivedDate = cursor.getColumnIndex("receivedDate");
    final int _cursorIndexOfReceivedDateEpoch = cursor.getColumnIndex("receivedDateEpoch");
    final int _cursorIndexOfServerDate = cursor.getColumnIndex("serverDate");
    final int _cursorIndexOfServerDateEpoch = cursor.getColumnIndex("serverDateEpoch");
    final int _cursorIndexOfSubject = cursor.getColumnIndex("subject");
    final int _cursorIndexOfTo = cursor.getColumnIndex("to");
    final int _cursorIndexOfRecipientsIds = cursor.getColumnIndex("recipientsIds");
    final int _cursorIndexOfRecipientsDeviceIds = cursor.getColumnIndex("recipientsDeviceIds");
    final int _cursorIndexOfUserId = cursor.getColumnIndex("userId");
    final int _cursorIndexOfSystemCommand = cursor.getColumnIndex("systemCommand");
    final int _cursorIndexOfVoiceMessage = cursor.getColumnIndex("voiceMessage");
    final int _cursorIndexOfOperationType = cursor.getColumnIndex("operationType");
    final int _cursorIndexOfOperationSendCount = cursor.getColumnIndex("operationSendCount");
    final int _cursorIndexOfOperationSendError = cursor.getColumnIndex("operationSendError");
    final int _cursorIndexOfOperationEpoch = cursor.getColumnIndex("operationEpoch");
    final int _cursorIndexOfExtraData = cursor.getColumnIndex("extraData");
    final int _cursorIndexOfMessageComplete = cursor.getColumnIndex("isMessageComplete");
    final QMessageAsync _entity;
    // The entity is created before any column is read, so a cursor with none of the expected
    // columns still returns a non-null object.
    _entity = new QMessageAsync();
    // Primitive columns are read without a NULL test; for the boxed columns below, isNull keeps a
    // stored NULL as null.
    if (_cursorIndexOfMessageId != -1) {
      final long _tmpMessageId;
      _tmpMessageId = cursor.getLong(_cursorIndexOfMessageId);
      _entity.setMessageId(_tmpMessageId);
    }
    if (_cursorIndexOfCompanyId != -1) {
      final int _tmpCompanyId;
      _tmpCompanyId = cursor.getInt(_cursorIndexOfCompanyId);
      _entity.setCompanyId(_tmpCompanyId);
    }
    if (_cursorIndexOfFromUserId != -1) {
      final Integer _tmpFromUserId;
      if (cursor.isNull(_cursorIndexOfFromUserId)) {
        _tmpFromUserId = null;
      } else {
        _tmpFromUserId = cursor.getInt(_cursorIndexOfFromUserId);
      }
      _entity.setFromUserId(_tmpFromUserId);
    }
    if (_cursorIndexOfFromUserName != -1) {
      final String _tmpFromUserName;
      _tmpFromUserName = cursor.getString(_cursorIndexOfFromUserName);
      _entity.setFromUserName(_tmpFromUserName);
    }
    if (_cursorIndexOfFromDeviceId != -1) {
      final Integer _tmpFromDeviceId;
      if (cursor.isNull(_cursorIndexOfFromDeviceId)) {
        _tmpFromDeviceId = null;
      } else {
        _tmpFromDeviceId = cursor.getInt(_cursorIndexOfFromDeviceId);
      }
      _entity.setFromDeviceId(_tmpFromDeviceId);
    }
    if (_cursorIndexOfFromDeviceCode != -1) {
      final String _tmpFromDeviceCode;
      _tmpFromDeviceCode = cursor.getString(_cursorIndexOfFromDeviceCode);
      _entity.setFromDeviceCode(_tmpFromDeviceCode);
    }
    if (_cursorIndexOfSystemQOSD != -1) {
      final boolean _tmpSystemQOSD;
      // Flags use the same non-zero test as the other readers.
      _tmpSystemQOSD = cursor.getInt(_cursorIndexOfSystemQOSD) != 0;
      _entity.setSystemQOSD(_tmpSystemQOSD);
    }
    if (_cursorIndexOfMessage != -1) {
      final String _tmpMessage;
      _tmpMessage = cursor.getString(_cursorIndexOfMessage);
      _entity.setMessage(_tmpMessage);
    }
    if (_cursorIndexOfMessageClass != -1) {
      final String _tmpMessageClass;
      _tmpMessageClass = cursor.getString(_cursorIndexOfMessageClass);
      _entity.setMessageClass(_tmpMessageClass);
    }
    if (_cursorIndexOfMessageDirection != -1) {
      final int _tmpMessageDirection;
      _tmpMessageDirection = cursor.getInt(_cursorIndexOfMessageDirection);
      _entity.setMessageDirection(_tmpMessageDirection);
    }
    if (_cursorIndexOfMessagePriority != -1) {
      final int _tmpMessagePriority;
      _tmpMessagePriority = cursor.getInt(_cursorIndexOfMessagePriority);
      _entity.setMessagePriority(_tmpMessagePriority);
    }
    if (_cursorIndexOfMessageAction != -1) {
      final String _tmpMessageAction;
      _tmpMessageAction = cursor.getString(_cursorIndexOfMessageAction);
      _entity.setMessageAction(_tmpMessageAction);
    }
    if (_cursorIndexOfProcDateStarted != -1) {
      final String _tmpProcDateStarted;
      _tmpProcDateStarted = cursor.getString(_cursorIndexOfProcDateStarted);
      _entity.setProcDateStarted(_tmpProcDateStarted);
    }
    if (_cursorIndexOfProcDateFinished != -1) {
      final String _tmpProcDateFinished;
      _tmpProcDateFinished = cursor.getString(_cursorIndexOfProcDateFinished);
      _entity.setProcDateFinished(_tmpProcDateFinished);
    }
    if (_cursorIndexOfServerName != -1) {
      final String _tmpServerName;
      _tmpServerName = cursor.getString(_cursorIndexOfServerName);
      _entity.setServerName(_tmpServerName);
    }
    if (_cursorIndexOfMessageType != -1) {
      final String _tmpMessageType;
      _tmpMessageType = cursor.getString(_cursorIndexOfMessageType);
      _entity.setMessageType(_tmpMessageType);
    }
    if (_cursorIndexOfReadDate != -1) {
      final String _tmpReadDate;
      _tmpReadDate = cursor.getString(_cursorIndexOfReadDate);
      _entity.setReadDate(_tmpReadDate);
    }
    if (_cursorIndexOfReadDateEpoch != -1) {
      final Long _tmpReadDateEpoch;
      if (cursor.isNull(_cursorIndexOfReadDateEpoch)) {
        _tmpReadDateEpoch = null;
      } else {
        _tmpReadDateEpoch = cursor.getLong(_cursorIndexOfReadDateEpoch);
      }
      _entity.setReadDateEpoch(_tmpReadDateEpoch);
    }
    if (_cursorIndexOfReceivedDate != -1) {
      final String _tmpReceivedDate;
      _tmpReceivedDate = cursor.getString(_cursorIndexOfReceivedDate);
      _entity.setReceivedDate(_tmpReceivedDate);
    }
    if (_cursorIndexOfReceivedDateEpoch != -1) {
      final Long _tmpReceivedDateEpoch;
      if (cursor.isNull(_cursorIndexOfReceivedDateEpoch)) {
        _tmpReceivedDateEpoch = null;
      } else {
        _tmpReceivedDateEpoch = cursor.getLong(_cursorIndexOfReceivedDateEpoch);
      }
      _entity.setReceivedDateEpoch(_tmpReceivedDateEpoch);
    }
    if (_cursorIndexOfServerDate != -1) {
      final String _tmpServerDate;
      _tmpServerDate = cursor.getString(_cursorIndexOfServerDate);
      _entity.setServerDate(_tmpServerDate);
    }
    if (_cursorIndexOfServerDateEpoch != -1) {
      final Long _tmpServerDateEpoch;
      if (cursor.isNull(_cursorIndexOfServerDateEpoch)) {
        _tmpServerDateEpoch = null;
      } else {
        _tmpServerDateEpoch = cursor.getLong(_cursorIndexOfServerDateEpoch);
      }
      _entity.setServerDateEpoch(_tmpServerDateEpoch);
    }
    if (_cursorIndexOfSubject != -1) {
      final String _tmpSubject;
      _tmpSubject = cursor.getString(_cursorIndexOfSubject);
      _entity.setSubject(_tmpSubject);
    }
    if (_cursorIndexOfTo != -1) {
      final String _tmpTo;
      _tmpTo = cursor.getString(_cursorIndexOfTo);
      _entity.setTo(_tmpTo);
    }
    if (_cursorIndexOfRecipientsIds != -1) {
      final String _tmpRecipientsIds;
      _tmpRecipientsIds = cursor.getString(_cursorIndexOfRecipientsIds);
      _entity.setRecipientsIds(_tmpRecipientsIds);
    }
    if (_cursorIndexOfRecipientsDeviceIds != -1) {
      final String _tmpRecipientsDeviceIds;
      _tmpRecipientsDeviceIds = cursor.getString(_cursorIndexOfRecipientsDeviceIds);
      _entity.setRecipientsDeviceIds(_tmpRecipientsDeviceIds);
    }
    if (_cursorIndexOfUserId != -1) {
      final int _tmpUserId;
      _tmpUserId = cursor.getInt(_cursorIndexOfUserId);
      _entity.setUserId(_tmpUserId);
    }
    if (_cursorIndexOfSystemCommand != -1) {
      final boolean _tmpSystemCommand;
      _tmpSystemCommand = cursor.getInt(_cursorIndexOfSystemCommand) != 0;
      _entity.setSystemCommand(_tmpSystemCommand);
    }
    if (_cursorIndexOfVoiceMessage != -1) {
      final boolean _tmpVoiceMessage;
      _tmpVoiceMessage = cursor.getInt(_cursorIndexOfVoiceMessage) != 0;
      _entity.setVoiceMessage(_tmpVoiceMessage);
    }
    if (_cursorIndexOfOperationType != -1) {
      final int _tmpOperationType;
      _tmpOperationType = cursor.getInt(_cursorIndexOfOperationType);
      _entity.setOperationType(_tmpOperationType);
    }
    if (_cursorIndexOfOperationSendCount != -1) {
      final int _tmpOperationSendCount;
      _tmpOperationSendCount = cursor.getInt(_cursorIndexOfOperationSendCount);
      _entity.setOperationSendCount(_tmpOperationSendCount);
    }
    if (_cursorIndexOfOperationSendError != -1) {
      final String _tmpOperationSendError;
      _tmpOperationSendError = cursor.getString(_cursorIndexOfOperationSendError);
      _entity.setOperationSendError(_tmpOperationSendError);
    }
    if (_cursorIndexOfOperationEpoch != -1) {
      final long _tmpOperationEpoch;
      _tmpOperationEpoch = cursor.getLong(_cursorIndexOfOperationEpoch);
      _entity.setOperationEpoch(_tmpOperationEpoch);
    }
    if (_cursorIndexOfExtraData != -1) {
      final String _tmpExtraData;
      _tmpExtraData = cursor.getString(_cursorIndexOfExtraData);
      _entity.setExtraData(_tmpExtraData);
    }
    if (_cursorIndexOfMessageComplete != -1) {
      final boolean _tmpMessageComplete;
      _tmpMessageComplete = cursor.getInt(_cursorIndexOfMessageComplete) != 0;
      _entity.setMessageComplete(_tmpMessageComplete);
    }
    // The cursor is not moved here; the caller's loop advances it to the next row.
    return _entity;
  }
}
