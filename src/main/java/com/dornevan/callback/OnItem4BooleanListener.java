package com.dornevan.callback;

/**
 * 
 * Interface para chamadas de callback de varios parametros
 *
 * T1 - Parametro 1
 * T2 - Parametro 2
 * T3 - Parametro 3
 * T4 - Parametro 4
 *
 */
public interface OnItem4BooleanListener<T1,T2,T3,T4> 
{
	
	/**
	 * Four-argument predicate-style callback returning a boolean decision.
	 */
	public boolean onItemBoolean(final T1 item1, final T2 item2, final T3 item3, final T4 item4);

}
