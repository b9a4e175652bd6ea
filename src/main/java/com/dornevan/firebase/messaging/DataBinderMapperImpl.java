/*
 * Answers the data-binding framework's lookups for this module: a view to a binding, a layout tag
 * to a layout id, and a variable id to its name. Its own layout tables are empty, so both
 * getDataBinder overloads return null and getLayoutId returns 0 for every input. Only
 * convertBrIdToString gives real answers, from a fixed table of 26 variable names.
 * collectDependencies returns the other mappers the framework consults.
 */
package com.dornevan.firebase.messaging;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper of the firebase messaging module, which has no data-binding layouts of its own, so it
 * binds nothing itself. Real bindings come from the mappers in collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Capacity 0 and never written to, so it stays empty for the life of the class.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // With the lookup table empty, get returns 0, so this check cannot throw and the method
    // returns null.
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Array variant: only the first view's tag would be checked, and only after the null and empty
   * checks.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null without touching views[0].
    if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0
        && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the "unknown layout" answer, used both for null and for unknown tags.
    if (tag == null) {
      return 0;
    }
    // The tag map is empty as well, so every non-null tag gets null here and the method returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The value is unboxed only when it is not null, so a missing key cannot cause a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Example: 25 gives "viewModel", while 26 or -1 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id that is not in the table.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // One mapper for each library module whose layouts use data binding.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // Each call builds new mapper instances and a new list, so callers may keep or change the list
    // they get.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornevan.DataBinderMapperImpl());
    result.add(new com.dornevan.eventsqueuer.DataBinderMapperImpl());
    result.add(new com.bravaren.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: its empty map is created only when getLayoutId first reads it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

  /**
   * Filled once by the static block below, on first use by convertBrIdToString; capacity 26
   * matches the 26 entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(26);

    static {
      // Ids are dense from 0 to 25 and follow the alphabetical order of the names.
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
}
