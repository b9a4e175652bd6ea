/*
 * Abstract map activity for editing an area as a set of points: a button bar marks, undoes,
 * clears, closes and saves points through a MapManagerV2, and subclasses implement saveArea and
 * shareButton. The area is held in a static field, so setArea must be called before
 * updateResultsInUi builds the controls, because initializeControls dereferences it. The manager
 * reports each point operation back through onSuccess and onError, which refresh the title bar or
 * alert the user. A search box geocodes typed or spoken text on a timer thread and records address
 * strings with their coordinates in places, which onSearch reads to move the camera. The manager's
 * listeners start at initialization and on resume, and stop on pause and destroy.
 */
package com.ixberex.quatenus.components.mapareaeditor.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.playservices.activity.QuatenusFlatMapActivity;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.GeoUtils;
import com.bravaren.widget.floatingbutton.FloatingActionButton;
import com.bravaren.widget.floatingbutton.FloatingActionsMenu;
import com.bravaren.widget.searchbar.SearchBox;
import com.bravaren.widget.searchbar.SearchResult;
import com.ixberex.quatenus.components.R;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.Area;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.AreaButtonBarAction;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.EventArgs;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.PointOperation;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.PointOperationType;
import com.ixberex.quatenus.components.mapareaeditor.interfaces.IPointReceiver;
import com.ixberex.quatenus.components.mapareaeditor.managers.MapManagerV2;
import com.ixberex.quatenus.components.mapareaeditor.usercontrols.AreaButtonBar;
import com.ixberex.quatenus.components.mapareaeditor.usercontrols.IActionButtonClicked;
import com.ixberex.quatenus.components.mapareaeditor.validators.AreaValidator;
import com.ixberex.quatenus.components.mapareaeditor.validators.ReportEntry;
import com.ixberex.quatenus.components.mapareaeditor.validators.ValidationReport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as observer for both the button bar (IActionButtonClicked) and the map manager
 * (IPointReceiver).
 */
public abstract class MapAreaEditorActivityV2 extends QuatenusFlatMapActivity
    implements IActionButtonClicked, IPointReceiver {
  /**
   * Static, so it is shared by every instance; validateAndSaveArea overwrites it with the
   * manager's current area before validating.
   */
  private static Area area;
  private MapManagerV2 mapManager;
  private AreaButtonBar areaButtonBar;
  private AreaValidator<Area> validator;

  /**
   * CLEAN, CLOSE and SAVE run only after the user confirms a dialog, MARK acts at once, and UNDO
   * checks for points before asking; any other action is ignored.
   */
  public void buttonWithActionClicked(AreaButtonBarAction action) {
    // Does nothing, so the cancel button only dismisses the dialog.
    DialogInterface.OnClickListener dialogCancelListener = new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
      }
    };
    if(action == AreaButtonBarAction.CLEAN) {
      DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          cleanArea();
        }
      };
      showConfirmationDialog(R.string.clean_dialog_title, getResources().getString(R.string.clean_dialog_message), listener, dialogCancelListener);
    }
    else if(action == AreaButtonBarAction.CLOSE) {
      DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          closeArea();
        }
      };
      showConfirmationDialog(R.string.close_dialog_title, getResources().getString(R.string.close_dialog_message), listener, dialogCancelListener);
    }
    else if(action == AreaButtonBarAction.MARK) {
      mapManager.markPoint();
    }
    else if(action == AreaButtonBarAction.SAVE) {
      DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          validateAndSaveArea();
        }
      };
      showConfirmationDialog(R.string.save_dialog_title, getResources().getString(R.string.save_dialog_message), listener, dialogCancelListener);
    }
    else if(action == AreaButtonBarAction.UNDO) {
      undoLastPoint();
    }
  }

  public static void setArea(Area area2) {
    area = area2;
  }
  
  /**
   * Any successful point operation refreshes the title with the current location accuracy and
   * point count; with no known location the accuracy shows as 0.
   */
  public void onSuccess(PointOperation operation) {
    Location location = GeoUtils.getMyLocation(this);
    setInformationBar(location != null ? location.getAccuracy() : 0);
  }

  public void onError(PointOperation operation) {
    // Only a failed MARK shows an alert, saying the position already exists; other failed
    // operations are ignored.
    if(operation.getType() == PointOperationType.MARK) {
      showAlert(R.string.mark_dialog_title, getResources().getString(R.string.position_exists_message));
    }
  }
  
  public void onTap(EventArgs args) {
  }

  public static boolean isShowAreaButtonBar() {
     return showAreaButtonBar;
  }

  public static void setShowAreaButtonBar(boolean showAreaButtonBar) {
    MapAreaEditorActivityV2.showAreaButtonBar = showAreaButtonBar;
  }
  
  /**
   * Static default shared by all instances; it decides both whether the button bar is hidden in
   * initializeControls and whether back asks for confirmation.
   */
  private static boolean showAreaButtonBar = true; 

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back dialog appears only when the button bar is shown. The back key is then consumed, so
    // the activity finishes only when the dialog is confirmed.
    if(MapAreaEditorActivityV2.showAreaButtonBar) {
      if(keyCode == KeyEvent.KEYCODE_BACK) {
        showConfirmationDialog(R.string.back_pressed_title, getResources().getString(R.string.back_pressed_message), 
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              MapAreaEditorActivityV2.this.finish();
            }
          }, null);
        return true;
      }
    }
    // Other keys, and back while the bar is hidden, get the default handling.
    return super.onKeyDown(keyCode, event);
  }
  
  public void updateResultsInUi() {
    initializeMap();
  }

  private void initializeMap() {
    // Returns early while the map is missing, leaving mapManager null; the lifecycle methods check
    // for that before touching it.
    if(map == null) return;
    initializeControls();
    setUpSearchBar();
    mapManager = new MapManagerV2(this, this.map);
    mapManager.addObserver(this);
    mapManager.setArea(this.getArea());
    mapManager.setTrashImage((ImageView)findViewById(R.id.trash));
    // Drawing is posted to the handler, so it runs after initializeMap has returned rather than
    // during setup.
    new Handler().post(new Runnable() {
      public void run() {
        mapManager.drawArea(MapAreaEditorActivityV2.this);
      }
    });
    // One-shot listener: the first camera change fits the map to the area, then the listener
    // removes itself so later pans and zooms are not re-bounded.
    map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
      public void onCameraChange(CameraPosition cameraPosition) {
        mapManager.boundMap();
        map.setOnCameraChangeListener(null);
      }
    });
    mapManager.startListeners();
  }

  public final int getLayoutId() {
    return R.layout.flatmapareaeditor;
  }

  protected final int getTitleId() {
    return R.id.area_title;
  }

  /**
   * Called only by validateAndSaveArea after validation passes, with the static area already
   * replaced by the manager's edited area; the return value is not used here.
   */
  protected abstract boolean saveArea(Area area);
  
  protected boolean isToBuildTitleBar() {
    return false;
  }
  
  @Override
  protected void onPause() {
    // Null until initializeMap runs, so the guard is needed if the activity pauses before the map
    // is ready.
    if(mapManager != null) {
      mapManager.stopListeners();
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    if(mapManager != null) {
      mapManager.startListeners();
    }
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    if(mapManager != null) {
      mapManager.stopListeners();
    }
    super.onDestroy();
  }

  private void undoLastPoint() {
    // Checks the geo points, not getPoints, before asking to undo; an empty area gets an alert
    // instead of a confirmation.
    if(mapManager.getArea().getGeoPoints().size() > 0) {
      DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          mapManager.undoLastPoint();
        }
      };

      DialogInterface.OnClickListener dialogCancelListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        }
      };
      showConfirmationDialog(R.string.clear_point_title, getResources().getString(R.string.clear_point_message), listener, dialogCancelListener);
    }
    else {
      showAlert(R.string.remove_point_title, getResources().getString(R.string.empty_area_message));
    }
  }
  
  public void initActivity(Bundle savedInstanceState) {
  }
  
  private static Area getArea() {
    return area;
  }
  
  private void initializeControls() {
    areaButtonBar = (AreaButtonBar)findViewById(R.id.area_button_bar);
    areaButtonBar.addObserver(this);
    // The first argument is true while the area is open, so a closed area starts with the bar in
    // its closed state.
    areaButtonBar.changeStateForAreaClose(!getArea().isClosed(), false);

    if(!isShowAreaButtonBar()) {
      areaButtonBar.setVisibility(View.GONE);
    }
    // A stored 0 means the normal map and any other value means satellite; the map buttons store 0
    // and 1.
    if(ApplicationPreferences.getInstance().getLastMapIsSatellite() == 0) {
      this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }
    else {
      this.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
    }
    this.map.setTrafficEnabled(false);
    // This description-only title is replaced by setInformationBar after the first point
    // operation.
    this.setMapTitle(getArea().getDescription());
  }

  /**
   * Clears every point, puts the bar back into the open state and refreshes the title so the count
   * shows 0.
   */
  private void cleanArea() {
   mapManager.clearPoints();
   areaButtonBar.changeStateForAreaClose(true, false);
   Location location = GeoUtils.getMyLocation(this);
   this.setInformationBar(location != null ? location.getAccuracy() : 0);
  }

   private void closeArea() {
    // Validates the statically held area; on success it marks the manager's area closed, switches
    // the bar and redraws, otherwise the issues are listed.
    ValidationReport report = this.getValidator().validate(this.getArea()); 
    if(!report.hasIssues()) {
      mapManager.setIsClosed(true);
      areaButtonBar.changeStateForAreaClose(false, false);
      mapManager.drawArea(this);
    }
    else {
      showReportIssues(report);
    }
  }

   private AreaValidator<Area> getValidator() {
     // Created lazily once per activity instance and reused by closeArea and validateAndSaveArea.
     if(validator == null) {
       validator = new AreaValidator<Area>(this);
     }
     return validator;
  }
   
   private void validateAndSaveArea() {
    // Copying the manager's area first means both validation and saveArea see the current edits.
    this.setArea(mapManager.getArea());
    ValidationReport report = this.getValidator().validate(this.getArea());
    if(report.hasIssues()) {
      showReportIssues(report);
    }
    else {
      this.saveArea(this.getArea());
    }
  }

  private void showReportIssues(ValidationReport report) {
    AlertDialog alert = new AlertDialog.Builder(this).create();
    alert.setTitle(R.string.validation_error_title);
    StringBuffer message = new StringBuffer();
    // Joins the entry messages with newlines and no trailing newline; for example, three entries
    // give two separators.
    for(int i = 0; i != report.getEntries().size(); i++) {
      message.append(((ReportEntry) report.getEntries().get(i)).getMessage());
      if(i != report.getEntries().size() - 1) {
        message.append("\n");
      }
    }
    alert.setMessage(message);
    alert.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.generic_ok), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        }
    });
    alert.show();
 }

  /**
   * Builds "description - " only for a non-empty description, then the accuracy text with the
   * value rounded (12.6 gives 13), then " [n acronym]", where n is the manager's point count; the
   * result is rendered as HTML.
   */
  private void setInformationBar(float accuracy) {
    StringBuffer sb = new StringBuffer();
    if(getArea().getDescription() != null && !getArea().getDescription().equals("")) {
      sb.append(getArea().getDescription() + " - ");
    }
    sb.append(String.format(getResources().getString(R.string.accuracy), Math.round(accuracy)))
      .append(String.format(" [%d %s]", mapManager.getArea().getPoints().size(), getResources().getString(R.string.points_acronym)));
    this.setMapTitle(sb.toString());
  }
  
  /**
   * A null point is ignored.
   */
  public void removePoint(Point p) {
    if(p != null) {
      mapManager.remove(p);
    }
  }
  
  protected void setMapTitle(String title, int color, boolean center) {
    TextView titleText = (TextView)findViewById(getTitleId());
    setMapTitle(title);
    titleText.setTextColor(color);
    // Gravity is set only when center is true and is never reset to another value.
    if(center) {
      titleText.setGravity(Gravity.CENTER);
    }
  }
  
  public void setMapTitle(String title) {
    TextView titleText = (TextView)findViewById(this.getTitleId());
    // A null or empty title hides the title view instead of showing blank text.
    if(title != null && !title.equals("")) {
      titleText.setVisibility(View.VISIBLE);
      titleText.setText(Html.fromHtml(title));
    }
    else {
      titleText.setVisibility(View.GONE);
    }
  }
  
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 1234 with RESULT_OK is handled: the first recognized phrase, trimmed, is
    // put into the search box, which opens if it was closed; super is called in every case.
    if(requestCode == 1234  && resultCode == RESULT_OK) {
      ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
      if (thingsYouSaid.size() > 0) {
        String text = thingsYouSaid.get(0).trim();
        if(search!=null) {
          search.clearSearchable();
          search.clearResults();
          search.openIfClosed();
          search.setSearchString(text);
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Both are assigned in setUpSearchBar, which initializeMap runs before anything can use them.
   */
  private SearchBox search;
  private FloatingActionsMenu floatingMenu;

  private void setUpSearchBar() {
    floatingMenu = (FloatingActionsMenu) findViewById(R.id.button_floating_menu);
    // The floating menu is opened and closed only through the search box menu button.
    floatingMenu.setEnabled(false);

    search = (SearchBox) findViewById(R.id.searchbox);
    search.enableVoiceRecognition(this);
    search.setLogoText(getWindowTitle());
    search.setLogoTextColor(getResources().getColor(R.color.quatenus_blue));
    search.setMenuListener(new SearchBox.MenuListener() {
      @Override
      public void onMenuClick() {
        floatingMenu.toggle();
      }
    });
    search.setSearchListener(new SearchBox.SearchListener() {

      @Override
      public void onSearchOpened() {
        // Collapses the floating menu so it does not stay open under the search results.
        if(floatingMenu.isExpanded()) {
          floatingMenu.collapse();
        }
      }

      @Override
      public void onSearchClosed() {
        // Cancels any pending geocode so no results arrive after the box has closed.
        if (searchTimer != null) {
          searchTimer.cancel();
        }
        search.setSearchString("");
        search.showLoading(false);
        search.clearSearchable();
      }

      @Override
      public void onSearchTermChanged() {
        String term = search.getSearchText();
        // An empty term cancels the pending geocode and clears the options; any other term
        // schedules a new lookup.
        if (term == null || (term != null && term.length() == 0)) {
          if (searchTimer != null) {
            searchTimer.cancel();
          }
          search.clearSearchable();
          search.clearResults();
        } else {
          search(term);
        }
      }

      @Override
      public void onSearch(final String query) {
        if (searchTimer != null) {
          searchTimer.cancel();
        }
          synchronized(places) {
            // Only an exact match with an address string built by search moves the camera; the
            // current zoom is kept.
            final LatLng loc = places.get(query);

            if (loc != null) {
              runOnUiThread(new Runnable() {
                public void run() {
                  map.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, map.getCameraPosition().zoom));
                }
              });
            }
          }
          search.setLogoText(getWindowTitle());
          search.clearSearchable();
      }

      @Override
      public void onSearchCleared() {
        search.clearSearchable();
      }
    });

    setActionButtons();
  }

  /**
   * Wires the four floating buttons; the map and satellite buttons toggle each other, so only the
   * one for the other map type is visible.
   */
  private void setActionButtons() {
    final FloatingActionButton share = (FloatingActionButton) findViewById(R.id.button_share);
    final FloatingActionButton add_current_loc = (FloatingActionButton) findViewById(R.id.center);
    final FloatingActionButton mapButton = (FloatingActionButton) findViewById(R.id.button_map);
    final FloatingActionButton sat = (FloatingActionButton) findViewById(R.id.button_sat);

    share.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        floatingMenu.toggle();
        search.menuTouchAnimation();
        // Each button first closes the menu and plays the search box animation, then posts its
        // action through a handler.
        new Handler().postAtTime(new Runnable() {
          @Override
          public void run() {
            shareButton();
          }
        }, 1000);
      }
    });

    add_current_loc.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        floatingMenu.toggle();
        search.menuTouchAnimation();
        new Handler().postAtTime(new Runnable() {
          @Override
          public void run() {
            mapManager.centerMap();

          }
        }, 1000);
      }
    });

    mapButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        floatingMenu.toggle();
        search.menuTouchAnimation();
        new Handler().postAtTime(new Runnable() {
          @Override
          public void run() {
            if (map != null) {
              map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
            // Saves 0 so that initializeControls opens the next map in normal mode.
            ApplicationPreferences.getInstance().setLastMapIsSatellite(0).save();
            sat.setVisibility(View.VISIBLE);
            mapButton.setVisibility(View.GONE);
            updateTitleButtons(new FloatingActionButton[]{share, add_current_loc, mapButton, sat});
          }
        }, 1000);
      }
    });

    sat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        floatingMenu.toggle();
        search.menuTouchAnimation();
        new Handler().postAtTime(new Runnable() {
          @Override
          public void run() {
            if (map != null) {
              map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
            // Saves 1, which initializeControls reads as satellite.
            ApplicationPreferences.getInstance().setLastMapIsSatellite(1).save();
            sat.setVisibility(View.GONE);
            mapButton.setVisibility(View.VISIBLE);
            updateTitleButtons(new FloatingActionButton[]{share, add_current_loc, mapButton, sat});
          }
        }, 1000);
      }
    });

    // Matches the buttons to the map type, which initializeControls has already set from the
    // preference because it runs before setUpSearchBar.
    if (map != null) {
      if (map.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
        sat.setVisibility(View.VISIBLE);
        mapButton.setVisibility(View.GONE);
      } else if (map.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
        sat.setVisibility(View.GONE);
        mapButton.setVisibility(View.VISIBLE);
      }
    }
    updateTitleButtons(new FloatingActionButton[]{share, add_current_loc,  mapButton, sat});
  }

  /**
   * Shows titles only on visible buttons, so the hidden map or satellite button never shows a
   * label.
   */
  private void updateTitleButtons(FloatingActionButton[] buttons) {
    for (FloatingActionButton aButton : buttons) {
      if (aButton.getVisibility() == View.VISIBLE) {
        aButton.setTitleVisible(true);
      } else {
        aButton.setTitleVisible(false);
      }
    }
  }

  /**
   * Debounce: each term cancels the previous Timer and schedules a new one 1000 ms later, so
   * typing "a" then "ab" quickly geocodes only "ab".
   */
  private Timer searchTimer;
  /**
   * Written by the timer thread and read by onSearch on the UI thread, so every access
   * synchronizes on this map.
   */
  Map<String, LatLng> places = new HashMap<String, LatLng>();

  private void search(final String term) {
    this.search.showLoading(true);
    if (this.searchTimer != null) {
      this.searchTimer.cancel();
    }
    searchTimer = new Timer();
    searchTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        synchronized(places) {
          // Cleared before geocoding, so results for an earlier term cannot be chosen.
          places.clear();
        }
        try {
          final Geocoder geocoder = new Geocoder(MapAreaEditorActivityV2.this, Locale.getDefault());
          // Asks for at most 10 matches; the blocking geocoder call runs on the timer thread, off
          // the UI thread.
          List<Address> au_addresses = geocoder.getFromLocationName(term, 10);

          if (au_addresses != null && au_addresses.size() > 0) {
            StringBuffer address = new StringBuffer();
            final String[] aAddresses = new String[au_addresses.size()];
            final List<SearchResult> options = new ArrayList<SearchResult>();
            for (int i=0; i<au_addresses.size(); i++) {
              address.setLength(0);
              for (int j=0; j<4; j++) {
                String addressLine = au_addresses.get(i).getAddressLine(j);
                if (addressLine != null && addressLine.length()>0) {
                  address.append(au_addresses.get(i).getAddressLine(j) + ", ");
                }
              }
              // An address with no non-empty lines is skipped, so its array slot stays null and it
              // adds no option.
              if (address.length()>0){
                aAddresses[i] = address.substring(0, address.length() - 2);
                options.add(new SearchResult(aAddresses[i], null));
                synchronized(places) {
                  Double lat = au_addresses.get(i).getLatitude();
                  Double lon = au_addresses.get(i).getLongitude();
                  // When two addresses give the same label, both appear as options but the label
                  // keeps the first coordinates.
                  if (!places.containsKey(aAddresses[i])) {
                    places.put(aAddresses[i], new LatLng(lat, lon));
                  }
                }
              }
            }
            // Search box changes go through runOnUiThread because this code runs on the timer
            // thread.
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                for (SearchResult result : options) {
                  search.addSearchable(result);
                }
              }
            });
          }
          // Clear the search options.
          else {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                search.clearSearchable();
              }
            });
          }
          // Runs after either branch, hiding the loading indicator and refreshing the shown
          // results.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              search.showLoading(false);
              search.updateResults();
            }
          });

        } catch (IOException e) {
        }
      }
    }, 1000);

  }

  @Override
  public LinkedHashSet<QuatenusPermission> getPermissions() {
    // Fine and coarse location are requested, in that order, since LinkedHashSet keeps insertion
    // order.
    LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<QuatenusPermission>();
    permissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, true));
    permissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, true));
    return permissions;
  }

  @Override
  public boolean validatePreferences() {
    return false;
  }

  @Override
  public boolean showWaitDialog() {
    return false;
  }

  /**
   * Run by the share floating button after the menu closes.
   */
  protected abstract void shareButton();
}
