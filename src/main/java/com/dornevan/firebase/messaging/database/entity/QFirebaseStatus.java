/*
 * Room entity holding the app's single status row: the messaging token and a flag for whether all
 * messages were deleted. Its key defaults to 1 so that channel rows, which also default to key 1,
 * attach to it.
 */
package com.dornevan.firebase.messaging.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "firebase_status_table",
        indices = @Index(value = {"firebase_token"}, unique = true))
public class QFirebaseStatus {
    @PrimaryKey
    @ColumnInfo(name = "status_key")
    private int statusKey = 1; // One row table

    // Unique and NOCASE, so two rows may not hold tokens that differ only in letter case, while
    // SQLite still lets several rows hold a null token.
    @ColumnInfo(name = "firebase_token", collate = ColumnInfo.NOCASE)
    private String token;

    @ColumnInfo(name = "firebase_all_messages_deleted")
    private boolean deletedMessages;

    public QFirebaseStatus() { this(null, false); }

    public QFirebaseStatus(String token, boolean messages) {
        this.token = token;
        deletedMessages = messages;
    }

    public int getStatusKey() {
        return statusKey;
    }

    public void setStatusKey(int statusKey) {
        this.statusKey = statusKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isDeletedMessages() {
        return deletedMessages;
    }

    public void setDeletedMessages(boolean messages) {
        deletedMessages = messages;
    }
}
