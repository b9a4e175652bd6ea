/*
 * Shows one mosaic event's image in a fragment built from the arguments set by newInstance.
 * onActivityCreated reads those arguments, prefers the stored copy of the event found by its
 * location id, frees any previous image and schedules a load. The load waits for the first layout
 * pass so the image view has a size. Then, for the photo view type and an event with a photo,
 * GetEventImageTask first shows a thumbnail file, then reads the full image from a cache file
 * named by location and size, or fetches it and saves it there. releaseResources runs on
 * configuration change, destroy and reload; it cancels a pending task and recycles the shown
 * bitmap. reload swaps in a stored event of another type when the current one has no photo.
 */
package com.quarotor.ui.mosaic.ui.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.EventType;
import com.dornevan.dal.EventTypes;
import com.dornevan.dal.MosaicEvent;
import com.dornevan.managers.interfaces.IImageFetchManager;
import com.dornevan.mycarbase.database.helper.MainDataHelper;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.ImageUtils;
import com.zenverio.R;
import com.quarotor.ui.mosaic.Constants;
import com.quarotor.ui.mosaic.enums.MosaicViewTypeEnum;

import java.io.File;
import java.util.Locale;

/**
 * Fragment that shows an Mosaic Event and it's image depending of the current Mosaic View type.
 *
 */

public class DetailsFragment extends MosaicDetailsBaseFragment {

    /**
     * Argument keys written by newInstance and read back in onActivityCreated.
     */
    public static final String PARCEL_MOSAIC_EVENT = "mosaicEvent";
    public static final String PARCEL_THUMB_IMAGE_PATH = "thumbImagePath";
    public static final String PARCEL_VIEW_TYPE = "viewType";
    public static final String PARCEL_PRE_LOAD = "preload";

    private MosaicEvent mMosaicEvent;
    private String mThumImagePath;
    private MosaicViewTypeEnum mViewType;
    private ImageView mImageView;
    private ProgressBar mProgressBar;
    private GetEventImageTask mImageTask;
    private boolean mIsPreLoad;

    public static DetailsFragment newInstance(MosaicEvent mosaicEvent, String thumbImagePath,
                                              MosaicViewTypeEnum viewType, boolean preload) {

        final Bundle args = new Bundle();
        args.putParcelable(PARCEL_MOSAIC_EVENT, mosaicEvent);
        // When the thumbnail path is omitted, getString later returns null and the task skips the
        // thumbnail step.
        if (thumbImagePath != null) args.putString(PARCEL_THUMB_IMAGE_PATH, thumbImagePath);
        // The view type is stored by its id and turned back into the enum with byId.
        args.putInt(PARCEL_VIEW_TYPE, viewType.id());
        args.putBoolean(PARCEL_PRE_LOAD, preload);
        final DetailsFragment fragment = new DetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mosaic_detail2, container, false);
        mProgressBar = (ProgressBar) view.findViewById(R.id.activity_mosaic_detail_progress);

        // change color for progress bar
        final int color = ContextCompat.getColor(getContext(), R.color.cyanea_primary_reference);
        // MULTIPLY tints the spinner with the theme colour; onProgressUpdate switches it to gray
        // once a thumbnail is shown.
        mProgressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        mImageView = (ImageView) view.findViewById(R.id.activity_mosaic_detail_image);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Bundle args = getArguments();
        mIsPreLoad = args.getBoolean(PARCEL_PRE_LOAD, false);
        MosaicEvent eventRead = args.getParcelable(PARCEL_MOSAIC_EVENT);
        mThumImagePath = args.getString(PARCEL_THUMB_IMAGE_PATH);
        // The stored copy is looked up by location id and used if found; otherwise the parcelled
        // event is kept.
        if (eventRead != null) mMosaicEvent = MainDataHelper.MosaicEvents.get(getContext(), eventRead.getLocationId());
        if (mMosaicEvent == null) mMosaicEvent = eventRead;
        // With no stored view type, ONLY_FOTO is used.
        mViewType = MosaicViewTypeEnum.byId(args.getInt(PARCEL_VIEW_TYPE, MosaicViewTypeEnum.ONLY_FOTO.id()));
        // loadImage does nothing while a drawable is set or a task is running, so both are cleared
        // first.
        releaseResources();
        loadImage();
    }

    @Override
    public void shareImage() {
        // Shares whatever is on screen, which may still be the thumbnail if the full image has not
        // arrived.
        Drawable drawable = mImageView.getDrawable();
        if (drawable != null) {
            Bitmap bitmap = ImageUtils.drawableToBitmap(drawable);
            shareBitmap(mMosaicEvent, bitmap);
        }
    }

    @Override
    public void reload() {
        // Only an event without a photo is refreshed; the stored copy replaces it only when its
        // event type id differs, and then the image is loaded again.
        if (getContext() != null && !mMosaicEvent.isHasPhoto()) {
            MosaicEvent alternative = MainDataHelper.MosaicEvents.get(getContext(), mMosaicEvent.getLocationId());
            if (alternative != null) {
                EventType eventType = getEventType(alternative);
                EventType currentEventType = getEventType(mMosaicEvent);
                if (eventType.getEventTypeId() != currentEventType.getEventTypeId()) {
                    mMosaicEvent = alternative;
                    releaseResources();
                    loadImage();
                }
            }
        }
    }

    /**
     * A missing type id, or one not in EventTypes, maps to a new default EventType, so reload
     * always has two objects to compare.
     */
    private EventType getEventType(MosaicEvent event) {
        EventTypes eventTypes = EventTypes.getInstance(getContext(), ApplicationPreferences.getInstance());
        EventType eventType = event.getEventTypeId() != null ?
                eventTypes.get(event.getEventTypeId()) : null;
        return eventType == null ? new EventType() : eventType;
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only frees the image; nothing here loads it again.
        releaseResources();
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    private void loadImage() {
        // Skipped when an image is already shown or an earlier task is still pending or running.
        if (mImageView.getDrawable() == null && (mImageTask == null || mImageTask.getStatus() == AsyncTask.Status.FINISHED)) {
            final Context applicationContext = getContext().getApplicationContext();
            // The task sizes the image from the view's width and height, which are zero before
            // layout, so the load waits for the first layout pass.
            mImageView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself so the load starts only once; before API
                            // 16 the removal method has the older name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                mImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            // Only ONLY_FOTO starts a load, and only when the event has a photo.
                            switch (mViewType) {
                                case ONLY_FOTO: {
                                    if (mMosaicEvent.isHasPhoto()) {
                                        mImageTask = new GetEventImageTask(applicationContext,
                                                DetailsFragment.this);
                                        mImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                    break;
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Release the memory
     */
    private void releaseResources() {
        if (mImageTask != null && mImageTask.getStatus() != AsyncTask.Status.FINISHED) {
            // cancel(false) does not interrupt a running doInBackground, but onPostExecute will
            // not run; dropping the reference lets loadImage start a new task.
            mImageTask.cancel(false);
            mImageTask = null;
        }
        if (mImageView != null) {
            // Removes the pinch-zoom handler that onPostExecute installs with the full image.
            mImageView.setOnTouchListener(null);
            Drawable drawable = mImageView.getDrawable();
            if (drawable != null) {
                // The view is cleared before the bitmap is recycled, so it never draws a recycled
                // bitmap.
                mImageView.setImageDrawable(null);
                if (drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable).getBitmap().recycle();
                }
            }
        }
    }



    private boolean isActivityDestroyed() {
        // True when the fragment has no host; the cast requires the host to be a
        // QuatenusFlatActivity.
        return getActivity() == null || ((QuatenusFlatActivity) getActivity()).isActivityDestroyed();
    }


    /**
     * The Long parameters are unused. Progress values carry the thumbnail and the result is the
     * full image, or null.
     */
    private class GetEventImageTask extends AsyncTask<Long, Drawable, Drawable> {

        private final Context mContext;
        private final DetailsFragment mCallback;

        GetEventImageTask(Context applicationContext, DetailsFragment callback) {
            mContext = applicationContext;
            mCallback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner appears only while the host activity is alive.
            if (!mCallback.isActivityDestroyed()) mCallback.mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Drawable... values) {
            super.onProgressUpdate(values);

            if (values != null && values.length > 0) {
                if (!mCallback.isActivityDestroyed()) {
                    // Shows the thumbnail as a placeholder and turns the spinner gray while the
                    // full image loads.
                    mCallback.mImageView.setImageDrawable(values[0]);
                    mCallback.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mCallback.mProgressBar.getIndeterminateDrawable().setColorFilter(
                            ContextCompat.getColor(mContext, R.color.gray),
                            PorterDuff.Mode.MULTIPLY);
                }
            }
        }

        @Override
        protected Drawable doInBackground(Long... params) {
            Drawable result = null;

            Bitmap bitmap;
            // The smaller view side, capped at PHOTO_SIZE_DETAIL: a 1080 by 720 view gives 720,
            // lowered to the cap if the cap is smaller.
            int size = Math.min(mCallback.mImageView.getWidth(), mCallback.mImageView.getHeight());
            if (size > Constants.PHOTO_SIZE_DETAIL) size = Constants.PHOTO_SIZE_DETAIL;
            // thumb first
            if (mCallback.mThumImagePath != null) {
                // use thumb for show something
                File thumb = new File(mCallback.mThumImagePath);
                // An empty or missing thumbnail file is skipped, and so is one found after
                // cancellation.
                if (thumb.exists() && thumb.length() > 0 && !isCancelled()) {
                    bitmap = ImageUtils.getImageFromFile(mContext, thumb);
                    if (bitmap != null) {
                        publishProgress(new BitmapDrawable(mContext.getResources(), bitmap));
                    }
                }
            }
            //check if file was cached
            long locationId = mCallback.mMosaicEvent.getLocationId();
            // The external cache is used when available; otherwise the internal cache.
            File cacheDir = mContext.getExternalCacheDir() == null ? mContext.getCacheDir() : mContext.getExternalCacheDir();
            File cacheSubDir = new File(cacheDir.getAbsolutePath() + "/mosaic");
            cacheSubDir.mkdirs();
            // One file per location and size, e.g. location 42 at size 500 gives
            // mosaic/42_500_500.png in the cache folder.
            String fileName = String.format(Locale.getDefault(), "%s/%d_%d_%d.png",
                    cacheSubDir.getPath(), locationId, size, size);
            File imageFile = new File(fileName);
            // A missing or zero-length file counts as not cached.
            if (!imageFile.exists() || imageFile.length() <= 0) {
                // request image
                if (!isCancelled() && !mCallback.isActivityDestroyed()) {
                    IImageFetchManager imageFetchManager = ServiceFactory.getInstance().getService(IImageFetchManager.class, mContext);
                    // The fetched image is written to the cache only if the task was not
                    // cancelled, but it is returned either way.
                    result = imageFetchManager.getLocationImage(locationId, size, size,
                            false, false, mContext, true, "000000", false);
                    if (!isCancelled() && result != null) {
                        FileUtils.storeDrawableOnPath(result, fileName, true);
                    }
                }
            } else {
                // is local
                if (!isCancelled()) {
                    bitmap = null;
                    try {
                        bitmap = ImageUtils.getImageFromFile(mContext, imageFile);
                    } catch (OutOfMemoryError error) {
                        // try to load bitmap with forced main size
                        int tries = 0;
                        do {
                            try {
                                bitmap = ImageUtils.getImageFromFile(mContext, size, size,
                                        imageFile, tries);
                            } catch (OutOfMemoryError ignore) {
                                tries++;
                            }
                        } while (bitmap == null && tries < 5);
                    }
                    if (bitmap != null) {
                        result = new BitmapDrawable(mContext.getResources(), bitmap);
                    }
                }
            }
            return result;
        }


        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            // Nothing is touched once the host is gone. The spinner hides even when no image was
            // loaded, and pinch-zoom is attached only with the full image.
            if (!mCallback.isActivityDestroyed()) {
                if (result != null) {
                    mCallback.mImageView.setImageDrawable(result);
                    mCallback.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mCallback.mImageView.setOnTouchListener(
                            new ImageMatrixTouchHandler(mContext));
                }
                mCallback.mProgressBar.setVisibility(View.GONE);
            }
        }
    }

}
