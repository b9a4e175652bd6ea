/*
 * Memoizes newFrom results per key in an expiring LRU cache; from() builds a value only on a cache
 * miss.
 */
package com.dornevan.factory;

import com.dornevan.cache.ExpiringLruCache;
import com.dornevan.utils.Constants;

public abstract class BaseFactory<K, V>
{
    private final ExpiringLruCache<K, V> mCache;

    public BaseFactory(int maxSize)
    {
        this(maxSize, Constants.DEFAULT_CACHE_TTL);
    }

    public BaseFactory(int maxSize, long ttl)
    {
        mCache = new ExpiringLruCache<>(maxSize, ttl);
    }

    public V from(K k)
    {
        V v = mCache.get(k);
        if (v == null)
        {
            v = this.newFrom(k);
        }
        // Hits are put back too, and a null from newFrom is returned without being cached, so that
        // key is built again on the next call.
        if (v != null)
        {
            mCache.put(k, v);
        }
        return v;
    }

    protected abstract V newFrom(K k);
}
