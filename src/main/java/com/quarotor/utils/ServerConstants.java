/*
 * Holds one relative web-service path for fetching the latest events from locations.
 */
package com.quarotor.utils;

public class ServerConstants {

	//Last Events Get
	public static final String srv_last_events_get = "/quatenus10/qdats/SrvEventsGet.svc/GetLatestEventsFromLocations";
}
