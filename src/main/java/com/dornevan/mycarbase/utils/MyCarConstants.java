/*
 * Gathers fixed ids, extra-key names and menu type values shared across the app. A nested Role
 * group builds the permission type for the rent-impersonate-user role from its service name.
 */
package com.dornevan.mycarbase.utils;

import com.dornevan.roles.permissions.PermissionType;
import com.dornevan.roles.permissions.SimplePermissionType;

public class MyCarConstants {

	public final static int GL200_TYPE_ID = 15;

	public final static int MODULE_USER_STATES = 10;

	public final static String QLOCATION = "_QLOCATION";
	public final static String FINISH_DATE = "_FINISH_DATE";
	public final static String START_DATE = "_START_DATE";
	public final static String MENU_TYPE = "_MENU_TYPE";
	public final static String MENU_TYPE_FULL = "FULL";
	public final static String MENU_TYPE_MAPSATELLITE = "MAPSATELLITE";
	public final static String MENU_TYPE_WALKDRIVE = "WALKDRIVE";

	public static class Role {

		public static final class PermissionTypes {
			/**
			 * Builds a new SimplePermissionType on each call, so callers never share one instance;
			 * the name comes from RoleService so both stay in step.
			 */
			public static final PermissionType getRoleRentImpersonateUser() {
				return new SimplePermissionType(RoleService.MYFLEET_ROLE_RENT_IMPERSONATE_USER, false);
			}

			private PermissionTypes() {

			}
		}

		public static class RoleService {

			private RoleService() {

			}

			public final static String MYFLEET_ROLE_RENT_IMPERSONATE_USER = "MYFLEET_ROLE_RENT_IMPERSONATE_USER";

		}

		/**
		 * Private constructors here and in the nested classes keep these constant holders from
		 * being instantiated.
		 */
		private Role() {

		}
	}

}
