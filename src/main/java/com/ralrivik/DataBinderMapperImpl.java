/*
 * Maps Android layout resource ids to data binding classes for twenty layouts, so the androidx
 * data binding runtime can build the right ViewDataBinding for an inflated view. A layout id first
 * passes through INTERNAL_LAYOUT_ID_LOOKUP to a small local number from 1 to 20. A switch on that
 * number then checks the root view's tag and constructs the matching binding class. Two nested
 * tables, filled in static initializers, handle the reverse lookup from a tag string to a layout
 * id and turn numeric binding property ids into names. collectDependencies gives the runtime five
 * further mappers, whose layouts this class does not handle itself.
 */
package com.ralrivik;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.databinding.ActivityAsyncMessageNewBindingImpl;
import com.ralrivik.databinding.ActivityAsyncMessagesDetailBindingImpl;
import com.ralrivik.databinding.ActivityAsyncMessagesListBindingImpl;
import com.ralrivik.databinding.ActivityAsyncMessagesOperationErrorBindingImpl;
import com.ralrivik.databinding.ActivityMessagesBodyLayoutBindingImpl;
import com.ralrivik.databinding.ActivityMessagesLayoutBindingImpl;
import com.ralrivik.databinding.ActivityMessagesNewBindingImpl;
import com.ralrivik.databinding.ActivityQmessageAsyncDetailBindingImpl;
import com.ralrivik.databinding.ActivityQmessageAsyncListBindingImpl;
import com.ralrivik.databinding.ActivityQmessageAsyncNewBindingImpl;
import com.ralrivik.databinding.ActivityQmessageAsyncNewVoiceBindingImpl;
import com.ralrivik.databinding.DialogQmessageAsyncVoiceBindingImpl;
import com.ralrivik.databinding.DialogQmessageFiltersBindingImpl;
import com.ralrivik.databinding.DialogQmessageInfoBindingImpl;
import com.ralrivik.databinding.ItemMessagesAsyncBindingImpl;
import com.ralrivik.databinding.ItemMessagesAsyncErrorBindingImpl;
import com.ralrivik.databinding.ItemMessagesHeaderBindingImpl;
import com.ralrivik.databinding.ItemQmessageAsyncDetailDialogBindingImpl;
import com.ralrivik.databinding.ItemQmessagesAsyncBindingImpl;
import com.ralrivik.databinding.QmessageAsyncDetailDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every table here is static and filled once when its class is initialized, so instances hold no
 * state of their own and all of them behave alike.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because SparseIntArray.get yields 0 for a missing key, and
   * getDataBinder reads 0 as not one of these layouts. So no constant may be 0 or negative, and
   * each must be distinct to keep the switch cases apart.
   */
  private static final int LAYOUT_ACTIVITYASYNCMESSAGENEW = 1;

  private static final int LAYOUT_ACTIVITYASYNCMESSAGESDETAIL = 2;

  private static final int LAYOUT_ACTIVITYASYNCMESSAGESLIST = 3;

  private static final int LAYOUT_ACTIVITYASYNCMESSAGESOPERATIONERROR = 4;

  private static final int LAYOUT_ACTIVITYMESSAGESBODYLAYOUT = 5;

  private static final int LAYOUT_ACTIVITYMESSAGESLAYOUT = 6;

  private static final int LAYOUT_ACTIVITYMESSAGESNEW = 7;

  private static final int LAYOUT_ACTIVITYQMESSAGEASYNCDETAIL = 8;

  private static final int LAYOUT_ACTIVITYQMESSAGEASYNCLIST = 9;

  private static final int LAYOUT_ACTIVITYQMESSAGEASYNCNEW = 10;

  private static final int LAYOUT_ACTIVITYQMESSAGEASYNCNEWVOICE = 11;

  private static final int LAYOUT_DIALOGQMESSAGEASYNCVOICE = 12;

  private static final int LAYOUT_DIALOGQMESSAGEFILTERS = 13;

  private static final int LAYOUT_DIALOGQMESSAGEINFO = 14;

  private static final int LAYOUT_ITEMMESSAGESASYNC = 15;

  private static final int LAYOUT_ITEMMESSAGESASYNCERROR = 16;

  private static final int LAYOUT_ITEMMESSAGESHEADER = 17;

  private static final int LAYOUT_ITEMQMESSAGEASYNCDETAILDIALOG = 18;

  private static final int LAYOUT_ITEMQMESSAGESASYNC = 19;

  private static final int LAYOUT_QMESSAGEASYNCDETAILDIALOG = 20;

  /**
   * Translates R.layout ids into the local numbers above. The initial capacity of 20 matches the
   * twenty puts in the static block below, and a layout absent from it reads back as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    // Each put pairs a layout resource with its local number. Adding a layout takes a constant, a
    // put here, a switch case in getDataBinder and a tag entry in InnerLayoutIdLookup; if any of
    // these is missing, lookups for that layout come back null or 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_async_message_new, LAYOUT_ACTIVITYASYNCMESSAGENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_async_messages_detail, LAYOUT_ACTIVITYASYNCMESSAGESDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_async_messages_list, LAYOUT_ACTIVITYASYNCMESSAGESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_async_messages_operation_error, LAYOUT_ACTIVITYASYNCMESSAGESOPERATIONERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_messages_body_layout, LAYOUT_ACTIVITYMESSAGESBODYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_messages_layout, LAYOUT_ACTIVITYMESSAGESLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_messages_new, LAYOUT_ACTIVITYMESSAGESNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qmessage_async_detail, LAYOUT_ACTIVITYQMESSAGEASYNCDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qmessage_async_list, LAYOUT_ACTIVITYQMESSAGEASYNCLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qmessage_async_new, LAYOUT_ACTIVITYQMESSAGEASYNCNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qmessage_async_new_voice, LAYOUT_ACTIVITYQMESSAGEASYNCNEWVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_qmessage_async_voice, LAYOUT_DIALOGQMESSAGEASYNCVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_qmessage_filters, LAYOUT_DIALOGQMESSAGEFILTERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_qmessage_info, LAYOUT_DIALOGQMESSAGEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_messages_async, LAYOUT_ITEMMESSAGESASYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_messages_async_error, LAYOUT_ITEMMESSAGESASYNCERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_messages_header, LAYOUT_ITEMMESSAGESHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_qmessage_async_detail_dialog, LAYOUT_ITEMQMESSAGEASYNCDETAILDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_qmessages_async, LAYOUT_ITEMQMESSAGESASYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qmessage_async_detail_dialog, LAYOUT_QMESSAGEASYNCDETAILDIALOG);
  }

  /**
   * Builds the binding for a single root view inflated from layoutId. It returns null when
   * layoutId is not one of the twenty layouts above, throws RuntimeException when the view has no
   * tag, and throws IllegalArgumentException when the tag differs from the one expected for that
   * layout. For example, R.layout.item_messages_header maps to 17, the view's tag must then be
   * "layout/item_messages_header_0", and a new ItemMessagesHeaderBindingImpl over component and
   * view is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown id comes back as 0 here, which skips the whole block and ends at the return null
    // below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read from the root view passed in, not from a child. It is compared with
      // String.equals, so it must match exactly, including the _0 suffix.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a new binding or throws, and none breaks out. The lookup holds
      // only the values 1 to 20, which all have cases, so control never falls out of this switch.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYASYNCMESSAGENEW: {
          if ("layout/activity_async_message_new_0".equals(tag)) {
            return new ActivityAsyncMessageNewBindingImpl(component, view);
          }
          // Any other tag ends here rather than returning null, including the tag of a different
          // layout in this same table.
          throw new IllegalArgumentException("The tag for activity_async_message_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYASYNCMESSAGESDETAIL: {
          if ("layout/activity_async_messages_detail_0".equals(tag)) {
            return new ActivityAsyncMessagesDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_async_messages_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYASYNCMESSAGESLIST: {
          if ("layout/activity_async_messages_list_0".equals(tag)) {
            return new ActivityAsyncMessagesListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_async_messages_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYASYNCMESSAGESOPERATIONERROR: {
          if ("layout/activity_async_messages_operation_error_0".equals(tag)) {
            return new ActivityAsyncMessagesOperationErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_async_messages_operation_error is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGESBODYLAYOUT: {
          if ("layout/activity_messages_body_layout_0".equals(tag)) {
            return new ActivityMessagesBodyLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_messages_body_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGESLAYOUT: {
          if ("layout/activity_messages_layout_0".equals(tag)) {
            return new ActivityMessagesLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_messages_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGESNEW: {
          if ("layout/activity_messages_new_0".equals(tag)) {
            return new ActivityMessagesNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_messages_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQMESSAGEASYNCDETAIL: {
          if ("layout/activity_qmessage_async_detail_0".equals(tag)) {
            return new ActivityQmessageAsyncDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qmessage_async_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQMESSAGEASYNCLIST: {
          if ("layout/activity_qmessage_async_list_0".equals(tag)) {
            return new ActivityQmessageAsyncListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qmessage_async_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQMESSAGEASYNCNEW: {
          if ("layout/activity_qmessage_async_new_0".equals(tag)) {
            return new ActivityQmessageAsyncNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qmessage_async_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQMESSAGEASYNCNEWVOICE: {
          if ("layout/activity_qmessage_async_new_voice_0".equals(tag)) {
            return new ActivityQmessageAsyncNewVoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qmessage_async_new_voice is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGQMESSAGEASYNCVOICE: {
          if ("layout/dialog_qmessage_async_voice_0".equals(tag)) {
            return new DialogQmessageAsyncVoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_qmessage_async_voice is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGQMESSAGEFILTERS: {
          if ("layout/dialog_qmessage_filters_0".equals(tag)) {
            return new DialogQmessageFiltersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_qmessage_filters is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGQMESSAGEINFO: {
          if ("layout/dialog_qmessage_info_0".equals(tag)) {
            return new DialogQmessageInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_qmessage_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGESASYNC: {
          if ("layout/item_messages_async_0".equals(tag)) {
            return new ItemMessagesAsyncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_messages_async is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGESASYNCERROR: {
          if ("layout/item_messages_async_error_0".equals(tag)) {
            return new ItemMessagesAsyncErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_messages_async_error is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGESHEADER: {
          if ("layout/item_messages_header_0".equals(tag)) {
            return new ItemMessagesHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_messages_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMQMESSAGEASYNCDETAILDIALOG: {
          if ("layout/item_qmessage_async_detail_dialog_0".equals(tag)) {
            return new ItemQmessageAsyncDetailDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_qmessage_async_detail_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMQMESSAGESASYNC: {
          if ("layout/item_qmessages_async_0".equals(tag)) {
            return new ItemQmessagesAsyncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_qmessages_async is invalid. Received: " + tag);
        }
        case  LAYOUT_QMESSAGEASYNCDETAILDIALOG: {
          if ("layout/qmessage_async_detail_dialog_0".equals(tag)) {
            return new QmessageAsyncDetailDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for qmessage_async_detail_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId has no entry in INTERNAL_LAYOUT_ID_LOOKUP, so callers must handle
    // null.
    return null;
  }

  /**
   * Variant for a layout inflated into several root views. It returns null for a null or empty
   * array. Because its switch has no cases, it also returns null for every known layout once the
   * first view's tag passes the null check; a known layout whose first view has no tag still
   * throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view method: a result of 0 means the layout is not one of these
    // twenty.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Maps a root tag string back to its layout resource id and returns 0 for a null tag or any
   * string not in InnerLayoutIdLookup. For example, "layout/dialog_qmessage_info_0" yields
   * R.layout.dialog_qmessage_info, while "layout/dialog_qmessage_info_1" yields 0 because the
   * suffix is part of the key.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access here initializes InnerLayoutIdLookup, since Java runs a nested class's
    // static block on first use. So the map is built only once some tag lookup happens.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check keeps the unboxing of a missing entry from throwing a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding property id into its name through InnerBrLookup. Ids outside 0 to 45
   * give null, as SparseArray.get does for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers that the runtime must also consult. Each call builds a fresh list of
   * five new mapper instances, and the capacity of 5 fits those five adds exactly.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornevan.DataBinderMapperImpl());
    result.add(new com.dornevan.eventsqueuer.DataBinderMapperImpl());
    result.add(new com.dornevan.firebase.messaging.DataBinderMapperImpl());
    result.add(new com.bravaren.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds binding property names indexed by numeric id. Keeping them in a nested class means the
   * table is built only when convertBrIdToString first needs it.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 46 covers the keys 0 to 45 put below. The keys are contiguous and ordered by name,
     * with 0 naming _all.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(46);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "audioAvailable");
      sKeys.put(2, "clickhandler");
      sKeys.put(3, "dateFormat");
      sKeys.put(4, "dateFormatter");
      sKeys.put(5, "fleetBar");
      sKeys.put(6, "handler");
      sKeys.put(7, "hasChilds");
      sKeys.put(8, "hasLogin");
      sKeys.put(9, "hasRecordVoice");
      sKeys.put(10, "isLocked");
      sKeys.put(11, "isVoiceEnabled");
      sKeys.put(12, "item");
      sKeys.put(13, "itemListener");
      sKeys.put(14, "itemSelectionListener");
      sKeys.put(15, "listener");
      sKeys.put(16, "longClickhandler");
      sKeys.put(17, "message");
      sKeys.put(18, "messageDate");
      sKeys.put(19, "messageDirectionResId");
      sKeys.put(20, "messageSubject");
      sKeys.put(21, "messageSubjectSpanned");
      sKeys.put(22, "onDeleteActionRequest");
      sKeys.put(23, "onItemClick");
      sKeys.put(24, "onItemListener");
      sKeys.put(25, "operationColor");
      sKeys.put(26, "operationTextColor");
      sKeys.put(27, "operationType");
      sKeys.put(28, "partItem");
      sKeys.put(29, "partMapping");
      sKeys.put(30, "partType");
      sKeys.put(31, "priorityDrawable");
      sKeys.put(32, "selected");
      sKeys.put(33, "showAll");
      sKeys.put(34, "showStateNetwork");
      sKeys.put(35, "showStateNetworkInternet");
      sKeys.put(36, "showStateNetworkInternetServer");
      sKeys.put(37, "showStateNetworkServer");
      sKeys.put(38, "showStateNotEvenNetwork");
      sKeys.put(39, "showTypeMobile");
      sKeys.put(40, "showTypeNone");
      sKeys.put(41, "showTypeWifi");
      sKeys.put(42, "text");
      sKeys.put(43, "title");
      sKeys.put(44, "value");
      // viewModel at 45 is the highest key, so any id of 46 or more has no name here.
      sKeys.put(45, "viewModel");
    }
  }

  /**
   * Reverse index from root tag string to layout resource id, used by getLayoutId and, like
   * InnerBrLookup, built on first use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Its keys are the same strings that getDataBinder compares against, each ending in _0. If a
     * tag is edited in one place and not the other, getLayoutId and getDataBinder will disagree
     * about which layout a view came from.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      sKeys.put("layout/activity_async_message_new_0", R.layout.activity_async_message_new);
      sKeys.put("layout/activity_async_messages_detail_0", R.layout.activity_async_messages_detail);
      sKeys.put("layout/activity_async_messages_list_0", R.layout.activity_async_messages_list);
      sKeys.put("layout/activity_async_messages_operation_error_0", R.layout.activity_async_messages_operation_error);
      sKeys.put("layout/activity_messages_body_layout_0", R.layout.activity_messages_body_layout);
      sKeys.put("layout/activity_messages_layout_0", R.layout.activity_messages_layout);
      sKeys.put("layout/activity_messages_new_0", R.layout.activity_messages_new);
      sKeys.put("layout/activity_qmessage_async_detail_0", R.layout.activity_qmessage_async_detail);
      sKeys.put("layout/activity_qmessage_async_list_0", R.layout.activity_qmessage_async_list);
      sKeys.put("layout/activity_qmessage_async_new_0", R.layout.activity_qmessage_async_new);
      sKeys.put("layout/activity_qmessage_async_new_voice_0", R.layout.activity_qmessage_async_new_voice);
      sKeys.put("layout/dialog_qmessage_async_voice_0", R.layout.dialog_qmessage_async_voice);
      sKeys.put("layout/dialog_qmessage_filters_0", R.layout.dialog_qmessage_filters);
      sKeys.put("layout/dialog_qmessage_info_0", R.layout.dialog_qmessage_info);
      sKeys.put("layout/item_messages_async_0", R.layout.item_messages_async);
      sKeys.put("layout/item_messages_async_error_0", R.layout.item_messages_async_error);
      sKeys.put("layout/item_messages_header_0", R.layout.item_messages_header);
      sKeys.put("layout/item_qmessage_async_detail_dialog_0", R.layout.item_qmessage_async_detail_dialog);
      sKeys.put("layout/item_qmessages_async_0", R.layout.item_qmessages_async);
      sKeys.put("layout/qmessage_async_detail_dialog_0", R.layout.qmessage_async_detail_dialog);
    }
  }
}
