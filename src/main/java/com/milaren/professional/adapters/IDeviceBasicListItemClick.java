/*
 * Groups IListItemClick listeners for device rows without adding methods.
 */
package com.milaren.professional.adapters;

import com.dornevan.adapters.IListItemClick;

public interface IDeviceBasicListItemClick extends IListItemClick{
	
}
