/*
 * Lists the widget sizes a feature can target: 4x1, 4x4 or both.
 */
package com.dornevan.userstate.dataobj;

public enum WidgetType {
	Widget4x1,
	Widget4x4, 
	Both;
}
