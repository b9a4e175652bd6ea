/*
 * Decodes image files into ImageViews off the UI thread, keeping only the newest request per view.
 * load puts a black placeholder in the view that weakly refers to its task; a later load for that
 * view finds the task through the placeholder and either keeps it for the same path or cancels it.
 * The task decodes a downsampled bitmap in the background and sets it only if the view still shows
 * its own placeholder.
 */
package com.dornevan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class AsyncSDImageLoader {

	/**
	 * The placeholder goes in before the task starts, so any later call for this view can find and
	 * cancel it.
	 */
	public void load(String filePath, ImageView imageView, int mAnimationType) {
		if(cancelPotentialSDLoad(filePath, imageView)){
			SDLoadImageTask task = new SDLoadImageTask(imageView, mAnimationType);
			SDLoadDrawable downloadedDrawable = new SDLoadDrawable(task);
			imageView.setImageDrawable(downloadedDrawable);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filePath);
			} else {
				task.execute(filePath);
			}
		}
	}

	
	/**
	 * inSampleSize 4 decodes at a quarter of each side, one sixteenth of the pixels; decodeFile
	 * returns null if the file can't be decoded.
	 */
	private Bitmap loadImageFromSDCard(String filePath) {
		Bitmap bitmap;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		options.outWidth = 150;
		options.outHeight = 150;
		bitmap = BitmapFactory.decodeFile(filePath, options);
		return bitmap;
	}

	private static boolean cancelPotentialSDLoad(String filePath, ImageView imageView) {
		SDLoadImageTask asyncSDLoadImageTask = getAsyncSDLoadImageTask(imageView);
		if (asyncSDLoadImageTask != null) {
			String bmFilePath = asyncSDLoadImageTask.getFilePath();
			// A task's path is set only once doInBackground runs, so a task not yet started is
			// cancelled even for the same path and replaced.
			if (bmFilePath == null || !bmFilePath.equals(filePath)) {
				asyncSDLoadImageTask.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}
	
	private static SDLoadImageTask getAsyncSDLoadImageTask(ImageView imageView) {
	    if (imageView != null) {
	       Drawable drawable = imageView.getDrawable();
	       if (drawable instanceof SDLoadDrawable) {
	          SDLoadDrawable asyncSDLoadDrawable = (SDLoadDrawable)drawable;
	          return asyncSDLoadDrawable.getAsyncSDLoadTask();
	       }
	    }
	    return null;
	}
	
	private class SDLoadImageTask extends AsyncTask<String, Void, Bitmap> {
		private String mFilePath;
		private final WeakReference<ImageView> mImageViewReference;
		private int animationType;

		public String getFilePath() {
			return mFilePath;
		}

		public SDLoadImageTask(ImageView imageView, int mAnimationType) {
			mImageViewReference = new WeakReference<ImageView>(imageView);
			animationType = mAnimationType;
		}

		@Override
		// Once complete, see if ImageView is still around and set bitmap.
		protected void onPostExecute(Bitmap bitmap) {
			ImageView imageView = mImageViewReference.get();
			// A cancelled task never reaches here, as AsyncTask calls onCancelled instead. If the
			// view was reused for another load, or was collected so the reference is null, the
			// lookup differs from this task and the result is dropped. Type 1 slides in from 500
			// px left, any other nonzero type from 500 px right, over 1000 ms.
			if (this == getAsyncSDLoadImageTask(imageView)) {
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
			mFilePath = params[0];
			return loadImageFromSDCard(mFilePath);
		}
	}
	
	private class SDLoadDrawable extends ColorDrawable {
		private final WeakReference<SDLoadImageTask> asyncSDLoadTaskReference;

		public SDLoadDrawable(SDLoadImageTask asyncSDLoadImageTask) {
			super(Color.BLACK);
			asyncSDLoadTaskReference = new WeakReference<SDLoadImageTask>(asyncSDLoadImageTask);
		}

		public SDLoadImageTask getAsyncSDLoadTask() {
			return asyncSDLoadTaskReference.get();
		}
	}
}
