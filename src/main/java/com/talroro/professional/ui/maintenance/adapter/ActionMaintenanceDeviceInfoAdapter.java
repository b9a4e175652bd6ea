/*
 * Backs a list of info rows for one vehicle, one row per VehicleInfoOptionsEnum value. The row set
 * is chosen once, from the vehicle given to the constructor. Each row shows an icon, a title, an
 * optional subtitle and an optional warning. All of these are asked from the enum value, using the
 * current vehicle and its operational state. The state is looked up by id in the VehicleState
 * array passed in. A click is passed to the listener only while touch is enabled. The first click
 * disables touch, and the owner re-enables it through setItemsTouchEnabled.
 */
package com.talroro.professional.ui.maintenance.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dornevan.utils.DeviceUtils;
import com.dornevan.view.MaterialRippleLayout;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.dal.VehicleState;
import com.talroro.professional.ui.maintenance.MaintenanceConstants;
import com.talroro.professional.ui.maintenance.enums.VehicleInfoOptionsEnum;
import com.talroro.professional.ui.maintenance.enums.VehicleStateEnum;
import com.zenverio.R;

public class ActionMaintenanceDeviceInfoAdapter extends BaseAdapter {

    private final Context mContext;

    private final LayoutInflater mLayoutInflater;

    /**
     * Computed once in the constructor. changeVehicle does not recompute it; it only swaps the
     * vehicle that the existing rows are rendered with.
     */
    private final VehicleInfoOptionsEnum[] mAdapterItems;

    private final boolean isTablet;

    private final
    @NonNull
    MaintenanceAdapterClickListener mListener;

    /**
     * Volatile so that a write made by setItemsTouchEnabled is seen by the click handler.
     */
    private volatile boolean isTouchEnabled;

    private QuatenusVehicle mQuatenusVehicle;

    /**
     * Searched by state id in getOperationalState. It must be non-null whenever the vehicle
     * reports a last state id, because the loop iterates it directly.
     */
    private VehicleState[] mOperationalStates;

    public ActionMaintenanceDeviceInfoAdapter(final Context context, final QuatenusVehicle quatenusVehicle,
                                              final @NonNull MaintenanceAdapterClickListener listener,
                                              final VehicleState[] operationalStates) {
        mContext = context;
        mQuatenusVehicle = quatenusVehicle;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListener = listener;
        isTablet = DeviceUtils.isTablet(context);
        isTouchEnabled = true;
        mOperationalStates = operationalStates;
        mAdapterItems = VehicleInfoOptionsEnum.byQuatenusVehicle(mQuatenusVehicle);
    }

    public void changeVehicle(final QuatenusVehicle quatenusVehicle) {
        mQuatenusVehicle = quatenusVehicle;
        // Triggers getView for the visible rows, so subtitles, warnings and state icons are
        // rebuilt from the new vehicle.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAdapterItems.length;
    }

    @Override
    public Object getItem(final int position) {
        return mAdapterItems[position];
    }

    @Override
    public long getItemId(final int position) {
        return mAdapterItems[position].getId();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        final ViewHolder holder;

        View v = convertView;

        // Sizing and text sizes are applied only when a view is first inflated. A recycled view
        // keeps the values it was given then.
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.fragment_actionsmaintenanceinfo_list_item, parent, false);

            holder = new ViewHolder();
            holder.mImageView = (ImageView) v.findViewById(R.id.fragment_actionsmaintenanceinfo_list_item_image);
            holder.mTitle = (TextView) v.findViewById(R.id.fragment_actionsmaintenanceinfo_list_item_title);
            holder.mSubTitle = (TextView) v.findViewById(R.id.fragment_actionsmaintenanceinfo_list_item_subtitle);
            holder.mWarning = (TextView) v.findViewById(R.id.fragment_actionsmaintenanceinfo_list_item_warning);
            holder.mView = v.findViewById(R.id.fragment_actionsmaintenanceinfo_list_item_view);
            holder.mRipple = (MaterialRippleLayout) v.findViewById(R.id.fragment_actionsmaintenanceinfo_list_item_ripple);

            Resources resources = mContext.getResources();

            // The tablet dimensions are picked once per adapter, since isTablet is fixed in the
            // constructor. getDimension returns pixels, and rounding turns them into whole pixels
            // for the layout params.
            int imageSize = Math.round(resources.getDimension(isTablet ?
                    R.dimen.action_maintenance_list_item_image_size_tablet : R.dimen.action_maintenance_list_item_image_size));
            int imagePadding = Math.round(resources.getDimension(isTablet ?
                    R.dimen.action_maintenance_list_item_image_padding_tablet : R.dimen.action_maintenance_list_item_image_padding));

            ViewGroup.LayoutParams layoutParams = holder.mImageView.getLayoutParams();
            layoutParams.width = imageSize;
            layoutParams.height = imageSize;
            holder.mImageView.setLayoutParams(layoutParams);
            holder.mImageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);

            float title = resources.getDimension(isTablet ?
                    R.dimen.action_maintenance_list_item_title_size_tablet : R.dimen.action_maintenance_list_item_title_size);
            float subtitle = resources.getDimension(isTablet ?
                    R.dimen.action_maintenance_list_item_subtitle_size_tablet : R.dimen.action_maintenance_list_item_subtitle_size);
            // COMPLEX_UNIT_PX is used because getDimension already returns pixels; a scaled unit
            // would scale the value a second time.
            holder.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, title);
            holder.mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitle);
            // The warning text reuses the subtitle size.
            holder.mWarning.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitle);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final VehicleInfoOptionsEnum item = mAdapterItems[position];

        // The state depends only on the vehicle, not on the position, so every row in one pass
        // gets an equivalent state.
        final VehicleState operationalState = getOperationalState(mContext, mQuatenusVehicle, mOperationalStates);

        final int leftBorderColor = MaintenanceConstants.Events.DEFAULT_COLOR(mContext);

        // With no vehicle, the subtitle falls back to the default black and becomes empty, which
        // hides it further down.
        final int subTitleColor = mQuatenusVehicle == null ? leftBorderColor : item.getSubTitleColor(mContext, mQuatenusVehicle);

        final String subTitle = mQuatenusVehicle == null ? "" : item.getSubTitle(mContext, mQuatenusVehicle, operationalState);

        holder.mImageView.setImageDrawable(item.getIcon(mContext, operationalState));
        holder.mTitle.setText(item.getTitle(mContext));
        holder.mSubTitle.setText(subTitle);
        // This view is hidden on every bind, new or recycled.
        holder.mView.setVisibility(View.GONE);

        Drawable warningIcon = mQuatenusVehicle != null ? item.getWarningIcon(mContext, mQuatenusVehicle) : null;
        final String warning = mQuatenusVehicle != null ? item.getWarningMessage(mContext, mQuatenusVehicle, operationalState) : null;
        // The warning is shown only when its text is non-empty. Both a null vehicle and an empty
        // message hide it.
        holder.mWarning.setVisibility(!TextUtils.isEmpty(warning) ? View.VISIBLE : View.GONE);
        holder.mWarning.setCompoundDrawablesWithIntrinsicBounds(warningIcon, null, null, null);
        // A null warning is replaced with "" so that recycled views do not keep the previous row's
        // text.
        holder.mWarning.setText(warning != null ? warning : "");

        if (TextUtils.isEmpty(subTitle)) {
            holder.mSubTitle.setVisibility(View.GONE);
        } else {
            holder.mSubTitle.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, so it always refers to this position's item and the
        // current vehicle.
        holder.mRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isTouchEnabled) {
                    // Touch is cleared before the listener runs, so repeated taps are ignored
                    // until setItemsTouchEnabled(true) is called.
                    isTouchEnabled = false;
                    mListener.onItemClick(item, mQuatenusVehicle);
                }
            }
        });

        return v;
    }

    /**
     * Walks the array for the first state whose id equals the vehicle's last state id. For
     * example, a last id of 3 matches the entry with id 3. A null vehicle, a null id, or no match
     * yields a new UNDEFINED state, so the result is never null.
     */
    private VehicleState getOperationalState(final Context context,
                                             final QuatenusVehicle quatenusVehicle,
                                             final VehicleState[] operationalStates) {
        VehicleState currentState = null;

        if (quatenusVehicle != null) {
            Integer stateId = quatenusVehicle.getLastVehicleStateId();
            if (stateId != null) {
                for (VehicleState state : operationalStates) {
                    // intValue() compares numeric values rather than Integer references.
                    if (state.getVehicleStateId() == stateId.intValue()) {
                        currentState = state;
                        break;
                    }
                }
            }
        }

        if (currentState == null) {
            currentState = new VehicleState(context, VehicleStateEnum.UNDEFINED);
        }

        return currentState;
    }

    /**
     * The owner calls this to accept clicks again after one has been handled, or to block them.
     */
    public void setItemsTouchEnabled(final boolean isTouchEnabled) {
        this.isTouchEnabled = isTouchEnabled;
    }

    static class ViewHolder {
        ImageView mImageView;
        TextView mTitle;
        TextView mSubTitle;
        TextView mWarning;
        View mView;
        MaterialRippleLayout mRipple;
    }
}
