/*
 * The static exec methods build a task, start it on an executor and return it so the caller can
 * cancel it. By default they use THREAD_POOL_EXECUTOR, so tasks run in parallel, not one after
 * another. execSimple wraps a SimpleTaskWorker into a TaskWorker that ignores the task argument.
 * doInBackground runs the worker with the stored input, and onPostExecute hands its result to the
 * listener.
 */
package com.dornevan.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.dornevan.callback.OnItemListener;

import java.util.concurrent.Executor;

/**
 * Runs a worker with one input off the UI thread and hands its result to a listener on the UI
 * thread. The listener is skipped when it is null or when the task was cancelled.
 *
 * @param <I> the input given to the worker
 * @param <O> the result of the worker
 * @param <L> the listener of the result
 */
public class BaseAsyncTask<I, O, L extends OnItemListener<O>> extends AsyncTask<Void, Void, O> {

	/**
	 * Background work that also gets the running task, to check for cancellation.
	 */
	public interface TaskWorker<I, O> {
		/**
		 * The worker can poll task.isCancelledBase() to stop long work early.
		 */
		O action(BaseAsyncTask<I, O, ? extends OnItemListener<O>> task, I input);
	}

	/**
	 * Background work that only gets the input.
	 */
	public interface SimpleTaskWorker<I, O> {
		O action(I input);
	}

	/**
	 * Background work whose input is a context.
	 */
	public interface TaskWorkerResult<O> extends SimpleTaskWorker<Context, O> {
	}

	/**
	 * The action run on the UI thread with the result.
	 */
	public interface TaskWorkerAction<O> extends OnItemListener<O> {
		/**
		 * Lets a lambda serve as the listener; onItem forwards to action.
		 */
		void action(O value);

		@Override
		default void onItem(O get) {
			action(get);
		}
	}

	private final I input;
	private final TaskWorker<I, O> worker;
	private final L listener;

	/**
	 * Tasks are built only through the exec methods or subclasses.
	 */
	protected BaseAsyncTask(I input, TaskWorker<I, O> worker, L listener) {
		this.input = input;
		this.worker = worker;
		this.listener = listener;
	}

	public static <I, O> BaseAsyncTask<I, O, OnItemListener<O>> exec(I input,
			TaskWorker<I, O> worker,
			OnItemListener<O> listener) {
		return exec(input, worker, listener, AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public static <I, O> BaseAsyncTask<I, O, OnItemListener<O>> exec(I input,
			TaskWorker<I, O> worker,
			OnItemListener<O> listener,
			Executor executor) {
		BaseAsyncTask<I, O, OnItemListener<O>> task = new BaseAsyncTask<>(input, worker, listener);
		// As with any AsyncTask, this has to be called on the UI thread, and a task runs only
		// once.
		task.executeOnExecutor(executor);
		return task;
	}

	public static <I, O> BaseAsyncTask<I, O, OnItemListener<O>> execSimple(I input,
			SimpleTaskWorker<I, O> worker,
			OnItemListener<O> listener) {
		return execSimple(input, worker, listener, AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public static <I, O> BaseAsyncTask<I, O, OnItemListener<O>> execSimple(I input,
			SimpleTaskWorker<I, O> worker,
			OnItemListener<O> listener,
			Executor executor) {
		// The input passes through unchanged, and the task argument is dropped.
		return exec(input, (task, value) -> worker.action(value), listener, executor);
	}

	/**
	 * Cancels the task, interrupting the worker if it is running.
	 */
	public boolean cancelBase() {
		// Returns false when the task could not be cancelled, for example because it had already
		// finished.
		return cancel(true);
	}

	public boolean isCancelledBase() {
		return isCancelled();
	}

	@Override
	protected O doInBackground(Void... voids) {
		return worker.action(this, input);
	}

	@Override
	protected void onPostExecute(O result) {
		// The listener receives the result as it is, null included.
		if (listener != null && !isCancelled()) {
			listener.onItem(result);
		}
	}
}
