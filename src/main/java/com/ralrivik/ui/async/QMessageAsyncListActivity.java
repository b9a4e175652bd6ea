/*
 * Lists the locally stored async messages through a paged adapter fed by the view model's live
 * list, and runs a contextual action mode for deleting several at once. The selection is a set of
 * message ids in a MutableLiveData owned by the view model and shared with the adapter. Every
 * change to it rebinds all rows and retitles or ends the action mode. Filter choices are written
 * to MessagesPreferences and the list is queried again. Deleting marks the rows deleted in the
 * repository off the main thread and then starts the operation worker.
 */
package com.ralrivik.ui.async;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemBooleanListener;
import com.dornevan.callback.OnItemListener;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.MessageBox;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.databinding.ActivityQmessageAsyncListBinding;
import com.ralrivik.databinding.DialogQmessageFiltersBinding;
import com.ralrivik.databinding.DialogQmessageInfoBinding;
import com.ralrivik.databinding.ItemQmessagesAsyncBinding;
import com.ralrivik.dialogs.QMessageVoiceDetailDialog;
import com.ralrivik.preferences.MessagesPreferences;
import com.ralrivik.ui.async.viewmodel.QMessageAsyncListActivityViewModel;
import com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity;
import com.ralrivik.workers.QMessageAsyncOperationWorker;

import java.text.DateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The messages kept on the phone, received and sent, newest first. Pulling down reloads them from
 * the server; a tap opens a message (a voice message in its player dialog), a long tap starts the
 * selection to delete several. New text messages, and voice messages where the phone has a
 * microphone, are written from the floating buttons while logged in.
 */
public class QMessageAsyncListActivity extends QuatenusRootActivity implements ActionMode.Callback {

    /**
     * Set first in onCreate; the handlers and the action mode reach the view model and views
     * through it.
     */
    private ActivityQmessageAsyncListBinding mViewDataBinding;
    /**
     * Non-null only while the selection action mode runs; a tap then toggles selection instead of
     * opening the message, and onDestroyActionMode clears it.
     */
    private ActionMode mActionMode;

    public static Intent getCallerIntent(Context context) {
        return new Intent(context, QMessageAsyncListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_qmessage_async_list);
        mViewDataBinding.setLifecycleOwner(this);
        mViewDataBinding.setViewModel(ViewModelProviders.of(this).get(QMessageAsyncListActivityViewModel.class));
        // The login state is read once here, so the layout does not follow a later login or logout
        // while this screen lives.
        mViewDataBinding.setHasLogin(AppPrefs.get(this).isLoginSuccessfully());
        mViewDataBinding.setIsVoiceEnabled(isVoiceEnabled());

        setSupportActionBar(mViewDataBinding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getString(R.string.qosd_list_title));
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            if (Cyanea.isInitialized()) {
                ab.setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
            }
        }

        QMessageAsyncListActivityViewModel viewModel = mViewDataBinding.getViewModel();
        // The adapter gets the same selection live data as the view model and reads it on every
        // bind.
        final MessagesAdapter adapter = new MessagesAdapter(this, viewModel.getSelectedIds(),
                message -> onItemClick(message),
                message -> {
                    onItemLongClick(message);
                    return true;
                });
        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewDataBinding.recyclerView.setAdapter(adapter);

        viewModel.getMessagesLive().observe(this, adapter::submitList);
        viewModel.getSelectedIds().observe(this, this::onSelectionChange);
        // A null loading value counts as not loading.
        viewModel.getIsLoadingLive().observe(this, isLoading ->
                mViewDataBinding.swipeRefreshLayout.setRefreshing(isLoading != null && isLoading));
        viewModel.getErrorMessageLive().observe(this, this::onErrorMessage);

        mViewDataBinding.swipeRefreshLayout.setOnRefreshListener(viewModel::refreshMessages);
        mViewDataBinding.buttonNewMessage.setOnClickListener(v -> startActivity(QMessageAsyncNewActivity.getCallerIntentNew(this)));
        mViewDataBinding.floatingTextButton.setOnClickListener(v -> {
            mViewDataBinding.floatingMenuButton.collapse();
            startActivity(QMessageAsyncNewActivity.getCallerIntentNew(this));
        });
        mViewDataBinding.floatingVoiceButton.setOnClickListener(v -> {
            mViewDataBinding.floatingMenuButton.collapse();
            startActivity(QMessageAsyncNewVoiceActivity.getCallerIntentNew(this));
        });

        // Voice messages are listed only where they can be played and answered.
        viewModel.updateMessages(isVoiceEnabled());
        // The server is asked only on the first creation; a recreated screen keeps the view
        // model's list.
        if (savedInstanceState == null) {
            viewModel.refreshMessages();
        }
    }

    /**
     * Recording a voice message needs a microphone.
     */
    private boolean isVoiceEnabled() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    /**
     * The error is reset to an empty string after it is shown, so the snackbar does not appear
     * again when the live value is delivered again, as after a recreation.
     */
    private void onErrorMessage(String error) {
        if (!TextUtils.isEmpty(error)) {
            Snackbar.make(mViewDataBinding.coordinatorLayout, error, Snackbar.LENGTH_LONG).show();
            mViewDataBinding.getViewModel().getErrorMessageLive().setValue("");
        }
    }

    /**
     * During a selection a tap toggles the message. Otherwise a voice message opens in a dialog
     * here and a text message opens in its own screen by id.
     */
    private void onItemClick(QMessageAsync message) {
        if (message == null) {
            return;
        }
        if (mActionMode != null) {
            selectItem(message);
        } else if (message.isVoiceMessage()) {
            QMessageVoiceDetailDialog.show(this, message);
        } else {
            startActivity(QMessageAsyncDetailActivity.getCallerIntent(this, message.getMessageId()));
        }
    }

    private void onItemLongClick(QMessageAsync message) {
        if (message == null) {
            return;
        }
        // The first long tap starts the action mode; later long taps only toggle, like a tap.
        if (mActionMode == null) {
            mActionMode = startSupportActionMode(this);
        }
        selectItem(message);
    }

    /**
     * System messages can't be deleted, so they are never selected.
     */
    private void selectItem(QMessageAsync message) {
        if (message.isSystemQOSD()) {
            return;
        }
        // The set is changed in place and set back, so the observer gets the same instance;
        // onSelectionChange rebinds every row rather than comparing sets.
        MutableLiveData<Set<Long>> selectedIds = mViewDataBinding.getViewModel().getSelectedIds();
        Set<Long> ids = selectedIds.getValue();
        if (ids == null) {
            ids = new HashSet<>();
        }
        // remove returns false when the id was absent, so one call toggles. For example, ids {5,
        // 7}: a tap on 7 gives {5} and a tap on 9 gives {5, 9}.
        if (!ids.remove(message.getMessageId())) {
            ids.add(message.getMessageId());
        }
        selectedIds.setValue(ids);
    }

    private void onSelectionChange(Set<Long> ids) {
        RecyclerView.Adapter adapter = mViewDataBinding.recyclerView.getAdapter();
        if (adapter != null) {
            // Every row is rebound because a selection change leaves the messages themselves
            // unchanged, so the paged list's diff would not rebind any row.
            adapter.notifyDataSetChanged();
        }
        if (mActionMode != null) {
            // An empty selection ends the action mode, and onDestroyActionMode then resets the set
            // and the field. Otherwise the title is the count, for example 3 for three ids.
            if (ids == null || ids.isEmpty()) {
                mActionMode.finish();
            } else {
                mActionMode.setTitle(String.valueOf(ids.size()));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.qmessage_async_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_filter) {
            showFilters();
        } else if (item.getItemId() == R.id.action_more_info) {
            showInfo();
        } else {
            // Returning false for any other item leaves it to the default handling.
            return false;
        }
        return true;
    }

    /**
     * Which messages are listed: received, sent or both, and where voice is on, text, voice or
     * both. The choice is kept in the messages settings and the list is queried again.
     */
    private void showFilters() {
        final DialogQmessageFiltersBinding binding = DialogQmessageFiltersBinding.inflate(LayoutInflater.from(this), null, false);
        binding.setIsVoiceEnabled(isVoiceEnabled());
        MessagesPreferences preferences = MessagesPreferences.get(this);
        boolean inbound = preferences.isqMessageShowInbound();
        boolean outbound = preferences.isqMessageShowOutbound();
        // Equal flags, including both false, show as sent and received; for example, inbound false
        // and outbound false checks the both button.
        binding.radioButtonReceived.setChecked(inbound && !outbound);
        binding.radioButtonSent.setChecked(outbound && !inbound);
        binding.radioButtonSentReceived.setChecked(inbound == outbound);
        boolean text = preferences.isqMessageShowTextMessages();
        boolean voice = preferences.isqMessageShowVoiceMessages();
        binding.radioButtonText.setChecked(text && !voice);
        binding.radioButtonVoice.setChecked(voice && !text);
        binding.radioButtonTextVoice.setChecked(text == voice);
        binding.executePendingBindings();

        new AlertDialog.Builder(this)
                .setView(binding.getRoot())
                .setPositiveButton(R.string.generic_ok, (dialog, which) -> {
                    // Each flag is the negation of the opposite single choice. Sent passes false
                    // then true, Received passes true then false, and both passes true, true. The
                    // kinds call follows the same pattern with voice and text.
                    MessagesPreferences.get(this).setqMessageShowDirections(
                            !binding.radioButtonSent.isChecked(), !binding.radioButtonReceived.isChecked());
                    MessagesPreferences.get(this).setqMessageShowKinds(
                            !binding.radioButtonVoice.isChecked(), !binding.radioButtonText.isChecked());
                    // The list is queried again with the new settings; nothing is reloaded from
                    // the server.
                    mViewDataBinding.getViewModel().updateMessages(isVoiceEnabled());
                })
                .setNegativeButton(R.string.generic_close, null)
                .show();
    }

    /**
     * What the icons of the list mean.
     */
    private void showInfo() {
        DialogQmessageInfoBinding binding = DialogQmessageInfoBinding.inflate(LayoutInflater.from(this), null, false);
        binding.setIsVoiceEnabled(isVoiceEnabled());
        binding.executePendingBindings();
        new AlertDialog.Builder(this)
                .setView(binding.getRoot())
                .setPositiveButton(R.string.generic_close, null)
                .show();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.action_mode_qmessage_async_list, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false: the menu stays as created.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_mode_all) {
            selectAll();
            return true;
        } else if (item.getItemId() == R.id.action_delete) {
            IApplicationMetaProperties appMetaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
            MessageBox.msgBoxYesNo(this, appMetaProperties.getApplicationName(),
                    getResources().getString(R.string.message_delete_messages_question), (dialog, which) -> {
                        // Only an answer of 0 deletes.
                        if (which == 0) {
                            deleteSelected();
                        }
                    });
            // The action mode stays open while the question is asked; deleteSelected ends it once
            // the rows are marked.
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // However the mode ends, the selection is emptied, so the rows lose their marks. With
        // mActionMode null again, taps open messages.
        mViewDataBinding.getViewModel().getSelectedIds().setValue(new HashSet<>());
        mActionMode = null;
    }

    private void selectAll() {
        // Only ids of the currently loaded list are taken, skipping system messages and
        // placeholders.
        MessagesAdapter adapter = (MessagesAdapter) mViewDataBinding.recyclerView.getAdapter();
        if (adapter != null) {
            mViewDataBinding.getViewModel().getSelectedIds().setValue(adapter.getSelectableIds());
        }
    }

    /**
     * The messages are marked deleted here at once, so they leave the list, and the operation
     * worker deletes them on the server.
     */
    private void deleteSelected() {
        Set<Long> ids = mViewDataBinding.getViewModel().getSelectedIds().getValue();
        if (ids == null || ids.isEmpty()) {
            return;
        }
        final long[] messageIds = ArrayUtils.toLongArray(ids);
        BaseAsyncTask.execSimple(messageIds, data -> {
            // The background step uses the application context rather than the activity.
            Context context = QuatenusBaseApplication.get().getApplicationContext();
            QMessageAsyncRepository.get(context).markAsDeleted(data);
            QMessageAsyncOperationWorker.start(context);
            return true;
        }, result -> {
            if (mActionMode != null) {
                mActionMode.finish();
            }
        });
    }

    /**
     * Pages of the messages, each row shown by its item_qmessages_async binding.
     */
    public static class MessagesAdapter extends PagedListAdapter<QMessageAsync, MessagesAdapter.ViewHolder> {

        static class ViewHolder extends RecyclerView.ViewHolder {
            private final ItemQmessagesAsyncBinding binding;

            ViewHolder(@NonNull ItemQmessagesAsyncBinding viewDataBinding) {
                super(viewDataBinding.getRoot());
                binding = viewDataBinding;
            }

            /**
             * executePendingBindings applies the values now, so a recycled row does not show the
             * previous message for a frame.
             */
            void bind(QMessageAsync message, boolean isSelected) {
                binding.setItem(message);
                binding.setSelected(isSelected);
                binding.executePendingBindings();
            }
        }

        /**
         * Rows count as the same item by message id, and isContentTheSame decides whether the row
         * is rebound.
         */
        private static final DiffUtil.ItemCallback<QMessageAsync> DIFF_CALLBACK = new DiffUtil.ItemCallback<QMessageAsync>() {
            @Override
            public boolean areItemsTheSame(@NonNull QMessageAsync oldItem, @NonNull QMessageAsync newItem) {
                return oldItem.getMessageId() == newItem.getMessageId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull QMessageAsync oldItem, @NonNull QMessageAsync newItem) {
                return newItem.isContentTheSame(oldItem);
            }
        };

        /**
         * Shared with the activity's view model; read on every bind and never written here.
         */
        private final MutableLiveData<Set<Long>> mSelectedIds;
        private final LayoutInflater mInflater;
        private final OnItemListener<QMessageAsync> mOnItemListener;
        private final OnItemBooleanListener<QMessageAsync> mOnItemLongListener;
        private final DateFormat mDateFormatter;

        MessagesAdapter(Context context, MutableLiveData<Set<Long>> selectedIds,
                        OnItemListener<QMessageAsync> onItemListener, OnItemBooleanListener<QMessageAsync> onItemLongListener) {
            super(DIFF_CALLBACK);
            mSelectedIds = selectedIds;
            mInflater = LayoutInflater.from(context);
            mOnItemListener = onItemListener;
            mOnItemLongListener = onItemLongListener;
            // One short date and time format in the device locale, shared by all rows.
            mDateFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final ItemQmessagesAsyncBinding binding = ItemQmessagesAsyncBinding.inflate(mInflater, parent, false);
            // The listeners and the formatter are set once per view holder, since they do not
            // change from row to row.
            binding.setClickhandler(mOnItemListener);
            binding.setLongClickhandler(mOnItemLongListener);
            binding.setDateFormatter(mDateFormatter);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // getItem can return null for a placeholder not loaded yet; such a row is bound as not
            // selected.
            QMessageAsync message = getItem(position);
            Set<Long> ids = mSelectedIds.getValue();
            holder.bind(message, message != null && ids != null && ids.contains(message.getMessageId()));
        }

        Set<Long> getSelectableIds() {
            Set<Long> ids = new HashSet<>();
            // getCurrentList is null before the first list arrives, and the set then stays empty.
            if (getCurrentList() != null) {
                for (QMessageAsync message : getCurrentList()) {
                    if (message != null && !message.isSystemQOSD()) {
                        ids.add(message.getMessageId());
                    }
                }
            }
            return ids;
        }
    }
}
