/*
 * Shows one day of a device's trips in two tabs, all trips and those with a trip type set, and
 * lets the user add a type and notes to a trip. A background thread loads the current device and
 * that day's journal authorizations. It fills missing start and finish addresses by reverse
 * geocoding, then posts the results through finalLoadHandler, where the model lists are refilled.
 * The isLoading flag keeps at most one load running, and a date picked during a load is picked up
 * when that load ends. Saving notes runs on its own thread, then reports a failed write and
 * reloads the journal.
 */
package com.talroro.professional.ui.proftrip;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatTabActivity;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.MessageBox;
import com.talroro.professional.adapters.QuatenusProfessionalTripAdapter;
import com.talroro.professional.adapters.QuatenusProfessionalTripResult;
import com.talroro.professional.dal.QuatenusDeviceJournalAuthorization;
import com.talroro.professional.web.loaders.QuatenusJournalAuthorizationsLoader;
import com.talroro.professional.web.writers.QuatenusProfessionalTripWriter;
import com.zenverio.R;
import com.bravaren.widget.floatingbutton.FloatingActionButton;
import com.bravaren.widget.floatingbutton.FloatingActionsMenu;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 
 * Prof Trip main activity class
 * 
 */
@Deprecated
public class ActionsProfessionalTrip extends QuatenusFlatTabActivity {
	
	/** "Edit" menu */
	private static final int							MENU_PROFTRIP_EDIT	= 0;
	
	/** "See trip" menu */
	private static final int							MENU_PROFTRIP_TRIP	= 1;
	
	/** For context menu */
	private int											selectedItem;
	
	// Whether the floating button titles are shown
	private boolean										buttonsTooltip		= false;
	
	// The specialized adapter for this listlevel
	private QuatenusProfessionalTripAdapter				adapter				= null;
	
	/**
	 * Application package name, read from the meta-properties service in initActivity; the map
	 * actions build their component name from it.
	 */
	private String										packageName;
	
	// View for date
	private TextView									viewDate			= null;
	
	// All trips of the selected day
	private final ArrayList<QuatenusDeviceJournalAuthorization>	model				= new ArrayList<QuatenusDeviceJournalAuthorization>();
	
	// Trips with a defined trip type
	private final ArrayList<QuatenusDeviceJournalAuthorization>	modelConverted		= new ArrayList<QuatenusDeviceJournalAuthorization>();
	
	/**
	 * Trip being written: the notes callback sets it just before starting the write thread, which
	 * then reads it.
	 */
	private QuatenusDeviceJournalAuthorization					journalToSend		= null;
	
	// Thread for saving user note
	private Thread										writeThread			= null;
	
	/**
	 * Replaced with a new instance on every load and filled by the ticket loader.
	 */
	private QuatenusDevice								device				= null;
	
	/** Calendar used to set date */
	Calendar											currentCalendar;
	
	/** Id for this dialog */
	static final int									DATE_DIALOG_ID		= 0;
	
	/** Handler for date dialog */
	private DatePickerDialog.OnDateSetListener			mDateSetListener	= new DatePickerDialog.OnDateSetListener() {
																				// The picker's month is zero-based like
																				// Calendar.MONTH, so all three values are copied
																				// unchanged; the time of day in currentCalendar is
																				// kept.
																				@Override
																				public synchronized void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
																				{
																					// Update the selected date.
																					currentCalendar.set(Calendar.YEAR, year);
																					currentCalendar.set(Calendar.MONTH, monthOfYear);
																					currentCalendar.set(Calendar.DATE, dayOfMonth);
																					
																					// Skips the reload when one is already running; that load
																					// then loads the new date when it ends.
																					if (!isLoading)
																					{
																						// The progress dialog is shown only when a new load
																						// starts from here.
																						beginProgressDialog(getString(R.string.db_ent_journal));
																						loadJournal();
																					}
																				}
																			};
	
	// Whether the journal is currently being loaded
	private boolean										isLoading			= false;
	
	// For loading journal info
	private Runnable									loadJournal			= new Runnable() {
																				@Override
																				public void run()
																				{
																					device = new QuatenusDevice();
																					
																					QuatenusDeviceTicketLoader loader = new QuatenusDeviceTicketLoader(
																							MyCarApplicationPreferences.getInstance(ActionsProfessionalTrip.this).getCurrentDeviceId(),
																							device);
																					loader.load(ActionsProfessionalTrip.this,
																							pref, ActionsProfessionalTrip.this);
																					informSecurityIssue("");
																					// The trips are collected in local lists and handed
																					// over to model and modelConverted on the UI thread,
																					// since the adapter holds those list objects.
																					final ArrayList<QuatenusDeviceJournalAuthorization> loadedModel = new ArrayList<QuatenusDeviceJournalAuthorization>();
																					final ArrayList<QuatenusDeviceJournalAuthorization> loadedConverted = new ArrayList<QuatenusDeviceJournalAuthorization>();
																					
																					// Cloned so that a later pick cannot change the day
																					// this load asks for, and so the clone can be
																					// compared with currentCalendar when the results
																					// come back.
																					final Calendar loadedDate = (Calendar) currentCalendar.clone();
																					QuatenusJournalAuthorizationsLoader loaderAuthLoader = new QuatenusJournalAuthorizationsLoader(
																							MyCarApplicationPreferences.getInstance(ActionsProfessionalTrip.this).getCurrentDeviceId(),
																							loadedDate);
																					// Fills loadedModel with the journal authorizations
																					// of the chosen day.
																					loaderAuthLoader.load(ActionsProfessionalTrip.this,
																							pref, loadedModel,
																							ActionsProfessionalTrip.this);
																					
																					// Load addresses when needed
																					for (QuatenusDeviceJournalAuthorization auth : loadedModel)
																					{
																						// The address is looked up again when it is null,
																						// empty, or ends in ",</b>" after trimming, that is
																						// a bold name and a comma with no street after it.
																						if (auth.getStartAddress() == null
																								|| auth.getStartAddress().length() == 0
																								|| auth.getStartAddress().trim()
																										.endsWith(",</b>"))
																						{
																							// Reverse geocodes the start coordinates; if no
																							// address or an empty first line comes back, the
																							// stored address is left as it was.
																							Address addr = GeoUtils.searchLocationByPosition(ActionsProfessionalTrip.this,
																									(double) auth.getStartLocationLatitude(),
																									(double) auth.getStartLocationLongitude());
																							if (addr != null
																									&& addr.getAddressLine(0) != null
																									&& addr.getAddressLine(0)
																											.length() > 0)
																							{
																								if (auth.getStartGeoObject() != null
																										&& auth.getStartGeoObject()
																												.length() > 0)
																								{
																									// With a geo object the old text is replaced: geo
																									// object "Depot" and first line "1 High St" give
																									// "<b>Depot</b>, 1 High St".
																									auth.setStartAddress("<b>"
																											+ auth.getStartGeoObject()
																											+ "</b>, "
																											+ addr.getAddressLine(0));
																								}
																								else
																									if (auth.getStartAddress() != null
																											&& auth.getStartAddress()
																													.length() > 0)
																									{
																										// Without a geo object a non-empty old address is
																										// kept and the first line is appended after a space,
																										// so "<b>Depot,</b>" becomes "<b>Depot,</b> 1 High
																										// St".
																										auth.setStartAddress(auth
																												.getStartAddress()
																												+ " "
																												+ addr.getAddressLine(0));
																									}
																									else
																									{
																										auth.setStartAddress(addr
																												.getAddressLine(0));
																									}
																							}
																						}
																						
																						// Same rules as for the start address, applied to
																						// the finish address and coordinates.
																						if (auth.getFinishAddress() == null
																								|| auth.getFinishAddress().length() == 0
																								|| auth.getFinishAddress().trim()
																										.endsWith(",</b>"))
																						{
																							Address addr = GeoUtils.searchLocationByPosition(ActionsProfessionalTrip.this,
																									(double) auth.getFinishLocationLatitude(),
																									(double) auth.getFinishLocationLongitude());
																							
																							if (addr != null
																									&& addr.getAddressLine(0) != null
																									&& addr.getAddressLine(0)
																											.length() > 0)
																							{
																								if (auth.getFinishGeoObject() != null
																										&& auth.getFinishGeoObject()
																												.length() > 0)
																								{
																									auth.setFinishAddress("<b>"
																											+ auth.getFinishGeoObject()
																											+ "</b>, "
																											+ addr.getAddressLine(0));
																								}
																								else
																									if (auth.getFinishAddress() != null
																											&& auth.getFinishAddress()
																													.length() > 0)
																									{
																										auth.setFinishAddress(auth
																												.getFinishAddress()
																												+ " "
																												+ addr.getAddressLine(0));
																									}
																									else
																									{
																										auth.setFinishAddress(addr
																												.getAddressLine(0));
																									}
																							}
																						}
																						
																						// Only trips with a defined type go to the converted
																						// list; every loaded trip stays in loadedModel.
																						if (auth.isTripTypeDefined())
																						{
																							loadedConverted.add(auth);
																						}
																					}
																					
																					// Results are applied on the UI thread, where the
																					// lists are replaced and isLoading is reset.
																					finalLoadHandler.post(new Runnable() {
																						@Override
																						public void run()
																						{
																							// Cleared before the date check so that the
																							// loadJournal call below gets past its guard.
																							isLoading = false;
																							// A date picked during this load is loaded now, in
																							// place of these results.
																							if (!loadedDate.equals(currentCalendar))
																							{
																								loadJournal();
																								return;
																							}
																							// The final lists are cleared and refilled in place
																							// rather than reassigned; this is the only place
																							// either list is changed.
																							model.clear();
																							model.addAll(loadedModel);
																							modelConverted.clear();
																							modelConverted.addAll(loadedConverted);
																							// finalLoadResults runs only for results whose date
																							// still matches currentCalendar.
																							finalLoadResults.run();
																						}
																					});
																				}
																			};
	
	/**
	 * Tapping a row opens the notes dialog for that row's trip.
	 */
	private AdapterView.OnItemClickListener				onItemClickListener	= new AdapterView.OnItemClickListener() {
																				/**
																				 * Select as professional trip
																				 */
																				@Override
																				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
																				{
																					// Extract selection
																					markMessageAsProfessional(position);
																					// The adapter is rebuilt right after the dialog is
																					// shown; the dialog already holds the selected item.
																					updateResultsInUi();
																				}
																			};
	
	// Reacts to the notes entered in the notes dialog
	
	private OnProfessionalTripNotesInserted	onNotesInserted	= new OnProfessionalTripNotesInserted() {
																// Treat user note selection
																@Override
																public void onProfessionalTripNotesInserted(long id, int position, String type, String notes)
																{
																	// get the selected trip
																	journalToSend = (QuatenusDeviceJournalAuthorization) adapter
																			.getItem(position);
																	
																	// Set the note from the dialog
																	journalToSend.setAuthorizationUserNotes(notes);
																	// Type and notes are set on the adapter's own trip
																	// object, which the write thread then sends.
																	journalToSend.setJournalType(type);
																	
																	// Write data to device in separate thread
																	writeThread = new Thread(writeProfessionalTrip, "writeProfessionalTripThread");
																	// Each submission starts a new thread and overwrites
																	// writeThread, which finishWriteProfessionalTrip
																	// checks later.
																	writeThread.start();
																}
															};
	
	/**
	 * Outcome of the latest write, replaced at the start of each write and read once it is done.
	 */
	private QuatenusProfessionalTripResult					result				= null;
	
	/**
	 * Runs on writeThread: shows the progress dialog, writes journalToSend through the writer,
	 * then hands over through finalLoadHandler.
	 */
	private Runnable						writeProfessionalTrip = new Runnable() {
																		@Override
																		public void run()
																		{
																			
																			// The progress dialog is created on the UI thread,
																			// so it is posted there.
																			runOnUiThread(new Runnable() {
																				@Override
																				public void run()
																				{
																					beginProgressDialog(getString(R.string.db_ent_journal));
																				}
																			});
																			
																			// A fresh result object that the writer fills for
																			// this write only.
																			result = new QuatenusProfessionalTripResult();
																			
																			QuatenusProfessionalTripWriter writer = new QuatenusProfessionalTripWriter();
																			writer.write(ActionsProfessionalTrip.this,
																					pref,
																					journalToSend,
																					result,
																					ActionsProfessionalTrip.this);
																			
																			// finalWriteProfessionalTrip then calls
																			// finishWriteProfessionalTrip on the handler's
																			// thread.
																			finalLoadHandler.post(finalWriteProfessionalTrip);
																			
																		}
																	};
	
	/** Posted after the professional trip has been written */
	protected final Runnable				finalWriteProfessionalTrip = new Runnable() {
																		@Override
																		public void run()
																		{
																			finishWriteProfessionalTrip();
																		}
																	};
	
	private AdapterView.OnItemLongClickListener	onItemLongClickListener	= new AdapterView.OnItemLongClickListener() {
																		/**
																		 * Show the trip on the map
																		 */
																		@Override
																		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
																		{
																			QuatenusDeviceJournalAuthorization auth = model.get(position);
																			
																			Intent myIntent = new Intent(Intent.ACTION_VIEW);
																			myIntent.setComponent(new ComponentName(packageName, "com.milaren.ui.WasMyCarMap"));
																			myIntent.putExtra("_START_DATE", auth.getStartLocationDate());
																			myIntent.putExtra("_FINISH_DATE", auth.getFinishLocationDate());
																			myIntent.putExtra("_MENU_TYPE", "MAPSATELLITE");
																			startActivity(myIntent);
																			
																			return true;
																		}
																	};
	
	
	
	/**
	 * Inflates the options menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// get the menu inflater
		MenuInflater inflater = new MenuInflater(getApplication());
		inflater.inflate(R.menu.changedateproftrip, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * The id is not checked: every id gets a date picker set to currentCalendar's day. Android's
	 * managed dialogs call this only on the first showDialog for an id and reuse that dialog after
	 * that.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		return new DatePickerDialog(this, mDateSetListener, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DATE));
	}
	
	/**
	 * Handle menu selection
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The date item and the legend item are consumed here; any other item goes to the base
		// class.
		if (item.getItemId() == R.id.menu_date)
		{
			showDialog(DATE_DIALOG_ID);
			return true;
		}
		else
			if (item.getItemId() == R.id.menu_legend)
			{
				showLegend();
				return true;
			}
		
		return super.onOptionsItemSelected(item);
	}
	
	/** Start loading journal in a thread */
	private synchronized void loadJournal()
	{
		if (!isLoading)
		{
			isLoading = true;
			
			// Guarded by isLoading so at most one load thread runs; isLoading is cleared only when
			// the load results are applied on the UI thread.
			loadThread = new Thread(loadJournal, "loadJournalThread");
			loadThread.start();
		}
	}
	
	/**
	 * This is an updating function for the UI.
	 */
	@Override
	public void updateResultsInUi()
	{
		// Set the date label
		DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
		// The label is set before the list check, so it shows the chosen date even when the method
		// returns early.
		viewDate.setText(df.format(currentCalendar.getTime()));
		
		ListView table = (ListView) this.findViewById(R.id.actions_professionalconvertedlist);
		// Returns when the list view is missing.
		if (table == null)
		{
			return;
		}
		
		// Tab 0 shows all trips and tab 1 the converted ones, which follows the insertion order in
		// getTabs; every call builds a new adapter over the same shared lists.
		this.adapter = new QuatenusProfessionalTripAdapter(this, table, getTabHost().getCurrentTab() == 0 ? model : modelConverted);
		
		((TextView) getTabHost().getTabWidget().getChildAt(0).findViewById(android.R.id.title)).setText(getString(R.string.actions_prof_trip_day_trips) + " (" + model.size() + ")");
		((TextView) getTabHost().getTabWidget().getChildAt(1).findViewById(android.R.id.title)).setText(getString(R.string.actions_prof_trip_converted_trips) + " (" + modelConverted.size() + ")");
		
		table.setAdapter(adapter);
		table.setOnItemClickListener(this.onItemClickListener);
		
		this.registerForContextMenu(table);
		
		this.showSecurityIssueIfNecessary();
		
		// isLoading is reset where the load results are applied, not here.
				
	}
	
	/** Called after the write professional trip returns */
	private void finishWriteProfessionalTrip()
	{
		// If the write thread was interrupted, the activity closes without reporting or reloading.
		if (writeThread.isInterrupted())
		{
			finish();
			return;
		}
		
		// The progress dialog is dismissed and errors shown only when showWaitDialog() returns
		// true; the reload below runs either way.
		if (showWaitDialog())
		{
			try
			{
				// Close the progress window
				dialog.dismiss();
				
				// A failed status with empty details is reported as a missing internet connection;
				// a null result or a successful status shows nothing.
				if (this.result != null && !this.result.isStatus())
				{
					String messageTxt = this.result.getDetails();
					
					if (TextUtils.isEmpty(messageTxt))
					{
						messageTxt = getString(R.string.exception_no_internet_connection);
					}
					
					// Show error message to user
					MessageBox.msgBoxOk(ActionsProfessionalTrip.this, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this).getApplicationName(), messageTxt, null);
				}
			}
			catch (Exception e)
			{
				// Errors while dismissing or showing the message are only logged, so the reload
				// still happens.
				Logger.Log("ActionsFuel", "finishWriteProfessionalTrip", e.toString(), e, Logger.LogType.INFO);
			}
		}
		
		//  Read updated journal and refresh entire screen afterwards
		if (!isLoading)
		{
			// The journal is reloaded after every write, whether it worked or not, unless a load
			// is already running.
			beginProgressDialog(getString(R.string.db_ent_journal));
			loadJournal();
		}
	}
	
	/** Shows the dialog for entering the user notes */
	private void markMessageAsProfessional(int position)
	{
		// The dialog gets the row position and the adapter item; onNotesInserted later looks the
		// item up again by that position.
		ActionsProfessionalTripNotesDialog dialog = new ActionsProfessionalTripNotesDialog(this, onNotesInserted, position,	this.adapter.getItem(position));
		dialog.show();
	}	
	
	@Override
	public String getWindowTitle()
	{
		return this.getResources().getString(R.string.wintitle_actionsprofessionaltrip);
	}
	
	@Override
	public void initActivity()
	{
		// Needed before any map intent is built, since the map component name uses it.
		packageName = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this).getApplicationPackageName();
		// Starts at the current moment in the default time zone and locale, so the first load
		// covers today.
		currentCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
		
		final FloatingActionsMenu menu = (FloatingActionsMenu) findViewById(R.id.button_floating_menu);
		final FloatingActionButton calendarButton = (FloatingActionButton) findViewById(R.id.button_calendar);
		final FloatingActionButton labelsButton = (FloatingActionButton) findViewById(R.id.button_labels);
		
		// Each button is wired only if the layout has it; both toggle the floating menu before
		// opening their dialog.
		if (calendarButton != null)
		{
			calendarButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					menu.toggle();
					showDialog(DATE_DIALOG_ID);
				}
			});
		}
		if (labelsButton != null)
		{
			labelsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					menu.toggle();
					showLegend();
				}
			});
		}
		
		// A long press on the menu flips whether button titles are shown and applies the change at
		// once.
		menu.setLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view)
			{
				buttonsTooltip = !buttonsTooltip;
				updateTitleButtons(new FloatingActionButton[]{calendarButton, labelsButton});
				return true;
			}
		});
		
		// Applies the starting state; titles start hidden because buttonsTooltip starts false.
		updateTitleButtons(new FloatingActionButton[]{calendarButton, labelsButton});
		
		// Switching tabs rebuilds the adapter over the other list.
		getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId)
			{
				updateResultsInUi();
			}
		});
		
		// Get view for date field
		viewDate = (TextView) this.findViewById(R.id.actions_professionaltrip_date);
		// Tapping the date label opens the same date picker as the calendar button and the date
		// menu item.
		viewDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Show date dialog
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		// Load the device trips
		this.loadJournal();
	}
	
	/**
	 * A title shows only on a visible button and only while buttonsTooltip is true; hidden buttons
	 * always have their title hidden.
	 */
	private void updateTitleButtons(FloatingActionButton[] fabs)
	{
		for (FloatingActionButton fab : fabs)
		{
			if (fab.getVisibility() == View.VISIBLE)
			{
				fab.setTitleVisible(buttonsTooltip);
			}
			else
			{
				fab.setTitleVisible(false);
			}
		}
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.actionsflatproftripview;
	}
	
	@Override
	public String getEntityDescription()
	{
		return this.getResources().getString(R.string.db_ent_journal);
	}
	
	/** Show a help / legend for the converted list */
	private void showLegend()
	{
		ActionsProfessionalTripLegendDialog legendDlg = new ActionsProfessionalTripLegendDialog(this);
		legendDlg.show();
	}
	
	/** Context menu */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// The row position is kept for onContextItemSelected, which runs after the menu has
		// closed.
		this.selectedItem = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		
		// Only when a row was selected
		if (selectedItem != -1)
		{
			menu.setHeaderTitle(getString(R.string.actions_prof_trip_professional));
			
			// Add the menu
			menu.add(0, MENU_PROFTRIP_EDIT, 0, getString(R.string.generic_edit));
			menu.add(0, MENU_PROFTRIP_TRIP, 0, getString(R.string.see_trip));
		}
	}
	
	/** Context menu */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Both actions use the position saved when the menu was built.
		if (selectedItem != -1)
		{
			if (item.getItemId() == MENU_PROFTRIP_EDIT)
			{
				// Edit opens the same notes dialog as a tap on the row.
				markMessageAsProfessional(selectedItem);
				
				updateResultsInUi();
			}
			else
				if (item.getItemId() == MENU_PROFTRIP_TRIP)
				{
					// Show the trip on the map
					QuatenusDeviceJournalAuthorization auth = (QuatenusDeviceJournalAuthorization) adapter.getItem(selectedItem);
					
					Intent myIntent = new Intent();
					myIntent = new Intent(Intent.ACTION_VIEW);
					// The map screen is opened by explicit component name in this application's
					// package, with the trip's start and finish as epoch values.
					myIntent.setComponent(new ComponentName(packageName, "com.milaren.ui.WasMyCarMap"));
					myIntent.putExtra("_START_DATE", auth.getStartLocationDateEpoch());
					myIntent.putExtra("_FINISH_DATE", auth.getFinishLocationDateEpoch());
					myIntent.putExtra("_MENU_TYPE", "MAPSATELLITE");
					startActivity(myIntent);
					
					return true;
				}
		}
		
		// The edit action and unknown items reach the base class; only the map action returns true
		// here.
		return super.onContextItemSelected(item);
	}
	
	@Override
	protected String getActivityTitle()
	{
		return getString(R.string.actions_prof_trip_title);
	}
	
	@Override
	protected LinkedHashMap<String, Class> getTabs()
	{
		// A LinkedHashMap keeps insertion order, so the trips tab is index 0 and the converted tab
		// index 1, which updateResultsInUi depends on.
		LinkedHashMap<String, Class> tabs = new LinkedHashMap<String, Class>();
		tabs.put(ActionsProfessionalTripTabTrips.getLabel(this), ActionsProfessionalTripTabTrips.class);
		tabs.put(ActionsProfessionalTripTabConverted.getLabel(this), ActionsProfessionalTripTabConverted.class);
		return tabs;
	}
	
	@Override
	protected String getHeaderText(int index)
	{
		// Index 0 gets the window title, index 1 the current device's code, and any other index
		// null.
		if (index == 0)
		{
			return getWindowTitle();
		}
		else
			if (index == 1)
			{
				return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
			}
		return null;
	}
	
	/**
	 * Information reports are discarded.
	 */
	@Override
	public void onInformationReport(String message)
	{}
}
