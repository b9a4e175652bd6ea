/*
 * The getters a maintenance history list needs for one row: user, name, value, extra fields,
 * change time as an epoch, formatted date, and whether the row is the current value.
 */
package com.talroro.professional.ui.maintenance;

import android.content.Context;

public interface MaintenanceHistoryRow {
    String getHistoryUser();
    String getHistoryName(final Context context);
    String getExtraTitle(final Context context);
    String getHistoryValue(final Context context);
    String getExtraValue(final Context context);
    long getHistoryChangeEpoch();
    String getFormattedDate();
    boolean isCurrentValue();
}
