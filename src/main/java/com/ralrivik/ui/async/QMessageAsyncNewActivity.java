/*
 * Composes an outgoing message in one of three modes taken from the intent's action extra: new,
 * reply or forward. onCreate binds the layout to a view model, locks the recipients for replies
 * and the text for forwards, then loads the referenced message on a background task and fills the
 * title, subject, recipients or body when it returns. Recipients are chosen in a picker over a
 * user list that is fetched from a loader and kept in the view model, and the view model's
 * recipient text is mirrored into the "to" field. Sending validates recipients and body, builds a
 * QMessageAsync, stores it through the repository off the UI thread, starts the operation worker
 * and finishes the activity.
 */
package com.ralrivik.ui.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.asynctask.AsyncTaskUtils;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.QuatenusUser;
import com.dornevan.dialogs.PickerDialog;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QOSDMessageRecipient;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.databinding.ActivityQmessageAsyncNewBinding;
import com.oblanix.ticket.loaders.QuatenusUsersTicketLoader;
import com.ralrivik.ui.async.viewmodel.QMessageAsyncNewActivityViewModel;
import com.ralrivik.workers.QMessageAsyncOperationWorker;
import com.bravaren.utils.AnimUtils;

import java.util.ArrayList;
import java.util.List;

public class QMessageAsyncNewActivity extends QuatenusRootActivity {

	private static final String BUNDLE_MESSAGE_ID = "messageId";
	private static final String BUNDLE_ACTION = "action";
	/**
	 * Action codes stored under BUNDLE_ACTION; an intent without the extra is read as CREATE in
	 * onCreate.
	 */
	private static final int BUNDLE_ACTION_CREATE = 1;
	private static final int BUNDLE_ACTION_FORWARD = 2;
	private static final int BUNDLE_ACTION_REPLY = 3;

	private ActivityQmessageAsyncNewBinding mViewDataBinding;
	private int action;
	/**
	 * Kept so the progress dialog's cancel listener in onButtonClick can cancel the running
	 * user-list load.
	 */
	private BaseAsyncTask loadUsersTask;

	public static Intent getCallerIntentNew(@NonNull Context context) {
		return getCallerIntent(context, BUNDLE_ACTION_CREATE, null);
	}

	public static Intent getCallerIntentReply(@NonNull Context context, QMessageAsync message) {
		return getCallerIntent(context, BUNDLE_ACTION_REPLY, message);
	}

	public static Intent getCallerIntentForward(@NonNull Context context, QMessageAsync message) {
		return getCallerIntent(context, BUNDLE_ACTION_FORWARD, message);
	}

	/**
	 * Only reply and forward pass a message, so only their intents carry BUNDLE_MESSAGE_ID; for a
	 * new message loadMessageAsync looks up id 0.
	 */
	private static Intent getCallerIntent(@NonNull Context context, int action, QMessageAsync message) {
		Intent intent = new Intent(context, QMessageAsyncNewActivity.class);
		intent.putExtra(BUNDLE_ACTION, action);
		if (message != null) {
			intent.putExtra(BUNDLE_MESSAGE_ID, message.getMessageId());
		}
		return intent;
	}


	@Override
	protected void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_qmessage_async_new);
		mViewDataBinding.setLifecycleOwner(this);
		mViewDataBinding.setHandler(this);
		mViewDataBinding.setViewModel(ViewModelProviders.of(this)
				.get(QMessageAsyncNewActivityViewModel.class));

		action = getIntent().getIntExtra(BUNDLE_ACTION, BUNDLE_ACTION_CREATE);
		// A reply keeps the original sender as its only recipient and a forward keeps the original
		// body, so these flags are set before the asynchronous load fills those fields.
		mViewDataBinding.getViewModel().canChangeRecipientsLive().setValue(action != BUNDLE_ACTION_REPLY);
		mViewDataBinding.getViewModel().canChangeTextLive().setValue(action != BUNDLE_ACTION_FORWARD);

		setSupportActionBar(mViewDataBinding.toolbar);

		// The lookup runs off the UI thread; the activity goes in as input and comes back in the
		// pair so the listener can check it is still alive before touching views.
		BaseAsyncTask.execSimple(this, activity -> loadMessageAsync(activity), pair -> loadMessageAsyncListener(pair));

		// Every change to the view model's recipient text, from the reply setup or from the
		// picker, is copied into the "to" field.
		mViewDataBinding.getViewModel().getRecipientsTextLive().observe(this, text -> onRecipientsTextChanged(text));

		// Re-validates on each edit without the shake animation, so the error clears as soon as
		// the field is valid; the recipient check reads the view model's ids, not the typed text,
		// so it reacts to onRecipientsTextChanged rewriting the field.
		mViewDataBinding.messageTo.addTextChangedListener(new TextChangeListener() {
			@Override
			void validate() {
				validateRecipients(false);
			}
		});
		mViewDataBinding.messageBody.addTextChangedListener(new TextChangeListener() {
			@Override
			void validate() {
				validateBody(false);
			}
		});
	}


	/**
	 * With a message, reply and forward each set their own title and the subject becomes a short
	 * prefix plus the original subject, or the prefix alone when that subject is empty. Without a
	 * message only CREATE sets a title and focuses the subject, so a reply or forward whose
	 * message was not found gets no title or subject.
	 */
	private void onMessageLoaded(QMessageAsync message) {
		ActionBar actionBar = getSupportActionBar();
		if (message != null) {
			// Forwards use the forward prefix; every other action uses the reply prefix.
			int resString = action == BUNDLE_ACTION_FORWARD ? R.string.message_forward_short : R.string.message_reply_short;
			if (action == BUNDLE_ACTION_REPLY) {
				if (actionBar != null) {
					actionBar.setTitle(R.string.message_reply);
					actionBar.setDisplayHomeAsUpEnabled(true);
					actionBar.setHomeButtonEnabled(true);
					if (Cyanea.isInitialized()) {
						actionBar.setBackgroundDrawable(ColorUtils
								.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
					}
				}

				List<QOSDMessageRecipient> recipients = new ArrayList<>();
				// The original sender becomes the only recipient; intValue narrows the stored
				// sender id to the int id a recipient takes.
				recipients.add(new QOSDMessageRecipient(message.getFromUserId().intValue(), message.getFromUserName()));
				mViewDataBinding.getViewModel().updateQOSDMessageRecipients(recipients);

				// Recipients and subject are already filled for a reply, so focus goes to the
				// body.
				mViewDataBinding.messageBody.requestFocus();
			}

			mViewDataBinding.getViewModel().getMessageSubjectLive()
					.setValue(getString(resString) + (TextUtils.isEmpty(message.getSubject()) ? "" : message.getSubject()));

			if (action == BUNDLE_ACTION_FORWARD) {
				if (actionBar != null) {
					actionBar.setTitle(R.string.message_forward);
					actionBar.setDisplayHomeAsUpEnabled(true);
					actionBar.setHomeButtonEnabled(true);
					if (Cyanea.isInitialized()) {
						actionBar.setBackgroundDrawable(ColorUtils
								.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
					}
				}

				mViewDataBinding.messageBody.setText(message.getHtmlMessage());
			}
		} else if (action == BUNDLE_ACTION_CREATE) {
			if (actionBar != null) {
				actionBar.setTitle(R.string.new_message);
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setHomeButtonEnabled(true);
				if (Cyanea.isInitialized()) {
					actionBar.setBackgroundDrawable(ColorUtils
							.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
				}
			}

			mViewDataBinding.messageSubject.requestFocus();
		}
	}

	/**
	 * Runs on the background thread; a missing id extra gives 0, and onMessageLoaded treats a null
	 * result as no source message.
	 */
	private Pair<QMessageAsyncNewActivity, QMessageAsync> loadMessageAsync(QMessageAsyncNewActivity activity) {
		QMessageAsync message;
		Intent intent = activity.getIntent();

		long messageId = intent.getLongExtra(BUNDLE_MESSAGE_ID, 0);
		message = QMessageAsyncRepository.get(getApplicationContext()).get(messageId);

		return new Pair<>(activity, message);
	}

	private void loadMessageAsyncListener(Pair<QMessageAsyncNewActivity, QMessageAsync> pair) {
		if (pair != null) {
			QMessageAsyncNewActivity activity = pair.first;
			QMessageAsync message = pair.second;
			// The load can finish after the activity is gone, so its views are only touched while
			// it is alive.
			if (activity != null && !activity.isActivityDestroyed()) {
				activity.onMessageLoaded(message);
			}
		}
	}

	private void onRecipientsTextChanged(String recipientsText) {
		mViewDataBinding.messageTo.setText(recipientsText);
	}

	/**
	 * Both validators run without short-circuiting, so one send attempt marks and shakes every
	 * invalid field; the validators return true on failure, hence the negation.
	 */
	private boolean validateAll() {
		boolean recipientsValid = !validateRecipients(true);
		boolean bodyValid = !validateBody(true);
		return recipientsValid && bodyValid;
	}

	// Returns true when the body is empty
	private boolean validateBody(boolean updateUI) {
		// Only emptiness is checked; a body of spaces passes.
		boolean result = TextUtils.isEmpty(mViewDataBinding.messageBody.getText().toString());
		mViewDataBinding.messageBodyLayout.setError(result ?
				getString(R.string.message_body_empty_error) : null);
		if (result && updateUI) {
			AnimUtils.shakeSmall(mViewDataBinding.messageBodyLayout);
		}
		return result;
	}

	// Returns true when no recipient is selected
	private boolean validateRecipients(boolean updateUI) {
		// Validity rests on the ids picked into the view model, so a name typed into the "to"
		// field without picking does not count.
		boolean result = mViewDataBinding.getViewModel().getRecipientsIds().isEmpty();
		mViewDataBinding.messageToLayout.setError(result ?
				getString(R.string.no_selected_users) : null);
		if (result && updateUI) {
			AnimUtils.shakeSmall(mViewDataBinding.messageToLayout);
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.async_message_new_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// The up button closes the screen without sending.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else if (item.getItemId() == R.id.action_send) {
			boolean valid = validateAll();
			if (valid) {
				mViewDataBinding.messageBody.setError(null);
				mViewDataBinding.messageToLayout.setError(null);

				String subject = mViewDataBinding.messageSubject.getText().toString();
				String message = mViewDataBinding.messageBody.getText().toString();
				boolean encrypted = mViewDataBinding.sendEncrypted.isChecked();
				// Ids are joined with commas, so picked ids 12 and 40 become "12,40"; the readable
				// names are taken as shown in the "to" field.
				String recipientsIds =
						ArrayUtils.join(",",
								ArrayUtils.toIntArray(mViewDataBinding.getViewModel().getRecipientsIds()));
				String recipients = mViewDataBinding.messageTo.getText().toString();

				QMessageAsync messageAsync = new QMessageAsync(subject, message, encrypted, recipients, recipientsIds);

				// Storing and starting the worker run off the UI thread; the activity rides along
				// in the pair and is returned so the listener can finish it. The item is consumed
				// even when validation fails.
				BaseAsyncTask.execSimple(new Pair<>(this, messageAsync),
						pair -> sendMessageAsync(pair),
						activity -> sendMessageAsyncListener(activity));
			}
			return true;
		}
		return false;
	}

	/**
	 * Uses the application context for the repository and the worker. A null message skips the
	 * insert and logs row id 0, but the worker is still started.
	 */
	private QMessageAsyncNewActivity sendMessageAsync(Pair<QMessageAsyncNewActivity, QMessageAsync> pair) {
		Context context = QuatenusBaseApplication.get().getApplicationContext();

		QMessageAsync message = pair.second;
		long rowId = message != null ? QMessageAsyncRepository.get(context).add(message) : 0;
		LogUtils.d(QMessageAsyncNewActivity.class.getSimpleName(), "Message send: " + rowId);

		QMessageAsyncOperationWorker.start(context);

		return pair.first;
	}

	private void sendMessageAsyncListener(QMessageAsyncNewActivity activity) {
		if (activity != null && !activity.isActivityDestroyed()) {
			activity.finish();
		}
	}

	/**
	 * The contacts button and the "to" field both open the picker; users are fetched only while
	 * the view model has none, otherwise the kept list is reused.
	 */
	public void onButtonClick(View v) {
		if (v.getId() == R.id.contacts || v.getId() == R.id.message_to) {
			if (mViewDataBinding.getViewModel().getUsers().isEmpty()) {
				// Cancelling the progress dialog cancels the load task stored in loadUsersTask.
				DialogInterface.OnCancelListener onCancelListener = dialog -> AsyncTaskUtils.cancel(true, loadUsersTask);
				ProgressDialog progressDialog = ProgressDialog
						.show(this, null, getString(R.string.loading_users_list),
								true, true, onCancelListener);
				// The dialog travels with the task so the listener can dismiss it; a non-empty
				// error string is shown in a white-text snackbar, and the picker is opened
				// afterwards, which does nothing if the list is still empty.
				loadUsersTask = BaseAsyncTask.execSimple(new Pair<>(progressDialog, mViewDataBinding),
						pair -> loadUsersAsync(pair), pair -> {
							if (pair != null && !isActivityDestroyed()) {
								if (pair.first != null && pair.first.isShowing()) {
									pair.first.dismiss();
								}
								if (pair.second != null && !TextUtils.isEmpty(pair.second)) {
									Snackbar snackbar = Snackbar.make(mViewDataBinding.coordinatorLayout,
											pair.second, Snackbar.LENGTH_SHORT);
									TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
									if (tv != null) {
										tv.setTextColor(Color.WHITE);
									}
									snackbar.show();
								}
								selectUsers();
							}
						});
			} else {
				selectUsers();
			}
		}
	}

	/**
	 * Runs in the background. An empty list while offline records a no-connection error; an empty
	 * list that still reports success or has no error text gets a generic load error. Only a
	 * non-empty list is stored in the view model, and the error text, possibly null, goes back
	 * with the dialog.
	 */
	private Pair<ProgressDialog, String> loadUsersAsync(Pair<ProgressDialog, ActivityQmessageAsyncNewBinding> pair) {
		Context context = QuatenusBaseApplication.get().getApplicationContext();

		QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();

		ApplicationPreferences appPrefs = ApplicationPreferences.getInstance();
		QuatenusUsersTicketLoader usersLoader = new QuatenusUsersTicketLoader(appPrefs.getCompanyId());

		ArrayList<QuatenusUser> users = usersLoader.load(context, appPrefs, true, result);

		if (users.isEmpty() && !NetworkUtils.isOnline(context)) {
			result.onError(context.getString(R.string.exception_no_internet_connection));
		}
		if (users.isEmpty() && (result.isSuccess() || TextUtils.isEmpty(result.getError()))) {
			result.onError(context.getString(R.string.unable_load_users));
		}

		if (!users.isEmpty()) {
			if (pair.second != null) {
				pair.second.getViewModel().setUsers(users);
			}
		}

		return new Pair<>(pair.first, result.getError());
	}

	/**
	 * Pre-selects users whose ids are already recipients. On pick, locked users and ids of 0 or
	 * below are dropped and the recipient list is replaced rather than merged, so an empty pick
	 * clears every recipient.
	 */
	private void selectUsers() {
		List<QuatenusUser> allUsers = mViewDataBinding.getViewModel().getUsers();
		if (!allUsers.isEmpty()) {
			List<QuatenusUser> selectedUsers = new ArrayList<>();
			List<Integer> recipientsIds = mViewDataBinding.getViewModel().getRecipientsIds();
			if (recipientsIds != null && !recipientsIds.isEmpty()) {
				for (QuatenusUser quatenusUser : allUsers) {
					if (recipientsIds.contains(quatenusUser.getUserId())) {
						selectedUsers.add(quatenusUser);
					}
				}
			}

			PickerDialog<QuatenusUser> pickerDialog = new PickerDialog<>(this,
					R.style.MessagesUsersPickerDialog,
					new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.cyanea_primary_reference)),
					getString(R.string.users),
					pickedUsers -> {
						List<QOSDMessageRecipient> recipients = new ArrayList<>();
						if (pickedUsers != null) {
							for (QuatenusUser selectedUser : pickedUsers) {
								if (!selectedUser.isLocked() && selectedUser.getUserId() > 0) {
									recipients.add(new QOSDMessageRecipient(selectedUser.getUserId(), selectedUser.getName()));
								}
							}
						}
						mViewDataBinding.getViewModel().updateQOSDMessageRecipients(recipients);
					},
					selectedUsers, allUsers, true);
			pickerDialog.show();
		}
	}

	/**
	 * Only afterTextChanged does work; each subclass supplies validate, which runs once per edit.
	 */
	private static abstract class TextChangeListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			validate();
		}

		abstract void validate();
	}

}
