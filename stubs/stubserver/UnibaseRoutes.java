package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part unibase's routes of the stand-in backend: the Universe user info API (profile, identity
 * auth, account info) over the signed-in sessions, and the app-level API (start-up, agreement,
 * youth mode, categories, home dialogs, push switch and device registration), and the pendant a
 * user wears. A request whose
 * token names no session is answered 8060 (the login is gone).
 */
public class UnibaseRoutes {

    /** Signed-in sessions: the access token and the uid it belongs to. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Profiles by uid (uid, username, avatar, accId, universeNo, level, ...). */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /**
     * Identity auth by uid, as the app reads it: status "0" under review, "1" passed, "2" rejected,
     * with name and certNo. A user who never applied has none and is answered "-1", none of those.
     */
    public final Map<String, JsonObject> identityAuths = new ConcurrentHashMap<>();
    /** Account info by uid (balances, first recharge, noble). */
    public final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** The app starts reported, each with its device id and uid. */
    public final List<JsonObject> appStarts = new CopyOnWriteArrayList<>();
    /** The agreement version each uid agreed to. */
    public final Map<String, String> agreedVersions = new ConcurrentHashMap<>();

    /** The nobles' lucky day (scheme, image, itemType); none until set. */
    public volatile JsonObject nobleLuckyDay;

    /** The agreement in force (version, title, depictUrl: its page), the user agreement's first version until set. */
    public volatile JsonObject agreement = new JsonObject();
    /** Youth mode of each uid: 0 off, 1 remind, 2 on. */
    public final Map<String, Integer> youthModes = new ConcurrentHashMap<>();
    /** The home's top categories, in order. */
    public final List<JsonObject> categories = new CopyOnWriteArrayList<>();
    /** The home page dialogs waiting for each uid; one shown is taken off. */
    public final Map<String, List<JsonObject>> homeDialogs = new ConcurrentHashMap<>();
    /** Notification switch of each push device: "1" on, "0" off. */
    public final Map<String, String> pushSwitches = new ConcurrentHashMap<>();
    /** Push devices registered, by device id, with the uid that registered them. */
    public final Map<String, JsonObject> pushDevices = new ConcurrentHashMap<>();

    /** The pendant each uid wears: a medal's pendant, put on from the medal dialog. */
    public final Map<String, Long> wornPendants = new ConcurrentHashMap<>();

    UnibaseRoutes(StubServer server) {
        server.route("/user/info", request -> profile(sessionOf(request)));
        server.route("/auth/get", request -> {
            String uid = sessionOf(request);
            JsonObject auth = identityAuths.get(uid);
            if (auth == null) {
                auth = new JsonObject();
                auth.addProperty("status", "-1");
            }
            JsonObject copy = auth.deepCopy();
            copy.addProperty("uid", uid);
            return copy;
        });
        server.route("/trade/account/info", request -> {
            String uid = visitorOr(request);
            JsonObject account = uid == null ? null : accounts.get(uid);
            return account == null ? new JsonObject() : account.deepCopy();
        });
        server.route("/setting/init/app", request -> {
            JsonObject start = new JsonObject();
            start.addProperty("udid", request.header("X-Udid"));
            start.addProperty("uid", request.header("X-UserId"));
            appStarts.add(start);
            return new JsonObject();
        });
        agreement.addProperty("version", "1");
        agreement.addProperty("title", "用户协议");
        agreement.addProperty("depictUrl", "https://h5.app.example/agreement/user");
        server.route("/live/protocol/upgrade", request -> agreement);
        server.route("/login/agreement/agree", request -> {
            // the signed-in user agreed to an agreement version
            agreedVersions.put(sessionOf(request), required(request, "version"));
            return true;
        });
        server.route("/dock/online/service", request -> {
            // the signed-in user's online customer service: the service chat, for a noble (their account's
            // noble status 1) the nobles' one
            JsonObject account = accounts.get(sessionOf(request));
            boolean noble = account != null && account.has("noble")
                    && account.getAsJsonObject("noble").get("status").getAsInt() == 1;
            String type = noble ? "NOBLE" : "NORMAL";
            JsonObject service = new JsonObject();
            service.addProperty("scheme", "xiaoxingqiu://npage/customerService/startChat?type=" + type);
            service.addProperty("type", type);
            return service;
        });
        server.route("/live/noble/luckyDay/v1/info", request -> {
            // the nobles' lucky day: valid while one is set
            JsonObject luckyDay = nobleLuckyDay == null ? new JsonObject() : nobleLuckyDay.deepCopy();
            luckyDay.addProperty("isValid", nobleLuckyDay != null);
            return luckyDay;
        });
        server.route("/user/youth/mode/alert", request -> {
            JsonObject youth = new JsonObject();
            String uid = visitorOr(request);
            youth.addProperty("youthModelSwitch", uid == null ? 0 : youthModes.getOrDefault(uid, 0));
            return youth;
        });
        server.route("/home/category/v1/top", request -> new ArrayList<>(categories));
        server.route("/live/homepage/dialog", request -> {
            String uid = visitorOr(request);
            List<JsonObject> waiting = uid == null ? null : homeDialogs.remove(uid);
            return waiting == null ? new ArrayList<>() : waiting;
        });
        server.route("/config/push/pushswitch", request -> {
            String deviceId = required(request, "deviceId");
            pushSwitches.put(deviceId, "1".equals(request.param("status")) ? "1" : "0");
            return pushSwitches.get(deviceId);
        });
        server.route("/config/push/deviceinfo/register", request -> {
            String deviceId = required(request, "deviceId");
            JsonObject device = request.json().deepCopy();
            device.addProperty("uid", request.header("X-UserId"));
            pushDevices.put(deviceId, device);
            String oldDeviceId = request.param("oldDeviceId");
            if (oldDeviceId != null && !oldDeviceId.equals(deviceId)) {
                pushDevices.remove(oldDeviceId);
            }
            return deviceId;
        });
        server.route("/chatroom/pendant/use", request -> {
            String uid = request.header("X-UserId");
            if (uid == null || uid.isEmpty()) {
                throw new StubServer.Failure("8060", "登录已过期，请重新登录");
            }
            wornPendants.put(uid, Long.parseLong(required(request, "pendantId")));
            return new JsonObject();
        });
    }

    /** Signs a user in: a new session token for the uid, whose profile (with its universeNo) is made when missing. */
    public String signIn(String uid, String username) {
        String token = "token-" + uid + "-" + (sessions.size() + 1);
        sessions.put(token, uid);
        users.computeIfAbsent(uid, id -> {
            JsonObject user = new JsonObject();
            user.addProperty("uid", id);
            user.addProperty("accId", "acc" + id);
            // the number the app shows as the account's id: its uid, as the search finds it
            user.addProperty("universeNo", id);
            user.addProperty("username", username);
            return user;
        });
        return token;
    }

    /** The signed-in user, or null for a visitor: a request that carries no token at all. */
    String visitorOr(StubServer.Request request) {
        return request.header("X-AccessToken") == null ? null : sessionOf(request);
    }

    private String sessionOf(StubServer.Request request) {
        // the token names the user; a client that knows its uid already sends it too, and it must match
        String uid = sessions.get(String.valueOf(request.header("X-AccessToken")));
        String given = request.header("X-UserId");
        if (uid == null || given != null && !uid.equals(given)) {
            throw new StubServer.Failure("8060", "登录已过期，请重新登录");
        }
        return uid;
    }

    private JsonObject profile(String uid) {
        JsonObject user = users.get(uid);
        if (user == null) {
            throw new StubServer.Failure("8060", "登录已过期，请重新登录");
        }
        return user.deepCopy();
    }

    private static String required(StubServer.Request request, String name) {
        String value = request.param(name);
        if (value == null || value.isEmpty()) {
            throw new StubServer.Failure("8004", name + " is required");
        }
        return value;
    }
}
