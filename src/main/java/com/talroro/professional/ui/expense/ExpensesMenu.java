/*
 * Menu screen with two buttons, fuel and generic expenses, registered in getMenuItems under the
 * ids in MenuConstants and dispatched by id in onMenuButtonPressed. Fuel always opens ActionsFuel.
 * Generic expenses opens QuatenusExpensesActivity only when a current device id is set; otherwise
 * it shows a toast. The screen shows no wait dialog and declares no need for internet access.
 */
package com.talroro.professional.ui.expense;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dornevan.activity.QuatenusMenuActivityV2;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.roles.RolesMenuActivity;
import com.talroro.professional.ui.fuel.ActionsFuel;
import com.zenverio.R;
import com.bravaren.widget.QToast;

import java.util.Map;

public class ExpensesMenu extends RolesMenuActivity {

	/**
	 * These ids serve as both map keys and button ids, so getMenuItems and the switch below must
	 * use the same values.
	 */
	private interface MenuConstants{
		int Fuel = 1;
		int Generic = 2;
	}
	
	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_actions);
	}
	
	@Override
	protected String getActivityTitle() {
		return getString(R.string.actions_menu_expenses);
	}
	
	@Override
	public void initActivity(Bundle savedInstanceState) {
	}

	@Override
	protected Map<Integer, QuatenusMenuActivityV2.QMenuItem> getMenuItems(Map<Integer, QuatenusMenuActivityV2.QMenuItem> actual) {
		actual.put(MenuConstants.Fuel, new QuatenusMenuActivityV2.QMenuItem(getBaseContext(), MenuConstants.Fuel, R.string.generic_fuel, R.drawable.ic_menu_fuel, this));
		actual.put(MenuConstants.Generic, new QuatenusMenuActivityV2.QMenuItem(getBaseContext(), MenuConstants.Generic, R.string.generic_expenses, R.drawable.ic_menu_expenses, this));
		return actual;
	}

	/**
	 * Returns true for either known id, even when the no-device toast is shown instead of starting
	 * an activity, and false for any other id.
	 */
	@Override
	public boolean onMenuButtonPressed(QuatenusMenuActivityV2.QMenuItem button) {
		Intent intent = null;
		boolean res = true;
		switch (button.getId()) {
			case MenuConstants.Fuel:
				intent = new Intent(this, ActionsFuel.class);
				break;
			case MenuConstants.Generic:
				if (MyCarApplicationPreferences.getInstance(getBaseContext()).getCurrentDeviceId() == 0)
					QToast.makeQText(this, getBaseContext().getResources().getString(R.string.no_device), Toast.LENGTH_LONG).show();
				else
					intent = new Intent(this, QuatenusExpensesActivity.class);
				break;
			default:
				res = false;
		}
		if (intent != null)
			startActivity(intent);
		return res;
	}

	@Override
	public boolean showWaitDialog() {
		return false;
	}

	@Override
	public boolean needInternetAccess() {
		return false;
	}
	
	@Override
	public void updateResultsInUi() {
	}
	
	@Override
	public String getEntityDescription() {
		return "";
	}
}
