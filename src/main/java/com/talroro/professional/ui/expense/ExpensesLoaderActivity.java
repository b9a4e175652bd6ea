/*
 * Callbacks for a host that shows a progress message, supplies a Context, and receives the chart
 * providers, helper and filter when expense loading finishes.
 */
package com.talroro.professional.ui.expense;

import android.content.Context;

import com.github.mikephil.charting.provider.IPieChartProvider;
import com.github.mikephil.charting.provider.IStackBarProvider;

public interface ExpensesLoaderActivity {
	void beginProgressDialog(String message);
	Context getContext();
	void onExpensesLoadFinish(IPieChartProvider pie, IStackBarProvider bar,IStackBarProvider customBar,ExpensesHelper helper,IActionsExpenseFilter filter);
}
