/*
 * Shows the list of company user states, lets the user pick one, optionally choose its start date
 * and time, add notes, and send it, then reflects the outcome in a header showing the current
 * state. initActivity binds the views, registers a receiver that redraws the header when the
 * widget's finish-loading broadcast arrives, and starts a thread that loads macro states and
 * states and then posts finalLoadResults; updateResultsInUi rebuilds the list from them. Tapping a
 * row builds a NewUserState and opens the notes dialog, whose OK button starts
 * SendNewUserStateRunnable on a new thread. That runnable fills the shared result field and posts
 * finalSaveResults, which stops the progress dialog and calls finishSaving. startupType and
 * uStateInfo are static, so their static setters can set them before the activity opens, and every
 * instance shares them.
 */
package com.talroro.professional.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.dialogs.DateTimePickerDialog;
import com.dornevan.dialogs.QuatenusDateTimePickerDialog;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.userstate.adapters.UserStateListAdapter;
import com.dornevan.userstate.adapters.UserStateListItem;
import com.dornevan.userstate.dataobj.MacroUserState;
import com.dornevan.userstate.dataobj.NewUserState;
import com.dornevan.userstate.dataobj.NewUserStateSendResult;
import com.dornevan.userstate.dataobj.UserState;
import com.dornevan.userstate.dataobj.UserStateInfo;
import com.dornevan.userstate.dataobj.WidgetType;
import com.dornevan.userstate.tasks.UserStateLoadAsyncTask;
import com.dornevan.userstate.ticket.loaders.QuatenusCompanyUserStateTicketLoader;
import com.dornevan.userstate.ticket.loaders.QuatenusMacroUserStateTicketLoader;
import com.dornevan.userstate.utils.UserStateUtils;
import com.dornevan.userstate.web.QuatenusNewUserStateWriter;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.view.DateTimePicker;
import com.dornevan.web.QuatenusWSUtils;
import com.zenverio.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class UserChangeStateActivity extends QuatenusFlatActivity {
	private List<MacroUserState> macroStatesList;
	private List<UserState> statesList;
	private ListView stateListView;
	private TextView textViewCurrState;
	private TextView textViewCurrStateDate;
	private TextView textViewUserName;
	private ImageView imageViewPhoto;
	private LinearLayout layoutPhoto;
	private ImageView imageCalendar;
	private TextView textCalendar;
	private LinearLayout layoutCalendar;
	/**
	 * Startup type 0 makes both the back button and finishActivityByType open the home screen. Any
	 * other value falls back to the default back behaviour or a plain finish.
	 */
	private static int startupType;
	/**
	 * Static snapshot of the displayed user's state. updateUserGraphicComponents and the broadcast
	 * receiver both replace it. While it is null or its user id is not positive, the header shows
	 * no user.
	 */
	private static UserStateInfo uStateInfo;
    private Context context;
    /**
     * The send thread writes into this field and finishSaving reads it afterwards. Each OK press
     * in the notes dialog replaces it with a fresh instance marked as not successful.
     */
    private NewUserStateSendResult result;
	private DateTimePicker.OnDateTimeChangedListener onDateTimeChangeListener;
	private BroadcastReceiver userStateReceiver = null;
	/**
	 * Stays false until the picker reports a change, and after that never resets for this
	 * instance. While false, the state is sent with a start epoch of -1 and the date label shows
	 * the "current" text.
	 */
	private boolean dateAsChanged = false;
    /**
     * Holds the time the activity object was created until the user picks a date. Its fields seed
     * both picker dialogs.
     */
    private Calendar eventCalendar = Calendar.getInstance();
    /**
     * Stops repeated taps on list rows from stacking several notes dialogs. The dialog's dismiss
     * listener clears it.
     */
    private boolean isShowingCommentsDialog;	
    
    @Override
    public void onBackPressed() {
    	if (startupType == 0)
    	  finishActivityByType();
    	else
    	  super.onBackPressed();
    }
    
    @Override
    public void initActivity(Bundle savedInstanceState) {
    	// Gives result a value before any send has run.
    	result = new NewUserStateSendResult();
        context = getApplicationContext();
    	textCalendar = (TextView) findViewById(R.id.calendartext);
		imageCalendar = (ImageView) findViewById(R.id.calendarimage);
		imageCalendar.setOnClickListener(onDateClick);
		layoutCalendar = (LinearLayout) findViewById(R.id.calendarlayout);
		layoutCalendar.setOnClickListener(onDateClick);
    	stateListView = (ListView) findViewById(R.id.states_listView);
    	imageViewPhoto =  (ImageView) findViewById(R.id.imgview_photo);
    	textViewUserName = (TextView) findViewById(R.id.txtview_username);
    	textViewCurrState = (TextView) findViewById(R.id.txtview_currstate);
    	textViewCurrStateDate = (TextView) findViewById(R.id.txtview_currstate_date);
        layoutPhoto = (LinearLayout) findViewById(R.id.layout_photo);
	    // Each pick marks the date as chosen and stores the year, month, day, hour and minute into
	    // eventCalendar. Calendar.set with these five fields leaves seconds and milliseconds as
	    // they were. The label is then redrawn.
	    onDateTimeChangeListener = new DateTimePicker.OnDateTimeChangedListener() {
			
			@Override
			public void onDateTimeChanged(DateTimePicker view, int year, int monthOfYear,
					int dayOfMonth, int hourOfDay, int minute) {
				dateAsChanged = true;
				eventCalendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
				setStartDateText();
			}
		};
		userStateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Rereads the latest stored state for the logged-in user. Only a non-null result
				// replaces the static snapshot and redraws the header for that user id.
				UserStateInfo uInfo = UserStateUtils.readLastUserState(UserChangeStateActivity.this, ApplicationPreferences.getInstance(UserChangeStateActivity.this).getUserId()); 
				if (uInfo != null){
					setuStateInfo(uInfo);
					updateUserGraphicComponents(getuStateInfo().getUserId());
				}
			}
		};
		// The receiver stays registered until onDestroy unregisters it.
		registerReceiver(userStateReceiver, new IntentFilter("com.dornevan.userstates.widget4x1.finish_loading"));
		// The header is drawn only for a known user id above zero. Otherwise the photo is hidden
		// and the texts are cleared until the receiver fires.
		if (uStateInfo != null && uStateInfo.getUserId() > 0)
			updateUserGraphicComponents(uStateInfo.getUserId());
		else {
			imageViewPhoto.setImageDrawable(null);
			imageViewPhoto.setVisibility(View.GONE);
			textViewCurrState.setText(null);
			textViewCurrStateDate.setText(null);
		}
        // The ticket loaders run on this worker thread, not in initActivity itself.
        loadThread = new Thread(loadUserStates, "loadUserStates");
        loadThread.start();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and then nulling the field means a second onDestroy pass does not
        // unregister again.
        if (userStateReceiver != null) {
			this.unregisterReceiver(userStateReceiver);
			userStateReceiver = null;
        }
    }
    
	/**
	 * With a chosen date, the label joins a medium date and a short time, formatted in the default
	 * locale and the device time zone, into the date template string. Without one, it shows the
	 * fixed current-state text.
	 */
	private void setStartDateText() {
		if (dateAsChanged) {
	        DateFormat ds = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
	        DateFormat hs = SimpleDateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
	        String datestring = ds.format(eventCalendar.getTime()) + " " + hs.format(eventCalendar.getTime());
	        textCalendar.setText(String.format(getResources().getString(R.string.txtview_user_state_date), datestring));
		} else
			textCalendar.setText(getResources().getString(R.string.txtview_user_state_current));
	}    
    
	private View.OnClickListener onDateClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// On Honeycomb (API 11) and later, the picker is given the separate calendar fields.
			// Older versions get a dialog that takes the calendar itself. Both report back through
			// onDateTimeChangeListener.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new QuatenusDateTimePickerDialog(UserChangeStateActivity.this, onDateTimeChangeListener, eventCalendar
						.get(Calendar.YEAR), eventCalendar.get(Calendar.MONTH),
						eventCalendar.get(Calendar.DAY_OF_MONTH), eventCalendar.get(Calendar.HOUR_OF_DAY), eventCalendar
								.get(Calendar.MINUTE)).show();
			} else {
				new DateTimePickerDialog(UserChangeStateActivity.this, onDateTimeChangeListener, eventCalendar)
						.show();
			}
		}
	};
	
	// Startup type 0 returns to the home screen instead of the previous activity
	private void finishActivityByType() {
		if (startupType == 0) {
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.HOME");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
		else
			finish();
	}
	
	/**
	 * If result carries a user id above zero, it is stored and a refresh broadcast is sent,
	 * whether or not the send succeeded. On success, a non-empty message is shown as a toast and
	 * the activity closes. On failure, a message box shows the error and the header is redrawn.
	 */
	private void finishSaving() {
		if (result.getUserId() > 0) {
        	UserStateInfo.writeToSharedPreferences(context, result);
        	UserStateUtils.broadcastToRefresh(context);			
		}
		if (result.isSuccess()){
			if (result.getErrorMessage() != null && result.getErrorMessage().length() > 0)
				Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_LONG).show();
			finish();
		}
		else {
			MessageBox.msgBoxOk(UserChangeStateActivity.this, applicationMetaProperties.getApplicationName(), result.getErrorMessage(), null);
			if (uStateInfo != null) {
				if (result.getUserId() > 0) {
					uStateInfo.setUserMacroStateCode(result.getUserMacroStateCode());
					uStateInfo.setUserMacroStateColor(result.getUserMacroStateColor());
					uStateInfo.setUserMacroStateDescription(result.getUserMacroStateDescription());
					uStateInfo.setUserStateAction(result.getUserStateAction());
					uStateInfo.setUserStateCode(result.getUserStateCode());
					uStateInfo.setUserStateColor(result.getUserStateColor());
					uStateInfo.setUserStateConfigurationId(result.getUserStateConfigurationId());
					uStateInfo.setUserStateUTCDateEpoch(result.getUserStateUTCDateEpoch());
					uStateInfo.setUserStateDescription(result.getUserStateDescription());
				}
				// updateUserGraphicComponents reloads uStateInfo from shared preferences for this
				// id, so the header shows what was stored at the top of this method.
				updateUserGraphicComponents(uStateInfo.getUserId());
			}
		}		
	}
	
    /**
     * Runs the blocking send off the UI thread and writes its outcome into the activity's result
     * field. It then posts finalSaveResults through finalLoadHandler so the follow-up steps run
     * there.
     */
    private class SendNewUserStateRunnable implements Runnable {
		private NewUserState newUserState;
		private QuatenusWSUtils.onWebServiceResult serviceResult;
		
		public SendNewUserStateRunnable(NewUserState newUserState, QuatenusWSUtils.onWebServiceResult serviceResult) {
			super();
			this.newUserState = newUserState;
			this.serviceResult = serviceResult;
		}
		
		public void run(){
        	QuatenusNewUserStateWriter.sendNewUserState(context, ApplicationPreferences.getInstance(), newUserState, result, true, serviceResult);
            finalLoadHandler.post(finalSaveResults);
		}
	}
    
    protected final Runnable finalSaveResults = new Runnable() {
        public void run() {
        	// The progress dialog is closed first because finishSaving may finish the activity or
        	// open a message box.
        	stopProgressDialog();
        	finishSaving();
        }
    };
    
	/**
	 * A null state is ignored. Nothing is sent until the notes dialog's OK button is pressed.
	 */
	public void sendUserStateChange(UserState userState) {
		if (userState != null){
			NewUserState newUserState = createNewUserState(userState);
			showCommentsDialog(newUserState, userState.getStateDescription()); 
		}
	}

    private NewUserState createNewUserState(UserState userState) {
		if (userState == null)
			return null;
        // applicationMetaProperties is refetched from the service factory before its small name is
        // used as the application tag.
        applicationMetaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
		NewUserState newUserState = new NewUserState();
		// The logged-in user stands in while uStateInfo is not yet known.
		newUserState.setUserId(uStateInfo != null ? uStateInfo.getUserId() : ApplicationPreferences.getInstance().getUserId());
		newUserState.setUserStateConfigurationId(userState.getUserStateConfigurationId());
		// The epoch is converted from milliseconds to seconds with integer division. For example,
		// 1,700,000,000,500 ms becomes 1,700,000,000 s, and the fraction is dropped. A value of -1
		// marks that no start date was picked.
		if (dateAsChanged)
			newUserState.setUserStateStartDateEpoch((DateUtils.getMillsDateInEpoch(eventCalendar) / 1000L));
		else
			newUserState.setUserStateStartDateEpoch(-1L);
		newUserState.setUserStateFinishDateEpoch(-1L);
		newUserState.setNotes("");
		newUserState.setUserStateFinishDateEpoch(-1L);
	    newUserState.setApplicationTag(applicationMetaProperties.getSmallApplicationName());
		return newUserState;
	}
    
    /**
     * Replaces the static uStateInfo with the copy stored in shared preferences for userId. A
     * valid state fills the name, "macro (state)" text, photo, date and macro colour. An invalid
     * one shows the anonymous image, empty texts and the default colour.
     */
    private void updateUserGraphicComponents(int userId) {
    	uStateInfo = UserStateInfo.readFromSharedPreferences(getApplicationContext(), userId);
		if (uStateInfo.isValid()) {		
			textViewCurrState.setText(String.format("%s (%s)", uStateInfo.getUserMacroStateDescription(), uStateInfo.getBestUserStateDescription()));
			textViewUserName.setText(uStateInfo.getUserName());
			imageViewPhoto.setImageDrawable(ServiceFactory.getInstance().getService(ImageManager.class, getApplicationContext()).getImage(0, userId, ImageTargetType.USER));
			imageViewPhoto.setVisibility(View.VISIBLE);
			Date date = DateUtils.convertEpochToDate(uStateInfo.getUserStateUTCDateEpoch(), false);
			DateFormat ds = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
			DateFormat hs = SimpleDateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
			// Both formatters are pinned to UTC, while setStartDateText formats in the device
			// zone.
			ds.setTimeZone(TimeZone.getTimeZone("UTC"));
			hs.setTimeZone(TimeZone.getTimeZone("UTC"));
			String dateString = ds.format(date) + " " + hs.format(date);
			textViewCurrStateDate.setText(dateString);
			layoutPhoto.setBackgroundColor(ColorUtils.stringColorToRGB(uStateInfo.getUserMacroStateColor()));
		}
		else {
			textViewCurrState.setText("");
			textViewUserName.setText("");
			imageViewPhoto.setImageDrawable(getResources().getDrawable(R.drawable.anonymous_user));
			imageViewPhoto.setVisibility(View.VISIBLE);
			textViewCurrStateDate.setText("");
	        layoutPhoto.setBackgroundColor(context.getResources().getColor(R.color.cyanea_primary_reference));
		}
    }
	@Override
	public int getLayoutId() {
		return R.layout.userstate_change;
	}

	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_user_state_change);
	}

	@Override
	public String getEntityDescription() {
		return getResources().getString(R.string.msg_dialog_user_states);
	}

	@Override
	public void updateResultsInUi() {
		refreshListView();		
	}

    /**
     * Expects loadUserStates to have filled both lists. Items are added in statesList order, so a
     * row's position is also its index into statesList. The summary colour comes from the state's
     * macro state, or falls back to the state's own colour when no macro state matches, in which
     * case the summary text is empty.
     */
    private void refreshListView() {
    	List<UserStateListItem> itemsList = new ArrayList<UserStateListItem>();
    	for (UserState userState : statesList){
    		MacroUserState macroUserState = getMacroStateById(userState.getUserMacroStateId());
    		UserStateListItem listItem = new UserStateListItem();
    		listItem.setColorSummary(ColorUtils.stringColorToRGB(macroUserState != null ? macroUserState.getMacroStateColor() : userState.getStateColor()));
    		listItem.setColorTop(ColorUtils.stringColorToRGB(userState.getStateColor()));
    		listItem.setSummary(macroUserState != null ? macroUserState.getMacroStateDescription() : "");
    		listItem.setTitle(userState.getStateDescription());
    		itemsList.add(listItem);
    	}
    	UserStateListAdapter adapter = new UserStateListAdapter(this, itemsList);
        stateListView.setAdapter(adapter);
        
        stateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		// Indexing statesList directly works because the adapter's items were built in the
	    		// same order.
	    		sendUserStateChange(statesList.get(position));
			}
		});
    }

	/**
	 * Any failure while dismissing is logged at debug level and swallowed, so finishSaving still
	 * runs afterwards.
	 */
	protected void stopProgressDialog() {
        try {
        	dialog.dismiss();
        } catch (Exception e) {
        	Logger.Log("Quatenus", "QuatenusActivity::finishLoad", e.toString(), null, Logger.LogType.DEBUG);
        }
	}

	public static UserStateInfo getuStateInfo() {
		return uStateInfo;
	}

	public static void setuStateInfo(UserStateInfo uStateInfo) {
		UserChangeStateActivity.uStateInfo = uStateInfo;
	}
	
	/**
	 * Loads macro states first, then the states for the current company id. finalLoadResults is
	 * posted only after both lists are assigned. When no user state with a non-negative id is
	 * known, it also starts a UserStateLoadAsyncTask for the logged-in user with the Widget4x1
	 * type.
	 */
	private Runnable loadUserStates = new Runnable() {
		@Override
		public void run() {
        	macroStatesList = new QuatenusMacroUserStateTicketLoader().load(getApplicationContext(), ApplicationPreferences.getInstance(), true, false, null);
        	statesList = new QuatenusCompanyUserStateTicketLoader(ApplicationPreferences.getInstance().getCompanyId()).load(getApplicationContext(), ApplicationPreferences.getInstance(), true, false, null);
			if (uStateInfo == null || uStateInfo.getUserId() < 0){
		        List<Integer> userIds = new ArrayList<Integer>();
		        userIds.add(ApplicationPreferences.getInstance().getUserId());
				new UserStateLoadAsyncTask(context, userIds, false, WidgetType.Widget4x1).execute();
			}
			finalLoadHandler.post(finalLoadResults);
		}
	};

	/**
	 * Linear scan that returns the first macro state with a matching id. It returns null when none
	 * matches, and refreshListView then falls back to the state's own colour and an empty summary.
	 */
	private MacroUserState getMacroStateById(int id) {
		for (MacroUserState macroState : macroStatesList){
			if (macroState.getMacroStateId() == id)
				return macroState;
		}
		return null;
	}
	
    /**
     * Does nothing while another notes dialog is open. Skip only closes the dialog, so the state
     * is not sent.
     */
    public void showCommentsDialog(final NewUserState state, String title){
    	
    	if (!isShowingCommentsDialog) {
    		isShowingCommentsDialog = true;
	        View popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.user_state_notes_dialog, null, false);
	        final EditText notes = (EditText)popupView.findViewById(R.id.comment_text);
	        Button okButton = (Button) popupView.findViewById(R.id.ok_button);
	        Button skipButton = (Button) popupView.findViewById(R.id.skip_button);
	        TextView titleTxt = (TextView) popupView.findViewById(R.id.title);
	        titleTxt.setText(title);
	        final Dialog dialog = new Dialog(UserChangeStateActivity.this, R.style.MyTeamDialogTheme);
	        dialog.setContentView(popupView);
	        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					isShowingCommentsDialog = false;
				}
			});
	        okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When offline, a toast is shown and nothing is sent, but the dialog still
					// closes. The user must tap the state again to retry.
					if (!NetworkUtils.isOnline(UserChangeStateActivity.this))
						Toast.makeText(UserChangeStateActivity.this, UserChangeStateActivity.this.getResources().getString(R.string.exception_no_internet_connection), Toast.LENGTH_LONG).show();
					else {
						beginProgressDialog(UserChangeStateActivity.this.getResources().getString(R.string.msg_dialog_change_in_user_state));
				        // The result starts out unsuccessful, so a send that never sets success is
				        // reported as a failure.
				        result = new NewUserStateSendResult();
				        result.setSuccess(false);
				        if (state != null){
				        	state.setNotes(notes.getText().toString());
							// The activity itself is passed as the web service callback.
							SendNewUserStateRunnable runnable = new SendNewUserStateRunnable(state, UserChangeStateActivity.this);
							new Thread(runnable).start();
				        }		        
					}
					dialog.dismiss();
				}
			});
	        skipButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	        // The window's current attributes are copied, set to wrap content in both directions,
	        // and applied once the dialog is showing.
	        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
	        wmlp.copyFrom(dialog.getWindow().getAttributes());
	        wmlp.width  = WindowManager.LayoutParams.WRAP_CONTENT;
	        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        dialog.show();
	        dialog.getWindow().setAttributes(wmlp);
    	}
    }

	public static int getStartupType() {
		return startupType;
	}

	public static void setStartupType(int startupType) {
		UserChangeStateActivity.startupType = startupType;
	}

	@Override
	protected String getHeaderText(int itemPosition) {
		// Position 0 gives the window title and position 1 gives the logged-in user's name. Every
		// other position gives null.
		if (itemPosition == 0)
			return getWindowTitle();
		else if (itemPosition == 1)
			return ApplicationPreferences.getInstance().getUserName();
		else
			return null;
	}

	@Override
	protected String getActivityTitle() {
		return null;
	}
}
