/*
 * Exposes the inherited status flag under message-read accessor names for message read results.
 */
package com.ralrivik.dal;

import com.dornevan.dal.QuatenusServiceWriterResult;

public class QuatenusMessageReadResult extends QuatenusServiceWriterResult {

    public boolean isMessageStatus() {
        return status;
    }

    public void setMessageStatus(boolean status) {
        this.status = status;
    }
}
