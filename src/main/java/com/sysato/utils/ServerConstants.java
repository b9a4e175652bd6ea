/*
 * Holds a web service path that is appended to the configured server URL.
 */
package com.sysato.utils;

public class ServerConstants {
	
	public static final String srv_digitalobjectexif_get = "/Quatenus10/QDats/SrvGtiGet.svc/GetDigitalObjectEXIF";

}
