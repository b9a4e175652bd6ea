/*
 * Serializable summary of one message for list display, holding sender, recipient, dates, subject,
 * priority and a system QOSD flag. copy and clear overwrite or reset all 16 fields in place.
 * getMessageDrawablePriority turns the read date and priority into the row icon.
 * InformationListItemWithCheckBox can carry a header, and its holder hides the checkbox when
 * isSystemQOSD is true.
 */
package com.oblanix.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dornevan.utils.ImageUtils;
import com.zenverio.R;

import java.io.Serializable;

public class QuatenusMessageHeader implements Serializable {
    /**
     * A fixed id keeps serialized headers loadable across compatible edits; changing it
     * invalidates earlier serialized data.
     */
    private static final long serialVersionUID = 690243267959844515L;

    private int companyId=0;
    private String fromDeviceCode=null;
    private int fromDeviceId=0;
    private int fromUserId=0;
    private String fromUserName=null;
    private String messageClass=null;
    private String messageDirection=null;
    private int messageId=0;
    /**
     * Compared as exact, case-sensitive text in getMessageDrawablePriority. Only High and Normal
     * get their own icons, so high in lower case falls into the gray case.
     */
    private String messagePriority=null;
    private String messageType=null;
    /**
     * Null or empty means unread when the icon is chosen; any other text, in any format, counts as
     * read.
     */
    private String readDate=null;
    private String receivedDate=null;
    private String serverDate=null;
    private String subject=null;
    private String to=null;
    /**
     * Not read by getMessageDrawablePriority; the checkbox holder uses it to hide the box for
     * system QOSD messages.
     */
    private boolean isSystemQOSD=false;

    /**
     * Overwrites all 16 fields from qmh, sharing string references; qmh must be non-null. A new
     * field must be added here and in clear.
     */
    public  void copy( final QuatenusMessageHeader qmh){
        this.companyId = qmh.companyId;
        this.fromDeviceCode = qmh.fromDeviceCode;
        this.fromDeviceId = qmh.fromDeviceId;
        this.fromUserId = qmh.fromUserId;
        this.fromUserName = qmh.fromUserName;
        this.messageClass = qmh.messageClass;
        this.messageDirection = qmh.messageDirection;
        this.messageId = qmh.messageId;
        this.messagePriority = qmh.messagePriority;
        this.messageType = qmh.messageType;
        this.readDate = qmh.readDate;
        this.receivedDate = qmh.receivedDate;
        this.serverDate = qmh.serverDate;
        this.subject = qmh.subject;
        this.to = qmh.to;
        this.isSystemQOSD = qmh.isSystemQOSD;
    }

    /**
     * Resets every field to its declared default so the object can be reused.
     */
    public void clear(){
        this.companyId = 0;
        this.fromDeviceCode = null;
        this.fromDeviceId = 0;
        this.fromUserId = 0;
        this.fromUserName = null;
        this.messageClass = null;
        this.messageDirection = null;
        this.messageId = 0;
        this.messagePriority = null;
        this.messageType = null;
        this.readDate = null;
        this.receivedDate = null;
        this.serverDate = null;
        this.subject = null;
        this.to = null;
        this.isSystemQOSD = false;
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

    /**
     * The getter is named isSystemQOSD, while the setter is named setSystemQOSD.
     */
    public boolean isSystemQOSD() {
        return isSystemQOSD;
    }

    public void setSystemQOSD(boolean systemQOSD) {
        isSystemQOSD = systemQOSD;
    }

    /**
     * Chooses the closed icon when readDate is null or empty and the open icon otherwise, then
     * picks the colour by priority. High gives red, Normal gives orange tinted with
     * cyanea_primary_reference through ImageUtils.tintDrawable, and any other value gives gray.
     * messagePriority must be non-null, since equals is called on it. Example: readDate "" with
     * priority Normal yields the tinted ic_message_orange; a set readDate with High yields
     * ic_message_red_open.
     */
    public Drawable getMessageDrawablePriority(final Context context) {
        Drawable drawable = null;

        if (readDate == null || readDate.equals("")) {
            if (messagePriority.equals("High")) {
                drawable = context.getResources().getDrawable(R.drawable.ic_message_red);
            } else if (messagePriority.equals("Normal")) {
                // The tint comes from a color resource and is applied only to the Normal icons;
                // the red and gray icons are used as drawn.
                int color =  ContextCompat.getColor(context, R.color.cyanea_primary_reference);
                Drawable tmpDr = context.getResources().getDrawable(R.drawable.ic_message_orange);
                drawable = ImageUtils.tintDrawable(tmpDr, color);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ic_message_gray);
            }
        } else {
            if (messagePriority.equals("High")) {
                drawable = context.getResources().getDrawable(R.drawable.ic_message_red_open);
            } else if (messagePriority.equals("Normal")) {
                int color =  ContextCompat.getColor(context, R.color.cyanea_primary_reference);
                Drawable tmpDr = context.getResources().getDrawable(R.drawable.ic_message_orange_open);
                drawable = ImageUtils.tintDrawable(tmpDr, color);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ic_message_gray_open);
            }
        }

        return drawable;
    }
}
