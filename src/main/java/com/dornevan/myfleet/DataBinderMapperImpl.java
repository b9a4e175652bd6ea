/*
 * Binding mapper for this module that holds no layouts of its own; it reports property names and
 * chains the mappers of 13 library modules. Both layout tables are empty, so getDataBinder returns
 * null and getLayoutId returns 0 for every input, which leaves binding creation to the mappers
 * from collectDependencies. convertBrIdToString turns the ids in BR back into names through
 * InnerBrLookup.
 */
package com.dornevan.myfleet;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps layout ids to local case numbers; it is created empty, and nothing here adds entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for a missing key, and 0 fails the > 0 test below, so an unknown
    // layout goes straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
;
    if(localizedLayoutId > 0) {
      // Once a layout is found, a view whose tag is null raises a RuntimeException instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before views[0] is read, so they never cause an index
    // error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
;
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the value meaning no layout, the same result as an unknown tag.
    if (tag == null) {

      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Checking for null before unboxing avoids a NullPointerException for tags that are not in the
    // map.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id with no name, such as 67, while 24 gives "item".
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 13 matches the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(13);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
    result.add(new com.dornevan.DataBinderMapperImpl());
    result.add(new com.dornevan.analytics.DataBinderMapperImpl());
    result.add(new com.dornevan.eventsqueuer.DataBinderMapperImpl());
    result.add(new com.dornevan.firebase.messaging.DataBinderMapperImpl());
    result.add(new com.dornevan.playservices.DataBinderMapperImpl());
    result.add(new com.dornevan.security.DataBinderMapperImpl());
    result.add(new com.dornevan.sherlock.DataBinderMapperImpl());
    result.add(new com.dornevan.userstate.DataBinderMapperImpl());
    result.add(new com.ralrivik.DataBinderMapperImpl());
    result.add(new com.zenverio.DataBinderMapperImpl());
    result.add(new com.bravaren.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    /**
     * Layout-tag-to-id table, empty here, which is why getLayoutId always ends with 0.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

  private static class InnerBrLookup {
    /**
     * Capacity 67 covers ids 0 to 66 from BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(67);

    static {
      // Each key and name must match its BR constant, as BR.AViewModel is 1; a mismatch would make
      // convertBrIdToString return the wrong name.
      sKeys.put(1, "AViewModel");
      sKeys.put(0, "_all");
      sKeys.put(2, "actViewModel");
      sKeys.put(3, "analytics");
      sKeys.put(4, "audioAvailable");
      sKeys.put(5, "clickhandler");
      sKeys.put(6, "company");
      sKeys.put(7, "customReason");
      sKeys.put(8, "dateFormat");
      sKeys.put(9, "dateFormatter");
      sKeys.put(10, "driver");
      sKeys.put(11, "elapsedTime");
      sKeys.put(12, "error");
      sKeys.put(13, "finishDate");
      sKeys.put(14, "fleetBar");
      sKeys.put(15, "geoarea");
      sKeys.put(16, "handler");
      sKeys.put(17, "hasChilds");
      sKeys.put(18, "hasLogin");
      sKeys.put(19, "hasRecordVoice");
      sKeys.put(20, "isLocked");
      sKeys.put(21, "isOther");
      sKeys.put(22, "isSelected");
      sKeys.put(23, "isVoiceEnabled");
      sKeys.put(24, "item");
      sKeys.put(25, "itemClickListener");
      sKeys.put(26, "itemListener");
      sKeys.put(27, "itemLongClickListener");
      sKeys.put(28, "itemSelectionListener");
      sKeys.put(29, "listener");
      sKeys.put(30, "longClickhandler");
      sKeys.put(31, "message");
      sKeys.put(32, "messageDate");
      sKeys.put(33, "messageDirectionResId");
      sKeys.put(34, "messageSubject");
      sKeys.put(35, "messageSubjectSpanned");
      sKeys.put(36, "myCarPrefs");
      sKeys.put(37, "noBrand");
      sKeys.put(38, "noModel");
      sKeys.put(39, "onClick");
      sKeys.put(40, "onDeleteActionRequest");
      sKeys.put(41, "onItemClick");
      sKeys.put(42, "onItemListener");
      sKeys.put(43, "operationColor");
      sKeys.put(44, "operationTextColor");
      sKeys.put(45, "operationType");
      sKeys.put(46, "partItem");
      sKeys.put(47, "partMapping");
      sKeys.put(48, "partType");
      sKeys.put(49, "priorityDrawable");
      sKeys.put(50, "selected");
      sKeys.put(51, "selectedItems");
      sKeys.put(52, "showAll");
      sKeys.put(53, "showMap");
      sKeys.put(54, "showStateNetwork");
      sKeys.put(55, "showStateNetworkInternet");
      sKeys.put(56, "showStateNetworkInternetServer");
      sKeys.put(57, "showStateNetworkServer");
      sKeys.put(58, "showStateNotEvenNetwork");
      sKeys.put(59, "showTypeMobile");
      sKeys.put(60, "showTypeNone");
      sKeys.put(61, "showTypeWifi");
      sKeys.put(62, "startDate");
      sKeys.put(63, "text");
      sKeys.put(64, "title");
      sKeys.put(65, "value");
      sKeys.put(66, "viewModel");
    }
  }
}
