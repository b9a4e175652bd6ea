/*
 * Base type for every row holder of the mosaic list. MosaicListItemAdapter creates the subclasses
 * and calls bind for each position. bind receives everything a row may need: the event (null for
 * the loading row), the shared event list, the current view modes, the adapter's thread pool and
 * the adapter itself.
 */
package com.quarotor.ui.mosaic.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.dal.EventTypes;
import com.dornevan.dal.MosaicEvent;
import com.quarotor.ui.mosaic.enums.MosaicViewInfoTypeEnum;
import com.quarotor.ui.mosaic.enums.MosaicViewTypeEnum;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class MosaicBaseHolder extends RecyclerView.ViewHolder {
  public MosaicBaseHolder(@NonNull View itemView) {
    super(itemView);
  }

  /**
   * The executor is null whenever the adapter is not attached to a RecyclerView, and the events
   * list is the adapter's own live list.
   */
  public abstract void bind(MosaicEvent event,
                     EventTypes eventTypes,
                     MosaicViewTypeEnum viewTypeEnum,
                     MosaicViewInfoTypeEnum viewInfoTypeEnum,
                     List<MosaicEvent> events,
                     ThreadPoolExecutor executor,
                     MosaicListItemAdapter adapter);

}
