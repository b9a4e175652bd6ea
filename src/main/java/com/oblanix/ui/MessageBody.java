/*
 * Activity that shows one message and lets the user toggle it read or unread, delete it, forward
 * it, reply to it, or view its details. The header arrives through the static setMessageHeader,
 * which must be called before the activity starts. initActivity marks the message read, fills the
 * header views, and starts a thread that loads the body and posts back through finalLoadHandler.
 * The mark and delete actions run on worker threads, save their results in fields, and post
 * runnables that dismiss the progress dialog, show an alert, and finish the activity when OK is
 * tapped. Forward and reply pass the header and body to MessageNewMessage through its static
 * setters.
 */
package com.oblanix.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dialogs.GenericDetailDialog;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.StringUtils;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.dal.QuatenusMessageDeleteResult;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.dal.QuatenusMessageReadResult;
import com.ralrivik.utils.MessagesConstants;
import com.ralrivik.utils.messages.IMessageMarkedAsReaded;
import com.ralrivik.utils.messages.MarkMessageAsRead;
import com.ralrivik.web.loaders.QuatenusMessageBodyLoader;
import com.ralrivik.web.writers.QuatenusMessageWriter;
import com.zenverio.R;

import java.util.ArrayList;

public class MessageBody extends QuatenusFlatActivity implements IMessageMarkedAsReaded{
	static final int DATE_DIALOG_ID = 0;
	
	/**
	 * Static, so it is shared by every instance; it holds whatever the last setMessageHeader call
	 * stored.
	 */
	private static QuatenusMessageHeader messageHeader;
	/**
	 * Written by the loadInformation thread. It stays null until the load finishes, or if the load
	 * returns nothing, so forward or reply may pass null.
	 */
	private QuatenusMessageBody messageBody = null;
	/**
	 * These result fields are filled on worker threads and read by the finalMarkMessage and
	 * finalDeleteMessage runnables posted afterwards.
	 */
	private QuatenusMessageReadResult messageReadResult = null;
	private QuatenusMessageDeleteResult messageDeleteResult = null;
	
	/* **********************************************
	 * 
	 * Overridden methods
	 * 
	 * **********************************************
	 */

	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_message);
	}

	@Override
	public void initActivity(Bundle bundle) {
		// Marks the message read in the background as soon as it opens; completion arrives through
		// onMessageMarkedAsReaded.
		new MarkMessageAsRead(this, this, this).execute(
				messageHeader.getMessageId());
		// Fills the header views before the load thread starts, so they show at once; the body is
		// filled later by updateResultsInUi.
		updateResultsInUiPreLoad();
		loadThread = new Thread(loadInformation, "loadInformationThread");
		loadThread.start();
	}
	
	@Override
	public int getLayoutId() {
		IApplicationMetaProperties meta = ServiceFactory.getInstance().getService(
				IApplicationMetaProperties.class, this);
		int appTheme = meta.getApplicationTheme(); 
		
		// Only Theme_Light picks the light layout; every other theme uses messagebody.
		if (appTheme == android.R.style.Theme_Light)
			return R.layout.light_messagebody;
		else
			return R.layout.messagebody;
		
	}


	@Override
	protected String getHeaderText(int ticket) {
		// Ticket 0 gives the window title, 1 gives the logged-in user name, and any other value
		// gives null.
		if (ticket == 0)
			return this.getWindowTitle();
        else if (ticket == 1)
            return ApplicationPreferences.getInstance().getUserName();
        else
            return null;
	}
	
	@Override
	protected String getActivityTitle() {
		return getString(R.string.qosd_body_title);
	}
	
	@Override
	public String getEntityDescription() {
		return getResources().getString(R.string.db_ent_messages);
	}
	
	
	/* **********************************************
	 * 
	 * Public methods
	 * 
	 * **********************************************
	 */
	
	public static void setMessageHeader(QuatenusMessageHeader messageHeader) {
		MessageBody.messageHeader = messageHeader;
	}

	@Override
	public void onMessageMarkedAsReaded() {
		// Sets the read date to the current UTC date; when it is non-null, the ternary below picks
		// the btn_msgbar_unread icon.
		messageHeader.setReadDate(DateUtils.getDateOnUTC());
		Button btnMessageRead = (Button) findViewById(R.id.btn_message_read);
		btnMessageRead.setCompoundDrawablesWithIntrinsicBounds(
				null, 
				messageHeader.getReadDate() == null ? 
						getResources().getDrawable(R.drawable.btn_msgbar_read) : 
						getResources().getDrawable(R.drawable.btn_msgbar_unread), 
				null, 
				null);
		
		// Tint icon for lower than Lollipop devices
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			int primaryColor = ContextCompat.getColor(this, R.color.cyanea_primary_reference);
			// Only the second entry is non-zero, matching the top slot where the icon is placed.
			int[] layers = { 0, R.id.drawable_tintable, 0, 0 };
			ImageUtils.applyTintToCompoundDrawablesLayers(btnMessageRead, primaryColor, layers);
		}
	}
	
	
	/* **********************************************
	 * 
	 * Private loading functions and methods
	 * 
	 * **********************************************
	 */
	
	/** 
	 * Actions to be done before loading messages from server.
	 * Updates message headers.
	 */
	private void updateResultsInUiPreLoad(){
		((TextView) findViewById(R.id.message_from_view))
			.setText(messageHeader.getFromUserName());
		((TextView) findViewById(R.id.message_to_view))
			.setText(messageHeader.getTo());
		((TextView) findViewById(R.id.message_subject_view))
			.setText(messageHeader.getSubject());
		
		// Calls toString on getServerDate, so the header's server date must be non-null.
		String date = StringUtils.cleanQuatenusXMLDate(messageHeader
				.getServerDate().toString());
		date = StringUtils.subStringToPoint(date);
		
		((TextView) findViewById(R.id.message_sentdate_view))
			.setText(date);
		
		// Message bar event listeners
		Button btnMessageRead = (Button) findViewById(R.id.btn_message_read);
		// System QOSD messages hide both the read toggle and delete.
		btnMessageRead.setVisibility(messageHeader.isSystemQOSD() ? View.GONE : View.VISIBLE);
		
		// The toggle always starts with the message_read text and unread icon;
		// onMessageMarkedAsReaded updates the icon once the automatic mark completes.
		btnMessageRead.setText(R.string.message_read);
		btnMessageRead.setCompoundDrawablesWithIntrinsicBounds(
				null, 
				getResources().getDrawable(R.drawable.btn_msgbar_unread), 
				null, 
				null);
		
		btnMessageRead.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// dialog is the inherited progress dialog field, dismissed later by
				// finalMarkMessage. The text follows the current state: a null read date means the
				// message is being marked read.
				dialog = ProgressDialog.show(
							MessageBody.this, "" , 
							getResources().getString(messageHeader.getReadDate() == null ? 
														R.string.msg_message_marking_read : 
														R.string.msg_message_marking_unread), 
							true);
				
				// The network write runs off the UI thread; markMessage posts its result back.
				Thread t = new Thread(markMessage, "markMessageThread");
				t.start();
			}
		});
		
		Button btnMessageForward = (Button) findViewById(R.id.btn_message_forward);
		btnMessageForward.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				Intent i = new Intent(MessageBody.this, MessageNewMessage.class);
				// Forward and reply pass the same state and differ only in the action type extra.
				MessageNewMessage.setMessageHeader(messageHeader);
				MessageNewMessage.setMessageBody(messageBody);
				i.putExtra("_MESSAGE_ACTION_TYPE_NEW", MessagesConstants.MESSAGE_ACTION_TYPE_FORWARD);
				MessageBody.this.startActivity(i);
			}
		});
		
		Button btnMessageReply = (Button) findViewById(R.id.btn_message_reply);
		btnMessageReply.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				Intent i = new Intent(MessageBody.this, MessageNewMessage.class);
				MessageNewMessage.setMessageHeader(messageHeader);
				MessageNewMessage.setMessageBody(messageBody);
				i.putExtra("_MESSAGE_ACTION_TYPE_NEW", MessagesConstants.MESSAGE_ACTION_TYPE_REPLY);
				MessageBody.this.startActivity(i);
			}
		});
		
		Button btnMessageInfo = (Button) findViewById(R.id.btn_message_info);
		btnMessageInfo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){

			    // Titles and values are parallel lists. There are nine titles, and nine values if
			    // the body has loaded, otherwise none.
			    GenericDetailDialog d = new GenericDetailDialog(
			    		MessageBody.this, 
			    		MessageBody.this.pref, 
			    		getString(R.string.message_details_title), 
			    		MessageBody.this.loadMessageDetailTitles(), 
			    		MessageBody.this.loadMessageDetailValues(),
			    		R.layout.genericdetaildialog2);
			    d.show();   		
			}
		});
		
		Button btnMessageDelete = (Button) findViewById(R.id.btn_message_delete);
		btnMessageDelete.setVisibility(messageHeader.isSystemQOSD() ? View.GONE : View.VISIBLE);
		btnMessageDelete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				dialog = ProgressDialog.show(
						MessageBody.this, "" , 
                        getResources().getString(R.string.msg_message_delete), true);
				
				// deleteMessage posts finalDeleteMessage, which dismisses this progress dialog.
				Thread t = new Thread(deleteMessage, "deleteMessageThread");
				t.start();
			}
		});
		
		// Tint all icons for lower than Lollipop devices
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			int primaryColor = ContextCompat.getColor(this, R.color.cyanea_primary_reference);
			int[] layers = { 0, R.id.drawable_tintable, 0, 0 };
			ImageUtils.applyTintToCompoundDrawablesLayers(btnMessageRead, primaryColor, layers);
			ImageUtils.applyTintToCompoundDrawablesLayers(btnMessageForward, primaryColor, layers);
			ImageUtils.applyTintToCompoundDrawablesLayers(btnMessageReply, primaryColor, layers);
			ImageUtils.applyTintToCompoundDrawablesLayers(btnMessageDelete, primaryColor, layers);
			ImageUtils.applyTintToCompoundDrawablesLayers(btnMessageInfo, primaryColor, layers);
		}
	}
	
	/** 
	 * Actions to be done after loading messages from server.
	 * Updates message body and other data into UI.
	 */
	@Override
	public void updateResultsInUi() { 
		// The body view stays unchanged if no body was loaded.
		if(messageBody != null) {
			// Message Body
			((TextView) findViewById(R.id.message_body_view))
				.setText(messageBody.getText());
		}
	}
	
	/**
	 * Loads all values to be shown in the message detail dialog.
	 * @return List of values from the message.
	 */
	protected ArrayList<String> loadMessageDetailValues() {
		// Values follow the same order as loadMessageDetailTitles; each date is cleaned and then
		// cut with subStringToPoint.
		ArrayList<String> MessageDetailValues = new ArrayList<String>();
		
		if (messageBody != null) {
			MessageDetailValues.add(messageBody.getMessageType());
			MessageDetailValues.add(messageBody.getMessageAction());
			MessageDetailValues.add(messageBody.getMessageClass());
			MessageDetailValues.add(messageBody.getMessagePriority());
			MessageDetailValues.add(StringUtils.subStringToPoint(StringUtils
					.cleanQuatenusXMLDate(messageBody.getReceivedDate())));
			MessageDetailValues.add(messageBody.getServerName());
			MessageDetailValues.add(StringUtils
					.subStringToPoint(StringUtils.cleanQuatenusXMLDate(messageBody.getServerDate())));
			MessageDetailValues.add(StringUtils.subStringToPoint(StringUtils
					.cleanQuatenusXMLDate(messageBody.getQOSDDateStarted())));
			MessageDetailValues
					.add(StringUtils.subStringToPoint(StringUtils
							.cleanQuatenusXMLDate(messageBody.getQOSDDateFinished())));
		}
		
		return MessageDetailValues;
	}
	
	/**
	 * Loads all titles values to be shown in the message detail dialog.
	 * @return List of titles from the message.
	 */
	protected ArrayList<String> loadMessageDetailTitles() {
		// The order must match loadMessageDetailValues entry for entry.
		ArrayList<String> messageDetailTitles = new ArrayList<String>();
		
		messageDetailTitles.add(getResources().getString(R.string.message_details_type));
		messageDetailTitles.add(getResources().getString(R.string.message_details_action));
		messageDetailTitles.add(getResources().getString(R.string.message_details_class));
		messageDetailTitles.add(getResources().getString(R.string.message_details_priority));
		messageDetailTitles.add(getResources().getString(R.string.message_details_received_date));
		messageDetailTitles.add(getResources().getString(R.string.message_details_server_name));
		messageDetailTitles.add(getResources().getString(R.string.message_details_server_date));
		messageDetailTitles.add(getResources().getString(R.string.message_details_qosd_started));
		messageDetailTitles.add(getResources().getString(R.string.message_details_qosd_finished));
		
		return messageDetailTitles;
	}
	
	// ****************************************************************
	
	// Function to be run in a different thread to load messages body
	private Runnable loadInformation = new Runnable(){
		public void run(){

			ArrayList<QuatenusMessageBody> messages = new ArrayList<QuatenusMessageBody>();
			QuatenusMessageBodyLoader loader = 
					new QuatenusMessageBodyLoader(messageHeader.getMessageId());
			// The loader fills messages, and this activity is passed as its callback.
			loader.load(MessageBody.this, pref, messages, MessageBody.this);
			
			// Only the first returned body is used; any further ones are ignored.
			if(messages.size() > 0)
				messageBody = messages.get(0);
			
			// Hands control back to the UI thread through the inherited finalLoadHandler.
			finalLoadHandler.post(finalLoadResults);
		}
	};
	
	// Handler to mark message as readed or unreaded depending on current state
	private Runnable markMessage = new Runnable(){
		public void run(){
			// A fresh result object is made for each click, so no earlier status carries over.
			messageReadResult = new QuatenusMessageReadResult();
			
			// A null read date requests mark-as-read; otherwise mark-as-unread is requested.
			if(messageHeader.getReadDate() == null) {
				QuatenusMessageWriter writer = new QuatenusMessageWriter();					
				writer.markAsRead(MessageBody.this, pref,
						messageHeader.getMessageId(), 
						messageReadResult, 
						MessageBody.this);
			} else {
				QuatenusMessageWriter writer = new QuatenusMessageWriter();
				writer.markAsUnread(MessageBody.this, pref,
						messageHeader.getMessageId(), 
						messageReadResult, 
						MessageBody.this);
			}
				
			finalLoadHandler.post(finalMarkMessage);
		}
	};
	
	final Runnable finalMarkMessage = new Runnable(){
		public void run(){
			AlertDialog alertDialog;
			alertDialog = new AlertDialog.Builder(MessageBody.this).create();
			alertDialog.setTitle(ServiceFactory.getInstance()
					.getService(IApplicationMetaProperties.class)
					.getApplicationName());
			
			String message = null;
			
			// Each of the four combinations of read date (null or set) and isMessageStatus (true
			// or false) picks one message string.
			if((messageHeader.getReadDate() == null) && 
					(messageReadResult.isMessageStatus()))
				message = getResources().getString(R.string.msg_message_readed);
			else if((messageHeader.getReadDate() != null) && 
					(messageReadResult.isMessageStatus()))
				message = getResources().getString(R.string.msg_message_unreaded);
			
			if((messageHeader.getReadDate() == null) && 
					(!messageReadResult.isMessageStatus()))
				message = getResources().getString(R.string.msg_message_not_readed);
			else if((messageHeader.getReadDate() != null) && 
					(!messageReadResult.isMessageStatus()))
				message = getResources().getString(R.string.msg_message_not_unreaded);
			
			alertDialog.setMessage(message);
			// OK closes the alert and finishes the activity, whether the request succeeded or
			// failed.
			alertDialog.setButton(
							AlertDialog.BUTTON_POSITIVE, 
							"OK", 
							new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which){
									dialog.dismiss();
									MessageBody.this.finish();
								}
							});
			
			// The progress dialog opened by the button click is dismissed before the result alert
			// appears.
			dialog.dismiss();
			alertDialog.show();
		}
	};
	
	// Handler to delete message
	private Runnable deleteMessage = new Runnable(){
		public void run(){
			messageDeleteResult = new QuatenusMessageDeleteResult();
			QuatenusMessageWriter writer = new QuatenusMessageWriter();
			// The delete call takes the message id as a String.
			writer.delete(MessageBody.this, pref, 
					String.valueOf(messageHeader.getMessageId()), 
							messageDeleteResult, MessageBody.this);
				
			finalLoadHandler.post(finalDeleteMessage);
		}
	};
	
	final Runnable finalDeleteMessage = new Runnable(){
		public void run(){
			AlertDialog alertDialog;
			alertDialog = new AlertDialog.Builder(MessageBody.this).create();
			alertDialog.setTitle(ServiceFactory.getInstance()
										.getService(IApplicationMetaProperties.class)
												.getApplicationName());
			
			// A non-zero deleted count shows msg_message_deleted; zero shows
			// msg_message_not_deleted.
			String message = messageDeleteResult.getNumberOfMessagesDeleted() != 0 ?
					getResources().getString(R.string.msg_message_deleted) : 
					getResources().getString(R.string.msg_message_not_deleted);
			
			alertDialog.setMessage(message);
			alertDialog.setButton(
							AlertDialog.BUTTON_POSITIVE, 
							"OK", 
							new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which){
									dialog.dismiss();
									MessageBody.this.finish();
								}
							});
			
			dialog.dismiss();
			alertDialog.show();
		}
	};
}
