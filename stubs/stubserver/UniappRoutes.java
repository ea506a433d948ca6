package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part uniapp's routes of the stand-in backend: the Universe account API, by mobile and
 * verification code (a code sent to a mobile, a token of the account for another app by its
 * bundle id, its check, which hands back a one-time proof, and
 * the sign-in with that proof, which opens a session through part unibase's sessions and makes the
 * account of a new mobile), the profile a new account fills in (with a suggested nickname and
 * avatar), the nickname check, the token
 * refresh, the account's youth mode, its profile updates, its IM channel, the black list of each
 * account (paged by cursor), follows and fans (over the shared follows), each account's visitors,
 * the rooms it is an admin of (and stepping down), an anchor's own room admins (and removing
 * one), an anchor's recordings (those set to replay and a page of the others; deleting one; each
 * one's playback with its praises and comments), each user's medals, the device reports at open and activation, and the search (name
 * hints, users by name or id and part liveroom1's rooms by title or anchor, the popular rooms,
 * the hot categories), the home tab's categories, the recharge's products, pay ways and banners, and a user's detail page (the profile
 * with the viewer's relation to it, its age and sign from the birthday, likes of the profile, the recordings by time, the achievements reached).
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
    /** Each account's visitors, latest first: the visitor's uid and the date shown. */
    public final Map<String, List<String[]>> visits = new ConcurrentHashMap<>();
    /** The anchors in whose rooms each account is an admin. */
    public final Map<String, List<String>> roomAdmins = new ConcurrentHashMap<>();
    /** Each anchor's recordings, latest first: id, title, coverImg, duration, liveStartTime, liveType, scheduled. */
    public final Map<String, List<JsonObject>> liveVideos = new ConcurrentHashMap<>();
    /** The medals each user has earned, by name. */
    public final Map<String, List<String>> medals = new ConcurrentHashMap<>();
    /** The achievements each user reached, in order: seriesName, seriesType, name, icon, canClick. */
    public final Map<String, List<JsonObject>> achievements = new ConcurrentHashMap<>();
    /** The hot categories the search page offers: icon, name, id and scheme of each. */
    public final List<JsonObject> hotCategories = new CopyOnWriteArrayList<>();
    /** The categories the home tab offers beside its own follow and recommend: name and categoryId of each (a test sets them). */
    public final List<JsonObject> topCategories = new CopyOnWriteArrayList<>();
    /** Device reports, each with its kind ("open" or "activate"). */
    public final List<JsonObject> deviceReports = new CopyOnWriteArrayList<>();
    /** Tokens issued to other apps signing in with an account: token to the app's bundle id. */
    public final Map<String, String> appTokens = new ConcurrentHashMap<>();
    /** Each account's bound third-party accounts: union type ("1" WeChat, "2" QQ) to the bound key. */
    public final Map<String, Map<String, String>> unionBinds = new ConcurrentHashMap<>();

    /** Moments published, oldest first: the create request's fields, with the author's uid and the moment's funId. */
    public final List<JsonObject> moments = new CopyOnWriteArrayList<>();
    /** The tutorials (a test adds them): tutorialId, type, title, videoInfo, userInfo, unionInfo. */
    public final List<JsonObject> tutorials = new CopyOnWriteArrayList<>();
    /** Comments on each piece of content, by its ugc type and id ("PLAYBACK/12", a moment's "FUN/fun3"), oldest first. */
    public final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
    /** Praises of each piece of content, by its ugc type and id: the uids that praised it. */
    public final Map<String, Set<String>> praises = new ConcurrentHashMap<>();

    /** The Universe recharge's products on sale, as the server starts with them: productId, price in fen, diamonds. */
    public final List<Map<String, Object>> rechargeProducts = new CopyOnWriteArrayList<>();
    /** The pay ways the Universe recharges offer (their biz types below), as the server starts with them. */
    public final List<Map<String, Object>> payChannels = new CopyOnWriteArrayList<>();
    /** The biz types of the Universe recharges: diamonds, star diamonds. */
    public static final Set<String> RECHARGE_TYPES = Set.of("DIAMOND_RECHARGE", "STAR_DIAMOND_RECHARGE");

    /** The recharge agreement the Universe recharge pages link to: its title and address. */
    public final JsonObject rechargeAgreement = new JsonObject();

    /** The provinces with their cities that the profile editor's area picker offers, as the server starts with them. */
    public final JsonArray areas = new JsonArray();

    /**
     * The profile field each scene of a profile update writes (1: the nickname, 2: the signature,
     * 3: the birthday as yyyy-MM-dd, 4: the avatar, 6: the province, 7: the city).
     */
    private static final Map<String, String> PROFILE_FIELDS = Map.of("1", "username", "2", "signature",
            "3", "birthday", "4", "avatar", "6", "province", "7", "city");

    private final AtomicInteger counter = new AtomicInteger();
    private final StubServer server;

    /**
     * The Universe recharge: its products (with the agreement and the reminders) and its banners
     * (none are kept). Its pay channels are the shared /pay/v2/payChannelConfig, which answers its
     * biz types with the pay ways here, and its orders media's /xxq/pay/order.
     */
    private void registerWalletRoutes() {
        addRechargeProduct("d60", 600, 60);
        addRechargeProduct("d300", 3000, 300);
        addRechargeProduct("d980", 9800, 980);
        addPayChannel("WEIXIN", "微信支付");
        addPayChannel("ALIPAY", "支付宝");
        server.route("/pay/v1/getProductListAndSlaAndReminder", request -> {
            JsonObject answer = new JsonObject();
            answer.add("productResponseList", new com.google.gson.Gson().toJsonTree(rechargeProducts));
            answer.add("slaResponse", rechargeAgreement);
            answer.add("list", new JsonArray());
            return answer;
        });
        server.route("/resource/v1/pay/banner", request -> new JsonArray());
    }

    private void addRechargeProduct(String productId, long fen, long diamonds) {
        Map<String, Object> product = new java.util.LinkedHashMap<>();
        product.put("productId", productId);
        product.put("price", String.valueOf(fen));
        product.put("amount", String.valueOf(diamonds));
        rechargeProducts.add(product);
    }

    private void addArea(String province, String... cities) {
        JsonArray list = new JsonArray();
        for (String city : cities) {
            JsonObject place = new JsonObject();
            place.addProperty("name", city);
            list.add(place);
        }
        JsonObject place = new JsonObject();
        place.addProperty("name", province);
        place.add("cities", list);
        areas.add(place);
    }

    private void addPayChannel(String payChannel, String name) {
        Map<String, Object> channel = new java.util.LinkedHashMap<>();
        channel.put("payChannel", payChannel);
        channel.put("name", name);
        channel.put("icon", "");
        channel.put("enable", true);
        payChannels.add(channel);
    }

    /**
     * Moments: a new moment of the signed-in user (kept with its fields as sent, its time and its
     * uploaded pictures as imgsInfo, answered with the moment); a user's moments, newest first, paged by cursor, with the user and each one's author and comment count;
     * a moment's comments (a page by cursor with the total, writing one or a reply, removing one's own or
     * one on one's moment); the tutorials of a type, or the one of an id with the others of its type.
     */
    private void registerMomentRoutes() {
        server.route("/fun/create", request -> {
            JsonObject moment = request.json().deepCopy();
            moment.addProperty("uid", sessionOf(request));
            moment.addProperty("funId", "fun" + counter.incrementAndGet());
            moment.addProperty("createTime", System.currentTimeMillis());
            if (moment.has("imgParams")) {
                // the uploaded pictures, as a moment lists them
                moment.add("imgsInfo", moment.get("imgParams"));
            }
            moments.add(moment);
            return moment;
        });
        server.route("/fun/page/list", request -> {
            String uid = required(request, "uid");
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject moment : moments) {
                if (uid.equals(moment.get("uid").getAsString())) {
                    own.add(0, moment);
                }
            }
            String cursor = request.param("cursor");
            int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
            int to = Math.min(own.size(), from + Integer.parseInt(required(request, "size")));
            JsonObject author = userInfo(uid, server.unibase.sessions.get(String.valueOf(request.header("X-AccessToken"))));
            JsonArray list = new JsonArray();
            for (JsonObject moment : own.subList(Math.min(from, to), to)) {
                JsonObject item = moment.deepCopy();
                item.addProperty("commentCount", comments.getOrDefault("FUN/" + moment.get("funId").getAsString(), List.of()).size());
                item.add("username", author.get("username"));
                item.add("avatar", author.get("avatar"));
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("userInfo", author);
            answer.add("funList", page(list, to, own.size()));
            return answer;
        });
        server.route("/fun/comment/list", request -> {
            List<JsonObject> list = comments.getOrDefault("FUN/" + required(request, "funId"), List.of());
            String cursor = request.param("cursor");
            int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
            int to = Math.min(list.size(), from + Integer.parseInt(required(request, "size")));
            JsonArray items = new JsonArray();
            for (JsonObject comment : list.subList(Math.min(from, to), to)) {
                JsonObject item = comment.deepCopy();
                JsonObject user = server.unibase.users.getOrDefault(item.get("uid").getAsString(), new JsonObject());
                item.add("username", user.get("username"));
                item.add("avatar", user.get("avatar"));
                items.add(item);
            }
            JsonObject answer = page(items, to, list.size());
            answer.addProperty("total", list.size());
            return answer;
        });
        server.route("/fun/comment/create", request -> momentComments(request).add(comment(request)));
        server.route("/fun/comment/reply", request -> {
            List<JsonObject> list = momentComments(request);
            JsonObject comment = comment(request);
            for (JsonObject replied : list) {
                if (replied.get("commentId").getAsString().equals(required(request, "commentId"))) {
                    comment.add("replyUid", replied.get("uid"));
                    comment.add("replyUsername", server.unibase.users.getOrDefault(replied.get("uid").getAsString(), new JsonObject()).get("username"));
                    comment.add("replyContent", replied.get("content"));
                }
            }
            return list.add(comment);
        });
        server.route("/fun/comment/remove", request -> {
            String uid = sessionOf(request);
            boolean owner = uid.equals(momentOf(required(request, "funId")).get("uid").getAsString());
            String commentId = required(request, "commentId");
            return momentComments(request).removeIf(comment -> comment.get("commentId").getAsString().equals(commentId)
                    && (owner || comment.get("uid").getAsString().equals(uid)));
        });
        server.route("/tutorial/detail", request -> {
            String key = required(request, "tutorialId");
            String type = key;
            for (JsonObject tutorial : tutorials) {
                if (key.equals(tutorial.get("tutorialId").getAsString())) {
                    type = tutorial.get("type").getAsString();
                }
            }
            JsonArray answer = new JsonArray();
            for (JsonObject tutorial : tutorials) {
                if (type.equals(tutorial.get("type").getAsString())) {
                    answer.add(tutorial);
                }
            }
            return answer;
        });
    }

    /** The moment of a funId, or the failure the backend answers for an unknown one. */
    private JsonObject momentOf(String funId) {
        for (JsonObject moment : moments) {
            if (funId.equals(moment.get("funId").getAsString())) {
                return moment;
            }
        }
        throw new StubServer.Failure("8004", "no such moment");
    }

    /** The comments on the request's moment, oldest first. */
    private List<JsonObject> momentComments(StubServer.Request request) {
        String funId = required(request, "funId");
        momentOf(funId);
        return comments.computeIfAbsent("FUN/" + funId, k -> new CopyOnWriteArrayList<>());
    }

    /** A new comment of the signed-in user with the request's content. */
    private JsonObject comment(StubServer.Request request) {
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", String.valueOf(counter.incrementAndGet()));
        comment.addProperty("uid", sessionOf(request));
        comment.addProperty("content", required(request, "content"));
        comment.addProperty("createTime", System.currentTimeMillis());
        return comment;
    }

    /**
     * A recording's detail page: the recording as a playback (its anchor, its counts and whether the
     * viewer praised it), praising it and taking the praise back, and the comments on it (a page by
     * cursor with the total, writing one or a reply, removing one's own or one on one's content).
     */
    private void registerVideoRoutes() {
        server.route("/live/video/playback", request -> {
            String funId = required(request, "funId");
            for (Map.Entry<String, List<JsonObject>> anchor : liveVideos.entrySet()) {
                for (JsonObject video : anchor.getValue()) {
                    if (video.get("id").getAsString().equals(funId)) {
                        String key = "PLAYBACK/" + funId;
                        String viewer = server.unibase.sessions.get(String.valueOf(request.header("X-AccessToken")));
                        JsonObject user = server.unibase.users.getOrDefault(anchor.getKey(), new JsonObject());
                        JsonObject userInfo = new JsonObject();
                        userInfo.addProperty("uid", anchor.getKey());
                        userInfo.add("userName", user.get("username"));
                        userInfo.add("avatar", user.get("avatar"));
                        JsonObject statistics = new JsonObject();
                        statistics.addProperty("comment", comments.getOrDefault(key, List.of()).size());
                        statistics.addProperty("praise", praises.getOrDefault(key, Set.of()).size());
                        statistics.addProperty("hasPraised", viewer != null && praises.getOrDefault(key, Set.of()).contains(viewer));
                        statistics.addProperty("reward", 0);
                        JsonObject playback = new JsonObject();
                        playback.addProperty("id", funId);
                        playback.add("title", video.get("title"));
                        playback.add("cover", video.get("coverImg"));
                        playback.addProperty("videoUrl", server.baseUrl() + "/files/" + funId);
                        playback.add("userInfo", userInfo);
                        playback.add("statisticsInfo", statistics);
                        return playback;
                    }
                }
            }
            throw new StubServer.Failure("8004", "no such recording");
        });
        server.route("/fun/common/praise", request -> praises.computeIfAbsent(
                required(request, "ugcType") + "/" + required(request, "bizId"), k -> ConcurrentHashMap.newKeySet())
                .add(sessionOf(request)));
        server.route("/fun/common/praise/cancel", request -> praises.getOrDefault(
                required(request, "ugcType") + "/" + required(request, "bizId"), Set.of()).remove(sessionOf(request)));
        server.route("/fun/common/comment/list", request -> {
            List<JsonObject> list = comments.getOrDefault(required(request, "ugcType") + "/" + required(request, "bizId"), List.of());
            String cursor = request.param("anchor");
            int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
            String size = request.param("size");
            int to = Math.min(list.size(), from + (size == null ? 20 : Integer.parseInt(size)));
            JsonArray items = new JsonArray();
            for (JsonObject comment : list.subList(Math.min(from, to), to)) {
                JsonObject item = comment.deepCopy();
                JsonObject user = server.unibase.users.getOrDefault(item.get("uid").getAsString(), new JsonObject());
                item.add("username", user.get("username"));
                item.add("avatar", user.get("avatar"));
                items.add(item);
            }
            JsonObject result = page(items, to, list.size());
            result.addProperty("count", list.size());
            return result;
        });
        server.route("/fun/common/comment", request -> {
            String uid = sessionOf(request);
            List<JsonObject> list = comments.computeIfAbsent(
                    required(request, "ugcType") + "/" + required(request, "bizId"), k -> new CopyOnWriteArrayList<>());
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", String.valueOf(counter.incrementAndGet()));
            comment.addProperty("uid", uid);
            comment.addProperty("content", required(request, "content"));
            comment.addProperty("createTime", System.currentTimeMillis());
            String origin = request.param("originCommentId");
            for (JsonObject replied : list) {
                if (origin != null && replied.get("commentId").getAsString().equals(origin)) {
                    JsonObject replay = new JsonObject();
                    replay.add("uid", replied.get("uid"));
                    replay.add("username", server.unibase.users.getOrDefault(replied.get("uid").getAsString(), new JsonObject()).get("username"));
                    replay.add("content", replied.get("content"));
                    comment.add("replay", replay);
                }
            }
            list.add(comment);
            return true;
        });
        server.route("/fun/common/comment/remove", request -> {
            String uid = sessionOf(request);
            String bizId = required(request, "bizId");
            String commentId = required(request, "commentId");
            boolean owner = liveVideos.getOrDefault(uid, List.of()).stream()
                    .anyMatch(video -> video.get("id").getAsString().equals(bizId));
            return comments.getOrDefault(required(request, "ugcType") + "/" + bizId, new CopyOnWriteArrayList<>())
                    .removeIf(comment -> comment.get("commentId").getAsString().equals(commentId)
                            && (owner || comment.get("uid").getAsString().equals(uid)));
        });
    }

    /**
     * A user's detail page: the profile as the viewer sees it (followed, blocked, its fans and
     * likes), a like of the profile, and the user's recordings latest first, paged by anchor.
     */
    private void registerDetailRoutes() {
        server.route("/user/homepage", request -> {
            String uid = required(request, "uid");
            JsonObject user = server.unibase.users.get(uid);
            if (user == null) {
                throw new StubServer.Failure("8004", "uid is unknown");
            }
            String viewer = server.unibase.sessions.get(String.valueOf(request.header("X-AccessToken")));
            JsonObject basic = userInfo(uid, null);
            for (String field : new String[] {"accId", "signature", "province", "city"}) {
                basic.add(field, user.get(field));
            }
            basic.add("showNo", user.get("universeNo"));
            basic.addProperty("gender", user.has("gender") ? user.get("gender").getAsInt() : 0);
            if (user.has("birthday") && !user.get("birthday").isJsonNull()) {
                java.time.LocalDate birthday;
                try {
                    birthday = java.time.LocalDate.parse(user.get("birthday").getAsString());
                } catch (java.time.format.DateTimeParseException e) {
                    throw new StubServer.Failure("8004", "birthday is no date");
                }
                basic.addProperty("age", java.time.Period.between(birthday, java.time.LocalDate.now()).getYears());
                basic.addProperty("constellation", constellation(birthday));
            }
            long fans = server.state.follows.stream().filter(follow -> follow.endsWith(">" + uid)).count();
            Set<String> likes = praises.getOrDefault("PROFILE/" + uid, Set.of());
            JsonObject info = new JsonObject();
            info.add("basicUserInfo", basic);
            info.addProperty("isFollow", viewer != null && server.state.follows.contains(viewer + ">" + uid));
            info.addProperty("fanCount", String.valueOf(fans));
            info.addProperty("bePraised", String.valueOf(likes.size()));
            info.addProperty("avatarHasLike", viewer != null && likes.contains(viewer));
            info.addProperty("isBlack", viewer != null && blackLists.getOrDefault(viewer, List.of()).contains(uid));
            info.addProperty("isBlacked", viewer != null && blackLists.getOrDefault(uid, List.of()).contains(viewer));
            info.addProperty("userStatus", 0);
            return info;
        });
        server.route("/draw/achievement/wall/base", request -> {
            // the achievements the user reached, only those that open when the wall filters the others out
            String uid = required(request, "targetUid");
            JsonObject user = server.unibase.users.getOrDefault(uid, new JsonObject());
            List<JsonObject> reached = achievements.getOrDefault(uid, List.of());
            JsonArray list = new JsonArray();
            boolean clickableOnly = Boolean.parseBoolean(request.param("filterNonClickable"));
            reached.stream().filter(item -> !clickableOnly || item.get("canClick").getAsBoolean()).forEach(list::add);
            JsonObject wall = new JsonObject();
            wall.add("username", user.get("username"));
            wall.add("avatar", user.get("avatar"));
            wall.addProperty("reachedNum", reached.size());
            wall.add("list", list);
            return wall;
        });
        server.route("/user/profile/like", request -> {
            Set<String> likes = praises.computeIfAbsent("PROFILE/" + required(request, "id"), k -> ConcurrentHashMap.newKeySet());
            return Boolean.parseBoolean(required(request, "like")) ? likes.add(sessionOf(request)) : likes.remove(sessionOf(request));
        });
        server.route("/live/video/timeline", request -> {
            List<JsonObject> videos = liveVideos.getOrDefault(required(request, "uid"), List.of());
            String anchor = request.param("anchor");
            int from = anchor == null || anchor.isEmpty() ? 0 : Integer.parseInt(anchor);
            int to = Math.min(videos.size(), from + Integer.parseInt(required(request, "size")));
            JsonArray list = new JsonArray();
            for (JsonObject video : videos.subList(Math.min(from, to), to)) {
                JsonObject item = new JsonObject();
                item.add("id", video.get("id"));
                item.add("title", video.get("title"));
                item.add("cover", video.get("coverImg"));
                item.add("during", video.get("duration"));
                item.add("startTime", video.get("liveStartTime"));
                item.addProperty("playbackType", 0);
                list.add(item);
            }
            return page(list, to, videos.size());
        });
    }

    UniappRoutes(StubServer server) {
        this.server = server;
        registerWalletRoutes();
        registerMomentRoutes();
        registerVideoRoutes();
        registerDetailRoutes();
        server.route("/login/code/send", request -> {
            String mobile = required(request, "mobile");
            String code = String.format("%04d", 1000 + counter.incrementAndGet() * 37 % 9000);
            sentCodes.put(mobile, code);
            System.out.println("stand-in SMS to " + mobile + ": verification code " + code);
            JsonObject answer = new JsonObject();
            answer.addProperty("mobileEnc", mobile);
            answer.addProperty("exist", accountsByMobile.containsKey(mobile));
            return answer;
        });
        server.route("/login/app/token", request -> {
            String uid = sessionOf(request);
            String token = "app-" + counter.incrementAndGet() + "-" + uid;
            server.unibase.sessions.put(token, uid);
            appTokens.put(token, required(request, "bundleId"));
            JsonObject answer = new JsonObject();
            answer.addProperty("uid", uid);
            answer.addProperty("token", token);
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
        // a new account's suggestions for the gender it sends ("1": male): a nickname nobody has
        // and a plain avatar of the gender's colour
        server.route("/login/nickname/recommend", request -> freeNickname(request.param("key")));
        server.route("/login/user/recommend", request -> {
            boolean male = "1".equals(request.param("userId"));
            String key = "avatar/universe-" + (male ? "male" : "female") + ".png";
            server.state.files.computeIfAbsent(key, k -> BxappRoutes.solidPng(male ? 0x4A90E2 : 0xE0609A));
            JsonObject answer = new JsonObject();
            answer.addProperty("nickname", freeNickname(request.param("userId")));
            answer.addProperty("avatarUri", key);
            answer.addProperty("avatarUrl", server.baseUrl() + "/files/" + key);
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
            server.unibase.visitorOr(request);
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
        server.route("/user/basic/info", request -> {
            JsonObject user = server.unibase.users.get(sessionOf(request));
            JsonObject info = new JsonObject();
            for (String field : new String[] {"username", "avatar", "province", "city", "signature"}) {
                info.add(field, user.get(field));
            }
            info.addProperty("gender", user.has("gender") ? user.get("gender").getAsInt() : 0);
            info.addProperty("editGenderTime", user.has("editGenderTime") ? user.get("editGenderTime").getAsInt() : 1);
            if (user.has("birthday")) {
                try {
                    info.addProperty("birthday", new java.text.SimpleDateFormat("yyyy-MM-dd").parse(user.get("birthday").getAsString()).getTime());
                } catch (java.text.ParseException e) {
                    throw new StubServer.Failure("8004", "birthday is no date");
                }
            }
            return info;
        });
        server.route("/bxuser/v1/profile/update", request -> {
            // the gender, which a profile may change as often as its editGenderTime allows
            JsonObject user = server.unibase.users.get(sessionOf(request));
            if (!"gender".equals(required(request, "key"))) {
                throw new StubServer.Failure("8004", "key is unknown");
            }
            int left = user.has("editGenderTime") ? user.get("editGenderTime").getAsInt() : 1;
            if (left < 1) {
                throw new StubServer.Failure("8020", "性别修改次数已用完");
            }
            user.addProperty("gender", Integer.parseInt(required(request, "value")));
            user.addProperty("editGenderTime", left - 1);
            return true;
        });
        addArea("北京市", "北京市");
        addArea("广东省", "广州市", "深圳市", "珠海市");
        addArea("浙江省", "杭州市", "宁波市", "温州市");
        addArea("四川省", "成都市", "绵阳市");
        server.route("/basic/get/areas", request -> areas);
        server.route("/im/sdk/config", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("useMercury", mercuryAccounts.contains(sessionOf(request)));
            return answer;
        });
        server.route("/user/relation/v1/blocks", request ->
                userPage(blackLists.getOrDefault(sessionOf(request), List.of()), request, null));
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
        server.route("/user/relation/follow", request -> {
            String follow = sessionOf(request) + ">" + required(request, "followUid");
            if (!server.state.follows.contains(follow)) {
                server.state.follows.add(follow);
            }
            return new JsonObject();
        });
        server.route("/user/relation/unfollow", request -> {
            server.state.follows.remove(sessionOf(request) + ">" + required(request, "followUid"));
            return new JsonObject();
        });
        server.route("/user/relation/v1/follows", request -> {
            String uid = required(request, "uid");
            List<String> followed = new ArrayList<>();
            for (String follow : server.state.follows) {
                if (follow.startsWith(uid + ">")) {
                    followed.add(follow.substring(follow.indexOf('>') + 1));
                }
            }
            return userPage(followed, request, sessionOf(request));
        });
        server.route("/user/relation/v1/fans", request -> {
            String uid = required(request, "uid");
            List<String> fans = new ArrayList<>();
            for (String follow : server.state.follows) {
                if (follow.endsWith(">" + uid)) {
                    fans.add(follow.substring(0, follow.indexOf('>')));
                }
            }
            return userPage(fans, request, sessionOf(request));
        });
        server.route("/user/relation/v1/friends", request -> {
            // the contacts: the users the account follows who follow it back, with their IM accounts
            String uid = sessionOf(request);
            List<String> friends = new ArrayList<>();
            for (String follow : server.state.follows) {
                String other = follow.substring(follow.indexOf('>') + 1);
                if (follow.startsWith(uid + ">") && server.state.follows.contains(other + ">" + uid)) {
                    friends.add(other);
                }
            }
            JsonObject page = userPage(friends, request, null);
            for (JsonElement friend : page.getAsJsonArray("list")) {
                JsonObject user = server.unibase.users.getOrDefault(friend.getAsJsonObject().get("uid").getAsString(), new JsonObject());
                friend.getAsJsonObject().add("accId", user.get("accId"));
            }
            return page;
        });
        server.route("/user/relation/my/visit", request -> {
            List<String[]> seen = visits.getOrDefault(sessionOf(request), List.of());
            String anchor = request.param("anchor");
            int from = anchor == null || anchor.isEmpty() ? 0 : Integer.parseInt(anchor);
            int to = Math.min(seen.size(), from + 20);
            JsonArray list = new JsonArray();
            for (String[] visit : seen.subList(Math.min(from, to), to)) {
                JsonObject info = userInfo(visit[0], null);
                info.addProperty("date", visit[1]);
                list.add(info);
            }
            return page(list, to, seen.size());
        });
        server.route("/live/command/role/list", request -> {
            List<String> rooms = roomAdmins.getOrDefault(sessionOf(request), List.of());
            String cursor = request.param("anchor");
            int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
            int to = Math.min(rooms.size(), from + 20);
            JsonArray list = new JsonArray();
            for (String anchorUid : rooms.subList(Math.min(from, to), to)) {
                JsonObject user = server.unibase.users.getOrDefault(anchorUid, new JsonObject());
                JsonObject room = new JsonObject();
                room.addProperty("anchorUid", anchorUid);
                room.add("anchorName", user.get("username"));
                room.add("anchorAvatar", user.get("avatar"));
                list.add(room);
            }
            return page(list, to, rooms.size());
        });
        server.route("/live/command/admin/cancel", request ->
                roomAdmins.getOrDefault(sessionOf(request), new CopyOnWriteArrayList<>()).remove(required(request, "uid")));
        server.route("/live/command/anchor/admin/list", request -> {
            String anchorUid = sessionOf(request);
            JsonArray list = new JsonArray();
            roomAdmins.forEach((admin, anchors) -> {
                if (anchors.contains(anchorUid)) {
                    JsonObject user = server.unibase.users.getOrDefault(admin, new JsonObject());
                    JsonObject info = new JsonObject();
                    for (String field : new String[] {"accId", "username", "avatar", "levelTitle", "levelIcon", "nobleIcon"}) {
                        info.addProperty(field, user.has(field) ? user.get(field).getAsString() : "");
                    }
                    info.addProperty("uid", admin);
                    info.addProperty("userId", admin);
                    info.addProperty("anchorId", anchorUid);
                    info.addProperty("gender", user.has("gender") ? user.get("gender").getAsInt() : 0);
                    list.add(info);
                }
            });
            return list;
        });
        server.route("/live/video/list", request -> {
            List<JsonObject> videos = liveVideos.getOrDefault(sessionOf(request), List.of());
            JsonArray scheduled = new JsonArray();
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject video : videos) {
                if (video.has("scheduled") && video.get("scheduled").getAsBoolean()) {
                    scheduled.add(video);
                } else {
                    others.add(video);
                }
            }
            String cursor = request.param("cursor");
            int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
            String size = request.param("size");
            int to = Math.min(others.size(), from + (size == null ? 20 : Integer.parseInt(size)));
            JsonArray list = new JsonArray();
            others.subList(Math.min(from, to), to).forEach(list::add);
            JsonObject result = new JsonObject();
            result.add("scheduledVideos", scheduled);
            result.add("notScheduledVideos", page(list, to, others.size()));
            return result;
        });
        server.route("/live/video/delete", request -> {
            String videoId = required(request, "videoId");
            return liveVideos.getOrDefault(sessionOf(request), new CopyOnWriteArrayList<>())
                    .removeIf(video -> video.get("id").getAsString().equals(videoId));
        });
        server.route("/live/command/admin/remove", request ->
                roomAdmins.getOrDefault(required(request, "uid"), new CopyOnWriteArrayList<>()).remove(sessionOf(request)));
        server.route("/user/medal/wall", request -> {
            List<String> names = medals.getOrDefault(required(request, "uid"), List.of());
            String cursor = request.param("anchor");
            int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
            int to = Math.min(names.size(), from + 20);
            JsonArray list = new JsonArray();
            for (String name : names.subList(Math.min(from, to), to)) {
                JsonObject medal = new JsonObject();
                medal.addProperty("medalName", name);
                list.add(medal);
            }
            return page(list, to, names.size());
        });
        server.route("/search/yuerlive/search/suggest", request -> {
            JsonArray hints = new JsonArray();
            for (String uid : usersMatching(required(request, "keyword"))) {
                JsonObject hint = new JsonObject();
                hint.add("nickname", server.unibase.users.get(uid).get("username"));
                hints.add(hint);
            }
            return hints;
        });
        server.route("/search/yuerlive/v1/index", request -> {
            String keys = required(request, "keys");
            int pageNo = Integer.parseInt(required(request, "pageNo"));
            int pageSize = Integer.parseInt(required(request, "pageSize"));
            String viewer = server.unibase.sessions.get(String.valueOf(request.header("X-AccessToken")));
            List<String> uids = usersMatching(keys);
            JsonArray users = new JsonArray();
            for (String uid : uids.subList(Math.min(uids.size(), pageNo * pageSize), Math.min(uids.size(), (pageNo + 1) * pageSize))) {
                JsonObject user = userInfo(uid, viewer);
                user.addProperty("universeNo", uid);
                user.add("gender", server.unibase.users.get(uid).get("gender"));
                users.add(user);
            }
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject room : "1".equals(request.param("type")) ? List.<JsonObject>of() : server.liveroom1.rooms.values()) {
                String title = room.get("title").getAsString() + " " + room.get("anchorNickName").getAsString();
                if (title.toLowerCase(java.util.Locale.ROOT).contains(keys.toLowerCase(java.util.Locale.ROOT))) {
                    rooms.add(room);
                }
            }
            JsonArray results = new JsonArray();
            for (JsonObject room : rooms.subList(Math.min(rooms.size(), pageNo * pageSize), Math.min(rooms.size(), (pageNo + 1) * pageSize))) {
                results.add(roomInfo(room));
            }
            JsonObject liveRoom = new JsonObject();
            liveRoom.addProperty("isShow", !rooms.isEmpty());
            liveRoom.add("liveRoomResults", results);
            JsonObject answer = new JsonObject();
            answer.add("user", users);
            answer.addProperty("userSize", uids.size());
            answer.addProperty("lastUser", (pageNo + 1) * pageSize >= uids.size());
            answer.add("liveRoomNew", liveRoom);
            answer.addProperty("lastLiveRoom", (pageNo + 1) * pageSize >= rooms.size());
            return answer;
        });
        server.route("/living/room/fetch/popular-list", request -> {
            List<JsonObject> living = new ArrayList<>();
            for (JsonObject room : server.liveroom1.rooms.values()) {
                if ("LIVING".equals(room.get("status").getAsString())) {
                    living.add(room);
                }
            }
            living.sort((a, b) -> Long.compare(b.get("hotValue").getAsLong(), a.get("hotValue").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject room : living) {
                JsonObject item = new JsonObject();
                item.add("liveRoomInfoVO", roomInfo(room));
                list.add(item);
            }
            return list;
        });
        server.route("/live/search/v1/hot/category", request -> {
            JsonArray list = new JsonArray();
            hotCategories.forEach(list::add);
            return list;
        });
        server.route("/home/category/v1/top", request -> {
            JsonArray list = new JsonArray();
            topCategories.forEach(list::add);
            return list;
        });
        server.route("/login/union/list", request -> {
            Map<String, String> bound = unionBinds.getOrDefault(sessionOf(request), Map.of());
            JsonArray list = new JsonArray();
            for (String[] kind : new String[][]{{"1", "微信"}, {"2", "QQ"}}) {
                JsonObject account = new JsonObject();
                account.addProperty("unionType", Integer.parseInt(kind[0]));
                account.addProperty("unionName", kind[1]);
                account.addProperty("bind", bound.containsKey(kind[0]));
                account.addProperty("userName", bound.getOrDefault(kind[0], "未绑定"));
                list.add(account);
            }
            return list;
        });
        server.route("/login/union/bind", request -> {
            unionBinds.computeIfAbsent(sessionOf(request), u -> new ConcurrentHashMap<>())
                    .put(required(request, "unionType"), required(request, "unionKey"));
            return new JsonObject();
        });
        server.route("/login/union/unbind", request -> {
            String type = required(request, "unionType");
            if (unionBinds.getOrDefault(sessionOf(request), new ConcurrentHashMap<>()).remove(type) == null) {
                throw new StubServer.Failure("8004", "未绑定");
            }
            return new JsonPrimitive(type);
        });
        // a third-party sign-in: the account that bound this key signs in; a key no account has
        // bound asks for a phone number to bind it to (41307)
        server.route("/login/union", request -> {
            String type = required(request, "unionType");
            String key = required(request, "unionKey");
            for (Map.Entry<String, Map<String, String>> account : unionBinds.entrySet()) {
                if (key.equals(account.getValue().get(type))) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("accessToken", server.unibase.signIn(account.getKey(), ""));
                    answer.addProperty("userInfoAbsence", newAccounts.contains(account.getKey()));
                    return answer;
                }
            }
            throw new StubServer.Failure("41307", "请绑定手机号");
        });
        server.route("/device/open/report", request -> report(request, "open"));
        server.route("/device/activate/report", request -> report(request, "activate"));
    }

    /** A page of users from a cursor (the index of the first) and a size, as the lists ask for them. */
    private JsonObject userPage(List<String> uids, StubServer.Request request, String viewer) {
        String cursor = request.param("cursor");
        int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        int to = Math.min(uids.size(), from + Integer.parseInt(required(request, "size")));
        JsonArray list = new JsonArray();
        for (String uid : uids.subList(Math.min(from, to), to)) {
            list.add(userInfo(uid, viewer));
        }
        return page(list, to, uids.size());
    }

    /** A user of a list: uid, name and avatar, and whether the viewer (when there is one) follows them. */
    private JsonObject userInfo(String uid, String viewer) {
        JsonObject user = server.unibase.users.getOrDefault(uid, new JsonObject());
        JsonObject info = new JsonObject();
        info.addProperty("uid", uid);
        info.addProperty("userId", uid);
        info.add("username", user.get("username"));
        info.add("avatar", user.get("avatar"));
        if (viewer != null) {
            info.addProperty("isFollow", server.state.follows.contains(viewer + ">" + uid));
        }
        return info;
    }

    /** The signs of the zodiac in the order of the year, from the one a year starts in. */
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** The day of each month, January first, on which the month's second sign begins. */
    private static final int[] SIGN_STARTS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** The sign of the zodiac a birthday falls in. */
    static String constellation(java.time.LocalDate birthday) {
        int month = birthday.getMonthValue();
        return SIGNS[birthday.getDayOfMonth() < SIGN_STARTS[month - 1] ? month - 1 : month];
    }

    /** The users whose name or uid holds the keyword, by uid. */
    private List<String> usersMatching(String keyword) {
        List<String> uids = new ArrayList<>();
        server.unibase.users.forEach((uid, user) -> {
            if (uid.contains(keyword) || user.has("username") && !user.get("username").isJsonNull()
                    && user.get("username").getAsString().toLowerCase(java.util.Locale.ROOT).contains(keyword.toLowerCase(java.util.Locale.ROOT))) {
                uids.add(uid);
            }
        });
        uids.sort(null);
        return uids;
    }

    /** A room as the lists show it: its id, title, heat, live state, anchor and the scheme that opens it. */
    private static JsonObject roomInfo(JsonObject room) {
        JsonObject anchor = new JsonObject();
        anchor.add("anchorUid", room.get("anchorUid"));
        anchor.add("anchorNickName", room.get("anchorNickName"));
        anchor.add("anchorAvatar", room.get("coverImage"));
        JsonObject info = new JsonObject();
        info.add("liveRoomAnchorInfoVO", anchor);
        info.add("liveRoomId", room.get("liveRoomId"));
        info.add("title", room.get("title"));
        info.add("hotValue", room.get("hotValue"));
        info.addProperty("liveStatus", "LIVING".equals(room.get("status").getAsString()) ? 1 : 0);
        info.addProperty("scheme", "xiaoxingqiu://plugin/LivePlugin?liveRoomId=" + room.get("liveRoomId").getAsString());
        return info;
    }

    private static JsonObject page(JsonArray list, int to, int total) {
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("end", to >= total);
        page.addProperty("anchor", String.valueOf(to));
        return page;
    }

    private boolean report(StubServer.Request request, String kind) {
        JsonObject report = request.json().deepCopy();
        report.addProperty("kind", kind);
        deviceReports.add(report);
        return true;
    }

    private String freeNickname(String gender) {
        String base = "1".equals(gender) ? "星球少年" : "星球少女";
        for (int n = 1; ; n++) {
            String nickname = base + n;
            if (server.unibase.users.values().stream().noneMatch(user -> user.has("username")
                    && !user.get("username").isJsonNull() && nickname.equals(user.get("username").getAsString()))) {
                return nickname;
            }
        }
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
