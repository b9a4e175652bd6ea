/*
 * Static helpers for AsyncTask; the private constructor keeps the class from being instantiated.
 */
package com.dornevan.asynctask;

import android.os.AsyncTask;

public final class AsyncTaskUtils {

	private AsyncTaskUtils() {
	}

	/**
	 * Cancels every given task that is not null and has not finished yet.
	 *
	 * @param mayInterruptIfRunning whether a running task's thread is interrupted
	 */
	public static void cancel(boolean mayInterruptIfRunning, AsyncTask<?, ?, ?>... tasks) {
		// An explicit null array returns at once. Null entries and finished tasks are skipped.
		if (tasks == null) {
			return;
		}
		for (AsyncTask<?, ?, ?> task : tasks) {
			if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
				task.cancel(mayInterruptIfRunning);
			}
		}
	}
}
