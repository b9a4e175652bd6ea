package com.dornevan.broker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide topic registry; subscribers are kept per topic in insertion order and receive
 * messages synchronously on the publishing thread.
 */
public final class Broker {
	private static Broker instance = null;
	private Map<Object, List<ISubscriber>> topics = new HashMap<Object, List<ISubscriber>>();
	
	/**
	 * Double-checked lazy creation; the field is not volatile, so publication to other threads
	 * relies on the synchronized block only.
	 */
	public static Broker getInstance() {
		if (instance == null) {
			synchronized(Broker.class) {
				if (instance == null) instance = new Broker(); 
			}
		}
		return instance;
	}
	
	private Broker() { 
		
	}
	
	/**
	 * Adding the same subscriber twice makes it receive each message twice, since lists allow
	 * duplicates.
	 */
	public void addSubscriber(Object topic, ISubscriber sub) {
		if (this.getInstance().topics.get(topic) == null)
			this.getInstance().topics.put(topic, new ArrayList<ISubscriber>());
		this.getInstance().topics.get(topic).add(sub);
	}
	
	public void removeSubscriber(Object topic, ISubscriber sub) {
		if (this.getInstance().topics.get(topic) == null) return;
		this.getInstance().topics.get(topic).remove(sub);
	}
	
	/**
	 * A subscriber that adds or removes on this topic during delivery does not change the current
	 * delivery, which runs over a copy of the subscriber list.
	 */
	public void publish(Object topic, Object message) {
		List<ISubscriber> listeners = this.getInstance().topics.get(topic);
		if (listeners == null) return;
		for (ISubscriber sub : new ArrayList<ISubscriber>(listeners))
			sub.processMessage(topic, message);
	}
}
