/*
 * Callback that receives the list position of an item deleted from an adapter.
 */
package com.quarotor.adapter;

public interface IContactAdapterObserver {
    void onDelete(int position);
}
