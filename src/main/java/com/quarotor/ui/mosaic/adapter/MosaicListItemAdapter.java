/*
 * Feeds a RecyclerView from a list of MosaicEvent entries, choosing for each position between a
 * photo tile, a map tile and a loading row. updateItems replaces the list and may append a null
 * entry that marks the loading row; getItemViewType, getItemId and the holders all read that null
 * as the loading case. Every created row gets a height computed from the parent's current size and
 * orientation. The thread pool handed to holders exists only between onAttachedToRecyclerView and
 * onDetachedFromRecyclerView, and photo holders release their bitmaps only after that detach.
 */
package com.quarotor.ui.mosaic.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.dal.EventTypes;
import com.dornevan.dal.MosaicEvent;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ConcurrentUtils;
import com.dornevan.utils.DeviceUtils;
import com.zenverio.R;
import com.quarotor.ui.mosaic.enums.MosaicViewInfoTypeEnum;
import com.quarotor.ui.mosaic.enums.MosaicViewTypeEnum;
import com.quarotor.ui.mosaic.ui.MosaicActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MosaicListItemAdapter extends RecyclerView.Adapter<MosaicBaseHolder> {
  /**
   * View type codes returned by getItemViewType and matched in onCreateViewHolder.
   */
  private final int VIEW_TYPE_ITEM = 0;
  private final int VIEW_TYPE_LOADING = 1;
  private final int VIEW_TYPE_MAP = 2;

  /**
   * Owned copy of the caller's events, possibly ending with one null entry for the loading row.
   */
  private final List<MosaicEvent> mMosaicEvents = new ArrayList<>();
  private final boolean isTablet;
  private final LayoutInflater mLayoutInflater;
  private MosaicViewInfoTypeEnum mViewInfo;
  private final MosaicActivity mActivity;
  private MosaicViewTypeEnum mViewType;
  private final EventTypes mEventTypes;
  private RecyclerView mRecyclerView;
  /**
   * Shared by all holders through bind; it is recreated on every attach and shut down on detach.
   */
  private ThreadPoolExecutor mExecutor;

  public MosaicListItemAdapter(MosaicActivity activity, MosaicViewInfoTypeEnum viewInfo) {
    mViewInfo = viewInfo;
    mLayoutInflater = activity.getLayoutInflater();
    isTablet = DeviceUtils.isTablet(activity.getApplicationContext());
    mEventTypes = EventTypes.getInstance(activity.getApplicationContext(), ApplicationPreferences.getInstance());
    mActivity = activity;
  }

  public MosaicActivity getActivity() {
    return mActivity;
  }

  public void onViewInfoChanged(MosaicViewInfoTypeEnum viewInfo) {
    log("onViewInfoChanged - " + viewInfo.getName(mActivity.getApplicationContext()));
    mViewInfo = viewInfo;
    notifyDataSetChanged();
  }

  /**
   * With 20 events and more items available, the list holds 21 entries and the last one binds as
   * the loading row.
   */
  public void updateItems(List<MosaicEvent> mosaicEvents, MosaicViewTypeEnum viewType) {
    mViewType = viewType;

    mMosaicEvents.clear();
    mMosaicEvents.addAll(mosaicEvents);

    if (mActivity.canLoadMoreItems()) {
      mMosaicEvents.add(null);
    }

    log("updateItems - " + mosaicEvents.size() + " (" + mMosaicEvents.size() + ")");
    notifyDataSetChanged();
  }

  private static void log(String msg) {
    Log.d(MosaicListItemAdapter.class.getSimpleName(), msg);
  }

  @NonNull
  @Override
  public MosaicBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    MosaicBaseHolder viewHolder = null;

    // Every branch below applies this same height, so all row types line up in the grid.
    int rowHeight = checkRowHeight(parent.getContext(), parent);

    if (viewType == VIEW_TYPE_ITEM) {
      View view = mLayoutInflater.inflate(R.layout.activity_mosaic_adapter_item, parent, false);
      ViewGroup.LayoutParams params = view.getLayoutParams();
      params.height = rowHeight;
      view.setLayoutParams(params);
      viewHolder = new MosaicListItemHolder(view, parent);

      log("onCreateViewHolder - VIEW_TYPE_ITEM");
    } else if (viewType == VIEW_TYPE_LOADING) {
      View view = mLayoutInflater.inflate(R.layout.activity_mosaic_adapter_item_loading, parent, false);
      ViewGroup.LayoutParams params = view.getLayoutParams();
      params.height = rowHeight;
      view.setLayoutParams(params);
      viewHolder = new MosaicListItemLoadingMoreHolder(view);

      log("onCreateViewHolder - VIEW_TYPE_LOADING");
    } else if (viewType == VIEW_TYPE_MAP) {
      View view = mLayoutInflater.inflate(R.layout.activity_mosaic_adapter_map, parent, false);
      ViewGroup.LayoutParams params = view.getLayoutParams();
      params.height = rowHeight;
      view.setLayoutParams(params);
      viewHolder = new MosaicMapHolder(view);

      log("onCreateViewHolder - VIEW_TYPE_MAP");
    }

    return viewHolder;
  }

  @Override
  public void onBindViewHolder(@NonNull MosaicBaseHolder holder, int position) {
    MosaicEvent event = mMosaicEvents.get(position);
    holder.bind(event, mEventTypes, mViewType, mViewInfo, mMosaicEvents, mExecutor, this);
  }

  @Override
  public long getItemId(int position) {
    long id;
    // The loading row has no location, so it reports -1.
    if (mMosaicEvents.get(position) == null) {
      id = -1;
    } else {
      id = mMosaicEvents.get(position).getLocationId();
    }
    log("getItemId - position:" + position + " - id:" + id);
    return id;
  }

  @Override
  public int getItemViewType(int position) {
    log("getItemViewType - " + position + " - " + (mMosaicEvents.get(position) == null ? "VIEW_TYPE_LOADING" : "VIEW_TYPE_ITEM"));
    MosaicEvent event = mMosaicEvents.get(position);

    if (event == null) {
      return VIEW_TYPE_LOADING;
    }

    // In any other view mode, and for events without a photo even in ONLY_FOTO mode, the row falls
    // through to the map tile.
    if (mViewType == MosaicViewTypeEnum.ONLY_FOTO && event.isHasPhoto()) {
      return VIEW_TYPE_ITEM;
    }

    return VIEW_TYPE_MAP;
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull MosaicBaseHolder holder) {
    super.onViewDetachedFromWindow(holder);

    // release photo resources only once the adapter is no longer attached to a RecyclerView
    if (mRecyclerView == null && holder instanceof MosaicListItemHolder) {
      MosaicListItemHolder holderPhoto = (MosaicListItemHolder) holder;
      // Tasks are stopped before the bitmap is recycled, and the image is cleared first, so
      // nothing draws a recycled bitmap.
      holderPhoto.stopTasks();

      Drawable drawable = holderPhoto.mImageView.getDrawable();
      if (drawable != null) {
        holderPhoto.mImageView.setImageDrawable(null);

        if (drawable instanceof BitmapDrawable) {
          Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
          bitmap.recycle();
        }
      }
    }
  }

  @Override
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);

    // Clearing this lets onViewDetachedFromWindow free bitmaps of views detached after this point.
    mRecyclerView = null;
    // shutdownNow interrupts running holder tasks and drops any not yet started.
    mExecutor.shutdownNow();
    mExecutor = null;
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);

    mRecyclerView = recyclerView;
    // The core size is the processor count minus one, and the maximum is unbounded. Because a
    // SynchronousQueue holds nothing, each submitted task goes straight to a thread, and a new
    // thread is started when all are busy. With a keep-alive of 0, threads beyond the core end as
    // soon as they are idle.
    mExecutor = new ThreadPoolExecutor(
            ConcurrentUtils.getAvailableProcessorsMinusOne(),
            Integer.MAX_VALUE,
            0L,
            TimeUnit.SECONDS,
            new SynchronousQueue<>());
  }

  @Override
  public int getItemCount() {
    return mMosaicEvents.size();
  }

  private int checkRowHeight(Context context, ViewGroup root) {
    boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    int space = Math.round(context.getResources().getDimension(R.dimen.maintenance_grid_spacing));
    int rootHeight = root.getHeight();
    int rootWidth = root.getWidth();
    // Portrait uses the longer side and landscape the shorter one, so the row count below always
    // divides that side.
    int size = isPortrait ? Math.max(rootHeight, rootWidth) : Math.min(rootHeight, rootWidth);

    // Phones fit 3 rows in portrait and 2 in landscape, and tablets fit 4 and 3. For example, a
    // 1080x1920 phone parent in portrait with 8 spacing gives 1920 / 3 - 8 = 632. A parent not yet
    // laid out has both sides 0, and the result is minus the spacing.
    size = size / (isTablet ? (isPortrait ? 4 : 3) : (isPortrait ? 3 : 2)) - space;

    return size;
  }
}
