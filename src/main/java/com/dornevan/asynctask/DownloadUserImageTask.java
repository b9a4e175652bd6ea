/*
 * doInBackground gets the ImageManager, reads the stored picture, and on a miss downloads it and
 * reads it back from the store. onPostExecute sets the picture on the UI thread, after the checks
 * below.
 */
package com.dornevan.asynctask;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;

/**
 * Loads the picture of a user into an image view: from the local image store when it was
 * downloaded before, otherwise from the server, which also stores it. The picture is set only
 * when the task was not cancelled and the wrapper still shows the same user, so a recycled row
 * does not get another user's picture.
 */
public class DownloadUserImageTask extends AsyncTask<Void, Void, Drawable> {

    /**
     * The holder of the image view; tells which user it currently shows.
     */
    public interface Wrapper {
        int getUserId();
    }

    private final Context context;
    private final ImageView imageView;
    private final int userId;
    private final Wrapper wrapper;

    public DownloadUserImageTask(Context context, ImageView imageView, int userId, Wrapper wrapper) {
        this.context = context;
        this.imageView = imageView;
        this.userId = userId;
        this.wrapper = wrapper;
    }

    @Override
    protected Drawable doInBackground(Void... voids) {
        ImageManager imageManager = ServiceFactory.getInstance().getService(ImageManager.class, context);
        // Without an image manager the task yields null and the view is left untouched.
        if (imageManager == null) {
            return null;
        }
        Drawable drawable = imageManager.getImage(0, userId, ImageTargetType.USER, false);
        // A cancelled task skips the download.
        if (drawable == null && !isCancelled()) {
            // The download address is the stored server address followed by a fixed path.
            String imageUrl = ApplicationPreferences.getInstance(context).getUrl() + "/quatenus10/QDats/FileDownload";
            // A non-null fetch result is taken to mean the picture was stored, so it is read back
            // from the store, not used directly.
            if (imageManager.fetchImageForObject(imageUrl, 0, userId, ImageTargetType.USER) != null) {
                drawable = imageManager.getImage(0, userId, ImageTargetType.USER, false);
            }
        }
        return drawable;
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        // Example: a row rebound from user 7 to user 9 while user 7's picture loads now reports 9,
        // which is not 7, so the picture is dropped. A null wrapper disables this check.
        if (drawable != null && imageView != null && (wrapper == null || wrapper.getUserId() == userId)) {
            imageView.setImageDrawable(drawable);
        }
    }
}
