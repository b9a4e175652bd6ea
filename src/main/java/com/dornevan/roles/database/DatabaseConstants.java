/*
 * Names the roles database, its schema versions, its content-provider authority and URIs, and the
 * table and column names for roles and role services. The authority is the running app's package
 * name plus a fixed suffix, so each app gets its own provider URIs. The two QMXL URIs point at one
 * fixed package.
 */
package com.dornevan.roles.database;

import android.content.Context;

public final class DatabaseConstants {
    public static final String DATABASE_NAME = "roles2018.db";
    /**
     * This equals the newest step in Version, ADD_USER_ID.
     */
    public static final int DATABASE_VERSION = 3;

    /**
     * Schema version numbers rise in steps of one, from 1 up to DATABASE_VERSION.
     */
    public static final class Version {
        public static final int BASE = 1;
        public static final int UNIQUE_ADD_ROLE_ID = 2;
        public static final int ADD_USER_ID = 3;

        private Version() { }
    }

    public static final class Authority {
        private static final String BASE_PATH = ".roles.provider";

        public static final class Part {
            /**
             * ROLES and ROLE_SERVICES select a table's path, and UPDATED is appended to the roles
             * path for change notifications.
             */
            public static final String ROLES = "device_roles", ROLE_SERVICES = "device_role_services";
            public static final String UPDATED = "updated";

            private Part() { }
        }

        /**
         * Example: for package a.b this returns a.b.roles.provider.
         */
        public static final String getBaseAuthority(Context context) {
            return context.getPackageName() + BASE_PATH;
        }

        private Authority() { }
    }

    public static final class Uri {
        /**
         * These two URIs are fixed when the class loads and do not depend on the calling app,
         * unlike the methods below.
         */
        public static final android.net.Uri
                QMXL_ROLES = android.net.Uri
                .parse("content://com.ixberex.quatenus.qmxlauncher" + Authority.BASE_PATH + "/" + Authority.Part.ROLES),
                QMXL_ROLE_SERVICES = android.net.Uri
                        .parse("content://com.ixberex.quatenus.qmxlauncher" + Authority.BASE_PATH + "/" + Authority.Part.ROLE_SERVICES);

        public static android.net.Uri DEVICE_ROLES(Context context) {
            android.net.Uri uri;
            uri = android.net.Uri.parse("content://" + Authority.getBaseAuthority(context) + "/" + Authority.Part.ROLES);

            return uri;
        }

        /**
         * Builds the same authority with the device_role_services path.
         */
        public static android.net.Uri DEVICE_ROLE_SERVICES(Context context) {
            android.net.Uri uri;
            uri = android.net.Uri.parse("content://" + Authority.getBaseAuthority(context) + "/" + Authority.Part.ROLE_SERVICES);

            return uri;
        }

        public static android.net.Uri ROLES_UPDATED(Context context) {
            android.net.Uri uri;
            uri = android.net.Uri.parse("content://" + Authority.getBaseAuthority(context) + "/" + Authority.Part.ROLES)
                    .buildUpon().appendPath(Authority.Part.UPDATED).build();
            return uri;
        }

        private Uri() { }
    }

    public static final class Roles {
        /**
         * Role rows hold both roleId and userId, matching the fields of Role.
         */
        public static final String TABLE_NAME = "deviceRoles";
        public static final String
                KEY_ROLE_ID = "roleId",
                KEY_USER_ID = "userId",
                KEY_CODE = "code",
                KEY_DESCRIPTION = "description",
                KEY_VALID_FROM_EPOCH_UTC = "validFromEpochUtc",
                KEY_VALID_TO_EPOCH_UTC = "validToEpochUtc",
                KEY_ROLE_TYPE = "roleType",
                KEY_ROLE_ACTION = "action",
                KEY_ENABLED = "isEnabled";

        private Roles() { }
    }

    public static final class RoleServices {
        /**
         * Role-service rows share the user, role, code, description, validity and enabled column
         * names with role rows. They add their own id, type, content type and an extra-params
         * column.
         */
        public static final String TABLE_NAME = "deviceRoleServices";
        public static final String
                KEY_USER_ID = "userId",
                KEY_ROLE_ID = "roleId",
                KEY_CODE = "code",
                KEY_DESCRIPTION = "description",
                KEY_ROLE_SERVICE_ID = "roleServiceId",
                KEY_VALID_FROM_EPOCH_UTC = "validFromEpochUtc",
                KEY_VALID_TO_EPOCH_UTC = "validToEpochUtc",
                KEY_ROLE_SERVICE_TYPE = "roleServiceType",
                KEY_ROLE_SERVICE_CONTENT_TYPE = "roleServiceContentType",
                KEY_ENABLED = "isEnabled",
                KEY_EXTRA_PARAMS = "extraParams";

        private RoleServices() { }
    }
}
