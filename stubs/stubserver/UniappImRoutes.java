package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part uniapp's IM routes of the stand-in backend: the official notices of each type (system,
 * interaction, official, ...), paged by cursor, newest first, and the chat messages the app sends
 * through the backend (text and image on one path, custom ones such as emoticons on another),
 * each kept with its sender and given an id.
 */
public class UniappImRoutes {

    /** The notices of each notice type, newest first. */
    public final Map<String, List<JsonObject>> notices = new ConcurrentHashMap<>();
    /** The messages sent, oldest first, each with its sender ("fromUid") and its id. */
    public final List<JsonObject> messages = new CopyOnWriteArrayList<>();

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
        server.route("/msg/message", request -> store(request, false));
        server.route("/msg/send/custom", request -> store(request, true));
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

    private String store(StubServer.Request request, boolean custom) {
        String uid = server.unibase.sessions.get(String.valueOf(request.header("X-AccessToken")));
        if (uid == null) {
            throw new StubServer.Failure("8060", "登录已过期，请重新登录");
        }
        String toUid = request.param("toUid");
        if (toUid == null || toUid.isEmpty()) {
            throw new StubServer.Failure("8004", "toUid is required");
        }
        JsonObject message = request.json().deepCopy();
        String id = "msg-" + counter.incrementAndGet();
        message.addProperty("messageId", id);
        message.addProperty("fromUid", uid);
        message.addProperty("custom", custom);
        messages.add(message);
        return id;
    }
}
