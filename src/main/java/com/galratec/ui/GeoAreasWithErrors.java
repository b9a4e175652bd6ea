/*
 * Each resume starts a thread that reads the stored geo areas with errors through
 * MobileGeoAreaHelper into a new list. The thread publishes that list in the volatile loaded field
 * and posts finalLoadResults on finalLoadHandler. updateResultsInUi then copies loaded into model
 * on the UI thread. The click listeners use model to turn a row position into a GeoArea, so model
 * and the adapter must always change together. Deletion works on the same objects and redraws from
 * loaded without reading the database again.
 */
package com.galratec.ui;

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
import com.galratec.R;
import com.galratec.adapters.GeoAreasErrorListAdapter;
import com.galratec.dal.GeoArea;
import com.galratec.sql.MobileGeoAreaHelper;

import java.util.ArrayList;

/**
 * The geo areas made on this device that the server refused, with the reason it gave. Tapping one
 * opens it for editing; saving it marks it ready to send again and retries the send. A long tap
 * deletes it after confirmation.
 */
public class GeoAreasWithErrors extends QuatenusFlatActivity {

	/**
	 * Touched only on the UI thread. The adapter is built on this very list, so position n of the
	 * list view is model.get(n) in the click listeners.
	 */
	private final ArrayList<GeoArea> model = new ArrayList<GeoArea>();
	/**
	 * The last list read by the load thread; it becomes the model on the UI thread.
	 */
	private volatile ArrayList<GeoArea> loaded = new ArrayList<GeoArea>();

	/**
	 * Runs on the load thread; the list is shown by updateResultsInUi on the UI thread.
	 */
	private final Runnable loadGeoAreas = new Runnable() {
		@Override
		public void run() {
			// Each run fills a fresh list, so the list already published in loaded is never
			// changed while the UI thread copies it.
			ArrayList<GeoArea> withErrors = new ArrayList<GeoArea>();
			MobileGeoAreaHelper helper = new MobileGeoAreaHelper(GeoAreasWithErrors.this);
			SQLiteDatabase db = helper.getReadableDatabase();
			helper.getAllWithErrors(db, withErrors);
			// The helper is closed before the result is published, so nothing in this thread uses
			// the database after the post.
			helper.close();
			// The list is assigned only when it is complete. The volatile write then makes the
			// filled list visible to the UI thread.
			loaded = withErrors;
			finalLoadHandler.post(finalLoadResults);
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.geoareaswitherrors;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.menu_gasyncerrors);
	}

	@Override
	public String getWindowTitle() {
		return getString(R.string.wintitle_geoareas);
	}

	@Override
	public String getEntityDescription() {
		return getString(R.string.db_ent_geoareas);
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
		ListView list = (ListView) findViewById(R.id.geoareas_listview);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				editGeoArea(model.get(position));
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deleteGeoArea(model.get(position));
				return true;
			}
		});
	}

	/**
	 * Loads again on every resume, as an edit may have sent or fixed an area.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The list is read again on every resume, the first one included, so initActivity only
		// wires the listeners.
		loadThread = new Thread(loadGeoAreas, "loadInformationThread");
		loadThread.start();
	}

	@Override
	public void updateResultsInUi() {
		// Refilled in place instead of replaced, so the click listeners, which capture the field,
		// always index the list the new adapter shows.
		model.clear();
		model.addAll(loaded);
		ListView list = (ListView) findViewById(R.id.geoareas_listview);
		list.setAdapter(new GeoAreasErrorListAdapter(this, list, model, null, null));
		// Exactly one of the empty text and the list is visible. The text shows only when there
		// are no areas.
		findViewById(R.id.geoareas_textview).setVisibility(model.isEmpty() ? View.VISIBLE : View.GONE);
		list.setVisibility(model.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Opens the local copy in the create screen, which resets its error on save so it is sent
	 * again.
	 */
	private void editGeoArea(GeoArea geoArea) {
		Intent intent = new Intent(this, GeoAreaCreate.class);
		intent.putExtra("_INTENT_OPERATION_TYPE", 1);
		// The area is passed by its mobile geo area id, the same key deleteGeoArea deletes by.
		intent.putExtra("_GEOAREAID", geoArea.getMobileGeoArea().getGeoAreaId());
		intent.putExtra("_GEO_AREA_SOURCE", 0);
		intent.putExtra("_GEO_AREA_RESETONSAVE", 1);
		startActivity(intent);
	}

	private void deleteGeoArea(final GeoArea geoArea) {
		MessageBox.msgBoxYesNo(this, applicationMetaProperties.getApplicationName(),
				getString(R.string.info_geoarea_delete_question), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 0 is the yes answer of the message box.
						if (which == 0) {
							MobileGeoAreaHelper helper = new MobileGeoAreaHelper(GeoAreasWithErrors.this);
							// A false result only changes the toast text. The steps below run in
							// both cases.
							boolean deleted = helper.deleteMobileGeoArea(geoArea.getMobileGeoArea().getGeoAreaId());
							helper.close();
							Toast.makeText(GeoAreasWithErrors.this, deleted ? R.string.info_geoarea_deleted
									: R.string.info_geoarea_unabletodelete, Toast.LENGTH_LONG).show();
							// model was filled from loaded with the same object references, so
							// remove finds this area by identity. The area leaves the list whether
							// or not the database delete succeeded.
							loaded.remove(geoArea);
							updateResultsInUi();
						}
					}
				});
	}
}
