/*
 * Keeps Firebase topic subscriptions and the local channel table in step. unsubscribeChannels
 * removes each name from Firebase and from the database on the caller's thread. subscribeChannels
 * moves its work to a background task, where subscribeChannelsAsync makes sure a status row
 * exists, skips names already stored, inserts the new ones and starts their Firebase
 * subscriptions. Each subscription result arrives later in a listener, which either stamps the
 * completion time or rolls back both the row and the topic.
 */
package com.dornevan.firebase.messaging;

import android.content.Context;

import androidx.annotation.WorkerThread;
import androidx.core.util.Pair;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.firebase.messaging.database.entity.QFirebaseChannel;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatus;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatusAndChannels;
import com.dornevan.firebase.messaging.database.repository.QFirebaseChannelsRepository;
import com.dornevan.firebase.messaging.database.repository.QFirebaseStatusRepository;
import com.dornevan.utils.LogUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QFirebaseUtils {

    /**
     * Unsubscribe requests and deletes are issued without waiting for their results, and an empty
     * argument list does nothing.
     */
    static void unsubscribeChannels(final Context context, final String... channels){
        for (String channel : channels) {
            // Firebase Unsubscription
            FirebaseMessaging.getInstance().unsubscribeFromTopic(channel);

            // Db deletion
            QFirebaseChannelsRepository.get(context).delete(channel, null);

            LogUtils.d(FirebaseConnectionWorker.class.getSimpleName(), "Unsubscribe Channel " + channel);
        }
    }

    /**
     * Context and names are packed into a Pair so the background task receives both together.
     */
    static void subscribeChannels(final Context context, final String[] channels){
        BaseAsyncTask.execSimple(new Pair<>(context, channels),
                (data) -> subscribeChannelsAsync(data.first, data.second),
                null);
    }

    @WorkerThread
    static Void subscribeChannelsAsync(final Context context, final String... channels){
        // When no status row exists, one is created first, so a status is in place before any
        // channel row is added.
        QFirebaseStatusAndChannels status = QFirebaseStatusRepository.get(context).getAsync();
        if(status == null || status.getStatus() == null)
            QFirebaseStatusRepository.get(context).addAsync(new QFirebaseStatus());

        List<QFirebaseChannel> currentChannels = QFirebaseChannelsRepository.get(context).getAllAsync();
        // The names already stored are read once into a set. The set is not updated inside the
        // loop below.
        Set<String> existingChannels = new HashSet<>();
        for(QFirebaseChannel channel : currentChannels)
            existingChannels.add(channel.getChannelName());

        for (String channel : channels) {
            // Check if the channel is already in the database
            if(!existingChannels.contains(channel)){
                // Add the channel to the Room
                QFirebaseChannel newChannel =  new QFirebaseChannel(channel);
                // The row is written before the subscription starts, so it already exists when the
                // completion listener updates or deletes it.
                QFirebaseChannelsRepository.get(context).addAsync(newChannel);

                LogUtils.d(FirebaseConnectionWorker.class.getSimpleName(), "Subscribing Channel " + channel);
                // Subscribe the channel
                FirebaseMessaging.getInstance().subscribeToTopic(channel).addOnCompleteListener(task -> {
                    // On success the row's done epoch is filled in. On failure the row is deleted
                    // and the topic is unsubscribed again, so neither side keeps a half-made
                    // subscription.
                    if (task.isSuccessful()) {
                        // Update de subscription done epoch
                        QFirebaseChannelsRepository.get(context).updateChannelSubscriptionDoneEpoch(channel, null);

                        LogUtils.d(FirebaseConnectionWorker.class.getSimpleName(), "Channel " + channel + " subscribed");
                    }else{
                        // Remove the channel from Room by Firebase and Database
                        QFirebaseChannelsRepository.get(context).delete(channel, null);

                        FirebaseMessaging.getInstance().unsubscribeFromTopic(channel);

                        LogUtils.d(FirebaseConnectionWorker.class.getSimpleName(), "Channel " + channel + " NOT subscribed");
                    }
                });
            }else{
                LogUtils.d(FirebaseConnectionWorker.class.getSimpleName(), "Channel " + channel + " already subscribed");
            }
        }

        // Returns null only to fit the Void result the background task helper expects.
        return null;
    }
}
