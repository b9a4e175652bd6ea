/*
 * Maps four password-screen layouts to their binding classes. A layout resource id is first
 * translated through INTERNAL_LAYOUT_ID_LOOKUP to a local code from 1 to 4. The root view's tag is
 * then checked against that layout's expected tag, and the matching binding is constructed.
 * getLayoutId maps tags back to layout ids, convertBrIdToString turns binding ids into names, and
 * collectDependencies lists further mappers.
 */
package com.dornevan.security;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.security.databinding.ActivityChangePasswordBindingImpl;
import com.dornevan.security.databinding.DialogFragmentChangePasswordBindingImpl;
import com.dornevan.security.databinding.FragmentPerformPasswordChangeBindingImpl;
import com.dornevan.security.databinding.FragmentRequestPasswordBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for absent keys, so 0 means the
   * layout is unknown to this mapper.
   */
  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 1;

  private static final int LAYOUT_DIALOGFRAGMENTCHANGEPASSWORD = 2;

  private static final int LAYOUT_FRAGMENTPERFORMPASSWORDCHANGE = 3;

  private static final int LAYOUT_FRAGMENTREQUESTPASSWORD = 4;

  /**
   * Filled once by the static block below, one entry per layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_change_password, LAYOUT_DIALOGFRAGMENTCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_perform_password_change, LAYOUT_FRAGMENTPERFORMPASSWORDCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_request_password, LAYOUT_FRAGMENTREQUESTPASSWORD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout missing from the table yields 0, which skips the tag checks and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read from the root view. A known layout inflated without its tag fails here
      // with a RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
          // Only the _0 tag is accepted; any other tag on a matching layout throws
          // IllegalArgumentException naming the tag received.
          if ("layout/activity_change_password_0".equals(tag)) {
            return new ActivityChangePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFRAGMENTCHANGEPASSWORD: {
          if ("layout/dialog_fragment_change_password_0".equals(tag)) {
            return new DialogFragmentChangePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERFORMPASSWORDCHANGE: {
          if ("layout/fragment_perform_password_change_0".equals(tag)) {
            return new FragmentPerformPasswordChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_perform_password_change is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREQUESTPASSWORD: {
          if ("layout/fragment_request_password_0".equals(tag)) {
            return new FragmentRequestPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_request_password is invalid. Received: " + tag);
        }
      }
    }
    // null tells the caller this mapper has no binding for layoutId.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null at once. For a known layout, the first view must still
    // carry a tag or a RuntimeException is thrown; otherwise the method returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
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
    // Null or unknown tags map to 0, keeping the convention that 0 means no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    // SparseArray.get returns null for any id not listed in InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localizedId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added: the library base adapters mapper and the
    // com.dornevan module mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornevan.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class, so its map is built on first access to sKeys rather than when the outer
   * class loads.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_change_password_0", R.layout.activity_change_password);
      sKeys.put("layout/dialog_fragment_change_password_0", R.layout.dialog_fragment_change_password);
      sKeys.put("layout/fragment_perform_password_change_0", R.layout.fragment_perform_password_change);
      sKeys.put("layout/fragment_request_password_0", R.layout.fragment_request_password);
    }
  }

  /**
   * Holder for the id-to-name table, likewise built on first access.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "AViewModel");
      sKeys.put(2, "handler");
      sKeys.put(3, "item");
      sKeys.put(4, "onItemClick");
    }
  }
}
