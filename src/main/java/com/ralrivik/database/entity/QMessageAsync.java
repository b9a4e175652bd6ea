/*
 * Holds one message record, with sender, recipients, dates (each as a string and as an epoch
 * value), priority, direction and a pending local operation, plus two display-ready HTML spans
 * built from subject and message. The convenience constructors fill in defaults, often taken from
 * AppPrefs and the current time, and hand everything to the full constructor, which copies the
 * values and builds the spans. Display helpers choose sender and timestamp by direction, and
 * isContentTheSame compares the fields shown to the user. Nested constant classes map priority,
 * direction and operation codes to and from text. Only setSubject and setMessage refresh the
 * spans, so the text fields should be changed through them.
 */
package com.ralrivik.database.entity;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.utils.DateUtils;
import com.ralrivik.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class QMessageAsync {
    /**
     * Set to the negated creation time by the convenience constructors, so locally created records
     * carry negative ids. Two records created in the same millisecond get the same id.
     */
    private long messageId;
    private int companyId;
    private Integer fromUserId;
    private String fromUserName;
    private Integer fromDeviceId;
    private String fromDeviceCode;
    private boolean systemQOSD;
    private String message;
    private String messageClass;
    private int messageDirection;
    private int messagePriority;
    private String messageType;
    /**
     * Each date is stored twice, as text and as a nullable epoch. The setters change one half only
     * and never sync the other.
     */
    private String readDate;
    private Long readDateEpoch;
    private String receivedDate;
    private Long receivedDateEpoch;
    private String serverDate;
    private Long serverDateEpoch;
    private String subject;
    private String to;
    private String recipientsIds;
    private String recipientsDeviceIds;
    private int userId;
    private boolean systemCommand;
    private boolean voiceMessage;
    private int operationType;
    private int operationSendCount;
    private String operationSendError;
    private long operationEpoch;
    private String messageAction;
    private String procDateStarted;
    private String procDateFinished;
    private String serverName;
    private String extraData;
    private boolean isMessageComplete;

    /**
     * Cached HTML rendering of subject. It is rebuilt only by the full constructor and setSubject,
     * so direct field writes would leave it stale.
     */
    private Spanned spannedSubject;

    /**
     * Cached HTML rendering of message, kept in step with message by the full constructor and
     * setMessage only.
     */
    private Spanned spannedMessage;

    /**
     * Creates an empty outbound record with no pending operation, marked complete. Company id is 0
     * and the user id comes from AppPrefs. Each System.currentTimeMillis call is separate, so
     * messageId and operationEpoch can differ by a millisecond.
     */
    public QMessageAsync() {
        this(-System.currentTimeMillis(),
            0 ,
            null,
            null,
            null,
            null,
            false,
            null,
            null,
            QMessageAsync.Direction.OUTBOUND,
            QMessageAsync.Priority.NORMAL,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            AppPrefs.get().getUserId(),
            false,
            false,
            QMessageAsync.OperationType.NONE,
            0,
            null,
            System.currentTimeMillis(),
            null,
            null,
            null,
            null,
            null,
            true);
    }

    //Voice message
    public QMessageAsync(String voiceFilePath, String to, String recipientsIds) {
        // The "#QMXVOICE" marker takes the place of message text and the subject is empty.
        // serverDate and serverDateEpoch get the creation time, which outbound display helpers
        // read. OperationType.NEW marks the record as pending, and extraData stores the file path
        // with the encrypted flag forced to true.
        this(-System.currentTimeMillis()
            , AppPrefs.get().getCompanyId()
            , AppPrefs.get().getUserId()
            , AppPrefs.get().getUserDisplayName()
            , null
            , null
            , false
            , "#QMXVOICE"
            , null
            , QMessageAsync.Direction.OUTBOUND
            , QMessageAsync.Priority.NORMAL
            , null
            , null
            , null
            , null
            , null
            , QMessageAsync.getStringDate(System.currentTimeMillis())
            , System.currentTimeMillis()
            , ""
            , to
            , recipientsIds
            , null
            , AppPrefs.get().getUserId()
            , false
            , true
            , QMessageAsync.OperationType.NEW
            , 0
            , null
            , System.currentTimeMillis()
            , null
            , null
            , null
            , null
            , QMessageAsync.getExtraData(voiceFilePath)
            , true);
    }

    /**
     * Builds an outbound text message pending as NEW. Sender fields come from AppPrefs, and
     * serverDate and serverDateEpoch are the creation time. extraData records only the encryption
     * flag, e.g. {"operationNewEncrypted":false}.
     */
    public QMessageAsync(String subject, String message, boolean operationNewEncrypted, String to, String recipientsIds) {
        this(-System.currentTimeMillis()
            , AppPrefs.get().getCompanyId()
            , AppPrefs.get().getUserId()
            , AppPrefs.get().getUserDisplayName()
            , null
            , null
            , false
            , message
            , null
            , QMessageAsync.Direction.OUTBOUND
            , QMessageAsync.Priority.NORMAL
            , null
            , null
            , null
            , null
            , null
            , QMessageAsync.getStringDate(System.currentTimeMillis())
            , System.currentTimeMillis()
            , subject
            , to
            , recipientsIds
            , null
            , AppPrefs.get().getUserId()
            , false
            , false
            , QMessageAsync.OperationType.NEW
            , 0
            , null
            , System.currentTimeMillis()
            , null
            , null
            , null
            , null
            , QMessageAsync.getExtraData(operationNewEncrypted)
            , true);
    }

    /**
     * Full constructor that every other constructor delegates to. It stores each argument as
     * given, then renders the subject and message spans.
     */
    public QMessageAsync(long messageId
        , int companyId
        , Integer fromUserId
        , String fromUserName
        , Integer fromDeviceId
        , String fromDeviceCode
        , boolean systemQOSD
        , String message
        , String messageClass
        , int messageDirection
        , int messagePriority
        , String messageType
        , String readDate
        , Long readDateEpoch
        , String receivedDate
        , Long receivedDateEpoch
        , String serverDate
        , Long serverDateEpoch
        , String subject
        , String to
        , String recipientsIds
        , String recipientsDeviceIds
        , int userId
        , boolean systemCommand
        , boolean voiceMessage
        , int operationType
        , int operationSendCount
        , String operationSendError
        , long operationEpoch
        , String messageAction
        , String procDateStarted
        , String procDateFinished
        , String serverName
        , String extraData
        , boolean isMessageComplete) {
        this.messageId = messageId;
        this.companyId = companyId;
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        this.fromDeviceId = fromDeviceId;
        this.fromDeviceCode = fromDeviceCode;
        this.systemQOSD = systemQOSD;
        this.message = message;
        this.messageClass = messageClass;
        this.messageDirection = messageDirection;
        this.messagePriority = messagePriority;
        this.messageType = messageType;
        this.readDate = readDate;
        this.readDateEpoch = readDateEpoch;
        this.receivedDate = receivedDate;
        this.receivedDateEpoch = receivedDateEpoch;
        this.serverDate = serverDate;
        this.serverDateEpoch = serverDateEpoch;
        this.subject = subject;
        this.to = to;
        this.recipientsIds = recipientsIds;
        this.recipientsDeviceIds = recipientsDeviceIds;
        this.userId = userId;
        this.systemCommand = systemCommand;
        this.voiceMessage = voiceMessage;
        this.operationType = operationType;
        this.operationSendCount = operationSendCount;
        this.operationSendError = operationSendError;
        this.operationEpoch = operationEpoch;
        this.messageAction = messageAction;
        this.procDateStarted = procDateStarted;
        this.procDateFinished = procDateFinished;
        this.serverName = serverName;
        this.extraData = extraData;
        this.isMessageComplete = isMessageComplete;

        // Html.fromHtml treats a raw newline as whitespace, so each "\n" becomes "<br>" to keep
        // line breaks. A null subject renders as an empty span rather than failing. API 24+ needs
        // the flag overload, and older releases only have the single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            spannedSubject = Html.fromHtml(subject != null ? subject.replaceAll("\n","<br>") : "", Html.FROM_HTML_MODE_LEGACY);
        } else {
            spannedSubject =  Html.fromHtml(subject != null ? subject.replaceAll("\n","<br>") : "");
        }

        // Same newline-to-<br> and null-to-empty handling as the subject, applied to the message
        // body.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            spannedMessage = Html.fromHtml(message != null ? message.replaceAll("\n", "<br>") : "", Html.FROM_HTML_MODE_LEGACY);
        } else {
            spannedMessage = Html.fromHtml(message != null ? message.replaceAll("\n", "<br>") : "");
        }
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public Integer getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(Integer fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public Integer getFromDeviceId() {
        return fromDeviceId;
    }

    public void setFromDeviceId(Integer fromDeviceId) {
        this.fromDeviceId = fromDeviceId;
    }

    public String getFromDeviceCode() {
        return fromDeviceCode;
    }

    public void setFromDeviceCode(String fromDeviceCode) {
        this.fromDeviceCode = fromDeviceCode;
    }

    public boolean isSystemQOSD() {
        return systemQOSD;
    }

    public void setSystemQOSD(boolean systemQOSD) {
        this.systemQOSD = systemQOSD;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;

        // The span is rebuilt here so getHtmlMessage matches the new text. Other setters do not
        // touch either span.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            spannedMessage = Html.fromHtml(this.message != null ? this.message.replaceAll("\n","<br>") : "", Html.FROM_HTML_MODE_LEGACY);
        } else {
            spannedMessage =  Html.fromHtml(this.message != null ? this.message.replaceAll("\n","<br>") : "");
        }
    }

    public String getMessageClass() {
        return messageClass;
    }

    public void setMessageClass(String messageClass) {
        this.messageClass = messageClass;
    }

    public int getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(int messageDirection) {
        this.messageDirection = messageDirection;
    }

    public int getMessagePriority() {
        return messagePriority;
    }

    public void setMessagePriority(int messagePriority) {
        this.messagePriority = messagePriority;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getReadDate() {
        return readDate;
    }

    public void setReadDate(String readDate) {
        this.readDate = readDate;
    }

    public Long getReadDateEpoch() {
        return readDateEpoch;
    }

    public void setReadDateEpoch(Long readDateEpoch) {
        this.readDateEpoch = readDateEpoch;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }

    public Long getReceivedDateEpoch() {
        return receivedDateEpoch;
    }

    public void setReceivedDateEpoch(Long receivedDateEpoch) {
        this.receivedDateEpoch = receivedDateEpoch;
    }

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public Long getServerDateEpoch() {
        return serverDateEpoch;
    }

    public void setServerDateEpoch(Long serverDateEpoch) {
        this.serverDateEpoch = serverDateEpoch;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;

        // The span is rebuilt here so getHtmlSubject follows the new subject. A null subject
        // yields an empty span.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            spannedSubject = Html.fromHtml(this.subject != null ? this.subject.replaceAll("\n","<br>") : "", Html.FROM_HTML_MODE_LEGACY);
        } else {
            spannedSubject =  Html.fromHtml(this.subject != null ? this.subject.replaceAll("\n","<br>") : "");
        }
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getRecipientsIds() {
        return recipientsIds;
    }

    public void setRecipientsIds(String recipientsIds) {
        this.recipientsIds = recipientsIds;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isSystemCommand() {
        return systemCommand;
    }

    public void setSystemCommand(boolean systemCommand) {
        this.systemCommand = systemCommand;
    }

    public boolean isVoiceMessage() {
        return voiceMessage;
    }

    public void setVoiceMessage(boolean voiceMessage) {
        this.voiceMessage = voiceMessage;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getOperationSendCount() {
        return operationSendCount;
    }

    public void setOperationSendCount(int operationSendCount) {
        this.operationSendCount = operationSendCount;
    }

    public String getOperationSendError() {
        return operationSendError;
    }

    public void setOperationSendError(String operationSendError) {
        this.operationSendError = operationSendError;
    }

    public long getOperationEpoch() {
        return operationEpoch;
    }

    public void setOperationEpoch(long operationEpoch) {
        this.operationEpoch = operationEpoch;
    }

    public String getRecipientsDeviceIds() {
        return recipientsDeviceIds;
    }

    public void setRecipientsDeviceIds(String recipientsDeviceIds) {
        this.recipientsDeviceIds = recipientsDeviceIds;
    }

    public String getMessageAction() {
        return messageAction;
    }

    public void setMessageAction(String messageAction) {
        this.messageAction = messageAction;
    }

    public String getProcDateStarted() {
        return procDateStarted;
    }

    public void setProcDateStarted(String procDateStarted) {
        this.procDateStarted = procDateStarted;
    }

    public String getProcDateFinished() {
        return procDateFinished;
    }

    public void setProcDateFinished(String procDateFinished) {
        this.procDateFinished = procDateFinished;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public boolean isMessageComplete() {
        return isMessageComplete;
    }

    public void setMessageComplete(boolean messageComplete) {
        isMessageComplete = messageComplete;
    }

    /**
     * Any operation code other than NONE counts as pending, including unknown values.
     */
    public boolean hasPendingChanges() {
        return operationType != QMessageAsync.OperationType.NONE;
    }

    /**
     * Compares only the user-visible fields, for deciding whether a shown item must be redrawn.
     * messageId, companyId, direction, class, type and processing fields are left out, so a change
     * there alone reports the content as the same. The primitive fields are boxed before the
     * equals call. A null argument returns false.
     */
    public boolean isContentTheSame(QMessageAsync oldItem) {
        if (oldItem == null) return false;

        return ObjectsCompat.equals(fromUserId, oldItem.fromUserId)
            && ObjectsCompat.equals(fromUserName, oldItem.fromUserName)
            && ObjectsCompat.equals(fromDeviceId, oldItem.fromDeviceId)
            && ObjectsCompat.equals(fromDeviceCode, oldItem.fromDeviceCode)
            && ObjectsCompat.equals(subject, oldItem.subject)
            && ObjectsCompat.equals(message, oldItem.message)
            && ObjectsCompat.equals(messagePriority, oldItem.messagePriority)
            && ObjectsCompat.equals(readDate, oldItem.readDate)
            && ObjectsCompat.equals(readDateEpoch, oldItem.readDateEpoch)
            && ObjectsCompat.equals(receivedDate, oldItem.receivedDate)
            && ObjectsCompat.equals(receivedDateEpoch, oldItem.receivedDateEpoch)
            && ObjectsCompat.equals(serverDate, oldItem.serverDate)
            && ObjectsCompat.equals(serverDateEpoch, oldItem.serverDateEpoch)
            && ObjectsCompat.equals(to, oldItem.to)
            && ObjectsCompat.equals(recipientsIds, oldItem.recipientsIds)
            && ObjectsCompat.equals(recipientsDeviceIds, oldItem.recipientsDeviceIds)
            && ObjectsCompat.equals(operationType, oldItem.operationType)
            && ObjectsCompat.equals(isMessageComplete, oldItem.isMessageComplete)
            && ObjectsCompat.equals(operationSendError, oldItem.operationSendError);
    }

    /**
     * Shorthand for getSenderToDisplay(false): picks by direction.
     */
    public String getSenderToDisplay() {
        return getSenderToDisplay(false);
    }

    /**
     * For inbound messages, or when onlySender is set, a user sender wins over a device sender. An
     * empty name falls back to a label plus id, e.g. fromUserId 42 with an empty name gives
     * "<generic_user text>: 42". With neither id set it returns fromUserName, which may be null.
     * Any other direction returns the to field.
     */
    public String getSenderToDisplay(boolean onlySender) {
        if (getMessageDirection() == QMessageAsync.Direction.INBOUND || onlySender) {
            if (getFromUserId() != null) {
                return !TextUtils.isEmpty(getFromUserName()) ? getFromUserName() : String.format(Locale.getDefault(), "%s: %d", QuatenusBaseApplication.get().getString(R.string.generic_user), getFromUserId());
            } else if (getFromDeviceId() != null) {
                return !TextUtils.isEmpty(getFromDeviceCode()) ? getFromDeviceCode() : String.format(Locale.getDefault(), "%s: %d", QuatenusBaseApplication.get().getString(R.string.generic_device), getFromDeviceId());
            } else {
                return getFromUserName();
            }
        } else {
            //For outbound messages, the sender will be who we are sending the message to, not from us
            return to;
        }
    }

    /**
     * Inbound messages use receivedDateEpoch and every other direction uses serverDateEpoch. A
     * null epoch falls back to the current time, so the result is never null but can change
     * between calls.
     */
    public long getTimeToDisplay() {
        if (getMessageDirection() == QMessageAsync.Direction.INBOUND) {
            return getReceivedDateEpoch() != null ? getReceivedDateEpoch() : System.currentTimeMillis();
        } else {
            return getServerDateEpoch() != null ? getServerDateEpoch() : System.currentTimeMillis();
        }
    }

    /**
     * Same epoch choice and now-fallback as getTimeToDisplay, formatted by the supplied
     * relative-time formatter.
     */
    public String getDateToDisplay(DateUtils.TimeAgoFormatter formatter) {
        if (getMessageDirection() == QMessageAsync.Direction.INBOUND) {
            return formatter.formatEpochUTCMillis(getReceivedDateEpoch() != null ? getReceivedDateEpoch() : System.currentTimeMillis());
        } else {
            return formatter.formatEpochUTCMillis(getServerDateEpoch() != null ? getServerDateEpoch() : System.currentTimeMillis());
        }
    }

    /**
     * Same epoch choice and fallback as getTimeToDisplay, passed to DateFormat.format, which
     * accepts the boxed Long as a Number.
     */
    public String getDateToDisplay(DateFormat dateFormat) {
        if (getMessageDirection() == QMessageAsync.Direction.INBOUND) {
            return dateFormat.format(getReceivedDateEpoch() != null ? getReceivedDateEpoch() : System.currentTimeMillis());
        } else {
            return dateFormat.format(getServerDateEpoch() != null ? getServerDateEpoch() : System.currentTimeMillis());
        }
    }

    /**
     * Only Priority.HIGH (3) counts as important. LOW and NORMAL do not.
     */
    public boolean isImportantMessage() {
        return getMessagePriority() == Priority.HIGH;
    }

    /**
     * Returns the cached span, never null when built by the constructor or setSubject.
     */
    public Spanned getHtmlSubject() {
        return spannedSubject;
    }

    public Spanned getHtmlMessage() {
        return spannedMessage;
    }

    /**
     * Formats an epoch as ISO-8601 text in UTC with milliseconds. With the zone fixed to UTC, XXX
     * prints "Z", so epoch 0 becomes "1970-01-01T00:00:00.000Z". A new formatter is made on each
     * call because SimpleDateFormat is not thread-safe.
     */
    private static String getStringDate(long dateEpoch) {
        SimpleDateFormat dateFormat;
        try {
            //Falls back to a pattern without the zone offset if XXX is rejected
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
        } catch (Exception e) {
            // Without XXX the text has no zone marker, even though it is still formatted in UTC.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
        }
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(dateEpoch);
    }

    /**
     * Serialises a one-property JSON object, e.g. true gives {"operationNewEncrypted":true}.
     */
    private static String getExtraData(boolean operationNewEncrypted){
        JsonObject extraData = new JsonObject();
        extraData.addProperty("operationNewEncrypted", operationNewEncrypted);
        return extraData.toString();
    }

    /**
     * Builds {"voiceMessageFilePath":"<path>","operationNewEncrypted":true}. Voice messages always
     * carry the encrypted flag as true.
     */
    private static String getExtraData(String voiceMessageFilePath){
        JsonObject extraData = new JsonObject();
        extraData.addProperty("voiceMessageFilePath", voiceMessageFilePath);
        extraData.addProperty("operationNewEncrypted", true);
        return extraData.toString();
    }

    /**
     * Parses extraData on every call, with no caching. It returns null when extraData is null or
     * empty, when the JSON parses to null, or when the key is absent. Malformed JSON makes Gson
     * throw to the caller.
     */
    public String getVoiceFilePath() {
        JsonObject jsonExtraData = TextUtils.isEmpty(extraData) ? null : new Gson().fromJson(extraData, JsonObject.class);
        return jsonExtraData != null && jsonExtraData.has("voiceMessageFilePath") ? jsonExtraData.get("voiceMessageFilePath").getAsString() : null;
    }

    /**
     * Priority codes 1 to 3 with their text forms. NORMAL is the fallback in both conversion
     * directions.
     */
    public static class Priority {
        public static final int LOW = 1;
        public static final String LOW_TEXT = "Low";

        public static final int NORMAL = 2;
        public static final String NORMAL_TEXT = "Normal";

        public static final int HIGH = 3;
        public static final String HIGH_TEXT = "High";

        /**
         * Matching is exact and case-sensitive, so "low" or any unknown text maps to NORMAL. A
         * null argument throws NullPointerException, because a switch on a String dereferences it.
         */
        public static int from(String text) {
            switch (text) {
                case LOW_TEXT:
                    return LOW;
                case HIGH_TEXT:
                    return HIGH;
                case NORMAL_TEXT:
                default:
                    return NORMAL;
            }
        }

        /**
         * Codes outside 1 to 3 map to "Normal", so from(from(x)) turns an unknown code into
         * NORMAL.
         */
        public static String from(int priority) {
            switch (priority) {
                case QMessageAsync.Priority.LOW:
                    return LOW_TEXT;
                case QMessageAsync.Priority.HIGH:
                    return HIGH_TEXT;
                case QMessageAsync.Priority.NORMAL:
                default:
                    return NORMAL_TEXT;
            }
        }
    }

    public static class Direction {
        public static final int INBOUND = 1;
        public static final int OUTBOUND = 2;

        /**
         * Only text equal to "outbound" ignoring case gives OUTBOUND. Null, empty or any other
         * text counts as INBOUND.
         */
        public static int from(String text) {
            return !TextUtils.isEmpty(text) && text.toLowerCase().equals("outbound") ? OUTBOUND : INBOUND;
        }
    }

    /**
     * Text values for messageClass. Nothing in this class reads them.
     */
    public static class MessageClass {
        public static final String COMMAND = "COMMAND";
        public static final String QUESTION = "QUESTION";
    }

    /**
     * Codes for the pending local operation. No constant has the value 6, so 6 falls to the
     * default branch of from like any unknown code.
     */
    public static class OperationType {
        public static final int NONE = 0;
        public static final int MARK_READ = 1;
        public static final int MARK_UNREAD = 2;
        public static final int DELETE = 3;
        public static final int NEW = 4;
        public static final int UPDATE = 5;
        public static final int DOWNLOAD_VOICE = 7;

        /**
         * Maps a code to its localized pending-operation label. NONE and every unmatched code,
         * such as 6 or a negative value, return the "none" string.
         */
        public static String from(Context context, int operation) {
            switch (operation) {
                case QMessageAsync.OperationType.DELETE:
                    return context.getString(R.string.message_details_pending_operation_delete);
                case QMessageAsync.OperationType.MARK_READ:
                    return context.getString(R.string.message_details_pending_operation_read);
                case QMessageAsync.OperationType.MARK_UNREAD:
                    return context.getString(R.string.message_details_pending_operation_unread);
                case QMessageAsync.OperationType.NEW:
                    return context.getString(R.string.message_details_pending_operation_new);
                case QMessageAsync.OperationType.UPDATE:
                    return context.getString(R.string.message_details_pending_operation_update);
                case QMessageAsync.OperationType.DOWNLOAD_VOICE:
                    return context.getString(R.string.message_details_pending_operation_download_voice);
                case QMessageAsync.OperationType.NONE:
                default:
                    return context.getString(R.string.message_details_pending_operation_none);
            }
        }
    }
}
