package com.dornevan.sherlock.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.dornevan.dal.UserStateHistory;
import com.dornevan.sherlock.room.dao.UserStateHistoryForPredictionDao;

/**
 * Each row wraps one user state history record plus a flag saying whether it has already been fed
 * into the prediction tables.
 */
@Entity(tableName = UserStateHistoryForPredictionDao.TABLE_NAME)
public class UserStateHistoryForPrediction {
    @ColumnInfo(name = UserStateHistoryForPredictionDao.COLUMN_NAME_ID)
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * The embedded history's fields become columns of this table, so their column names must not
     * clash with id or the processed flag.
     */
    @Embedded
    private UserStateHistory userStateHistory;

    @ColumnInfo(name = UserStateHistoryForPredictionDao.COLUMN_NAME_IS_PROCESSED)
    private boolean isProcessed;

    public UserStateHistoryForPrediction(int id, UserStateHistory userStateHistory, boolean isProcessed) {
        this.id = id;
        this.userStateHistory = userStateHistory;
        this.isProcessed = isProcessed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserStateHistory getUserStateHistory() {
        return userStateHistory;
    }

    public void setUserStateHistory(UserStateHistory userStateHistory) {
        this.userStateHistory = userStateHistory;
    }

    public boolean isProcessed() {
        return isProcessed;
    }

    public void setProcessed(boolean processed) {
        isProcessed = processed;
    }

    /**
     * These getters pass straight through to the embedded history and throw if it was left null.
     */
    public long getUserId() {
        return userStateHistory.getUserId();
    }

    public int getCompanyId() {
        return userStateHistory.getCompanyId();
    }

    public int getStateId() {
        return userStateHistory.getStateId();
    }

    public long getUserStateDateEpochMillis() {
        return userStateHistory.getUserStateDateEpochMillis();
    }
}
