/*
 * Reports device facts: the app version, the OS release, a device identifier and a sampled CPU
 * load. The methods that need a context take it from EQApplication.get(), so the application
 * object must already exist. getCPUUsage blocks its thread for about 360 ms while it waits between
 * two samples.
 */
package com.dornevan.eventsqueuer.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.dornevan.eventsqueuer.EQApplication;
import com.dornevan.utils.LogUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Device utils helpers
 */

public class EQDeviceUtils {

    /**
     * Get the device Software Version
     *
     * @return the device Software Version
     */
    public static String getDeviceSoftWareVersion() {
        Context appContext = EQApplication.get().getApplicationContext();
        // Returned unchanged if the package lookup throws; otherwise versionName "1.2" and
        // versionCode 34 give "1.2[34]", with Locale.US keeping the digits ASCII.
        String softwareVersion = "N/A";
        try {
            PackageManager manager = appContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
            softwareVersion = String.format(Locale.US, "%s[%d]", info.versionName, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return softwareVersion;
    }

    /**
     * Get the device Firmware Version
     *
     * @return the device Firmware Version
     */
    public static String getDeviceFirmwareVersion() {
        return "Android - " + Build.VERSION.RELEASE;
    }

    /**
     * Get the Device IMEI
     *
     * @return the Device IMEI
     */
    public static String getDeviceIMEI() {
        Context appContext = EQApplication.get().getApplicationContext();
        // Before Android 10 the telephony device ID is used when READ_PHONE_STATE is granted and
        // the ID is non-empty; in every other case, including all of Android 10 and later,
        // ANDROID_ID is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            TelephonyManager telephonyManager = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && ActivityCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    telephonyManager.getDeviceId() != null && !telephonyManager.getDeviceId().isEmpty()) {
                return telephonyManager.getDeviceId();
            }
        }
        return Settings.Secure.getString(appContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * Get Device CPU Usage
     *
     * @return value between 0 and 100
     */
    public static Short getCPUUsage() {
        try {
            // The first line of /proc/stat is the aggregate "cpu" line, and the two spaces after
            // "cpu" leave an empty token at index 1, so user, nice and system sit at 2 to 4 and
            // idle at 5.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();

            String[] toks = load.split(" ");

            long idle1 = Long.parseLong(toks[5]);
            long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]);

            try {
                Thread.sleep(360);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the second sample is then taken early, over a
                // shorter interval.
                Thread.currentThread().interrupt();
            }

            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            load = reader.readLine();
            reader.close();
            toks = load.split(" ");

            long idle2 = Long.parseLong(toks[5]);
            long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]);

            // Busy ticks over total ticks between the samples: busy 100 to 160 and idle 500 to 540
            // give 60 / 100, so 60. If no ticks pass, 0/0 is NaN, which converts to 0.
            return Float.valueOf(100 * ((float)(cpu2 - cpu1)) / (((float)(cpu2 + idle2 - cpu1 - idle1)))).shortValue();

        } catch (IOException e) {
            LogUtils.printException(e, false);
        }
        return 0;
    }
}
