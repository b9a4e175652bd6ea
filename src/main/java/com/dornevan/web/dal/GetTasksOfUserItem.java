package com.dornevan.web.dal;

import com.google.common.primitives.Longs;

/**
 * A basic entity which is intended to hold the result of a WS view. Is also a comparable,
 * ordered by epoch.
 */
public class GetTasksOfUserItem implements Comparable<GetTasksOfUserItem> {

	private final char action;
	private final int taskId;
	private final long epoch;
	
	
	/**
	 * @param taskId
	 * @param epoch
	 * @param action
	 */
	public GetTasksOfUserItem(int taskId, long epoch, char action) {
		this.taskId = taskId;
		this.epoch = epoch;
		this.action = action;
	}
	

	/**
	 * @return the action
	 */
	public char getAction() {
		return action;
	}
	/**
	 * @return the taskId
	 */
	public int getTaskId() {
		return taskId;
	}
	/**
	 * @return the epoch
	 */
	public long getEpoch() {
		return epoch;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public int compareTo(GetTasksOfUserItem another) {
		// Longs.compare avoids the overflow that subtracting two epochs could cause.
		return Longs.compare(getEpoch(), another.getEpoch());
	}


	/**
	 * @return String "taskId action epoch", separated by spaces
	 */
	@Override
	public String toString() {
		return String.format("%d %c %d", getTaskId(), getAction(), getEpoch());
	}
}
