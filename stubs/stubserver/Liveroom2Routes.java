package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import com.netease.nimlib.LocalChatRoom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend, part liveroom2: the custom-made gifts (/trade/gift/custom), kept by gift id, each
 * with its base price, preset numbers and the tabs (sculpt, words, avatar) it is made up from; the
 * room gift panel's tabs (/trade/gift/tab), each tab's gifts (/trade/gift/list) and the sending of a
 * gift (/trade/reward/tab/gift), paid from the sender's diamond balance (part unibase's account
 * info) at the gift's price times the chosen number, and kept in rewards. The room's red packets
 * (/draw/redpacket/create, as the create page posts it: the amount is paid from the sender's diamond
 * balance, split at random into the packet's shares and told to the room as its red packet message;
 * /draw/redpacket/info, the packet as the asking user sees it; /draw/redpacket/receive, a share taken
 * once a user and paid into the user's balance). The rooms' games: the tags of the games running in a
 * room (/games/state/{liveRoomId}, which the room restores on entry) and each room's doodle game
 * (/draw/game/join: the user joins the running game; only its sponsor is told the answer). The link
 * between two rooms' anchors (link mic, PK): kept while it lasts, told to both rooms as the link's start
 * and end messages, and given to a room that asks (/live/facelink/current/info); a shark game's start on
 * a SHARK link, told to both rooms with its X-ray gift, and the X-ray gift sent
 * (/live/facelink/reward/perspective/gift: paid from the sender's balance, it shows one closed tooth
 * that is not the shark's while more than three are unknown); the running shark game as a room that
 * joins it asks for it (/live/facelink/shark/info: the teeth, those shown safe open, and the X-ray
 * gift); a PK's state
 * (/live/pk/info: each side's score, the diamonds of the gifts sent in its room since the PK began,
 * and how many sent them, the top three seated; a gift sent during a PK tells both rooms the new
 * scores as the PK's score message). The play-with rooms' seats (/accompany/seat/info) and the call back
 * to the room where a user still holds one (/live/action/room/wake/up, scene ACCOMPANY_SEAT).
 */
public class Liveroom2Routes {

    /** The custom-made gifts by id, in the shape the gift panel reads. */
    public final Map<Integer, JsonObject> customGifts = new ConcurrentHashMap<>();

    /** The room gift panel's tabs (tabId, tabName, bottomBarType: 1 gifts, 2 the bag). */
    public final JsonArray giftTabs = new JsonArray();
    /** The gifts of each tab id, in the shape the gift panel reads. */
    public final Map<Integer, JsonArray> tabGifts = new ConcurrentHashMap<>();
    /** The room gifts sent: giftId, count, price, fromUid, liveRoomId. */
    public final List<JsonObject> rewards = new CopyOnWriteArrayList<>();

    /** A room's red packet: its shares left, and each receiver's uid with the share taken. */
    public static class RedPacket {
        public final String redpacketNum;
        public final String liveRoomId;
        public final String senderUid;
        public final long amount;
        public final int count;
        public final long endTime;
        public final List<Long> shares = new ArrayList<>();
        public final Map<String, Long> received = new LinkedHashMap<>();

        RedPacket(String redpacketNum, String liveRoomId, String senderUid, long amount, int count, long endTime) {
            this.redpacketNum = redpacketNum;
            this.liveRoomId = liveRoomId;
            this.senderUid = senderUid;
            this.amount = amount;
            this.count = count;
            this.endTime = endTime;
        }
    }

    /** The red packets by number. */
    public final Map<String, RedPacket> redPackets = new ConcurrentHashMap<>();

    /** An anchor's greeting to a viewer: the reply type the viewer answered with, once they do. */
    public static class Greeting {
        public final String anchorUid;
        public final String viewerUid;
        public volatile Integer replyType;

        Greeting(String anchorUid, String viewerUid) {
            this.anchorUid = anchorUid;
            this.viewerUid = viewerUid;
        }
    }

    /**
     * The greetings by record id: /live/greeting/send (a living room's anchor greets viewers, each told
     * in the room as message 10321), /live/greeting/query/reply/type (the reply types, for the greeted
     * viewer only), /live/greeting/reply (the viewer's one answer).
     */
    public final Map<String, Greeting> greetings = new ConcurrentHashMap<>();
    /** The reply types a greeted viewer picks from (replyType, name, icon). */
    public final JsonArray greetReplyTypes = new JsonArray();

    /**
     * The play-with rooms (category 77) by room id, as /accompany/seat/info gives them: the game, the seat
     * price and the seats (seatId; seatState 0 free, 2 taken; gameState; micState 0 open; user).
     */
    public final Map<String, JsonObject> playWithRooms = new ConcurrentHashMap<>();

    /** The tags of the games running in each room ("VOICE_LINK", "ADVENTURE"), by room id. */
    public final Map<String, List<String>> roomGames = new ConcurrentHashMap<>();
    /** Each room's running doodle game (drawId, answer, answerLength, answerDesc, sponsorName, sponsorUid, readyDuration, gameDuration). */
    public final Map<String, JsonObject> doodleGames = new ConcurrentHashMap<>();
    /** Who has joined each doodle game, by drawId. */
    public final Map<String, Set<String>> doodlePlayers = new ConcurrentHashMap<>();

    /** Each room's running link with another room's anchor, in the shape the room reads it, by room id. */
    public final Map<String, JsonObject> links = new ConcurrentHashMap<>();
    /** The graffiti gifts: each drawn copy costs its price. */
    public final JsonArray graffitiGifts = new JsonArray();
    /** The graffiti gifts' images, by their /files/ key. */
    private final Map<String, byte[]> graffitiImages = new ConcurrentHashMap<>();
    /** Each room's CP love, by room id. */
    public final Map<String, JsonObject> cpLoves = new ConcurrentHashMap<>();
    /** Voice link invites by link id. */
    public final Map<Long, JsonObject> voiceLinks = new ConcurrentHashMap<>();
    /**
     * The barrier game of each BARRIER_PK link, under both its rooms: status (0 waiting for players), startTime,
     * barrierId, faceLinkId, and each room's seats by room id (seatId, seatState 0 free or 2 taken, micState, user).
     */
    public final Map<String, JsonObject> barriers = new ConcurrentHashMap<>();
    /** Where each linked room's gifts begin in rewards, by room id. */
    private final Map<String, Integer> linkRewardsFrom = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final StubServer server;

    Liveroom2Routes(StubServer server) {
        this.server = server;
        giftTabs.add(giftTab(1, "礼物", 1));
        giftTabs.add(giftTab(2, "背包", 2));
        JsonArray gifts = new JsonArray();
        gifts.add(roomGift(11, "棒棒糖", 1));
        gifts.add(roomGift(12, "玫瑰", 10));
        gifts.add(roomGift(13, "跑车", 520));
        tabGifts.put(1, gifts);
        tabGifts.put(2, new JsonArray());
        server.route("/trade/gift/tab", request -> giftTabs.deepCopy());
        server.route("/trade/gift/list", request -> {
            JsonArray list = tabGifts.get(intParam(request, "tabId"));
            return list == null ? new JsonArray() : list.deepCopy();
        });
        graffitiGifts.add(graffitiGift(21, "爱心", 2, 0xE0609A));
        server.route("/trade/gift/graffiti/list", request -> {
            // their images are served from the first list on, beside the uploads
            graffitiImages.forEach(server.state.files::putIfAbsent);
            return graffitiGifts.deepCopy();
        });
        server.route("/trade/reward/tab/gift", request -> {
            String uid = userOf(request);
            String route = request.param("graffitiRoute");
            if (route != null && !route.isEmpty()) {
                return rewardGraffiti(uid, request.param("liveRoomId"), route);
            }
            if ("1".equals(request.param("customGiftType"))) {
                return rewardCustom(uid, request);
            }
            int giftId = intParam(request, "giftId");
            int count = Math.max(1, intParam(request, "count"));
            JsonObject gift = null;
            for (JsonArray list : tabGifts.values()) {
                for (JsonElement element : list) {
                    if (element.getAsJsonObject().get("giftId").getAsInt() == giftId) {
                        gift = element.getAsJsonObject();
                    }
                }
            }
            if (gift == null) {
                throw new StubServer.Failure("8004", "礼物不存在");
            }
            long cost = gift.get("price").getAsLong() * count;
            synchronized (this) {
                long balance = charge(uid, cost);
                JsonObject reward = new JsonObject();
                reward.addProperty("giftId", giftId);
                reward.addProperty("count", count);
                reward.addProperty("price", cost);
                reward.addProperty("fromUid", uid);
                reward.addProperty("liveRoomId", request.param("liveRoomId"));
                rewards.add(reward);
                tellPkScore(String.valueOf(request.param("liveRoomId")));
                JsonObject rewardGift = new JsonObject();
                rewardGift.addProperty("giftId", giftId);
                rewardGift.addProperty("giftName", gift.get("giftName").getAsString());
                rewardGift.addProperty("giftImg", gift.get("giftImg").getAsString());
                rewardGift.addProperty("giftPrice", gift.get("price").getAsInt());
                rewardGift.addProperty("giftType", gift.get("giftType").getAsInt());
                JsonObject answer = new JsonObject();
                answer.add("rewardGift", rewardGift);
                answer.addProperty("remainingDiamond", balance - cost);
                return answer;
            }
        });
        server.route("/draw/redpacket/create", request -> {
            String uid = userOf(request);
            String liveRoomId = String.valueOf(request.param("liveRoomId"));
            long amount = intParam(request, "amount");
            int count = intParam(request, "count");
            if (count < 1 || amount < count) {
                throw new StubServer.Failure("8004", "每个红包至少1钻石");
            }
            RedPacket packet;
            synchronized (this) {
                charge(uid, amount);
                packet = new RedPacket("rp" + (redPackets.size() + 1), liveRoomId, uid, amount, count,
                        System.currentTimeMillis() + 10 * 60 * 1000);
                long left = amount;
                for (int i = count; i > 1; i--) {
                    long share = 1 + (long) (random.nextDouble() * (2 * left / i - 1));
                    packet.shares.add(share);
                    left -= share;
                }
                packet.shares.add(left);
                redPackets.put(packet.redpacketNum, packet);
            }
            JsonObject data = packetInfo(packet);
            data.addProperty("startCountDown", 0);
            data.addProperty("queueSize", 1);
            JsonObject message = new JsonObject();
            message.addProperty("type", 11413);
            message.add("data", data);
            for (MediaRoutes.Room room : server.media.rooms.values()) {
                if (room.bizRoomId.equals(liveRoomId) && !room.closed) {
                    LocalChatRoom.INSTANCE.deliverText(room.imRoomId, uid, message.toString());
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("redpacketNum", packet.redpacketNum);
            return answer;
        });
        server.route("/draw/redpacket/info", request -> {
            String uid = userOf(request);
            RedPacket packet = packetOf(request);
            synchronized (this) {
                Long share = packet.received.get(uid);
                JsonArray receivers = new JsonArray();
                for (Map.Entry<String, Long> entry : packet.received.entrySet()) {
                    receivers.add(receiver(entry.getKey(), entry.getValue()));
                }
                JsonObject info = new JsonObject();
                info.add("baseInfo", packetInfo(packet));
                info.addProperty("receivedCount", packet.received.size());
                info.addProperty("userStatus", share != null || packet.shares.isEmpty() ? 1 : 0);
                info.addProperty("isLuckyRp", share != null);
                info.add("receiverList", receivers);
                info.add("userReceiverInfo", receiver(uid, share == null ? 0 : share));
                return info;
            }
        });
        server.route("/draw/redpacket/receive", request -> {
            String uid = userOf(request);
            RedPacket packet = packetOf(request);
            synchronized (this) {
                if (packet.received.containsKey(uid)) {
                    throw new StubServer.Failure("8004", "已经领过这个红包了");
                }
                if (packet.shares.isEmpty()) {
                    throw new StubServer.Failure("8004", "红包已被抢完");
                }
                long share = packet.shares.remove(0);
                packet.received.put(uid, share);
                JsonObject account = server.unibase.accounts.computeIfAbsent(uid, id -> new JsonObject());
                account.addProperty("balance", (account.has("balance") ? account.get("balance").getAsLong() : 0) + share);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return answer;
        });
        server.route("/games/state/", request -> {
            JsonArray tags = new JsonArray();
            for (String tag : roomGames.getOrDefault(request.path.substring("/games/state/".length()), List.of())) {
                tags.add(tag);
            }
            return tags;
        });
        server.route("/live/facelink/current/info", request -> links.get(String.valueOf(request.param("liveRoomId"))));
        server.route("/live/facelink/reward/perspective/gift", request -> {
            String uid = userOf(request);
            String liveRoomId = String.valueOf(request.param("liveRoomId"));
            JsonObject link = links.get(liveRoomId);
            if (link == null || !link.has("sharkTooth")) {
                throw new StubServer.Failure("8004", "游戏未开始");
            }
            synchronized (this) {
                long balance = charge(uid, 50);
                JsonArray safe = link.getAsJsonArray("sharkSafe");
                List<Integer> unknown = new ArrayList<>();
                for (int n = 1; n <= 16; n++) {
                    if (n != link.get("sharkTooth").getAsInt() && !safe.contains(new JsonPrimitive(n))) {
                        unknown.add(n);
                    }
                }
                JsonObject answer = new JsonObject();
                // With three unknown teeth left, the shark's among them, the X-ray shows none.
                answer.addProperty("success", unknown.size() >= 3);
                if (unknown.size() >= 3) {
                    int toothNo = unknown.get(random.nextInt(unknown.size()));
                    safe.add(toothNo);
                    answer.addProperty("toothNo", toothNo);
                }
                JsonObject rewardGift = new JsonObject();
                rewardGift.addProperty("giftId", 601);
                rewardGift.addProperty("giftName", "透视镜");
                rewardGift.addProperty("giftPrice", 50);
                JsonObject reward = new JsonObject();
                reward.add("rewardGift", rewardGift);
                reward.addProperty("remainingDiamond", balance - 50);
                answer.add("rewardResult", reward);
                return answer;
            }
        });
        server.route("/live/facelink/shark/info", request -> {
            JsonObject link = links.get(String.valueOf(request.param("liveRoomId")));
            if (link == null || !link.has("sharkTooth")) {
                return null;
            }
            synchronized (this) {
                JsonArray safe = link.getAsJsonArray("sharkSafe");
                JsonArray teeth = new JsonArray();
                for (int n = 1; n <= 16; n++) {
                    JsonObject tooth = new JsonObject();
                    tooth.addProperty("toothNo", n);
                    tooth.addProperty("state", 0);
                    tooth.addProperty("isOpen", safe.contains(new JsonPrimitive(n)));
                    teeth.add(tooth);
                }
                JsonObject info = new JsonObject();
                info.addProperty("state", 1);
                info.add("toothList", teeth);
                info.add("perspectiveGift", link.get("sharkGift"));
                info.addProperty("linkStartTime", link.get("startTime").getAsLong());
                return info;
            }
        });
        server.route("/live/pk/info", request -> {
            String liveRoomId = String.valueOf(request.param("liveRoomId"));
            JsonObject link = links.get(liveRoomId);
            return link == null || !"PK".equals(link.get("gameCode").getAsString()) ? null : pkInfo(liveRoomId, link);
        });
        server.route("/barrier/pk/info", request -> {
            String liveRoomId = String.valueOf(request.param("liveRoomId"));
            JsonObject game = barriers.get(liveRoomId);
            if (game == null) {
                throw new StubServer.Failure("8004", "闯关PK未开始");
            }
            synchronized (this) {
                JsonObject info = new JsonObject();
                for (String name : new String[]{"status", "startTime", "barrierId", "faceLinkId", "hp", "count"}) {
                    info.add(name, game.get(name));
                }
                info.addProperty("isContinueChat", false);
                info.add("myRoomTeamInfo", barrierTeam(game, liveRoomId));
                info.add("otherRoomTeamInfo", barrierTeam(game, links.get(liveRoomId).get("otherLiveRoomId").getAsString()));
                return info;
            }
        });
        server.route("/room/seat/up/free", request -> {
            String uid = userOf(request);
            String liveRoomId = String.valueOf(request.param("liveRoomId"));
            String seatId = request.param("seatId");
            JsonObject game = barriers.get(liveRoomId);
            if (game == null || !"BARRIER_PK".equals(request.param("scene"))) {
                throw new StubServer.Failure("8004", "当前没有可上的麦位");
            }
            synchronized (this) {
                JsonObject taken = null;
                for (JsonElement element : game.getAsJsonObject("seats").getAsJsonArray(liveRoomId)) {
                    JsonObject seat = element.getAsJsonObject();
                    boolean free = seat.get("seatState").getAsInt() == 0;
                    if (seatId == null ? free && taken == null : seatId.equals(seat.get("seatId").getAsString())) {
                        taken = seat;
                    }
                    if (!free && uid.equals(seat.getAsJsonObject("user").get("uid").getAsString())) {
                        throw new StubServer.Failure("8004", "你已在麦上");
                    }
                }
                if (taken == null || taken.get("seatState").getAsInt() != 0) {
                    throw new StubServer.Failure("8004", "麦位已满");
                }
                JsonObject profile = server.unibase.users.get(uid);
                JsonObject user = new JsonObject();
                user.addProperty("uid", uid);
                user.addProperty("username", profile == null ? uid : profile.get("username").getAsString());
                user.addProperty("avatar", "");
                user.addProperty("isAnchor", false);
                taken.addProperty("seatState", 2);
                taken.addProperty("micState", 0);
                taken.add("user", user);
                JsonObject change = taken.deepCopy();
                change.addProperty("seatId", taken.get("seatId").getAsString());
                change.addProperty("timestamp", System.currentTimeMillis());
                tellRoom(liveRoomId, 10304, change);
                tellRoom(links.get(liveRoomId).get("otherLiveRoomId").getAsString(), 10304, change);
                JsonObject rtc = new JsonObject();
                rtc.addProperty("rtcSupplier", "TRTC");
                rtc.addProperty("rtcRoomId", game.get("faceLinkId").getAsString());
                rtc.addProperty("rtcRoomToken", "token-" + uid);
                rtc.addProperty("rtcUserId", uid);
                rtc.addProperty("rtcAppId", "");
                rtc.addProperty("uid", uid);
                JsonObject seatInfo = taken.deepCopy();
                seatInfo.addProperty("gameState", 0);
                JsonObject answer = new JsonObject();
                answer.add("rtcInfo", rtc);
                answer.add("seatInfo", seatInfo);
                return answer;
            }
        });
        server.route("/draw/game/join", request -> {
            String uid = userOf(request);
            JsonObject game = doodleGames.get(String.valueOf(request.param("liveRoomId")));
            if (game == null) {
                return new JsonObject();
            }
            JsonObject joined = game.deepCopy();
            doodlePlayers.computeIfAbsent(joined.get("drawId").getAsString(), id -> ConcurrentHashMap.newKeySet()).add(uid);
            if (!uid.equals(joined.get("sponsorUid").getAsString())) {
                joined.addProperty("answer", "");
            }
            return joined;
        });
        addCustomGift(501, "定制礼物", 20);
        server.route("/trade/gift/custom", request -> {
            int giftId;
            try {
                giftId = Integer.parseInt(request.param("giftId"));
            } catch (NumberFormatException | NullPointerException e) {
                throw new StubServer.Failure("8004", "giftId is required");
            }
            JsonObject gift = customGifts.get(giftId);
            if (gift == null) {
                throw new StubServer.Failure("8004", "礼物不存在");
            }
            return gift.deepCopy();
        });
        for (String name : new String[] {"谢谢主播", "来啦", "比心"}) {
            JsonObject type = new JsonObject();
            type.addProperty("replyType", greetReplyTypes.size() + 1);
            type.addProperty("name", name);
            type.addProperty("icon", "");
            greetReplyTypes.add(type);
        }
        server.route("/live/greeting/send", request -> {
            String uid = userOf(request);
            JsonObject room = server.liveroom1.rooms.values().stream()
                    .filter(r -> r.get("anchorUid").getAsString().equals(uid)).findFirst()
                    .orElseThrow(() -> new StubServer.Failure("8004", "开播后才能打招呼"));
            JsonArray targets = request.json().has("targetUids") ? request.json().getAsJsonArray("targetUids") : new JsonArray();
            for (JsonElement target : targets) {
                String recordId;
                synchronized (this) {
                    recordId = String.valueOf(greetings.size() + 1);
                    greetings.put(recordId, new Greeting(uid, target.getAsString()));
                }
                JsonObject anchor = new JsonObject();
                anchor.addProperty("uid", uid);
                anchor.addProperty("username", room.get("anchorNickName").getAsString());
                anchor.addProperty("avatar", "");
                JsonObject data = new JsonObject();
                data.addProperty("recordId", Integer.parseInt(recordId));
                data.addProperty("sendType", intParam(request, "sendType"));
                data.addProperty("content", room.get("anchorNickName").getAsString() + "向你打了个招呼");
                data.add("anchor", anchor);
                JsonObject message = new JsonObject();
                message.addProperty("type", 10321);
                message.add("data", data);
                for (MediaRoutes.Room sona : server.media.rooms.values()) {
                    if (sona.bizRoomId.equals(room.get("liveRoomId").getAsString()) && !sona.closed) {
                        LocalChatRoom.INSTANCE.deliverText(sona.imRoomId, uid, message.toString());
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("result", true);
            return answer;
        });
        server.route("/live/greeting/query/reply/type", request -> {
            greetingOf(request);
            return greetReplyTypes.deepCopy();
        });
        server.route("/live/greeting/reply", request -> {
            Greeting greeting = greetingOf(request);
            int replyType = intParam(request, "replyType");
            if (replyType < 1 || replyType > greetReplyTypes.size()) {
                throw new StubServer.Failure("8004", "回复不存在");
            }
            synchronized (greeting) {
                if (greeting.replyType != null) {
                    throw new StubServer.Failure("8004", "已经回复过了");
                }
                greeting.replyType = replyType;
            }
            return true;
        });
        server.route("/accompany/seat/info", request -> {
            JsonObject info = playWithRooms.get(String.valueOf(request.param("liveRoomId")));
            if (info == null) {
                throw new StubServer.Failure("8004", "不是一起玩房间");
            }
            synchronized (info) {
                return info.deepCopy();
            }
        });
        server.route("/live/action/room/wake/up", request -> {
            // the play-with room where the asking user still holds a seat, offered back to them
            String uid = userOf(request);
            JsonObject wakeUp = new JsonObject();
            wakeUp.addProperty("accompanySeatUp", false);
            if (!"ACCOMPANY_SEAT".equals(String.valueOf(request.param("scene")))) {
                return wakeUp;
            }
            for (Map.Entry<String, JsonObject> playWith : playWithRooms.entrySet()) {
                synchronized (playWith.getValue()) {
                    for (JsonElement seat : playWith.getValue().getAsJsonArray("seatList")) {
                        JsonObject user = seat.getAsJsonObject().getAsJsonObject("user");
                        if (user != null && uid.equals(user.get("uid").getAsString())) {
                            JsonObject room = server.liveroom1.rooms.get(playWith.getKey());
                            JsonObject liveRoom = new JsonObject();
                            liveRoom.addProperty("liveRoomId", playWith.getKey());
                            liveRoom.add("coverImg", room.get("coverImage"));
                            liveRoom.add("anchorName", room.get("anchorNickName"));
                            liveRoom.add("hotValue", room.get("hotValue"));
                            JsonObject button = new JsonObject();
                            button.addProperty("title", "回到直播间");
                            button.addProperty("scheme", "xiaoxingqiu://plugin/LivePlugin?liveRoomId=" + playWith.getKey());
                            wakeUp.addProperty("accompanySeatUp", true);
                            wakeUp.addProperty("popupTip", "你还在一起玩的麦位上");
                            wakeUp.add("liveRoomVO", liveRoom);
                            wakeUp.add("button", button);
                            return wakeUp;
                        }
                    }
                }
            }
            return wakeUp;
        });
    }

    /** Makes a room a play-with room of that game, its seats free. */
    public JsonObject addPlayWithRoom(String liveRoomId, String gameName, int seats) {
        server.liveroom1.rooms.get(liveRoomId).addProperty("categoryId", 77);
        JsonObject game = new JsonObject();
        game.addProperty("gameId", "1");
        game.addProperty("gameName", gameName);
        JsonArray seatList = new JsonArray();
        for (int seatId = 1; seatId <= seats; seatId++) {
            JsonObject seat = new JsonObject();
            seat.addProperty("seatId", seatId);
            seat.addProperty("seatState", 0);
            seat.addProperty("gameState", 0);
            seat.addProperty("micState", 0);
            seatList.add(seat);
        }
        JsonObject info = new JsonObject();
        info.add("game", game);
        info.addProperty("seatPrice", 0);
        info.addProperty("playingTime", 0);
        info.addProperty("isFill", false);
        info.add("seatList", seatList);
        playWithRooms.put(liveRoomId, info);
        return info;
    }

    /** Seats a user on a free seat of a play-with room, mic open. */
    public void takeSeat(String liveRoomId, int seatId, String uid, String username) {
        JsonObject info = playWithRooms.get(liveRoomId);
        synchronized (info) {
            JsonObject seat = info.getAsJsonArray("seatList").get(seatId - 1).getAsJsonObject();
            if (seat.get("seatState").getAsInt() != 0) {
                throw new StubServer.Failure("8004", "麦位被占用，请稍后再试");
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", uid);
            user.addProperty("username", username);
            user.addProperty("avatar", "");
            user.addProperty("isAnchor", false);
            seat.addProperty("seatState", 2);
            seat.add("user", user);
        }
    }

    /** The greeting a request's recordId names, when the request comes from the viewer it greets. */
    private Greeting greetingOf(StubServer.Request request) {
        String uid = userOf(request);
        Greeting greeting = greetings.get(String.valueOf(request.param("recordId")));
        if (greeting == null || !greeting.viewerUid.equals(uid)) {
            throw new StubServer.Failure("8004", "问候不存在");
        }
        return greeting;
    }

    public JsonObject addCustomGift(int giftId, String giftName, int price) {
        JsonObject gift = new JsonObject();
        gift.addProperty("giftId", giftId);
        gift.addProperty("giftName", giftName);
        gift.addProperty("giftType", 1);
        gift.addProperty("price", price);
        gift.addProperty("enableSuperCombo", true);
        JsonArray tabs = new JsonArray();
        tabs.add(tab(1, "造型", "sculpt", 10));
        tabs.get(0).getAsJsonObject().getAsJsonArray("list").add(customPart(1, "大造型", "sculpt-big", 30));
        tabs.add(tab(2, "文字", "words", 5));
        tabs.add(tab(3, "头像", "avatar", 10));
        gift.add("customList", tabs);
        customGifts.put(giftId, gift);
        return gift;
    }

    private static JsonObject customPart(int type, String name, String id, int price) {
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("name", name);
        info.addProperty("icon", "");
        info.addProperty("price", price);
        info.addProperty("type", type);
        return info;
    }

    /**
     * A custom-made gift sent: each one costs the gift's base price and the chosen parts' (the sculpt
     * by its id, the avatar by its type, the words when there are any).
     */
    private synchronized JsonObject rewardCustom(String uid, StubServer.Request request) {
        JsonObject gift = customGifts.get(intParam(request, "giftId"));
        if (gift == null) {
            throw new StubServer.Failure("8004", "礼物不存在");
        }
        JsonObject chosen = JsonParser.parseString(String.valueOf(request.param("customGiftData"))).getAsJsonObject();
        long unit = gift.get("price").getAsLong();
        for (JsonElement tab : gift.getAsJsonArray("customList")) {
            for (JsonElement element : tab.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject part = element.getAsJsonObject();
                int type = part.get("type").getAsInt();
                boolean picked = type == 1 ? part.get("id").getAsString().equals(stringOf(chosen, "styleId"))
                        : type == 3 ? String.valueOf(type).equals(stringOf(chosen, "avatarType"))
                        : !stringOf(chosen, "wish").isEmpty();
                unit += picked ? part.get("price").getAsLong() : 0;
            }
        }
        int count = Math.max(1, intParam(request, "count"));
        long balance = charge(uid, unit * count);
        JsonObject reward = new JsonObject();
        reward.addProperty("giftId", gift.get("giftId").getAsInt());
        reward.addProperty("count", count);
        reward.addProperty("price", unit * count);
        reward.addProperty("fromUid", uid);
        reward.addProperty("liveRoomId", request.param("liveRoomId"));
        reward.add("custom", chosen);
        rewards.add(reward);
        tellPkScore(String.valueOf(request.param("liveRoomId")));
        JsonObject rewardGift = new JsonObject();
        rewardGift.addProperty("giftId", gift.get("giftId").getAsInt());
        rewardGift.addProperty("giftName", gift.get("giftName").getAsString());
        rewardGift.addProperty("giftImg", "");
        rewardGift.addProperty("giftPrice", unit);
        rewardGift.addProperty("giftType", gift.get("giftType").getAsInt());
        JsonObject answer = new JsonObject();
        answer.add("rewardGift", rewardGift);
        answer.addProperty("remainingDiamond", balance - unit * count);
        return answer;
    }

    private static String stringOf(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject tab(int type, String title, String id, int price) {
        JsonObject info = customPart(type, title, id, price);
        JsonArray list = new JsonArray();
        list.add(info);
        JsonObject tab = new JsonObject();
        tab.addProperty("type", type);
        tab.addProperty("title", title);
        tab.add("list", list);
        return tab;
    }

    private static JsonObject giftTab(int tabId, String tabName, int bottomBarType) {
        JsonObject tab = new JsonObject();
        tab.addProperty("tabId", tabId);
        tab.addProperty("tabName", tabName);
        tab.addProperty("bottomBarType", bottomBarType);
        return tab;
    }

    private static JsonObject roomGift(int giftId, String giftName, int price) {
        JsonObject gift = new JsonObject();
        gift.addProperty("giftId", giftId);
        gift.addProperty("giftName", giftName);
        gift.addProperty("giftImg", "");
        gift.addProperty("price", price);
        gift.addProperty("giftType", 1);
        gift.addProperty("trickType", 0);
        JsonArray numbers = new JsonArray();
        for (int number : new int[]{1, 10, 66, 188}) {
            JsonObject option = new JsonObject();
            option.addProperty("number", number);
            numbers.add(option);
        }
        JsonObject numConfig = new JsonObject();
        numConfig.addProperty("customizeOption", true);
        numConfig.add("giftNumbers", numbers);
        gift.add("giftNumConfig", numConfig);
        return gift;
    }

    /** The signed-in user of a request (its token's uid), or a failure when the session is gone. */
    private String userOf(StubServer.Request request) {
        String uid = server.unibase.sessions.get(String.valueOf(request.header("X-AccessToken")));
        if (uid == null || !uid.equals(request.header("X-UserId"))) {
            throw new StubServer.Failure("8060", "登录已过期，请重新登录");
        }
        return uid;
    }

    /**
     * Takes cost off the user's diamond balance and gives the balance before it. When short, a user with
     * a paid recharge order gets the recharge hint (8500), one who never recharged the first recharge
     * offer (8501).
     */
    private long charge(String uid, long cost) {
        JsonObject account = server.unibase.accounts.computeIfAbsent(uid, id -> new JsonObject());
        long balance = account.has("balance") ? account.get("balance").getAsLong() : 0;
        if (balance < cost) {
            if (server.liveroom1.hasRecharged(uid)) {
                throw new StubServer.Failure("8500", "钻石余额不足，请充值");
            }
            throw new StubServer.Failure("8501", "钻石余额不足，首充有礼", new java.util.HashMap<>());
        }
        account.addProperty("balance", balance - cost);
        return balance;
    }

    private RedPacket packetOf(StubServer.Request request) {
        RedPacket packet = redPackets.get(String.valueOf(request.param("redpacketNum")));
        if (packet == null) {
            throw new StubServer.Failure("8004", "红包不存在");
        }
        return packet;
    }

    private JsonObject packetInfo(RedPacket packet) {
        JsonObject sender = server.unibase.users.get(packet.senderUid);
        JsonObject info = new JsonObject();
        info.addProperty("redpacketNum", packet.redpacketNum);
        info.addProperty("senderName", sender == null ? packet.senderUid : sender.get("username").getAsString());
        info.addProperty("senderAvatar", "");
        info.addProperty("endTime", packet.endTime);
        info.addProperty("amount", packet.amount);
        info.addProperty("count", packet.count);
        info.addProperty("conditionType", 0);
        return info;
    }

    private JsonObject receiver(String uid, long share) {
        JsonObject user = server.unibase.users.get(uid);
        JsonObject receiver = new JsonObject();
        receiver.addProperty("name", user == null ? uid : user.get("username").getAsString());
        receiver.addProperty("avatar", "");
        receiver.addProperty("redpacketAmount", String.valueOf(share));
        return receiver;
    }

    private static int intParam(StubServer.Request request, String name) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (NumberFormatException | NullPointerException e) {
            throw new StubServer.Failure("8004", name + " is required");
        }
    }

    /** Two rooms' anchors link (gameCode "PK", "TOPIC", ...): each room keeps the other side, and is told. */
    public synchronized void startLink(String liveRoomId, String otherLiveRoomId, String gameCode) {
        String[][] sides = {{liveRoomId, otherLiveRoomId}, {otherLiveRoomId, liveRoomId}};
        for (String[] side : sides) {
            JsonObject other = server.liveroom1.rooms.get(side[1]);
            JsonObject link = new JsonObject();
            link.addProperty("faceId", "link-" + liveRoomId + "-" + otherLiveRoomId);
            link.addProperty("gameCode", gameCode);
            link.addProperty("otherUid", other.get("anchorUid").getAsString());
            link.addProperty("otherUsername", other.get("anchorNickName").getAsString());
            link.addProperty("otherAvatar", "");
            link.addProperty("otherLiveId", "live-" + side[1]);
            link.addProperty("otherLiveRoomId", side[1]);
            link.addProperty("isFollowOther", false);
            link.addProperty("startTime", System.currentTimeMillis());
            links.put(side[0], link);
            linkRewardsFrom.put(side[0], rewards.size());
            JsonObject data = new JsonObject();
            data.addProperty("gameCode", gameCode);
            data.addProperty("streamId", "link-" + liveRoomId + "-" + otherLiveRoomId);
            data.addProperty("streamUrl", "");
            tellRoom(side[0], 11496, data);
        }
    }

    /** The shark game starts on two rooms' SHARK link, every tooth closed: both rooms are told, with the X-ray gift that shows a safe tooth. */
    public synchronized void startShark(String liveRoomId) {
        JsonObject link = links.get(liveRoomId);
        if (link == null || !"SHARK".equals(link.get("gameCode").getAsString())) {
            return;
        }
        JsonObject gift = new JsonObject();
        gift.addProperty("id", "601");
        gift.addProperty("giftType", 1);
        gift.addProperty("name", "透视镜");
        gift.addProperty("url", "");
        gift.addProperty("price", 50);
        int sharkTooth = 1 + random.nextInt(16);
        for (String room : new String[]{liveRoomId, link.get("otherLiveRoomId").getAsString()}) {
            links.get(room).addProperty("sharkTooth", sharkTooth);
            links.get(room).add("sharkSafe", new JsonArray());
            links.get(room).add("sharkGift", gift);
            JsonObject data = new JsonObject();
            data.addProperty("faceId", links.get(room).get("faceId").getAsString());
            data.addProperty("uid", server.liveroom1.rooms.get(liveRoomId).get("anchorUid").getAsString());
            data.addProperty("startType", 0);
            data.addProperty("giftInfo", gift.toString());
            tellRoom(room, 11491, data);
        }
    }

    /**
     * The barrier game starts on two rooms' BARRIER_PK link, waiting for players: three free seats a room (the
     * first room's 1 to 3, the other's 4 to 6); both rooms are told their seats.
     */
    public synchronized void startBarrier(String liveRoomId) {
        JsonObject link = links.get(liveRoomId);
        if (link == null || !"BARRIER_PK".equals(link.get("gameCode").getAsString())) {
            return;
        }
        String other = link.get("otherLiveRoomId").getAsString();
        JsonObject game = new JsonObject();
        game.addProperty("status", 0);
        game.addProperty("startTime", System.currentTimeMillis());
        game.addProperty("barrierId", "barrier-" + link.get("faceId").getAsString());
        game.addProperty("faceLinkId", link.get("faceId").getAsString());
        game.addProperty("hp", 3);
        game.addProperty("count", 0);
        JsonObject seats = new JsonObject();
        int seatId = 1;
        for (String room : new String[]{liveRoomId, other}) {
            JsonArray list = new JsonArray();
            for (int n = 0; n < 3; n++, seatId++) {
                JsonObject seat = new JsonObject();
                seat.addProperty("seatId", seatId);
                seat.addProperty("seatState", 0);
                seat.addProperty("micState", 0);
                list.add(seat);
            }
            seats.add(room, list);
        }
        game.add("seats", seats);
        for (String[] side : new String[][]{{liveRoomId, other}, {other, liveRoomId}}) {
            barriers.put(side[0], game);
            JsonObject barrierInfo = new JsonObject();
            barrierInfo.add("myRoomSeatList", seatIds(seats.getAsJsonArray(side[0])));
            barrierInfo.add("otherRoomSeatList", seatIds(seats.getAsJsonArray(side[1])));
            JsonObject data = new JsonObject();
            data.addProperty("gameCode", "BARRIER_PK");
            data.addProperty("barrierInfo", barrierInfo.toString());
            tellRoom(side[0], 11527, data);
        }
    }

    private JsonObject barrierTeam(JsonObject game, String liveRoomId) {
        JsonObject team = new JsonObject();
        team.addProperty("liveRoomId", liveRoomId);
        team.addProperty("anchorUid", server.liveroom1.rooms.get(liveRoomId).get("anchorUid").getAsString());
        team.addProperty("score", 0);
        JsonArray seats = game.getAsJsonObject("seats").getAsJsonArray(liveRoomId).deepCopy();
        for (JsonElement seat : seats) {
            seat.getAsJsonObject().addProperty("seatId", seat.getAsJsonObject().get("seatId").getAsString());
        }
        team.add("seatList", seats);
        team.add("playerList", new JsonArray());
        return team;
    }

    private static JsonArray seatIds(JsonArray seats) {
        JsonArray ids = new JsonArray();
        for (JsonElement seat : seats) {
            ids.add(seat.getAsJsonObject().get("seatId").getAsString());
        }
        return ids;
    }

    /** What a room's enter answer says of its running link (an anchor link of the kind the room fetches), or null. */
    public JsonObject faceLinkEnterInfo(String liveRoomId) {
        if (!links.containsKey(liveRoomId)) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("hasFaceLink", true);
        info.addProperty("pullUrl", "");
        info.addProperty("newFaceLink", false);
        return info;
    }

    /** The rooms' link ends: both forget it, and are told. */
    public synchronized void endLink(String liveRoomId) {
        JsonObject link = links.remove(liveRoomId);
        if (link == null) {
            return;
        }
        String other = link.get("otherLiveRoomId").getAsString();
        links.remove(other);
        barriers.remove(liveRoomId);
        barriers.remove(other);
        for (String room : new String[]{liveRoomId, other}) {
            JsonObject data = new JsonObject();
            data.addProperty("gameCode", link.get("gameCode").getAsString());
            data.addProperty("result", true);
            tellRoom(room, 11497, data);
        }
    }

    /** A PK as a room sees it: its side first, the other second, and no buff unlocked. */
    private JsonObject pkInfo(String liveRoomId, JsonObject link) {
        JsonObject pk = new JsonObject();
        pk.addProperty("pkStage", 1);
        pk.addProperty("startTime", link.get("startTime").getAsLong());
        pk.addProperty("duration", 300);
        pk.add("myRoomPkInfo", pkSide(liveRoomId));
        pk.add("otherRoomPkInfo", pkSide(link.get("otherLiveRoomId").getAsString()));
        JsonObject buff = new JsonObject();
        for (String name : new String[]{"buffType", "startTime", "duration", "buffAddition", "buffAddScore"}) {
            buff.addProperty(name, 0);
        }
        for (String name : new String[]{"ownBuffAnchorUid", "buffName", "buffDesc", "buffIcon", "giftName"}) {
            buff.addProperty(name, "");
        }
        pk.add("pkBuffInfo", buff);
        return pk;
    }

    /** A gift sent in a room during its PK: both rooms are told the new scores, each from its side. */
    private void tellPkScore(String liveRoomId) {
        JsonObject link = links.get(liveRoomId);
        if (link != null && "PK".equals(link.get("gameCode").getAsString())) {
            tellRoom(liveRoomId, 11507, pkInfo(liveRoomId, link));
            String other = link.get("otherLiveRoomId").getAsString();
            tellRoom(other, 11507, pkInfo(other, links.get(other)));
        }
    }

    /** A side's score and count of senders since the PK began, its top three senders seated by their diamonds. */
    private JsonObject pkSide(String liveRoomId) {
        long score = 0;
        Map<String, Long> senders = new LinkedHashMap<>();
        for (JsonObject reward : rewards.subList(linkRewardsFrom.getOrDefault(liveRoomId, 0), rewards.size())) {
            JsonElement room = reward.get("liveRoomId");
            if (room != null && !room.isJsonNull() && liveRoomId.equals(room.getAsString())) {
                score += reward.get("price").getAsLong();
                senders.merge(reward.get("fromUid").getAsString(), reward.get("price").getAsLong(), Long::sum);
            }
        }
        JsonArray seats = new JsonArray();
        senders.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(3).forEach(sender -> {
            JsonObject user = server.unibase.users.get(sender.getKey());
            JsonObject seat = new JsonObject();
            seat.addProperty("identity", 0);
            seat.addProperty("rank", seats.size() + 1);
            seat.addProperty("uid", sender.getKey());
            seat.addProperty("avatar", "");
            seat.addProperty("nickname", user == null ? sender.getKey() : user.get("username").getAsString());
            seats.add(seat);
        });
        JsonObject side = new JsonObject();
        side.addProperty("anchorUid", server.liveroom1.rooms.get(liveRoomId).get("anchorUid").getAsString());
        side.addProperty("pkScore", score);
        side.addProperty("participantCount", senders.size());
        side.add("pkSeatInfoList", seats);
        return side;
    }

    /** A graffiti gift of one colour, drawn from the gift panel (trick type 3, its link opens the palette). */
    private JsonObject graffitiGift(int giftId, String giftName, int price, int rgb) {
        String key = "gift/graffiti-" + giftId + ".png";
        graffitiImages.put(key, BxappRoutes.solidPng(rgb));
        JsonObject gift = roomGift(giftId, giftName, price);
        gift.addProperty("trickType", 3);
        gift.addProperty("giftImg", server.baseUrl() + "/files/" + key);
        JsonObject depict = new JsonObject();
        depict.addProperty("depict", "画出你的" + giftName);
        depict.addProperty("linkTitle", "去涂鸦");
        gift.add("giftDepict", depict);
        return gift;
    }

    /** A drawing of graffiti gifts sent to a room: each point costs its gift's price, the room keeps the drawing. */
    private synchronized JsonObject rewardGraffiti(String uid, String liveRoomId, String route) {
        JsonArray points = JsonParser.parseString(route).getAsJsonObject().getAsJsonArray("points");
        long cost = 0;
        JsonObject first = null;
        for (JsonElement point : points) {
            JsonObject gift = null;
            for (JsonElement element : graffitiGifts) {
                if (element.getAsJsonObject().get("giftId").getAsInt() == point.getAsJsonObject().get("id").getAsInt()) {
                    gift = element.getAsJsonObject();
                }
            }
            if (gift == null) {
                throw new StubServer.Failure("8012", "涂鸦礼物已下架");
            }
            cost += gift.get("price").getAsLong();
            first = first == null ? gift : first;
        }
        if (first == null) {
            throw new StubServer.Failure("8004", "没有涂鸦");
        }
        long balance = charge(uid, cost);
        JsonObject reward = new JsonObject();
        reward.addProperty("giftId", first.get("giftId").getAsInt());
        reward.addProperty("count", points.size());
        reward.addProperty("price", cost);
        reward.addProperty("fromUid", uid);
        reward.addProperty("liveRoomId", liveRoomId);
        reward.addProperty("graffitiRoute", route);
        rewards.add(reward);
        tellPkScore(String.valueOf(liveRoomId));
        JsonObject rewardGift = new JsonObject();
        rewardGift.addProperty("giftId", first.get("giftId").getAsInt());
        rewardGift.addProperty("giftName", first.get("giftName").getAsString());
        rewardGift.addProperty("giftImg", first.get("giftImg").getAsString());
        rewardGift.addProperty("giftPrice", first.get("price").getAsInt());
        rewardGift.addProperty("giftType", first.get("giftType").getAsInt());
        JsonObject answer = new JsonObject();
        answer.add("rewardGift", rewardGift);
        answer.addProperty("remainingDiamond", balance - cost);
        return answer;
    }

    /** A room's CP love: its anchor and a user become the couple for an hour, the room is told (11494). */
    public synchronized void startCpLove(String liveRoomId, String uid) {
        JsonObject room = server.liveroom1.rooms.get(liveRoomId);
        JsonObject anchor = new JsonObject();
        anchor.addProperty("uid", room.get("anchorUid").getAsString());
        anchor.addProperty("userName", room.get("anchorNickName").getAsString());
        anchor.addProperty("onLive", 1);
        anchor.addProperty("liveRoomId", liveRoomId);
        JsonObject user = new JsonObject();
        JsonObject profile = server.unibase.users.get(uid);
        user.addProperty("uid", uid);
        user.addProperty("userName", profile == null ? uid : profile.get("username").getAsString());
        long now = System.currentTimeMillis() / 1000;
        JsonObject love = new JsonObject();
        love.addProperty("startTime", now);
        love.addProperty("endTime", now + 60 * 60);
        love.addProperty("visible", 1);
        love.addProperty("valid", 1);
        love.add("anchor", anchor);
        love.add("user", user);
        cpLoves.put(liveRoomId, love);
        tellRoom(liveRoomId, 11494, love);
    }

    /** A room's anchor invites a viewer to link by voice: the invite is kept by its link id, the room is told (11435). */
    public synchronized long inviteToVoiceLink(String liveRoomId, String uid) {
        JsonObject room = server.liveroom1.rooms.get(liveRoomId);
        long linkId = 7000 + voiceLinks.size() + 1;
        JsonObject invite = new JsonObject();
        invite.addProperty("linkId", linkId);
        invite.addProperty("uid", uid);
        invite.addProperty("liveRoomId", liveRoomId);
        invite.addProperty("anchorUid", room.get("anchorUid").getAsString());
        invite.addProperty("anchorName", room.get("anchorNickName").getAsString());
        invite.addProperty("anchorAvatar", "");
        invite.addProperty("content", room.get("anchorNickName").getAsString() + "邀请你连麦");
        voiceLinks.put(linkId, invite);
        tellRoom(liveRoomId, 11435, invite);
        return linkId;
    }

    private void tellRoom(String liveRoomId, int type, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.add("data", data);
        for (MediaRoutes.Room room : server.media.rooms.values()) {
            if (room.bizRoomId.equals(liveRoomId) && !room.closed) {
                LocalChatRoom.INSTANCE.deliverText(room.imRoomId, "a" + liveRoomId, message.toString());
            }
        }
    }
}
