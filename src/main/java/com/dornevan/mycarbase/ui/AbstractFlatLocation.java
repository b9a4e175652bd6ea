/*
 * Template for map screens that show a single location. updateResultsInUi rebuilds the whole map
 * from the abstract getters on every call and jumps the camera to the point at a fixed zoom.
 * finishLoad sets the title before the base class continues. A successful permission round also
 * starts the subclass's listeners. Subclasses set isDrawing; this class clears it once drawing
 * ends, whether or not a location was shown.
 */
package com.dornevan.mycarbase.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevan.playservices.activity.QuatenusFlatMapActivity;
import com.dornevan.utils.ImageUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenverio.R;

/**
 * A map screen that shows one location: a marker with the subclass's drawable at its latitude and
 * longitude, the accuracy circle around it when wanted, and the map title above the map. Tapping
 * the marker's info window shows the subclass's information about the location.
 *
 * A subclass loads its location off the UI thread, sets {@link #drw} from {@link #getMarker()} and
 * posts {@code finalLoadResults}; the location is drawn in {@link #updateResultsInUi()}.
 */
public abstract class AbstractFlatLocation extends QuatenusFlatMapActivity {

    /** True until the map was first centred on the location. */
    protected boolean isFirstTime = true;

	/**
	 * The zoom level the map is centred at on the location.
	 */
	private static final float LOCATION_ZOOM = 15f;

	/**
	 * The marker drawable of the location, set by the subclass before the results are posted.
	 */
	protected Drawable drw = null;

	/**
	 * True from the moment a subclass starts loading a location until it has been drawn.
	 */
	protected volatile boolean isDrawing = false;

	/**
	 * The radius in meters of the accuracy circle; 0 or null draws none.
	 */
	protected abstract Float getAccuracy();

	/**
	 * The text of the marker's info window (what and when).
	 */
	protected abstract String getInfoMessage();

	/**
	 * Boxed: null means no coordinate, and updateResultsInUi then treats the location as missing.
	 */
	protected abstract Double getLatitude();

	protected abstract Double getLongitude();

	/**
	 * Whether there is a location to show.
	 */
	protected abstract boolean isValid();

	/**
	 * This class never calls it; it reads only drw.
	 */
	protected abstract Drawable getMarker();

	/**
	 * Shows the full information of the location (the marker's info window was tapped).
	 */
	protected abstract void showInformation();

	/**
	 * Starts listening to location updates, once the permissions are granted.
	 */
	protected abstract void startListeners();

	/**
	 * The counterpart of startListeners. This class never calls it, so the subclass decides when
	 * to stop.
	 */
	protected abstract void stopListeners();

	/**
	 * Whether the accuracy circle is drawn.
	 */
	protected boolean showAccuracy() {
		// The default is true, and the circle still needs an accuracy above 0.
		return true;
	}

	@Override
	public void updateResultsInUi() {
		// A layout whose title view is missing or is not a TextView simply gets no title.
		View titleView = findViewById(getTitleId());
		if (titleView instanceof TextView) {
			((TextView) titleView).setText(getMapTitle());
		}

		// Without a map only the title is set, but isDrawing is still cleared.
		if (map != null) {
			// Removes every earlier marker and circle, so each call shows only the current
			// location.
			map.clear();
			// The coordinate getters are called again below, so their values must not change
			// during this call.
			if (isValid() && getLatitude() != null && getLongitude() != null) {
				LatLng position = new LatLng(getLatitude(), getLongitude());

				MarkerOptions markerOptions = new MarkerOptions().position(position).title(getInfoMessage());
				// Without drw, the map's default marker is used.
				if (drw != null) {
					markerOptions.icon(BitmapDescriptorFactory.fromBitmap(ImageUtils.drawableToBitmap(drw)));
				}
				map.addMarker(markerOptions);

				Float accuracy = getAccuracy();
				// An accuracy of 25 gives a circle 25 m in radius; 0, a negative value or null
				// gives no circle.
				if (showAccuracy() && accuracy != null && accuracy > 0) {
					// The colours are ARGB blue: the stroke at half opacity and the fill at about
					// an eighth.
					map.addCircle(new CircleOptions().center(position).radius(accuracy)
							.strokeWidth(2f)
							.strokeColor(0x800000FF)
							.fillColor(0x200000FF));
				}

				// Replaces any earlier listener, so each redraw leaves exactly one.
				map.setOnInfoWindowClickListener(marker -> showInformation());
				// Jumps without animation and recentres on every redraw.
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, LOCATION_ZOOM));
			} else {
				// Shown on every redraw that has no usable location.
				Toast.makeText(this, R.string.msg_no_location, Toast.LENGTH_LONG).show();
			}
		}
		// Cleared even when there is no map or no valid location, so the subclass can start its
		// next load.
		isDrawing = false;
	}

	/**
	 * The title (what, when and where) is shown as soon as the location is loaded, also where no
	 * map could be shown; the marker follows in updateResultsInUi once there is a map.
	 */
	@Override
	protected void finishLoad() {
		View titleView = findViewById(getTitleId());
		if (titleView instanceof TextView) {
			((TextView) titleView).setText(getMapTitle());
		}
		// The title is set before the base class runs.
		super.finishLoad();
	}

	/**
	 * Once the permissions are granted the listeners can start as well.
	 */
	@Override
	public void onQuatenusPermissionManagerSuccess(Bundle savedInstanceState) {
		// The base class handles the grant first; the listeners start after it.
		super.onQuatenusPermissionManagerSuccess(savedInstanceState);
		startListeners();
	}
}
