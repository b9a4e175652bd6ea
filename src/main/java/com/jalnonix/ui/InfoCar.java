/*
 * Shows a summary screen for the current vehicle. A background thread loads the device record, its
 * latest position, the full details for that position (with a reverse-geocoded address as
 * fallback), the weather there, the last fuel reading, the last trip and an event icon into
 * instance fields, then posts to a handler. On that handler, updateResultsInUi turns the fields
 * into list rows and binds them to the ListView. Each row carries a fixed item id, and the click
 * listener maps that id to a detail screen, so navigation depends on the id rather than the row's
 * position.
 */
package com.jalnonix.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.adapters.InformationListAdapter;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.dal.LastFuelInfo;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.dal.EventTypes;
import com.dornevan.mycarbase.dal.QuatenusFullLocation;
import com.dornevan.mycarbase.dal.QuatenusJournal;
import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.dal.QuatenusLocationWithUI;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.mycarbase.ticket.loaders.QuatenusLastDeviceLocationTicketLoader;
import com.dornevan.mycarbase.utils.SerializationUtils;
import com.dornevan.mycarbase.web.loaders.QuatenusFullLocationLoader;
import com.dornevan.mycarbase.web.loaders.QuatenusLastJournalLoader;
import com.dornevan.ticket.loaders.LocationGetLastFuelInfoMobileTicketLoader;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.web.WebImagesDownloader;
import com.jalnonix.dal.QuatenusWeatherPoint;
import com.jalnonix.web.loaders.QuatenusWeatherPointLoader;
import com.zenverio.R;
import com.milaren.ui.DeviceLocationFast;
import com.milaren.ui.WasMyCarMap;
import com.milaren.utils.MyCarWhereUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoCar extends QuatenusFlatActivity {

	/**
	 * Ids stored on each row and matched in the click listener. Some rows are optional, so a row's
	 * position in the list does not reliably identify it.
	 */
	private static final int DEVICE_ITEM_ID = 100;
	private static final int DASHBOARD_ITEM_ID = 101;
	private static final int LOCATION_ITEM_ID = 102;
	private static final int EVENT_ITEM_ID = 103;
	private static final int BATTERY_ITEM_ID = 104;
	private static final int TEMPERATURE_ITEM_ID = 105;
	private static final int LASTTRIP_ITEM_ID = 106;
	private static final int ONBOARDCOMPUTER_ITEM_ID = 107;
	private static final int FUEL_ITEM_ID = 108;

	protected static final int POSITION_DEVICE = 0;
	protected static final int POSITION_DASHBOARD = 1;
	protected static final int POSITION_LOCATION = 2;
	protected static final int POSITION_EVENT = 3;
	protected static final int POSITION_BATTERY = 4;
	protected static final int POSITION_WEATHER = 5;
	protected static final int POSITION_LASTTRIP = 6;
	protected static final int POSITION_ONBOARDCOMPUTER = 7;
	protected static final int POSITION_FUEL = 8;



	/**
	 * Created once and cleared on every load, so a reload replaces the rows instead of appending
	 * duplicates to them.
	 */
	private ArrayList<InformationListItem> model = null;
	/**
	 * These fields are written by the load thread and read by updateResultsInUi only after the
	 * handler post.
	 */
	private QuatenusLocationWithUI lastLocation = null;
	private QuatenusFullLocation fullLocation = null;
	private LastFuelInfo mLastFuelInfo = null;
	private QuatenusJournal lastJournal =null;
	private QuatenusWeatherPoint weatherPoint = null;
	private Drawable eventIcon = null;
	private QuatenusDevice device = null;

	/**
	 * Runs on loadThread. The loaders are called one after another, and each filled object is read
	 * right after its call.
	 */
	private Runnable loadInformation= () -> {
		informSecurityIssue("");
		if (model == null){
			model = new ArrayList<InformationListItem>();
		}else{
			model.clear();
		}
		// Starts as an empty object, so the reads below still have an object when the loader
		// returns no locations.
		lastLocation = new QuatenusLocationWithUI();
		device = new QuatenusDevice();
		new QuatenusDeviceTicketLoader(MyCarApplicationPreferences.getInstance(InfoCar.this).getCurrentDeviceId(), device).load(InfoCar.this,pref,InfoCar.this);
		ArrayList<QuatenusLocation> lstLocations = new QuatenusLastDeviceLocationTicketLoader(MyCarApplicationPreferences.getInstance(InfoCar.this).getCurrentDeviceId(),MyCarApplicationPreferences.getInstance(getBaseContext()).isRedundanteData()).load(InfoCar.this, pref, InfoCar.this);
		// Only the first returned location is used.
		if (lstLocations.size()>0){
			lastLocation = new QuatenusLocationWithUI(lstLocations.get(0));
		}
		// These are fresh objects on every run. They stay unfilled when the location branch below
		// is skipped, and the UI code still reads them.
		fullLocation = new QuatenusFullLocation();
		lastJournal = new QuatenusJournal();
		weatherPoint = new QuatenusWeatherPoint();


		// Address, weather and fuel depend on a location, so they are fetched only when the
		// location id is above zero. Otherwise mLastFuelInfo keeps whatever value it had before,
		// which is null on the first load.
		if (lastLocation.getLocationId()>0){
			new QuatenusFullLocationLoader(lastLocation.getLocationId(),fullLocation).load(InfoCar.this,pref,null,InfoCar.this);

			// If the server gave no address, the first line of a reverse-geocoded address is used,
			// but only when that line is non-empty.
			if (fullLocation.getFormattedAddress()==null || fullLocation.getFormattedAddress().length()==0){
				Address readableAddr = GeoUtils.searchLocationByPosition(InfoCar.this,fullLocation.getLatitude(), fullLocation.getLongitude());
				if (readableAddr!=null && readableAddr.getAddressLine(0)!=null && readableAddr.getAddressLine(0).length()>0){
					fullLocation.setFormattedAddress(readableAddr.getAddressLine(0));
				}
			}

			new QuatenusWeatherPointLoader(lastLocation.getGeoPoint(),weatherPoint).load(InfoCar.this, pref,null,null);

			// The loader takes parallel arrays holding one device id and one location id. The
			// first result is cast to LastFuelInfo.
			List<?> lstFuelInfo = new LocationGetLastFuelInfoMobileTicketLoader(pref.getCompanyId(),
					new int[]{lastLocation.getDeviceId()},
					new long[]{lastLocation.getLocationId()}).
					load(InfoCar.this, pref, false, true,InfoCar.this);
			if (lstFuelInfo.size()>0){
				mLastFuelInfo = (LastFuelInfo) lstFuelInfo.get(0);
			}else {
				mLastFuelInfo = null;
			}
		}

		// The last trip is loaded whether or not a location exists.
		new QuatenusLastJournalLoader(MyCarApplicationPreferences.getInstance(InfoCar.this).getCurrentDeviceId(), lastJournal).load(this, pref, null,InfoCar.this);
		EventTypes evtTypes = EventTypes.getInstance(InfoCar.this, pref);
		// The icon comes from the event type registry, resized to 32. When the type is unknown,
		// the generic marker is used.
		if (evtTypes!=null && fullLocation!=null && evtTypes.get(fullLocation.getEventTypeId())!=null){
			eventIcon = WebImagesDownloader.resize(this,evtTypes.get(fullLocation.getEventTypeId()).getDrawableImage(this,pref),32);
		} else {
			eventIcon = getResources().getDrawable(R.drawable.ic_marker_generic);
		}
		// Hands the result to the handler's thread, because Android views must not be touched from
		// this background thread.
		finalLoadHandler.post(finalLoadResults);
	};

	/**
	 * Tints a resource with the theme's primary reference colour. The overload below does the same
	 * for a drawable that is already loaded.
	 */
	private Drawable getTintDrawable(@DrawableRes int drawableRes) {
		return ImageUtils.tintDrawable(getBaseContext(), drawableRes, ContextCompat.getColor(getBaseContext(), R.color.cyanea_primary_reference));
	}

	private Drawable getTintDrawable(Drawable drawable) {
		return ImageUtils.tintDrawable(drawable, ContextCompat.getColor(getBaseContext(), R.color.cyanea_primary_reference));
	}

	/**
	 * Rows are added in this order: device, dashboard, location, event, battery, temperature, last
	 * trip, onboard computer, fuel. Temperature, last trip and fuel are added only when their data
	 * is present.
	 */
	@Override
	public void updateResultsInUi() {
		ListView infoCarview = findViewById(R.id.infocarview);

		Drawable icon = getTintDrawable(R.drawable.ic_info_device);

		InformationListItem item = new InformationListItem(getString(R.string.generic_device),
				null,
				fullLocation.getDeviceDescription(), getTintDrawable(R.drawable.ic_info_device));
		item.setItemId(DEVICE_ITEM_ID);
		model.add(item);

		item = new InformationListItem(getString(R.string.title_dashboard),
				getString(R.string.title_dashboard2),
				"", getTintDrawable(R.drawable.ic_info_tabblier));
		item.setItemId(DASHBOARD_ITEM_ID);
		model.add(item);

		// %f prints six decimals, so a latitude of 38.7 appears as 38.700000.
		item = new InformationListItem(getString(R.string.title_location),
				String.format("[LAT:%f LONG:%f]", lastLocation.getLatitude(), lastLocation.getLongitude()),
				fullLocation.getFormattedAddress(),
				getTintDrawable(R.drawable.ic_info_poi),
				new int[]{1,1,3});
		item.setItemId(LOCATION_ITEM_ID);
		model.add(item);


		// Only a positive event type id gets the event icon. Otherwise the three-argument
		// constructor builds the row without one.
		if (fullLocation!=null && fullLocation.getEventTypeId()>0){
			item = new InformationListItem(getString(R.string.generic_event),
					fullLocation.getEventDescription(),
					fullLocation.getLocationDateAsString(),
					eventIcon
			);
			item.setItemId(EVENT_ITEM_ID);
			model.add(item);
		}else{
			item = new InformationListItem(getString(R.string.generic_event),
					fullLocation.getEventDescription(),
					fullLocation.getLocationDateAsString());
			item.setItemId(EVENT_ITEM_ID);
			model.add(item);

		}

		Drawable battDrawable ;
		String battDesc ;
		float[] batteryLimits;
		// A voltage below limits[0] is shown as red and bad, a voltage at or above limits[1] as
		// green and good, and anything between as yellow and faulty. For example, with limits
		// {11.8, 12.4}, 12.1 V is yellow. A null or zero voltage, or fewer than two limits, gives
		// the neutral icon and the unavailable text.
		if (fullLocation.getExternalBatteryVoltage() != null && fullLocation.getExternalBatteryVoltage() != 0) {
			batteryLimits = device.getBatteryLimits();

			if (batteryLimits != null && batteryLimits.length >= 2) {
				if (fullLocation.getExternalBatteryVoltage() < batteryLimits[0]) {
					battDrawable = getResources().getDrawable(R.drawable.xml_info_batteryr);
					battDesc = getResources().getString(R.string.msg_battery_bad);
				} else if (fullLocation.getExternalBatteryVoltage() >= batteryLimits[1]) {
					battDrawable = getResources().getDrawable(R.drawable.xml_info_batteryg);
					battDesc = getResources().getString(R.string.msg_battery_good);
				} else {
					battDrawable = getResources().getDrawable(R.drawable.xml_info_batteryy);
					battDesc = getResources().getString(R.string.msg_battery_faulty);
				}
			} else {
				battDrawable = getResources().getDrawable(R.drawable.xml_info_battery);
				battDesc = getResources().getString(R.string.msg_battery_unavailable);
			}
		} else {
			battDrawable = getResources().getDrawable(R.drawable.xml_info_battery);
			battDesc = getResources().getString(R.string.msg_battery_unavailable);
		}

		String battText;

		// Only a null voltage gives "---". A zero voltage still goes through the percentage
		// calculation.
		if (fullLocation.getExternalBatteryVoltage() == null) {
			battText = "---";
		} else {
			Float f = device.calcBatteryPercentage(fullLocation.getExternalBatteryVoltage(), fullLocation.getDataValue2());
			float percentage;

			// The percentage is capped at 100, then cut to two decimals. For example, 87.4567
			// becomes 8745.67, then 8745 as an int, then 87.45.
			if (f > 100f) {
				f = 100f;
			}
			// truncated to two decimals
			percentage = (int) (f * 100) / 100f;
			// The result is the voltage to two decimals, three spaces, the percentage and a
			// percent sign.
			battText = String.format("%sV   %s", LocalizedNumber.getInstance().readerFormat(fullLocation.getExternalBatteryVoltage(), 2), LocalizedNumber.getInstance().readerFormat(percentage), 0) + "%";
		}

		// Before Lollipop, the battery drawable is cast to LayerDrawable and only its
		// drawable_tintable layer is tinted. On those versions the cast needs every battery
		// drawable to be a layer-list.
		if (Build.VERSION_CODES.LOLLIPOP > android.os.Build.VERSION.SDK_INT) {
			LayerDrawable layerdrawableOutBox = (LayerDrawable)battDrawable;
			ImageUtils.tintDrawableInLayer(layerdrawableOutBox, ContextCompat.getColor(getBaseContext(), R.color.cyanea_primary_reference), R.id.drawable_tintable);
		}

		InformationListItem itembat = new InformationListItem(String.format("%s %s",getString(R.string.title_battery),battDesc),
				getString(R.string.title_battery2),
				battText, battDrawable
				);
		itembat.setItemId(BATTERY_ITEM_ID);
		model.add(itembat);

		// When the weather point has no icon, ic_weather_00 is used. Both branches load the same
		// resource through the call suited to the API level.
		if (weatherPoint!=null){
			Drawable icoWeather = null;
			if (weatherPoint.getDrawable()==null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					icoWeather = getApplicationContext().getDrawable(R.drawable.ic_weather_00);
				} else {
					icoWeather = ContextCompat.getDrawable(getApplicationContext() ,R.drawable.ic_weather_00);
				}
			}else{
				icoWeather = weatherPoint.getDrawable();
			}

			item = new InformationListItem(getString(R.string.title_temprature),
					null,
					weatherPoint.getTemperatureString(), getTintDrawable(icoWeather));
			item.setItemId(TEMPERATURE_ITEM_ID);
			model.add(item);
		}

		// The trip row is shown only for a positive distance. The distance is formatted to one
		// decimal plus "Km". The drive time is multiplied by 1000 to turn seconds into
		// milliseconds before it is formatted.
		if (lastJournal!=null && lastJournal.getNavigationDistance()>0){
			item = new InformationListItem(getString(R.string.title_lasttrip),
					lastJournal.getStartLocationDate(),
					String.format("%s: %s%s <br> %s: %s%s",
							getString(R.string.title_distance),
							LocalizedNumber.getInstance().readerFormat(lastJournal.getNavigationDistance(),1), "Km",
							getString(R.string.title_navtime),
							DateUtils.transformMilisecondsToString(this, MyCarWhereUtils.calcDriveTime(lastJournal.getTotalElapsedTime()) * 1000L),""),
					getTintDrawable( R.drawable.ic_info_trip),
					new int[]{1,1,2});
			item.setItemId(LASTTRIP_ITEM_ID);
			model.add(item);
		}

		item = new InformationListItem(getString(R.string.title_onboardcomputer),
				getString(R.string.title_onboardcomputer2),
				"", getTintDrawable( R.drawable.ic_info_stats));
		item.setItemId(ONBOARDCOMPUTER_ITEM_ID);
		model.add(item);

		// Litres are preferred when positive, then the percentage when positive. For example, a
		// null level with a percentage of 40 gives "40%". With neither, the value stays empty and
		// no fuel row is added.
		String valueFuel = "";
		if (mLastFuelInfo != null) {
			if (mLastFuelInfo.getFuelLevel() != null && mLastFuelInfo.getFuelLevel() > 0){
				valueFuel = mLastFuelInfo.getFuelLevel() + " " + getString(R.string.liter_label);
			}else if (mLastFuelInfo.getFuelLevelPercentage() != null  && mLastFuelInfo.getFuelLevelPercentage()> 0){
				valueFuel = mLastFuelInfo.getFuelLevelPercentage() + "%";
			}
		}
		if (!TextUtils.isEmpty(valueFuel)) {
			item = new InformationListItem(getString(R.string.title_fuel),
					getString(R.string.sub_title_fuel),
					String.valueOf(valueFuel), getTintDrawable( R.drawable.ic_fuel_01));
			item.setItemId(FUEL_ITEM_ID);
			model.add(item);
		}


		// A new adapter is built over the shared model on every update.
		infoCarview.setAdapter(new InformationListAdapter(this,infoCarview,model) );

		infoCarview.setOnItemClickListener(onItemClickListener);
		showSecurityIssueIfNecessary();

	}

	/**
	 * Opens a screen by the selected row's item id. The location row passes the serialized last
	 * location. The trip row passes the trip's start and finish epochs and the satellite map type.
	 * Fuel returns early, and battery and event leave the intent null, so those rows open nothing.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {

		InformationListItem itemSelected= (InformationListItem)parent.getItemAtPosition(position);
		Intent intent = null;
		if (itemSelected.getItemId()==LOCATION_ITEM_ID){
			intent = new Intent(InfoCar.this,DeviceLocationFast.class);
			intent.setAction(Intent.ACTION_VIEW);
			intent.putExtra("_QLOCATION",SerializationUtils.serializeQuatenusLocation(InfoCar.this,lastLocation.getQuatenusLocation()));
		}else if (itemSelected.getItemId()==TEMPERATURE_ITEM_ID){
			intent = new Intent(InfoCar.this,InfoWeather.class);

		}else if (itemSelected.getItemId()==LASTTRIP_ITEM_ID){
			intent = new Intent(InfoCar.this, WasMyCarMap.class);
			intent.setAction(Intent.ACTION_VIEW);
			intent.putExtra("_START_DATE", lastJournal.getStartLocationDateEpoch());
			intent.putExtra("_FINISH_DATE", lastJournal.getFinishLocationDateEpoch());
			intent.putExtra("_MENU_TYPE", "MAPSATELLITE");

		}else if (itemSelected.getItemId()==DEVICE_ITEM_ID){
			intent = new Intent(InfoCar.this,InfoDevice.class);
		}else if (itemSelected.getItemId()==ONBOARDCOMPUTER_ITEM_ID){
			intent = new Intent(InfoCar.this,InfoCarStatistics.class);
		}else if (itemSelected.getItemId()==DASHBOARD_ITEM_ID){
			intent = new Intent(InfoCar.this,InfoDashboard.class);
		}else if (itemSelected.getItemId()==FUEL_ITEM_ID){
			return;
		}

		// If no activity can handle the intent, a toast is shown instead of the app crashing.
		if (intent!=null){
			try{
				startActivity(intent);
			}catch (ActivityNotFoundException ex){
				Toast.makeText(InfoCar.this, getString(R.string.activity_not_found_msg), Toast.LENGTH_LONG).show();
			}
		}

	};

	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_infocar);
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		// Starts the background load as soon as the activity initialises. The list is filled only
		// when that thread posts back.
		loadThread = new Thread(loadInformation, "loadInformationThread");
		loadThread.start();
	}

	static final int DATE_DIALOG_ID = 0;


	@Override
	public int getLayoutId() {
		return R.layout.infocarview;
	}


	@Override
	public String getEntityDescription() {
		return getResources().getString(R.string.db_ent_info);
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.info_car_title);
	}


	/**
	 * Position 0 shows the window title and position 1 shows the current device's code. Any other
	 * position returns null.
	 */
	@Override
	protected String getHeaderText(int pos) {
		String headerText = null;
		switch (pos){
			case 0:
				headerText = getWindowTitle();
				break;
			case 1:
				headerText = MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
				break;
		}
		return headerText;
	}



}
