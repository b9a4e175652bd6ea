/*
 * Runs the maintenance screen, which fills one content container with either a vehicle list
 * fragment or a vehicle info fragment. When launched with a device_id extra, it opens that
 * vehicle's info straight away. Otherwise it loads the vehicles in the background with
 * GetCurrentVehiclesTask and closes on an empty result or an error. With exactly one vehicle it
 * opens that vehicle's info directly, and with more it shows the list. getAllVehicles exposes the
 * shared list and updateQuatenusVehicle replaces entries in it. setShowingVehicleInfo records the
 * vehicle on screen and refreshes the headers, and the back button clears that vehicle before
 * going back.
 */
package com.talroro.professional.ui.maintenance;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.dal.VehicleState;
import com.talroro.professional.ui.maintenance.enums.VehicleStateEnum;
import com.talroro.professional.ui.maintenance.fragments.ActionMainteanceVehicleInfo;
import com.talroro.professional.ui.maintenance.fragments.ActionMaintenanceVehicleList;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class ActionMaintenance extends QuatenusFlatActivity {

    /**
     * Filled only by the background load; it stays empty when launched for one device_id, so
     * showMaintenanceToDeviceId then passes only the id.
     */
    private ArrayList<QuatenusVehicle> mQuatenusVehicles = new ArrayList<>();

    /**
     * Null makes header position 1 fall back to the current device from preferences.
     */
    private QuatenusVehicle mShowingVehicleInfo = null;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.maintenance);
    }

    @Override
    public String getWindowTitle() {
        return getString(R.string.maintenance);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_maintenance;
    }

    @Override
    protected String getHeaderText(int position) {
        // Position 0 is the fixed maintenance title and position 1 is the vehicle description;
        // other positions get null. For position 1, a shown vehicle with a null description also
        // falls back to the current device's description.
        final String headerText;
        switch (position) {
            case 0:
                headerText = getResources().getString(R.string.wintitle_actionsmaintenance);
                break;
            case 1:
                if (mShowingVehicleInfo != null) {
                    headerText = mShowingVehicleInfo.getDeviceDescription() == null ?
                            MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getDeviceDescription()
                            : mShowingVehicleInfo.getDeviceDescription();
                } else {
                    headerText = MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getDeviceDescription();
                }
                break;
            default:
                headerText = null;
                break;
        }
        return headerText;
    }

    @Override
    public void initActivity(final Bundle savedInstanceState) {
        final Intent intent = getIntent();
        // A value other than the default means a single vehicle was requested; on recreation the
        // fragment manager restores the existing fragment, so nothing new is added.
        final int deviceId = intent.getIntExtra("device_id", MaintenanceConstants.Intent.KEY_DEVICE_ID_DEFAULT);
        if (deviceId != MaintenanceConstants.Intent.KEY_DEVICE_ID_DEFAULT) {
            //just to this deviceId
            if (savedInstanceState == null) {
                showMaintenanceToDeviceId(deviceId, false);
            }
        } else {
            //Todos os vehiculos
            GetCurrentVehiclesTask getCurrentVehiclesTask = new GetCurrentVehiclesTask(ActionMaintenance.this, true,
                    new GetCurrentVehiclesTask.GetCurrentVehiclesListener() {
                        @Override
                        public void onVehiclesLoaded(ArrayList<QuatenusVehicle> vehiclesWrapper) {
                            // An empty result shows a message whose OK button closes the activity.
                            if (vehiclesWrapper.size() == 0) {
                                MessageBox.msgBoxOk(ActionMaintenance.this, getString(R.string.download_error_title),
                                        getString(R.string.maintenance_no_vehicles), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                            } else {
                                mQuatenusVehicles.addAll(vehiclesWrapper);
                                if (savedInstanceState == null) {
                                    updateResultsInUi();
                                } else {
                                    // After recreation, a restored list fragment only needs its
                                    // adapter refreshed, and an empty container gets the normal
                                    // choice; a restored info fragment is left as it is.
                                    final FragmentManager fm = getSupportFragmentManager();
                                    final Fragment f = fm.findFragmentByTag(ActionMaintenanceVehicleList.class.getSimpleName());
                                    if (f != null) {
                                        ((ActionMaintenanceVehicleList) f).updateAdapterItems();
                                    } else if (fm.findFragmentById(R.id.activity_maintenance_main_content) == null) {
                                        updateResultsInUi();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onVehiclesError(String errorMessage) {
                            // Errors, including no connection, also close the activity once
                            // acknowledged.
                            MessageBox.msgBoxOk(ActionMaintenance.this, getString(R.string.download_error_title), errorMessage,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                        }
                    });
            getCurrentVehiclesTask.start();
        }
    }

    @Override
    protected boolean showWaitDialog() {
        return false;
    }

    @Override
    public void updateResultsInUi() {
        // Exactly one vehicle skips the list and opens its info without a back stack entry, so
        // there is no list to return to; any other count shows the list.
        if (mQuatenusVehicles.size() == 1) {
            showMaintenanceToDeviceId(mQuatenusVehicles.get(0).getDeviceId(), false);
        } else {
            showVehicleList();
        }
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    public VehicleState[] getOperationalStates(Context context) {
        return VehicleStateEnum.all(context);
    }

    public ArrayList<QuatenusVehicle> getAllVehicles() {
        return mQuatenusVehicles;
    }

    /**
     * Adds the info fragment to the back stack, so back returns to the previous fragment.
     */
    public void showMaintenanceToDeviceId(int deviceId) {
        showMaintenanceToDeviceId(deviceId, true);
    }

    public void updateQuatenusVehicle(QuatenusVehicle quatenusVehicle) {
        // Matching relies on QuatenusVehicle's equals; a vehicle not in the list is ignored rather
        // than added.
        int index = mQuatenusVehicles.indexOf(quatenusVehicle);
        if (index != -1) {
            mQuatenusVehicles.set(index, quatenusVehicle);
        }
    }

    public void showMaintenanceToDeviceId(int deviceId, boolean addToBackStack) {
        final Bundle bundle = new Bundle();
        // The key device_id first holds the int and is overwritten by the Parcelable vehicle when
        // that vehicle was loaded. A Bundle keeps one value per key, so the fragment receives
        // either the vehicle or the bare int.
        bundle.putInt("device_id", deviceId);

        for (QuatenusVehicle quatenusVehicle : mQuatenusVehicles) {
            if (quatenusVehicle.getDeviceId() == deviceId) {
                bundle.putParcelable("device_id", quatenusVehicle);
                break;
            }
        }

        Fragment f = new ActionMainteanceVehicleInfo();
        f.setArguments(bundle);
        final String fragmentTag = ActionMainteanceVehicleInfo.class.getSimpleName();
        replaceFragment(f, addToBackStack, fragmentTag);
    }

    public void setShowingVehicleInfo(QuatenusVehicle showingVehicleInfo) {
        this.mShowingVehicleInfo = showingVehicleInfo;
        // Refreshes header position 1 so it shows the newly selected vehicle.
        refreshHeadertexts();
    }

    private void showVehicleList() {
        final Fragment f = new ActionMaintenanceVehicleList();
        final String fragmentTag = ActionMaintenanceVehicleList.class.getSimpleName();
        // The list is the root screen, so it never goes on the back stack.
        replaceFragment(f, false, fragmentTag);
    }


    private void replaceFragment(Fragment f, boolean addToBackStack, String fragmentTag) {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The four animations are enter, exit, pop enter and pop exit, in that order.
        transaction.setCustomAnimations(com.zenverio.R.anim.card_slide_bottom_in,
                com.zenverio.R.anim.card_slide_bottom_out,
                com.zenverio.R.anim.card_slide_up_in,
                com.zenverio.R.anim.card_slide_up_out);
        transaction.replace(R.id.activity_maintenance_main_content, f, fragmentTag);
        if (addToBackStack) {
            transaction.addToBackStack(fragmentTag);
        }

        try {
            // commitAllowingStateLoss lets the replace go through even after state was saved, e.g.
            // when the background load ends while the activity is stopped, at the cost of the
            // change possibly not surviving a restore. Any IllegalStateException is logged instead
            // of propagated.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
            LogUtils.printException(ex);
        }
    }

    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {
        LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<>();

        // Write storage is requested only below Android 10, and read storage from Jelly Bean up;
        // the LinkedHashSet keeps insertion order.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(new QuatenusPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions.add(new QuatenusPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, true));
        }

        return permissions;
    }

    @Override
    public void onBackPressed() {
        // Clears the shown vehicle before going back, so header position 1 returns to the current
        // device.
        mShowingVehicleInfo = null;
        refreshHeadertexts();
        super.onBackPressed();
    }
}
