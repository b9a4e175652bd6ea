/*
 * Maps raw vehicle readings (satellite count, GSM signal, battery voltage, ignition) to drawable
 * resource ids or display text. Every method is static and keeps no state. The device-aware
 * battery method takes its thresholds from the device, while the other battery method uses fixed 9
 * and 11 cut-offs.
 */
package com.jalnonix.utils;

import com.dornevan.dal.QuatenusDevice;
import com.dornevan.utils.LocalizedNumber;
import com.zenverio.R;

public class MyCarInfoUtils {
	
	@SuppressWarnings("deprecation")
	public static int getGpsDrawable(int numSatellitesInUse){
		if (numSatellitesInUse < 4) return R.drawable.ic_gps_red;
		else return R.drawable.ic_gps_green;
	}
	
	public static int getGsmDrawable(int gsmSignal){
		// 99 is checked before any scaling and gives the empty icon; 0 gives the lowest bar.
		if (gsmSignal == 99) return R.drawable.xml_gsm0;
		if (gsmSignal == 0) return R.drawable.xml_gsm1;
		// Scales the signal against 31. For example, 15 gives about 48.4%, which falls in the 40
		// to 60 band and returns xml_gsm4.
		float percentage = gsmSignal * 100f / 31f;
		if (percentage < 10) return R.drawable.xml_gsm1;
		if (percentage >= 10 && percentage < 20) return R.drawable.xml_gsm2;
		if (percentage >= 20 && percentage < 40) return R.drawable.xml_gsm3;
		if (percentage >= 40 && percentage < 60) return R.drawable.xml_gsm4;
		if (percentage >= 60 && percentage < 80) return R.drawable.xml_gsm5;
		if (percentage >= 80) return R.drawable.xml_gsm6;
		else return R.drawable.xml_gsm0;
	}
	
	public static String getBatteryText(Float batteryVoltage){
		String batteryText;
		
		if (batteryVoltage == null) batteryText = "---";
		else {
			Float batteryPercentage = batteryVoltage * 100f / 12f;
			if (batteryPercentage > 100f) batteryPercentage = 100f;
			batteryPercentage = (int)(batteryPercentage*100f)/100f;
			// The returned text is the voltage itself, formatted to two decimals by
			// LocalizedNumber; a null voltage gives "---".
			batteryText = String.format("%s", LocalizedNumber.getInstance().readerFormat(batteryVoltage, 2));
		}
		
		return batteryText;
	}

	public static int getBatteryDrawableForDashBoard(Float batteryVoltage){
		// Null or zero counts as no reading. Below 9 is red, 11 and above is green, and anything
		// between is yellow, so 10.5 gives yellow.
		if (batteryVoltage == null || batteryVoltage == 0) 
			return R.drawable.xml_info_batteryc;
		else if (batteryVoltage < 9f) return R.drawable.xml_info_batteryr;
		else if (batteryVoltage >= 11f) return R.drawable.xml_info_batteryg;
		else return R.drawable.xml_info_batteryy;
	}
	
	public static int getBatteryDrawableForDashboard(QuatenusDevice quatenusDevice, Float batteryVoltage){
		int drawableId = R.drawable.xml_info_battery;
		if (batteryVoltage == null || batteryVoltage == 0) 
			drawableId = R.drawable.xml_info_battery;
		else {
			// limits[0] is the red/yellow boundary and limits[1] the yellow/green one. A null
			// array or one with fewer than two entries falls back to the neutral icon, as a null
			// or zero voltage does.
			float[] device_battery_limits = quatenusDevice.getBatteryLimits();
			if (device_battery_limits == null || device_battery_limits.length < 2) 
				drawableId = R.drawable.xml_info_battery;
			else if (batteryVoltage < device_battery_limits[0]) 
				drawableId = R.drawable.xml_info_batteryr;
			else if (batteryVoltage >= device_battery_limits[1]) 
				drawableId = R.drawable.xml_info_batteryg;
			else 
				drawableId = R.drawable.xml_info_batteryy;
		}

		return drawableId;
	}
	
	@SuppressWarnings("deprecation")
	public static int getIgnitionDrawable(boolean ignition){
		
		if (ignition) return R.drawable.ic_trip_on;
		else return R.drawable.ic_trip_off;
	}
}
