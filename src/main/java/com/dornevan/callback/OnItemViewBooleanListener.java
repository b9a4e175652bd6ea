package com.dornevan.callback;

import android.view.View;

/**
 * 
 * Interface para chamadas de callback
 *
 * @param <T>
 */
public interface OnItemViewBooleanListener<T> 
{

	/**
	 * Recupera o que desejar
	 * @param get
	 */
	public boolean onItemViewBoolean(final View view, final T get);
	
}
