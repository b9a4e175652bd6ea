/*
 * Service path for the weather point request, appended to the configured server URL.
 */
package com.jalnonix.utils;

public class ServerConstants {
	
	public static final String srv_weather_point_get = "/quatenus10/qdats/SrvWeatherForecastPointsGet.svc/GetWeatherPoint";
}
