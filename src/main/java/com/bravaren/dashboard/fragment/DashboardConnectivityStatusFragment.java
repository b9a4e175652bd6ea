/*
 * Collects Bluetooth state and type, GSM strength and network class, Wi-Fi level, SSID and MAC,
 * and GPS satellite counts into LiveData. The data-bound layout reads that LiveData through the
 * public getters, and observers push icon resources into image views. Platform callbacks feed
 * private update methods that write the raw values: a Bluetooth state receiver, a phone signal
 * listener, a GNSS callback or legacy GPS listener, and a Wi-Fi network receiver. Mapped LiveData
 * turns those raw values into text and drawable ids. onCreateView must build the binding and
 * Bluetooth drawable map before onActivityCreated pushes the first readings.
 */
package com.bravaren.dashboard.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.common.collect.ImmutableRangeMap;
import com.google.common.collect.Range;
import com.google.common.collect.RangeMap;
import com.dornevan.callback.OnDone;
import com.dornevan.callback.OnDoubleItemListener;
import com.dornevan.callback.OnItemListener;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.NetworkUtils;
import com.bravaren.R;
import com.bravaren.databinding.DashboardFragmentConnectivityStatusBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows Bluetooth, GSM, Wi-Fi and GPS satellite status through LiveData bound to the layout,
 * registering listeners in onStart or onResume and dropping them in onStop or onPause.
 */
public class DashboardConnectivityStatusFragment extends BaseDashboardFragment {
    /**
     * Relays every signal-strength callback to updateGSMSignalStrength on the fragment passed in;
     * it only fires between the listen call in onStart and LISTEN_NONE in onStop.
     */
    private class PhoneSignalStrengthListener extends PhoneStateListener {
        private DashboardConnectivityStatusFragment fragment;

        private PhoneSignalStrengthListener(DashboardConnectivityStatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            fragment.updateGSMSignalStrength(signalStrength);
        }
    }

    /**
     * Percentage-to-drawable-id tables built in the constructor; the mapped LiveData look them up
     * only when a value arrives, so assigning them after the Transformations.map calls is in time.
     */
    private RangeMap<Integer, Integer> mGsmIconMap;
    private RangeMap<Integer, Integer> mWifiIconMap;

    private LocationManager mLocationManager;
    private TelephonyManager mTelephonyManager;

    private GpsStatusListener mGpsStatusListener;
    private GnssStatusListener mGnssStatusListener;
    private PhoneSignalStrengthListener mPhoneSignalStrengthListener;
    private WifiStateChangedReceiver mWifiStateChangedReceiver;

    private DashboardFragmentConnectivityStatusBinding mBinding;

    /**
     * Filled by initBTStateDrawableMap in onCreateView, keyed by BluetoothAdapter state constants,
     * and read by updateStateImageView.
     */
    private final Map<Integer, Drawable> mBTStateDrawableMap = new HashMap<>();
    /**
     * Raw adapter state; mBTStateStrLive turns it into a localized label through btStateToString.
     */
    private MutableLiveData<Integer> mBTStateLive = new MutableLiveData<>();
    private MutableLiveData<String> mBTTypeStrLive = new MutableLiveData<>();
    private LiveData<String> mBTStateStrLive;

    private MutableLiveData<String> mGSMTitleStrLive;
    /**
     * GSM strength as a 0 to 100 percentage written by updateGSMSignalStrength; both the text and
     * icon LiveData derive from it.
     */
    private MutableLiveData<Integer> mGSMStrengthLive;
    private LiveData<String> mGSMStrengthStrLive;
    private LiveData<Integer> mGSMStrengthDrawableLive;

    /**
     * Wi-Fi level in 0..99 from calculateSignalLevel, or -1 before the first reading.
     */
    private MutableLiveData<Integer> mWifiStrengthLive;
    private MutableLiveData<String> mWifiSSIDStrLive;
    private MutableLiveData<String> mWifiMACStrLive;
    private LiveData<Integer> mWifiStrengthDrawableLive;

    private final BTStateBroadcastReceiver mBTStateBroadcastReceiver;

    /**
     * Both counts start at 0 so updateGPSCountStr can unbox getValue() without a null check;
     * mGPSCountStrLive is written only by that method.
     */
    private MutableLiveData<Integer> mGPSCountSeeingLive;
    private MutableLiveData<Integer> mGPSCountFixLive;
    private MutableLiveData<String> mGPSCountStrLive;

    public DashboardConnectivityStatusFragment() {
        mBTStateStrLive = Transformations.map(mBTStateLive,
                (Integer btState) -> btStateToString(btState));

        mGSMTitleStrLive = new MutableLiveData<>();
        mGSMStrengthLive = new MutableLiveData<>();
        // A null value shows "0%", and 93 shows "93%".
        mGSMStrengthStrLive = Transformations.map(mGSMStrengthLive, (item) -> String.valueOf(item == null ? 0 : item) + "%");
        // For example, 45 falls into the 25..49 range and gives the two-bar yellow icon.
        mGSMStrengthDrawableLive = Transformations.map(mGSMStrengthLive, (item) -> mGsmIconMap.get(item));

        mWifiStrengthLive = new MutableLiveData<>();
        // -1 falls into the MIN_VALUE..0 range, so the plain Wi-Fi icon shows until a real level
        // is read.
        mWifiStrengthLive.setValue(-1);
        mWifiSSIDStrLive = new MutableLiveData<>();
        mWifiMACStrLive = new MutableLiveData<>();
        mWifiStrengthDrawableLive = Transformations.map(mWifiStrengthLive, (item) -> mWifiIconMap.get(item));

        mBTStateBroadcastReceiver = new BTStateBroadcastReceiver((Integer btState) -> setBTState(btState));

        mPhoneSignalStrengthListener = new PhoneSignalStrengthListener(this);

        // The builder rejects overlapping ranges, and these closed ranges together cover every
        // int, so get never misses a non-null value. For example, 0 gives red, 24 orange, 25
        // yellow, 84 green and 85 blue.
        mGsmIconMap = ImmutableRangeMap.<Integer, Integer>builder()
                .put(Range.closed(Integer.MIN_VALUE, 0), R.drawable.ic_signal_wifi_0_bar_red_24dp)
                .put(Range.closed(1, 24), R.drawable.ic_signal_wifi_1_bar_orange_24dp)
                .put(Range.closed(25, 49), R.drawable.ic_signal_wifi_2_bar_yellow_24dp)
                .put(Range.closed(50, 84), R.drawable.ic_signal_wifi_3_bar_green_24dp)
                .put(Range.closed(85, Integer.MAX_VALUE), R.drawable.ic_signal_wifi_4_bar_blue_24dp)
                .build();

        // Wi-Fi has its own thresholds and a distinct icon for 0 or less; level 5 gives the red
        // zero-bar icon and 40 the two-bar yellow one.
        mWifiIconMap = ImmutableRangeMap.<Integer, Integer>builder()
                .put(Range.closed(Integer.MIN_VALUE, 0), R.drawable.ic_wifi_black_24dp)
                .put(Range.closed(1, 9), R.drawable.ic_signal_wifi_0_bar_red_24dp)
                .put(Range.closed(10, 29), R.drawable.ic_signal_wifi_1_bar_orange_24dp)
                .put(Range.closed(30, 49), R.drawable.ic_signal_wifi_2_bar_yellow_24dp)
                .put(Range.closed(50, 84), R.drawable.ic_signal_wifi_3_bar_green_24dp)
                .put(Range.closed(85, Integer.MAX_VALUE), R.drawable.ic_signal_wifi_4_bar_blue_24dp)
                .build();

        mGPSCountSeeingLive = new MutableLiveData<>();
        mGPSCountSeeingLive.setValue(0);
        mGPSCountFixLive = new MutableLiveData<>();
        mGPSCountFixLive.setValue(0);
        mGPSCountStrLive = new MutableLiveData<>();

        // GnssStatus.Callback exists from API 24 (N), so this listener is created only there;
        // older versions use the GpsStatusListener built in onActivityCreated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mGnssStatusListener = new GnssStatusListener((usedInFix, satelliteCount) -> updateGpsCount(usedInFix, satelliteCount));
        }
    }

    public static DashboardConnectivityStatusFragment newInstance() {

        // The argument bundle is empty; nothing reads arguments back.
        Bundle args = new Bundle();

        DashboardConnectivityStatusFragment fragment = new DashboardConnectivityStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dashboard_fragment_connectivity_status,
                container, false);

        // The lifecycle owner lets the layout's LiveData bindings refresh by themselves, and
        // setHandler exposes this fragment's getters to the layout.
        mBinding.setLifecycleOwner(this);
        mBinding.setHandler(this);

        // This must run before any Bluetooth state is observed, because updateStateImageView reads
        // the map.
        initBTStateDrawableMap(inflater.getContext());

        mGSMStrengthDrawableLive.observe(this, (item) -> mBinding.gsmSignal.setImageResource(item));

        mWifiStrengthDrawableLive.observe(this, (item) -> mBinding.wifiSignal.setImageResource(item));

        // Either count can change alone, so both trigger a recompute. Because updateGpsCount sets
        // the fix count first, the text briefly pairs the new fix count with the old in-view count
        // until the second setValue.
        mGPSCountSeeingLive.observe(this, (item) -> updateGPSCountStr());

        mGPSCountFixLive.observe(this, (item) -> updateGPSCountStr());

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onStart uses these managers, and onActivityCreated runs before onStart, so they are set
        // by then.
        mLocationManager = (LocationManager)getContext().getSystemService(Context.LOCATION_SERVICE);
        mTelephonyManager = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Created on every version but registered only below N, the branch
        // startListeningGPSSatellites takes there.
        mGpsStatusListener = new GpsStatusListener((usedInFix, satelliteCount) -> updateGpsCount(usedInFix, satelliteCount), mLocationManager);

        // The callback fetches the context again because a broadcast can arrive after the fragment
        // has lost it; the application context is used for the WifiManager lookups.
        mWifiStateChangedReceiver = new WifiStateChangedReceiver(() -> {
            Context context = getContext();
            if (context != null) {
                Context appContext = context.getApplicationContext();
                updateWifiStrength(appContext);
                updateWifiSSID(appContext);
                updateWifiMAC();
            }
        });

        // Initial Wi-Fi values give the UI data before the first network-state broadcast arrives.
        Context context = getContext();
        if (context != null) {
            Context appContext = context.getApplicationContext();
            updateWifiStrength(appContext);
            updateWifiSSID(appContext);
        }

        updateWifiMAC();
        // Pushes the current adapter state now that the binding and drawable map exist.
        initBluetoothType();
    }

    /**
     * Builds "used/in view" text, e.g. 4 used of 9 seen gives "4/9". When both are zero it uses
     * the localized none string instead, and sets nothing if the fragment is detached.
     */
    private void updateGPSCountStr() {
        int fixCount = mGPSCountFixLive.getValue();
        int seeingCount = mGPSCountSeeingLive.getValue();
        if (fixCount + seeingCount > 0) {
            mGPSCountStrLive.setValue(fixCount + "/" + seeingCount);
        } else {
            Context context = getContext();
            if (context != null) {
                mGPSCountStrLive.setValue(context.getResources().getString(R.string.gps_satellite_none));
            }
        }
    }

    private void initBluetoothType() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The observer is registered here rather than in onCreateView, so it sees the adapter
        // state set just below.
        mBTStateLive.observe(this, (item) -> updateStateImageView(item));

        // getDefaultAdapter returns null on devices without Bluetooth; then the state and type
        // LiveData stay unset.
        if (bluetoothAdapter != null) {
            Context context = getContext();
            setBTState(bluetoothAdapter.getState());

            // The BLE feature check chooses between the BLE and classic type labels.
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                mBTTypeStrLive.setValue(context.getString(R.string.bluetooth_type_ble));
            } else {
                mBTTypeStrLive.setValue(getString(R.string.bluetooth_type_classic));
            }
        }
    }

    private void updateWifiStrength(Context context) {
        int numLevels = 100;
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // calculateSignalLevel splits RSSI into 100 buckets, so level ranges 0..99 before
        // mWifiIconMap picks an icon.
        int level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), numLevels);

        mWifiStrengthLive.setValue(level);
    }

    private void updateWifiSSID(Context context) {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        mWifiSSIDStrLive.setValue(wifiInfo.getSSID());
    }

    private void updateWifiMAC() {
        // Read through NetworkUtils rather than the connection info, so it does not depend on the
        // current Wi-Fi connection.
        String macAddress = NetworkUtils.getDeviceWifiPhysicalMacAddress();
        mWifiMACStrLive.setValue(macAddress);
    }

    private void updateGSMSignalStrength(SignalStrength signalStrength) {
        int maxLevel = 100;
        int strength = signalStrength.getGsmSignalStrength();
        // 99 means unknown; scale the 0..31 ASU range to a percentage
        strength = (strength == 99 ? 0 : strength) * (100 / 32);
        // 100 / 32 is integer division, so the factor is 3: ASU 31 gives 93, 10 gives 30 and 99
        // gives 0. The clamp then bounds the result to 0..100.
        int level = Math.min(maxLevel, Math.max(0, strength));
        mGSMStrengthLive.setValue(level);

        Context context = getContext();
        if (context != null) {
            // The title is refreshed with every strength update, e.g. "GSM: " followed by the
            // class NetworkUtils reports.
            mGSMTitleStrLive.setValue(String.format("GSM: %s", NetworkUtils.getNetworkClass(context)));
        }
    }

    /**
     * Picks the listener for the API level; stopListeningGPSSatellites uses the same branch, so
     * the two must stay in step or the listener is never removed.
     */
    private void startListeningGPSSatellites() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mLocationManager.registerGnssStatusCallback(mGnssStatusListener);
        } else {
            mLocationManager.addGpsStatusListener(mGpsStatusListener);
        }
    }

    private void stopListeningGPSSatellites() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mLocationManager.unregisterGnssStatusCallback(mGnssStatusListener);
        } else {
            mLocationManager.removeGpsStatusListener(mGpsStatusListener);
        }
    }

    /**
     * Called from both GPS listeners; each setValue fires the count observers set in onCreateView.
     */
    private void updateGpsCount(int satellitesFix, int satellitesInView) {
        mGPSCountFixLive.setValue(satellitesFix);
        mGPSCountSeeingLive.setValue(satellitesInView);
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter btIntentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the activity, which is the same context onStop unregisters it from.
        getActivity().registerReceiver(mBTStateBroadcastReceiver, btIntentFilter);

        // Signal callbacks run from here until onStop passes LISTEN_NONE.
        mTelephonyManager.listen(mPhoneSignalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        startListeningGPSSatellites();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The Wi-Fi receiver is registered in onResume and removed in onPause, so each resume
        // registers it again.
        getContext().registerReceiver(mWifiStateChangedReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // An IllegalArgumentException means the receiver is not registered, so it is ignored.
            getContext().unregisterReceiver(mWifiStateChangedReceiver);
        } catch (IllegalArgumentException ignore) {
        }
    }

    @Override
    public void onStop() {
        try {
            // Ignored for the same reason as in onPause.
            getActivity().unregisterReceiver(mBTStateBroadcastReceiver);
        } catch (IllegalArgumentException ignore) {
        }

        mTelephonyManager.listen(mPhoneSignalStrengthListener, PhoneStateListener.LISTEN_NONE);

        stopListeningGPSSatellites();

        // Listeners are removed first; super.onStop then also unregisters the base class's
        // permission receiver.
        super.onStop();
    }

    /**
     * Each entry gets a fresh vector drawable tinted with a state color. DISCONNECTED reuses the
     * ON drawable, and CONNECTING and DISCONNECTING share one gray connected icon. The map covers
     * the eight states btStateToString names.
     */
    private void initBTStateDrawableMap(Context context) {
        Drawable drawable;
        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_bluetooth_white_24dp,
                context.getResources().newTheme());
        drawable = ImageUtils.tintDrawable(drawable,
                context.getResources().getColor(R.color.blue_dark2));
        mBTStateDrawableMap.put(BluetoothAdapter.STATE_ON, drawable);
        // Kept so DISCONNECTED can share the blue ON drawable.
        Drawable onDrawable = drawable;
        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_bluetooth_white_24dp,
                context.getResources().newTheme());
        drawable = ImageUtils.tintDrawable(drawable,
                context.getResources().getColor(R.color.gray));
        mBTStateDrawableMap.put(BluetoothAdapter.STATE_TURNING_ON, drawable);
        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_bluetooth_connected_black_24dp,
                context.getResources().newTheme());
        drawable = ImageUtils.tintDrawable(drawable,
                context.getResources().getColor(R.color.blue_dark2));
        mBTStateDrawableMap.put(BluetoothAdapter.STATE_CONNECTED, drawable);
        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_bluetooth_connected_black_24dp,
                context.getResources().newTheme());
        drawable = ImageUtils.tintDrawable(drawable,
                context.getResources().getColor(R.color.gray));
        mBTStateDrawableMap.put(BluetoothAdapter.STATE_CONNECTING, drawable);
        mBTStateDrawableMap.put(BluetoothAdapter.STATE_DISCONNECTING, drawable);
        mBTStateDrawableMap.put(BluetoothAdapter.STATE_DISCONNECTED, onDrawable);
        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_bluetooth_disabled_black_24dp,
                context.getResources().newTheme());
        drawable = ImageUtils.tintDrawable(drawable,
                context.getResources().getColor(R.color.obscure_gray));
        mBTStateDrawableMap.put(BluetoothAdapter.STATE_OFF, drawable);
        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_bluetooth_disabled_black_24dp,
                context.getResources().newTheme());
        drawable = ImageUtils.tintDrawable(drawable,
                context.getResources().getColor(R.color.gray));
        mBTStateDrawableMap.put(BluetoothAdapter.STATE_TURNING_OFF, drawable);
    }

    public LiveData<String> getGSMStrengthStrLive() {
        return mGSMStrengthStrLive;
    }

    public LiveData<String> getBTStateStrLive() {
        return mBTStateStrLive;
    }

    public MutableLiveData<String> getBTTypeStrLive() {
        return mBTTypeStrLive;
    }

    private void setBTState(int btState) {
        // Runs on the main thread in both callers: initBluetoothType and the receiver's onReceive.
        mBTStateLive.setValue(btState);
    }

    private void updateStateImageView(int state) {
        // A state missing from the map gives null, which clears the image.
        mBinding.bluetoothState.setImageDrawable(mBTStateDrawableMap.get(state));
    }

    public MutableLiveData<String> getGSMTitleStrLive() {
        return mGSMTitleStrLive;
    }

    public MutableLiveData<String> getWifiMACLive() {
        return mWifiMACStrLive;
    }

    public MutableLiveData<String> getWifiSSIDLive() {
        return mWifiSSIDStrLive;
    }

    public MutableLiveData<String> getGPSCountStrLive() {
        return mGPSCountStrLive;
    }

    /**
     * Unrecognized states give an empty label.
     */
    private String btStateToString(int btState) {
        switch (btState) {
            case BluetoothAdapter.STATE_DISCONNECTED:
                return getString(R.string.bluetooth_state_disconnected);
            case BluetoothAdapter.STATE_CONNECTING:
                return getString(R.string.bluetooth_state_connecting);
            case BluetoothAdapter.STATE_CONNECTED:
                return getString(R.string.bluetooth_state_connected);
            case BluetoothAdapter.STATE_DISCONNECTING:
                return getString(R.string.bluetooth_state_disconnecting);
            case BluetoothAdapter.STATE_OFF:
                return getString(R.string.bluetooth_state_off);
            case BluetoothAdapter.STATE_TURNING_ON:
                return getString(R.string.bluetooth_state_turning_on);
            case BluetoothAdapter.STATE_ON:
                return getString(R.string.bluetooth_state_on);
            case BluetoothAdapter.STATE_TURNING_OFF:
                return getString(R.string.bluetooth_state_turning_off);
            default:
                return "";
        }
    }

    /**
     * Integer.MIN_VALUE stands in for a missing EXTRA_STATE, so intents without a state are
     * dropped instead of reported.
     */
    private class BTStateBroadcastReceiver extends BroadcastReceiver {
        private final OnItemListener<Integer> onStateListener;

        private BTStateBroadcastReceiver(OnItemListener<Integer> onStateListener) {
            this.onStateListener = onStateListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        Integer.MIN_VALUE);
                if (btState != Integer.MIN_VALUE) {
                    onStateListener.onItem(btState);
                }
            }
        }
    }

    /**
     * Counts satellites by index: in view is getSatelliteCount, and used is how many indices
     * report usedInFix.
     */
    private class GnssStatusListener extends GnssStatus.Callback {
        private OnDoubleItemListener<Integer, Integer> onResult;

        private GnssStatusListener(OnDoubleItemListener<Integer, Integer> onResult) {
            this.onResult = onResult;
        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            int satellitesUsedInFix = 0;
            int satellitesInView = status.getSatelliteCount();

            for (int i = 0 ; i < satellitesInView; i++) {
                if (status.usedInFix(i)) {
                    satellitesUsedInFix++;
                }
            }

            onResult.onItem(satellitesUsedInFix, satellitesInView);
        }
    }

    /**
     * Ignores the event type and re-queries the full status each time; a null status or satellite
     * list reports zero for both counts.
     */
    private class GpsStatusListener implements GpsStatus.Listener {
        private final LocationManager locationManager;
        private OnDoubleItemListener<Integer, Integer> onResult;

        private GpsStatusListener(OnDoubleItemListener<Integer, Integer> onResult, LocationManager locationManager) {
            this.onResult = onResult;
            this.locationManager = locationManager;
        }

        @Override
        public void onGpsStatusChanged(int event) {
            GpsStatus gpsStatus = locationManager.getGpsStatus(null);
            int satellitesInView = 0;
            int satellitesUsedInFix = 0;

            if (gpsStatus != null && gpsStatus.getSatellites() != null) {
                for (GpsSatellite satellite : gpsStatus.getSatellites()) {
                    ++satellitesInView;
                    if (satellite.usedInFix()) ++satellitesUsedInFix;
                }
            } else {
                satellitesInView = 0;
                satellitesUsedInFix = 0;
            }

            onResult.onItem(satellitesUsedInFix, satellitesInView);
        }
    }

    /**
     * Fires onDone only when the broadcast's network info is of Wi-Fi type; other network changes
     * are ignored.
     */
    private class WifiStateChangedReceiver extends BroadcastReceiver {
        private OnDone onDone;

        private WifiStateChangedReceiver(OnDone onDone) {
            this.onDone = onDone;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                if (ConnectivityManager.TYPE_WIFI == ((NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)).getType()) {
                    onDone.onDone();
                }
            }
        }
    }
}
