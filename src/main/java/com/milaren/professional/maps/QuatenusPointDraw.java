/*
 * Adds GoogleMap markers for geo objects, traffic items, devices, event locations, GPS fixes and
 * cameras, each titled with the given hash string. Icon markers pass a drawable to a resize with
 * size 32 and fall back to the generic marker drawable. Device and event markers render a small
 * inflated layout, optionally labelled, to a bitmap on a worker thread, then post addMarker to the
 * main looper through a Handler.
 */
package com.milaren.professional.maps;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dornevan.mycarbase.dal.EventType;
import com.dornevan.mycarbase.dal.EventTypes;
import com.dornevan.mycarbase.dal.QuatenusLocationWithUI;
import com.dornevan.mycarbase.dal.QuatenusTraffic;
import com.dornevan.playservices.dal.GeoLocation;
import com.dornevan.playservices.utils.MapUtils;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ViewUtils;
import com.dornevan.web.WebImagesDownloader;
import com.mineren.dal.QuatenusMyCamera;
import com.draroza.dal.QuatenusGeoObject;
import com.zenverio.R;
import com.milaren.professional.dal.QuatenusDeviceLocationInRange;
import com.milaren.professional.ui.QuatenusRadarOwner;

import java.util.Map;

public class QuatenusPointDraw {

	public static void drawPointQuatenusGeoObject(Context context,GoogleMap map,QuatenusRadarOwner owner,String hash,Map<String, Drawable> images,QuatenusGeoObject geoObject) {
		// The image is looked up by name in the supplied map. When no usable icon results from the
		// lookup and resize, the generic marker drawable is used instead.
		Drawable icon= WebImagesDownloader.resize(context, images.get(geoObject.getImageName()),32);
		if(icon==null){
			//Not yet downloaded or not exist
			icon = context.getResources().getDrawable(R.drawable.ic_marker_generic);
		}
		if(icon!=null){
			LatLng geoPoint=new LatLng(geoObject.getLatitude(),geoObject.getLongitude());
			String title = hash;
			map.addMarker(new MarkerOptions()
					.position(geoPoint)
					.title(title)
					.icon(MapUtils.getBitmapDescriptor(context, icon,false)));
		}
	}

	public static void drawPointQuatenusTraffic(Context context, GoogleMap map, QuatenusRadarOwner owner, String hash, Map<String, Drawable> images, QuatenusTraffic item) {
		// The drawable id comes from the traffic item itself, then goes through the same resize
		// and generic fallback as a geo object.
		Drawable icon = context.getResources().getDrawable(item.getTrafficIconId());
		icon= WebImagesDownloader.resize(context, icon,32);
		if(icon==null){
			icon = context.getResources().getDrawable(R.drawable.ic_marker_generic);
		}
		if(icon!=null){
			LatLng geoPoint=new LatLng(item.getLatitude(), item.getLongitude());
			String title = hash;
			map.addMarker(new MarkerOptions()
					.position(geoPoint)
					.title(title)
					.icon(MapUtils.getBitmapDescriptor(context, icon,false)));
		}
	}

	public static void drawPointQuatenusDevice(final Context ctx,final GoogleMap map,QuatenusRadarOwner owner,final String hash,final QuatenusDeviceLocationInRange dev,final boolean showCode,final EventTypes types) {
		// The Handler is bound to the main looper because map markers must be added on the main
		// thread, while the bitmap is built on the worker thread.
		final Handler handler = new Handler(ctx.getMainLooper());
		Thread thread = new Thread(){
			@Override
			public void run(){
				// With showCode false, null is passed, which hides the label and leaves only the
				// event image.
				final Drawable markerIcon = QuatenusPointDraw.getEventMarker(ctx,showCode ? dev.getDeviceCode() : null,dev.getEventTypeId(),types);
				Runnable runnable = new Runnable(){
					@Override
					public void run(){
						// The position is read when the posted runnable runs, not when the thread
						// starts.
						LatLng geoPoint=new LatLng(dev.getLastLocationLatitude(),dev.getLastLocationLongitude());
						map.addMarker(new MarkerOptions()
						.position(geoPoint)
						.title(hash)
						.icon(MapUtils.getBitmapDescriptor(ctx, markerIcon,false)));
					}
				};
				handler.post(runnable);
			}
		};
		thread.start();
	}
	
	public static void drawPointQuatenus(final Context ctx,final GoogleMap map,QuatenusRadarOwner owner,final String hash,final QuatenusLocationWithUI item,final EventTypes types) {
		final Handler handler = new Handler(ctx.getMainLooper());
		Thread thread = new Thread(){
			@Override
			public void run(){
				// This follows the same pattern as the device marker but is never labelled,
				// because this overload passes no name.
				final Drawable markerIcon = QuatenusPointDraw.getEventMarker(ctx, item.getEventTypeId(),types);
				Runnable runnable = new Runnable(){
					@Override
					public void run(){
						LatLng geoPoint=new LatLng(item.getLatitude(),item.getLongitude());
						map.addMarker(new MarkerOptions()
						.position(geoPoint)
						.title(hash)
						.icon(MapUtils.getBitmapDescriptor(ctx, markerIcon,false)));
					}
				};
				handler.post(runnable);
			}
		};
		thread.start();
	}
	
	public static void drawPointGPS(Context context,GoogleMap map,QuatenusRadarOwner owner,String hash,GeoLocation item) {
		// Nothing is drawn without a location and its geo point; the coordinates then come from
		// the location's own latitude and longitude.
		if(item!=null && item.getGeoPoint()!=null){
			Drawable icon = context.getResources().getDrawable(R.drawable.ic_marker_generic);
			LatLng geoPoint=new LatLng(item.getLatitude(), item.getLongitude());
			String title = hash;
			map.addMarker(new MarkerOptions()
					.position(geoPoint)
					.title(title)
					.icon(MapUtils.getBitmapDescriptor(context, icon,false)));
		}		
	}
	
	public static void drawPointQuatenusMyCamera(Context context,GoogleMap map,String hash,QuatenusMyCamera cam) {
		Drawable icon = context.getResources().getDrawable(R.drawable.ic_tab_cam);
		icon= WebImagesDownloader.resize(context, icon,32);
		if(icon!=null){
			// Camera coordinates are scaled down by a million to degrees, so -9139000 becomes
			// -9.139.
			LatLng geoPoint=new LatLng(cam.getLatitude()/1E06,cam.getLongitude()/1E06);
			String title = hash;
			map.addMarker(new MarkerOptions()
					.position(geoPoint)
					.title(title)
					.icon(MapUtils.getBitmapDescriptor(context, icon,false)));
		}
	}
	
	/**
	 * Shorthand for an unlabelled marker.
	 */
	public static Drawable getEventMarker(Context context,int eventTypeId,EventTypes types){
		return QuatenusPointDraw.getEventMarker(context,null, eventTypeId, types);
	}

	public static Drawable getEventMarker(Context context,String quatenusDevName,int eventTypeId,EventTypes eventTypes){
		// When the lookup yields no EventType, the generic image is used below.
		EventType t = eventTypes.get(eventTypeId);
		return getEventMarker(context,quatenusDevName,t);
	}
	
	public static Drawable getEventMarker(Context context,String quatenusDevName,EventType t){
		// The layout is inflated without a parent and rendered to a bitmap, so each call builds a
		// fresh drawable.
		LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.item_device_event_marker,null,false);
		TextView tv = (TextView)v.findViewById(R.id.item_device_event_marker_title);
		ImageView iv = (ImageView)v.findViewById(R.id.item_device_event_marker_image);
		// The label is shown only when a name was given.
		ViewUtils.setVisible(tv,quatenusDevName!=null);
		tv.setText(quatenusDevName);
		if (t!=null){
			iv.setImageDrawable(t.getDrawableImage(context,ApplicationPreferences.getInstance(context)));
		}
		else{
			iv.setImageResource(R.drawable.ic_marker_generic);
		}
		return new BitmapDrawable(ViewUtils.toBitmap(v));
	}
}
