/*
 * Callbacks for a task's start, its finish and integer progress updates.
 */
package com.bravaren.modules;

public interface IQuatenusProgressModule {
	public void onTaskStarted();
	public void onTaskFinished();
	public void onProgressUpdate(int progress);
}
