/*
 * Declares no members of its own, so implementers get only what IListItemClick defines.
 */
package com.oblanix.adapters;

import com.dornevan.adapters.IListItemClick;

public interface IUserListItemClick extends IListItemClick {
}
