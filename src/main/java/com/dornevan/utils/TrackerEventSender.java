package com.dornevan.utils;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.dornevan.preferences.ApplicationPreferences;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Sends a event Intent to QuátenusEvent class.
 */
public class TrackerEventSender
{

    // <editor-fold defaultstate="collapsed" desc="Constant definitions">
    public static final long CODE_ERROR = -1;
    /**
     * Negative codes are kept apart from real results so callers can tell which delivery route was
     * taken. These values are returned by send(Intent, Bundle).
     */
    public static final long CODE_SUCCESS_BOOLEAN = -2;
    /**
     * The event was only broadcast, so no result from the tracker is available.
     */
    public static final long CODE_BROADCAST = -3;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Helper class for send events codes">
    public static class Code
    {
        // <editor-fold defaultstate="collapsed" desc="Constant definitions">
        public static final int SOS = 2;
        public static final int NORMAL_COMMUNICATION = 1;
        public static final int TIMEMACHINE_ON = 10000;
        public static final int TIMEMACHINE_OFF = 10001;
        public static final int TIMEMACHINE_TIMEOUT = 10002;
        public static final int TICKET_PRINT_FAILED = 10015; // Printer plugin
        public static final int INFORMATION = 8002;
        // User state and maintenance events
        public static final int CP_USERSTATE_BACKPRESSED = 10010;
        public static final int CP_USERSTATE_TIMEOUT = 10011;
        public static final int MAINTENANCE_USER_STATE_CREATED = 10012;
        public static final int MAINTENANCE_ABSENCE_CREATED = 10013;
        // Inputs e IO
        public static final int DIGITAL_INPUT_1_RAISING_EDGE = 200;
        public static final int DIGITAL_INPUT_1_FALLING_EDGE = 201;
        public static final int DIGITAL_INPUT_2_RAISING_EDGE = 202;
        public static final int DIGITAL_INPUT_2_FALLING_EDGE = 203;
        public static final int DIGITAL_INPUT_3_RAISING_EDGE = 204;
        public static final int DIGITAL_INPUT_3_FALLING_EDGE = 205;
        public static final int DIGITAL_INPUT_4_RAISING_EDGE = 206;
        public static final int DIGITAL_INPUT_4_FALLING_EDGE = 207;
        public static final int DIGITAL_INPUT_5_RAISING_EDGE = 208;
        public static final int DIGITAL_INPUT_5_FALLING_EDGE = 209;
        public static final int DIGITAL_INPUT_6_RAISING_EDGE = 210;
        public static final int DIGITAL_INPUT_6_FALLING_EDGE = 211;
        public static final int DIGITAL_INPUT_7_RAISING_EDGE = 212;
        public static final int DIGITAL_INPUT_7_FALLING_EDGE = 213;
        public static final int DIGITAL_INPUT_8_RAISING_EDGE = 214;
        public static final int DIGITAL_INPUT_8_FALLING_EDGE = 215;
        public static final int DIGITAL_INPUT_9_RAISING_EDGE = 216;
        public static final int DIGITAL_INPUT_9_FALLING_EDGE = 217;
        public static final int DIGITAL_INPUT_10_RAISING_EDGE = 218;
        public static final int DIGITAL_INPUT_10_FALLING_EDGE = 219;
        public static final int DIGITAL_INPUT_11_RAISING_EDGE = 220;
        public static final int DIGITAL_INPUT_11_FALLING_EDGE = 221;
        public static final int DIGITAL_INPUT_12_RAISING_EDGE = 222;
        public static final int DIGITAL_INPUT_12_FALLING_EDGE = 223;
        // Advanced telemetrics
        public static final int ADVANCED_TELEMATRICS = 29;
        public static final int POWER_ON_DETECTED = 22;
        public static final int IGNITION_ON = 19;
        public static final int IGNITION_OFF = 6;
        public static final int POWER_FAILED = 23;
        public static final int SCREENSHOT = 11001;
        public static final int CAMERA_FRONT = 11002;
        public static final int CAMERA_BACK = 11003;
        public static final int REMOTE_ACKNOWLEDGE = 11004;
        public static final int TRACKER_COMMAND = 9998;
        public static final int TRACKER_COMMAND_ERROR = 9999;
        // Locks and RFID
        public static final int RFID = 29;
        public static final int LOCK = 32;
        public static final int UNLOCK = 33;
        // Media events
        public static final int PREF_PHOTO_ENTER = 34;
        public static final int MEDIA = 64;
        public static final int PHOTO_RAW_EVENT_NUMBER = 300;
        // Alarm events
        public static final int ALARM_ON = 301;
        public static final int ALARM_OFF = 302;
        // Facial recognition
        public static final int FACIAL_RECGONITION_FAILED = 10014;
        // FCM messages
        public static final int FCM_MESSAGE_RECEIVED = 9988;
        // Check-up events
        public static final int TEST_FAILED = 57;
        public static final int TEST_SUCCEEDED = 58;
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Dummies">
        public static final class Dummy
        {
            /**
             * Negative values keep these codes apart from the positive tracker event codes above.
             */
            public static final int TEMPERATURE = -1;
            public static final int EXTENDED_INFO = -2;
            public static final int FAILURE_INPUTS = -3;

            private Dummy()
            {
            }
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Constructor">
        /**
         * Private constructor, this class only holds constants.
         */
        private Code()
        {
        }
        // </editor-fold>
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Private attributes">
    /**
     * We use this for activation.
     */
    public static final int ACTIVATION_LOCAL = 0;
    public static final int ACTIVATION_REMOTE = 1;

    public static final String QTRACKER_RETURN_CODE_LONG = "QTRACKER_RETURN_CODE_LONG";
    public static final String QTRACKER_METHOD_ADD = "QTRACKER_METHOD_ADD";
    /**
     * This is the content provider address of the tracker app.
     */
    public static final Uri QTRACKER_APP_PROVIDER = Uri.parse("content://com.ixberex.quatenus.qmxat.provider.qmxatexternalapp");
    /**
     * Context for internal operations.
     */
    private Context mContext;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructor">
    /**
     * Generates an event sender.
     *
     * @param context Context for internal operations.
     */
    public TrackerEventSender(Context context)
    {
        mContext = context;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Events shortcuts">
    /**
     * Sends a event indicating that an absence to a plugin was created.
     *
     * @param absenceTypeId Absence type ID.
     * @param userId        User ID.
     * @param userAbsenceId User absence ID.
     * @param companyId     Company ID.
     * @param startTime     Start time.
     * @param endTime       End time.
     * @return A code representing the result of the operation.
     */
    public long sendMaintenanceEventAbsenceCreated(int absenceTypeId, int userId, int userAbsenceId, int companyId, Long startTime, Long endTime)
    {
        String[] array;
        Locale locale = Locale.getDefault();
        // The formatter uses UTC and ends in a literal Z, so the text matches the zone it claims.
        // It is built on every call because SimpleDateFormat is not shared.
        SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", locale);
        displayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Process times
        Long startTimeS = startTime != null ? startTime / 1000 : null;
        Long endTimeS = endTime != null ? endTime / 1000 : null;
        // Associate to an array
        array = new String[]{
                String.format(locale, "%s=%d", "u", userId),
                String.format(locale, "%s=%d", "n1", absenceTypeId),
                String.format(locale, "%s=%d", "n2", userAbsenceId),
                String.format(locale, "%s=%d", "d1", companyId),
                String.format(locale, "%s=%s", "d2", startTimeS != null ? String.valueOf(startTimeS) : ""),
                String.format(locale, "%s=%s", "s1", startTime != null ? displayFormat.format(startTime) : ""),
                String.format(locale, "%s=%s", "d3", endTimeS != null ? String.valueOf(endTimeS) : ""),
                String.format(locale, "%s=%s", "s2", endTime != null ? displayFormat.format(endTime) : "")
        };
        // Send it
        return send(Code.MAINTENANCE_ABSENCE_CREATED, array, true);
    }

    /**
     * Sends a event indicating that an user state to a plugin was created.
     *
     * @param userStateId User state ID.
     * @param userId User ID.
     * @param userStateOptionRecordId User state option record ID.
     * @param companyId     Company ID.
     * @param startTime     Start time.
     * @param endTime       End time.
     * @return A code representing the result of the operation.
     */
    public long sendMaintenanceEventUserStateCreated(int userStateId, int userId, int userStateOptionRecordId, int companyId, Long startTime, Long endTime)
    {
        String[] array;
        Locale locale = Locale.getDefault();
        // The formatter uses UTC so that the literal Z suffix is accurate.
        SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", locale);
        displayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Process times
        Long startTimeS = startTime != null ? startTime / 1000 : null;
        Long endTimeS = endTime != null ? endTime / 1000 : null;
        // Associate to an array
        array = new String[]{
                String.format(locale, "%s=%d", "u", userId),
                String.format(locale, "%s=%d", "n1", userStateId),
                String.format(locale, "%s=%d", "n2", userStateOptionRecordId),
                String.format(locale, "%s=%d", "d1", companyId),
                String.format(locale, "%s=%s", "d2", startTimeS != null ? String.valueOf(startTimeS) : ""),
                String.format(locale, "%s=%s", "s1", startTime != null ? displayFormat.format(startTime) : ""),
                String.format(locale, "%s=%s", "d3", endTimeS != null ? String.valueOf(endTimeS) : ""),
                String.format(locale, "%s=%s", "s2", endTime != null ? displayFormat.format(endTime) : "")
        };
        // Send it
        return send(Code.MAINTENANCE_USER_STATE_CREATED, array, true);
    }

    /**
     * Broadcast a service command Intent with thread messages information.
     * The text will contain the message text and optionally the date when it was sent. The sent date is only available if the message is new.
     *
     * @param text     Raw text of thread message.
     * @param sentDate If the thread is a new one, it will contain the date when the message was sent else null.
     * @param flags    If the thread is a new one, it will contain the thread message flags else null.
     */
    public void broadcastServiceCommand(String text, String sentDate, String flags)
    {
        Intent intent = new Intent("com.dornevan.SERVICE_COMMAND");
        // This uses the TRACKER_COMMAND code and an implicit broadcast, not the tracker send path,
        // so no result code is returned.
        intent.putExtra(Intent.EXTRA_UID, Code.TRACKER_COMMAND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null sentDate is still put as an extra, so receivers see the key with a null value.
        intent.putExtra("msg_sent_date", sentDate);
        int messageType;
        // Any non-empty flags string marks the message as type 1. Null or empty gives type 0.
        if (!TextUtils.isEmpty(flags))
        {
            messageType = 1;
        } else
        {
            messageType = 0;
        }
        intent.putExtra("msg_type", messageType);
        IntentUtils.sendImplicitBroadcast(getContext(), intent);
    }

    /**
     * Sends an error event to the tracker.
     *
     * @param userId    Value for the s1 attribute.
     * @param button1   Optional value for the s2 attribute.
     * @param button2   Optional value for the s3 attribute.
     */
    public void sendError(String userId, String button1, String button2)
    {
        String[] array;
        List<String> list;
        // Build event parameters
        list = new ArrayList<String>();
        // s1 is always added, even when userId is null, which gives "s1=null".
        list.add(String.format("%s=%s", "s1", userId));
        if (button1 != null)
            list.add(String.format("%s=%s", "s2", button1));
        if (button2 != null)
        {
            list.add(String.format("%s=%s", "s3", button2));

            // We need to indicate the mime-type
            list.add(String.format("%s=%s", "mt", "text/plain"));
        }
        array = list.toArray(new String[list.size()]);
        // Create the bundle with all elements for send it
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, Code.TRACKER_COMMAND_ERROR);
        bundle.putStringArray(Intent.EXTRA_TEXT, array);
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // We send the events with this Event class
        send(intent, bundle);
    }

    /**
     * Sends a remote acknowledge event.
     *
     * @param properties Properties for the event.
     * @return A code representing the result of the operation.
     */
    public Long sendRemoteAcknowledge(List<String> properties)
    {
        String[] array;
        if (properties == null)
            properties = new ArrayList<String>();
        // The s2 entry is appended to the caller's own list when one is passed. Reusing that list
        // adds another s2 each time.
        properties.add(String.format("%s=%s", "s2", DeviceUtils.getAppDescription(getContext())));
        array = properties.toArray(new String[properties.size()]);
        // Create the bundle with all elements for send it
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, Code.REMOTE_ACKNOWLEDGE);
        bundle.putStringArray(Intent.EXTRA_TEXT, array);
        // Remote acknowledgements always force synchronisation.
        bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // We send the events with this Event class
        return send(intent, bundle);
    }

    /**
     * Sends a screenshot event.
     *
     * @return A code representing the result of the operation.
     */
    public Long sendScreenShot(List<String> properties)
    {
        String[] array;
        if (properties == null)
            properties = new ArrayList<String>();
        // The s2 entry is appended to the caller's list when one is given.
        properties.add(String.format("%s=%s", "s2", DeviceUtils.getAppDescription(getContext())));
        array = properties.toArray(new String[properties.size()]);
        // Create the bundle with all elements for send it
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, Code.SCREENSHOT);
        bundle.putStringArray(Intent.EXTRA_TEXT, array);
        bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // We send the events with this Event class
        return send(intent, bundle);
    }

    /**
     * Sends a camera photo event.
     *
     * @param properties  Properties for the event.
     * @param frontCamera If use the front camera to take the photo or use the device camera.
     * @return A code representing the result of the operation.
     */
    public Long sendCameraPhoto(List<String> properties, boolean frontCamera)
    {
        return sendCameraPhoto(properties, frontCamera, null);
    }

    /**
     * Sends a camera photo event.
     *
     * @param properties  Properties for the event.
     * @param frontCamera If use the front camera to take the photo or use the device camera.
     * @param code        Code that will be used. If null the code will correspond to the camera.
     * @return A code representing the result of the operation.
     */
    public Long sendCameraPhoto(List<String> properties, boolean frontCamera, Integer code)
    {
        String[] array;
        String description;
        long result;
        // An explicit code overrides the camera choice. Without one, frontCamera selects
        // CAMERA_FRONT or CAMERA_BACK.
        if (code == null)
            code = frontCamera ? Code.CAMERA_FRONT : Code.CAMERA_BACK;
        if (properties == null)
            properties = new ArrayList<String>();
        // Add companyID
        description = DeviceUtils.getAppDescription(getContext());
        // n1 and s2 are appended to the caller's list, after any properties it already holds.
        properties.add(String.format("%s=%d", "n1", ApplicationPreferences.getInstance().getCompanyId()));
        properties.add(String.format("%s=%s", "s2", description));
        array = properties.toArray(new String[properties.size()]);
        // Create the bundle with all elements for send it
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, code);
        bundle.putStringArray(Intent.EXTRA_TEXT, array);
        bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // We send the events with this Event class
        result = send(intent, bundle);
        return result;
    }

    /**
     * Sends a facial recognition failed event.
     *
     * @param errorMessage Error text.
     * @param requestId    Request ID.
     * @param bitmap       Bitmap of the picture was taken to recognize the user.
     * @return A code representing the result of the operation.
     */
    public Long sendFacialRecognitionFailed(String errorMessage, String requestId, Bitmap bitmap)
    {
        String[] array;
        String mimeType;
        String content64 = "";
        long result;
        List<String> properties = new ArrayList<String>();
        properties.add(String.format("%s=%s", "s1", errorMessage));
        if (requestId != null)
            properties.add(String.format("%s=%s", "s2", requestId));
        // This is a picture, transform to Base64
        if (bitmap != null)
        {
            ByteArrayOutputStream outputStream;
            // We use a scaled bitmap
            bitmap = ImageUtils.getScaledBitmap(bitmap, 640, 640);
            // Compress it
            outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
            // Encode to Base 64
            content64 = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
            // Create the properties
            mimeType = "image/jpeg";
        } else
        {
            mimeType = "text/plain";
        }
        // s3 is always sent, empty when there is no bitmap, and mt then says text/plain.
        properties.add(String.format("%s=%s", "s3", content64));
        properties.add(String.format("%s=%s", "mt", mimeType));
        array = properties.toArray(new String[properties.size()]);
        // Create the bundle with all elements for send it
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, Code.FACIAL_RECGONITION_FAILED);
        bundle.putStringArray(Intent.EXTRA_TEXT, array);
        bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // We send the events with this Event class
        result = send(intent, bundle);
        return result;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Private shortcuts for send events">

    /**
     * Send an event that has an associated file.
     *
     * @param code             Code for the event.
     * @param commands         Extra attributes for the event.
     * @param forceSynchronize If the event must be synchronized immediately.
     * @param filename         File URI to be associated with the event.
     * @return A code representing the result of the operation.
     */
    protected final long sendFile(int code, String[] commands, boolean forceSynchronize, String filename)
    {
        // The delay is 0 and there is no real epoch, so neither extra is written.
        return sendFile(code, commands, forceSynchronize, 0, null, filename);
    }

    /**
     * Send an event to the tracker.
     *
     * @param code             Code for the event.
     * @param commands         Extra attributes for the event.
     * @param forceSynchronize If the event must be synchronized immediately.
     * @return A code representing the result of the operation.
     */
    protected final long send(int code, String[] commands, boolean forceSynchronize)
    {
        // The delay is 0 and there is no real epoch, so only the code, the attributes and the
        // optional sync flag are sent.
        return send(code, commands, forceSynchronize, 0, null);
    }

    /**
     * Send an event to the tracker.
     *
     * @param code             Code for the event.
     * @param commands         Extra attributes for the event.
     * @param forceSynchronize If the event must be synchronized immediately.
     * @param epochTimeDelay   Indicates a delay for the UTC epoch.
     * @return A code representing the result of the operation.
     */
    protected final long send(int code, String[] commands, boolean forceSynchronize, int epochTimeDelay)
    {
        return send(code, commands, forceSynchronize, epochTimeDelay, null);
    }

    /**
     * Send an event to the tracker.
     *
     * @param code             Code for the event.
     * @param commands         Extra attributes for the event.
     * @param forceSynchronize If the event must be synchronized immediately.
     * @param epochTimeDelay   Indicates a delay for the UTC epoch.
     * @param realEpoch        If a different real epoch time wants to be specified.
     * @return A code representing the result of the operation.
     */
    protected final long send(int code, String[] commands, boolean forceSynchronize, int epochTimeDelay, Long realEpoch)
    {
        // The same extras are put both on the intent and in the bundle. The broadcast route sends
        // the intent, while the other routes pass the bundle.
        long result;
        Log.d("DemoTimer", "send");
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, code);
        bundle.putStringArray(Intent.EXTRA_TEXT, commands);
        // The flag key is added only when true, so its absence means the event is not forced to
        // sync.
        if (forceSynchronize)
            bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        // A zero delay is not written, so zero and "no delay" look the same to the receiver.
        if (epochTimeDelay != 0)
            bundle.putInt("QUATENUS_INTENT_UTC_EPOCH_TIME_DELAY", epochTimeDelay);
        // If a real epoch must be sent, fix it for send it
        if (realEpoch != null)
            bundle.putLong("QUATENUS_INTENT_UTC_EPOCH_TIME", FixUtils.fixUtcEpochForTracker(getContext(), realEpoch));
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // We send the events with this Event class
        result = send(intent, bundle);
        return result;
    }

    /**
     * Send an event to the tracker that has an associated file.
     *
     * @param code             Code for the event.
     * @param commands         Extra attributes for the event.
     * @param forceSynchronize If the event must be synchronized immediately.
     * @param epochTimeDelay   Indicates a delay for the UTC epoch.
     * @param realEpoch        If a different real epoch time wants to be specified.
     * @param filename         File URI to be associated with the event.
     * @return A code representing the result of the operation.
     */
    protected final long sendFile(int code, String[] commands, boolean forceSynchronize, int epochTimeDelay, Long realEpoch, String filename)
    {
        long result;
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, code);
        bundle.putStringArray(Intent.EXTRA_TEXT, commands);
        // The file URI is stored as given. A null filename still adds the key with a null value.
        bundle.putString("QUATENUS_INTENT_FILE_URI", filename);
        if (forceSynchronize)
            bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        if (epochTimeDelay != 0)
            bundle.putInt("QUATENUS_INTENT_UTC_EPOCH_TIME_DELAY", epochTimeDelay);
        // If a real epoch must be sent, fix it for send it
        if (realEpoch != null)
            bundle.putLong("QUATENUS_INTENT_UTC_EPOCH_TIME", FixUtils.fixUtcEpochForTracker(getContext(), realEpoch));
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // We send the events with this Event class
        result = sendFile(intent, bundle);
        return result;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Private helpers">
    public final long sendFile(Intent intent, Bundle bundle)
    {
        // Unlike send, this always uses the file call whatever the tracker version is. A caught
        // SQLiteException returns CODE_ERROR.
        long result = CODE_ERROR;
        try
        {
            result = TrackerInfo.sendEventAddFile(getContext(), bundle);
        } catch (SQLiteException e)
        {
            LogUtils.printException(e, true);
        }
        return result;
    }

    /**
     * Send an event to the tracker.
     *
     * @param intent Intent for send it.
     * @param bundle Bundle with the event information.
     * @return A code representing the result of the operation.
     */
    public final long send(Intent intent, Bundle bundle)
    {
        // Starts as CODE_ERROR, so a caught SQLiteException or a false boolean reply returns -1
        // without a separate error path.
        long result = CODE_ERROR;
        // Get the received instance
        int version = TrackerInfo.getVersion(getContext());
        // The lower bound stops a negative version from being treated as an old tracker. Negative
        // values fall through to the final branch.
        if (version < 4160 && version >= 0)
        {
            // Older versions return a boolean or only accept a broadcast
            if (version > 4152)
            {
                try
                {
                    if (TrackerInfo.sendEventBoolean(getContext(), bundle))
                        result = CODE_SUCCESS_BOOLEAN;
                } catch (SQLiteException e)
                {
                    LogUtils.printException(e, true);
                }
            } else
            {
                // Broadcast delivery gives no feedback, so CODE_BROADCAST only means the intent
                // was sent, not that it was stored.
                result = CODE_BROADCAST;
                IntentUtils.sendImplicitBroadcast(getContext(), intent);
            }
        } else if (version > 4518)
        {
            try
            {
                result = TrackerInfo.sendEventWithoutCheck(getContext(), bundle);
            } catch (SQLiteException e)
            {
                LogUtils.printException(e, true);
            }
        } else
        {
            // Reached for 4160 to 4518 and for negative versions. The result is whatever sendEvent
            // returns, unless an SQLiteException leaves CODE_ERROR.
            try
            {
                result = TrackerInfo.sendEvent(getContext(), bundle);
            } catch (SQLiteException e)
            {
                LogUtils.printException(e, true);
            }
        }

        return result;
    }

    /**
     * Sends a check up result event.
     *
     * @param properties Properties for the event.
     * @param success    If the test was succeeded.
     * @return A code representing the result of the operation.
     */
    public Long sendCheckUpResult(List<String> properties, boolean success)
    {
        String[] array;
        if (properties == null)
            properties = new ArrayList<String>();
        properties.add(String.format("%s=%s", "s2", DeviceUtils.getAppDescription(getContext())));
        array = properties.toArray(new String[properties.size()]);
        // Create the bundle with all elements for send it
        Bundle bundle = new Bundle();
        // The success flag chooses between TEST_SUCCEEDED and TEST_FAILED. The s2 entry is
        // appended to the caller's list.
        bundle.putInt(Intent.EXTRA_UID, success ? Code.TEST_SUCCEEDED : Code.TEST_FAILED);
        bundle.putStringArray(Intent.EXTRA_TEXT, array);
        bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // We send the events with this Event class
        return send(intent, bundle);
    }
    // </editor-fold>

    /**
     * Returns context for internal operations.
     *
     * @return Context for internal operations.
     */
    public Context getContext()
    {
        return mContext;
    }

    /**
     * Returns the intent for send the event.
     *
     * @return Intent for send the event.
     */
    public Intent getSelectedTransmissionIntent()
    {
        // A new intent is built on every call, so extras put on one event never leak into the
        // next.
        return new Intent("com.ixberex.quatenus.qmxat.action.QUATENUS_EVENT");
    }

    public long sendEvent(int eventCode, String userFile, String attributeName, String attributeValue, boolean forceSynchronization)
    {
        return sendEvent(eventCode, userFile, attributeName, attributeValue, null, forceSynchronization);
    }

    public long sendEvent(int eventCode, String userFile, String attributeName, String attributeValue, String rfid, boolean forceSynchronization)
    {
        long result;
        List<String> properties;
        properties = new ArrayList<String>();
        // s1 is always present. A null userFile becomes "s1=null".
        properties.add(String.format("%s=%s", "s1", userFile));
        if (attributeName != null)
        {
            properties.add(String.format("%s=%s", "s2", attributeName));
        }
        if (attributeValue != null)
        {
            // mt accompanies s3 only, and is omitted when attributeValue is null.
            properties.add(String.format("%s=%s", "s3", attributeValue));
            properties.add(String.format("%s=%s", "mt", "text/plain"));
        }
        // t is added only when an RFID is supplied, so the shorter overload never sends it.
        if (rfid != null)
        {
            properties.add(String.format("%s=%s", "t", rfid));
        }
        String[] array = properties.toArray(new String[properties.size()]);
        // Create the bundle with all elements for send it
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, eventCode);
        bundle.putStringArray(Intent.EXTRA_TEXT, array);
        if (forceSynchronization)
            bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // We send the events with this Event class
        result = send(intent, bundle);
        return result;
    }

    public long sendEvent(int eventCode, Map<String, String> properties, boolean forceSynchronization)
    {
        long result;
        String[] array;
        List<String> propertiesAux = new ArrayList<String>();
        // A null map throws here. Entry order follows the map's iteration order, and null values
        // become "key=null".
        for (Map.Entry<String, String> current : properties.entrySet())
            propertiesAux.add(String.format("%s=%s", current.getKey(), current.getValue()));
        array = propertiesAux.toArray(new String[propertiesAux.size()]);
        // Create the bundle with all elements for send it
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, eventCode);
        bundle.putStringArray(Intent.EXTRA_TEXT, array);
        if (forceSynchronization)
            bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // We send the events with this Event class
        result = send(intent, bundle);
        return result;
    }

    public long sendEmulatedEvent(String emulatedUserId, int eventCode, Map<String, String> properties, boolean forceSynchronization)
    {
        long result;
        String[] array;
        List<String> propertiesAux = new ArrayList<String>();
        // A null map throws. Entries are written in the map's iteration order.
        for (Map.Entry<String, String> current : properties.entrySet())
            propertiesAux.add(String.format("%s=%s", current.getKey(), current.getValue()));
        array = propertiesAux.toArray(new String[propertiesAux.size()]);
        // Create the bundle with all elements for send it
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, eventCode);
        // The emulated id is added in its own key, next to the normal event extras.
        bundle.putString("QUATENUS_INTENT_EMULATE_IMEI", emulatedUserId);
        bundle.putStringArray(Intent.EXTRA_TEXT, array);
        if (forceSynchronization)
            bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // We send the events with this Event class
        result = send(intent, bundle);
        return result;
    }
    // </editor-fold>

}
