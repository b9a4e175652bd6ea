/*
 * Downloads images over HTTP into ImageViews off the UI thread, keeping only the newest request
 * per view. load puts a black placeholder in the view that weakly refers to its task; a later load
 * for that view finds the task through the placeholder and either keeps it for the same URL or
 * cancels it. The task rewrites the URL, fetches and decodes the image in the background, and sets
 * it only if the view still shows its own placeholder.
 */
package com.dornevan.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.dornevan.system.Logger;
import com.dornevan.web.WebImagesDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncWebImageLoader {

	public void load(String url, ImageView imageView, int mAnimationType) {
		// When the view's pending task is already for this URL nothing new starts; otherwise the
		// placeholder goes in first so the next call can find this task.
		if(cancelPotentialWebLoad(url, imageView)){
			WebLoadImageTask task = new WebLoadImageTask(imageView, mAnimationType);
			WebLoadDrawable downloadedDrawable = new WebLoadDrawable(task);
			imageView.setImageDrawable(downloadedDrawable);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
			} else {
				task.execute(url);
			}
		}
	}

	private Bitmap loadImageFromWeb(String url) {
		Bitmap bm = null;

		// Removes every "TempFiles/" segment from the URL and encodes its last part with
		// WebImagesDownloader before connecting.
		url = WebImagesDownloader.encodeLastPartOfTheUrl(url.replace("TempFiles/", ""));

        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL aURL = new URL(url);
            conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();

            is = conn.getInputStream();

            // Any failure here, including a null drawable or one that isn't a BitmapDrawable, is
            // caught, logged, and leaves the result null.
            Drawable drawable = Drawable.createFromStream(is, "");
            BitmapDrawable bd = (BitmapDrawable)drawable;
            bm = bd.getBitmap();
        } catch (Exception e) {
            Logger.Log("WebImagesDownloader", "downloadImageFromUrl", "Error: " + e.toString(), e, Logger.LogType.ERROR);
        } finally {
            // The stream and connection are released on success and failure alike.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

		return bm;
	}

	private static boolean cancelPotentialWebLoad(String url, ImageView imageView) {
		WebLoadImageTask asyncWebLoadImageTask = getAsyncWebLoadImageTask(imageView);
		if (asyncWebLoadImageTask != null) {
			String bmUrl = asyncWebLoadImageTask.getUrl();
			// The URL is recorded only once doInBackground runs, so a task not yet started is
			// cancelled even when it targets the same URL.
			if (bmUrl == null || !bmUrl.equals(url)) {
				asyncWebLoadImageTask.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}
	
	private static WebLoadImageTask getAsyncWebLoadImageTask(ImageView imageView) {
	    if (imageView != null) {
	       Drawable drawable = imageView.getDrawable();
	       if (drawable instanceof WebLoadDrawable) {
	          WebLoadDrawable asyncWebLoadDrawable = (WebLoadDrawable)drawable;
	          return asyncWebLoadDrawable.getAsyncWebLoadTask();
	       }
	    }
	    return null;
	}

	private class WebLoadImageTask extends AsyncTask<String, Void, Bitmap> {
		private String mUrl;
		private final WeakReference<ImageView> mImageViewReference;
		private int animationType;

		public String getUrl() {
			return mUrl;
		}

		public WebLoadImageTask(ImageView imageView, int mAnimationType) {
			mImageViewReference = new WeakReference<ImageView>(imageView);
			animationType = mAnimationType;
		}

		@Override
		// Once complete, see if ImageView is still around and set bitmap.
		protected void onPostExecute(Bitmap bitmap) {
			ImageView imageView = mImageViewReference.get();
			// A cancelled task never reaches here. The bitmap, null after a failed download, is
			// applied only while this task is still the view's current one, with type 1 sliding in
			// from the left and other nonzero types from the right.
			if (this == getAsyncWebLoadImageTask(imageView)) {
				if(animationType != 0){
					TranslateAnimation ta;
					if(animationType == 1)
						ta = new TranslateAnimation(-500, 0, 0, 0);
					else
						ta = new TranslateAnimation(500, 0, 0, 0);
					ta.setDuration(1000);
					ta.setFillAfter(true);
					imageView.startAnimation(ta);
				}
				imageView.setImageBitmap(bitmap);
			}
		}
		
		@Override
		protected Bitmap doInBackground(String... params) {
			mUrl = params[0];
			return loadImageFromWeb(mUrl);
		}
	}
	
	private class WebLoadDrawable extends ColorDrawable {
		/**
		 * The weak reference lets the placeholder point at its task without keeping it alive; once
		 * the task is collected the lookup returns null and a new load goes ahead.
		 */
		private final WeakReference<WebLoadImageTask> asyncWebLoadTaskReference;

		public WebLoadDrawable(WebLoadImageTask asyncWebLoadImageTask) {
			super(Color.BLACK);
			asyncWebLoadTaskReference = new WeakReference<WebLoadImageTask>(asyncWebLoadImageTask);
		}

		public WebLoadImageTask getAsyncWebLoadTask() {
			return asyncWebLoadTaskReference.get();
		}
	}
}
