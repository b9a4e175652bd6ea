/*
 * Shows a grid of vehicles to choose one for an inspection, and fills it from a cursor loader over
 * the local vehicle data while a background task downloads vehicles page by page from a web
 * service and stores each page through VehiclesDataHelper. Each stored page is published to a
 * progress bar: the primary value is the local row count, the secondary value adds the page just
 * received. Search text restarts the same loader with the query split into words. Tapping a
 * vehicle cancels the download and opens InspectionVehicleActivity for a result, and a RESULT_OK
 * result closes this chooser. Each row loads its image in its own task on the adapter's executor,
 * and a view tag keeps late results out of reused rows.
 */
package com.talroro.professional.ui.renting.inspection;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.adapters.RecyclerViewCursorAdapter;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.managers.ImageManager;
import com.dornevan.managers.interfaces.IScreenManager;
import com.dornevan.mycarbase.database.helper.VehiclesDataHelper;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ConcurrentUtils;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.json.contract.response.VehicleForMobile;
import com.dornevan.web.loaders.GetVehiclesFastForMobileLoader;
import com.dornevan.web.loaders.IQuatenusWSLoader;
import com.dornevan.web.loaders.OnPageRead;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class InspectionVehicleChooserActivity extends QuatenusFlatActivity implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Request code given to startActivityForResult in onVehicleClick and matched again in
     * onActivityResult.
     */
    private static final int RESULT_CODE = 2;

    /**
     * Bundle key under which SearchListener stores the query text and onCreateLoader reads it
     * back.
     */
    private static final String LOADER_BUNDLE_SEARCH = "com.talroro.professional.ui.renting.inspection.InspectionVehicleChooserActivity.LOADER_BUNDLE_SEARCH";

    /**
     * Loader id used for initLoader, restartLoader and destroyLoader, and matched in every loader
     * callback.
     */
    private static final int LOADER_VEHICLES = 1;

    private SearchView mSearchView;
    private RecyclerView mRecyclerView;
    private View mProgressBarWrapper;
    private ProgressBar mProgressBar;

    private VehiclesAdapter mVehicleAdapter;

    /**
     * The single download task. downloadVehicles checks it before starting another, and
     * onVehicleClick and onDestroy cancel it.
     */
    private GetVehiclesAsyncTask mGetVehiclesTask;

    private View mErrorWrapper;
    private TextView mErrorTextView;

    /**
     * Query of the most recent onCreateLoader call. It is null until the user types, because the
     * first loader gets an empty bundle.
     */
    private String mLastQuery;

    @Override
    public void initActivity(Bundle bundle) {

        // Runs before the download and the loader start, so the rows counted in updateProgress and
        // shown by the first cursor come only from pages stored from here on.
        VehiclesDataHelper.deleteAll();

        mapViews();

        initViews();

        downloadVehicles();

        // The empty bundle has no search key, so the first query runs with null words.
        getSupportLoaderManager().initLoader(LOADER_VEHICLES, new Bundle(), this);
    }

    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {

        LinkedHashSet<QuatenusPermission> permissions = super.getPermissions();

        // External storage write permission is only requested below Android 10 (API 29).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(new QuatenusPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, false));
        }

        return permissions;
    }

    @Override
    public String getEntityDescription() {
        return null;
    }

    @Override
    public void updateResultsInUi() {

    }

    @Override
    protected boolean showWaitDialog() {
        return false;
    }

    private void mapViews() {

        mSearchView = findViewById(R.id.activity_inspection_vehicle_chooser_searchview);
        mRecyclerView = findViewById(R.id.activity_inspection_vehicle_chooser_recyclerview);
        mProgressBar = findViewById(R.id.activity_inspection_vehicle_chooser_progressbar);
        mProgressBarWrapper = findViewById(R.id.activity_inspection_vehicle_chooser_progressbar_wrapper);

        mErrorWrapper = findViewById(R.id.activity_inspection_vehicle_chooser_recyclerview_error_wrapper);
        mErrorTextView = findViewById(R.id.activity_inspection_vehicle_chooser_recyclerview_error_text);
    }

    private void initViews() {

        mSearchView.setOnQueryTextListener(new SearchListener(this));

        mVehicleAdapter = new VehiclesAdapter(this, new OnVehicleClickListener(this));
        // Column count comes from an integer resource, with a tablet variant picked by
        // DeviceUtils.isTablet. onConfigurationChanged repeats the same choice.
        int items = getResources().getInteger(DeviceUtils.isTablet(this) ? R.integer.action_maintenance_grid_items_tablet
                : R.integer.action_maintenance_grid_items);
        // Vertical grid whose layout manager turns auto-measure off through this override.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, items, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        });
        mRecyclerView.setAdapter(mVehicleAdapter);
    }

    private void downloadVehicles() {

        // A new task starts only when none exists or the last one has finished. A pending or
        // running task is left alone, so two downloads never write pages at once.
        if (mGetVehiclesTask == null || mGetVehiclesTask.getStatus() == AsyncTask.Status.FINISHED) {
            mGetVehiclesTask = new GetVehiclesAsyncTask(this);
            // THREAD_POOL_EXECUTOR lets the download run in parallel instead of queuing behind
            // other AsyncTasks on the default serial executor.
            mGetVehiclesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void initProgress() {
        // The bar stays indeterminate until the first page arrives. updateProgress switches it to
        // determinate.
        mProgressBar.setIndeterminate(true);
        mProgressBarWrapper.setVisibility(View.VISIBLE);
    }

    private void finishProgress() {
        mProgressBarWrapper.setVisibility(View.GONE);
    }

    /**
     * Hides the list while the error text is shown. hideError reverses both views.
     */
    private void showError(String error) {
        mRecyclerView.setVisibility(View.GONE);

        mErrorTextView.setText(error);
        mErrorWrapper.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        mErrorWrapper.setVisibility(View.GONE);
        mErrorTextView.setText(null);

        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Called on the UI thread for each stored page. max is the service's total row count, and the
     * local count is read at the moment the update runs. For example, with max 500, a count of 100
     * and a page of 50, progress animates to 100 over 100 ms and then secondary progress animates
     * to 150 over 400 ms.
     */
    private void updateProgress(int max, int downloaded) {

        int databaseVehicles = VehiclesDataHelper.getCountAll();

        mProgressBar.setMax(max);

        ObjectAnimator animSecondary = ObjectAnimator.ofInt(mProgressBar, "secondaryProgress",
                mProgressBar.getSecondaryProgress(),databaseVehicles + downloaded);
        animSecondary.setDuration(400);
        animSecondary.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator anim = ObjectAnimator.ofInt(mProgressBar, "progress", mProgressBar.getProgress(), databaseVehicles);
        anim.setDuration(100);
        anim.setInterpolator(new AccelerateInterpolator());

        // The secondary animation starts only when the primary one ends, so the two values move
        // one after the other.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animSecondary.start();
            }
        });

        // Must be determinate or the progress values set by the animators are not drawn.
        mProgressBar.setIndeterminate(false);
        anim.start();
    }

    private void onVehicleClick(VehicleForMobile.Vehicle vehicle) {

        Intent intent = new Intent(this, InspectionVehicleActivity.class);
        intent.putExtra("com.talroro.professional.ui.renting.inspection.InspectionVehicleActivity.PARCEL_VEHICLE", vehicle);
        // The download is cancelled after the inspection screen is launched. cancel(true)
        // interrupts the worker, and onPageRead then aborts the web loader.
        startActivityForResult(intent, RESULT_CODE);

        if (mGetVehiclesTask != null) {
            mGetVehiclesTask.cancel(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK from the inspection screen closes this chooser. A cancelled inspection
        // leaves the list open, and other request codes go to the superclass.
        switch(requestCode) {
            case RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Keeps the column count in step with the tablet check after a configuration change, using
        // the same resources as initViews.
        int items = getResources().getInteger(DeviceUtils.isTablet(this) ? R.integer.action_maintenance_grid_items_tablet : R.integer.action_maintenance_grid_items);
        ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanCount(items);
    }

    @Override
    public String getWindowTitle() {
        return getString(R.string.menu_renting_inspection);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_inspection_vehicle_chooser;
    }

    @Override
    protected String getActivityTitle() {
        return "";
    }

    @Override
    protected String getHeaderText(int position) {

        // Position 0 yields a breadcrumb of three strings joined by " : ", ending with the window
        // title. Position 1 yields an empty string, and every other position falls through to
        // null.
        branch:
        {
            if (position == 0) {
                return getString(R.string.menu_actions) + " : " + getString(R.string.menu_renting) + " : " + getWindowTitle();
            } else if (position == 1) {
                return "";
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Stays null for any id other than LOADER_VEHICLES.
        CursorLoader result = null;

        switch (id) {
            case LOADER_VEHICLES:

                final String SEARCH = LOADER_BUNDLE_SEARCH;

                // Reads the query put there by SearchListener, or null for the initial empty
                // bundle.
                mLastQuery = args.getString(SEARCH, null);
                // The query is split on single spaces, so "ab 12" becomes ["ab", "12"]. An empty
                // query gives a one-element array holding an empty string, not null.
                String[] values = mLastQuery == null ? null : mLastQuery.split(" ");

                result = VehiclesDataHelper.getCursorLoader(values);

                break;
        }

        return result;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        final int id = loader.getId();

        switch (id) {

            case LOADER_VEHICLES:

                if (mVehicleAdapter != null) {

                    // swapCursor hands back the previous cursor. It is closed off the UI thread
                    // unless it is already closed or is the very cursor just installed, which the
                    // adapter still needs.
                    Cursor toClose = mVehicleAdapter.swapCursor(cursor);

                    if (toClose != null && !toClose.isClosed() && cursor != toClose) {
                        DatabaseUtils.closeAsync(toClose);
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        final int id = loader.getId();

        switch (id) {

            case LOADER_VEHICLES:

                // Detaches the adapter from the cursor the loader is releasing, so binding cannot
                // read it afterwards.
                removeCursor(mVehicleAdapter);

                break;
        }
    }

    /**
     * Swaps null into the adapter and closes the cursor it held, off the UI thread, when that
     * cursor is still open. A null adapter does nothing.
     */
    public void removeCursor(RecyclerViewCursorAdapter adapter) {
        if (adapter != null) {
            Cursor toClose = adapter.swapCursor(null);

            if (toClose != null && !toClose.isClosed()) {
                DatabaseUtils.closeAsync(toClose);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The loader is destroyed and the download cancelled before the superclass tears the
        // activity down.
        getSupportLoaderManager().destroyLoader(LOADER_VEHICLES);

        if (mGetVehiclesTask != null) {
            mGetVehiclesTask.cancel(true);
        }

        super.onDestroy();
    }

    private static class VehiclesAdapter extends RecyclerViewCursorAdapter<VehiclesAdapter.ViewHolder> {

        private final OnItemButtonClickListener mOnItemButtonClickListener;

        private final LayoutInflater mLayoutInflater;
        private final ExecutorService mExecutorService;

        public VehiclesAdapter(Context context, OnItemButtonClickListener onItemButtonClickListener) {
            super("deviceId");
            mOnItemButtonClickListener = onItemButtonClickListener;
            mLayoutInflater = LayoutInflater.from(context);
            setHasStableIds(true);
            // Row image tasks run on this executor, not on the pool that runs the download task.
            mExecutorService = ConcurrentUtils.getHalfAvailableProcessorsBlockingExecutor();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_activity_inspection_vehicle_chooser, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            Cursor cursor = getCursor();
            // Binding is skipped when the cursor is null, closed or shorter than the position, and
            // the holder keeps whatever it showed before.
            boolean moveToPosition = cursor != null && !cursor.isClosed() && cursor.moveToPosition(position);

            if (moveToPosition) {

                VehicleForMobile.Vehicle vehicle = VehiclesDataHelper.getCurrentFromCursor(cursor);

                // The holder is being reused for a different device. The old image is cleared, the
                // spinner is shown, and the old task is cancelled without interrupting it;
                // AsyncTask then calls onCancelled instead of onPostExecute, so the old result is
                // never shown.
                if (vehicle.getDeviceId() != holder.currentId) {
                    holder.imageView.setImageDrawable(null);
                    holder.imageView.setVisibility(View.GONE);
                    holder.imageProgress.setVisibility(View.VISIBLE);

                    if (holder.task != null) {
                        holder.task.cancel(false);
                        holder.task = null;
                    }
                }

                // Recorded after the comparison above, so the next bind can tell whether the
                // device changed.
                holder.currentId = vehicle.getDeviceId();

                // A task starts only when the holder has none. Rebinding the same device keeps the
                // running or finished task, so scrolling back does not fetch the image again.
                if (holder.task == null) {
                    holder.task = new GetVehicleImageTask(holder.itemView.getContext(), vehicle.getDeviceId(),
                            holder.imageView, holder.imageProgress, -1);
                    holder.task.executeOnExecutor(mExecutorService);
                }

                holder.title.setText(vehicle.getDeviceCode());
                holder.subTitle.setText(vehicle.getDeviceDescription());

                // A new listener per bind captures this row's vehicle, so a recycled view never
                // reports the vehicle it showed earlier.
                holder.clickView.setOnClickListener(new OnInternalItemButtonClickListener(vehicle, mOnItemButtonClickListener));
            }
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            private final ImageView imageView;
            private final TextView title;
            private final TextView subTitle;
            private final View clickView;

            private final ProgressBar imageProgress;

            private GetVehicleImageTask task;
            /**
             * Starts at -1, so the first bind of any device id other than -1 takes the reset
             * branch in onBindViewHolder.
             */
            private int currentId = -1;

            public ViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.item_activity_inspection_vehicle_chooser_image);
                title = itemView.findViewById(R.id.item_activity_inspection_vehicle_chooser_title);
                subTitle = itemView.findViewById(R.id.item_activity_inspection_vehicle_chooser_subtitle);
                clickView = itemView.findViewById(R.id.item_activity_inspection_vehicle_chooser_clickview);
                imageProgress = itemView.findViewById(R.id.item_activity_inspection_vehicle_chooser_item_progress);

            }
        }

        public interface OnItemButtonClickListener {
            void onClick(View view, VehicleForMobile.Vehicle vehicle);
        }

        /**
         * Adds the row's vehicle to the click. When the outer listener is null the click is
         * ignored.
         */
        private class OnInternalItemButtonClickListener implements View.OnClickListener {

            private final VehicleForMobile.Vehicle mVehicle;
            private final OnItemButtonClickListener mOnItemButtonClickListener;

            private OnInternalItemButtonClickListener(VehicleForMobile.Vehicle vehicle, OnItemButtonClickListener onItemButtonClickListener) {
                mVehicle = vehicle;
                mOnItemButtonClickListener = onItemButtonClickListener;
            }

            @Override
            public void onClick(View v) {
                if (mOnItemButtonClickListener != null) {
                    mOnItemButtonClickListener.onClick(v, mVehicle);
                }
            }
        }

        private class GetVehicleImageTask extends AsyncTask<Void, Void, Drawable> {

            private static final int DEFAULT_IMAGE_SIZE = 150;

            private final Context mContext;
            private final int mDeviceId;
            private final String mTag;
            private final int mImageSize;

            private final ImageManager mImageService;

            private final ImageView mImageView;

            private final ProgressBar mProgressBar;

            GetVehicleImageTask(Context context, int deviceId, ImageView imageView, ProgressBar progressBar, int imageSize) {
                mContext = context;
                mDeviceId = deviceId;
                mTag = String.valueOf(deviceId);

                // A positive size is divided by the screen scale factor and rounded, so 300 at a
                // factor of 2.0 becomes 150. Any size of zero or less uses DEFAULT_IMAGE_SIZE.
                // mContext must be assigned first because getDimensionResizeFactor reads it.
                this.mImageSize = imageSize > 0 ? Math.round(imageSize / getDimensionResizeFactor()) : DEFAULT_IMAGE_SIZE;

                mImageService = (ImageManager) ServiceFactory.getInstance()
                        .getService(ImageManager.class, context);

                mImageView = imageView;
                mProgressBar = progressBar;

                // Tags the view with this task's own String. onPostExecute compares references, so
                // only the task that last tagged the view may update it, even when two tasks share
                // a device id.
                imageView.setTag(mTag);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Runs on the UI thread before the fetch, so the view never shows the previous
                // row's image while loading.
                mImageView.setImageDrawable(null);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Drawable doInBackground(Void... voids) {

                // First tries the image manager's stored image for this company and device. Only
                // when that returns null, and the device is online, does it fetch from the server.
                Drawable result = mImageService.getImage(ApplicationPreferences.getInstance(mContext).getCompanyId(),
                        mDeviceId, ImageTargetType.DEVICE, false);

                if (result == null) {

                    if (NetworkUtils.isOnline(mContext)) {
                        // The download URL is the base URL from preferences with a fixed service
                        // path appended.
                        String serviceUrl = ApplicationPreferences.getInstance(mContext).getUrl()
                                + "/quatenus10/QDats/FileDownload";
                        String file = mImageService.fetchImageForObject(serviceUrl,
                                ApplicationPreferences.getInstance(mContext).getCompanyId(), mDeviceId,
                                mImageSize, ImageTargetType.DEVICE);

                        // A null file means the fetch produced nothing, and the fallback below is
                        // used.
                        if (file != null) {
                            result = mImageService.getImage(file, true);
                        }
                    }
                }

                // Falls back to the bundled car drawable, so every path reaches the rounding step
                // with an image.
                if (result == null) {
                    result = ContextCompat.getDrawable(mContext, R.drawable.ic_maintenance_car_darkgray_256dp_svg);
                }

                result = ImageUtils.getRoundedDrawable(mContext, result);

                return result;
            }

            @Override
            protected void onPostExecute(Drawable drawable) {
                super.onPostExecute(drawable);

                // A view re-tagged by a newer task ignores this result. The spinner is hidden only
                // for the task that owns the view.
                if (mImageView.getTag() == mTag) {
                    if (drawable != null) {
                        mImageView.setImageDrawable(drawable);
                        mImageView.setVisibility(View.VISIBLE);
                    }

                    mProgressBar.setVisibility(View.GONE);
                }
            }

            private float getDimensionResizeFactor() {
                return ((IScreenManager) ServiceFactory.getInstance().getService(IScreenManager.class, mContext))
                        .getScaleFactor();
            }

            /**
             * True while the task is neither cancelled nor finished.
             */
            public boolean isAlive() {
                return !isCancelled() && getStatus() != AsyncTask.Status.FINISHED;
            }
        }
    }

    /**
     * Runs the web-service vehicle loader on a worker thread and receives each page through
     * onPageRead. It stores the page and publishes progress to the activity, keeps the last error
     * reported by onError, and shows that error when the task ends.
     */
    private class GetVehiclesAsyncTask extends AsyncTask<Void, Integer, Void> implements OnPageRead<VehicleForMobile>, QuatenusWSUtils.onWebServiceResult {

        private final InspectionVehicleChooserActivity mActivity;

        private String mError;

        private GetVehiclesAsyncTask(InspectionVehicleChooserActivity activity) {
            mActivity = activity;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the total row count and values[1] is the size of the page just stored,
            // as published in onPageRead.
            mActivity.updateProgress(values[0], values[1]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mActivity.initProgress();
            // Each download starts with the list visible and any earlier error cleared.
            mActivity.hideError();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ApplicationPreferences preferences = ApplicationPreferences.getInstance();

            GetVehiclesFastForMobileLoader task = new GetVehiclesFastForMobileLoader(preferences.getCompanyId(),
                    null, null,
                    null, this);

            // The task passes itself both as the page listener and as the web-service result
            // listener, so pages and errors reach this class.
            task.load(mActivity.getBaseContext(), preferences, new ArrayList<>(), this);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            mActivity.finishProgress();
            // Only a non-empty error is shown. A null or empty error leaves the list visible.
            if (mError != null && mError.length() > 0) {
                mActivity.showError(mError);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            // A cancelled download only hides the bar. No error is shown, even if one was
            // recorded.
            mActivity.finishProgress();
        }

        @Override
        public void onPageRead(IQuatenusWSLoader task, int totalCount, List<VehicleForMobile> vehicles) {

            if (vehicles != null) {

                // Each VehicleForMobile carries an array of vehicles. The array is stored before
                // progress is published, so a page of 50 from 500 rows publishes (500, 50).
                for (VehicleForMobile vehicle : vehicles) {

                    VehiclesDataHelper.add(Arrays.asList(vehicle.getVehicles()), 0);
                    publishProgress(vehicle.getTotalRowsCount(), vehicle.getVehicles().length);
                }
            }

            // Cancellation is checked after the page is stored, so the page in hand is still saved
            // before the loader is aborted.
            if (isCancelled()) {
                task.abort();
            }
        }

        @Override
        public void clearListener() {}

        @Override
        public void onInformationReport(String msg) {}

        /**
         * Only the most recent error is kept; earlier ones are overwritten.
         */
        @Override
        public void onError(String error) { this.mError = error;}

        @Override
        public void onFinish(boolean success, String status) {}

        @Override
        public String getIssueToInform() {
            return null;
        }

        @Override
        public boolean hasIssueToInform() {
            return false;
        }

        @Override
        public void informSecurityIssue(String issue) {

        }

        @Override
        public void secureConnectStarted() {

        }

        @Override
        public void secureConnectFinished() {

        }
    }

    /**
     * Forwards adapter clicks to onVehicleClick, dropping the clicked view.
     */
    private class OnVehicleClickListener implements VehiclesAdapter.OnItemButtonClickListener {

        private final InspectionVehicleChooserActivity mActivity;

        private OnVehicleClickListener(InspectionVehicleChooserActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View view, VehicleForMobile.Vehicle vehicle) {
            mActivity.onVehicleClick(vehicle);
        }
    }

    /**
     * Every text change and every submit restarts the vehicle loader with the current query. Both
     * return true, so the search view treats the event as handled.
     */
    private class SearchListener implements SearchView.OnQueryTextListener {

        private final InspectionVehicleChooserActivity mActivity;
        /**
         * One Bundle is reused for every search, and its single key is overwritten each time.
         */
        private final Bundle mBundle;

        private SearchListener(InspectionVehicleChooserActivity activity) {
            mActivity = activity;
            mBundle = new Bundle();
        }

        @Override
        public boolean onQueryTextSubmit(String s) {

            updateSearch(s);

            return true;
        }

        @Override
        public boolean onQueryTextChange(String s) {

            updateSearch(s);

            return true;
        }

        private void updateSearch(String query) {
            final String SEARCH = LOADER_BUNDLE_SEARCH;

            mBundle.putString(SEARCH, query);

            // restartLoader drops the previous loader and calls onCreateLoader with this bundle,
            // and onLoadFinished then swaps the filtered cursor into the adapter.
            mActivity.getSupportLoaderManager().restartLoader(LOADER_VEHICLES, mBundle, mActivity);
        }
    }
}
