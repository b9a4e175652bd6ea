package com.dornevan.callback;

/**
 * 
 * Interface para chamadas de callback
 *
 */
public interface OnIs 
{

	/**
	 * Recupera o que desejar
	 */
	public boolean is();
	
}
