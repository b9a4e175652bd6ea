/*
 * Serializable holder for the full content and metadata of one message: sender ids, routing and
 * QOSD fields, dates, subject and text. Its only behaviour is copy, which overwrites every field
 * from another body, and clear, which returns every field to its initial value. Dates and values
 * such as recipients and attachments are kept as plain strings. No setter checks or parses them,
 * so their format is whatever the caller stores.
 */
package com.oblanix.dal;

import java.io.Serializable;

public class QuatenusMessageBody implements Serializable {
    /**
     * A fixed id keeps serialized bodies loadable after compatible field changes; changing it
     * makes earlier serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7813274565215532230L;

    /**
     * Every field starts at false, 0 or null, the same values clear restores, so a new body and a
     * cleared one hold identical state.
     */
    private boolean askForDeliveryReceipt=false;
    private boolean askForReadReceipt=false;
    /**
     * Held as a single string; nothing in this class splits it into separate attachments.
     */
    private String attachments=null;
    private int companyId=0;
    /**
     * Kept as text with no parsing, so sorting or comparing by any date field needs the caller to
     * parse it first.
     */
    private String dateToDeliver=null;
    private int fromDeviceId=0;
    private int fromUserId=0;
    private int inboundSmsMessageId=0;
    private String messageAction=null;
    private String messageClass=null;
    private String messageDirection=null;
    private int messageId=0;
    private String messagePriority=null;
    private String messageType=null;
    /**
     * QOSD start and finish times, stored as text like the other dates.
     */
    private String qOSDDateFinished=null;
    private String qOSDDateStarted=null;
    private int qOSDResponseMessageId=0;
    private String qOSDServerName=null;
    private int rawCommunicationId=0;
    private String receivedDate=null;
    /**
     * Also a single string; no list of recipients is built here.
     */
    private String recipients=null;
    private String serverDate=null;
    private String serverName=null;
    private String subject=null;
    private String text=null;

    /**
     * Empty constructor; every field takes its declared default.
     */
    public QuatenusMessageBody(){};

    /**
     * Copies each of the 25 fields from qmb into this body, sharing string references; that is
     * harmless because strings are immutable. qmb must be non-null. A field added to the class
     * must also be added here and in clear, or copies keep the old value.
     */
    public void copy(QuatenusMessageBody qmb){
        this.askForDeliveryReceipt = qmb.askForDeliveryReceipt;
        this.askForReadReceipt = qmb.askForReadReceipt;
        this.attachments = qmb.attachments;
        this.companyId = qmb.companyId;
        this.dateToDeliver = qmb.dateToDeliver;
        this.fromDeviceId = qmb.fromDeviceId;
        this.fromUserId = qmb.fromUserId;
        this.inboundSmsMessageId = qmb.inboundSmsMessageId;
        this.messageAction = qmb.messageAction;
        this.messageClass = qmb.messageClass;
        this.messageDirection = qmb.messageDirection;
        this.messageId = qmb.messageId;
        this.messagePriority = qmb.messagePriority;
        this.messageType = qmb.messageType;
        this.qOSDDateFinished = qmb.qOSDDateFinished;
        this.qOSDDateStarted = qmb.qOSDDateStarted;
        this.qOSDResponseMessageId = qmb.qOSDResponseMessageId;
        this.qOSDServerName = qmb.qOSDServerName;
        this.rawCommunicationId = qmb.rawCommunicationId;
        this.receivedDate = qmb.receivedDate;
        this.recipients = qmb.recipients;
        this.serverDate = qmb.serverDate;
        this.serverName = qmb.serverName;
        this.subject = qmb.subject;
        this.text = qmb.text;
    }

    /**
     * Resets all 25 fields in place so the same object can be reused; copy(a) followed by clear()
     * leaves a body equal to a newly constructed one.
     */
    public void clear(){
        this.askForDeliveryReceipt = false;
        this.askForReadReceipt = false;
        this.attachments = null;
        this.companyId = 0;
        this.dateToDeliver = null;
        this.fromDeviceId = 0;
        this.fromUserId = 0;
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

    }
    /**
     * Boolean accessors use the is prefix; the rest use get and set.
     */
    public boolean isAskForDeliveryReceipt() {
        return askForDeliveryReceipt;
    }
    public void setAskForDeliveryReceipt(boolean askForDeliveryReceipt) {
        this.askForDeliveryReceipt = askForDeliveryReceipt;
    }
    public boolean isAskForReadReceipt() {
        return askForReadReceipt;
    }
    public void setAskForReadReceipt(boolean askForReadReceipt) {
        this.askForReadReceipt = askForReadReceipt;
    }
    public String getAttachments() {
        return attachments;
    }
    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }
    public int getCompanyId() {
        return companyId;
    }
    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }
    public String getDateToDeliver() {
        return dateToDeliver;
    }
    public void setDateToDeliver(String dateToDeliver) {
        this.dateToDeliver = dateToDeliver;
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
    public int getInboundSmsMessageId() {
        return inboundSmsMessageId;
    }
    public void setInboundSmsMessageId(int inboundSmsMessageId) {
        this.inboundSmsMessageId = inboundSmsMessageId;
    }
    public String getMessageAction() {
        return messageAction;
    }
    public void setMessageAction(String messageAction) {
        this.messageAction = messageAction;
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
    /**
     * Accessor names capitalise QOSD, while the field starts with a lower-case q; code that
     * matches getter names to field names must allow for this.
     */
    public String getQOSDDateFinished() {
        return qOSDDateFinished;
    }
    public void setQOSDDateFinished(String qOSDDateFinished) {
        this.qOSDDateFinished = qOSDDateFinished;
    }
    public String getQOSDDateStarted() {
        return qOSDDateStarted;
    }
    public void setQOSDDateStarted(String qOSDDateStarted) {
        this.qOSDDateStarted = qOSDDateStarted;
    }
    /**
     * An int id like the others; 0 is the value a new or cleared body holds.
     */
    public int getQOSDResponseMessageId() {
        return qOSDResponseMessageId;
    }
    public void setQOSDResponseMessageId(int qOSDResponseMessageId) {
        this.qOSDResponseMessageId = qOSDResponseMessageId;
    }
    public String getQOSDServerName() {
        return qOSDServerName;
    }
    public void setQOSDServerName(String qOSDServerName) {
        this.qOSDServerName = qOSDServerName;
    }
    public int getRawCommunicationId() {
        return rawCommunicationId;
    }
    public void setRawCommunicationId(int rawCommunicationId) {
        this.rawCommunicationId = rawCommunicationId;
    }
    public String getReceivedDate() {
        return receivedDate;
    }
    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }
    public String getRecipients() {
        return recipients;
    }
    public void setRecipients(String recipients) {
        this.recipients = recipients;
    }
    public String getServerDate() {
        return serverDate;
    }
    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }
    public String getServerName() {
        return serverName;
    }
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public String getText() {
        return text;
    }
    /**
     * Accepts any value, including null, which is also the cleared value.
     */
    public void setText(String text) {
        this.text = text;
    }
}
