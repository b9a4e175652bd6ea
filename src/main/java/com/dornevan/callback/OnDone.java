package com.dornevan.callback;

/**
 * Callback minimalista do sistema
 * 
 *
 */
public interface OnDone 
{
	/**
	 * Metodo executado
	 */
	public void onDone();
	
}
