/*
 * Tells dashboard fragments when a permission they care about has been granted. A subclass lists
 * its permissions in getPermissionsNeeded and calls setPermissionListener, which registers an
 * inner receiver for the "permissionADD" broadcast. For each listed permission whose int extra
 * equals PERMISSION_GRANTED, the receiver calls the listener. onStop unregisters the receiver, so
 * a subclass must call setPermissionListener again after a restart to keep getting callbacks.
 */
package com.bravaren.dashboard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.jaredrummler.cyanea.app.CyaneaFragment;
import com.bravaren.dashboard.Listener;

import java.util.Random;

public abstract class BaseDashboardFragment extends CyaneaFragment {
    private class PermissionBroadcastReceiver extends BroadcastReceiver {
        private Listener<String> listener = null;

        private void setListener(Listener<String> l) {
            listener = l;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("permissionADD")) {
                String[] permissionsNeeded = getPermissionsNeeded();
                // With the default empty list nothing is reported, and the listener is never
                // touched.
                if (permissionsNeeded.length == 0) {
                    return;
                }

                // Notify for each needed permission reported as granted (0)
                for (String permission : permissionsNeeded) {
                    // Each extra is keyed by a permission name; a missing extra reads as -1, which
                    // never equals PERMISSION_GRANTED (0).
                    if (PackageManager.PERMISSION_GRANTED == intent.getIntExtra(permission, -1)) {
                        listener.invoke(permission);
                    }
                }
            }
        }

    }

    private final PermissionBroadcastReceiver receiver = new PermissionBroadcastReceiver();
    /**
     * Drawn once per instance from the full int range, so it can be negative; getNumber returns
     * the same value for the instance's whole lifetime.
     */
    private final int mNumber = new Random().nextInt();

    public int getNumber() {
        return mNumber;
    }

    protected void setPermissionListener(Listener<String> listener) {
        receiver.setListener(listener);
        IntentFilter intentFilter = new IntentFilter("permissionADD");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // On Android O and later the receiver is registered with the not-exported flag, so
            // other apps cannot deliver to it.
            requireActivity().registerReceiver(receiver, intentFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireActivity().registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // ignoring it lets onStop run even if setPermissionListener was never called.
            requireActivity().unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignore) {
        }
        super.onStop();
    }

    /**
     * Subclasses override this to opt in; the base returns no permissions.
     */
    protected String[] getPermissionsNeeded() {
        return new String[0];
    }
}
