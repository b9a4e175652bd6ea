package com.talroro.professional.adapters;

import com.dornevan.adapters.IListItemClick;

/**
 * Adds to the base list-click callback a method that takes a long code.
 */
public interface IStopEventsListItemClick extends IListItemClick{
	public void onStopEventChoosed(long code);
}
