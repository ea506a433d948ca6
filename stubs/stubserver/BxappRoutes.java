package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part bxapp's routes of the stand-in backend: the BX passport by mobile and verification code (a
 * code sent to a mobile, its check, which hands back a one-time auth token, and the login with
 * that token, which makes the account of a new mobile, or resets an account's password), the profile a new account fills in with
 * its nickname check, the voices ("timbres") a user picks from, and the sign-in of an outside app
 * (a game) with a BX account: the app's registration and the one-time codes granted to it; and the
 * app's published versions, the newest of which a client older than it is offered; WeChat and QQ
 * sign-in (an outside account bound to none binds a mobile first); the home tab's entries and the
 * voice lists over the users' published works; the countries a mobile may come from, the hot
 * ones first under "*", the others by letter; the login by mobile and password. The user of a later
 * request is its X-UserId header, as the other BX routes read it: the client sends the login's token
 * there, which the server reads as the account it was given to ({@link #tokens}).
 * It starts with a few other users ({@link #seedUsers}), each with a published voice and a home entry.
 */
public class BxappRoutes {

    /** The code last sent to each mobile, by "nationCode mobile". */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** One-time auth tokens of a passed code check, with the "nationCode mobile" each proves. */
    public final Map<String, String> authTokens = new ConcurrentHashMap<>();
    /** Accounts: the uid of each "nationCode mobile". */
    public final Map<String, String> accountsByMobile = new ConcurrentHashMap<>();
    /** Outside sign-ins bound to accounts: the uid of each "unionType unionKey" (1 WeChat, 2 QQ). */
    public final Map<String, String> unions = new ConcurrentHashMap<>();
    /** The login tokens given out: the uid of the account each was given to. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Each account's password as the client hashed it, set by a reset after a passed code check. */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** Each account's profile (nickname, avatar, gender, birthday) and voice ("timbreName"). */
    public final Map<String, JsonObject> profiles = new ConcurrentHashMap<>();
    /** The accounts whose profile is still to be filled in. */
    public final Set<String> newAccounts = ConcurrentHashMap.newKeySet();
    /** Outside apps that sign in with BX, by client id: package, name, icon, desc, permission. */
    public final Map<String, JsonObject> clientApps = new ConcurrentHashMap<>();
    /** Published versions of the app: versionName, versionCode, forceUpdate, downloadUrl, appName, description. */
    public final List<JsonObject> releases = new CopyOnWriteArrayList<>();
    /** The home tab's entries, as the server configures them: title, desc, iconUrl, background, scheme. */
    public final List<JsonObject> homeEntries = new CopyOnWriteArrayList<>();
    /** The voices a user picks from. */
    public final JsonArray timbres = new JsonArray();
    /** The countries a mobile may come from: each name's code, with its "+". */
    public final Map<String, String> countries = new ConcurrentHashMap<>();
    /** The names of the countries listed first, in the hot group. */
    public final Set<String> hotCountries = ConcurrentHashMap.newKeySet();

    private final AtomicInteger counter = new AtomicInteger();
    private final Map<String, String> imAccounts;

    BxappRoutes(StubServer server) {
        imAccounts = server.state.imAccounts;
        for (String name : new String[]{"Warm", "Clear", "Deep"}) {
            JsonObject timbre = new JsonObject();
            timbre.addProperty("timbre", name.toLowerCase());
            timbre.addProperty("name", name);
            timbres.add(timbre);
        }
        String[] table = {"China", "+86", "Hong Kong", "+852", "Macao", "+853", "Taiwan", "+886", "United States", "+1",
                "Japan", "+81", "Korea", "+82", "Singapore", "+65", "United Kingdom", "+44", "Australia", "+61"};
        for (int i = 0; i < table.length; i += 2) {
            countries.put(table[i], table[i + 1]);
        }
        hotCountries.addAll(List.of("China", "Hong Kong", "Macao", "Taiwan"));
        server.route("/passport/register/mobile/nationalCode", request -> {
            Map<String, JsonArray> groups = new TreeMap<>();
            for (String name : new TreeSet<>(countries.keySet())) {
                JsonObject country = new JsonObject();
                country.addProperty("countryName", name);
                country.addProperty("countryCode", countries.get(name));
                groups.computeIfAbsent(hotCountries.contains(name) ? "*" : name.substring(0, 1).toUpperCase(),
                        letter -> new JsonArray()).add(country);
            }
            JsonArray countryList = new JsonArray();
            groups.forEach((letter, list) -> {
                JsonObject group = new JsonObject();
                group.addProperty("letter", letter);
                group.add("countries", list);
                countryList.add(group);
            });
            JsonObject answer = new JsonObject();
            answer.add("countryList", countryList);
            return answer;
        });
        server.route("/passport/verification/v2/send", request -> {
            String mobile = mobileOf(request);
            String code = String.format("%06d", 100000 + counter.incrementAndGet() * 7919 % 900000);
            sentCodes.put(mobile, code);
            // the SMS the phone would receive
            System.out.println("stand-in SMS to " + mobile + ": verification code " + code);
            JsonObject answer = new JsonObject();
            answer.addProperty("exist", accountsByMobile.containsKey(mobile));
            answer.addProperty("mobileEnc", request.param("mobile"));
            answer.addProperty("mobileHide", hide(request.param("mobile")));
            answer.addProperty("mobileSign", request.param("mobile"));
            return answer;
        });
        server.route("/passport/verification/v2/check", request -> {
            String mobile = mobileOf(request);
            if (!required(request, "verifyCode").equals(sentCodes.get(mobile))) {
                throw new StubServer.Failure("41202", "验证码错误");
            }
            sentCodes.remove(mobile);
            String token = "auth-" + counter.incrementAndGet();
            authTokens.put(token, mobile);
            JsonObject answer = new JsonObject();
            answer.addProperty("checkResult", token);
            answer.addProperty("mobileSign", request.param("mobile"));
            return answer;
        });
        server.route("/passport/login/v2/code", request -> {
            String mobile = authTokens.remove(required(request, "authToken"));
            if (mobile == null || !mobile.equals(mobileOf(request))) {
                throw new StubServer.Failure("41202", "验证码已失效");
            }
            return login(account(mobile), mobile);
        });
        // an outside sign-in: the bound account logs in; one bound to none must bind a mobile first
        server.route("/passport/register/v1/union", request -> {
            String uid = unions.get(required(request, "unionType") + " " + required(request, "unionKey"));
            if (uid == null) {
                throw new StubServer.Failure("41307", "请绑定手机号");
            }
            return login(uid, mobileOfAccount(uid));
        });
        // binds an outside sign-in to the account of a mobile its code check proved (made if new)
        server.route("/passport/register/v1/union/gt", request -> {
            String mobile = authTokens.remove(required(request, "authToken"));
            if (mobile == null || !mobile.equals(mobileOf(request))) {
                throw new StubServer.Failure("41202", "验证码已失效");
            }
            String uid = account(mobile);
            unions.put(required(request, "unionType") + " " + required(request, "unionKey"), uid);
            return login(uid, mobile);
        });
        // the login by mobile and password (as the client hashed it): the password a reset set
        server.route("/passport/login/v1/mobile", request -> {
            String mobile = mobileOf(request);
            String uid = accountsByMobile.get(mobile);
            if (uid == null || !required(request, "password").equals(passwords.get(uid))) {
                throw new StubServer.Failure("41204", "手机号或密码错误");
            }
            return login(uid, mobile);
        });
        server.route("/passport/account/v2/reset", request -> {
            String mobile = authTokens.remove(required(request, "authToken"));
            if (mobile == null || !mobile.equals(mobileOf(request))) {
                throw new StubServer.Failure("41202", "验证码已失效");
            }
            String uid = accountsByMobile.get(mobile);
            if (uid == null) {
                throw new StubServer.Failure("41203", "账号不存在");
            }
            passwords.put(uid, required(request, "password"));
            return true;
        });
        server.route("/open/app/authorization", request -> clientApp(required(request, "clientId")).deepCopy());
        // the newest published version above the client's own, none (no result) when it is current
        server.route("/config/v1/client/last/version", request -> {
            int current = Integer.parseInt(required(request, "versionCode"));
            JsonObject newest = null;
            for (JsonObject release : releases) {
                int code = release.get("versionCode").getAsInt();
                if (code > current && (newest == null || code > newest.get("versionCode").getAsInt())) {
                    newest = release;
                }
            }
            return newest;
        });
        server.route("/playmate/ear/checkNicknameIsExist", request -> {
            String nickname = required(request, "nickName");
            for (JsonObject profile : profiles.values()) {
                if (profile.has("nickname") && nickname.equals(profile.get("nickname").getAsString())) {
                    throw new StubServer.Failure("8002", "昵称已被使用");
                }
            }
            return nickname;
        });
        server.route("/playmate/ear/createUser", request -> {
            String uid = userOf(request);
            JsonObject profile = profiles.computeIfAbsent(uid, id -> new JsonObject());
            for (String field : new String[]{"nickname", "avatar", "gender", "birthday"}) {
                profile.addProperty(field, request.param(field));
            }
            // the avatar comes as its key in the storage: kept as the address it is served at
            if (server.state.files.containsKey(String.valueOf(request.param("avatar")))) {
                profile.addProperty("avatar", server.baseUrl() + "/files/" + request.param("avatar"));
            }
            newAccounts.remove(uid);
            JsonObject answer = profile.deepCopy();
            answer.addProperty("bxId", uid);
            return answer;
        });
        // a new account's suggested profile for its gender: a nickname nobody has and a plain avatar
        server.route("/playmate/ear/getRecommendedNickname", request -> freeNickname(request.param("gender")));
        server.route("/playmate/ear/getRecommendedUserInfo", request -> {
            boolean male = "1".equals(request.param("gender"));
            String key = "avatar/recommended-" + (male ? "male" : "female") + ".png";
            server.state.files.computeIfAbsent(key, k -> solidPng(male ? 0x4A90E2 : 0xE0609A));
            JsonObject answer = new JsonObject();
            answer.addProperty("nickname", freeNickname(request.param("gender")));
            answer.addProperty("avatarUri", key);
            answer.addProperty("avatarUrl", server.baseUrl() + "/files/" + key);
            return answer;
        });
        server.route("/playmate/ear/getHomePageConfig", request -> {
            JsonObject answer = new JsonObject();
            JsonArray entries = new JsonArray();
            homeEntries.forEach(entries::add);
            answer.add("configList", entries);
            return answer;
        });
        // the published works of every user (part bxuser's), ten a page: all on the home tab; in
        // the voice list, those of the list's code and the chosen timbre (either empty for any)
        server.route("/playmate/ear/getHomePageList", request -> worksPage(server, request, "", ""));
        server.route("/playmate/ear/getAudioList", request ->
                worksPage(server, request, request.param("code"), request.param("timbre")));
        server.route("/playmate/ear/getAudioListCondition", request -> {
            List<String> names = new ArrayList<>();
            timbres.forEach(timbre -> names.add(timbre.getAsJsonObject().get("name").getAsString()));
            return Collections.singletonMap("timbreList", names);
        });
        server.route("/playmate/ear/getTimbreList", request -> {
            JsonObject answer = new JsonObject();
            answer.add("timbreList", timbres);
            return answer;
        });
        server.route("/playmate/ear/getUserPreferTimbre", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("hasPreferTimbre", profiles.getOrDefault(userOf(request), new JsonObject()).has("timbreName") ? 1 : 0);
            return answer;
        });
        server.route("/playmate/ear/saveUserPreferTimbre", request -> {
            profiles.computeIfAbsent(userOf(request), id -> new JsonObject())
                    .addProperty("timbreName", required(request, "timbreName"));
            return "";
        });
    }

    /**
     * The other users the server starts with: each a profile with a plain avatar, an IM account, a
     * published voice (a short tone, served under /files/) and the home entry listing its code's voices.
     */
    void seedUsers(StubServer server) {
        String[][] users = {
                // uid, nickname, gender, avatar colour, entry title and desc, code, timbre, voice name, its words, tone (Hz)
                {"20001", "晚风", "0", "E0609A", "唱歌", "听听大家的歌声", "song", "Warm", "Moon River", "月亮河，宽过一英里", "440"},
                {"20002", "阿山", "1", "4A90E2", "讲故事", "睡前听一个故事", "story", "Deep", "Night Story", "从前有座山", "330"},
                {"20003", "小满", "0", "7ED321", "打招呼", "和新朋友问声好", "greeting", "Clear", "Hello There", "你好呀，很高兴认识你", "523"},
        };
        for (String[] user : users) {
            String uid = user[0];
            String avatar = "avatar/user-" + uid + ".png";
            server.state.files.put(avatar, solidPng(Integer.parseInt(user[3], 16)));
            String voice = "voice/" + uid + ".wav";
            server.state.files.put(voice, toneWav(Integer.parseInt(user[10]), 12));
            JsonObject profile = new JsonObject();
            profile.addProperty("nickname", user[1]);
            profile.addProperty("avatar", server.baseUrl() + "/files/" + avatar);
            profile.addProperty("gender", user[2]);
            profile.addProperty("timbreName", user[7]);
            profiles.put(uid, profile);
            imAccounts.put(uid, "acc" + uid);
            JsonObject entry = new JsonObject();
            entry.addProperty("title", user[4]);
            entry.addProperty("desc", user[5]);
            entry.addProperty("iconUrl", server.baseUrl() + "/files/" + avatar);
            entry.addProperty("scheme", "erbian://npage/home/voiceList?code=" + user[6]);
            homeEntries.add(entry);
            Map<String, Object> work = new LinkedHashMap<>();
            work.put("contentId", "voice-" + uid);
            work.put("uid", uid);
            work.put("code", user[6]);
            work.put("timbre", user[7]);
            work.put("name", user[8]);
            JsonArray sentences = new JsonArray();
            JsonObject sentence = new JsonObject();
            sentence.addProperty("text", user[9]);
            sentence.addProperty("begin_time", 0);
            sentence.addProperty("end_time", 12000);
            sentence.addProperty("channel_id", 0);
            sentences.add(sentence);
            work.put("text", sentences.toString());
            work.put("url", server.baseUrl() + "/files/" + voice);
            work.put("duration", 12L);
            work.put("praise", 0);
            work.put("praiseCount", 0);
            work.put("shareCount", 0);
            server.bxuser.audios.computeIfAbsent(uid, u -> new CopyOnWriteArrayList<>()).add(work);
        }
    }

    /** A WAV file (8 kHz, 16-bit mono) of a sine tone. */
    static byte[] toneWav(int hertz, int seconds) {
        int samples = 8000 * seconds;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * hertz * i / 8000.0) * 8000));
        }
        return wav.array();
    }

    private static Map<String, Object> worksPage(StubServer server, StubServer.Request request, String code, String timbre) {
        String pageNo = request.param("pageNo");
        List<Map<String, Object>> works = new ArrayList<>();
        for (List<Map<String, Object>> published : server.bxuser.audios.values()) {
            for (Map<String, Object> work : published) {
                if ((code == null || code.isEmpty() || code.equals(work.get("code")))
                        && (timbre == null || timbre.isEmpty() || timbre.equals(work.get("timbre")))) {
                    works.add(work);
                }
            }
        }
        // the latest published first (the seeded ones have no time: they come last)
        works.sort((a, b) -> Long.compare((Long) b.getOrDefault("publishTime", 0L), (Long) a.getOrDefault("publishTime", 0L)));
        int page = pageNo == null || pageNo.isEmpty() ? 0 : Integer.parseInt(pageNo);
        int from = Math.min(works.size(), page * 10);
        int to = Math.min(works.size(), from + 10);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("audioList", server.bxuser.shownWorks(works.subList(from, to), request.header("X-UserId")));
        answer.put("pageNo", page + 1);
        answer.put("end", to >= works.size());
        return answer;
    }

    /** The account of a "nationCode mobile", made (its profile still to fill in) if there is none. */
    private String account(String mobile) {
        return accountsByMobile.computeIfAbsent(mobile, m -> {
            String id = String.valueOf(10000 + counter.incrementAndGet());
            newAccounts.add(id);
            profiles.put(id, new JsonObject());
            return id;
        });
    }

    private String mobileOfAccount(String uid) {
        for (Map.Entry<String, String> entry : accountsByMobile.entrySet()) {
            if (entry.getValue().equals(uid)) {
                return entry.getKey();
            }
        }
        return "86 ";
    }

    /** A login's answer: the account's profile, ids and a new access token. */
    private JsonObject login(String uid, String mobile) {
        String nationCode = mobile.substring(0, mobile.indexOf(' '));
        String number = mobile.substring(mobile.indexOf(' ') + 1);
        JsonObject profile = profiles.get(uid);
        JsonObject answer = profile.deepCopy();
        tokens.put("token-" + uid, uid);
        imAccounts.putIfAbsent(uid, "acc" + uid);
        answer.addProperty("uid", uid);
        answer.addProperty("userId", uid);
        answer.addProperty("accId", imAccounts.get(uid));
        answer.addProperty("token", "token-" + uid);
        answer.addProperty("accessToken", "access-" + uid + "-" + counter.incrementAndGet());
        answer.addProperty("nationCode", nationCode);
        answer.addProperty("mobileEnc", number);
        answer.addProperty("mobileHide", hide(number));
        answer.addProperty("userInfoAbsence", newAccounts.contains(uid));
        answer.addProperty("hasTimbre", profile.has("timbreName"));
        return answer;
    }

    private JsonObject clientApp(String clientId) {
        JsonObject app = clientApps.get(clientId);
        if (app == null) {
            throw new StubServer.Failure("8004", "unknown client " + clientId);
        }
        return app;
    }

    /** "Player" or "Playmate" (gender "1" or not) with the first number no profile's nickname has. */
    private String freeNickname(String gender) {
        String base = "1".equals(gender) ? "Player" : "Playmate";
        for (int n = 1; ; n++) {
            String nickname = base + n;
            boolean taken = false;
            for (JsonObject profile : profiles.values()) {
                taken |= profile.has("nickname") && nickname.equals(profile.get("nickname").getAsString());
            }
            if (!taken) {
                return nickname;
            }
        }
    }

    /** A 96-pixel square PNG of one colour. */
    static byte[] solidPng(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static String mobileOf(StubServer.Request request) {
        String nationCode = request.param("nationCode");
        return (nationCode == null || nationCode.isEmpty() ? "86" : nationCode) + " " + required(request, "mobile");
    }

    private static String hide(String mobile) {
        return mobile == null || mobile.length() < 4 ? "" : "*******" + mobile.substring(mobile.length() - 4);
    }

    private static String userOf(StubServer.Request request) {
        String uid = request.header("X-UserId");
        if (uid == null || uid.isEmpty()) {
            throw new StubServer.Failure("8001", "请先登录");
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
