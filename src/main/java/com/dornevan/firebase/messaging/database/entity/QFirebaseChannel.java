package com.dornevan.firebase.messaging.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The cascade deletes all channel rows when their status row is deleted. The unique NOCASE index
 * treats "News" and "news" as the same channel, so inserting both clashes.
 */
@Entity(tableName = "firebase_channels_table",
        foreignKeys = {@ForeignKey(entity = QFirebaseStatus.class,
                parentColumns = "status_key",
                childColumns = "firebase_status_key",
                onDelete = ForeignKey.CASCADE)},
        indices = {@Index("firebase_status_key"), @Index(value = {"channel_name"}, unique = true)})
public class QFirebaseChannel {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "row_id")
    private long rowId;

    @ColumnInfo(name = "channel_name", collate =  ColumnInfo.NOCASE)
    @NonNull
    private String channelName;

    @ColumnInfo(name = "firebase_status_key")
    private int firebaseStatusKey;

    @ColumnInfo(name = "channel_subscription_creation_epoch_time")
    private long subscriptionCreationEpoch;

    // Stays null until the subscription finishes, and isSubscriptionDone reads only this field.
    @ColumnInfo(name = "channel_subscription_done_epoch_time", defaultValue = "NULL")
    private Long subscriptionDoneEpoch;

    public QFirebaseChannel() { this(null); }

    public QFirebaseChannel(String channelName) {
        // Creation time is the current wall-clock millis and the done time starts null, so a new
        // channel reads as not yet subscribed.
        this(channelName, System.currentTimeMillis(), null);
    }

    public QFirebaseChannel(String channelName, long subscriptionCreationEpoch, Long subscriptionDoneEpoch) {
        this.channelName = channelName;
        this.subscriptionCreationEpoch = subscriptionCreationEpoch;
        this.subscriptionDoneEpoch = subscriptionDoneEpoch;
        // The foreign key needs a status row with this same key to exist before the channel is
        // inserted.
        firebaseStatusKey = 1; // One row table
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getFirebaseStatusKey() {
        return firebaseStatusKey;
    }

    public void setFirebaseStatusKey(int firebaseStatusKey) {
        this.firebaseStatusKey = firebaseStatusKey;
    }

    public long getSubscriptionCreationEpoch() {
        return subscriptionCreationEpoch;
    }

    public void setSubscriptionCreationEpoch(long subscriptionCreationEpoch) {
        this.subscriptionCreationEpoch = subscriptionCreationEpoch;
    }

    public Long getSubscriptionDoneEpoch() {
        return subscriptionDoneEpoch;
    }

    public void setSubscriptionDoneEpoch(Long subscriptionDoneEpoch) {
        this.subscriptionDoneEpoch = subscriptionDoneEpoch;
    }

    public boolean isSubscriptionDone() {
        return subscriptionDoneEpoch != null;
    }
}
