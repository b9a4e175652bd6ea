/*
 * Wraps the Room DAO for async messages in a single process-wide repository and scopes most
 * queries and updates to the current user, reading the user id from AppPrefs on each call. Callers
 * get the instance through get(Context), which opens the database once and keeps its DAO for all
 * later calls. Reads, deletes and status changes are passed straight to the DAO, with the user id
 * added and, for timestamped updates, System.currentTimeMillis(). The markAsRead and markAsUnread
 * overloads turn a single id or a missing date into one array-and-date form. markAsRead also
 * passes the read time as UTC text built by getReadDateFromEpoch.
 */
package com.ralrivik.database.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import com.dornevan.preferences.AppPrefs;
import com.ralrivik.database.MessagesRoomDatabase;
import com.ralrivik.database.dao.QMessageAsyncDAO;
import com.ralrivik.database.entity.QMessageAsync;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class QMessageAsyncRepository {
    /**
     * Set once in the constructor from the database opened there, and used by every method below.
     */
    private final QMessageAsyncDAO dao;

    /**
     * Created lazily by get(Context); later calls return it whatever Context they pass.
     */
    private static QMessageAsyncRepository INSTANCE;

    public static QMessageAsyncRepository get(Context context) {
        // Locking on the class object stops two threads from both seeing null and building two
        // repositories; only the first caller's context is used to open the database.
        synchronized (QMessageAsyncRepository.class) {
            if (INSTANCE == null) {
                INSTANCE = new QMessageAsyncRepository(context);
            }
        }
        return INSTANCE;
    }

    /**
     * Private, so the only way to obtain a repository is get(Context).
     */
    private QMessageAsyncRepository(Context context) {

        MessagesRoomDatabase db = MessagesRoomDatabase
                .getDatabase(context);

        dao = db.qMessageAsyncDAO();
    }

    public List<Long> getAllValidHighPriorityIds() {
        // The user id is looked up on every call, not cached, so a change to the stored user id
        // applies to the next query without rebuilding the repository.
        return dao.getAllValidHighPriorityIds(AppPrefs.get().getUserId());
    }

    public QMessageAsync get(long messageId) {
        return dao.get(AppPrefs.get().getUserId(), messageId);
    }

    public LiveData<QMessageAsync> getLive(long messageId) {
        return dao.getLive(AppPrefs.get().getUserId(), messageId);
    }

    public List<QMessageAsync> get() {
        return dao.get(AppPrefs.get().getUserId());
    }

    public List<QMessageAsync> getVoice() {
        return dao.getVoice(AppPrefs.get().getUserId());
    }

    public List<QMessageAsync> getNotDeleted() {
        return dao.getNotDeleted(AppPrefs.get().getUserId());
    }

    public LiveData<Integer> getNotDeletedUnreadCountLive() {
        return dao.getNotDeletedUnreadCountLive(AppPrefs.get().getUserId());
    }

    public DataSource.Factory<Integer, QMessageAsync> getNotDeletedDataSource(boolean includeVoiceMessages) {
        return dao.getNotDeletedDataSource(AppPrefs.get().getUserId(), includeVoiceMessages);
    }

    public LiveData<List<Long>> getNotDeletedIdsLive(boolean includeVoiceMessages) {
        return dao.getNotDeletedIdsLive(AppPrefs.get().getUserId(), includeVoiceMessages);
    }

    public long add(QMessageAsync message) {
        // The DAO insert takes an array and returns one row id per element, so index 0 is the id
        // of this single message.
        return dao.insert(message)[0];
    }

    public long[] add(Collection<QMessageAsync> messages) {
        // An empty collection becomes an empty array, and the returned ids follow the array's
        // order, which is the collection's iteration order.
        return dao.insert(messages.toArray(new QMessageAsync[0]));
    }

    public int deleteAll() {
        // Unlike deleteUserMessages, this passes no user id, so nothing here narrows the delete to
        // the current user.
        return dao.deleteAll();
    }

    public int deleteUserMessages() {
        return dao.deleteUserMessages(AppPrefs.get().getUserId());
    }

    public int deleteIn(long[] ids) {
        return dao.deleteIn(ids, AppPrefs.get().getUserId());
    }

    public int markAsRead(long messageId) {
        return markAsRead(new long[]{messageId});
    }

    public int markAsRead(long messageId, long readDate) {
        return markAsRead(new long[]{messageId}, readDate);
    }

    public int markAsRead(long[] messageIds) {
        // Example: markAsRead(42) becomes markAsRead(new long[]{42}), which reaches this overload
        // and then the next one with the current time in milliseconds.
        return markAsRead(messageIds, System.currentTimeMillis());
    }

    public int markAsRead(long[] messageIds, long readDate) {
        // Passes the epoch milliseconds, their UTC text from getReadDateFromEpoch, and the epoch
        // again, so the numeric and text arguments describe one instant.
        return dao.markAsRead(AppPrefs.get().getUserId(), messageIds, readDate, getReadDateFromEpoch(readDate), readDate);
    }

    public int markAsUnread(long messageId) {
        return markAsUnread(new long[]{messageId});
    }

    public int markAsUnread(long messageId, long date) {
        return markAsUnread(new long[]{messageId}, date);
    }

    public int markAsUnread(long[] messageIds) {
        return markAsUnread(messageIds, System.currentTimeMillis());
    }

    public int markAsUnread(long[] messageIds, long date) {
        // Unlike markAsRead, no formatted text is built; only the epoch date goes to the DAO.
        return dao.markAsUnread(AppPrefs.get().getUserId(), messageIds, date);
    }

    public int markAsDeleted(long messageId) {
        return markAsDeleted(new long[]{messageId});
    }

    public int markAsDeleted(long[] messageIds) {
        // The deletion time is always taken from the clock here, and no overload accepts a
        // caller-supplied one.
        return dao.markAsDeleted(AppPrefs.get().getUserId(), messageIds, System.currentTimeMillis());
    }

    public int getAllCount() {
        return dao.getAllCount(AppPrefs.get().getUserId());
    }

    public int getAllCount(int messageDirection) {
        return dao.getAllCount(AppPrefs.get().getUserId(), messageDirection);
    }

    public List<Long> getAllPendingMessageIds() {
        return dao.getAllPendingMessageIds(AppPrefs.get().getUserId());
    }

    public List<Long> getAllMessageIds() {
        return dao.getAllMessageIds(AppPrefs.get().getUserId());
    }

    public int updateMessageDates(QMessageAsync message) {
        // Copies both the read and the received dates from the given entity, each as epoch and as
        // text. Only the entity's message id, together with the current user, selects the row.
        return dao.updateMessageDates(AppPrefs.get().getUserId(), message.getMessageId(), message.getReadDateEpoch(), message.getReadDate(), message.getReceivedDateEpoch(), message.getReceivedDate());
    }

    public List<Long> getAllMessageIds(int messageDirection) {
        return dao.getAllMessageIds(AppPrefs.get().getUserId(), messageDirection);
    }

    public int deleteIn(long[] messageIds, int messageDirection) {
        return dao.deleteIn(messageIds, AppPrefs.get().getUserId(), messageDirection);
    }

    public int deleteNotIn(long[] messageIds, int messageDirection) {
        return dao.deleteNotIn(messageIds, AppPrefs.get().getUserId(), messageDirection);
    }

    public List<Long> getMessageIdsToLoadBodies() {
        return dao.getMessageIdsToLoadBodies(AppPrefs.get().getUserId());
    }

    public int updateMessageFromBody(long messageId, String serverName, String messageAction, String procDateStarted, String procDateFinished) {
        return dao.updateMessageFromBody(AppPrefs.get().getUserId(), messageId, serverName, messageAction, procDateStarted, procDateFinished);
    }

    /**
     * The DAO takes the operation type before the send count limit, which is the reverse of this
     * method's parameter order. Keep the swap if either signature changes.
     */
    public List<Long> getMessageIdsToOperation(int maxSendCount, int operationType) {
        return dao.getMessageIdsToOperation(AppPrefs.get().getUserId(), operationType, maxSendCount);
    }

    /**
     * Uses the same argument swap as getMessageIdsToOperation.
     */
    public List<Long> getMessageIdsToOperationExceptSystemCommands(int maxSendCount, int operationType) {
        return dao.getMessageIdsToOperationExceptSystemCommands(AppPrefs.get().getUserId(), operationType, maxSendCount);
    }

    public int updateOperation(long[] messageIds, int operationType, int sendCount, String sendError) {
        // The current time is appended as the final argument, so every operation update is stamped
        // when it is made.
        return dao.updateOperation(AppPrefs.get().getUserId(), messageIds, operationType, sendCount, sendError, System.currentTimeMillis());
    }

    public int updateOperationError(long[] messageIds, int operationType, String error) {
        return dao.updateOperationError(AppPrefs.get().getUserId(), messageIds, operationType, error, System.currentTimeMillis());
    }

    public int getOperationSendCountBetween(int minSendCount, int maxSendCount, int operationType) {
        return dao.getOperationSendCountBetween(AppPrefs.get().getUserId(), minSendCount, maxSendCount, operationType);
    }

    public int updateOperation(long messageId, long newMessageId) {
        return dao.updateOperation(AppPrefs.get().getUserId(), messageId, newMessageId, System.currentTimeMillis());
    }
    public String getMessageReadDate(long messageId) {
        return dao.getMessageReadDate(AppPrefs.get().getUserId(), messageId);
    }

    /**
     * Formats epoch milliseconds as ISO-8601-style UTC text. Epoch 0 gives
     * 1970-01-01T00:00:00.000Z with the first pattern, because XXX prints Z for a zero offset.
     */
    private String getReadDateFromEpoch(long epoch) {
        SimpleDateFormat sdf;

        try {
            // A new formatter is built on every call because SimpleDateFormat is not thread-safe.
            // Locale.US keeps ASCII digits whatever the phone's language.
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        } catch (Exception e) {
            // If the pattern with the XXX offset letters is rejected, this fallback drops the
            // offset, so epoch 0 gives 1970-01-01T00:00:00.000 with nothing marking it as UTC.
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        }

        // Without this, the default time zone would apply and the text would show local clock time
        // rather than UTC.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // DateFormat.format(Object) accepts the boxed long as milliseconds since the epoch.
        return sdf.format(epoch);
    }
}
