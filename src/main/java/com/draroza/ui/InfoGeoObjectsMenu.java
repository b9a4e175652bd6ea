/*
 * Shows a geo object menu with four entries: create, query, sync and errors. The query entry puts
 * InfoGeoObjects' static state into list mode before starting it. Sync runs both sync helpers on a
 * background thread behind a progress dialog and stores their counts in fields. It then posts
 * finalSyncGeoObjects to finalLoadHandler, which shows one of four summary messages. Pressing back
 * during the sync interrupts the thread and closes the dialog.
 */
package com.draroza.ui;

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
import com.dornevan.utils.NetworkUtils;
import com.draroza.R;
import com.draroza.services.GeoObjectsSyncHelper;
import com.draroza.services.MobileGeoObjectsSyncHelper;
import com.draroza.services.MobileGeoObjectsSyncInfo;
import com.draroza.utils.GeoObjectsConstants;

import java.util.Map;

public class InfoGeoObjectsMenu extends RolesMenuActivity {

	/**
	 * Counts are written by the sync thread and read on the handler thread after the post.
	 */
	private int geoObjectSynced = 0;
	private int mobileGeoObjectSynced = 0;
	private MobileGeoObjectsSyncInfo info = new MobileGeoObjectsSyncInfo();
	private ProgressDialog syncDialog;
	private Thread syncThread;

	private interface MenuConstants {
		/**
		 * These ids go into each QMenuItem and are matched in onMenuButtonPressed.
		 */
		int Create = 1, Info = 2, Sync = 3, Errors = 4;
	}

	@Override
	public boolean onMenuButtonPressed(QuatenusMenuActivityV2.QMenuItem item) {
		boolean result = true;
		Intent i = null;
		// Create, Info and Errors build an intent, while Sync starts a thread and leaves i null.
		// An unknown id returns false.
		switch (item.getId()) {
		case MenuConstants.Create:
			i = new Intent(this, InfoGeoObjectCreate.class);
			break;
		case MenuConstants.Info:
			i = new Intent(this, InfoGeoObjects.class);

			// The listener and question are cleared so state from an earlier picking caller is not
			// reused; list mode is paired with the current company.
			InfoGeoObjects.setActionType(GeoObjectsConstants.GE_ACTION_TYPE_LIST);
			InfoGeoObjects.setListener(null);
			InfoGeoObjects.setQuestion(null);
			InfoGeoObjects.setCompanyId(ApplicationPreferences.getInstance()
					.getCompanyId());
			break;
		case MenuConstants.Sync:
			// When offline, only an OK box with a no-op listener is shown.
			if (NetworkUtils.isOnline(this)) {
				this.beginSyncDialog();
				this.syncThread = new Thread(this.syncGeoObjects,
						"loadInformationThread");
				this.syncThread.start();
			} else {
				MessageBox.msgBoxOk(this,
						this.getString(R.string.quatenus),
						this.getString(R.string.ge_no_internet_connection),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
			}
			break;
		case MenuConstants.Errors:
			i = new Intent(this, InfoGeoObjectsWithErrors.class);
			break;
		default:
			result = false;
			break;
		}

		if (i != null) {
			this.startActivity(i);
		}
		return result;
	}

	@Override
	public String getEntityDescription() {
		return "";
	}

	@Override
	public String getWindowTitle() {
		return this.getResources().getString(R.string.wintitle_infogeoobjects);
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {

	}

	@Override
	public void updateResultsInUi() {
	}

	@Override
	protected String getActivityTitle() {
		return this.getString(R.string.geoobjects_title);
	}

	@Override
	protected Map<Integer, QuatenusMenuActivityV2.QMenuItem> getMenuItems(
			Map<Integer, QuatenusMenuActivityV2.QMenuItem> listMenuItem) {

		// item 1 - Nuevo punto de interés
		listMenuItem
				.put(1,
						new QuatenusMenuActivityV2.QMenuItem(this.getBaseContext(),
								MenuConstants.Create,
								R.string.menu_infogecreate,
								com.draroza.R.drawable.ic_menu_poi_add,
								this));

		// item 2 - Información sobre Gestión de geoobjetos
		listMenuItem.put(2, new QuatenusMenuActivityV2.QMenuItem(this.getBaseContext(),
				MenuConstants.Info, R.string.menu_infogequery,
				com.draroza.R.drawable.ic_menu_poi_find, this));

		// item 3 - Sincronizar Puntos de Interés
		listMenuItem.put(3, new QuatenusMenuActivityV2.QMenuItem(this.getBaseContext(),
				MenuConstants.Sync, R.string.menu_infogesync,
				com.draroza.R.drawable.ic_menu_poi_sync, this));

		// item 4 - Consulta los errores
		listMenuItem.put(4, new QuatenusMenuActivityV2.QMenuItem(this.getBaseContext(),
				MenuConstants.Errors, R.string.menu_infogesyncerrors,
				com.draroza.R.drawable.ic_menu_poi_errors, this));

		return listMenuItem;
	}

	/**
	 * Sincroniza los geoobjetos en un hilo aparte
	 */
	private Runnable syncGeoObjects = new Runnable() {
		@Override
		public void run() {
			// The two syncs run one after the other on this thread. info is passed to the mobile
			// sync, and its imagesSynced is read later for the summary.
			InfoGeoObjectsMenu.this.geoObjectSynced = GeoObjectsSyncHelper
					.sync(InfoGeoObjectsMenu.this, ApplicationPreferences
							.getInstance().getCompanyId(), true);
			InfoGeoObjectsMenu.this.mobileGeoObjectSynced = MobileGeoObjectsSyncHelper
					.sync(InfoGeoObjectsMenu.this, true,
							InfoGeoObjectsMenu.this.info);

			InfoGeoObjectsMenu.this.finalLoadHandler
					.post(InfoGeoObjectsMenu.this.finalSyncGeoObjects);
		}
	};
	/**
	 * Muestra en la UI el resultado de la sincronización
	 */
	protected final Runnable finalSyncGeoObjects = new Runnable() {
		@Override
		public void run() {
			InfoGeoObjectsMenu.this.updateSyncResultsInUi();
		}
	};

	public void updateSyncResultsInUi() {
		// If back was pressed and the thread interrupted, no summary is shown.
		if (this.syncThread.isInterrupted()) {
			return;
		}

		// Dismiss failures are logged at debug level and do not stop the summary.
		try {
			this.syncDialog.dismiss();
		} catch (Exception ex) {
			Logger.Log("Quatenus Error", ex.toString(),
					"Exit", ex, Logger.LogType.DEBUG);
		}

		try {
			// Chooses a message from the totals. For example, 3 objects and 0 images shows the
			// objects message with 3, 0 and 2 shows the images message with 2, and 3 and 2 shows
			// the combined one. Exceptions here are swallowed.
			if (this.geoObjectSynced + this.mobileGeoObjectSynced
					+ this.info.imagesSynced == 0) {
				MessageBox.msgBoxOk(
						this,
						this.applicationMetaProperties.getApplicationName(),
						this.getString(R.string.msg_no_synced_geo_objects),
						null);
			} else if (this.info.imagesSynced == 0) {
				MessageBox.msgBoxOk(
						this,
						this.applicationMetaProperties.getApplicationName(),
						String.format(
								this.getString(R.string.msg_synced_geo_objects),
								this.geoObjectSynced + this.mobileGeoObjectSynced),
						null);
			} else if (this.geoObjectSynced + this.mobileGeoObjectSynced == 0) {
				MessageBox.msgBoxOk(
						this,
						this.applicationMetaProperties.getApplicationName(),
						String.format(
								this.getString(R.string.msg_synced_geo_objects_images),
								this.info.imagesSynced), null);
			} else {
				MessageBox.msgBoxOk(
						this,
						this.applicationMetaProperties.getApplicationName(),
						String.format(
								this.getString(R.string.msg_synced_geo_objects_and_images),
								this.geoObjectSynced
										+ this.mobileGeoObjectSynced,
								this.info.imagesSynced), null);
			}
		} catch (Exception ex) {
		}

	}

	public void beginSyncDialog() {
		// The dialog is indeterminate, with the sync and wait strings joined as "x. y...".
		this.syncDialog = ProgressDialog
				.show(this,
						"",
						String.format(
								"%s. %s...",
								this.getString(R.string.msg_sync_geo_objects),
								this.getString(R.string.msg_wait)), true);

		this.syncDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back interrupts the thread only if it is still alive, then dismisses. Returning
				// false leaves the key event unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (InfoGeoObjectsMenu.this.syncThread != null
							&& InfoGeoObjectsMenu.this.syncThread.isAlive()) {
						InfoGeoObjectsMenu.this.syncThread.interrupt();
					}
					InfoGeoObjectsMenu.this.syncDialog.dismiss();
				}
				return false;
			}
		});
	}

	@Override
	public boolean needInternetAccess() {
		return false;
	}

	@Override
	public boolean showWaitDialog() {
		return false;
	}
}
