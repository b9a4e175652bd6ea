// Stand-in for the fleet server: the end points of the messages and push part.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The messages of the users (SrvQOSDMessageGet/Set: headers, body, read state, send, delete), the
 * users that can receive them (SrvConfigurationsGet/GetUsers) and the voice message files. Each
 * message of the store is one mailbox entry: the copy of a message that one user ("owner") has,
 * received ("Inbound") or sent ("Outbound"); sending adds the sender's copy and one for each
 * recipient.
 */
class MessagesEndpoints implements FleetHandler.Part {

    private static final String GET = FleetHandler.BASE + "srvqosdmessageget.svc/";
    private static final String SET = FleetHandler.BASE + "srvqosdmessageset.svc/";

    /** The fields of a header (ReadAll...HeadersForGtiUser), as the app's GetMessagesHeaderXMLHandler reads them. */
    private static final String[] HEADER_FIELDS = {"CompanyId", "FromDeviceCode", "FromDeviceId", "FromUserId",
            "FromUserName", "IsSystemQOSD", "MessageClass", "MessageDirection", "MessageId", "MessagePriority",
            "MessageType", "ReadDate", "ReceivedDate", "ServerDate", "Subject", "To"};

    /** The voice files path, which the voice message settings (fleet.voice.upload.url and fleet.voice.download.url) name. */
    static final String VOICE_PATH = "/voice/messages";

    @Override
    public FleetHandler.Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body) {
        switch (path) {
            case GET + "readallinboundmessagesheadersforgtiuser":
                return handler.get(query, user -> headers(store, user, "Inbound", query));
            case GET + "readallsentmessagesheadersforgtiuser":
                return handler.get(query, user -> headers(store, user, "Outbound", query));
            case GET + "readmessage":
                return handler.get(query, user -> messageBody(store, user, FleetHandler.intParam(query.get("messageId"), -1)));
            case SET + "markmessageasread":
                return handler.get(query, user -> setStatus(store.markMessageRead(user.get("UserId").getAsInt(),
                        FleetHandler.intParam(query.get("messageRecipientId"), -1), now())));
            case SET + "markmessageasnotread":
                return handler.get(query, user -> setStatus(store.markMessageRead(user.get("UserId").getAsInt(),
                        FleetHandler.intParam(query.get("messageRecipientId"), -1), "")));
            case SET + "writeusertousersmessage":
                return handler.get(query, user -> "<long>" + send(store, user, query.get("recipients"),
                        query.get("subject"), query.get("text"), query.get("messagePriority")) + "</long>");
            case SET + "soap":
                switch (action) {
                    case "writeusertousersmessagepost":
                        return handler.soapWithUser("WriteUserToUsersMessagePost", body, user -> String.valueOf(send(store, user,
                                FleetHandler.element(body, "recipients"), FleetHandler.element(body, "subject"),
                                FleetHandler.element(body, "text"), FleetHandler.element(body, "messagePriority"))));
                    case "deletemessagespost":
                        return handler.soapWithUser("DeleteMessagesPOST", body, user -> deleteResult(
                                store.deleteMessages(user.get("UserId").getAsInt(), ids(FleetHandler.element(body, "messageIds")))));
                    default:
                        return FleetHandler.notFound();
                }
            case FleetHandler.BASE + "srvconfigurationsget.svc/getusers":
                return handler.get(query, user -> users(store, query));
            case VOICE_PATH:
                return voice(store, query, body);
            default:
                return null;
        }
    }

    /** The user's messages of one direction, newest first; the text goes along only when showMessage is true. */
    private static String headers(Store store, JsonObject user, String direction, Map<String, String> query) {
        boolean showMessage = "true".equalsIgnoreCase(query.get("showMessage"));
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject message : store.list("messages")) {
            if (message.get("owner").getAsInt() == user.get("UserId").getAsInt()
                    && message.get("MessageDirection").getAsString().equals(direction)) {
                messages.add(message);
            }
        }
        messages.sort((a, b) -> b.get("ServerDate").getAsString().compareTo(a.get("ServerDate").getAsString()));
        StringBuilder sb = new StringBuilder("<ArrayOfQOSDMessageHeader>");
        for (JsonObject message : messages) {
            sb.append("<QOSDMessageHeader>").append(FleetHandler.fields(message, present(message, HEADER_FIELDS)));
            if (showMessage) {
                sb.append("<Message>").append(FleetHandler.escape(message.get("Text").getAsString())).append("</Message>");
            }
            sb.append("</QOSDMessageHeader>");
        }
        return sb.append("</ArrayOfQOSDMessageHeader>").toString();
    }

    /** One message of the user with its recipients, as GetMessageBodyXMLHandler reads it; empty when it is not the user's. */
    private static String messageBody(Store store, JsonObject user, int messageId) {
        JsonObject message = store.message(user.get("UserId").getAsInt(), messageId);
        if (message == null) {
            return "<ArrayOfQOSDMessage></ArrayOfQOSDMessage>";
        }
        StringBuilder sb = new StringBuilder("<QOSDMessage>").append(FleetHandler.fields(message)).append("<Recipients>");
        for (String recipient : ids(message.get("recipients").getAsString())) {
            JsonObject recipientUser = store.userById(Integer.parseInt(recipient));
            sb.append("<QOSDMessageRecipient><UserId>").append(recipient).append("</UserId><UserName>")
                    .append(recipientUser == null ? "" : FleetHandler.escape(recipientUser.get("Name").getAsString()))
                    .append("</UserName></QOSDMessageRecipient>");
        }
        return sb.append("</Recipients></QOSDMessage>").toString();
    }

    private static String setStatus(boolean done) {
        return "<QOSDMessageSetStatus><Details></Details><MessageStatus>" + (done ? "Success" : "Failure")
                + "</MessageStatus></QOSDMessageSetStatus>";
    }

    /** Stores the sender's copy and one for each known recipient of the company; the id of the sender's copy, or 0 when nobody receives it. */
    private static long send(Store store, JsonObject user, String recipients, String subject, String text, String priority) {
        List<JsonObject> to = new ArrayList<>();
        for (String id : ids(recipients)) {
            JsonObject recipient = store.userById(Integer.parseInt(id));
            if (recipient != null && recipient.get("CompanyId").getAsInt() == user.get("CompanyId").getAsInt()) {
                to.add(recipient);
            }
        }
        if (to.isEmpty()) {
            return 0;
        }
        return store.sendMessage(user, to, subject == null ? "" : subject, text == null ? "" : text,
                priority == null || priority.isEmpty() || priority.equalsIgnoreCase("normal") ? "Normal" : priority, now());
    }

    private static String deleteResult(int deleted) {
        return "<DeleteStatus>" + (deleted > 0 ? "Success" : "Failure") + "</DeleteStatus><Details></Details>"
                + "<NumberOfMessagesDeleted>" + deleted + "</NumberOfMessagesDeleted>";
    }

    /** The users of the companies asked for (all when none), one page of pageSize from page currentPage (0 first). */
    private static String users(Store store, Map<String, String> query) {
        List<String> companies = ids(query.get("companyIds"));
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : store.list("users")) {
            if (companies.isEmpty() || companies.contains(user.get("CompanyId").getAsString())) {
                users.add(user);
            }
        }
        int size = FleetHandler.intParam(query.get("pageSize"), users.size());
        int from = Math.min(users.size(), FleetHandler.intParam(query.get("currentPage"), 0) * Math.max(size, 1));
        StringBuilder sb = new StringBuilder("<ArrayOfUser>");
        for (JsonObject user : users.subList(from, Math.min(users.size(), from + size))) {
            sb.append("<User>").append(FleetHandler.fields(user, "CompanyId", "UserId", "Name"))
                    .append("<Login>").append(FleetHandler.escape(user.get("login").getAsString())).append("</Login>")
                    .append("<IsLocked>false</IsLocked></User>");
        }
        return sb.append("</ArrayOfUser>").toString();
    }

    /**
     * The voice files service: a POST of "&file=..." (the audio as the app sends it) stores it and
     * answers its id; a GET with ?id= answers the stored file. Both in JSON.
     */
    private static FleetHandler.Answer voice(Store store, Map<String, String> query, String body) {
        JsonObject answer = new JsonObject();
        if (query.containsKey("id")) {
            // like the fleet server, an id is read in ASCII digits only ("١" is no id)
            String id = query.get("id").trim();
            String file = id.matches("[0-9]+") ? store.voiceFile(Integer.parseInt(id)) : null;
            if (file == null) {
                return FleetHandler.notFound();
            }
            answer.addProperty("file", file);
        } else {
            int start = body.indexOf("file=");
            if (start < 0) {
                return new FleetHandler.Answer(HttpURLConnection.HTTP_BAD_REQUEST, "text/plain; charset=utf-8", "no file");
            }
            answer.addProperty("id", store.addVoiceFile(body.substring(start + "file=".length())));
        }
        return new FleetHandler.Answer(HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", new Gson().toJson(answer));
    }

    private static String[] present(JsonObject message, String[] keys) {
        List<String> present = new ArrayList<>();
        for (String key : keys) {
            if (message.has(key)) {
                present.add(key);
            }
        }
        return present.toArray(new String[0]);
    }

    private static List<String> ids(String commaSeparated) {
        List<String> ids = new ArrayList<>();
        if (commaSeparated != null) {
            for (String id : commaSeparated.split("\\s*,\\s*")) {
                if (!id.trim().isEmpty() && FleetHandler.intParam(id, Integer.MIN_VALUE) != Integer.MIN_VALUE) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
