package com.dornevan.callback;

/**
 * 
 * Interface para chamadas de callback
 *
 * @param <T>
 */
public interface OnItemBooleanListener<T> 
{
	
	/**
	 * Single-argument predicate-style callback returning a boolean decision.
	 */
	public boolean onItemBoolean(final T get);

}
