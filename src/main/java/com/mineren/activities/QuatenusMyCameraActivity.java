/*
 * Shows cameras on a five-tab screen: favourites, the full list, near me, and a grid-switch tab
 * and a search tab. It keeps each tab's list or grid in step with data read through
 * QuatenusMyCameraDBHelper. Work leaves the UI thread through two runnables: loadCameras fills the
 * model fields and syncMyCameras runs QuatenusMyCameraSyncHelper.sync. Each then posts a follow-up
 * runnable, and updateResultsInUi rebuilds the current tab from the shared fields. Filters stack
 * in a fixed order: country, parent container and container choose what is loaded, then the search
 * text narrows it, then the radius around currentLocation, which the location listener keeps
 * current. Selected ids, radius and display mode persist in preferences between runs.
 */
package com.mineren.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.dornevan.activity.QuatenusFlatTabActivity;
import com.dornevan.dal.QuatenusCountry;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.dialogs.NumberPickerDialog;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.PreferencesUtils;
import com.dornevan.system.Logger;
import com.dornevan.ticket.loaders.QuatenusCountriesTicketLoader;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LocationUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.view.NumberPicker;
import com.mineren.adapter.ImageGridAdapter;
import com.mineren.adapter.QuatenusMyCameraAdapter;
import com.mineren.dal.QuatenusContainer;
import com.mineren.dal.QuatenusMyCamera;
import com.mineren.dal.QuatenusMyCountry;
import com.mineren.dal.QuatenusParentContainer;
import com.mineren.estradasportugal.EstradasDePortugalProvider;
import com.mineren.grid.ImageCache;
import com.mineren.grid.ImageFetcher;
import com.mineren.grid.ImageResizer;
import com.mineren.grid.ImageWorker;
import com.mineren.grid.Utils;
import com.mineren.listeners.OnDisplayModeChange;
import com.mineren.listeners.OnSearchListener;
import com.mineren.sql.QuatenusMyCameraDBHelper;
import com.mineren.sql.QuatenusMyCameraSyncHelper;
import com.mineren.utils.CameraMiscUtils;
import com.mineren.utils.CameraPreferenceUtils;
import com.mineren.utils.PopupCameraDialog;
import com.zenverio.R;
import com.bravaren.widget.QToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class QuatenusMyCameraActivity extends QuatenusFlatTabActivity implements OnSearchListener, OnDisplayModeChange, TextWatcher {
	/**
	 * Receives the diagnostic messages traced throughout the class; here the body discards them,
	 * so a subclass must override it to see them.
	 */
	protected void log(String msg) {
	}
	protected static final String FLV = "2";
	protected static final String MJPEG = "1";
	protected static final String MP4 = "4";
	protected static final String RTSP = "3";
	private static final String IMAGE_CACHE_DIR = "thumbs";
	private static final String LOG_TAG = "Cameras";
	/**
	 * These indices are compared with mTabHost.getCurrentTab(), so they must match the order in
	 * which initialiseTabHost adds the tabs.
	 */
	private static final int TAB_FAVORITES = 0;
	private static final int TAB_CAMERAS = 1;
	private static final int TAB_NEARME = 2;
	public static final int TAB_GRID = 3;
	public static final int TAB_SEARCH = 4;
	private static final String GRID_TAG = "GridTab";
	private static final String SEARCH_TAG = "SearchTab";

	/**
	 * Static and shared: the location listener writes it, and filterRadius, SortByDistance and the
	 * near-me branch read it. Null means no fix has arrived yet.
	 */
	public static Location currentLocation;
	/**
	 * Static so other classes can request a favourites reload. The favourites branch of
	 * updateResultsInUi clears it after redrawing, and it is also cleared when no parent
	 * containers load.
	 */
	public static boolean forceFavoritesModelReload = true;

	private List<QuatenusMyCamera> modelFavorites;
	private List<QuatenusMyCamera> modelAllCameras;
	private List<QuatenusMyCamera> modelNearMe;
	private List<QuatenusMyCamera> modelTemp;
	/**
	 * Hand-off list: loadCameras assigns it only once it is complete, and the cameras branch of
	 * updateResultsInUi copies it into modelTemp and sets it back to null.
	 */
	private List<QuatenusMyCamera> modelListCameras;
	/**
	 * Radius-filtered copies of the favourites and camera lists. onSearchClicked checks them to
	 * tell the user that nothing lies inside the radius.
	 */
	private List<QuatenusMyCamera> radiusModelFavorites;
	private List<QuatenusMyCamera> radiusModelCameras;
	private List<QuatenusParentContainer> modelParentContainers;
	private List<QuatenusContainer> modelContainers;
	private List<QuatenusMyCountry> modelAllCountries;
	private List<QuatenusParentContainer> modelAllParentContainers;
	private List<QuatenusContainer> modelAllContainers;
	/**
	 * One list reused by filterModel, which clears it and refills it on each call. Callers
	 * therefore always get this same instance back.
	 */
	private List<QuatenusMyCamera> filteredModel;
	private QuatenusMyCameraAdapter adapterCamList;
	private ArrayAdapter<QuatenusParentContainer> adapterParentContainer;
	private ArrayAdapter<QuatenusContainer> adapterContainers;

	/**
	 * Set to false by onPause, so only a resume that does not follow a pause starts a load.
	 */
	private boolean forceLoadingThread = true;

	private ListView listCameras;
	private ListView listFavorites;
	private ListView listNearMe;

	private GridView mGridCameras;
	private GridView mGridNearMe;
	private GridView mGridFavorites;
	/**
	 * One grid adapter and one image worker serve all three grids. They are created lazily on the
	 * first grid display and reused after that, so the column count is worked out only once.
	 */
	private ImageGridAdapter mAdapter;
	private ImageResizer mImageWorker;
	private int mImageThumbSize;
	private int mImageThumbSpacing;

	private EditText searchEditText;
	private CharSequence[] countries;
	private TextView textViewNoCamerasInSearch;
	private TextView textViewNoCamerasInRadius;
	private TextView textViewNoFavorites;
	private TextView textViewNoFavoritesInRadius;
	private TextView textViewNoFavoritesInSearch;
	private TextView textViewNoCamerasSync;

	/**
	 * Debounce delay for typed search text; IMMEDIATELY is used when the search bar is closed.
	 */
	private final int SEARCH_TIME_WAIT = 2000; // Milliseconds
	private final int IMMEDIATELY = 0; // No delay
	/**
	 * showSearchBar tracks whether the search field is open; searchFiltering is true only while it
	 * holds non-empty text.
	 */
	protected boolean showSearchBar = false;
	private boolean searchFiltering;
	/**
	 * Each new search refresh cancels the previous timer, so only the last scheduled update runs.
	 */
	private Timer searchTimer;

	// 1 = list mode, otherwise grid mode
	private int displayMode;

	private MyFragmentTabHost mTabHost;

	private ProgressDialog syncDialog;
	/**
	 * Kept so that the back key in the sync dialog can interrupt it, and so that
	 * updateSyncResultsInUi can check whether it was interrupted.
	 */
	private Thread syncThread;
	/**
	 * Seeded in initActivity from the stored ids. The cameras branch then replaces them with
	 * positions in the spinner adapters, which the spinner listeners compare against.
	 */
	protected int currentPosSpinnerParentContainer;
	protected int currentPosSpinnerContainer;
	private int countryId;
	private int parentContainerId;
	private int containerId;

	/**
	 * Index of the selected country in the countries array, as shown in the single-choice dialog.
	 */
	private int countryIdIndex;
	/**
	 * When true, the container spinner's next selection callback reloads cameras even if the
	 * position has not changed.
	 */
	protected boolean forceSpinnerContainerReload = true;
	/**
	 * Radius in kilometres; filterRadius keeps cameras strictly closer than this.
	 */
	private int currentRadius;
	private LocationManager locMgr = null;
	/**
	 * Turns radius filtering on for the favourites and cameras tabs. The near-me tab always
	 * filters by radius.
	 */
	private boolean radiusEnabled = false;
	/**
	 * Set when the radius changes; tabHasChanged then reloads instead of only redrawing.
	 */
	private boolean radiusNeedsRefresh = false;
	/**
	 * Set when a radius is chosen without a location fix, so the next fix can replace the header
	 * message.
	 */
	private boolean unknownLocation = false;
	/**
	 * Forces loadCameras to rebuild every model on its next run; both loadCameras and
	 * updateResultsInUi clear it.
	 */
	private boolean firstLoad = true;

	private ImageButton imageButtonCountry;

	private Spinner spinnerParentContainer;
	private Spinner spinnerContainer;
	private FrameLayout frameLayoutCamerasTextViews;
	private FrameLayout frameLayoutFavoritesTextViews;
	private Button performSyncButton;
	private Button nearMeButton;
	private TextView textviewLocationUnavailable;
	/**
	 * Count returned by the last sync; zero skips the reload in updateSyncResultsInUi.
	 */
	private int myCamerasSynced;
	/**
	 * Runs on syncThread. It stores the sync count, then posts finalSyncMyCameras so the result is
	 * handled through finalLoadHandler.
	 */
	private Runnable syncMyCameras = new Runnable() {
		@Override
		public void run() {
			myCamerasSynced = QuatenusMyCameraSyncHelper.sync(QuatenusMyCameraActivity.this, ApplicationPreferences.getInstance().getCompanyId(), QuatenusMyCameraActivity.this);
			finalLoadHandler.post(finalSyncMyCameras);
		}
	};
	/**
	 * Posted by syncMyCameras once the sync call returns.
	 */
	protected final Runnable finalSyncMyCameras = new Runnable() {
		@Override
		public void run() {
			updateSyncResultsInUi();
		}
	};
	/**
	 * Runs on loadThread. It is synchronized on this runnable, so overlapping load threads run one
	 * after another. It picks a default country on first use and rebuilds the full models when any
	 * is missing. It then loads the filtered camera list and ends by posting finalLoadResults.
	 */
	private Runnable loadCameras = new Runnable() {
		@Override
		public synchronized void run() {
			/* Loads cameras, countries and containers */
			log("loadCameras :: START");
			// -1 means no country has ever been stored. The code tries to match the device's
			// country code against the loaded countries and otherwise stores 0, the all-countries
			// id.
			if (CameraPreferenceUtils.readCountryIdFromSharedPreferences(QuatenusMyCameraActivity.this) == -1) {
				boolean mayUseAllCountriesInCountries = true;
				String countryCode = LocationUtils.getBestCodeCountry(QuatenusMyCameraActivity.this);
				List<QuatenusCountry> countries;
				// The code fetches the country list only when the best country code is not the
				// literal "XX".
				if (!countryCode.equals("XX")) {
					countries = new QuatenusCountriesTicketLoader().load(QuatenusMyCameraActivity.this, MyCarApplicationPreferences.getInstance(QuatenusMyCameraActivity.this).getAppPreferences(),
							null);
					if (countries != null) {
						for (QuatenusCountry quatenusCountry : countries) {
							// The loop does not stop at a match, so if several countries share the
							// code, the last one wins.
							if (quatenusCountry.getIso3166Alpha2Code().equals(countryCode)) {
								QuatenusMyCameraActivity.this.countryId = quatenusCountry.getCountryId();
								CameraPreferenceUtils.writeCountryIdToSharedPreferences(QuatenusMyCameraActivity.this,
										quatenusCountry.getCountryId());
								mayUseAllCountriesInCountries = false;
							}
						}
					}
				}
				// Reached when the code was "XX", the list was null, or nothing matched.
				if (mayUseAllCountriesInCountries) {
					QuatenusMyCameraActivity.this.countryId = 0;
					CameraPreferenceUtils.writeCountryIdToSharedPreferences(QuatenusMyCameraActivity.this, 0);
				}
			}
			EstradasDePortugalProvider.lerTokenNumaThread(getApplicationContext());
			// The three ids are re-read from preferences on every run, so choices saved by the UI
			// take effect on the next load.
			countryId = CameraPreferenceUtils.readCountryIdFromSharedPreferences(QuatenusMyCameraActivity.this);
			parentContainerId = CameraPreferenceUtils.readParentContainerIdFromSharedPreferences(QuatenusMyCameraActivity.this);
			containerId = CameraPreferenceUtils.readContainerIdFromSharedPreferences(QuatenusMyCameraActivity.this);

			// The lists are created only once and reused, because the spinner adapters hold
			// references to modelParentContainers and modelContainers.
			if (modelAllCameras == null)
				modelAllCameras = new ArrayList<QuatenusMyCamera>();
			// Takes a snapshot of the hand-off list before it is replaced. The cameras tab sets it
			// to null after copying it, which makes the check below do a full reload.
			List<QuatenusMyCamera> currentListCameras = modelListCameras;
			// The list is filled apart from the shared field, so the UI never sees it half-loaded.
			List<QuatenusMyCamera> loadedListCameras = new ArrayList<QuatenusMyCamera>();
			if (modelAllCountries == null)
				modelAllCountries = new ArrayList<QuatenusMyCountry>();
			if (modelAllParentContainers == null)
				modelAllParentContainers = new ArrayList<QuatenusParentContainer>();
			if (modelAllContainers == null)
				modelAllContainers = new ArrayList<QuatenusContainer>();
			if (modelParentContainers == null)
				modelParentContainers = new ArrayList<QuatenusParentContainer>();
			if (modelContainers == null)
				modelContainers = new ArrayList<QuatenusContainer>();

			// A full reload happens on the first load, after a successful sync (which sets
			// firstLoad), after the cameras tab has consumed the hand-off list, or when any master
			// list is still empty.
			if (firstLoad || modelAllCameras.size() == 0 || currentListCameras == null || currentListCameras.size() == 0 || modelAllCountries.size() == 0 || modelAllParentContainers.size() == 0 || modelAllContainers.size() == 0) {
				/* if empty, fill modelAllCamera, modelAllCountry and modelAllContainer */
				new QuatenusMyCameraDBHelper(QuatenusMyCameraActivity.this).getAllCountries(QuatenusMyCameraActivity.this, ApplicationPreferences.getInstance().getCompanyId(), modelAllCountries);
				// The synthetic id-0 entry is added only when there is a real choice. For example,
				// three countries become four entries with "all countries" first, while a single
				// country gets no extra entry.
				if (modelAllCountries.size() > 1)
					modelAllCountries.add(0, new QuatenusMyCountry(0, getResources().getString(R.string.msg_all_countries)));
				// Rebuilds the dialog's label array from the list, including the id-0 entry when
				// one was added.
				countries = CameraMiscUtils.fillCountriesArray(modelAllCountries);

				// Zeros for country, parent and container fetch every camera. The near-me tab
				// filters this list by radius.
				new QuatenusMyCameraDBHelper(QuatenusMyCameraActivity.this).getCameras(QuatenusMyCameraActivity.this, ApplicationPreferences.getInstance().getCompanyId(), modelAllCameras, 0, 0, 0);

				new QuatenusMyCameraDBHelper(QuatenusMyCameraActivity.this).getAllParentContainers(QuatenusMyCameraActivity.this, ApplicationPreferences.getInstance().getCompanyId(),
						modelAllParentContainers);
				// Containers are loaded only when parent containers exist. Otherwise the pending
				// favourites reload is dropped.
				if (modelAllParentContainers.size() > 0) {
					new QuatenusMyCameraDBHelper(QuatenusMyCameraActivity.this).getAllContainers(QuatenusMyCameraActivity.this, ApplicationPreferences.getInstance().getCompanyId(),
							modelAllContainers);
					forceSpinnerContainerReload = true;
				}
				else {
					forceFavoritesModelReload = false;
				}
			}

			/* fill modelListCameras only with filtered cameras */
			new QuatenusMyCameraDBHelper(QuatenusMyCameraActivity.this).getCameras(QuatenusMyCameraActivity.this, ApplicationPreferences.getInstance().getCompanyId(), loadedListCameras,
					countryId, parentContainerId, containerId);

			// Favourites are rebuilt only while their tab is showing and a rebuild is needed:
			// there is no list yet, a reload was forced, or the radius changed.
			if (mTabHost.getCurrentTab() == TAB_FAVORITES && (modelFavorites == null || forceFavoritesModelReload || radiusNeedsRefresh)) {
				// Recreate and fill empty model favorites
				modelFavorites = CameraPreferenceUtils.recreateAndFillAllFavorites(QuatenusMyCameraActivity.this, modelFavorites);
			}
			firstLoad = false;
			// Marks which of the loaded cameras are favourites before the list becomes visible to
			// the UI.
			CameraPreferenceUtils.fillFavoritesField(QuatenusMyCameraActivity.this, loadedListCameras);
			// Publishing happens last, so a reader of modelListCameras sees either the old list or
			// the complete new one.
			modelListCameras = loadedListCameras;
			log("loadCameras FINISH :: mTabHost.getCurrentTab():" + mTabHost.getCurrentTab());
			finalLoadHandler.post(finalLoadResults);
		}
	};

	public QuatenusMyCameraActivity() {
		super();
	}

	@Override
	public void onError(String msg) {
		// Can be called off the UI thread, so the message box is shown through runOnUiThread. Any
		// failure while showing it is only logged.
		final String msg_error = msg;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					MessageBox.msgBoxOk(QuatenusMyCameraActivity.this, applicationMetaProperties.getApplicationName(), msg_error, null);
				}
				catch (Exception e) {
					LogUtils.d(QuatenusMyCameraActivity.this.getClass().toString(), e.toString());
				}
			}
		});
	}

	@Override
	public void onInformationReport(String report) {
	}

	@Override
	public void initActivity() {
		// Passes through the near-me tab to the cameras tab, and ends on favourites when at least
		// one favourite is stored.
		mTabHost.setCurrentTab(TAB_NEARME);
		mTabHost.setCurrentTab(TAB_CAMERAS);
		if (CameraPreferenceUtils.getCameraFavoritesToPref(QuatenusMyCameraActivity.this).size() > 0)
			mTabHost.setCurrentTab(TAB_FAVORITES);
		modelTemp = new ArrayList<QuatenusMyCamera>();

		// The default radius is 25 km when nothing is stored.
		currentRadius = PreferencesUtils.readPreference(QuatenusMyCameraActivity.this, "cameraradius", 25);
		currentPosSpinnerParentContainer = CameraPreferenceUtils.readParentContainerIdFromSharedPreferences(QuatenusMyCameraActivity.this);
		currentPosSpinnerContainer = CameraPreferenceUtils.readContainerIdFromSharedPreferences(QuatenusMyCameraActivity.this);
		displayMode = CameraPreferenceUtils.readDisplayModeFromSharedPreferences(QuatenusMyCameraActivity.this);
		Long lastSyncedOn = PreferencesUtils.readPreference(QuatenusMyCameraActivity.this, "last_cameras_sync_date", 0L);
		// Shows an outdated-data toast when the stored sync time is below this fixed cutoff. That
		// includes the default 0 when no sync has ever run.
		if (lastSyncedOn < 1420070400000L) {
			QToast.makeQText(QuatenusMyCameraActivity.this, R.string.msg_outdated_cameras, Toast.LENGTH_LONG).show();
		}
		// The menu buttons are wired here: sync always starts a sync, while the radius dialog
		// opens only after cameras exist.
		findViewById(R.id.menu_syncbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				syncCameras();
			}
		});
		findViewById(R.id.menu_radiusbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (modelAllCameras != null && modelAllCameras.size() != 0)
					showOptionsRadiusDialog();
				else {
					QToast.makeText(QuatenusMyCameraActivity.this, R.string.msg_no_cameras_sync, Toast.LENGTH_LONG).show();
				}
			}
		});
		// Location updates may start here or only after the permission callback grants access.
		startListeners();
	}

	/**
	 * Rebuilds only the current tab. It looks up views fresh each time and returns early if the
	 * tab's fragment views are not present yet. It chooses list or grid by displayMode, applies
	 * search and then radius filtering, and shows the fitting empty message. At the end it
	 * dismisses the progress dialog and clears firstLoad. It runs after loads, on tab changes, on
	 * display-mode changes and from the search timer.
	 */
	@Override
	public void updateResultsInUi() {
		log("updateResultsInUi START");
		searchEditText = (EditText) findViewById(R.id.search_cameras);
		// Removing the watcher before adding it keeps exactly one registration, however many times
		// this method runs.
		searchEditText.removeTextChangedListener(this);
		searchEditText.addTextChangedListener(this);
		ListView listView;
		GridView gridView;
		performSyncButton = (Button) findViewById(R.id.btn_perform_sync);

		switch (mTabHost.getCurrentTab()) {
			case TAB_FAVORITES:
				listFavorites = (ListView) mTabHost.findViewById(R.id.my_favorites_listview);
				mGridFavorites = (GridView) mTabHost.findViewById(R.id.my_favorites_gridView);
				frameLayoutFavoritesTextViews = (FrameLayout) mTabHost.findViewById(R.id.framelayout_favorites_textviews);
				// The fragment views are not inflated yet, so there is nothing to fill.
				if (listFavorites == null || mGridFavorites == null || frameLayoutFavoritesTextViews == null)
					return;
				QuatenusMyCameraAdapter adapterCamFavList = null;

				// Search runs before the radius filter, so the radius narrows the search results
				// rather than the other way round.
				if (searchFiltering)
					filteredModel = filterModel(modelFavorites);

				// adapterCamFavList stays null when radius filtering is off and no favourites
				// model exists, which leads to the empty-state branch.
				if (radiusEnabled) {
					radiusModelFavorites = filterRadius(searchFiltering ? filteredModel : modelFavorites);
					adapterCamFavList = new QuatenusMyCameraAdapter(QuatenusMyCameraActivity.this, radiusModelFavorites);
					imageThumbWorkerUrlsAdapter.setModel(radiusModelFavorites);
				}
				else if (modelFavorites != null || (searchFiltering && filteredModel != null)) {
					adapterCamFavList = new QuatenusMyCameraAdapter(QuatenusMyCameraActivity.this, searchFiltering ? filteredModel : modelFavorites);
					imageThumbWorkerUrlsAdapter.setModel(searchFiltering ? filteredModel : modelFavorites);
				}

				if (adapterCamFavList == null || adapterCamFavList.getCount() == 0) {
					listFavorites.setVisibility(View.GONE);
					mGridFavorites.setVisibility(View.GONE);
					frameLayoutFavoritesTextViews.setVisibility(View.VISIBLE);
					textViewNoFavorites = (TextView) mTabHost.findViewById(R.id.tv_no_favorites);
					textViewNoFavoritesInRadius = (TextView) mTabHost.findViewById(R.id.tv_no_favorites_in_radius);
					textViewNoFavoritesInSearch = (TextView) mTabHost.findViewById(R.id.tv_no_favorites_in_search);

					// Empty-state messages follow a priority order: a search miss first, then an
					// empty radius, then no favourites at all.
					if (searchFiltering) {
						textViewNoFavoritesInSearch.setVisibility(View.VISIBLE);
						textViewNoFavorites.setVisibility(View.GONE);
						textViewNoFavoritesInRadius.setVisibility(View.GONE);
					}
					else if (radiusEnabled) {
						textViewNoFavoritesInRadius.setVisibility(View.VISIBLE);
						textViewNoFavorites.setVisibility(View.GONE);
						textViewNoFavoritesInSearch.setVisibility(View.GONE);
					}
					else {
						textViewNoFavorites.setVisibility(View.VISIBLE);
						textViewNoFavoritesInRadius.setVisibility(View.GONE);
						textViewNoFavoritesInSearch.setVisibility(View.GONE);
					}
				}
				else
				{
					frameLayoutFavoritesTextViews.setVisibility(View.GONE);
					// displayMode 1 means list; any other value, including -1 after a toggle,
					// means grid.
					if (displayMode == 1)
					{
						mGridFavorites.setVisibility(View.GONE);
						listFavorites.setVisibility(View.VISIBLE);
						listView = listFavorites;
						listView.setAdapter(adapterCamFavList);
						listView.setOnItemClickListener(onItemClickListener);
					}
					else
					{
						listFavorites.setVisibility(View.GONE);
						mGridFavorites.setVisibility(View.VISIBLE);
						gridView = mGridFavorites;
						gridView.setOnItemClickListener(onItemClickListener);

						// Thumbnail size and spacing come from dimension resources and are used
						// below to size the grid columns.
						mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
						mImageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);

						// Memory cache sizing example: a memory class of 96 gives 1024*1024*96/3 =
						// 33,554,432.
						ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
						// Set memory cache to 1/3 of app memory
						cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(QuatenusMyCameraActivity.this) / 3;
						// The worker is reused across calls, but its adapter, loading image and
						// cache are set again each time.
						if (mImageWorker == null)
							mImageWorker = new ImageFetcher(QuatenusMyCameraActivity.this, mImageThumbSize);
						/* Set the ImageWorkerAdapter which knows where to obtain thumbnail URLs for each position */
						mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
						// The ImageFetcher takes care of loading images into
						// our ImageView children asynchronously
						mImageWorker.setLoadingImage(R.drawable.empty_photo);
						mImageWorker.setImageCache(ImageCache.findOrCreateCache(QuatenusMyCameraActivity.this, cacheParams));
						// Because the adapter is reused, its column count carries over to other
						// grids once it is set.
						if (mAdapter == null)
							mAdapter = new ImageGridAdapter(QuatenusMyCameraActivity.this, mImageWorker);
						gridView.setAdapter(mAdapter);

						/*
						 * This listener is used to get the final width of the
						 * GridView and then calculate the number of columns and
						 * the width of each column. The width of each column is
						 * variable so that the GridView will always fill the
						 * width of the screen.
						 */
						gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								// Runs only until a column count is set. Example: width 1080,
								// thumb 200, spacing 10 gives 1080/210 = 5 columns by integer
								// division, and column width 1080/5 - 10 = 206, which is also used
								// as item height so the cells are square.
								if (mAdapter.getNumColumns() == 0) {
									final int numColumns = (int) Math.floor(mGridFavorites.getWidth() / (mImageThumbSize + mImageThumbSpacing));
									if (numColumns > 0) {
										final int columnWidth = (mGridFavorites.getWidth() / numColumns) - mImageThumbSpacing;
										mAdapter.setNumColumns(numColumns);
										mAdapter.setItemHeight(columnWidth);
									}
								}
							}
						});
					}
				}
				// The forced favourites reload is cleared only once its results have been drawn.
				if (forceFavoritesModelReload) {
					forceFavoritesModelReload = false;
					try {
						dialog.dismiss();
					}
					catch (Exception ex) {

					}
				}

				break;

			case TAB_CAMERAS:
				// The spinners, the country button and the sync-state text view all have to be
				// found before this tab can be drawn.
				listCameras = (ListView) mTabHost.findViewById(R.id.my_cameras_listview);
				mGridCameras = (GridView) mTabHost.findViewById(R.id.my_cameras_gridView);
				frameLayoutCamerasTextViews = (FrameLayout) mTabHost.findViewById(R.id.framelayout_cameras_textviews);
				spinnerParentContainer = (Spinner) mTabHost.findViewById(R.id.spinner_parent_container);
				spinnerContainer = (Spinner) mTabHost.findViewById(R.id.spinner_container);
				textViewNoCamerasSync = (TextView) findViewById(R.id.tv_no_cameras_sync);
				imageButtonCountry = (ImageButton) findViewById(R.id.imagebutton_country);

				// Any missing view or model list aborts the redraw of this tab.
				if (listCameras == null || mGridCameras == null || spinnerContainer == null || spinnerParentContainer == null
						|| textViewNoCamerasSync == null || modelParentContainers == null
						|| modelContainers == null || imageButtonCountry == null || frameLayoutCamerasTextViews == null)
					return;
				// With nothing synced, only the sync button and a message are shown, and the
				// filter controls and search field are hidden.
				if (modelAllCameras == null || modelAllCameras.size() == 0)
				{
					if(performSyncButton != null)
					{
						performSyncButton.setVisibility(View.VISIBLE);
						performSyncButton.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
								syncCameras();
							}
						});
					}
					spinnerContainer.setVisibility(View.GONE);
					spinnerParentContainer.setVisibility(View.GONE);
					imageButtonCountry.setVisibility(View.GONE);
					searchEditText.setVisibility(View.GONE);
					listCameras.setVisibility(View.GONE);
					mGridCameras.setVisibility(View.GONE);
					imageButtonCountry.setVisibility(View.GONE);
					textViewNoCamerasSync.setVisibility(View.VISIBLE);
				}
				else
				{
					// The country button shows the flag for the stored country id and opens a
					// single-choice country dialog.
					performSyncButton.setVisibility(View.GONE);
					textViewNoCamerasSync.setVisibility(View.GONE);
					imageButtonCountry.setVisibility(View.VISIBLE);
					imageButtonCountry.setImageDrawable(CameraMiscUtils.getDrawableFromCountryId(QuatenusMyCameraActivity.this, CameraPreferenceUtils.readCountryIdFromSharedPreferences(QuatenusMyCameraActivity.this)));
					imageButtonCountry.setOnClickListener(new ImageButton.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Looks up where the stored country sits in the countries array, so
							// the dialog opens with that entry checked.
							countryIdIndex = openIndex(CameraPreferenceUtils.readCountryIdFromSharedPreferences(QuatenusMyCameraActivity.this));
							AlertDialog.Builder builder = new AlertDialog.Builder(QuatenusMyCameraActivity.this);
							builder.setTitle(getResources().getString(R.string.title_pick_country));
							builder.setSingleChoiceItems(countries, countryIdIndex, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									log("whichButton: " + whichButton);
									dialog.dismiss();
									// Changing the country resets both container filters to 0, the
									// all id, before saveIndex stores the new country.
									CameraPreferenceUtils.writeParentContainerIdToSharedPreferences(QuatenusMyCameraActivity.this, 0);
									CameraPreferenceUtils.writeContainerIdToSharedPreferences(QuatenusMyCameraActivity.this, 0);
									parentContainerId = 0;
									containerId = 0;
									saveIndex(whichButton);
								}
							});
							builder.show();
						}
					});
					// While the search bar is open, the filter controls are hidden and their
					// adapters are not rebuilt.
					if (showSearchBar)
					{
						spinnerContainer.setVisibility(View.GONE);
						spinnerParentContainer.setVisibility(View.GONE);
						imageButtonCountry.setVisibility(View.GONE);
					}
					else
					{
						// Rebuilds the spinner lists in place for the current country and parent
						// container before the adapters are attached.
						filterSpinnerModels();
						// Peencho o Spinner dos Parent Containers
						adapterParentContainer = new ArrayAdapter<QuatenusParentContainer>(QuatenusMyCameraActivity.this, R.layout.spinner_camera_item, modelParentContainers);
						spinnerParentContainer.setAdapter(adapterParentContainer);
						spinnerParentContainer.setVisibility(View.VISIBLE);
						// ArrayAdapter.getPosition returns -1 when the lookup yields nothing in
						// the list.
						currentPosSpinnerParentContainer = adapterParentContainer.getPosition(CameraMiscUtils.getQuatenusParentContainerFromParentContainerId(parentContainerId, modelParentContainers));
						log("parentContainerId: " + parentContainerId + " .::. currentPosSpinnerParentContainer: " + currentPosSpinnerParentContainer);
						// A selection is set only when a specific parent container is chosen. With
						// id 0 the spinner keeps its default first row.
						if (parentContainerId > 0)
						{
							if (modelParentContainers.size() > 0)
							{
								LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spinnerParentContainer.getLayoutParams();
								spinnerParentContainer.setSelection(currentPosSpinnerParentContainer, true);
								layoutParams.gravity = Gravity.CENTER;
								spinnerParentContainer.setLayoutParams(layoutParams);
							}
						}
						spinnerParentContainer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
						{
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
							{
								log("spinnerParentContainer onItemSelected, position: " + position
										+ " .::.\n currentPosSpinnerPARENTContainer:" + currentPosSpinnerParentContainer
										+ " .::.\n forceSpinnerContainerReload: " + forceSpinnerContainerReload);
								// Spinners report a selection after an adapter is set. Comparing
								// with the stored position keeps that automatic callback from
								// reloading containers.
								if (position != currentPosSpinnerParentContainer)
								{
									currentPosSpinnerParentContainer = position;
									forceSpinnerContainerReload = true;
									int parentContainerIdTemp = 0;
									try {
										// If the position cannot be read, the id stays 0, which is
										// treated as all parent containers.
										parentContainerIdTemp = modelParentContainers.get(position).getParentContainerId();
									} catch (Exception e) {
										LogUtils.d(QuatenusMyCameraActivity.this.getClass().toString(), e.toString());
									}

									CameraPreferenceUtils.writeParentContainerIdToSharedPreferences(QuatenusMyCameraActivity.this, parentContainerIdTemp);
									parentContainerId = parentContainerIdTemp;
									// Swaps in a freshly loaded container list for the new parent.
									// forceSpinnerContainerReload makes the container spinner's
									// next callback reload cameras.
									resetContainers(parentContainerId, position);
								}
							}

							public void onNothingSelected(AdapterView<?> parent)
							{
							}
						});
						// Peencho o Spinner dos Containers
						adapterContainers = new ArrayAdapter<QuatenusContainer>(QuatenusMyCameraActivity.this, R.layout.spinner_camera_item, modelContainers);
						spinnerContainer.setAdapter(adapterContainers);
						spinnerContainer.setVisibility(View.VISIBLE);
						// As above, the position is -1 if the stored container id is not in the
						// current list.
						currentPosSpinnerContainer = adapterContainers.getPosition(CameraMiscUtils.getQuatenusContainerFromContainerId(containerId, modelContainers));
						log("containerId: " + containerId + " .::. currentPosSpinnerContainer: " + currentPosSpinnerContainer);
						if (modelContainers.size() > 0)
						{
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spinnerContainer.getLayoutParams();
							spinnerContainer.setSelection(currentPosSpinnerContainer, true);
							layoutParams.gravity = Gravity.CENTER;
							spinnerContainer.setLayoutParams(layoutParams);
						}
						spinnerContainer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
						{
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
							{
								log("spinnerContainer onItemSelected :: position = " + position + ",\n currentPosSpinnerContainer = " + currentPosSpinnerContainer + ",\n forceSpinnerContainerReload = "
										+ forceSpinnerContainerReload);
								// Reacts to a real position change, or once after a forced reload.
								// It then stores the container, takes its parent id, and reloads
								// cameras for the pair.
								if (forceSpinnerContainerReload || position != currentPosSpinnerContainer)
								{
									forceSpinnerContainerReload = false;
									currentPosSpinnerContainer = position;
									containerId = modelContainers.get(position).getContainerId();
									parentContainerId = modelContainers.get(position).getParentContainerId();
									CameraPreferenceUtils.writeContainerIdToSharedPreferences(QuatenusMyCameraActivity.this, containerId);
									resetCameras(containerId, parentContainerId);
								}
							}

							public void onNothingSelected(AdapterView<?> parent)
							{
							}
						});
					}
					// Invalidates the adapter that currently holds the old data before a new
					// adapter replaces it.
					if (adapterCamList != null)
						adapterCamList.notifyDataSetInvalidated();
					// Moves the freshly loaded list into modelTemp and sets the hand-off field to
					// null. Later redraws without a load reuse modelTemp, and the next loadCameras
					// sees the null and rebuilds everything.
					if (modelListCameras != null)
					{
						if (modelTemp == null)
							modelTemp = new ArrayList<QuatenusMyCamera>();
						else
							modelTemp.clear();
						modelTemp.addAll(modelListCameras);
						modelListCameras = null;
					}

					// Search filtering runs over modelTemp, so it only looks within the current
					// country and container choice.
					if (searchFiltering)
						filteredModel = filterModel(modelTemp);

					if (radiusEnabled)
					{
						// Clears the pending forced reload, so the container spinner's next
						// callback acts only on a real position change.
						forceSpinnerContainerReload = false;
						radiusModelCameras = filterRadius(searchFiltering ? filteredModel : modelTemp);
						adapterCamList = new QuatenusMyCameraAdapter(QuatenusMyCameraActivity.this, radiusModelCameras);
						imageThumbWorkerUrlsAdapter.setModel(radiusModelCameras);
					}
					else
					{
						adapterCamList = new QuatenusMyCameraAdapter(QuatenusMyCameraActivity.this, searchFiltering ? filteredModel : modelTemp);
						imageThumbWorkerUrlsAdapter.setModel(searchFiltering ? filteredModel : modelTemp);
					}

					// adapterCamList is always non-null here, so an empty result is detected
					// through getCount.
					if (adapterCamList != null && adapterCamList.getCount() != 0)
					{
						frameLayoutCamerasTextViews.setVisibility(View.GONE);
						if (displayMode == 1)
						{
							listCameras.setAdapter(adapterCamList);
							listCameras.setVisibility(View.VISIBLE);
							listView = listCameras;
							listView.setOnItemClickListener(onItemClickListener);
							mGridCameras.setVisibility(View.GONE);
						}
						else
						{
							listCameras.setVisibility(View.GONE);
							mGridCameras.setVisibility(View.VISIBLE);
							gridView = mGridCameras;
							gridView.setOnItemClickListener(onItemClickListener);

							mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
							mImageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);

							ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
							// Set memory cache to 1/3 of app memory
							cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(QuatenusMyCameraActivity.this) / 3;
							if (mImageWorker == null)
								mImageWorker = new ImageFetcher(QuatenusMyCameraActivity.this, mImageThumbSize);
							mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
							// The ImageFetcher takes care of loading images
							// into our ImageView children asynchronously
							mImageWorker.setLoadingImage(R.drawable.empty_photo);
							mImageWorker.setImageCache(ImageCache.findOrCreateCache(QuatenusMyCameraActivity.this, cacheParams));
							if (mAdapter == null)
								mAdapter = new ImageGridAdapter(QuatenusMyCameraActivity.this, mImageWorker);
							gridView.setAdapter(mAdapter);

							// This listener is used to get the final width of
							// the GridView and then calculate the number of
							// columns and the width of each column. The width
							// of each column is variable so that the GridView
							// will always fill the width of the screen.
							gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
							{
								@Override
								public void onGlobalLayout()
								{
									if (mAdapter.getNumColumns() == 0)
									{
										// The same one-time column calculation as for favourites,
										// measured on this tab's grid width.
										final int numColumns = (int) Math.floor(mGridCameras.getWidth() / (mImageThumbSize + mImageThumbSpacing));
										if (numColumns > 0)
										{
											final int columnWidth = (mGridCameras.getWidth() / numColumns) - mImageThumbSpacing;
											mAdapter.setNumColumns(numColumns);
											mAdapter.setItemHeight(columnWidth);
										}
									}
								}
							});
						}
					}
					else
					{
						// With no search and no radius active, both messages keep their current
						// visibility and only the frame is shown.
						listCameras.setVisibility(View.GONE);
						mGridCameras.setVisibility(View.GONE);
						frameLayoutCamerasTextViews.setVisibility(View.VISIBLE);

						textViewNoCamerasInRadius = (TextView) mTabHost.findViewById(R.id.tv_no_cameras_in_radius);
						textViewNoCamerasInSearch = (TextView) mTabHost.findViewById(R.id.tv_no_cameras_in_search);

						if (searchFiltering)
						{
							textViewNoCamerasInSearch.setVisibility(View.VISIBLE);
							textViewNoCamerasInRadius.setVisibility(View.GONE);
						}
						else if (radiusEnabled)
						{
							textViewNoCamerasInRadius.setVisibility(View.VISIBLE);
							textViewNoCamerasInSearch.setVisibility(View.GONE);
						}
					}
				}
				break;

			case TAB_NEARME:
				// The near-me tab ignores searchFiltering and radiusEnabled and always filters
				// every camera by currentRadius.
				nearMeButton = (Button) findViewById(R.id.button_radius);
				listNearMe = (ListView) mTabHost.findViewById(R.id.listview_nearme);
				mGridNearMe = (GridView) mTabHost.findViewById(R.id.gridView_nearme);
				textviewLocationUnavailable = (TextView) mTabHost.findViewById(R.id.textview_location_unavailable);
				if (nearMeButton == null || listNearMe == null || mGridNearMe == null || textviewLocationUnavailable == null)
					return;
				// Missing data takes precedence over a missing location fix in the message shown.
				if (modelAllCameras == null || modelAllCameras.size() == 0)
				{
					textviewLocationUnavailable.setVisibility(View.VISIBLE);
					textviewLocationUnavailable.setText(R.string.msg_no_cameras_sync);
				}
				else if (currentLocation == null)
				{
					// Without a fix, the radius button and both views are hidden until
					// onLocationChanged triggers a reload.
					textviewLocationUnavailable.setVisibility(View.VISIBLE);
					textviewLocationUnavailable.setText(R.string.msg_current_location_unavailable);
					nearMeButton.setVisibility(View.GONE);
					listNearMe.setVisibility(View.GONE);
					mGridNearMe.setVisibility(View.GONE);
				}
				else
				{
					// Filters the full camera list, not the country or container selection.
					modelNearMe = filterRadius(modelAllCameras);
					if (modelNearMe == null || modelNearMe.size() == 0)
					{
						listNearMe.setVisibility(View.GONE);
						mGridNearMe.setVisibility(View.GONE);
						nearMeButton.setVisibility(View.GONE);
						textviewLocationUnavailable.setVisibility(View.VISIBLE);
						textviewLocationUnavailable.setText(R.string.msg_no_cameras_in_radius);
					}
					else
					{
						textviewLocationUnavailable.setVisibility(View.GONE);
						// The button label shows the radius, e.g. "<current radius>: 25 <km
						// abbreviation>" from string resources.
						nearMeButton.setVisibility(View.VISIBLE);
						nearMeButton.setText(getResources().getString(R.string.current_radius) + ": " + this.currentRadius + " "
								+ getResources().getString(R.string.metric_system_km_abrev));
						nearMeButton.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								if (modelAllCameras != null && modelAllCameras.size() != 0)
									showOptionsRadiusDialog();
								else
								{
									Toast.makeText(QuatenusMyCameraActivity.this, R.string.msg_no_cameras_sync, Toast.LENGTH_LONG).show();
								}
							}
						});
						// The list adapter is built from modelNearMe directly. Only grid mode goes
						// through imageThumbWorkerUrlsAdapter.
						if (displayMode == 1)
						{
							mGridNearMe.setVisibility(View.GONE);
							listNearMe.setVisibility(View.VISIBLE);
							listView = listNearMe;
							QuatenusMyCameraAdapter adapterNearMe = new QuatenusMyCameraAdapter(QuatenusMyCameraActivity.this, modelNearMe);
							listView.setAdapter(adapterNearMe);
							listView.setOnItemClickListener(onItemClickListener);
						}
						else
						{
							listNearMe.setVisibility(View.GONE);
							mGridNearMe.setVisibility(View.VISIBLE);
							gridView = mGridNearMe;
							gridView.setOnItemClickListener(onItemClickListener);
							imageThumbWorkerUrlsAdapter.setModel(modelNearMe);
							mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
							mImageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
							ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
							// Set memory cache to 1/3 of app memory
							cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(QuatenusMyCameraActivity.this) / 3;
							if (mImageWorker == null)
								mImageWorker = new ImageFetcher(QuatenusMyCameraActivity.this, mImageThumbSize);
							mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
							// The ImageFetcher takes care of loading images
							// into our ImageView children asynchronously
							mImageWorker.setLoadingImage(R.drawable.empty_photo);
							mImageWorker.setImageCache(ImageCache.findOrCreateCache(QuatenusMyCameraActivity.this, cacheParams));
							if (mAdapter == null)
								mAdapter = new ImageGridAdapter(QuatenusMyCameraActivity.this, mImageWorker);
							gridView.setAdapter(mAdapter);

							// This listener is used to get the final width of
							// the GridView and then calculate the number of
							// columns and the width of each column. The width
							// of each column is variable so that the GridView
							// will always fill the width of the screen.
							gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
							{
								@Override
								public void onGlobalLayout()
								{
									if (mAdapter.getNumColumns() == 0)
									{
										final int numColumns = (int) Math.floor(mGridNearMe.getWidth() / (mImageThumbSize + mImageThumbSpacing));
										if (numColumns > 0)
										{
											final int columnWidth = (mGridNearMe.getWidth() / numColumns) - mImageThumbSpacing;
											mAdapter.setNumColumns(numColumns);
											mAdapter.setItemHeight(columnWidth);
										}
									}
								}
							});
						}
					}
				}
				break;
		}
		// The inherited progress dialog may not be showing or may already be gone, so any failure
		// to dismiss it is ignored.
		try
		{
			dialog.dismiss();
		}
		catch (Exception ex)
		{

		}
		// Any completed redraw counts as the first load being done, even if no load thread has
		// finished.
		firstLoad = false;
		log("updateResultsInUi END");
	}

	/**
	 * Refills the two spinner lists in place from the master lists, because the adapters created
	 * afterwards hold these same list objects.
	 */
	private void filterSpinnerModels() {
		modelParentContainers.clear();
		// Country 0 keeps every parent container and every container, whatever parent is selected.
		if (countryId == 0)
			modelParentContainers.addAll(modelAllParentContainers);
		else {
			for (QuatenusParentContainer pc : modelAllParentContainers) {
				if (pc.getCountryId() == countryId)
					modelParentContainers.add(pc);
			}
		}
		// An "all" entry with id 0 is prepended only when there is more than one choice. For
		// example, two parent containers in the country become three entries.
		if (modelParentContainers.size() > 1)
			modelParentContainers.add(0, new QuatenusParentContainer(0, getResources().getString(R.string.spinner_msg_all_parent_containers), countryId));

		modelContainers.clear();
		if (countryId == 0)
			modelContainers.addAll(modelAllContainers);
		else {
			// With no parent chosen, containers are filtered by country. Otherwise they are
			// filtered by parent id alone.
			if (parentContainerId == 0) {
				for (QuatenusContainer ct : modelAllContainers) {
					if (ct.getCountryId() == countryId)
						modelContainers.add(ct);
				}
			}
			else {
				for (QuatenusContainer ct : modelAllContainers) {
					if (ct.getParentContainerId() == parentContainerId)
						modelContainers.add(ct);
				}
			}
		}
		// The "all containers" entry carries the current parent and country ids, and "0" as its
		// third argument.
		if (modelContainers.size() > 1)
			modelContainers.add(0, new QuatenusContainer(0, parentContainerId, "0", getResources().getString(R.string.spinner_msg_all_containers), countryId));
	}

	/**
	 * Maps a country id to its row in the countries array by comparing names, ignoring case and
	 * trimming the array entry. It returns 0, the first row, when the id or name is not found.
	 */
	private int openIndex(int cnt) {
		int i = 0;
		for (QuatenusMyCountry l : modelAllCountries) {
			if (l.getCountryId() == cnt) {
				for (i = 0; i < countries.length; i++) {
					if (l.getCountryName().equalsIgnoreCase(countries[i].toString().trim()))
						return i;
				}

			}
		}
		return 0;
	}

	/**
	 * Maps a dialog row back to a country id by comparing names. If several countries share a
	 * name, the last match wins. It then redraws with a forced container reload. It does not start
	 * a load thread, so the loaded camera list still reflects the previous country until the next
	 * load.
	 */
	private void saveIndex(int index) {
		countryIdIndex = index;
		for (QuatenusMyCountry l : modelAllCountries) {
			if (l.getCountryName().equalsIgnoreCase(countries[index].toString().trim())) {
				countryId = l.getCountryId();
				CameraPreferenceUtils.writeCountryIdToSharedPreferences(QuatenusMyCameraActivity.this, l.getCountryId());
			}
		}
		beginProgressDialog("");
		forceSpinnerContainerReload = true;
		updateResultsInUi();
	}

	/**
	 * Keeps the cameras strictly inside currentRadius kilometres and returns them nearest first. A
	 * null list or no location fix gives an empty list, and so does a radius of 0, since no
	 * distance is below 0.
	 */
	private List<QuatenusMyCamera> filterRadius(List<QuatenusMyCamera> modelCamera) {
		List<QuatenusMyCamera> modelFiltered = new ArrayList<QuatenusMyCamera>();
		if (modelCamera != null && currentLocation != null) {
			log("RADIUS model size: " + modelCamera.size());
			for (QuatenusMyCamera cam : modelCamera) {
				// The division converts metres to kilometres for the comparison with
				// currentRadius.
				float distance_to_location_km = cam.distanceToLocation(currentLocation) / 1000;
				// The comparison is strict: with radius 25, a camera 12,000 m away is kept, while
				// 25,000 m and 30,000 m are dropped.
				if (distance_to_location_km < currentRadius)
					modelFiltered.add(cam);
			}
		}
		// Sorting happens even when the list is empty, so the caller always gets a new, sorted
		// list.
		Collections.sort(modelFiltered, new SortByDistance());
		log("RADIUS modelFiltered size: " + modelFiltered.size());
		return modelFiltered;
	}

	/**
	 * Case-insensitive substring match on the camera name or container description. Because the
	 * search text is trimmed, text made only of spaces matches every camera.
	 */
	private List<QuatenusMyCamera> filterModel(List<QuatenusMyCamera> model) {
		if (filteredModel == null)
			filteredModel = new ArrayList<QuatenusMyCamera>();
		else
			filteredModel.clear();
		// Reads the text straight from the field at redraw time, so a debounced update uses
		// whatever was typed last.
		String searchText = searchEditText.getText().toString().toLowerCase(Locale.getDefault()).trim();

		for (QuatenusMyCamera camera : model) {
			if (camera.getName().toLowerCase(Locale.getDefault()).contains(searchText) || camera.getContainerDescription().toLowerCase(Locale.getDefault()).contains(searchText))
				filteredModel.add(camera);
		}
		return filteredModel;
	}

	/**
	 * Reloads the camera list for a container selection straight from the database on the UI
	 * thread, applies the radius, marks favourites, and installs a new list or grid adapter. It
	 * does nothing while a search is active.
	 */
	protected void resetCameras(int containerId, int parentContainerId) {
		log("resetCameras START");
		if (searchFiltering)
			return;
		if (mAdapter != null)
			mAdapter.notifyDataSetInvalidated();
		if (adapterCamList != null)
			adapterCamList.notifyDataSetInvalidated();

		// A new list is used so that an adapter still showing the old modelTemp is not changed
		// underneath it.
		modelTemp = new ArrayList<QuatenusMyCamera>();
		new QuatenusMyCameraDBHelper(QuatenusMyCameraActivity.this).getCameras(QuatenusMyCameraActivity.this, ApplicationPreferences.getInstance().getCompanyId(), modelTemp,
				CameraPreferenceUtils.readCountryIdFromSharedPreferences(QuatenusMyCameraActivity.this), parentContainerId, containerId);

		// Radius filtering here also re-sorts the cameras by distance.
		if (radiusEnabled)
			modelTemp = filterRadius(modelTemp);

		CameraPreferenceUtils.fillFavoritesField(QuatenusMyCameraActivity.this, modelTemp);
		// Grid mode gets a new ImageGridAdapter, so the column count computed earlier is no longer
		// set on the adapter the grid uses.
		if (displayMode == 1)
		{
			adapterCamList = new QuatenusMyCameraAdapter(QuatenusMyCameraActivity.this, modelTemp);
			listCameras.setAdapter(adapterCamList);
		}
		else
		{
			imageThumbWorkerUrlsAdapter.setModel(modelTemp);
			mAdapter = new ImageGridAdapter(QuatenusMyCameraActivity.this, mImageWorker);
			mGridCameras.setAdapter(mAdapter);
		}
		log("resetCameras END");
	}

	/**
	 * Loads the containers of a parent container for the stored country and puts them in a new
	 * spinner adapter. position is only logged.
	 */
	protected void resetContainers(int parentContainerId, int position) {
		log("resetContainers START");
		// Replacing the list object rather than clearing it leaves the previous adapter's data
		// untouched.
		modelContainers = new ArrayList<QuatenusContainer>();
		ArrayList<QuatenusContainer> tempContainers = new ArrayList<QuatenusContainer>();
		new QuatenusMyCameraDBHelper(QuatenusMyCameraActivity.this).getContainers(QuatenusMyCameraActivity.this, ApplicationPreferences.getInstance().getCompanyId(), tempContainers,
				parentContainerId, CameraPreferenceUtils.readCountryIdFromSharedPreferences(QuatenusMyCameraActivity.this));
		modelContainers.addAll(tempContainers);
		log("position resetContainers:" + position);
		adapterContainers = new ArrayAdapter<QuatenusContainer>(QuatenusMyCameraActivity.this, R.layout.spinner_camera_item, modelContainers);
		spinnerContainer.setAdapter(adapterContainers);
		log("resetContainers END");
	}

	/**
	 * Shows the blocking sync dialog first, then runs the sync on its own thread.
	 */
	private void syncCameras() {
		beginSyncDialog();
		syncThread = new Thread(syncMyCameras, "syncMyCamerasThread");
		syncThread.start();
	}

	/**
	 * Runs after a sync. It returns at once if the back key interrupted the sync thread. Otherwise
	 * it closes the dialog and, when anything was synced, reloads with firstLoad set so that every
	 * model is rebuilt.
	 */
	protected void updateSyncResultsInUi() {
		if (syncThread.isInterrupted())
			return;
		try
		{
			syncDialog.dismiss();
		}
		catch (Exception ex)
		{
			Logger.Log("Quatenus Error", ex.toString(), "Exit", ex, Toast.LENGTH_LONG);
		}
		// A count of zero leaves the current data as it is and shows no message.
		if (this.myCamerasSynced != 0) {
			Toast.makeText(QuatenusMyCameraActivity.this, String.format(getString(R.string.msg_synced_my_cameras), this.myCamerasSynced), Toast.LENGTH_LONG).show();
			firstLoad = true;
			loadThread = new Thread(loadCameras, "loadInformationThread");
			loadThread.start();
		}
	}

	@Override
	protected String getActivityTitle() {
		return getResources().getString(R.string.db_ent_cameras);
	}

	public String getWindowTitle() {
		return getString(R.string.wintitle_infocameras);

	}

	/**
	 * The dialog cannot be cancelled by touch. The back key interrupts a running sync thread and
	 * closes the dialog, and returning false lets the dialog handle the key as usual too.
	 */
	public void beginSyncDialog() {
		syncDialog = ProgressDialog.show(this, "", String.format("%s.\n%s...", getString(R.string.msg_sync_my_cameras), getString(R.string.msg_wait)), true);
		syncDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (syncThread != null)
						if (syncThread.isAlive())
							syncThread.interrupt();
					syncDialog.dismiss();
				}
				return false;
			}
		});
	}

	public String getEntityDescription() {
		return getResources().getString(R.string.db_ent_cameras);
	}

	public int getLayoutId() {
		return R.layout.activity_quatenus_camera;
	}

	/**
	 * Header text by position: 0 gives the window title, 1 an empty string, and anything else
	 * null.
	 */
	protected String getHeaderText(int position) {
		String value;
		switch (position) {
			case 0:
				value = getWindowTitle();
				break;
			case 1:
				value = "";
				break;
			default:
				value = null;
		}
		return value;
	}

	/**
	 * Starts a load only when forceLoadingThread is still true. Since onPause clears it before any
	 * later resume, that is the first resume after the activity is created. The flag is set back
	 * to true afterwards.
	 */
	protected void onResume() {
		log("onResume");
		if (forceLoadingThread) {
			loadThread = new Thread(loadCameras, "loadInformationThread");
			loadThread.start();
			forceSpinnerContainerReload = true;
		}
		forceLoadingThread = true;
		super.onResume();
	}

	/**
	 * Location updates are removed in onStop, so they are requested again here.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		startListeners();
	}

	/**
	 * Stops location updates while the activity is not visible.
	 */
	@Override
	protected void onStop() {
		log("onStop");
		stopListeners();
		super.onStop();
	}

	/**
	 * Clearing the flag makes the resume that follows skip its load.
	 */
	@Override
	protected void onPause() {
		log("onPause");
		forceLoadingThread = false;
		super.onPause();
	}

	/**
	 * super is not called, so neither the views nor the fragment manager record state here.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Instance state is deliberately not saved
	}

	/**
	 * Only onLocationChanged has a body. Both the GPS and the network provider deliver to this one
	 * listener.
	 */
	private LocationListener onLocationChange = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {
			// The static field is replaced before anything else, so every reader sees the new fix.
			QuatenusMyCameraActivity.currentLocation = location;
			// Replaces the "location unavailable" header set when a radius was chosen without a
			// fix.
			if (unknownLocation)
			{
				headerText2.setText(getResources().getString(R.string.msg_location_available));
				unknownLocation = false;
			}
			// Only the near-me tab reloads on a new fix. Other tabs use the new location on their
			// next redraw.
			if (currentLocation == null)
				return;
			else
				if (mTabHost.getCurrentTab() == TAB_NEARME) {
					loadThread = new Thread(loadCameras, "loadInformationThread");
					loadThread.start();
				}
		}
	};

	/**
	 * Adds five tabs in a fixed order that matches the TAB_ constants: favourites, list, near me,
	 * grid switch and search. Icons are tinted with the primary colour. When tinting returns null,
	 * the tab tag is used as a text indicator instead.
	 */
	@Override
	protected void initialiseTabHost(Bundle args) {
		mTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		LinkedHashMap<String, Class> tabs;
		if ((tabs = getTabs()) != null) {
			// The fragment class comes from getTabs by this tag, so tabs.get returns null if no
			// key equals the tag.
			String tag = QuatenusMyCameraFavoriteFragment.CAM_FAVORITES_TAG;
			Drawable d = ImageUtils.tintDrawable(getBaseContext(), R.drawable.ic_tab_star, ContextCompat.getColor(getBaseContext(),
					R.color.cyanea_primary_reference));
			TabInfo tabInfo = new TabInfo(tag, tabs.get(tag), args);
			if (d == null) {
				TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(tag);
				tabInfo = new TabInfo(tag, tabs.get(tag), args);
				addTab(this, mTabHost, tabSpec, tabInfo);
			}
			else {
				TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator("", d);
				tabInfo = new TabInfo(tag, tabs.get(tag), args);
				addTab(this, mTabHost, tabSpec, tabInfo);
			}
			// The favourites TabInfo is stored under its tag after its tab is added.
			mapTabInfo.put(tabInfo.tag, tabInfo);
			tag = QuatenusMyCameraListFragment.CAM_LIST_TAG;

			d = ImageUtils.tintDrawable(getBaseContext(), R.drawable.ic_tab_cam, ContextCompat.getColor(getBaseContext(),
					R.color.cyanea_primary_reference));
			tabInfo = new TabInfo(tag, tabs.get(tag), args);
			if (d == null) {
				TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(tag);
				addTab(this, mTabHost, tabSpec, tabInfo);
			}
			else {
				TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator("", d);
				addTab(this, mTabHost, tabSpec, tabInfo);
			}
			mapTabInfo.put(tabInfo.tag, tabInfo);
			tag = QuatenusMyCameraNearMeFragment.CAM_NEARME_TAG;
			d = ImageUtils.tintDrawable(getBaseContext(), R.drawable.ic_tab_generic_map_marker, ContextCompat.getColor(getBaseContext(),
					R.color.cyanea_primary_reference));
			tabInfo = new TabInfo(tag, tabs.get(tag), args);
			if (d == null) {
				TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(tag);
				addTab(this, mTabHost, tabSpec, tabInfo);
			}
			else {
				TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator("", d);
				addTab(this, mTabHost, tabSpec, tabInfo);
			}
			mapTabInfo.put(tabInfo.tag, tabInfo);

			// The grid-switch and search tabs get TabInfo entries with no fragment class.
			tag = GRID_TAG;
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
			tabSpec.setIndicator("", ImageUtils.tintDrawable(getBaseContext(), R.drawable.ic_tab_grid_switch, ContextCompat.getColor(getBaseContext(), R.color.cyanea_primary_reference)));
			tabInfo = new TabInfo(tag, null, args);
			mapTabInfo.put(tabInfo.tag, tabInfo);
			addTab(this, mTabHost, tabSpec, tabInfo);

			tag = SEARCH_TAG;
			tabSpec = mTabHost.newTabSpec(tag);
			tabSpec.setIndicator("", ImageUtils.tintDrawable(getBaseContext(), R.drawable.ic_tab_find, ContextCompat.getColor(getBaseContext(), R.color.cyanea_primary_reference)));
			tabInfo = new TabInfo(tag, null, args);
			mapTabInfo.put(tabInfo.tag, tabInfo);
			addTab(this, mTabHost, tabSpec, tabInfo);

			// Set default tab...
			onTabChanged(QuatenusMyCameraFavoriteFragment.CAM_FAVORITES_TAG);
		}

		// The activity is registered as the listener for tab changes, search clicks and
		// display-mode changes.
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setOnSearchBarClicked(this);
		mTabHost.setOnDisplayModeChangeListener(this);
	
		// Heights are set explicitly only on API levels up to GINGERBREAD_MR1.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
			// On old API levels the tab height is set explicitly
			for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                int height = (int) getResources().getDimension(R.dimen.tabs_height);
                mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = height;
            }
		}
	}

	/**
	 * A LinkedHashMap keeps insertion order, so the tabs come back as favourites, list, near me.
	 */
	@Override
	protected LinkedHashMap<String, Class> getTabs() {
		LinkedHashMap<String, Class> tabs = new LinkedHashMap<String, Class>();
		tabs.put(QuatenusMyCameraFavoriteFragment.getLabel(this), QuatenusMyCameraFavoriteFragment.class);
		tabs.put(QuatenusMyCameraListFragment.getLabel(this), QuatenusMyCameraListFragment.class);
		tabs.put(QuatenusMyCameraNearMeFragment.getLabel(this), QuatenusMyCameraNearMeFragment.class);
		return tabs;
	}

	/**
	 * Attaches a content factory, and detaches any fragment already held under the tab's tag
	 * before adding the tab again. The list and favourites tags get their own fragment classes.
	 * Every other tag, including the grid-switch and search tabs, is added with the near-me
	 * fragment class.
	 */
	protected void addTab(QuatenusFlatTabActivity activity, MyFragmentTabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
		// Tab creation:
		tabSpec.setContent(activity.new TabFactory(activity));

		// Check to see if we have retained the fragment which handles this
		// tab
		String tabTag = tabSpec.getTag();
		// The fragment manager may still hold a fragment for this tag from an earlier instance.
		tabInfo.fragment = activity.getSupportFragmentManager().findFragmentByTag(tabTag);
		

		// executePendingTransactions applies the detach at once, before the tab host adds the tab.
		if (tabInfo.fragment != null && !tabInfo.fragment.isDetached()) {
			// Detach the retained fragment if it is still attached
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.detach(tabInfo.fragment);
			ft.commitAllowingStateLoss();
			activity.getSupportFragmentManager().executePendingTransactions();
		}

		// Call the tab widget's addTab(), which will recreate the fragment
		if (tabTag.equals(QuatenusMyCameraListFragment.CAM_LIST_TAG))
			mTabHost.addTab(tabSpec, QuatenusMyCameraListFragment.class, null);
		else
			if (tabTag.equals(QuatenusMyCameraFavoriteFragment.CAM_FAVORITES_TAG))
				mTabHost.addTab(tabSpec, QuatenusMyCameraFavoriteFragment.class, null);
			else
				mTabHost.addTab(tabSpec, QuatenusMyCameraNearMeFragment.class, null);
	}

	/**
	 * Closes an open search bar without a redraw. It then reloads when the radius changed or a
	 * favourites reload is pending after the first load; otherwise it only redraws the new tab.
	 */
	@Override
	protected void tabHasChanged(String tag) {
		super.tabHasChanged(tag);
		log("tabHasChanged :" + mTabHost.getCurrentTabTag() + ", radiusNeedsRefresh: " + radiusNeedsRefresh + ", firstLoad: " + firstLoad + ", forceFavoritesModelReload: " + forceFavoritesModelReload);
		// closeSearchBar(false) skips its own redraw, because one follows below anyway.
		if (showSearchBar) {
			closeSearchBar(false);
			searchEditText.setVisibility(View.GONE);
		}
			
		// A progress dialog is shown only on the reload path; updateResultsInUi dismisses it after
		// the load.
		if (radiusNeedsRefresh || (!firstLoad && forceFavoritesModelReload)) {
			log("tabHasChanged :: beginProgressDialog()");
			beginProgressDialog("");
			radiusNeedsRefresh = false;
			loadThread = new Thread(loadCameras, "loadInformationThread");
			loadThread.start();
		}
		else {
			updateResultsInUi();
		}
	}

	/**
	 * Toggles the search bar. Opening it is refused with a toast when the current tab has nothing
	 * to search, and on the near-me tab nothing happens. When the bar opens, the filter controls
	 * are hidden and the keyboard is shown. When it closes, the controls come back and the tab
	 * redraws at once.
	 */
	@Override
	public void onSearchClicked() {
		int alert = 0;
		// Alerts are checked only when opening the favourites search. On the cameras tab they are
		// checked on every toggle.
		switch (mTabHost.getCurrentTab()) {
			case TAB_FAVORITES:
				if (!showSearchBar) {
					if (radiusEnabled && (radiusModelFavorites == null || radiusModelFavorites.size() == 0))
						alert = R.string.msg_no_favorites_in_radius;
					else if (modelFavorites == null || modelFavorites.size() == 0)
						alert = R.string.msg_no_favorites;
				}
				break;
			case TAB_NEARME:
				// Search is not available on the near-me tab
				return;
			case TAB_CAMERAS:
				if (modelAllCameras == null || modelAllCameras.size() == 0)
					alert = R.string.msg_no_cameras_sync;
				else {
					if (radiusEnabled) {
						if (radiusModelCameras == null || radiusModelCameras.size() == 0)
							alert = R.string.msg_no_cameras_in_radius;
					}
				}
				break;
		}
		// 0 means no problem was found, so the toggle goes ahead.
		if (alert != 0) {
			Toast.makeText(this, alert, Toast.LENGTH_SHORT).show();
			return;
		}
		// The country button is shown or hidden only when both spinners are known.
		if (spinnerParentContainer != null && spinnerContainer != null) {
			spinnerParentContainer.setVisibility(showSearchBar ? View.VISIBLE : View.GONE);
			spinnerContainer.setVisibility(showSearchBar ? View.VISIBLE : View.GONE);
			imageButtonCountry.setVisibility(showSearchBar ? View.VISIBLE : View.GONE);
		}
		if (searchEditText == null)
			searchEditText = (EditText) findViewById(R.id.search_cameras);
		// The field's visibility is the opposite of the bar's state before the toggle.
		searchEditText.setVisibility(showSearchBar ? View.GONE : View.VISIBLE);
		if (showSearchBar)
			closeSearchBar(true);
		else {
			showSearchBar = true;
			searchEditText.requestFocus();
			DeviceUtils.showKeyboard(QuatenusMyCameraActivity.this, searchEditText);
		}
	}

	/**
	 * Resets the search state and clears the field. update chooses whether to redraw right away.
	 */
	private void closeSearchBar(boolean update) {
		DeviceUtils.hideKeyboard(QuatenusMyCameraActivity.this, searchEditText.getWindowToken());
		showSearchBar = false;
		searchFiltering = false;
		// foi preciso fazer isto por causa do addtextchangedlistener
		searchEditText.removeTextChangedListener(this);
		// The watcher is removed around setText(""), so clearing the field does not call
		// afterTextChanged and start another redraw.
		searchEditText.setText("");
		searchEditText.addTextChangedListener(this);
		if (update)
			refreshUi(IMMEDIATELY);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Acts only while the search bar is open. Empty text drops the filter and redraws at once. Any
	 * other text is filtered after the debounce delay.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (showSearchBar) {
			// Lower-casing does not change whether the text is empty; this is simply an
			// empty-field check.
			if (searchEditText.getText().toString().toLowerCase(Locale.getDefault()).equals(""))
			{
				searchFiltering = false;
				updateResultsInUi();
			}
			else
			{
				searchFiltering = true;
				refreshUi(SEARCH_TIME_WAIT);
			}
		}
	}

	/**
	 * Debounces redraws: each call cancels the pending timer and schedules a new one. For example,
	 * keystrokes at 0, 0.5 and 1.0 s with a 2000 ms delay give one redraw at about 3.0 s.
	 */
	private void refreshUi(int delay) {
		if (searchTimer != null)
			searchTimer.cancel();
		searchTimer = new Timer();
		searchTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The timer fires on its own thread, so the redraw is posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateResultsInUi();
					}
				});
			}
		}, delay);

	}

	/**
	 * Results are handed to the permission manager, which reports back through the success and
	 * fail callbacks below.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	/**
	 * A grant re-enters startListeners, which can then obtain the location manager.
	 */
	@Override
	public void onQuatenusPermissionManagerSuccess(Bundle bundle) {
		startListeners();
	}

	@Override
	public void onQuatenusPermissionManagerFail(Bundle bundle, List<String> deniedPermissions) {
		stopListeners();
	}
	
	/**
	 * Obtains the location manager once permission is in place, then requests updates from each
	 * provider the device has.
	 */
	private void startListeners() {
		// The permission check runs only while no manager has been obtained yet.
		if (locMgr == null) {
			LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<QuatenusPermission>();
			permissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, true));
			permissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, true));
			permissionManager.setPermissions(permissions);
			// When permissions still need asking, the method returns. The success callback calls
			// it again later.
			if (permissionManager.needToCheckPermissions())
			{
				permissionManager.checkPermissions(null);
				return;
			}
			else
			{
				locMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			}
		}
		if (locMgr != null) {
			// Updates are limited to one every 10000 ms and at least 10000 m of movement, for each
			// provider that exists.
			if (locMgr.getAllProviders().contains(LocationManager.GPS_PROVIDER))
				locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000L, 10000.0f, onLocationChange);
			if (locMgr.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
				locMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000L, 10000.0f, onLocationChange);

		}
	}

	/**
	 * Removes this listener from every provider it was registered with.
	 */
	private void stopListeners() {
		if (this.locMgr != null) this.locMgr.removeUpdates(onLocationChange);
	}

	/**
	 * Orders cameras by distance to currentLocation. A null camera or a missing location compares
	 * as equal.
	 */
	private class SortByDistance implements Comparator<QuatenusMyCamera> {
		@Override
		public int compare(QuatenusMyCamera cameraOne, QuatenusMyCamera cameraTwo) {
			if (cameraOne == null)
				return 0;
			if (cameraTwo == null)
				return 0;
			if (currentLocation == null)
				return 0;
			// The distance difference is cast to int, which truncates toward zero. A difference of
			// 0.5 becomes 0, so those cameras compare as equal.
			return (int) ((cameraOne.distanceToLocation(currentLocation) - cameraTwo.distanceToLocation(currentLocation)));
		}
	}

	/**
	 * Handles a new radius from the picker. It refuses the change without a location fix,
	 * otherwise stores the radius and starts a load.
	 */
	private NumberPicker.OnChangedListener onNumberChangeListener = new NumberPicker.OnChangedListener() {

		@Override
		public void onChanged(NumberPicker picker, int oldVal, int newVal) {
			beginProgressDialog("");
			// Without a fix the radius is not saved. The header explains why, and unknownLocation
			// lets the next fix replace that message.
			if (currentLocation == null)
			{
				headerText2.setText(getResources().getString(R.string.msg_current_location_unavailable));
				unknownLocation = true;
				Toast.makeText(QuatenusMyCameraActivity.this, R.string.msg_current_location_unavailable, Toast.LENGTH_LONG).show();
				try
				{
					dialog.dismiss();
				}
				catch (Exception ex)
				{

				}
				return;
			}
			// Saved under "cameraradius", the same key initActivity reads with a default of 25.
			currentRadius = newVal;

			PreferencesUtils.savePreference(QuatenusMyCameraActivity.this, "cameraradius", Integer.valueOf(currentRadius));
			// Outside the near-me tab, or when filtering is already on, the new value turns radius
			// filtering on, or off when it is 0. On the near-me tab with filtering off, only the
			// stored radius changes, which that tab always applies anyway.
			if (radiusEnabled || mTabHost.getCurrentTab() != TAB_NEARME)
			{
				radiusNeedsRefresh = true;
				radiusEnabled = (currentRadius == 0 ? false : true);
				headerText2.setText(currentRadius != 0 ? getResources().getString(R.string.msg_within_a_radius_of) + " " + currentRadius + " "
						+ getResources().getString(R.string.metric_system_km_abrev) : "");
				headerText2.setTextColor(ColorUtils.stringColorToRGB("#FFF37021"));
			}
			// Reloads on every accepted change, whichever branch was taken above.
			loadThread = new Thread(loadCameras, "loadInformationThread");
			loadThread.start();
		}
	};

	/**
	 * Opens the picker at the current radius; onNumberChangeListener receives the result.
	 */
	private void showOptionsRadiusDialog() {
		NumberPickerDialog radiusPicker = new NumberPickerDialog(this, onNumberChangeListener, this.currentRadius, getResources().getString(R.string.change_radius_km));
		radiusPicker.show();
	}

	/**
	 * Takes the clicked camera from the view the current tab shows in the current display mode,
	 * and opens the popup only when that camera has a URL.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			QuatenusMyCamera camera = null;
			switch (mTabHost.getCurrentTab()) {
				case TAB_FAVORITES:
					if (displayMode == 1)
						camera = (QuatenusMyCamera) listFavorites.getItemAtPosition(position);
					else
						camera = (QuatenusMyCamera) mGridFavorites.getItemAtPosition(position);
					break;

				case TAB_CAMERAS:
					if (displayMode == 1)
						camera = (QuatenusMyCamera) listCameras.getItemAtPosition(position);
					else
						camera = (QuatenusMyCamera) mGridCameras.getItemAtPosition(position);
					break;

				case TAB_NEARME:
					if (displayMode == 1)
						camera = (QuatenusMyCamera) listNearMe.getItemAtPosition(position);
					else
						camera = (QuatenusMyCamera) mGridNearMe.getItemAtPosition(position);
					break;
			}
			if (camera != null) {
				if (camera.getCameraUrl() != null) {
					new PopupCameraDialog(QuatenusMyCameraActivity.this, QuatenusMyCameraActivity.this, camera, dialog, false).show();
				}
			}
		}
	};

	/**
	 * Toggles between list and grid, stores the choice and redraws.
	 */
	@Override
	public void onDisplayModeChanged() {
		// Negation swaps 1 and -1. A stored 0 would stay 0 and keep showing the grid.
		displayMode = -displayMode;
		CameraPreferenceUtils.writeDisplayModeFromSharedPreferences(QuatenusMyCameraActivity.this, displayMode);
		updateResultsInUi();
	}

	/**
	 * Shared data source for the image worker. Every grid reads whichever list was last passed to
	 * setModel, so each grid display sets it first. getSize and getItem need a non-null model to
	 * have been set.
	 */
	private ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		private List<QuatenusMyCamera> model;
		@Override
		public int getSize() {
			return model.size();
		}

		@Override
		public QuatenusMyCamera getItem(int position)
		{
			return model.get(position);
		}

		@Override
		public void setModel(List<QuatenusMyCamera> model)
		{
			this.model = model;
		}
	};

}
