/*
 * Shows a fixed list of device and app details as label and value rows: IMEI, Android ID, serial,
 * Android version, Wi-Fi SSID and MAC, server URL and app version. The values are read once in
 * onActivityCreated and pushed into SystemInfosAdapter, which keys each row by a string resource
 * id in insertion order. While the fragment is resumed, a broadcast receiver listens for network
 * state changes. On Wi-Fi events it reads the SSID and MAC again, so those two rows update in
 * place. onCreateView must run before onActivityCreated because every update method writes to
 * mAdapter.
 */
package com.bravaren.dashboard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.callback.OnDone;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.NetworkUtils;
import com.bravaren.R;
import com.bravaren.databinding.DashboardFragmentSystemInfoBinding;
import com.bravaren.databinding.DashboardFragmentSystemInfoItemBinding;

import java.util.LinkedHashMap;
import java.util.Map;

public class DashboardSystemInfoFragment extends BaseDashboardFragment {

	private WifiStateChangedReceiver mWifiStateChangedReceiver;

	private DashboardSystemInfoFragment.SystemInfosAdapter mAdapter;

	public DashboardSystemInfoFragment() {
		// Required empty public constructor
	}

	public static DashboardSystemInfoFragment newInstance() {
		final Bundle args = new Bundle();
		final DashboardSystemInfoFragment fragment = new DashboardSystemInfoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final DashboardFragmentSystemInfoBinding binding = DashboardFragmentSystemInfoBinding.inflate(inflater);
		binding.setLifecycleOwner(this);

		final LinearLayoutManager layoutManager = new LinearLayoutManager(binding.recyclerView.getContext(),
				LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		binding.recyclerView.setLayoutManager(layoutManager);
		binding.recyclerView.addItemDecoration(new DividerItemDecoration(binding.recyclerView.getContext(),
				layoutManager.getOrientation()));
		mAdapter = new DashboardSystemInfoFragment.SystemInfosAdapter(getContext());
		binding.recyclerView.setAdapter(mAdapter);

		return binding.getRoot();
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The callback checks getContext again because it runs on a later broadcast, when the
		// fragment may no longer have a context.
		mWifiStateChangedReceiver = new WifiStateChangedReceiver(new OnDone() {
			@Override
			public void onDone() {
				final Context context = getContext();
				if (context != null) {
					updateWifiSSID(context.getApplicationContext());
					updateWifiMAC();
				}
			}
		});

		// The order of these calls sets the row order, because the adapter keeps insertion order:
		// IMEI comes first and app version last. Later updates to an existing row keep its
		// position.
		updateImei(getContext());
		updateAndroidId(getContext());
		updateSerialNumber(getContext());

		updateAndroidVersion();

		// WifiManager is obtained from the application context rather than the fragment's context.
		updateWifiSSID(getContext().getApplicationContext());
		updateWifiMAC();

		updateQuatenusServer(getContext().getApplicationContext());

		updateAppInfo(getContext().getApplicationContext());
	}

	private void updateAppInfo(final Context context) {
		mAdapter.putItem(R.string.app_name, DeviceUtils.getAppVersion(context));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// Registered in onResume and unregistered in onPause, so each resume registers it again.
		getContext().registerReceiver(mWifiStateChangedReceiver, intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();

		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
		// Ignoring that exception lets onPause finish in that case.
		try {
			getContext().unregisterReceiver(mWifiStateChangedReceiver);
		} catch (final IllegalArgumentException ignore) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void updateImei(final Context context) {
		final String value = DeviceUtils.getDeviceIMEI(context);
		mAdapter.putItem(R.string.generic_imei, value);
	}

	private void updateAndroidId(final Context context) {
		final String value = DeviceUtils.getAndroidID(context);
		mAdapter.putItem(R.string.generic_android_id, value);
	}

	private void updateSerialNumber(final Context context) {
		final String value = DeviceUtils.getSerial(context);
		mAdapter.putItem(R.string.generic_serial_number, value);
	}

	private void updateAndroidVersion() {
		final String value = Build.VERSION.RELEASE;
		mAdapter.putItem(R.string.generic_android_version, value);
	}

	private void updateWifiSSID(final Context context) {
		final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The platform returns the SSID wrapped in double quotes when it decodes as UTF-8, and the
		// string is shown as returned.
		final String value = wifiManager.getConnectionInfo().getSSID();
		mAdapter.putItem(R.string.generic_wifi_ssid, value);
	}

	private void updateWifiMAC() {
		final String value = NetworkUtils.getDeviceWifiPhysicalMacAddress();
		mAdapter.putItem(R.string.generic_wifi_mac, value);
	}

	private void updateQuatenusServer(final Context context) {
		final String value = AppPrefs.get(context).getUrl();
		mAdapter.putItem(R.string.login_server_label, value);
	}

	private static class SystemInfosAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<DashboardFragmentSystemInfoItemBinding>> {

		/**
		 * Keys are the string resource ids of the row labels. LinkedHashMap keeps first-insertion
		 * order, and putting an existing key replaces its value without moving the row.
		 */
		private final LinkedHashMap<Integer, String> items = new LinkedHashMap<>();
		private final LayoutInflater layoutInflater;

		private SystemInfosAdapter(final Context context) {
			layoutInflater = LayoutInflater.from(context);
			// Stable ids come from getItemId, which returns the label resource id, so a row keeps
			// its identity when its value changes.
			setHasStableIds(true);
		}

		@Override
		public void onViewAttachedToWindow(@NonNull final BaseLifecycleViewHolder<DashboardFragmentSystemInfoItemBinding> holder) {
			super.onViewAttachedToWindow(holder);
			// The attach and detach events are forwarded so each holder's own lifecycle follows
			// window attachment. On detach the holder is notified before super runs.
			holder.onAttached();
		}

		@Override
		public void onViewDetachedFromWindow(@NonNull final BaseLifecycleViewHolder<DashboardFragmentSystemInfoItemBinding> holder) {
			holder.onDetached();
			super.onViewDetachedFromWindow(holder);
		}

		private void putItem(final Integer resId, final String value) {
			items.put(resId, value);
			// Any change, even to a single value, makes every row bind again.
			notifyDataSetChanged();
		}

		private Map.Entry<Integer, String> getEntry(final int position) {
			// Copies the entry set to an array and indexes into it, so a position maps to the
			// entry at that insertion rank. An index outside 0 to size-1 throws
			// ArrayIndexOutOfBoundsException.
			return (Map.Entry<Integer, String>) items.entrySet().toArray()[position];
		}

		@Override
		public long getItemId(final int position) {
			return getEntry(position).getKey();
		}

		@NonNull
		@Override
		public BaseLifecycleViewHolder<DashboardFragmentSystemInfoItemBinding> onCreateViewHolder(@NonNull final ViewGroup parent,
																								  final int viewType) {
			final DashboardFragmentSystemInfoItemBinding binding = DashboardFragmentSystemInfoItemBinding
					.inflate(layoutInflater, parent, false);
			return new BaseLifecycleViewHolder<>(binding);
		}

		@Override
		public void onBindViewHolder(@NonNull final BaseLifecycleViewHolder<DashboardFragmentSystemInfoItemBinding> holder,
									 final int position) {
			final Map.Entry<Integer, String> entry = getEntry(position);
			// setText with an int treats the key as a resource id, so the label string is shown
			// rather than the number.
			holder.getBinding().key.setText(entry.getKey());
			holder.getBinding().value.setText(entry.getValue());
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	}

	private class WifiStateChangedReceiver extends BroadcastReceiver {

		private OnDone onDone;

		private WifiStateChangedReceiver(final OnDone onDone) {
			this.onDone = onDone;
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			// Only this action is handled, and the callback fires only when the NetworkInfo extra
			// reports a Wi-Fi network type, for example on a Wi-Fi connect or disconnect.
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				final NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
					onDone.onDone();
				}
			}
		}
	}

}
