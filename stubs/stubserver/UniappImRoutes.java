package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.LocalServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part uniapp's IM routes of the stand-in backend: the official notices of each type (system,
 * interaction, official, ...), paged by cursor, newest first, and the chat messages the app sends
 * through the backend (text and image on one path, custom ones such as emoticons on another),
 * each kept with its sender under the id its sender gave it (a new one where it gives none); BX's custom ones (cards, call notices) go out as IM
 * messages of their type to both sides, a card with the shared user's profile. The union notices of each account (invitations and
 * applications that wait for an answer, and cards), their check and answer, and the unions an
 * answer may name. A one-to-one chat's settings. The IM's offline session sync of the messages
 * delivered (here over HTTP; the long connection's access server asks {@link #offlineSessions}).
 */
public class UniappImRoutes {

    /** The notices of each notice type, newest first. */
    public final Map<String, List<JsonObject>> notices = new ConcurrentHashMap<>();
    /** The messages sent, oldest first, each with its sender ("fromUid") and its id. */
    public final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    /** The IM messages delivered from them, oldest first, each a message instant. */
    public final List<JsonObject> delivered = new CopyOnWriteArrayList<>();

    /** The union notices of each account (uid), newest first. */
    public final Map<String, List<JsonObject>> unionNotices = new ConcurrentHashMap<>();
    /** The unions (id to name) that an answer to a union notice may pick from, of each account. */
    public final Map<String, Map<String, String>> unionCompanies = new ConcurrentHashMap<>();
    /** The answers given to union notices: notice id to "status/unionCompanyId". */
    public final Map<String, String> unionAnswers = new ConcurrentHashMap<>();

    private final AtomicInteger counter = new AtomicInteger();
    private final StubServer server;

    UniappImRoutes(StubServer server) {
        this.server = server;
        server.route("/message/official/notify/page", request -> {
            List<JsonObject> all = notices.getOrDefault(request.param("type"), List.of());
            String anchor = request.param("anchor");
            int from = anchor == null || anchor.isEmpty() ? 0 : Integer.parseInt(anchor);
            String limitParam = request.param("limit");
            int to = Math.min(all.size(), from + (limitParam == null ? 20 : Integer.parseInt(limitParam)));
            JsonArray list = new JsonArray();
            for (JsonObject notice : all.subList(Math.min(from, to), to)) {
                list.add(notice);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("anchor", String.valueOf(to));
            answer.addProperty("end", to >= all.size());
            return answer;
        });
        // a one-to-one chat's settings: the other user, the message switches (no-disturb and top,
        // which the IM SDK keeps on the device, so they start off) and whether the viewer blocks them
        server.route("/msg/setting/list", request -> {
            String viewer = signedIn(request);
            String other = request.param("anotherUid");
            JsonObject profile = server.unibase.users.getOrDefault(other, new JsonObject());
            JsonObject user = new JsonObject();
            user.add("nickname", profile.get("username"));
            user.add("avatar", profile.get("avatar"));
            JsonObject answer = new JsonObject();
            answer.add("user", user);
            answer.add("firstSetList", switches(0, 0));
            answer.add("secondSetList", switches(server.uniapp.blackLists.getOrDefault(viewer, List.of()).contains(other) ? 1 : 0));
            return answer;
        });
        server.route("/message/union/log", request -> {
            List<JsonObject> all = unionNotices.getOrDefault(signedIn(request), List.of());
            String anchor = request.param("anchor");
            int from = anchor == null || anchor.isEmpty() ? 0 : Integer.parseInt(anchor);
            String limitParam = request.param("limit");
            int to = Math.min(all.size(), from + (limitParam == null ? 20 : Integer.parseInt(limitParam)));
            JsonArray list = new JsonArray();
            for (JsonObject notice : all.subList(Math.min(from, to), to)) {
                list.add(notice);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("anchor", String.valueOf(to));
            return answer;
        });
        server.route("/union/message/check", request -> {
            JsonObject notice = unionNotice(signedIn(request), request.json());
            JsonObject answer = new JsonObject();
            boolean open = notice.get("isbutton").getAsBoolean();
            answer.addProperty("result", open);
            String text = notice.getAsJsonObject("data").get("toastText").getAsString();
            answer.addProperty("msg", !open ? "该通知已处理" : ("2".equals(request.param("status")) ? "确定拒绝" : "确定同意") + text);
            return answer;
        });
        server.route("/union/member/status/update", request -> {
            JsonObject body = request.json();
            JsonObject notice = unionNotice(signedIn(request), body);
            if (!notice.get("isbutton").getAsBoolean()) {
                throw new StubServer.Failure("8010", "该通知已处理");
            }
            String status = request.param("status");
            notice.addProperty("isbutton", false);
            notice.addProperty("handledResult", "2".equals(status) ? "已拒绝" : "已同意");
            String company = request.param("unionCompanyId");
            unionAnswers.put(notice.getAsJsonObject("data").get("noticeId").getAsString(),
                    status + "/" + (company == null ? "" : company));
            return true;
        });
        server.route("/union/company/list", request -> {
            JsonArray list = new JsonArray();
            unionCompanies.getOrDefault(signedIn(request), Map.of()).forEach((id, name) -> {
                JsonObject company = new JsonObject();
                company.addProperty("unionCompanyId", id);
                company.addProperty("companyName", name);
                list.add(company);
            });
            return list;
        });
        server.route("/msg/message", request -> store(request, false));
        server.route("/msg/send/custom", request -> store(request, true));
        server.route("/im/session/offline", request -> offlineSessions(request.json()));
    }

    /** Posts a notice of the given type (1: system) with its title, text and link. */
    public JsonObject notify(String type, String title, String content, String url) {
        JsonObject notice = new JsonObject();
        notice.addProperty("patternId", 0);
        notice.addProperty("title", title);
        notice.addProperty("content", content);
        notice.addProperty("url", url);
        notice.addProperty("createTimeStr", "刚刚");
        JsonObject business = new JsonObject();
        business.addProperty("messageId", "notice-" + counter.incrementAndGet());
        notice.add("businessData", business);
        notices.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(0, notice);
        return notice;
    }

    /**
     * Sends the account a union notice from a sender: an invitation or application (bizType) that
     * waits for an answer, with the data its answer hands back (its id, the applicant, the text of
     * the confirmation).
     */
    public JsonObject unionInvite(String uid, String senderId, String title, String content, int bizType) {
        JsonObject notice = new JsonObject();
        notice.addProperty("patternId", 3);
        notice.addProperty("bizType", bizType);
        notice.addProperty("uid", uid);
        notice.addProperty("senderId", senderId);
        notice.addProperty("title", title);
        notice.addProperty("content", content);
        notice.addProperty("createTimeStr", "刚刚");
        notice.addProperty("isbutton", true);
        JsonObject data = new JsonObject();
        data.addProperty("noticeId", "union-" + counter.incrementAndGet());
        data.addProperty("applyUid", senderId);
        data.addProperty("toastText", title);
        notice.add("data", data);
        unionNotices.computeIfAbsent(uid, u -> new CopyOnWriteArrayList<>()).add(0, notice);
        return notice;
    }

    private JsonObject unionNotice(String uid, JsonObject body) {
        JsonObject data = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : null;
        if (data == null || !data.has("noticeId")) {
            throw new StubServer.Failure("8004", "data is required");
        }
        for (JsonObject notice : unionNotices.getOrDefault(uid, List.of())) {
            if (notice.getAsJsonObject("data").get("noticeId").equals(data.get("noticeId"))) {
                return notice;
            }
        }
        throw new StubServer.Failure("8011", "通知不存在");
    }

    private static JsonArray switches(int... states) {
        JsonArray list = new JsonArray();
        for (int state : states) {
            JsonObject item = new JsonObject();
            item.addProperty("status", state);
            list.add(item);
        }
        return list;
    }

    /**
     * A text sent through the backend goes out as the IM's text message from the sender's account
     * to the receiver's (a known user), kept in both sides' sessions, with the two uids in its
     * extension; the sender gets it as the message it sent, on the long connection when it is on it.
     */
    private void deliverText(String uid, String toUid, String id, String content) {
        JsonObject receiver = server.unibase.users.get(toUid);
        if (receiver == null) {
            return;
        }
        String from = server.unibase.users.get(uid).get("accId").getAsString();
        String to = receiver.get("accId").getAsString();
        String text = JsonParser.parseString(content).getAsJsonObject().get("msg").getAsString();
        Map<String, Object> extension = new HashMap<>(Map.of("uid", uid, "toUid", toUid));
        // the IM's text body is the content sent ({"msg": text})
        JsonObject instant = instant(from, to, id, 0, content);
        instant.addProperty("ext", new Gson().toJson(extension));
        if (server.mercury != null && server.mercury.users.containsKey(uid)) {
            server.mercury.imP2P(uid, instant.toString());
        } else {
            LocalServer.INSTANCE.sendTextAs(id, from, to, text, extension);
        }
    }

    /**
     * The IM message (a message instant: 0 text, 100 custom) from one IM account to another, kept
     * among the delivered ones for the receiver's and the sender's offline session sync.
     */
    private JsonObject instant(String from, String to, String id, int type, String content) {
        JsonObject instant = new JsonObject();
        instant.addProperty("sessionId", to);
        instant.addProperty("clientMsgId", id);
        instant.addProperty("fromAccId", from);
        instant.addProperty("type", type);
        instant.addProperty("content", content);
        instant.addProperty("sendTime", System.currentTimeMillis());
        JsonObject setting = new JsonObject();
        setting.addProperty("syncEnabled", true);
        setting.addProperty("shouldBeCounted", true);
        setting.addProperty("persistEnable", true);
        instant.add("msgSetting", setting);
        instant.addProperty("sessionType", 0);
        delivered.add(instant);
        return instant;
    }

    /**
     * The offline session sync of an IM account ("accId") since the time it last synced to
     * ("syncTimestamp"): each session with a message delivered since, named by the other account,
     * with those messages newest first and the ones it received counted unread; and the time of
     * the newest, which the next sync starts from.
     */
    public JsonObject offlineSessions(JsonObject request) {
        String accId = request.get("accId").getAsString();
        long since = request.has("syncTimestamp") ? request.get("syncTimestamp").getAsLong() : 0;
        Map<String, List<JsonObject>> sessions = new LinkedHashMap<>();
        long synced = since;
        for (JsonObject instant : delivered) {
            long time = instant.get("sendTime").getAsLong();
            String from = instant.get("fromAccId").getAsString();
            String to = instant.get("sessionId").getAsString();
            if (time > since && (accId.equals(from) || accId.equals(to))) {
                String peer = accId.equals(from) ? to : from;
                JsonObject message = instant.deepCopy();
                message.addProperty("sessionId", peer);
                sessions.computeIfAbsent(peer, s -> new ArrayList<>()).add(0, message);
                synced = Math.max(synced, time);
            }
        }
        JsonArray list = new JsonArray();
        sessions.forEach((sessionId, messages) -> {
            JsonObject session = new JsonObject();
            session.addProperty("sessionId", sessionId);
            session.addProperty("imSessionType", 0);
            session.addProperty("isEnd", true);
            session.addProperty("unreadCount", messages.stream().filter(m -> !accId.equals(m.get("fromAccId").getAsString())).count());
            JsonArray msgList = new JsonArray();
            messages.forEach(msgList::add);
            session.add("msgList", msgList);
            list.add(session);
        });
        JsonObject sync = new JsonObject();
        sync.add("sessionIncrList", list);
        sync.addProperty("isSessionIncrEnd", true);
        sync.addProperty("syncTimestamp", synced);
        return sync;
    }

    private String signedIn(StubServer.Request request) {
        String uid = server.unibase.sessions.get(String.valueOf(request.header("X-AccessToken")));
        if (uid == null) {
            throw new StubServer.Failure("8060", "登录已过期，请重新登录");
        }
        return uid;
    }

    private Object store(StubServer.Request request, boolean custom) {
        // BX's custom messages name the receiver as "anotherId", and BX's user by its X-UserId.
        String bxTo = request.param("toUid") == null ? request.param("anotherId") : null;
        String uid = bxTo != null ? BxuserRoutes.user(request) : signedIn(request);
        String toUid = bxTo == null ? request.param("toUid") : bxTo;
        if (toUid == null || toUid.isEmpty()) {
            throw new StubServer.Failure("8004", "toUid is required");
        }
        JsonObject message = request.json().deepCopy();
        // the message keeps the id its sender gave it (localMsgId), which the answer hands back
        String localMsgId = request.param("localMsgId");
        String id = localMsgId == null || localMsgId.isEmpty() ? "msg-" + UUID.randomUUID() : localMsgId;
        message.addProperty("messageId", id);
        message.addProperty("fromUid", uid);
        message.addProperty("custom", custom);
        if (!custom && "text".equals(request.param("msgType"))) {
            deliverText(uid, toUid, id, request.param("content"));
        }
        messages.add(message);
        if (bxTo == null) {
            return id;
        }
        String from = server.state.imAccounts.get(uid);
        // the receiver by uid, or by its IM account (a call's notices)
        String to = server.state.imAccounts.containsValue(toUid) ? toUid : server.state.imAccounts.get(toUid);
        if (from == null || to == null) {
            throw new StubServer.Failure("8002", "用户不存在");
        }
        // the IM message of its type, whose data is the content sent; a card gets the shared user's profile
        JsonObject data = JsonParser.parseString(String.valueOf(request.param("content"))).getAsJsonObject();
        if (data.has("share_uid") && !data.get("share_uid").isJsonNull()) {
            String shared = data.get("share_uid").getAsString();
            JsonObject profile = server.bxapp.profiles.getOrDefault(shared, new JsonObject());
            data.addProperty("share_usertoken", server.state.imAccounts.get(shared));
            data.add("share_nickname", profile.get("nickname"));
            data.add("share_avatar", profile.get("avatar"));
            data.add("share_gender", profile.get("gender"));
        }
        JsonObject attach = new JsonObject();
        attach.add("type", message.get("type"));
        attach.add("data", data);
        JsonObject instant = instant(from, to, id, 100, attach.toString());
        if (server.mercury != null && server.mercury.users.containsKey(uid)) {
            // the sender is on the long connection: its IM message comes back there as the one it sent
            server.mercury.imP2P(uid, instant.toString());
        } else {
            LocalServer.INSTANCE.sendCustomAs(id, from, to, attach.toString());
        }
        return true;
    }
}
