/*
 * Maps this module's 27 Android layout resource ids, and the string tags on their inflated root
 * views, to the binding classes that wrap those views, and maps binding property ids to their
 * names. getDataBinder turns a resource id into a local number from 1 to 27 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the one string expected for that
 * layout, and only then builds the matching BindingImpl. getLayoutId goes the other way, from a
 * tag string back to a resource id, through InnerLayoutIdLookup, and convertBrIdToString reads
 * InnerBrLookup. collectDependencies hands back a fresh list of the mappers of twelve other
 * packages. Every table is static, filled once in a static initializer and only read after that.
 */
package com.zenverio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.databinding.ActivityProfessionalTrip2BindingImpl;
import com.zenverio.databinding.ActivityRentReserveAuthorizeBindingImpl;
import com.zenverio.databinding.ActivityRentReservesAuthorizeRowBindingImpl;
import com.zenverio.databinding.ActivityRentReservesAuthorizeVehicleRowBindingImpl;
import com.zenverio.databinding.ActivityRentReservesAuthorizeVehiclesBindingImpl;
import com.zenverio.databinding.ActivityWasMyCarBindingImpl;
import com.zenverio.databinding.DialogNotesBindingImpl;
import com.zenverio.databinding.DialogRadarGeoAreaBindingImpl;
import com.zenverio.databinding.FragmentCarJournalBindingImpl;
import com.zenverio.databinding.FragmentCarJournalProfessionalBindingImpl;
import com.zenverio.databinding.FragmentRentReserveCommentsBindingImpl;
import com.zenverio.databinding.FragmentRentReserveDateBindingImpl;
import com.zenverio.databinding.FragmentRentReserveDriverBindingImpl;
import com.zenverio.databinding.FragmentRentReserveDriverRowBindingImpl;
import com.zenverio.databinding.FragmentRentReserveGroupBindingImpl;
import com.zenverio.databinding.FragmentRentReserveGroupRowBindingImpl;
import com.zenverio.databinding.FragmentRentReserveReasonBindingImpl;
import com.zenverio.databinding.FragmentRentReserveReasonRowBindingImpl;
import com.zenverio.databinding.FragmentRentReserveSpecialNeedsBindingImpl;
import com.zenverio.databinding.FragmentRentReserveSpecialNeedsRowBindingImpl;
import com.zenverio.databinding.ItemDeviceEventMarkerBindingImpl;
import com.zenverio.databinding.ItemProfessionTripJournalBindingImpl;
import com.zenverio.databinding.ItemProfessionalTripBindingImpl;
import com.zenverio.databinding.ItemRadarGeoAreaBindingImpl;
import com.zenverio.databinding.ItemWasMyCarJournal3BindingImpl;
import com.zenverio.databinding.ItemWasMyCarJournalBindingImpl;
import com.zenverio.databinding.ItemWasMyCarTotalsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields; each override reads the shared static tables, so any number of
 * instances answer every query the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
   * hold, and getDataBinder takes 0 to mean the layout is not one of these. Each of the 27 numbers
   * is distinct, serves as a switch case label, and means nothing outside this class.
   */
  private static final int LAYOUT_ACTIVITYPROFESSIONALTRIP2 = 1;

  private static final int LAYOUT_ACTIVITYRENTRESERVEAUTHORIZE = 2;

  private static final int LAYOUT_ACTIVITYRENTRESERVESAUTHORIZEROW = 3;

  private static final int LAYOUT_ACTIVITYRENTRESERVESAUTHORIZEVEHICLEROW = 4;

  private static final int LAYOUT_ACTIVITYRENTRESERVESAUTHORIZEVEHICLES = 5;

  private static final int LAYOUT_ACTIVITYWASMYCAR = 6;

  private static final int LAYOUT_DIALOGNOTES = 7;

  private static final int LAYOUT_DIALOGRADARGEOAREA = 8;

  private static final int LAYOUT_FRAGMENTCARJOURNAL = 9;

  private static final int LAYOUT_FRAGMENTCARJOURNALPROFESSIONAL = 10;

  private static final int LAYOUT_FRAGMENTRENTRESERVECOMMENTS = 11;

  private static final int LAYOUT_FRAGMENTRENTRESERVEDATE = 12;

  private static final int LAYOUT_FRAGMENTRENTRESERVEDRIVER = 13;

  private static final int LAYOUT_FRAGMENTRENTRESERVEDRIVERROW = 14;

  private static final int LAYOUT_FRAGMENTRENTRESERVEGROUP = 15;

  private static final int LAYOUT_FRAGMENTRENTRESERVEGROUPROW = 16;

  private static final int LAYOUT_FRAGMENTRENTRESERVEREASON = 17;

  private static final int LAYOUT_FRAGMENTRENTRESERVEREASONROW = 18;

  private static final int LAYOUT_FRAGMENTRENTRESERVESPECIALNEEDS = 19;

  private static final int LAYOUT_FRAGMENTRENTRESERVESPECIALNEEDSROW = 20;

  private static final int LAYOUT_ITEMDEVICEEVENTMARKER = 21;

  private static final int LAYOUT_ITEMPROFESSIONTRIPJOURNAL = 22;

  private static final int LAYOUT_ITEMPROFESSIONALTRIP = 23;

  private static final int LAYOUT_ITEMRADARGEOAREA = 24;

  private static final int LAYOUT_ITEMWASMYCARJOURNAL = 25;

  private static final int LAYOUT_ITEMWASMYCARJOURNAL3 = 26;

  private static final int LAYOUT_ITEMWASMYCARTOTALS = 27;

  /**
   * Keys are R.layout resource ids and values are the local numbers above; the capacity of 27
   * matches the 27 puts that follow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Each put pairs one resource id with its local number. A layout absent from this table is
    // never bound by getDataBinder, even if the switch has a case for it, so adding a layout means
    // adding a constant, a put here, a switch case and an InnerLayoutIdLookup entry, all kept in
    // agreement.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_professional_trip2, LAYOUT_ACTIVITYPROFESSIONALTRIP2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rent_reserve_authorize, LAYOUT_ACTIVITYRENTRESERVEAUTHORIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rent_reserves_authorize_row, LAYOUT_ACTIVITYRENTRESERVESAUTHORIZEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rent_reserves_authorize_vehicle_row, LAYOUT_ACTIVITYRENTRESERVESAUTHORIZEVEHICLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rent_reserves_authorize_vehicles, LAYOUT_ACTIVITYRENTRESERVESAUTHORIZEVEHICLES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_was_my_car, LAYOUT_ACTIVITYWASMYCAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_notes, LAYOUT_DIALOGNOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_radar_geo_area, LAYOUT_DIALOGRADARGEOAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car_journal, LAYOUT_FRAGMENTCARJOURNAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car_journal_professional, LAYOUT_FRAGMENTCARJOURNALPROFESSIONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rent_reserve_comments, LAYOUT_FRAGMENTRENTRESERVECOMMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rent_reserve_date, LAYOUT_FRAGMENTRENTRESERVEDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rent_reserve_driver, LAYOUT_FRAGMENTRENTRESERVEDRIVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rent_reserve_driver_row, LAYOUT_FRAGMENTRENTRESERVEDRIVERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rent_reserve_group, LAYOUT_FRAGMENTRENTRESERVEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rent_reserve_group_row, LAYOUT_FRAGMENTRENTRESERVEGROUPROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rent_reserve_reason, LAYOUT_FRAGMENTRENTRESERVEREASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rent_reserve_reason_row, LAYOUT_FRAGMENTRENTRESERVEREASONROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rent_reserve_special_needs, LAYOUT_FRAGMENTRENTRESERVESPECIALNEEDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rent_reserve_special_needs_row, LAYOUT_FRAGMENTRENTRESERVESPECIALNEEDSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device_event_marker, LAYOUT_ITEMDEVICEEVENTMARKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_profession_trip_journal, LAYOUT_ITEMPROFESSIONTRIPJOURNAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_professional_trip, LAYOUT_ITEMPROFESSIONALTRIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_radar_geo_area, LAYOUT_ITEMRADARGEOAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_was_my_car_journal, LAYOUT_ITEMWASMYCARJOURNAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_was_my_car_journal_3, LAYOUT_ITEMWASMYCARJOURNAL3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_was_my_car_totals, LAYOUT_ITEMWASMYCARTOTALS);
  }

  /**
   * Binds a single-root layout. For a layoutId that is not in the table this returns null without
   * ever reading the view's tag, so views from other packages need not carry a tag for this call.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Yields 0 for any id not put above, for example a layout of another package, and 0 skips the
    // whole block.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be one of these, so an untagged view can
      // reach the null return at the end.
      final Object tag = view.getTag();
      // A missing tag raises a plain RuntimeException, not the IllegalArgumentException used for a
      // wrong tag, so a caller that catches only the latter will not catch this case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each of the 27 cases either returns a new binding or throws, so no case falls out of the
      // switch. Example: layoutId R.layout.dialog_notes looks up to 7 and selects
      // LAYOUT_DIALOGNOTES; the tag "layout/dialog_notes_0" yields a DialogNotesBindingImpl, while
      // "layout/dialog_notes_1" throws with the message "The tag for dialog_notes is invalid.
      // Received: layout/dialog_notes_1".
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPROFESSIONALTRIP2: {
          // Calling equals on the string literal, not on the tag, matters because the tag is an
          // Object: a non-String tag such as an Integer just compares false and reaches the
          // descriptive exception, with no ClassCastException and no risk of a null receiver.
          if ("layout/activity_professional_trip2_0".equals(tag)) {
            return new ActivityProfessionalTrip2BindingImpl(component, view);
          }
          // The message carries both the expected layout name and the received tag, which shows
          // which view reached which layout's case.
          throw new IllegalArgumentException("The tag for activity_professional_trip2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRENTRESERVEAUTHORIZE: {
          if ("layout/activity_rent_reserve_authorize_0".equals(tag)) {
            return new ActivityRentReserveAuthorizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rent_reserve_authorize is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRENTRESERVESAUTHORIZEROW: {
          if ("layout/activity_rent_reserves_authorize_row_0".equals(tag)) {
            return new ActivityRentReservesAuthorizeRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rent_reserves_authorize_row is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRENTRESERVESAUTHORIZEVEHICLEROW: {
          if ("layout/activity_rent_reserves_authorize_vehicle_row_0".equals(tag)) {
            return new ActivityRentReservesAuthorizeVehicleRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rent_reserves_authorize_vehicle_row is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRENTRESERVESAUTHORIZEVEHICLES: {
          if ("layout/activity_rent_reserves_authorize_vehicles_0".equals(tag)) {
            return new ActivityRentReservesAuthorizeVehiclesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rent_reserves_authorize_vehicles is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWASMYCAR: {
          if ("layout/activity_was_my_car_0".equals(tag)) {
            return new ActivityWasMyCarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_was_my_car is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNOTES: {
          if ("layout/dialog_notes_0".equals(tag)) {
            return new DialogNotesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_notes is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRADARGEOAREA: {
          if ("layout/dialog_radar_geo_area_0".equals(tag)) {
            return new DialogRadarGeoAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_radar_geo_area is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARJOURNAL: {
          if ("layout/fragment_car_journal_0".equals(tag)) {
            return new FragmentCarJournalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_car_journal is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARJOURNALPROFESSIONAL: {
          if ("layout/fragment_car_journal_professional_0".equals(tag)) {
            return new FragmentCarJournalProfessionalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_car_journal_professional is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRENTRESERVECOMMENTS: {
          if ("layout/fragment_rent_reserve_comments_0".equals(tag)) {
            return new FragmentRentReserveCommentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rent_reserve_comments is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRENTRESERVEDATE: {
          if ("layout/fragment_rent_reserve_date_0".equals(tag)) {
            return new FragmentRentReserveDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rent_reserve_date is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRENTRESERVEDRIVER: {
          if ("layout/fragment_rent_reserve_driver_0".equals(tag)) {
            return new FragmentRentReserveDriverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rent_reserve_driver is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRENTRESERVEDRIVERROW: {
          if ("layout/fragment_rent_reserve_driver_row_0".equals(tag)) {
            return new FragmentRentReserveDriverRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rent_reserve_driver_row is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRENTRESERVEGROUP: {
          if ("layout/fragment_rent_reserve_group_0".equals(tag)) {
            return new FragmentRentReserveGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rent_reserve_group is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRENTRESERVEGROUPROW: {
          if ("layout/fragment_rent_reserve_group_row_0".equals(tag)) {
            return new FragmentRentReserveGroupRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rent_reserve_group_row is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRENTRESERVEREASON: {
          if ("layout/fragment_rent_reserve_reason_0".equals(tag)) {
            return new FragmentRentReserveReasonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rent_reserve_reason is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRENTRESERVEREASONROW: {
          if ("layout/fragment_rent_reserve_reason_row_0".equals(tag)) {
            return new FragmentRentReserveReasonRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rent_reserve_reason_row is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRENTRESERVESPECIALNEEDS: {
          if ("layout/fragment_rent_reserve_special_needs_0".equals(tag)) {
            return new FragmentRentReserveSpecialNeedsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rent_reserve_special_needs is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRENTRESERVESPECIALNEEDSROW: {
          if ("layout/fragment_rent_reserve_special_needs_row_0".equals(tag)) {
            return new FragmentRentReserveSpecialNeedsRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rent_reserve_special_needs_row is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICEEVENTMARKER: {
          if ("layout/item_device_event_marker_0".equals(tag)) {
            return new ItemDeviceEventMarkerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_event_marker is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPROFESSIONTRIPJOURNAL: {
          if ("layout/item_profession_trip_journal_0".equals(tag)) {
            return new ItemProfessionTripJournalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_profession_trip_journal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPROFESSIONALTRIP: {
          if ("layout/item_professional_trip_0".equals(tag)) {
            return new ItemProfessionalTripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_professional_trip is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRADARGEOAREA: {
          if ("layout/item_radar_geo_area_0".equals(tag)) {
            return new ItemRadarGeoAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_radar_geo_area is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWASMYCARJOURNAL: {
          if ("layout/item_was_my_car_journal_0".equals(tag)) {
            return new ItemWasMyCarJournalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_was_my_car_journal is invalid. Received: " + tag);
        }
        // This case and LAYOUT_ITEMWASMYCARJOURNAL differ only in the "_3" inside the name; the
        // expected tag keeps that "_3" and then adds the "_0" suffix that every tag here ends
        // with.
        case  LAYOUT_ITEMWASMYCARJOURNAL3: {
          // The match is exact, so "layout/item_was_my_car_journal_0" does not satisfy this case
          // and throws here.
          if ("layout/item_was_my_car_journal_3_0".equals(tag)) {
            return new ItemWasMyCarJournal3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_was_my_car_journal_3 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWASMYCARTOTALS: {
          if ("layout/item_was_my_car_totals_0".equals(tag)) {
            return new ItemWasMyCarTotalsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_was_my_car_totals is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, because every local number from 1 to 27 has a case that
    // returns or throws.
    return null;
  }

  /**
   * Variant for a layout whose root is several views. The array's first element plays the part of
   * the single view in the method above.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view method; an unknown layoutId gives 0 and returns null
    // without any tag being read.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is looked at; the tags of the other views in the array are not
      // read here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // For any of the 27 layouts an untagged first view throws here, before the switch is
        // reached.
        throw new RuntimeException("view must have a tag");
      }
      // The switch lists no cases, so for a known layout whose first view has a tag control passes
      // straight on to the null return.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: turns a root-view tag into the layout resource id
   * it names. Example: "layout/fragment_car_journal_0" gives R.layout.fragment_car_journal, while
   * null, an unknown tag or a tag that lacks its "_0" suffix gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, so the HashMap lookup below only ever sees non-null keys.
    if (tag == null) {
      return 0;
    }
    // Touching InnerLayoutIdLookup on the first call runs its static initializer; the JVM finishes
    // that initialization once, under its class-init lock, before sKeys can be read from any
    // thread.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check has to come before unboxing, since unboxing a null Integer for an unknown tag
    // would throw NullPointerException; 0 matches the "not found" value used by
    // INTERNAL_LAYOUT_ID_LOOKUP.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a binding id. Example: 0 gives "_all" and 66 gives "viewModel";
   * any id outside 0 to 66 gives null, because SparseArray.get returns null for a key it does not
   * hold.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initializes InnerBrLookup, so its 67 puts run only when a name is first asked
    // for.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Every call builds a new list of new mapper instances, so callers may keep or change the list
   * without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 12 matches the twelve adds below, so the list does not grow while it is filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    // Mappers go in the order written, starting with the AndroidX base adapters mapper; anything
    // walking this list meets them in that order.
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
    result.add(new com.bravaren.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for binding property names, kept in its own nested class so that its table is built
   * only when convertBrIdToString first needs it.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 67 matches the ids 0 to 66 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(67);

    static {
      // Ids run from 0 to 66 with no gaps, and SparseArray keeps its keys sorted, so putting 1
      // before 0 changes nothing about lookups.
      sKeys.put(1, "AViewModel");
      // Id 0 has the name "_all", the only entry whose name begins with an underscore.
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

  /**
   * Holder for the tag-to-resource table used by getLayoutId, initialized on that method's first
   * call, not when the outer class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are root-view tag strings and values are R.layout resource ids; 27 is the initial
     * capacity given for the 27 entries.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

    static {
      // Each key must equal, character for character, the string that the matching getDataBinder
      // case compares against, and each value is the same id used as a key in
      // INTERNAL_LAYOUT_ID_LOOKUP. Example: "layout/item_radar_geo_area_0" gives
      // R.layout.item_radar_geo_area, which getDataBinder turns into 24 and then into an
      // ItemRadarGeoAreaBindingImpl.
      sKeys.put("layout/activity_professional_trip2_0", com.zenverio.R.layout.activity_professional_trip2);
      sKeys.put("layout/activity_rent_reserve_authorize_0", com.zenverio.R.layout.activity_rent_reserve_authorize);
      sKeys.put("layout/activity_rent_reserves_authorize_row_0", com.zenverio.R.layout.activity_rent_reserves_authorize_row);
      sKeys.put("layout/activity_rent_reserves_authorize_vehicle_row_0", com.zenverio.R.layout.activity_rent_reserves_authorize_vehicle_row);
      sKeys.put("layout/activity_rent_reserves_authorize_vehicles_0", com.zenverio.R.layout.activity_rent_reserves_authorize_vehicles);
      sKeys.put("layout/activity_was_my_car_0", com.zenverio.R.layout.activity_was_my_car);
      sKeys.put("layout/dialog_notes_0", com.zenverio.R.layout.dialog_notes);
      sKeys.put("layout/dialog_radar_geo_area_0", com.zenverio.R.layout.dialog_radar_geo_area);
      sKeys.put("layout/fragment_car_journal_0", com.zenverio.R.layout.fragment_car_journal);
      sKeys.put("layout/fragment_car_journal_professional_0", com.zenverio.R.layout.fragment_car_journal_professional);
      sKeys.put("layout/fragment_rent_reserve_comments_0", com.zenverio.R.layout.fragment_rent_reserve_comments);
      sKeys.put("layout/fragment_rent_reserve_date_0", com.zenverio.R.layout.fragment_rent_reserve_date);
      sKeys.put("layout/fragment_rent_reserve_driver_0", com.zenverio.R.layout.fragment_rent_reserve_driver);
      sKeys.put("layout/fragment_rent_reserve_driver_row_0", com.zenverio.R.layout.fragment_rent_reserve_driver_row);
      sKeys.put("layout/fragment_rent_reserve_group_0", com.zenverio.R.layout.fragment_rent_reserve_group);
      sKeys.put("layout/fragment_rent_reserve_group_row_0", com.zenverio.R.layout.fragment_rent_reserve_group_row);
      sKeys.put("layout/fragment_rent_reserve_reason_0", com.zenverio.R.layout.fragment_rent_reserve_reason);
      sKeys.put("layout/fragment_rent_reserve_reason_row_0", com.zenverio.R.layout.fragment_rent_reserve_reason_row);
      sKeys.put("layout/fragment_rent_reserve_special_needs_0", com.zenverio.R.layout.fragment_rent_reserve_special_needs);
      sKeys.put("layout/fragment_rent_reserve_special_needs_row_0", com.zenverio.R.layout.fragment_rent_reserve_special_needs_row);
      sKeys.put("layout/item_device_event_marker_0", com.zenverio.R.layout.item_device_event_marker);
      sKeys.put("layout/item_profession_trip_journal_0", com.zenverio.R.layout.item_profession_trip_journal);
      sKeys.put("layout/item_professional_trip_0", com.zenverio.R.layout.item_professional_trip);
      sKeys.put("layout/item_radar_geo_area_0", com.zenverio.R.layout.item_radar_geo_area);
      sKeys.put("layout/item_was_my_car_journal_0", com.zenverio.R.layout.item_was_my_car_journal);
      // The "_3" belongs to the layout name and the final "_0" is the tag suffix, so this key and
      // the one above it point to two different layouts.
      sKeys.put("layout/item_was_my_car_journal_3_0", com.zenverio.R.layout.item_was_my_car_journal_3);
      sKeys.put("layout/item_was_my_car_totals_0", com.zenverio.R.layout.item_was_my_car_totals);
    }
  }
}
