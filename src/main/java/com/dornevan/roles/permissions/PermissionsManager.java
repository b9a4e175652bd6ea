/*
 * Answers whether a permission is granted by reading role records through content-provider URIs.
 * Every check starts from the permission's default value and overrides it only when roles exist at
 * the roles URI and the code is non-empty. The private list scans then take the first date-valid
 * role service of the first valid role that has one. Variants differ in which role types they
 * consult (user then device, device only, or user only), which URIs they read, and whether a
 * refusal shows a toast. hasPermission2 also returns the role service that decided.
 */
package com.dornevan.roles.permissions;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.dornevan.roles.R;
import com.dornevan.roles.RoleTypes;
import com.dornevan.roles.database.DatabaseConstants;
import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.contract.RoleService;
import com.dornevan.roles.database.helper.RolesHelper;
import com.dornevan.roles.utils.ProviderUtils;
import com.dornevan.utils.QObjects;
import com.bravaren.widget.QToast;

import java.util.List;

/**
 * Holds no state of its own; every call queries RolesHelper again, so a result reflects whatever
 * roles are stored at that moment.
 */
public class PermissionsManager {

    /**
     * Reads the device role URIs and never shows a toast; the five-argument overload holds the
     * lookup order.
     */
    public static boolean hasPermission(Context context, PermissionType permissionType) {
        return hasPermission(context, permissionType, false);
    }

    public static boolean hasPermission(Context context, PermissionType permissionType, Uri uriRole, Uri uriRoleService) {
        return hasPermission(context, permissionType, false, uriRole, uriRoleService);
    }

    public static boolean hasPermission(Context context, PermissionType permissionType, boolean notifyToast) {
        // Fills in the device roles and role services URIs resolved from the context.
        return hasPermission(context, permissionType, notifyToast, DatabaseConstants.Uri.DEVICE_ROLES(context), DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
    }

    public static boolean hasPermissionDevice(Context context, PermissionType permissionType, boolean notifyToast) {
        return hasPermissionDevice(context, permissionType, notifyToast, DatabaseConstants.Uri.DEVICE_ROLES(context), DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
    }

    public static boolean hasPermissionUser(Context context, PermissionType permissionType, boolean notifyToast) {
        return hasPermissionUser(context, permissionType, notifyToast, DatabaseConstants.Uri.DEVICE_ROLES(context), DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
    }

    /**
     * Prefers the QMXL roles provider when it can be used and otherwise falls back to the device
     * URIs; never shows a toast.
     */
    public static boolean hasPermissionWithDefaultFallBack(Context context, PermissionType permissionType) {
        return hasPermissionWithFallBack(context, DatabaseConstants.Uri.QMXL_ROLES, DatabaseConstants.Uri.QMXL_ROLE_SERVICES, permissionType, false);
    }

    public static boolean hasPermissionDeviceWithDefaultFallBack(Context context, PermissionType permissionType) {
        return hasPermissionDeviceWithFallBack(context, DatabaseConstants.Uri.QMXL_ROLES, DatabaseConstants.Uri.QMXL_ROLE_SERVICES, permissionType, false);
    }

    public static boolean hasPermissionUserWithDefaultFallBack(Context context, PermissionType permissionType) {
        return hasPermissionUserWithFallBack(context, DatabaseConstants.Uri.QMXL_ROLES, DatabaseConstants.Uri.QMXL_ROLE_SERVICES, permissionType, false);
    }

    public static boolean hasPermissionWithDefaultFallBack(Context context, PermissionType permissionType, boolean notifyToast) {
        return hasPermissionWithFallBack(context, DatabaseConstants.Uri.QMXL_ROLES, DatabaseConstants.Uri.QMXL_ROLE_SERVICES, permissionType, notifyToast);
    }

    public static boolean hasPermissionWithFallBack(Context context, Uri rolesUri, Uri roleServicesUri, PermissionType permissionType) {
        return hasPermissionWithFallBack(context, rolesUri, roleServicesUri, permissionType, false);
    }

    public static boolean hasPermissionWithFallBack(Context context, Uri rolesUri, Uri roleServicesUri, PermissionType permissionType, boolean notifyToast) {
        // The given URIs are used only when both share one authority and the provider behind
        // rolesUri is available; otherwise the check runs against the device URIs. For example,
        // roles and services on different authorities take the device path even when both
        // providers exist.
        if (rolesUri.getAuthority().equals(roleServicesUri.getAuthority()) &&
                ProviderUtils.isProviderAvailable(context, rolesUri)) {
            return hasPermission(context, permissionType, notifyToast, rolesUri, roleServicesUri);
        }

        return hasPermission(context, permissionType, notifyToast);
    }

    public static boolean hasPermissionDeviceWithFallBack(Context context, Uri rolesUri, Uri roleServicesUri, PermissionType permissionType, boolean notifyToast) {
        // Same URI selection as hasPermissionWithFallBack, but the authorities are compared with
        // QObjects.equals and only DEVICE roles are read.
        if (QObjects.equals(rolesUri.getAuthority(), roleServicesUri.getAuthority()) &&
                ProviderUtils.isProviderAvailable(context, rolesUri)) {
            return hasPermissionDevice(context, permissionType, notifyToast, rolesUri, roleServicesUri);
        }

        return hasPermissionDevice(context, permissionType, notifyToast);
    }

    public static boolean hasPermissionUserWithFallBack(Context context, Uri rolesUri, Uri roleServicesUri, PermissionType permissionType, boolean notifyToast) {
        // Same URI selection as the device variant, but only USER roles are read.
        if (QObjects.equals(rolesUri.getAuthority(), roleServicesUri.getAuthority()) &&
                ProviderUtils.isProviderAvailable(context, rolesUri)) {
            return hasPermissionUser(context, permissionType, notifyToast, rolesUri, roleServicesUri);
        }

        return hasPermissionUser(context, permissionType, notifyToast);
    }

    public static boolean hasPermission(Context context, PermissionType permissionType, boolean notifyToast,
                                        Uri rolesUri, Uri roleServicesUri) {
        // Starting from the default means missing roles, an empty code and an undefined permission
        // all yield getDefaultValue().
        boolean result = permissionType.getDefaultValue();

        // With no roles at rolesUri the default is returned without any per-type lookup.
        if (RolesHelper.Roles.hasRoles(context, rolesUri) && !TextUtils.isEmpty(permissionType.getCode())) {
            Boolean permission;

            // USER roles win: DEVICE roles are read only when no valid user role has a date-valid
            // service for this code. Example: a user role whose service is disabled and a device
            // role whose service is enabled give false.
            permission = hasPermission(RolesHelper.Roles.get(context, permissionType.getCode(), null, rolesUri, roleServicesUri, RoleTypes.USER));
            if (permission == null) {
                permission = hasPermission(RolesHelper.Roles.get(context, permissionType.getCode(), null, rolesUri, roleServicesUri, RoleTypes.DEVICE));
                if (permission != null) {
                    result = permission;
                }
            } else {
                result = permission;
            }
        }

        // The toast fires for any false result, including a false default returned because no
        // roles exist.
        if (notifyToast && !result) {
            notifyToast(context);
        }

        return result;
    }

    public static boolean hasPermissionDevice(Context context, PermissionType permissionType, boolean notifyToast,
                                              Uri rolesUri, Uri roleServicesUri) {
        boolean result = permissionType.getDefaultValue();

        if (RolesHelper.Roles.hasRoles(context, rolesUri) && !TextUtils.isEmpty(permissionType.getCode())) {
            Boolean permission;

            // Only DEVICE roles count; a USER role defining the same code is ignored.
            permission = hasPermission(RolesHelper.Roles.get(context, permissionType.getCode(), null, rolesUri, roleServicesUri, RoleTypes.DEVICE));
            if (permission != null) {
                result = permission;
            }
        }

        if (notifyToast && !result) {
            notifyToast(context);
        }

        return result;
    }

    public static boolean hasPermissionUser(Context context, PermissionType permissionType, boolean notifyToast,
                                            Uri rolesUri, Uri roleServicesUri) {
        boolean result = permissionType.getDefaultValue();

        if (RolesHelper.Roles.hasRoles(context, rolesUri) && !TextUtils.isEmpty(permissionType.getCode())) {
            Boolean permission;

            // Only USER roles count; a device-level definition does not affect the result.
            permission = hasPermission(RolesHelper.Roles.get(context, permissionType.getCode(), null, rolesUri, roleServicesUri, RoleTypes.USER));
            if (permission != null) {
                result = permission;
            }
        }

        if (notifyToast && !result) {
            notifyToast(context);
        }

        return result;
    }

    /**
     * Shows R.string.no_profile_permission as a short toast through QToast.
     */
    private static void notifyToast(Context context) {
        QToast.makeQText(context,
                context.getString(R.string.no_profile_permission),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns in the first object a boolean indicating whether the permission is granted or not.
     * <p>
     * The second object contains the database object for the role service relation that define the permission.
     */
    public static Pair<Boolean, RoleService> hasPermission2(Context context,
                                                            PermissionType permissionType,
                                                            Uri roles_uri,
                                                            Uri role_services_uri) {
        // Follows the same user-then-device order as hasPermission but never shows a toast; when
        // the default is returned the role service is null.
        boolean result_bool = permissionType.getDefaultValue();
        RoleService result_role_service = null;

        if (RolesHelper.Roles.hasRoles(context, roles_uri) && !TextUtils.isEmpty(permissionType.getCode())) {
            Pair<Boolean, RoleService> result;

            result = hasPermission2(RolesHelper.Roles.get(context, permissionType.getCode(), null, roles_uri, role_services_uri, RoleTypes.USER));
            // A null first means the USER scan found no definition; only then are DEVICE roles
            // scanned, and both parts of the pair come from the same scan.
            if (result.first == null) {
                result = hasPermission2(RolesHelper.Roles.get(context, permissionType.getCode(), null, roles_uri, role_services_uri, RoleTypes.DEVICE));
                if (result.first != null) {
                    result_bool = result.first;
                    result_role_service = result.second;
                }
            } else {
                result_bool = result.first;
                result_role_service = result.second;
            }
        }

        // NOTES: the first attribute is true|false, and the second the returned role service that define the permission.
        return new Pair<Boolean, RoleService>(result_bool, result_role_service);
    }

    // NOTES: if return is null then the permission is not defined. In other case the permission is true|false.
    private static Boolean hasPermission(List<Role> roles) {
        // Stays null until a definition is found, so null reaches the caller only when no role
        // decides.
        Boolean result = null;
        RoleService role_service_active = null;
        // Roles are scanned in list order and the first valid role holding a date-valid service
        // decides; later roles are not examined, and invalid roles are skipped whole.
        for (Role role : roles) {
            if (role.isValid()) {
                // Within a role only the first date-valid service counts, enabled or not, so a
                // disabled one stops a later service from granting the permission.
                for (RoleService role_service : role.getRoleServices()) {
                    if (role_service.isDateValid()) {
                        role_service_active = role_service;
                        result = role_service_active.isEnabled();
                        break;
                    }
                }

                if (result != null) // if is defined we get then exit.
                {
                    break;
                }
            }
        }

        return result;
    }

    private static Pair<Boolean, RoleService> hasPermission2(List<Role> roles) {
        // Same scan as hasPermission(List) that also keeps the deciding service; both fields stay
        // null when nothing is defined, so callers must test first for null before unboxing.
        Boolean result_bool = null;
        RoleService result_role_service = null;
        for (Role role : roles) {
            if (role.isValid()) {
                for (RoleService role_service : role.getRoleServices()) {
                    if (role_service.isDateValid()) {
                        result_bool = role_service.isEnabled();
                        result_role_service = role_service;
                        break;
                    }
                }

                if (result_bool != null) {
                    break;
                }
            }
        }

        // NOTES: the first attribute is true|false, and the second the returned role service that define the permission.
        return new Pair<Boolean, RoleService>(result_bool, result_role_service);
    }
}
