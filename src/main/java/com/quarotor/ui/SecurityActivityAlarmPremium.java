/*
 * Alarm screen variant keeping automatic mode enabled but first-event option disabled.
 */
package com.quarotor.ui;

public class SecurityActivityAlarmPremium extends SecurityActivityAlarmActivity {

	@Override
	protected boolean isAutomaticModeDisabled() {
		return false;
	}

	@Override
	protected boolean isFirstEventDisabled() {
		return true;
	}

}
