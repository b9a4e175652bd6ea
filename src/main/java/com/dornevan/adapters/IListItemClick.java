/*
 * Callback for a list row click, with the row id and an edit flag.
 */
package com.dornevan.adapters;

public interface IListItemClick {

  public void onListClick(long id, boolean isEdit);

}
