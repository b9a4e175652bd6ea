/*
 * Called by BaseChartProvider once a background load finishes, and given the provider that loaded.
 */
package com.github.mikephil.charting.provider;

public interface OnChartProviderListener {
    void onDataLoaded(BaseChartProvider provider);
}
