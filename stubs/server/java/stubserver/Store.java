// Stand-in for the fleet server: the in-memory store, loaded from the seed file, that its answers are made from.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The seed's JSON tree plus the tokens handed out. Every access is synchronized: the server
 * answers several calls at once.
 */
public class Store {

    private final JsonObject data;
    private final Map<String, Integer> tokens = new HashMap<>();

    Store(JsonObject data) {
        this.data = data;
    }

    static Store load(Reader reader) {
        return new Store(JsonParser.parseReader(reader).getAsJsonObject());
    }

    /** The error message of the token answer for wrong credentials (or an unknown token). */
    public String tokenError() {
        return "Invalid UserName/Password/Token";
    }

    /** A copy of the whole store, in the seed's form, for tests to read. */
    public synchronized JsonObject snapshot() {
        return data.deepCopy();
    }

    /** A copy of each object of a top-level array of the store ("devices", "roles"...); empty if absent. */
    public synchronized List<JsonObject> list(String section) {
        List<JsonObject> result = new ArrayList<>();
        if (data.has(section)) {
            for (JsonElement e : data.getAsJsonArray(section)) {
                result.add(e.getAsJsonObject().deepCopy());
            }
        }
        return result;
    }

    /** A copy of a top-level object of the store ("serverSettings"); empty if absent. */
    public synchronized JsonObject object(String section) {
        return data.has(section) ? data.getAsJsonObject(section).deepCopy() : new JsonObject();
    }

    public synchronized JsonObject user(String login) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("login").getAsString().equalsIgnoreCase(login)) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    public synchronized JsonObject userById(int userId) {
        JsonObject user = liveUser(userId);
        return user == null ? null : user.deepCopy();
    }

    /** The user whose login and password match, or null. */
    synchronized JsonObject checkCredentials(String login, String password) {
        JsonObject user = login == null ? null : user(login);
        return user != null && user.get("password").getAsString().equals(password) ? user : null;
    }

    synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("UserId").getAsInt());
        return token;
    }

    /** The user a token was handed to, or null for a missing or unknown token. */
    synchronized JsonObject userForToken(String token) {
        Integer userId = token == null ? null : tokens.get(token);
        return userId == null ? null : userById(userId);
    }

    synchronized void dropToken(String token) {
        tokens.remove(token);
    }

    /** The data of a user's setting, or null. */
    public synchronized String userSetting(int userId, String code) {
        JsonObject setting = liveUserSetting(userId, code);
        return setting == null ? null : setting.get("SettingData").getAsString();
    }

    /** Adds or replaces a user's setting, stamped with the current time. */
    synchronized void setUserSetting(int userId, String code, String value) {
        JsonObject setting = liveUserSetting(userId, code);
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("SettingCode", code);
            liveUser(userId).getAsJsonArray("settings").add(setting);
        }
        setting.addProperty("SettingData", value);
        setting.addProperty("LastUpdatedDateAsEpoch", System.currentTimeMillis() / 1000);
    }

    /** Opens a session (a login history record) for the user and gives its id. */
    synchronized int startSession(int userId, String imei) {
        if (!data.has("sessions")) {
            data.add("sessions", new JsonArray());
        }
        JsonArray sessions = data.getAsJsonArray("sessions");
        JsonObject session = new JsonObject();
        session.addProperty("UserLoginHistoryId", sessions.size() + 1);
        session.addProperty("UserId", userId);
        session.addProperty("imei", imei);
        session.addProperty("open", true);
        sessions.add(session);
        return sessions.size();
    }

    /** Closes the user's open session of that id; false if there is none. */
    synchronized boolean finishSession(int userId, int sessionId) {
        if (data.has("sessions")) {
            for (JsonElement e : data.getAsJsonArray("sessions")) {
                JsonObject session = e.getAsJsonObject();
                if (session.get("UserLoginHistoryId").getAsInt() == sessionId && session.get("UserId").getAsInt() == userId
                        && session.get("open").getAsBoolean()) {
                    session.addProperty("open", false);
                    return true;
                }
            }
        }
        return false;
    }

    /** Fills the communication server of the server settings with the stand-in's own address when the seed leaves it empty. */
    synchronized void fillCommServer(String host, int port) {
        JsonObject settings = data.getAsJsonObject("serverSettings");
        if (settings.get("QuatenusPrimaryCommServer").getAsString().isEmpty()) {
            settings.addProperty("QuatenusPrimaryCommServer", host);
            settings.addProperty("QuatenusPrimaryCommServerPortNumber", String.valueOf(port));
        }
    }

    private JsonObject liveUser(int userId) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("UserId").getAsInt() == userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject liveUserSetting(int userId, String code) {
        JsonObject user = liveUser(userId);
        if (user == null) {
            return null;
        }
        if (!user.has("settings")) {
            user.add("settings", new JsonArray());
        }
        for (JsonElement e : user.getAsJsonArray("settings")) {
            if (e.getAsJsonObject().get("SettingCode").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Replaces the object of a top-level array whose values of the given keys are the item's, or adds
     * the item; gives its position (from 1) in the array, which stays its id (security part).
     */
    public synchronized int put(String section, JsonObject item, String... keys) {
        if (!data.has(section)) {
            data.add(section, new JsonArray());
        }
        JsonArray array = data.getAsJsonArray(section);
        for (int i = 0; i < array.size(); i++) {
            JsonObject existing = array.get(i).getAsJsonObject();
            boolean same = true;
            for (String key : keys) {
                same &= existing.has(key) && existing.get(key).getAsString().equals(item.get(key).getAsString());
            }
            if (same) {
                for (String key : item.keySet()) {
                    existing.add(key, item.get(key).deepCopy());
                }
                return i + 1;
            }
        }
        array.add(item.deepCopy());
        return array.size();
    }

    // ---- messages (MessagesEndpoints): the copies of the messages each user has, and the voice files ----

    /** A copy of the user's message of that id, or null. */
    public synchronized JsonObject message(int owner, int messageId) {
        JsonObject message = liveMessage(owner, messageId);
        return message == null ? null : message.deepCopy();
    }

    /** Sets the read date of the user's message ("" marks it unread); false if the user has no such message. */
    synchronized boolean markMessageRead(int owner, int messageId, String readDate) {
        JsonObject message = liveMessage(owner, messageId);
        if (message == null) {
            return false;
        }
        message.addProperty("ReadDate", readDate);
        return true;
    }

    /** Adds the sender's copy (sent) and one for each recipient (received); the id of the sender's copy. */
    synchronized long sendMessage(JsonObject from, List<JsonObject> to, String subject, String text, String priority, String date) {
        JsonArray messages = messages();
        StringBuilder names = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (JsonObject recipient : to) {
            names.append(names.length() == 0 ? "" : ", ").append(recipient.get("Name").getAsString());
            ids.append(ids.length() == 0 ? "" : ",").append(recipient.get("UserId").getAsInt());
        }
        int nextId = 1;
        for (JsonElement e : messages) {
            nextId = Math.max(nextId, e.getAsJsonObject().get("MessageId").getAsInt() + 1);
        }
        long sentId = nextId;
        for (int i = -1; i < to.size(); i++) {
            JsonObject message = new JsonObject();
            message.addProperty("MessageId", nextId++);
            message.addProperty("owner", i < 0 ? from.get("UserId").getAsInt() : to.get(i).get("UserId").getAsInt());
            message.addProperty("MessageDirection", i < 0 ? "Outbound" : "Inbound");
            message.addProperty("CompanyId", from.get("CompanyId").getAsInt());
            message.addProperty("FromUserId", from.get("UserId").getAsInt());
            message.addProperty("FromUserName", from.get("Name").getAsString());
            message.addProperty("MessageClass", "QUESTION");
            message.addProperty("MessagePriority", priority);
            message.addProperty("MessageType", "M");
            message.addProperty("Subject", subject);
            message.addProperty("Text", text);
            message.addProperty("ServerDate", date);
            message.addProperty("ReceivedDate", date);
            message.addProperty("ReadDate", "");
            message.addProperty("IsSystemQOSD", false);
            message.addProperty("To", names.toString());
            message.addProperty("recipients", ids.toString());
            messages.add(message);
        }
        return sentId;
    }

    /** Deletes the user's messages of those ids; how many were deleted. */
    synchronized int deleteMessages(int owner, List<String> messageIds) {
        int deleted = 0;
        for (String id : messageIds) {
            JsonObject message = liveMessage(owner, Integer.parseInt(id));
            if (message != null) {
                messages().remove(message);
                deleted++;
            }
        }
        return deleted;
    }

    /** Keeps a voice file as it was uploaded; its id. */
    synchronized int addVoiceFile(String file) {
        if (!data.has("voiceFiles")) {
            data.add("voiceFiles", new JsonArray());
        }
        data.getAsJsonArray("voiceFiles").add(file);
        return data.getAsJsonArray("voiceFiles").size();
    }

    /** The voice file of that id, or null. */
    synchronized String voiceFile(int id) {
        JsonArray files = data.has("voiceFiles") ? data.getAsJsonArray("voiceFiles") : new JsonArray();
        return id >= 1 && id <= files.size() ? files.get(id - 1).getAsString() : null;
    }

    private JsonArray messages() {
        if (!data.has("messages")) {
            data.add("messages", new JsonArray());
        }
        return data.getAsJsonArray("messages");
    }

    private JsonObject liveMessage(int owner, int messageId) {
        for (JsonElement e : messages()) {
            JsonObject message = e.getAsJsonObject();
            if (message.get("owner").getAsInt() == owner && message.get("MessageId").getAsInt() == messageId) {
                return message;
            }
        }
        return null;
    }
}
