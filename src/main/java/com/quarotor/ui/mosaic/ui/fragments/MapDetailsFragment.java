/*
 * Shows a mosaic event's position on a Google map, with a marker drawn from the icon of the
 * event's type, and lets the base class share a snapshot of that map. onActivityCreated reads the
 * arguments packed by newInstance and then asks the MapView for its map. Both onActivityCreated
 * and onMapReady call checkEvent, which does nothing until the event, the map and the view type
 * are all set. Whichever of the two calls comes last therefore positions the camera and starts the
 * icon task. The task's result reaches a static callback, which replaces the marker on the
 * fragment carried inside the result pair.
 */
package com.quarotor.ui.mosaic.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.asynctask.AsyncTaskUtils;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.dal.EventType;
import com.dornevan.dal.EventTypes;
import com.dornevan.dal.MosaicEvent;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ImageUtils;
import com.zenverio.R;
import com.quarotor.ui.mosaic.enums.MosaicViewTypeEnum;

/**
 * Mosaic details fragment that shows the event location on a map.
 */
public class MapDetailsFragment extends MosaicDetailsBaseFragment implements OnMapReadyCallback {

    public static final String PARCEL_MOSAIC_EVENT = "mosaicEvent";
    public static final String PARCEL_PRE_LOAD = "preload";
    public static final String PARCEL_THUMB_IMAGE_PATH = "thumbImagePath";
    public static final String PARCEL_VIEW_TYPE = "viewType";

    private MapView mMapView;
    private GoogleMap mMap;
    /**
     * Set by checkEvent and read by OnEventTypeIconLoaded as the marker position.
     */
    private LatLng latLng;
    private ProgressBar mProgressBar;
    /**
     * The one marker on the map; each loaded icon removes it and adds a replacement.
     */
    private Marker myMarker;
    private MosaicEvent mMosaicEvent;
    /**
     * Handle of the pending icon task; its input and output pairs carry this fragment alongside
     * the data so the static loader and callback can reach it.
     */
    private BaseAsyncTask<Pair<EventType, MapDetailsFragment>, Pair<Pair<Bitmap, Bitmap>, MapDetailsFragment>, OnItemListener<Pair<Pair<Bitmap, Bitmap>, MapDetailsFragment>>> eventTypeIconTask;
    private boolean mIsPreLoad;
    private MosaicViewTypeEnum mViewType;

    public MapDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The view type is stored as its id and turned back into the enum by MosaicViewTypeEnum.byId
     * in onActivityCreated.
     */
    public static MapDetailsFragment newInstance(MosaicEvent mosaicEvent, MosaicViewTypeEnum viewType, boolean isPreloadedImage) {
        final Bundle bundle = new Bundle();
        final MapDetailsFragment inst = new MapDetailsFragment();
        bundle.putParcelable(MapDetailsFragment.PARCEL_MOSAIC_EVENT, mosaicEvent);
        bundle.putInt(MapDetailsFragment.PARCEL_VIEW_TYPE, viewType.id());
        bundle.putBoolean(MapDetailsFragment.PARCEL_PRE_LOAD, isPreloadedImage);
        inst.setArguments(bundle);
        return inst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.activity_mosaic_detail_map, container, false);

        mProgressBar = view.findViewById(R.id.activity_mosaic_detail_map_progress);
        // Tints the spinner, which stays visible until onMapReady hides it.
        mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.cyanea_primary_reference), PorterDuff.Mode.MULTIPLY);

        mMapView = view.findViewById(R.id.activity_mosaic_detail_map);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Bundle arguments = getArguments();

        this.mIsPreLoad = arguments.getBoolean(PARCEL_PRE_LOAD, false);
        this.mMosaicEvent = arguments.getParcelable(PARCEL_MOSAIC_EVENT);

        // Without an event the map is never requested, so mMap stays null and checkEvent,
        // shareImage and the marker code all stay idle.
        if (mMosaicEvent != null) {
            // The MapView starts with an empty state bundle; the lifecycle methods below forward
            // to it with a null check, because mMapView is only assigned in onCreateView.
            mMapView.onCreate(new Bundle());
            mMapView.setClickable(false);
            mMapView.getMapAsync(this);
        }

        this.mViewType = MosaicViewTypeEnum.byId(arguments.getInt(PARCEL_VIEW_TYPE));

        checkEvent();
    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }

        super.onPause();
    }

    @Override
    public void shareImage() {
        // mMap stays null until onMapReady has run, so nothing is shared until the map has
        // loaded.
        if (mMap == null)
            return;
        // The snapshot arrives through a callback, and its bitmap goes to shareBitmap in the base
        // class to be saved and shared.
        mMap.snapshot(bitmap -> super.shareBitmap(mMosaicEvent, bitmap));
    }

    @Override
    public void reload() {
        // Has no effect until the map is ready.
        checkEvent();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        if (mMap == null)
            return;

        mMap.getUiSettings().setMapToolbarEnabled(false);

        checkEvent();

        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
    }

    private void checkEvent() {
        if (mMosaicEvent == null || mMap == null || mViewType == null)
            return;

        latLng = new LatLng(mMosaicEvent.getLatitude(), mMosaicEvent.getLongitude());

        // Centers on the event at zoom 15 before the map type of the chosen view type is applied.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
        mMap.setMapType(mViewType.getGoogleMapType());
        // Limits the camera target to the bounds the projection reports as visible right after the
        // move, keeping the view around the event.
        mMap.setLatLngBoundsForCameraTarget(mMap.getProjection().getVisibleRegion().latLngBounds);

        // When the event has no type id or the id is not found, a blank EventType is used, so a
        // marker is still drawn with whatever icon that default gives.
        final EventType eventType = mMosaicEvent.getEventTypeId() == null ? null : EventTypes.getInstance(getContext(), ApplicationPreferences.getInstance()).get(mMosaicEvent.getEventTypeId());
        final EventType et = eventType == null ? new EventType() : eventType;

        // Any icon task left from an earlier call is cancelled before a new one starts.
        AsyncTaskUtils.cancel(false, eventTypeIconTask);
        eventTypeIconTask = BaseAsyncTask.execSimple(new Pair<>(et, this), MapDetailsFragment::loadEventTypeIcon, MapDetailsFragment::OnEventTypeIconLoaded);
    }

    private static Pair<Pair<Bitmap, Bitmap>, MapDetailsFragment> loadEventTypeIcon(Pair<EventType, MapDetailsFragment> data) {
        if (data == null || data.first == null || data.second == null)
            return null;

        final Bitmap b = ImageUtils.drawableToBitmap(data.first.getDrawableImage(QuatenusBaseApplication.get().getApplicationContext(), ApplicationPreferences.getInstance()));
        final int w = b.getWidth();
        final int h = b.getHeight();
        final int iconSize = (int) QuatenusBaseApplication.get().getResources().getDimension(R.dimen.mosaic_even_type_size);
        Bitmap bitmap;

        // Scales only when the larger side exceeds iconSize, and then to a square: a 128 x 64
        // bitmap with iconSize 48 becomes 48 x 48, while a 40 x 30 bitmap is kept as it is.
        if (Math.max(w, h) > iconSize) {
            bitmap = Bitmap.createScaledBitmap(b, iconSize, iconSize, false);
        } else {
            bitmap = b;
        }

        // The unscaled bitmap goes first and the marker bitmap second.
        final Pair<Bitmap, Bitmap> bitmaps = new Pair<>(b, bitmap);
        return new Pair<>(bitmaps, data.second);
    }

    private static void OnEventTypeIconLoaded(Pair<Pair<Bitmap, Bitmap>, MapDetailsFragment> data) {

        if (data == null || data.first == null || data.first.first == null || data.first.second == null || data.second == null)
            return;

        // Removing the old marker first keeps a single marker when checkEvent runs more than once.
        if (data.second.myMarker != null)
            data.second.myMarker.remove();

        // Uses latLng and mMap as checkEvent left them.
        MarkerOptions marker = new MarkerOptions().position(data.second.latLng);
        marker.icon(BitmapDescriptorFactory.fromBitmap(data.first.second));
        data.second.myMarker = data.second.mMap.addMarker(marker);
    }
}
