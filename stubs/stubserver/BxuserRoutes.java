package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part bxuser: the BX user screens' server side. Passwords (as the MD5 the app sends), sign-outs,
 * the about page's config, the third-party accounts bound to each user, user profiles and black lists;
 * a work liked and the like taken back, shared (counted) and deleted by its owner (gone from every list).
 */
public class BxuserRoutes {

    /** Each user's login password, as the MD5 the app sent: the account's (part bxapp's, which its login reads). */
    public final Map<String, String> passwords;
    /** The users that signed out, in order. */
    public final List<String> logouts = new CopyOnWriteArrayList<>();
    /** The about page: logoUrl, customerTel, customerTelDesc and itemList (title, type, url). */
    public final Map<String, Object> aboutConfig = new ConcurrentHashMap<>();
    /** Third-party accounts bound to each user, by union type ("1" WeChat, "2" QQ): the key the app bound with. */
    public final Map<String, Map<String, String>> boundAccounts = new ConcurrentHashMap<>();

    /** Users' profiles by uid: nickname, avatar, gender, age, and what the edit profile screens saved. */
    public final Map<String, Map<String, Object>> profiles = new ConcurrentHashMap<>();
    /** Each user's black list: the uids blocked, oldest first. */
    public final Map<String, List<String>> blackLists = new ConcurrentHashMap<>();

    /** The rows of the permission settings page (key, title, desc, scheme), as the server configures them. */
    public final List<Map<String, Object>> privacyPermissions = new CopyOnWriteArrayList<>();

    /** Who viewed each user's profile, the latest first. */
    public final Map<String, List<String>> visitors = new ConcurrentHashMap<>();
    /** Whose profiles each user viewed, the latest first: the browsing history. */
    public final Map<String, List<String>> viewed = new ConcurrentHashMap<>();
    /** The users whose membership lets them see who their visitors are; only a test sets it. */
    public final java.util.Set<String> visitorAccess = ConcurrentHashMap.newKeySet();

    /** Each user's published works (voices), the latest first: contentId, name, uid and the rest. */
    public final Map<String, List<Map<String, Object>>> audios = new ConcurrentHashMap<>();
    /** The works each user liked, the latest first. */
    public final Map<String, List<Map<String, Object>>> praisedAudios = new ConcurrentHashMap<>();
    /** The users that like each work, by its contentId. */
    public final Map<String, java.util.Set<String>> praisers = new ConcurrentHashMap<>();

    /** The professions one may pick for one's profile, as the server configures them. */
    public final List<String> professions = new CopyOnWriteArrayList<>(java.util.Arrays.asList("学生", "程序员", "设计师", "教师"));

    /** The schools one may pick for one's profile, in the server's order. */
    public final List<String> schools = new CopyOnWriteArrayList<>();

    /** The users each user marked among their follows as stars, as "uid>toUid". */
    public final java.util.Set<String> stars = ConcurrentHashMap.newKeySet();

    /** The remarks (aliases) each user gave others: toUid to the remark. */
    public final Map<String, Map<String, String>> aliases = new ConcurrentHashMap<>();

    /** The skills each user offers (catId, catName, catIcon, price, unit and the rest), in the order shown. */
    public final Map<String, List<Map<String, Object>>> skills = new ConcurrentHashMap<>();

    /** The timbre types a voice may be published under (code, name), as the server configures them. */
    public final List<Map<String, Object>> timbreTypes = new CopyOnWriteArrayList<>();
    /** The example copies (title, content) offered to read aloud on the record screen. */
    public final List<Map<String, Object>> exampleCopies = new CopyOnWriteArrayList<>();
    /** The record screen's reward guide (desc, icon, scheme); empty when none is running. */
    public final Map<String, Object> voiceRewardGuide = new ConcurrentHashMap<>();
    /** The speech recognition tokens handed out, by token: the uid it was given to. */
    public final Map<String, String> speechTokens = new ConcurrentHashMap<>();

    /** The photos and videos each user posted (timelineId, itemId, itemUrl, originUrl, itemType 2 a video), the latest first. */
    public final Map<String, List<Map<String, Object>>> albumItems = new ConcurrentHashMap<>();

    private final StubServer server;

    BxuserRoutes(StubServer server) {
        this.server = server;
        passwords = server.bxapp.passwords;
        aboutConfig.put("itemList", new ArrayList<>());
        String[][] permissions = {{"CAMERA", "相机"}, {"MICROPHONE", "麦克风"}, {"LOCATION", "位置"}};
        for (String[] permission : permissions) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("key", permission[0]);
            row.put("title", permission[1]);
            privacyPermissions.add(row);
        }
        server.state.tabScenes.put("followsAndFans", relationTabs());
        server.route("/passport/account/v2/edit", request -> {
            String uid = user(request);
            String oldPassword = request.param("oldPassword");
            String newPassword = request.param("newPassword");
            if (newPassword == null || newPassword.isEmpty()) {
                throw new StubServer.Failure("8001", "请输入新密码");
            }
            String stored = passwords.get(uid);
            if (stored != null && !stored.equals(oldPassword)) {
                throw new StubServer.Failure("8001", "原密码错误");
            }
            passwords.put(uid, newPassword);
            return true;
        });
        // the client lets its local account go as the request leaves: the body's token names the user
        server.route("/passport/v1/user/logout", request -> {
            String uid = server.bxapp.tokens.get(String.valueOf(request.param("token")));
            logouts.add(uid != null ? uid : user(request));
            return "";
        });
        server.route("/mvpuser/v1/setting/aboutUs", request -> new LinkedHashMap<>(aboutConfig));
        server.route("/passport/bind/v1/bind/list", request -> {
            Map<String, String> bound = boundAccounts.getOrDefault(user(request), new LinkedHashMap<>());
            List<Map<String, Object>> accounts = new ArrayList<>();
            String[][] unions = {{"1", "微信"}, {"2", "QQ"}};
            for (String[] union : unions) {
                Map<String, Object> account = new LinkedHashMap<>();
                account.put("unionType", Integer.parseInt(union[0]));
                account.put("unionName", union[1]);
                account.put("bind", bound.containsKey(union[0]));
                account.put("userName", bound.containsKey(union[0]) ? "已绑定" : "未绑定");
                accounts.add(account);
            }
            return accounts;
        });
        server.route("/passport/bind/v1/bind", request -> {
            String type = request.param("unionType");
            boundAccounts.computeIfAbsent(user(request), u -> new ConcurrentHashMap<>()).put(type, String.valueOf(request.param("unionKey")));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("unionType", Integer.parseInt(type));
            return info;
        });
        server.route("/passport/bind/v1/unBind", request -> {
            Map<String, String> bound = boundAccounts.get(user(request));
            if (bound == null || bound.remove(request.param("unionType")) == null) {
                throw new StubServer.Failure("8001", "未绑定");
            }
            return "";
        });
        server.route("/playmate/ear/queryPrivacyPrivilegeSetting", request -> new ArrayList<>(privacyPermissions));
        server.route("/mvpuser/v1/query/black/list", request ->
                userPage(blackLists.getOrDefault(user(request), new ArrayList<>()), request.param("anchor"), request.param("size")));
        server.route("/mvpuser/v1/black", request -> {
            String toUid = request.param("toUid");
            List<String> blocked = blackLists.computeIfAbsent(user(request), u -> new CopyOnWriteArrayList<>());
            if ("1".equals(request.param("action"))) {
                if (!blocked.contains(toUid)) {
                    blocked.add(toUid);
                }
            } else if (!blocked.remove(toUid)) {
                throw new StubServer.Failure("8001", "不在黑名单中");
            }
            return toUid;
        });
        server.route("/mvpuser/v1/star", request -> {
            String toUid = request.param("toUid");
            if ("1".equals(request.param("action"))) {
                stars.add(user(request) + ">" + toUid);
            } else {
                stars.remove(user(request) + ">" + toUid);
            }
            return toUid;
        });
        server.route("/playmate/ear/getUserBaseInfo", request -> {
            String toUid = request.param("toUid");
            String uid = toUid == null || toUid.isEmpty() ? user(request) : toUid;
            Map<String, Object> info = profile(uid);
            String viewer = request.header("X-UserId");
            Map<String, Object> relation = new LinkedHashMap<>();
            relation.put("followFromMe", server.state.follows.contains(viewer + ">" + uid));
            relation.put("followToMe", server.state.follows.contains(uid + ">" + viewer));
            if (viewer != null && !viewer.isEmpty() && !viewer.equals(uid)) {
                relation.put("imScheme", imScheme(uid));
            }
            info.put("relation", relation);
            if (viewer != null && !viewer.isEmpty() && !viewer.equals(uid)) {
                List<String> seen = visitors.computeIfAbsent(uid, u -> new CopyOnWriteArrayList<>());
                seen.remove(viewer);
                seen.add(0, viewer);
                List<String> history = viewed.computeIfAbsent(viewer, u -> new CopyOnWriteArrayList<>());
                history.remove(uid);
                history.add(0, uid);
            }
            return info;
        });
        server.route("/mvpuser/v2/query/user/detail", request -> {
            String viewer = request.header("X-UserId");
            String toUid = request.param("toUid");
            String uid = toUid == null || toUid.isEmpty() ? user(request) : toUid;
            Map<String, Object> detail = profile(uid);
            Map<String, Object> relation = new LinkedHashMap<>();
            relation.put("alias", aliases.getOrDefault(viewer, new ConcurrentHashMap<>()).get(uid));
            relation.put("follow", server.state.follows.contains(viewer + ">" + uid) ? 1 : 0);
            relation.put("isStar", stars.contains(viewer + ">" + uid));
            relation.put("isBlack", blackLists.getOrDefault(viewer, new ArrayList<>()).contains(uid));
            relation.put("fansCount", server.state.follows.stream().filter(f -> f.endsWith(">" + uid)).count());
            detail.put("followRelationInfo", relation);
            detail.put("isDisplaySkill", !skills.getOrDefault(uid, new ArrayList<>()).isEmpty());
            return detail;
        });
        server.route("/biggie/v2/query/skill/list", request -> {
            String uid = request.param("toUid");
            List<Map<String, Object>> offered = skills.getOrDefault(uid, new ArrayList<>());
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("userId", uid);
            answer.put("biggieId", offered.isEmpty() ? null : uid);
            answer.put("title", "TA的技能");
            answer.put("skills", offered);
            return answer;
        });
        server.route("/mvpuser/v1/query/user/profile", request -> {
            String uid = user(request);
            Map<String, Object> profile = new LinkedHashMap<>(profiles.getOrDefault(uid, new LinkedHashMap<>()));
            profile.put("uid", uid);
            return profile;
        });
        // a user's profile by uid, with the number (showNo) they are shown by
        server.route("/userInfoQueryGatewayService/getUserInfo", request -> {
            String uid = request.param("uid");
            return profile(uid == null || uid.isEmpty() ? user(request) : uid);
        });
        server.route("/playmate/ear/modifyUserBaseInfo", request -> {
            String key = request.param("key");
            String value = request.param("value");
            if (key == null || key.isEmpty() || value == null || value.trim().isEmpty()) {
                throw new StubServer.Failure("8001", "参数错误");
            }
            Map<String, Object> profile = profiles.computeIfAbsent(user(request), u -> new ConcurrentHashMap<>());
            profile.put(key, "gender".equals(key) ? (Object) Integer.parseInt(value) : value);
            return true;
        });
        server.route("/mvpuser/v1/query/recent/be/visited/list", request -> {
            String uid = user(request);
            List<String> seen = visitors.getOrDefault(uid, new ArrayList<>());
            Map<String, Object> page = userPage(seen, request.param("anchor"), request.param("size"));
            boolean access = visitorAccess.contains(uid);
            page.put("count", seen.size());
            page.put("pageCount", seen.size());
            page.put("increment", String.valueOf(seen.size()));
            page.put("accessPermissions", access);
            if (!access) {
                page.put("permissionsDesc", seen.size() + "位访客看过你");
            }
            return page;
        });
        server.route("/mvpuser/v1/query/visit/list", request -> {
            List<String> history = viewed.getOrDefault(user(request), new ArrayList<>());
            int size = Integer.parseInt(request.param("size"));
            int from = (Integer.parseInt(request.param("pageNo")) - 1) * size;
            return userPage(history, String.valueOf(from), String.valueOf(size));
        });
        server.route("/mvpuser/v1/visit/delete", request -> {
            List<String> history = viewed.getOrDefault(user(request), new ArrayList<>());
            String toUid = request.param("toUid");
            if (toUid == null || toUid.isEmpty()) {
                history.clear();
            } else if (!history.remove(toUid)) {
                throw new StubServer.Failure("8001", "没有这条记录");
            }
            return "";
        });
        server.route("/resource/v1/defaultConfig/findProfession", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String name : professions) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", name);
                list.add(row);
            }
            return list;
        });
        server.route("/resource/v1/school", request -> schoolPage(schools, request.param("pageNo"), request.param("pageSize")));
        server.route("/search/v1/school", request -> {
            String keyword = request.param("keyword");
            List<String> found = new ArrayList<>();
            for (String school : schools) {
                if (keyword != null && !keyword.isEmpty() && school.contains(keyword)) {
                    found.add(school);
                }
            }
            return schoolPage(found, request.param("pageIndex"), request.param("pageSize"));
        });
        server.route("/mvpuser/v1/profile/update", request -> {
            String key = request.param("key");
            if (key == null || key.isEmpty()) {
                throw new StubServer.Failure("8001", "参数错误");
            }
            String value = request.param("value");
            profiles.computeIfAbsent(user(request), u -> new ConcurrentHashMap<>()).put(key, value == null ? "" : value);
            return true;
        });
        server.route("/mvpuser/v1/update/alias", request -> {
            String toUid = request.param("toUid");
            if (toUid == null || toUid.isEmpty()) {
                throw new StubServer.Failure("8001", "参数错误");
            }
            String alias = request.param("alias");
            Map<String, String> given = aliases.computeIfAbsent(user(request), u -> new ConcurrentHashMap<>());
            if (alias == null || alias.isEmpty()) {
                given.remove(toUid);
            } else {
                given.put(toUid, alias);
            }
            return alias == null ? "" : alias;
        });
        server.route("/playmate/ear/getUserStatisticInfo", request -> {
            String uid = target(request);
            int follows = 0;
            int fans = 0;
            for (String follow : server.state.follows) {
                follows += follow.startsWith(uid + ">") ? 1 : 0;
                fans += follow.endsWith(">" + uid) ? 1 : 0;
            }
            List<Map<String, Object>> statistics = new ArrayList<>();
            // the relation pages list the signed-in user's relations only (its tabs: follows, fans)
            boolean own = uid.equals(user(request));
            statistics.add(statistic("关注", follows, own ? "erbian://npage/user/relationship?pageIndex=0" : null));
            statistics.add(statistic("粉丝", fans, own ? "erbian://npage/user/relationship?pageIndex=1" : null));
            statistics.add(statistic("作品", audios.getOrDefault(uid, new ArrayList<>()).size(), null));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", uid);
            info.put("statisticList", statistics);
            return info;
        });
        String[][] timbres = {{"1", "御姐音"}, {"2", "少年音"}, {"3", "萝莉音"}};
        for (String[] timbre : timbres) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("code", timbre[0]);
            row.put("name", timbre[1]);
            timbreTypes.add(row);
        }
        server.route("/playmate/ear/getTimbreTypeList", request -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("timbreList", new ArrayList<>(timbreTypes));
            return result;
        });
        server.route("/playmate/ear/getExampleCopyList", request -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("exampleCopyList", new ArrayList<>(exampleCopies));
            return result;
        });
        server.route("/playmate/ear/getVoiceRewardGuide", request -> new LinkedHashMap<>(voiceRewardGuide));
        server.route("/playmate/ear/getSpeechToken", request -> {
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            speechTokens.put(token, user(request));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("token", token);
            result.put("expireTime", System.currentTimeMillis() + 24 * 3600 * 1000L);
            return result;
        });
        server.route("/playmate/ear/publishAudio", request -> {
            String uid = user(request);
            com.google.gson.JsonObject body = request.json();
            String code = request.param("voiceClassifyCode");
            String timbreName = null;
            for (Map<String, Object> timbre : timbreTypes) {
                if (String.valueOf(timbre.get("code")).equals(code)) {
                    timbreName = String.valueOf(timbre.get("name"));
                }
            }
            if (timbreName == null) {
                throw new StubServer.Failure("8001", "请选择音色");
            }
            if (request.param("url") == null || request.param("url").isEmpty()) {
                throw new StubServer.Failure("8001", "请先录制声音");
            }
            Map<String, Object> work = new LinkedHashMap<>();
            String contentId = java.util.UUID.randomUUID().toString().replace("-", "");
            work.put("contentId", contentId);
            work.put("uid", uid);
            work.put("name", request.param("name"));
            work.put("text", request.param("text"));
            work.put("url", request.param("url"));
            work.put("timbre", timbreName);
            work.put("duration", body.has("duration") ? body.get("duration").getAsLong() : 0L);
            work.put("size", body.has("size") ? body.get("size").getAsLong() : 0L);
            work.put("coverImage", new com.google.gson.Gson().fromJson(body.get("coverImage"), Map.class));
            work.put("praise", 0);
            work.put("praiseCount", 0);
            work.put("shareCount", 0);
            work.put("publishTime", System.currentTimeMillis());
            audios.computeIfAbsent(uid, u -> new CopyOnWriteArrayList<>()).add(0, work);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("contentId", contentId);
            return result;
        });
        server.route("/content/v2/photo/album", request -> {
            String uid = target(request);
            List<Map<String, Object>> items = albumItems.getOrDefault(uid, new ArrayList<>());
            String anchor = request.param("anchor");
            int from = anchor == null || anchor.isEmpty() ? 0 : Integer.parseInt(anchor);
            int to = Math.min(items.size(), from + 18);
            Map<String, Object> album = profile(uid);
            album.put("isFollow", server.state.follows.contains(request.header("X-UserId") + ">" + uid));
            album.put("count", items.size());
            album.put("userContentCount", String.valueOf(items.stream().map(item -> item.get("timelineId")).distinct().count()));
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> item : items.subList(Math.min(from, to), to)) {
                Map<String, Object> row = new LinkedHashMap<>(item);
                row.put("uid", uid);
                page.add(row);
            }
            album.put("albumVOList", page);
            album.put("anchor", String.valueOf(to));
            album.put("end", to >= items.size());
            return album;
        });
        server.route("/playmate/ear/getUserAudioList", request -> {
            Map<String, Object> page = audioPage(audios.getOrDefault(target(request), new ArrayList<>()), request.param("anchor"));
            page.put("audioList", shownWorks((List<Map<String, Object>>) page.get("audioList"), request.header("X-UserId")));
            return page;
        });
        server.route("/playmate/ear/getUserPraiseList", request -> {
            Map<String, Object> page = audioPage(praisedAudios.getOrDefault(target(request), new ArrayList<>()), request.param("anchor"));
            page.put("audioList", shownWorks((List<Map<String, Object>>) page.get("audioList"), request.header("X-UserId")));
            return page;
        });
        // the signed-in user's like of a work (praise 1) or its taking back (0)
        server.route("/playmate/ear/addOrCancelPraise", request -> {
            String uid = user(request);
            Map<String, Object> work = work(request);
            java.util.Set<String> likers = praisers.computeIfAbsent(String.valueOf(work.get("contentId")), c -> ConcurrentHashMap.newKeySet());
            List<Map<String, Object>> liked = praisedAudios.computeIfAbsent(uid, u -> new CopyOnWriteArrayList<>());
            if ("1".equals(request.param("praise"))) {
                if (likers.add(uid)) {
                    liked.add(0, work);
                }
            } else if (likers.remove(uid)) {
                liked.remove(work);
            }
            return true;
        });
        server.route("/playmate/ear/share", request -> {
            Map<String, Object> work = work(request);
            work.merge("shareCount", 1, (count, one) -> (Integer) count + (Integer) one);
            return String.valueOf(work.get("contentId"));
        });
        server.route("/playmate/ear/delete", request -> {
            Map<String, Object> work = work(request);
            String uid = String.valueOf(work.get("uid"));
            if (!uid.equals(user(request))) {
                throw new StubServer.Failure("8001", "只能删除自己的作品");
            }
            audios.get(uid).remove(work);
            praisedAudios.values().forEach(liked -> liked.remove(work));
            praisers.remove(String.valueOf(work.get("contentId")));
            return null;
        });
        server.route("/playmate/ear/getUserFollowList", request -> {
            String uid = target(request);
            List<String> followed = new ArrayList<>();
            for (String follow : server.state.follows) {
                if (follow.startsWith(uid + ">")) {
                    followed.add(follow.substring(follow.indexOf('>') + 1));
                }
            }
            Map<String, Object> page = userPage(followed, request.param("anchor"), request.param("size"));
            for (Object row : (List<?>) page.get("list")) {
                Map<String, Object> user = (Map<String, Object>) row;
                user.put("isFriend", server.state.follows.contains(user.get("uid") + ">" + uid));
            }
            page.put("count", followed.size());
            return page;
        });
        server.route("/playmate/ear/getUserFansList", request -> {
            String toUid = request.param("toUid");
            String uid = toUid == null || toUid.isEmpty() ? user(request) : toUid;
            boolean onlineOnly = "1".equals(request.param("isOnline"));
            List<String> fans = new ArrayList<>();
            for (String follow : server.state.follows) {
                String fan = follow.substring(0, follow.indexOf('>'));
                if (follow.endsWith(">" + uid) && (!onlineOnly || Boolean.TRUE.equals(profiles.getOrDefault(fan, new LinkedHashMap<>()).get("isOnline")))) {
                    fans.add(fan);
                }
            }
            Map<String, Object> page = userPage(fans, request.param("anchor"), request.param("size"));
            for (Object row : (List<?>) page.get("list")) {
                Map<String, Object> fan = (Map<String, Object>) row;
                fan.put("isFriend", server.state.follows.contains(uid + ">" + fan.get("uid")));
            }
            page.put("count", fans.size());
            return page;
        });
    }

    /** The published work the request's contentId names. */
    private Map<String, Object> work(StubServer.Request request) {
        String contentId = request.param("contentId");
        for (List<Map<String, Object>> published : audios.values()) {
            for (Map<String, Object> work : published) {
                if (String.valueOf(work.get("contentId")).equals(contentId)) {
                    return work;
                }
            }
        }
        throw new StubServer.Failure("8001", "作品不存在");
    }

    /**
     * Works as a list shows them to the viewer: each with its owner (name, avatar, their page and chat), the viewer's
     * follow and like, its likes and its report page.
     */
    List<Map<String, Object>> shownWorks(List<Map<String, Object>> works, String viewer) {
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> work : works) {
            String uid = String.valueOf(work.get("uid"));
            Map<String, Object> owner = profile(uid);
            Map<String, Object> userInfo = new LinkedHashMap<>();
            if (uid.matches("\\d+")) {
                userInfo.put("uid", Long.parseLong(uid));
            }
            userInfo.put("nickname", owner.get("nickname"));
            userInfo.put("avatar", owner.get("avatar"));
            userInfo.put("homePageScheme", "erbian://npage/user/userHomePage?uid=" + uid);
            if (viewer != null && !viewer.isEmpty() && !viewer.equals(uid)) {
                userInfo.put("imScheme", imScheme(uid));
            }
            Map<String, Object> row = new LinkedHashMap<>(work);
            row.put("userInfo", userInfo);
            row.put("follow", server.state.follows.contains(viewer + ">" + uid) ? 1 : 0);
            java.util.Set<String> likers = praisers.getOrDefault(String.valueOf(work.get("contentId")), java.util.Set.of());
            row.put("praise", viewer != null && likers.contains(viewer) ? 1 : 0);
            row.put("praiseCount", likers.size());
            row.put("reportScheme", "erbian://webpage/push?yppHideNavBar=1&url=" + java.net.URLEncoder.encode(
                    "https://h5.webhost.example/erbian/report-center/index?source=voice&bizId=" + work.get("contentId") + "&targetId=" + uid,
                    java.nio.charset.StandardCharsets.UTF_8));
            shown.add(row);
        }
        return shown;
    }

    /** The chat with a user: the P2P chat's route with their IM account, name and avatar. */
    private String imScheme(String uid) {
        Map<String, Object> peer = profile(uid);
        java.util.function.Function<Object, String> encoded = value ->
                java.net.URLEncoder.encode(value == null ? "" : String.valueOf(value), java.nio.charset.StandardCharsets.UTF_8);
        return "erbian://npage/message/messagePage?userToken=" + encoded.apply(server.state.imAccounts.getOrDefault(uid, uid))
                + "&userName=" + encoded.apply(peer.get("nickname")) + "&userAvatar=" + encoded.apply(peer.get("avatar"));
    }

    /** The uid a request names (toUid), else the signed-in user's. */
    private static String target(StubServer.Request request) {
        String toUid = request.param("toUid");
        return toUid == null || toUid.isEmpty() ? user(request) : toUid;
    }

    /** A user's profile: what the edit screens saved over what the account was created with. */
    private Map<String, Object> profile(String uid) {
        Map<String, Object> info = new LinkedHashMap<>();
        com.google.gson.JsonObject created = server.bxapp == null ? null : server.bxapp.profiles.get(uid);
        if (created != null) {
            for (String key : created.keySet()) {
                info.put(key, created.get(key).isJsonNull() ? null : created.get(key).getAsString());
            }
        }
        info.putAll(profiles.getOrDefault(uid, new LinkedHashMap<>()));
        info.put("uid", uid);
        info.putIfAbsent("showNo", uid);
        return info;
    }

    /** The relations page's tab scene: the follows and fans tabs, text tabs, as the server configures them. */
    private static com.google.gson.JsonObject relationTabs() {
        com.google.gson.JsonArray tabs = new com.google.gson.JsonArray();
        String[][] pages = {{"关注", "/user/relationship/myfollows"}, {"粉丝", "/user/relationship/myfans"}};
        for (String[] page : pages) {
            com.google.gson.JsonObject tab = new com.google.gson.JsonObject();
            tab.addProperty("title", page[0]);
            tab.addProperty("scheme", page[1]);
            tab.addProperty("normalColor", "#99FFFFFF");
            tab.addProperty("selectedColor", "#FFFFFFFF");
            tabs.add(tab);
        }
        com.google.gson.JsonObject config = new com.google.gson.JsonObject();
        config.addProperty("type", 0);
        com.google.gson.JsonObject scene = new com.google.gson.JsonObject();
        scene.addProperty("sceneId", "followsAndFans");
        scene.addProperty("version", "1");
        scene.add("config", config);
        scene.add("tabList", tabs);
        return scene;
    }

    /** One page of schools (pages counted as the app sends them, the first 1), with their names. */
    private static Map<String, Object> schoolPage(List<String> names, String pageNo, String pageSize) {
        int size = pageSize == null ? 20 : Integer.parseInt(pageSize);
        int from = Math.max(0, (pageNo == null ? 1 : Integer.parseInt(pageNo)) - 1) * size;
        int to = Math.min(names.size(), from + size);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String name : names.subList(Math.min(from, to), to)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("schoolName", name);
            rows.add(row);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", rows);
        page.put("anchor", String.valueOf(to));
        page.put("end", to >= names.size());
        return page;
    }

    private static Map<String, Object> statistic(String title, int value, String scheme) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("title", title);
        item.put("statisticValue", String.valueOf(value));
        item.put("scheme", scheme);
        return item;
    }

    /** One page of works (ten a page), from the anchor (an offset) on. */
    private static Map<String, Object> audioPage(List<Map<String, Object>> works, String anchor) {
        int from = anchor == null || anchor.isEmpty() ? 0 : Integer.parseInt(anchor);
        int to = Math.min(works.size(), from + 10);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("audioList", new ArrayList<>(works.subList(Math.min(from, to), to)));
        page.put("anchor", String.valueOf(to));
        page.put("end", to >= works.size());
        return page;
    }

    /** One page of a list of uids as user rows, from the anchor (an offset) on. */
    private Map<String, Object> userPage(List<String> uids, String anchor, String size) {
        int from = anchor == null || anchor.isEmpty() ? 0 : Integer.parseInt(anchor);
        int count = size == null ? 20 : Integer.parseInt(size);
        int to = Math.min(uids.size(), from + count);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String uid : uids.subList(Math.min(from, to), to)) {
            Map<String, Object> row = profile(uid);
            rows.add(row);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", rows);
        page.put("anchor", String.valueOf(to));
        page.put("end", to >= uids.size());
        return page;
    }

    static String user(StubServer.Request request) {
        String uid = request.header("X-UserId");
        if (uid == null || uid.isEmpty()) {
            throw new StubServer.Failure("8001", "请先登录");
        }
        return uid;
    }
}
