/*
 * Maps layout resource ids to the binding classes of the analytics module's five layouts.
 * getDataBinder turns the resource id into a local number through INTERNAL_LAYOUT_ID_LOOKUP, then
 * checks the root view's tag against the expected string before building the matching binding.
 * getLayoutId goes the other way, from tag to resource id, and convertBrIdToString turns a local
 * variable id into its name. collectDependencies returns the two other mappers this one is used
 * with.
 */
package com.dornevan.analytics;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.analytics.databinding.ActivityAnalyticsBindingImpl;
import com.dornevan.analytics.databinding.ActivityAnalyticsWebViewBindingImpl;
import com.dornevan.analytics.databinding.DialogAnalyticsCompanySearchBindingImpl;
import com.dornevan.analytics.databinding.ItemAnalyticsBindingImpl;
import com.dornevan.analytics.databinding.ItemAnalyticsCompanySearchBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not one of these.
   */
  private static final int LAYOUT_ACTIVITYANALYTICS = 1;

  private static final int LAYOUT_ACTIVITYANALYTICSWEBVIEW = 2;

  private static final int LAYOUT_DIALOGANALYTICSCOMPANYSEARCH = 3;

  private static final int LAYOUT_ITEMANALYTICS = 4;

  private static final int LAYOUT_ITEMANALYTICSCOMPANYSEARCH = 5;

  /**
   * Initial capacity 5 matches the five layouts registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_analytics, LAYOUT_ACTIVITYANALYTICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_analytics_web_view, LAYOUT_ACTIVITYANALYTICSWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_analytics_company_search, LAYOUT_DIALOGANALYTICSCOMPANYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_analytics, LAYOUT_ITEMANALYTICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_analytics_company_search, LAYOUT_ITEMANALYTICSCOMPANYSEARCH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id not in the table gives 0 and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A listed layout whose root has no tag can't be matched, so it throws instead of returning
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYANALYTICS: {
          // The tag must match this string exactly; any other tag throws IllegalArgumentException
          // naming both the layout and the tag received.
          if("layout/activity_analytics_0".equals(tag)) {
            return new ActivityAnalyticsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_analytics is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYANALYTICSWEBVIEW: {
          if("layout/activity_analytics_web_view_0".equals(tag)) {
            return new ActivityAnalyticsWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_analytics_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGANALYTICSCOMPANYSEARCH: {
          if("layout/dialog_analytics_company_search_0".equals(tag)) {
            return new DialogAnalyticsCompanySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_analytics_company_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMANALYTICS: {
          if("layout/item_analytics_0".equals(tag)) {
            return new ItemAnalyticsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_analytics is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMANALYTICSCOMPANYSEARCH: {
          if("layout/item_analytics_company_search_0".equals(tag)) {
            return new ItemAnalyticsCompanySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_analytics_company_search is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. No case builds a binding here, so even a known
      // layout ends in null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing, so an unknown tag yields 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids not in the table, such as 8.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornevan.DataBinderMapperImpl());
    return result;
  }

  /**
   * The static block runs only on first access to sKeys, so this table is built only when
   * convertBrIdToString is first called. Its ids 0 to 7 are this class's own numbering, separate
   * from the BR constants.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "analytics");
      sKeys.put(2, "company");
      sKeys.put(3, "handler");
      sKeys.put(4, "item");
      sKeys.put(5, "onClick");
      sKeys.put(6, "onItemClick");
      sKeys.put(7, "viewModel");
    }
  }

  /**
   * Same lazy holder pattern. The keys are the tag strings getDataBinder compares against, and the
   * values are com.dornevan.R layout ids.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_analytics_0", com.dornevan.R.layout.activity_analytics);
      sKeys.put("layout/activity_analytics_web_view_0", com.dornevan.R.layout.activity_analytics_web_view);
      sKeys.put("layout/dialog_analytics_company_search_0", com.dornevan.R.layout.dialog_analytics_company_search);
      sKeys.put("layout/item_analytics_0", com.dornevan.R.layout.item_analytics);
      sKeys.put("layout/item_analytics_company_search_0", com.dornevan.R.layout.item_analytics_company_search);
    }
  }
}
