/*
 * The last row of the event grid. Binding it asks the activity to show the next page of events, so
 * scrolling down to the row is what loads more.
 */
package com.quarotor.ui.mosaic.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.dornevan.dal.EventTypes;
import com.dornevan.dal.MosaicEvent;
import com.quarotor.ui.mosaic.enums.MosaicViewInfoTypeEnum;
import com.quarotor.ui.mosaic.enums.MosaicViewTypeEnum;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The last row of the mosaic while more events can be loaded: its layout only shows progress, and
 * binding it asks the activity for the next events.
 */
public class MosaicListItemLoadingMoreHolder extends MosaicBaseHolder {

  public MosaicListItemLoadingMoreHolder(@NonNull View itemView) {
    super(itemView);
  }

  @Override
  public void bind(MosaicEvent event,
                   EventTypes eventTypes,
                   MosaicViewTypeEnum viewTypeEnum,
                   MosaicViewInfoTypeEnum viewInfoTypeEnum,
                   List<MosaicEvent> events,
                   ThreadPoolExecutor executor,
                   MosaicListItemAdapter adapter) {
    // Called on every bind. The activity ignores calls while a page is loading or when nothing is
    // left.
    adapter.getActivity().loadMoreItems();
  }
}
