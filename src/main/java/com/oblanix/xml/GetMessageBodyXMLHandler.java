package com.oblanix.xml;

import android.content.Context;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.oblanix.dal.QuatenusMessageBody;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMessageBodyXMLHandler extends QuatenusDefaultHandler {
    QuatenusMessageBody message = null;
    List<QuatenusMessageBody> messages = null;
    Context ctx = null;

    public GetMessageBodyXMLHandler(Context appContext, List<QuatenusMessageBody> arrMessages, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);
        ctx = appContext;

        messages = arrMessages;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        valorActual = new StringBuilder();
        messages.clear();
    }

    @Override
    public void startElement(String uri, String name, String qName,
                             Attributes atts) {
        valorActual.delete(0, valorActual.length());

        if (name.equals("QOSDMessage")) {
            message = new QuatenusMessageBody();
        }
    }

    @Override
    public void endMyElement(String uri, String name, String qName) throws SAXException {

        if (name.equals("QOSDMessage")) {
            messages.add(message);
        } else if (!valorActual.toString().equals("")) {
            if (name.equals("AskForDeliveryReceipt")) {
                message.setAskForDeliveryReceipt(valorActual.toString().equals("true"));

            } else if (name.equals("AskForReadReceipt")) {
                message.setAskForReadReceipt(valorActual.toString().equals("true"));

            } else if (name.equals("Attachments")) {
                message.setAttachments(valorActual.toString().trim());

            } else if (name.equals("CompanyId")) {
                message.setCompanyId(Integer.parseInt(valorActual.toString().trim()));

            } else if (name.equals("DateToDeliver")) {
                message.setDateToDeliver(valorActual.toString().trim());

            } else if (name.equals("FromDeviceId")) {
                message.setFromDeviceId(Integer.parseInt(valorActual.toString().trim()));

            } else if (name.equals("FromUserId")) {
                message.setFromUserId(Integer.parseInt(valorActual.toString().trim()));

            } else if (name.equals("InboundSmsMessageId")) {
                message.setInboundSmsMessageId(Integer.parseInt(valorActual.toString().trim()));

            } else if (name.equals("MessageAction")) {
                message.setMessageAction(valorActual.toString().trim());

            } else if (name.equals("MessageClass")) {
                message.setMessageClass(valorActual.toString().trim());

            } else if (name.equals("MessageDirection")) {
                message.setMessageDirection(valorActual.toString().trim());

            } else if (name.equals("MessageId")) {
                message.setMessageId(Integer.parseInt(valorActual.toString().trim()));

            } else if (name.equals("MessagePriority")) {
                message.setMessagePriority(valorActual.toString().trim());

            } else if (name.equals("MessageType")) {
                message.setMessageType(valorActual.toString().trim());

            } else if (name.equals("QOSDDateFinished")) {
                message.setQOSDDateFinished(valorActual.toString().trim());

            } else if (name.equals("QOSDDateStarted")) {
                message.setQOSDDateStarted(valorActual.toString().trim());

            } else if (name.equals("QOSDResponseMessageId")) {
                message.setQOSDResponseMessageId(Integer.parseInt(valorActual.toString().trim()));

            } else if (name.equals("QOSDServerName")) {
                message.setQOSDServerName(valorActual.toString().trim());

            } else if (name.equals("RawCommunicationId")) {
                message.setRawCommunicationId(Integer.parseInt(valorActual.toString().trim()));

            } else if (name.equals("ReceivedDate")) {
                message.setReceivedDate(valorActual.toString().trim());

            } else if (name.equals("Recipients")) {
                message.setRecipients(valorActual.toString().trim());

            } else if (name.equals("ServerDate")) {
                message.setServerDate(valorActual.toString().trim());

            } else if (name.equals("ServerName")) {
                message.setServerName(valorActual.toString().trim());

            } else if (name.equals("Subject")) {
                try {
                    String decodedSubject = QuatenusCrypt.getInstance().decode(ctx, valorActual.toString().trim());
                    message.setSubject(decodedSubject);
                } catch (Exception ex) {
                    message.setSubject(valorActual.toString().trim());
                }
            } else if (name.equals("Text")) {
                try {
                    String decodedtext = QuatenusCrypt.getInstance().decode(ctx, valorActual.toString().trim());
                    message.setText(decodedtext);
                } catch (Exception ex) {
                    message.setText(valorActual.toString().trim());
                }
            }
        }

        valorActual.delete(0, valorActual.length());
    }

}
