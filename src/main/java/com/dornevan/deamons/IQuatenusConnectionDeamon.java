package com.dornevan.deamons;

import android.content.Context;
import android.os.PowerManager;

/**
 * This is the common interface for the Quatenus background connection deamon
 */
public interface IQuatenusConnectionDeamon
{
    /**
     * The two calls are expected in pairs: start begins sensor listening, stop ends it.
     */
    void startSensorListening();
    void stopSensorListening();

	/**
	 * The caller owns the returned lock and must release it.
	 */
	public PowerManager.WakeLock getLock(Context context);
}
