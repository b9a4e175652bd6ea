/*
 * Activity for composing a message to other users, used for new, forwarded and reply messages.
 * initActivity reads the action type from the extras, pre-fills the fields from the static
 * messageBody, shows a progress dialog and starts loadInformation on a worker thread; that thread
 * loads and filters the users and then posts finalLoadResults to finalLoadHandler. Recipients are
 * tracked in userStates, a flag array parallel to users, which UsersDialog changes through
 * onListClick. Sending runs sendMessage on another thread, which may encrypt the subject and text,
 * passes them to QuatenusMessageWriter and posts finalSendMessage to report the outcome.
 * setMessageHeader and setMessageBody must be called before a forward or reply starts, because
 * initActivity and updateResultsInUi read them.
 */
package com.oblanix.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.dal.QuatenusUser;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.ralrivik.adapters.IUserListItemClick;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.dal.QuatenusMessageSendResult;
import com.ralrivik.dialogs.UsersDialog;
import com.ralrivik.utils.MessagesConstants;
import com.oblanix.ticket.loaders.QuatenusUsersTicketLoader;
import com.ralrivik.web.writers.QuatenusMessageWriter;
import com.zenverio.R;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class MessageNewMessage extends QuatenusFlatActivity implements IUserListItemClick
{
    /* (non-Javadoc)
	 * @see com.dornevan.activity.QuatenusFlatActivity#showWaitDialog()
	 */
	@Override
	public boolean showWaitDialog()
	{
		// Returns false because this activity shows and dismisses its own ProgressDialog in dialog
		// while loading and sending.
		return false;
	}

	static final int DATE_DIALOG_ID = 0;
    private QuatenusMessageSendResult messageResult = null;
    private ArrayList<QuatenusUser> users = null;
    /**
     * Selection flag for the user at the same index in users; it is recreated all false after each
     * load, so its length always matches the filtered list.
     */
    private boolean[] userStates = null;
    private Button btTo = null;
    private Button btSend = null;
    private EditText messageSubject = null;
    private EditText messageText = null;

    private TextView tvTo = null;
    // 1 = new, 2 = forward, 3 = reply
    private int actionType = MessagesConstants.MESSAGE_ACTION_TYPE_NEW;
    /**
     * Static, so a value set through the setters is shared by every instance and stays until
     * replaced; forward and reply read messageBody in initActivity, and reply also reads
     * messageHeader in updateResultsInUi.
     */
    private static QuatenusMessageBody messageBody = null;
    private static QuatenusMessageHeader messageHeader = null;

    private Runnable loadInformation = new Runnable()
    {
        public void run() 
        {
            // Runs on the worker thread, so the blocking load does not hold up the UI thread.
            QuatenusUsersTicketLoader usersTicket = new QuatenusUsersTicketLoader(pref.getCompanyId());
      	    users = usersTicket.load(MessageNewMessage.this,pref,MessageNewMessage.this);

            users = getActiveUsers(users);
            // New array sized to the active users only, so every recipient starts unselected.
            userStates=new boolean[users.size()];

      	    // Hands control back to the UI thread through the handler, because views may only be
      	    // changed there.
      	    finalLoadHandler.post(finalLoadResults);
        }
    };

    private Runnable sendMessage = new Runnable()
    {
        public void run()
		{
			messageResult = new QuatenusMessageSendResult();

            // The switch is optional in the layout; when it is absent the message goes out
            // unencrypted.
            SwitchCompat toggleButton = (SwitchCompat) MessageNewMessage.this.findViewById(R.id.send_encrypted);
            boolean send_encrypted;
            if(toggleButton != null) {
                send_encrypted = toggleButton.isChecked();
            }
            else{
                send_encrypted = false;
            }


			String subject = messageSubject.getText().toString();
			String text = messageText.getText().toString();
			if(send_encrypted){
				// Both fields are encrypted before sending. On any of the caught exceptions the
				// error is logged, the writer is skipped and finalSendMessage is posted with
				// messageResult left as it was created.
				try {
					subject = QuatenusCrypt.getInstance().encrypt(MessageNewMessage.this,
							subject);

					text = QuatenusCrypt.getInstance().encrypt(MessageNewMessage.this,
							text);
				} catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException | ArithmeticException | InvalidAlgorithmParameterException e) {
					LogUtils.printAndSendExceptionToServer(e);
					finalLoadHandler.post(finalSendMessage);
					return;
				}
			}

			QuatenusMessageWriter messageWriter = new QuatenusMessageWriter();
			// Recipients go as a comma-separated id string; the writer stores its outcome in
			// messageResult, which finalSendMessage reads afterwards.
			messageWriter.send(MessageNewMessage.this,
					MessageNewMessage.this.pref,
					subject,
					text,
					getSelectedUserIdList(), messageResult,
					MessageNewMessage.this);

			finalLoadHandler.post(finalSendMessage);
		}
    };

    final Runnable finalSendMessage = new Runnable()
    {

        public void run()
        {
            //Dialog Box
            AlertDialog alertDialog = new AlertDialog.Builder(MessageNewMessage.this).create();
            alertDialog.setTitle(ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName());

            // A null value is treated as a failed send.
            alertDialog.setMessage((messageResult.getValue() == null)? getResources().getString(R.string.msg_message_unsent) 
            		: getResources().getString(R.string.msg_message_sent));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener()
                    {
                    	/* (non-Javadoc)
                         * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
                         */
                        @Override
                        public void onClick(DialogInterface dialog, int id) 
                        {
                            dialog.dismiss();

                            // The activity closes only after a successful send; after a failure it
                            // stays open so the user can try again.
                            if(messageResult.getValue() != null)
                            	finish();
                        }
                    }); 

            // Closes the sending progress dialog opened by the Send button before the result alert
            // appears.
            dialog.dismiss();
            alertDialog.show(); 
        }

    };
    
    public static void  setMessageHeader(QuatenusMessageHeader header)
    {
        messageHeader = header;
    }

    public static void  setMessageBody(QuatenusMessageBody body)
    {
        messageBody = body;
    }
    
    @Override
    public void updateResultsInUi()
    {
    	// The subject was already filled from messageBody in initActivity, so "Meeting" becomes
    	// "FW: Meeting".
    	if(actionType == MessagesConstants.MESSAGE_ACTION_TYPE_FORWARD)
    	{
    		messageSubject.setText("FW: " + messageSubject.getText());
    	}

        if(actionType == MessagesConstants.MESSAGE_ACTION_TYPE_REPLY)
        {
        	btTo.setEnabled(false);
    		messageSubject.setText("RE: " + messageSubject.getText());

        	// For a reply the recipient is fixed to the original sender and the To button stays
        	// disabled. If the sender is locked or not in the loaded list, nothing is selected and
        	// Send reports that no users are selected.
        	onListClick(messageHeader.getFromUserId(), true);
        }
        else
        	btTo.setEnabled(true);
        
        btSend.setEnabled(true);

        dialog.dismiss();
    }

    protected ArrayList<QuatenusUser> getActiveUsers(ArrayList<QuatenusUser> users) {
        ArrayList<QuatenusUser> activeUsers = new ArrayList<>();
        for(QuatenusUser user : users)
        {
            // Keeps only unlocked users with a positive id; everyone else cannot be chosen as a
            // recipient.
            if(!user.isLocked() && user.getUserId() > 0)
                activeUsers.add(user);
        }

        return activeUsers;
    }

	@Override
	public String getWindowTitle()
	{
		return this.getResources().getString(R.string.wintitle_message_new);
	}

	@Override
    public void initActivity(Bundle savedInstanceState)
    {
    	users = new ArrayList<QuatenusUser>();
        
    	tvTo = (TextView) findViewById(R.id.message_to_view);
    	messageSubject = (EditText) findViewById(R.id.message_subject_edit);
    	messageText = (EditText) findViewById(R.id.message_body_edit);

        btTo = (Button) findViewById(R.id.btn_message_to);
        btTo.setEnabled(false);

        btSend = (Button) findViewById(R.id.btn_message_send);
        btSend.setEnabled(false);
     
        //////////////////////Buttons events//////////////////////////

        btTo.setOnClickListener(
        		new View.OnClickListener() {

                    public void onClick(View v) 
                    {
                    	requestMessageRecipients();
                    }

                });

        btSend.setOnClickListener(
        		new View.OnClickListener() {

                    public void onClick(View v) 
                    {
                        // getSelectedUserIdList never returns null, so the empty-string test is
                        // what detects that no recipient is selected.
                        if((getSelectedUserIdList()!= null) && !getSelectedUserIdList().equals(""))
                        {
                            dialog = ProgressDialog.show(MessageNewMessage.this,"",
                                    getResources().getString(R.string.msg_message_send),
                                    true);

                            Thread thread = new Thread(sendMessage,"sendMessageThread");
                            thread.start();
                        }
                        else
                        {
                        	MessageBox.msgBoxOk(MessageNewMessage.this,
                                    applicationMetaProperties.getApplicationName(),
                                    getResources().getString(R.string.no_selected_users), 
                                    null);
                        }
                    }

                });

        /////////////////////////////////////////////////
		        		      
	        actionType = MessagesConstants.MESSAGE_ACTION_TYPE_NEW;
	    	// A single extras key carries the action type for all three modes.
	    	if(extras != null)
	    	{				
	    		actionType = extras.getInt("_MESSAGE_ACTION_TYPE_NEW");
	    	}

            if(actionType == MessagesConstants.MESSAGE_ACTION_TYPE_FORWARD)
            {
            	EditText txtSubject = (EditText) findViewById(R.id.message_subject_edit);
            	EditText txtMessage = (EditText) findViewById(R.id.message_body_edit);

	        	// Forwarded content is locked so it is sent exactly as the original subject and
	        	// text.
	        	txtSubject.setEnabled(false);
	        	txtMessage.setEnabled(false);
            	
            	txtSubject.setText(messageBody.getSubject());
            	txtMessage.setText(messageBody.getText());
            }
            else if(actionType == MessagesConstants.MESSAGE_ACTION_TYPE_REPLY)
            {
            	EditText txtSubject = (EditText) findViewById(R.id.message_subject_edit);
            	txtSubject.setText(messageBody.getSubject());
            }

            // This dialog stays up until updateResultsInUi dismisses it after the users are
            // loaded.
            dialog = ProgressDialog.show(this,"", String.format(Locale.getDefault(),"%s%s.",
                    this.getResources().getString(R.string.msg_load_dots),
                    this.getResources().getString(R.string.msg_wait)),
                    true);

            loadThread = new Thread(loadInformation,"loadInformationThread");
            loadThread.start();
    }

    private void requestMessageRecipients() 
    {
    	UsersDialog dlgDialog = new UsersDialog.Builder(this).create();	 		
		// Passes the same users list and flag array, and the dialog reports each check change back
		// through onListClick.
		dlgDialog.setUserList(users, userStates);
		dlgDialog.show();
    }

	@Override
	public int getLayoutId()
	{
		return R.layout.messagenew;
	}

    @Override
	public String getEntityDescription()
	{
		return this.getResources().getString(R.string.db_ent_messages);
	}
    /**
     * Builds the To label. If Alpha, Beta and Gamma are selected, the full list is "Alpha; Beta;
     * Gamma" and the short one is "Alpha ...". The final "; " is trimmed, and both are empty when
     * nothing is selected.
     */
    private String getSelectedUserNameList(boolean full)
    {
        String list = "";
        String short_list = "";

        int count = 0;
        for(int i= 0; i < users.size(); i++)
        {
            if(userStates[i])
            {
                list += this.users.get(i).getName() + "; ";
                if(short_list.equals("")) {
                    short_list += this.users.get(i).getName() + "; ";
                }

                count++;
            }
        }

        if(!list.equals("")) {
            list = list.substring(0, list.length() - 2);
        }

        if(!short_list.equals("")) {
            short_list = short_list.substring(0, short_list.length() - 2);
            if(count > 1) {
                short_list += " ...";
            }
        }

        return (full) ? list : short_list;
    }

    /**
     * Selected ids 4 and 9 give "4,9", with the trailing comma removed; the result is an empty
     * string when nothing is selected.
     */
    private String getSelectedUserIdList()
    {
        String list = "";
        for(int i= 0;i< users.size();i++)
        {
            if(userStates[i])
            {
                list += this.users.get(i).getUserId() + ",";
            }
        }

        if(!list.equals(""))
            list = list.substring(0,list.length()-1);

        return list;
    }

	@Override
	public void onListClick(long idUser, boolean isChecked)
	{
        // i follows the position in users so it indexes the matching flag in userStates. Every
        // user with that id is updated, and the short label is refreshed after each change.
        int i = 0;
        for(QuatenusUser user : users)
        {
            if (user.getUserId() == idUser)
            {
                userStates[i] = isChecked;
                tvTo.setText(getSelectedUserNameList(false));
            }
            i++;
        }
	}

    @Override
    protected String getActivityTitle()
    {
        return this.getString(R.string.qosd_new_title);
    }


    @Override
    protected String getHeaderText(int componentIndex) {
        // Index 0 is the window title, 1 is the signed-in user name, and any other index gets no
        // text.
        if (componentIndex == 0) {
            return getWindowTitle();
        } else if (componentIndex == 1) {
            return ApplicationPreferences.getInstance().getUserName();
        } else {
            return null;
        }
    }
}
