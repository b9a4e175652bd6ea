/*
 * Shows the geo areas menu with four items, three of which open other activities. Sync runs two
 * sync helpers one after the other on a worker thread, behind a progress dialog. The worker stores
 * its counts in fields and then posts finalSyncGeoObjects to finalLoadHandler, so the summary is
 * shown on the UI thread only after both syncs have returned. Pressing back on the dialog
 * interrupts the worker and dismisses it.
 */
package com.galratec.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dornevan.activity.QuatenusMenuActivityV2;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.RolesMenuActivity;
import com.dornevan.system.Logger;
import com.dornevan.utils.MessageBox;
import com.galratec.R;
import com.galratec.services.GeoAreasSyncHelper;
import com.galratec.services.MobileGeoAreasSyncHelper;
import com.galratec.services.MobileGeoAreasSyncInfo;

import java.util.Map;

public class GeoAreasMenu extends RolesMenuActivity{
	
	/**
	 * Set by the worker thread and read after the result runnable is posted; the same holds for
	 * mobileGeoObjectSynced and info.
	 */
	private int geoObjectSynced=0;
	private int mobileGeoObjectSynced=0;
	private MobileGeoAreasSyncInfo info = new MobileGeoAreasSyncInfo();
	private ProgressDialog syncDialog = null;
	private Thread syncThread=null;
	
	/**
	 * Runs the fixed-area sync for the stored company id first, then the mobile sync, which also
	 * fills info.imagesSynced.
	 */
	private Runnable syncGeoObjects = new Runnable(){
		public void run(){		
			geoObjectSynced = GeoAreasSyncHelper.sync(GeoAreasMenu.this,ApplicationPreferences.getInstance().getCompanyId(),true);
			mobileGeoObjectSynced = MobileGeoAreasSyncHelper.sync(GeoAreasMenu.this,true,info);
			finalLoadHandler.post(finalSyncGeoObjects);
		}
	};

	// Posted to the UI thread once the sync has finished
	protected final Runnable finalSyncGeoObjects = new Runnable() {
	    public void run() {
	        updateSyncResultsInUi();
	    }
	};
	
	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_geoareas);
	}
	
	@Override
	protected Map<Integer, QuatenusMenuActivityV2.QMenuItem> getMenuItems(Map<Integer, QuatenusMenuActivityV2.QMenuItem> menuItems) {

		// The MenuConstants ids key the map and come back through item.getId() when an item is
		// pressed.
		menuItems.put(MenuConstants.Create, 
						new QuatenusMenuActivityV2.QMenuItem(getBaseContext(),MenuConstants.Create ,R.string.menu_gacreate ,R.drawable.ic_menu_ga_add, this) );

		menuItems.put(MenuConstants.Info, 
						new QuatenusMenuActivityV2.QMenuItem(getBaseContext(),MenuConstants.Info ,R.string.menu_gaquery ,R.drawable.ic_menu_ga_find, this) );

		menuItems.put(MenuConstants.Sync, 
						new QuatenusMenuActivityV2.QMenuItem(getBaseContext(),MenuConstants.Sync ,R.string.menu_gasync ,R.drawable.ic_menu_ga_sync, this) );
		
		menuItems.put(MenuConstants.Errors, 
						new QuatenusMenuActivityV2.QMenuItem(getBaseContext(),MenuConstants.Errors ,R.string.menu_gasyncerrors ,R.drawable.ic_menu_ga_errors, this) );
		
		return menuItems;
	}

	@Override
	public boolean onMenuButtonPressed(QuatenusMenuActivityV2.QMenuItem item) {
		Intent intent = null;

		switch(item.getId()){		
			case MenuConstants.Create:
				intent = new Intent(GeoAreasMenu.this,GeoAreaCreate.class);
				break;
			case MenuConstants.Info:
				// GeoAreasList reads its company id from a static setter, so it is set before the
				// list is launched.
				com.galratec.ui.GeoAreasList.setCompanyId(ApplicationPreferences.getInstance().getCompanyId());				
				intent = new Intent(GeoAreasMenu.this,GeoAreasList.class);				
				break;
			case MenuConstants.Sync:
				
				// A previous worker may still be running after a cancel; wait until it ends
				if(syncThread!=null && syncThread.isAlive())
					break;
				// Begin the geo areas sync
				beginSyncDialog();		        
				syncThread = new Thread(syncGeoObjects, "loadInformationThread");
				syncThread.start();    
				
				break;
			case MenuConstants.Errors:
				intent = new Intent(GeoAreasMenu.this,GeoAreasWithErrors.class);
				break;
			default:
				return false;
		}
		
		// Sync leaves intent null, so no activity is started for it.
		if(intent != null)
			startActivity(intent);
		
		return true;
	}
	@Override
	protected String getActivityTitle() {
		return getString(R.string.geoareas_title);	
	}

	@Override
	public String getEntityDescription() {
		return "";
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		
	}

	
	@Override
	public boolean needInternetAccess() {
		return false;
	}
	
	@Override
	public boolean showWaitDialog() {
		return false;
	}
	
	@Override
	public void updateResultsInUi() {
	}
	
	public void updateSyncResultsInUi() {

    	// Make sure we're not interrupted
        if (syncThread.isInterrupted())
              return;

        // Dismissing may throw if the dialog is already closed; the failure is only logged and the
        // summary is still shown.
        try
        {
	        // Remove the Please wait
	        syncDialog.dismiss();
        }
        catch(Exception e){
        	Logger.Log("Quatenus Error",e.toString(),"Exit", e, Logger.LogType.DEBUG);
        }
        

        // Picks the message from the totals: 3 + 2 areas with 0 images reports 5 areas, 0 areas
        // with 4 images reports only images, and nonzero values on both sides report both.
        if(geoObjectSynced + mobileGeoObjectSynced + info.imagesSynced == 0)
        	MessageBox.msgBoxOk(this, applicationMetaProperties.getApplicationName(), getString(R.string.msg_no_synced_geo_areas),null);
        else if(info.imagesSynced == 0)
        	MessageBox.msgBoxOk(this, applicationMetaProperties.getApplicationName(), String.format(getString(R.string.msg_synced_geo_areas),geoObjectSynced + mobileGeoObjectSynced),null);
        else if(geoObjectSynced + mobileGeoObjectSynced == 0)
        	MessageBox.msgBoxOk(this, applicationMetaProperties.getApplicationName(), String.format(getString(R.string.msg_synced_geo_areas_images),info.imagesSynced),null);
        else MessageBox.msgBoxOk(this, applicationMetaProperties.getApplicationName(), String.format(getString(R.string.msg_synced_geo_areas_and_images),geoObjectSynced + mobileGeoObjectSynced,info.imagesSynced),null);    
	}
	
	public void beginSyncDialog(){
        	
		// The dialog is indeterminate, and its text joins the two strings as "first. second...".
		syncDialog = ProgressDialog.show(GeoAreasMenu.this, "", 
				String.format("%s. %s...",getString(R.string.msg_sync_geo_areas),getString(R.string.msg_wait)), true);
        
        syncDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				 // Back interrupts a live worker and closes the dialog; returning false leaves the
				 // key event unconsumed.
				 if (keyCode == KeyEvent.KEYCODE_BACK ) {
					 if(syncThread!=null && syncThread.isAlive() )
						 syncThread.interrupt();
					 syncDialog.dismiss();
				 }
				return false;
			}
       	
       });

        
	}
	
	/**
	 * Ids for the four menu items, used both when building the menu and when handling a press.
	 */
	private interface MenuConstants {
		public static final int Create = 1;
		public static final int Info = 2;
		public static final int Sync = 3;
		public static final int Errors = 4;	
	}
	
}
