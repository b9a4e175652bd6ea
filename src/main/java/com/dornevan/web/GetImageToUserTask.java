/*
 * Shows a user's picture in an ImageView. The cached image, or a default one, is set at once on
 * the UI thread. A download from the configured server runs in the background only if nothing was
 * cached. Afterwards the cache is read again and the result goes to the view and to the listener.
 * The view's tag carries the user id, so a view reused for another user is not overwritten by this
 * task.
 */
package com.dornevan.web;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;

public class GetImageToUserTask extends AsyncTask<String, Void, Boolean> {

    private int userId;
    private Drawable defaultImage;
    private boolean needLoadImage;
    private ImageView imageView;
    private Context context;
    private final GetImageToUserTaskListener listener;


    public GetImageToUserTask(Context context, ImageView imageView, int userId, Drawable defaultImage, GetImageToUserTaskListener listener) {
        this.imageView = imageView;
        this.context = context;
        this.userId = userId;
        this.defaultImage = defaultImage;
        this.listener = listener;
        if (this.imageView != null) {
            // Tagging the view at construction lets onPostExecute tell whether a newer task for
            // another user has since taken over the view.
            this.imageView.setTag(userId);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        needLoadImage = false;
        Drawable drawable = null;
        try {
            drawable = ServiceFactory.getInstance().getService(ImageManager.class, context)
                    .getImage(0, userId, ImageTargetType.USER, false);
        } catch (Exception ignored) {

        }
        // No cached image: the default image is shown, and needLoadImage tells doInBackground to
        // fetch one.
        if (drawable == null) {
            if (imageView != null)
                imageView.setImageDrawable(defaultImage);
            needLoadImage = true;
        } else {
            if (imageView != null)
                imageView.setImageDrawable(drawable);
        }
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        boolean result = false;
        if (needLoadImage) {
            ApplicationPreferences preferences = ApplicationPreferences.getInstance(context);
            // A download is attempted only when a user name, a password and a server URL are all
            // set; otherwise the method returns true without fetching.
            if (!TextUtils.isEmpty(preferences.getUserName())
                    && !TextUtils.isEmpty(preferences.getPassword())
                    && !TextUtils.isEmpty(preferences.getUrl())) {
                String imageUrl = preferences.getUrl() + "/quatenus10/QDats/FileDownload";
                String filePath = null;
                try {
                    filePath = ServiceFactory.getInstance().getService(ImageManager.class, context)
                            .fetchImageForObject(imageUrl, 0, userId, ImageTargetType.USER);
                } catch (Exception ignored) {

                }
                // True when ImageManager reported a saved file; any exception counts as failure.
                return filePath != null;
            }
            result = true;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean needRefresh) {
        // The cache is read again whatever doInBackground returned, so a picture saved by another
        // task is also picked up. The listener receives null when there is still no image.
        Drawable drawable = null;
        try {
            drawable = ServiceFactory.getInstance().getService(ImageManager.class, context)
                    .getImage(0, userId, ImageTargetType.USER, false);
        } catch (Exception ignored) {

        }
        if (imageView != null && drawable != null && ((int) imageView.getTag()) == userId) {
            imageView.setImageDrawable(drawable);
        }
        if (listener != null) {
            listener.onImageLoaded(drawable);
        }
    }

    public interface GetImageToUserTaskListener {
        void onImageLoaded(Drawable drawable);
    }
}
