package com.oblanix.xml;

import android.content.Context;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.oblanix.dal.QuatenusMessageHeader;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMessagesHeaderXMLHandler extends QuatenusDefaultHandler {
    QuatenusMessageHeader message = null;
    List<QuatenusMessageHeader> messages = null;
    Context ctx = null;

    public GetMessagesHeaderXMLHandler(Context appContext, List<QuatenusMessageHeader> arrMessages, QuatenusEncryptedResult encryptedResult) {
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
    public void startElement(String uri, String name, String qName, Attributes atts) {
        valorActual.delete(0, valorActual.length());

        if (name.equals("QOSDMessageHeader")) {
            message = new QuatenusMessageHeader();
        }
    }

    @Override
    public void endMyElement(String uri, String name, String qName) throws SAXException {

        if (name.equals("QOSDMessageHeader")) {
            messages.add(message);
        } else if (!valorActual.toString().equals("")) {
            if (name.equals("CompanyId")) {
                message.setCompanyId(Integer.parseInt(valorActual.toString().trim()));

            } else if (name.equals("FromDeviceCode")) {
                message.setFromDeviceCode(valorActual.toString().trim());

            } else if (name.equals("FromDeviceId")) {
                message.setFromDeviceId(Integer.parseInt(valorActual.toString().trim()));

            } else if (name.equals("FromUserId")) {
                message.setFromUserId(Integer.parseInt(valorActual.toString().trim()));

            } else if (name.equals("FromUserName")) {
                message.setFromUserName(valorActual.toString().trim());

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

            } else if (name.equals("ReadDate")) {
                message.setReadDate(valorActual.toString().trim());

            } else if (name.equals("ReceivedDate")) {
                message.setReceivedDate(valorActual.toString().trim());

            } else if (name.equals("ServerDate")) {
                message.setServerDate(valorActual.toString().trim());

            } else if (name.equals("Subject")) {
                try {
                    String decodedSubject = QuatenusCrypt.getInstance().decode(ctx, valorActual.toString().trim());
                    message.setSubject(decodedSubject);
                } catch (Exception ex) {
                    message.setSubject(valorActual.toString().trim());
                }
            } else if (name.equals("To")) {
                message.setTo(valorActual.toString().trim());

            } else if (name.equals("IsSystemQOSD")) {
                message.setSystemQOSD(valorActual.toString().trim().equals("true"));

            }
        }

        valorActual.delete(0, valorActual.length());
    }

}
