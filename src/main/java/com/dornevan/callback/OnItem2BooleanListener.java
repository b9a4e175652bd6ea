package com.dornevan.callback;

/**
 * 
 * Interface para chamadas de callback de varios parametros
 *
 * T1 - Parametro 1
 * T2 - Parametro 2
 *
 */
public interface OnItem2BooleanListener<T1,T2> 
{
	
	/**
	 * Two-argument predicate-style callback returning a boolean decision.
	 */
	public boolean onItemBoolean(final T1 item1, final T2 item2);

}
