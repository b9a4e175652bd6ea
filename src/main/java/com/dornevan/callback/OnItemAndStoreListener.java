package com.dornevan.callback;

/**
 * Callback de recuperação de elemento e armazenador
 * 
 *
 * @param <T>
 */
public interface OnItemAndStoreListener<T>  extends OnItemListener<T>
{
	
	/**
	 * Recupera o resultado de {@link OnItemAndStoreListener#onItem(Object)}
	 * @return {@link OnItemAndStoreListener#onItem(Object)}
	 */
	public T getItem();
	
}
