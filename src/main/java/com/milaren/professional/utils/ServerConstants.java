/*
 * Service path that the devices-in-range loader appends to the configured server URL.
 */
package com.milaren.professional.utils;

public class ServerConstants {
	public static final String srv_devices_in_range_get = "/quatenus10/qdats/SrvLocationGet.svc/GetDevicesLocationsInRange";
}
