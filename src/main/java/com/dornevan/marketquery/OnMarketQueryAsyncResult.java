package com.dornevan.marketquery;

/**
 * Receives the outcome of a new-version check. It may be called off the UI thread.
 */
public interface OnMarketQueryAsyncResult {

	/**
	 * A newer version of the application is available.
	 */
	void onResultSuccess(MarketQueryResult marketQueryResult);

	/**
	 * No newer version was found, or the check could not be made.
	 */
	void onResultFail(String failMessage);
}
