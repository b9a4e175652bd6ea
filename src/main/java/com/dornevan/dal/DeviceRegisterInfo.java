/*
 * Collects identity details and build properties of the device the app runs on, for use in device
 * registration. The constructor does all the work once. It resolves a serial, taking the
 * manufacturer property first and then Build.SERIAL. It reads the Android ID and IMEI through the
 * application context, derives the code and a readable description from the IMEI, and then copies
 * the Build fields. getDeviceInfo turns the build fields plus the serial into a JSON object, while
 * the other identifiers are reachable only through getters.
 */
package com.dornevan.dal;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class DeviceRegisterInfo {
    private String serial;
    private String code;
    private String androidId;
    private String description;
    private String imei;

    /**
     * These fields are filled only by setExtraDeviceInfo and read only by getDeviceInfo; numeric
     * Build values are kept as strings through String.valueOf.
     */
    private String board;
    private String bootloader;
    private String brand;
    private String device;
    private String display;
    private String fingerprint;
    private String hardware;
    private String id;
    private String product;
    private String radio;
    private String version_base_os;
    private String version_codename;
    private String version_incremental;
    private String version_preview_sdk_int;
    private String version_release;
    private String version_sdk_int;
    private String version_security_patch;

    public DeviceRegisterInfo() {
        Context context = QuatenusBaseApplication.get().getApplicationContext();

        serial = getBestSerial();
        androidId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        imei = DeviceUtils.getDeviceIMEI(context);
        // The code is the IMEI itself, so it must be assigned after imei, and the description
        // below must come after the code.
        code = imei;
        // Gives, for example, "Maker Model7 (abc123)" for manufacturer "Maker", model "Model7" and
        // code "abc123"; a null code is formatted as the text "null".
        description = String.format("%s %s (%s)", Build.MANUFACTURER, Build.MODEL, code);
        setExtraDeviceInfo();
    }

    /**
     * Will make several attempts to find the best serial number.
     *
     * @return the manufacturer serial number, otherwise Build.SERIAL, otherwise an empty string
     */
    private String getBestSerial() {
        String v = getManufacturerSerialNumber();

        // The if/else below has no braces around it but is the whole body of this condition, so a
        // usable manufacturer serial skips it. Example: if the property returns "unknown", v
        // becomes Build.SERIAL, or "" when that is null.
        if (v == null || v.isEmpty() || v.equals("unknown"))
            if (Build.SERIAL != null) {
                v = Build.SERIAL;
            } else {
                v = "";
            }
        return v;
    }

    /**
     * Will try to get serial number from manufacturer
     *
     * @return the serial number, "unknown" if not set, or null if it could not be read
     */
    private static String getManufacturerSerialNumber() {
        String serialNumber = null;
        try {
            // SystemProperties is reached through reflection; any failure in lookup or invocation
            // is swallowed and leaves null, which getBestSerial treats like "unknown".
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // The second argument is the default returned when the property is not set, which is
            // why getBestSerial rejects "unknown".
            serialNumber = (String) (get.invoke(c, "ril.serialnumber", "unknown"));
        } catch (Exception ignored) {
        }
        return serialNumber;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getSerial() {
        return serial;
    }

    public String getImei() {
        return imei;
    }

    public String getAndroidId() {
        return androidId;
    }

    private void setExtraDeviceInfo() {
        board = Build.BOARD;
        bootloader = Build.BOOTLOADER;
        brand = Build.BRAND;
        device = Build.DEVICE;
        display = Build.DISPLAY;
        fingerprint = Build.FINGERPRINT;
        hardware = Build.HARDWARE;
        id = Build.ID;
        product = Build.PRODUCT;
        radio = Build.getRadioVersion();

        // BASE_OS, PREVIEW_SDK_INT and SECURITY_PATCH exist only from API 23 (M); on older
        // releases these three fields stay null and getDeviceInfo leaves their keys out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            version_base_os = Build.VERSION.BASE_OS;
        else
            version_base_os = null;

        version_codename = Build.VERSION.CODENAME;
        version_incremental = Build.VERSION.INCREMENTAL;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            version_preview_sdk_int = String.valueOf(Build.VERSION.PREVIEW_SDK_INT);
        else
            version_preview_sdk_int = null;

        version_release = Build.VERSION.RELEASE;
        version_sdk_int = String.valueOf(Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            version_security_patch = Build.VERSION.SECURITY_PATCH;
        else
            version_security_patch = null;
    }

    /**
     * Keys are added in this fixed order, but any field that is null or empty is skipped, so
     * consumers must treat every key as optional.
     */
    public JSONObject getDeviceInfo() {
        JSONObject infoAsJson = new JSONObject();
        appendInfoToJSON(infoAsJson, "board", board);
        appendInfoToJSON(infoAsJson, "serial", serial);
        appendInfoToJSON(infoAsJson, "bootloader", bootloader);
        appendInfoToJSON(infoAsJson, "brand", brand);
        appendInfoToJSON(infoAsJson, "device", device);
        appendInfoToJSON(infoAsJson, "display", display);
        appendInfoToJSON(infoAsJson, "fingerprint", fingerprint);
        appendInfoToJSON(infoAsJson, "hardware", hardware);
        appendInfoToJSON(infoAsJson, "id", id);
        appendInfoToJSON(infoAsJson, "product", product);
        appendInfoToJSON(infoAsJson, "radio", radio);
        appendInfoToJSON(infoAsJson, "version_base_os", version_base_os);
        appendInfoToJSON(infoAsJson, "version_codename", version_codename);
        appendInfoToJSON(infoAsJson, "version_incremental", version_incremental);
        appendInfoToJSON(infoAsJson, "version_preview_sdk_int", version_preview_sdk_int);
        appendInfoToJSON(infoAsJson, "version_release", version_release);
        appendInfoToJSON(infoAsJson, "version_sdk_int", version_sdk_int);
        appendInfoToJSON(infoAsJson, "version_security_patch", version_security_patch);
        return infoAsJson;
    }

    private void appendInfoToJSON(JSONObject json, String property, String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                // The names passed in are non-null literals; the checked JSONException is still
                // caught, its stack trace printed, and the key left out.
                json.put(property, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
