package com.dornevan.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ConcurrentUtils {

    /**
     * get new executor with the number of threads depending on the
     * hardware system
     */
    public static ExecutorService getAvailableProcessorsMinusOneExecutor() {

        ExecutorService executorService;

        int threadsLength = Runtime.getRuntime().availableProcessors();
        // Leaves one core free but never goes below one thread.
        threadsLength = threadsLength > 1 ? threadsLength - 1 : threadsLength;

        executorService = Executors.newFixedThreadPool(threadsLength);

        return executorService;
    }


    /**
     * get new executor with the number of threads depending on  the
     * hardware system (no more than half available processor threads)
     */
    public static ExecutorService getHalfAvailableProcessorsBlockingExecutor() {

        ExecutorService executorService;

        int threadsLength = getHalfAvailableProcessors();

        // The queue holds as many tasks as there are threads. Once threads and queue are full, the
        // submitting thread runs the task itself, which slows down submitters.
        executorService = new ThreadPoolExecutor(threadsLength, threadsLength, 0L, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(threadsLength), new ThreadPoolExecutor.CallerRunsPolicy());


        return executorService;
    }


    public static ExecutorService getHalfAvailableProcessorsBlockingExecutorDiscardOldestPolicy() {

        ExecutorService executorService;

        int threadsLength = getHalfAvailableProcessors();

        // When full, the oldest queued task is silently dropped to make room.
        executorService = new ThreadPoolExecutor(threadsLength, threadsLength, 0L, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(threadsLength), new ThreadPoolExecutor.DiscardOldestPolicy());


        return executorService;
    }


    /**
     * get new executor with the number of threads depending on  the
     * hardware system (no more than half available processor threads)
     */
    public static ExecutorService getHalfAvailableProcessorsExecutor() {

        ExecutorService executorService;

        int threadsLength = getHalfAvailableProcessors();

        executorService = Executors.newFixedThreadPool(threadsLength);

        return executorService;
    }

    public static ExecutorService getHalfAvailableProcessorsExecutorDiscardOldestPolicy() {

        ExecutorService executorService;

        int threadsLength = getHalfAvailableProcessors();

        executorService = getExecutorDiscardOldestPolicy(threadsLength, threadsLength);


        return executorService;
    }

    public static ExecutorService getSingleExecutorDiscardOldestPolicy() {

        ExecutorService executorService;

        int threadsLength = 1;

        executorService = getExecutorDiscardOldestPolicy(threadsLength, threadsLength);


        return executorService;
    }

    /**
     * The queue has no limit, so it never fills, the discard policy only acts after shutdown, and
     * extra threads beyond the core size are never created.
     */
    public static ExecutorService getExecutorDiscardOldestPolicy(int corePoolSize,
                                                                 int maximumPoolSize){

        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 0L, TimeUnit.MILLISECONDS,
                new  LinkedBlockingQueue<>(), new ThreadPoolExecutor.DiscardOldestPolicy());

    }


    /**
     * @return half the number of threads available
     */
    public static int getHalfAvailableProcessors() {

        int threadsLength = Runtime.getRuntime().availableProcessors()/2;
        // Single-core devices get 1 instead of 0, because a pool size of 0 would be invalid.
        threadsLength =  threadsLength < 1 ? threadsLength + 1 : threadsLength;

        return threadsLength;
    }


    /**
     * @return the number of threads available on the system
     * without zero value and with minus one of the maximum thread if available
     *
     */
    public static int getAvailableProcessorsMinusOne() {

        int threadsLength = Runtime.getRuntime().availableProcessors();
        return threadsLength > 1 ? threadsLength - 1 : threadsLength;

    }

    /**
     * An interrupt ends the sleep early and the interrupt flag is cleared, not restored.
     */
    public static void threadSleep(long timeout) {

        try {
            Thread.sleep(timeout);
        } catch (InterruptedException e) {
            // expected
        }
    }


}
