/*
 * Sends a message from the user to one or more recipients through the WriteUserToUsersMessagePost
 * SOAP operation. The loader holds the message fields, hands them to its inner
 * DeviceWriterSoapHelper to build the envelope, names the endpoint and SOAPAction, and supplies a
 * parser that fills the inherited collection with QuatenusMessageSendResult entries.
 */
package com.ralrivik.web.writers;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageSendResult;
import com.ralrivik.xml.WriteUserToUsersMessagePostXMLHandler;

/**
 * PostWriteUserToUsersMessage.
 * class use to build WCF WriteUserToUsersMessagePost call.
 */
public class PostWriteUserToUsersMessage extends QuatenusWSPostLoader<QuatenusMessageSendResult> {

    private final String priority;
    private final String recipients;
    private final String subject;
    private final String messageText;
    private final boolean encrypted;
    /**
     * Boxed so a caller can leave it unset; null here becomes a null element value in the
     * envelope.
     */
    private final Boolean isSystemQOSD;
    private final Long originalMessageId;

    /**
     * Priority used by the shorter constructor and sent as the messagePriority element.
     */
    private static final String DEFAULT_PRIORITY = "normal";

    /**
     * Delegates to the full constructor with DEFAULT_PRIORITY; the other values pass through
     * unchanged.
     */
    public PostWriteUserToUsersMessage(String recipients, String subject, String messageText, boolean encrypted, Boolean isSystemQOSD, Long originalMessageId) {
        this(DEFAULT_PRIORITY, recipients, subject, messageText, encrypted, isSystemQOSD, originalMessageId);
    }

    public PostWriteUserToUsersMessage(String priority, String recipients, String subject, String messageText, boolean encrypted, Boolean isSystemQOSD, Long originalMessageId) {
        this.priority = priority;
        this.recipients = recipients;
        this.subject = subject;
        this.messageText = messageText;
        this.encrypted = encrypted;
        this.isSystemQOSD = isSystemQOSD;
        this.originalMessageId = originalMessageId;
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences applicationPreferences) {
        // A new helper gets every stored field on each call, so the envelope carries the values
        // fixed at construction.
        return new DeviceWriterSoapHelper(applicationPreferences, priority, recipients, subject, messageText, encrypted, isSystemQOSD, originalMessageId);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences applicationPreferences) {
        return String.format("%s%s", applicationPreferences.getUrl(), "/Quatenus10/QDats/SrvQOSDMessageSet.svc/soap");
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new WriteUserToUsersMessagePostXMLHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected String getSoapAction() {
        return "\"http://tempuri.org/ISrvQOSDMessageSet/WriteUserToUsersMessagePost\"";
    }

    /**
     * An inner, non-static class, so an instance needs an enclosing loader; it keeps its own
     * copies of the fields instead of reading the loader's.
     */
    public class DeviceWriterSoapHelper extends QuatenusSoapHelper {

        private final String messagePriority;
        private final String messageRecipients;
        private final String subject;
        private final String body;
        private final boolean encrypted;
        private final Boolean isSystemQOSD;
        private final Long originalMessageId;

        /**
         * Message type codes: an encrypted message is sent with type C, any other with type M.
         */
        private static final String MESSAGE_TYPE_ENCRYPTED = "C";
        private static final String MESSAGE_TYPE_NORMAL = "M";

        public DeviceWriterSoapHelper(ApplicationPreferences applicationPreferences, String messagePriority, String messageRecipients, String subject, String body, boolean encrypted, Boolean isSystemQOSD, Long originalMessageId) {
            super(applicationPreferences);

            this.messagePriority = messagePriority;
            this.messageRecipients = messageRecipients;
            this.subject = subject;
            this.body = body;
            this.encrypted = encrypted;
            this.isSystemQOSD = isSystemQOSD;
            this.originalMessageId = originalMessageId;
        }

        @Override
        public String getSoapEnvelope() {
            SoapBuilder soapBuilder = new SoapBuilder();
            // The t prefix registered here is the one each element below uses.
            soapBuilder.addNamespace("http://tempuri.org/", "t");

            SoapComplexElement sce = new SoapComplexElement("WriteUserToUsersMessagePost", "t");

            sce.addSoapElement(new SoapSimpleElement("companyId", "t", String.valueOf(getPreferences().getCompanyId()), null));
            sce.addSoapElement(new SoapSimpleElement("messagePriority", "t", messagePriority, null));
            sce.addSoapElement(new SoapSimpleElement("messageType", "t", encrypted ? MESSAGE_TYPE_ENCRYPTED : MESSAGE_TYPE_NORMAL, null));
            // A null Boolean or Long is passed as a null value, not as the text "null" that
            // String.valueOf would give for a null object. Example: originalMessageId 57 is sent
            // as "57".
            sce.addSoapElement(new SoapSimpleElement("isSystemQOSD", "t", isSystemQOSD != null ? String.valueOf(isSystemQOSD) : null, null));
            sce.addSoapElement(new SoapSimpleElement("originalMessageId", "t", originalMessageId != null ? String.valueOf(originalMessageId) : null, null));
            sce.addSoapElement(new SoapSimpleElement("recipients", "t", messageRecipients, null));
            sce.addSoapElement(new SoapSimpleElement("subject", "t", subject, null));
            sce.addSoapElement(new SoapSimpleElement("text", "t", body, null));
            sce.addSoapElement(new SoapSimpleElement("cultureInfo", "t", QuatenusSystem.getCultureInfo(), null));
            // The time zone offset is always the fixed text UTC, whatever the device time zone.
            sce.addSoapElement(new SoapSimpleElement("timeZoneOffset", "t", "UTC", null));
            // The token is fetched when the envelope is built, so the one current at send time is
            // used.
            sce.addSoapElement(new SoapSimpleElement("token", "t", preferences.getBestToken().getToken(), null));

            return soapBuilder.buildSoap(sce);
        }

    }

}
