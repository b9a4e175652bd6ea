/*
 * Schedules a one-shot wall-clock alarm that later broadcasts to a subclass of this receiver, then
 * turns that broadcast into a notification about a user's predicted state. start packs the ids and
 * state time into intent extras and registers the alarm, and cancel removes it. On arrival,
 * onReceiveAsync checks the extras and the subclass's isStateValid. notifyUser then looks up the
 * user and the state description and posts the notification.
 */
package com.dornevan.sherlock.broadcast.receiver

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dornevan.asynctask.BaseAsyncTask
import com.dornevan.dal.ImageTargetType
import com.dornevan.managers.ImageManager
import com.dornevan.sherlock.R
import com.dornevan.sherlock.room.rep.UserStatePredictionRepository
import com.dornevan.utils.ImageUtils
import java.text.DateFormat
import java.util.Locale

abstract class NotifyStatePredictionReceiver : BroadcastReceiver() {
  companion object {
    /**
     * start and cancel share this fixed request code, so each receiver class has only one alarm; a
     * new start replaces the pending one through FLAG_CANCEL_CURRENT.
     */
    private const val REQUEST_CODE = 10
    private const val PARCEL_USER_ID = "com.dornevan.sherlock.broadcast.receiver.NotifyStatePredictionReceiver.PARCEL_USER_ID"
    private const val PARCEL_COMPANY_ID =
        "com.dornevan.sherlock.broadcast.receiver.NotifyStatePredictionReceiver.PARCEL_COMPANY_ID"
    private const val PARCEL_STATE_ID = "com.dornevan.sherlock.broadcast.receiver.NotifyStatePredictionReceiver.PARCEL_STATE_ID"
    private const val PARCEL_STATE_EPOCH =
      "com.dornevan.sherlock.broadcast.receiver.NotifyStatePredictionReceiver.PARCEL_STATE_EPOCH"
  
    fun start(receiverClass: Class<*>, context: Context, companyId: Int, userId: Long, stateId: Int, stateEpoch: Long, notificationEpoch: Long) {
      val intent = Intent(context, receiverClass).apply {
        putExtra(PARCEL_COMPANY_ID, companyId)
        putExtra(PARCEL_USER_ID, userId)
        putExtra(PARCEL_STATE_ID, stateId)
        putExtra(PARCEL_STATE_EPOCH, stateEpoch)
      }
      val sender = PendingIntent.getBroadcast(
        context, REQUEST_CODE,
        intent,
        PendingIntent.FLAG_CANCEL_CURRENT
      )

      val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
      // RTC fires at notificationEpoch in wall-clock milliseconds and does not wake a sleeping
      // device; on newer platforms set may deliver the alarm late.
      alarmManager.set(AlarmManager.RTC, notificationEpoch, sender)
    }
    
    fun cancel(receiverClass: Class<*>, context: Context) {
      val intent = Intent(context, receiverClass)
      // FLAG_NO_CREATE returns null when no matching alarm exists; matching ignores extras, so
      // this bare intent finds the one that start created.
      val pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_NO_CREATE)
      pendingIntent?.apply {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(this)
      }
    }

    @Suppress("unused")
    private fun getRequestCode(companyId: Int, userId: Long, stateId: Int, stateEpoch: Long, notificationEpoch: Long): Int {
      return arrayListOf(companyId.toLong(), userId, stateId.toLong(), stateEpoch, notificationEpoch).hashCode()
    }
  }

  override fun onReceive(context: Context, intent: Intent?) {
    BaseAsyncTask.execSimple(context, { c: Context -> onReceiveAsync(c, intent) }, {})
  }

  /**
   * Last gate before notifying: returning false drops the broadcast without showing a
   * notification.
   */
  abstract fun isStateValid(
    context: Context, companyId: Int, userId: Long,
    stateType: Int, stateEpoch: Long
  ): Boolean

  abstract fun getNotificationContentIntent(context: Context): PendingIntent?

  abstract fun getNotificationDeleteIntent(): PendingIntent?

  open fun getSmallNotificationIcon() = R.drawable.sherlock_notification_small_icon

  private fun onReceiveAsync(context: Context, intent: Intent?) {
    if (intent == null || intent.extras == null) {
      return
    }
    // Each extra defaults to a sentinel (-1 or Long.MIN_VALUE), so a missing value, or a real id
    // equal to -1, aborts below.
    val companyId =
      intent.getIntExtra(PARCEL_COMPANY_ID, -1)
    val userId =
      intent.getLongExtra(PARCEL_USER_ID, -1L)
    val stateId =
      intent.getIntExtra(PARCEL_STATE_ID, -1)
    val stateEpoch =
      intent.getLongExtra(PARCEL_STATE_EPOCH, Long.MIN_VALUE)

    if (companyId == -1 || userId == -1L || stateId == -1 || stateEpoch == Long.MIN_VALUE || !isStateValid(
        context,
        companyId,
        userId,
        stateId,
        stateEpoch
      )
    ) {
      return
    }

    notifyUser(context, companyId, userId, stateId, stateEpoch)
  }

  private fun notifyUser(
    context: Context, companyId: Int, userId: Long, stateTypeId: Int,
    stateEpoch: Long
  ) {
    val availabilityPredictionRepository =
      UserStatePredictionRepository.get(context)

    val notificationManager = NotificationManagerCompat.from(context)

    // Nothing is built when notifications are turned off for the app.
    if (!notificationManager.areNotificationsEnabled()) {
      return
    }

    // From Android O a notification needs a channel; it is created once here, then reused by id on
    // later calls.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel("SHERLOCK_NOTIFICATION") == null) {
      notificationManager.createNotificationChannel(
        NotificationChannel(
          "SHERLOCK_NOTIFICATION", "SHERLOCK_NOTIFICATION",
          NotificationManagerCompat.IMPORTANCE_DEFAULT
        )
      )
    }

    // Stops quietly if the repository has no such user; a null name still goes ahead as an empty
    // string.
    val userEntity = availabilityPredictionRepository.getQuatenusUser(userId) ?: return

    val userName = userEntity.name ?: ""
    val stateType = availabilityPredictionRepository.getStateType(companyId,
      stateTypeId
    )
    val userState = stateType?.userState
    val description = userState?.stateDescription
    // isEmpty is also true for null, so a missing state type, user state or description stops
    // here.
    if (TextUtils.isEmpty(description)) {
      return
    }

    // Formats stateEpoch as a short local time, such as 14:30 or 2:30 PM depending on the locale,
    // for the message text.
    val notificationTime =
      DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
        .format(stateEpoch)
    val builder = NotificationCompat.Builder(context, "SHERLOCK_NOTIFICATION")
      .setSmallIcon(getSmallNotificationIcon())
      .setContentTitle(context.getString(R.string.sherlock_prediction_state_notification_title))
      .setContentText(context.getString(R.string.sherlock_prediction_state_notification_description, userName, description, notificationTime))
      .setStyle(
        NotificationCompat.BigTextStyle()
          .bigText(
            context.getString(
              R.string.sherlock_prediction_state_notification_description, userName, description, notificationTime
            )
          )
      )
      .setAutoCancel(true)
      .setOngoing(false)
      .setGroup("SHERLOCK_NOTIFICATION_GROUP")

    // A large icon is added only when an image exists for this state type.
    val immutableDrawable = ImageManager(context).getImage(
      companyId, stateTypeId,
      ImageTargetType.USER_STATES
    )

    immutableDrawable?.apply {
      builder.setLargeIcon(ImageUtils.drawableToBitmap(this))
    }

    // Below Android N the BigTextStyle set above is replaced by InboxStyle, and the notification
    // marks itself as its group's summary.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      builder.setStyle(NotificationCompat.InboxStyle())
        .setGroupSummary(true)
    }

    // Tap and delete actions are attached only when the subclass returns an intent.
    val contentIntent = getNotificationContentIntent(context)
    contentIntent?.apply {
      builder.setContentIntent(this)
    }

    val deleteIntent = getNotificationDeleteIntent()
    deleteIntent?.apply {
      builder.setDeleteIntent(this)
    }

    val notification = builder.build()
    // The fixed tag and id mean each new prediction replaces the previous notification instead of
    // stacking.
    notificationManager.notify("SHERLOCK", 1, notification)
  }
}
