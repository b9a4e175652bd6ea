/*
 * Callback that Broker calls with the topic and message on each publish to a topic it is
 * subscribed to.
 */
package com.dornevan.broker;

public interface ISubscriber {
	void processMessage(Object topic, Object message);
}
