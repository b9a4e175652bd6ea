/*
 * Lists the fields of a fleet device status display, each with an id, a width in ems, a text
 * gravity and a dp margin, and looks constants up by id.
 */
package com.milaren.professional.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

public enum FleetStatusDeviceEnum {
	/**
	 * Arguments are id, ems, gravity and margin, in that order; UNKNOWN is the lookup fallback.
	 */
	UNKNOWN(-1,-1,Gravity.CENTER,0),
    DATETIME(0,5,Gravity.CENTER,0),
    SPEED(1,5,Gravity.CENTER,20),
    ODOMETER(2,5,Gravity.CENTER,20),
    HOURMETER(3,5,Gravity.CENTER,20),
    FUEL_LEVEL(4,5,Gravity.CENTER,20);
	
	private final int id;
    private final int ems;
    private final int margin;
    private final int textAligment;

    FleetStatusDeviceEnum(int id, int ems, int textAligment, int margin) {
        this.id = id;
        this.ems = ems;
        this.textAligment = textAligment;
        this.margin = margin;
    }

    public int getId() {
    	return id; 
    }

    public int getEms() {
        return ems;
    }

    public int getMargin(Context aContext) {
        // Converts the dp margin to pixels for this display and truncates the result; 20 dp at
        // density 1.5 gives 30.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, aContext.getResources().getDisplayMetrics());
    }

    public int getTextAligment() {
        return textAligment;
    }
    
    public static FleetStatusDeviceEnum getFleetStatusDeviceEnumById(int id) {
    	
    	// Any id with no matching constant, such as 7, yields UNKNOWN.
    	FleetStatusDeviceEnum output = FleetStatusDeviceEnum.UNKNOWN;
    	for (FleetStatusDeviceEnum item : FleetStatusDeviceEnum.values()) {
			if(item.getId() == id) {
				output = item;
				break;
			}
		}
    	return output;
    }

    
    
}
