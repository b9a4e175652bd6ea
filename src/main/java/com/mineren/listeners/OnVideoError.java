/*
 * Single no-argument callback; it passes no details of the error.
 */
package com.mineren.listeners;

public interface OnVideoError {
    void onError();
}
