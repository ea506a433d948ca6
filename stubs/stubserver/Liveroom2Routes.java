package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend, part liveroom2: the custom-made gifts (/trade/gift/custom), kept by gift id, each
 * with its base price, preset numbers and the tabs (sculpt, words, avatar) it is made up from; the
 * room gift panel's tabs (/trade/gift/tab), each tab's gifts (/trade/gift/list) and the sending of a
 * gift (/trade/reward/tab/gift), paid from the sender's diamond balance (part unibase's account
 * info) at the gift's price times the chosen number, and kept in rewards.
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
        server.route("/trade/reward/tab/gift", request -> {
            String uid = server.unibase.sessions.get(String.valueOf(request.header("X-AccessToken")));
            if (uid == null || !uid.equals(request.header("X-UserId"))) {
                throw new StubServer.Failure("8060", "登录已过期，请重新登录");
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
                JsonObject account = server.unibase.accounts.computeIfAbsent(uid, id -> new JsonObject());
                long balance = account.has("balance") ? account.get("balance").getAsLong() : 0;
                if (balance < cost) {
                    throw new StubServer.Failure("8500", "钻石余额不足，请充值");
                }
                account.addProperty("balance", balance - cost);
                JsonObject reward = new JsonObject();
                reward.addProperty("giftId", giftId);
                reward.addProperty("count", count);
                reward.addProperty("price", cost);
                reward.addProperty("fromUid", uid);
                reward.addProperty("liveRoomId", request.param("liveRoomId"));
                rewards.add(reward);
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
        tabs.add(tab(2, "文字", "words", 5));
        tabs.add(tab(3, "头像", "avatar", 10));
        gift.add("customList", tabs);
        customGifts.put(giftId, gift);
        return gift;
    }

    private static JsonObject tab(int type, String title, String id, int price) {
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("name", title);
        info.addProperty("icon", "");
        info.addProperty("price", price);
        info.addProperty("type", type);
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

    private static int intParam(StubServer.Request request, String name) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (NumberFormatException | NullPointerException e) {
            throw new StubServer.Failure("8004", name + " is required");
        }
    }
}
