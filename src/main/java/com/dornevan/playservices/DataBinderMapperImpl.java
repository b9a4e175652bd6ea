/*
 * Turns layout resource ids and root view tags into generated binding objects for the two
 * current-address layouts, and hands the binding framework the mappers of four other modules to
 * search as well. getDataBinder first translates the resource id into a small private number
 * through INTERNAL_LAYOUT_ID_LOOKUP, then requires the view's tag to match that layout exactly
 * before it constructs a binding. getLayoutId goes the other way, from a tag string to a resource
 * id, and convertBrIdToString turns a variable id into its name. Each lookup table is a static map
 * filled once when its class is initialised.
 */
package com.dornevan.playservices;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.playservices.databinding.DashboardFragmentCurrentAddressBindingImpl;
import com.dornevan.playservices.databinding.DashboardFragmentCurrentAddressConfigBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * has to mean the layout does not belong to this mapper.
   */
  private static final int LAYOUT_DASHBOARDFRAGMENTCURRENTADDRESS = 1;

  private static final int LAYOUT_DASHBOARDFRAGMENTCURRENTADDRESSCONFIG = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_fragment_current_address, LAYOUT_DASHBOARDFRAGMENTCURRENTADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_fragment_current_address_config, LAYOUT_DASHBOARDFRAGMENTCURRENTADDRESSCONFIG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id yields 0, fails the check below and returns null, which leaves the id
    // for the dependency mappers; the config layout id yields 2 and reaches the second case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag cannot be checked, so this throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DASHBOARDFRAGMENTCURRENTADDRESS: {
          // The tag must match the expected string exactly; a view inflated from the config layout
          // would carry the config tag here and would get IllegalArgumentException instead of a
          // binding.
          if ("layout/dashboard_fragment_current_address_0".equals(tag)) {
            return new DashboardFragmentCurrentAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment_current_address is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENTCURRENTADDRESSCONFIG: {
          if ("layout/dashboard_fragment_current_address_config_0".equals(tag)) {
            return new DashboardFragmentCurrentAddressConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment_current_address_config is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning before the lookup keeps an empty array from reaching views[0], which would throw
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout id whose first view is tagged still falls
      // through to null; only a missing tag throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the value that means no layout is known for it.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Tags absent from the map give null, which is turned into 0 before unboxing so the method
    // never throws NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 26, so callers receive null for unknown
    // ids.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Initial capacity matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornevan.DataBinderMapperImpl());
    result.add(new com.dornevan.eventsqueuer.DataBinderMapperImpl());
    result.add(new com.bravaren.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so its map is built only when getLayoutId first reads sKeys, not when
   * the outer class loads.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/dashboard_fragment_current_address_0", com.dornevan.playservices.R.layout.dashboard_fragment_current_address);
      sKeys.put("layout/dashboard_fragment_current_address_config_0", com.dornevan.playservices.R.layout.dashboard_fragment_current_address_config);
    }
  }

  private static class InnerBrLookup {
    /**
     * Holds 27 entries, ids 0 through 26; 0 maps to "_all", 1 to "fleetBar", and so on up to 26
     * for "viewModel".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(27);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "fleetBar");
      sKeys.put(2, "handler");
      sKeys.put(3, "hasChilds");
      sKeys.put(4, "isLocked");
      sKeys.put(5, "item");
      sKeys.put(6, "itemListener");
      sKeys.put(7, "itemSelectionListener");
      sKeys.put(8, "listener");
      sKeys.put(9, "onDeleteActionRequest");
      sKeys.put(10, "onItemClick");
      sKeys.put(11, "onItemListener");
      sKeys.put(12, "partItem");
      sKeys.put(13, "partMapping");
      sKeys.put(14, "partType");
      sKeys.put(15, "selected");
      sKeys.put(16, "showAll");
      sKeys.put(17, "showMap");
      sKeys.put(18, "showStateNetwork");
      sKeys.put(19, "showStateNetworkInternet");
      sKeys.put(20, "showStateNetworkInternetServer");
      sKeys.put(21, "showStateNetworkServer");
      sKeys.put(22, "showStateNotEvenNetwork");
      sKeys.put(23, "showTypeMobile");
      sKeys.put(24, "showTypeNone");
      sKeys.put(25, "showTypeWifi");
      sKeys.put(26, "viewModel");
    }
  }
}
