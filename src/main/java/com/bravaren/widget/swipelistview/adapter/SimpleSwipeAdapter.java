/*
 * Binds a list of items to rows of one layout for a ListView, filling in a title, an HTML-rendered
 * subtitle, an optional user or location image and a swipe direction arrow. Rows are recycled
 * through a ViewHolder kept in the view's tag, and each bind rewrites the holder's position. The
 * two background image tasks record the position they were started for. Each compares that
 * position with the holder's before touching the row, so a result for a recycled row is dropped.
 * Swipe open state is stored on the items and read back in getView to choose the arrow.
 */
package com.bravaren.widget.swipelistview.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.LogUtils;
import com.bravaren.R;

import java.util.List;

public class SimpleSwipeAdapter extends BaseAdapter {

    public static final int SWIPE_INDICATOR_TAG = 123;
    /**
     * Swipe types double as view types. Because getViewTypeCount returns 4, each item's type must
     * stay within 0..3, as ListView needs view types below that count.
     */
    public static final int TYPE_NONE = 0;  // no swipe
    public static final int TYPE_EMAIL = 1;
    public static final int TYPE_PHONE = 2;
    public static final int TYPE_ALL = 3;

    /**
     * Kept by reference, not copied: setSwipeState changes these items in place, and getView reads
     * them on the next bind.
     */
    private List<SimpleSwipeAdapterItem> items;
    private Context context;

    public SimpleSwipeAdapter(Context c, List<SimpleSwipeAdapterItem> items) {
        this.items = items;
        this.context = c;
    }

    /**
     * Only updates the item's flag; the arrow changes when the row is next bound, for example
     * after notifyDataSetChanged. Position must be in 0..getCount()-1 or the list throws.
     */
    public void setSwipeState(int position, boolean isOpen) {
        items.get(position).setIsOpen(isOpen);
    }
    public boolean getSwipeState(int position) {
        return items.get(position).isOpen();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row returns the same id, the row layout's resource id, so ids do not tell items
        // apart.
        return R.layout.simple_swipe_list_item;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the swipe type as the view type keeps rows of different swipe types from being
        // recycled into each other.
        return items.get(position).getSwipeType();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    class ViewHolder {
        public TextView title;
        public TextView subTitle;
        public ImageView icon;
        public ImageView swipeIndicator;
        /**
         * Position this holder's row is currently bound to; it is rewritten on every bind and
         * compared by the async image tasks before they update the row.
         */
        public int position;

        public ViewHolder(View view, int position) {
            title = (TextView) view.findViewById(R.id.simple_swipe_list_title);
            subTitle = (TextView) view.findViewById(R.id.simple_swipe_list_subtitle);
            icon = (ImageView) view.findViewById(R.id.simple_swipe_list_item_image);
            swipeIndicator = (ImageView) view.findViewById(R.id.simple_swipe_list_item_swipe_indicator);
            this.position = position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout root's own layout params are not applied.
            convertView = inflater.inflate(R.layout.simple_swipe_list_item, null);
            holder = new ViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row takes the new position, so tasks still running for its earlier item
            // see a mismatch and skip their update.
            holder.position = position;
        }

        SimpleSwipeAdapterItem item = items.get(position);
        String title = item.getTitle();
        String subTitle = item.getSubTitle();

        holder.title.setText(title != null ? title : "");
        // Null text becomes empty. The subtitle is parsed as HTML, so its markup shows as styling.
        holder.subTitle.setText(Html.fromHtml(subTitle != null ? subTitle : ""));

        // A user id of -1 means no user image. The location fetcher below writes to the same icon,
        // so for an item with both it also decides the icon's visibility, hiding it when no
        // location image is found.
        if (item.getUserId() != -1) {
            holder.icon.setVisibility(View.VISIBLE);
            DownloadImageTask downloadImageTask = new DownloadImageTask(context, holder.icon, item.getUserId());
            downloadImageTask.viewHolder = holder;
            downloadImageTask.position = position;

            // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool lets
            // row images download in parallel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                downloadImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                downloadImageTask.execute();
            }
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        if (item.getLocationId() > 0L) {
            // Location images load one at a time on the serial executor, with one new task per
            // bind.
            new EventImageFetcher(context, holder, position, item.getLocationId()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            // Clears any image-dialog listener left over from the row's earlier item.
            holder.icon.setOnClickListener(null);
        }

        holder.swipeIndicator.setTag(SWIPE_INDICATOR_TAG);
        int iconColor = ContextCompat.getColor(context, R.color.quatenus_orange);
        // SRC_IN keeps the arrow's shape and replaces its colours with the orange tint.
        holder.swipeIndicator.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        if (item.getSwipeType() != TYPE_NONE) {
            holder.swipeIndicator.setVisibility(View.VISIBLE);
            // Open rows show the right arrow, closed rows the left one.
            if (item.isOpen()) {
                holder.swipeIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.swipe_right));

            } else {
                holder.swipeIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.swipe_left));
            }
        } else {
            holder.swipeIndicator.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Loads an item's location image from a PNG in the app cache, downloading it into the cache
     * first when it is missing. It then shows the image in the row icon with a tap-to-enlarge
     * dialog.
     */
    private class EventImageFetcher extends AsyncTask<Void, Void, Drawable> {
        private static final int WIDTH = 512;
        private static final int HEIGHT = 512;

        private final Context mContext;
        private final ViewHolder mViewHolder;
        private final ImageManager mImageManager;
        private final long mLocationId;
        private int mPosition;

        public EventImageFetcher(final Context context, final ViewHolder viewHolder, int position, final long locationId) {
            mContext = context;
            mViewHolder = viewHolder;
            mPosition = position;
            mLocationId = locationId;
            mImageManager = new ImageManager(context);
        }

        @Override
        protected Drawable doInBackground(final Void... params) {
            // Try to get the event image from the cache
            Drawable result = null;

            // Skips the cache read and the download when the row was rebound before this queued
            // task started.
            if (mViewHolder.position == mPosition) {
                LogUtils.log(Log.DEBUG, "EventImageFetcher", "loading: " + mLocationId);
                result = getEventImageDrawableOrNull(mContext, mLocationId);

                // If the event image is not in the cache then we download it if it is on the server and cache it before rendering it
                if (mLocationId >= 0 && result == null) {
                    // Downloads into the cache directory and rereads through the same path lookup;
                    // if nothing lands at that path, the result stays null.
                    final String cachePath = mContext.getCacheDir().getPath();
                    LogUtils.log(Log.DEBUG, "EventImageFetcher", "downloading: " + mLocationId);
                    mImageManager.fetchLocationImageForObjectInPath(cachePath, mLocationId, WIDTH, HEIGHT, true, "", false);
                    result = getEventImageDrawableOrNull(mContext, mLocationId);
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(final Drawable result) {
            // Rechecked on the UI thread, since the row may have been rebound while the image
            // loaded.
            if (mViewHolder.position == mPosition) {
                mViewHolder.icon.setImageDrawable(result);

                // No image hides the icon, including any user image set earlier for this row.
                if (result == null) {
                    mViewHolder.icon.setVisibility(View.GONE);
                } else {
                    mViewHolder.icon.setVisibility(View.VISIBLE);
                    mViewHolder.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping opens an untitled dialog with a transparent background,
                            // holding the same drawable at its wrap-content size.
                            Dialog dialog = new Dialog(mViewHolder.icon.getContext());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                }
                            });
                            ImageView imageView = new ImageView(mViewHolder.icon.getContext());
                            imageView.setImageDrawable(result);
                            dialog.addContentView(imageView, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            dialog.show();
                        }
                    });
                }
            }
        }

        public Drawable getEventImageDrawableOrNull(final Context context, final long locationId) {
            // For location id 42 this reads "<cache dir>/42.png", requested at 512 by 512.
            final String fileName = context.getCacheDir() + "/" + locationId + ".png";
            return mImageManager.getImageFromPath(fileName, WIDTH, HEIGHT);
        }
    }

    /**
     * Shows a user's image in the row icon. onPreExecute, on the UI thread, sets the available
     * image or a default placeholder. doInBackground downloads only when the placeholder was used.
     * onPostExecute reloads the image and sets it if the row still holds the same position.
     */
    private class DownloadImageTask extends AsyncTask<Void, Void, Boolean> {

        private ImageView imageView;
        private Context context;
        private int userId;
        private boolean needLoadImage;
        /**
         * getView sets viewHolder and position after construction and before execute.
         * onPostExecute dereferences viewHolder, so both must be set before the task runs.
         */
        private ViewHolder viewHolder;
        private int position;


        public DownloadImageTask(Context c, ImageView imageView, int userId) {
            this.imageView = imageView;
            this.context = c;
            this.userId = userId;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            needLoadImage = false;
            // A found image is shown at once and the background download is skipped.
            final Drawable image = ServiceFactory.getInstance().getService(ImageManager.class, context).getImage(0, userId, ImageTargetType.USER, false);

            if (image == null) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.user_icon_default));
                needLoadImage = true;
            } else {
                imageView.setImageDrawable(image);
                needLoadImage = false;
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (needLoadImage) {
                // The download URL prefix is the configured server URL with a fixed path appended.
                final String urlPrefix = ApplicationPreferences.getInstance(context).getUrl() + "/quatenus10/QDats/FileDownload";
                final ServiceFactory sf = ServiceFactory.getInstance();
                // A missing factory or manager gives null here and false below, which leaves the
                // placeholder in place.
                final ImageManager im = sf != null ? sf.getService(ImageManager.class, context) : null;
                final String imageName = im != null ? im.fetchImageForObject(urlPrefix, 0, userId, ImageTargetType.USER) : null;
                return imageName != null;
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success the image is reloaded, but only if the row is still at this task's
            // position; otherwise the recycled row keeps its newer content.
            if (result && viewHolder.position == position) {
                Drawable image = null;
                final ServiceFactory sf = ServiceFactory.getInstance();
                if (sf != null) {
                    final ImageManager im = sf.getService(ImageManager.class, context);
                    if (im != null) {
                        image = im.getImage(0, userId, ImageTargetType.USER, false);
                    }
                }

                // If the reload still finds nothing, the placeholder stays.
                if (image != null) {
                    imageView.setImageDrawable(image);
                }
            }
        }
    }

}
