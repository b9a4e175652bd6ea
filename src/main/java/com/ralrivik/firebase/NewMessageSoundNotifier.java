/*
 * Plays the device's default notification sound at most once per burst of calls, on a handler from
 * HandlerProvider, and only while the ringer is in normal mode. Callers take the shared instance
 * from get() and call now(), and run() then executes on that handler.
 */
package com.ralrivik.firebase;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.deamons.HandlerProvider;
import com.dornevan.utils.LogUtils;

public class NewMessageSoundNotifier implements Runnable {

    private static final int NOTIFICATION_DELAY = 3000;

    private static volatile NewMessageSoundNotifier INSTANCE;
    private final Handler handler;
    private long lastNotificationEpoch = 0;

    public static NewMessageSoundNotifier get() {
        synchronized (NewMessageSoundNotifier.class) {
            if (INSTANCE == null) {
                INSTANCE = new NewMessageSoundNotifier();
            }
        }

        return INSTANCE;
    }

    private NewMessageSoundNotifier() {
        handler = HandlerProvider.get().getHandler(getClass());
    }

    /**
     * The first call always plays, because the last time starts at 0. The time is updated even
     * when a call is discarded, so calls at t, t+2000 and t+4000 ms play only once, since each gap
     * is at most 3000 ms.
     */
    public void now() {
        long now = System.currentTimeMillis();

        if (now - lastNotificationEpoch > NOTIFICATION_DELAY) {
            // Drops any sound still queued, so at most one play is pending.
            handler.removeCallbacksAndMessages(null);
            handler.post(this);
            LogUtils.d(NewMessageSoundNotifier.class.getSimpleName(), "notify now: " + (now - lastNotificationEpoch));
        } else {
            LogUtils.d(NewMessageSoundNotifier.class.getSimpleName(), "notifation discarted: " + (now - lastNotificationEpoch));
        }

        lastNotificationEpoch = now;
    }

    @Override
    public void run() {
        AudioManager sysManager = (AudioManager) QuatenusBaseApplication.get().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (sysManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(QuatenusBaseApplication.get(), notification);
                r.play();
            } catch (Exception ex) {
                LogUtils.printException(ex);
            }
        }
    }
}
