package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part uniapp's routes of the stand-in backend: the Universe account API, by mobile and
 * verification code (a code sent to a mobile, its check, which hands back a one-time proof, and
 * the sign-in with that proof, which opens a session through part unibase's sessions and makes the
 * account of a new mobile), the profile a new account fills in, the nickname check, the token
 * refresh, the account's youth mode, its profile updates, its IM channel, the black list of each
 * account (paged by cursor), and the device reports at open and activation.
 */
public class UniappRoutes {

    /** The code last sent to each mobile (the app sends the mobile in its Base64 form). */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** One-time proofs of a passed code check, with the mobile each proves. */
    public final Map<String, String> checkProofs = new ConcurrentHashMap<>();
    /** Accounts: the uid of each mobile. */
    public final Map<String, String> accountsByMobile = new ConcurrentHashMap<>();
    /** The accounts whose profile is still to be filled in. */
    public final Set<String> newAccounts = ConcurrentHashMap.newKeySet();
    /** The accounts whose IM goes over the Mercury channel (the others use the IM SDK). */
    public final Set<String> mercuryAccounts = ConcurrentHashMap.newKeySet();
    /** Each account's black list: the uids blocked, oldest first. */
    public final Map<String, List<String>> blackLists = new ConcurrentHashMap<>();
    /** Device reports, each with its kind ("open" or "activate"). */
    public final List<JsonObject> deviceReports = new CopyOnWriteArrayList<>();

    /** The profile field each scene of a profile update writes (1: the nickname, 2: the signature). */
    private static final Map<String, String> PROFILE_FIELDS = Map.of("1", "username", "2", "signature");

    private final AtomicInteger counter = new AtomicInteger();
    private final StubServer server;

    UniappRoutes(StubServer server) {
        this.server = server;
        server.route("/login/code/send", request -> {
            String mobile = required(request, "mobile");
            String code = String.format("%04d", 1000 + counter.incrementAndGet() * 37 % 9000);
            sentCodes.put(mobile, code);
            JsonObject answer = new JsonObject();
            answer.addProperty("mobileEnc", mobile);
            answer.addProperty("exist", accountsByMobile.containsKey(mobile));
            return answer;
        });
        server.route("/login/code/check", request -> {
            String mobile = required(request, "mobile");
            if (!required(request, "verifyCode").equals(sentCodes.get(mobile))) {
                throw new StubServer.Failure("41202", "验证码错误");
            }
            sentCodes.remove(mobile);
            String proof = "proof-" + counter.incrementAndGet();
            checkProofs.put(proof, mobile);
            JsonObject answer = new JsonObject();
            answer.addProperty("checkResult", proof);
            answer.addProperty("mobileEnc", mobile);
            return answer;
        });
        server.route("/login/code", request -> {
            String mobile = checkProofs.remove(required(request, "authToken"));
            if (mobile == null || !mobile.equals(request.param("mobileEnc"))) {
                throw new StubServer.Failure("41202", "验证码已失效");
            }
            String uid = accountsByMobile.computeIfAbsent(mobile, m -> {
                String id = String.valueOf(5000 + counter.incrementAndGet());
                newAccounts.add(id);
                return id;
            });
            JsonObject answer = new JsonObject();
            answer.addProperty("accessToken", server.unibase.signIn(uid, ""));
            answer.addProperty("mobileHide", "*******" + uid.substring(uid.length() - 4));
            answer.addProperty("userInfoAbsence", newAccounts.contains(uid));
            return answer;
        });
        server.route("/user/init", request -> {
            String uid = sessionOf(request);
            JsonObject user = server.unibase.users.get(uid);
            user.addProperty("username", required(request, "username"));
            user.addProperty("avatar", request.param("avatar"));
            user.addProperty("birthday", request.param("birthday"));
            user.addProperty("gender", request.param("gender"));
            newAccounts.remove(uid);
            JsonObject answer = new JsonObject();
            answer.addProperty("accessToken", request.header("X-AccessToken"));
            answer.addProperty("userInfoAbsence", false);
            return answer;
        });
        server.route("/user/username/check", request -> {
            String nickname = required(request, "username");
            for (JsonObject user : server.unibase.users.values()) {
                if (user.has("username") && nickname.equals(user.get("username").getAsString())) {
                    throw new StubServer.Failure("41401", "昵称已被使用");
                }
            }
            return nickname;
        });
        server.route("/login/token/refresh", request -> {
            sessionOf(request);
            JsonObject answer = new JsonObject();
            answer.addProperty("replace", false);
            return answer;
        });
        server.route("/user/config", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("youthModeStatus", server.unibase.youthModes.getOrDefault(sessionOf(request), 0));
            return answer;
        });
        server.route("/user/profile/update", request -> {
            String uid = sessionOf(request);
            String field = PROFILE_FIELDS.get(required(request, "scene"));
            if (field == null) {
                throw new StubServer.Failure("8004", "scene is unknown");
            }
            server.unibase.users.get(uid).addProperty(field, required(request, "content"));
            return true;
        });
        server.route("/im/sdk/config", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("useMercury", mercuryAccounts.contains(sessionOf(request)));
            return answer;
        });
        server.route("/user/relation/v1/blocks", request -> {
            List<String> blocked = blackLists.getOrDefault(sessionOf(request), List.of());
            String cursor = request.param("cursor");
            int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
            int to = Math.min(blocked.size(), from + Integer.parseInt(required(request, "size")));
            JsonArray list = new JsonArray();
            for (String uid : blocked.subList(Math.min(from, to), to)) {
                JsonObject user = server.unibase.users.getOrDefault(uid, new JsonObject());
                JsonObject info = new JsonObject();
                info.addProperty("uid", uid);
                info.add("username", user.get("username"));
                info.add("avatar", user.get("avatar"));
                list.add(info);
            }
            JsonObject page = new JsonObject();
            page.add("list", list);
            page.addProperty("end", to >= blocked.size());
            page.addProperty("anchor", String.valueOf(to));
            return page;
        });
        server.route("/user/relation/block", request -> {
            String uid = required(request, "blockUid");
            List<String> blocked = blackLists.computeIfAbsent(sessionOf(request), u -> new CopyOnWriteArrayList<>());
            if (!blocked.contains(uid)) {
                blocked.add(uid);
            }
            return new JsonObject();
        });
        server.route("/user/relation/unblock", request -> {
            blackLists.getOrDefault(sessionOf(request), new CopyOnWriteArrayList<>()).remove(required(request, "blockUid"));
            return new JsonObject();
        });
        server.route("/device/open/report", request -> report(request, "open"));
        server.route("/device/activate/report", request -> report(request, "activate"));
    }

    private boolean report(StubServer.Request request, String kind) {
        JsonObject report = request.json().deepCopy();
        report.addProperty("kind", kind);
        deviceReports.add(report);
        return true;
    }

    private String sessionOf(StubServer.Request request) {
        String uid = server.unibase.sessions.get(String.valueOf(request.header("X-AccessToken")));
        if (uid == null) {
            throw new StubServer.Failure("8060", "登录已过期，请重新登录");
        }
        return uid;
    }

    private static String required(StubServer.Request request, String name) {
        String value = request.param(name);
        if (value == null || value.isEmpty()) {
            throw new StubServer.Failure("8004", name + " is required");
        }
        return value;
    }
}
