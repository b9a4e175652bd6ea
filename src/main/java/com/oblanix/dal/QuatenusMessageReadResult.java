/*
 * Read result that exposes the status flag inherited from QuatenusServiceWriterResult as
 * isMessageStatus and setMessageStatus.
 */
package com.oblanix.dal;

import com.dornevan.dal.QuatenusServiceWriterResult;

public class QuatenusMessageReadResult extends QuatenusServiceWriterResult {

    public boolean isMessageStatus() {
        return status;
    }

    public void setMessageStatus(boolean messageStatus) {
        this.status = messageStatus;
    }
}
