/*
 * Builds the SQL for a user's message list and passes it to abstract raw-query methods that return
 * either a paged source or a live list of ids; the other members are abstract operations on stored
 * messages. Both public query methods build their SQL through the same private builder, which
 * reads the current message preferences on every call, so the two results use the same filter and
 * order at the time of the call.
 */
package com.ralrivik.database.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.dornevan.utils.ArrayUtils;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.preferences.MessagesPreferences;

import java.util.ArrayList;
import java.util.List;

public abstract class QMessageAsyncDAO {

    /**
     * Builds the SQL by appending values into the string, with no bound arguments. It matches rows
     * of the given user and rows whose userId is Integer.MIN_VALUE, and it skips rows marked for
     * the DELETE operation and rows with a nonzero systemCommand.
     */
    private String getNotDeletedQuery(int userId, boolean includeVoiceMessages) {
        final List<Integer> directionList = new ArrayList<>();
        if (MessagesPreferences.get().isqMessageShowInbound()) {
            directionList.add(QMessageAsync.Direction.INBOUND);
        }
        if (MessagesPreferences.get().isqMessageShowOutbound()) {
            directionList.add(QMessageAsync.Direction.OUTBOUND);
        }
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("Select * from quatenus_messages_async where (userId = ")
                .append(userId)
                .append(" or userId = ")
                .append(Integer.MIN_VALUE)
                .append(")")
                .append(" and operationType != ")
                .append(QMessageAsync.OperationType.DELETE)
                .append(" and systemCommand = 0");

        // If neither the inbound nor the outbound preference is on, no direction clause is added,
        // so both directions are listed rather than none.
        if (!directionList.isEmpty()) {
            sqlQuery.append(" and messageDirection IN(")
                    .append(ArrayUtils.join(",", ArrayUtils.toIntArray(directionList)))
                    .append(") ");
        }
        // Text messages are always listed when voice messages are not requested
        final boolean showTextMessages = MessagesPreferences.get().isqMessageShowTextMessages() || !includeVoiceMessages;
        // Worked cases: with includeVoiceMessages false, text is on and voice is off, giving
        // voiceMessage = 0. With includeVoiceMessages true and both preferences on, neither branch
        // runs and both kinds are listed. With includeVoiceMessages true and both preferences off,
        // neither branch runs either, so both kinds are still listed.
        final boolean showVoiceMessages = includeVoiceMessages && MessagesPreferences.get().isqMessageShowVoiceMessages();
        if (showTextMessages && !showVoiceMessages) {
            sqlQuery.append(" and voiceMessage = ")
                    .append(0 ).append(" ");
        } else if (!showTextMessages && showVoiceMessages) {
            sqlQuery.append(" and voiceMessage = ")
                    .append(1).append(" ");
        }
        // Inbound rows sort by receivedDateEpoch and all other rows by serverDateEpoch, newest
        // first, so the two directions share a single timeline.
        sqlQuery.append(" ORDER BY (CASE WHEN messageDirection = ")
                .append(QMessageAsync.Direction.INBOUND)
                .append(" THEN receivedDateEpoch ELSE serverDateEpoch END) DESC");
        return sqlQuery.toString();
    }

    /**
     * The SQL is fixed when the factory is created. A preference change therefore reaches the list
     * only through a new factory obtained from this method.
     */
    public DataSource.Factory<Integer,QMessageAsync> getNotDeletedDataSource(int userId, boolean includeVoiceMessages) {
        return getDataSource(
                new SimpleSQLiteQuery(
                        getNotDeletedQuery(userId, includeVoiceMessages),
                        null)

        );
    }
    public abstract long[] insert(QMessageAsync... messages);
    public abstract long[] insert(List<QMessageAsync> messages);
    public abstract int update(QMessageAsync... messages);
    public abstract int update(List<QMessageAsync> messages);

    public abstract int delete(QMessageAsync... messages);
    public abstract int delete(List<QMessageAsync> messages);
    /**
     * Abstract hook that runs the built query. It is package-private, so outside callers go
     * through getNotDeletedDataSource.
     */
    abstract DataSource.Factory<Integer,QMessageAsync> getDataSource(SupportSQLiteQuery query);

    abstract LiveData<List<Long>> getIdsListLiveData(SupportSQLiteQuery sortedQuery);

    /**
     * Uses the same SQL as getNotDeletedDataSource, so this live id list follows the same filter
     * and order as the paged list.
     */
    public LiveData<List<Long>> getNotDeletedIdsLive(int userId, boolean includeVoiceMessages)
    {
        return getIdsListLiveData(
                new SimpleSQLiteQuery(
                        getNotDeletedQuery(userId, includeVoiceMessages),
                        null)

        );
    }

    public abstract List<QMessageAsync> get(int userId);

    public abstract QMessageAsync get(int userId, long messageId);

    public abstract LiveData<QMessageAsync> getLive(int userId, long messageId);

    public abstract List<QMessageAsync> getNotDeleted(int userId);

    public abstract LiveData<Integer> getNotDeletedUnreadCountLive(int userId);

    public abstract List<QMessageAsync> getVoice(int userId);

    /**
     * This overload takes an array of ids along with a send count and an error text. The overload
     * below takes one id, a second id and an epoch instead.
     */
    public abstract int updateOperation(int userId, long[] messageIds, int operationType, int operationSendCount, String operationSendError, long operationEpoch);

    public abstract int updateOperationError(int userId, long[] messageIds, int operationType, String operationSendError, long operationEpoch);

    public abstract int updateOperation(int userId, long messageId, long newMessageId, long operationEpoch);

    public abstract List<Long> getAllMessageIds(int userId);

    public abstract List<Long> getAllValidHighPriorityIds(int userId);

    public abstract List<Long> getAllPendingMessageIds(int userId);

    public abstract List<Long> getMessageIdsToOperation(int userId, int operationType, int operationMaxSendCount);

    public abstract List<Long> getMessageIdsToLoadBodies(int userId);

    public abstract List<Long> getMessageIdsToOperationExceptSystemCommands(int userId, int operationType, int operationMaxSendCount);

    public abstract int getOperationSendCountBetween(int userId, int operationSendMinCount, int operationSendMaxCount, int operationType);

    public abstract String getMessageReadDate(int userId, long messageId);

    /**
     * markAsRead takes the read date both as an epoch and as a string. markAsUnread and
     * markAsDeleted take only the operation epoch.
     */
    public abstract int markAsRead(int userId, long[] messageIds, long dateEpoch, String dateStr, long operationEpoch);

    public abstract int markAsUnread(int userId, long[] messageIds, long operationEpoch);

    public abstract int markAsDeleted(int userId, long[] messageIds, long operationEpoch);

    public abstract int deleteNotIn(long[] messageIds, int userId, int messageDirection);

    public abstract int deleteUserMessages(int userId);

    public abstract int deleteAll();

    public abstract int updateMessageDates(int userId, long messageId, Long readDateEpoch, String readDate, Long receivedDateEpoch, String receivedDate);

    public abstract int updateMessageFromBody(int userId, long messageId, String serverName, String messageAction, String procDateStarted, String procDateFinished);

    public abstract int getAllCount(int userId);

    public abstract int getAllCount(int userId,int messageDirection);


    public abstract List<Long> getAllMessageIds(int userId, int messageDirection);


    /**
     * The overload below takes the same ids and user plus a message direction argument.
     */
    public abstract int deleteIn(long[] messageIds, int userId);

    public abstract int deleteIn(long[] messageIds, int userId , int messageDirection);
}
