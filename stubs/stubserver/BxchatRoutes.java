package stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part bxchat: the gift cards' ratings: each card's rating (praise or not) once its receiver
 * rated it; a card is rated once.
 */
public class BxchatRoutes {

    /** The rating of each rated gift card: true for praise. */
    public final Map<String, Boolean> giftCardRates = new ConcurrentHashMap<>();

    BxchatRoutes(StubServer server) {
        server.route("/playmateLite/giftCard/v1/getGiftCardRate", request -> {
            JsonObject body = request.json();
            String giftId = body.has("giftId") && !body.get("giftId").isJsonNull() ? body.get("giftId").getAsString() : "";
            Boolean praise = giftCardRates.get(giftId);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("isRate", praise != null);
            result.put("isRatePraise", praise != null && praise);
            return result;
        });
        server.route("/playmateLite/giftCard/v1/userRateGiftCard", request -> {
            JsonObject body = request.json();
            String giftId = body.get("giftId").getAsString();
            if (giftCardRates.putIfAbsent(giftId, body.get("isRatePraise").getAsBoolean()) != null) {
                throw new StubServer.Failure("8001", "该礼物卡已评价");
            }
            return "ok";
        });
    }
}
