/*
 * Runs the geo-area sync on the schedule of its base sync service, and exposes a binder through
 * which the sync can be paused.
 */
package com.galratec.services;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.services.PausableService;
import com.dornevan.services.QuatenusSyncService;
import com.dornevan.utils.NetworkUtils;

public class GeoAreasSyncService extends QuatenusSyncService {

	private boolean isSyncing = false;

	IBinder myServiceStub = new PausableService.Stub() {

		@Override
		public void pause(boolean pause) throws RemoteException {
			// Sets both the service's inherited flag and the helper's static one, which the
			// helper's loops check between records.
			isPaused = pause;
			GeoAreasSyncHelper.pauseSync(pause);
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
		// Skips the run when one is already in progress, the network is not ready for long
		// downloads, or preferences are not yet initialised; the helper is told not to continue
		// while paused.
		if (isSyncing == false && NetworkUtils.readyForLongDownloads(this, Context.CONNECTIVITY_SERVICE) && ApplicationPreferences.getInstance() != null) {
			isSyncing = true;
			GeoAreasSyncHelper.sync(this, ApplicationPreferences.getInstance().getCompanyId(), false);
		}
		isSyncing = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return myServiceStub;
	}

	@Override
	protected String serviceName() {
		return "GeoAreasSyncService";
	}
	
	@Override
	public int getServiceSyncInterval() {
		// 1000 × 60 × 30 = 1,800,000 ms, a 30-minute interval.
		return 1000 * 60 * 30;
	};
}
