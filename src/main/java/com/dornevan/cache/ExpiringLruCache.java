/*
 * Wraps android.util.LruCache around entries stamped with an expiry time from elapsedRealtime, so
 * changes to the wall clock do not affect expiry. Both methods are synchronized on the instance.
 * Expiry is checked only in get, so an expired entry keeps counting toward the size until it is
 * read or evicted.
 */
package com.dornevan.cache;

import android.os.SystemClock;
import android.util.LruCache;

/**
 * A least-recently-used cache whose entries also expire a fixed time after they were put. An
 * expired entry reads as missing and is removed.
 */
public class ExpiringLruCache<K, V> {

	private static final class Entry<V> {
		final V value;
		final long expiresAt;

		Entry(V value, long expiresAt) {
			this.value = value;
			this.expiresAt = expiresAt;
		}
	}

	private final long ttl;
	private final LruCache<K, Entry<V>> cache;

	/**
	 * @param maxSize the maximum size, in the unit of {@link #sizeOf} (entries by default)
	 * @param ttl     how long an entry lives, in milliseconds
	 */
	public ExpiringLruCache(int maxSize, long ttl) {
		this.ttl = ttl;
		this.cache = new LruCache<K, Entry<V>>(maxSize) {
			@Override
			protected int sizeOf(K key, Entry<V> entry) {
				// Measures only the stored value, through the overridable sizeOf.
				return ExpiringLruCache.this.sizeOf(key, entry.value);
			}
		};
	}

	/**
	 * The size of one entry; 1 unless overridden.
	 */
	protected int sizeOf(K key, V value) {
		return 1;
	}

	public synchronized V get(K key) {
		Entry<V> entry = cache.get(key);
		if (entry == null) {
			return null;
		}
		// Uses >=, so an entry put with a ttl of 0 is already expired. Example: a put at 5000 ms
		// with a ttl of 1000 expires at 6000, and a get at 6000 returns null.
		if (SystemClock.elapsedRealtime() >= entry.expiresAt) {
			cache.remove(key);
			return null;
		}
		return entry.value;
	}

	public synchronized V put(K key, V value) {
		// Putting a key again restarts its lifetime. The previous value is returned even if it had
		// expired.
		Entry<V> previous = cache.put(key, new Entry<>(value, SystemClock.elapsedRealtime() + ttl));
		return previous != null ? previous.value : null;
	}
}
