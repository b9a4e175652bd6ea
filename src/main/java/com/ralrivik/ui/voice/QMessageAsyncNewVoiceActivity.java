/*
 * Records a voice message into the file the view model names, lets it be played back, and queues
 * it for sending. The ripple view owns the MediaRecorder. Its stop callback prepares a MediaPlayer
 * over that file, and a main-looper handler moves the seek bar every 50 ms while playing.
 * Recipients come from the view model, filled from the message being replied to or from a users
 * picker whose list is fetched once on a background task. Sending needs at least one recipient and
 * a non-empty recording; the message row is then added and the worker started off the main thread
 * before the screen closes.
 */
package com.ralrivik.ui.voice;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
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
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.dal.QuatenusUser;
import com.dornevan.dialogs.PickerDialog;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.oblanix.ticket.loaders.QuatenusUsersTicketLoader;
import com.ralrivik.R;
import com.ralrivik.dal.QOSDMessageRecipient;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.databinding.ActivityQmessageAsyncNewVoiceBinding;
import com.ralrivik.workers.QMessageAsyncOperationWorker;
import com.bravaren.utils.AnimUtils;

import info.kimjihyok.ripplelibrary.VoiceRippleView;
import info.kimjihyok.ripplelibrary.listener.RecordingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Records a voice message and sends it, new or as the reply to a message. A tap on the ripple
 * starts recording and another stops it; the ripple follows the loudness meanwhile. The recording
 * can then be played back before it is sent. Sending stores the message in the repository and
 * starts the operation worker, which uploads the audio and sends the message.
 */
public class QMessageAsyncNewVoiceActivity extends QuatenusRootActivity {

    /**
     * Intent extra keys, and the action values they carry; a missing action counts as create.
     */
    private static final String BUNDLE_MESSAGE_ID = "messageId";
    private static final String BUNDLE_ACTION = "action";
    private static final int BUNDLE_ACTION_CREATE = 1;
    private static final int BUNDLE_ACTION_REPLY = 3;

    /**
     * Seek bar refresh period while playing, in milliseconds.
     */
    private static final int SEEK_BAR_UPDATE_MILLIS = 50;

    private ActivityQmessageAsyncNewVoiceBinding mViewDataBinding;
    /**
     * Read from the intent in onCreate; the reply action locks the recipients.
     */
    private int action;
    /**
     * Kept so that cancelling the progress dialog or destroying the activity can cancel the load.
     */
    private BaseAsyncTask loadUsersTask;
    /**
     * Set only between a preparable recording and releasePlayer; null means there is nothing to
     * play.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Posts to the main looper, so the seek bar is updated on the UI thread.
     */
    private final Handler playerHandler = new Handler(Looper.getMainLooper());

    /**
     * Reschedules itself only while playing, so pausing, completion or release end the loop; those
     * paths also remove it to stop it at once.
     */
    private final Runnable seekBarUpdate = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mViewDataBinding.seekBar.setProgress(mediaPlayer.getCurrentPosition());
                playerHandler.postDelayed(this, SEEK_BAR_UPDATE_MILLIS);
            }
        }
    };

    public static Intent getCallerIntentNew(@NonNull Context context) {
        Intent intent = new Intent(context, QMessageAsyncNewVoiceActivity.class);
        intent.putExtra(BUNDLE_ACTION, BUNDLE_ACTION_CREATE);
        return intent;
    }

    /**
     * A reply goes to the sender of the message only.
     */
    public static Intent getCallerIntentReply(@NonNull Context context, QMessageAsync message) {
        Intent intent = new Intent(context, QMessageAsyncNewVoiceActivity.class);
        intent.putExtra(BUNDLE_ACTION, BUNDLE_ACTION_REPLY);
        // Only the id travels; onCreate reads the message from the repository.
        intent.putExtra(BUNDLE_MESSAGE_ID, message.getMessageId());
        return intent;
    }

    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {
        LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<>();
        // The recording permission is the one the ripple's tap checks through checkPermissions.
        permissions.add(new QuatenusPermission(this, Manifest.permission.RECORD_AUDIO, true));
        return permissions;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_qmessage_async_new_voice);
        mViewDataBinding.setLifecycleOwner(this);
        mViewDataBinding.setHandler(this);
        mViewDataBinding.setViewModel(ViewModelProviders.of(this).get(QMessageAsyncNewVoiceActivityViewModel.class));
        // No recording exists yet, so send reports the message as not recorded until one is made.
        mViewDataBinding.setHasRecordVoice(false);

        action = getIntent().getIntExtra(BUNDLE_ACTION, BUNDLE_ACTION_CREATE);
        mViewDataBinding.getViewModel().canChangeRecipientsLive().setValue(action != BUNDLE_ACTION_REPLY);
        mViewDataBinding.getViewModel().canChangeTextLive().setValue(true);

        setSupportActionBar(mViewDataBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(action == BUNDLE_ACTION_REPLY ? R.string.message_reply : R.string.new_message);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            if (Cyanea.isInitialized()) {
                actionBar.setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
            }
        }

        if (action == BUNDLE_ACTION_REPLY) {
            // The source message is read from the repository off the main thread; an id of 0 is
            // used when the extra is missing.
            BaseAsyncTask.execSimple(getIntent().getLongExtra(BUNDLE_MESSAGE_ID, 0),
                    messageId -> QMessageAsyncRepository.get(QuatenusBaseApplication.get().getApplicationContext()).get(messageId),
                    this::onReplyMessageLoaded);
        }

        // Writing the view model's recipients text into the field also fires the watcher below,
        // which revalidates.
        mViewDataBinding.getViewModel().getRecipientsTextLive().observe(this, text -> mViewDataBinding.messageTo.setText(text));
        mViewDataBinding.messageTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // false: the error under the field is updated, but the field does not shake while
                // typing or when recipients change.
                validateRecipients(false);
            }
        });

        VoiceRippleView voiceRipple = mViewDataBinding.voiceRippleView;
        voiceRipple.setMediaRecorder(new MediaRecorder());
        // The recorder, output file, source and formats are all given to the ripple before any
        // recording starts.
        voiceRipple.setOutputFile(mViewDataBinding.getViewModel().getRecordFile().getAbsolutePath());
        voiceRipple.setAudioSource(MediaRecorder.AudioSource.MIC);
        voiceRipple.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        voiceRipple.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        voiceRipple.setRecordingListener(new RecordingListener() {
            @Override
            public void onRecordingStopped() {
                mViewDataBinding.voiceTextMessage.setText(R.string.voice_message_tap_to_record);
                // Every stop goes through onVoiceRecorded, which checks the file and rebuilds the
                // player.
                onVoiceRecorded();
            }

            @Override
            public void onRecordingStarted() {
                mViewDataBinding.voiceTextMessage.setText(R.string.voice_message_recording);
            }
        });
        voiceRipple.setOnClickListener(v -> {
            if (voiceRipple.isRecording()) {
                voiceRipple.stopRecording();
            } else if (!checkPermissions(null)) {
                voiceRipple.startRecording();
            }
        });
        mViewDataBinding.voiceTextMessage.setText(R.string.voice_message_tap_to_record);

        mViewDataBinding.playSoundButton.setOnClickListener(v -> togglePlayback());
        mViewDataBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The time label follows both playback and dragging.
                showPlaybackTime(progress, seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The player seeks when the thumb is released, not during the drag.
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    /**
     * The permission was asked for on the first tap on the ripple; once given, recording starts.
     */
    @Override
    protected void permissionsGranted(Bundle extras) {
        mViewDataBinding.voiceRippleView.startRecording();
    }

    private void onReplyMessageLoaded(QMessageAsync message) {
        // The activity may be gone by the time the repository answers.
        if (message == null || isActivityDestroyed()) {
            return;
        }
        List<QOSDMessageRecipient> recipients = new ArrayList<>();
        // A message without a sender id leaves the recipient list empty.
        if (message.getFromUserId() != null) {
            recipients.add(new QOSDMessageRecipient(message.getFromUserId(), message.getFromUserName()));
        }
        mViewDataBinding.getViewModel().updateQOSDMessageRecipients(recipients);
    }

    /**
     * A recording that left no sound in its file is not offered for sending.
     */
    private void onVoiceRecorded() {
        File recordFile = mViewDataBinding.getViewModel().getRecordFile();
        // Any earlier player is released first, so a new recording replaces the old one for
        // playback.
        releasePlayer();
        // A missing file or one of length 0 sets hasRecord false, and send then shows the
        // not-recorded message.
        boolean hasRecord = recordFile.exists() && recordFile.length() > 0;
        if (hasRecord) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(recordFile.getAbsolutePath());
                mediaPlayer.prepare();
                // On completion the player rewinds to 0 and the icon and seek bar reset, so the
                // next tap plays from the start.
                mediaPlayer.setOnCompletionListener(player -> {
                    playerHandler.removeCallbacks(seekBarUpdate);
                    player.seekTo(0);
                    mViewDataBinding.playSoundImage.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                    mViewDataBinding.seekBar.setProgress(0);
                });
                // The seek bar range is the duration in milliseconds, the same unit as
                // getCurrentPosition.
                mViewDataBinding.seekBar.setMax(mediaPlayer.getDuration());
            } catch (IOException | RuntimeException e) {
                LogUtils.printException(e);
                releasePlayer();
            }
            mViewDataBinding.seekBar.setProgress(0);
            showPlaybackTime(0, mViewDataBinding.seekBar.getMax());
        }
        mViewDataBinding.setHasRecordVoice(hasRecord);
    }

    private void togglePlayback() {
        // Does nothing without a prepared player.
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mViewDataBinding.playSoundImage.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            playerHandler.removeCallbacks(seekBarUpdate);
        } else {
            mediaPlayer.start();
            mViewDataBinding.playSoundImage.setImageResource(R.drawable.ic_pause_white_24dp);
            // post runs the seek bar update at once, and it then repeats itself.
            playerHandler.post(seekBarUpdate);
        }
    }

    private void showPlaybackTime(int progressMillis, int durationMillis) {
        // Whole seconds by integer division: at 65400 ms of 120000 the label shows 65/120 followed
        // by the seconds label.
        mViewDataBinding.seekBarTime.setText(String.format(Locale.getDefault(), "%d/%d%s",
                progressMillis / 1000, durationMillis / 1000, getString(R.string.seconds_label)));
    }

    private void releasePlayer() {
        // The callback is removed before the release, so the loop stops before the player goes.
        playerHandler.removeCallbacks(seekBarUpdate);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // Returns true when no recipient is selected
    private boolean validateRecipients(boolean updateUI) {
        boolean result = mViewDataBinding.getViewModel().getRecipientsIds().isEmpty();
        mViewDataBinding.messageToLayout.setError(result ?
                getString(R.string.no_selected_users) : null);
        // Only a send tap shakes the field; typing only shows the error.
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
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_send) {
            // Both checks run before either result is used, so a send with neither recipients nor
            // a recording shows both problems at once.
            boolean recipientsValid = !validateRecipients(true);
            boolean hasRecord = Boolean.TRUE.equals(mViewDataBinding.getHasRecordVoice());
            if (!hasRecord) {
                showMessage(getString(R.string.voice_message_not_recorded));
                AnimUtils.shakeSmall(mViewDataBinding.voiceRippleView);
            }
            if (recipientsValid && hasRecord) {
                // Any recording still running is stopped and the player released before the
                // message takes the file path.
                mViewDataBinding.voiceRippleView.stopRecording();
                releasePlayer();
                // Recipient ids are joined with commas, so ids 12 and 40 give 12,40; the field's
                // display text is stored beside them.
                String recipientsIds = ArrayUtils.join(",",
                        ArrayUtils.toIntArray(mViewDataBinding.getViewModel().getRecipientsIds()));
                String recipients = mViewDataBinding.messageTo.getText().toString();
                QMessageAsync messageAsync = new QMessageAsync(
                        mViewDataBinding.getViewModel().getRecordFile().getAbsolutePath(), recipients, recipientsIds);
                // Once sent, the recording is kept for the worker to upload.
                mViewDataBinding.getViewModel().setMessageSent();
                // The activity goes into the task and comes back as its result, so the last step
                // can check whether it was destroyed meanwhile.
                BaseAsyncTask.execSimple(new Pair<>(this, messageAsync),
                        pair -> sendMessageAsync(pair),
                        activity -> {
                            if (activity != null && !activity.isActivityDestroyed()) {
                                activity.setResult(RESULT_OK);
                                activity.finish();
                            }
                        });
            }
            return true;
        }
        return false;
    }

    private QMessageAsyncNewVoiceActivity sendMessageAsync(Pair<QMessageAsyncNewVoiceActivity, QMessageAsync> pair) {
        Context context = QuatenusBaseApplication.get().getApplicationContext();
        // A null message is not added and the log shows row id 0; the worker is started either
        // way.
        long rowId = pair.second != null ? QMessageAsyncRepository.get(context).add(pair.second) : 0;
        LogUtils.d(QMessageAsyncNewVoiceActivity.class.getSimpleName(), "Voice message send: " + rowId);
        QMessageAsyncOperationWorker.start(context);
        return pair.first;
    }

    private void showMessage(String message) {
        Snackbar snackbar = Snackbar.make(mViewDataBinding.coordinatorLayout, message, Snackbar.LENGTH_SHORT);
        // The snackbar text is forced to white when its text view is found.
        TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (tv != null) {
            tv.setTextColor(Color.WHITE);
        }
        snackbar.show();
    }

    /**
     * The recipients field and the contacts button open the users picker; the users are loaded
     * once.
     */
    public void onButtonClick(View v) {
        if (v.getId() == R.id.contacts || v.getId() == R.id.message_to) {
            if (mViewDataBinding.getViewModel().getUsers().isEmpty()) {
                // Cancelling the progress dialog cancels the users task.
                DialogInterface.OnCancelListener onCancelListener = dialog -> AsyncTaskUtils.cancel(true, loadUsersTask);
                ProgressDialog progressDialog = ProgressDialog
                        .show(this, null, getString(R.string.loading_users_list),
                                true, true, onCancelListener);
                // The dialog and the binding travel through the task, and the dialog comes back
                // with the error text for the result step.
                loadUsersTask = BaseAsyncTask.execSimple(new Pair<>(progressDialog, mViewDataBinding),
                        pair -> loadUsersAsync(pair), pair -> {
                            if (pair != null) {
                                if (pair.first != null && pair.first.isShowing()) {
                                    pair.first.dismiss();
                                }
                                if (!TextUtils.isEmpty(pair.second)) {
                                    showMessage(pair.second);
                                }
                                // The picker is tried even after an error; selectUsers opens
                                // nothing while the list is still empty.
                                selectUsers();
                            }
                        });
            } else {
                selectUsers();
            }
        }
    }

    private Pair<ProgressDialog, String> loadUsersAsync(Pair<ProgressDialog, ActivityQmessageAsyncNewVoiceBinding> pair) {
        Context context = QuatenusBaseApplication.get().getApplicationContext();
        QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();
        ApplicationPreferences appPrefs = ApplicationPreferences.getInstance();
        ArrayList<QuatenusUser> users = new QuatenusUsersTicketLoader(appPrefs.getCompanyId()).load(context, appPrefs, true, result);

        // An empty list while offline is reported as no internet connection.
        if (users.isEmpty() && !NetworkUtils.isOnline(context)) {
            result.onError(context.getString(R.string.exception_no_internet_connection));
        }
        // An empty list with no error recorded still gets the generic failure text, so the user is
        // told why no picker opened.
        if (users.isEmpty() && (result.isSuccess() || TextUtils.isEmpty(result.getError()))) {
            result.onError(context.getString(R.string.unable_load_users));
        }
        // Users are stored on the view model from the background thread, and only when the list is
        // not empty.
        if (!users.isEmpty() && pair.second != null) {
            pair.second.getViewModel().setUsers(users);
        }
        return new Pair<>(pair.first, result.getError());
    }

    private void selectUsers() {
        List<QuatenusUser> allUsers = mViewDataBinding.getViewModel().getUsers();
        if (!allUsers.isEmpty()) {
            List<QuatenusUser> selectedUsers = new ArrayList<>();
            List<Integer> recipientsIds = mViewDataBinding.getViewModel().getRecipientsIds();
            for (QuatenusUser quatenusUser : allUsers) {
                if (recipientsIds.contains(quatenusUser.getUserId())) {
                    selectedUsers.add(quatenusUser);
                }
            }

            PickerDialog<QuatenusUser> pickerDialog = new PickerDialog<>(this,
                    R.style.MessagesUsersPickerDialog,
                    new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.cyanea_primary_reference)),
                    getString(R.string.users),
                    selected -> {
                        List<QOSDMessageRecipient> recipients = new ArrayList<>();
                        if (selected != null) {
                            for (QuatenusUser selectedUser : selected) {
                                // Locked users and ids of zero or below can't receive messages.
                                if (!selectedUser.isLocked() && selectedUser.getUserId() > 0) {
                                    recipients.add(new QOSDMessageRecipient(selectedUser.getUserId(), selectedUser.getName()));
                                }
                            }
                        }
                        // The picker's choice replaces the recipients rather than adding to them;
                        // a null or empty choice clears them.
                        mViewDataBinding.getViewModel().updateQOSDMessageRecipients(recipients);
                    },
                    selectedUsers, allUsers, true);
            pickerDialog.show();
        }
    }

    @Override
    protected void onStop() {
        // The ripple is told the activity is stopping, and running playback is paused through
        // togglePlayback, so the icon and the seek bar loop follow.
        mViewDataBinding.voiceRippleView.onStop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            togglePlayback();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The ripple, the player and the users task are all let go before the activity is
        // destroyed.
        mViewDataBinding.voiceRippleView.onDestroy();
        releasePlayer();
        AsyncTaskUtils.cancel(true, loadUsersTask);
        super.onDestroy();
    }
}
