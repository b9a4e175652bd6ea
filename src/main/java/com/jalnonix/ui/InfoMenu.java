/*
 * Builds the information menu screen: getMenuItems adds five entries keyed by the private
 * MenuConstants ids, and onMenuButtonPressed maps the id of a pressed entry back to the activity
 * it opens. The same constant is used both as the map key and as the item's own id, so getId on a
 * pressed item matches one of the switch cases. The title, description and lifecycle hooks return
 * fixed values or do nothing.
 */
package com.jalnonix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dornevan.activity.QuatenusMenuActivityV2;
import com.dornevan.roles.RolesMenuActivity;
import com.mineren.activities.QuatenusMyCameraActivity;
import com.zenverio.R;

import java.util.Map;

public class InfoMenu extends RolesMenuActivity {

	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_info);
	}

	/**
	 * Adds entries to the map passed in and returns that same map; put replaces any earlier entry
	 * under the same key, so each id appears once.
	 */
	@Override
	protected Map<Integer, QuatenusMenuActivityV2.QMenuItem> getMenuItems(
			Map<Integer, QuatenusMenuActivityV2.QMenuItem> items) {
		Context context = getBaseContext();

		items.put(MenuConstants.Car,
				new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.Car,
						-20, R.string.generic_car,
						R.drawable.ic_menu_device2, this));

		items.put(MenuConstants.Dashboard,
				new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.Dashboard,
						-20, R.string.menu_infodashboard,
						R.drawable.ic_menu_tablier, this));
		items.put(MenuConstants.Traffic,
				new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.Traffic,
						-20, R.string.menu_infotraffic,
						R.drawable.ic_menu_traffic, this));
		items.put(MenuConstants.Weather,
				new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.Weather,
						-20, R.string.menu_infoweather,
						R.drawable.ic_menu_weather, this));

		items.put(MenuConstants.Cameras, new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.Cameras,
				R.string.menu_info_camera,
				R.drawable.ic_menu_cctv, this));

		return items;
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {

	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.info_title);
	}

	@Override
	public void updateResultsInUi() {

	}

	@Override
	public String getEntityDescription() {
		return "";
	}

	/**
	 * Returns true when the id matched a known entry and its activity was started, and false for
	 * any other id so the caller can treat the press as unhandled.
	 */
	@Override
	public boolean onMenuButtonPressed(QuatenusMenuActivityV2.QMenuItem item) {
		int id = item.getId();
		boolean toReturn = true;
		Intent intent = null;
		switch (id) {
		case MenuConstants.Dashboard: {
			intent = new Intent(this, InfoDashboard.class);
		}
			break;
		case MenuConstants.Traffic: {
			intent = new Intent(this, InfoTrafficMap.class);
		}
			break;
		case MenuConstants.Weather: {
			intent = new Intent(this, InfoWeather.class);
		}
			break;
		case MenuConstants.Car: {
			intent = new Intent(this, InfoCar.class);
		}
			break;
			
		case MenuConstants.Cameras:
		{
			intent = new Intent(this, QuatenusMyCameraActivity.class);
		}
		break;
		
		default: {
			toReturn = false;
		}
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
		return (toReturn);
	}

	@Override
	public boolean needInternetAccess() {
		return false;
	}

	@Override
	public boolean showWaitDialog() {
		return false;
	}

	/**
	 * Ids shared by getMenuItems and onMenuButtonPressed; they must stay distinct because they
	 * serve both as map keys and as switch cases.
	 */
	private interface MenuConstants {

		int Car = 1;
		int Dashboard = 2;
		int Traffic = 3;
		int Weather = 4;
		int Cameras = 5;
	}

}
