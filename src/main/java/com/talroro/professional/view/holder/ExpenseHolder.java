/*
 * Holds the child views of one expense list row and binds them either from an InformationListItem
 * (populateFrom, expense_row layout) or from a MobileExpense (populate, the detail layout). The
 * constructor looks up only the views of the layout given by rowLayoutId, so fields from the other
 * layout stay null. populate therefore null-checks the views that may be missing from a layout.
 * Clicks on the row, lock, info and attachment views are forwarded to ExpenseHolderListener, which
 * also decides through canChange whether the row is interactive. As a
 * DownloadUserImageTask.Wrapper, the holder reports the user id of the expense bound last.
 */
package com.talroro.professional.view.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.dornevan.adapters.InformationListItem;
import com.dornevan.asynctask.DownloadUserImageTask;
import com.talroro.professional.dal.MobileExpense;
import com.talroro.professional.ui.expense.ExpensesHelper;
import com.zenverio.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExpenseHolder implements DownloadUserImageTask.Wrapper {
	private TextView							title										= null;

	private TextView							subtitle									= null;

	private TextView							text										= null;

	private View								mRippleView;

	private View								icon										= null;
	private DownloadUserImageTask				downloadUserImageTask						= null;

	/**
	 * Theme resource for the selectable item background, resolved once in the constructor and
	 * applied to the ripple view only on rows that canChange allows.
	 */
	private final int							selectableItemBackground;
	private final ExpenseHolderListener			mHolderListener;
	private final View							mMainView;
	private final DateFormat					mTimeFormatter;
	private final SimpleDateFormat				mDayMonthFormatter;

	private boolean								mIsSelected;
	private View								mSelectedWrapper;
	private View								mLockIV;

	private ExpensesHelper						actionExpenseHelper							= null;
	private Context								context;
	/**
	 * Set by populate from the expense's user id and returned by getUserId.
	 */
	private int									currentUserId;

	// rows layout items:
	private ImageView							userIcon;

	private View leftPadView;
	private TextView tvExpenseDate;
	private TextView tvExpenseTime;
	private TextView tvExpenseNumber;
	private TextView tvExpenseState;
	private TextView tvExpenseCost;
	private TextView tvExpenseType;
	private TextView tvExpenseDevice;
	private TextView tvExpenseUserName;
	private ImageView infoIcon;
	private ImageView attachmentIcon;
	private int defaultTitleColor;
	private int defaultTextColor;
	private int defaultSubTitleColor;
	
	

	/**
	 * Every callback receives the row's main view plus the item pair last passed to populate;
	 * canChange is asked once per populate and decides lock visibility and row clickability.
	 */
	public interface ExpenseHolderListener {
		void onItemClick(View view, InformationListItem item, MobileExpense mobileExpense);

		boolean onItemLongClick(View view, InformationListItem item, MobileExpense mobileExpense);

		void onLockClick(View view, InformationListItem item, MobileExpense mobileExpense);

		boolean canChange(View view, InformationListItem item, MobileExpense mobileExpense);

		void onInfoClick(View view, InformationListItem item, MobileExpense mobileExpense);

		void onAttachmentsClick(View view, InformationListItem item, MobileExpense mobileExpense);

	}

	/**
	 * Returns the user id of the expense from the most recent populate, or 0 before the first one.
	 */
	@Override
	public int getUserId() {
		return currentUserId;
	}

	public AppCompatCheckBox checkBox;
	/**
	 * Prefix for positive document numbers, e.g. 42 becomes "N°42".
	 */
	public static final String NUMBER_ABBREVIATION = "N°";
	
	
	public ExpenseHolder(View mainView, int rowLayoutId, ExpenseHolderListener holderListener, DateFormat timeFormatter, SimpleDateFormat dayMonthFormatter) 
	{
		context = mainView.getContext();
		mMainView = mainView;
		mHolderListener = holderListener;
		mTimeFormatter = timeFormatter;
		mDayMonthFormatter = dayMonthFormatter;

		// The typed array is recycled immediately after reading, because only the resource id is
		// needed.
		TypedArray a = context.obtainStyledAttributes(new int[] { R.attr.selectableItemBackground });
		selectableItemBackground = a.getResourceId(0, 0);
		a.recycle();

		actionExpenseHelper = new ExpensesHelper(context);
		// expense_row provides the title, subtitle and text views used by populateFrom; any other
		// layout id is treated as the detail row used by populate.
		if (rowLayoutId == R.layout.expense_row)
		{
			title = (TextView) mainView.findViewById(R.id.title);
			subtitle = (TextView) mainView.findViewById(R.id.subtitle);
			text = (TextView) mainView.findViewById(R.id.text);
			mLockIV = mainView.findViewById(R.id.expense_approval_row_lock);
			// Original colours are captured so populateFrom can restore them after an item has
			// recoloured the text.
			defaultTitleColor = title.getCurrentTextColor();
			defaultTextColor = text.getCurrentTextColor();
			defaultSubTitleColor = subtitle.getCurrentTextColor();
			mRippleView = mainView.findViewById(R.id.ripple_view);
		}
		else
		{
			tvExpenseDate = (TextView) mainView.findViewById(R.id.tv_expense_date);
			tvExpenseTime = (TextView) mainView.findViewById(R.id.tv_expense_time);
			tvExpenseNumber = (TextView) mainView.findViewById(R.id.tv_expense_number);
			tvExpenseState = (TextView) mainView.findViewById(R.id.tv_expense_state);
			tvExpenseCost = (TextView) mainView.findViewById(R.id.tv_expense_cost);
			tvExpenseType = (TextView) mainView.findViewById(R.id.tv_expense_type);
			tvExpenseDevice = (TextView) mainView.findViewById(R.id.tv_expense_device);
			mLockIV = mainView.findViewById(R.id.expense_approval_row_lock);

            tvExpenseUserName = (TextView) mainView.findViewById(R.id.tv_owner_user_name);
            userIcon = (ImageView) mainView.findViewById(R.id.owner_user_icon);
            infoIcon = (ImageView) mainView.findViewById(R.id.info_icon);
            attachmentIcon = (ImageView) mainView.findViewById(R.id.attachment_icon);
            leftPadView = mainView.findViewById(R.id.expense_detail_row_left_padding);
            mRippleView = mainView.findViewById(R.id.ripple_view);
            mSelectedWrapper = mainView.findViewById(R.id.selected_wrapper);
		}

		// Both layouts are expected to contain carinfo_icon; clicking it opens a cancelable legend
		// dialog whose title is tinted with the accent colour.
		icon = mainView.findViewById(R.id.carinfo_icon);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final View layoutView = LayoutInflater.from(context).inflate(R.layout.view_legend, null);
				final int accent_color = context.getResources().getColor(R.color.cyanea_accent_reference);

				SpannableString ss = new SpannableString(context.getString(R.string.legend));
				ss.setSpan(new ForegroundColorSpan(accent_color), 0, ss.length(), 0);
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCancelable(true);
				builder.setTitle(ss);
				builder.setInverseBackgroundForced(true);
				builder.setView(layoutView);
				final AlertDialog alertDialog = builder.create();
				alertDialog.show();
				// The divider lookup runs after show() and is wrapped so that a missing divider
				// view only skips the tint; the dialog stays open either way.
				try {
					// get the "titleDivider" view of our 'alertDialog'
					int dividerId = alertDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
					View divider = alertDialog.findViewById(dividerId);
					divider.setBackgroundColor(accent_color);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Needs the expense_row layout, because it uses title, subtitle and text. Null parts are
	 * hidden. Line counts are applied only when they are not 1, so a line count of 1 leaves any
	 * earlier multi-line setting in place.
	 */
	public void populateFrom(InformationListItem item) {
		if (item.getTitle() == null) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);

			title.setText(Html.fromHtml(item.getTitle()));
			if (item.getTitleLines() != 1) {
				title.setLines(item.getTitleLines());
				title.setSingleLine(false);
			}
		}

		if (item.getSubtitle() == null) {
			subtitle.setVisibility(View.GONE);
		} else {
			subtitle.setVisibility(View.VISIBLE);
			subtitle.setText(Html.fromHtml(item.getSubtitle()));
			if (item.getSubtitleLines() != 1) {
				subtitle.setLines(item.getSubtitleLines());
				subtitle.setSingleLine(false);
			}
		}

		if (item.getText() == null) {
			text.setVisibility(View.GONE);
		} else {
			text.setVisibility(View.VISIBLE);
		}

		// Types 1 and 2 are handled identically (bold text). Any other type restores the default
		// title and subtitle colours, and a title item gets H1 markup in orange.
		if (item.getType() == 1) {
			title.setTypeface(null, Typeface.BOLD);
			subtitle.setTypeface(null, Typeface.BOLD);
			text.setTypeface(null, Typeface.BOLD);
			if (item.getText() != null)
				text.setText(Html.fromHtml(item.getText()));
		} else if (item.getType() == 2) {
			title.setTypeface(null, Typeface.BOLD);
			subtitle.setTypeface(null, Typeface.BOLD);
			text.setTypeface(null, Typeface.BOLD);
			if (item.getText() != null)
				text.setText(Html.fromHtml(item.getText()));
		} else {
			if (item.getText() != null) {
				if (item.isTitle()) {
					text.setText(Html.fromHtml("<H1>" + item.getText() + "</H1>"));
					text.setTextColor(Color.parseColor("#FFF37021"));
				} else {
					text.setText(Html.fromHtml(item.getText()));
					text.setTextColor(defaultTextColor);
				}
				if (item.getTextLines() > 1) {
					text.setLines(item.getTextLines());
					text.setSingleLine(false);
				}
			}
			title.setTextColor(defaultTitleColor);
			subtitle.setTextColor(defaultSubTitleColor);
		}
	}

	/**
	 * Tolerates null because views from the other row layout were never looked up.
	 */
	private void setVisibility(View v, boolean condition) {
		if (v != null) {
			if (condition) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Needs the detail layout, because it writes to the tvExpense* fields without null checks.
	 * Lock visibility, clickability and the selection border all come from canChange and
	 * isSelected.
	 */
	public void populate(final InformationListItem informationListItem, final MobileExpense item, boolean isSelected) {
		currentUserId = item.getUserId();
		mIsSelected = isSelected;
		boolean canChange = mHolderListener.canChange(mMainView, informationListItem, item);
		setVisibility(mLockIV, !canChange);

		setVisibility(leftPadView, mIsSelected);

		// A recycled holder may still be loading the previous expense's user image, so an
		// unfinished task is cancelled before a new one is started. For ids of 0 or below, no task
		// runs and userIcon is left as it was.
		if (downloadUserImageTask != null && downloadUserImageTask.getStatus() != AsyncTask.Status.FINISHED) {
			downloadUserImageTask.cancel(true);

		}
		if (item.getUserId() > 0) {
			downloadUserImageTask = new DownloadUserImageTask(context.getApplicationContext(), userIcon, item.getUserId(), this);
			// The serial executor runs downloads one at a time across all rows.
			downloadUserImageTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		}

        if (infoIcon != null) {
            infoIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mHolderListener.onInfoClick(mMainView, informationListItem, item);
                }

            });
        }

        if (attachmentIcon != null) {
            attachmentIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mHolderListener.onAttachmentsClick(mMainView, informationListItem, item);
                }
            });
        }

		if (mLockIV != null) {
			mLockIV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mHolderListener.onLockClick(mMainView, informationListItem, item);
				}
			});
		}

		// Rows that cannot change lose the ripple background and both click listeners, leaving
		// only the lock, info and attachment views clickable.
		if (canChange) {
			mRippleView.setBackgroundResource(selectableItemBackground);
			mRippleView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mHolderListener.onItemClick(mMainView, informationListItem, item);
				}
			});
			mRippleView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return mHolderListener.onItemLongClick(mMainView, informationListItem, item);
				}
			});
		} else {
			mRippleView.setBackgroundResource(0);
			mRippleView.setOnClickListener(null);
			mRippleView.setOnLongClickListener(null);
		}
		
		if (mIsSelected)
		{
			if (mSelectedWrapper != null)
				mSelectedWrapper.setBackgroundResource(R.drawable.backless_withborder2);
		} 
		else 
		{
			if (mSelectedWrapper != null)
				mSelectedWrapper.setBackgroundResource(0);
		}

		String dateString = "";
        String timeString = "";
		tvExpenseNumber.setText(item.getOperationalDocNumber() > 0 ? NUMBER_ABBREVIATION + String.valueOf(item.getOperationalDocNumber()) : "");


        tvExpenseUserName.setText(item.getUserName());
        tvExpenseType.setText(String.format(Locale.getDefault(), "%s / %s", item.getTypeDescription(), item.getClassDescription()));
        // Null parts become empty, e.g. code null and description "Van" gives " - Van".
        String device = String.format(Locale.getDefault(), "%s - %s", item.getDeviceCode() == null ? "" : item.getDeviceCode(),
                item.getDeviceDescription() == null ? "" : item.getDeviceDescription());

		tvExpenseDevice.setText(device);

		Date expenseDate = item.getExpenseDate();
		if (expenseDate != null) {
			// The day-month text is upper-cased; with no date, both the date and time fields are
			// cleared.
			dateString = mDayMonthFormatter.format(expenseDate).toUpperCase();
            timeString = mTimeFormatter.format(expenseDate);

		}
        tvExpenseDate.setText(dateString);
		tvExpenseTime.setText(timeString);

		// A positive document number marks the expense as sent; otherwise it is shown as pending.
		if (item.getOperationalDocNumber() > 0)
			icon.setBackgroundColor(ContextCompat.getColor(context, R.color.expense_sent));
		else
			icon.setBackgroundColor(ContextCompat.getColor(context, R.color.expense_pendent));

		tvExpenseState.setText(item.getStateDescription(context));
		// A null state maps to "O", which, like any unlisted code, falls to the default opened
		// colour.
		switch (item.getState() == null ? "O" : item.getState()) {
		case "A":
			tvExpenseState.setBackgroundColor(ContextCompat.getColor(context, R.color.approval));
			break;
    case "C":
			tvExpenseState.setBackgroundColor(ContextCompat.getColor(context, R.color.canceled));
			break;
    case "P":
			tvExpenseState.setBackgroundColor(ContextCompat.getColor(context, R.color.processed));
			break;
    case "NP":
			tvExpenseState.setBackgroundColor(ContextCompat.getColor(context, R.color.not_paid));
			break;
    case "PA":
			tvExpenseState.setBackgroundColor(ContextCompat.getColor(context, R.color.paid));
			break;
    default:
			tvExpenseState.setBackgroundColor(ContextCompat.getColor(context, R.color.opened));
			break;
		}

		// A null list item gives an empty currency code; e.g. 12.5 with "eur" shows "12.50 EUR",
		// using the default locale's decimal separator.
		String currencyCode = informationListItem != null ? informationListItem.getCurrencyAlphaCode().toUpperCase() : "";
		tvExpenseCost.setText(String.format(Locale.getDefault(), "%.2f %s", item.getExpenseValue(), currencyCode));
		tvExpenseCost.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_holo_light));
	}
}
