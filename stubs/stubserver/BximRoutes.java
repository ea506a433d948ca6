package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part bxim: the IM server's settings that the IM layer asks for once a user logs in: which
 * channels carry messages (the NetEase channel, the mercury one) and when to ask again, and the
 * client id of each login with the server's time; the session id (IM account) of each user; which
 * group sessions each user keeps on top of the group list; the call room signals sent through the
 * server to the other side of a call, and each call's stream switches (audio, video); the interactions on each user's posts and the official
 * accounts' messages to each user, a page at a time; where no floating message notice shows.
 */
public class BximRoutes {

    /** The channel settings the server hands out ("useYx" 1 = the NetEase channel). */
    public final Map<String, Object> channelConfig = new ConcurrentHashMap<>();
    /** The client ids handed out, by the user that asked. */
    public final Map<String, String> clientIds = new ConcurrentHashMap<>();
    private final AtomicLong nextClientId = new AtomicLong(1);
    /** The group sessions each user put on top, by uid. */
    public final Map<String, Set<String>> topGroups = new ConcurrentHashMap<>();
    /** The call room signals as sent: roomId, eventType, toAccId, senderAccId, productCode, bizRoomId. */
    public final List<Map<String, String>> roomActions = new CopyOnWriteArrayList<>();
    /** The calls' stream switches as reported: uid, anotherAccId, switchState. */
    public final List<Map<String, String>> streamSwitches = new CopyOnWriteArrayList<>();
    /** The interactions (likes, comments, gifts ...) on each user's posts, newest first, by uid. */
    public final Map<String, List<Map<String, Object>>> interactions = new ConcurrentHashMap<>();
    /** The official accounts' messages to each user, newest first: by uid, then by message type. */
    public final Map<String, Map<Integer, List<Map<String, Object>>>> officialMessages = new ConcurrentHashMap<>();
    /** Where no floating message notice shows: pages by scheme, official accounts, and page scenes (blockScene, pageName). */
    public final List<String> tipBlockedSchemes = new CopyOnWriteArrayList<>();
    public final List<String> tipBlockedAccounts = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> tipBlockedScenes = new CopyOnWriteArrayList<>();

    BximRoutes(StubServer server) {
        channelConfig.put("useYx", 1);
        channelConfig.put("useMercury", false);
        channelConfig.put("poll", 0);
        server.route("/im/yunxin/config", request -> new LinkedHashMap<>(channelConfig));
        server.route("/im/client/id", request -> {
            String user = String.valueOf(request.header("X-UserId"));
            String id = clientIds.computeIfAbsent(user, u -> "client" + nextClientId.getAndIncrement());
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("imClientId", id);
            result.put("serverTime", String.valueOf(System.currentTimeMillis()));
            return result;
        });
        // The IM session of each user asked for: a user with no IM account has none and is left out.
        server.route("/im/parse/sessionId", request -> {
            List<Map<String, String>> sessions = new ArrayList<>();
            JsonObject body = request.json();
            if (body.has("uidList") && body.get("uidList").isJsonArray()) {
                for (JsonElement uid : body.getAsJsonArray("uidList")) {
                    String accId = server.state.imAccounts.get(uid.getAsString());
                    if (accId != null) {
                        Map<String, String> session = new LinkedHashMap<>();
                        session.put("uid", uid.getAsString());
                        session.put("sessionId", accId);
                        sessions.add(session);
                    }
                }
            }
            return sessions;
        });
        // A member puts one of their groups on top of their group list (topType 1) or takes it off (0).
        server.route("/team/session/top/update", request -> {
            String uid = userOf(request);
            StubServer.Group group = server.state.groups.get(String.valueOf(request.param("teamId")));
            if (group == null || !group.members.containsKey(uid)) {
                throw new StubServer.Failure("8004", "群不存在");
            }
            Set<String> top = topGroups.computeIfAbsent(uid, u -> ConcurrentHashMap.newKeySet());
            if ("1".equals(request.param("topType"))) {
                top.add(group.id);
            } else {
                top.remove(group.id);
            }
            return true;
        });
        // The user's groups in the order they were made, the ones on top first.
        server.route("/team/home/list", request -> {
            String uid = userOf(request);
            Set<String> top = topGroups.getOrDefault(uid, ConcurrentHashMap.newKeySet());
            List<Map<String, Object>> onTop = new ArrayList<>();
            List<Map<String, Object>> others = new ArrayList<>();
            List<StubServer.Group> groups = new ArrayList<>(server.state.groups.values());
            groups.sort(java.util.Comparator.comparingLong(group -> Long.parseLong(group.showNo)));
            for (StubServer.Group group : groups) {
                if (!group.members.containsKey(uid)) {
                    continue;
                }
                Map<String, Object> team = new LinkedHashMap<>();
                team.put("teamId", group.id);
                team.put("teamName", group.name);
                team.put("teamIcon", "");
                team.put("top", top.contains(group.id) ? "1" : "0");
                team.put("disturb", "0");
                (top.contains(group.id) ? onTop : others).add(team);
            }
            onTop.addAll(others);
            return onTop;
        });
        // A call room signal (calling, accepted, busy, switched ...) for the other side of the call.
        server.route("/msg/room/action", request -> {
            userOf(request);
            JsonObject body = request.json();
            Map<String, String> action = new LinkedHashMap<>();
            for (String key : new String[]{"roomId", "eventType", "toAccId", "senderAccId", "productCode", "bizRoomId"}) {
                JsonElement value = body.get(key);
                action.put(key, value == null || value.isJsonNull() ? null : value.getAsString());
            }
            if (action.get("roomId") == null || action.get("toAccId") == null) {
                throw new StubServer.Failure("8002", "房间或对方为空");
            }
            roomActions.add(action);
            return true;
        });
        // A call's stream switched by one side (1 audio, 2 video; 12 and 21 from one to the other).
        server.route("/msg/im/av/stream/switch", request -> {
            Map<String, String> change = new LinkedHashMap<>();
            change.put("uid", userOf(request));
            change.put("anotherAccId", request.param("anotherAccId"));
            change.put("switchState", request.param("switchState"));
            streamSwitches.add(change);
            return true;
        });
        // The interactions on the user's posts, a page at a time.
        server.route("/playmate/ear/getInteractiveMessagesList", request -> {
            String uid = userOf(request);
            String size = request.param("pageSize");
            return page(interactions.getOrDefault(uid, new ArrayList<>()), request.param("anchor"),
                    size == null ? 10 : Integer.parseInt(size));
        });
        // The official accounts' messages of one type to the user, a page at a time.
        server.route("/msg/erb/official", request -> {
            String uid = userOf(request);
            String type = request.param("type");
            String limit = request.param("limit");
            List<Map<String, Object>> messages = officialMessages.getOrDefault(uid, new ConcurrentHashMap<>())
                    .getOrDefault(type == null ? 0 : Integer.parseInt(type), new ArrayList<>());
            return page(messages, request.param("anchor"), limit == null ? 20 : Integer.parseInt(limit));
        });
        server.route("/msg/appkit/global/tip/blacklist", request -> {
            Map<String, Object> blackList = new LinkedHashMap<>();
            blackList.put("pageSchemes", tipBlockedSchemes);
            blackList.put("officialAccounts", tipBlockedAccounts);
            blackList.put("pageBlockScenes", tipBlockedScenes);
            return blackList;
        });
    }

    /**
     * One page of a list: the anchor is where the page starts (the start when empty), the answer's
     * anchor where the next one does.
     */
    static Map<String, Object> page(List<Map<String, Object>> items, String anchor, int size) {
        int from = 0;
        if (anchor != null && anchor.matches("\\d+")) {
            from = Math.min(Integer.parseInt(anchor), items.size());
        }
        int to = Math.min(from + Math.max(size, 1), items.size());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", new ArrayList<>(items.subList(from, to)));
        page.put("anchor", String.valueOf(to));
        page.put("end", to >= items.size());
        page.put("count", items.size());
        return page;
    }

    private static String userOf(StubServer.Request request) {
        String uid = request.header("X-UserId");
        if (uid == null || uid.isEmpty()) {
            throw new StubServer.Failure("8001", "请先登录");
        }
        return uid;
    }
}
