/*
 * Holds one message body as mutable fields and converts it to other forms. writeToParcel and the
 * Parcel constructor (through CREATOR) move it across Android parcels, and Java serialization
 * covers the Serializable path. getQMessageAsync and getQOSDMessageAsync build database entities
 * from it, and the two loadMessageDetail methods build parallel title and value lists for display.
 * Dates are stored as strings and turned into epoch milliseconds only when an entity is built.
 * Both entity builders iterate getRecipientList(), so a recipient list must be set before either
 * is called.
 */
package com.ralrivik.dal;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import com.dornevan.database.contract.QOSDMessageAsync;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.StringUtils;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class QuatenusMessageBody implements Serializable, Parcelable
{
    /**
     * Fixed so that the Java serialized form stays readable; changing it makes older serialized
     * instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -7813274565215532230L;

    /**
     * Null until set. writeToParcel and the Parcel constructor keep null distinct from an empty
     * list, but both entity builders loop over it directly, so it must be non-null before they
     * run.
     */
    private List<QOSDMessageRecipient> recipientArray;

    private boolean askForDeliveryReceipt;
    private boolean askForReadReceipt;
    private String attachments;
    private int companyId;
    private String dateToDeliver;
    private int fromDeviceId;
    /**
     * -1 means no sender user. The entity builders keep only values >= 0, so -1 becomes null and 0
     * is kept as a real id.
     */
    private int fromUserId;
    private int inboundSmsMessageId;
    private String messageAction;
    private String messageClass;
    private String messageDirection;
    private int messageId;
    private String messagePriority;
    private String messageType;
    private String qOSDDateFinished;
    private String qOSDDateStarted;
    private int qOSDResponseMessageId;
    private String qOSDServerName;
    private long rawCommunicationId;
    private String receivedDate;
    /**
     * Free-text recipients string, parcelled as is. The entity builders take recipient names and
     * ids from recipientArray, not from this string.
     */
    private String recipients;
    private String serverDate;
    private String serverName;
    private String subject;
    private String text;
    private String fromUserName;
    private String fromDeviceCode;
    private boolean isSystemQOSD;

    /**
     * Sets false, 0 or null everywhere except fromUserId, which is -1. These are the same defaults
     * that clear() and the start of the Parcel constructor set.
     */
    public QuatenusMessageBody()
    {
        askForDeliveryReceipt = false;
        askForReadReceipt = false;
        attachments = null;
        companyId = 0;
        dateToDeliver = null;
        fromDeviceId = 0;
        fromUserId = -1;
        inboundSmsMessageId = 0;
        messageAction = null;
        messageClass = null;
        messageDirection = null;
        messageId = 0;
        messagePriority = null;
        messageType = null;
        qOSDDateFinished = null;
        qOSDDateStarted = null;
        qOSDResponseMessageId = 0;
        qOSDServerName = null;
        rawCommunicationId = 0;
        receivedDate = null;
        recipients = null;
        serverDate = null;
        serverName = null;
        subject = null;
        this.text = null;
        recipientArray = null;
        fromUserName = null;
        fromDeviceCode = null;
        isSystemQOSD = false;
        // clear() runs last and keeps fromUserId at -1, so a newly constructed body reports no
        // sender user.
        clear();
    }

    /**
     * Assigns each field from the source, so a null argument throws NullPointerException. The
     * recipient list reference is shared, not duplicated, so later changes to that list are seen
     * through both bodies. A new field must be added here and also to clear(), writeToParcel and
     * the Parcel constructor.
     */
    public void copy(QuatenusMessageBody quatenusMessageBody)
    {
        this.recipientArray = quatenusMessageBody.recipientArray;

        this.askForDeliveryReceipt = quatenusMessageBody.askForDeliveryReceipt;
        this.askForReadReceipt = quatenusMessageBody.askForReadReceipt;
        this.attachments = quatenusMessageBody.attachments;
        this.companyId = quatenusMessageBody.companyId;
        this.dateToDeliver = quatenusMessageBody.dateToDeliver;
        this.fromDeviceId = quatenusMessageBody.fromDeviceId;
        this.fromUserId = quatenusMessageBody.fromUserId;
        this.inboundSmsMessageId = quatenusMessageBody.inboundSmsMessageId;
        this.messageAction = quatenusMessageBody.messageAction;
        this.messageClass = quatenusMessageBody.messageClass;
        this.messageDirection = quatenusMessageBody.messageDirection;
        this.messageId = quatenusMessageBody.messageId;
        this.messagePriority = quatenusMessageBody.messagePriority;
        this.messageType = quatenusMessageBody.messageType;
        this.qOSDDateFinished = quatenusMessageBody.qOSDDateFinished;
        this.qOSDDateStarted = quatenusMessageBody.qOSDDateStarted;
        this.qOSDResponseMessageId = quatenusMessageBody.qOSDResponseMessageId;
        this.qOSDServerName = quatenusMessageBody.qOSDServerName;
        this.rawCommunicationId = quatenusMessageBody.rawCommunicationId;
        this.receivedDate = quatenusMessageBody.receivedDate;
        this.recipients = quatenusMessageBody.recipients;
        this.serverDate = quatenusMessageBody.serverDate;
        this.serverName = quatenusMessageBody.serverName;
        this.subject = quatenusMessageBody.subject;
        this.text = quatenusMessageBody.text;

        this.fromUserName = quatenusMessageBody.fromUserName;
        this.fromDeviceCode = quatenusMessageBody.fromDeviceCode;
        this.isSystemQOSD = quatenusMessageBody.isSystemQOSD;
    }

    /**
     * After this, recipientArray is null, so the entity builders cannot run until
     * setRecipientArrayList supplies a list again.
     */
    public void clear()
    {
        this.recipientArray = null;
        this.askForDeliveryReceipt = false;
        this.askForReadReceipt = false;
        this.attachments = null;
        this.companyId = 0;
        this.dateToDeliver = null;
        this.fromDeviceId = 0;
        // Like the constructor's initial assignment and the Parcel constructor, this sets -1
        // so that "no sender user" differs from user id 0.
        this.fromUserId = -1;
        this.inboundSmsMessageId = 0;
        this.messageAction = null;
        this.messageClass = null;
        this.messageDirection = null;
        this.messageId = 0;
        this.messagePriority = null;
        this.messageType = null;
        this.qOSDDateFinished = null;
        this.qOSDDateStarted = null;
        this.qOSDResponseMessageId = 0;
        this.qOSDServerName = null;
        this.rawCommunicationId = 0;
        this.receivedDate = null;
        this.recipients = null;
        this.serverDate = null;
        this.serverName = null;
        this.subject = null;
        this.text = null;
        this.fromUserName = null;
        this.fromDeviceCode = null;
        this.isSystemQOSD = false;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this body.
     */
    public List<QOSDMessageRecipient> getRecipientList()
    {
        return recipientArray;
    }

    /**
     * Stores the reference as given; a null argument puts the body back into the state where the
     * entity builders cannot iterate recipients.
     */
    public void setRecipientArrayList(List<QOSDMessageRecipient> recipientArrayList)
    {
        this.recipientArray = recipientArrayList;
    }

    public boolean isAskForDeliveryReceipt()
    {
        return askForDeliveryReceipt;
    }

    public void setAskForDeliveryReceipt(boolean askForDeliveryReceipt)
    {
        this.askForDeliveryReceipt = askForDeliveryReceipt;
    }

    public boolean isAskForReadReceipt()
    {
        return askForReadReceipt;
    }

    public void setAskForReadReceipt(boolean askForReadReceipt)
    {
        this.askForReadReceipt = askForReadReceipt;
    }

    public String getAttachments()
    {
        return attachments;
    }

    public void setAttachments(String attachments)
    {
        this.attachments = attachments;
    }

    public int getCompanyId()
    {
        return companyId;
    }

    public void setCompanyId(int companyId)
    {
        this.companyId = companyId;
    }

    public String getDateToDeliver()
    {
        return dateToDeliver;
    }

    public void setDateToDeliver(String dateToDeliver)
    {
        this.dateToDeliver = dateToDeliver;
    }

    public int getFromDeviceId()
    {
        return fromDeviceId;
    }

    public void setFromDeviceId(int fromDeviceId)
    {
        this.fromDeviceId = fromDeviceId;
    }

    public int getFromUserId()
    {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId)
    {
        this.fromUserId = fromUserId;
    }

    public int getInboundSmsMessageId()
    {
        return inboundSmsMessageId;
    }

    public void setInboundSmsMessageId(int inboundSmsMessageId)
    {
        this.inboundSmsMessageId = inboundSmsMessageId;
    }

    public String getMessageAction()
    {
        return messageAction;
    }

    public void setMessageAction(String messageAction)
    {
        this.messageAction = messageAction;
    }

    public String getMessageClass()
    {
        return messageClass;
    }

    public void setMessageClass(String messageClass)
    {
        this.messageClass = messageClass;
    }

    public String getMessageDirection()
    {
        return messageDirection;
    }

    public void setMessageDirection(String messageDirection)
    {
        this.messageDirection = messageDirection;
    }

    public int getMessageId()
    {
        return messageId;
    }

    public void setMessageId(int messageId)
    {
        this.messageId = messageId;
    }

    public String getMessagePriority()
    {
        return messagePriority;
    }

    public void setMessagePriority(String messagePriority)
    {
        this.messagePriority = messagePriority;
    }

    public String getMessageType()
    {
        return messageType;
    }

    public void setMessageType(String messageType)
    {
        this.messageType = messageType;
    }

    public String getQOSDDateFinished()
    {
        return qOSDDateFinished;
    }

    public void setQOSDDateFinished(String qOSDDateFinished)
    {
        this.qOSDDateFinished = qOSDDateFinished;
    }

    public String getQOSDDateStarted()
    {
        return qOSDDateStarted;
    }

    public void setQOSDDateStarted(String qOSDDateStarted)
    {
        this.qOSDDateStarted = qOSDDateStarted;
    }

    public int getQOSDResponseMessageId()
    {
        return qOSDResponseMessageId;
    }

    public void setQOSDResponseMessageId(int qOSDResponseMessageId)
    {
        this.qOSDResponseMessageId = qOSDResponseMessageId;
    }

    public String getQOSDServerName()
    {
        return qOSDServerName;
    }

    public void setQOSDServerName(String qOSDServerName)
    {
        this.qOSDServerName = qOSDServerName;
    }

    public long getRawCommunicationId()
    {
        return rawCommunicationId;
    }

    public void setRawCommunicationId(long rawCommunicationId)
    {
        this.rawCommunicationId = rawCommunicationId;
    }

    public String getReceivedDate()
    {
        return receivedDate;
    }

    public void setReceivedDate(String receivedDate)
    {
        this.receivedDate = receivedDate;
    }

    public String getRecipients()
    {
        return recipients;
    }

    public void setRecipients(String recipients)
    {
        this.recipients = recipients;
    }

    public String getServerDate()
    {
        return serverDate;
    }

    public void setServerDate(String serverDate)
    {
        this.serverDate = serverDate;
    }

    public String getServerName()
    {
        return serverName;
    }

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getFromUserName()
    {
        return fromUserName;
    }

    public String getFromDeviceCode()
    {
        return fromDeviceCode;
    }

    public boolean isSystemQOSD()
    {
        return isSystemQOSD;
    }

    public void setFromUserName(String fromUserName)
    {
        this.fromUserName = fromUserName;
    }

    public void setFromDeviceCode(String fromDeviceCode)
    {
        this.fromDeviceCode = fromDeviceCode;
    }

    public void setSystemQOSD(boolean sysQOSD)
    {
        isSystemQOSD = sysQOSD;
    }

    /**
     * Returns nine values whose positions match loadMessageDetailTitles index for index: type,
     * action, class, priority, received date, server name, server date, QOSD started and QOSD
     * finished. The four plain string getters add null entries when unset. Any new entry must go
     * at the same position in both lists.
     */
    public List<String> loadMessageDetailValues()
    {
        List<String> messageValues = new ArrayList<>();
        messageValues.add(getMessageType());
        messageValues.add(getMessageAction());
        messageValues.add(getMessageClass());
        messageValues.add(getMessagePriority());
        // Each date string goes through cleanQuatenusXMLDate first, and subStringToPoint is
        // applied to that result.
        messageValues.add(StringUtils.subStringToPoint(StringUtils.cleanQuatenusXMLDate(getReceivedDate())));
        messageValues.add(getServerName());
        messageValues.add(StringUtils.subStringToPoint(StringUtils.cleanQuatenusXMLDate(getServerDate())));
        messageValues.add(StringUtils.subStringToPoint(StringUtils.cleanQuatenusXMLDate(getQOSDDateStarted())));
        messageValues.add(StringUtils.subStringToPoint(StringUtils.cleanQuatenusXMLDate(getQOSDDateFinished())));

        return messageValues;
    }

    /**
     * Titles come from string resources in the Context, so they follow the app's current language;
     * the order must stay aligned with loadMessageDetailValues.
     */
    public List<String> loadMessageDetailTitles(Context context)
    {
        List<String> messageTitles = new ArrayList<>();
        messageTitles.add(context.getString(R.string.message_details_type));
        messageTitles.add(context.getString(R.string.message_details_action));
        messageTitles.add(context.getString(R.string.message_details_class));
        messageTitles.add(context.getString(R.string.message_details_priority));
        messageTitles.add(context.getString(R.string.message_details_received_date));
        messageTitles.add(context.getString(R.string.message_details_server_name));
        messageTitles.add(context.getString(R.string.message_details_server_date));
        messageTitles.add(context.getString(R.string.message_details_qosd_started));
        messageTitles.add(context.getString(R.string.message_details_qosd_finished));

        return messageTitles;
    }

    /**
     * 0 tells the Parcelable contract that the parcel holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Parcel data is positional, so every write here must match the read at the same position in
     * the Parcel constructor. The two receipt flags go out as bytes 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeByte((byte) (this.askForDeliveryReceipt ? 1 : 0));
        dest.writeByte((byte) (this.askForReadReceipt ? 1 : 0));
        dest.writeString(this.attachments);
        dest.writeInt(this.companyId);
        dest.writeString(this.dateToDeliver);
        dest.writeInt(this.fromDeviceId);
        dest.writeInt(this.fromUserId);
        dest.writeInt(this.inboundSmsMessageId);
        dest.writeString(this.messageAction);
        dest.writeString(this.messageClass);
        dest.writeString(this.messageDirection);
        dest.writeInt(this.messageId);
        dest.writeString(this.messagePriority);
        dest.writeString(this.messageType);
        dest.writeString(this.qOSDDateFinished);
        dest.writeString(this.qOSDDateStarted);
        dest.writeInt(this.qOSDResponseMessageId);
        dest.writeString(this.qOSDServerName);
        dest.writeLong(this.rawCommunicationId);
        dest.writeString(this.receivedDate);
        dest.writeString(this.recipients);
        dest.writeString(this.serverDate);
        dest.writeString(this.serverName);
        dest.writeString(this.subject);
        dest.writeString(this.text);

        // A presence byte comes before the list so the reader can rebuild null as null. An empty
        // list writes 1 followed by an empty list and comes back as an empty ArrayList.
        if (recipientArray == null)
            dest.writeByte((byte) 0);
        else
        {
            dest.writeByte((byte) 1);
            dest.writeList(recipientArray);
        }

        dest.writeString(this.fromUserName);
        dest.writeString(this.fromDeviceCode);
        // Written as an int, not a byte like the receipt flags; the reader treats only the value 1
        // as true.
        dest.writeInt(this.isSystemQOSD ? 1 : 0);
    }

    /**
     * Rebuilds a body from data written by writeToParcel. The defaults below are set first, and
     * then every field is overwritten by the reads that follow in writeToParcel's order.
     */
    protected QuatenusMessageBody(Parcel in)
    {
        this.recipientArray = null;
        this.askForDeliveryReceipt = false;
        this.askForReadReceipt = false;
        this.attachments = null;
        this.companyId = 0;
        this.dateToDeliver = null;
        this.fromDeviceId = 0;
        this.fromUserId = -1;
        this.inboundSmsMessageId = 0;
        this.messageAction = null;
        this.messageClass = null;
        this.messageDirection = null;
        this.messageId = 0;
        this.messagePriority = null;
        this.messageType = null;
        this.qOSDDateFinished = null;
        this.qOSDDateStarted = null;
        this.qOSDResponseMessageId = 0;
        this.qOSDServerName = null;
        this.rawCommunicationId = 0;
        this.receivedDate = null;
        this.recipients = null;
        this.serverDate = null;
        this.serverName = null;
        this.subject = null;
        this.text = null;
        this.recipientArray = null;
        this.fromUserName = null;
        this.fromDeviceCode = null;
        this.isSystemQOSD = false;

        // Any non-zero byte reads as true, matching the 1 or 0 bytes written for the receipt
        // flags.
        this.askForDeliveryReceipt = in.readByte() != 0;
        this.askForReadReceipt = in.readByte() != 0;
        this.attachments = in.readString();
        this.companyId = in.readInt();
        this.dateToDeliver = in.readString();
        this.fromDeviceId = in.readInt();
        this.fromUserId = in.readInt();
        this.inboundSmsMessageId = in.readInt();
        this.messageAction = in.readString();
        this.messageClass = in.readString();
        this.messageDirection = in.readString();
        this.messageId = in.readInt();
        this.messagePriority = in.readString();
        this.messageType = in.readString();
        this.qOSDDateFinished = in.readString();
        this.qOSDDateStarted = in.readString();
        this.qOSDResponseMessageId = in.readInt();
        this.qOSDServerName = in.readString();
        this.rawCommunicationId = in.readLong();
        this.receivedDate = in.readString();
        this.recipients = in.readString();
        this.serverDate = in.readString();
        this.serverName = in.readString();
        this.subject = in.readString();
        this.text = in.readString();

        // Only 0x01 means a list follows; any other byte leaves it null. The list always comes
        // back as an ArrayList, whatever the original list type was.
        if (in.readByte() == 0x01)
        {
            recipientArray = new ArrayList<>();
            // The recipient class loader lets the parcel unmarshal the list elements.
            in.readList(recipientArray, QOSDMessageRecipient.class.getClassLoader());
        }
        else
            recipientArray = null;

        this.fromUserName = in.readString();
        this.fromDeviceCode = in.readString();
        this.isSystemQOSD = in.readInt() == 1;
    }

    /**
     * Required by Parcelable; Android calls createFromParcel to rebuild a body and newArray to
     * size typed arrays.
     */
    public static final Creator<QuatenusMessageBody> CREATOR = new Creator<QuatenusMessageBody>()
    {
        @Override
        public QuatenusMessageBody createFromParcel(Parcel in)
        {
            return new QuatenusMessageBody(in);
        }

        @Override
        public QuatenusMessageBody[] newArray(int size)
        {
            return new QuatenusMessageBody[size];
        }
    };

    /**
     * Builds a QMessageAsync entity. A fromUserId of -1 becomes null and 0 stays 0. A fromDeviceId
     * of 0 becomes null, while 5 stays 5. A null monitorDate gives a null epoch; otherwise it and
     * both stored dates are parsed by QuatenusMessageHeader.parseDateEpoch, not by this class's
     * method.
     */
    public QMessageAsync getQMessageAsync(String monitorDate)
    {
        Integer fromUserId = (getFromUserId() >= 0) ? getFromUserId() : null;
        Integer fromDeviceId = (getFromDeviceId() > 0) ? getFromDeviceId() : null;
        Long monitorDateEpoch = (monitorDate == null) ? null : QuatenusMessageHeader.parseDateEpoch(monitorDate);
        long receivedDateEpoch = QuatenusMessageHeader.parseDateEpoch(receivedDate);
        long serverDateEpoch = QuatenusMessageHeader.parseDateEpoch(serverDate);
        // True for text such as "#QMXDATA". False for "#QMXVOICE" and any text that starts with
        // it, and false for null or empty text. getQOSDMessageAsync uses a broader test that
        // counts "#QMXVOICE" as QMX.
        boolean isQmx = !TextUtils.isEmpty(getText()) && getText().startsWith("#QMX") && !getText().startsWith("#QMXVOICE");

        List<String> recipientNames = new ArrayList<>();
        List<Integer> userIdList = new ArrayList<>();
        List<Integer> deviceIdList = new ArrayList<>();

        // Each recipient adds at most one id. The device id wins when it is >= 0, so deviceId 7
        // with userId 3 adds only 7 to the device list, and deviceId -1 with userId 3 adds 3 to
        // the user list. Names prefer the device code over the user name, and a recipient with
        // neither adds no name, so names and ids do not line up by index.
        for (QOSDMessageRecipient recipient : getRecipientList())
        {
            if (recipient.getDeviceId() >= 0)
                deviceIdList.add(recipient.getDeviceId());
            else if (recipient.getUserId()>=0)
                userIdList.add(recipient.getUserId());

            if (!TextUtils.isEmpty(recipient.getDeviceCode()))
                recipientNames.add(recipient.getDeviceCode());
            else if (!TextUtils.isEmpty(recipient.getUserName()))
                recipientNames.add(recipient.getUserName());
        }

        // Names are joined with ", ". Each id list becomes null when empty and is otherwise joined
        // with "," as separator.
        String toUsers = ArrayUtils.join(", ", recipientNames.toArray(new String[0]));
        String toUserIdList = userIdList.isEmpty() ? null : ArrayUtils.join(",", ArrayUtils.toIntArray(userIdList));
        String toDeviceIdList = deviceIdList.isEmpty() ? null :  ArrayUtils.join(",", ArrayUtils.toIntArray(deviceIdList));

        // Only text exactly equal to "#QMXVOICE" marks a voice message, whose audio is then still
        // to download. Longer text starting with it does not.
        boolean isVoice = (ObjectsCompat.equals(text, "#QMXVOICE"));
        // Only a voice message is queued as DOWNLOAD_VOICE; every other body gets NONE.
        int operationType = isVoice ? QMessageAsync.OperationType.DOWNLOAD_VOICE : QMessageAsync.OperationType.NONE;

        // The body counts as part of the current user's dialog only after a successful login, and
        // only when that user is the sender or one of the user-list recipients. A recipient whose
        // device id is >= 0 never enters userIdList, so its user id is not checked here.
        boolean isToUser = AppPrefs.get().isLoginSuccessfully()
                && (userIdList.contains(AppPrefs.get().getUserId()) || this.fromUserId == AppPrefs.get().getUserId());
        // Integer.MIN_VALUE is stored when the message does not belong to the current user.
        int dialog = isToUser ? AppPrefs.get().getUserId() : Integer.MIN_VALUE;

        return new QMessageAsync(messageId, companyId,
                fromUserId, fromUserName,
                fromDeviceId, fromDeviceCode, isSystemQOSD,
                text, messageClass, QMessageAsync.Direction.from(messageDirection), QMessageAsync.Priority.from(messagePriority), messageType,
                monitorDate, monitorDateEpoch,
                receivedDate, receivedDateEpoch, serverDate, serverDateEpoch,
                subject, toUsers, toUserIdList, toDeviceIdList,
                dialog, isQmx,
                isVoice, operationType,
                0, null, System.currentTimeMillis(),
                messageAction,
                qOSDDateStarted, qOSDDateFinished, serverName, null, true);
    }

    /**
     * Builds a QOSDMessageAsync entity. It takes the current user id from ApplicationPreferences
     * rather than AppPrefs, and parses dates with this class's parseDateEpoch. The sender ids are
     * mapped to null by the same rules as in getQMessageAsync.
     */
    public QOSDMessageAsync getQOSDMessageAsync()
    {
        long receivedDateEpoch = parseDateEpoch(getReceivedDate());
        long serverDateEpoch = parseDateEpoch(getServerDate());
        // Any text starting with "#QMX" counts here, including "#QMXVOICE".
        boolean isQmx = !TextUtils.isEmpty(getText()) && getText().startsWith("#QMX");

        Integer fromUserId = (getFromUserId() >= 0) ? getFromUserId() : null;
        Integer fromDeviceId = (getFromDeviceId() > 0) ? getFromDeviceId() : null;

        // Searches for the first recipient whose user id matches the current user and takes that
        // recipient's name. userName stays null when no recipient matches.
        int userId = ApplicationPreferences.getInstance().getUserId();
        String userName = null;
        for (QOSDMessageRecipient recipient : getRecipientList())
            if (userId == recipient.getUserId())
            {
                userName = recipient.getUserName();
                break;
            }

        return new QOSDMessageAsync(getMessageId(), getCompanyId(),
                getMessageType(), getMessagePriority(),
                getReceivedDate(), receivedDateEpoch,
                fromUserId, getFromUserName(),
                fromDeviceId, getFromDeviceCode(), getSubject(), getText(),
                null, isSystemQOSD(), userName,
                getMessageClass(), getMessageAction(),
                getQOSDDateStarted(), getQOSDDateFinished(), getServerName(),
                getServerDate(), serverDateEpoch, userId, isQmx, true);
    }

    /**
     * Returns epoch milliseconds for a date string, or Long.MIN_VALUE when the input is null or
     * fits neither pattern. Callers must check for that value. Fresh formatters on each call mean
     * no formatter state is shared between threads.
     */
    public static long parseDateEpoch(String d)
    {
        SimpleDateFormat sdf;
        // The main pattern expects milliseconds and a zone offset such as Z or +01:00. If the
        // SimpleDateFormat constructor rejects the pattern, the fallback pattern without an offset
        // is used instead.
        try { sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault()); }
        catch (Exception e) { sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()); }
        // UTC applies to strings parsed without an offset; when the pattern has XXX, the offset in
        // the string takes precedence.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Fallback pattern without milliseconds or offset. SimpleDateFormat.parse reads only a
        // leading match, so a string with milliseconds but no offset fails the main pattern,
        // parses here, and loses its milliseconds.
        SimpleDateFormat strict = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        strict.setTimeZone(TimeZone.getTimeZone("UTC"));

        long timeMillis = Long.MIN_VALUE;

        if (d != null)
            try
            {
                timeMillis = sdf.parse(d).getTime();
            }
            catch (ParseException e)
            {
                try
                {
                    // The minimum-date replacement below happens only in this fallback branch; a
                    // minimum date that matches the main pattern is returned as parsed.
                    timeMillis = strict.parse(d).getTime();
                    // the minimum date (0001-01-01T00:00:00) is replaced by the current time
                    timeMillis = (timeMillis == -62135769600000L) ? System.currentTimeMillis() : timeMillis;
                }
                catch (ParseException e1)
                {
                    // The failure is logged and the Long.MIN_VALUE result is kept.
                    LogUtils.printException(e1);
                }
            }

        return timeMillis;
    }
}
