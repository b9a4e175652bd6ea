/*
 * Shows one event as a list item: a small map centred on the event's position with a marker, the
 * event icon, the address, a description line and the time, and tapping the item opens the detail
 * screen. The event data arrives through bind, and the map arrives later through onMapReady. Both
 * call checkEvent, which does nothing until the event, map, view type and event types are all
 * present, so the two can arrive in either order. checkEvent starts loadEventTypeIcon on the
 * supplied executor. OnEventTypeIconLoaded gets this holder back inside the result pair and swaps
 * the marker and image.
 */
package com.quarotor.ui.mosaic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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
import com.dornevan.view.MaterialRippleLayout;
import com.zenverio.R;
import com.quarotor.ui.mosaic.enums.MosaicViewInfoTypeEnum;
import com.quarotor.ui.mosaic.enums.MosaicViewTypeEnum;
import com.quarotor.ui.mosaic.ui.MosaicDetailViewPagerActivity;
import com.bravaren.view.MagicTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

public class MosaicMapHolder extends MosaicBaseHolder implements OnMapReadyCallback {
    private View mView;
    private ImageView mImageView;
    private MosaicEvent mMosaicEvent;
    private SimpleDateFormat mDateFormat;
    private MagicTextView mEventDescription;
    private MagicTextView mEventTime;
    private MagicTextView mEventAddress;
    private MaterialRippleLayout mRipple;
    /**
     * Set by checkEvent and read later by OnEventTypeIconLoaded as the marker position, so the
     * marker lands where the latest bind placed the camera.
     */
    private LatLng latLng;
    private GoogleMap mMap;
    private MosaicViewTypeEnum viewType;
    private MosaicViewInfoTypeEnum mViewInfo;
    /**
     * The marker now on the map; the icon callback removes it before adding a new one, so
     * rebinding a reused holder does not stack markers.
     */
    private Marker myMarker;
    private EventTypes eventTypes;
    /**
     * Kept so the next checkEvent can cancel a load still pending from an earlier bind.
     */
    private BaseAsyncTask<Pair<EventType, MosaicMapHolder>, Pair<Pair<Bitmap, Bitmap>, MosaicMapHolder>, OnItemListener<Pair<Pair<Bitmap, Bitmap>, MosaicMapHolder>>> eventTypeIconTask;
    private ThreadPoolExecutor mExecutor;


    public MosaicMapHolder(View view) {
        super(view);
        mView = view;
        mImageView = (ImageView) view.findViewById(R.id.activity_mosaic_adapter_map_event);
        mEventDescription = (MagicTextView) view.findViewById(R.id.activity_mosaic_adapter_map_event_desc);
        mEventTime = (MagicTextView) view.findViewById(R.id.activity_mosaic_adapter_map_event_time);
        mEventAddress = (MagicTextView) view.findViewById(R.id.activity_mosaic_adapter_map_event_address);
        mRipple = (MaterialRippleLayout) view.findViewById(R.id.activity_mosaic_adapter_map_ripple);
        mDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Times are shown as UTC wall-clock time whatever the device zone is, so an epoch value of
        // 3,600,000 ms always shows "01:00".
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        MapView mapView = itemView.findViewById(R.id.map);
        // The map view's lifecycle has to start with onCreate before a map can be requested; it
        // gets an empty bundle because the holder keeps no saved state.
        mapView.onCreate(new Bundle());
        mapView.setClickable(false);
        // The map is delivered asynchronously to onMapReady; until then mMap is null and
        // checkEvent returns early.
        mapView.getMapAsync(this);
    }

    private void checkEvent() {
        // Returns while any input is missing; bind and onMapReady both end here, so whichever
        // arrives last does the work.
        if (mMosaicEvent == null || mMap == null || viewType == null || eventTypes == null) return;

        latLng = new LatLng(mMosaicEvent.getLatitude(), mMosaicEvent.getLongitude());

        mMap.getUiSettings().setMapToolbarEnabled(false);
        // Zoom level 14 centred on the event's coordinates.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        mMap.setMapType(viewType.getGoogleMapType());

        // Load the event type icon asynchronously on the given executor
        EventType eventType = mMosaicEvent.getEventTypeId() == null ? null : eventTypes.get(mMosaicEvent.getEventTypeId());

        // When the event has no type id or the id is not found, a blank EventType is used so that
        // an icon load still runs.
        eventType = eventType != null ? eventType : new EventType();

        // Cancels any icon task still pending from an earlier bind before starting the new one.
        AsyncTaskUtils.cancel(false, eventTypeIconTask);

        // The holder travels inside the pair because both callbacks are static and reach the
        // holder's fields only through it.
        eventTypeIconTask = BaseAsyncTask.execSimple(new Pair<>(eventType, this),
                MosaicMapHolder::loadEventTypeIcon,
                MosaicMapHolder::OnEventTypeIconLoaded,
                mExecutor);

        Context context = mView.getContext();

        // The nearest named place is preferred, the stored location address is the fallback, and
        // the field is empty when both are empty.
        String address = mMosaicEvent.getNearestGeoObjectName();

        if (TextUtils.isEmpty(address)) {
            address = mMosaicEvent.getLocationAddress();
        }

        mEventAddress.setText(TextUtils.isEmpty(address) ? "" : address);

        // mViewInfo chooses which text goes in the description line; only the event type falls
        // back to a "not available" text, while device and user fall back to empty.
        switch (mViewInfo) {
            case EVENT_DESCRIPTION:
                mEventDescription.setText(TextUtils.isEmpty(mMosaicEvent.getEventTypeDescription()) ? context.getString(R.string.generic_not_available) : mMosaicEvent.getEventTypeDescription());
                break;
            case DEVICE:
                mEventDescription.setText(TextUtils.isEmpty(mMosaicEvent.getDeviceName()) ? "" : mMosaicEvent.getDeviceName());
                break;
            case USER:
                mEventDescription.setText(TextUtils.isEmpty(mMosaicEvent.getUserName()) ? "" : mMosaicEvent.getUserName());
                break;
        }

        String time = "";
        // A zero or negative timestamp leaves the time blank instead of showing "00:00".
        if (mMosaicEvent.getLocationDateInEpoch() > 0) {
            time = mDateFormat.format(mMosaicEvent.getLocationDateInEpoch());
        }
        mEventTime.setText(time);

        mRipple.setOnClickListener(view -> {
            // Uses the external cache directory when there is one and the internal cache
            // otherwise.
            File filesCacheDir = view.getContext().getExternalCacheDir() == null ? view.getContext().getCacheDir() : view.getContext().getExternalCacheDir();

            // Only builds a path keyed by location id and view size, such as ".../42_320_240.png"
            // for location 42 in a 320x240 view; the detail activity receives the path and nothing
            // is written here.
            String tmpZoneImagePath = String.format(Locale.getDefault(), "%s/%d_%d_%d.png", filesCacheDir.getPath(), mMosaicEvent.getLocationId(), view.getWidth(), view.getHeight());
            Intent intent = new Intent(view.getContext(), MosaicDetailViewPagerActivity.class);
            intent.putExtra("mosaicEventLocationId", mMosaicEvent.getLocationId());
            intent.putExtra("thumbImagePath", tmpZoneImagePath);
            intent.putExtra("viewType", viewType.id());
            view.getContext().startActivity(intent);
        });
    }

    /**
     * Loads the event type icon and a copy scaled down to the marker size when it is larger.
     */
    private static Pair<Pair<Bitmap, Bitmap>, MosaicMapHolder> loadEventTypeIcon
            (Pair<EventType, MosaicMapHolder> eventTypePair) {

        // A null result makes OnEventTypeIconLoaded return without touching the holder.
        if (eventTypePair == null ||
                eventTypePair.first == null ||
                eventTypePair.second == null) return null;


        Bitmap mapBitmap = ImageUtils.drawableToBitmap(
                eventTypePair.first.getDrawableImage(
                        QuatenusBaseApplication.get().getApplicationContext(),
                        ApplicationPreferences.getInstance()));

        int mapBitmapWidth = mapBitmap.getWidth(), mapBitmapHeight = mapBitmap.getHeight();

        // The marker size limit is in pixels, truncated to an int.
        int maxDimenSize = (int) QuatenusBaseApplication.get().getResources().getDimension(R.dimen.mosaic_even_type_size);

        Bitmap markerBitmap = mapBitmap;

        // Only an icon whose larger side is over the limit is scaled, and it becomes a square:
        // with a 48 px limit, a 96x64 icon becomes 48x48, while a 40x40 icon stays as it is and
        // serves as both bitmaps.
        if (Math.max(mapBitmapWidth, mapBitmapHeight) > maxDimenSize) {
            markerBitmap = Bitmap.createScaledBitmap(mapBitmap, maxDimenSize, maxDimenSize, false);
        }

        // The first bitmap is the full-size image for the item's ImageView, and the second is the
        // one used for the map marker.
        return new Pair<>(new Pair<>(mapBitmap, markerBitmap), eventTypePair.second);
    }

    private static void OnEventTypeIconLoaded
            (Pair<Pair<Bitmap, Bitmap>, MosaicMapHolder> eventTypeIconPair) {
        // Any missing bitmap or holder drops the result, leaving the current image and marker as
        // they are.
        if (eventTypeIconPair == null || eventTypeIconPair.first == null ||
                eventTypeIconPair.first.first == null || eventTypeIconPair.first.second == null ||
                eventTypeIconPair.second == null) {
            return;
        }

        if (eventTypeIconPair.second.myMarker != null) {
            eventTypeIconPair.second.myMarker.remove();
        }

        eventTypeIconPair.second.mImageView.setImageBitmap(eventTypeIconPair.first.first);

        // Reads the holder's latLng at callback time, not when the task started.
        MarkerOptions markerOptions = new MarkerOptions().position(eventTypeIconPair.second.latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(eventTypeIconPair.first.second));

        // mMap is set here because checkEvent starts the task only after the map exists.
        eventTypeIconPair.second.myMarker = eventTypeIconPair.second.mMap.addMarker(markerOptions);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        if (mMap == null) {
            return;
        }

        checkEvent();
    }

    @Override
    public void bind(MosaicEvent mosaicEvent,
                     EventTypes eventTypes,
                     MosaicViewTypeEnum viewType,
                     MosaicViewInfoTypeEnum viewInfo,
                     List<MosaicEvent> locationsSource,
                     ThreadPoolExecutor executor,
                     MosaicListItemAdapter adapter) {
        // locationsSource and adapter are not stored; the rest is kept for checkEvent, which runs
        // at once and again when the map arrives.
        mMosaicEvent = mosaicEvent;
        this.viewType = viewType;
        this.eventTypes = eventTypes;
        mExecutor = executor;
        mViewInfo = viewInfo;
        checkEvent();
    }
}
