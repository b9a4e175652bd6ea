/*
 * Carries out message actions against the message service and copies the first parsed result into
 * a result object the caller supplies. Read and unread status and sending are query-string
 * requests run through QuatenusWSUtils and parsed with XML handlers, while delete goes through the
 * DeleteMessagesPost SOAP loader. Each method clears the result object first and again on any
 * exception, so callers see either the first parsed result or an empty one.
 */
package com.ralrivik.web.writers;

import android.content.Context;

import com.dornevan.dal.QuatenusServiceWriterResult;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageDeleteResult;
import com.ralrivik.dal.QuatenusMessageReadResult;
import com.ralrivik.dal.QuatenusMessageSendResult;
import com.ralrivik.web.post.DeleteMessagesPost;
import com.ralrivik.xml.GetMessageResultXMLHandler;
import com.ralrivik.xml.GetMessageSendResultXMLHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuatenusMessageWriter {
	
	public QuatenusMessageWriter() {
		
	}
	
	public void markAsRead(Context context, ApplicationPreferences applicationPreferences, long messageId, QuatenusServiceWriterResult execResult, QuatenusWSUtils.onWebServiceResult onWebServiceResult) {
	    setStatus(context, applicationPreferences, messageId, execResult, true, onWebServiceResult);
	}
	
	public void markAsUnread(Context context, ApplicationPreferences applicationPreferences, long messageId, QuatenusServiceWriterResult execResult, QuatenusWSUtils.onWebServiceResult onWebServiceResult) {
		setStatus(context, applicationPreferences, messageId, execResult, false, onWebServiceResult);
	}
	
	/**
	 * isRead picks the MarkMessageAsRead or MarkMessageAsNotRead path; messageId is sent as
	 * messageRecipientId.
	 */
	private void setStatus(Context context, ApplicationPreferences applicationPreferences, final long messageId, final QuatenusServiceWriterResult execResult, boolean isRead, QuatenusWSUtils.onWebServiceResult onWebServiceResult) {
		List<QuatenusMessageReadResult> results = new ArrayList<>();
		execResult.clear();
		
		try {
			// Locale.US keeps %d as ASCII digits whatever the device locale. Example: id 1234
			// gives .../MarkMessageAsRead?messageRecipientId=1234&companyId= with companyId left
			// empty.
			String url = String.format(Locale.US,
                    "%s%s?messageRecipientId=%d&companyId=",
                    applicationPreferences.getUrl(),
                    isRead ? "/quatenus10/QDats/SrvQOSDMessageSet.svc/MarkMessageAsRead" : "/quatenus10/QDats/SrvQOSDMessageSet.svc/MarkMessageAsNotRead",
                    messageId);
			
			QuatenusWSUtils qWsu = new QuatenusWSUtils();
			String response = qWsu.executeQuatenusWebService(context, url, onWebServiceResult);
			
			results.clear();
			QuatenusWSUtils.parseXML(response, new GetMessageResultXMLHandler(results, new QuatenusEncryptedResult()));
			
			// Only the first parsed entry is used; a reply with no entries leaves execResult as
			// cleared.
			if (results.size() > 0) {
				execResult.copy(results.get(0));
			}
		} catch (Exception ex) {
			Logger.Log("Quatenus", "QuatenusMessageWriter::setStatus", ex.toString(), null, Logger.LogType.DEBUG);
            execResult.clear();
		}
	}

	/**
	 * Sends a normal-priority message with subject, body and recipients as query parameters.
	 */
	public void send(Context context, ApplicationPreferences applicationPreferences, String subject, String body, String recipients, final QuatenusMessageSendResult execResult, QuatenusWSUtils.onWebServiceResult onWebServiceResult) {
		List<QuatenusMessageSendResult> results = new ArrayList<>();
		execResult.clear();
		
		try {
			// Time zone id, subject and body are URL-encoded as UTF-8 so spaces or & in them do
			// not split the query; recipients, culture info and company id are inserted as given.
			String url = String.format("%s%s?timeZoneOffset=%s&cultureInfo=%s&companyId=%s&messagePriority=normal&recipients=%s&subject=%s&text=%s",
					applicationPreferences.getUrl(),
					"/quatenus10/QDats/SrvQOSDMessageSet.svc/WriteUserToUsersMessage",
					URLEncoder.encode(applicationPreferences.getTimeZoneId(), "UTF-8"),
					QuatenusSystem.getCultureInfo(),
					applicationPreferences.getCompanyId(),
					recipients,
					URLEncoder.encode(subject, "UTF-8"),
					URLEncoder.encode(body, "UTF-8"));
			
			QuatenusWSUtils qWsu = new QuatenusWSUtils();
			String response = qWsu.executeQuatenusWebService(context, url, onWebServiceResult);
			
			results.clear();
			QuatenusWSUtils.parseXML(response, new GetMessageSendResultXMLHandler(results, new QuatenusEncryptedResult()));
			
			if (results.size() > 0) {
				execResult.copy(results.get(0));
			}
		} catch (Exception ex) {
			Logger.Log("Quatenus", "QuatenusMessageWriter::send", ex.toString(), null, Logger.LogType.DEBUG);
            execResult.clear();
		}
	}
	
	public void delete(Context context, ApplicationPreferences applicationPreferences, String messageToDelete, final QuatenusMessageDeleteResult execResult, QuatenusWSUtils.onWebServiceResult onWebServiceResult) {
        List<QuatenusMessageDeleteResult> results = new ArrayList<>();
		execResult.clear();
		
		try {
			results.clear();
			// load fills results through the DeleteMessagesPost parser; the envelope, endpoint and
			// action come from that class.
			new DeleteMessagesPost(messageToDelete).load(context, applicationPreferences, results, onWebServiceResult);

			if (results.size() > 0) {
				execResult.copy(results.get(0));
			}
		} catch (Exception ex) {
            // Failures are only logged at DEBUG level; the caller sees a cleared result.
            Logger.Log("Quatenus", "QuatenusMessageWriter::delete", ex.toString(), null, Logger.LogType.DEBUG);
            execResult.clear();
        }
	}
	
}
