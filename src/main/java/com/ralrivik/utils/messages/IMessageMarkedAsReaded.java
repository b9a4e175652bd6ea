/*
 * Callback that MarkMessageAsRead fires once the server confirms a message was marked read.
 */
package com.ralrivik.utils.messages;

public interface IMessageMarkedAsReaded {
	public void onMessageMarkedAsReaded();
}
