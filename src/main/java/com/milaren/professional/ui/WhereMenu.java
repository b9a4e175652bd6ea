/*
 * Builds a six-entry menu and routes each press to another activity, to the radar through
 * MyCarBaseObserver, or to choosing the current device. Choosing a device takes two phases. First
 * a background thread loads the company's devices into the shared devices list and posts back
 * through finalLoadHandler. That closes the progress dialog and opens a picker over the list. The
 * fullReload flag carries a device dialog refresh into the next load, and the picker's own reload
 * refills the same list in place.
 */
package com.milaren.professional.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dornevan.activity.QuatenusMenuActivityV2;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dialogs.PickerDialog;
import com.dornevan.mycarbase.MyCarBaseObserver;
import com.dornevan.mycarbase.MyCarBaseObserverNotRegisteredException;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusCompanyDevicesTicketLoader;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.roles.RolesMenuActivity;
import com.zenverio.R;
import com.milaren.professional.adapters.IDeviceBasicListItemClick;
import com.milaren.professional.dialog.DeviceDialog;
import com.milaren.ui.DeviceLocationFast;
import com.milaren.ui.FleetStatusActivity;
import com.milaren.ui.GotoMyCarWalk;
import com.milaren.ui.WasMyCar2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhereMenu
        extends RolesMenuActivity
        implements
        IDeviceBasicListItemClick,
        DeviceDialog.OnRefreshDeviceDialog
{
    /**
     * Passed to the device loader as its reload flag. refreshDeviceDialog sets it and each load
     * clears it, so only the load right after a refresh asks for a full reload.
     */
    private boolean fullReload;

    public WhereMenu (){
        super();
    }

    /**
     * The loading thread replaces this list. updateResultsInUi and the picker read it, and the
     * picker's reload refills it in place. It stays null until the first load has finished.
     */
    ArrayList<QuatenusDevice> devices = null;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.where_menu_title);
    }

    private Runnable loadDevices = new Runnable() {
        @Override
        public void run() {
            QuatenusCompanyDevicesTicketLoader devLoader = new QuatenusCompanyDevicesTicketLoader(pref.getCompanyId());
            // Runs on loadThread, not the UI thread. The cast expects the loader to return an
            // ArrayList.
            devices = (ArrayList<QuatenusDevice>) devLoader.load(WhereMenu.this, pref, false, fullReload, WhereMenu.this);
            fullReload = false;
            // Hands control to finalLoadHandler so that closing the dialog and building the picker
            // happen there, not on the loading thread.
            finalLoadHandler.post(finalLoadDevices);
        }
    };
    protected final Runnable finalLoadDevices = new Runnable() {
        public void run() {
            finishLoadDevices();
        }
    };

    /**
     * These values match the keys and item ids built in getMenuItems, which is how
     * onMenuButtonPressed maps a pressed item back to its action.
     */
    protected interface MenuConstants {
        int DeviceLocation = 1;
        int FleetStatus = 2;
        int GoToMyCar = 3;
        int WasMyCar = 4;
        int ChangeCurrentDevice = 5;
        int Radar = 6;
    }

    @Override
    protected boolean finishActivityOnThreadStop() {
        return false;
    }

    @SuppressLint("ResourceType")
    @Override
    protected Map<Integer, QuatenusMenuActivityV2.QMenuItem> getMenuItems(Map<Integer, QuatenusMenuActivityV2.QMenuItem> menuItems) {

        // The literal ids 1 to 6 must stay in step with MenuConstants. An item whose id matches no
        // constant makes onMenuButtonPressed return false.
        menuItems.putAll( new HashMap() {{
            put(1, new QuatenusMenuActivityV2.QMenuItem(getBaseContext(), 1, R.string.menu_ismycar, R.drawable.ic_menu_location, WhereMenu.this));
            put(2, new QuatenusMenuActivityV2.QMenuItem(getBaseContext(), 2, R.string.menu_fleetstatus, R.drawable.ic_menu_fleet_status, WhereMenu.this));
            put(3, new QuatenusMenuActivityV2.QMenuItem(getBaseContext(), 3, R.string.menu_gotomycar, R.drawable.ic_menu_navto, WhereMenu.this));
            put(4, new QuatenusMenuActivityV2.QMenuItem(getBaseContext(), 4, R.string.menu_wasmycar, R.drawable.ic_menu_history, WhereMenu.this));
            put(5, new QuatenusMenuActivityV2.QMenuItem(getBaseContext(), 5, R.string.menu_changecar, R.drawable.ic_menu_change, WhereMenu.this));
            put(6, new QuatenusMenuActivityV2.QMenuItem(getBaseContext(), 6, R.string.menu_radar, R.drawable.ic_menu_radar, WhereMenu.this));
        }});
        return menuItems;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public boolean onMenuButtonPressed(QuatenusMenuActivityV2.QMenuItem key) {
        Intent intent = null;
        boolean valueToReturn = true;

        switch (key.getId()) {

            case MenuConstants.DeviceLocation:
                intent = new Intent(WhereMenu.this, DeviceLocationFast.class);
                break;
            case MenuConstants.FleetStatus:
                intent = new Intent(WhereMenu.this, FleetStatusActivity.class);
                break;
            case MenuConstants.GoToMyCar:
                intent = new Intent(WhereMenu.this, GotoMyCarWalk.class);
                intent.putExtra("_GOTOMYCAR_AUTOSWITCH", true);
                break;
            case MenuConstants.WasMyCar:
                intent = new Intent(WhereMenu.this, WasMyCar2.class);
                break;
            case MenuConstants.ChangeCurrentDevice:
                // Starts no activity here; the picker opens later, once the background load
                // completes.
                changeCurrentDevice();
                break;
            case MenuConstants.Radar:
                // Get the current location.
                try {
                    // If the observer is not registered, the exception is only logged and the
                    // press still counts as handled.
                    MyCarBaseObserver.getInstance().showRadarOnCenter(WhereMenu.this, null );
                } catch(MyCarBaseObserverNotRegisteredException mcbe) {
                    log (mcbe.toString());
                }

                break;
            default:
                // Unknown ids report the press as unhandled.
                valueToReturn = false;
        }
        if (intent!=null) {
            startActivity(intent);
        }
        return valueToReturn;
    }

    protected void changeCurrentDevice() {
        // The lock covers only showing the progress dialog and starting loadThread; the load
        // itself runs later in loadDevices.
        synchronized (WhereMenu.class) {
            beginProgressDialog(getResources().getString(R.string.db_ent_devices));
            loadThread = new Thread(loadDevices, "loadDevicesThread");
            loadThread.start();
        }
    }

    @Override
    public String getWindowTitle() {
        return getResources().getString(R.string.wintitle_where);
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        fullReload = false;
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public boolean needInternetAccess() {
        return false;
    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    @Override
    public void updateResultsInUi() {

        List<QuatenusDevice> selected = new ArrayList<>();
        for (QuatenusDevice device : devices) {
            // Preselects at most one device: the first whose id equals the current device id in
            // preferences.
            if (MyCarApplicationPreferences.getInstance(this).getCurrentDeviceId() == device.getDeviceId()) {
                selected.add(device);
                break;
            }
        }

        Drawable bar = ContextCompat.getDrawable(this, R.drawable.topbargradient);

        PickerDialog dialog = new PickerDialog<QuatenusDevice>(this,
                R.style.MessagesUsersPickerDialog, bar,
                getString(R.string.menu_changecar),
                users -> {
                    // Only the first chosen device is used; an empty choice changes nothing.
                    if (!users.isEmpty()) {
                        MyCarApplicationPreferences.getInstance(this).setDeviceId(users.get(0).getDeviceId());
                        Toast.makeText(this, R.string.message_car_changed, Toast.LENGTH_LONG).show();
                    }
                },
                selected, devices, false, true,
                R.string.generic_ok,
                null,
                null,
                null,
                true
        );

        // The reload uses the same company devices loader with removeCached as its reload flag,
        // and reads preferences through AppPrefs.get() rather than the pref field.
        dialog.setReloadItemsListener((dialog1, removeCached) -> {
            ArrayList<QuatenusDevice> newItems = (ArrayList<QuatenusDevice>) new QuatenusCompanyDevicesTicketLoader(AppPrefs.get().getCompanyId()).load(
                    this,
                    AppPrefs.get(),
                    false,
                    removeCached,
                    this
                    );

            // A null or empty result leaves the existing list as it is, but that result is still
            // returned to the dialog.
            if (newItems!=null && !newItems.isEmpty()) {
                devices.clear();
                devices.addAll(newItems);
            }
            return newItems;
        });

        dialog.show();

    }

    private void finishLoadDevices() {
        // If the loading thread was interrupted, the activity closes and no picker is shown.
        if (loadThread.isInterrupted()) {
            finish();
            return;
        }
        try {
            // Closes the progress dialog. Any failure here is logged and ignored so the picker
            // still opens.
            dialog.dismiss();
        } catch (Exception ex) {
            Log.i("Quatenus Error", ex.toString());
        }
        updateResultsInUi();
    }

    @Override
    public void onListClick(long deviceId, boolean blocked) {
        // Stores the clicked id as the current device, narrowed to int.
        MyCarApplicationPreferences.getInstance(this).setCurrentDeviceId((int) deviceId);
        Toast.makeText(this, R.string.message_car_changed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void refreshDeviceDialog(DeviceDialog dialog) {
        dialog.dismiss();
        // Marks the next load as a full reload, then restarts the device change, whose load clears
        // the flag again.
        fullReload = true;
        changeCurrentDevice();
    }
}
