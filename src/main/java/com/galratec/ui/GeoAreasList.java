/*
 * Shows the company's geo areas from two local SQLite sources in a searchable list. In pick mode a
 * tapped area goes back to a static listener; in list mode the user can view, create, edit, delete
 * and sync areas. A worker thread fills model from the stored and unsent mobile tables and loads
 * folder permissions, then the UI shows either an empty-state sync button or the list. Each
 * keystroke restarts a two-second timer whose expiry calls updateResultsInUi, which runs
 * SortGeoAreas to filter, cache per search key, optionally sort and rebind the adapter. Edit and
 * delete first run a background permission check, and the sync service is paused through its
 * binder while the screen is open.
 */
package com.galratec.ui;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ServerConfigurations;
import com.dornevan.services.PausableService;
import com.dornevan.system.Logger;
import com.dornevan.ticket.loaders.ContainerFlatTicketLoader;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.dal.GetContainersFlatResult;
import com.galratec.R;
import com.galratec.adapters.GeoAreasListAdapter;
import com.galratec.contract.IGeoAreaPicked;
import com.galratec.dal.GeoArea;
import com.galratec.services.GeoAreasSyncHelper;
import com.galratec.services.GeoAreasSyncService;
import com.galratec.sql.GeoAreaHelper;
import com.galratec.sql.MobileGeoAreaHelper;
import com.bravaren.widget.floatingbutton.FloatingActionButton;
import com.bravaren.widget.floatingbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the search box's TextWatcher, where only afterTextChanged does any work.
 */
public class GeoAreasList extends QuatenusFlatActivity implements TextWatcher {

	/**
	 * Sort-state codes compared in SortGeoAreas: a sort runs only when currentOrderType differs
	 * from sortItemSelected.
	 */
	private static final int ORDER_TYPE_DESC = 0;
	private static final int ORDER_TYPE_NONE = 1;
	/**
	 * Seconds of typing pause before the list is refiltered; it is multiplied by 1000 when
	 * scheduled, so 2 gives 2000 ms.
	 */
	private static final int SEARCH_TIME_WAIT = 2;

	/**
	 * Static, so setListener must be called before the activity starts in pick mode; pickGeoArea
	 * does nothing while this is null.
	 */
	private static IGeoAreaPicked IGeoAreaPickedListener;

	public static final int GA_ACTION_TYPE_PICK = 0;
	public static final int GA_ACTION_TYPE_LIST = 1;
	/**
	 * Static mode shared by every instance: pick mode returns a tapped area, while list mode opens
	 * details and enables the context and options menus.
	 */
	private static int actionType = GA_ACTION_TYPE_LIST;

	/**
	 * Company whose stored areas loadGeoAreas reads and whose areas sync fetches; it is set
	 * statically before launch.
	 */
	private static int companyId;

	private ServiceConnection conn;

	private Location currentLocation = null;

	/**
	 * Every area from both tables, rebuilt in place by loadGeoAreas; filteredmodel is the subset
	 * the adapter shows, and list positions index into it.
	 */
	private ArrayList<GeoArea> model;
	private ArrayList<GeoArea> filteredmodel;
	private int sortItemSelected = ORDER_TYPE_DESC;
	private int currentOrderType = ORDER_TYPE_NONE;
	private Timer searchTimer;

	/**
	 * Cache key holding a lowercased search text and the order type its filtered list was left in.
	 * It keeps default identity equality, so lookups go through findBestModelForKey's scan rather
	 * than get.
	 */
	private class SavedModelInfo {
		private String searchKey;
		private int orderType;
	}
	
	/**
	 * Filtered lists per search key, cleared whenever model is reloaded so no subset built from
	 * old data is reused.
	 */
	private Map<SavedModelInfo, ArrayList<GeoArea>> savedModels = new HashMap<SavedModelInfo, ArrayList<GeoArea>>();
	private PausableService geoAreaService = null;

    /**
     * Adapter de la lista de áreas de visita.
     */
    private GeoAreasListAdapter adapter = null;

    private EditText searchText = null;

    /**
     * filtering is true while a SortGeoAreas runs; pending records that another refresh was asked
     * for meanwhile, so it runs once afterwards instead of overlapping.
     */
    private boolean filtering;
    private boolean pending;

    static final int MENU_ITEM_DETAIL = Menu.FIRST;
    static final int MENU_ITEM_EDIT   = Menu.FIRST + 1;
    static final int MENU_ITEM_DELETE = Menu.FIRST + 2;
    
    private ProgressDialog syncDialog;
	private Thread syncThread;
	
	/**
	 * Position in filteredmodel of the tapped or long-pressed row, or -1 when none; it is reset
	 * after each adapter rebuild because positions change.
	 */
	int selectedItem = -1;

	/**
	 * Folder permissions loaded once per activity; while null, any area with a positive container
	 * id is denied folder access.
	 */
	private ArrayList<GetContainersFlatResult> containers = null;
    
    /**
     * Rebuilds the list in three steps: filter, optional sort and a new adapter in the background,
     * then binding and menu registration on the UI thread.
     */
    private class SortGeoAreas extends AsyncTask<Void, Void, Void>{

		private String error = null;
		private ProgressDialog Dialog = new ProgressDialog(GeoAreasList.this);
		private ListView list = null;

		protected void onPreExecute(){
			if(!isFinishing()){
				Dialog.setMessage(getString(R.string.ga_sorting) + "...");
				Dialog.show();
				// Fetched before the background step, which hands this same ListView to the new
				// adapter.
				list = (ListView) findViewById(R.id.geoareas_listview);
				list.setFastScrollEnabled(true);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if(!isFinishing()){
				error = null;
				// filterModel also sets currentOrderType from the cache entry it uses, and that
				// value drives the check below.
				filteredmodel = filterModel();
				// Sorts only when the list is not already in the selected order, then records the
				// new order; the list is the object held in savedModels, so the sorted order stays
				// in the cache.
				if(currentOrderType != sortItemSelected){
    				currentOrderType = sortItemSelected;
					Collections.sort(filteredmodel, new SortByName());
				}
				adapter = new GeoAreasListAdapter(GeoAreasList.this, list, filteredmodel, currentLocation);
			}
			return null;
		}

		protected void onPostExecute(Void unused) {
			if(!isFinishing()){
				Dialog.dismiss();
				if (error != null && error.length() > 0) Toast.makeText(GeoAreasList.this, error, Toast.LENGTH_LONG).show();
				list.setAdapter(adapter);
				list.setOnItemClickListener(onItemClickListener);
				selectedItem = -1;
	        	if (actionType == GA_ACTION_TYPE_LIST)
		        	registerForContextMenu(list);
				// A refresh requested while this one ran is replayed once; filtering is cleared
				// first so updateResultsInUi starts a fresh task instead of setting pending again.
				if (pending) {
					pending = false;
					filtering = false;
					updateResultsInUi();
					return;
				}
			}
			filtering = false;
			pending = false;
        }
		/**
		 * Orders by name with String.compareTo, which is case-sensitive: "Zeta" sorts before
		 * "alpha".
		 */
		private class SortByName implements Comparator<GeoArea> {
			@Override
			public int compare(GeoArea object1, GeoArea object2) {
				return object1.getName().compareTo(object2.getName());
			}
		}
    }
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

	        @Override
	        public void onItemClick(AdapterView<?> parent, View selected, int position, long id) {
            	// position indexes filteredmodel, the list the current adapter was built from.
            	selectedItem = position;
            	if(actionType == GA_ACTION_TYPE_PICK) {
            		pickGeoArea(filteredmodel.get(selectedItem));
				} else if(actionType == GA_ACTION_TYPE_LIST){
					showSelectedGeoAreaDetails(filteredmodel.get(selectedItem));
				}
	        }
	    };

    /**
     * Returns the short form of the area to the static listener and closes; with no listener or no
     * area, the tap is ignored and the screen stays open.
     */
    protected void pickGeoArea(GeoArea geoArea) {
		if(IGeoAreaPickedListener != null && geoArea != null) {
			IGeoAreaPickedListener.onGeoAreaPicked(geoArea.getGeoAreaShort());
			finish();
		}
	}

    private void showSelectedGeoAreaDetails(GeoArea geoArea) {
		Intent intent = new Intent(GeoAreasList.this, GeoAreaDetails.class);
		// Areas with a mobile record are opened by that record's id with source 0, others by their
		// own id with source 1; editGeoArea sends GeoAreaCreate the same pair.
		if (geoArea.getMobileGeoArea() == null) {
			intent.putExtra("_GEOAREAID", geoArea.getGeoAreaId());
			intent.putExtra("_GEO_AREA_SOURCE", 1);
		} else {
			intent.putExtra("_GEOAREAID", geoArea.getMobileGeoArea().getGeoAreaId());
			intent.putExtra("_GEO_AREA_SOURCE", 0);
		}
		GeoAreasList.this.startActivity(intent);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		// Stored because onContextItemSelected receives only the menu item, not the row.
		selectedItem = info.position;
        if (selectedItem != -1) {
        	menu.setHeaderTitle(getString(R.string.generic_geo_area));
    		menu.add(Menu.NONE, MENU_ITEM_DETAIL, Menu.NONE, getString(R.string.generic_details));
    		menu.add(Menu.NONE, MENU_ITEM_EDIT, Menu.NONE, getString(R.string.generic_edit));
    		menu.add(Menu.NONE, MENU_ITEM_DELETE, Menu.NONE, getString(R.string.generic_delete));
        }
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
        // Edit and delete each run a background permission check before acting; details opens
        // directly.
        if (selectedItem != -1){
        	GeoArea selectedGeoArea = filteredmodel.get(selectedItem);
        	if (item.getItemId() == MENU_ITEM_DETAIL) {
        		showSelectedGeoAreaDetails(selectedGeoArea);
        	} else if (item.getItemId() == MENU_ITEM_EDIT) {
        		editGeoArea(selectedGeoArea);
        	} else if (item.getItemId() == MENU_ITEM_DELETE) {
        		checkDeleteGeoArea(selectedGeoArea);
        	}
        }

		return super.onContextItemSelected(item);
	}
	
	private Runnable syncGeoAreas = new Runnable(){
		
		@Override
		public void run() {
			// Runs on syncThread; updateSyncResultsInUi reads this count later, and 0 means
			// nothing was synced.
			geoAreaSynced = GeoAreasSyncHelper.sync(GeoAreasList.this, companyId, true);
			finalLoadHandler.post(finalSyncGeoAreas); 
		}
	};

	protected final Runnable finalSyncGeoAreas = new Runnable() {
		@Override
		public void run() {
			updateSyncResultsInUi();
		}
	};

	protected final Runnable finalLoadUI = new Runnable() {
		@Override
		public void run() {
			updateResultsInUi();
		}
	};
	
	@Override
	public String getEntityDescription() {
		return getString(R.string.db_ent_geoareas);
	}

	@Override
	public int getLayoutId() {
		return R.layout.infogeoareas;
	}

	@Override
	public String getWindowTitle() {
		return getString(R.string.wintitle_geoareas);
	}

	@Override
	public void initActivity(Bundle savedBundle) {
		// bindService connects asynchronously, so the pause below usually finds no binder yet;
		// onServiceConnected repeats it once the binder arrives.
		connectToGeoAreaService();
		changeGeoAreaServiceStatus(true);
		searchText = (EditText) findViewById(R.id.filtertext);
		searchText.addTextChangedListener(this);
	}

	/**
	 * true pauses the sync service and false resumes it; with no binder nothing happens, and a
	 * remote failure is only logged.
	 */
	private void changeGeoAreaServiceStatus(boolean value){
		if (geoAreaService != null) {
			try {
				geoAreaService.pause(value);
			} catch (RemoteException e) {
				Logger.Log("ActionsFuel", "changeGeoAreaServiceStatus", e.toString(), e, Logger.LogType.INFO);
			}
		}
	}

	private void connectToGeoAreaService() {
		conn = new ServiceConnection() {
			// Called when the connection with the service disconnects unexpectedly
			public void onServiceDisconnected(ComponentName className) {
				geoAreaService = null;
				
			}
			public void onServiceConnected(ComponentName className, IBinder rawBinder) {
				geoAreaService = PausableService.Stub.asInterface(rawBinder);
				changeGeoAreaServiceStatus(true);
			}
		};
		
		Intent intent = new Intent(this, GeoAreasSyncService.class);
		// With flags 0 the binding does not create the service, so the connection callback fires
		// only if the service is already running.
		bindService(intent, conn, 0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resumes the service before unbinding so that leaving this screen does not leave it
		// paused; both steps are skipped when it never connected.
		if (geoAreaService != null) {
			try {
				geoAreaService.pause(false);
			} catch (RemoteException e) {
				Logger.Log("GeoAreasList", "onDestroy :: geoAreaService.pause(false)", e.toString(), e, Logger.LogType.INFO);
			}
			try{
				unbindService(conn);
			}
			catch (Exception e) {
				Logger.Log("GeoAreasList", "onDestroy :: unbindService(conn)", e.toString(), e, Logger.LogType.INFO);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pauses again on each return to the screen.
		if (geoAreaService != null) {
			try {
				geoAreaService.pause(true);
			} catch (RemoteException e) {
				Logger.Log("ActionsFuel", "onStart", e.toString(), e, Logger.LogType.INFO);
			}
		}
	}

	@Override
	protected void onResume() {
		// The cache is dropped before the reload so searches use fresh data; loading runs on its
		// own thread because it reads SQLite and may call a web service.
		savedModels.clear();
		loadThread = new Thread(loadGeoAreas, "loadInformationThread");
		loadThread.start();
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only list mode gets the create and sync menu; returning false shows no menu in pick
		// mode.
		if (actionType == GA_ACTION_TYPE_LIST) {
			new MenuInflater(getApplication()).inflate(R.menu.geoareas, menu);
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_create) {
			editGeoArea(null);
			return true;
		}
		if (item.getItemId() == R.id.menu_sync) {
			sync();
		}
		// Every item is reported as handled, including ones matched by neither branch.
		return true;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Each edit restarts the debounce timer.
		searchGeoAreas();
	}

	private void searchGeoAreas() {
		// Cancelling the previous timer leaves only the last keystroke's timer alive. Typing "ab"
		// within 2 s gives one refresh, 2000 ms after "b".
		if (searchTimer != null) {
			searchTimer.cancel();
		}
		searchTimer = new Timer();
		searchTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Timer tasks run on a background thread that may not touch views, so the refresh
				// moves to the UI thread.
				GeoAreasList.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateResultsInUi();
					}
				});
			}
		}, (SEARCH_TIME_WAIT * 1000));
	}
	
	/**
	 * Returns the list for the current search text. A cached list whose key matches exactly is
	 * reused as the same object; otherwise model is filtered and the result cached under the new
	 * key with ORDER_TYPE_DESC recorded.
	 */
	private ArrayList<GeoArea> filterModel() {
		// Lowercased with the default locale, the same way names and addresses are lowercased in
		// the two-argument filterModel.
		String searchTxt = searchText.getText().toString().toLowerCase(Locale.getDefault());
		ArrayList<GeoArea> filteredmodel = null;
		Map.Entry<SavedModelInfo, ArrayList<GeoArea>> entry = findBestModelForKey(searchTxt);//buscar el modelo mas adecuado
		if (entry == null) {
			SavedModelInfo si = new SavedModelInfo();
			si.searchKey = searchTxt;
			si.orderType = ORDER_TYPE_DESC;
			filteredmodel = filterModel(model, searchTxt);
			savedModels.put(si, filteredmodel);
			currentOrderType = si.orderType;
		} else if (entry.getKey().searchKey.equals(searchTxt)) {
			currentOrderType = entry.getKey().orderType;
			filteredmodel = entry.getValue(); //cuando entry clave igual a searchKey no entra a lo absurdo del filtrado 
		} else {
			SavedModelInfo si = new SavedModelInfo();
			si.searchKey = searchTxt;
			si.orderType = entry.getKey().orderType;
			filteredmodel = filterModel(entry.getValue(), searchTxt);
			savedModels.put(si, filteredmodel);
			currentOrderType = si.orderType;
		}
		return filteredmodel;
	}

	/**
	 * Case-insensitive substring match on the name, then on the address when the name misses, so
	 * each area is added at most once. Text "port" keeps "Porto Norte" by name and an area whose
	 * address contains "Airport". Empty text copies every area.
	 */
	private ArrayList<GeoArea> filterModel(ArrayList<GeoArea> model, String searchTxt) {
		ArrayList<GeoArea> filteredmodel = new ArrayList<GeoArea>();
		if (searchTxt != null && searchTxt.length() > 0) {
			for (int i = 0; i < model.size(); i++) {
				GeoArea geoArea = model.get(i);
				String name = geoArea.getName().toLowerCase(Locale.getDefault());
				if (name.contains(searchTxt)) {
					filteredmodel.add(geoArea);
				} else {
					// Addresses may be null; such areas can match only by name.
					String address = geoArea.getAddress();
					if (address != null) {
						address = address.toLowerCase(Locale.getDefault());
						if(address.contains(searchTxt)){
							filteredmodel.add(geoArea);
						}
					}
				}
			}
		} else {
			// A new list even when unfiltered, so sorting it never reorders model.
			for (int i = 0; i < model.size(); i++) {
				filteredmodel.add(model.get(i));
			}
		}
		return filteredmodel;
	}

	/**
	 * Scans every cached entry and returns the first one whose key equals the text, or null when
	 * none does.
	 */
	private Map.Entry<SavedModelInfo, ArrayList<GeoArea>> findBestModelForKey(String searchTxt) {
		Iterator<Map.Entry<SavedModelInfo, ArrayList<GeoArea>>> iter = savedModels.entrySet().iterator();
		Map.Entry<SavedModelInfo, ArrayList<GeoArea>> entry = null;
		while (iter.hasNext()) {
			entry = iter.next();
			SavedModelInfo k = entry.getKey();
			if (searchTxt.contains(k.searchKey) && (searchTxt.equals(k.searchKey))) {//Buscar entre el modelo mas adecuado
				break;
			}
			// Reset so that a scan ending without a match returns null rather than the last entry
			// seen.
			entry = null;
		}
		return entry;
	}

	@Override
	public void updateResultsInUi() {
		// With no areas at all, the list and floating menu are hidden and a sync button takes
		// their place; the search text plays no part in this choice.
		if (model.isEmpty()) {
			((TextView) findViewById(R.id.geoareas_textview)).setVisibility(View.VISIBLE);
			Button topMessage = ((Button) findViewById(R.id.btn_title_perform_sync));
			topMessage.setBackgroundColor(Cyanea.getInstance().getPrimary());
			topMessage.setVisibility(View.VISIBLE);
			topMessage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sync();
					
				}
			});
			((FloatingActionsMenu)findViewById(R.id.button_floating_menu)).setVisibility(View.GONE);
			((ListView) findViewById(R.id.geoareas_listview)).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.geoareas_textview)).setVisibility(View.GONE);
			((Button) findViewById(R.id.btn_title_perform_sync)).setVisibility(View.GONE);
			((ListView) findViewById(R.id.geoareas_listview)).setVisibility(View.VISIBLE);
			((FloatingActionsMenu)findViewById(R.id.button_floating_menu)).setVisibility(View.VISIBLE);

			final FloatingActionsMenu menu = ((FloatingActionsMenu)findViewById(R.id.button_floating_menu));
			FloatingActionButton newChecklist = ((FloatingActionButton)findViewById(R.id.button_new));
			FloatingActionButton actionSync = ((FloatingActionButton)findViewById(R.id.button_sync));

			newChecklist.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menu.toggle();
					editGeoArea(null);
				}
			});

			actionSync.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sync();
				}
			});

			// Only one SortGeoAreas runs at a time; a call made during a run is folded into
			// pending.
			if(!filtering){
				filtering = true;
				new SortGeoAreas().execute();
			} else pending = true;
		}
	}
	
	private void checkDeleteGeoArea(final GeoArea geoArea) {
        // The wait dialog doubles as a guard: the result is acted on only while it is still
        // showing and the activity is alive, so a dismissed dialog drops the result.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
		// The message id travels with the area so the shared permission check reports the
		// delete-specific text for global areas.
		BaseAsyncTask.execSimple(new Pair(geoArea, R.string.msg_cannot_delete_globals),
				(Pair<GeoArea, Integer> geoAreaPair) -> {
					return checkGeoAreaPermissions(geoAreaPair);
				}, (QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError) -> {
					if (!isActivityDestroyed() && dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						if(onWebServiceResultError.isSuccess()){
							deleteGeoArea(geoArea);
						}
						else {
							Toast.makeText(this, onWebServiceResultError.getError(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Runs in the background and checks global origin, then admin rights, then folder access,
	 * recording only the first failure. Mobile areas count as origin 'U', which grants admin
	 * access. A stored area with origin 'G' fails with the passed message even for an
	 * administrator. If either pair element is null, no error is recorded.
	 */
	private QuatenusWSUtils.OnWebServiceResultError checkGeoAreaPermissions(Pair<GeoArea, Integer> geoAreaPair) {
		final Context context = getApplicationContext();
        QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
		if(geoAreaPair.first != null && geoAreaPair.second != null) {
			GeoArea geoArea = geoAreaPair.first;
			int container = geoArea.getMobileGeoArea() == null ? geoArea.getContainerId() : geoArea.getMobileGeoArea().getContainerId();
			char origin = geoArea.getMobileGeoArea() == null ? geoArea.getOrigin() : 'U';
			boolean isGlobal = 'G' == origin;
			// A container id of 0 or below needs no folder permission.
			boolean hasContainerAccess = container <= 0;
			if(!hasContainerAccess && containers != null){
				for(GetContainersFlatResult containerResult : containers) {
					if(containerResult.getContainerId() == container){
						hasContainerAccess = true;
						// A matching folder grants access only when its authorization flag is
						// non-null and true.
						if(containerResult.isAuthorized() == null || !containerResult.isAuthorized()) hasContainerAccess = false;
						break;
					}
				}
			}
			boolean hasAdminAccess = false;
			// Administrators may change any non-global area, and areas of origin 'U' are allowed
			// for every user.
			if ((AppPrefs.get().getBestToken().isAdministrator() && !isGlobal) || 'U' == origin) {
				hasAdminAccess = true;
			}
			if(isGlobal) onWebServiceResultError.onError(context.getString(geoAreaPair.second));
			else if(!hasAdminAccess) onWebServiceResultError.onError(context.getString(R.string.user_without_geoarea_access));
			else if(!hasContainerAccess) onWebServiceResultError.onError(context.getString(R.string.user_without_geoarea_folder_access));
		}
		return onWebServiceResultError;
	}
	
	private void deleteGeoArea(final GeoArea geoArea) {
		if(geoArea != null) {
			String message = String.format("%s\n%s", getString(R.string.ga_delete_message), geoArea.getName());
			// Asks for confirmation, and only a which value of 0 goes on to delete.
			MessageBox.msgBoxYesNo(GeoAreasList.this, getString(R.string.ga_delete_title), message, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == 0){
						MobileGeoAreaHelper mobileHlpr = new MobileGeoAreaHelper(GeoAreasList.this);
						GeoAreaHelper hlpr = new GeoAreaHelper(GeoAreasList.this);
						boolean result = true;
						// The mobile record is removed first; the stored row is deleted only when
						// that step succeeded or there was no mobile record.
						if (geoArea.getMobileGeoArea() != null) {
							result = mobileHlpr.deleteMobileGeoArea(geoArea.getMobileGeoArea().getGeoAreaId());
						}
						if (result) {
							result = hlpr.deleteGeoArea(geoArea.getGeoAreaId(), null, result);
						}
						// Both helpers are closed whatever the outcome.
						mobileHlpr.close();
						hlpr.close();
						if(result) {
							Toast.makeText(GeoAreasList.this, getString(R.string.info_geoarea_deleted), Toast.LENGTH_LONG).show();
							// On success the cache is dropped and the list reloaded, so the
							// removed area disappears from every search.
							savedModels.clear();
							loadThread = new Thread(loadGeoAreas, "loadInformationThread");
							loadThread.start();
						} else {
							Toast.makeText(GeoAreasList.this, getString(R.string.info_geoarea_unabletodelete), Toast.LENGTH_LONG).show();
						}
					}
				}
			});
		}
	}

	private void editGeoArea(final GeoArea geoArea) {
		// A null area means create, with operation type 0 and id -1; an existing area passes the
		// permission check first and opens with operation type 1.
		if(geoArea == null){
			Intent intent = new Intent(this, GeoAreaCreate.class);
			intent.putExtra("_INTENT_OPERATION_TYPE", 0);
			intent.putExtra("_GEOAREAID", -1);
			intent.putExtra("_GEO_AREA_RESETONSAVE", 0);
			GeoAreasList.this.startActivity(intent);
		} else {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			BaseAsyncTask.execSimple(new Pair(geoArea, R.string.msg_cannot_edit_globals),
					(Pair<GeoArea, Integer> geoAreaPair) -> {
						return checkGeoAreaPermissions(geoAreaPair);
					}, (QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError) -> {
						if (!isActivityDestroyed() && dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							if(onWebServiceResultError.isSuccess()){
								Intent intent = new Intent(this, GeoAreaCreate.class);
								intent.putExtra("_INTENT_OPERATION_TYPE", 1);
								intent.putExtra("_GEO_AREA_RESETONSAVE", 0);
								if (geoArea.getMobileGeoArea() == null) {
									intent.putExtra("_GEOAREAID", geoArea.getGeoAreaId());
									intent.putExtra("_GEO_AREA_SOURCE", 1);
								} else {
									intent.putExtra("_GEOAREAID", geoArea.getMobileGeoArea().getGeoAreaId());
									intent.putExtra("_GEO_AREA_SOURCE", 0);
								}
								GeoAreasList.this.startActivity(intent);
							}
							else {
								Toast.makeText(this, onWebServiceResultError.getError(), Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	int geoAreaSynced = 0;

	/**
	 * Runs on loadThread. It rebuilds model from companyId's stored areas and then the unsent
	 * mobile ones, loads folder permissions when missing, and finally posts finalLoadResults
	 * through finalLoadHandler.
	 */
	private Runnable loadGeoAreas = new Runnable() {
		public void run() {
			ServerConfigurations.getInstance(GeoAreasList.this);
			if (model == null) {
				model = new ArrayList<GeoArea>();
			} else {
				model.clear();
			}
			try {
				currentOrderType = ORDER_TYPE_NONE;
				GeoAreaHelper hlpr = new GeoAreaHelper(GeoAreasList.this);
				SQLiteDatabase db = hlpr.getWritableDatabase();
				hlpr.getAll(db, companyId, model);
				db.close();
				hlpr.close();
				MobileGeoAreaHelper mobhlpr = new MobileGeoAreaHelper(GeoAreasList.this);
				SQLiteDatabase mobdb = mobhlpr.getWritableDatabase();
				mobhlpr.getAllUnsent(mobdb, model);
				mobdb.close();
				mobhlpr.close();
			} catch (Exception ex) {
				Logger.Log("Quatenus Error", "GeoAreasList::loadGeoAreas", ex.toString(), ex, Logger.LogType.ERROR);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GeoAreasList.this, R.string.message_unable_to_read_data, Toast.LENGTH_LONG).show();
					}
				});
			}

			// Folder permissions are fetched only while containers is null; a failed load leaves
			// it null, so the next load tries again.
			if(containers == null) {
				QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
				ContainerFlatTicketLoader containerFlatTicketLoader = new ContainerFlatTicketLoader(AppPrefs.get().getCompanyId());
				ArrayList<GetContainersFlatResult> containersResults = containerFlatTicketLoader.load(getApplicationContext(),
						AppPrefs.get(), true, false, onWebServiceResultError);
				if (onWebServiceResultError.isSuccess()) {
					containers = new ArrayList<GetContainersFlatResult>();
					containers.addAll(containersResults);
				}
			}

			finalLoadHandler.post(finalLoadResults);
		}
	};

	public void updateSyncResultsInUi() {
		// Returns without any message when syncThread's interrupt flag is set, as happens after
		// the back key in the sync dialog.
		if (syncThread.isInterrupted()) {
			return;
		}
		try{
			syncDialog.dismiss();
		}catch (Exception ex) {
			Logger.Log("Quatenus Error", ex.toString(), "Exit", ex, Logger.LogType.DEBUG);
		}
		if (geoAreaSynced == 0) {
			MessageBox.msgBoxOk(this, applicationMetaProperties.getApplicationName(),
					getString(R.string.msg_no_synced_geo_areas), null);
		} else {
			try {
				MessageBox.msgBoxOk(this, applicationMetaProperties.getApplicationName(),
						String.format(getString(R.string.msg_synced_geo_areas), geoAreaSynced), null);
			}catch (Exception ex){
				LogUtils.d(getClass().toString(),ex.toString());
			}
			// When something synced, the cache, search text and list are refreshed; clearing the
			// text also fires afterTextChanged, which schedules another refresh 2 s later.
			savedModels.clear();
			searchText.setText("");
			loadThread = new Thread(loadGeoAreas, "loadInformationThread");
			loadThread.start();
		}
	}

	private void sync() {
		// The dialog is shown before the thread starts, and its back-key handler interrupts
		// whatever syncThread holds at that moment.
		beginSyncDialog();
		syncThread = new Thread(syncGeoAreas, "loadInformationThread");
		syncThread.start();
	}

	public void beginSyncDialog() {
		syncDialog = ProgressDialog.show(this, "", String.format("%s. %s...",
				getString(R.string.msg_sync_geo_areas), getString(R.string.msg_wait)), true);
		syncDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back interrupts a running sync and closes the dialog; returning false leaves the
				// key to the dialog's own handling as well.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (syncThread != null && syncThread.isAlive()) {
						syncThread.interrupt();
					}
					syncDialog.dismiss();
				}
				return false;
			}
		});
	}

	@Override
    protected String getActivityTitle() {
        return getString(R.string.geoarea_list_title);
    }

	/**
	 * Static setters configure the next instance and outlast it, so call them before starting the
	 * activity.
	 */
	public static void setListener(IGeoAreaPicked listener) {
		GeoAreasList.IGeoAreaPickedListener = listener;
	}

	public static void setActionType(int actionType) {
		GeoAreasList.actionType = actionType;
	}
	
	public static int getCompanyId() {
		return companyId;
	}
	
	public static void setCompanyId(int companyId) {
		GeoAreasList.companyId = companyId;
	}
	@Override
	protected String getHeaderText(int controlPosition) {
		// Position 0 gets the window title, position 1 an empty string, and any other position
		// null.
		if(controlPosition == 0){
			return this.getWindowTitle();
		} else if(controlPosition == 1){
			return "";
		}
		return null;
	}

	@Override
	public boolean needInternetAccess() {
		return false;
	}

	@Override
	public boolean showWaitDialog(){
		return true;
	}

}
