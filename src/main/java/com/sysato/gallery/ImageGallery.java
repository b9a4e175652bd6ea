/*
 * Turns the static picture list into grid items and shows them through ImageAdapter in CheckImage
 * cells. Each item has a thumbnail key, which is a local path, a server URL or a fixed video URL.
 * Local images are decoded during binding, server images download in GetThumbnailTask, and both go
 * into the adapter's bitmap cache keyed by that string. Check clicks write into the static
 * selected array, and extendedClick reads it to send the chosen paths to the listener. The
 * activity also acts as IImageGalleryDispenser, so the image viewer can page through the same list
 * by index. setPictures must be called before launch, or onCreate finishes at once.
 */
package com.sysato.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TableLayout;

import com.google.common.base.Optional;
import com.jaredrummler.cyanea.app.CyaneaActivity;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.web.WebImagesDownloader;
import com.sysato.QuatenusGeoCamera;
import com.sysato.QuatenusPicture;
import com.sysato.R;
import com.bravaren.CheckImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Full-screen grid of pictures; all state is held in static fields that callers set before
 * launching and that are reset when the gallery finishes.
 */
public class ImageGallery extends CyaneaActivity implements IImageGalleryDispenser {

    /**
     * Returns the gallery's own copy, not the list given to setPictures. It is null before
     * setPictures and after the gallery finishes.
     */
    public static ArrayList<QuatenusPicture> getPictures() {
        return pictures;
    }

    public static void setPictures(ArrayList<QuatenusPicture> pictures) {
        // Copies the list, so later changes to the caller's list do not reach the gallery. A null
        // argument throws from the ArrayList copy constructor.
        ImageGallery.pictures = new ArrayList<QuatenusPicture>(pictures);
    }

    public static QuatenusGeoCamera.IQuatenusGeoCameraGalleryListener getListener() {
        return listener;
    }

    public static void setListener(QuatenusGeoCamera.IQuatenusGeoCameraGalleryListener listener) {
        ImageGallery.listener = listener;
    }

    private static QuatenusGeoCamera.IQuatenusGeoCameraGalleryListener listener;
    private static ArrayList<QuatenusPicture> pictures;
    /**
     * One flag per picture, indexed like pictures. onCreate allocates it with every flag false,
     * and the check click handler writes to it.
     */
    private static boolean selected[];
    private static String extendedTitle;
    /**
     * Starts as true and clearStatics resets it to true. When it is false, cells are not checkable
     * and the extended-title button is hidden.
     */
    private static boolean editable = true;

    /**
     * Per-cell data built once in onCreate. The thumbnail string serves as both the bitmap cache
     * key and the cell's view tag.
     */
    private class ImageGalleryItem {
        private String thumbnail;
        private boolean isVideo;
        private boolean isInServer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the action bar only if there is one. The lambda returns 0 because Guava's
        // transform rejects a null result.
        Optional.fromNullable(getActionBar()).transform(actionBar -> {
            actionBar.hide();
            return 0;
        });
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.imagegallery);
        List<ImageGalleryItem> items = new ArrayList<ImageGalleryItem>();
        // With no pictures there is nothing to show, so the activity ends right after setting its
        // layout.
        if (pictures == null) {
            finish();
            return;
        }
        for (QuatenusPicture p : pictures) {
            ImageGalleryItem item = new ImageGalleryItem();
            // A video in the server gets a fixed URL string as its key, and a local video uses its
            // file path. getView never loads this key as an image for videos; it shows the shutter
            // drawable instead.
            if (p.isVideo()) {
                item.isInServer = p.isInServer();
                if (item.isInServer) {
                    item.thumbnail = "http://media.example/movie2.mp4";
                } else {
                    item.thumbnail = p.getFullPicturePath();
                }
                item.isVideo = true;
            } else {
                if (p.isInServer()) {
                    item.isInServer = true;
                    // The preference base URL and the thumb URL are joined with no separator. A
                    // base of "A/" and a thumb of "t/1.jpg" give the key "A/t/1.jpg".
                    item.thumbnail = String.format("%s%s", ApplicationPreferences.getInstance(this).getUrl(),
                            p.getPictureThumbUrl());
                    item.isVideo = false;
                } else {
                    item.isInServer = false;
                    item.thumbnail = p.getFullPicturePath();
                    item.isVideo = false;
                }
            }
            items.add(item);
        }
        GridView grid = (GridView) this.findViewById(R.id.myGrid);
        grid.setAdapter(new ImageAdapter(this, items, ImageGallery.listener));
        // Grid item clicks do nothing here. Cell clicks are handled by the listeners each
        // CheckImage gets in getView.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            }
        });

        TableLayout tableImTitleLayout = (TableLayout) findViewById(R.id.im_extended_title_layout);
        Button extendedTitleBtn = (Button) findViewById(R.id.im_extended_title);
        // The button appears only for a non-empty title while the gallery is editable. Otherwise
        // the button and its table are both set to GONE, so they take no space.
        if (ImageGallery.extendedTitle != null && ImageGallery.extendedTitle.length() != 0 && isEditable()) {
            extendedTitleBtn.setVisibility(View.VISIBLE);
            extendedTitleBtn.setText(ImageGallery.extendedTitle);
            extendedTitleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // extendedClick runs before finish, so it reads the selection while it still
                    // exists. finish then leads to onDestroy, which clears selected and the other
                    // statics.
                    ImageGallery.this.extendedClick();
                    ImageGallery.this.finish();
                }
            });
        } else {
            extendedTitleBtn.setVisibility(View.GONE);
            tableImTitleLayout.setVisibility(View.GONE);
        }
        // Recreated on every onCreate, including after a configuration change, so earlier checks
        // are dropped. The grid binds its cells in a later layout pass, after this line has run.
        selected = new boolean[pictures.size()];
    }

    /**
     * Passes the paths of the selected pictures to the listener's extended
     * action.
     */
    protected void extendedClick() {
        // Collects the full paths of checked pictures in list order. With pictures A, B and C and
        // only C checked, the list holds just C's path. Server pictures are never checkable, so
        // every path here is a local one.
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < pictures.size(); i++) {
            if (selected[i]) {
                paths.add(pictures.get(i).getFullPicturePath());
            }
        }
        // Nothing is sent if no picture is checked or no listener is set.
        if (paths.size() > 0 && listener != null) {
            listener.onPictureExtendedAction(paths);
        }
    }

    /*
     * Specifies what file types we are going to work with.
     */
    public List<String> getAcceptedFileTypes() {
        // Builds a new list holding only "jpg" on each call.
        List<String> bitmaps = null;
        bitmaps = new ArrayList<String>();
        bitmaps.add("jpg");
        return bitmaps;
    }

    public static String getExtendedTitle() {
        return extendedTitle;
    }

    /**
     * @see #getExtendedTitle()
     */
    public static void setExtendedTitle(String extendedTitle) {
        ImageGallery.extendedTitle = extendedTitle;
    }

    @Override
    public int getNumberOfImages() {
        // Reads the static list directly, so pictures must be set.
        return pictures.size();
    }

    @Override
    public QuatenusPicture getImage(int position) {
        // Out-of-range positions and an unset list give null instead of throwing. With three
        // pictures, positions -1 and 3 both return null.
        if (position < 0 || pictures == null || position >= pictures.size()) {
            return null;
        }
        return pictures.get(position);
    }

    /**
     * A simple image adapter to populate the gallery grid.
     */
    public class ImageAdapter extends BaseAdapter {

        /**
         * A simple cache to avoid loading duplicate bitmaps
         */
        HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
        private Context mContext;

        /**
         * Gallery items whose thumbnails are shown in the grid.
         */
        private List<ImageGalleryItem> items;
        /**
         * The gallery listener as it was when the adapter was made. The click handlers check this
         * reference, not the static one.
         */
        QuatenusGeoCamera.IQuatenusGeoCameraGalleryListener listener;

        public ImageAdapter(Context c, List<ImageGalleryItem> items, QuatenusGeoCamera.IQuatenusGeoCameraGalleryListener listener) {
            this.items = items;
            this.listener = listener;
            mContext = c;
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            // Returns the position itself, boxed, not the ImageGalleryItem.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            CheckImage checkImage;
            // A new CheckImage is built and styled only when there is no view to reuse. A reused
            // cell keeps its styling and is just rebound below.
            if (convertView == null) {
                checkImage = new CheckImage(mContext, null);
                checkImage.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                checkImage.setBackgroundColor(getResources().getColor(android.R.color.white));
                checkImage.getImageView().setAdjustViewBounds(true);
                checkImage.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
                checkImage.setPadding(8, 8, 8, 8);
            } else {
                checkImage = (CheckImage) convertView;
            }
            Bitmap b = null;
            // The cell is tagged with its key before any load starts, so GetThumbnailTask can
            // later tell whether the cell has been rebound to another picture.
            checkImage.setTag(items.get(position).thumbnail);

            try {
                // A cache hit skips all loading. A server thumbnail downloaded once is shown
                // directly on later binds, with no new task and no progress indicator.
                b = bitmapCache.get(items.get(position).thumbnail);
                if (b == null) {
                    if (items.get(position).isVideo) {
                        // Videos show the shutter drawable's bitmap, which is cached below under
                        // the video's key.
                        b = ((BitmapDrawable) getResources().getDrawable(R.drawable.shutter)).getBitmap();
                        checkImage.setCheckable(items.get(position).isInServer);
                    } else {

                        if (items.get(position).isInServer) {
                            String url = items.get(position).thumbnail;
                            // The task fetches the image off the UI thread. b stays null here, so
                            // the cell gets no bitmap now, and the callback caches the result when
                            // the download ends.
                            GetThumbnailTask task = new GetThumbnailTask(ImageGallery.this, checkImage, url,
                                    new GetThumbnailTaskListener() {

                                        @Override
                                        public void onTaskFinish(Bitmap bitmap, String url) {
                                            if (bitmap != null && bitmapCache != null) {
                                                bitmapCache.put(url, bitmap);
                                            }
                                        }
                                    });
                            task.start();
                            checkImage.setCheckable(false);
                        } else {
                            // Local images are decoded on the UI thread, with the device's minimum
                            // width passed to ImageUtils.loadImage.
                            final int width = DeviceUtils.getDeviceMinimumWidth(mContext);
                            b = ImageUtils.loadImage(mContext, items.get(position).thumbnail, width);
                        }
                    }

                    // Only videos and local images reach here with a bitmap. A null from loadImage
                    // leaves the cell without a new image.
                    if (b != null) {
                        bitmapCache.put(items.get(position).thumbnail, b);
                        Resources resources = getResources();
                        checkImage.setImage(new BitmapDrawable(resources, b));
                    }
                } else {
                    checkImage.setImage(new BitmapDrawable(getResources(), b));
                }
                // The id carries the position to the click handlers, which read it back from the
                // view. Each rebind of a recycled cell updates it.
                checkImage.setId(position);
                // Check state is restored from the selection flags on every bind, so a recycled
                // view does not show a check from another position.
                checkImage.setChecked(selected[position]);
                // This call overrides the setCheckable calls above. Server items are never
                // checkable, and local items are checkable only while the gallery is editable.
                checkImage.setCheckable(items.get(position).isInServer ? false : isEditable());

                checkImage.setOnImageClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both the notification and the opening of the viewer need a listener. The
                        // viewer is given the position and this activity as its
                        // IImageGalleryDispenser.
                        if (ImageAdapter.this.listener != null) {
                            ImageAdapter.this.listener.onPictureClicked(ImageAdapter.this.items.get(((CheckImage) v).getId()).thumbnail);
                            QuatenusGeoCamera geoCamera = new QuatenusGeoCamera();
                            geoCamera.showImage(mContext, ((CheckImage) v).getId(), ImageGallery.this);
                        }
                    }
                });
                checkImage.setOnCheckClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The flag is written only when a listener is set. It takes the view's
                        // checked state after the click, which extendedClick later reads.
                        if (ImageAdapter.this.listener != null) {
                            final int pos = ((CheckImage) v).getId();
                            ImageAdapter.this.listener.onPictureSelected(ImageAdapter.this.items.get(((CheckImage) v).getId()).thumbnail);
                            selected[pos] = ((CheckImage) v).isChecked();
                        }
                    }
                });

            } catch (Exception ex) {

            }
            return checkImage;
        }
    }

    /**
     * Called from onPostExecute on the UI thread, with the downloaded bitmap (possibly null) and
     * the URL it came from.
     */
    interface GetThumbnailTaskListener {

        void onTaskFinish(Bitmap bitmap, String url);

    }

    /**
     * Downloads one server thumbnail. It puts the image into the CheckImage only if the cell's tag
     * still matches the URL, so a recycled cell does not show another picture.
     */
    class GetThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

        private final GetThumbnailTaskListener listener;
        private final Context context;
        private final CheckImage imageView;
        private final String url;
        /**
         * Holds the same string as url and is compared with the view tag.
         */
        private final String tag;

        public GetThumbnailTask(Context context, CheckImage imageView, String imageTag, GetThumbnailTaskListener listener) {
            this.context = context;
            this.imageView = imageView;
            this.url = imageTag;
            this.tag = imageTag;
            this.listener = listener;
            // Setting the tag here as well as in getView marks the cell as waiting for this URL.
            imageView.setTag(imageTag);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the cell's progress indicator while the download runs.
            if (imageView.getTag().equals(tag)) {
                imageView.setProgressVisibility(true);
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap computedBitmap = null;
            Drawable sourceDrawable = WebImagesDownloader.downloadImageFromUrl(context, url);
            // A failed download gives null, which leaves the bitmap null. The cast fails if the
            // downloader returns something other than a BitmapDrawable.
            if (sourceDrawable != null) {
                computedBitmap = ((BitmapDrawable) sourceDrawable).getBitmap();
            }
            return computedBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A cell rebound to another key since the download began keeps its new content: a cell
            // tagged A and then B ignores A's bitmap. The listener is still called in both cases,
            // so the cache fills either way.
            if (bitmap != null && tag.equals(imageView.getTag())) {
                imageView.setImage(new BitmapDrawable(getResources(), bitmap));
                imageView.setProgressVisibility(false);
            }
            if (listener != null) {
                listener.onTaskFinish(bitmap, url);
            }
        }

        /**
         * From Honeycomb on, plain execute runs tasks one at a time. The thread pool lets several
         * thumbnails download in parallel.
         */
        public void start() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                execute();
            }
        }

    }

    public static boolean isEditable() {
        return editable;
    }

    public static void setEditable(boolean editable) {
        ImageGallery.editable = editable;
    }

    @Override
    protected void onDestroy() {
        // A recreation after a configuration change keeps the statics the launcher set.
        if (isFinishing()) {
            clearStatics();
        }
        super.onDestroy();
    }

    /**
     * Resets every static to its starting value, with editable back to true, so the next launch
     * starts from the defaults.
     */
    private void clearStatics() {
        listener = null;
        pictures = null;
        selected = null;
        extendedTitle = null;
        editable = true;
    }
}
