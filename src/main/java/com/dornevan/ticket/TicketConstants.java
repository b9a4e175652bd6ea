/*
 * Integer cache ids for stored tickets, and the lifetimes those tickets keep before they count as
 * expired. Each id is written as an offset from TIID_BASE, which is 0, so each id equals its
 * literal; changing the base would move every id at once. Lifetimes come in two units. Plain
 * values are seconds, while those ending in _DAYS count days and must be multiplied by 86400
 * before use as expire seconds, because the loader adds its value with Calendar.SECOND.
 */
package com.dornevan.ticket;

/**
 * Cache ids are joined with a parent id to find a ticket. Each id must stay unique, and changing
 * one orphans the rows already stored under it. They are not in order; 2 is unused and the highest
 * is 49.
 */
public final class TicketConstants {

	/**
	 * Ticket IDs for local cache.
	 */

	public final static int TIID_BASE = 0;

	public final static int TIID_LAST_LOCATION = 1 + TIID_BASE;

	public final static int TIID_EVENTS = 3 + TIID_BASE;

	public final static int TIID_STATISTICS = 4 + TIID_BASE;

	public final static int TIID_COMPANY_DEVICES = 5 + TIID_BASE;

	public final static int TIID_LOCATION_DETAIL_SIMPLE = 6 + TIID_BASE;

	/**
	 * Takes 27 although it sits among the single-digit ids; the stored key is the value, not the
	 * position in this list.
	 */
	public final static int TIID_DEVICE2 = 27 + TIID_BASE;

	public final static int TIID_TIME_ZONES = 7 + TIID_BASE;

	public final static int TIID_CURRENCIES = 8 + TIID_BASE;

	public final static int TIID_DOCTYPES = 9 + TIID_BASE;

	public final static int TIID_DOCCLASSES = 10 + TIID_BASE;

	public final static int TIID_USERS = 11 + TIID_BASE;

	public final static int TIID_GEO_OBJECTS_TYPES = 12 + TIID_BASE;

	public final static int TIID_COMPANIES = 13 + TIID_BASE;

	public final static int TIID_COMPANY_FULL = 14 + TIID_BASE;

	public final static int TIID_CONTAINER_TYPES = 15 + TIID_BASE;

	public final static int TIID_GEO_AREAS_TYPES = 16 + TIID_BASE;

	public final static int TIID_COMPANIES_FOR_APPLICTION = 17 + TIID_BASE;

	public final static int TIID_COMPANIES_USER_STATES = 18 + TIID_BASE;

	public final static int TIID_MACRO_USER_STATES = 19 + TIID_BASE;

	public final static int TIID_BLUETOOTH_DEVICES = 20 + TIID_BASE;

	public final static int TIID_COUNTRIES = 21 + TIID_BASE;

	public final static int TIID_RESOURCE_GROUP = 22 + TIID_BASE;
	/**
	 * Sits next to TIID_RESOURCE_GROUP but takes 46, so check the whole list before picking a
	 * value.
	 */
	public final static int TIID_COMPANIES2 = 46 + TIID_BASE;

	public final static int TIID_MOBILE_NETWORK = 23 + TIID_BASE;
	public final static int TIID_ACTIVITY_ALARM = 24 + TIID_BASE;
	public static final int TIID_COMPANIES_USER_STATES_GRID = 25 + TIID_BASE;

	public final static int TIID_EXPENSES = 26 + TIID_BASE;

	public final static int TIID_PERIMETER_ALARM = 28 + TIID_BASE;
	public final static int TIID_WEATHER_DATA = 29 + TIID_BASE;

	public final static int TIID_WEATHER_LOCATION = 30 + TIID_BASE;

	public final static int TIID_COMPANY_USER = 31 + TIID_BASE;

	public final static int TIID_QOSD_POSSIBLE_RECEPIENTS = 32 + TIID_BASE;

	public final static int TIID_USER = 33 + TIID_BASE;

	public final static int TIID_COMPANY_DEVICES_FULL_DATA = 34 + TIID_BASE;

	public final static int TIID_LOCATION_EXTENDED_INFO_DETAIL_SIMPLE = 35
			+ TIID_BASE;

	public final static int TIID_LAST_FUEL_INFO_MOBILE = 36 + TIID_BASE;

	public final static int TIID_VEHICLE_TYPES = 37 + TIID_BASE;

	public final static int TIID_COMPANY_2_FULL = 38 + TIID_BASE;

	public final static int TIID_EVENT_TYPES = 39 + TIID_BASE;

	public final static int TIID_COMPANY_DEVICES_ALL = 40 + TIID_BASE;
	public final static int TIID_COMPANY_DEVICES_DISABLED = 41 + TIID_BASE;
	public final static int TIID_COMPANY_DEVICES_ENABLED = 42 + TIID_BASE;

	public static final int TIID_HOLIDAYS = 43 + TIID_BASE;
	public static final int TIID_CONTAINER_FLAT_TYPES = 44 + TIID_BASE;
	public static final int TIID_COMPANY_THEMES = 45 + TIID_BASE;
	public final static int TIID_COMPANY_DEVICES_FULL_DATA_ALL = 47 + TIID_BASE;
	public final static int TIID_COMPANY_DEVICES_FULL_DATA_DISABLED = 48 + TIID_BASE;
	/**
	 * The highest id in use; a new id placed above it starts at 50.
	 */
	public static final int TIID_CONTAINER_TYPE_OR_DEVICE_FLAT = 49 + TIID_BASE;

	/**
	 * Ticket expire durations in seconds
	 */
	public final static int TIE_LAST_LOCATION = 0;

	/**
	 * With a lifetime of 0, as TIE_LAST_LOCATION above has, the expire date equals the load date.
	 * Any later load then sees the ticket as expired and refreshes whenever a refresh is allowed.
	 */
	public final static int TIE_EVENTS = 60 * 60; // 1 hr

	public final static int TIE_STATISTICS = 60 * 60; // 1 hr

	public final static int TIE_COMPANY_DEVICES = 60 * 60 * 24; // 1 day

	/**
	 * 604800 seconds.
	 */
	public final static int TIE_LOCATION_DETAIL_SIMPLE = 60 * 60 * 24 * 7; // 7
																			// days

	public final static int TIE_DEVICE = 60 * 60 * 24; // 1 day

	/**
	 * A count of days, not seconds. Returned directly as expire seconds, it would expire the
	 * ticket after 30 seconds; converted, 30 * 86400 gives 2592000 seconds, which still fits an
	 * int.
	 */
	public final static int TIE_TIME_ZONES_DAYS = 30; // 30 days

	public final static int TIE_CURRENCIES_DAYS = 30; // 30 days

	public final static int TIE_DOCTYPES_DAYS = 30; // 30 days

	public final static int TIE_DOCCLASSES_DAYS = 30; // 30 days

	public final static int TIE_USERS_DAYS = 2; // 2 days

	public final static int TIE_GEO_OBJECTS_TYPES_DAYS = 1; // 1 days

	public final static int TIE_COMPANY_DAYS = 2; // 2 days

	public final static int TIE_COMPANY_FULL_DAYS = 2; // 2 days

	public final static int TIE_MACRO_USER_STATES_DAYS = 1; // 1 days

	public final static int TIE_COMPANY_USER_STATES_DAYS = 1; // 1 days

	public final static int TIE_BLUETOOTH_DEVICES_DAYS = 30; // 30 days

	public final static int TIE_COUNTRIES_DAYS = 30; // 30 days

	public final static int TIE_GEO_AREAS_TYPES_DAYS = 1; // 1 days

	public final static int TIE_RESOURCE_GROUP_DAYS = 1; // 1 days

	public final static int TIE_CONTAINER_TYPES_DAYS = 2; // 2 days

	/**
	 * 604800 seconds, the same as the location detail lifetime.
	 */
	public final static int TIE_MOBILE_NETWORK = 60 * 60 * 24 * 7; // 7
																	// days

	public final static int TIE_COMPANY_USER = 60 * 60 * 24; // 1 day

	public final static int TIE_VEHICLE_TYPES = 60 * 60 * 24; // 1 day

	public final static int TIE_EVENT_TYPES = 60 * 60 * 24 * 7; // 7 days
	public final static int TIE_HOLIDAYS = 60 * 60; // 1 hr

	/**
	 * 14400 seconds; the EXPENSES value below uses the other unit.
	 */
	public final static int TIE_EXPENSES_CURRENT = 60 * 60 * 4; // 4 hr

	/**
	 * A count of days: 15 * 86400 gives 1296000 seconds after conversion.
	 */
	public final static int TIE_EXPENSES_DAYS = 15; // 15 days

	/**
	 * 21600 seconds.
	 */
	public final static int TIE_WEATHER_DATA = 60 * 60 * 6; // 6hr

	public final static int TIE_WEATHER_LOCATION = 60 * 60 * 6; // 6hr

	/**
	 * The private constructor means the class cannot be instantiated from outside and serves only
	 * as a holder of constants.
	 */
	private TicketConstants() {
	}

}
