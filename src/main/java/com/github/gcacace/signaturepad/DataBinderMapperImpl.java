/*
 * A data-binding mapper with empty layout tables and a BR table that holds only id 0. Its
 * getDataBinder methods always return null, and getLayoutId returns 0 for every tag.
 * collectDependencies hands over the base adapters mapper, so the data-binding framework can take
 * lookups on from there.
 */
package com.github.gcacace.signaturepad;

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
 * Mapper of the signature pad library module. It has no data-binding layouts and declares no
 * variables, so it binds nothing itself.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created with size 0 and never filled, so every get returns the default of 0 and the tag checks
   * below never pass.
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
    // The map is empty, so tmpVal is always null here and every tag maps to 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id that is not in the table.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The signature pad library depends only on the data-binding base adapters.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new base adapters mapper is created on every call, and the returned list holds exactly
    // that one dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    /**
     * As a nested holder class, it is initialised only on the first getLayoutId call that gets
     * past the null check.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // convertBrIdToString(0) returns "_all", and any other id returns null.
      sKeys.put(0, "_all");
    }
  }
}
