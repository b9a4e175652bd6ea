/*
 * Gathers device, application and battery figures into an ordered map and sends them as one
 * information event. The result tells the base executor whether the tracker accepted the event.
 */
package com.dornevan.qosd.command.executor;

import android.content.Context;
import android.os.BatteryManager;

import com.dornevan.R;
import com.dornevan.qosd.command.QOSDCommand;
import com.dornevan.qosd.command.QOSDCommandExecutor;
import com.dornevan.qosd.command.QOSDSystemCommandExecutor;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.TrackerEventSender;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers a system statistics request ("sys.stat"): an information event with the application,
 * its version and the phone (s1) and the battery level in percent (n1) goes to the tracker, which
 * sends it on to the server.
 */
public class SendStatsExecutor extends QOSDSystemCommandExecutor {

    public SendStatsExecutor(Context context, QOSDCommand qmsCommand) {
        super(context, qmsCommand);
    }

    @Override
    protected boolean executeCommand(QOSDCommandExecutor.OnFinishListener onFinishListener, String[] params, String paramsJson) {
        // LinkedHashMap keeps s1 ahead of n1, in the order they are put.
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put("s1", DeviceUtils.getDeviceAndApplicationInfo(getContext()));
        BatteryManager batteryManager = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);
        // Without a BatteryManager the n1 entry is left out and the event carries only s1.
        // Example: a capacity of 87 adds n1 as the string 87.
        if (batteryManager != null) {
            properties.put("n1", String.valueOf(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)));
        }

        long result = new TrackerEventSender(getContext()).sendEvent(TrackerEventSender.Code.INFORMATION, properties, true);
        // Only CODE_ERROR counts as failure; any other result returns true. On failure the
        // no-connection message is recorded for the executor.
        boolean sent = result != TrackerEventSender.CODE_ERROR;
        if (!sent) {
            setExecutionError(getContext().getString(R.string.tracker_status_no_connection));
        }
        return sent;
    }
}
