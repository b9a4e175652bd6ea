/*
 * Shows one geo object's details in the team layout, with back, map, edit, photo and navigation
 * buttons. InfoGeoObjectDetailsHelper does the loading and the actions, using the extras for its
 * id, source, container and origin. Loading starts once at the end of initActivity, not on resume.
 * The title image comes from a static resource set before launch. Buttons use the Cyanea primary
 * colour when it is initialized, and the edit button runs the same background permission check as
 * the other details screen.
 */
package com.draroza.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.dal.GetContainersFlatResult;
import com.draroza.R;
import com.draroza.ui.helpers.IInfoGeoObjectDetailsHelperParent;
import com.draroza.ui.helpers.InfoGeoObjectDetailsHelper;
import com.draroza.utils.GeoObjectsConstants;

import java.util.ArrayList;

public class InfoGeoObjectDetailsVersionTeam extends QuatenusFlatActivity
		implements IInfoGeoObjectDetailsHelperParent {

	private InfoGeoObjectDetailsHelper helper;

	/**
	 * Static, so it must be set through setTitleResource before the activity is created. The value
	 * is shared by every instance.
	 */
	private static int titleResource;

	@Override
	public void updateResultsInUi() {
		// Any source other than GE_SOURCE_REMOTE takes the local display path.
		if (helper.getGeoObjectSource() == GeoObjectsConstants.GE_SOURCE_REMOTE)
			helper.updateResultsInUiRemote();
		else
			helper.updateResultsInUiLocal();

	}

	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_infogeoobjectdetails);
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		helper = new InfoGeoObjectDetailsHelper(this);
		if (extras != null) {
			helper.setGeoObjectId(extras.getInt("_GEOOBJECTID"));
			helper.setGeoObjectSource(extras.getInt("_GEO_OBJECT_SOURCE"));
			helper.setGeoObjectContainerId(extras.getInt("_GEOOBJECT_CONTAINER_ID"));
			helper.setGeoObjectOrigin(extras.getChar("_GEO_OBJECT_ORIGIN"));
		}

		ImageButton imgTitle = (ImageButton) findViewById(R.id.btn_title);
		// Uses whatever value setTitleResource stored last. If it was never set, the field still
		// holds 0.
		imgTitle.setImageResource(titleResource);

		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				InfoGeoObjectDetailsVersionTeam.this.finish();
			}
		});

		MaterialButton btn_map_view = (MaterialButton) findViewById(R.id.btn_map_view);
		// Without Cyanea the button keeps its layout background. The same rule applies to each
		// button below.
		if (Cyanea.isInitialized())
			btn_map_view.setBackgroundColor(Cyanea.getInstance().getPrimary());
		btn_map_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				helper.openGeoObjectMap();
			}
		});
		MaterialButton btn_change_ge = (MaterialButton) findViewById(R.id.btn_change_ge);
		if (Cyanea.isInitialized())
			btn_change_ge.setBackgroundColor(Cyanea.getInstance().getPrimary());
		btn_change_ge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The wait dialog stays up until the permission result arrives. Only then does the
				// callback dismiss it.
				if (dialog != null && !dialog.isShowing())
					dialog.show();

				int containerId = helper.getGeoObjectContainerId();
				char geoObjectOrigin = helper.getGeoObjectOrigin();
				ArrayList<GetContainersFlatResult> containers = helper.getContainers();

				// Permission checks run off the UI thread; the result carries the error, if any
				BaseAsyncTask.execSimple(InfoGeoObjectDetailsVersionTeam.this, (parent) -> {

					QuatenusWSUtils.OnWebServiceResultError error = new QuatenusWSUtils.OnWebServiceResultError();

					boolean authorized = false;
					// A container id of 0 or below means no folder rights are required.
					if (containerId <= 0)
						authorized = true;
					if (!authorized && containers != null) {
						for (GetContainersFlatResult container : containers) {
							if (container.getContainerId() == containerId) {
								// A null authorization flag on the matching container counts as
								// denied.
								authorized = container.isAuthorized() != null
										? container.isAuthorized()
										: false;
								break;
							}
						}
					}
					boolean global = 'G' == geoObjectOrigin;
					// This is (administrator and not global) or origin 'U'. For example, origin
					// 'G' is refused even for an administrator, because the global check comes
					// first below.
					boolean fromUser = AppPrefs.get().getBestToken().isAdministrator() && !global
							|| 'U' == geoObjectOrigin;

					// Only the first failing check sets its message. A user-origin object in an
					// authorized folder records no error, and editing proceeds.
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

					return error;
				}, (error) -> {
					// Results that arrive after the activity is destroyed are ignored.
					if (isActivityDestroyed())
						return;
					// If the dialog is no longer showing, neither editing nor the toast happens.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						if (error.isSuccess()) {
							helper.editGeoObject();
						} else {
							Toast.makeText(InfoGeoObjectDetailsVersionTeam.this, error.getError(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

			}
		});
		MaterialButton btn_photo = (MaterialButton) findViewById(R.id.btn_photo);
		if (Cyanea.isInitialized())
			btn_photo.setBackgroundColor(Cyanea.getInstance().getPrimary());
		btn_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				helper.showGallery();
			}
		});
		MaterialButton btn_navigate = (MaterialButton) findViewById(R.id.btn_navigate);
		if (Cyanea.isInitialized())
			btn_navigate.setBackgroundColor(Cyanea.getInstance().getPrimary());
		btn_navigate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				helper.navigateTo();
			}
		});
		// Loading starts last, after the extras are given to the helper and all buttons are wired.
		helper.runLoadThread();
	}

	@Override
	public int getLayoutId() {
		return R.layout.geoobjectdetailversionteam;
	}

	@Override
	protected void buildTitleBar() {

		// The status bar colour can only be set from Lollipop onward. Older devices skip this and
		// only set the layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();

			window.setStatusBarColor(Color.DKGRAY);
		}

		// Sets the team layout here in place of the inherited title bar building.
		setContentView(getLayoutId());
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
		// Failed and successful loads both go to the shared final handler.
		finalLoadHandler.post(finalLoadResults);
	}

	public static void setActionType(int actionType) {
		InfoGeoObjectDetailsHelper.setActionType(actionType);
	}

	/**
	 * Returns the shared static title image resource.
	 */
	public static int getTitleResource() {
		return titleResource;
	}

	public static void setTitleResource(int titleResource) {
		InfoGeoObjectDetailsVersionTeam.titleResource = titleResource;
	}

	@Override
	public void startThread(Thread loadThread) {
		// Replaces the shared loadThread field with the given thread, then starts it.
		this.loadThread = loadThread;
		this.loadThread.start();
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
