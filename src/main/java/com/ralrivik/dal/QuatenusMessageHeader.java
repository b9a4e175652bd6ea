/*
 * Holds the header fields of one message and converts them for storage and transfer. It can be
 * sent between Android components as a Parcelable or stored through Java serialization. It picks a
 * priority icon from the priority text and whether a read date is set. It builds two kinds of
 * database records, QMessageAsync and QOSDMessageAsync. Both builders turn the textual dates into
 * epoch milliseconds with parseDateEpoch and mark messages whose body starts with "#QMX".
 */
package com.ralrivik.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.database.contract.QOSDMessageAsync;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.enums.ForAppMessageEnum;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class QuatenusMessageHeader implements Serializable, Parcelable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 690243267959844515L;

    private int companyId = 0;
    private String fromDeviceCode = null;
    private int fromDeviceId = 0;
    private int fromUserId = 0;
    private String fromUserName = null;
    private String messageClass = null;
    private String messageDirection = null;
    private int messageId = 0;
    private String messagePriority = null;
    private String messageType = null;
    private String message = null;
    /**
     * Dates are kept as the strings received. parseDateEpoch converts them when a record is built.
     * A null or empty readDate is treated as unread by getMessageDrawablePriority.
     */
    private String readDate = null;
    private String receivedDate = null;
    private String serverDate = null;
    private String subject = null;
    private String to = null;
    private boolean isSystemQOSD = false;


    public QuatenusMessageHeader() {
        clear();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one method without the other misreads every later field.
     */
    protected QuatenusMessageHeader(Parcel in) {
        companyId = in.readInt();
        fromDeviceCode = in.readString();
        fromDeviceId = in.readInt();
        fromUserId = in.readInt();
        fromUserName = in.readString();
        messageClass = in.readString();
        messageDirection = in.readString();
        messageId = in.readInt();
        messagePriority = in.readString();
        messageType = in.readString();
        message = in.readString();
        readDate = in.readString();
        receivedDate = in.readString();
        serverDate = in.readString();
        subject = in.readString();
        to = in.readString();
        // The boolean travels as a byte written as 1 or 0, so any nonzero byte reads as true.
        isSystemQOSD = in.readByte() != 0;
    }

    /**
     * Overwrites every field with the values of header, which must not be null. Object references
     * such as strings are shared, not duplicated.
     */
    public void copy(QuatenusMessageHeader header) {
        companyId = header.companyId;
        fromDeviceCode = header.fromDeviceCode;
        fromDeviceId = header.fromDeviceId;
        fromUserId = header.fromUserId;
        fromUserName = header.fromUserName;
        messageClass = header.messageClass;
        message = header.message;
        messageDirection = header.messageDirection;
        messageId = header.messageId;
        messagePriority = header.messagePriority;
        messageType = header.messageType;
        readDate = header.readDate;
        receivedDate = header.receivedDate;
        serverDate = header.serverDate;
        subject = header.subject;
        to = header.to;
        isSystemQOSD = header.isSystemQOSD;
    }

    /**
     * Puts every field back to its declared default.
     */
    public void clear() {
        companyId = 0;
        fromDeviceCode = null;
        fromDeviceId = 0;
        fromUserId = 0;
        fromUserName = null;
        messageClass = null;
        message = null;
        messageDirection = null;
        messageId = 0;
        messagePriority = null;
        messageType = null;
        readDate = null;
        receivedDate = null;
        serverDate = null;
        subject = null;
        to = null;
        isSystemQOSD = false;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getFromDeviceCode() {
        return fromDeviceCode;
    }

    public void setFromDeviceCode(String fromDeviceCode) {
        this.fromDeviceCode = fromDeviceCode;
    }

    public int getFromDeviceId() {
        return fromDeviceId;
    }

    public void setFromDeviceId(int fromDeviceId) {
        this.fromDeviceId = fromDeviceId;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getMessageClass() {
        return messageClass;
    }

    public void setMessageClass(String messageClass) {
        this.messageClass = messageClass;
    }

    public String getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(String messageDirection) {
        this.messageDirection = messageDirection;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getMessagePriority() {
        return messagePriority;
    }

    public void setMessagePriority(String messagePriority) {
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

    public String getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public boolean isSystemQOSD() {
        return isSystemQOSD;
    }

    public void setSystemQOSD(boolean systemQOSD) {
        isSystemQOSD = systemQOSD;
    }

    //Qual ícone de prioridade mensagem pertence?
    public Drawable getMessageDrawablePriority() {
        // Uses the application context, so it can be called where no Context is at hand.
        return getMessageDrawablePriority(QuatenusBaseApplication.get().getApplicationContext());
    }

    public Drawable getMessageDrawablePriority(Context context) {

        // An empty string counts as unread, the same as null, so such messages get the closed
        // icons.
        if (readDate != null && !readDate.equals("")) {
            // The comparison is case-sensitive: only "High" and "Normal" match, and any other
            // text, such as "high", gets the gray icon.
            if (messagePriority.equals("High"))
                return context.getResources().getDrawable(R.drawable.ic_message_red_open);
            else if (messagePriority.equals("Normal"))
                return context.getResources().getDrawable(R.drawable.ic_message_orange_open);
            else
                return context.getResources().getDrawable(R.drawable.ic_message_gray_open);
        } else {
            if (messagePriority.equals("High"))
                return context.getResources().getDrawable(R.drawable.ic_message_red);
            else if (messagePriority.equals("Normal"))
                return context.getResources().getDrawable(R.drawable.ic_message_orange);
            else
                return context.getResources().getDrawable(R.drawable.ic_message_gray);
        }

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(companyId);
        parcel.writeString(fromDeviceCode);
        parcel.writeInt(fromDeviceId);
        parcel.writeInt(fromUserId);
        parcel.writeString(fromUserName);
        parcel.writeString(messageClass);
        parcel.writeString(messageDirection);
        parcel.writeInt(messageId);
        parcel.writeString(messagePriority);
        parcel.writeString(messageType);
        parcel.writeString(message);
        parcel.writeString(readDate);
        parcel.writeString(receivedDate);
        parcel.writeString(serverDate);
        parcel.writeString(subject);
        parcel.writeString(to);
        parcel.writeByte((byte) (isSystemQOSD ? 1 : 0));
    }

    /**
     * Android's unmarshalling looks up this static field by name to rebuild instances from a
     * Parcel.
     */
    public static final Creator<QuatenusMessageHeader> CREATOR = new Creator<QuatenusMessageHeader>() {
        @Override
        public QuatenusMessageHeader createFromParcel(Parcel in) {
            return new QuatenusMessageHeader(in);
        }

        @Override
        public QuatenusMessageHeader[] newArray(int size) {
            return new QuatenusMessageHeader[size];
        }
    };

    public QMessageAsync getQMessageAsync() {
        // Ids of zero or less become null, so the record stores no sender rather than a zero id.
        final Integer fromUserId = this.fromUserId > 0 ? this.fromUserId : null;
        final Integer fromDeviceId = this.fromDeviceId > 0 ? this.fromDeviceId : null;
        // A missing read date stays null here instead of becoming 0. The received and server dates
        // below always get a number, 0 when absent or unparseable.
        final Long readDateEpoch = readDate != null ? parseDateEpoch(readDate) : null;
        final long receivedDateEpoch = parseDateEpoch(receivedDate);
        final long serverDateEpoch = parseDateEpoch(serverDate);
        // A body of exactly "#QMXVOICE" gives isQMXMessage false and isVoice true. It is therefore
        // queued for UPDATE, while a body such as "#QMXSOMETHING" is QMX and gets NONE.
        final boolean isQMXMessage = !TextUtils.isEmpty(getMessage())
                && getMessage().startsWith("#QMX")
                && !getMessage().startsWith("#QMXVOICE");
        final int direction = QMessageAsync.Direction.from(this.messageDirection);
        // Non-QMX messages are queued for an UPDATE, which loads their body; QMX messages get
        // no operation.
        final int operationType = isQMXMessage ? QMessageAsync.OperationType.NONE : QMessageAsync.OperationType.UPDATE;
        final boolean isVoice =
                ObjectsCompat.equals(message, "#QMXVOICE");
        // The record is owned by the user id read from AppPrefs and is stamped with the current
        // time in milliseconds. The body is passed through ForAppMessageEnum.excludeTags first.
        return new QMessageAsync(this.messageId, this.companyId, fromUserId,
                this.fromUserName, fromDeviceId, this.fromDeviceCode, this.isSystemQOSD,
                ForAppMessageEnum.excludeTags(message),
                this.messageClass, direction,
                QMessageAsync.Priority.from(this.messagePriority),
                messageType, this.readDate, readDateEpoch, this.receivedDate,
                receivedDateEpoch, this.serverDate, serverDateEpoch,
                this.subject, this.to, null, null,
                AppPrefs.get().getUserId(), isQMXMessage, isVoice, operationType,
                0, null, System.currentTimeMillis(),
                null, null, null,
                null, null, true);
    }

    /**
     * Unlike getQMessageAsync, ids are passed unchanged, including 0. Any body starting with
     * "#QMX", including "#QMXVOICE", counts as QMX. The owning user id comes from
     * ApplicationPreferences instead of AppPrefs.
     */
    public QOSDMessageAsync getQOSDMessageAsync() {
        final long receivedDateEpoch = parseDateEpoch(getReceivedDate());
        final long serverDateEpoch = parseDateEpoch(getServerDate());
        final boolean isQMXMessage = !TextUtils.isEmpty(getMessage())
                && getMessage().startsWith("#QMX");
        return new QOSDMessageAsync(getMessageId(), getCompanyId(), getMessageType(),
                getMessagePriority(), getReceivedDate(),
                receivedDateEpoch, getFromUserId(), getFromUserName(), getFromDeviceId(),
                getFromDeviceCode(),
                getSubject(), ForAppMessageEnum.excludeTags(getMessage()), getReadDate(),
                isSystemQOSD(),
                getTo(),
                getMessageClass(), null, null, null,
                null, getServerDate(), serverDateEpoch,
                ApplicationPreferences.getInstance().getUserId(), isQMXMessage, true);
    }

    /**
     * Returns epoch milliseconds, or 0 when date is null or matches neither pattern. A parse
     * failure in the fallback format is logged rather than thrown.
     */
    public static long parseDateEpoch(final String date) {
        SimpleDateFormat format;
        try {
            // SimpleDateFormat's constructor throws IllegalArgumentException for a pattern letter
            // it does not support. In that case the next line uses the pattern without the offset.
            format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
        } catch (final Exception ignore) {
            format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
        }
        // UTC applies only when the string carries no offset. With the XXX pattern, an offset in
        // the text such as +01:00 overrides it.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Handles strings without milliseconds or offset. Because parse(String) ignores trailing
        // text, a string with milliseconds but no offset also lands here and loses its fraction of
        // a second.
        final SimpleDateFormat wholeSecondsFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        wholeSecondsFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        long date_epoch = 0;
        if (date != null) {
            try {
                // Strings lacking a zone offset fail here whenever the XXX pattern is in use, so
                // they reach the whole-seconds fallback.
                date_epoch = format.parse(date).getTime();
            } catch (ParseException ignore) {
                try {
                    date_epoch = wholeSecondsFormat.parse(date).getTime();
                    // Placeholder date 0001-01-01 is replaced by the current time
                    if (date_epoch == -62135769600000L) {
                        date_epoch = System.currentTimeMillis();
                    }
                } catch (ParseException e) {
                    LogUtils.printException(e);
                }
            }
        }
        return date_epoch;
    }

}
