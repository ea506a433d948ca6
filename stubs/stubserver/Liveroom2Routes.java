package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend, part liveroom2: the custom-made gifts (/trade/gift/custom), kept by gift id, each
 * with its base price, preset numbers and the tabs (sculpt, words, avatar) it is made up from.
 */
public class Liveroom2Routes {

    /** The custom-made gifts by id, in the shape the gift panel reads. */
    public final Map<Integer, JsonObject> customGifts = new ConcurrentHashMap<>();

    Liveroom2Routes(StubServer server) {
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
}
