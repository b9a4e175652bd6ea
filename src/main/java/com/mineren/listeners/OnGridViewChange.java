/*
 * Single no-argument callback; it passes no details of the change.
 */
package com.mineren.listeners;

public interface OnGridViewChange {
    void onGridViewChange();
}
