/*
 * Wraps the first update item that the new-version check finds. Each getter passes straight
 * through to that item, so the texts arrive already formatted by UpdaterListItem.
 */
package com.dornevan.marketquery;

import com.dornevan.mycarbase.updater.adapters.UpdaterListItem;

/**
 * A newer version of the application found by the update server.
 */
public class MarketQueryResult {

	/**
	 * Kept as given; every getter reads it at call time, and nothing is copied.
	 */
	private final UpdaterListItem item;

	public MarketQueryResult(UpdaterListItem item) {
		this.item = item;
	}

	public String getApplicationName() {
		return item.getApplicationName();
	}

	/**
	 * The version, as an HTML line with its title.
	 */
	public String getVersion() {
		return item.getVersion();
	}

	/**
	 * The release date, as an HTML line with its title.
	 */
	public String getDate() {
		return item.getDate();
	}

	/**
	 * The download size, as an HTML line with its title; empty when unknown.
	 */
	public String getSize() {
		return item.getSize();
	}
}
