package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in backend, part liveroom1: the live rooms the lists show, kept by room id, and the live
 * search over them (/live/search/room: the rooms whose title or anchor name holds the keys, a page
 * at a time, with the keys to highlight and the scheme that opens each room); a room's entry
 * (/live/v3/room/biz/enter: the viewer joins its audience and gets the room's info, the diamonds of the
 * gifts sent in it, whether they follow
 * its anchor, and what a share of it carries) and leave
 * (/live/v2/room/leave: the viewer leaves its audience); the home tab's follow page: the followed
 * anchors' living rooms, the follow count, and the others' living rooms; its recommend page: the
 * living rooms, hottest first, with the tab's banners and second categories; a second category's
 * page: its labels and its living rooms (a room's categoryId), hottest first; the all-categories page.
 * In the room: its header (/live/room/header/info: the anchor, whether the viewer follows them, the
 * audience's count and first avatars) and its audience list (/live/audience/list, a page at a time); a round
 * room's anchor on the mic and the count of its mic order (/live/round/on/info);
 * the viewer's entry config (/live/enter/config: their account's first recharge flags); the room's hot
 * words, parts banners, activity parts and rebroadcast, as kept for it; the emoticon groups; and the
 * rooms a swipe leads to (/home/rec/v1/swipe: the other living rooms, hottest first, after the room
 * swiped from, or before it swiping down); the room's game box (/live/game/info: the games kept for the
 * room's top category, by their groups); the playback monitor's batches (/monitor/collect); and the
 * activity items the viewers use or decline (/trade/activity/reward). The in-room sessions: the business
 * accounts' messages to the signed-in user (/message/list; a session opened marks its sender's messages read,
 * /live/round/mic/unbind) and the official notices to them (/message/official); an anchor's room notice,
 * saved by them (/live/notice/v2/save, /get) and read by the room's viewers (/live/notice/v2/view). The room's
 * daily and weekly top lists (/trade/v2/daily/reward, /trade/v2/week/reward) from the gifts sent in it, where a
 * noble who turned on their invisibility (/trade/noble/privilege/rank) stands as a mystery user; the headlines
 * (/live/competition/entrance: the competitions an anchor is scored in, with the anchor's place in each).
 * The first recharge offer (/trade/firstRecharge/reward/v3: its gears, to a user with no paid recharge order).
 * The first recharge's reward (/trade/firstRecharge/reward/back: the gear of the user's paid order).
 * A user's card in a room (/live/user/info: their profile, follow state and fans; a room's anchor is a user).
 */
public class Liveroom1Routes {

    /** The rooms by id: liveRoomId, title, anchorNickName, anchorShowNo, coverImage, hotValue, status, pullStreamInfoList (its lines
     * with their qualities; roomType, 0 unless set: ROUND a round room, with its micOrder, the uids waiting for the mic). */
    public final Map<String, JsonObject> rooms = new ConcurrentHashMap<>();
    /** Who is in each room, by room id: the viewers' uids in the order they came in. */
    public final Map<String, Set<String>> audiences = new ConcurrentHashMap<>();

    /** The banners over a home tab's page (the follow tab is 1, recommend 2), by display category. */
    public final Map<String, JsonArray> banners = new ConcurrentHashMap<>();

    /** The second categories of a display category, the icons over its rooms. */
    public final Map<String, JsonArray> secondCategories = new ConcurrentHashMap<>();

    /** The labels over a second category's rooms (id, name, selected), by category id. */
    public final Map<String, JsonArray> categoryLabels = new ConcurrentHashMap<>();

    /** The all-categories page: each category (id, name) with its second categories (as list: id, name, icon, scheme). */
    public final JsonArray allCategories = new JsonArray();

    /** Each room's hot words for the chat input (text), by room id. */
    public final Map<String, JsonArray> hotWords = new ConcurrentHashMap<>();

    /** Each room's parts banners (appkitContentId, bannerType, bannerName, bannerUrl, bannerJumpUrl), by room id. */
    public final Map<String, JsonArray> partsBanners = new ConcurrentHashMap<>();

    /** Each room's activity parts (cpLove), by room id. */
    public final Map<String, JsonObject> activityParts = new ConcurrentHashMap<>();

    /** The room each room rebroadcasts (broadcastLiveRoomId, broadcastUsername, broadcastAvatar, title), by room id. */
    public final Map<String, JsonObject> rebroadcasts = new ConcurrentHashMap<>();

    /** The emoticon groups the chat input offers (parentIcon, emoticonList of emoticonId, name, text, icon, bigImage). */
    public final JsonArray emoticonGroups = new JsonArray();

    /** The business accounts' messages to each user (fromUid, fromUserName, fromUserAvatar, content, sendTime, isRead), by uid. */
    public final Map<String, List<JsonObject>> businessMessages = new ConcurrentHashMap<>();

    /** The official notices to each user (sendTimeStr, title, content, image), by uid. */
    public final Map<String, List<JsonObject>> officialMessages = new ConcurrentHashMap<>();

    /** Each anchor's room notice (title, notice, status), by uid. */
    public final Map<String, JsonObject> notices = new ConcurrentHashMap<>();

    /** The game box's groups (catName, gameList of gameInfo and gameRule) by top category id. */
    public final Map<String, JsonArray> gameGroups = new ConcurrentHashMap<>();

    /** The playback monitor's reports, each as the room sent it. */
    public final List<JsonObject> monitorReports = new CopyOnWriteArrayList<>();

    /** The activity items each viewer took up (use 1) or declined (use 0): uid, activityId, use. */
    public final List<JsonObject> activityItemUses = new CopyOnWriteArrayList<>();

    /** The headline competitions (competitionName, schemeUrl, scores: each anchor's score by uid), in order. */
    public final List<JsonObject> competitions = new CopyOnWriteArrayList<>();

    /** The nobles who hide on the rooms' top lists, by uid. */
    public final Set<String> invisibleOnTopLists = new CopyOnWriteArraySet<>();

    /** The first recharge offer's gears (price, returnPrice, liveRewards), for users who never recharged. */
    public final JsonArray firstRechargeGears = new JsonArray();

    private final StubServer server;

    Liveroom1Routes(StubServer server) {
        this.server = server;
        addRoom("10001", "夜听电台", "小鹿", 12345, "LIVING");
        addRoom("10002", "王者开黑电台", "阿杰", 800, "LIVING");
        addRoom("10003", "早安唱歌", "晴天", 0, "END");
        addFirstRechargeGear(6, 18, "首充玫瑰");
        addFirstRechargeGear(30, 90, "首充跑车");
        // one emoticon group: its tab icon and four emoticons, each with its icon and big image, plain shapes served here
        String[][] emoticons = {{"bixin", "比心", "E0405A"}, {"dianzan", "点赞", "F5A623"}, {"guzhang", "鼓掌", "4A90E2"}, {"haha", "哈哈", "7ED321"}};
        JsonArray emoticonList = new JsonArray();
        for (String[] emoticon : emoticons) {
            server.state.files.put("emoticon/" + emoticon[0] + ".png", BxappRoutes.solidPng(Integer.parseInt(emoticon[2], 16)));
            JsonObject info = new JsonObject();
            info.addProperty("emoticonId", emoticon[0]);
            info.addProperty("name", emoticon[1]);
            info.addProperty("text", emoticon[1]);
            info.addProperty("icon", server.baseUrl() + "/files/emoticon/" + emoticon[0] + ".png");
            info.addProperty("bigImage", server.baseUrl() + "/files/emoticon/" + emoticon[0] + ".png");
            emoticonList.add(info);
        }
        JsonObject group = new JsonObject();
        group.addProperty("parentIcon", server.baseUrl() + "/files/emoticon/" + emoticons[0][0] + ".png");
        group.add("emoticonList", emoticonList);
        emoticonGroups.add(group);
        server.route("/trade/firstRecharge/reward/v3", request -> {
            // the offer to a user who never recharged; none once they have
            if (hasRecharged(userOf(request))) {
                return null;
            }
            JsonObject offer = new JsonObject();
            offer.add("firstRechargeRewardUnits", firstRechargeGears.deepCopy());
            return offer;
        });
        server.route("/trade/firstRecharge/reward/back", request -> {
            // the gear whose price the user's first paid order came to; nothing before a paid one
            String uid = userOf(request);
            for (Map<String, Object> order : server.media.payOrders.values()) {
                if (!uid.equals(order.get("uid")) || !"PAID".equals(order.get("status"))) {
                    continue;
                }
                for (int level = 0; level < firstRechargeGears.size(); level++) {
                    JsonObject gear = firstRechargeGears.get(level).getAsJsonObject();
                    if (gear.get("price").getAsLong() == ((Number) order.get("amount")).longValue()) {
                        JsonObject reward = new JsonObject();
                        reward.addProperty("level", level);
                        reward.addProperty("note", "首充奖励已发放");
                        reward.add("firstRechargeReturnGifts", gear.get("liveRewards").deepCopy());
                        return reward;
                    }
                }
                return null;
            }
            return null;
        });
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
            info.addProperty("roomType", room.has("roomType") ? room.get("roomType").getAsString() : "0");
            info.addProperty("anchorUid", room.get("anchorUid").getAsString());
            info.addProperty("anchorName", room.get("anchorNickName").getAsString());
            info.addProperty("anchorShowNo", anchorShowNo(room));
            info.addProperty("status", 1);
            info.addProperty("liveType", room.has("liveType") ? room.get("liveType").getAsInt() : 0);
            info.addProperty("currentTimestamp", System.currentTimeMillis());
            info.addProperty("weekTotalReward", given(server, room.get("liveRoomId").getAsString()).values().stream().mapToLong(Long::longValue).sum());
            info.add("faceLinkEnterInfo", server.liveroom2.faceLinkEnterInfo(room.get("liveRoomId").getAsString()));
            info.addProperty("isFollow", server.state.follows.contains(uid + ">" + room.get("anchorUid").getAsString()));
            info.addProperty("shareTitle", room.get("title").getAsString());
            info.addProperty("shareDesc", room.get("anchorNickName").getAsString());
            info.addProperty("shareScheme", "xiaoxingqiu://plugin/LivePlugin?liveRoomId=" + room.get("liveRoomId").getAsString());
            info.addProperty("newAccompany", room.has("categoryId") && room.get("categoryId").getAsInt() == 77);
            // the anchor's camera is on: the room stays upright
            info.addProperty("cameraLive", room.has("cameraLive") && room.get("cameraLive").getAsBoolean());
            if (room.has("pullStreamInfoList")) {
                // the room's streams, each line with its definitions
                info.add("pullStreamInfoList", room.get("pullStreamInfoList").deepCopy());
            }
            return info;
        });
        server.route("/live/v2/room/leave", request -> {
            String uid = userOf(request);
            JsonObject room = known(request.param("liveRoomId"));
            Set<String> audience = audiences.get(room.get("liveRoomId").getAsString());
            return audience != null && audience.remove(uid);
        });
        server.route("/live/room/header/info", request -> {
            String uid = server.unibase.visitorOr(request);
            JsonObject room = known(request.param("liveRoomId"));
            String roomId = room.get("liveRoomId").getAsString();
            String anchorUid = room.get("anchorUid").getAsString();
            List<String> audience = new ArrayList<>(audiences.getOrDefault(roomId, Set.of()));
            JsonArray top = new JsonArray();
            for (String member : audience.subList(0, Math.min(3, audience.size()))) {
                JsonObject avatar = new JsonObject();
                avatar.addProperty("uid", member);
                avatar.addProperty("avatar", profileOf(server, member, "avatar"));
                top.add(avatar);
            }
            JsonObject header = new JsonObject();
            header.addProperty("liveRoomId", roomId);
            header.addProperty("roomType", room.has("roomType") ? room.get("roomType").getAsString() : "0");
            header.addProperty("anchorUid", anchorUid);
            header.addProperty("anchorUsername", room.get("anchorNickName").getAsString());
            header.addProperty("anchorShowNo", anchorShowNo(room));
            header.addProperty("anchorAvatar", room.get("coverImage").getAsString());
            header.addProperty("isFollowAnchor", uid != null && server.state.follows.contains(uid + ">" + anchorUid));
            header.addProperty("audienceCount", audience.size());
            header.addProperty("nobleCount", 0);
            header.add("topAudienceList", top);
            return header;
        });
        server.route("/live/round/on/info", request -> {
            // a round room's anchor on the mic, whether the viewer follows them, and how many wait in its mic order
            String uid = server.unibase.visitorOr(request);
            JsonObject room = known(request.param("liveRoomId"));
            JsonObject round = new JsonObject();
            round.addProperty("anchorUid", room.get("anchorUid").getAsString());
            round.addProperty("username", room.get("anchorNickName").getAsString());
            round.addProperty("avatar", room.get("coverImage").getAsString());
            round.addProperty("isFollow", uid != null && server.state.follows.contains(uid + ">" + room.get("anchorUid").getAsString()));
            round.addProperty("roundQueueSize", room.has("micOrder") ? room.getAsJsonArray("micOrder").size() : 0);
            return round;
        });
        server.route("/live/audience/list", request -> {
            // the room's audience in the order they came in, from the cursor (the number already given)
            String roomId = known(request.param("liveRoomId")).get("liveRoomId").getAsString();
            List<String> audience = new ArrayList<>(audiences.getOrDefault(roomId, Set.of()));
            String cursor = request.param("cursor");
            int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
            int to = Math.min(audience.size(), from + 50);
            JsonArray members = new JsonArray();
            for (String member : audience.subList(Math.min(from, to), to)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("uid", member);
                entry.addProperty("userId", member);
                entry.addProperty("accId", profileOf(server, member, "accId"));
                entry.addProperty("username", profileOf(server, member, "username"));
                entry.addProperty("avatar", profileOf(server, member, "avatar"));
                entry.addProperty("universeNo", member);
                entry.addProperty("levelIcon", "");
                entry.addProperty("levelTitle", "");
                entry.addProperty("userMedal", "");
                members.add(entry);
            }
            JsonObject page = new JsonObject();
            page.add("list", members);
            page.addProperty("end", to >= audience.size());
            page.addProperty("anchor", String.valueOf(to));
            JsonObject answer = new JsonObject();
            answer.addProperty("audienceCount", audience.size());
            answer.addProperty("nobleCount", 0);
            answer.add("audiencePage", page);
            return answer;
        });
        server.route("/live/enter/config", request -> {
            // the viewer's account as the room reads it on entry (its first recharge flags)
            String uid = server.unibase.visitorOr(request);
            JsonObject account = uid == null ? null : server.unibase.accounts.get(uid);
            JsonObject config = new JsonObject();
            if (account != null) {
                config.add("enterAccount", account.deepCopy());
            }
            return config;
        });
        server.route("/live/barrage/hot/words/v2", request -> hotWords.getOrDefault(roomIdOf(request), new JsonArray()));
        server.route("/banner/live/parts", request -> {
            JsonObject parts = new JsonObject();
            parts.add("partsBannerList", partsBanners.getOrDefault(roomIdOf(request), new JsonArray()));
            parts.add("cpLove", server.liveroom2.cpLoves.get(roomIdOf(request)));
            return parts;
        });
        server.route("/banner/live/activity", request -> activityParts.getOrDefault(roomIdOf(request), new JsonObject()));
        server.route("/broadcast/info", request -> {
            String roomId = roomIdOf(request);
            JsonObject info = rebroadcasts.containsKey(roomId) ? rebroadcasts.get(roomId).deepCopy() : new JsonObject();
            info.addProperty("liveRoomId", roomId);
            return info;
        });
        server.route("/user/emoticon", request -> emoticonGroups);
        server.route("/live/game/info", request -> {
            String category = request.param("topCategoryId");
            JsonObject games = new JsonObject();
            games.add("catGameList", gameGroups.getOrDefault(category == null ? "0" : category, new JsonArray()));
            games.addProperty("showVoiceLink", false);
            return games;
        });
        server.route("/monitor/collect", request -> {
            for (com.google.gson.JsonElement report : request.json().getAsJsonArray("data")) {
                monitorReports.add(report.getAsJsonObject());
            }
            return true;
        });
        server.route("/trade/activity/reward", request -> {
            JsonObject use = new JsonObject();
            use.addProperty("uid", userOf(request));
            use.addProperty("activityId", request.param("activityId"));
            use.addProperty("use", request.param("use"));
            activityItemUses.add(use);
            return true;
        });
        // the room's top lists: its viewers by the diamonds of the gifts they sent in it, most first (the
        // gifts kept since the backend started fall within its day and its week)
        server.route("/trade/v2/daily/reward", request -> topList(server, request));
        server.route("/trade/v2/week/reward", request -> topList(server, request));
        server.route("/trade/noble/privilege/rank", request -> {
            // a noble (their account's noble status 1) turns their invisibility on the top lists on (enabled 1)
            // or off; anyone else is offered the nobility
            String uid = userOf(request);
            JsonObject account = server.unibase.accounts.get(uid);
            boolean noble = account != null && account.has("noble")
                    && account.getAsJsonObject("noble").get("status").getAsInt() == 1;
            if (noble && "1".equals(request.param("enabled"))) {
                invisibleOnTopLists.add(uid);
            } else if (noble) {
                invisibleOnTopLists.remove(uid);
            }
            JsonObject privilege = new JsonObject();
            privilege.addProperty("hasPrivilege", noble ? 1 : 0);
            privilege.addProperty("enableInvisible", invisibleOnTopLists.contains(uid) ? 1 : 0);
            privilege.addProperty("scheme", noble ? "" : "https://h5.app.example/noble/index");
            privilege.addProperty("prompt", noble ? "" : "开通贵族");
            return privilege;
        });
        server.route("/live/competition/entrance", request -> {
            // the competitions the anchor is scored in, with their place: one more than the anchors scored higher
            String anchorUid = String.valueOf(request.param("anchorUid"));
            JsonArray entrances = new JsonArray();
            for (JsonObject competition : competitions) {
                JsonObject scores = competition.getAsJsonObject("scores");
                if (scores.has(anchorUid)) {
                    long score = scores.get(anchorUid).getAsLong();
                    long place = 1 + scores.entrySet().stream().filter(e -> e.getValue().getAsLong() > score).count();
                    JsonObject entrance = new JsonObject();
                    entrance.addProperty("competitionName", competition.get("competitionName").getAsString());
                    entrance.addProperty("rankDesc", "第" + place + "名");
                    entrance.addProperty("schemeUrl", competition.get("schemeUrl").getAsString());
                    entrances.add(entrance);
                }
            }
            return entrances;
        });
        server.route("/home/rec/v1/swipe", request -> {
            // the other living rooms, hottest first, as a ring from the room swiped from: the next
            // ones swiping up (direction 0), the ones before it swiping down
            String from = request.param("liveRoomId");
            int count = intParam(request, "count", 1);
            boolean up = intParam(request, "direction", 0) == 0;
            List<JsonObject> living = new ArrayList<>();
            for (JsonObject room : rooms.values()) {
                if (living(room)) {
                    living.add(room);
                }
            }
            living.sort((a, b) -> Long.compare(b.get("hotValue").getAsLong(), a.get("hotValue").getAsLong()));
            int at = -1;
            for (int i = 0; i < living.size(); i++) {
                if (living.get(i).get("liveRoomId").getAsString().equals(from)) {
                    at = i;
                }
            }
            JsonArray list = new JsonArray();
            for (int step = 1; step < living.size() + (at < 0 ? 1 : 0) && list.size() < count; step++) {
                int index = Math.floorMod(at < 0 ? (up ? step - 1 : -step) : at + (up ? step : -step), living.size());
                JsonObject room = living.get(index);
                JsonObject info = new JsonObject();
                info.addProperty("liveRoomId", room.get("liveRoomId").getAsString());
                info.addProperty("coverImg", room.get("coverImage").getAsString());
                info.addProperty("liveType", 0);
                info.addProperty("status", 1);
                info.addProperty("landscape", false);
                info.addProperty("roomType", "0");
                list.add(info);
            }
            JsonObject slide = new JsonObject();
            slide.add("list", list);
            slide.addProperty("count", list.size());
            slide.addProperty("end", list.size() < count);
            slide.addProperty("anchor", String.valueOf(list.size()));
            slide.addProperty("emptyMsg", list.size() == 0 ? "暂无更多直播" : "");
            return slide;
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
        server.route("/living/room/fetch/follow-list", request -> {
            // the living rooms of the anchors the signed-in user follows, a page at a time
            return page(homeCards(server, request, true), request);
        });
        server.route("/living/room/fetch/top-category-list", request -> {
            // a display category's page (the home's recommend tab): the living rooms, hottest first
            List<JsonObject> living = new ArrayList<>();
            for (JsonObject room : rooms.values()) {
                if (living(room)) {
                    living.add(room);
                }
            }
            return page(hottestFirst(living), request);
        });
        server.route("/living/room/fetch/not-top-category-list", request -> {
            // a second category's page: its living rooms (a room's categoryId), hottest first
            String category = String.valueOf(request.param("categoryId"));
            List<JsonObject> living = new ArrayList<>();
            for (JsonObject room : rooms.values()) {
                if (living(room) && room.has("categoryId") && category.equals(room.get("categoryId").getAsString())) {
                    living.add(room);
                }
            }
            return page(hottestFirst(living), request);
        });
        server.route("/live/category/page/v1/display", request -> allCategories);
        server.route("/home/category/v1/kkp/label", request -> categoryLabels.getOrDefault(String.valueOf(request.param("id")), new JsonArray()));
        server.route("/home/category/v1/kkp", request -> secondCategories.getOrDefault(String.valueOf(request.param("id")), new JsonArray()));
        for (String category : new String[]{"1", "2"}) {
            server.route("/banner/list/" + category, request -> banners.getOrDefault(category, new JsonArray()));
        }
        server.route("/living/room/fetch/recommend-follow-list", request -> homeCards(server, request, false));
        server.route("/message/list", request -> listOf(businessMessages.getOrDefault(userOf(request), List.of())));
        server.route("/message/official", request -> listOf(officialMessages.getOrDefault(userOf(request), List.of())));
        server.route("/live/round/mic/unbind", request -> {
            String from = String.valueOf(request.param("fromUid"));
            for (JsonObject message : businessMessages.getOrDefault(userOf(request), List.of())) {
                if (from.equals(message.get("fromUid").getAsString())) {
                    message.addProperty("isRead", true);
                }
            }
            return true;
        });
        server.route("/live/notice/v2/save", request -> {
            JsonObject notice = new JsonObject();
            notice.addProperty("title", request.param("title"));
            notice.addProperty("notice", request.param("notice"));
            notice.addProperty("status", 1);
            notices.put(userOf(request), notice);
            return true;
        });
        server.route("/live/notice/v2/get", request -> notices.get(userOf(request)));
        server.route("/live/notice/v2/view", request -> notices.get(String.valueOf(request.param("anchorUid"))));
        server.route("/live/user/info", request -> {
            // a user as the room's card shows them: their profile, whether the viewer follows them, their fans,
            // and whether they are one of the room's anchor's admins
            String viewer = server.unibase.visitorOr(request);
            String uid = String.valueOf(request.param("uid"));
            JsonObject user = server.unibase.users.get(uid);
            if (user == null) {
                throw new StubServer.Failure("8004", "uid is unknown");
            }
            String anchorUid = known(request.param("liveRoomId")).get("anchorUid").getAsString();
            JsonObject info = new JsonObject();
            info.addProperty("uid", uid);
            info.addProperty("userId", uid);
            info.addProperty("xxqAccId", profileOf(server, uid, "accId"));
            info.addProperty("username", profileOf(server, uid, "username"));
            info.addProperty("avatar", profileOf(server, uid, "avatar"));
            info.addProperty("gender", user.has("gender") ? user.get("gender").getAsInt() : 0);
            info.addProperty("universeNo", profileOf(server, uid, "universeNo"));
            info.addProperty("signature", profileOf(server, uid, "signature"));
            info.addProperty("fanCount", server.state.follows.stream().filter(follow -> follow.endsWith(">" + uid)).count());
            info.addProperty("follow", viewer != null && server.state.follows.contains(viewer + ">" + uid));
            info.addProperty("isAdmin", server.uniapp.roomAdmins.getOrDefault(uid, List.of()).contains(anchorUid));
            return info;
        });
        server.route("/user/relation/query/follow/count", request -> {
            String uid = server.unibase.visitorOr(request);
            int count = 0;
            for (String follow : server.state.follows) {
                if (uid != null && follow.startsWith(uid + ">")) {
                    count++;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("followCount", String.valueOf(count));
            // the list of the people one follows
            answer.addProperty("scheme", "/userCenter/personal/followUser");
            return answer;
        });
    }

    /**
     * The home lists' room cards: the living rooms whose anchor (a room's anchorUid) the signed-in
     * user follows, or, with followed false, the living rooms of everyone else.
     */
    private JsonArray homeCards(StubServer server, StubServer.Request request, boolean followed) {
        String uid = server.unibase.visitorOr(request);
        JsonArray cards = new JsonArray();
        for (JsonObject room : rooms.values()) {
            String anchorUid = room.has("anchorUid") ? room.get("anchorUid").getAsString() : "";
            boolean follows = uid != null && server.state.follows.contains(uid + ">" + anchorUid);
            if (living(room) && follows == followed) {
                cards.add(card(room));
            }
        }
        return cards;
    }

    private static JsonArray hottestFirst(List<JsonObject> rooms) {
        rooms.sort((a, b) -> Long.compare(b.get("hotValue").getAsLong(), a.get("hotValue").getAsLong()));
        JsonArray cards = new JsonArray();
        rooms.forEach(room -> cards.add(card(room)));
        return cards;
    }

    private static boolean living(JsonObject room) {
        return "LIVING".equals(room.get("status").getAsString());
    }

    /** A room as the home lists carry it: its info with the anchor's and the scheme that opens it. */
    private static JsonObject card(JsonObject room) {
        JsonObject anchor = new JsonObject();
        anchor.addProperty("anchorUid", room.has("anchorUid") ? room.get("anchorUid").getAsString() : "");
        anchor.addProperty("anchorNickName", room.get("anchorNickName").getAsString());
        anchor.addProperty("anchorAvatar", room.get("coverImage").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("liveRoomId", room.get("liveRoomId").getAsString());
        info.addProperty("title", room.get("title").getAsString());
        info.addProperty("hotValue", room.get("hotValue").getAsLong());
        info.addProperty("scheme", "xiaoxingqiu://plugin/LivePlugin?liveRoomId=" + room.get("liveRoomId").getAsString());
        info.add("liveRoomAnchorInfoVO", anchor);
        JsonObject card = new JsonObject();
        card.add("liveRoomInfoVO", info);
        return card;
    }

    /** A page of cards: the list from the cursor (the number already given), its end, next cursor and count. */
    private static JsonObject page(JsonArray cards, StubServer.Request request) {
        int from = intParam(request, "cursor", 0);
        int size = intParam(request, "pageSize", 20);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(cards.size(), from + size); i++) {
            list.add(cards.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("end", from + size >= cards.size());
        page.addProperty("anchor", String.valueOf(from + list.size()));
        page.addProperty("count", cards.size());
        return page;
    }

    private static JsonArray listOf(List<JsonObject> items) {
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        return list;
    }

    /**
     * What the room service hands a viewer entering a live room's sona room (its player params): the
     * room's live info (anchor, live state, type and streams), or nothing for a room this part doesn't keep.
     */
    public JsonObject playInfo(String liveRoomId) {
        JsonObject room = liveRoomId == null ? null : rooms.get(liveRoomId);
        JsonObject info = new JsonObject();
        if (room != null) {
            info.addProperty("liveRoomId", liveRoomId);
            info.addProperty("anchorUid", room.get("anchorUid").getAsString());
            info.addProperty("anchorName", room.get("anchorNickName").getAsString());
            info.addProperty("status", living(room) ? 1 : 0);
            info.addProperty("liveType", room.has("liveType") ? room.get("liveType").getAsInt() : 0);
            if (room.has("pullStreamInfoList")) {
                info.add("pullStreamInfoList", room.get("pullStreamInfoList").deepCopy());
            }
        }
        return info;
    }

    public JsonObject addRoom(String liveRoomId, String title, String anchorNickName, long hotValue, String status) {
        JsonObject room = new JsonObject();
        room.addProperty("liveRoomId", liveRoomId);
        room.addProperty("title", title);
        room.addProperty("anchorNickName", anchorNickName);
        // the anchor's uid is a number, as the app reads uids (a user's page takes it as one): the room's
        room.addProperty("anchorUid", liveRoomId);
        room.addProperty("anchorShowNo", liveRoomId);
        room.addProperty("coverImage", "");
        room.addProperty("hotValue", hotValue);
        room.addProperty("status", status);
        room.add("pullStreamInfoList", pullStreams(liveRoomId));
        rooms.put(liveRoomId, room);
        JsonArray words = new JsonArray();
        for (String text : new String[]{"主播好", "666", "来了来了", "晚上好呀", "关注了"}) {
            JsonObject word = new JsonObject();
            word.addProperty("text", text);
            words.add(word);
        }
        hotWords.put(liveRoomId, words);
        // the anchor is a user too: their profile (with their IM account), numbered as the room
        server.unibase.users.computeIfAbsent(liveRoomId, uid -> {
            JsonObject anchor = new JsonObject();
            anchor.addProperty("uid", uid);
            anchor.addProperty("accId", "acc" + uid);
            anchor.addProperty("universeNo", liveRoomId);
            anchor.addProperty("username", anchorNickName);
            anchor.addProperty("avatar", "");
            anchor.addProperty("birthday", "1998-08-15");
            return anchor;
        });
        return room;
    }

    /**
     * A room's pull streams: two lines, each with its qualities over HDL (高清, definition 1, the default; 超清, 2),
     * whose icons the stand-in serves; the first line is the default. Each line's stream is a file served here
     * (an FLV of a 720x1280 video with no frames), the player stand-in fetching it.
     */
    private JsonArray pullStreams(String liveRoomId) {
        String[][] definitions = {{"1", "高清", "4A90E2"}, {"2", "超清", "F5A623"}};
        JsonArray lines = new JsonArray();
        for (int line = 1; line <= 2; line++) {
            String file = "live/line" + line + "/" + liveRoomId + ".flv";
            server.state.files.put(file, flv(720, 1280));
            JsonArray urls = new JsonArray();
            for (String[] definition : definitions) {
                String icon = "definition/" + definition[0] + ".png";
                server.state.files.putIfAbsent(icon, BxappRoutes.solidPng(Integer.parseInt(definition[2], 16)));
                JsonObject url = new JsonObject();
                url.addProperty("isDefault", "1".equals(definition[0]));
                url.addProperty("protocol", "HDL");
                url.addProperty("definitionId", definition[0]);
                url.addProperty("definition", definition[1]);
                url.addProperty("pullUrl", server.baseUrl() + "/files/" + file + "?definition=" + definition[0]);
                url.addProperty("streamId", liveRoomId);
                url.addProperty("iconUrl", server.baseUrl() + "/files/" + icon);
                urls.add(url);
            }
            JsonObject stream = new JsonObject();
            stream.addProperty("desc", "线路" + line);
            stream.addProperty("streamId", liveRoomId);
            stream.addProperty("supplier", line == 1 ? "TENCENT" : "ALIYUN");
            stream.addProperty("protocol", "HDL");
            stream.addProperty("isDefault", line == 1);
            stream.add("pullUrls", urls);
            lines.add(stream);
        }
        return lines;
    }

    /** An FLV stream of audio and video with no frames: its header and one script tag, onMetaData {width, height} in AMF0. */
    private static byte[] flv(int width, int height) {
        ByteBuffer data = ByteBuffer.allocate(64);
        data.put((byte) 2).putShort((short) 10).put("onMetaData".getBytes(StandardCharsets.US_ASCII));
        data.put((byte) 8).putInt(2);
        data.putShort((short) 5).put("width".getBytes(StandardCharsets.US_ASCII)).put((byte) 0).putDouble(width);
        data.putShort((short) 6).put("height".getBytes(StandardCharsets.US_ASCII)).put((byte) 0).putDouble(height);
        data.put(new byte[]{0, 0, 9});
        int size = data.position();
        ByteBuffer flv = ByteBuffer.allocate(13 + 11 + size + 4);
        flv.put(new byte[]{'F', 'L', 'V', 1, 5, 0, 0, 0, 9}).putInt(0);
        flv.put((byte) 18).put((byte) 0).putShort((short) size).put(new byte[7]);
        flv.put(data.array(), 0, size).putInt(11 + size);
        return flv.array();
    }

    /** The number the room's anchor is shown by: their account's, else the one the room was made with. */
    private String anchorShowNo(JsonObject room) {
        String universeNo = profileOf(server, room.get("anchorUid").getAsString(), "universeNo");
        return universeNo.isEmpty() ? room.get("anchorShowNo").getAsString() : universeNo;
    }

    /** A room's top list: each sender's row with the diamonds they gave, and the viewer's own row. */
    private JsonObject topList(StubServer server, StubServer.Request request) {
        String roomId = roomIdOf(request);
        String viewer = server.unibase.visitorOr(request);
        Map<String, Long> given = given(server, roomId);
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(given.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Long> entry : ranked) {
            JsonObject row = topListRow(server, entry.getKey(), entry.getValue());
            if (invisibleOnTopLists.contains(entry.getKey())) {
                // an invisible noble stands on the list as a mystery user
                row.addProperty("username", "神秘人");
                row.addProperty("avatar", "");
                row.addProperty("enableInvisible", 1);
            }
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("onList", viewer != null && given.containsKey(viewer));
        if (viewer != null) {
            answer.add("viewVO", topListRow(server, viewer, given.getOrDefault(viewer, 0L)));
        }
        answer.addProperty("enableRankInvisible", invisibleOnTopLists.contains(viewer) ? 1 : 0);
        answer.add("list", list);
        return answer;
    }

    /** The diamonds each sender gave in a room, in the order they first gave. */
    private static Map<String, Long> given(StubServer server, String roomId) {
        Map<String, Long> given = new java.util.LinkedHashMap<>();
        for (JsonObject reward : server.liveroom2.rewards) {
            if (reward.has("liveRoomId") && !reward.get("liveRoomId").isJsonNull()
                    && roomId.equals(reward.get("liveRoomId").getAsString())) {
                given.merge(reward.get("fromUid").getAsString(), reward.get("price").getAsLong(), Long::sum);
            }
        }
        return given;
    }

    private static JsonObject topListRow(StubServer server, String uid, long contribution) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("username", profileOf(server, uid, "username"));
        row.addProperty("avatar", profileOf(server, uid, "avatar"));
        row.addProperty("gender", 0);
        row.addProperty("levelIcon", "");
        row.addProperty("contribution", contribution);
        row.add("labelList", new JsonArray());
        row.addProperty("enableInvisible", 0);
        return row;
    }

    private JsonObject known(String liveRoomId) {
        JsonObject room = liveRoomId == null ? null : rooms.get(liveRoomId);
        if (room == null) {
            throw new StubServer.Failure("340002", "直播间不存在");
        }
        return room;
    }

    private String roomIdOf(StubServer.Request request) {
        return known(request.param("liveRoomId")).get("liveRoomId").getAsString();
    }

    /** A field of a user's profile as the shared users keep it, or "" when there is none. */
    private static String profileOf(StubServer server, String uid, String field) {
        JsonObject user = server.unibase.users.get(uid);
        return user != null && user.has(field) && !user.get(field).isJsonNull() ? user.get(field).getAsString() : "";
    }

    /** Whether the user paid any recharge order of the live app's pay. */
    public boolean hasRecharged(String uid) {
        for (Map<String, Object> order : server.media.payOrders.values()) {
            if (uid.equals(order.get("uid")) && "PAID".equals(order.get("status"))) {
                return true;
            }
        }
        return false;
    }

    private void addFirstRechargeGear(int price, int returnPrice, String giftName) {
        JsonObject gift = new JsonObject();
        gift.addProperty("giftType", 4);
        gift.addProperty("giftName", giftName);
        gift.addProperty("amount", 1);
        JsonArray rewards = new JsonArray();
        rewards.add(gift);
        JsonObject gear = new JsonObject();
        gear.addProperty("price", price);
        gear.addProperty("returnPrice", returnPrice);
        gear.add("liveRewards", rewards);
        firstRechargeGears.add(gear);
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
