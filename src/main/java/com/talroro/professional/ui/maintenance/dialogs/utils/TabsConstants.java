/*
 * Holds the string tags for the maintenance dialog's tabs as shared constants, so every place that
 * names a tab uses one spelling.
 */
package com.talroro.professional.ui.maintenance.dialogs.utils;

public class TabsConstants {
    public static final String TAG_KMS = "kms";
    public static final String TAG_MAINTENANCE_KMS = "maintenance_kms";
    public static final String TAG_MAINTENANCE_HOURS = "maintenance_hours";
    public static final String TAG_MAINTENANCE_DATE = "maintenance_date";
    public static final String TAG_DRIVE_TIME = "drive_time";
    public static final String TAG_HISTORY = "history";
    public static final String TAG_OIL_CHANGE = "oil_change";
    public static final String TAG_TIRE_REPLACEMENT = "tire_replacement";
    public static final String TAG_INSPECTION = "inspection";

    /**
     * The private constructor prevents instances, because the class only holds static constants.
     */
    private TabsConstants() {
    }
}
