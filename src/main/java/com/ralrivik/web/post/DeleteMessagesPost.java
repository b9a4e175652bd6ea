/*
 * Supplies the pieces of a SOAP POST that deletes messages: the request envelope via
 * DeleteMessagesSoapHelper, the service endpoint, a parser that fills the inherited result
 * collection with QuatenusMessageDeleteResult entries, and the SOAPAction value. The overridden
 * hooks are called by the QuatenusWSPostLoader base, which QuatenusMessageWriter drives through
 * load.
 */
package com.ralrivik.web.post;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageDeleteResult;
import com.ralrivik.xml.GetMessageDeleteResultXMLHandler;

public class DeleteMessagesPost extends QuatenusWSPostLoader<QuatenusMessageDeleteResult> {

    /**
     * Message id text, passed unchanged to the envelope's messageIds element.
     */
    private final String message;


    public DeleteMessagesPost(String message) {
        this.message = message;
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences applicationPreferences) {
        return new DeleteMessagesSoapHelper(applicationPreferences, message);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences applicationPreferences) {
        return String.format("%s%s", applicationPreferences.getUrl(), "/Quatenus10/QDats/SrvQOSDMessageSet.svc/soap");
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetMessageDeleteResultXMLHandler(collection, new QuatenusEncryptedResult());
    }


    @Override
    protected String getSoapAction() {
        // The escaped quotes are part of the value, since a SOAPAction header value is sent as a
        // quoted string.
        return "\"http://tempuri.org/ISrvQOSDMessageSet/DeleteMessagesPOST\"";
    }

}
