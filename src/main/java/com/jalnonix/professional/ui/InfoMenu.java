/*
 * Builds the Info menu of six entries and launches the screen for whichever entry is pressed.
 * getMenuItems puts one item per id in MenuConstants into the supplied map, and
 * onMenuButtonPressed switches on the pressed id to build an Intent. Most entries start their
 * screen directly. The analytics entry copies two flags from MyCarApplicationPreferences into the
 * Intent and starts for result with ANALYTICS_RESULT. onActivityResult then writes the flags it
 * gets back into the same preferences.
 */
package com.jalnonix.professional.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.activity.QuatenusMenuActivityV2.QMenuItem;
import com.dornevan.analytics.ui.AnalyticsActivity;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.roles.RolesMenuActivity;
import com.jalnonix.ui.InfoCar;
import com.jalnonix.ui.InfoDashboard;
import com.jalnonix.ui.InfoTrafficMap;
import com.jalnonix.ui.InfoWeather;
import com.zenverio.R;

import java.util.Map;

/**
 * This class displays the list of available menu from the Info Menu.
 */
public class InfoMenu extends RolesMenuActivity 
{
	/**
	 * The ids are not in numeric order. Each must stay unique because it is both the map key and a
	 * switch case: a duplicate value would drop a menu entry and would not compile as a case
	 * label.
	 */
	public static final class MenuConstants
	{
		public static final int Car						= 0x01;
		public static final int Dashboard				= 0x02;
		public static final int Traffic					= 0x05;
		public static final int Weather					= 0x06;
		public static final int Analytics				= 0x04;
		public static final int GeoEntities				= 0x03;
	}

	/**
	 * Result when coming back from analytics
	 */
	public static final int ANALYTICS_RESULT = 1904;
	
	// NOTE: do not put any construction code here !!
	// the onCreate() method in Activity is the one which gives us a valid
	// context for the system services !
	@Override
	public String getWindowTitle()
	{
		// Select window title
		return getResources().getString(R.string.wintitle_info);
	}

	@Override
	public String getEntityDescription()
	{
		return "";
	}
	
	@Override
	protected String getActivityTitle() 
	{
		return getString(R.string.info_title);
	}

	@Override
	protected Map<Integer, QMenuItem> getMenuItems(Map<Integer, QMenuItem> menuItems)
	{
		// The third argument is -20 for the first four entries, 1450 for analytics and 1000 for
		// geo entities, and is passed to QMenuItem unchanged.
		menuItems.put(MenuConstants.Car, 			new QMenuItem(getBaseContext(), MenuConstants.Car, 			-20, 	R.string.generic_car, 			R.drawable.ic_menu_device2, this));
		menuItems.put(MenuConstants.Dashboard, 		new QMenuItem(getBaseContext(), MenuConstants.Dashboard, 	-20, 	R.string.menu_infodashboard, 	R.drawable.ic_menu_tablier, this));
		menuItems.put(MenuConstants.Traffic, 		new QMenuItem(getBaseContext(), MenuConstants.Traffic, 		-20, 	R.string.menu_infotraffic, 	R.drawable.ic_menu_traffic, this));
		menuItems.put(MenuConstants.Weather, 		new QMenuItem(getBaseContext(), MenuConstants.Weather, 		-20, 	R.string.menu_infoweather, 	R.drawable.ic_menu_weather, this));
		menuItems.put(MenuConstants.Analytics, 		new QMenuItem(getBaseContext(), MenuConstants.Analytics,	1450, 	R.string.menu_info_analytics, R.drawable.ic_menu_item_qanalytics, this));
		menuItems.put(MenuConstants.GeoEntities, 	new QMenuItem(getBaseContext(), MenuConstants.GeoEntities, 	1000, 	R.string.menu_info_geo, 		R.drawable.ic_menu_poi, this));

		return menuItems;
	}

	@Override
	public boolean onMenuButtonPressed(QMenuItem item)
	{
		boolean bRet = true;
		// requestCode and forResult keep -1 and false unless the analytics case sets them, so only
		// that entry is started with startActivityForResult.
		int requestCode = -1;
		boolean forResult = false;

		Intent intent = null;
		
		switch(item.getId())
		{			
			case MenuConstants.Car:
				intent = new Intent(InfoMenu.this,InfoCar.class);
				break;

			case MenuConstants.Dashboard:
				intent = new Intent(InfoMenu.this,InfoDashboard.class);
				break;

			case MenuConstants.Traffic:
				intent = new Intent(InfoMenu.this,InfoTrafficMap.class);
				break;

			case MenuConstants.Weather:
				intent = new Intent(InfoMenu.this,InfoWeather.class);
				break;

			case MenuConstants.Analytics:
				forResult = true;
				requestCode = ANALYTICS_RESULT;
				intent = new Intent(this, AnalyticsActivity.class);
				Bundle analyticsBundle = new Bundle();
				// The stored flags go into the Intent under the same keys that onActivityResult
				// reads back, so the key strings in both places must match.
				boolean onlyMobileDashboards = MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get().getApplicationContext()).isAnalyticsOnlyMobileDashboards();
				analyticsBundle.putBoolean("analytics_only_mobile_dashboards", onlyMobileDashboards);
				boolean showImages = MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get().getApplicationContext()).isAnalyticsShowImages();
				analyticsBundle.putBoolean("analytics_show_images", showImages);
				intent.putExtras(analyticsBundle);
				break;
				
			case MenuConstants.GeoEntities:
				intent = new Intent(InfoMenu.this,InfoGeoEntitiesMenu.class);
				break;				

			default:
				// An unknown id leaves intent null, so nothing is started and false is returned.
				bRet = false;
		}

		// leave menu properly
		if (intent != null)
		{
			if (forResult)
			{
				startActivityForResult(intent, requestCode);
			}
			else
			{
				startActivity(intent);
			}
		}

		return bRet;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		// The base class handles the result first, and the analytics check runs after it.
		super.onActivityResult(requestCode, resultCode, intent);
		
		// we get back from Analytics
		if (resultCode == RESULT_OK && requestCode == ANALYTICS_RESULT && intent != null)
		{
			Bundle bundle = intent.getExtras();
			// If a key is missing, the defaults apply: showImages becomes true and
			// onlyMobileDashboards becomes false.
			boolean showImages = bundle.getBoolean("analytics_show_images", true);
			boolean onlyMobileDashboards = bundle.getBoolean("analytics_only_mobile_dashboards", false);
			
			// and we store them
			MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get().getApplicationContext()).setAnalyticsOnlyMobileDashboards(onlyMobileDashboards);
			MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get().getApplicationContext()).setAnalyticsShowImages(showImages);
		}
	}
	
	/**
	 * @see com.dornevan.activity.QuatenusActivityV2#showWaitDialog()
	 */
	@Override
	public boolean showWaitDialog()
	{
		return false;
	}

	/**
	 * @see com.dornevan.activity.QuatenusActivityV2#updateResultsInUi()
	 * 
	 * There is nothing to display so we override this function
	 */
	@Override
	public void updateResultsInUi()
	{

	}

    /**
     * @see com.dornevan.activity.QuatenusActivityV2#initActivity(Bundle)
     */
    @Override
	public void initActivity(Bundle b){
		// Nothing to do
	}
    
    /**
	 * @see com.dornevan.activity.QuatenusActivityV2#needInternetAccess()
	 */
	@Override
	public boolean needInternetAccess()
	{
		return false;
	}
}
