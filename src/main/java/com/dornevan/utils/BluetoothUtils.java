/*
 * Gets the device's Bluetooth adapter, creates RFCOMM sockets and bonds with remote devices,
 * choosing the API call by Android version. requestPair uses openSocket on older releases, where a
 * successful socket connection is used instead of createBond.
 */
package com.dornevan.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.util.UUID;

public class BluetoothUtils {

    public static BluetoothAdapter getBluetoothAdapter(Context context) {

        // BluetoothManager is used only above API 17; older releases fall back to the static
        // default adapter.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            return bluetoothManager.getAdapter();
        } else {
            return BluetoothAdapter.getDefaultAdapter();
        }

    }

    /**
     * Uses the standard Serial Port Profile UUID, so the socket targets the device's SPP service record.
     * Returns null if creation throws.
     */
    public static BluetoothSocket openSocket(BluetoothDevice device) {
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        BluetoothSocket socket = null;
        try {
            // The socket is returned unconnected, so callers must call connect() themselves.
            socket = device.createInsecureRfcommSocketToServiceRecord(uuid);
        } catch (IOException e) {
            LogUtils.printException(e);
        }


        return socket;
    }

    /**
     * Returns true at once for a device that is already bonded. Above API 18 it calls createBond,
     * whose true result means bonding has started, not that it has finished. Older releases report
     * true only when the RFCOMM connection succeeds.
     */
    public static boolean requestPair(BluetoothDevice device) {

        boolean paired = device.getBondState() == BluetoothDevice.BOND_BONDED;
        if (!paired) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                paired = device.createBond();

            } else {
                BluetoothSocket socket = openSocket(device);
                if (socket != null) {
                    try {
                        socket.connect();
                        paired = true;
                    } catch (IOException ex) {
                        LogUtils.printException(ex);
                    }
                }
            }

        }

        return paired;
    }


}
