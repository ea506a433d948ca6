package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in backend, part liveroom1: the live rooms the lists show, kept by room id, and the live
 * search over them (/live/search/room: the rooms whose title or anchor name holds the keys, a page
 * at a time, with the keys to highlight and the scheme that opens each room); a room's entry
 * (/live/v3/room/biz/enter: the viewer joins its audience and gets the room's info) and leave
 * (/live/v2/room/leave: the viewer leaves its audience).
 */
public class Liveroom1Routes {

    /** The rooms by id: liveRoomId, title, anchorNickName, coverImage, hotValue, status. */
    public final Map<String, JsonObject> rooms = new ConcurrentHashMap<>();
    /** Who is in each room, by room id: the viewers' uids in the order they came in. */
    public final Map<String, Set<String>> audiences = new ConcurrentHashMap<>();

    Liveroom1Routes(StubServer server) {
        addRoom("10001", "夜听电台", "小鹿", 12345, "LIVING");
        addRoom("10002", "王者开黑电台", "阿杰", 800, "LIVING");
        addRoom("10003", "早安唱歌", "晴天", 0, "END");
        server.route("/live/v3/room/biz/enter", request -> {
            String uid = userOf(request);
            JsonObject room = known(request.param("liveRoomId"));
            if (!"LIVING".equals(room.get("status").getAsString())) {
                throw new StubServer.Failure("340001", "直播已结束");
            }
            audiences.computeIfAbsent(room.get("liveRoomId").getAsString(), id -> new CopyOnWriteArraySet<>()).add(uid);
            JsonObject info = new JsonObject();
            info.addProperty("liveId", "live-" + room.get("liveRoomId").getAsString());
            info.addProperty("liveRoomId", room.get("liveRoomId").getAsString());
            info.addProperty("roomType", "0");
            info.addProperty("anchorUid", room.get("anchorUid").getAsString());
            info.addProperty("anchorName", room.get("anchorNickName").getAsString());
            info.addProperty("status", 1);
            info.addProperty("liveType", 0);
            info.addProperty("currentTimestamp", System.currentTimeMillis());
            return info;
        });
        server.route("/live/v2/room/leave", request -> {
            String uid = userOf(request);
            JsonObject room = known(request.param("liveRoomId"));
            Set<String> audience = audiences.get(room.get("liveRoomId").getAsString());
            return audience != null && audience.remove(uid);
        });
        server.route("/live/search/room", request -> {
            String keys = request.param("keys");
            int pageNo = intParam(request, "pageNo", 0);
            int pageSize = intParam(request, "pageSize", 20);
            JsonArray results = new JsonArray();
            int matched = 0;
            for (JsonObject room : rooms.values()) {
                if (keys == null || keys.isEmpty() || !(contains(room, "title", keys) || contains(room, "anchorNickName", keys))) {
                    continue;
                }
                if (matched++ < pageNo * pageSize || results.size() >= pageSize) {
                    continue;
                }
                JsonObject item = room.deepCopy();
                JsonArray highlight = new JsonArray();
                highlight.add(keys);
                item.add("highlight", highlight);
                item.addProperty("scheme", "xiaoxingqiu://plugin/LivePlugin?liveRoomId=" + room.get("liveRoomId").getAsString());
                results.add(item);
            }
            JsonObject liveRoom = new JsonObject();
            liveRoom.add("liveRoomResults", results);
            JsonObject answer = new JsonObject();
            answer.add("liveRoom", liveRoom);
            return answer;
        });
    }

    public JsonObject addRoom(String liveRoomId, String title, String anchorNickName, long hotValue, String status) {
        JsonObject room = new JsonObject();
        room.addProperty("liveRoomId", liveRoomId);
        room.addProperty("title", title);
        room.addProperty("anchorNickName", anchorNickName);
        room.addProperty("anchorUid", "a" + liveRoomId);
        room.addProperty("coverImage", "");
        room.addProperty("hotValue", hotValue);
        room.addProperty("status", status);
        rooms.put(liveRoomId, room);
        return room;
    }

    private JsonObject known(String liveRoomId) {
        JsonObject room = liveRoomId == null ? null : rooms.get(liveRoomId);
        if (room == null) {
            throw new StubServer.Failure("340002", "直播间不存在");
        }
        return room;
    }

    private static String userOf(StubServer.Request request) {
        String uid = request.header("X-UserId");
        if (uid == null || uid.isEmpty()) {
            throw new StubServer.Failure("8001", "请先登录");
        }
        return uid;
    }

    private static boolean contains(JsonObject room, String field, String keys) {
        return room.has(field) && room.get(field).getAsString().toLowerCase(Locale.ROOT).contains(keys.toLowerCase(Locale.ROOT));
    }

    private static int intParam(StubServer.Request request, String name, int fallback) {
        String value = request.param(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }
}
