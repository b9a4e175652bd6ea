/*
 * Keeps this device's Firebase topic subscriptions in step with a server identifier that
 * FirebaseConstants puts in front of channel names. The start methods enqueue one of three
 * prebuilt requests under a single unique work name. doWork then refreshes the identifier from the
 * settings web service when logged in, subscribes the device and/or user channel, and unsubscribes
 * recorded channels that are no longer wanted. The identifier is saved in AppPrefs and read back
 * between steps, so a failed fetch falls back to the last saved value.
 */
package com.dornevan.firebase.messaging;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dornevan.dal.GlobalQCloudSettings;
import com.dornevan.dal.QCloudSettings;
import com.dornevan.firebase.messaging.database.entity.QFirebaseChannel;
import com.dornevan.firebase.messaging.database.repository.QFirebaseChannelsRepository;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class FirebaseConnectionWorker extends Worker
{
    /**
     * DEVICE and USER are the input-data keys for the two flags read by doWork;
     * FCM_SERVER_IDENTIFIER is the settings key fetched from the web service.
     */
    private static final String DEVICE = "device";
    private static final String FCM_SERVER_IDENTIFIER = "FCM_SERVER_IDENTIFIER";
    private static final String USER = "user";

    /**
     * The three requests differ only in their flags: this one sets user and device, REQUEST_DEVICE
     * only device, REQUEST_USER only user. Each needs a connected network and uses linear
     * 10-second backoff.
     */
    private final static OneTimeWorkRequest REQUEST_ALL =
        new OneTimeWorkRequest.Builder(FirebaseConnectionWorker.class)
            .setConstraints(new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
            .addTag(FirebaseConnectionWorker.class.getSimpleName())
            .setInputData(FirebaseConnectionWorker.getRequestData(true, true))
            .build();

    private final static OneTimeWorkRequest REQUEST_DEVICE =
        new OneTimeWorkRequest.Builder(FirebaseConnectionWorker.class)
            .setConstraints(new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
            .addTag(FirebaseConnectionWorker.class.getSimpleName())
            .setInputData(FirebaseConnectionWorker.getRequestData(false, true))
            .build();
    private final static OneTimeWorkRequest REQUEST_USER =
        new OneTimeWorkRequest.Builder(FirebaseConnectionWorker.class)
            .setConstraints(new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
            .addTag(FirebaseConnectionWorker.class.getSimpleName())
            .setInputData(FirebaseConnectionWorker.getRequestData(true, false))
            .build();

    private static void log(String value)
    {
        LogUtils.d(FirebaseConnectionWorker.class.getSimpleName(), value);
    }

    /**
     * Packs the flags under DEVICE and USER; doWork treats a missing key as true.
     */
    protected static Data getRequestData(boolean user, boolean device)
    {
        Data.Builder builder = new Data.Builder();

        builder.putBoolean(DEVICE, device);
        builder.putBoolean(USER, user);

        return builder.build();
    }

    /**
     * REPLACE under the class's simple name means a newer call from any of the three start methods
     * cancels a pending or running one, so only the latest variant runs.
     */
    public static void start(Context context)
    {
        WorkManager.getInstance(context)
            .enqueueUniqueWork(FirebaseConnectionWorker.class.getSimpleName(),
                ExistingWorkPolicy.REPLACE,
                FirebaseConnectionWorker.REQUEST_ALL);
    }

    public static void startOnlyDevice(Context context)
    {
        WorkManager.getInstance(context)
            .enqueueUniqueWork(FirebaseConnectionWorker.class.getSimpleName(),
                ExistingWorkPolicy.REPLACE,
                FirebaseConnectionWorker.REQUEST_DEVICE);
    }

    public static void startOnlyUser(Context context)
    {
        WorkManager.getInstance(context)
            .enqueueUniqueWork(FirebaseConnectionWorker.class.getSimpleName(),
                ExistingWorkPolicy.REPLACE,
                FirebaseConnectionWorker.REQUEST_USER);
    }

    public FirebaseConnectionWorker(Context context, WorkerParameters params)
    {
        super(context, params);
    }

    /**
     * Subclasses can return false to skip the identifier refresh and work from the saved value;
     * here the refresh always runs.
     */
    protected boolean loadFcmServerIdentifier()
    {
        return true;
    }

    @Override
    public ListenableWorker.Result doWork()
    {
        Data data = this.getInputData();
        boolean device = data.getBoolean(FirebaseConnectionWorker.DEVICE, true);
        boolean user = data.getBoolean(FirebaseConnectionWorker.USER, true);

        // The refresh is skipped when logged out, leaving the saved identifier in place.
        if (ApplicationPreferences.getInstance(this.getApplicationContext())
            .isLoginSuccessfully() && this.loadFcmServerIdentifier())
        {
            FirebaseConnectionWorker.log("Load FCM Server Identifier");

            String webServiceIdentifier = "";
            QuatenusWSUtils.OnWebServiceResultError result =
                new QuatenusWSUtils.OnWebServiceResultError();
            // getSettingWS fills serverSettings and result as out-parameters instead of returning
            // them.
            List<QCloudSettings> serverSettings = new ArrayList<>();
            (new GlobalQCloudSettings(null, null, null, null))
                .getSettingWS(this.getApplicationContext(),
                    AppPrefs.get(),
                    FirebaseConnectionWorker.FCM_SERVER_IDENTIFIER,
                    null, true, null, serverSettings, result);

            if (result.isSuccess())
            {
                // A successful call with no settings yields an empty identifier, which is then
                // saved and leads to every recorded topic being unsubscribed below.
                if (!serverSettings.isEmpty())
                    webServiceIdentifier = serverSettings.get(0).getData();

                // Channel names embed the identifier, so when it changes every recorded channel is
                // dropped before the new value is saved; ObjectsCompat.equals treats two nulls as
                // equal.
                if (!ObjectsCompat.equals(AppPrefs.get().getFcmServerIdentifier(),
                    webServiceIdentifier))
                {
                    FirebaseConnectionWorker.log("New FCM Server Identifier loaded: " +
                        webServiceIdentifier + " - OLD(" +
                        AppPrefs.get().getFcmServerIdentifier() + ")");
                    this.unsubscribeAll();
                }
                else
                {
                    FirebaseConnectionWorker.log("Same FCM Server Identifier loaded: " +
                        webServiceIdentifier);
                }
                AppPrefs.get().setFcmServerIdentifier(webServiceIdentifier).save();
            }
            else
            {
                FirebaseConnectionWorker.log("Error loading FCM Server Identifier: " +
                    result.getError());
            }
        }

        // Reads AppPrefs again so that a failed or skipped refresh still works from the previously
        // saved identifier.
        if (!TextUtils.isEmpty(AppPrefs.get().getFcmServerIdentifier()))
        {
            FirebaseConnectionWorker.log("FCM Server Identifier ok: " +
                AppPrefs.get().getFcmServerIdentifier());
            // A set keeps the two names distinct; it may be empty, e.g. with device false and no
            // login, and is still passed to subscribeChannels.
            Set<String> channels = new HashSet<>();

            if (device)
                channels.add(FirebaseConstants.getDeviceChannel());
            if (AppPrefs.get().isLoginSuccessfully() && user)
                channels.add(FirebaseConstants.getUserChannel());

            QFirebaseUtils.subscribeChannels(this.getApplicationContext(),
                channels.toArray(new String[0]));
            FirebaseConnectionWorker.log("Subscribe topics: " + ArrayUtils.join(" - ",
                channels.toArray(new String[0])));

            // Subscribing first and then dropping recorded channels outside the set means a switch
            // from user plus device to device only keeps the device topic and removes just the
            // user one.
            this.unsubscribeNotIn(channels);
        }
        else
        {
            FirebaseConnectionWorker.log("FCM Server Identifier is null or empty");
            this.unsubscribeAll();
        }
        // Success is reported on every path that returns, even after a failed fetch, so the
        // backoff criteria are never reached through a retry result.
        return ListenableWorker.Result.success();
    }

    /**
     * Collects channel names recorded by the channel repository; the set removes duplicates, and
     * the unsubscribe call is skipped when nothing is recorded.
     */
    private void unsubscribeAll()
    {
        Set<String> channels = new HashSet<>();
        List<QFirebaseChannel> list = QFirebaseChannelsRepository.get(this.getApplicationContext())
            .getAllAsync();

        for (QFirebaseChannel entry : list)
        {
            channels.add(entry.getChannelName());
        }

        if (!channels.isEmpty())
        {
            QFirebaseUtils.unsubscribeChannels(this.getApplicationContext(),
                channels.toArray(new String[0]));
            FirebaseConnectionWorker.log("Unsubscribe all topics: " + ArrayUtils.join(" - ",
                channels.toArray(new String[0])));
        }
    }

    /**
     * Unsubscribes every recorded channel whose name is not in channelsNotIn; an empty
     * channelsNotIn makes this behave like unsubscribeAll.
     */
    private void unsubscribeNotIn(Set<String> channelsNotIn)
    {
        Set<String> channels = new HashSet<>();
        List<QFirebaseChannel> list = QFirebaseChannelsRepository.get(this.getApplicationContext())
            .getAllAsync();

        for (QFirebaseChannel entry : list)
        {
            if (!channelsNotIn.contains(entry.getChannelName()))
                channels.add(entry.getChannelName());
        }

        if (!channels.isEmpty())
        {
            QFirebaseUtils.unsubscribeChannels(this.getApplicationContext(),
                channels.toArray(new String[0]));
            FirebaseConnectionWorker.log("Unsubscribe old topics: " + ArrayUtils.join(" - ",
                channels.toArray(new String[0])));
        }
    }
}
