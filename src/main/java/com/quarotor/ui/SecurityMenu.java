/*
 * Security menu screen. getMenuItems fills the option map with entries keyed by the MenuConstants
 * ids. onMenuButtonPressed maps a pressed item's id back either to an activity to start or, for
 * Mosaic, to a dialog to show. The Privacy entry is added only when the current user holds the VIP
 * change permission.
 */
package com.quarotor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dornevan.mycarbase.roles.FleetPermissionType;
import com.dornevan.roles.RolesMenuActivity;
import com.dornevan.roles.permissions.PermissionsManager;
import com.talroro.ui.lock.ActionsLockMenu;
import com.zenverio.R;
import com.quarotor.ui.mosaic.dialogs.HighConsumptionAlert;
import com.quarotor.ui.privacy.PrivacyLockMenuActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public class SecurityMenu extends RolesMenuActivity {
    /**
     * Static menu item ids
     */
    protected interface MenuConstants {
        int ActivityAlarm = 1;
        int Status = 2;
		int PerimeterAlarm = 3;
		int Mosaic = 4;
		int LockMenu = 5;
        int Privacy = 6;
    }

    @Override
    public boolean onMenuButtonPressed(QMenuItem item) {
        int idMenuItem = item.getId();
        // Stays true for every known id, including Mosaic, which opens no activity. Only an
        // unknown id returns false, reporting the press as unhandled.
        boolean processed = true;
		Intent intent = null;
        switch (idMenuItem) {
            case MenuConstants.ActivityAlarm:
				intent = new Intent(this, SecurityActivityAlarmPremium.class);
                break;
			case MenuConstants.Status:
				intent = new Intent(this, SecurityStatus.class);
                break;
			case MenuConstants.PerimeterAlarm:
				intent = new Intent(this, SecurityPerimeterAlarmMapActivity.class);
                break;
			case MenuConstants.Mosaic:
				// Shows a dialog instead of launching an activity, so intent stays null and
				// nothing is started below.
				HighConsumptionAlert.show(this);
				break;
			case MenuConstants.LockMenu:
				intent = new Intent(this, ActionsLockMenu.class);
				break;
            case MenuConstants.Privacy:
                intent = new Intent(this, PrivacyLockMenuActivity.class);
                break;
            default:
                processed=false;
        }

		if (intent != null) {
			startActivity(intent);
		}
        return (processed);
    }

	@Override
    public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_security);
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
	}

	@Override
	public boolean needInternetAccess() {
		return false;
	}

	@Override
	public boolean showWaitDialog() {
		return false;
	}

	@Override
	public void updateResultsInUi() {
	}

	@Override
	protected Map<Integer, QMenuItem> getMenuItems(Map<Integer, QMenuItem> options) {
		Context baseContext = getBaseContext();
		// This item receives a set of two numbers in the position where the Status,
		// PerimeterAlarm, Mosaic and LockMenu items receive a single int.
		options.put(MenuConstants.ActivityAlarm, new QMenuItem(baseContext, MenuConstants.ActivityAlarm, new HashSet<Integer>(Arrays.asList(13003002, 13003004)), R.string.menu_securityactivityalarm, R.drawable.ic_menu_alarm, this));
		options.put(MenuConstants.Status, new QMenuItem(baseContext, MenuConstants.Status, -20, R.string.menu_securitycurrentstatus, R.drawable.ic_menu_securitynow, this));
		options.put(MenuConstants.PerimeterAlarm, new QMenuItem(baseContext, MenuConstants.PerimeterAlarm, 13003008, R.string.menu_securityperimeteralarm, R.drawable.ic_menu_alarmp, this));
		options.put(MenuConstants.Mosaic, new QMenuItem(baseContext, MenuConstants.Mosaic, 54, R.string.mosaic, R.drawable.ic_menu_mosaic_512dp_white, this));
		options.put(MenuConstants.LockMenu, new QMenuItem(baseContext, MenuConstants.LockMenu, 13003001, R.string.menu_actionslock, R.drawable.ic_menu_lock, this));
        // When the permission check fails, Privacy is left out of the map rather than added in a
        // disabled state. Its constructor call also passes no number before the string resource.
        if(PermissionsManager.hasPermission(this, FleetPermissionType.MYFLEET_CAN_CHANGE_VIP))
		    options.put(MenuConstants.Privacy, new QMenuItem(baseContext, MenuConstants.Privacy, R.string.generic_privacy, R.drawable.ic_menu_vip, this));
        return options;
	}

    @Override
    protected String getActivityTitle() {
	    return "";
    }

    @Override
    public String getEntityDescription() {
	    return "";
    }
}
