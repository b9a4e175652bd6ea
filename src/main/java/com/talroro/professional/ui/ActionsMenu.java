/*
 * Shows the actions menu, whose entries open the maintenance, expenses, professional trip, follow,
 * renting and user-state screens, and can open one of them straight away when launched with a menu
 * id. Button presses and the launch extra both go through jumpToMenu, which maps a MenuConstants
 * id to an activity. The user-state entry instead loads the current user's state. Online, an async
 * task does the loading and is handed the handler and runnable; offline, the runnable is posted at
 * once. The runnable opens the state grid or shows an error, then closes the progress dialog.
 */
package com.talroro.professional.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.dornevan.activity.QuatenusMenuActivityV2;
import com.dornevan.mycarbase.database.helper.NewUserStatesHelper;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.RolesMenuActivity;
import com.dornevan.userstate.dataobj.UserStateInfo;
import com.dornevan.userstate.tasks.UserStateLoadAsyncTask;
import com.dornevan.userstate.utils.UserStateUtils;
import com.dornevan.utils.NetworkUtils;
import com.talroro.professional.ui.expense.ExpensesMenu;
import com.talroro.professional.ui.follow.ActionFollow;
import com.talroro.professional.ui.maintenance.ActionMaintenance;
import com.talroro.professional.ui.proftrip.ActionsProfessionalTrip2;
import com.talroro.professional.ui.renting.RentingMenu;
import com.zenverio.R;
import com.bravaren.widget.QToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActionsMenu extends RolesMenuActivity {
	/**
	 * Intent extra key holding the MenuConstants id to open on launch.
	 */
	private static final String PARCEL_JUMP_TO_NEXT_MENU = "com.talroro.professional.ui.ActionsMenu.PARCEL_JUMP_TO_NEXT_MENU";

	/**
	 * These ids serve as menu map keys, QMenuItem ids and jumpToMenu cases at once, so each must
	 * stay unique.
	 */
	public static class MenuConstants {
		public static final int Maintenance = 1;

		public static final int Expenses = 2;

		public static final int ProfessionalTrip = 3;

		public static final int UserState = 4;
		
		public static final int Follow = 5;
		
		public static final int Renting = 6;

	}

	/**
	 * Builds an intent that opens this menu and, through initActivity, immediately the submenu for
	 * menuToJump.
	 */
	public static Intent getInstanceIntent(Context context, int menuToJump) {
		final Intent intent = new Intent(context, ActionsMenu.class);
		intent.putExtra(PARCEL_JUMP_TO_NEXT_MENU, menuToJump);
		return intent;
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates the activity.
	 */
	private Handler userStateLoadHandler = new Handler();
	/**
	 * Reads the last stored state for the current user. Offline no load runs first, so it sees
	 * whatever was stored before.
	 */
	private Runnable userStateLoadRunnable = new Runnable() {

		@Override
		public void run() {

			final UserStateInfo userPara = UserStateUtils.readLastUserState(ActionsMenu.this, ApplicationPreferences
					.getInstance(ActionsMenu.this).getUserId());
			// The grid opens only for a stored state with a non-negative user id; a missing state
			// or a negative id gives the error toast.
			if (userPara != null && (userPara == null || userPara.getUserId() >= 0)) {
				startUserChangeStateGridActivity(userPara);

			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						QToast.makeQText(ActionsMenu.this, ActionsMenu.this.getResources().getString(R.string.user_state_error), Toast.LENGTH_SHORT).show();
					}
				});
			}
			// Runs in every case, also offline, where goToUserState began no progress dialog.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					finishProgressDialog();
				}
			});

		}

	};

	@Override
	protected void onStart() {
		super.onStart();
		refreshMenu();
	}

	@Override
	public void updateResultsInUi() {
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.actions_menu_title);
	}
	
	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_actions);
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		// Intent extras are added after the saved state, so on a clash the intent's value wins.
		// With neither present, -1 falls to the default branch and nothing opens.
		final Bundle bundle = new Bundle();

		if (savedInstanceState != null) {
			bundle.putAll(savedInstanceState);
		}
		if (getIntent() != null && getIntent().getExtras() != null) {
			bundle.putAll(getIntent().getExtras());
		}
		jumpToMenu(bundle.getInt(PARCEL_JUMP_TO_NEXT_MENU, -1));
	}

	@Override
	public String getEntityDescription() {
		return "";
	}

	@Override
	public boolean needInternetAccess() {
		return false;
	}

	@Override
	protected Map<Integer, QuatenusMenuActivityV2.QMenuItem> getMenuItems(Map<Integer, QuatenusMenuActivityV2.QMenuItem> _listMenuItems) {
		// Menu simple
		Context context = getBaseContext();
		_listMenuItems.put(MenuConstants.Maintenance, new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.Maintenance, 30000, R.string.maintenance,
				R.drawable.ic_menu_maintenance, this));
		_listMenuItems.put(MenuConstants.Expenses, new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.Expenses, 800, R.string.generic_expenses,
				R.drawable.ic_menu_expenses, this));
		_listMenuItems.put(MenuConstants.ProfessionalTrip, new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.ProfessionalTrip, 40035,
				R.string.menu_actionsprofessional, R.drawable.ic_menu_proftrip, this));
		// This item is given a set of values instead of the single number the simpler items take.
		Set<Integer> userStateDependentRoles = new HashSet<Integer>(Arrays.asList(160100, 200030,
				40050));
		_listMenuItems.put(MenuConstants.UserState, new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.UserState, userStateDependentRoles, R.string.menu_actionsuserstate,
				R.drawable.ic_menu_user, this) {

			@Override
			public View.OnClickListener getOnBadgeClickListener() {
				return new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						final Intent myIntent = new Intent(v.getContext(), UserChangeStatePendingActivity.class);
						// Starting an activity from a context that may not be an activity requires
						// a new task.
						myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						v.getContext().startActivity(myIntent);
					}
				};
			}

			@Override
			public String getBadgeText() {
				int newProposedStatesCount = NewUserStatesHelper.getAllCount();
				// With no pending states the badge text is empty rather than a zero.
				return String.valueOf(newProposedStatesCount > 0 ? newProposedStatesCount : "");
			}
		});
		_listMenuItems.put(MenuConstants.Follow, new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.Follow, -20, R.string.action_follow_title,
				R.drawable.ic_menu_follow, this));
		Set<Integer> rentingDependentRoles = new HashSet<Integer>(Arrays.asList(30005, 30010,
				30080, 30090));
		_listMenuItems.put(MenuConstants.Renting, new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.Renting, rentingDependentRoles, R.string.menu_renting,
				R.drawable.ic_menu_renting, this));

		return _listMenuItems;
	}

	@Override
	public boolean onMenuButtonPressed(QuatenusMenuActivityV2.QMenuItem qMenuItem) {
		return jumpToMenu(qMenuItem.getId());
	}

	/**
	 * Returns false only for an unknown id. Expenses without a current device shows a toast and
	 * opens nothing but still counts as handled. The user-state case starts its own load instead
	 * of building an intent.
	 */
	private boolean jumpToMenu(int menuToJump) {
		boolean success = true;

		Intent menuIntent = null;
		switch (menuToJump) {

		case MenuConstants.Maintenance:
			menuIntent = new Intent(ActionsMenu.this, ActionMaintenance.class);
			break;
		case MenuConstants.Expenses:
			// The expenses screen stays closed while the current device id is zero.
			if (MyCarApplicationPreferences.getInstance(getBaseContext()).getCurrentDeviceId() == 0) {
				QToast.makeQText(ActionsMenu.this, getBaseContext().getResources().getString(R.string.no_device), Toast.LENGTH_LONG).show();
			} else {
				menuIntent = new Intent(ActionsMenu.this, ExpensesMenu.class);
			}
			break;
		case MenuConstants.ProfessionalTrip:
			menuIntent = new Intent(ActionsMenu.this, ActionsProfessionalTrip2.class);
			break;
		case MenuConstants.UserState:
			goToUserState();
			break;
		case MenuConstants.Follow:
			menuIntent = new Intent(ActionsMenu.this, ActionFollow.class);
			break;
		case MenuConstants.Renting:
			menuIntent = new Intent(ActionsMenu.this, RentingMenu.class);
			break;
		default:
			success = false;
		}

		if (menuIntent != null) {
			startActivity(menuIntent);
		}
		return success;
	}

	@Override
	public boolean showWaitDialog() {
		return false;
	}

	private void goToUserState() {
		// Online, a progress dialog is shown and only the current user's state is loaded.
		if (NetworkUtils.isOnline(this)) {
			beginProgressDialog("");
			final List<Integer> users = new ArrayList<Integer>();
			users.add(ApplicationPreferences.getInstance().getUserId());
			new UserStateLoadAsyncTask(this, users, false, userStateLoadHandler, userStateLoadRunnable).execute();
		} else {
			// Offline, nothing is loaded; the runnable runs on the handler and reads the last
			// stored state.
			userStateLoadHandler.post(userStateLoadRunnable);
		}
	}

	private void startUserChangeStateGridActivity(UserStateInfo userInfo) {
		startActivity(UserChangeStateGridActivity.getInstanceIntent(ActionsMenu.this, 1));
	}
}
