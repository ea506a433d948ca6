package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part livebase's routes of the stand-in backend: the gift reward panel's gifts of each module
 * and the sending of one, paid from the sender's diamond balance (the "balance" of part unibase's
 * account info). A module starts with a small catalogue; a sent gift is kept in rewards.
 */
public class LivebaseRoutes {

    /** The gifts of each module id (giftId, giftName, giftImg, price). */
    public final Map<Integer, JsonArray> moduleGifts = new ConcurrentHashMap<>();
    /** The gifts sent: moduleId, giftId, price, fromUid, receiveUid, funId, riskTraceId. */
    public final List<JsonObject> rewards = new CopyOnWriteArrayList<>();

    private final StubServer server;

    LivebaseRoutes(StubServer server) {
        this.server = server;
        JsonArray chatGifts = new JsonArray();
        chatGifts.add(gift(1, "棒棒糖", 1));
        chatGifts.add(gift(2, "玫瑰", 10));
        chatGifts.add(gift(3, "跑车", 520));
        moduleGifts.put(2, chatGifts);
        server.route("/trade/module/gift/list", request -> {
            JsonArray gifts = moduleGifts.get(intParam(request, "moduleId"));
            JsonObject answer = new JsonObject();
            answer.add("giftList", gifts == null ? new JsonArray() : gifts.deepCopy());
            return answer;
        });
        server.route("/trade/module/gift/reward", request -> {
            String uid = sessionOf(request);
            int moduleId = intParam(request, "moduleId");
            int giftId = intParam(request, "giftId");
            JsonObject gift = null;
            JsonArray gifts = moduleGifts.get(moduleId);
            for (JsonElement element : gifts == null ? new JsonArray() : gifts) {
                if (element.getAsJsonObject().get("giftId").getAsInt() == giftId) {
                    gift = element.getAsJsonObject();
                }
            }
            if (gift == null) {
                throw new StubServer.Failure("8004", "礼物不存在");
            }
            long price = gift.get("price").getAsLong();
            synchronized (this) {
                JsonObject account = server.unibase.accounts.computeIfAbsent(uid, id -> new JsonObject());
                long balance = account.has("balance") ? account.get("balance").getAsLong() : 0;
                if (balance < price) {
                    throw new StubServer.Failure("8500", "钻石余额不足，请充值");
                }
                account.addProperty("balance", balance - price);
                JsonObject reward = new JsonObject();
                reward.addProperty("moduleId", moduleId);
                reward.addProperty("giftId", giftId);
                reward.addProperty("price", price);
                reward.addProperty("fromUid", uid);
                reward.addProperty("receiveUid", request.param("receiveUid"));
                reward.addProperty("funId", request.param("funId"));
                reward.addProperty("riskTraceId", request.param("riskTraceId"));
                rewards.add(reward);
                JsonObject answer = new JsonObject();
                answer.addProperty("remainingDiamond", balance - price);
                return answer;
            }
        });
    }

    private static JsonObject gift(int giftId, String giftName, long price) {
        JsonObject gift = new JsonObject();
        gift.addProperty("giftId", giftId);
        gift.addProperty("giftName", giftName);
        gift.addProperty("giftImg", "");
        gift.addProperty("price", price);
        return gift;
    }

    private String sessionOf(StubServer.Request request) {
        String uid = server.unibase.sessions.get(String.valueOf(request.header("X-AccessToken")));
        if (uid == null || !uid.equals(request.header("X-UserId"))) {
            throw new StubServer.Failure("8060", "登录已过期，请重新登录");
        }
        return uid;
    }

    private static int intParam(StubServer.Request request, String name) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (NumberFormatException | NullPointerException e) {
            throw new StubServer.Failure("8004", name + " is required");
        }
    }
}
