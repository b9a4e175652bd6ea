/*
 * Lists geo objects and lets the user act on one, with the available actions set by the helper's
 * static action type: list mode offers navigate, details, edit and delete, while POI mode offers
 * pick and details. Most of the work is handed to InfoGeoObjectsHelper, which initActivity creates
 * and the lifecycle callbacks then drive. Before an edit or delete, a permission check runs in the
 * background through BaseAsyncTask. It weighs the object's origin, the token's administrator flag
 * and the container list cached by the load runnable. The static setters forward to the helper, so
 * callers must configure action type, listener, question and company before starting the activity.
 */
package com.draroza.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.ticket.loaders.ContainerFlatTicketLoader;
import com.dornevan.utils.IntentUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.dal.GetContainersFlatResult;
import com.draroza.R;
import com.draroza.contract.IGeoObjectPicked;
import com.draroza.dal.QuatenusGeoObject;
import com.draroza.ui.helpers.IInfoGeoObjectHelperParent;
import com.draroza.ui.helpers.InfoGeoObjectsConstants;
import com.draroza.ui.helpers.InfoGeoObjectsHelper;
import com.draroza.utils.GeoObjectsConstants;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class InfoGeoObjects extends QuatenusFlatActivity implements
		IInfoGeoObjectHelperParent {

	/**
	 * Created in initActivity; the lifecycle callbacks null-check it before use.
	 */
	private InfoGeoObjectsHelper helper;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The cast assumes the menu comes from the list view registered in
		// registerActionForLongClickOnListItem.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The position is kept in the helper so onContextItemSelected can read it later; -1 means
		// nothing is selected and no items are added.
		this.helper.setSelectedItem(info.position);
		if (this.helper.getSelectedItem() != -1) {
			// The action type is static, shared state, set through setActionType before the
			// activity opens.
			if (InfoGeoObjectsHelper.getActionType() == GeoObjectsConstants.GE_ACTION_TYPE_LIST) {

				String header = this.getString(R.string.generic_geo_entity);
				menu.setHeaderTitle(header);
				menu.add(0, InfoGeoObjectsConstants.MENU_ITEM_GOTO, 0,
						this.getString(R.string.generic_navigate_to));
				menu.add(0, InfoGeoObjectsConstants.MENU_ITEM_DETAIL, 0, this.getString(R.string.generic_details));
				menu.add(0, InfoGeoObjectsConstants.MENU_ITEM_EDIT, 0, this.getString(R.string.generic_edit));
				menu.add(0, InfoGeoObjectsConstants.MENU_ITEM_DELETE, 0, this.getString(R.string.generic_delete));
			} else if (InfoGeoObjectsHelper.getActionType() == GeoObjectsConstants.GE_ACTION_TYPE_POI) {
				String header = this.getString(R.string.generic_geo_entity);
				menu.setHeaderTitle(header);
				// In POI mode the navigate label maps to MENU_ITEM_POI, which hands the object to
				// pickGeoObject instead of opening maps.
				menu.add(0, InfoGeoObjectsConstants.MENU_ITEM_POI, 0, this.getString(R.string.generic_navigate_to));
				menu.add(0, InfoGeoObjectsConstants.MENU_ITEM_DETAIL, 0, this.getString(R.string.generic_details));
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (this.helper.getSelectedItem() != -1) {
			// The stored position indexes the filtered model, so it refers to the list as
			// currently shown rather than to the full data.
			final QuatenusGeoObject selectedGeoObj = this.helper
					.getFilteredmodel().get(this.helper.getSelectedItem());
			if (item.getItemId() == InfoGeoObjectsConstants.MENU_ITEM_GOTO) {
				IntentUtils.openGoogleMaps(this, selectedGeoObj.getLatitude(),
						selectedGeoObj.getLongitude());
			} else if (item.getItemId() == InfoGeoObjectsConstants.MENU_ITEM_POI) {
				this.helper.pickGeoObject(selectedGeoObj);
			} else if (item.getItemId() == InfoGeoObjectsConstants.MENU_ITEM_DETAIL) {
				this.helper.showSelectedGeoObjectDetails(selectedGeoObj);
			} else if (item.getItemId() == InfoGeoObjectsConstants.MENU_ITEM_EDIT) {

				// The wait dialog stays up while the background check runs, and the callback below
				// dismisses it.
				if (this.dialog != null && !this.dialog.isShowing()) {
					this.dialog.show();
				}

				final InfoGeoObjects self = this;

				// The pair carries the object and the error string used when its origin is 'G'.
				// The first lambda runs the check and the second receives its result.
				BaseAsyncTask
						.execSimple(
								new Pair<QuatenusGeoObject, Integer>(
										selectedGeoObj,
										R.string.global_geo_entities_edit_error),
								(params) -> {
									return self
											.checkGeoEntityPermissions(params);
								}, (error) -> {
									// We check that we are in the same activity,
									// to avoid possible NPE
									if (!self.isActivityDestroyed()
											&& self.dialog != null
											&& self.dialog.isShowing()) {
										// Dismissing doubles as a gate: if the activity is gone or
										// the dialog is no longer showing, the edit is dropped
										// silently.
										self.dialog.dismiss();
									} else {
										return;
									}
									if (error.isSuccess()) {
										self.helper
												.editGeoEntity(selectedGeoObj);
									} else {
										Toast.makeText(self, error.getError(),
												Toast.LENGTH_SHORT).show();
									}
								});
			} else if (item.getItemId() == InfoGeoObjectsConstants.MENU_ITEM_DELETE) {
				// Same flow as edit; only the error string and the helper call on success differ.
				if (this.dialog != null && !this.dialog.isShowing()) {
					this.dialog.show();
				}

				final InfoGeoObjects self = this;

				BaseAsyncTask
						.execSimple(
								new Pair<QuatenusGeoObject, Integer>(
										selectedGeoObj,
										R.string.global_geo_entities_delete_error),
								(params) -> {
									return self
											.checkGeoEntityPermissions(params);
								}, (error) -> {
									// We check that we are in the same activity,
									// to avoid possible NPE
									if (!self.isActivityDestroyed()
											&& self.dialog != null
											&& self.dialog.isShowing()) {
										self.dialog.dismiss();
									} else {
										return;
									}
									if (error.isSuccess()) {
										self.helper
												.deleteGeoEntity(selectedGeoObj);
									} else {
										Toast.makeText(self, error.getError(),
												Toast.LENGTH_SHORT).show();
									}
								});
			}
		}
		// Always defers to super for the return value, even when an item was handled above.
		return super.onContextItemSelected(item);
	}

	/**
	 * Filled once by loadGeoObjectsRunnable; while it is null, only the default container (id <=
	 * 0) passes the folder check.
	 */
	private ArrayList<GetContainersFlatResult> containers = null;

	/**
	 * Builds a result whose error is set on the first failing rule: origin 'G', then general
	 * access, then folder access. If either pair element is null, the fresh result is returned
	 * untouched.
	 */
	private QuatenusWSUtils.OnWebServiceResultError checkGeoEntityPermissions(
			Pair<QuatenusGeoObject, Integer> params) {
		QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();
		if (params.first == null || params.second == null) {
			return result;
		}

		final QuatenusGeoObject selectedGeoObj = params.first;
		final Context ctx = this.getApplicationContext();
		final int containerId;
		final char geoEntityOrigin;
		boolean isGeoOrigin, hasGeneralAcccess = true, hasFolderAccess = false;

		// A mobile geo object takes precedence: its container id is used and the origin is forced
		// to 'U'.
		if (selectedGeoObj.getMobileGeoObject() == null) {
			containerId = selectedGeoObj.getContainerId();
		} else {
			containerId = selectedGeoObj.getMobileGeoObject().getContainerId();
		}

		if (selectedGeoObj.getMobileGeoObject() == null) {
			geoEntityOrigin = selectedGeoObj.getOrigin();
		} else {
			geoEntityOrigin = 'U';
		}

		// The default container is editable
		if (containerId <= 0) {
			hasFolderAccess = true;
		}
		// The first container with a matching id decides, and a null isAuthorized counts as no
		// access.
		if (!hasFolderAccess && this.containers != null) {
			for (final GetContainersFlatResult container : this.containers) {
				if (container.getContainerId() == containerId) {
					if (container.isAuthorized() != null
							&& container.isAuthorized()) {
						hasFolderAccess = true;
					}
					break;
				}
			}
		}

		isGeoOrigin = 'G' == geoEntityOrigin;

		// We check general access to QuatenusGeoObjects
		hasGeneralAcccess = (AppPrefs.get().getBestToken()
				.isAdministrator() && !isGeoOrigin)
				|| 'U' == geoEntityOrigin;

		if (isGeoOrigin) {
			// The per-action string from the pair is used here, so edit and delete each report
			// their own message.
			result.onError(ctx.getString(params.second));
		} else if (!hasGeneralAcccess) {
			result.onError(ctx
					.getString(R.string.user_without_geoobject_access));
		} else if (!hasFolderAccess) {
			result.onError(ctx
					.getString(R.string.user_without_geoobject_folder_access));
		}
		return result;
	}

	@Override
	public String getEntityDescription() {
		return this.getString(R.string.db_ent_geoobjects);
	}

	@Override
	public int getLayoutId() {
		return R.layout.infogeoobjects;
	}

	@Override
	public String getWindowTitle() {
		return this.getString(R.string.wintitle_infogeoobjects);
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		this.helper = new InfoGeoObjectsHelper(this);

		// POI mode keeps the keyboard hidden until the user taps a field, and shows the window
		// fullscreen.
		if (InfoGeoObjectsHelper.getActionType() == GeoObjectsConstants.GE_ACTION_TYPE_POI) {
			// No se abre el teclado por defecto si no se pulsa
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			this.getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

	}

	@Override
	public void updateResultsInUi() {
		this.helper.updateResultsInUiHelper();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops listeners, pauses the service, then disconnects from it; the statics are cleared
		// afterwards so a later launch does not reuse this caller's listener or question.
		if (this.helper != null) {
			this.helper.stopListeners();

			this.helper.pauseGeoObjectService();

			this.helper.disconnectToGeoObjectService();

		}

		InfoGeoObjects.setListener(null);
		InfoGeoObjects.setQuestion(null);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pauses without disconnecting; only onDestroy releases the service connection.
		if (this.helper != null) {
			this.helper.stopListeners();
			this.helper.pauseGeoObjectService();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (this.helper != null) {
			// The service is paused here as well, and onResume later calls resumeActivity.
			this.helper.pauseGeoObjectService();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.helper != null) {
			// The wait dialog is shown before resumeActivity runs.
			if (this.dialog != null && !this.dialog.isShowing()) {
				this.dialog.show();
			}

			this.helper.resumeActivity();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The options menu appears only in list mode; returning false shows none.
		if (InfoGeoObjectsHelper.getActionType() == GeoObjectsConstants.GE_ACTION_TYPE_LIST) {
			MenuInflater inflater = new MenuInflater(this.getApplication());
			inflater.inflate(R.menu.infogeoentities, menu);
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_create) {
			// Passing null to editGeoEntity is how the create action is requested.
			this.helper.editGeoEntity(null);
		} else if (item.getItemId() == R.id.menu_sort) {
			this.helper.sort();
		} else if (item.getItemId() == R.id.menu_sync) {
			this.helper.sync();
		}
		// Returns true for every item, including ids not matched above.
		return true;
	}

	@Override
	protected String getActivityTitle() {
		return this.getString(R.string.geoobject_list_title);
	}

	/**
	 * These static methods only forward to the helper's static state.
	 */
	public static void setListener(IGeoObjectPicked listener) {
		InfoGeoObjectsHelper.setListener(listener);
	}

	public static void setActionType(int actiontype) {
		InfoGeoObjectsHelper.setActionType(actiontype);
	}

	public static void setQuestion(String question) {
		InfoGeoObjectsHelper.setQuestion(question);
	}

	public static int getCompanyId() {
		return InfoGeoObjectsHelper.getCompanyId();
	}

	public static void setCompanyId(int companyId) {
		InfoGeoObjectsHelper.setCompanyId(companyId);
	}

	@Override
	public Handler getFinalLoadHandler() {
		return this.finalLoadHandler;
	}

	@Override
	public void setLoadThread(Thread loadThread) {
		this.loadThread = loadThread;
	}

	@Override
	public Thread getLoadThread() {
		return this.loadThread;
	}

	@Override
	public Runnable getLoadableRunnable() {
		return this.loadGeoObjectsRunnable;
	}

	@Override
	public IApplicationMetaProperties getApplicationMetaProperties() {
		return this.applicationMetaProperties;
	}

	/**
	 * Runs the helper's load, then fetches containers only while the field is still null. A failed
	 * fetch leaves it null, so the next run retries. It ends by posting finalLoadResults to
	 * finalLoadHandler, so the UI work happens on that handler's thread.
	 */
	private Runnable loadGeoObjectsRunnable = new Runnable() {
		@Override
		public void run() {
			InfoGeoObjects.this.helper.loadGeoObjects();

			// Ahora cargamos a mayores los contenedores, para poder comprobar
			// si tenemos acceso a ellos
			if (InfoGeoObjects.this.containers == null) {
				QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();
				ArrayList<GetContainersFlatResult> containers = (new ContainerFlatTicketLoader(
						AppPrefs.get().getCompanyId())).load(
						InfoGeoObjects.this.getApplicationContext(),
						AppPrefs.get(), true, false, result);
				if (result.isSuccess()) {
					// Copies into a new list, so the field is assigned only after a successful
					// fetch.
					InfoGeoObjects.this.containers = new ArrayList<GetContainersFlatResult>();
					InfoGeoObjects.this.containers.addAll(containers);
				}
			}
			InfoGeoObjects.this.finalLoadHandler
					.post(InfoGeoObjects.this.finalLoadResults);
		}
	};

	@Override
	public void registerActionForLongClickOnListItem(ListView listView) {
		this.registerForContextMenu(listView);
	}

	@Override
	public void registerActionForClickOnListItem(ListView listView, int itemId) {
		// Do nothing...
	}

	/**
	 * Section 0 gets the window title, section 1 an empty header, and any other section null.
	 */
	@Override
	protected String getHeaderText(int section) {
		if (section == 0) {
			return this.getWindowTitle();
		} else if (section == 1) {
			return "";
		}

		return null;
	}

	@Override
	public boolean validatePreferences() {
		return false;
	}

	@Override
	public LinkedHashSet<QuatenusPermission> getPermissions() {
		// Requests both fine and coarse location permissions, each with the flag set to true.
		LinkedHashSet<QuatenusPermission> lstPermissions = new LinkedHashSet<QuatenusPermission>();
		lstPermissions.add(new QuatenusPermission(this,
				"android.permission.ACCESS_FINE_LOCATION", true));
		lstPermissions.add(new QuatenusPermission(this,
				"android.permission.ACCESS_COARSE_LOCATION", true));
		return lstPermissions;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getTitleLogo() {
		return 0;
	}

	@Override
	public boolean needInternetAccess() {
		return false;
	}

	@Override
	public boolean showWaitDialog() {
		return true;
	}

}
