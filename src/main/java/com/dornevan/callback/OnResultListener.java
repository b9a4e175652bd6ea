package com.dornevan.callback;

/**
 * 
 * Interface para chamadas de callback para retorno de resultado
 *
 * @param <T>
 */
public interface OnResultListener<T> 
{

	/**
	 * Metodo executado
	 * @return Resultado da chamada
	 */
	public T onResult();
	
}
