/*
 * Binds one mosaic event to a list item: the event-type icon, the address, a description chosen by
 * the info type, and the event time. For the ONLY_FOTO view type it also loads the photo in two
 * stages. The first task decodes a cached full image from the mosaic cache folder, or fetches a
 * small thumbnail when no cached file exists. When a thumbnail is shown, it starts a second task
 * that fetches the full image, stores it under the same cache path and replaces the thumbnail.
 * Both tasks compare the image view's tag with their own before touching views, so a holder
 * rebound to another event ignores late results; bind calls stopTasks first to cancel pending
 * work.
 */
package com.quarotor.ui.mosaic.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dornevan.dal.EventType;
import com.dornevan.dal.EventTypes;
import com.dornevan.dal.MosaicEvent;
import com.dornevan.managers.interfaces.IImageFetchManager;
import com.dornevan.mycarbase.database.helper.MainDataHelper;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.view.MaterialRippleLayout;
import com.zenverio.R;
import com.quarotor.ui.mosaic.Constants;
import com.quarotor.ui.mosaic.enums.MosaicViewInfoTypeEnum;
import com.quarotor.ui.mosaic.enums.MosaicViewTypeEnum;
import com.quarotor.ui.mosaic.ui.MosaicActivity;
import com.quarotor.ui.mosaic.ui.MosaicDetailViewPagerActivity;
import com.bravaren.view.MagicTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * ListViewHolder for each item in the mosaic list
 *
 */
public class MosaicListItemHolder extends MosaicBaseHolder {
    /**
     * Only its smaller side is used, to size the square photo requested by the first image task.
     */
    private final ViewGroup mParentView;
    private final MaterialRippleLayout mRipple;
    private final ProgressBar mProgressBarThumb;
    private final ProgressBar mProgressBarFull;
    /**
     * Its tag, built from the location id and event type id, is the key both image tasks check
     * before applying a result.
     */
    public final ImageView mImageView;
    private final ImageView mEventImageView;
    private final ImageView mEventImageViewSmall;
    private final MagicTextView mEventDescription;
    private final MagicTextView mEventTime;
    private final MagicTextView mEventAddress;
    /**
     * Formats event times as hours and minutes in UTC rather than the device zone; for example, an
     * epoch of 45,000,000 ms (12.5 hours) shows as "12:30".
     */
    private final SimpleDateFormat mDateFormat;
    private final View mView;
    /**
     * Both task references are kept so stopTasks can cancel them when the holder is rebound.
     */
    private GetEventImageTaskWithThumb mImageDownloadTaskWithThumb;
    private GetEventImageTaskFull mImageDownloadTaskFull;
    /**
     * View type of the last bind; a change forces the image to be cleared and reloaded even if the
     * tag matches.
     */
    private MosaicViewTypeEnum mViewType;

    /**
     * Basic class constructor
     *
     * @param view View to hold. This should be the root view.
     */
    public MosaicListItemHolder(View view, ViewGroup parentView) {
        super(view);
        mView = view;
        mParentView = parentView;
        mRipple = (MaterialRippleLayout) mView.findViewById(R.id.activity_mosaic_adapter_item_ripple);
        mProgressBarThumb = (ProgressBar) mView.findViewById(R.id.activity_mosaic_adapter_item_progress);
        mProgressBarFull = (ProgressBar) mView.findViewById(R.id.activity_mosaic_adapter_item_progress2);
        mImageView = (ImageView) mView.findViewById(R.id.activity_mosaic_adapter_item_image);
        mEventImageView = (ImageView) mView.findViewById(R.id.activity_mosaic_adapter_item_event);
        mEventImageViewSmall = (ImageView) mView.findViewById(R.id.activity_mosaic_adapter_item_event_small);
        mEventDescription = (MagicTextView) mView.findViewById(R.id.activity_mosaic_adapter_item_event_desc);
        mEventTime = (MagicTextView) mView.findViewById(R.id.activity_mosaic_adapter_item_event_time);
        mEventAddress = (MagicTextView) mView.findViewById(R.id.activity_mosaic_adapter_item_event_address);
        mDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        mImageDownloadTaskWithThumb = null;
        mImageDownloadTaskFull = null;
        // Tints the thumbnail spinner with the theme colour and the full-image spinner gray, so
        // the two loading stages look different.
        mProgressBarThumb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(mView.getContext(), R.color.cyanea_primary_reference), PorterDuff.Mode.MULTIPLY);
        mProgressBarFull.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(mView.getContext(), R.color.gray), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Cancels any unfinished image task without interrupting it; a cancelled AsyncTask skips
     * onPostExecute, so its result never reaches the views.
     */
    public void stopTasks() {
        if (mImageDownloadTaskWithThumb != null && mImageDownloadTaskWithThumb.getStatus() != AsyncTask.Status.FINISHED) {
            mImageDownloadTaskWithThumb.cancel(false);
        }
        if (mImageDownloadTaskFull != null && mImageDownloadTaskFull.getStatus() != AsyncTask.Status.FINISHED) {
            mImageDownloadTaskFull.cancel(false);
        }
    }

    /**
     * Binding viewHolder with mosaic item.
     *
     * @param mosaicEvent  Mosaic event object
     * @param eventTypes   Event types list
     * @param viewType     Mosaic view type
     * @param viewInfoType Mosaic view info type
     */
    @Override
    public void bind(final MosaicEvent mosaicEvent,
                     final EventTypes eventTypes,
                     final MosaicViewTypeEnum viewType,
                     final MosaicViewInfoTypeEnum viewInfoType,
                     final List<MosaicEvent> mosaicEvents,
                     final ThreadPoolExecutor executor,
                     final MosaicListItemAdapter mosaicListItemAdapter) {
        // Runs first so a task from the previous binding cannot start the second stage or
        // overwrite this event's image.
        stopTasks();
        final Context context = mView.getContext();

        // An event without a type id, or with an id missing from eventTypes, falls back to a new
        // empty EventType, so the calls below always have an object.
        EventType eventType = (mosaicEvent.getEventTypeId() != null ?
                eventTypes.get(mosaicEvent.getEventTypeId()) : null);

        if (eventType == null) {
            eventType = new EventType();
        }

        // For example, location 42 with event type 7 gives the tag "42_7", set on both icon views
        // and on the main image.
        final String tag = String.valueOf(mosaicEvent.getLocationId() + "_" + eventType.getEventTypeId()); // First tag for tracking this thread
        mProgressBarFull.setVisibility(View.GONE);
        mEventImageView.setTag(tag);
        mEventImageView.setImageDrawable(null);
        mEventImageViewSmall.setTag(tag);
        eventType.setDrawableImageInUI(context, mEventImageView, tag, false, true);

        final Drawable imageViewDrawable = mImageView.getDrawable();
        // Reloads when there is no image yet, the tag belongs to another event, or the view type
        // changed; otherwise the else branch keeps the drawable already shown.
        if (imageViewDrawable == null || !mImageView.getTag().equals(tag) || mViewType == null || mViewType != viewType) {
            mViewType = viewType;
            mImageView.setTag(tag);
            mImageView.setImageDrawable(null);
            mEventImageViewSmall.setImageDrawable(null);
            // The old bitmap is recycled only after the view stops showing it, so its memory is
            // freed before a new image loads.
            if (imageViewDrawable != null && imageViewDrawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) imageViewDrawable;
                bitmapDrawable.getBitmap().recycle();
            }
            // The spinner is shown only when a task starts below. For view types other than
            // ONLY_FOTO, or an event without a photo, no task starts and it stays hidden.
            mProgressBarThumb.setVisibility(View.GONE);
            // Only ONLY_FOTO events that have a photo start a load; other view types leave the
            // image empty.
            switch (viewType) {
                case ONLY_FOTO:
                    if (mosaicEvent.isHasPhoto()) {
                        mProgressBarThumb.setVisibility(View.VISIBLE);
                        // Runs on the executor passed in by the adapter, not the shared AsyncTask
                        // pool.
                        mImageDownloadTaskWithThumb = new GetEventImageTaskWithThumb(mImageView.getContext(), this, mosaicEvent, tag);
                        mImageDownloadTaskWithThumb.executeOnExecutor(executor);
                    }
                    break;
                default:
                    break;
            }
        } else {
            mViewType = viewType;
            mImageView.setTag(tag);
            mProgressBarThumb.setVisibility(View.GONE);
        }
        mRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefers external cache and falls back to internal cache when external storage is
                // unavailable.
                File cacheDir = ((view.getContext().getExternalCacheDir() == null) ? view.getContext().getCacheDir() : view.getContext().getExternalCacheDir());
                // The path uses the clicked view's size; for location 42 in a 300×300 view it ends
                // in "/42_300_300.png", and it goes to the detail screen as thumbImagePath.
                String imagePath = String.format(Locale.getDefault(), "%s/%d_%d_%d.png", cacheDir.getPath(),
                        mosaicEvent.getLocationId(),
                        view.getWidth(),
                        view.getHeight());

                final ArrayList<MosaicEvent> eventsList = new ArrayList<>();
                eventsList.addAll(mosaicEvents);

                Intent detailsIntent = new Intent(view.getContext(), MosaicDetailViewPagerActivity.class);
                detailsIntent.putExtra("mosaicEventLocationId", mosaicEvent.getLocationId());
                detailsIntent.putExtra("thumbImagePath", imagePath);
                // The view type goes by its id so the detail screen can rebuild the same display.
                detailsIntent.putExtra("viewType", viewType.id());
                view.getContext().startActivity(detailsIntent);
            }
        });
        // Long press asks whether to hide this event's raw event number from the mosaic.
        mRipple.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final AlertDialog alertDialog = builder.create();
                // The message joins the filter text, the event type description and the raw event
                // number in brackets.
                builder.setMessage(context.getString(R.string.mosaic_box_filter_msg) + " " + mosaicEvent.getEventTypeDescription() + " ? (" + mosaicEvent.getRawEventNumber() + ")")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The preference write and database query run on a new thread, off
                                // the UI thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyCarApplicationPreferences userPreferences = MyCarApplicationPreferences.getInstance(context);
                                        // Records this event's raw number in the preferences, then
                                        // reads back the whole excluded set for the query.
                                        userPreferences.setExcludedMosaicRawEventsNumbers(context, mosaicEvent.getRawEventNumber());
                                        Set<String> rawNumbers = userPreferences.getExcludedMosaicRawEventsNumbers(context);
                                        // Reloads every mosaic event, newest first by
                                        // locationDateEpoch, passing the excluded raw numbers to
                                        // the query.
                                        final ArrayList<MosaicEvent> resultMosaicEvent = MainDataHelper.MosaicEvents.getAll(context, "locationDateEpoch DESC", rawNumbers);
                                        ((MosaicActivity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                alertDialog.dismiss();
                                                // The adapter gets the filtered list on the UI
                                                // thread, together with the current view type.
                                                mosaicListItemAdapter.updateItems(resultMosaicEvent, viewType);
                                            }
                                        });
                                    }
                                }).start();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                alertDialog.dismiss();
                            }
                        });
                builder.show();
                // Returning true consumes the long press, so the click listener does not also open
                // the detail screen.
                return true;
            }
        });

        // The nearest named place is preferred; an empty one falls back to the location address,
        // and an empty address shows as blank text.
        String address = mosaicEvent.getNearestGeoObjectName();

        if (TextUtils.isEmpty(address)) {
            address = mosaicEvent.getLocationAddress();
        }

        mEventAddress.setText(TextUtils.isEmpty(address) ? "" : address);
        // EVENT_DESCRIPTION falls back to a "not available" string, DEVICE and USER fall back to
        // blank, and any other value leaves the previous text.
        switch (viewInfoType) {
            case EVENT_DESCRIPTION:
                mEventDescription.setText((TextUtils.isEmpty(mosaicEvent.getEventTypeDescription()) ?
                        context.getString(R.string.generic_not_available) : mosaicEvent.getEventTypeDescription()));
                break;
            case DEVICE:
                mEventDescription.setText((TextUtils.isEmpty(mosaicEvent.getDeviceName()) ? "" : mosaicEvent.getDeviceName()));
                break;
            case USER:
                mEventDescription.setText((TextUtils.isEmpty(mosaicEvent.getUserName()) ? "" : mosaicEvent.getUserName()));
                break;
            default:
                break;
        }

        String eventTime = "";
        // A zero or negative epoch leaves the time blank instead of showing the 1970 epoch start.
        if (mosaicEvent.getLocationDateInEpoch() > 0) {
            final Calendar eventCalendar = Calendar.getInstance(Locale.getDefault());
            eventCalendar.setTimeInMillis(mosaicEvent.getLocationDateInEpoch());
            eventTime = mDateFormat.format(eventCalendar.getTime());
        }
        mEventTime.setText(eventTime);
    }

    private static void log(String message) {
        Log.d(MosaicListItemHolder.class.getSimpleName(), message);
    }

    /**
     * First loading stage: shows the cached full image if one exists on disk, otherwise a small
     * thumbnail that triggers the second stage.
     */
    private class GetEventImageTaskWithThumb extends AsyncTask<Long, Void, Drawable> {
        private final Context mContext;
        private final MosaicListItemHolder mViewHolder;
        private final MosaicEvent mMosaicEvent;
        private final String mTag;
        private final int mWidth;
        private final int mHeight;
        private final String mImagePath;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the value visible
         * on the UI thread, and it tells onPostExecute whether to start the full download.
         */
        private boolean isThumbnail;

        GetEventImageTaskWithThumb(@NonNull Context context, @NonNull MosaicListItemHolder viewHolder, @NonNull MosaicEvent mosaicEvent, @NonNull String tag) {
            mContext = context.getApplicationContext();
            mViewHolder = viewHolder;
            mMosaicEvent = mosaicEvent;
            mTag = tag;
            // Requests a square the size of the parent's smaller side, capped at
            // PHOTO_SIZE_NORMAL; a 400×600 parent gives 400 when the cap is larger, and an
            // unlaid-out parent gives 0.
            int width = Math.min(mViewHolder.mParentView.getWidth(), mViewHolder.mParentView.getHeight());
            width = (width > Constants.PHOTO_SIZE_NORMAL ? Constants.PHOTO_SIZE_NORMAL : width);
            mWidth = width;
            mHeight = width;
            // Prepare cache
            File cacheDir = ((mContext.getExternalCacheDir() == null) ? mContext.getCacheDir() : mContext.getExternalCacheDir());
            File mosaicDir = new File(cacheDir.getAbsolutePath() + "/mosaic");
            mosaicDir.mkdirs();
            // Uses the same name pattern as the full task, so the file that task stores is found
            // here on the next bind; location 42 at size 400 gives ".../mosaic/42_400_400.png".
            mImagePath = String.format(Locale.getDefault(), "%s/%d_%d_%d.png", mosaicDir.getPath(),
                    mMosaicEvent.getLocationId(),
                    mHeight,
                    mHeight);
        }

        @Override
        protected Drawable doInBackground(Long... params) {
            // The first load plus up to four retries after OutOfMemoryError or a null decode gives
            // at most five attempts. If all fail, the result is null and nothing is shown.
            int numberOfTrials = 1;
            // A null decode on the first attempt, without an error, ends with null and does not
            // retry; the retry loop runs only after an OutOfMemoryError.
            Drawable drawableToShow = null;
            // Look for file
            File imageFile = new File(mImagePath);
            // A non-empty cached file counts as the full image, so isThumbnail stays false and no
            // second stage starts.
            if (imageFile.exists() && imageFile.length() > 0) {
                if (!isCancelled()) {
                    try {
                        final Bitmap imageBitmap = ImageUtils.getImageFromFile(mContext, mWidth, mHeight, imageFile);
                        if (imageBitmap != null) {
                            drawableToShow = new BitmapDrawable(mContext.getResources(), imageBitmap);
                            isThumbnail = false;
                        }
                    } catch (OutOfMemoryError error) {
                        // Retry loading after running out of memory
                        do {
                            try {
                                final Bitmap imageBitmap = ImageUtils.getImageFromFile(mContext, mWidth, mHeight, imageFile);
                                if (imageBitmap != null) {
                                    drawableToShow = new BitmapDrawable(mContext.getResources(), imageBitmap);
                                    isThumbnail = false;
                                } else {
                                    numberOfTrials++;
                                }
                            } catch (OutOfMemoryError retryError) {
                                numberOfTrials++;
                            }
                        } while (drawableToShow == null && numberOfTrials < 5);
                    }
                }
            } else {
                if (!isCancelled()) {
                    // The thumbnail is 100 pixels square on tablets and 50 on phones.
                    final int thumbWidth = (DeviceUtils.isTablet(mContext) ? 100 : 50);
                    final int thumbHeight = thumbWidth;
                    final IImageFetchManager imageFetchManager = ServiceFactory.getInstance().getService(IImageFetchManager.class, mContext);
                    drawableToShow = imageFetchManager.getLocationImage(mMosaicEvent.getLocationId(),
                            thumbWidth,
                            thumbHeight,
                            false,
                            false,
                            mContext,
                            true,
                            "000000",
                            false);
                    // Set even when the fetch returns null; onPostExecute checks for null first,
                    // so no second stage starts in that case.
                    isThumbnail = true;
                }
            }
            return drawableToShow;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            super.onPostExecute(drawable);
            if (drawable != null) {
                // A holder rebound to another event has a different tag, so the result is dropped.
                if (mViewHolder.mImageView.getTag().equals(mTag)) {
                    mViewHolder.mProgressBarThumb.setVisibility(View.GONE);
                    mViewHolder.mImageView.setImageDrawable(drawable);
                    if (isThumbnail) {
                        mViewHolder.mProgressBarFull.setVisibility(View.VISIBLE);
                        // The full task reuses this tag and size, so its file lands at the same
                        // cache path this task reads.
                        mViewHolder.mImageDownloadTaskFull = new GetEventImageTaskFull(mContext, mViewHolder, mMosaicEvent, mTag, mWidth, mHeight);
                        // SERIAL_EXECUTOR is shared by the whole process, so full-size downloads
                        // from all holders run one at a time.
                        mViewHolder.mImageDownloadTaskFull.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                        mViewHolder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else mViewHolder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        }
    }

    /**
     * Second loading stage: fetches the full-size image, stores it in the mosaic cache and
     * replaces the thumbnail when the tag still matches.
     */
    private class GetEventImageTaskFull extends AsyncTask<Long, Void, Drawable> {
        private final Context mContext;
        private final MosaicListItemHolder mViewHolder;
        private final MosaicEvent mMosaicEvent;
        private final String mTag;
        private final int mWidth;
        private final int mHeight;
        private final String mImagePath;

        public GetEventImageTaskFull(Context context,
                                     MosaicListItemHolder viewHolder,
                                     MosaicEvent mosaicEvent,
                                     String tag,
                                     int width,
                                     int height) {
            mContext = context.getApplicationContext();
            mViewHolder = viewHolder;
            mTag = tag;
            mMosaicEvent = mosaicEvent;
            mWidth = width;
            mHeight = height;
            // Prepare cache
            File cacheDir = ((mContext.getExternalCacheDir() == null) ? mContext.getCacheDir() : mContext.getExternalCacheDir());
            File mosaicDir = new File(cacheDir.getAbsolutePath() + "/mosaic");
            //noinspection ResultOfMethodCallIgnored
            mosaicDir.mkdirs();
            // Built from the width and height passed in, which are equal when the first task
            // starts this one, so it matches the first task's path.
            mImagePath = String.format(Locale.getDefault(), "%s/%d_%d_%d.png", mosaicDir.getPath(),
                    mMosaicEvent.getLocationId(),
                    width,
                    height);
        }

        @Override
        protected Drawable doInBackground(Long... params) {
            Drawable drawableToShow = null;
            if (!isCancelled()) {
                final IImageFetchManager imageFetchManager = ServiceFactory.getInstance().getService(IImageFetchManager.class, mContext);
                // Height is passed before width; the two are equal when the first task starts this
                // one.
                drawableToShow = imageFetchManager.getLocationImage(mMosaicEvent.getLocationId(),
                        mHeight,
                        mWidth,
                        false,
                        true,
                        mContext,
                        true,
                        "000000",
                        false);
                // The image is stored and returned only when not cancelled and not null; otherwise
                // the result is null and the thumbnail stays.
                if (!isCancelled() && drawableToShow != null) {
                    FileUtils.storeDrawableOnPath(drawableToShow, mImagePath, true);
                    return drawableToShow;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            super.onPostExecute(drawable);
            if (drawable != null) {
                if (mViewHolder.mImageView.getTag().equals(mTag)) {
                    mViewHolder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mViewHolder.mImageView.setImageDrawable(drawable);
                }
            }
            // The full-image spinner is hidden whether or not the image was applied, including
            // when the tag no longer matches.
            mViewHolder.mProgressBarFull.setVisibility(View.GONE);
        }
    }
}
