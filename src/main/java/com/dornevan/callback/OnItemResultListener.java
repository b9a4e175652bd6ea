package com.dornevan.callback;

/**
 * 
 * Interface para chamadas de callback
 *
 * @param <T>
 * @param <T2>
 */
public interface OnItemResultListener<T,T2> 
{

	/**
	 * Recupera o que desejar
	 * @param get
	 */
	public T2 onItem(final T get);
	
}
