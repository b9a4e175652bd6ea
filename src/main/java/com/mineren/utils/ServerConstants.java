/*
 * Holds the server path used to fetch cameras within a range.
 */
package com.mineren.utils;

/**
 * Server call paths.
 */
public class ServerConstants {
    public static final String srv_my_camera_get           = "/quatenus10/qdats/SrvGtiGet.svc/GetCamerasInRange";
}
