/*
 * Lists relative paths of the server's web service endpoints, each to be appended to a server base
 * address; every one begins with /quatenus10/qdats/. Most name an operation on a .svc service,
 * written as the service file, a slash, then the operation name. The constant names do not always
 * match the service they point to, so check the path itself when changing one.
 */
package com.dornevan.mycarbase.utils;

public class ServerConstants {

	public final static String srv_vehicles_get_for_mobile = "/quatenus10/qdats/SrvGtiFleetGet.svc/GetVehiclesForMobileApplication";
	/**
	 * A separate short operation on the same fleet service as the line above, not a parameter of
	 * it.
	 */
	public final static String srv_vehicles_get_for_mobile_short = "/quatenus10/qdats/SrvGtiFleetGet.svc/GetVehiclesShortForMobileApplication";
	public final static String srv_currency_get = "/quatenus10/qdats/SrvConfigurationsGet.svc/GetCurrencies";
	public final static String srv_event_types_get = "/quatenus10/qdats/SrvEventsGet.svc/GetEventTypes";
	public final static String srv_full_event_types_get = "/quatenus10/qdats/SrvEventsGet.svc/GetFullEvents";
	public final static String srv_pickup_form_data_get = "/quatenus10/qdats/SrvGtiFleetGet.svc/GetPickupFormData";
	public final static String srv_last_location_get = "/quatenus10/qdats/SrvLocationGet.svc/GetLastLocation";
	public final static String srv_location_detail_simple_get = "/quatenus10/qdats/SrvLocationGet.svc/GetLocationDetailsSimple";
	public final static String srv_day_locations_get = "/quatenus10/qdats/SrvLocationGet.svc/GetLocations";
	/**
	 * Served by the communications service, not the device service that srv_device_stat_get uses.
	 */
	public final static String srv_devices_statistics = "/quatenus10/qdats/SrvCommunicationsGet.svc/GetDeviceStatisticsForDevice";
	public final static String srv_events_get = "/quatenus10/qdats/SrvEventsGet.svc/GetEventsFromLocations";
	public final static String srv_events_filter_get = "/quatenus10/qdats/SrvEventsGet.svc/GetEventsFilter";

	public final static String srv_device_fast_get = "/quatenus10/qdats/SrvDeviceGet.svc/GetDevicesFast";

	/**
	 * Unlike the others this is an .aspx page, not a .svc operation.
	 */
	public final static String srv_quatenus_downloader = "/quatenus10/qdats/SrvQuatenusMXAppUpdater.aspx";
	public final static String srv_device_get = "/quatenus10/qdats/SrvDeviceGet.svc/GetDevices";
	public final static String srv_device_stat_get = "/quatenus10/qdats/SrvDeviceGet.svc/GetDeviceStatistics";
	/**
	 * The fast and regular status operations are separate paths on the location service; a third
	 * fast variant lives on SrvDevice2Get.
	 */
	public final static String srv_get_location_get_status_fast = "/quatenus10/qdats/SrvLocationGet.svc/GetStatusFast";
	public final static String srv_get_location_get_status = "/quatenus10/qdats/SrvLocationGet.svc/GetStatus";
	public final static String srv_traffic_get = "/quatenus10/qdats/SrvTrafficGet.svc/GetLocalTraffic";
	public final static String srv_last_journal_get = "/quatenus10/qdats/SrvLocationGet.svc/GetLastJournal";
	/**
	 * The only operation here whose name starts with Post; apart from the aspx and soap paths, the
	 * rest start with Get.
	 */
	public final static String srv_post_vehicle_assigments = "/quatenus10/qdats/SrvGtiFleetGet.svc/PostVehicleAssignments";
	/**
	 * Ends in /soap on the follow-me service instead of a named operation.
	 */
	public final static String srv_follow_me_position = "/quatenus10/qdats/SrvFollowMeGet.svc/soap";
	public final static String srv_get_event_from_locations_apply_filter = "/quatenus10/qdats/SrvEventsGet.svc/GetEventsFromLocationsApplyFilter";
	/**
	 * Differs from the previous path only by the trailing 2, so changing one does not affect
	 * callers of the other.
	 */
	public final static String srv_get_event_from_locations_apply_filter2 = "/quatenus10/qdats/SrvEventsGet.svc/GetEventsFromLocationsApplyFilter2";
	/**
	 * Uses SrvDevice2Get, a different service file from the SrvDeviceGet used by the other device
	 * paths.
	 */
	public final static String srv_get_device2_get_status_fast_mobile = "/quatenus10/qdats/SrvDevice2Get.svc/GetStatusFastForMobile";
	public final static String srv_full_mobile_location_get = "/quatenus10/qdats/SrvLocationGet.svc/GetLocationDetailsFullMobile";

}
