/*
 * Holds one event type record (id, description, colour, raw event number and small image resource
 * name) and finds its icon through a three-step lookup: the drawable already held in memory, then
 * a PNG file on external storage, then a download through WebImagesDownloader. A downloaded image
 * is written back to the file cache. getXml writes the fields as child tags of one EventType
 * element. setDrawableImageInUI applies an image it already holds at once. Otherwise it starts an
 * EventImageFetcher on the serial executor, which runs the same lookup off the main thread and
 * sets the image only if the ImageView's tag still matches. The drawableImage field is written
 * both by the synchronous getter and by the background task.
 */
package com.dornevan.dal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.StorageUtils;
import com.dornevan.utils.XMLUtils;
import com.dornevan.web.WebImagesDownloader;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public class EventType {
    private String description;
    private String eventColor;
    private int eventTypeId;
    private int rawEventNumber;
    private String resourceImageSmall;
    private Drawable drawableImage = null;

    /**
     * An id of -1 keeps the background fetcher from reading the cache or downloading, because it
     * requires eventTypeId > 0.
     */
    public EventType() {
        this(-1, "", "", -1, "");
    }

    public EventType(int eventTypeId, String description, String eventColor, int rawEventNumber, String resourceImageSmall) {
        this.description = description;
        this.eventColor = eventColor;
        this.eventTypeId = eventTypeId;
        this.rawEventNumber = rawEventNumber;
        this.resourceImageSmall = resourceImageSmall;
    }

    /**
     * Child tags are written in a fixed order, with the two ints converted by String.valueOf. Any
     * exception is logged rather than thrown, so callers get no signal that the element is
     * incomplete.
     */
    public void getXml(XmlSerializer serializer) {
        try {
            serializer.startTag("", "EventType");
            XMLUtils.addXMLTag(serializer, "Description", this.getDescription());
            XMLUtils.addXMLTag(serializer, "EventColor", this.getEventColor());
            XMLUtils.addXMLTag(serializer, "EventTypeId", String.valueOf(this.getEventTypeId()));
            XMLUtils.addXMLTag(serializer, "RawEventNumber", String.valueOf(this.getRawEventNumber()));
            XMLUtils.addXMLTag(serializer, "ResourceImageSmall", this.getResourceImageSmall());
            serializer.endTag("", "EventType");
        } catch (Exception exp) {
            Logger.Log("Quatenus Error", "QuatenusCurrency::getXml", exp.toString(), exp, Logger.LogType.ERROR);
        }
    }

    // region Properties Accessors

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEventColor() {
        return eventColor;
    }

    public void setEventColor(String eventColor) {
        this.eventColor = eventColor;
    }

    public int getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(int eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public int getRawEventNumber() {
        return rawEventNumber;
    }

    public void setRawEventNumber(int rawEventNumber) {
        this.rawEventNumber = rawEventNumber;
    }

    public String getResourceImageSmall() {
        return resourceImageSmall;
    }

    public void setResourceImageSmall(String resourceImageSmall) {
        this.resourceImageSmall = resourceImageSmall;
    }

    /**
     * Runs the whole lookup on the calling thread, including any download, and returns the generic
     * marker when nothing is found.
     */
    public Drawable getDrawableImage(Context context, ApplicationPreferences preferences) {
        Drawable drawable = getDrawableImageOrNull(context, preferences);
        return drawable == null ? context.getResources().getDrawable(R.drawable.ic_marker_generic) : drawable;
    }

    /**
     * Once a drawable is found it is kept in the field, so later calls skip the file and the
     * network. A null result is not remembered, so every call after a miss tries again. Unlike the
     * background fetcher, this method does not check eventTypeId.
     */
    public Drawable getDrawableImageOrNull(Context context, ApplicationPreferences preferences) {
        if (this.drawableImage == null) {
            this.drawableImage = fromCache(context);
            if (this.drawableImage == null) {
                this.drawableImage = (new WebImagesDownloader()).downloadQuatenusImage(context, preferences, this.resourceImageSmall);
                if (this.drawableImage != null) {
                    this.toCache(context, drawableImage, false);
                }
            }
        }
        return this.drawableImage;
    }

    public void setDrawableImage(Drawable drawableImage) {
        this.drawableImage = drawableImage;
    }

    /**
     * This overload ignores preferences and always passes false for setDefaultIfNull.
     */
    public void setDrawableImageInUI(final Context context, final ApplicationPreferences preferences, final ImageView imageView, final String tag, final boolean setGoneIfNull) {
        setDrawableImageInUI(context, imageView, tag, setGoneIfNull, false);
    }

    /**
     * The view's tag must be set, since its toString is called. When a drawable is already held
     * but the tag differs, the view is left as it is. The gone and default flags only matter on
     * the asynchronous path.
     */
    public void setDrawableImageInUI(final Context context, final ImageView imageView, final String tag, final boolean setGoneIfNull, final boolean setDefaultIfNull) {
        if (this.drawableImage == null) {
            EventImageFetcher eventImageFetcher = new EventImageFetcher(context, this, imageView, tag, setGoneIfNull, setDefaultIfNull);
            // The serial executor runs fetches one at a time in submission order. A fetch queued
            // behind another for the same type can therefore find drawableImage already filled.
            eventImageFetcher.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else if (imageView.getTag().toString().equals(tag)) {
            if (this.drawableImage instanceof BitmapDrawable) {
                imageView.setImageBitmap(((BitmapDrawable) this.drawableImage).getBitmap());
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageDrawable(this.drawableImage);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    // endregion

    // region Private Members

    private static class EventImageFetcher extends AsyncTask<Void, Void, Drawable> {
        /**
         * Static nested task that fetches the image off the main thread. It holds the context and
         * view until it finishes and writes its result back into the owning EventType.
         */
        private final Context mContext;
        private final ImageView mImageView;
        private final String mTag;
        private final boolean mGoneIfNull;
        private final boolean mDefaultDrawable;
        private final EventType mEventType;

        EventImageFetcher(Context context, EventType eventType, ImageView imageView, String tag, boolean gone, boolean defaultDrawable) {
            this.mContext = context;
            this.mImageView = imageView;
            this.mTag = tag;
            this.mGoneIfNull = gone;
            this.mDefaultDrawable = defaultDrawable;
            this.mEventType = eventType;
        }

        @Override
        protected Drawable doInBackground(Void... voids) {
            // The owner's field is read directly, so an image stored by an earlier fetch skips the
            // whole lookup.
            Drawable drawable = this.mEventType.drawableImage;

            // Try to get it from cache
            if (drawable == null && this.mEventType.eventTypeId > 0) {
                drawable = this.mEventType.fromCache(mContext);
                if (drawable == null) {
                    drawable = (new WebImagesDownloader()).downloadQuatenusImage(mContext, ApplicationPreferences.getInstance(), this.mEventType.resourceImageSmall);
                    if (drawable != null) {
                        this.mEventType.toCache(mContext, drawable, false);
                    }
                }
                // The result is stored even when it is null, in which case the next fetch retries.
                this.mEventType.drawableImage = drawable;
            }

            // The generic marker is only returned, never stored in the owner, so a missing image
            // is looked up again next time.
            if (drawable == null && this.mDefaultDrawable) {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_marker_generic);
            }
            return drawable;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            super.onPostExecute(drawable);
            // Runs on the main thread. If the view was rebound to another tag meanwhile, the
            // result is dropped, although the owner has already kept it.
            if (this.mTag.equals(this.mImageView.getTag().toString())) {
                if (drawable != null) {
                    if (drawable instanceof BitmapDrawable) {
                        this.mImageView.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
                        this.mImageView.setVisibility(View.VISIBLE);
                    } else {
                        this.mImageView.setImageDrawable(drawable);
                        this.mImageView.setVisibility(View.VISIBLE);
                    }
                } else if (this.mGoneIfNull) {
                    this.mImageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The name combines id, raw number and company id. For example, id 5, raw 12 and company 3
     * give "event_type_5_12_3.png", so each company has its own cache entry.
     */
    private String getEventCacheFileName(final Context context) {
        return String.format(Locale.getDefault(), "event_type_%d_%d_%d.png", this.eventTypeId, this.rawEventNumber, ApplicationPreferences.getInstance(context).getCompanyId());
    }

    /**
     * Uses a "qmx" folder under the external storage root, and falls back to the StorageUtils path
     * only if that call throws.
     */
    private File getEventCacheDirectory(Context context) {
        File file;
        try {
            file = new File(Environment.getExternalStorageDirectory(), "qmx");
        } catch (Exception ex) {
            file = new File(StorageUtils.getExternalSdcardPath(context), "qmx");
        }
        return file;
    }

    /**
     * Returns null when the file is absent or ImageUtils cannot decode it.
     */
    private Drawable fromCache(Context context) {
        Drawable drawable = null;
        File cacheFile = new File(getEventCacheDirectory(context), getEventCacheFileName(context));
        if (cacheFile.exists()) {
            Bitmap bitmap = ImageUtils.getImageFromFile(context, cacheFile);
            if (bitmap != null) {
                drawable = new BitmapDrawable(bitmap);
            }
        }
        return drawable;
    }

    // Returns true only when a new cache file was created and written
    private boolean toCache(Context context, Drawable drawable, boolean overwrite) {
        // The directory is created if it is missing, and nothing is written if that fails.
        File cacheDirectory = getEventCacheDirectory(context);

        boolean ok = cacheDirectory.exists();
        if (!ok) {
            ok = cacheDirectory.mkdirs();
        }

        if (ok) {
            File cacheFile = new File(getEventCacheDirectory(context), getEventCacheFileName(context));
            if (!cacheFile.exists()) {
                try {
                    ok = cacheFile.createNewFile();
                    if (ok) {
                        // The returned value comes from createNewFile. The outcome of
                        // storeDrawableOnPath does not change it.
                        FileUtils.storeDrawableOnPath(drawable, cacheFile.getAbsolutePath(), overwrite, Bitmap.CompressFormat.PNG);
                    }
                } catch (IOException ex) {
                    // An IOException from creating or writing the file is logged at debug level
                    // and reported as false.
                    ok = false;
                    LogUtils.d(EventType.class.getSimpleName(), ex.toString());
                }
            } else {
                // An existing file is handed to storeDrawableOnPath with the caller's overwrite
                // flag and no explicit format. The callers in this class pass false.
                FileUtils.storeDrawableOnPath(drawable, cacheFile.getAbsolutePath(), overwrite);
                ok = false;
            }
        }
        return ok;
    }

    // endregion
}
