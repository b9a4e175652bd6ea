/*
 * Defines the device requirements a role service may list, each with a numeric id, display text,
 * error text and a color resource, plus a check of whether the device meets it now. isValid gives
 * true or false for the three tested conditions and null for the confirmation and reboot entries,
 * which are not tested. byId maps a stored id back to a constant, and the text, error and color
 * getters resolve resources through a caller-supplied Context.
 */
package com.dornevan.roles.executor.requirements;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dornevan.roles.R;
import com.dornevan.roles.utils.FileUtils;
import com.dornevan.utils.NetworkUtils;

public enum RoleServiceExecutorRequirement {
    INTERNET_ACCESS(1, R.string.role_service_requirement_internet_access, R.string.exception_no_internet_connection, R.color.black) {

        @Override
        public Boolean isValid(Context applicationContext) {
            return NetworkUtils.isOnline(applicationContext);
        }
    },
    GLOBALWFRE17_ACCESS(2, R.string.role_service_requirement_globalwfre17_access, R.string.role_service_requirement_globalwfre17_access_error, R.color.black) {

        @Override
        public Boolean isValid(Context applicationContext) {
            // True only when the connection info and its SSID are non-null, the SSID is non-empty,
            // and the text GLOBALWFRE17 contains the SSID either as returned or with double quotes
            // stripped. Android reports UTF-8 SSIDs wrapped in quotes, so a quoted GLOBALWFRE17
            // passes only after stripping. Because the test is containment in that text, a shorter
            // SSID such as GLOBAL also passes.
            WifiManager wifiMan = (WifiManager) applicationContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            return !(wifiInf == null || wifiInf.getSSID() == null) && !(TextUtils.isEmpty(wifiInf.getSSID()) || !("GLOBALWFRE17".contains(wifiInf.getSSID()) || "GLOBALWFRE17".contains(wifiInf.getSSID().replaceAll("\"", ""))));
        }
    },
    INSTALL_APK_CONFIRMATION(3, R.string.role_service_requirement_install_apk_confirmation2, R.string.empty, R.color.darkYellow) {

        @Override
        public Boolean isValid(Context applicationContext) {
            // we don't check if the app already has been installed
            return null;
        }
    },
    UNINSTALL_APK_CONFIRMATION(4, R.string.role_service_requirement_uninstall_apk_confirmation, R.string.empty, R.color.darkYellow) {

        @Override
        public Boolean isValid(Context applicationContext) {
            // we don't check if the app already has been installed
            return null;
        }
    },
    SD_CARD(5, R.string.role_service_requirement_sd_card, R.string.msg_download_error_no_sdcard, R.color.black) {

        @Override
        public Boolean isValid(Context applicationContext) {
            return FileUtils.hasSdCard(applicationContext);
        }
    },
    REBOOT(6, R.string.role_service_requirement_reboot, R.string.empty, R.color.quatenus_orange_accent) {

        @Override
        public Boolean isValid(Context applicationContext) {
            // we don't check if the device has been rebooted
            return null;
        }
    };

    private final int mId;
    private final int mTextResourceId;
    private final int mErrorResourceId;

    public int getId() {
        return mId;
    }

    public String getText(Context context) {
        return context.getString(mTextResourceId);
    }

    public String getErrorMessage(Context context) {
        return context.getString(mErrorResourceId);
    }

    private final int mColorResId;

    RoleServiceExecutorRequirement(int anId, int aTextResourceId, int aErrorMessageResId, int aColorResId) {
        mId = anId;
        mTextResourceId = aTextResourceId;
        mErrorResourceId = aErrorMessageResId;
        mColorResId = aColorResId;
    }

    /**
     * Linear scan over the constants; returns the first whose id matches, or null for an unknown
     * id such as 0 or 7.
     */
    public static RoleServiceExecutorRequirement byId(final int id) {
        RoleServiceExecutorRequirement result = null;
        for (RoleServiceExecutorRequirement requirement : RoleServiceExecutorRequirement.values()) {
            if (requirement.mId == id) {
                result = requirement;
                break;
            }
        }
        return result;
    }

    /**
     * A null Integer gives null instead of failing on unboxing.
     */
    public static RoleServiceExecutorRequirement byId(final Integer id) {
        return id == null ? null : byId(id.intValue());
    }

    public int getColor(Context applicationContext) {
        return ContextCompat.getColor(applicationContext, mColorResId);
    }

    /**
     * Returns Boolean rather than boolean so null can mark a requirement with no device test;
     * callers must handle null before unboxing.
     */
    public abstract Boolean isValid(final Context applicationContext);
}
