/*
 * Makes sure this device is known to the web service and registers it when it is not.
 * checkDeviceAndRegister runs the lookup through a BaseAsyncTask, reports progress text through
 * onNotify, and hands onResult a pair of the web-service error holder and the device. Registration
 * is a chain of web calls sharing one OnWebServiceResultError, and each step runs only while the
 * task is not cancelled and wsError still reports success. The chain loads the user's companies,
 * checks roaming, refreshes user roles, picks a company, then writes a device built by getDevice
 * and reads it back.
 */
package com.dornevan.roles.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.dal.DeviceRegisterInfo;
import com.dornevan.dal.GetRoamingActivesForMobileApplicationResult;
import com.dornevan.dal.QuatenusCompany;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dialogs.PickerDialog;
import com.dornevan.errors.QuatenusErrorCode;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.R;
import com.dornevan.roles.RoleTypes;
import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.helper.RolesHelper;
import com.dornevan.roles.permissions.PermissionType;
import com.dornevan.roles.permissions.PermissionsManager;
import com.dornevan.roles.web.dal.DeviceRole;
import com.dornevan.roles.web.loader.GetUserRolesPost;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils.OnWebServiceResultError;
import com.dornevan.web.loaders.GetRoamingActivesForMobileApplication;
import com.dornevan.web.loaders.QuatenusCompanyShortLoader;
import com.dornevan.web.uploaders.WriteDevicePostLoader;
import com.dornevan.web.uploaders.WriteDevicePostLoader.WriteDeviceResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class DeviceRegisterHelper {

    /**
     * Same as the full overload, without a connectivity check first.
     */
    public static BaseAsyncTask
    checkDeviceAndRegister(QuatenusRootActivity activity,
                           PermissionType permission,
                           OnItemListener<Pair<OnWebServiceResultError, QuatenusDevice>> onResult,
                           OnItemListener<String> onNotify) {
        return checkDeviceAndRegister(activity, permission, onResult, false, onNotify);
    }

    public static BaseAsyncTask
    checkDeviceAndRegister(QuatenusRootActivity activity,
                           PermissionType permission,
                           OnItemListener<Pair<OnWebServiceResultError, QuatenusDevice>> onResult,
                           boolean checkInternetAvailable, OnItemListener<String> onNotify) {
        // The returned task is the one register polls with isCancelled between its steps.
        return BaseAsyncTask.<Void, Pair<OnWebServiceResultError, QuatenusDevice>>exec(null, (task, voids) -> {
            QuatenusDevice device;

            // When offline the work returns null, and the completion lambda drops null, so
            // onResult is not called at all.
            if (checkInternetAvailable && !NetworkUtils.isOnline(activity.getApplicationContext())) {
                return null;
            }

            OnWebServiceResultError wsError = new OnWebServiceResultError();

            // Getting the device info from the WebService.
            if (onNotify != null) {
                onNotify.onItem(activity.getString(R.string.base_login_checking_device));
            }
            device = DeviceUtils.getThisQuatenusDeviceFromWB(activity.getApplicationContext(), wsError);
            // Only a successful lookup that found no device triggers registration; a failed lookup
            // is passed on with its error and a null device.
            if (wsError.isSuccess() && device == null) {
                // The device is not registered in the server, then we try to register and get again.
                if (onNotify != null) {
                    onNotify.onItem(activity.getString(R.string.base_login_registering_device));
                }
                // The registration could take many time, depending on the company count and if the user is allowed or not to register or not.
                return register(activity, task, permission);
            }

            return new Pair<>(wsError, device);
        }, pair -> {
            // Skips only the null produced when offline; every other outcome, errors included,
            // reaches onResult.
            if (pair != null) {
                onResult.onItem(pair);
            }
        });
    }

    /**
     * Blocks on a latch while the company picker is open, so it must not be called on the UI
     * thread, where the picker's callback could never run. Returns wsError and the device fetched
     * after a successful write, otherwise a null device.
     */
    private static Pair<OnWebServiceResultError, QuatenusDevice> register(QuatenusRootActivity activity,
                                                                          AsyncTask task,
                                                                          PermissionType permission) {
        Context context = activity.getApplicationContext();
        OnWebServiceResultError wsError = new OnWebServiceResultError();
        List<QuatenusCompany> companies = new ArrayList<>();
        QuatenusDevice device = null;

        // Get the companies of the user
        new QuatenusCompanyShortLoader().load(context, ApplicationPreferences.getInstance(),
                companies, wsError);
        // An empty company list is recorded on wsError as a security issue joining the generic and
        // no-companies messages.
        if (!task.isCancelled() &&  wsError.isSuccess()) {
            if (companies.isEmpty()) {
                wsError.informSecurityIssue(String.format(Locale.getDefault(), "%s %s",
                        context.getString(R.string.register_device_error_generic),
                        context.getString(R.string.register_device_error_no_companies)));
            }
        }

        // Roaming is checked only for the first company returned, with this device's IMEI as the
        // single identifier.
        if (!task.isCancelled() && wsError.isSuccess()) {
            // Check the roaming actives of this device in the first company
            String device_imei = DeviceUtils.getDeviceIMEI(context);
            int company_id = companies.get(0).getCompanyId();
            List<GetRoamingActivesForMobileApplicationResult> result = new ArrayList<>();

            new GetRoamingActivesForMobileApplication(company_id, Collections.singletonList(device_imei))
                    .load(context, ApplicationPreferences.getInstance(), result, wsError);
            if (!task.isCancelled() && wsError.isSuccess()) {
                // No roaming entry means no restriction; when entries exist, only the first one's
                // tag type is compared, and anything other than 'U' is recorded as a no-access
                // error.
                if (!result.isEmpty()) {
                    if (result.get(0).getTagType() != 'U') {
                        wsError.onError(String.format(Locale.getDefault(), "%s %s",
                                context.getString(R.string.register_device_error_generic),
                                context.getString(R.string.register_device_error_not_access)));
                    }
                }
            }
        }


        // Roles are refreshed only when a permission is given; with permission null this step is
        // skipped and the later req_perm is false.
        if (!task.isCancelled() && permission != null && wsError.isSuccess()) {
            // Check the user permission
            List<DeviceRole> roles = new ArrayList<>();
            new GetUserRolesPost(AppPrefs.get(context).getUserId())
                    .load(context, AppPrefs.get(), roles, wsError);
            if (!task.isCancelled() && wsError.isSuccess()) {
                // Set the permissions to the database
                AppPrefs.get().setUserRolesLastSyncEpochUTCMS(System.currentTimeMillis());

                List<Role> db_roles = new ArrayList<>();
                for (DeviceRole device_role : roles) {
                    db_roles.add(new Role(device_role));
                }

                // Existing USER roles are removed before inserting, so the store holds exactly the
                // downloaded set; an empty download, or cancellation right here, leaves no USER
                // roles.
                RolesHelper.Roles.remove(context, RoleTypes.USER);

                if (!task.isCancelled() && !db_roles.isEmpty()) {
                    RolesHelper.Roles.addAll(context, db_roles);
                }
            }
        }

        if (!task.isCancelled() && wsError.isSuccess()) {
            // The permission is read through the QMXL provider when usable, otherwise through the
            // device URIs.
            boolean req_perm = permission != null &&
                    PermissionsManager.hasPermissionWithDefaultFallBack(context, permission);
            List<QuatenusCompany> items = new ArrayList<>();

            for (QuatenusCompany company : companies) {
                // With the permission every company is eligible; without it only companies whose
                // user type is 'S'. Example: companies A ('S') and B (other) without the
                // permission leave only A, which is picked without a dialog.
                if (req_perm || company.getUserType() == 'S') {
                    items.add(company);
                }
            }

            // AtomicReference carries the pick from the UI callback back to this thread; -1 means
            // no pick, and the later > 0 test then skips registration.
            AtomicReference<Integer> companyId = new AtomicReference<>();
            companyId.set(-1);

            // By default pick the first company if it is only one; otherwise ask to the user.
            if (items.isEmpty()) {
                wsError.onError(context.getString(R.string.register_device_error_not_allowed));
            } else if (items.size() == 1) {
                companyId.set(items.get(0).getCompanyId());
            } else {
                // If the activity is already destroyed, or the picker closes with nothing
                // selected, companyId stays -1: nothing is written and the caller gets wsError as
                // it stands with a null device.
                if (!activity.isActivityDestroyed()) {
                    // countDown runs on every picker callback, selected or not, so await always
                    // returns once the dialog reports.
                    CountDownLatch latch = new CountDownLatch(1);
                    activity.runOnUiThread(() -> {
                        new PickerDialog<QuatenusCompany>(activity, R.style.RegisterDeviceDialog,
                                new ColorDrawable(ContextCompat.getColor(activity, R.color.colorPrimary)),
                                context.getString(R.string.register_device_company_select_title),
                                selected -> {
                            if (!selected.isEmpty()) {
                                companyId.set(selected.get(0).getCompanyId());
                            }
                            latch.countDown();
                        }, new ArrayList<>(), items, false, false).show();
                    });
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        // An interrupted wait is recorded as a generic security issue instead of
                        // being rethrown.
                        wsError.informSecurityIssue(context.getString(R.string.register_device_error_generic));
                    }
                }
            }
            if (!task.isCancelled() && wsError.isSuccess() && companyId.get() > 0) {
                List<WriteDeviceResult> results = new ArrayList<>();

                // Register the device
                new WriteDevicePostLoader(getDevice(companyId.get())).load(context, AppPrefs.get(),
                        results, wsError);

                // A successful call that returned no rows gets the generic error.
                if (wsError.isSuccess() && results.isEmpty()) {
                    wsError.onError(context.getString(R.string.register_device_error_generic));
                }

                if (wsError.isSuccess()) {
                    WriteDeviceResult result = results.get(0);
                    // A duplicated-device code is accepted like success: the device already
                    // exists, so it is fetched back from the server instead of failing.
                    if (result.isSuccess() ||
                            QuatenusErrorCode.fromErrorCode(result.getQuatenusCode()) == QuatenusErrorCode.Device_DuplicatedDevice) {
                        device = DeviceUtils.getThisQuatenusDeviceFromWB(activity.getApplicationContext(), wsError);
                    } else {
                        // The server's details text is preferred, with the generic message used
                        // when it is null or empty.
                        if (TextUtils.isEmpty(result.getDetails())) {
                            wsError.onError(context.getString(R.string.register_device_error_generic));
                        } else {
                            wsError.onError(result.getDetails());
                        }
                    }
                }
            }
        }

        return new Pair<>(wsError, device);
    }

    /**
     * Builds the registration payload for companyId from DeviceRegisterInfo and the stored user
     * id, which becomes both the default and the owner user.
     */
    private static QuatenusDevice getDevice(int companyId) {
        Context context = QuatenusBaseApplication.get().getApplicationContext();
        int userId = ApplicationPreferences.getInstance().getUserId();
        DeviceRegisterInfo info = new DeviceRegisterInfo();
        String description = info.getDeviceInfo().toString();
        // Notes are capped at 200 characters; a 250-character device info string keeps its first
        // 200.
        if (description.length() > 200) {
            description = description.substring(0, 200);
        }

        QuatenusDevice device = new QuatenusDevice();

        device.setActiveReader(false);
        device.setAuxiliarInputMode("0");
        device.setBuzzer(false);
        device.setCode(info.getCode());
        device.setCompanyId(companyId);
        device.setContainerId(0);
        device.setDefaultUserId(userId);
        device.setDeviceDescription(info.getDescription());
        device.setDeviceId(0);
        device.setDeviceState(String.valueOf(65));
        // Tablets are sent as TB, every other device as MP.
        device.setDeviceTrackedObjectType(DeviceUtils.isTablet(context) ? "TB" : "MP");
        device.setDeviceTrackingType('T');
        device.setDeviceTypeId(2);
        device.setExtendedInfoOverride(false);
        device.setFactoryId(info.getSerial());
        device.setImei(info.getImei());
        device.setIOBoxExtension(false);
        device.setIsBeacon(false);
        device.setIsEnabled(true);
        device.setEncrypted(false);
        device.setLockable(false);
        device.setMsgOsdCapable(true);
        device.setMsgOsdTransmissionProtocol(3);
        device.setNotes(description); // NOTES: (200 chars max)
        device.setOpeningSensor(false);
        device.setOwnerUserId(userId);
        device.setRfidReader(false);
        device.setSendsExtendedInfo(false);
        device.setSerialNumber(info.getAndroidId());
        // A code longer than 12 is cut with substring(0, 11): a 15-character code becomes its
        // first 11 characters, while a 12-character code is kept whole.
        device.setShortDescription(info.getCode().length() > 12 ? info.getCode().substring(0, 11)
                : info.getCode()); // NOTES: (12 chars max)
        device.setSimCardId(null);
        device.setSosButton(false);
        device.setTemperatureSensor(false);

        return device;
    }
}
