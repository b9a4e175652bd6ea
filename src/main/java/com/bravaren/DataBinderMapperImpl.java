/*
 * Maps layout resource ids and view tags to the binding class that wraps an inflated layout, for
 * the layouts of this module. A layout id is first turned into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, and getDataBinder then switches on that constant and checks the root
 * view's tag before building the binding. getLayoutId does the reverse lookup from tag to layout
 * id, and convertBrIdToString turns a binding property id into its name. Lookups for layouts and
 * properties outside this module are left to the mappers returned by collectDependencies.
 */
package com.bravaren;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravaren.databinding.ActivityBaseLoginBindingImpl;
import com.bravaren.databinding.ActivityContainersFlatChooserBindingImpl;
import com.bravaren.databinding.ActivityHelpForCountryBindingImpl;
import com.bravaren.databinding.BottomSheetBaseBindingImpl;
import com.bravaren.databinding.ClockFragmentBindingImpl;
import com.bravaren.databinding.DashboardActivityBaseBindingImpl;
import com.bravaren.databinding.DashboardActivityConfigurationBaseBindingImpl;
import com.bravaren.databinding.DashboardConfigTestBindingImpl;
import com.bravaren.databinding.DashboardFragmentConnectivityStatusBindingImpl;
import com.bravaren.databinding.DashboardFragmentDefault1BindingImpl;
import com.bravaren.databinding.DashboardFragmentDefault1BindingSw600dpImpl;
import com.bravaren.databinding.DashboardFragmentHardwareResourcesBindingImpl;
import com.bravaren.databinding.DashboardFragmentSystemInfoBindingImpl;
import com.bravaren.databinding.DashboardFragmentSystemInfoItemBindingImpl;
import com.bravaren.databinding.DashboardFragmentTestBindingImpl;
import com.bravaren.databinding.DashboardFragmentTrackerBindingImpl;
import com.bravaren.databinding.DashboardItemConfigBindingImpl;
import com.bravaren.databinding.DashboardItemConfigNewPartBindingImpl;
import com.bravaren.databinding.DashboardPopupConfigNewPartBindingImpl;
import com.bravaren.databinding.DialogBaseBindingImpl;
import com.bravaren.databinding.FragmentInternetStateBindingImpl;
import com.bravaren.databinding.ItemActivityContainersFlatChooserBindingImpl;
import com.bravaren.databinding.ItemActivityHelpForCountryBindingImpl;
import com.bravaren.databinding.PopupNetworkStateLabelsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every table is static and filled once, so one instance can be shared by
 * every caller and gives the same answers each time.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants run from 1 to 23 with no gaps and no repeats; 0 is kept free because
   * SparseIntArray.get returns 0 for a missing key, which getDataBinder reads as "not a layout of
   * this module".
   */
  private static final int LAYOUT_ACTIVITYBASELOGIN = 1;

  private static final int LAYOUT_ACTIVITYCONTAINERSFLATCHOOSER = 2;

  private static final int LAYOUT_ACTIVITYHELPFORCOUNTRY = 3;

  private static final int LAYOUT_BOTTOMSHEETBASE = 4;

  private static final int LAYOUT_CLOCKFRAGMENT = 5;

  private static final int LAYOUT_DASHBOARDACTIVITYBASE = 6;

  private static final int LAYOUT_DASHBOARDACTIVITYCONFIGURATIONBASE = 7;

  private static final int LAYOUT_DASHBOARDCONFIGTEST = 8;

  private static final int LAYOUT_DASHBOARDFRAGMENTCONNECTIVITYSTATUS = 9;

  private static final int LAYOUT_DASHBOARDFRAGMENTDEFAULT1 = 10;

  private static final int LAYOUT_DASHBOARDFRAGMENTHARDWARERESOURCES = 11;

  private static final int LAYOUT_DASHBOARDFRAGMENTSYSTEMINFO = 12;

  private static final int LAYOUT_DASHBOARDFRAGMENTSYSTEMINFOITEM = 13;

  private static final int LAYOUT_DASHBOARDFRAGMENTTEST = 14;

  private static final int LAYOUT_DASHBOARDFRAGMENTTRACKER = 15;

  private static final int LAYOUT_DASHBOARDITEMCONFIG = 16;

  private static final int LAYOUT_DASHBOARDITEMCONFIGNEWPART = 17;

  private static final int LAYOUT_DASHBOARDPOPUPCONFIGNEWPART = 18;

  private static final int LAYOUT_DIALOGBASE = 19;

  private static final int LAYOUT_FRAGMENTINTERNETSTATE = 20;

  private static final int LAYOUT_ITEMACTIVITYCONTAINERSFLATCHOOSER = 21;

  private static final int LAYOUT_ITEMACTIVITYHELPFORCOUNTRY = 22;

  private static final int LAYOUT_POPUPNETWORKSTATELABELS = 23;

  /**
   * Maps each R.layout id to its local constant; the initial capacity of 23 matches the 23 entries
   * put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Each layout needs an entry here and a matching case in getDataBinder; a layout that only has
    // the case is never reached, because its id looks up to 0 and the method returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_login, LAYOUT_ACTIVITYBASELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_containers_flat_chooser, LAYOUT_ACTIVITYCONTAINERSFLATCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_help_for_country, LAYOUT_ACTIVITYHELPFORCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_base, LAYOUT_BOTTOMSHEETBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clock_fragment, LAYOUT_CLOCKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_activity_base, LAYOUT_DASHBOARDACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_activity_configuration_base, LAYOUT_DASHBOARDACTIVITYCONFIGURATIONBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_config_test, LAYOUT_DASHBOARDCONFIGTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_fragment_connectivity_status, LAYOUT_DASHBOARDFRAGMENTCONNECTIVITYSTATUS);
    // Only one entry is needed for dashboard_fragment_default1 even though it has two tagged
    // variants, since both share one R.layout id and the variant is picked later from the tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_fragment_default1, LAYOUT_DASHBOARDFRAGMENTDEFAULT1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_fragment_hardware_resources, LAYOUT_DASHBOARDFRAGMENTHARDWARERESOURCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_fragment_system_info, LAYOUT_DASHBOARDFRAGMENTSYSTEMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_fragment_system_info_item, LAYOUT_DASHBOARDFRAGMENTSYSTEMINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_fragment_test, LAYOUT_DASHBOARDFRAGMENTTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_fragment_tracker, LAYOUT_DASHBOARDFRAGMENTTRACKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_item_config, LAYOUT_DASHBOARDITEMCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_item_config_new_part, LAYOUT_DASHBOARDITEMCONFIGNEWPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_popup_config_new_part, LAYOUT_DASHBOARDPOPUPCONFIGNEWPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_base, LAYOUT_DIALOGBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_internet_state, LAYOUT_FRAGMENTINTERNETSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity_containers_flat_chooser, LAYOUT_ITEMACTIVITYCONTAINERSFLATCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity_help_for_country, LAYOUT_ITEMACTIVITYHELPFORCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_network_state_labels, LAYOUT_POPUPNETWORKSTATELABELS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an id not in the table this is 0, so the guard below skips straight to the null return
    // without reading the tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Any positive value is one of the local constants, so the switch below always has a matching
    // case.
    if(localizedLayoutId > 0) {
      // The tag on the root view names the resource folder and layout file that produced it, for
      // example "layout/dialog_base_0", and is what tells apart variants of the same layout id.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be matched to a binding class, so this fails
        // loudly instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case returns a new binding built from the component and view, or throws
      // IllegalArgumentException with the tag it got when the tag belongs to a different layout or
      // folder.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBASELOGIN: {
          if("layout/activity_base_login_0".equals(tag)) {
            return new ActivityBaseLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTAINERSFLATCHOOSER: {
          if("layout/activity_containers_flat_chooser_0".equals(tag)) {
            return new ActivityContainersFlatChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_containers_flat_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHELPFORCOUNTRY: {
          if("layout/activity_help_for_country_0".equals(tag)) {
            return new ActivityHelpForCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_help_for_country is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETBASE: {
          if("layout/bottom_sheet_base_0".equals(tag)) {
            return new BottomSheetBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_base is invalid. Received: " + tag);
        }
        case  LAYOUT_CLOCKFRAGMENT: {
          if("layout/clock_fragment_0".equals(tag)) {
            return new ClockFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for clock_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDACTIVITYBASE: {
          if("layout/dashboard_activity_base_0".equals(tag)) {
            return new DashboardActivityBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_activity_base is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDACTIVITYCONFIGURATIONBASE: {
          if("layout/dashboard_activity_configuration_base_0".equals(tag)) {
            return new DashboardActivityConfigurationBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_activity_configuration_base is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDCONFIGTEST: {
          if("layout/dashboard_config_test_0".equals(tag)) {
            return new DashboardConfigTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_config_test is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENTCONNECTIVITYSTATUS: {
          if("layout/dashboard_fragment_connectivity_status_0".equals(tag)) {
            return new DashboardFragmentConnectivityStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment_connectivity_status is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENTDEFAULT1: {
          // The sw600dp tag is tested before the default one; a view inflated from the
          // layout-sw600dp folder gets DashboardFragmentDefault1BindingSw600dpImpl and a view from
          // the plain layout folder gets DashboardFragmentDefault1BindingImpl, while any other tag
          // throws at the end of this case.
          if("layout-sw600dp/dashboard_fragment_default1_0".equals(tag)) {
            return new DashboardFragmentDefault1BindingSw600dpImpl(component, view);
          }
          if("layout/dashboard_fragment_default1_0".equals(tag)) {
            return new DashboardFragmentDefault1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment_default1 is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENTHARDWARERESOURCES: {
          if("layout/dashboard_fragment_hardware_resources_0".equals(tag)) {
            return new DashboardFragmentHardwareResourcesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment_hardware_resources is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENTSYSTEMINFO: {
          if("layout/dashboard_fragment_system_info_0".equals(tag)) {
            return new DashboardFragmentSystemInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment_system_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENTSYSTEMINFOITEM: {
          if("layout/dashboard_fragment_system_info_item_0".equals(tag)) {
            return new DashboardFragmentSystemInfoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment_system_info_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENTTEST: {
          if("layout/dashboard_fragment_test_0".equals(tag)) {
            return new DashboardFragmentTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment_test is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENTTRACKER: {
          if("layout/dashboard_fragment_tracker_0".equals(tag)) {
            return new DashboardFragmentTrackerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment_tracker is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDITEMCONFIG: {
          if("layout/dashboard_item_config_0".equals(tag)) {
            return new DashboardItemConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_item_config is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDITEMCONFIGNEWPART: {
          if("layout/dashboard_item_config_new_part_0".equals(tag)) {
            return new DashboardItemConfigNewPartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_item_config_new_part is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDPOPUPCONFIGNEWPART: {
          if("layout/dashboard_popup_config_new_part_0".equals(tag)) {
            return new DashboardPopupConfigNewPartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_popup_config_new_part is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBASE: {
          if("layout/dialog_base_0".equals(tag)) {
            return new DialogBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_base is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTERNETSTATE: {
          if("layout/fragment_internet_state_0".equals(tag)) {
            return new FragmentInternetStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_internet_state is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITYCONTAINERSFLATCHOOSER: {
          if("layout/item_activity_containers_flat_chooser_0".equals(tag)) {
            return new ItemActivityContainersFlatChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity_containers_flat_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITYHELPFORCOUNTRY: {
          if("layout/item_activity_help_for_country_0".equals(tag)) {
            return new ItemActivityHelpForCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity_help_for_country is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPNETWORKSTATELABELS: {
          if("layout/popup_network_state_labels_0".equals(tag)) {
            return new PopupNetworkStateLabelsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_network_state_labels is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids outside INTERNAL_LAYOUT_ID_LOOKUP, since each known case either returns
    // or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view overload, so an unknown id again yields 0 and leads
    // to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; it must not be null for any layout of this module.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout constant has a case here, so after the tag check every call falls through to
      // return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Turns a root view tag back into its R.layout id; a null tag or a tag not in the table both
   * give 0. Both dashboard_fragment_default1 tags return the same id.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The nested class, and so this map, is set up on its first use here rather than when the
    // outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes only a non-null Integer, so a missing key gives 0 instead of a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a binding property id, for example 25 gives "viewModel"; an id
   * with no entry gives null, since SparseArray.get returns null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns three new mappers each call: the data binding base-adapters mapper and the mappers of
   * two other packages, which handle layouts and ids this class does not know.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three add calls that follow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornevan.DataBinderMapperImpl());
    result.add(new com.dornevan.eventsqueuer.DataBinderMapperImpl());
    return result;
  }

  /**
   * Property id to name table, filled once when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    /**
     * Holds 26 entries, ids 0 to 25 with no gaps, which matches the capacity given here.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(26);

    static {
      // Id 0 stands for all properties at once rather than any one named property.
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
      sKeys.put(17, "showStateNetwork");
      sKeys.put(18, "showStateNetworkInternet");
      sKeys.put(19, "showStateNetworkInternetServer");
      sKeys.put(20, "showStateNetworkServer");
      sKeys.put(21, "showStateNotEvenNetwork");
      sKeys.put(22, "showTypeMobile");
      sKeys.put(23, "showTypeNone");
      sKeys.put(24, "showTypeWifi");
      sKeys.put(25, "viewModel");
    }
  }

  /**
   * Tag to layout id table used by getLayoutId, filled once on first use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 24 entries: one tag for each of the 23 layouts plus a second tag for
     * dashboard_fragment_default1.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      sKeys.put("layout/activity_base_login_0", com.bravaren.R.layout.activity_base_login);
      sKeys.put("layout/activity_containers_flat_chooser_0", com.bravaren.R.layout.activity_containers_flat_chooser);
      sKeys.put("layout/activity_help_for_country_0", com.bravaren.R.layout.activity_help_for_country);
      sKeys.put("layout/bottom_sheet_base_0", com.bravaren.R.layout.bottom_sheet_base);
      sKeys.put("layout/clock_fragment_0", com.bravaren.R.layout.clock_fragment);
      sKeys.put("layout/dashboard_activity_base_0", com.bravaren.R.layout.dashboard_activity_base);
      sKeys.put("layout/dashboard_activity_configuration_base_0", com.bravaren.R.layout.dashboard_activity_configuration_base);
      sKeys.put("layout/dashboard_config_test_0", com.bravaren.R.layout.dashboard_config_test);
      sKeys.put("layout/dashboard_fragment_connectivity_status_0", com.bravaren.R.layout.dashboard_fragment_connectivity_status);
      // Both this tag and the next map to the same layout id, so getLayoutId cannot tell which
      // folder a tag came from by its result alone.
      sKeys.put("layout-sw600dp/dashboard_fragment_default1_0", com.bravaren.R.layout.dashboard_fragment_default1);
      sKeys.put("layout/dashboard_fragment_default1_0", com.bravaren.R.layout.dashboard_fragment_default1);
      sKeys.put("layout/dashboard_fragment_hardware_resources_0", com.bravaren.R.layout.dashboard_fragment_hardware_resources);
      sKeys.put("layout/dashboard_fragment_system_info_0", com.bravaren.R.layout.dashboard_fragment_system_info);
      sKeys.put("layout/dashboard_fragment_system_info_item_0", com.bravaren.R.layout.dashboard_fragment_system_info_item);
      sKeys.put("layout/dashboard_fragment_test_0", com.bravaren.R.layout.dashboard_fragment_test);
      sKeys.put("layout/dashboard_fragment_tracker_0", com.bravaren.R.layout.dashboard_fragment_tracker);
      sKeys.put("layout/dashboard_item_config_0", com.bravaren.R.layout.dashboard_item_config);
      sKeys.put("layout/dashboard_item_config_new_part_0", com.bravaren.R.layout.dashboard_item_config_new_part);
      sKeys.put("layout/dashboard_popup_config_new_part_0", com.bravaren.R.layout.dashboard_popup_config_new_part);
      sKeys.put("layout/dialog_base_0", com.bravaren.R.layout.dialog_base);
      sKeys.put("layout/fragment_internet_state_0", com.bravaren.R.layout.fragment_internet_state);
      sKeys.put("layout/item_activity_containers_flat_chooser_0", com.bravaren.R.layout.item_activity_containers_flat_chooser);
      sKeys.put("layout/item_activity_help_for_country_0", com.bravaren.R.layout.item_activity_help_for_country);
      sKeys.put("layout/popup_network_state_labels_0", com.bravaren.R.layout.popup_network_state_labels);
    }
  }
}
