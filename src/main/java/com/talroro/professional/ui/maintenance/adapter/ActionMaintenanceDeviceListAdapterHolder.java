/*
 * Binds one vehicle's code, description, operational state and maintenance event counts into a
 * maintenance grid or list cell, and loads that vehicle's picture in the background. The adapter
 * calls populate on each bind, passing itself and a shared executor. populate starts a new
 * GetVehicleImageTask and first cancels any still-running task left from the cell's previous
 * vehicle. The task tags the ImageView with the device id at construction, and a finished load is
 * drawn only if the view still carries that exact tag, so a recycled cell never shows another
 * vehicle's picture.
 */
package com.talroro.professional.ui.maintenance.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.managers.interfaces.IScreenManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.view.MaterialRippleLayout;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.dal.VehicleState;
import com.talroro.professional.ui.maintenance.enums.VehicleStateEnum;
import com.zenverio.R;

import java.util.concurrent.Executor;

public class ActionMaintenanceDeviceListAdapterHolder extends RecyclerView.ViewHolder {

    private final ImageView mImageView;
    private final TextView mTitle;
    private final TextView mSubTitle;
    private final TextView mOncomingEvents;
    private final TextView mOutdatedEvents;
    private final TextView mOperationalState;
    private final MaterialRippleLayout mRipple;

    private final ProgressBar mProgressBar;
    private final View mView;

    /**
     * The image load currently running for this cell, or null before the first bind; it is
     * replaced on every populate so at most one task per holder is tracked.
     */
    private GetVehicleImageTask imageTask;

    public ActionMaintenanceDeviceListAdapterHolder(View v) {
        super(v);
        mImageView = (ImageView)v.findViewById(R.id.fragment_actionsmaintenancelist_grid_item_image);
        mTitle = (TextView)v.findViewById(R.id.fragment_actionsmaintenancelist_grid_item_title);
        mSubTitle = (TextView)v.findViewById(R.id.fragment_actionsmaintenancelist_grid_item_subtitle);
        mOncomingEvents = (TextView)v.findViewById(R.id.fragment_actionsmaintenancelist_grid_item_incoming_events);
        mOutdatedEvents = (TextView)v.findViewById(R.id.fragment_actionsmaintenancelist_grid_item_outdated_events);
        mOperationalState = (TextView)v.findViewById(R.id.fragment_actionsmaintenancelist_grid_item_operational_state);
        mRipple = (MaterialRippleLayout)v.findViewById(R.id.fragment_actionsmaintenancelist_grid_item_ripple);
        mProgressBar = (ProgressBar)v.findViewById(R.id.fragment_actionsmaintenancelist_grid_item_progress);
        mView = v;
        imageTask = null;
    }

    /**
     * Fills every text view from the vehicle, then restarts the image load and rebinds the click
     * handler; all of this must run on the main thread because it touches views and creates an
     * AsyncTask.
     */
    public void populate(final QuatenusVehicle vehicle, final ActionMaintenanceDeviceListAdapterV2 holder,
                         Executor executor) {
        mTitle.setText(vehicle.getDeviceCode() == null ? "" : vehicle.getDeviceCode());
        mSubTitle.setText(vehicle.getDeviceDescription() != null ? vehicle.getDeviceDescription() : "");
        // A vehicle with no recorded state is shown as UNDEFINED, so the state label always has a
        // description and a colour.
        final int vState = vehicle.getLastVehicleStateId() == null ? VehicleStateEnum.UNDEFINED.id() :
                vehicle.getLastVehicleStateId();
        VehicleState v = VehicleStateEnum.byId(mView.getContext(), vState);
        mOperationalState.setText(v.getDescription());
        mOperationalState.setBackgroundColor(v.getVehicleStateColor());
        // The text colour is derived from the background colour so the label stays readable
        // whatever colour the state has.
        mOperationalState.setTextColor(ColorUtils.contrastColor(v.getVehicleStateColor()));
        // Index 0 of the distinct count array holds outdated events and index 1 holds oncoming
        // ones; a count of zero or less hides its badge entirely.
        final int outdatedEvents = vehicle.getEventsDistinctCount()[0];
        final int oncomingEvents = vehicle.getEventsDistinctCount()[1];
        if (oncomingEvents > 0) {
            mOncomingEvents.setText(String.valueOf(oncomingEvents));

            // Visibility is changed only when it differs, which avoids needless layout passes
            // while scrolling.
            if (mOncomingEvents.getVisibility() != View.VISIBLE) {
                mOncomingEvents.setVisibility(View.VISIBLE);
            }
        } else {
            if (mOncomingEvents.getVisibility() != View.GONE) {
                mOncomingEvents.setVisibility(View.GONE);
            }
        }
        if (outdatedEvents > 0) {
            mOutdatedEvents.setText(String.valueOf(outdatedEvents));

            if (mOutdatedEvents.getVisibility() != View.VISIBLE) {
                mOutdatedEvents.setVisibility(View.VISIBLE);
            }
        } else {
            if (mOutdatedEvents.getVisibility() != View.GONE) {
                mOutdatedEvents.setVisibility(View.GONE);
            }
        }
        // Before the first layout pass both sizes are 0, so imageSize is 0 and the task falls back
        // to its default size; otherwise the smaller side is used so the picture fits a square.
        final int imageWidth = mImageView.getWidth();
        final int imageHeight = mImageView.getHeight();
        int imageSize = Math.min(imageWidth, imageHeight);
        // Cancel the image load of a previously bound vehicle before starting a new one
        if(imageTask != null && imageTask.isAlive()) {
            imageTask.cancel(true);
        }
        imageTask = new GetVehicleImageTask(mView.getContext(), vehicle.getDeviceId(),
                mImageView, mProgressBar, imageSize);
        imageTask.executeOnExecutor(executor);
        // Each click disables touches on the adapter before notifying, so fast repeated taps open
        // only one item until something calls setTouchEnabled(true) again.
        mRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.isTouchEnabled()) {
                    holder.setTouchEnabled(false);
                    final MaintenanceAdapterClickListener listener = holder.getClickListener();
                    if(listener != null) {
                        listener.onItemClick(null, vehicle);
                    }
                }
            }
        });
    }

    private class GetVehicleImageTask extends AsyncTask<Void, Void, Drawable> {

        private final Context mContext;
        private final String mTag;
        private final int mDeviceId;
        private final int mImageSize;
        private final ImageView mImageView;
        private final ProgressBar mProgressBar;
        private final ImageManager mImageService;

        private static final int DEFAULT_IMAGE_SIZE = 150;

        GetVehicleImageTask(Context context, int deviceId, ImageView imageView, ProgressBar progressBar,
                            int imageSize) {
            super();
            mContext = context;
            mDeviceId = deviceId;
            // String.valueOf creates a new String for this task, and onPostExecute compares tags
            // by reference, so only the instance set by this very task matches, even if two tasks
            // share a device id.
            mTag = String.valueOf(deviceId);
            // The measured pixel size is divided by the density factor; for example, 300 px on an
            // extra-high-density screen becomes 300 / 2 = 150. This call reads mContext, so
            // mContext must be assigned before it.
            if (imageSize > 0) {
                mImageSize = Math.round(imageSize / getDimensionResizeFactor());
            }
            else {
                mImageSize = DEFAULT_IMAGE_SIZE;
            }
            mImageService = ServiceFactory.getInstance().getService(ImageManager.class, mContext);
            mImageView = imageView;
            mProgressBar = progressBar;
            // Tagging here, at construction on the main thread, marks the view as owned by this
            // task before it starts.
            mImageView.setTag(mTag);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the previous vehicle's picture so a stale image is not visible while the
            // spinner shows.
            mImageView.setImageDrawable(null);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Drawable doInBackground(Void... params) {
            Drawable resizedImageDrawable = null;
            // The local store is tried first; the network is used only when nothing is stored for
            // this company and device.
            final Drawable imageDrawable = mImageService.getImage(ApplicationPreferences
                            .getInstance(mContext).getCompanyId(), mDeviceId, ImageTargetType.DEVICE,
                    false);
            if (imageDrawable != null) {
                resizedImageDrawable = imageDrawable;
            }
            else {
                // When offline, or when the download or its reload yields nothing, the drawable
                // stays null and the bundled car icon is used.
                if (NetworkUtils.isOnline(mContext)) {
                    final String url = ApplicationPreferences.getInstance(mContext).getUrl()
                            + "/quatenus10/QDats/FileDownload";
                    final String filename = mImageService.fetchImageForObject(url,
                            ApplicationPreferences.getInstance(mContext).getCompanyId(), mDeviceId,
                            mImageSize, ImageTargetType.DEVICE);
                    if (filename != null ) {
                        final Drawable tempDrawable = mImageService.getImage(filename, true);
                        if (tempDrawable != null) {
                            resizedImageDrawable = tempDrawable;
                        }
                    }
                }
            }
            // Guarantees a non-null drawable before rounding, so every vehicle gets at least the
            // placeholder.
            if (resizedImageDrawable == null) {
                resizedImageDrawable =
                        ContextCompat.getDrawable(mContext, R.drawable.ic_maintenance_car_darkgray_256dp_svg);
            }
            return ImageUtils.getRoundedDrawable(mContext, resizedImageDrawable);
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            super.onPostExecute(drawable);
            // Only apply the result if the view has not been rebound to another vehicle
            if (mImageView.getTag() == mTag) {
                if (drawable != null) {
                    mImageView.setImageDrawable(drawable);
                }
                mProgressBar.setVisibility(View.GONE);
            }
        }

        /**
         * True while the task is pending or running and has not been cancelled; populate uses it
         * to decide whether cancel is needed.
         */
        public boolean isAlive() {
            return !isCancelled() && getStatus() != Status.FINISHED;
        }

        /**
         * Maps the screen density to a scale from dp to pixels: 0.75 for low, 1.5 for high, then
         * 2, 2.5 and 3 for the extra-high buckets. Any other density, medium included, uses 1.
         */
        private float getDimensionResizeFactor() {
            final int densityDpi = ServiceFactory.getInstance()
                    .getService(IScreenManager.class, mContext)
                    .getScreenResolution().getDensityDPI();
            float factor = 1f;
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    factor = 0.75f;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    factor = 1.5f;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    factor = 2f;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    factor = 2.5f;
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    factor = 3f;
                    break;
            }
            return factor;
        }
    }
}
