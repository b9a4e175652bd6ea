/*
 * Full-screen dialog that pages through high-priority messages, one per ViewPager page, and closes
 * only through its own buttons, since back press and outside touches are ignored. Each page shows
 * the subject, received date, HTML body and a warning when the message is incomplete. The buttons
 * follow the shown message's class: QUESTION messages get a yes button plus a visible cancel
 * button, others a single OK. Closing or cancelling takes the current message out of the adapter's
 * list and moves to the previous page, and closing also reports it to the OnMessageReadListener.
 * The adapter removes entries directly from the list it was given, and the dialog dismisses itself
 * after the last message.
 */
package com.ralrivik.ui.async;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.common.base.Optional;
import com.dornevan.R;
import com.ralrivik.database.entity.QMessageAsync;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class QMessagesAsyncHighPriorityAlert extends AppCompatDialog implements ViewPager.OnPageChangeListener {

	private ViewPager pager;
	private QuatenusMajorMessagesPagerAdapter pagerAdapter;
	private TextView tvIndicator;
	private OnMessageReadListener onMessageReadListener;

	public void setOnMessageReadListener(OnMessageReadListener onMessageReadListener) {
		this.onMessageReadListener = onMessageReadListener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		updatePageIndicator();
		// The position is the adapter index, so the buttons follow the message now shown.
		updateButtons(pagerAdapter.getPage(position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Shows the 1-based position over the total, so the second of three messages reads "2/3".
	 */
	private void updatePageIndicator() {
		//update page indicator
		if (tvIndicator != null) {
			tvIndicator.setText(((pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount()));
		}
	}

	/**
	 * Each constructor builds the adapter before onCreate, which attaches it to the pager.
	 */
	public QMessagesAsyncHighPriorityAlert(Context context, int themeResId, List<QMessageAsync> majorMessages, OnMessageReadListener onMessageReadListener) {
		super(context, themeResId);
		initSimpleMajorMessageDialog(context, majorMessages, onMessageReadListener);
	}

	public QMessagesAsyncHighPriorityAlert(Context context, int themeResId,
									   List<QMessageAsync> majorMessages,
									   OnDismissListener onDismissListener, OnMessageReadListener onMessageReadListener) {
		super(context, themeResId);
		setOnDismissListener(onDismissListener);
		initSimpleMajorMessageDialog(context, majorMessages, onMessageReadListener);
	}

	protected QMessagesAsyncHighPriorityAlert(Context context, List<QMessageAsync> majorMessages, boolean cancelable,
									   OnCancelListener onCancelListener, OnMessageReadListener onMessageReadListener) {
		super(context, cancelable, onCancelListener);
		initSimpleMajorMessageDialog(context, majorMessages, onMessageReadListener);
	}

	/**
	 * The no-title feature is requested before super.onCreate and setContentView, since window
	 * features must be requested before content is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Removes the title bar
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hides the support action bar
		Optional.fromNullable(getSupportActionBar()).transform(actionBar -> {
			actionBar.hide();
			// The returned value only satisfies transform; hiding the bar is the point.
			return 0;
		});
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_simple_major_message);

		// Extends the Dialog to the MATCH_PARENT (default WRAP_CONTENT)
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Together with the empty onBackPressed, the user can leave only through the close or
		// cancel button.
		setCanceledOnTouchOutside(false);


		Button btClose = findViewById(R.id.major_messages_button_close);
		btClose.setOnClickListener(v -> onCloseButtonClick());

		Button btCancel = findViewById(R.id.major_messages_button_cancel);
		btCancel.setOnClickListener(v -> onCancelButtonClick());

		tvIndicator = findViewById(R.id.major_messages_indicator);

		//create pager
		pager = findViewById(R.id.major_messages_viewpager);
		pager.setAdapter(pagerAdapter);
		// The adapter listens too, so it tracks the current index for removeCurrentPage.
		pager.addOnPageChangeListener(pagerAdapter);
		pager.addOnPageChangeListener(this);

		// Fills the indicator and buttons for the first page directly; getPage(0) requires at
		// least one message.
		onPageSelected(0);
	}

	private void updateButtons(QMessageAsync message) {
		// Locale.ROOT keeps the case conversion independent of the device language, so "question"
		// and "Question" both match.
		switch (message.getMessageClass().toUpperCase(Locale.ROOT)) {
			case "QUESTION":
				((Button)findViewById(R.id.major_messages_button_close)).setText(R.string.generic_yes);
				((Button)findViewById(R.id.major_messages_button_cancel)).setVisibility(View.VISIBLE);
				break;
			default:
				((Button)findViewById(R.id.major_messages_button_close)).setText(R.string.generic_ok);
				((Button)findViewById(R.id.major_messages_button_cancel)).setVisibility(View.GONE);
				break;
		}
	}

	private void onCancelButtonClick() {
		closeMessage(false);
	}

	private void onCloseButtonClick() {
		closeMessage(true);
	}

	/**
	 * The count is read before any removal. With three messages showing index 2, the message is
	 * removed, count stays 3 and the pager moves to index 1; from index 0 of two, the pager stays
	 * at 0 and shows the former second message. A single message is not removed; count is forced
	 * to 0 and the dialog dismisses.
	 */
	private void closeMessage(boolean read) {
		int currentIndex = pager.getCurrentItem();
		int nextIndex = currentIndex > 0 ? currentIndex - 1 : 0;
		int count = pagerAdapter.getCount();
		QMessageAsync message;
		if (count == 1) {
			message = pagerAdapter.getPage(currentIndex);
			count = 0;
		} else {
			message = pagerAdapter.removePage(currentIndex);
		}

		//notify the read listener
		if (read && message != null && onMessageReadListener != null ) {
			onMessageReadListener.onMessageRead(getContext().getApplicationContext(), message);
		}

		//close if last page
		if (count < 1) {
			dismiss();
		}
		//set pager
		else {
			// Setting the adapter again, with getItemPosition returning POSITION_NONE, rebuilds
			// the pages after the removal shifted positions.
			pager.setAdapter(pagerAdapter);
			pager.setCurrentItem(nextIndex, false);
			// Refreshes the indicator and buttons for the new index.
			onPageSelected(nextIndex);
		}
	}

	private void initSimpleMajorMessageDialog(Context context, List<QMessageAsync> majorMessages, OnMessageReadListener onMessageReadListener) {
		this.onMessageReadListener = onMessageReadListener; //set the read listener
		pagerAdapter = new QuatenusMajorMessagesPagerAdapter(context, QuatenusMajorMessagesPagerAdapter.DEFAULT_SIMPLE_MAJOR_MESSAGE_PAGE_RESOURCE, majorMessages);
	}

	/*
	 * Sets the messages
	 */
	public void setQuatenusMajorMessages(List<QMessageAsync> majorMessages) {
		// The pager is only created in onCreate, so this needs the dialog to have been created;
		// the indicator is refreshed but the buttons are not.
		pagerAdapter.setQuatenusMajorMessages(majorMessages);
		pager.setAdapter(pagerAdapter);
		updatePageIndicator();
	}

	@Override
	public void onBackPressed() {
		// do nothing
	}

	/*
	 * PagerAdapter for major messages
	 */
	public static class QuatenusMajorMessagesPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
		private static final String DEFAULT_DATE_FORMAT = "EEE, dd/MM/yyyy, HH:mm";
		public static final int DEFAULT_SIMPLE_MAJOR_MESSAGE_PAGE_RESOURCE = R.layout.simple_major_message_page;

		private Context context;
		private LayoutInflater inflater;
		private List<QMessageAsync> messages;
		private int resId;
		private int currentIndex;

		/**
		 * Formats received dates like "EEE, dd/MM/yyyy, HH:mm" in the device locale.
		 */
		private final SimpleDateFormat mDateFormat;

		public QuatenusMajorMessagesPagerAdapter(Context context, int resId, List<QMessageAsync> messages) {
			this.context = context;
			this.resId = resId;
			this.messages = messages;
			inflater = LayoutInflater.from(context);
			mDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
		}

		/*
		 * Removes the current page
		 */
		public QMessageAsync removeCurrentPage() {
			QMessageAsync removedMessage = null;
			// Bounds check guards a stale index; unlike removePage, this also notifies the pager
			// of the change.
			if (currentIndex >= 0 && currentIndex < getCount()) {
				removedMessage = removePage(currentIndex);
				notifyDataSetChanged();
			}
			return removedMessage;
		}

		/*
		 * Removes the page at the given index
		 */
		public QMessageAsync removePage(int position) {
			return messages.remove(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
		}

		public int getCurrentIndex() {
			return currentIndex;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		/*
		 * Sets the messages
		 */
		public void setQuatenusMajorMessages(List<QMessageAsync> messages) {
			this.messages = messages;
		}

		/*
		 * Gets the message of the page
		 */
		public QMessageAsync getPage(int position) {
			return messages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Each view lookup is null-checked so a page layout lacking a field still inflates; the
		 * date is skipped when the message has no received time.
		 */
		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			final ViewPager viewPager = (ViewPager) collection;
			final QMessageAsync message = messages.get(position);

			View view = inflater.inflate(resId, collection, false);
			TextView subject = view.findViewById(R.id.simple_major_message_page_subject);
			TextView date = view.findViewById(R.id.simple_major_message_page_date);
			TextView htmlMessage = view.findViewById(R.id.simple_major_message_page_message);
			TextView incompleteMessage = view.findViewById(R.id.simple_major_message_page_message_incomplete);

			//show warn if incomplete
			if (incompleteMessage != null) {
				incompleteMessage.setVisibility(message.isMessageComplete() ? View.GONE : View.VISIBLE);
			}

			//html
			if (subject != null) {
				subject.setText(message.getHtmlSubject());
			}

			if (date != null && message.getReceivedDateEpoch() != null) {
				date.setText(mDateFormat.format(message.getReceivedDateEpoch()));
			}

			if (htmlMessage != null) {
				htmlMessage.setText(message.getHtmlMessage());
			}

			viewPager.addView(view);
			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			// Treating every page as changed makes notifyDataSetChanged rebuild all pages, which
			// removal needs because positions shift.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			// The page layout's root must be a LinearLayout for this cast to succeed.
			collection.removeView((LinearLayout) view);
		}
	}

	/*
	 * Listener to be called when the message is close
	 */
	public interface OnMessageReadListener {
		/**
		 * Called only from closeMessage, with the application context, when the close button is
		 * used, not the cancel button.
		 */
		void onMessageRead(Context context, QMessageAsync readMessage);
	}
}
