/*
 * Backs a grid of vehicles, one cell per QuatenusVehicle in the list passed in. Each bind sizes
 * the cell from the parent's height, so that a fixed number of rows fills the visible area. The
 * row count depends on tablet versus phone and on orientation. A cell shows the code, the
 * description, and badges for outdated and oncoming event counts. It also starts an AsyncTask that
 * shows a cached image, or a placeholder while the image is downloaded. A click passes the vehicle
 * to the listener with a null item, and clicks stay blocked until setItemsTouchEnabled(true).
 */
package com.talroro.professional.ui.maintenance.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.view.MaterialRippleLayout;
import com.talroro.professional.dal.QuatenusVehicle;
import com.zenverio.R;

import java.util.List;

public class ActionMaintenanceDeviceListAdapter extends BaseAdapter {

    private final Context mContext;

    private final LayoutInflater mLayoutInflater;

    /**
     * The caller's list is held directly. Positions and counts follow that list, so it must not
     * change without notifying the adapter.
     */
    private final List<QuatenusVehicle> mQuatenusVehicles;

    private final boolean isTablet;

    private final
    @NonNull
    MaintenanceAdapterClickListener mListener;

    /**
     * Volatile so that a write made by setItemsTouchEnabled is seen by the click handler.
     */
    private volatile boolean isTouchEnabled;

    public ActionMaintenanceDeviceListAdapter(final Context context, final List<QuatenusVehicle> deviceList,
                                              final @NonNull MaintenanceAdapterClickListener listener) {
        mContext = context;
        mQuatenusVehicles = deviceList;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isTablet = DeviceUtils.isTablet(mContext);
        mListener = listener;
        isTouchEnabled = true;
    }

    @Override
    public int getCount() {
        return mQuatenusVehicles.size();
    }

    @Override
    public Object getItem(final int position) {
        return mQuatenusVehicles.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The vehicle's device id doubles as the adapter's item id.
        return mQuatenusVehicles.get(position).getDeviceId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.fragment_actionsmaintenancelist_grid_item, parent, false);

            holder = new ViewHolder();
            holder.mImageView = (ImageView) convertView.findViewById(R.id.fragment_actionsmaintenancelist_grid_item_image);
            holder.mTitle = (TextView) convertView.findViewById(R.id.fragment_actionsmaintenancelist_grid_item_title);
            holder.mSubTitle = (TextView) convertView.findViewById(R.id.fragment_actionsmaintenancelist_grid_item_subtitle);
            holder.mOncomingEvents = (TextView) convertView.findViewById(R.id.fragment_actionsmaintenancelist_grid_item_incoming_events);
            holder.mOutdatedEvents = (TextView) convertView.findViewById(R.id.fragment_actionsmaintenancelist_grid_item_outdated_events);
            holder.mRipple = (MaterialRippleLayout) convertView.findViewById(R.id.fragment_actionsmaintenancelist_grid_item_ripple);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int orientation = mContext.getResources().getConfiguration().orientation;
        boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;

        int spacing;

        Resources resources = mContext.getResources();

        spacing = Math.round(resources.getDimension(R.dimen.maintenance_grid_spacing));

        // The padding dimension is doubled to cover both the top and the bottom of the grid.
        int padding = Math.round(resources.getDimension(R.dimen.maintenance_grid_padding) * 2);

        // If the parent has not been laid out yet, its height is 0, and the computed cell height
        // can come out zero or negative.
        int height = parent.getHeight() - padding;

        // Total spacing between the visible rows
        if (isTablet) {
            // The multiplier is one less than the row count chosen below: 3 gaps for 4 tablet
            // portrait rows, 2 for 3 landscape rows, 2 for 3 phone portrait rows, and the single
            // dimension for 2 phone landscape rows.
            spacing = portrait ? spacing * 3 : spacing * 2;
        } else {
            if (portrait) {
                spacing = spacing * 2;
            }
        }

        height = height - spacing;

        // Number of visible rows
        int itemsNumber;
        if (isTablet) {
            itemsNumber = portrait ? 4 : 3;
        } else {
            itemsNumber = portrait ? 3 : 2;
        }

        // Example for a tablet in portrait: a parent of 1000 px, a padding dimension of 8 (16
        // after doubling) and spacing of 10 (30 after tripling) give (1000 - 16 - 30) / 4 = 238 px
        // per cell, using integer division.
        height = height / itemsNumber;

        // This is set on every bind, because a recycled view may have been sized under another
        // orientation or parent height.
        final ViewGroup.LayoutParams lp = convertView.getLayoutParams();
        lp.height = height;
        convertView.setLayoutParams(lp);

        final QuatenusVehicle vehicle = mQuatenusVehicles.get(position);

        holder.mTitle.setText(vehicle.getDeviceCode() == null ? "" : vehicle.getDeviceCode());
        holder.mSubTitle.setText(vehicle.getDeviceDescription() == null ? "" : vehicle.getDeviceDescription());

        // Index 0 of the distinct counts is read as outdated and index 1 as oncoming. The array
        // must have at least two entries.
        int outdatedEvents = vehicle.getEventsDistinctCount()[0];
        int oncomingEvents = vehicle.getEventsDistinctCount()[1];

        if (oncomingEvents > 0) {
            holder.mOncomingEvents.setText(String.valueOf(oncomingEvents));
            // Visibility is changed only when it differs, which avoids redundant layout requests
            // when rows are rebound.
            if (holder.mOncomingEvents.getVisibility() != View.VISIBLE) {
                holder.mOncomingEvents.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.mOncomingEvents.getVisibility() != View.GONE) {
                holder.mOncomingEvents.setVisibility(View.GONE);
            }
        }

        if (outdatedEvents > 0) {
            holder.mOutdatedEvents.setText(String.valueOf(outdatedEvents));
            if (holder.mOutdatedEvents.getVisibility() != View.VISIBLE) {
                holder.mOutdatedEvents.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.mOutdatedEvents.getVisibility() != View.GONE) {
                holder.mOutdatedEvents.setVisibility(View.GONE);
            }
        }

        // A new task is started on every bind, including rebinds of a recycled view.
        // SERIAL_EXECUTOR runs these tasks one at a time, in submission order. The cell height is
        // used as the requested image size.
        GetVehicleImageTask task = new GetVehicleImageTask(mContext, vehicle.getDeviceId(), holder.mImageView, height);
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

        holder.mRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isTouchEnabled) {
                    isTouchEnabled = false;
                    // A null item marks a vehicle selection, as opposed to the info-option rows of
                    // the other adapter.
                    mListener.onItemClick(null, vehicle);
                }
            }
        });

        return convertView;
    }

    public void setItemsTouchEnabled(final boolean isTouchEnabled) {
        this.isTouchEnabled = isTouchEnabled;
    }

    static class ViewHolder {
        ImageView mImageView;
        TextView mTitle;
        TextView mSubTitle;
        TextView mOncomingEvents;
        TextView mOutdatedEvents;
        MaterialRippleLayout mRipple;
    }

    /**
     * onPreExecute runs on the UI thread. It tags the view and tries the local cache. On a cache
     * miss it shows a placeholder and marks the task for download. doInBackground then either
     * downloads and loads the image, or reads the cache again. onPostExecute applies the rounded
     * result only if the view still carries this task's tag.
     */
    private class GetVehicleImageTask extends AsyncTask<Void, Void, Drawable> {

        private boolean needDownload = false;

        private final Context mContext;

        private final
        @NonNull
        ImageManager mImageService;

        private final int mDeviceId;

        private final ImageView mImageView;

        private final String mTag;

        private final int mImageSize;

        public GetVehicleImageTask(final Context context, final int deviceId, final ImageView imageView, final int imageSize) {
            mContext = context;
            mDeviceId = deviceId;
            mImageView = imageView;
            // A fresh String is created for each task. The identity check in onPostExecute relies
            // on this.
            mTag = String.valueOf(deviceId);
            mImageService = ServiceFactory.getInstance().getService(ImageManager.class, context);
            mImageSize = imageSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The tag is set before any loading starts, so a later task on the same view replaces
            // it and makes this task's result stale.
            mImageView.setTag(mTag);

            Drawable image = mImageService.getImage(
                    ApplicationPreferences.getInstance(mContext).getCompanyId(), mDeviceId, ImageTargetType.DEVICE, false);

            if (image == null) {
                needDownload = true;
                // The placeholder stays if the download fails, because a null result is never
                // applied.
                mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_maintenance_car_darkgray_256dp_svg));
            }
        }

        @Override
        protected Drawable doInBackground(final Void... params) {
            Drawable image = null;

            // Downloading is skipped when the size is not positive, which happens when the parent
            // had no height yet. In that case, and whenever the cache had a hit, the cached image
            // is read again.
            if (needDownload && mImageSize > 0) {
                // The download endpoint is the stored base URL with a fixed path appended.
                String url = ApplicationPreferences.getInstance(mContext).getUrl() + "/quatenus10/QDats/FileDownload";

                String imagePath = mImageService.fetchImageForObject(url,
                        ApplicationPreferences.getInstance(mContext).getCompanyId(),
                        mDeviceId, mImageSize, ImageTargetType.DEVICE);

                if (imagePath != null) {
                    // Loads the image from the path that fetchImageForObject returned. A null path
                    // leaves the result null.
                    image = mImageService.getImage(imagePath, true);
                }
            } else {
                image = mImageService.getImage(ApplicationPreferences.getInstance(mContext).getCompanyId(), mDeviceId, ImageTargetType.DEVICE, false);
            }

            // A null image passes through unchanged; only a non-null image is rounded.
            return image != null ? ImageUtils.getRoundedDrawable(mContext, image) : image;
        }

        @Override
        protected void onPostExecute(final Drawable image) {
            super.onPostExecute(image);

            // Only apply if the view has not been recycled for another device
            if (mImageView.getTag() == mTag && image != null) {
                // The reference comparison means only the most recent task for this view applies
                // its image. Even a rebind for the same device creates a new tag string, so the
                // result of an earlier task is dropped.
                mImageView.setImageDrawable(image);
            }
        }
    }
}
