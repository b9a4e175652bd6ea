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
}
