/*
 * Runs the subclass's _onSync on a Timer thread, first immediately and then every
 * getServiceSyncInterval milliseconds, from service creation until destruction. A tick is skipped
 * while paused or while an earlier sync is still flagged as running.
 */
package com.dornevan.services;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

// Serviço como processador de fila não bloqueante no tempo. se oportuno, devolve se, senao, espera e re-tenta.
public abstract class QuatenusSyncService extends Service {

    protected abstract void _onCreate();

    protected abstract void _onDestroy();

    protected abstract String serviceName();

    protected abstract void _onSync();

    public int getServiceSyncInterval() {
        return 10 * 1000; // 10s
    }

    protected Timer timer = new Timer();
    protected boolean isInSync = false;
    protected boolean isPaused = false;
    protected Cursor model = null;

    @Override
    public void onCreate() {
        super.onCreate();

        _onCreate();

        // The interval is read once here, and Timer rejects a period of zero or less, so an
        // override must return a positive value.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                _sync();
            }
        }, 0, getServiceSyncInterval());
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before teardown so no new tick starts, but a sync already running
        // is not interrupted and may overlap _onDestroy.
        timer.cancel();
        _onDestroy();

        if (model != null && !model.isClosed()) {
            model.close();
        }

        super.onDestroy();
    }

    /**
     * isInSync is cleared only when _onSync returns normally.
     */
    private void _sync() {
        if (isPaused || isInSync)
            return;

        isInSync = true;
        _onSync();

        isInSync = false;
    }

    /**
     * Affects only ticks that start afterwards; a sync in progress runs to its end.
     */
    public void pause(boolean pause) {
        isPaused = pause;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
