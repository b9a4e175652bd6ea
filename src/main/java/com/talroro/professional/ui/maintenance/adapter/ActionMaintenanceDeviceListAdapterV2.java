/*
 * Feeds a mutable list of vehicles into a RecyclerView as either list rows or grid cells, choosing
 * the layout from a stored view-type preference and the screen orientation. Grid cells get a
 * height computed from the parent's size so that a fixed number of rows fills the screen. Each
 * bind hands the vehicle, this adapter and one shared executor to the holder, which runs the image
 * loads on it. The adapter also holds the click listener and a touch-enabled flag that holders
 * read and clear on click.
 */
package com.talroro.professional.ui.maintenance.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.utils.ConcurrentUtils;
import com.dornevan.utils.DeviceUtils;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.ui.maintenance.enums.MaintenanceViewType;
import com.zenverio.R;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class ActionMaintenanceDeviceListAdapterV2 extends RecyclerView
                                                            .Adapter<ActionMaintenanceDeviceListAdapterHolder>{

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * The list passed to the constructor is kept and changed in place by updateItems, so the
     * caller's list changes too.
     */
    private final List<QuatenusVehicle> mQuatenusVehicles;
    private final boolean isTablet;

    private final MaintenanceAdapterClickListener mListener;
    /**
     * Volatile so a write from one thread is seen by reads from any other; holders clear it on
     * click.
     */
    private volatile boolean isTouchEnabled;
    private final ExecutorService mExecutor;

    private static void log(String message) {
        Log.i(ActionMaintenanceDeviceListAdapterV2.class.getSimpleName(), message);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public ActionMaintenanceDeviceListAdapterV2(Context context, List<QuatenusVehicle> quatenusVehicles,
                                                MaintenanceAdapterClickListener listener) {
        mContext = context;
        mQuatenusVehicles = quatenusVehicles;
        mLayoutInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isTablet = DeviceUtils.isTablet(mContext);
        mListener = listener;
        isTouchEnabled = true;
        // One executor per adapter, shared by all image tasks started from its holders.
        mExecutor = ConcurrentUtils
                .getHalfAvailableProcessorsExecutorDiscardOldestPolicy();
    }

    /**
     * Replaces all items and redraws everything; passing the adapter's own list would empty it,
     * because clear runs before addAll.
     */
    public void updateItems(List<QuatenusVehicle> vehicles) {
        mQuatenusVehicles.clear();
        mQuatenusVehicles.addAll(vehicles);
        notifyDataSetChanged();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ActionMaintenanceDeviceListAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        final ViewType res = ViewType.byId(viewType);
        final View v = mLayoutInflater.inflate(res.layoutResourceId(), parent, false);
        // List rows keep the height from their layout; only grid cells are resized to fit the row
        // count.
        if (res != ViewType.LIST) {
            final int itemHeight = checkRowHeight(parent.getContext(), parent);
            final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = itemHeight;
            v.setLayoutParams(layoutParams);
            log("onCreateViewHolder: " + itemHeight);
        }
        return new ActionMaintenanceDeviceListAdapterHolder(v);
    }

    /**
     * Uses the parent's longer side in portrait and its shorter side in landscape, divided by the
     * row count, minus the spacing. For example, a phone in portrait with a 1080 by 1920 parent
     * and 16 px spacing gives 1920 / 3 - 16 = 624 px.
     */
    private int checkRowHeight(Context context, ViewGroup parent) {
        final boolean isPortrait = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        final int spacing = Math.round(context.getResources().getDimension(R.dimen.maintenance_grid_spacing));
        final int parentHeight = parent.getHeight();
        final int parentWidth = parent.getWidth();
        final int parentDimension = isPortrait ? Math.max(parentHeight, parentWidth) :
                Math.min(parentHeight, parentWidth);
        final int rowsOnTablet = isPortrait ? 4 : 3;
        final int rowsOnSmartPhone = isPortrait ? 3 : 2;
        final int rows = isTablet ? rowsOnTablet : rowsOnSmartPhone;
        return parentDimension / rows - spacing;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ActionMaintenanceDeviceListAdapterHolder holder, int position) {
        // - get element from your dataset at this position
        final QuatenusVehicle vehicle = mQuatenusVehicles.get(position);
                // - replace the contents of the view with that element
        holder.populate(vehicle, this, mExecutor);
    }

    @Override
    public long getItemId(int position) {
        // The device id is the item id, so items with the same device share an id.
        return mQuatenusVehicles.get(position).getDeviceId();
    }

    /**
     * The preference is read on every call, so changing it takes effect on the next bind. The two
     * grid types share a layout but have different ids, which keeps holders sized for one
     * orientation out of the other's recycling pool.
     */
    @Override
    public int getItemViewType(int position) {
        if(MyCarApplicationPreferences.getInstance(mContext).getMaintenanceViewType()
                    == MaintenanceViewType.LIST) {
            return ViewType.LIST.id();
        }
        else {
            return mContext.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE ? ViewType
                    .GRID_LAND.id() : ViewType.GRID_PORT.id();
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mQuatenusVehicles.size();
    }

    public MaintenanceAdapterClickListener getClickListener() {
        return mListener;
    }

    public boolean isTouchEnabled() {
        return isTouchEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.isTouchEnabled = touchEnabled;
    }

    /**
     * The id is the value RecyclerView passes back to onCreateViewHolder; byId returns null for an
     * id that matches no constant.
     */
    private enum ViewType {
        GRID_LAND(1, R.layout.fragment_actionsmaintenancelist_grid_item),
        GRID_PORT(2, R.layout.fragment_actionsmaintenancelist_grid_item),
        LIST(3, R.layout.fragment_actionsmaintenancelist_list_item);

        private final int mId;
        private final int mLayoutResourceId;

        ViewType(int id, int layoutResourceId) {
            mId = id;
            mLayoutResourceId = layoutResourceId;
        }

        public int id() {
            return mId;
        }

        public int layoutResourceId() {
            return mLayoutResourceId;
        }

        public static ViewType byId(int id) {
            for (ViewType viewType : values()) {
                if (viewType.mId == id) {
                    return viewType;
                }
            }
            return null;
        }
    }
}
