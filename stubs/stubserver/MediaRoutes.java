/*
 * Serves the room, report, pay and config routes on the given server. A room is found among open
 * rooms by business room id and product, or made with the next number above 700000, and holds
 * members, kept messages, pushed streams and mic recoveries. A sent message is relayed to the
 * room's chat room through the local chat room, with the sender's uid, name and avatar filled into
 * its data. A pay order on the BALANCE channel is paid at once from the wallet balances, and any
 * other channel leaves it waiting with prepay fields.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.LocalChatRoom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part media's routes of the stand-in backend: the rooms of the room service (/sona/...). A room is
 * made by the first enter of its business room id and product; it keeps who is in it, its chat
 * room (the IM stand-in's chat room that carries its messages) and its stream room on the Zego
 * stand-in. A sent message reaches the chat room's members and is kept in the room's history.
 */
public class MediaRoutes {
    /** The Zego app id and sign that the rooms' stream config gives. */
    static final long ZEGO_APP_ID = 1L;
    static final String ZEGO_APP_SIGN = "0x01,0x02,0x03,0x04";

    /** A room of the room service. */
    public static class Room {
        public final String roomId;
        public final String bizRoomId;
        public final String productCode;
        public final String imRoomId;
        public final String streamRoomId;
        public volatile String password = "";
        public volatile boolean closed;
        public final Set<String> members = new LinkedHashSet<>();
        public final List<JsonObject> messages = new CopyOnWriteArrayList<>();
        /** The streams that members said they publish, by stream id: the member's uid. */
        public final Map<String, String> pushedStreams = new ConcurrentHashMap<>();
        /** Members whose microphone was heard again after a silence, in order. */
        public final List<String> micRecoveries = new CopyOnWriteArrayList<>();

        Room(String roomId, String bizRoomId, String productCode) {
            this.roomId = roomId;
            this.bizRoomId = bizRoomId;
            this.productCode = productCode;
            this.imRoomId = "chat-" + roomId;
            this.streamRoomId = "stream-" + roomId;
        }
    }

    /** The links' reports of their real-time room entries (the user, the room or business, state 1 linked or 0 failed, reason). */
    public final List<Map<String, String>> rtcReports = new CopyOnWriteArrayList<>();

    /** The live app's pay orders by order number (channel, amount, status WAIT_PAY or PAID). */
    public final Map<String, Map<String, Object>> payOrders = new ConcurrentHashMap<>();

    /** The rooms by room id. */
    public final Map<String, Room> rooms = new ConcurrentHashMap<>();

    private final StubServer server;

    MediaRoutes(StubServer server) {
        this.server = server;
        server.route("/sona/create", request -> {
            String uid = userOf(request);
            JsonObject body = request.json();
            Room room = roomOf(string(body, "bizRoomId"), string(body, "productCode"));
            room.password = string(body, "password");
            room.members.add(uid);
            return roomInfo(room, uid);
        });
        server.route("/sona/enter", request -> {
            String uid = userOf(request);
            JsonObject body = request.json();
            String bizRoomId = string(body, "bizRoomId");
            if (bizRoomId.isEmpty()) {
                throw new StubServer.Failure("50100", "房间不存在");
            }
            Room room = roomOf(bizRoomId, string(body, "productCode"));
            if (!room.password.isEmpty() && !room.password.equals(string(body, "password"))) {
                throw new StubServer.Failure("50101", "房间密码错误");
            }
            room.members.add(uid);
            return roomInfo(room, uid);
        });
        server.route("/sona/leave", request -> {
            String uid = userOf(request);
            Room room = known(string(request.json(), "roomId"));
            return room.members.remove(uid);
        });
        server.route("/sona/close", request -> {
            userOf(request);
            Room room = known(string(request.json(), "roomId"));
            room.closed = true;
            room.members.clear();
            return true;
        });
        server.route("/sona/msg/send", request -> {
            String uid = userOf(request);
            JsonObject message = request.json();
            Room room = known(string(message, "roomId"));
            if (!room.members.contains(uid)) {
                throw new StubServer.Failure("50102", "不在房间内");
            }
            message.addProperty("uid", uid);
            if (!message.has("ack") || message.get("ack").isJsonNull()) {
                room.messages.add(message);
            }
            // the room hands on the message that was sent ({type, data}, as it delivers its own), with its id,
            // and the sender's card where its data has none; a message that is no JSON object goes as it came
            String text = string(message, "message").trim();
            if (!text.startsWith("{")) {
                LocalChatRoom.INSTANCE.deliverText(room.imRoomId, accountOf(uid), message.toString());
                return true;
            }
            JsonElement sent = JsonParser.parseString(text);
            if (sent.isJsonObject()) {
                JsonObject relayed = sent.getAsJsonObject();
                JsonObject data = relayed.has("data") && relayed.get("data").isJsonObject() ? relayed.getAsJsonObject("data") : new JsonObject();
                JsonObject sender = server.unibase.users.getOrDefault(uid, new JsonObject());
                if (!data.has("uid")) {
                    data.addProperty("uid", uid);
                }
                for (String field : new String[]{"username", "avatar"}) {
                    if (!data.has(field) && sender.has(field)) {
                        data.addProperty(field, string(sender, field));
                    }
                }
                relayed.add("data", data);
                relayed.addProperty("messageId", string(message, "messageId"));
                LocalChatRoom.INSTANCE.deliverText(room.imRoomId, accountOf(uid), relayed.toString());
            }
            return true;
        });
        server.route("/sona/stream/push/sync", request -> {
            String uid = userOf(request);
            JsonObject body = request.json();
            Room room = known(string(body, "roomId"));
            String streamId = string(body, "streamId");
            if ("1".equals(string(body, "type"))) {
                room.pushedStreams.put(streamId, uid);
            } else {
                room.pushedStreams.remove(streamId);
            }
            return true;
        });
        server.route("/sona/stream/mic/recover", request -> {
            String uid = userOf(request);
            known(string(request.json(), "roomId")).micRecoveries.add(uid);
            return true;
        });
        StubServer.Route rtcReport = request -> {
            JsonObject body = request.json();
            Map<String, String> report = new LinkedHashMap<>();
            report.put("uid", userOf(request));
            for (String name : new String[]{"bizId", "bizType", "rtcRoomId", "rtcCrossRoomId", "state", "reason"}) {
                report.put(name, string(body, name));
            }
            if (!"0".equals(report.get("state")) && !"1".equals(report.get("state"))) {
                throw new StubServer.Failure("8101", "state 不对");
            }
            rtcReports.add(report);
            return true;
        };
        server.route("/sona/rtc/report", rtcReport);
        server.route("/sona/rtc/v2/report", rtcReport);
        server.route("/xxq/pay/order", request -> {
            String uid = userOf(request);
            JsonObject body = request.json();
            String channel = string(body, "payChannel");
            long amount;
            try {
                amount = new java.math.BigDecimal(string(body, "payAmount")).longValueExact();
            } catch (NumberFormatException | ArithmeticException | NullPointerException e) {
                throw new StubServer.Failure("8101", "金额不对");
            }
            if (amount <= 0) {
                throw new StubServer.Failure("8101", "金额不对");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            String orderNo = "XO" + (payOrders.size() + 1);
            order.put("orderNo", orderNo);
            order.put("payNo", "P" + orderNo);
            order.put("uid", uid);
            order.put("channel", channel);
            order.put("amount", amount);
            if ("BALANCE".equals(channel)) {
                long balance = server.state.walletBalances.getOrDefault(uid, 0L);
                if (balance < amount) {
                    throw new StubServer.Failure("8102", "余额不足");
                }
                server.state.walletBalances.put(uid, balance - amount);
                order.put("status", "PAID");
            } else {
                order.put("status", "WAIT_PAY");
                Map<String, Object> prepay = new LinkedHashMap<>();
                prepay.put("appId", "wx-media");
                prepay.put("partnerId", "media");
                prepay.put("prepayId", "prepay-" + orderNo);
                prepay.put("noncestr", orderNo);
                prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                prepay.put("packageValue", "Sign=WXPay");
                // The WeChat app pay request is given an empty sign in this stub, while WeChat Pay
                // checks a signature made over the request's fields when the app starts a payment.
                prepay.put("sign", "");
                order.put("weixinPrepay", prepay);
                // the order's sign for the Alipay app, as the BX recharge gives it
                order.put("alipayPrepay", "ALIPAY".equals(channel) ? "out_trade_no=" + orderNo + "&total_amount=" + amount : "");
            }
            payOrders.put(orderNo, order);
            return order;
        });
        server.route("/xxq/pay/balance", request -> {
            String uid = userOf(request);
            Map<String, Object> balance = new LinkedHashMap<>();
            long diamonds = server.state.walletBalances.getOrDefault(uid, 0L);
            balance.put("diamondAmount", diamonds);
            balance.put("balanceDiamond", diamonds);
            balance.put("balanceDiamondGeneral", diamonds);
            return balance;
        });
        server.route("/msg/message/secret", request -> {
            String uid = userOf(request);
            Map<String, Object> secret = new LinkedHashMap<>();
            secret.put("appId", "media");
            secret.put("secret", "token");
            secret.put("needDecrypt", false);
            return secret;
        });
        server.route("/sona/msg/pollChannel", request -> {
            Room room = known(request.param("roomId"));
            Map<String, Object> config = new LinkedHashMap<>();
            List<String> channels = new ArrayList<>();
            channels.add("NETEASE");
            config.put("channels", channels);
            config.put("roomId", room.roomId);
            return config;
        });
    }

    private String accountOf(String uid) {
        return server.state.imAccounts.getOrDefault(uid, uid);
    }

    private synchronized Room roomOf(String bizRoomId, String productCode) {
        for (Room room : rooms.values()) {
            if (!room.closed && room.bizRoomId.equals(bizRoomId) && room.productCode.equals(productCode)) {
                return room;
            }
        }
        Room room = new Room(String.valueOf(700000 + rooms.size() + 1), bizRoomId, productCode);
        rooms.put(room.roomId, room);
        return room;
    }

    private Room known(String roomId) {
        Room room = roomId == null ? null : rooms.get(roomId);
        if (room == null || room.closed) {
            throw new StubServer.Failure("50100", "房间不存在");
        }
        return room;
    }

    /** The room as the room service answers an enter: its channel on the IM chat room, its streams on Zego, its live room's player params. */
    private Map<String, Object> roomInfo(Room room, String uid) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("roomId", room.roomId);
        info.put("bizRoomId", room.bizRoomId);
        info.put("productCode", room.productCode);
        info.put("imRoomId", room.imRoomId);
        info.put("accId", accountOf(uid));
        info.put("nickname", "user" + uid);
        info.put("avatar", "");
        Map<String, Object> imConfig = new LinkedHashMap<>();
        imConfig.put("type", "NETEASE");
        imConfig.put("module", "CHATROOM");
        info.put("imConfig", imConfig);
        Map<String, Object> streamConfig = new LinkedHashMap<>();
        streamConfig.put("supplier", "ZEGO");
        streamConfig.put("pushMode", "MULTI");
        streamConfig.put("pullMode", "MULTI");
        Map<String, String> streamRoomId = new LinkedHashMap<>();
        streamRoomId.put("ZEGO", room.streamRoomId);
        streamConfig.put("streamRoomId", streamRoomId);
        streamConfig.put("bitrate", 64000);
        Map<String, Object> appInfo = new LinkedHashMap<>();
        appInfo.put("appId", ZEGO_APP_ID);
        appInfo.put("appSign", ZEGO_APP_SIGN);
        streamConfig.put("appInfo", appInfo);
        info.put("streamConfig", streamConfig);
        JsonObject playerParams = server.liveroom1.playInfo(room.bizRoomId);
        if (playerParams.size() > 0) {
            playerParams.add("faceLinkEnterInfo", server.liveroom2.faceLinkEnterInfo(room.bizRoomId));
            info.put("playerParams", playerParams);
        }
        return info;
    }

    private static String userOf(StubServer.Request request) {
        String uid = request.header("X-UserId");
        if (uid == null || uid.isEmpty()) {
            throw new StubServer.Failure("8001", "请先登录");
        }
        return uid;
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body == null ? null : body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
