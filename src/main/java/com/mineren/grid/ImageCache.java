/*
 * In-memory bitmap cache for the camera grid, limited by the total byte size of its bitmaps.
 * findOrCreateCache stores each cache on a retained headless fragment tagged with the cache's
 * unique name, so a recreated activity finds the same fragment and the same cache. Keys are
 * strings chosen by the caller, and null keys or bitmaps are ignored.
 */
package com.mineren.grid;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Memory cache of the grid's thumbnails, sized in bytes by ImageCacheParams.memCacheSize. It is
 * kept by a retained headless fragment, so the thumbnails survive a configuration change.
 */
public class ImageCache {

    /**
     * The prefix keeps these fragment tags apart from other fragments of the activity.
     */
    private static final String TAG_PREFIX = "ImageCache:";

    /**
     * Default memory cache size: 5MB.
     */
    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 5;

    private final LruCache<String, Bitmap> mMemoryCache;

    /**
     * The parameters of a cache: its unique name and the size of its memory cache in bytes.
     */
    public static class ImageCacheParams {
        public String uniqueName;
        /**
         * Callers may lower or raise this before building the cache; it is a byte count, not a
         * number of entries.
         */
        public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;

        public ImageCacheParams(String uniqueName) {
            this.uniqueName = uniqueName;
        }
    }

    public ImageCache(ImageCacheParams cacheParams) {
        mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes each entry by its bytes, so the limit counts memory; for example, a
                // 200x150 bitmap at 4 bytes per pixel takes 120000 of the default 5242880 bytes.
                return bitmap.getByteCount();
            }
        };
    }

    /**
     * The cache of that name kept for the activity, or a new one (then kept) when there is none yet.
     */
    public static ImageCache findOrCreateCache(FragmentActivity activity, ImageCacheParams cacheParams) {
        FragmentManager fm = activity.getSupportFragmentManager();
        String tag = TAG_PREFIX + cacheParams.uniqueName;
        RetainFragment retainFragment = (RetainFragment) fm.findFragmentByTag(tag);
        if (retainFragment == null) {
            retainFragment = new RetainFragment();
            // commitAllowingStateLoss lets this run even after the activity's state is saved; the
            // fragment is then found by its tag on later calls.
            fm.beginTransaction().add(retainFragment, tag).commitAllowingStateLoss();
        }
        // A found fragment without a cache gets one here, so the method always returns a cache.
        if (retainFragment.cache == null) {
            retainFragment.cache = new ImageCache(cacheParams);
        }
        return retainFragment.cache;
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        // An existing entry is left in place; a second bitmap for the same key is dropped.
        if (key != null && bitmap != null && mMemoryCache.get(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : mMemoryCache.get(key);
    }

    public void clearCaches() {
        mMemoryCache.evictAll();
    }

    /**
     * Headless fragment kept across configuration changes, holding the cache.
     */
    public static class RetainFragment extends Fragment {
        ImageCache cache;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps the fragment, and its cache field, alive across
            // configuration changes.
            setRetainInstance(true);
        }
    }
}
