/*
 * Makes itself the map's marker-drag and long-click listener, so it must be the only such listener
 * on that map. Each drag event is matched against every area's center marker and radius marker. A
 * center drag moves the area step by step. A radius drag sets the radius to the distance from the
 * center, clamped by resize to the stricter of the manager's and the area's limits. An area
 * created by long press takes the stroke, fill, initial radius and the limits in force at that
 * moment.
 */
package com.dornevan.playservices.maps.overlay;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the map areas of one map and turns the drags of their markers into moves (center marker)
 * and resizes (edge marker), reported to the listener. A long press on a map that has no area yet
 * creates one there, with the initial radius given.
 */
public class MapAreaManager implements GoogleMap.OnMarkerDragListener, GoogleMap.OnMapLongClickListener {

	public interface CircleManagerListener {
		void onDragStart(MapAreaWrapper master);

		void onDragEnd(MapAreaWrapper master);

		void onMaxRadius(MapAreaWrapper master);

		void onMinRadius(MapAreaWrapper master);

		void onResizeCircleStart(MapAreaWrapper master);

		void onResizeCircleEnd(MapAreaWrapper master);

		void onCreateCircle(MapAreaWrapper master);

		void onMoveCircleStart(MapAreaWrapper master);

		void onMoveCircleEnd(MapAreaWrapper master);

		void onRadiusUpdate(MapAreaWrapper master);
	}

	private final Context context;
	private final GoogleMap map;
	private final int strokeWidth;
	private final int strokeColor;
	private final int fillColor;
	private final MapAreaMeasure initRadius;
	private final CircleManagerListener listener;
	/**
	 * Only areas in this list react to drags; add does not check for duplicates.
	 */
	private final List<MapAreaWrapper> circles = new ArrayList<MapAreaWrapper>();
	/**
	 * Limits in meters. The defaults, 0 and Integer.MAX_VALUE, leave only each area's own limits
	 * in force.
	 */
	private int minRadius = 0;
	private int maxRadius = Integer.MAX_VALUE;

	public MapAreaManager(Context context, GoogleMap map, int strokeWidth, int strokeColor, int fillColor, MapAreaMeasure initRadius,
						  CircleManagerListener listener) {
		this.context = context;
		this.map = map;
		this.strokeWidth = strokeWidth;
		this.strokeColor = strokeColor;
		this.fillColor = fillColor;
		this.initRadius = initRadius;
		this.listener = listener;
		// Replaces any listeners set on the map before; setting new ones later cuts this manager
		// off.
		map.setOnMarkerDragListener(this);
		map.setOnMapLongClickListener(this);
	}

	public List<MapAreaWrapper> getCircles() {
		// The live list, not a copy, so changes made by a caller change which areas the manager
		// handles.
		return circles;
	}

	public void add(MapAreaWrapper circle) {
		circles.add(circle);
	}

	public void setMinRadius(int meters) {
		minRadius = meters;
	}

	public void setMaxRadius(int meters) {
		maxRadius = meters;
	}

	@Override
	public void onMapLongClick(LatLng point) {
		// A long press creates an area only while none exists; after that, long presses do
		// nothing.
		if (circles.isEmpty()) {
			// Limits set after this point do not change this area's own limits, but resize still
			// applies the manager's.
			MapAreaWrapper circle = new MapAreaWrapper(context, map, point, initRadius.getValue(), strokeWidth, strokeColor, fillColor,
					minRadius, maxRadius, -1, -1, false);
			add(circle);
			// The listener is called without a null check here and in every drag handler, so it
			// must not be null.
			listener.onCreateCircle(circle);
		}
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		// The specific event goes first, then onDragStart. The loop has no break, so every
		// matching area reacts.
		for (MapAreaWrapper circle : circles) {
			if (marker.equals(circle.getCenterMarker())) {
				listener.onMoveCircleStart(circle);
				listener.onDragStart(circle);
			} else if (marker.equals(circle.getRadiusMarker())) {
				listener.onResizeCircleStart(circle);
				listener.onDragStart(circle);
			}
		}
	}

	@Override
	public void onMarkerDrag(Marker marker) {
		for (MapAreaWrapper circle : circles) {
			if (marker.equals(circle.getCenterMarker())) {
				// The center follows the marker on every drag step.
				circle.setCenter(marker.getPosition());
			} else if (marker.equals(circle.getRadiusMarker())) {
				// Example: with limits of 50 to 200, dragging the marker 300 m from the center
				// sets 200 and reports onMaxRadius.
				resize(circle, MapAreaWrapper.distance(circle.getCenter(), marker.getPosition()));
			}
		}
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		for (MapAreaWrapper circle : circles) {
			if (marker.equals(circle.getCenterMarker())) {
				circle.setCenter(marker.getPosition());
				listener.onMoveCircleEnd(circle);
				listener.onDragEnd(circle);
			} else if (marker.equals(circle.getRadiusMarker())) {
				resize(circle, MapAreaWrapper.distance(circle.getCenter(), marker.getPosition()));
				// The radius marker is updated only when the drag ends, not during it.
				circle.updateRadiusMarker();
				listener.onResizeCircleEnd(circle);
				listener.onDragEnd(circle);
			}
		}
	}

	/**
	 * The limits of the manager and of the area both hold; reaching one is reported.
	 */
	private void resize(MapAreaWrapper circle, double meters) {
		// The higher minimum and the lower maximum win: a manager range of 100 to 1000 with an
		// area range of 50 to 500 gives 100 to 500.
		int min = Math.max(minRadius, circle.getMinRadius());
		int max = Math.min(maxRadius, circle.getMaxRadius());
		// Reaching a limit exactly also counts; a distance equal to min reports onMinRadius.
		if (meters <= min) {
			meters = min;
			listener.onMinRadius(circle);
		} else if (meters >= max) {
			meters = max;
			listener.onMaxRadius(circle);
		}
		circle.setRadius(meters);
		// Reported on every call, whether or not the radius was clamped.
		listener.onRadiusUpdate(circle);
	}
}
