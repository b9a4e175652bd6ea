/*
 * Callback through which a selector reports a chosen value and asks for its dialog title.
 */
package com.bravaren.controls.selector;

public interface IImageValueSelectorObserver<VALUE,DATA extends Object> {
	void onValueChanged(VALUE value, DATA data);
	String getTitleForDialog(DATA data);
}
