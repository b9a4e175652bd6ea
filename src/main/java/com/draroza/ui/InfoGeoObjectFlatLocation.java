package com.draroza.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dornevan.playservices.activity.QuatenusFlatMapActivity;

/**
 * Base for map screens that show a geo object's location with a title bar above the map.
 * Subclasses supply the title view id, the coordinates, accuracy, marker and info text, validity,
 * and listener start and stop. The base class only handles the title text, colour and centring,
 * and turns on accuracy display by default.
 */
public abstract class InfoGeoObjectFlatLocation extends QuatenusFlatMapActivity {

	/**
	 * Sets the text first, which may hide the view. The colour is applied even when the view is
	 * hidden. Gravity is changed only when centrar is true and is never reset.
	 */
	protected void setMapTitle(String title, int color, boolean centrar) {

		TextView mapTitle = (TextView) findViewById(getTitleId());
		setMapTitle(title);

		mapTitle.setTextColor(color);
		if (centrar)
			mapTitle.setGravity(Gravity.CENTER);
	}


	protected void setMapTitle(String title) {

		TextView mapTitle = (TextView) findViewById(getTitleId());

		// A null or empty title hides the view with GONE, so it takes up no space.
		if (title != null && !title.equals("")) {
			mapTitle.setVisibility(View.VISIBLE);
			// The title is read as HTML, so tags in it are rendered and not shown as text.
			mapTitle.setText(Html.fromHtml(title));
		} else {
			mapTitle.setVisibility(View.GONE);
		}

	}

	@Override
	protected abstract String getMapTitle();

	@Override
	protected abstract int getTitleId();

	/**
	 * Accuracy is shown unless a subclass overrides this.
	 */
	protected boolean showAccuracy() {
		return true;
	}
	
	protected abstract void showInformation();

	@Override
	public void updateResultsInUi() {
	}


	protected abstract void startListeners();

	protected abstract void stopListeners();


	protected abstract boolean isValid();

	protected abstract String getInfoMessage() ;
	protected abstract Float getLatitude() ;
	protected abstract Float getLongitude() ;
	protected abstract Float getAccuracy() ;
	protected abstract Drawable getMarker() ;
}
