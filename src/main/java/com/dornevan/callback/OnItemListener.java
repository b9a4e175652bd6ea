package com.dornevan.callback;

/**
 * 
 * Interface para chamadas de callback
 *
 * @param <T>
 */
public interface OnItemListener<T> 
{

	/**
	 * Recupera o que desejar
	 * @param get
	 */
	public void onItem(final T get);
	
}
