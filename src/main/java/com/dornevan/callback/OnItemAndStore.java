package com.dornevan.callback;

/**
 * Callback de recuperação de elemento e armazenador
 * 
 *
 * @param <T>
 */
public class OnItemAndStore<T> implements OnItemAndStoreListener<T> 
{
	
	/**
	 * Holds only the most recent value passed to onItem; null until the first call.
	 */
	private T item;
	
	/* (non-Javadoc)
	 * @see com.dornevan.callback.OnItemAndStoreListener#getItem()
	 */
	@Override
	public T getItem() 
	{
		return this.item;
	}

	/* (non-Javadoc)
	 * @see com.dornevan.callback.OnItemAndStoreListener#onItem(java.lang.Object)
	 */
	@Override
	public void onItem(final T item) 
	{
		// Each call overwrites the previously stored item.
		this.item = item;
	}

	
}
