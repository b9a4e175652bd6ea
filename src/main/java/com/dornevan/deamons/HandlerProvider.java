package com.dornevan.deamons;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.collection.SimpleArrayMap;

/**
 * Process-wide singleton that lends each class its own HandlerThread. The maps are unsynchronized,
 * so getHandler and release must be called from one thread.
 */
public class HandlerProvider
{
    private final SimpleArrayMap<Class<?>, Handler> mHandlerMap = new SimpleArrayMap<>();
    private final SimpleArrayMap<Handler, HandlerThread> mThreadMap = new SimpleArrayMap<>();
    /**
     * volatile makes the double-checked locking in get() publish a fully built instance.
     */
    private static volatile HandlerProvider INSTANCE = null;
    public static HandlerProvider get()
    {
        if (null == INSTANCE) {
            synchronized (HandlerProvider.class) {
                if (null == INSTANCE) {
                    INSTANCE = new HandlerProvider();
                }
            }
        }
        return INSTANCE;
    }
    private HandlerProvider()
    {

    }
    /**
     * Returns a single handler per calling Class that will execute all work on a
     * HandlerThread dedicated to that class
     * @param clazz The class, eg. PresenceDeamon.class
     * @return The handler for the class
     */
    public Handler getHandler(Class<?> clazz)
    {
        Handler h = mHandlerMap.get(clazz);
        if (null == h) {
            // The thread name includes the class name so each thread can be told apart in thread
            // dumps.
            HandlerThread ht = new HandlerThread("HandlerThread:"+clazz.getName());
            ht.start();
            // getLooper blocks until the started thread has prepared its looper.
            h = new Handler(ht.getLooper());
            mHandlerMap.put(clazz, h);
            mThreadMap.put(h, ht);
        }
        return h;
    }

    /**
     * Terminates the looper of the handler thread and disassociates the
     * handler with the class.
     *
     * Must be called with the same Class originally passed to getHandler.
     *
     * For example.  Call getHandler(SocketServer.class);
     * Later, when cleaning up, call release(SocketServer.class)
     * @param clazz The class to disassociate
     * @return true if the thread/handler/looper was shutdown
     */
    public boolean release(Class<?> clazz)
    {
        // Stays true when no handler or thread is found, so releasing an unknown class reports
        // success and just removes nothing.
        boolean shutdown = true;
        Handler h = mHandlerMap.get(clazz);

        // try to shut down the handler thread, looper, etc.
        if (null != h) {
            HandlerThread ht = mThreadMap.get(h);

            if (null != ht) {

                // as of API 18, there is a method that gracefully
                // quits the thread, but prior to that, just
                // quit the thread immediately
                shutdown = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                        ? ht.quitSafely()
                        : ht.quit();
            }
        }

        // Entries are kept when quitting fails, so a later release can try again.
        if (shutdown) {
            mThreadMap.remove(h);
            mHandlerMap.remove(clazz);
        }

        return shutdown;
    }
}
