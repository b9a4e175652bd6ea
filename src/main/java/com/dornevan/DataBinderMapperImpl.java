/*
 * Picks which binding class to build for an inflated view in the androidx data binding library.
 * getDataBinder first turns a layout id into a small local index through
 * INTERNAL_LAYOUT_ID_LOOKUP. A switch on that index then checks the view's tag against the one
 * string expected for that layout and constructs the matching BindingImpl. getLayoutId runs the
 * other way, from tag string to layout id, and convertBrIdToString turns a property id back into
 * its name; both read static tables held in nested classes. collectDependencies adds the library's
 * base adapters mapper.
 */
package com.dornevan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.databinding.ActivityQuatenusEventGenerateBindingImpl;
import com.dornevan.databinding.ActivitySecondDisplayBindingImpl;
import com.dornevan.databinding.DialogRemoteControlConfigInstructionsBindingImpl;
import com.dornevan.databinding.DialogRemoteControlInstallInstructionsBindingImpl;
import com.dornevan.databinding.Informationviewrow3BindingImpl;
import com.dornevan.databinding.PopupTextSingleBindingImpl;
import com.dornevan.databinding.PreferenceSearchlist2BindingImpl;
import com.dornevan.databinding.PreferenceSearchlistRow2BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean a layout this mapper does not handle.
   */
  private static final int LAYOUT_ACTIVITYQUATENUSEVENTGENERATE = 1;

  private static final int LAYOUT_ACTIVITYSECONDDISPLAY = 2;

  private static final int LAYOUT_DIALOGREMOTECONTROLCONFIGINSTRUCTIONS = 3;

  private static final int LAYOUT_DIALOGREMOTECONTROLINSTALLINSTRUCTIONS = 4;

  private static final int LAYOUT_INFORMATIONVIEWROW3 = 5;

  private static final int LAYOUT_POPUPTEXTSINGLE = 6;

  private static final int LAYOUT_PREFERENCESEARCHLIST2 = 7;

  private static final int LAYOUT_PREFERENCESEARCHLISTROW2 = 8;

  /**
   * Filled once in the static block below with eight entries; each key is a layout id and each
   * value is one of the local indexes above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_quatenus_event_generate, LAYOUT_ACTIVITYQUATENUSEVENTGENERATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_second_display, LAYOUT_ACTIVITYSECONDDISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_remote_control_config_instructions, LAYOUT_DIALOGREMOTECONTROLCONFIGINSTRUCTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_remote_control_install_instructions, LAYOUT_DIALOGREMOTECONTROLINSTALLINSTRUCTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.informationviewrow3, LAYOUT_INFORMATIONVIEWROW3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_text_single, LAYOUT_POPUPTEXTSINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preference_searchlist_2, LAYOUT_PREFERENCESEARCHLIST2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preference_searchlist_row_2, LAYOUT_PREFERENCESEARCHLISTROW2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: the id of popup_text_single gives 6 and reaches the popup case, while any id not in
    // the table gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag cannot be matched to a layout variant, so this fails at once with a
      // RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYQUATENUSEVENTGENERATE: {
          // Only this exact tag string is accepted. A view under this layout id whose tag is some
          // other string, such as one ending in _1, throws IllegalArgumentException naming the tag
          // it received.
          if("layout/activity_quatenus_event_generate_0".equals(tag)) {
            return new ActivityQuatenusEventGenerateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_quatenus_event_generate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSECONDDISPLAY: {
          if("layout/activity_second_display_0".equals(tag)) {
            return new ActivitySecondDisplayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_second_display is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREMOTECONTROLCONFIGINSTRUCTIONS: {
          if("layout/dialog_remote_control_config_instructions_0".equals(tag)) {
            return new DialogRemoteControlConfigInstructionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_remote_control_config_instructions is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREMOTECONTROLINSTALLINSTRUCTIONS: {
          if("layout/dialog_remote_control_install_instructions_0".equals(tag)) {
            return new DialogRemoteControlInstallInstructionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_remote_control_install_instructions is invalid. Received: " + tag);
        }
        case  LAYOUT_INFORMATIONVIEWROW3: {
          if("layout/informationviewrow3_0".equals(tag)) {
            return new Informationviewrow3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for informationviewrow3 is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPTEXTSINGLE: {
          if("layout/popup_text_single_0".equals(tag)) {
            return new PopupTextSingleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_text_single is invalid. Received: " + tag);
        }
        case  LAYOUT_PREFERENCESEARCHLIST2: {
          if("layout/preference_searchlist_2_0".equals(tag)) {
            return new PreferenceSearchlist2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for preference_searchlist_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_PREFERENCESEARCHLISTROW2: {
          if("layout/preference_searchlist_row_2_0".equals(tag)) {
            return new PreferenceSearchlistRow2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for preference_searchlist_row_2 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table, since every switch case either returns
    // a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The array form returns null for a null or empty array. For any other input it either throws,
    // when the first view of a known layout has no tag, or returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0; a known tag such as layout/informationviewrow3_0 gives
    // the id of the informationviewrow3 layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check stops the unboxing from throwing NullPointerException for a tag that is not
    // in the map.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not in InnerBrLookup, so callers get null rather than
    // an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The only dependency is the base adapters mapper from the data binding library, so the list
    // always holds exactly one element.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so its table is built only when Java first initializes that class, on
   * the first read of sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "handler");
      sKeys.put(2, "item");
      sKeys.put(3, "onItemClick");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_quatenus_event_generate_0", com.dornevan.R.layout.activity_quatenus_event_generate);
      sKeys.put("layout/activity_second_display_0", com.dornevan.R.layout.activity_second_display);
      sKeys.put("layout/dialog_remote_control_config_instructions_0", com.dornevan.R.layout.dialog_remote_control_config_instructions);
      sKeys.put("layout/dialog_remote_control_install_instructions_0", com.dornevan.R.layout.dialog_remote_control_install_instructions);
      sKeys.put("layout/informationviewrow3_0", com.dornevan.R.layout.informationviewrow3);
      sKeys.put("layout/popup_text_single_0", com.dornevan.R.layout.popup_text_single);
      sKeys.put("layout/preference_searchlist_2_0", com.dornevan.R.layout.preference_searchlist_2);
      sKeys.put("layout/preference_searchlist_row_2_0", com.dornevan.R.layout.preference_searchlist_row_2);
    }
  }
}
