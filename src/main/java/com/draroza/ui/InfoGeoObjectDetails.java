/*
 * Shows one geo object's details, and offers map, photo gallery, navigation and edit actions. Most
 * of the work is delegated to InfoGeoObjectDetailsHelper, which gets its id, container, source and
 * origin from the launch extras. Loading runs on a new thread each time the screen resumes, and
 * the helper reports back through updateResultsInUi and postFinalHandler. Before editing, a
 * background task checks the origin and folder rights and returns either success or an error
 * message.
 */
package com.draroza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.MessageBox;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.dal.GetContainersFlatResult;
import com.draroza.R;
import com.draroza.ui.helpers.IInfoGeoObjectDetailsHelperParent;
import com.draroza.ui.helpers.InfoGeoObjectDetailsHelper;
import com.draroza.utils.GeoObjectsConstants;

import java.util.ArrayList;

public class InfoGeoObjectDetails extends QuatenusFlatActivity
		implements IInfoGeoObjectDetailsHelperParent {

	private InfoGeoObjectDetailsHelper helper;

	@Override
	public void updateResultsInUi() {
		// Chooses the remote or local display path from the source read out of the extras. Any
		// source other than GE_SOURCE_REMOTE is treated as local.
		if (helper.getGeoObjectSource() == GeoObjectsConstants.GE_SOURCE_REMOTE)
			helper.updateResultsInUiRemote();
		else
			helper.updateResultsInUiLocal();

	}

	@Override
	public boolean needInternetAccess() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (dialog != null && !dialog.isShowing())
			dialog.show();
		// Starts a fresh load thread on every resume, so returning to the screen reloads the
		// details.
		loadThread = new Thread(helper.getLoadInformationRunnable(), "loadInformationThread");
		loadThread.start();
	}

	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_infogeoobjectdetails);
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		helper = new InfoGeoObjectDetailsHelper(this);
		// Without extras the helper keeps its defaults. The edit check then sees its container id,
		// and a container id of 0 or below counts as authorized.
		if (extras != null) {
			helper.setGeoObjectId(extras.getInt("_GEOOBJECTID"));
			helper.setGeoObjectContainerId(extras.getInt("_GEOOBJECT_CONTAINER_ID"));
			helper.setGeoObjectSource(extras.getInt("_GEO_OBJECT_SOURCE"));
			helper.setGeoObjectOrigin(extras.getChar("_GEO_OBJECT_ORIGIN"));
		}

		Button btn_map_view = (Button) findViewById(R.id.btn_map_view);
		btn_map_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				helper.openGeoObjectMap();
			}
		});

		Button btn_change_ge = (Button) findViewById(R.id.btn_change_ge);
		btn_change_ge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog != null && !dialog.isShowing())
					dialog.show();
				// These values are read on the UI thread before the task starts, so the background
				// lambda uses fixed copies.
				int containerId = helper.getGeoObjectContainerId();
				char geoObjectOrigin = helper.getGeoObjectOrigin();
				ArrayList<GetContainersFlatResult> containers = helper.getContainers();

				// Permission checks run off the UI thread; the result carries the error, if any
				BaseAsyncTask.execSimple(InfoGeoObjectDetails.this, (parent) -> {

					QuatenusWSUtils.OnWebServiceResultError error = new QuatenusWSUtils.OnWebServiceResultError();

					boolean authorized = false;
					// A container id of 0 or below means the object has no folder, so folder
					// access is not needed.
					if (containerId <= 0)
						authorized = true;
					if (!authorized && containers != null) {
						// Only the first container with a matching id is used. A null isAuthorized
						// counts as not authorized, and no match leaves it false.
						for (GetContainersFlatResult container : containers) {
							if (container.getContainerId() == containerId) {
								authorized = container.isAuthorized() != null
										? container.isAuthorized()
										: false;
								break;
							}
						}
					}
					boolean global = 'G' == geoObjectOrigin;
					// Because && binds before ||, this means (administrator and not global) or
					// origin 'U'. For example, an administrator with origin 'L' passes, but a
					// non-administrator with origin 'L' does not.
					boolean fromUser = AppPrefs.get().getBestToken().isAdministrator() && !global
							|| 'U' == geoObjectOrigin;

					// Errors are checked in order: global origin first, then user rights, then
					// folder rights. With origin 'U' and container 5 missing from the list, only
					// the folder access error is set.
					if (global) {
						error.onError(parent.getApplicationContext()
								.getString(R.string.global_geo_entities_edit_error));
					} else {
						if (!fromUser) {
							error.onError(parent.getApplicationContext()
									.getString(R.string.user_without_geoobject_access));
						} else {
							if (!authorized) {
								error.onError(parent.getApplicationContext()
										.getString(R.string.user_without_geoobject_folder_access));
							}
						}

					}

					// If no check recorded an error, this object reports success.
					return error;
				}, (error) -> {
					// The result is dropped if the activity has been destroyed in the meantime.
					if (isActivityDestroyed())
						return;
					// Editing or the toast only happens while the wait dialog is still showing. If
					// the dialog was already dismissed, the result is ignored.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						if (error.isSuccess()) {
							helper.editGeoObject();
						} else {
							Toast.makeText(InfoGeoObjectDetails.this, error.getError(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

			}
		});
		Button btn_photo = (Button) findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				helper.showGallery();
			}
		});
		Button btn_navigate = (Button) findViewById(R.id.btn_navigate);
		btn_navigate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				helper.navigateTo();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.geoobjectdetailview;
	}

	@Override
	public String getEntityDescription() {
		return getResources().getString(R.string.db_ent_info);
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.geoobject_details_title);
	}

	@Override
	public ApplicationPreferences getApplicationPreferences() {
		return pref;
	}

	@Override
	public void postFinalHandler(boolean loaded) {
		if (loaded) {
			// Once loaded the shared final handler runs; otherwise a generic network message is
			// shown and OK closes the screen.
			finalLoadHandler.post(finalLoadResults);
		} else {
			// Dismissing is wrapped in a try so that a dialog which is no longer attached only
			// produces a debug log line.
			if (showWaitDialog()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					Logger.Log("Quatenus", "loadData", e.toString(), null, Logger.LogType.DEBUG);
				}
			}

			// The message box is shown on the UI thread because postFinalHandler can be called
			// from the load thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					try {
						MessageBox.msgBoxOk(InfoGeoObjectDetails.this,
								ServiceFactory
										.getInstance()
										.getService(IApplicationMetaProperties.class,
												InfoGeoObjectDetails.this).getApplicationName(),
								InfoGeoObjectDetails.this.getResources().getString(
										R.string.networkerror_generic),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Pressing OK closes the details screen.
										InfoGeoObjectDetails.this.finish();
									}
								});
					} catch (Exception e) {
					}
				}
			});

		}
	}

	/**
	 * Forwards to a static setting on the helper, so it applies to every later helper instance,
	 * not only this activity.
	 */
	public static void setActionType(int actionType) {
		InfoGeoObjectDetailsHelper.setActionType(actionType);
	}

	@Override
	public void startThread(Thread mThread) {
		// Keeps a reference to the thread in the shared loadThread field before starting it.
		loadThread = mThread;
		loadThread.start();
	}

	@Override
	protected String getHeaderText(int column) {
		// Column 0 shows the window title and column 1 stays blank. Any other column gets null.
		if (column == 0)
			return getWindowTitle();
		else if (column == 1)
			return "";
		else
			return null;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public QuatenusWSUtils.onWebServiceResult getWebServiceResultListener() {
		return this;
	}
}
