package com.dornevan.trafficcontrol;

import com.dornevan.system.Logger;
import com.dornevan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ManualEventSempahore {
	private static final String TAG = "QMX - Traffic Control - ManualEventSempahore";

	/**
	 * Once set to true, waitForEvent returns at once until resetEvent clears this flag.
	 */
	private boolean open = false;

	private List<Object> waitingThreads = new ArrayList<Object>();

	/**
	 * Signals the event and releases all threads waiting for this event
	 * <p/>
	 * This also marks the event as open
	 */
	public synchronized void signalEvent() {

		if (!open) {

			try {
				// Waiters wait on this semaphore, whose lock is held here, so all of them are woken.
				notifyAll();
			} catch (IllegalMonitorStateException ex) {

				Logger.LogWrite(TAG, "IllegalMonitorStateException", ex, 4);
			} finally {

				// Runs even if a notify fails, so the event always ends open with an empty waiting
				// list.
				waitingThreads.clear();

				open = true;
			}
		}
	}

	/**
	 * Waits for the event to be signaled. If no timeout is needed use 0
	 *
	 * @param module  - The module wishing to wait for this event
	 * @param timeout - The time to stop waiting for this event
	 */
	public synchronized void waitForEvent(Object module, long timeout) {

		if (!this.open) {

			// The module is recorded before waiting; a timeout of 0 waits with no time limit. The
			// wait releases this semaphore's lock, so signalEvent can get in.
			waitingThreads.add(module);

			try {
				wait(timeout);
			} catch (Exception ex) {

				LogUtils.d(this.getClass().toString(), ex.toString());
			}
		}
	}

	public synchronized void resetEvent() {

		this.open = false;
	}

}
