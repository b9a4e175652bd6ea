/*
 * Alarm screen variant reporting both automatic mode and first-event option disabled.
 */
package com.quarotor.ui;

public class SecurityActivityAlarmLite extends SecurityActivityAlarmActivity {

	@Override
	protected boolean isAutomaticModeDisabled() {
		return true;
	}

	@Override
	protected boolean isFirstEventDisabled() {
		return true;
	}

}
