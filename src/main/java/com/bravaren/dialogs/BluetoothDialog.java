/*
 * Lets the user pick a nearby Bluetooth device from a dialog that fills in while discovery runs.
 * If Bluetooth is off, the entry method registers a state receiver and asks the system to enable
 * Bluetooth, and it continues only once the adapter reports STATE_ON. The discovery receiver and
 * the list adapter share one device list and one address set. The adapter shows a leading "none"
 * row ahead of the found devices. Picking a row unregisters the receiver, hands the device to the
 * caller's listener and dismisses the dialog, while cancelling unregisters the receiver and stops
 * discovery.
 */
package com.bravaren.dialogs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.utils.BluetoothUtils;
import com.bravaren.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BluetoothDialog {

    /**
     * Goes straight to the dialog when the adapter is enabled; otherwise it defers the dialog to a
     * receiver that runs after the user turns Bluetooth on.
     */
    public static boolean showBluetoothDialogAndScan(final Context context, final OnBluetoothDeviceClickListener onBluetoothDeviceClickListener) {
        // A one-element array, so the anonymous receiver below can write the result, which a final
        // local could not hold.
        final boolean[] success = {false};
        final BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter(context);
        if (adapter.isEnabled()) {
            success[0] = showBluetoothDialogAndScanWithBtOn(context, adapter, onBluetoothDeviceClickListener);
        } else {
            BroadcastReceiver stateChangedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) {
                    final String action = intent.getAction();
                    // A missing EXTRA_STATE falls back to ERROR, so only a real change to STATE_ON
                    // opens the dialog; TURNING_ON and other states are ignored.
                    if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                            && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                        // Unregisters itself first, so a later off-and-on cycle does not open a
                        // second dialog.
                        context.unregisterReceiver(this);
                        success[0] = showBluetoothDialogAndScanWithBtOn(context, adapter, onBluetoothDeviceClickListener);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(stateChangedReceiver, filter);
            // Shows the system prompt to enable Bluetooth; the receiver registered just above
            // picks up the change.
            context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
        return success[0];
    }

    /**
     * Builds the chooser view, registers a discovery receiver and starts discovery; the dialog is
     * shown, and true returned, only when startDiscovery accepts the request.
     */
    private static boolean showBluetoothDialogAndScanWithBtOn(final Context context, final BluetoothAdapter adapter,
                                                              final OnBluetoothDeviceClickListener onBluetoothDeviceClickListener) {
        boolean success = false;
        List<BluetoothDevice> devices = new ArrayList<>();
        final View spView;
        final View progressBar;
        final View progressBarButton;
        // Addresses already listed, so a device that sends several name broadcasts appears once.
        final Set<String> devicesMacs = new HashSet<>();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final BtDevicesArrayAdapter arrayAdapter = new BtDevicesArrayAdapter(context, devices);
        final ListView deviceListView;
        spView = inflater.inflate(R.layout.dialog_bt_printer_chooser, null, false);
        progressBar = spView.findViewById(R.id.dialog_bt_printer_chooser_progress_bar);
        progressBarButton = spView.findViewById(R.id.dialog_bt_printer_chooser_progress_bar_button);
        ((TextView) spView.findViewById(R.id.dialog_bt_printer_chooser_title)).setText(R.string.generic_devices);
        deviceListView = (ListView) spView.findViewById(R.id.dialog_bt_printer_chooser_listview);
        // Starts in the scanning state, with the spinner visible and the rescan button hidden
        // until discovery finishes.
        progressBarButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        final BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                final String action = intent.getAction();
                if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    // nothing to do while discovery is starting
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    // Discovery has ended, so the spinner gives way to the rescan button.
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBarButton.setVisibility(View.VISIBLE);
                } else if (BluetoothDevice.ACTION_NAME_CHANGED.equals(action)) {
                    // A device reported its name. Get the BluetoothDevice
                    // object from the Intent and add it once per address.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // For example, two name broadcasts from the same address add one row, and the
                    // second is dropped here.
                    if (!devicesMacs.contains(device.getAddress())) {
                        devicesMacs.add(device.getAddress());
                        devices.add(device);
                        arrayAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        deviceListView.setAdapter(arrayAdapter);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Stops any discovery already running, so the call below starts a fresh scan.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        // Rescans without clearing devices or devicesMacs, so rows found earlier stay listed and
        // only new addresses are added.
        progressBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.isDiscovering()) {
                    adapter.cancelDiscovery();
                }
                adapter.startDiscovery();
                progressBarButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        // Registered before discovery starts so the first broadcasts are not missed. It is
        // unregistered when a row is clicked or the dialog is cancelled.
        context.registerReceiver(mReceiver, filter);
        if (adapter.startDiscovery()) {
            // The cancel listener covers back press and outside taps, unregistering the receiver
            // and stopping the scan.
            final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.dialog_style)
                    .setView(spView)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            context.unregisterReceiver(mReceiver);
                            adapter.cancelDiscovery();
                        }
                    })
                    .show();
            // Set after show() because the handler needs the alertDialog reference to dismiss it.
            deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    context.unregisterReceiver(mReceiver);
                    // Position 0 is the adapter's "none" row, whose item is null, so the listener
                    // can receive null.
                    final BluetoothDevice device = (BluetoothDevice) parent.getItemAtPosition(position);
                    onBluetoothDeviceClickListener.onBluetoothDeviceClick(device);
                    alertDialog.dismiss();
                }
            });
            success = true;
        }
        return success;
    }

    /**
     * Puts a fixed "none" row at position 0 and shifts every device down by one. With two devices,
     * getCount is 3, position 1 maps to device 0 and position 2 maps to device 1.
     */
    private static class BtDevicesArrayAdapter extends ArrayAdapter<BluetoothDevice> {
        private final LayoutInflater mLayoutInflater;
        public BtDevicesArrayAdapter(Context context, List<BluetoothDevice> objects) {
            // Passes -1 as the layout id because getView inflates its own row layout.
            super(context, -1, objects);
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public BluetoothDevice getItem(int position) {
            return (position > 0) ? super.getItem(position - 1) : null;
        }

        @Override
        public int getCount() {
            return super.getCount() + 1;
        }

        @Override
        public long getItemId(int position) {
            // Row 0 gets id -1, and other rows take the id of the shifted device position.
            return (position > 0) ? super.getItemId(position - 1) : -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list supplies one; both of its texts are overwritten
            // below.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_dialog_bt_printer_chooser, parent, false);
            }

            TextView title = (TextView) convertView.findViewById(R.id.item_dialog_bt_printer_chooser_title);
            TextView subtitle = (TextView) convertView.findViewById(R.id.item_dialog_bt_printer_chooser_subtitle);
            BluetoothDevice device = getItem(position);
            // Only row 0 has a null device, so it shows the "none" text in both fields.
            if (device != null) {
                title.setText(device.getName());
                subtitle.setText(device.getAddress());
            } else {
                title.setText(R.string.generic_none);
                subtitle.setText(R.string.generic_none);
            }

            return convertView;
        }
    }

    /**
     * Callback for the chosen row; the device is null when the "none" row is picked.
     */
    public interface OnBluetoothDeviceClickListener {
        void onBluetoothDeviceClick(BluetoothDevice device);
    }

}
