package com.dornevan.callback;

/**
 * 
 * Interface para chamadas de callback
 *
 * @param <T>
 * @param <E>
 */
public interface OnGet<T,E> 
{

	/**
	 * Recupera o que desejar
	 * @param get
	 */
	public T get(final E get);
	
}
