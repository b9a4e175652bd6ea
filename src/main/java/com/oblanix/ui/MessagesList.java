/*
 * Shows the user's message headers in a checkable list and lets them open, bulk-select and delete
 * messages. Each resume starts a background load whose result is handed back through
 * finalLoadHandler, stored in messages and turned by updateResultsInUi into a model of one
 * unchecked item per header, which refreshList binds to the ListView. model and messages are built
 * in the same order, so a list position or model index also picks the matching header in messages.
 * The select buttons and menu items rewrite the checked flags of model through an AsyncTask.
 * Deletion collects the checked IDs, sends them from a worker thread, reports the outcome and then
 * reloads the list.
 */
package com.oblanix.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.StringUtils;
import com.ralrivik.adapters.InformationListAdapterWithCheckBox;
import com.ralrivik.adapters.InformationListItemWithCheckBox;
import com.ralrivik.dal.QuatenusMessageDeleteResult;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.utils.MessagesConstants;
import com.ralrivik.web.loaders.QuatenusMessageHeaderLoader;
import com.ralrivik.web.writers.QuatenusMessageWriter;
import com.zenverio.R;
import com.bravaren.widget.floatingbutton.FloatingActionButton;
import com.bravaren.widget.floatingbutton.FloatingActionsMenu;

import java.util.ArrayList;

public class MessagesList extends QuatenusFlatActivity {

	static final int DATE_DIALOG_ID = 0;
	/**
	 * Items shown in the list, one per header in messages and in the same order; a load replaces
	 * the whole list, while selection changes only flip flags on its existing items.
	 */
	private ArrayList<InformationListItemWithCheckBox> model = new ArrayList<InformationListItemWithCheckBox>();
	private InformationListAdapterWithCheckBox adapter = null;
	private ArrayList<QuatenusMessageHeader> messages = null;
	/**
	 * IDs of the messages checked at the last delete request, filled by deleteSelectedMessages and
	 * read again by the worker thread and by the result summary.
	 */
	private ArrayList<Integer> messagesSelected = new ArrayList<Integer>();
	/**
	 * Created anew by each delete run and filled by the writer; finalDeleteMessages reads its
	 * count after the post back.
	 */
	private QuatenusMessageDeleteResult deleteResult = null;
	/**
	 * Whether the floating buttons show their titles; starts true and flips on each long press of
	 * the menu.
	 */
	private boolean buttonsTooltip = true;

	private Runnable loadInformation = new Runnable() {
		public void run() {
			// A fresh local list is filled on every load and only replaces messages on the
			// handler's thread, so the click handler and the delete loop never see a half-filled
			// list while the loader runs on this background thread.
			final ArrayList<QuatenusMessageHeader> loaded = new ArrayList<QuatenusMessageHeader>();
			new QuatenusMessageHeaderLoader().load(MessagesList.this, pref,
					loaded, MessagesList.this);
			finalLoadHandler.post(new Runnable() {
				public void run() {
					// messages must be set before finalLoadResults runs, because updateResultsInUi
					// reads its size and entries.
					messages = loaded;
					finalLoadResults.run();
				}
			});
		}
	};

	@Override
	public void updateResultsInUi() {
		// Items go into a new list that replaces model at the end; for example three headers give
		// three unchecked items in the same order, so model index 2 still matches messages.get(2).
		ArrayList<InformationListItemWithCheckBox> newModel = new ArrayList<InformationListItemWithCheckBox>();
		if (messages.size() > 0) {
			Drawable messageDrawablePriority;
			for (QuatenusMessageHeader messageHeader : messages) {
				messageDrawablePriority = messageHeader
						.getMessageDrawablePriority(MessagesList.this);
				newModel.add(new InformationListItemWithCheckBox(messageHeader
						.getSubject(), messageHeader.getFromUserName(),
						StringUtils.cleanQuatenusXMLDate(messageHeader
								.getServerDate()), messageDrawablePriority,
						false, messageHeader));
			}
		} else {
			// With no headers the model becomes empty, and the toast is shown only when the
			// resource string is not empty.
			String errorMessage = getString(R.string.msg_no_messages);
			if (((errorMessage != null) && (errorMessage.length() > 0l)))
				Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}

		model = newModel;
		refreshList();
	}

	public void refreshList() {
		ListView lv = (ListView) findViewById(R.id.messages_listview);
		// addAll copies only the references, so the adapter and later selection changes work on
		// the same item objects as model; a new adapter is built on every refresh.
		ArrayList<InformationListItemWithCheckBox> listData = new ArrayList<InformationListItemWithCheckBox>();
		listData.addAll(model);
		adapter = new InformationListAdapterWithCheckBox(MessagesList.this, lv,
				listData);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(onItemClickListener);
		lv.setOnItemLongClickListener(onItemLongClickListener);
	}

	@Override
	public String getWindowTitle() {
		return this.getResources().getString(R.string.wintitle_messages);
	}

	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Returning false leaves the long press unconsumed, so the list's default handling
			// still runs.
			return false;
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(MessagesList.this, MessageBody.class);
			// The header reaches MessageBody through a static setter rather than the Intent;
			// position indexes messages directly, which relies on the list order matching
			// messages.
			MessageBody.setMessageHeader(messages.get(position));
			startActivity(intent);
		}
	};

	@Override
	public void initActivity(Bundle savedInstanceState) {

		Button newMessage = (Button) this.findViewById(R.id.btn_messages_newmsg);
		newMessage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Preparo la nueva ventana / activity/ intent.
				Intent intent = new Intent(MessagesList.this,
						MessageNewMessage.class);
				// This extra is what tells the new screen that it starts a new message.
				intent.putExtra("_MESSAGE_ACTION_TYPE_NEW",
						MessagesConstants.MESSAGE_ACTION_TYPE_NEW); // Le indico que es un nuevo
				// mensaje
				startActivity(intent);
			}
		});

		Button deleteMessage = (Button) this.findViewById(R.id.btn_messages_delmsg);
		deleteMessage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteSelectedMessages();
			}
		});
		
		// OnLongClick
		final FloatingActionsMenu menu = (FloatingActionsMenu) findViewById(R.id.button_floating_menu);
		final FloatingActionButton selectAll = (FloatingActionButton) findViewById(R.id.menu_msgselectall);
		final FloatingActionButton unselectAll = (FloatingActionButton) findViewById(R.id.menu_msgunselectall);
		final FloatingActionButton switchSelection = (FloatingActionButton) findViewById(R.id.menu_changeselection);
		// A long press switches the titles of all three buttons together; returning true consumes
		// the long press.
		menu.setLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Invertir el flag para mostrar el tooltip de las acciones.
				buttonsTooltip = !buttonsTooltip;
				selectAll.setTitleVisible(buttonsTooltip);
				unselectAll.setTitleVisible(buttonsTooltip);
				switchSelection.setTitleVisible(buttonsTooltip);
				return true;
			}

		});
		// OnClick
		if (selectAll != null) {
			selectAll.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					menu.toggle();
					changeListSelection(LIST_MARK_ALL);
				}
			});
		}
		if (unselectAll != null) {
			unselectAll.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					menu.toggle();
					changeListSelection(LIST_UNMARK_ALL);
				}
			});
		}
		if (switchSelection != null) {
			switchSelection.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					menu.toggle();
					changeListSelection(LIST_CHANGE_SELECTION);
				}
			});
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.messagelistview;
	}

	@Override
	public String getEntityDescription() {
		return this.getResources().getString(R.string.db_ent_messages);
	}

	public void deleteSelectedMessages() {

		// Cleared first so only this request's IDs are kept; index i in model picks the header at
		// i in messages.
		messagesSelected.clear();
		for (int i = 0; i < model.size(); i++) {
			if (model.get(i).isChecked())
				messagesSelected.add(messages.get(i).getMessageId());
		}
		if (messagesSelected.size() == 0) {
			MessageBox
					.msgBoxOk(
							this,
							ServiceFactory
									.getInstance()
									.getService(IApplicationMetaProperties.class)
									.getApplicationName(),
							this.getResources().getString(
									R.string.message_no_selected_messages),
							null);
		} else {
			MessageBox
					.msgBoxYesNo(
							this,
							ServiceFactory
									.getInstance()
									.getService(IApplicationMetaProperties.class)
									.getApplicationName(),
							this.getResources()
									.getString(
											R.string.message_delete_messages_question),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The progress dialog and the delete thread start only when
									// the dialog reports button 0; any other answer leaves the
									// list as it is.
									if (which == 0) {
										beginProgressDialogMessageOnly(getResources()
												.getString(
														R.string.msg_message_deletes));
										// The network work runs on its own named thread, and its
										// result comes back through finalLoadHandler.
										new Thread(deleteMessages,
												"deleteMessageThread").start();
									}
								}
							});
		}
	}

	protected Runnable deleteMessages = new Runnable() {
		public void run() {
			deleteResult = new QuatenusMessageDeleteResult();
			// The IDs are sent as one comma-separated string built by getSelectedMessageIdList.
			new QuatenusMessageWriter().delete(MessagesList.this, pref,
					getSelectedMessageIdList(), deleteResult, MessagesList.this);
			finalLoadHandler.post(finalDeleteMessages);
		}
	};

	final Runnable finalDeleteMessages = new Runnable() {
		public void run() {

			dialog.dismiss();

			String openMsg = "";
			// Example: 3 selected and 3 deleted gives msg_delete_n_messages formatted with 3; 3
			// selected and 1 deleted goes to the else branch, showing deleted (1) and not deleted
			// (2).
			if (messagesSelected.size() == deleteResult
					.getNumberOfMessagesDeleted()) {
				if (deleteResult.getNumberOfMessagesDeleted() == 0)
					openMsg = getResources().getString(R.string.msg_unable_to_delete);
				else if (deleteResult.getNumberOfMessagesDeleted() == 1)
					openMsg = getResources().getString(
							R.string.msg_delete_one_message);
				else {
					openMsg = String.format(getResources().getString(
							R.string.msg_delete_n_messages), deleteResult
							.getNumberOfMessagesDeleted());
				}
			} else {
				// Three lines: the title followed by a period, the deleted count, and the
				// not-deleted count computed as selected minus deleted.
				openMsg = String
						.format("%s.\n%s\n%s",
								getResources()
										.getString(
												R.string.messages_notdeleted_title),
								getResources().getString(
										R.string.messages_deleted)
										+ "("
										+ deleteResult
												.getNumberOfMessagesDeleted()
										+ ")",
								getResources()
										.getString(
												R.string.messages_notdeleted)
										+ "("
										+ (messagesSelected.size() - (deleteResult
												.getNumberOfMessagesDeleted()))
										+ ")");
			}

			MessageBox
					.msgBoxOk(
							MessagesList.this,
							ServiceFactory
									.getInstance()
									.getService(
											IApplicationMetaProperties.class)
									.getApplicationName(), openMsg,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The reload starts only after the user acknowledges the
									// result box, so the list is then rebuilt from a fresh load.
									loadThread = new Thread(
											loadInformation,
											"loadInformationThread");
									loadThread.start();
								}
							});
		}
		
	};

	/**
	 * Joins the selected IDs with commas and drops the trailing one, e.g. 12, 7, 30 gives
	 * "12,7,30,", then "12,7,30"; no selection gives "".
	 */
	private String getSelectedMessageIdList() {
		String messageIdList = "";

		for (int i = 0; i < messagesSelected.size(); i++)
			messageIdList += (String.valueOf(messagesSelected.get(i)) + ",");

		if (!messageIdList.equals("")) {
			messageIdList = messageIdList.substring(0,
					messageIdList.length() - 1);
		}
		return messageIdList;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		new MenuInflater(getApplication()).inflate(
				R.menu.messageslist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_msgselectall)
			changeListSelection(LIST_MARK_ALL);
		else if (item.getItemId() == R.id.menu_msgunselectall)
			changeListSelection(LIST_UNMARK_ALL);
		else if (item.getItemId() == R.id.menu_msgchangeselection)
			changeListSelection(LIST_CHANGE_SELECTION);
		// Handled items still pass to super, so the base class sees every menu selection.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Mode codes passed to the AsyncTask; any value other than unmark-all or mark-all is treated
	 * as inverting the selection.
	 */
	private int LIST_CHANGE_SELECTION = 0;
	private int LIST_UNMARK_ALL = 1;
	private int LIST_MARK_ALL = 2;

	private void changeListSelection(int mode) {
		new MoveOutOfUIthread().execute(mode);
	}

	private class MoveOutOfUIthread extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			ArrayList<InformationListItemWithCheckBox> items = model;
			for (int i = 0; i < items.size(); i++) {
				// Items whose header reports isSystemQOSD are skipped, so they keep their checked
				// state in every mode.
				if ( (items.get(i).getMessageHeader() != null) &&
						(items.get(i).getMessageHeader().isSystemQOSD()))
					continue;
				if (params[0].intValue() == LIST_MARK_ALL)
					items.get(i).setChecked(true);
				else if (params[0].intValue() == LIST_UNMARK_ALL)
					items.get(i).setChecked(false);
				else {
					items.get(i).setChecked(!items.get(i).isChecked());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after the flags change and rebuilds the adapter so the new
			// checkbox states are drawn.
			MessagesList.this.refreshList();
		}
	}
	
	@Override
	protected String getActivityTitle()
	{
		return getString(R.string.qosd_list_title);
	}
	
	@Override
	protected String getHeaderText(int componentIndex) {
		// Index 0 gives the window title, 1 the stored user name, and any other index null.
		if (componentIndex == 0)
			return getWindowTitle();
		if (componentIndex == 1)
			return ApplicationPreferences.getInstance().getUserName();
		return null;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume starts a fresh load, so returning from MessageBody or MessageNewMessage
		// rebuilds the list.
		loadThread = new Thread(loadInformation, "loadInformationThread");
		loadThread.start();
	}
}
