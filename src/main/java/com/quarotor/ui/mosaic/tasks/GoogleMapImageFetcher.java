/*
 * Produces a static map image for one mosaic event on a background thread. The constructor chooses
 * a cache file named after the location, the view type and the size. doInBackground downloads a
 * map into that file when the file is missing. Otherwise it decodes the cached file, retrying with
 * subsampling if memory runs out. It can also stamp the event type's icon at the centre.
 * onPostExecute hands the result, which may be null, to the listener.
 */
package com.quarotor.ui.mosaic.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.dornevan.dal.EventType;
import com.dornevan.dal.EventTypes;
import com.dornevan.dal.GoogleStaticMapParams;
import com.dornevan.dal.MosaicEvent;
import com.dornevan.dal.Size;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.web.WebImagesDownloader;
import com.quarotor.ui.mosaic.enums.MosaicViewTypeEnum;

import java.io.File;
import java.util.Locale;

public class GoogleMapImageFetcher extends AsyncTask<Void, Void, Drawable>
{
	/**
	 * The application context is kept so the running task holds no reference to the calling
	 * Activity.
	 */
	private final Context mContext;

	private	final MosaicEvent mMosaicEvent;
	private	final Size mImageDimensions;
	/**
	 * The same path serves as the cache lookup and as the download target.
	 */
	private	final String mImagePath;
	private final boolean drawEvent; // If drawEvent is true, it will draw an event icon to the image in the center

	private final MosaicViewTypeEnum mViewType;

	private final GoogleMapImageFetcherListener mListener;

	private final static float ICON_IMAGE_SIZE_DP = 10f; // In DP for size independency

	public interface GoogleMapImageFetcherListener
	{
		void onGoogleMapImageLoaded(Drawable image);
	}

	public GoogleMapImageFetcher(Context context, MosaicEvent mosaicEvent, Size imageDimensions, final GoogleMapImageFetcherListener listener,
			boolean drawEvent, MosaicViewTypeEnum viewType)
	{
		this.mContext = context.getApplicationContext();
		this.mMosaicEvent = mosaicEvent;
		this.mImageDimensions = imageDimensions;
		this.mListener = listener;
		this.drawEvent = drawEvent;
		this.mViewType = viewType;

		File cacheDirectory;

		// getExternalCacheDir returns null when external storage is not available, so the internal
		// cache directory is used instead.
		if (mContext.getExternalCacheDir() == null)
		{
			cacheDirectory = mContext.getCacheDir();
		}
		else
		{
			cacheDirectory = mContext.getExternalCacheDir();
		}

		File imageDirectory = new File(cacheDirectory.getAbsolutePath() + "/mosaic");
		imageDirectory.mkdirs();

		// For location 42 at 320×240 in the map view, the file is
		// "<cache>/mosaic/42_maps_320_240.png". Every other view type uses "sat" in the name, so
		// the road and satellite images are cached apart.
		if (mViewType == MosaicViewTypeEnum.GOOGLE_MAPS_MAP)
		{
			this.mImagePath = String.format(Locale.getDefault(), "%s/%d_maps_%d_%d.png", imageDirectory.getPath(), mosaicEvent.getLocationId(),
					mImageDimensions.getWidth(), mImageDimensions.getHeight());
		}
		else
		{
			this.mImagePath = String.format(Locale.getDefault(), "%s/%d_sat_%d_%d.png", imageDirectory.getPath(), mosaicEvent.getLocationId(),
					mImageDimensions.getWidth(), mImageDimensions.getHeight());
		}
	}

	@Override
	protected Drawable doInBackground(Void... params)
	{
		// initTime is the start point for the timing in the log line at the end.
		long initTime = System.currentTimeMillis();
		long downloadTime;

		Drawable image = null;
		File imageFile = new File(mImagePath);

		// Check if image is already locally stored
		if (!imageFile.exists())
		{
			// Download image
			Location location = new Location("");
			// The map is centred on the event's own coordinates.
			location.setLatitude(mMosaicEvent.getLatitude());
			location.setLongitude(mMosaicEvent.getLongitude());

			GoogleStaticMapParams googleStaticMapParams = new GoogleStaticMapParams(
					"YOUR_GOOGLE_STATIC_MAPS_API_KEY", mImageDimensions.getWidth(),
					mImageDimensions.getHeight(), 14, location);

			if (mViewType == MosaicViewTypeEnum.GOOGLE_MAPS_MAP)
			{
				googleStaticMapParams.setMaptype(GoogleStaticMapParams.GoogleStaticMapType.ROADMAP);
			}
			else
			{
				googleStaticMapParams.setMaptype(GoogleStaticMapParams.GoogleStaticMapType.SATELLITE);
			}

			// If the biggest dimension is larger than 640, use scale = 2
			if (Math.max(mImageDimensions.getWidth(), mImageDimensions.getHeight()) > 640)
			{
				// For 800×400, the larger side is 800, which is over 640, so scale 2 is set. A
				// 640×640 image keeps the default scale.
				googleStaticMapParams.setScale(2);
			}

			image = WebImagesDownloader.downloadImageFromUrlOnTask(googleStaticMapParams.getUrl(), this, imageFile.getAbsolutePath());
			downloadTime = System.currentTimeMillis();
		}
		// Check to see if the file exists and has content.  If it were truncated at 0 bytes, it would probably cause problems.
		else
		{
			// If the file is empty or the task was cancelled, nothing is decoded and the image
			// stays null.
			if (imageFile.exists() && imageFile.length() > 0 && !isCancelled())
			{
				// Sample size starts at 0 and grows by one after each failed subscaled decode, giving at
				// most five decode attempts (0 to 4) before giving up with a null image.
				int sampleSize = 0; // Start with no subscaling
				try
				{
					// Load it locally
					Bitmap backgroundbitmap = ImageUtils.getImageFromFile(mContext, imageFile);

					if (backgroundbitmap != null)
					{
						image = new BitmapDrawable(mContext.getResources(), backgroundbitmap);
					}
				}
				catch (OutOfMemoryError oom)
				{
					// 2nd try => Try to subscale it
					do
					{
						try
						{
							Bitmap backgroundbitmap = ImageUtils.getImageFromFile(mContext, mImageDimensions.getWidth(), mImageDimensions.getHeight(), imageFile, sampleSize);

							if (backgroundbitmap != null)
							{
								image = new BitmapDrawable(mContext.getResources(), backgroundbitmap);
							}
							else
							{
								sampleSize += 1;
							}
						}
						catch (OutOfMemoryError oom2)
						{
							sampleSize += 1;
						}
					}
					while (image == null && sampleSize < 5);
				}
			}

			downloadTime = System.currentTimeMillis();
		}

		// The icon is drawn only on a loaded image that the caller asked to mark.
		if (!isCancelled() && drawEvent && image != null)
		{
			// Draw event icon above the map
			EventTypes eventTypes = EventTypes.getInstance(mContext, ApplicationPreferences.getInstance());
			EventType eventType = null;

			// An event with no type ID, or an ID that is not found, falls back to a default
			// EventType, so the icon lookup always has an object.
			if (mMosaicEvent.getEventTypeId() != null)
			{
				eventType = eventTypes.get(mMosaicEvent.getEventTypeId());
			}

			if (eventType == null)
			{
				eventType = new EventType();
			}

			Drawable eventIcon = eventType.getDrawableImage(mContext, ApplicationPreferences.getInstance(mContext));

			if (eventIcon != null && !isCancelled())
			{
				// Copy bitmap
				Bitmap bitmap = ((BitmapDrawable) image).getBitmap().copy(Bitmap.Config.ARGB_8888, true);

				if (bitmap != null && !isCancelled())
				{
					// A Canvas can draw only into a mutable bitmap. That is why the copy above was
					// made mutable; the decoded original is left unchanged.
					Canvas canvas = new Canvas(bitmap);
					int centerXX = bitmap.getWidth() / 2;
					int centerYY = bitmap.getHeight() / 2;
					// The icon's half-size is scaled by density: 10 dp at density 2.0 gives 20 px
					// on a tablet, and half that, 10 px, on a phone.
					int drXX = Math.round(ICON_IMAGE_SIZE_DP * mContext.getResources().getDisplayMetrics().density);
					if (!DeviceUtils.isTablet(mContext))
					{
						// In phone view the icon is drawn smaller
						drXX /= 2;
					}
					int drYY = drXX;

					Rect srcRect = eventIcon.getBounds();

					// Empty bounds mean the icon was never given a size. The source then becomes
					// its intrinsic size, for example (0,0,48,48).
					if (srcRect.left == srcRect.right || srcRect.top == srcRect.bottom)
					{
						srcRect.right = eventIcon.getIntrinsicWidth();
						srcRect.bottom = eventIcon.getIntrinsicHeight();
					}

					// The icon is a square of side 2×drXX centred on the map. On a 320×240 map
					// with drXX 10, it covers (150,110)–(170,130).
					Rect dstRect = new Rect(centerXX - drXX, centerYY - drYY, centerXX + drXX, centerYY + drYY);
					canvas.drawBitmap(ImageUtils.drawableToBitmap(eventIcon), srcRect, dstRect, null);
					image = new BitmapDrawable(mContext.getResources(), bitmap);
				}
			}
		}

		// The first figure covers only the download or cached decode; the total also includes the
		// icon drawing.
		Log.d(GoogleMapImageFetcher.class.getSimpleName(), "TIME: " + (downloadTime - initTime) + " TOTAL TIME:" + (System.currentTimeMillis() - initTime));
		return image;
	}

	@Override
	protected void onPostExecute(Drawable result)
	{
		super.onPostExecute(result);

		// AsyncTask calls onCancelled instead of this method for a cancelled task. Here the
		// listener may still get null when loading failed.
		if (mListener != null)
		{
			mListener.onGoogleMapImageLoaded(result);
		}
	}
}
