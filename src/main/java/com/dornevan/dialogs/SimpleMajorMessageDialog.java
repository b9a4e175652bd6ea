/*
 * Shows a list of QuatenusMajorMessage items as pages of a full-screen ViewPager that the user
 * closes one by one, with Back and outside touches ignored. The current page's message class
 * decides the buttons: for 'Q' a Yes plus a visible cancel button, otherwise a single OK. Either
 * button removes the current page from the shared pager adapter and moves to the previous page,
 * but only the close button reports the message to the OnMessageReadListener; closing the last
 * page dismisses the dialog. The adapter is built in the constructors while the views are bound in
 * onCreate, so pager-related calls need the dialog created first.
 */
package com.dornevan.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.dornevan.R;
import com.dornevan.adapters.QuatenusMajorMessagesPagerAdapter;
import com.dornevan.database.contract.QuatenusMajorMessage;

import java.util.List;

public class SimpleMajorMessageDialog extends AppCompatDialog 
		implements ViewPager.OnPageChangeListener
{
	/**
	 * Built in the constructors; onCreate and closeMessage attach it to the pager again after its
	 * contents change.
	 */
	private QuatenusMajorMessagesPagerAdapter pagerAdapter;
	private ViewPager pager;
	/**
	 * May be null, in which case closing pages reports nothing.
	 */
	private OnMessageReadListener onMessageReadListener;
	private TextView tvIndicator;

	public interface OnMessageReadListener
	{
		/**
		 * @param context app context
		 * @param readMessage the message that was clicked as read or confirmed
		 */
		boolean onMessageRead(Context context, QuatenusMajorMessage readMessage);
	}
	
	public void setOnMessageReadListener(OnMessageReadListener onMessageReadListener) {
		this.onMessageReadListener = onMessageReadListener;
	}
	
	/**
	 * Left empty so Back neither dismisses nor cancels; pages can be left only through the
	 * buttons.
	 */
	@Override
	public void onBackPressed() {
		// do not dismiss 
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}
	
	/**
	 * Also called directly from onCreate and closeMessage to bring the indicator and buttons in
	 * line with the shown page.
	 */
	@Override
	public void onPageSelected(int position) {
		updatePageIndicator();
		updateButtons(pagerAdapter.getPage(position));
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {}
	

	
	private void updatePageIndicator()
	{
		// Shows a one-based position: current item 0 of 3 pages reads "1/3".
		if(tvIndicator != null)
			tvIndicator.setText((pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());
	}
	
	public SimpleMajorMessageDialog(Context context, int theme,
								    List<QuatenusMajorMessage> messages,
								    OnMessageReadListener onMessageReadListener) 
	{
		super(context, theme);
		initSimpleMajorMessageDialog(context, messages, onMessageReadListener);
	}
	
	public SimpleMajorMessageDialog(Context context, int theme,
			                        List<QuatenusMajorMessage> messages,
			                        OnDismissListener onDismiss,
			                        OnMessageReadListener onMessageReadListener) 
    {
		super(context, theme);
		setOnDismissListener(onDismiss);
		initSimpleMajorMessageDialog(context, messages, onMessageReadListener);
	}
	
	protected SimpleMajorMessageDialog(Context context,
								       List<QuatenusMajorMessage> messages,
				                       boolean cancelable, OnCancelListener cancelListener,
				                       OnMessageReadListener onMessageReadListener) 
	{
		// Back is still swallowed by onBackPressed whatever the cancelable flag.
		super(context, cancelable, cancelListener);
		initSimpleMajorMessageDialog(context, messages, onMessageReadListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Function<ActionBar, Integer> hideTheActionBar = 
				actionBar -> {
					actionBar.hide();
					return 0;
				};
		
		// Hides the action bar before super.onCreate; when there is none, Optional skips the
		// function, whose return value is discarded.
		Optional.fromNullable(getSupportActionBar()).transform(hideTheActionBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_simple_major_message);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setCanceledOnTouchOutside(false);
		
		
		((Button)findViewById(R.id.major_messages_button_close))
			.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onCloseButtonClick();
				}
			});
		
		((Button)findViewById(R.id.major_messages_button_cancel))
			.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onCancelButtonClick();
				}
			});
		tvIndicator = (TextView)findViewById(R.id.major_messages_indicator);
		pager = (ViewPager) findViewById(R.id.major_messages_viewpager);
		pager.setAdapter(pagerAdapter);
		// The adapter also listens for page changes and is registered before this dialog.
		pager.addOnPageChangeListener(pagerAdapter);
		pager.addOnPageChangeListener(this);
		// set up the indicator and buttons for the first page
		onPageSelected(0);
	}
	
	private void updateButtons(QuatenusMajorMessage curMsg) {
		// Only class 'Q' gets the Yes/cancel pair; every other class gets OK alone.
		if(curMsg.getMsgClass() != 'Q')
		{
			((Button)findViewById(R.id.major_messages_button_close))
					.setText(R.string.generic_ok);
			((Button)findViewById(R.id.major_messages_button_cancel))
					.setVisibility(View.GONE);
		}
		else
		{
			((Button)findViewById(R.id.major_messages_button_close))
					.setText(R.string.generic_yes);
			((Button)findViewById(R.id.major_messages_button_cancel))
					.setVisibility(View.VISIBLE);
		}
	}

	private void onCancelButtonClick()
	{
		closeMessage(false);
	}
	
	private void onCloseButtonClick() 
	{
		closeMessage(true);
	}
	
	private void closeMessage(boolean markAsRead) 
	{	
		// Reads the current item before any removal. Example: on page 2 of 4, pageToSelect is 1,
		// the message at 2 is removed, and page 1 of the remaining three is shown.
		int curItem = pager.getCurrentItem();
		// this *has* to stay before removing the page!
		int pageToSelect = curItem > 0 ? curItem - 1 : 0;
		// Holds the count before removal; a value of 1 marks the last page, which is read but kept
		// while the dialog dismisses.
		int pageCountAfterRemoval = pagerAdapter.getCount();
		QuatenusMajorMessage msgRead;
		// the last page is not removed, the dialog is dismissed instead
		if(pageCountAfterRemoval == 1)
		{
			msgRead = pagerAdapter.getPage(curItem);
			pageCountAfterRemoval = 0;
		}
		else
			msgRead = pagerAdapter.removePage(curItem);
		
		// Cancel passes false, so its message leaves the pager without being reported.
		if(markAsRead && msgRead != null && onMessageReadListener != null)
			onMessageReadListener.onMessageRead(getContext().getApplicationContext()
					, msgRead);
		if(pageCountAfterRemoval < 1)
			dismiss();
		else 
		{
			// Setting the adapter again makes the pager rebuild its pages before it jumps without
			// animation.
			pager.setAdapter(pagerAdapter);
			pager.setCurrentItem(pageToSelect, false);
			onPageSelected(pageToSelect);
		}		
	}

	/**
	 * Only stores the listener and builds the adapter, since the views do not exist until
	 * onCreate.
	 */
	private void initSimpleMajorMessageDialog(Context context,
			List<QuatenusMajorMessage> messages, OnMessageReadListener onMessageReadListener)
	{
		this.onMessageReadListener = onMessageReadListener;
		pagerAdapter = new QuatenusMajorMessagesPagerAdapter(context, 
							QuatenusMajorMessagesPagerAdapter.DEFAULT_SIMPLE_MAJOR_MESSAGE_PAGE_RESOURCE, 
								messages);
	}
	
	public void setQuatenusMajorMessages(List<QuatenusMajorMessage> messages) {
		// Requires onCreate to have run, since pager is assigned there.
		pagerAdapter.setQuatenusMajorMessages(messages);
		pager.setAdapter(pagerAdapter);
		updatePageIndicator();
	}
}
