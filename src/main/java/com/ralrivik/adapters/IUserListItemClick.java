/*
 * Adds no members; UsersListHolder notifies its observers through the inherited onListClick
 * callback.
 */
package com.ralrivik.adapters;

import com.dornevan.adapters.IListItemClick;

public interface IUserListItemClick extends IListItemClick {
}
