/*
 * Shows a menu with two entries, geo entities and geo areas, and opens the matching screen when
 * one is pressed. getMenuItems fills the supplied map with one item per id in MenuConstants, and
 * onMenuButtonPressed switches on the pressed item's id to choose the activity to start. An id
 * added in one of these places must also be handled in the other.
 */
package com.jalnonix.professional.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dornevan.activity.QuatenusMenuActivityV2.QMenuItem;
import com.dornevan.roles.RolesMenuActivity;
import com.galratec.ui.GeoAreasMenu;
import com.draroza.ui.InfoGeoObjectsMenu;
import com.zenverio.R;

import java.util.Map;

public class InfoGeoEntitiesMenu extends RolesMenuActivity 
{
	
	/**
	 * These ids are shared by getMenuItems and onMenuButtonPressed. Each id is also the map key,
	 * so two equal values would make the second put replace the first entry.
	 */
	public static class MenuConstants
	{
		public static final int GeoEntities						= 0x01;
		public static final int GeoAreas						= 0x02;
	}
	
	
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
		menuItems.put(MenuConstants.GeoEntities, 	new QMenuItem(getBaseContext(), MenuConstants.GeoEntities, R.string.menu_geo_entity, R.drawable.ic_menu_poi, this));
		menuItems.put(MenuConstants.GeoAreas, 		new QMenuItem(getBaseContext(), MenuConstants.GeoAreas, R.string.menu_geo_area, R.drawable.ic_menu_area, this));

		return menuItems;
	}
	
	@Override
	public boolean onMenuButtonPressed(QMenuItem item)
	{
		boolean bRet = true;

		Intent intent = null;

		// getId() is matched against the same constants used as keys in getMenuItems, so GeoAreas
		// (0x02) opens GeoAreasMenu and GeoEntities (0x01) opens InfoGeoObjectsMenu.
		switch(item.getId())
		{
			case MenuConstants.GeoAreas:
				intent = new Intent(InfoGeoEntitiesMenu.this, GeoAreasMenu.class);
				break;

			case MenuConstants.GeoEntities:
				intent = new Intent(InfoGeoEntitiesMenu.this,InfoGeoObjectsMenu.class);
				break;

			default:
				// An unknown id leaves intent null, so nothing is started and the press is
				// reported as not handled.
				bRet = false;
		}

		// leave menu properly
		if (intent != null)
			startActivity(intent);

		return bRet;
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
