/*
 * Declares listener registration and load(); the mock providers satisfy it with the methods they
 * inherit from BaseChartProvider.
 */
package com.github.mikephil.charting.provider;

public interface IBaseChartProvider {

    void clearListeners();

    void addListeners(OnChartProviderListener listener);

    void removeListeners(OnChartProviderListener listener);

    BaseChartProvider.AsyncLoader load();
}
