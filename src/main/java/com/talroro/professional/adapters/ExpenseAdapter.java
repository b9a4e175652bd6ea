/*
 * Shows expenses in a list, with optional selection checkboxes. Rows come from a caller-owned map
 * of display item to expense. Every notifyDataSetChanged rebuilds a sorted expense list and a
 * reverse map from it, and getView binds each position through both. A set of selected expenses
 * survives refreshes, and changing the selection triggers a redraw. Times and day-month labels use
 * the time zone saved in preferences.
 */
package com.talroro.professional.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import com.dornevan.adapters.InformationListItem;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.utils.Constants;
import com.talroro.professional.dal.MobileExpense;
import com.talroro.professional.view.holder.ExpenseHolder;
import com.talroro.professional.view.holder.ExpenseHolder.ExpenseHolderListener;
import com.zenverio.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class ExpenseAdapter extends ArrayAdapter<MobileExpense> {

	private Context context = null;

	private int layoutId = -1;

	/**
	 * Kept by reference, not copied, so changes the caller makes show up after
	 * notifyDataSetChanged, and clear() empties the caller's map.
	 */
	private Map<InformationListItem, MobileExpense> model = null;

	private ExpenseHolderListener mHolderListener;

	private ICheckBoxListener listener = null;

	/**
	 * A HashSet, so selection relies on MobileExpense equality and hashing.
	 */
	private Set<MobileExpense> mSelectedExpensesSet;

	private boolean mCheckBoxVisibility;

	/**
	 * The sorted rows actually displayed; the base adapter is given an empty list and getCount
	 * reads this one instead.
	 */
	private final List<MobileExpense> mMobileExpenseItems;
	/**
	 * Lets getView find the display item for the expense at a position.
	 */
	private final Map<MobileExpense, InformationListItem> invertedModel;

	private final LayoutInflater mLayoutInflater;

	private final SimpleDateFormat mDayMonthFormatter;
	private final DateFormat mTimeFormatter;

	public ExpenseAdapter(Context context, Map<InformationListItem, MobileExpense> model, ExpenseHolderListener listener) {
		this(context, R.layout.expense_row, model, listener);
	}

	public ExpenseAdapter(Context context, int layoutId, Map<InformationListItem, MobileExpense> model,
						  ExpenseHolderListener listener) {
		this(context, layoutId, model, listener, false);
	}

	public ExpenseAdapter(Context context, int layoutId, Map<InformationListItem, MobileExpense> model,
						  ExpenseHolderListener listener, boolean showCheckBox) {
		super(context, layoutId, new ArrayList<MobileExpense>());
		this.layoutId = layoutId;
		this.context = context;
		this.mHolderListener = listener;
		this.mCheckBoxVisibility = showCheckBox;

		mLayoutInflater = LayoutInflater.from(context);

		mSelectedExpensesSet = new HashSet<MobileExpense>();

		mMobileExpenseItems = new ArrayList<MobileExpense>();

		this.model = model;
		invertedModel = new HashMap<MobileExpense, InformationListItem>();

		initMap(model);

		// The stored Windows zone id is converted to an IANA id before lookup, and both formatters
		// share the resulting zone.
		TimeZone timeZone = TimeZone.getTimeZone(Constants.QTimeZone.getIanaFromWindows(MyCarApplicationPreferences.getInstance(getContext()).getTimeZoneId()));

		mTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
		mTimeFormatter.setTimeZone(timeZone);
		mDayMonthFormatter = new SimpleDateFormat("dd/MMM", Locale.getDefault());
		mDayMonthFormatter.setTimeZone(timeZone);
	}

	@Override
	public void clear() {
		model.clear();
		super.clear();
	}

	/**
	 * Sorting needs MobileExpense to be comparable; if two keys map to equal expenses, the reverse
	 * map keeps whichever key comes last.
	 */
	private void initMap(Map<InformationListItem, MobileExpense> model) {
		mMobileExpenseItems.clear();
		mMobileExpenseItems.addAll(model.values());

		Collections.sort(mMobileExpenseItems);

		invertedModel.clear();
		for (InformationListItem ili : model.keySet()) {
			invertedModel.put(model.get(ili), ili);
		}
	}

	/**
	 * Rebuilds before notifying, so the list, order and reverse map always match the model at
	 * redraw time.
	 */
	@Override
	public void notifyDataSetChanged() {
		initMap(model);

		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMobileExpenseItems.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ExpenseHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(layoutId, parent, false);

			holder = new ExpenseHolder(convertView, layoutId, mHolderListener,
					mTimeFormatter, mDayMonthFormatter);

			convertView.setTag(holder);
		} else {
			holder = (ExpenseHolder) convertView.getTag();
		}

		// Guards against a position past the rebuilt list, for example while the model is
		// shrinking.
		if (getCount() > position) {
			final MobileExpense mobileExpense = mMobileExpenseItems.get(position);
			final InformationListItem item = invertedModel.get(mobileExpense);

			// The default row layout shows only the display item; other layouts also get the
			// expense and whether it is selected.
			if (layoutId == R.layout.expense_row) {
				holder.populateFrom(item);
			} else {
				holder.populate(item, mobileExpense, mSelectedExpensesSet.contains(mobileExpense));
			}
		}

		if (holder.checkBox != null) {
			if (mCheckBoxVisibility) {
				holder.checkBox.setVisibility(View.VISIBLE);

				// Set again on every bind, so a recycled row reports its current position, not the
				// one it was first created for.
				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						listener.onCheckboxChangeListener(
								buttonView, isChecked, position);
					}
				});
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	public void setCheckBoxListener(ICheckBoxListener aListener) {
		listener = aListener;
	}

	public void setCheckBoxVisibility(boolean checkBoxVisibility) {
		mCheckBoxVisibility = checkBoxVisibility;
		notifyDataSetChanged();
	}

	public void selectExpense(MobileExpense expenseItem) {
		// The add result skips a redraw when the expense was already selected; deselectExpense
		// does the same on remove.
		if (mSelectedExpensesSet.add(expenseItem)) {
			notifyDataSetChanged();
		}
	}

	public void deselectExpense(MobileExpense expenseItem) {
		if (mSelectedExpensesSet.remove(expenseItem)) {
			notifyDataSetChanged();
		}
	}

	public boolean isSelectedExpense(MobileExpense expenseItem) {
		return mSelectedExpensesSet.contains(expenseItem);
	}

	public int getSelectedExpenseCount() {
		return mSelectedExpensesSet.size();
	}

	public List<MobileExpense> getSelectedExpenses() {
		// A new list, so callers can change it freely; its order follows the set, not the display
		// order.
		return new ArrayList<>(mSelectedExpensesSet);
	}
}
