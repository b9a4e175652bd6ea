package com.dornevan.web.dal;

import com.dornevan.dal.QuatenusServiceWriterResult;

/**
 * A basic {@link QuatenusServiceWriterResult} with a result of specific type.<br>
 * In this case the status result.status is considered to be processed as true
 * or false
 */
public class QuatenusMessageReadResult extends QuatenusServiceWriterResult {

	/**
	 * @return the message status
	 */
	public boolean isMessageStatus() {
		return status;
	}

	/**
	 * @param messageStatus to set
	 */
	public void setMessageStatus(boolean messageStatus) {
		this.status = messageStatus;
	}
	
}
