/*
 * Shows the signed-in user's photo, name and current state, and lets them pick a new state from a
 * grid and send it with an optional comment. On start it reads the last saved user state and fills
 * the header. It then loads the macro states and the company state grid on a background thread and
 * filters that list against the current state. Tapping an enabled cell opens a comment dialog. Its
 * OK button builds one or two NewUserState records and writes them on another thread. Both threads
 * post back through finalLoadHandler, and a save ends in finishSaving, which persists the outcome
 * and either closes the screen or refreshes the header.
 */
package com.talroro.professional.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.userstate.dataobj.MacroUserState;
import com.dornevan.userstate.dataobj.NewUserState;
import com.dornevan.userstate.dataobj.NewUserStateSendResult;
import com.dornevan.userstate.dataobj.UserStateGrid;
import com.dornevan.userstate.dataobj.UserStateInfo;
import com.dornevan.userstate.ticket.loaders.QuatenusCompanyUserStateGridTicketLoader;
import com.dornevan.userstate.ticket.loaders.QuatenusMacroUserStateTicketLoader;
import com.dornevan.userstate.utils.UserStateUtils;
import com.dornevan.userstate.web.QuatenusNewUserStateWriter;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.talroro.professional.adapters.StateAdapter;
import com.talroro.professional.view.StateView;
import com.zenverio.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class UserChangeStateGridActivityOld extends QuatenusFlatActivity
{

	/**
	 * Replaced by each updateUserGraphicComponents call with the copy read from shared
	 * preferences; if it is null in initActivity, the header is not filled and no grid load
	 * starts.
	 */
	private UserStateInfo uStateInfo;
	private GridView stateGridView;

	private List<MacroUserState> macroStatesList;
	/**
	 * Full unfiltered list, used to find child states by their parent configuration id; the grid
	 * itself shows filteredStatesList.
	 */
	private List<UserStateGrid> statesList;
	private List<UserStateGrid> filteredStatesList;

	private Context context;
	private ImageView imageViewPhoto;
	private TextView textViewUserName;
	private TextView textViewCurrState;
	private TextView textViewCurrStateDate;
	private LinearLayout layoutPhoto;

	/**
	 * Shared by the send thread, which fills it, and finishSaving on the UI thread, which reads it
	 * after every write has run.
	 */
	private NewUserStateSendResult result;

	/**
	 * Static, so a value set through setStartupType before launch carries over to every instance;
	 * 0 marks a startup launch, where leaving goes to the home screen.
	 */
	private static int startupType = 0;
	private Calendar eventCalendar = Calendar.getInstance();
	/**
	 * When true, createNewUserState sends eventCalendar as the start time; otherwise the start is
	 * sent as -1.
	 */
	private boolean dateAsChanged = false;

	@Override
	public void onBackPressed() {
		// In startup mode, Back goes to the launcher and finishes rather than returning to a
		// previous activity.
		if (startupType == 0)
			finishActivityByType();
		else
			super.onBackPressed();
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		result = new NewUserStateSendResult();
		this.context = getApplicationContext();
		// Looks up the last state stored for the user id kept in ApplicationPreferences.
		this.uStateInfo = UserStateUtils.readLastUserState(getApplicationContext(), ApplicationPreferences.getInstance(context).getUserId());

		stateGridView = (GridView) findViewById(R.id.states_gridView);
		imageViewPhoto = (ImageView) findViewById(R.id.imgview_photo);
		textViewUserName = (TextView) findViewById(R.id.txtview_username);
		textViewCurrState = (TextView) findViewById(R.id.txtview_currstate);
		textViewCurrStateDate = (TextView) findViewById(R.id.txtview_currstate_date);
		layoutPhoto = (LinearLayout) findViewById(R.id.layout_photo);

		if (uStateInfo != null) {
			updateUserGraphicComponents(uStateInfo.getUserId());

			// Loaders run off the UI thread; results come back to the UI through finalLoadHandler.
			loadThread = new Thread(loadUserStates, "loadUserStates");
			loadThread.start();
		}

	}

	private void finishActivityByType()
	{
		if (startupType == 0)
		{
			// Como vamos a finalizar el Startup, hay que enviar el Home
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		finish();

	}

	private void finishSaving() {
		// A positive user id means the writer filled result with a state, so it is saved and a
		// refresh is broadcast whether the send succeeded or not.
		if (this.result.getUserId() > 0) {
			UserStateInfo.writeToSharedPreferences(this.context, this.result);
			UserStateUtils.broadcastToRefresh(this.context);
		}

		if (this.result.isSuccess()) {
			// On success the toast shows whatever text the result carries in its message field.
			Toast.makeText(this.context, this.result.getErrorMessage(), Toast.LENGTH_LONG).show();
			finish();
		} else {
			MessageBox.msgBoxOk(this, applicationMetaProperties.getApplicationName(),
					this.result.getErrorMessage(), null);
			if (this.uStateInfo != null) {

				if (this.result.getUserId() > 0) {
					this.uStateInfo.setUserMacroStateCode(this.result.getUserMacroStateCode());
					this.uStateInfo.setUserMacroStateColor(this.result.getUserMacroStateColor());
					this.uStateInfo.setUserMacroStateDescription(this.result
							.getUserMacroStateDescription());
					this.uStateInfo.setUserStateAction(this.result.getUserStateAction());
					this.uStateInfo.setUserStateCode(this.result.getUserStateCode());
					this.uStateInfo.setUserStateColor(this.result.getUserStateColor());
					this.uStateInfo.setUserStateConfigurationId(this.result
							.getUserStateConfigurationId());
					this.uStateInfo.setUserStateUTCDateEpoch(this.result.getUserStateUTCDateEpoch());
					this.uStateInfo.setUserStateDescription(this.result.getUserStateDescription());
				}
				// Reloads uStateInfo from shared preferences, which hold the state saved above
				// when the user id was positive, so the header shows the stored state.
				updateUserGraphicComponents(this.uStateInfo.getUserId());
			}
		}

	}

	private Runnable loadUserStates = new Runnable() {

		public void run() {

			macroStatesList = new QuatenusMacroUserStateTicketLoader().load(getApplicationContext(),
					ApplicationPreferences.getInstance(), true, false, null);

			statesList = new QuatenusCompanyUserStateGridTicketLoader(
					ApplicationPreferences.getInstance().getCompanyId()).load(getApplicationContext(),
					ApplicationPreferences.getInstance(), true, false, null);

			// Narrows the grid to the states that filterList allows for the current user state.
			filteredStatesList = UserStateGrid.filterList(statesList, uStateInfo);

			finalLoadHandler.post(finalLoadResults);
		}
	};

	/**
	 * Posted once after all writes in a send; it closes the progress dialog opened by the OK
	 * button before handling the result.
	 */
	protected final Runnable finalSaveResults = new Runnable() {

		public void run() {

			finishProgressDialog();
			finishSaving();
		}
	};

	/**
	 * Picks the dialog title. If the tapped cell is the marked one (same configuration id), the
	 * title becomes the description of the last state in statesList whose parent id equals that
	 * id. For example, tapping marked state 7 with child 12 gives state 12's title. With no match,
	 * or a different cell, the tapped state's own description is used.
	 */
	public void sendUserStateChange(UserStateGrid sState, UserStateGrid currentUserState) {
		if (sState != null) {

			String title = sState.getStateDescription();
			if (currentUserState != null) {
				if (sState.getUserStateConfigurationId() == currentUserState
						.getUserStateConfigurationId()) {

					for (UserStateGrid childState : statesList)
						if (currentUserState.getUserStateConfigurationId() == childState
								.getParentUserStateConfigurationId())
							title = childState.getStateDescription();
				}
			}

			showCommentsDialog(sState, title, currentUserState);
		}
	}

	/**
	 * Returns null for a null state. Otherwise it builds a record for the current user with empty
	 * notes, which callers overwrite, and a finish time of -1.
	 */
	private NewUserState createNewUserState(UserStateGrid sState) {
		if (sState == null)
			return null;

		applicationMetaProperties = ServiceFactory.getInstance().getService(
				IApplicationMetaProperties.class);

		NewUserState newUserState = new NewUserState();
		newUserState.setUserId(this.uStateInfo.getUserId());
		newUserState.setUserStateConfigurationId(sState.getUserStateConfigurationId());

		if (dateAsChanged)
			newUserState.setUserStateStartDateEpoch(DateUtils.getMillsDateInEpoch(eventCalendar) / 1000);
		else
			newUserState.setUserStateStartDateEpoch(-1);

		newUserState.setUserStateFinishDateEpoch(-1);
		newUserState.setNotes("");

		newUserState.setUserStateFinishDateEpoch(-1);

		newUserState.setApplicationTag(applicationMetaProperties.getSmallApplicationName());

		return newUserState;
	}

	private void updateUserGraphicComponents(int userId) {

		this.uStateInfo = UserStateInfo.readFromSharedPreferences(getApplicationContext(), userId);

		// Shown as "macro description (best state description)".
		textViewCurrState.setText(String.format("%s (%s)", this.uStateInfo.getUserMacroStateDescription(),
				this.uStateInfo.getBestUserStateDescription()));

		textViewUserName.setText(this.uStateInfo.getUserName());
		imageViewPhoto.setImageDrawable(ServiceFactory.getInstance()
				.getService(ImageManager.class, getApplicationContext()).getImage(0, userId,
						ImageTargetType.USER));

		Date uDate = DateUtils.convertEpochToDate(this.uStateInfo.getUserStateUTCDateEpoch(), false);

		// Date in medium style and time in short style, both in the device's default locale and
		// time zone.
		DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
		DateFormat hourFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

		dateFormat.setTimeZone(TimeZone.getDefault());
		hourFormat.setTimeZone(TimeZone.getDefault());

		textViewCurrStateDate.setText(dateFormat.format(uDate) + " " + hourFormat.format(uDate));

		// The photo area takes the color of the current macro state.
		layoutPhoto.setBackgroundColor(ColorUtils.stringColorToRGB(this.uStateInfo
				.getUserMacroStateColor()));

	}

	@Override
	public int getLayoutId() {

		return R.layout.userstate_change_grid;
	}

	@Override
	protected void buildTitleBar() {
		// Goes fullscreen and sets the layout directly, so no title bar is built.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(getLayoutId());
	}

	@Override
	protected String getActivityTitle() {
		return null;
	}

	@Override
	public String getEntityDescription() {
		return getResources().getString(R.string.msg_dialog_user_states);
	}

	@Override
	public String getWindowTitle() {
		return null;
	}

	@Override
	public boolean needInternetAccess() {
		// Connectivity is checked only when OK is pressed in the comment dialog.
		return false;
	}

	@Override
	public void updateResultsInUi() {
		refreshListView();
	}

	private void refreshListView() {

		// A new adapter is bound on each refresh, and the click listener is set again with it.
		StateAdapter statesAdapter = new StateAdapter(this, filteredStatesList);
		stateGridView.setAdapter(statesAdapter);
		stateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
					long rowId) {

				StateView clickedView = (StateView) view;
				// Disabled cells ignore taps.
				if (!clickedView.isDisabled()) {
					UserStateGrid currentSelectedUserState;

					GridView gView = (GridView) findViewById(R.id.states_gridView);
					// getChildCount covers only the cells currently laid out, so a marked cell
					// scrolled out of view is not found and the current state is passed as null.
					int gCount = gView.getChildCount();
					StateView markedView = null;

					for (int i = 0; i < gCount; i++) {
						View nestedChild = gView.getChildAt(i);
						if (nestedChild instanceof StateView) {
							StateView activeView = (StateView) nestedChild;
							if (activeView.isMarked()) {
								markedView = activeView;
								break;
							}
						}

					}

					if (markedView != null)
						currentSelectedUserState = markedView.getStateData();
					else
						currentSelectedUserState = null;

					sendUserStateChange(clickedView.getStateData(), currentSelectedUserState);

				}
			};

		});

	}

	private MacroUserState getMacroStateById(int id) {
		// Linear search by macro state id; returns null when no entry matches.
		for (MacroUserState state : this.macroStatesList) {
			if (state.getMacroStateId() == id)
				return state;
		}

		return null;
	}

	/**
	 * Blocks a second dialog from opening on repeated taps; cleared in onDismiss, which both
	 * buttons reach through dismiss.
	 */
	private boolean isShowingCommentsDialog = false;

	public void showCommentsDialog(final UserStateGrid clickedUserState, String dialogTitle,
			final UserStateGrid currentUserState) {
		if (isShowingCommentsDialog == false) {
			isShowingCommentsDialog = true;

			// Create custom dialog object
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogLayout = inflater.inflate(R.layout.user_state_notes_dialog, null, false);

			final EditText userComment = (EditText) dialogLayout.findViewById(R.id.comment_text);

			Button okButton = (Button) dialogLayout.findViewById(R.id.ok_button);
			Button skipButton = (Button) dialogLayout.findViewById(R.id.skip_button);
			TextView titleDialog = ((TextView) dialogLayout.findViewById(R.id.title));

			titleDialog.setText(dialogTitle);

			final Dialog dialog = new Dialog(UserChangeStateGridActivityOld.this, R.style.MyTeamDialogTheme);
			dialog.setContentView(dialogLayout);

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isShowingCommentsDialog = false;
				}
			});

			// OK Button configuration
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When offline, only a toast is shown; nothing is sent, and the dialog still
					// closes.
					if (!NetworkUtils.isOnline(UserChangeStateGridActivityOld.this))
						Toast.makeText(
								UserChangeStateGridActivityOld.this,
								getResources().getString(
										R.string.exception_no_internet_connection), Toast.LENGTH_LONG).show();
					else {
						beginProgressDialog(getResources().getString(
								R.string.msg_dialog_change_in_user_state));

						// A fresh result starts as failed, so unless a write marks it successful,
						// finishSaving shows the error box.
						result = new NewUserStateSendResult();
						result.setSuccess(false); // pongo en falso para que muestre
													// error de envío :)

						sendStates(clickedUserState, userComment.getText().toString(), currentUserState);
					}
					dialog.dismiss();

				}
			});

			// Skip button config
			skipButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss(); // do nothing - skip comment dialog :)
				}
			});

			// WindowManager.LayoutParams for adjusting width of the dialog
			// Its for custom dialog UI only
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			// Starts from the dialog's own window attributes, sets wrap-content size, and applies
			// them after show.
			lp.copyFrom(dialog.getWindow().getAttributes());

			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.show();
			dialog.getWindow().setAttributes(lp);

		}
	}

	/**
	 * Builds the list of records to send in order. If a marked state exists and a different cell
	 * was tapped, the first state whose parent id is the marked state's id is sent first with the
	 * same comment. For example, with 7 marked, child 12 and a tap on 9, it sends 12 then 9. If
	 * the marked cell itself was tapped, the tapped state is swapped for the last child of it,
	 * matching the dialog title.
	 */
	private void sendStates(UserStateGrid clickedUserState, String comments,
			final UserStateGrid currentUserState) {
		List<NewUserState> newUserStateList = new ArrayList<NewUserState>();

		UserStateGrid selectedUserState;
		UserStateGrid parentState = null;

		// With no current state, or one not marked, only the tapped state is sent.
		if (currentUserState != null && currentUserState.isMarked()) {
			if (clickedUserState.getUserStateConfigurationId() != currentUserState
					.getUserStateConfigurationId()) {

				// busco el parent del anterior para desmarcarlo
				for (UserStateGrid iState : statesList) {
					if (currentUserState.getUserStateConfigurationId() == iState
							.getParentUserStateConfigurationId()) {
						parentState = iState;
						break;
					}
				}

				if (parentState != null) {
					NewUserState oldUserState = createNewUserState(parentState);
					oldUserState.setNotes(comments);
					newUserStateList.add(oldUserState);
				}

			} else {// es el mismo estado seleccionado
				for (UserStateGrid iState : statesList) {
					if (iState.isSuperState()) {
						iState.getParentUserStateConfigurationId();
					}

					if (currentUserState.getUserStateConfigurationId() == iState
							.getParentUserStateConfigurationId()) {
						clickedUserState = iState;
					}
				}

			}
		}

		selectedUserState = clickedUserState;
		NewUserState newUserState = createNewUserState(selectedUserState);
		newUserState.setNotes(comments);
		newUserStateList.add(newUserState);

		SendNewUserStateRunnable sendRunnable = new SendNewUserStateRunnable(newUserStateList, this);
		Thread sendThread = new Thread(sendRunnable);

		sendThread.start();
	}

	/**
	 * Sends each record in list order through the same shared result, passing the activity as the
	 * web service callback, then posts finalSaveResults once.
	 */
	private class SendNewUserStateRunnable implements Runnable {

		private List<NewUserState> newUserStateList;
		private QuatenusWSUtils.onWebServiceResult serviceResult;

		public SendNewUserStateRunnable(List<NewUserState> newUserStateList,
				QuatenusWSUtils.onWebServiceResult serviceResult) {
			this.newUserStateList = newUserStateList;
			this.serviceResult = serviceResult;
		}

		@Override
		public void run() {

			for (int i = 0; i < newUserStateList.size(); i++)
				QuatenusNewUserStateWriter.sendNewUserState(context, ApplicationPreferences.getInstance(),
						newUserStateList.get(i), result, true, this.serviceResult);

			finalLoadHandler.post(finalSaveResults);
		}

	};

	public static int getStartupType() {
		return startupType;
	}

	/**
	 * Must be set before the activity is launched, since onBackPressed and finishActivityByType
	 * read it.
	 */
	public static void setStartupType(int startupType) {
		UserChangeStateGridActivityOld.startupType = startupType;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Adjusts the number of grid columns to the new configuration
		GridView stateGridView = ((GridView) findViewById(R.id.states_gridView));

		// Reads the column count from a resource integer, so it follows whatever value the new
		// configuration selects.
		stateGridView.setNumColumns(getResources().getInteger(R.integer.StateViewGrid_nColumns));

	}

	/******************
	 * Devolvemos los permisos nesesarios para esta Activity
	 */
	@Override
	public LinkedHashSet<QuatenusPermission> getPermissions() {
		// Insertion order is kept: the write-storage permission comes first below KitKat, and the
		// read permission is always included.
		LinkedHashSet<QuatenusPermission> Permissions = new LinkedHashSet<QuatenusPermission>();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Permissions.add(new QuatenusPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
		}

		Permissions.add(new QuatenusPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, true));
		return Permissions;
	}

}
