/*
 * Maps the three layouts of this module to their binding classes. A request arrives with a layout
 * resource id, which INTERNAL_LAYOUT_ID_LOOKUP turns into a small local constant. The view's tag
 * is then checked against the expected layout tag before the binding is built. Layouts not known
 * here yield null, and collectDependencies supplies further mappers for those.
 */
package com.dornevan.eventsqueuer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.eventsqueuer.databinding.ActivityEqlogBindingImpl;
import com.dornevan.eventsqueuer.databinding.FragmentEqlogActivityBindingImpl;
import com.dornevan.eventsqueuer.databinding.ItemLogRowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYEQLOG = 1;

  private static final int LAYOUT_FRAGMENTEQLOGACTIVITY = 2;

  private static final int LAYOUT_ITEMLOGROW = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eqlog, LAYOUT_ACTIVITYEQLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_eqlog_activity, LAYOUT_FRAGMENTEQLOGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_log_row, LAYOUT_ITEMLOGROW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and the local constants start at 1, so the
    // check below separates this module's layouts from all others.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be bound, so this throws rather than returning
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEQLOG: {
          // Only the tag with the _0 suffix is accepted; any other tag on the same layout throws
          // IllegalArgumentException.
          if ("layout/activity_eqlog_0".equals(tag)) {
            return new ActivityEqlogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_eqlog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEQLOGACTIVITY: {
          if ("layout/fragment_eqlog_activity_0".equals(tag)) {
            return new FragmentEqlogActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_eqlog_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOGROW: {
          if ("layout/item_log_row_0".equals(tag)) {
            return new ItemLogRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_log_row is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. This overload never builds a binding, so for these
      // layouts it ends in null or an exception.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverse direction: a tag like those checked above maps back to its layout resource id, and
    // null or unknown tags give 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids not listed, for example 5.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // These mappers are consulted for layouts and ids not handled here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornevan.DataBinderMapperImpl());
    return result;
  }

  /**
   * The nested holder classes build their maps only when they are first used, not when this mapper
   * is created.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "handler");
      sKeys.put(2, "item");
      sKeys.put(3, "onItemClick");
      sKeys.put(4, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_eqlog_0", R.layout.activity_eqlog);
      sKeys.put("layout/fragment_eqlog_activity_0", R.layout.fragment_eqlog_activity);
      sKeys.put("layout/item_log_row_0", R.layout.item_log_row);
    }
  }
}
