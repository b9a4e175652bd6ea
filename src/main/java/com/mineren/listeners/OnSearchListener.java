/*
 * Single no-argument callback; it passes no details of the click.
 */
package com.mineren.listeners;

public interface  OnSearchListener {
    void onSearchClicked();
}
