package com.dornevan.trafficcontrol;

import java.util.HashMap;
import java.util.Map;

public final class TrafficControl {

    private Map<Integer, ManualEventSempahore> semaphores;

    /**
     * Private constructor to avoid instantiation
     */
    private TrafficControl() {
    }

    /**
     * Gets the traffic control static instance
     *
     * @return The traffic control instance
     */
    public static TrafficControl getInstance() {

        return TrafficControlInstanceHolder.INSTANCE;
    }

    /**
     * Waits for the given event to be signaled. If no timeout is needed, use 0
     * <p/>
     * If the event does not exists, it will be created. If the event exists, but has already been signaled, it will have no effect
     *
     * @param event   - The event to wait for
     * @param waiter  - The object is going to wait for the event
     * @param timeout - The time to stop waiting for this event
     * @throws InterruptedException
     */
    public void waitForEvent(int event, Object waiter, long timeout) throws InterruptedException {

        ManualEventSempahore semaphore;
        synchronized (this) {
            // An event that does not exist yet is created closed, so the caller waits until someone
            // signals it.
            if (!getSemaphores().containsKey(event)) {

                getSemaphores().put(event, new ManualEventSempahore());
            }
            semaphore = getSemaphores().get(event);
        }

        // This waits after the TrafficControl lock has been released.
        semaphore.waitForEvent(waiter, timeout);
    }

    /**
     * Signals the given event, releasing all threads waiting for this event.
     *
     * @param event - The event to signal
     */
    public synchronized void signalEvent(int event) {

        // Signalling an unknown event is ignored and creates no semaphore, so a later wait on it
        // still blocks.
        if (getSemaphores().containsKey(event)) {

            getSemaphores().get(event).signalEvent();
        }
    }

    /**
     * Resets the event, so that new threads would wait
     *
     * @param event - The event to reset
     */
    public synchronized void resetEvent(int event) {

        // Resetting an event that does not exist does nothing.
        if (getSemaphores().containsKey(event)) {

            getSemaphores().get(event).resetEvent();
        }
    }

    private Map<Integer, ManualEventSempahore> getSemaphores() {

        // This goes through the singleton instead of this, so every call shares one map; it is
        // created lazily.
        if (getInstance().semaphores == null) {
            getInstance().semaphores = new HashMap<Integer, ManualEventSempahore>();
        }

        return getInstance().semaphores;
    }

    private static class TrafficControlInstanceHolder {

        public static final TrafficControl INSTANCE = new TrafficControl();
    }
}
