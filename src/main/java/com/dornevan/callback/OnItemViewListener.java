package com.dornevan.callback;

import android.view.View;

/**
 * 
 * Interface para chamadas de callback
 *
 * @param <T>
 */
public interface OnItemViewListener<T> 
{

	/**
	 * Recupera o que desejar
	 * @param get
	 */
	public void onItemClick(final View view, final T get);
	
}
