/*
 * Callback that takes two items of independent types and returns nothing.
 */
package com.dornevan.callback;

public interface OnDoubleItemListener<T, E> {
	
	void onItem(T item1, E item2);

}
