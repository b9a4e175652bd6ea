/*
 * Creates a circle and two markers on the map and keeps them in step: the circle and the center
 * marker share one center, and the edge marker sits one radius due east of it. Every radius change
 * goes through clamp, so the stored value stays within the bounds given. The static helpers
 * convert between meters and degrees on a sphere of MapAreasConstants.RADIUS_OF_EARTH_METERS. The
 * package-private getters give the rest of the package the markers and the radius bounds.
 */
package com.dornevan.playservices.maps.overlay;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * One circular area drawn on a map: the circle, a marker at its center and a marker on its edge
 * (east of the center) that is dragged to change the radius. The radius is kept between the
 * minimum and the maximum given, in meters.
 */
public class MapAreaWrapper {

	private final GoogleMap map;
	private final Circle circle;
	private final Marker centerMarker;
	private final Marker radiusMarker;
	private final int minRadiusMeters;
	private final int maxRadiusMeters;
	/**
	 * When true, the center marker is never draggable, not even after setDragEnabled(true).
	 */
	private final boolean fixedCenter;
	/**
	 * Pixels left around the circle by updateMapBounding: 32 density-independent pixels, e.g. 64
	 * px at density 2.0.
	 */
	private final int boundingPadding;
	/**
	 * Current radius, always clamped; getRadius returns this field, not the circle's own radius.
	 */
	private double radiusMeters;

	/**
	 * @param centerDrawableId  icon of the center marker (-1: the default marker)
	 * @param radiusDrawableId  icon of the edge marker (-1: the default marker)
	 * @param fixedCenter       true when the center can't be dragged, only the radius
	 */
	public MapAreaWrapper(Context context, GoogleMap map, LatLng center, double radiusMeters, float strokeWidth, int strokeColor,
						  int fillColor, int minRadiusMeters, int maxRadiusMeters, int centerDrawableId, int radiusDrawableId,
						  boolean fixedCenter) {
		this.map = map;
		this.minRadiusMeters = minRadiusMeters;
		this.maxRadiusMeters = maxRadiusMeters;
		this.fixedCenter = fixedCenter;
		// Clamped before the circle and the edge marker are built, so both use the same radius;
		// with min 100 and max 5000, a requested 20 becomes 100.
		this.radiusMeters = clamp(radiusMeters);
		this.boundingPadding = Math.round(32 * context.getResources().getDisplayMetrics().density);

		circle = map.addCircle(new CircleOptions()
				.center(center)
				.radius(this.radiusMeters)
				.strokeWidth(strokeWidth)
				.strokeColor(strokeColor)
				.fillColor(fillColor));
		centerMarker = map.addMarker(new MarkerOptions()
				.position(center)
				.draggable(!fixedCenter)
				.icon(icon(centerDrawableId)));
		// The edge marker starts draggable whatever fixedCenter says; only setDragEnabled can turn
		// it off.
		radiusMarker = map.addMarker(new MarkerOptions()
				.position(edgeOf(center, this.radiusMeters))
				.draggable(true)
				.icon(icon(radiusDrawableId)));
	}

	private static BitmapDescriptor icon(int drawableId) {
		// -1 picks the default pin; any other value is loaded as a drawable resource.
		return drawableId == -1 ? BitmapDescriptorFactory.defaultMarker() : BitmapDescriptorFactory.fromResource(drawableId);
	}

	private double clamp(double meters) {
		// Expects min ≤ max; with min 100 and max 5000, 7000 gives 5000, 50 gives 100 and 300
		// stays 300.
		return Math.max(minRadiusMeters, Math.min(maxRadiusMeters, meters));
	}

	public LatLng getCenter() {
		return circle.getCenter();
	}

	public void setCenter(LatLng center) {
		circle.setCenter(center);
		centerMarker.setPosition(center);
		// Runs after the center moves, so the edge marker ends up one radius east of the new
		// center.
		updateRadiusMarker();
	}

	public double getRadius() {
		return radiusMeters;
	}

	public void setRadius(double meters) {
		// The edge marker is left where it is; updateRadiusMarker puts it back on the circle at
		// the new radius.
		radiusMeters = clamp(meters);
		circle.setRadius(radiusMeters);
	}

	public void setStokeColor(int color) {
		circle.setStrokeColor(color);
	}

	public void setFillColor(int color) {
		circle.setFillColor(color);
	}

	/**
	 * Off: neither marker can be dragged; on: the edge marker can, and the center marker too unless
	 * the center is fixed.
	 */
	public void setDragEnabled(boolean enabled) {
		radiusMarker.setDraggable(enabled);
		centerMarker.setDraggable(enabled && !fixedCenter);
	}

	/**
	 * Puts the edge marker back on the circle, at the current radius east of the center.
	 */
	public void updateRadiusMarker() {
		radiusMarker.setPosition(edgeOf(getCenter(), radiusMeters));
	}

	/**
	 * Moves the camera so that the whole circle is in view.
	 */
	public void updateMapBounding() {
		LatLng center = getCenter();
		// Half the box height in degrees: meters divided by the earth radius gives radians of arc,
		// then converted to degrees.
		double dLat = Math.toDegrees(radiusMeters / MapAreasConstants.RADIUS_OF_EARTH_METERS);
		// A degree of longitude shrinks with cos(latitude), so the half width grows: at 60°
		// latitude cos is 0.5 and dLng is twice dLat.
		double dLng = dLat / Math.cos(Math.toRadians(center.latitude));
		LatLngBounds bounds = new LatLngBounds(
				new LatLng(center.latitude - dLat, center.longitude - dLng),
				new LatLng(center.latitude + dLat, center.longitude + dLng));
		// The camera animates to fit the square of bounds plus boundingPadding pixels on every
		// side.
		map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, boundingPadding));
	}

	Marker getCenterMarker() {
		return centerMarker;
	}

	Marker getRadiusMarker() {
		return radiusMarker;
	}

	int getMinRadius() {
		return minRadiusMeters;
	}

	int getMaxRadius() {
		return maxRadiusMeters;
	}

	/**
	 * The point at that distance east of the center.
	 */
	static LatLng edgeOf(LatLng center, double meters) {
		// Same conversion as the half width in updateMapBounding; at the equator cos is 1, so the
		// offset in longitude equals the one a latitude shift would need.
		double dLng = Math.toDegrees(meters / MapAreasConstants.RADIUS_OF_EARTH_METERS / Math.cos(Math.toRadians(center.latitude)));
		return new LatLng(center.latitude, center.longitude + dLng);
	}

	/**
	 * Great-circle distance in meters (haversine).
	 */
	static double distance(LatLng from, LatLng to) {
		double dLat = Math.toRadians(to.latitude - from.latitude);
		double dLng = Math.toRadians(to.longitude - from.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(from.latitude)) * Math.cos(Math.toRadians(to.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// The atan2 form equals 2·asin(√a), the central angle, which is multiplied by the earth
		// radius; two equal points give a of 0 and a distance of 0.
		return 2 * MapAreasConstants.RADIUS_OF_EARTH_METERS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
