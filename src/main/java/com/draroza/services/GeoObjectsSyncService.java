/*
 * Runs the geo object sync on each tick of the base sync service, every 30 minutes. It syncs the
 * company in the preferences only when the network suits long downloads. Clients bind to it to
 * pause or resume the sync. A pause reaches both this service and the helper's loop.
 */
package com.draroza.services;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.services.PausableService;
import com.dornevan.services.QuatenusSyncService;
import com.dornevan.utils.NetworkUtils;

/**
 * Background service that periodically runs the geo object sync and can be paused through its
 * binder, as the geo object list does while it is shown.
 */
public class GeoObjectsSyncService extends QuatenusSyncService {

	/**
	 * Blocks a second sync from starting while _onSync is running.
	 */
	private boolean isSyncing = false;

	IBinder myServiceStub = new PausableService.Stub() {

		@Override
		public void pause(boolean pause) throws RemoteException {
			// Pauses both the service and the static helper, whose loop checks its own flag.
			isPaused = pause;
			GeoObjectsSyncHelper.pauseSync(pause);
		}
	};

	@Override
	protected void _onCreate() {

	}

	@Override
	protected void _onDestroy() {

	}

	@Override
	protected void _onSync() {
		// The sync runs only when a download-capable network is available and preferences exist.
		if (!isSyncing && NetworkUtils.readyForLongDownloads(this, Context.CONNECTIVITY_SERVICE) && ApplicationPreferences.getInstance() != null) {
			isSyncing = true;
			// false, so a pause requested through the binder stops the pass.
			GeoObjectsSyncHelper.sync(this, ApplicationPreferences.getInstance().getCompanyId(), false);
		}
		// Cleared after every call, whether or not a sync ran.
		isSyncing = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The same pausable binder for every intent.
		return myServiceStub;
	}

	@Override
	protected String serviceName() {
		return "GeoObjectsSyncService";
	}

	@Override
	public int getServiceSyncInterval() {
		// 30 minutes, as for the geo areas.
		return 1000 * 60 * 30;
	}
}
