/*
 * Holds the size limit passed with system video capture requests.
 */
package com.sysato.camera;

public class CameraConstants {
    public static final long MAX_VIDEO_SIZE = 4 * 1024 * 1024; // 4MB
}
