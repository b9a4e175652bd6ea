/*
 * Fleet-app QOSD protocol. Received messages go through the base class's high-priority dialog or
 * notification path with a light dialog theme. The notification icon switches to a MIUI round icon
 * when DeviceUtils.isMiuiHome() is true.
 */
package com.dornevan.myfleet.firebase;

import com.google.gson.JsonObject;
import com.dornevan.database.contract.QOSDMessageAsync;
import com.dornevan.myfleet.R;
import com.dornevan.utils.DeviceUtils;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.firebase.QosdMessageProtocol;

public class QosdProtocol extends QosdMessageProtocol {

    @Override
    protected void onQOSDReceived(QOSDMessageAsync qosdMessage) {
        super.showHighPriorityDialogOrNotifyQOSDReceived(qosdMessage, R.style.AppThemeLightDialog);
    }

    @Override
    public int getNotificationIconResId() {
        return DeviceUtils.isMiuiHome() ? R.mipmap.ic_fleet_miui_round : R.mipmap.ic_myfleet_launcher_round;
    }

    @Override
    protected boolean processQOSDCommand(String commandName, JsonObject commandParameters, QuatenusMessageBody qmb) {
        // Returns false for every command name, so no QOSD command is handled in this subclass.
        return false;
    }
}
