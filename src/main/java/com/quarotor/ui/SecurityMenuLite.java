/*
 * Reduced security menu that replaces the parent's options and click handling with four entries:
 * the lite activity alarm, status, events and perimeter alarm. Each id is routed to its activity.
 * Neither override calls super, so the parent's Mosaic, lock and privacy entries are neither added
 * nor handled here.
 */
package com.quarotor.ui;

import android.content.Context;
import android.content.Intent;

import com.zenverio.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public class SecurityMenuLite extends SecurityMenu {
    /**
     * Static menu item ids
     */
    private interface MenuConstants {
        int ActivityAlarmLite = 1;
        int Status = 2;
        int Events = 3;
        int PerimeterAlarm = 4;
    }

    @Override
    public boolean onMenuButtonPressed(QMenuItem item) {
        int idMenuItem = item.getId();
        boolean processed = true;
        Intent intent = null;
        switch (idMenuItem) {
            case MenuConstants.ActivityAlarmLite:
                intent = new Intent(this, SecurityActivityAlarmLite.class);
                break;
            case MenuConstants.Status:
                intent = new Intent(this, SecurityStatus.class);
                break;
            case MenuConstants.Events:
                intent = new Intent(this, SecurityEvents.class);
                break;
            case MenuConstants.PerimeterAlarm:
                intent = new Intent(this, SecurityPerimeterAlarmMapActivity.class);
                break;
            default:
                // Any id outside 1 to 4 is reported as unhandled.
                processed = false;
        }

        if (intent != null)
            startActivity(intent);
        return (processed);
    }

    @Override
    protected Map<Integer, QMenuItem> getMenuItems(Map<Integer, QMenuItem> options) {
        Context baseContext = getBaseContext();
        // Keys and item ids come from this class's constants, matching the cases in
        // onMenuButtonPressed above.
        options.put(MenuConstants.ActivityAlarmLite, new QMenuItem(baseContext, MenuConstants.ActivityAlarmLite, new HashSet<Integer>(Arrays.asList(13003002, 13003004)), R.string.menu_securityactivityalarm, R.drawable.ic_menu_alarm, this));
        options.put(MenuConstants.Status, new QMenuItem(baseContext, MenuConstants.Status, -20, R.string.menu_securitycurrentstatus, R.drawable.ic_menu_securitynow, this));
        options.put(MenuConstants.Events, new QMenuItem(baseContext, MenuConstants.Events, -20, R.string.menu_securityevents, R.drawable.ic_menu_securityevents, this));
        options.put(MenuConstants.PerimeterAlarm, new QMenuItem(baseContext, MenuConstants.PerimeterAlarm, 13003008, R.string.menu_securityperimeteralarm, R.drawable.ic_menu_alarmp, this));
        return options;
    }
}
