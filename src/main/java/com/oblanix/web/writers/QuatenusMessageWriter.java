package com.oblanix.web.writers;

import android.content.Context;

import com.dornevan.dal.QuatenusServiceWriterResult;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.oblanix.dal.QuatenusMessageDeleteResult;
import com.oblanix.dal.QuatenusMessageReadResult;
import com.oblanix.dal.QuatenusMessageSendResult;
import com.oblanix.xml.GetMessageDeleteResultXMLHandler;
import com.oblanix.xml.GetMessageResultXMLHandler;
import com.oblanix.xml.GetMessageSendResultXMLHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class QuatenusMessageWriter {

    public void markAsRead(Context ctx, ApplicationPreferences appPrefrences, int iMessageRecipientId, QuatenusServiceWriterResult result, QuatenusWSUtils.onWebServiceResult handler) {
        setStatus(ctx, appPrefrences, iMessageRecipientId, result, true, handler);
    }

    public void markAsUnread(Context ctx, ApplicationPreferences appPrefrences, int iMessageRecipientId, QuatenusServiceWriterResult result, QuatenusWSUtils.onWebServiceResult handler) {
        setStatus(ctx, appPrefrences, iMessageRecipientId, result, false, handler);
    }

    private void setStatus(Context ctx, ApplicationPreferences appPrefrences, int iMessageRecipientId, QuatenusServiceWriterResult result, boolean bRead, QuatenusWSUtils.onWebServiceResult handler) {
        String url;
        String responseXML;
        ArrayList<QuatenusMessageReadResult> resultSet = new ArrayList<QuatenusMessageReadResult>();

        result.clear();

        try {
            String appId = DeviceUtils.getAppDescription(ctx);

            if (bRead) {
                url = String.format(Locale.US, "%s%s?messageRecipientId=%d&companyId=&applicationName=%s", appPrefrences.getUrl(),
                        "/quatenus10/QDats/SrvQOSDMessageSet.svc/MarkMessageAsRead", iMessageRecipientId, URLEncoder.encode(appId, "UTF-8"));
            } else {
                url = String.format(Locale.US, "%s%s?messageRecipientId=%d&companyId=&applicationName=%s", appPrefrences.getUrl(),
                        "/quatenus10/QDats/SrvQOSDMessageSet.svc/MarkMessageAsNotRead", iMessageRecipientId, URLEncoder.encode(appId, "UTF-8"));
            }

            QuatenusWSUtils Service = new QuatenusWSUtils();
            responseXML = Service.executeQuatenusWebService(ctx, url, handler);

            resultSet.clear();
            QuatenusWSUtils.parseXML(responseXML, new GetMessageResultXMLHandler(resultSet, new QuatenusEncryptedResult()));
            if (resultSet.size() > 0) result.copy(resultSet.get(0));
        } catch (Exception ex) {
            Logger.Log("Quatenus", "MarkMessageWriter::setStatus", ex.toString(), null, Logger.LogType.DEBUG);
            result.clear();
        }
    }

    public void send(Context ctx, ApplicationPreferences appPrefrences, String subject, String text, String recipients, QuatenusMessageSendResult result, QuatenusWSUtils.onWebServiceResult handler) {
        String url;
        String responseXML;
        ArrayList<QuatenusMessageSendResult> resultSet = new ArrayList<QuatenusMessageSendResult>();

        result.clear();

        try {
            url = String.format("%s%s?timeZoneOffset=%s&cultureInfo=%s&companyId=%s&messagePriority=normal&recipients=%s&subject=%s&text=%s",
                    appPrefrences.getUrl(), "/quatenus10/QDats/SrvQOSDMessageSet.svc/WriteUserToUsersMessage", URLEncoder.encode(appPrefrences.getTimeZoneId(), "UTF-8"),
                    QuatenusSystem.getCultureInfo(), appPrefrences.getCompanyId(), recipients, URLEncoder.encode(subject, "UTF-8"),
                    URLEncoder.encode(text, "UTF-8"));

            QuatenusWSUtils Service = new QuatenusWSUtils();
            responseXML = Service.executeQuatenusWebService(ctx, url, handler);

            resultSet.clear();
            QuatenusWSUtils.parseXML(responseXML, new GetMessageSendResultXMLHandler(resultSet, new QuatenusEncryptedResult()));
            if (resultSet.size() > 0) result.copy(resultSet.get(0));
        } catch (Exception ex) {
            Logger.Log("Quatenus", "MarkMessageWriter::send", ex.toString(), null, Logger.LogType.DEBUG);
            result.clear();
        }
    }

    public void delete(Context ctx, ApplicationPreferences appPrefrences, String messageIds, QuatenusMessageDeleteResult result, QuatenusWSUtils.onWebServiceResult handler) {
        String url;
        String responseXML;
        ArrayList<QuatenusMessageDeleteResult> resultSet = new ArrayList<QuatenusMessageDeleteResult>();

        result.clear();

        try {
            url = String.format("%s%s?cultureInfo=%s&messageIds=%s", appPrefrences.getUrl(), "/Quatenus10/QDats/SrvQOSDMessageSet.svc/DeleteMessages", QuatenusSystem.getCultureInfo(), messageIds);

            QuatenusWSUtils Service = new QuatenusWSUtils();
            responseXML = Service.executeQuatenusWebService(ctx, url, handler);

            resultSet.clear();
            QuatenusWSUtils.parseXML(responseXML, new GetMessageDeleteResultXMLHandler(resultSet, new QuatenusEncryptedResult()));
            if (resultSet.size() > 0) result.copy(resultSet.get(0));
        } catch (Exception ex) {
            Logger.Log("Quatenus", "MarkMessageWriter::delete", ex.toString(), null, Logger.LogType.DEBUG);
            result.clear();
        }
    }

}
