package com.ralrivik.ui.async;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.MessageBox;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.databinding.ActivityQmessageAsyncDetailBinding;
import com.ralrivik.dialogs.QMessageAsyncDetailsDialog;
import com.ralrivik.notifications.PendingQOSDNotifications;
import com.ralrivik.workers.QMessageAsyncOperationWorker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class QMessageAsyncDetailActivity extends QuatenusRootActivity {

    private static final String BUNDLE_MESSAGE_ID = "messageId";

    private ActivityQmessageAsyncDetailBinding mViewDataBinding;
    private QMessageAsync mMessage;

    public static Intent getCallerIntent(Context context, long messageId) {
        Intent intent = new Intent(context, QMessageAsyncDetailActivity.class);
        intent.putExtra(BUNDLE_MESSAGE_ID, messageId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseAsyncTask.execSimple(this, this::getMessageAsync, this::getMessageAsyncListener);
    }

    private Pair<QMessageAsyncDetailActivity, QMessageAsync> getMessageAsync(QMessageAsyncDetailActivity activity) {
        Intent callerIntent = activity.getIntent();
        long messageId = callerIntent.getLongExtra(BUNDLE_MESSAGE_ID, 0);
        QMessageAsync message = QMessageAsyncRepository.get(activity.getApplicationContext()).get(messageId);
        return new Pair<>(activity, message);
    }

    private void getMessageAsyncListener(Pair<QMessageAsyncDetailActivity, QMessageAsync> data) {
        if (data != null) {
            QMessageAsyncDetailActivity activity = data.first;
            QMessageAsync message = data.second;
            if (activity != null && !activity.isActivityDestroyed()) {
                if (message != null) {
                    activity.initActivity(message);
                } else {
                    activity.finish();
                }
            }
        }
    }

    private void initActivity(QMessageAsync message) {
        mMessage = message;
        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_qmessage_async_detail);
        mViewDataBinding.setDateFormat(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM));
        mViewDataBinding.setLifecycleOwner(this);
        setSupportActionBar(mViewDataBinding.toolbar);

        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            if (Cyanea.isInitialized()) {
                ab.setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
            }
        }
        if (mMessage.getMessageDirection() == QMessageAsync.Direction.INBOUND && (TextUtils.isEmpty(mMessage.getReadDate()) || mMessage.getReadDate() == null)) {
            // mark as read
            long nowIt = System.currentTimeMillis();
            String readingDate = mViewDataBinding.getDateFormat().format(nowIt);
            mMessage.setReadDate(readingDate);
            mMessage.setReadDateEpoch(nowIt);
            mViewDataBinding.setMessage(mMessage);
            mViewDataBinding.executePendingBindings();
            PendingQOSDNotifications.get().cancel(this, String.valueOf(message.getMessageId()).hashCode());
            BaseAsyncTask.execSimple(new Pair<>(mMessage.getMessageId(), nowIt), data -> {
                if (data != null && data.first != null && data.second != null) {
                    QMessageAsyncRepository.get(QuatenusBaseApplication.get().getApplicationContext()).markAsRead(data.first, data.second);
                    QMessageAsyncOperationWorker.start(QuatenusBaseApplication.get().getApplicationContext());
                }
                return true;
            }, null);
        }
        mViewDataBinding.setHandler(this);
        mViewDataBinding.setMessage(mMessage);
        mViewDataBinding.setDateFormat(SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM, Locale.getDefault()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.async_message_detail_menu, menu);
        menu.findItem(R.id.action_forward).setVisible(AppPrefs.get().isLoginSuccessfully());
        menu.findItem(R.id.action_reply).setVisible(AppPrefs.get().isLoginSuccessfully());
        menu.findItem(R.id.action_mark_unread).setVisible(!mMessage.isSystemQOSD());
        menu.findItem(R.id.action_delete).setVisible(!mMessage.isSystemQOSD() && AppPrefs.get().isLoginSuccessfully());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_mark_unread) {
            // mark as unread
            mMessage.setReadDate(null);
            mMessage.setReadDateEpoch(null);
            mViewDataBinding.setMessage(mMessage);
            mViewDataBinding.executePendingBindings();
            BaseAsyncTask.execSimple(mMessage, data -> {
                QMessageAsyncRepository.get(QuatenusBaseApplication.get().getApplicationContext()).markAsUnread(data.getMessageId());
                QMessageAsyncOperationWorker.start(QuatenusBaseApplication.get().getApplicationContext());
                return true;
            }, data -> {
                if (data != null && !isActivityDestroyed()) {
                    finish();
                }
            });
        } else if (item.getItemId() == R.id.action_reply) {
            startActivityForResult(QMessageAsyncNewActivity.getCallerIntentReply(this, mMessage), 1);
        } else if (item.getItemId() == R.id.action_forward) {
            startActivityForResult(QMessageAsyncNewActivity.getCallerIntentForward(this, mMessage), 2);
        } else if (item.getItemId() == R.id.action_delete) {
            IApplicationMetaProperties appMetaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
            MessageBox.msgBoxYesNo(QMessageAsyncDetailActivity.this, appMetaProperties.getApplicationName(),
                    getResources().getString(R.string.delete_message_ask),
                    (dialog, which) -> {
                        if (which == 0) {
                            new Handler(Looper.getMainLooper()).post(this::deleteMessage);
                        }
                    });
        } else if(item.getItemId() == R.id.action_more_info) {
            showMessageDetails();
        } else {
            return false;
        }
        return true;
    }

    public void deleteMessage() {
        BaseAsyncTask.execSimple(mMessage, data -> {
            QMessageAsyncRepository.get(QuatenusBaseApplication.get().getApplicationContext()).markAsDeleted(data.getMessageId());
            QMessageAsyncOperationWorker.start(QuatenusBaseApplication.get().getApplicationContext());
            return true;
        }, data -> {
            if (data != null && !isActivityDestroyed()) {
                finish();
            }
        });
    }

    private void showMessageDetails() {
        QMessageAsyncDetailsDialog.show(this, mMessage);
    }

}
