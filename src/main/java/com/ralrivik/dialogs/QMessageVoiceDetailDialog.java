package com.ralrivik.dialogs;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.MessageBox;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.databinding.DialogQmessageAsyncVoiceBinding;
import com.ralrivik.notifications.PendingQOSDNotifications;
import com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity;
import com.ralrivik.workers.QMessageAsyncOperationWorker;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Locale;

/**
 * Shows a voice message with playback controls and a toolbar to reply, mark unread, delete or see
 * details.
 */
public class QMessageVoiceDetailDialog {

    public static void show(QuatenusRootActivity activity, QMessageAsync message) {
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

        // if not read yet, mark as read and cancel any notification

        if (TextUtils.isEmpty(message.getReadDate())) {
            // One timestamp feeds both the displayed read date and the stored epoch, so the two
            // always agree.
            final long epochNow = System.currentTimeMillis();

            message.setReadDate(dateFormat.format(epochNow));
            message.setReadDateEpoch(epochNow);

            // Mark as read on background thread
            BaseAsyncTask.execSimple(
                    new Pair<>(message.getMessageId(), epochNow),
                    idAndEpoch -> {
                        // The task receives the id and time as a Pair; nothing is stored unless
                        // both are present.
                        if (idAndEpoch != null && idAndEpoch.first != null && idAndEpoch.second != null) {
                            QMessageAsyncRepository.get(QuatenusBaseApplication.get().getApplicationContext())
                                    .markAsRead(idAndEpoch.first, idAndEpoch.second);
                            // The worker is started after each local change so the pending
                            // operation gets sent.
                            QMessageAsyncOperationWorker.start(QuatenusBaseApplication.get().getApplicationContext());
                        }

                        return true;
                    },
                    null);

            // And cancel notification
            PendingQOSDNotifications.get().cancel(activity, String.valueOf(message.getMessageId()).hashCode());
        }

        // open and check audio resource

        String filePath = message.getVoiceFilePath();
        // A null path means no file; audio counts as available only if the file exists and prepare
        // succeeds. On failure the dialog still opens, just without playback.
        File audio = filePath != null ? new File(filePath) : null;
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        boolean audioAvailable = false;

        if (audio != null && audio.exists()) {
            try {
                mediaPlayer.setDataSource(filePath);
                // Synchronous prepare blocks the calling thread until the file is ready, so the
                // duration read below is valid.
                mediaPlayer.prepare();

                audioAvailable = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        final String text;

        // direction 1 is inbound
        if (message.getMessageDirection() == QMessageAsync.Direction.INBOUND) {
            // Colons are removed from the "from"/"to" label because a space and the name follow
            // it. For example "From:" plus "Ann" gives "From Ann".
            text = String.format(Locale.getDefault(), "%s %s", activity.getString(R.string.message_from).replaceAll(":", ""), message.getSenderToDisplay(true));
        }
        else {
            text = String.format(Locale.getDefault(), "%s %s", activity.getString(R.string.message_to).replaceAll(":", ""), message.getSenderToDisplay(false));
        }

        // build dialog

        final DialogQmessageAsyncVoiceBinding binding =
                DialogQmessageAsyncVoiceBinding.inflate(LayoutInflater.from(activity),
                        null, false);

        binding.setAudioAvailable(audioAvailable);
        binding.setDateFormat(dateFormat);
        binding.setMessage(message);
        // Setting the lifecycle owner lets the layout's bindings follow the activity's lifecycle.
        binding.setLifecycleOwner(activity);
        binding.setText(text);

        binding.toolbar.inflateMenu(R.menu.qmessage_voice_detail_dialog_menu);

        // direction 2 is outbound
        if (message.getMessageDirection() == QMessageAsync.Direction.OUTBOUND) {
            binding.toolbar.getMenu().findItem(R.id.action_reply).setVisible(false);
            binding.toolbar.getMenu().findItem(R.id.action_mark_unread).setVisible(false);
        }

        if (audioAvailable) {
            // The runnable updates the seek bar every 50 ms and stops rescheduling itself once
            // playback is no longer running.
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                public void run() {
                    if (mediaPlayer.isPlaying()) {
                        binding.seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        handler.postDelayed(this, 50);
                    }
                }
            };

            mediaPlayer.setOnCompletionListener(player -> {
                // On completion, pending updates are dropped and player, icon and bar are reset to
                // the start, so the next tap plays from 0.
                handler.removeCallbacksAndMessages(null);
                player.seekTo(0);
                binding.playSoundImage.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                binding.seekBar.setProgress(0);
            });

            // The label shows whole seconds. For example a 12 500 ms clip reads "0/12" followed by
            // the seconds label.
            binding.seekBarTime.setText(String.format(Locale.getDefault(), "%d/%d%s",
                    0, mediaPlayer.getDuration() / 1000,
                    activity.getString(R.string.seconds_label)));

            binding.playSoundButton.setOnClickListener(view -> {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    binding.playSoundImage.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                    handler.removeCallbacksAndMessages(null);
                }
                else {
                    mediaPlayer.start();
                    binding.playSoundImage.setImageResource(R.drawable.ic_pause_white_24dp);
                    handler.post(runnable);
                }
            });

            // The bar's max is the duration in ms, so progress maps directly to a player position
            // in seekTo.
            binding.seekBar.setMax(mediaPlayer.getDuration());
            binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Remembers whether a drag interrupted playback, so that only in that case does
                // playback resume after the drag.
                boolean isPaused = false;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    binding.seekBarTime.setText(String.format(Locale.getDefault(), "%d/%d%s",
                            progress / 1000, seekBar.getMax() / 1000,
                            activity.getString(R.string.seconds_label)));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        isPaused = true;
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mediaPlayer.seekTo(seekBar.getProgress());

                    if (isPaused) {
                        isPaused = false;
                        mediaPlayer.start();
                        handler.post(runnable);
                    }
                }
            });

            binding.seekBar.setProgress(0);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(binding.getRoot());
        builder.setPositiveButton(R.string.generic_close, null);

        final AlertDialog dialog = builder.create();

        dialog.show();

        // The listener is set after show(). Each background action dismisses the dialog only if it
        // is still showing when the task finishes.
        binding.toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_mark_unread) {
                // Mark as unread on background
                BaseAsyncTask.execSimple(
                        message,
                        voiceMessage -> {
                            // executed on background thread
                            QMessageAsyncRepository.get(QuatenusBaseApplication.get().getApplicationContext())
                                    .markAsUnread(voiceMessage.getMessageId());
                            QMessageAsyncOperationWorker.start(QuatenusBaseApplication.get().getApplicationContext());

                            return true;
                        },
                        lastTaskResult -> {
                            // executed on main
                            if (lastTaskResult != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        });
            }
            else if (item.getItemId() == R.id.action_reply) {
                // request reply via QMessageAsyncNewVoiceActivity
                activity.startActivityForResult(QMessageAsyncNewVoiceActivity.getCallerIntentReply(activity, message), 1);
                // Reply closes this dialog right away; the new activity's result goes to the
                // caller activity with request code 1.
                dialog.dismiss();
            }
            else if (item.getItemId() == R.id.action_delete) {
                MessageBox.msgBoxYesNo(activity,
                        ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(),
                        activity.getResources().getString(R.string.delete_message_ask),
                        (form, action) -> {
                            // Action 0 is the "yes" answer; any other answer leaves the message as
                            // it is.
                            if (action == 0) {
                                // Mark as deleted on background
                                BaseAsyncTask.execSimple(
                                        message,
                                        voiceMessage -> {
                                            // executed on background thread
                                            QMessageAsyncRepository.get(QuatenusBaseApplication.get().getApplicationContext())
                                                    .markAsDeleted(voiceMessage.getMessageId());
                                            QMessageAsyncOperationWorker.start(QuatenusBaseApplication.get().getApplicationContext());

                                            return true;
                                        },
                                        lastTaskResult -> {
                                            // executed on main
                                            if (lastTaskResult != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        });
            }
            else if (item.getItemId() == R.id.action_more_info) {
                // Details open as a second dialog on top of this one, which stays open.
                QMessageAsyncDetailsDialog.show(activity, message);
            }

            return true;
        });
    }

}
