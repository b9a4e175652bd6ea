/*
 * Loads camera bitmaps on a shared pool of three background threads and puts them into ImageViews
 * on the main thread. A lookup checks the ImageCache first. On a miss, the view shows the loading
 * bitmap while processBitmap and scale run in the background, and the result is cached and then
 * delivered. mPending records the camera each view last asked for, so a result for an older
 * request is dropped. Subclasses supply processBitmap and may override scale.
 */
package com.mineren.grid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.mineren.dal.QuatenusMyCamera;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the image of a camera into an ImageView off the UI thread: the loading image shows until
 * processBitmap gives the camera's bitmap, which is then kept in the ImageCache. A view reused for
 * another camera before its image arrives only gets the latest camera's image.
 */
public abstract class ImageWorker {

    /**
     * Static, so every worker shares these three threads and at most three images load at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private ImageCache mImageCache;
    private Bitmap mLoadingBitmap;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** The camera each view waits for. */
    private final Map<ImageView, QuatenusMyCamera> mPending = new WeakHashMap<ImageView, QuatenusMyCamera>();

    protected Context mContext;
    protected Resources mResources;
    protected ImageWorkerAdapter mImageWorkerAdapter;

    protected ImageWorker(Context context) {
        mContext = context;
        mResources = context.getResources();
    }

    /**
     * Shows the camera's image in the view: at once from the cache, else after downloading it.
     */
    public void loadImage(final QuatenusMyCamera data, final ImageView imageView) {
        if (data == null || imageView == null) {
            return;
        }
        // The camera id is the cache key, so the same camera always hits the same entry.
        final String key = String.valueOf(data.getCameraId());
        Bitmap bitmap = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(key);
        synchronized (mPending) {
            // Recorded even on a cache hit, so a slower load started earlier for this view is
            // later ignored.
            mPending.put(imageView, data);
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // The loading bitmap stays in place until a matching result arrives, and also when the
        // load gives null.
        imageView.setImageBitmap(mLoadingBitmap);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Scaling runs in the background, so the cache holds the scaled bitmap.
                final Bitmap loaded = scale(processBitmap(data));
                if (loaded != null && mImageCache != null) {
                    // Cached even when the view has moved on to another camera, so a later request
                    // for this camera hits the cache.
                    mImageCache.addBitmapToCache(key, loaded);
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mPending) {
                            // Compared by identity: if view A asked for camera 1 and then camera
                            // 2, the result for camera 1 finds camera 2 pending and is dropped.
                            if (mPending.get(imageView) != data) {
                                return;
                            }
                            mPending.remove(imageView);
                        }
                        if (loaded != null) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the image of the adapter's camera at that position.
     */
    public void loadImage(int num, ImageView imageView) {
        // With no adapter set, a load by position does nothing.
        if (mImageWorkerAdapter != null) {
            loadImage(mImageWorkerAdapter.getItem(num), imageView);
        }
    }

    public void setLoadingImage(int resId) {
        mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
    }

    public void setLoadingImage(Bitmap bitmap) {
        mLoadingBitmap = bitmap;
    }

    public void setImageCache(ImageCache cacheCallback) {
        mImageCache = cacheCallback;
    }

    public ImageCache getImageCache() {
        return mImageCache;
    }

    public void setAdapter(ImageWorkerAdapter adapter) {
        mImageWorkerAdapter = adapter;
    }

    public ImageWorkerAdapter getAdapter() {
        return mImageWorkerAdapter;
    }

    /**
     * Gives the bitmap of a camera; runs on a background thread.
     *
     * @return the bitmap, or null when it could not be had
     */
    protected abstract Bitmap processBitmap(QuatenusMyCamera data);

    /**
     * The bitmap as it is to be shown and cached; as given here.
     */
    protected Bitmap scale(Bitmap bitmap) {
        return bitmap;
    }

    /**
     * Where the worker finds the camera of each grid position.
     */
    public static abstract class ImageWorkerAdapter {
        public abstract QuatenusMyCamera getItem(int num);

        public abstract int getSize();

        public abstract void setModel(List<QuatenusMyCamera> model);
    }
}
