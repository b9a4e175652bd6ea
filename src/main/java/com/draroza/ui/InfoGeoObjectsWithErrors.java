/*
 * Lists the locally made geo objects that the server refused and lets the user edit or delete
 * them. Each resume starts a thread that reads them from the mobile geo object table into a new
 * list. That list is published in loaded and then copied into model on the UI thread by
 * updateResultsInUi. Item clicks open the create screen in edit mode. Long clicks delete after a
 * yes/no box, then refresh from loaded.
 */
package com.draroza.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.utils.MessageBox;
import com.draroza.R;
import com.draroza.adapters.GeoObjectsErrorListAdapter;
import com.draroza.dal.QuatenusGeoObject;
import com.draroza.sql.MobileGeoObjectHelper;
import com.draroza.utils.GeoObjectsConstants;

import java.util.ArrayList;

/**
 * The geo objects made on this device that the server refused, with the reason it gave. Tapping
 * one opens it for editing; saving it marks it ready to send again and retries the send. A long
 * tap deletes it after confirmation.
 */
public class InfoGeoObjectsWithErrors extends QuatenusFlatActivity {

	/**
	 * The list the adapter shows; it is only changed on the UI thread, and list positions index
	 * into it.
	 */
	private final ArrayList<QuatenusGeoObject> model = new ArrayList<QuatenusGeoObject>();
	/**
	 * The last list read by the load thread; it becomes the model on the UI thread.
	 */
	private volatile ArrayList<QuatenusGeoObject> loaded = new ArrayList<QuatenusGeoObject>();

	/**
	 * Runs on the load thread; the list is shown by updateResultsInUi on the UI thread.
	 */
	private final Runnable loadGeoObjects = new Runnable() {
		@Override
		public void run() {
			// A fresh list per run, so the UI thread never sees one being filled.
			ArrayList<QuatenusGeoObject> withErrors = new ArrayList<QuatenusGeoObject>();
			MobileGeoObjectHelper helper = new MobileGeoObjectHelper(InfoGeoObjectsWithErrors.this);
			SQLiteDatabase db = helper.getReadableDatabase();
			helper.getAllWithErrors(db, withErrors);
			helper.close();
			// Published before the post, so the UI code reads the finished list.
			loaded = withErrors;
			finalLoadHandler.post(finalLoadResults);
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.infogeoobjectswitherrors;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.menu_infogesyncerrors);
	}

	@Override
	public String getWindowTitle() {
		return getString(R.string.wintitle_infogeoobjects);
	}

	@Override
	public String getEntityDescription() {
		return getString(R.string.db_ent_geoobjects);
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
	public void initActivity(Bundle savedInstanceState) {
		ListView list = (ListView) findViewById(R.id.geoobjects_listview);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions match model, because the adapter is built over it.
				editGeoObject(model.get(position));
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deleteGeoObject(model.get(position));
				// true consumes the long click, so no item click follows it.
				return true;
			}
		});
	}

	/**
	 * Loads again on every resume, as an edit may have sent or fixed an object.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A new thread on every resume.
		loadThread = new Thread(loadGeoObjects, "loadInformationThread");
		loadThread.start();
	}

	@Override
	public void updateResultsInUi() {
		// model is copied, not aliased, so changes to loaded show only after another
		// updateResultsInUi.
		model.clear();
		model.addAll(loaded);
		ListView list = (ListView) findViewById(R.id.geoobjects_listview);
		list.setAdapter(new GeoObjectsErrorListAdapter(this, list, model, null, null));
		// The empty text and the list are switched opposite ways, so only one of them shows.
		findViewById(R.id.geoobjects_textview).setVisibility(model.isEmpty() ? View.VISIBLE : View.GONE);
		list.setVisibility(model.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Opens the local copy in the create screen, which resets its error on save so it is sent
	 * again.
	 */
	private void editGeoObject(QuatenusGeoObject geoObject) {
		Intent intent = new Intent(this, InfoGeoObjectCreate.class);
		intent.putExtra("_INTENT_OPERATION_TYPE", 1);
		// The row id of the local mobile object, not the server id.
		intent.putExtra("_GEOOBJECTID", geoObject.getMobileGeoObject().getGeoObjectId());
		intent.putExtra("_GEO_OBJECT_SOURCE", GeoObjectsConstants.GE_SOURCE_LOCAL);
		intent.putExtra("_GEO_OBJECT_RESETONSAVE", GeoObjectsConstants.GE_RESET_ON);
		startActivity(intent);
	}

	private void deleteGeoObject(final QuatenusGeoObject geoObject) {
		MessageBox.msgBoxYesNo(this, getString(R.string.ge_delete_title),
				String.format("%s\n%s", getString(R.string.ge_delete_message), geoObject.getName()),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 0 is the yes answer of the message box.
						if (which == 0) {
							MobileGeoObjectHelper helper = new MobileGeoObjectHelper(InfoGeoObjectsWithErrors.this);
							// Deletes the local row by its own id.
							boolean deleted = helper.deleteMobileGeoObject(geoObject.getMobileGeoObject().getGeoObjectId());
							helper.close();
							Toast.makeText(InfoGeoObjectsWithErrors.this, deleted ? R.string.info_geoobject_deleted
									: R.string.info_geoobject_unabletodelete, Toast.LENGTH_LONG).show();
							// Removed by identity, since QuatenusGeoObject does not override
							// equals, and removed whether or not the delete worked; then the list
							// is rebuilt.
							loaded.remove(geoObject);
							updateResultsInUi();
						}
					}
				});
	}
}
