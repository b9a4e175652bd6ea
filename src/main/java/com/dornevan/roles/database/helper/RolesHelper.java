/*
 * Reads and writes roles and their role services through the content resolver, and limits every
 * query, update and delete to rows whose userId is either the current id from
 * ApplicationPreferences or -2. Roles builds on RoleServices: reading a role row loads its
 * services by roleId, and adding or removing roles goes on to add or remove service rows through a
 * second URI. Most public methods have overloads that default to the DEVICE_ROLES and
 * DEVICE_ROLE_SERVICES URIs and to a null type, which means no type filter. Private fromCursor and
 * toValues pairs convert between rows and model objects using the same column names. Single adds
 * try an update first and insert only when no row changed, so they act as upserts.
 */
package com.dornevan.roles.database.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.SparseArray;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.RoleServiceContentTypes;
import com.dornevan.roles.RoleServiceTypes;
import com.dornevan.roles.RoleTypes;
import com.dornevan.roles.database.DatabaseConstants;
import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.contract.RoleService;
import com.dornevan.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only holder whose shared insert helper serves the upsert paths of both nested classes.
 */
public class RolesHelper {
    /**
     * Inserts one row and returns the id parsed from the last path segment of the returned URI.
     * Any of the listed exceptions, such as a null URI reaching parseId or a non-numeric segment,
     * is logged and mapped to -1. Callers test for a result above zero, so -1 stops dependent
     * work.
     */
    private static long add(Context context, Uri uri, ContentValues contentValues) {
        ContentResolver contentResolver = context.getContentResolver();
        long result;

        try {
            result = ContentUris.parseId(contentResolver.insert(uri, contentValues));
        } catch (NumberFormatException | UnsupportedOperationException | SQLiteException | NullPointerException e) {
            LogUtils.printException(e);
            result = -1L;
        }

        return result;
    }

    public final static class Roles {
        /**
         * Checks for roles of any type for the current user, using the default roles URI.
         */
        public static boolean hasRoles(Context context) {
            return hasRoles(context, DatabaseConstants.Uri.DEVICE_ROLES(context), null);
        }

        public static boolean hasRoles(Context context, RoleTypes type) {
            return hasRoles(context, DatabaseConstants.Uri.DEVICE_ROLES(context), type);
        }

        public static boolean hasRoles(Context context, Uri uri) {
            return hasRoles(context, uri, null);
        }

        /**
         * Builds an optional roleType condition followed by the user-scope group, keeping the
         * argument list in placeholder order. With a type the clause is "roleType = ?  AND (userId
         * = ? OR userId = -2 )" and the arguments are [type, userId]; without one only the group
         * and [userId] remain. Returns false when the cursor is null or empty.
         */
        public static boolean hasRoles(Context context, Uri uri, RoleTypes type) {
            boolean hasRoles = false;
            ContentResolver contentResolver = context.getContentResolver();
            StringBuilder whereClause = new StringBuilder();
            List<String> selectionArguments = new ArrayList<>();

            if (type != null) {
                whereClause.append("roleType").append(" = ? ");
                selectionArguments.add(String.valueOf(type.getType()));
            }

            // The joining AND is needed only when a roleType condition is already there, because
            // the builder is otherwise empty.
            if (whereClause.length() > 0) {
                whereClause.append(" AND ");
            }

            whereClause.append("(")
                    .append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2")
                    .append(" )");
            // The user id is bound last because its placeholder is the last one in the clause.
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            Cursor cursor = contentResolver.query(uri, null,
                    whereClause.toString(), selectionArguments.toArray(new String[selectionArguments.size()]), null);

            if (cursor != null) {
                // Only the row count matters here; the cursor is closed straight away and no
                // columns are read.
                hasRoles = (cursor.getCount() > 0);

                if (!cursor.isClosed())
                    cursor.close();
            }

            return hasRoles;
        }

        public static int remove(Context context) {
            return remove(context, DatabaseConstants.Uri.DEVICE_ROLES(context),
                    DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
        }

        public static int remove(Context context, RoleTypes type) {
            return remove(context, DatabaseConstants.Uri.DEVICE_ROLES(context),
                    DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), type);
        }

        public static int remove(Context context, Uri uri, Uri roleServiceUri) {
            return remove(context, uri, roleServiceUri, null);
        }

        /**
         * Deletes the matching role rows first, then removes service rows only if at least one
         * role row was deleted. With no type, every service row in the user scope is deleted; with
         * a type, only services whose RoleServiceTypes value comes from the same type code are
         * deleted. If no role rows match, the service table is left as it is. The return value
         * counts role rows only, not service rows.
         */
        public static int remove(Context context, Uri uri, Uri roleServiceUri, RoleTypes type) {
            ContentResolver contentResolver = context.getContentResolver();
            StringBuilder whereClause = new StringBuilder();
            List<String> selectionArguments = new ArrayList<>();

            if (type != null) {
                whereClause.append("roleType").append(" = ? ");
                selectionArguments.add(String.valueOf(type.getType()));
            }

            if (whereClause.length() > 0) {
                whereClause.append(" AND ");
            }

            whereClause.append("(")
                    .append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2")
                    .append(" )");
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            int rows = contentResolver.delete(uri,
                    whereClause.toString(),
                    selectionArguments.toArray(new String[selectionArguments.size()]));

            if (rows > 0) {
                // The role type is mapped to a service type through its code, so both enums must
                // share the code values for the cascade to hit the intended rows.
                if (type == null)
                    RoleServices.remove(context, roleServiceUri);
                else
                    RoleServices.remove(context, roleServiceUri, RoleServiceTypes.byType(type.getType()));
            }

            return rows;
        }

        public static int remove(Context context, Role role) {
            return remove(context, role, DatabaseConstants.Uri.DEVICE_ROLES(context),
                    DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Deletes by roleId within the user scope, then cascades to services with the same roleId
         * only when a role row was removed. Returns the number of role rows deleted.
         */
        public static int remove(Context context, Role role, Uri uri, Uri roleServiceUri) {
            ContentResolver contentResolver = context.getContentResolver();
            StringBuilder whereClause = new StringBuilder();
            List<String> selectionArguments = new ArrayList<>();

            whereClause.append("roleId").append(" = ? ");
            selectionArguments.add(String.valueOf(role.getRoleId()));

            whereClause.append(" AND (")
                    .append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2")
                    .append(" )");
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            int rows = contentResolver.delete(uri,
                    whereClause.toString(),
                    selectionArguments.toArray(new String[selectionArguments.size()]));
            if (rows > 0) {
                RoleServices.remove(context, role, roleServiceUri);
            }

            return rows;
        }

        public static Role get(Context context, int roleId) {
            return get(context, roleId, DatabaseConstants.Uri.DEVICE_ROLES(context),
                    DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Returns the first row matching the roleId in the user scope, or null if the cursor is
         * null or empty. Services are loaded with a null enabled filter, so enabled and disabled
         * services are both attached, with enabled ones first.
         */
        public static Role get(Context context, int roleId, Uri uri, Uri roleServiceUri) {
            Role role = null;
            ContentResolver contentResolver = context.getContentResolver();
            StringBuilder whereClause = new StringBuilder();
            List<String> selectionArguments = new ArrayList<>();

            whereClause.append("roleId").append(" = ? ");
            selectionArguments.add(String.valueOf(roleId));

            whereClause.append(" AND (")
                    .append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2")
                    .append(" )");
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            Cursor cursor = contentResolver.query(uri, null,
                    whereClause.toString(),
                    selectionArguments.toArray(new String[selectionArguments.size()]),
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Services are fetched before the row is mapped because the Role constructor
                    // takes the finished service list.
                    role = fromCursor(RoleServices.getAll(context, roleId, null, roleServiceUri), cursor);
                }

                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }

            return role;
        }

        public static List<Role> get(Context context, final String code, Boolean valid) {
            return get(context, code, valid, DatabaseConstants.Uri.DEVICE_ROLES(context),
                    DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
        }

        public static List<Role> get(Context context, final String code, Boolean valid, RoleTypes type) {
            return get(context, code, valid, DatabaseConstants.Uri.DEVICE_ROLES(context),
                    DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), type);
        }

        public static List<Role> get(Context context, final String code, Boolean valid, Uri uri, Uri roleServiceUri) {
            return get(context, code, valid, uri, roleServiceUri, null);
        }

        /**
         * Finds services whose code starts with the given prefix, then groups them by roleId into
         * roles that carry only those matching services, not all of their own. For example,
         * services A and B with roleId 5 and C with roleId 7 give role 5 with [A, B] and role 7
         * with [C]. A service whose role row can't be found in the user scope is dropped.
         */
        public static List<Role> get(Context context, final String code, Boolean valid, Uri uri, Uri roleServiceUri, RoleTypes type) {
            SparseArray<Role> uniqueResult = new SparseArray<>();
            List<RoleService> foundRoleServices = RoleServices.fromCode(context, code, valid, roleServiceUri,
                    type == null ? null : RoleServiceTypes.byType(type.getType()));
            for (RoleService roleService : foundRoleServices) {
                Role role = uniqueResult.get(roleService.getRoleId());

                if (role == null) {
                    // This lookup loads the role with all of its services, but the next step
                    // replaces that list with only the current matching service.
                    role = get(context, roleService.getRoleId(), uri, roleServiceUri);
                    if (role != null) {
                        final RoleService finalRoleService = roleService;
                        // The anonymous ArrayList subclass builds a growable one-element list,
                        // which later services with the same roleId are appended to.
                        role = new Role(role, new ArrayList<RoleService>() {{
                            add(finalRoleService);
                        }});
                        uniqueResult.put(roleService.getRoleId(), role);
                    }
                } else {
                    // A later service for a role already seen is added to that role's list, and a
                    // Role rebuilt from it replaces the stored entry under the same key.
                    List<RoleService> services = role.getRoleServices();
                    services.add(roleService);
                    role = new Role(role, services);
                    uniqueResult.put(roleService.getRoleId(), role);
                }
            }

            List<Role> result = new ArrayList<>();
            // SparseArray keeps its keys sorted, so the returned roles come out in ascending
            // roleId order, not in service order.
            for (int i = 0; i < uniqueResult.size(); i++) {
                result.add(uniqueResult.get(uniqueResult.keyAt(i)));
            }

            return result;
        }

        /**
         * The valid flag is passed on as the isEnabled filter, not as a check on validity dates.
         */
        public static List<Role> getAll(Context context, Boolean valid) {
            return getAll(context, valid, DatabaseConstants.Uri.DEVICE_ROLES(context),
                    DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
        }

        /**
         * Keeps only the roles whose isValid returns true, in input order; a null list gives an
         * empty list.
         */
        public static List<Role> getAllValid(List<Role> roles) {
            List<Role> validRoles = new ArrayList<>();

            if (roles != null) {
                for (Role role : roles) {
                    if (role.isValid()) {
                        validRoles.add(role);
                    }
                }
            }

            return validRoles;
        }

        /**
         * Loads roles of every type filtered by isEnabled when the flag is non-null, then keeps
         * only those whose isValid returns true.
         */
        public static List<Role> getAllValid(Context context, Boolean valid) {
            List<Role> roles = getAll(context, valid, DatabaseConstants.Uri.DEVICE_ROLES(context),
                    DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
            List<Role> validRoles = new ArrayList<>();

            for (Role role : roles) {
                if (role.isValid()) {
                    validRoles.add(role);
                }
            }

            return validRoles;
        }

        public static List<Role> getAll(Context context, Boolean active, RoleTypes type) {
            return getAll(context, active, DatabaseConstants.Uri.DEVICE_ROLES(context),
                    DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), type);
        }

        public static List<Role> getAll(Context context, Boolean active, Uri uri, Uri roleServiceUri) {
            return getAll(context, active, uri, roleServiceUri, null);
        }

        /**
         * The user-scope group comes first here, so the length checks before isEnabled and
         * roleType always add AND. For active=true and no type the clause is "(userId = ? OR
         * userId = -2 ) AND isEnabled = ? " with arguments [userId, "1"]. The same active flag
         * filters each role's services, so active=true gives enabled roles holding only enabled
         * services, and null gives all of them.
         */
        public static List<Role> getAll(Context context, Boolean active, Uri uri, Uri roleServiceUri, RoleTypes type) {
            List<Role> roles = new ArrayList<>();
            StringBuilder whereClause = new StringBuilder();
            List<String> selectionArguments = new ArrayList<>();

            whereClause.append("(")
                    .append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2")
                    .append(" )");
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            if (active != null) {
                whereClause.append(whereClause.length() > 0 ? " AND " : "")
                        .append("isEnabled").append(" = ? ");
                selectionArguments.add(String.valueOf(active ? 1 : 0));
            }

            if (type != null) {
                whereClause.append(whereClause.length() > 0 ? " AND " : "")
                        .append("roleType").append(" = ? ");
                selectionArguments.add(String.valueOf(type.getType()));
            }

            Cursor cursor = context.getContentResolver().query(uri, null,
                    whereClause.toString(),
                    selectionArguments.toArray(new String[selectionArguments.size()]),
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Each role row runs its own service query through its roleId, so the
                        // number of queries grows with the number of roles.
                        int roleId = cursor.getInt(cursor.getColumnIndex("roleId"));

                        roles.add(fromCursor(RoleServices.getAll(context, roleId, active, roleServiceUri), cursor));
                    } while (cursor.moveToNext());
                }

                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }

            return roles;
        }

        public static ArrayList<Role> getAllActionRoles(Context context, Boolean active) {
            return getAllActionRoles(context, active, DatabaseConstants.Uri.DEVICE_ROLES(context),
                    DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
        }

        public static ArrayList<Role> getAllActionRoles(Context context, Boolean active, RoleTypes type) {
            return getAllActionRoles(context, active, DatabaseConstants.Uri.DEVICE_ROLES(context),
                    DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), type);
        }

        public static ArrayList<Role> getAllActionRoles(Context context, Boolean active, Uri uri, Uri roleServiceUri) {
            return getAllActionRoles(context, active, uri, roleServiceUri, null);
        }

        /**
         * Filters roles by isEnabled, type and user scope, in that argument order. Each role gets
         * only its services of the APPLICATION, FILE or DOCUMENT content types, and a role without
         * any of them is left out. The active flag filters role rows only; the service query here
         * has no isEnabled condition.
         */
        public static ArrayList<Role> getAllActionRoles(Context context, Boolean active, Uri uri, Uri roleServiceUri, RoleTypes type) {
            ArrayList<Role> actions = new ArrayList<>();
            StringBuilder whereClause = new StringBuilder();
            List<String> selectionArguments = new ArrayList<>();

            if (active != null) {
                whereClause.append("isEnabled").append(" = ? ");
                selectionArguments.add(String.valueOf(active ? 1 : 0));
            }

            if (type != null) {
                whereClause.append(whereClause.length() > 0 ? " AND " : "")
                        .append("roleType").append(" = ? ");
                selectionArguments.add(String.valueOf(type.getType()));
            }

            // The user-scope group is added last, so its AND depends on whether an isEnabled or
            // roleType condition came before it.
            whereClause.append(whereClause.length() > 0 ? " AND " : "")
                    .append("(")
                    .append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2")
                    .append(" )");
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            Cursor cursor = context.getContentResolver().query(uri, null,
                    whereClause.toString(),
                    selectionArguments.toArray(new String[selectionArguments.size()]),
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int roleId = cursor.getInt(cursor.getColumnIndex("roleId"));
                        List<RoleService> roleServices = RoleServices.getAllActionRoles(context, roleId, roleServiceUri);

                        // An empty service list excludes the role, so every returned role holds at
                        // least one action service.
                        if (!roleServices.isEmpty()) {
                            actions.add(fromCursor(roleServices, cursor));
                        }
                    } while (cursor.moveToNext());
                }

                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }

            return actions;
        }

        public static long add(Context context, Role role) {
            return add(context, role, DatabaseConstants.Uri.DEVICE_ROLES(context),
                    DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Upsert: update returns the count of changed rows, and only a count of 0 leads to an
         * insert. The result is that row count after an update, the new row id after an insert, or
         * -1 after a failed insert. Only a positive result leads to the role's services being
         * bulk-inserted through the service URI.
         */
        public static long add(Context context, Role role, Uri uri, Uri roleServiceUri) {
            long result = update(context, role, uri);

            if (result == 0)
                result = RolesHelper.add(context, uri, toValues(role));

            if (result > 0) {
                RoleServices.addAll(context, role.getRoleServices(), roleServiceUri);
            }

            return result;
        }

        public static int addAll(Context context, List<Role> roles) {
            return addAll(context, roles, DatabaseConstants.Uri.DEVICE_ROLES(context),
                    DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Bulk-inserts all roles at once, with no update check, then bulk-inserts each role's
         * non-empty service list. Services are added only when the bulk insert reports at least
         * one role row, and the returned count covers role rows only.
         */
        public static int addAll(Context context, List<Role> roles, Uri uri, Uri roleServiceUri) {
            List<ContentValues> contentValues = new ArrayList<>();

            for (Role role : roles) {
                contentValues.add(toValues(role));
            }

            int result = context.getContentResolver().bulkInsert(uri, contentValues.toArray(new ContentValues[contentValues.size()]));
            if (result > 0) {

                for (Role role : roles) {
                    List<RoleService> services = role.getRoleServices();
                    if (!services.isEmpty())
                        RoleServices.addAll(context, services, roleServiceUri);
                }
            }

            return result;
        }

        /**
         * Matches on roleId within the user scope and writes every column from toValues, userId
         * included, so the row takes the role object's userId. The changed-row count decides
         * whether add inserts.
         */
        private static int update(Context context, Role role, Uri uri) {
            ContentResolver contentResolver = context.getContentResolver();
            StringBuilder whereClause = new StringBuilder();
            List<String> selectionArguments = new ArrayList<>();

            whereClause.append("roleId").append(" = ? ");
            selectionArguments.add(String.valueOf(role.getRoleId()));

            whereClause.append(" AND (")
                    .append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2")
                    .append(" )");
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            return contentResolver.update(uri, toValues(role),
                    whereClause.toString(),
                    selectionArguments.toArray(new String[selectionArguments.size()]));
        }

        /**
         * Looks up column indexes by name on each call. Description, the validity times and userId
         * accept a missing column (-1) or SQL NULL, and userId then falls back to 0. Code,
         * isEnabled, roleType and action are read without such checks. The result is a Role built
         * around the service list the caller supplies.
         */
        private static Role fromCursor(List<RoleService> roleServices, Cursor cursor) {
            int id = cursor.getColumnIndex("_id");
            int roleId = cursor.getColumnIndex("roleId");
            int code = cursor.getColumnIndex("code");
            int description = cursor.getColumnIndex("description");
            int isEnabled = cursor.getColumnIndex("isEnabled");
            int validFromEpochUtc = cursor.getColumnIndex("validFromEpochUtc");
            int validToEpochUtc = cursor.getColumnIndex("validToEpochUtc");
            int roleType = cursor.getColumnIndex("roleType");
            int action = cursor.getColumnIndex("action");
            int userId = cursor.getColumnIndex("userId");

            int nId = cursor.getInt(id);
            int nRoleId = cursor.getInt(roleId);
            String sCode = cursor.getString(code);
            String sDescription = description == -1 || cursor.isNull(description) ? null : cursor.getString(description);
            // Only the stored value 1 counts as enabled; any other integer gives false.
            boolean bIsEnabled = cursor.getInt(isEnabled) == 1;
            Long lValidFromEpochUtc = validFromEpochUtc == -1 || cursor.isNull(validFromEpochUtc) ? null : cursor.getLong(validFromEpochUtc);
            Long lValidToEpochUtc = validFromEpochUtc == -1 || cursor.isNull(validToEpochUtc) ? null : cursor.getLong(validToEpochUtc);
            int nUserId = userId == -1 || cursor.isNull(userId) ? 0 : cursor.getInt(userId);
            // roleType and action are stored as one-character strings by toValues, and charAt(0)
            // reads that character back; an empty string would throw here.
            char cRoleType = cursor.getString(roleType).charAt(0);
            char cAction = cursor.getString(action).charAt(0);

            return new Role(nId, nUserId, nRoleId, sCode, sDescription, bIsEnabled, lValidFromEpochUtc, lValidToEpochUtc, cRoleType, roleServices, cAction);
        }

        /**
         * Writes each nullable field as an explicit NULL rather than leaving it out, so an update
         * through these values clears old descriptions or validity times. _id is never written, so
         * row ids come from the insert.
         */
        private static ContentValues toValues(Role role) {
            ContentValues values = new ContentValues();

            values.put("roleId", role.getRoleId());
            values.put("code", role.getCode());
            if (role.getDescription() != null)
                values.put("description", role.getDescription());
            else
                values.putNull("description");
            values.put("isEnabled", role.isEnabled());
            if (role.getValidFromEpochUTC() != null)
                values.put("validFromEpochUtc", role.getValidFromEpochUTC());
            else
                values.putNull("validFromEpochUtc");
            if (role.getValidToEpochUTC() != null)
                values.put("validToEpochUtc", role.getValidToEpochUTC());
            else
                values.putNull("validToEpochUtc");
            values.put("roleType", String.valueOf(role.getRoleType()));
            values.put("action", String.valueOf(role.getAction()));
            values.put("userId", role.getUserId());

            return values;
        }
    }

    /**
     * Row access for role services; its private getAll runs every service query, including those
     * made by Roles.
     */
    public final static class RoleServices {
        public static RoleService get(Context context, int roleServiceId) {
            return get(context, roleServiceId, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Fetches by roleServiceId in the user scope and returns the first row or null. Because
         * results are sorted by isEnabled descending, an enabled row is preferred when several
         * match.
         */
        public static RoleService get(Context context, int roleServiceId, Uri uri) {
            StringBuilder whereClause = new StringBuilder();
            List<String> selectionArguments = new ArrayList<>();

            whereClause.append("roleServiceId").append(" = ? ");
            selectionArguments.add(String.valueOf(roleServiceId));

            whereClause.append(" AND (")
                    .append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2")
                    .append(" )");
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            List<RoleService> roleServices = RoleServices.getAll(context,
                    whereClause.toString(),
                    selectionArguments.toArray(new String[selectionArguments.size()]),
                    uri);

            return !roleServices.isEmpty() ? roleServices.get(0) : null;
        }

        public static List<RoleService> fromCode(Context context, final String code, Boolean enabled) {
            return fromCode(context, code, enabled, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
        }

        public static List<RoleService> fromCode(Context context, final String code, Boolean enabled, RoleServiceTypes type) {
            return fromCode(context, code, enabled, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), type);
        }

        public static List<RoleService> fromCode(Context context, final String code, Boolean enabled, Uri uri) {
            return fromCode(context, code, enabled, uri, null);
        }

        /**
         * Matches codes by prefix through LIKE with code + "%", so % or _ inside the code also act
         * as wildcards, and a null code becomes the pattern "null%". The enabled and type
         * conditions are optional, and the user-scope group always closes the clause, binding
         * arguments in that same order.
         */
        public static List<RoleService> fromCode(Context context, final String code, Boolean enabled, Uri uri, RoleServiceTypes type) {
            StringBuilder whereClause = new StringBuilder();
            List<String> selectionArguments = new ArrayList<>();

            whereClause.append("code").append(" LIKE ? ");
            selectionArguments.add(code + "%");

            if (enabled != null) {
                whereClause.append(" AND ")
                        .append("isEnabled").append(" = ? ");
                selectionArguments.add(String.valueOf(enabled ? 1 : 0));
            }

            if (type != null) {
                whereClause.append(" AND ")
                        .append("roleServiceType").append(" = ? ");
                selectionArguments.add(String.valueOf(type.getType()));
            }

            whereClause.append(" AND (")
                    .append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2")
                    .append(" )");
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            return RoleServices.getAll(context,
                    whereClause.toString(),
                    selectionArguments.toArray(new String[selectionArguments.size()]),
                    uri);
        }

        public static List<RoleService> getAll(Context context, Boolean active) {
            return getAll(context, active, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
        }

        public static List<RoleService> getAll(Context context, Boolean active, RoleServiceTypes type) {
            return getAll(context, active, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), type);
        }

        public static List<RoleService> getAll(Context context, Boolean active, Uri uri) {
            return getAll(context, active, uri, null);
        }

        /**
         * For active=false and no type the clause is "isEnabled = ?  AND (userId = ? OR userId =
         * -2 )" with arguments ["0", userId]. With both filters null, only the user-scope group
         * remains and all services in scope are returned.
         */
        public static List<RoleService> getAll(Context context, Boolean active, Uri uri, RoleServiceTypes type) {
            StringBuilder whereClause = new StringBuilder();
            List<String> selectionArguments = new ArrayList<>();

            if (active != null) {
                whereClause.append("isEnabled").append(" = ? ");
                selectionArguments.add(String.valueOf(active ? 1 : 0));
            }

            if (type != null) {
                whereClause.append(whereClause.length() > 0 ? " AND " : "")
                        .append("roleServiceType").append(" = ? ");
                selectionArguments.add(String.valueOf(type.getType()));
            }

            whereClause.append(whereClause.length() > 0 ? " AND " : "")
                    .append("(")
                    .append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2")
                    .append(" )");
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            return RoleServices.getAll(context,
                    whereClause.toString(),
                    selectionArguments.toArray(new String[selectionArguments.size()]),
                    uri);
        }

        public static List<RoleService> getAll(Context context, int roleId, Boolean enabled) {
            return getAll(context, roleId, enabled, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Loads all services of one role, optionally filtered by isEnabled; the roleId condition
         * comes first, so the length check before the user-scope group always adds AND.
         */
        public static List<RoleService> getAll(Context context, int roleId, Boolean enabled, Uri uri) {
            StringBuilder whereClause = new StringBuilder();
            List<String> selectionArguments = new ArrayList<>();

            whereClause.append("roleId").append(" = ? ");
            selectionArguments.add(String.valueOf(roleId));

            if (enabled != null) {
                whereClause.append(" AND ")
                        .append("isEnabled").append(" = ? ");
                selectionArguments.add(String.valueOf(enabled ? 1 : 0));
            }

            whereClause.append(whereClause.length() > 0 ? " AND " : "")
                    .append("(")
                    .append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2")
                    .append(" )");
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            return RoleServices.getAll(context,
                    whereClause.toString(),
                    selectionArguments.toArray(new String[selectionArguments.size()]),
                    uri);
        }

        public static List<RoleService> getAllActionRoles(Context context) {
            return getAllActionRoles(context, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
        }

        public static List<RoleService> getAllActionRoles(Context context, RoleServiceTypes type) {
            return getAllActionRoles(context, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), type);
        }

        public static List<RoleService> getAllActionRoles(Context context, Uri uri) {
            return getAllActionRoles(context, uri, null);
        }

        /**
         * Picks services of the APPLICATION, FILE or DOCUMENT content types, across all roles. The
         * content-type characters are written into the SQL as quoted literals, while the type and
         * user id are bound as arguments. Without wildcards, each LIKE compares against that
         * single character.
         */
        public static List<RoleService> getAllActionRoles(Context context, Uri uri, RoleServiceTypes type) {
            StringBuilder whereClause = new StringBuilder();
            List<String> selectionArguments = new ArrayList<>();

            whereClause.append("(")
                    .append("roleServiceContentType").append(" LIKE '")
                    .append(RoleServiceContentTypes.APPLICATION.getContentType()).append("'")
                    .append(" OR ")
                    .append("roleServiceContentType").append(" LIKE '")
                    .append(RoleServiceContentTypes.FILE.getContentType()).append("'")
                    .append(" OR ")
                    .append("roleServiceContentType").append(" LIKE '")
                    .append(RoleServiceContentTypes.DOCUMENT.getContentType()).append("'")
                    .append(")");

            if (type != null) {
                whereClause.append(whereClause.length() > 0 ? " AND " : "")
                        .append("roleServiceType").append(" = ? ");
                selectionArguments.add(String.valueOf(type.getType()));
            }

            whereClause.append(whereClause.length() > 0 ? " AND " : "")
                    .append("(")
                    .append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2")
                    .append(" )");
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            return RoleServices.getAll(context,
                    whereClause.toString(),
                    selectionArguments.toArray(new String[selectionArguments.size()]),
                    uri);
        }

        public static List<RoleService> getAllActionRoles(Context context, int roleId) {
            return getAllActionRoles(context, roleId, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Does the same content-type selection as the overload above, limited to one roleId;
         * Roles.getAllActionRoles uses it to decide which roles count as actions.
         */
        public static List<RoleService> getAllActionRoles(Context context, int roleId, Uri uri) {
            List<String> selectionArguments = new ArrayList<>();
            char appService = RoleServiceContentTypes.APPLICATION.getContentType();
            char fileService = RoleServiceContentTypes.FILE.getContentType();
            char documentService = RoleServiceContentTypes.DOCUMENT.getContentType();
            String whereClause = "(" + "roleServiceContentType" + " LIKE '" + appService + "'"
                    + " OR "
                    + "roleServiceContentType" + " LIKE '" + fileService + "'"
                    + " OR "
                    + "roleServiceContentType" + " LIKE '" + documentService + "'"
                    + ")"
                    + " AND " + "roleId" + " = ? "
                    + " AND "
                    + "(" + "userId" + " = ? OR "
                    + "userId" + " = -2" + " )";

            // roleId is bound before the user id because its placeholder comes first in the
            // concatenated clause.
            selectionArguments.add(String.valueOf(roleId));
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            return RoleServices.getAll(context, whereClause,
                    selectionArguments.toArray(new String[selectionArguments.size()]),
                    uri);
        }

        /**
         * Shared runner for every service read: queries with the given clause and arguments,
         * sorted by isEnabled descending so enabled services come before disabled ones. It maps
         * each row through fromCursor and returns an empty list for a null or empty cursor.
         */
        private static List<RoleService> getAll(Context context, String whereClause, String[] selectionArguments, Uri uri) {
            List<RoleService> services = new ArrayList<>();
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, null,
                    whereClause,
                    selectionArguments,
                    "isEnabled" + " DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        services.add(fromCursor(cursor));
                    } while (cursor.moveToNext());
                }

                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }

            return services;
        }

        public static long add(Context context, RoleService roleService) {
            return add(context, roleService, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Upsert keyed on roleServiceId, roleId and user scope: a zero update count leads to an
         * insert. Returns the changed-row count, the new row id, or -1 when the insert fails.
         */
        public static long add(Context context, RoleService roleService, Uri uri) {
            long result = update(context, roleService, uri);

            if (result == 0)
                result = RolesHelper.add(context, uri, toValues(roleService));

            return result;
        }

        public static int addAll(Context context, List<RoleService> roleServices) {
            return addAll(context, roleServices, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Plain bulk insert with no update check; Roles.add and Roles.addAll rely on it for their
         * service rows.
         */
        public static int addAll(Context context, List<RoleService> roleServices, Uri uri) {
            List<ContentValues> contentValues = new ArrayList<>();

            for (RoleService roleService : roleServices) {
                contentValues.add(toValues(roleService));
            }

            return context.getContentResolver().bulkInsert(uri, contentValues.toArray(new ContentValues[contentValues.size()]));
        }

        public static int remove(Context context, RoleService roleService) {
            return remove(context, roleService, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Deletes by roleServiceId within the user scope; roleId is not part of the match.
         */
        public static int remove(Context context, RoleService roleService, Uri uri) {
            StringBuilder whereClause = new StringBuilder();
            List<String> selectionArguments = new ArrayList<>();

            whereClause.append("roleServiceId").append(" = ? ");
            selectionArguments.add(String.valueOf(roleService.getRoleServiceId()));

            whereClause.append(" AND (")
                    .append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2")
                    .append(" )");
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            return context.getContentResolver().delete(uri,
                    whereClause.toString(),
                    selectionArguments.toArray(new String[selectionArguments.size()]));
        }

        public static int remove(Context context) {
            return remove(context, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
        }

        public static int remove(Context context, RoleServiceTypes type) {
            return remove(context, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), type);
        }

        public static int remove(Context context, Uri uri) {
            return remove(context, uri, null);
        }

        /**
         * Deletes every service row in the user scope, optionally only those of one service type;
         * the role-level cascade removes services through this method.
         */
        public static int remove(Context context, Uri uri, RoleServiceTypes type) {
            StringBuilder whereClause = new StringBuilder();
            List<String> selectionArguments = new ArrayList<>();

            whereClause.append("(")
                    .append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2")
                    .append(" )");
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            if (type != null) {
                whereClause.append(" AND ")
                        .append("roleServiceType").append(" = ? ");
                selectionArguments.add(String.valueOf(type.getType()));
            }

            return context.getContentResolver().delete(uri,
                    whereClause.toString(),
                    selectionArguments.toArray(new String[selectionArguments.size()]));
        }

        public static int remove(Context context, Role role) {
            return remove(context, role, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Deletes all services of the role's roleId within the user scope; Roles.remove(role)
         * calls it after deleting the role row.
         */
        public static int remove(Context context, Role role, Uri uri) {
            StringBuilder whereClause = new StringBuilder();
            List<String> selectionArguments = new ArrayList<>();

            whereClause.append("roleId").append(" = ? ");
            selectionArguments.add(String.valueOf(role.getRoleId()));

            whereClause.append(" AND (")
                    .append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2")
                    .append(" )");
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            return context.getContentResolver().delete(uri,
                    whereClause.toString(),
                    selectionArguments.toArray(new String[selectionArguments.size()]));
        }

        /**
         * Mirrors the role mapper, with nullable handling for description, validity times and
         * userId, plus the two type characters and the extraParams JSON. extraParams is read as
         * the text of a JSON object whose keys fill a string map. Malformed JSON is logged and
         * leaves the map without the remaining entries, instead of failing the whole read.
         */
        private static RoleService fromCursor(Cursor cursor) {
            int id = cursor.getColumnIndex("_id");
            int roleId = cursor.getColumnIndex("roleId");
            int roleServiceId = cursor.getColumnIndex("roleServiceId");
            int code = cursor.getColumnIndex("code");
            int description = cursor.getColumnIndex("description");
            int isEnabled = cursor.getColumnIndex("isEnabled");
            int validFromEpochUtc = cursor.getColumnIndex("validFromEpochUtc");
            int validToEpochUtc = cursor.getColumnIndex("validToEpochUtc");
            int roleServiceType = cursor.getColumnIndex("roleServiceType");
            int roleServiceContentType = cursor.getColumnIndex("roleServiceContentType");
            int roleServiceExtraParams = cursor.getColumnIndex("extraParams");
            int userId = cursor.getColumnIndex("userId");

            int nId = cursor.getInt(id);
            int nRoleId = cursor.getInt(roleId);
            int nRoleServiceId = cursor.getInt(roleServiceId);
            String sCode = cursor.getString(code);
            String sDescription = description == -1 || cursor.isNull(description) ? null : cursor.getString(description);
            boolean bIsEnabled = cursor.getInt(isEnabled) == 1;
            Long lValidFromEpochUtc = validFromEpochUtc == -1 || cursor.isNull(validFromEpochUtc) ? null : cursor.getLong(validFromEpochUtc);
            Long lValidToEpochUtc = validFromEpochUtc == -1 || cursor.isNull(validToEpochUtc) ? null : cursor.getLong(validToEpochUtc);
            int nUserId = userId == -1 || cursor.isNull(userId) ? 0 : cursor.getInt(userId);
            // Both type columns hold one-character strings written by toValues; charAt(0) throws
            // if either is empty.
            char cRoleServiceType = cursor.getString(roleServiceType).charAt(0);
            char cRoleServiceContentType = cursor.getString(roleServiceContentType).charAt(0);
            Map<String, String> mRoleServiceExtraParams = new HashMap<>();

            String jsonExtraParams = description == -1 || cursor.isNull(roleServiceExtraParams) ? null : cursor.getString(roleServiceExtraParams);
            if (jsonExtraParams != null) {
                try {
                    JSONObject object = new JSONObject(jsonExtraParams);
                    Iterator<String> iterator = object.keys();

                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // getString returns each value as a string, so nested or numeric values
                        // end up as their text form in the map.
                        mRoleServiceExtraParams.put(key, object.getString(key));
                    }
                } catch (JSONException e) {
                    LogUtils.printException(e);
                }
            }

            return new RoleService(nId, nUserId, nRoleId, nRoleServiceId, sCode, sDescription,
                    cRoleServiceType, cRoleServiceContentType, bIsEnabled,
                    lValidFromEpochUtc, lValidToEpochUtc, mRoleServiceExtraParams);
        }

        /**
         * Serializes the extraParams map as a JSON object string, which fromCursor parses back
         * into a map. Nullable fields are written as explicit NULLs so that updates clear them.
         */
        private static ContentValues toValues(RoleService roleService) {
            ContentValues values = new ContentValues();

            values.put("roleId", roleService.getRoleId());
            values.put("roleServiceId", roleService.getRoleServiceId());
            values.put("code", roleService.getCode());
            if (roleService.getDescription() != null)
                values.put("description", roleService.getDescription());
            else
                values.putNull("description");
            values.put("isEnabled", roleService.isEnabled());
            if (roleService.getValidFromEpochUTC() != null)
                values.put("validFromEpochUtc", roleService.getValidFromEpochUTC());
            else
                values.putNull("validFromEpochUtc");
            if (roleService.getValidToEpochUTC() != null)
                values.put("validToEpochUtc", roleService.getValidToEpochUTC());
            else
                values.putNull("validToEpochUtc");
            values.put("roleServiceType", String.valueOf(roleService.getRoleServiceType()));
            values.put("roleServiceContentType", String.valueOf(roleService.getRoleServiceContentType()));
            values.put("extraParams", new JSONObject(roleService.getExtraParams()).toString());
            values.put("userId", roleService.getUserId());

            return values;
        }

        /**
         * Matches on roleServiceId and roleId together within the user scope. A row with the same
         * roleServiceId under another roleId isn't updated, so add then inserts a new row.
         */
        private static int update(Context context, RoleService roleService, Uri uri) {
            ContentResolver contentResolver = context.getContentResolver();
            StringBuilder whereClause = new StringBuilder();
            List<String> selectionArguments = new ArrayList<>();

            whereClause.append("roleServiceId").append(" = ? ");
            selectionArguments.add(String.valueOf(roleService.getRoleServiceId()));

            whereClause.append(" AND ")
                    .append("roleId").append(" = ? ");
            selectionArguments.add(String.valueOf(roleService.getRoleId()));

            whereClause.append(" AND (")
                    .append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2")
                    .append(" )");
            selectionArguments.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            return contentResolver.update(uri, toValues(roleService),
                    whereClause.toString(),
                    selectionArguments.toArray(new String[selectionArguments.size()]));
        }
    }
}
