/*
 * Shows one server message through a view model that the layout binds to, with this activity as
 * the click handler. The header arrives as a parcelable extra, and onCreate hands it to the view
 * model once and starts loading. Three live pairs report the load, mark-unread and delete
 * outcomes, each with a success flag first and a text second. The text shows as a toast, and a
 * successful mark-unread or delete closes the screen. The buttons act only once both header and
 * body are loaded.
 */
package com.ralrivik.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.dialogs.GenericDetailDialog;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.MessageBox;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.databinding.ActivityMessagesBodyLayoutBinding;
import com.ralrivik.ui.viewmodel.MessagesDetailActivityViewModel;
import com.ralrivik.utils.MessagesConstants;

import java.util.ArrayList;

/**
 * One message read from the server: opening it loads its body and marks it read; the buttons mark
 * it unread, forward it, reply to it, delete it or show its details.
 */
public class MessageDetailActivity extends QuatenusRootActivity {

    /**
     * Set in onCreate after the header check; onButtonClick reads the view model back through it.
     */
    private ActivityMessagesBodyLayoutBinding mViewDataBinding;

    /**
     * The cast picks the Parcelable overload of putExtra, which onCreate reads back with
     * getParcelableExtra under the same key.
     */
    public static Intent getCallerIntent(@NonNull Context context, @NonNull QuatenusMessageHeader messageHeader) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra(MessagesConstants.MESSAGEHEADER, (android.os.Parcelable) messageHeader);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QuatenusMessageHeader messageHeader = getIntent().getParcelableExtra(MessagesConstants.MESSAGEHEADER);
        // Without a header there is nothing to load, so the screen closes before any layout is set
        // and mViewDataBinding stays null.
        if (messageHeader == null) {
            finish();
            return;
        }

        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_messages_body_layout);
        mViewDataBinding.setLifecycleOwner(this);
        mViewDataBinding.setHandler(this);
        // ViewModelProviders keeps this view model across configuration changes, which the header
        // check at the end of onCreate relies on.
        MessagesDetailActivityViewModel viewModel = ViewModelProviders.of(this).get(MessagesDetailActivityViewModel.class);
        mViewDataBinding.setViewModel(viewModel);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.qosd_body_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        viewModel.getLoadingErrorMessageLive().observe(this, this::showMessage);
        // A null pair or a null flag means no outcome yet, so nothing is shown; a false flag shows
        // the text and keeps the screen open.
        viewModel.getMarkAsUnreadErrorLive().observe(this, result -> {
            if (result != null && result.first != null) {
                showMessage(result.second);
                if (result.first) {
                    finish();
                }
            }
        });
        viewModel.getDeleteErrorMessageLive().observe(this, result -> {
            if (result != null && result.first != null) {
                showMessage(result.second);
                if (result.first) {
                    // A caller that started this screen for a result can tell from RESULT_OK that
                    // the delete succeeded.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        // A header already held by the view model means the activity was recreated, for example
        // after a rotation, so loading is not started a second time.
        if (viewModel.getMessageHeader().getValue() == null) {
            viewModel.setMessageHeader(messageHeader);
            viewModel.startLoading(this);
        }
    }

    private void showMessage(String message) {
        // Null and empty texts are skipped, so the observers can pass values with no error
        // straight through.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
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
        MessagesDetailActivityViewModel viewModel = mViewDataBinding.getViewModel();
        QuatenusMessageHeader header = viewModel.getMessageHeader().getValue();
        QuatenusMessageBody body = viewModel.getMessageBody().getValue();
        // Until loading has filled both header and body, every button does nothing.
        if (header == null || body == null) {
            return;
        }
        if (v.getId() == R.id.btn_message_read) {
            // Only a message with a read date is marked unread; a tap on a message that is already
            // unread is ignored.
            if (header.getReadDate() != null) {
                viewModel.markAsUnread(this);
            }
        } else if (v.getId() == R.id.btn_message_forward) {
            startActivity(MessageNewActivity.getCallerIntentForward(this, header, body));
        } else if (v.getId() == R.id.btn_message_reply) {
            startActivity(MessageNewActivity.getCallerIntentReply(this, header, body));
        } else if (v.getId() == R.id.btn_message_delete) {
            IApplicationMetaProperties appMetaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
            MessageBox.msgBoxYesNo(this, appMetaProperties.getApplicationName(),
                    getString(R.string.delete_message_ask), (dialog, which) -> {
                        // Only an answer of 0 deletes; the outcome then comes back through
                        // getDeleteErrorMessageLive.
                        if (which == 0) {
                            viewModel.deleteMessage(this);
                        }
                    });
        } else if (v.getId() == R.id.btn_message_info) {
            new GenericDetailDialog(this, ApplicationPreferences.getInstance(this),
                    getString(R.string.message_details_title),
                    new ArrayList<>(body.loadMessageDetailTitles(this)),
                    new ArrayList<>(body.loadMessageDetailValues())).show();
        }
    }
}
