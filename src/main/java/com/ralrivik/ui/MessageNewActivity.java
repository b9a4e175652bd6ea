/*
 * Builds an outgoing message from three entry points that differ by an int action extra: new,
 * forward and reply. Forward and reply also carry the source header and body as parcelables.
 * onCreate turns the action into two view model flags, one for changing recipients and one for
 * changing the text, and prefills the subject, text or recipient once. The view model loads users
 * and sends; this activity observes its live values to show a modal progress dialog, errors, the
 * users picker and the send outcome. A recipients tap with no users loaded starts a load and sets
 * a flag, so the picker opens when the users arrive.
 */
package com.ralrivik.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.dal.QuatenusUser;
import com.dornevan.dialogs.PickerDialog;
import com.ralrivik.R;
import com.ralrivik.dal.QOSDMessageRecipient;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.databinding.ActivityMessagesNewBinding;
import com.ralrivik.ui.viewmodel.MessageNewActivityViewModel;
import com.ralrivik.utils.MessagesConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a message and sends it to the server at once: new, forward (the text of the message is
 * kept) or reply (to its sender only).
 */
public class MessageNewActivity extends QuatenusRootActivity {

    /**
     * Set first in onCreate; every handler reads the view model back through it.
     */
    private ActivityMessagesNewBinding mViewDataBinding;
    /**
     * At most one progress dialog shows at a time; showProgress replaces or removes it, and
     * onDestroy dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * True from a recipients tap that had to start a user load until the users arrive or the load
     * fails. The field is not saved and starts false, so a recreated activity that receives the
     * kept user list again does not reopen the picker.
     */
    private boolean pickUsersWhenLoaded = false;

    public static Intent getCallerIntentNew(@NonNull Context context) {
        Intent intent = new Intent(context, MessageNewActivity.class);
        // No header or body goes with a new message, so onCreate prefills nothing.
        intent.putExtra(MessagesConstants.MESSAGE_ACTION_TYPE, MessagesConstants.MESSAGE_ACTION_TYPE_NEW);
        return intent;
    }

    public static Intent getCallerIntentForward(@NonNull Context context, QuatenusMessageHeader header, QuatenusMessageBody body) {
        return getCallerIntent(context, MessagesConstants.MESSAGE_ACTION_TYPE_FORWARD, header, body);
    }

    public static Intent getCallerIntentReply(@NonNull Context context, QuatenusMessageHeader header, QuatenusMessageBody body) {
        return getCallerIntent(context, MessagesConstants.MESSAGE_ACTION_TYPE_REPLY, header, body);
    }

    /**
     * Forward and reply share this builder, and onCreate reads the same keys back.
     */
    private static Intent getCallerIntent(Context context, int action, QuatenusMessageHeader header, QuatenusMessageBody body) {
        Intent intent = new Intent(context, MessageNewActivity.class);
        intent.putExtra(MessagesConstants.MESSAGE_ACTION_TYPE, action);
        intent.putExtra(MessagesConstants.MESSAGEHEADER, (Parcelable) header);
        intent.putExtra(MessagesConstants.MESSAGEBODY, (Parcelable) body);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_messages_new);
        mViewDataBinding.setLifecycleOwner(this);
        mViewDataBinding.setHandler(this);
        MessageNewActivityViewModel viewModel = ViewModelProviders.of(this).get(MessageNewActivityViewModel.class);
        mViewDataBinding.setViewModel(viewModel);

        // A missing extra counts as a new message.
        int action = getIntent().getIntExtra(MessagesConstants.MESSAGE_ACTION_TYPE, MessagesConstants.MESSAGE_ACTION_TYPE_NEW);
        // Recipients are fixed only for a reply and the text only for a forward; a new message may
        // change both.
        viewModel.changeRecipientsLive().setValue(action != MessagesConstants.MESSAGE_ACTION_TYPE_REPLY);
        viewModel.canChangeTextLive().setValue(action != MessagesConstants.MESSAGE_ACTION_TYPE_FORWARD);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(action == MessagesConstants.MESSAGE_ACTION_TYPE_REPLY ? R.string.message_reply
                    : action == MessagesConstants.MESSAGE_ACTION_TYPE_FORWARD ? R.string.message_forward : R.string.new_message);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        QuatenusMessageHeader header = getIntent().getParcelableExtra(MessagesConstants.MESSAGEHEADER);
        QuatenusMessageBody body = getIntent().getParcelableExtra(MessagesConstants.MESSAGEBODY);
        // Prefilling runs only on the first creation. After recreation the view model already
        // holds the prefilled and possibly edited values, which writing them again would
        // overwrite.
        if (savedInstanceState == null && header != null && body != null) {
            // Any action other than forward that carries a header and body gets the reply prefix.
            // The subject is that prefix plus the original subject, or the bare prefix when the
            // original is null or empty.
            String prefix = getString(action == MessagesConstants.MESSAGE_ACTION_TYPE_FORWARD ? R.string.message_forward_short : R.string.message_reply_short);
            viewModel.getMessageSubjectLive().setValue(prefix + (TextUtils.isEmpty(body.getSubject()) ? "" : body.getSubject()));
            if (action == MessagesConstants.MESSAGE_ACTION_TYPE_FORWARD) {
                viewModel.getMessageBodyLive().setValue(body.getText());
            } else if (action == MessagesConstants.MESSAGE_ACTION_TYPE_REPLY) {
                List<QOSDMessageRecipient> recipients = new ArrayList<>();
                // The reply goes to the sender, taken from the header rather than the body.
                recipients.add(new QOSDMessageRecipient(header.getFromUserId(), header.getFromUserName()));
                viewModel.updateQOSDMessageRecipients(recipients);
            }
        }

        // Both observers drive the one dialog, so a change in either value dismisses what is
        // shown; a false or null value only closes it.
        viewModel.isLoadingUsersLive().observe(this, loading -> showProgress(loading != null && loading, R.string.loading_users_list));
        viewModel.isSendingMessage().observe(this, sending -> showProgress(sending != null && sending, R.string.msg_message_send));
        viewModel.getLoadingUsersErrorLive().observe(this, error -> {
            if (!TextUtils.isEmpty(error)) {
                // A failed load drops the pending picker request, so a later list does not open
                // the picker unasked.
                pickUsersWhenLoaded = false;
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            }
        });
        viewModel.getUsersLive().observe(this, users -> {
            // An empty list neither opens the picker nor clears the flag, so the next non-empty
            // list does.
            if (pickUsersWhenLoaded && users != null && !users.isEmpty()) {
                pickUsersWhenLoaded = false;
                selectUsers(users);
            }
        });
        viewModel.getSendMessageResult().observe(this, result -> {
            // A null flag means no send has finished yet; a false flag shows the error and keeps
            // the draft open.
            if (result != null && result.first != null) {
                Toast.makeText(this, result.second, Toast.LENGTH_LONG).show();
                if (result.first) {
                    finish();
                }
            }
        });
    }

    /**
     * Any dialog shown is dismissed first, so a call with show false, as in onDestroy, only clears
     * it. A new dialog is indeterminate and the user can't cancel it.
     */
    private void showProgress(boolean show, int messageId) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (show) {
            progressDialog = ProgressDialog.show(this, null, getString(messageId), true, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onButtonClick(View v) {
        MessageNewActivityViewModel viewModel = mViewDataBinding.getViewModel();
        // The field and the contacts button both open the picker; users are loaded on the first
        // tap and reused after that.
        if (v.getId() == R.id.contacts || v.getId() == R.id.message_to) {
            List<QuatenusUser> users = viewModel.getUsersLive().getValue();
            if (users == null || users.isEmpty()) {
                pickUsersWhenLoaded = true;
                viewModel.loadUsers(this);
            } else {
                selectUsers(users);
            }
        } else if (v.getId() == R.id.send) {
            // The error under the recipients field is set or cleared on every send tap, so it
            // disappears once recipients exist.
            boolean noRecipients = viewModel.getRecipientsIds().isEmpty();
            mViewDataBinding.messageToLayout.setError(noRecipients ? getString(R.string.no_selected_users) : null);
            if (!noRecipients) {
                // The encrypted switch is read at the moment of sending.
                viewModel.sendMessage(this, mViewDataBinding.sendEncrypted.isChecked());
            }
        }
    }

    private void selectUsers(List<QuatenusUser> allUsers) {
        MessageNewActivityViewModel viewModel = mViewDataBinding.getViewModel();
        // The picker opens with the current recipients preselected, matched by user id against the
        // full list.
        List<QuatenusUser> selectedUsers = new ArrayList<>();
        for (QuatenusUser user : allUsers) {
            if (viewModel.getRecipientsIds().contains(user.getUserId())) {
                selectedUsers.add(user);
            }
        }
        // The picker's result goes straight to updateQuatenusUserRecipients on the view model.
        new PickerDialog<>(this,
                R.style.MessagesUsersPickerDialog,
                new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.cyanea_primary_reference)),
                getString(R.string.users),
                viewModel::updateQuatenusUserRecipients,
                selectedUsers, allUsers, true).show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a shown dialog from outliving the activity's window.
        showProgress(false, 0);
        super.onDestroy();
    }
}
