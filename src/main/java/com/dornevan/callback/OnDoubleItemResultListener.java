/*
 * Callback that takes two items of independent types and returns a result of a third type.
 */
package com.dornevan.callback;

public interface OnDoubleItemResultListener<T, E, R> {
	
	R onItem(T item1, E item2);

}
