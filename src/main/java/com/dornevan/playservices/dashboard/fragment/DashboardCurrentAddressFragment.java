/*
 * Shows the device's current position as a text address and, optionally, on a map. Fused location
 * updates and a one-off last known location are pushed into mLocationLive. Observers turn each
 * location into a geocoded string in mAddressLive, which the layout shows through getAddressLive,
 * and move the map marker when the map is shown. Updates run only between onResume and onPause,
 * and start only once coarse location permission is held; otherwise a prompt is raised and its
 * answer is handled in onRequestPermissionsResult.
 */
package com.dornevan.playservices.dashboard.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.callback.OnItemListener;
import com.dornevan.playservices.R;
import com.dornevan.playservices.databinding.DashboardFragmentCurrentAddressBinding;
import com.dornevan.utils.ViewUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.bravaren.dashboard.fragment.BaseDashboardFragment;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DashboardCurrentAddressFragment extends BaseDashboardFragment {

    private static final String PARCEL_SHOW_MAP = "DashboardCurrentAddressFragment.PARCEL_SHOW_MAP";

    private DashboardFragmentCurrentAddressBinding mBinding;

    private MutableLiveData<String> mAddressLive;
    /**
     * Latest known location; both the address text and the map are updated from observers of this
     * LiveData.
     */
    private MutableLiveData<Location> mLocationLive;

    private final int PERMISSION_LOCATION_REQUEST_CODE = 233;
    private MyLocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocationClient;
    private Geocoder mGeocoder;

    private boolean mShowMap = true;
    /**
     * Set when the prompt for PERMISSION_LOCATION_REQUEST_CODE ends without a grant; read by
     * onResume.
     */
    private boolean mLocationPermissionDenied = false;
    /**
     * Null means the next location must first fetch the map asynchronously; it is cleared in
     * onDestroyView because it belongs to that view's MapView.
     */
    private GoogleMap mGoogleMap;

    /**
     * Putting showMap in the arguments lets the choice survive recreation of the fragment through
     * the no-argument constructor.
     */
    public static DashboardCurrentAddressFragment newInstance(boolean showMap) {
        Bundle args = new Bundle();
        args.putBoolean(PARCEL_SHOW_MAP, showMap);

        DashboardCurrentAddressFragment fragment = new DashboardCurrentAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public DashboardCurrentAddressFragment() {
        super();

        mAddressLive = new MutableLiveData<>();
        // Starts empty so the text view is blank until the first location is converted.
        mAddressLive.setValue("");

        mLocationLive = new MutableLiveData<>();

        // Calls setValue directly, which relies on the callback running on the main looper passed
        // in requestLocations.
        mLocationCallback = new MyLocationCallback((location) -> {
            mLocationLive.setValue(location);
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dashboard_fragment_current_address, container, false);
        // The lifecycle owner lets the binding observe mAddressLive, and setHandler gives the
        // layout access to getAddressLive.
        mBinding.setLifecycleOwner(this);
        mBinding.setHandler(this);

        // The address is recomputed from each new location, with the fragment's view as lifecycle
        // owner.
        mLocationLive.observe(getViewLifecycleOwner(), (location) -> {
            mAddressLive.setValue(convertLocationToAddress(location));
        });

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments take precedence over the saved state
        Bundle args = new Bundle();
        if (savedInstanceState != null) {
            args.putAll(savedInstanceState);
        }

        if (getArguments() != null) {
            args.putAll(getArguments());
        }

        // The default keeps the field's current value when neither bundle holds the key.
        mShowMap = args.getBoolean(PARCEL_SHOW_MAP, mShowMap);

        if (mShowMap) {
            // MapView needs its host lifecycle forwarded; this starts it, and onResume, onPause
            // and onDestroyView continue the chain under the same flag.
            mBinding.imageMap.onCreate(null);

            mLocationLive.observe(getViewLifecycleOwner(), this::updateMapLocation);
        }

        mGeocoder = new Geocoder(QuatenusBaseApplication.get().getApplicationContext(), Locale.getDefault());
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        // Seeds the display from the provider's cached location, if it has one, without waiting
        // for the first update.
        mFusedLocationClient.getLastLocation().addOnSuccessListener((location) -> {
            if (location != null) {
                mLocationLive.setValue(location);
            }
        });

        ViewUtils.setVisible(mBinding.imageMapWrapper, mShowMap);
    }

    /**
     * The first location after a view is created fetches the map and places it at zoom 17; later
     * locations reuse the cached map and animate the camera without changing zoom.
     */
    private void updateMapLocation(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (mGoogleMap == null) {
            mBinding.imageMap.getMapAsync((googleMap) -> {
                onMap(googleMap, latLng);
            });
        } else {
            mapGoToAnimated(mGoogleMap, latLng);
        }
    }

    private void mapGoToAnimated(GoogleMap googleMap, LatLng latLng) {
        updateMarkers(googleMap, latLng);
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    private void updateMarkers(GoogleMap googleMap, LatLng latLng) {
        // Clearing first leaves a single marker, at the newest position.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(30f))
                .position(latLng));
    }

    /**
     * The map is cached only after its marker and camera are set, and a null map is skipped.
     */
    private void onMap(GoogleMap googleMap, LatLng latLng) {
        if (googleMap != null) {
            updateMarkers(googleMap, latLng);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));
            mGoogleMap = googleMap;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mShowMap) {
            mBinding.imageMap.onResume();
        }

        // Runs on every resume, but after a denial the prompt is not shown again; updates start
        // again on resume once access is granted.
        if (!mLocationPermissionDenied || hasLocationPermission()) {
            startRequestingLocations();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mShowMap) {
            mBinding.imageMap.onPause();
        }

        // Pairs with onResume so no location callbacks arrive while the fragment is paused.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @Override
    public void onDestroyView() {
        if (mShowMap) {
            mBinding.imageMap.onDestroy();
            mGoogleMap = null;
        }
        super.onDestroyView();
    }

    public MutableLiveData<String> getAddressLive() {
        return mAddressLive;
    }

    public void startRequestingLocations() {
        requestLocations(PERMISSION_LOCATION_REQUEST_CODE);
    }

    /**
     * With permission held it subscribes at once, otherwise it prompts with the given code; only
     * PERMISSION_LOCATION_REQUEST_CODE is followed up in onRequestPermissionsResult, so other
     * codes start no updates from there.
     */
    public void requestLocations(int requestCode) {
        if (hasLocationPermission()) {
            requestLocations();
        } else {
            requestLocationPermission(requestCode);
        }
    }

    private void requestLocationPermission(int requestCode) {
        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
    }

    private void onFinishGettingLocationOnly(QuatenusWSUtils.OnWebServiceResultError result) {
        if (!result.isSuccess()) {
            mAddressLive.setValue(result.getError());
        }
    }

    /**
     * Normal interval is 60 * 60 * 1000 = 3,600,000 ms (one hour), but updates are accepted as
     * often as every 5000 ms; delivery on the main looper lets the callback use setValue.
     */
    public void requestLocations() {
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setFastestInterval(5000)
                .setInterval(60 * 60 * 1000);

        mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant counts only when the first entry is coarse location with a granted result; any
        // other answer to this code counts as a denial.
        if (requestCode == PERMISSION_LOCATION_REQUEST_CODE && permissions.length > 0 && grantResults.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocations();
        } else if (requestCode == PERMISSION_LOCATION_REQUEST_CODE) {
            mLocationPermissionDenied = true;
        }
    }

    private boolean hasLocationPermission() {
        int permission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the geocoder for at most one address and uses its first line. If the lookup throws
     * IOException or finds nothing for latitude 38.7 and longitude -9.1, the result is "38.7,
     * -9.1"; a null location gives an empty string.
     */
    private String convertLocationToAddress(Location location) {
        StringBuilder builder = new StringBuilder();
        if (location != null) {

            try {
                List<Address> list = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    builder.append(list.get(0).getAddressLine(0));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Fall back to the raw coordinates when no address was found
            if (builder.length() == 0) {
                builder.append(location.getLatitude()).append(", ").append(location.getLongitude());
            }
        }
        return builder.toString();
    }

    /**
     * Adapts the Play services callback to a single-item listener, forwarding only the first
     * location of each batch and ignoring null or empty results.
     */
    private class MyLocationCallback extends LocationCallback {
        private final OnItemListener<Location> onLocationListener;

        public MyLocationCallback(OnItemListener<Location> onLocationListener) {
            this.onLocationListener = onLocationListener;
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult != null) {
                Iterator<Location> iterator = locationResult.getLocations().iterator();
                if (iterator.hasNext()) {
                    onLocationListener.onItem(iterator.next());
                }
            }
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }
    }
}
