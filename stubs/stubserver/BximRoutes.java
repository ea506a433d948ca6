package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part bxim: the IM server's settings that the IM layer asks for once a user logs in: which
 * channels carry messages (the NetEase channel, the mercury one) and when to ask again, and the
 * client id of each login with the server's time.
 */
public class BximRoutes {

    /** The channel settings the server hands out ("useYx" 1 = the NetEase channel). */
    public final Map<String, Object> channelConfig = new ConcurrentHashMap<>();
    /** The client ids handed out, by the user that asked. */
    public final Map<String, String> clientIds = new ConcurrentHashMap<>();
    private final AtomicLong nextClientId = new AtomicLong(1);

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
    }
}
