package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part bxchat: the gift cards whose service was started (once a card). What a user may do in a chat with a peer (everything but orders and coupons; pokes
 * once the pair has unlocked one), and the pokes each pair unlocked. The gift cards' ratings: each card's rating (praise or not) once its receiver
 * rated it; a card is rated once. A group's info as its members change it (key "2" is the name).
 * The game invites sent from a chat, each under the id the server gave it. The dubbing notices to
 * each user, a page at a time. The group notices: the pending applies to join the user's own
 * groups (kept by the team routes), each one waiting for the owner's answer. A group's members,
 * in the order they joined, with their profiles' nicknames and avatars. The contacts a user shares
 * with and the follows a user picks from: the users they follow, newest first; a search among
 * them by nickname, a page at a time from page 1. The backpack's records of each user: the gifts
 * obtained (type 1) and consumed (type 2), newest first, a page at a time. The greeting gifts a
 * chat offers, the chat gift panel's tabs (one tab of three gifts to start with, and the app config's switch for it on), the gifts each gift panel type offers, and the gifts rewarded from a chat, each paid
 * from the sender's balance. The lucky coins
 * each user bought from the balance, at one price a coin. A chat's card of its peer (their profile); each
 * user's chat theme (bubble and background); the chat's keyword effects ("eggs") under their version.
 */
public class BxchatRoutes {

    /** The gift cards whose service was started, by gift id: the user who started it. */
    public final Map<String, String> giftCardServices = new ConcurrentHashMap<>();

    /** The rating of each rated gift card: true for praise. */
    public final Map<String, Boolean> giftCardRates = new ConcurrentHashMap<>();

    /** Each changed group's info, by group id, then by key. */
    public final Map<String, Map<String, String>> groupInfo = new ConcurrentHashMap<>();

    /** The game invites, by invite id: the inviter, the invited user and the game. */
    public final Map<String, Map<String, String>> gameInvites = new ConcurrentHashMap<>();

    /** The dubbing notices to each user, newest first, by uid. */
    public final Map<String, List<Map<String, Object>>> dubbingNotices = new ConcurrentHashMap<>();

    /** The backpack's records of each user, newest first, by uid, then ":", then the type (1 obtained, 2 consumed). */
    public final Map<String, List<Map<String, Object>>> backpackDetails = new ConcurrentHashMap<>();

    /** The gifts the greeting dialog offers (giftId, title, amount, giftImg), in order. */
    public final List<Map<String, Object>> greetingGifts = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The gifts each panel type offers (giftId, title, amount, giftImg, currencyType), in order, by the request's type. */
    public final Map<Integer, List<Map<String, Object>>> tradeGifts = new ConcurrentHashMap<>();

    /** The gifts rewarded in chats, as "uid>toToken:giftId". */
    public final List<String> giftRewards = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The lucky coins each user holds, by uid. */
    public final Map<String, Integer> luckyCoins = new ConcurrentHashMap<>();

    /** The price of one lucky coin. */
    public volatile String luckyCoinPrice = "1";

    /** Each user's custom emoticons (url, width, height), in the order added, by uid. */
    public final Map<String, List<Map<String, Object>>> customEmoticons = new ConcurrentHashMap<>();

    /** The pokes each pair of users has unlocked (avatar, name, state 1 unlocked / 0 locked, rewardId), by "uid>peerUid". */
    public final Map<String, List<Map<String, Object>>> pokes = new ConcurrentHashMap<>();

    /** The chat gift panel's tabs (tabId, tabName, tabType, giftList), in order. */
    public final List<Map<String, Object>> imGiftTabs = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The order discussion groups each user can invite a chat's peer into (groupId, groupName, peopleSize), by uid. */
    public final Map<String, List<Map<String, Object>>> orderGroups = new ConcurrentHashMap<>();

    /** The order group invitations sent from chats, as "uid>toUid:groupId". */
    public final List<String> orderGroupInvitations = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Each user's chat theme (chatBubbleId, chatBackGroundUrl), by uid. */
    public final Map<String, Map<String, Object>> chatThemes = new ConcurrentHashMap<>();

    /** The chat's keyword effects (keyWords, image, startTime, endTime), in order, and their version. */
    public final List<Map<String, Object>> eggs = new java.util.concurrent.CopyOnWriteArrayList<>();
    public volatile int eggVersion = 1;

    BxchatRoutes(StubServer server) {
        // The chat's gift item is on, with one tab of gifts paid from the balance (currency 1), each with a plain image.
        server.state.appConfig.put("isShowImGiftTab", true);
        List<Map<String, Object>> gifts = new ArrayList<>();
        String[][] seeded = {{"rose", "玫瑰", "1", "E0405A"}, {"cake", "蛋糕", "6", "F5A623"}, {"crown", "皇冠", "66", "9B59B6"}};
        for (String[] gift : seeded) {
            server.state.files.put("gift/" + gift[0] + ".png", BxappRoutes.solidPng(Integer.parseInt(gift[3], 16)));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("giftId", gift[0]);
            info.put("title", gift[1]);
            info.put("amount", gift[2]);
            info.put("currencyType", 1);
            info.put("giftImg", server.baseUrl() + "/files/gift/" + gift[0] + ".png");
            gifts.add(info);
        }
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("tabId", "hot");
        tab.put("tabName", "热门");
        tab.put("tabType", 0);
        tab.put("giftList", gifts);
        imGiftTabs.add(tab);
        // The chat's peer (found by their IM account) with the caller's uid.
        server.route("/msg/session/user/info", request -> {
            String sessionId = request.param("sessionId");
            String peer = sessionId;
            for (Map.Entry<String, String> account : server.state.imAccounts.entrySet()) {
                if (account.getValue().equals(sessionId)) {
                    peer = account.getKey();
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", request.header("X-UserId"));
            info.put("anotherUser", user(server, peer));
            List<Map<String, Object>> unlocked = pokes.get(request.header("X-UserId") + ">" + peer);
            if (unlocked != null) {
                Map<String, Object> intimacy = new LinkedHashMap<>();
                intimacy.put("level", 1);
                List<Map<String, Object>> rewards = new ArrayList<>();
                for (Map<String, Object> poke : unlocked) {
                    Map<String, Object> reward = new LinkedHashMap<>(poke);
                    reward.put("type", 2);
                    rewards.add(reward);
                }
                intimacy.put("rewardList", rewards);
                info.put("intimacyInfo", intimacy);
            }
            return info;
        });
        // What the caller may do in the chat with the session's peer: everything but orders and
        // coupons; pokes show once the pair has unlocked one.
        server.route("/msg/session/authority", request -> {
            String uid = request.header("X-UserId");
            if (uid == null || uid.isEmpty()) {
                throw new StubServer.Failure("8001", "请先登录");
            }
            String peer = null;
            for (Map.Entry<String, String> account : server.state.imAccounts.entrySet()) {
                if (account.getValue().equals(request.param("sessionId"))) {
                    peer = account.getKey();
                }
            }
            if (peer == null) {
                throw new StubServer.Failure("8002", "用户不存在");
            }
            Map<String, Object> granted = new LinkedHashMap<>();
            granted.put("hasAuthority", true);
            granted.put("show", true);
            Map<String, Object> authority = new LinkedHashMap<>();
            authority.put("sessionType", 0);
            authority.put("anotherUid", peer);
            for (String name : new String[]{"canChatAuthority", "voiceAuthority", "pictureAuthority", "photographAuthority",
                    "giftAuthority", "gameAuthority", "voiceCallAuthority", "videoCallAuthority", "cardAuthority",
                    "positionAuthority", "gameCardAuthority"}) {
                authority.put(name, granted);
            }
            Map<String, Object> intimacy = new LinkedHashMap<>(granted);
            intimacy.put("show", pokes.containsKey(uid + ">" + peer));
            authority.put("intimacyPropAuthority", intimacy);
            return authority;
        });
        server.route("/playmate/trade/gift/queryImGiftList", request -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("moduleList", new ArrayList<>(imGiftTabs));
            return result;
        });
        // The chat's card of its peer (found by their IM account): their profile; none for an account not known.
        server.route("/msg/match/card/info", request -> {
            String peer = null;
            for (Map.Entry<String, String> account : server.state.imAccounts.entrySet()) {
                if (account.getValue().equals(request.param("sessionId"))) {
                    peer = account.getKey();
                }
            }
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("descriptionList", new ArrayList<>());
            if (peer == null) {
                return card;
            }
            JsonObject profile = server.bxapp.profiles.getOrDefault(peer, new JsonObject());
            Map<String, Object> user = user(server, peer);
            user.put("gender", profile.has("gender") ? profile.get("gender").getAsInt() : 0);
            user.put("showNo", peer);
            card.put("otherUserInfo", user);
            return card;
        });
        server.route("/msg/im/user/chat/config", request -> {
            String uid = request.header("X-UserId");
            Map<String, Object> theme = new LinkedHashMap<>(chatThemes.getOrDefault(String.valueOf(uid), Collections.emptyMap()));
            theme.put("uid", uid);
            return theme;
        });
        server.route("/msg/im/egg/config", request -> {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("version", eggVersion);
            config.put("list", new ArrayList<>(eggs));
            return config;
        });
        // The user's points of a type: the lucky coins they hold.
        server.route("/trade/v1/account/point/info", request ->
                Collections.singletonMap("points", String.valueOf(luckyCoins.getOrDefault(String.valueOf(request.header("X-UserId")), 0))));
        server.route("/playmate/core/group/showGroupInvitation", request ->
                Collections.singletonMap("show", !orderGroups.getOrDefault(request.header("X-UserId"), new ArrayList<>()).isEmpty()));
        server.route("/playmate/core/group/queryGroupList", request ->
                orderGroups.getOrDefault(request.header("X-UserId"), new ArrayList<>()));
        server.route("/playmate/core/group/invitationOperation", request -> {
            JsonObject body = request.json();
            for (com.google.gson.JsonElement groupId : body.getAsJsonArray("groupIdList")) {
                orderGroupInvitations.add(request.header("X-UserId") + ">" + body.get("toUid").getAsString() + ":" + groupId.getAsString());
            }
            return null;
        });
        server.route("/mvpuser/v1/emoticon/add", request -> {
            String uid = request.header("X-UserId");
            if (uid == null || uid.isEmpty()) {
                throw new StubServer.Failure("8001", "请先登录");
            }
            JsonObject body = request.json();
            Map<String, Object> emoticon = new LinkedHashMap<>();
            emoticon.put("url", body.get("url").getAsString());
            emoticon.put("width", body.has("width") ? body.get("width").getAsInt() : 0);
            emoticon.put("height", body.has("height") ? body.get("height").getAsInt() : 0);
            List<Map<String, Object>> kept = customEmoticons.computeIfAbsent(uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            emoticon.put("emoticonId", uid + "-" + (kept.size() + 1));
            kept.add(emoticon);
            return true;
        });
        // The emoji groups of the chat's picker: the caller's custom emoticons as group type 3.
        server.route("/resource/v2/emoji", request -> {
            List<Map<String, Object>> emojiDOs = new ArrayList<>();
            for (Map<String, Object> emoticon : customEmoticons.getOrDefault(request.header("X-UserId"), new ArrayList<>())) {
                Map<String, Object> emoji = new LinkedHashMap<>(emoticon);
                emoji.put("bigImage", emoticon.get("url"));
                emojiDOs.add(emoji);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("type", 3);
            group.put("emojiDOs", emojiDOs);
            return java.util.Collections.singletonList(group);
        });
        server.route("/trade/v1/luckyCoin/page", request -> {
            String uid = request.header("X-UserId");
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("title", "幸运币");
            page.put("subTitle", "已有 " + luckyCoins.getOrDefault(uid, 0) + " 个");
            page.put("notice", "每个 " + luckyCoinPrice + " 元");
            page.put("numLimitEachTime", 999);
            page.put("amount", String.valueOf(server.state.cashBalances.getOrDefault(uid, 0.0)));
            page.put("price", luckyCoinPrice);
            return page;
        });
        server.route("/trade/v1/luckyCoin/recharge", request -> {
            String uid = request.header("X-UserId");
            if (uid == null || uid.isEmpty()) {
                throw new StubServer.Failure("8001", "请先登录");
            }
            JsonObject body = request.json();
            int count = body.get("headImageCnt").getAsInt();
            double total = body.get("totalMoney").getAsDouble();
            if (Math.abs(total - count * Double.parseDouble(luckyCoinPrice)) > 0.001) {
                throw new StubServer.Failure("8013", "价格已变化");
            }
            if (server.state.cashBalances.getOrDefault(uid, 0.0) < total) {
                throw new StubServer.Failure("8051", "余额不足");
            }
            double left = server.state.cashBalances.merge(uid, -total, Double::sum);
            int coins = luckyCoins.merge(uid, count, Integer::sum);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("balanceAmount", String.valueOf(left));
            result.put("luckyCoinAmount", String.valueOf(coins));
            return result;
        });
        server.route("/playmate/trade/gift/queryGreetingGiftList", request -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("title", "打个招呼吧");
            result.put("subTitle", greetingGifts.size() + " 份见面礼可选");
            result.put("giftList", new ArrayList<>(greetingGifts));
            return result;
        });
        server.route("/playmate/trade/gift/queryTradeGiftList", request -> {
            JsonObject body = request.json();
            int type = body.has("type") ? body.get("type").getAsInt() : 0;
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("giftList", new ArrayList<>(tradeGifts.getOrDefault(type, new ArrayList<>())));
            return result;
        });
        server.route("/playmate/trade/reward/messageReward", request -> {
            String uid = request.header("X-UserId");
            if (uid == null || uid.isEmpty()) {
                throw new StubServer.Failure("8001", "请先登录");
            }
            JsonObject body = request.json();
            double amount = body.has("amount") && !body.get("amount").isJsonNull() ? body.get("amount").getAsDouble() : 0;
            if (server.state.cashBalances.getOrDefault(uid, 0.0) < amount) {
                throw new StubServer.Failure("8051", "余额不足");
            }
            double left = server.state.cashBalances.merge(uid, -amount, Double::sum);
            giftRewards.add(uid + ">" + body.get("toToken").getAsString() + ":" + body.get("giftId").getAsString());
            Map<String, Object> award = new LinkedHashMap<>();
            award.put("amount", String.valueOf(left));
            award.put("isRemindRisk", false);
            return award;
        });
        server.route("/playmate/trade/queryPackageDetail", request -> {
            String uid = request.header("X-UserId");
            if (uid == null || uid.isEmpty()) {
                throw new StubServer.Failure("8001", "请先登录");
            }
            List<Map<String, Object>> records = backpackDetails.getOrDefault(uid + ":" + request.param("type"), new ArrayList<>());
            return BximRoutes.page(records, request.param("anchor"), 20);
        });
        server.route("/group/v1/notice/list", request -> {
            String uid = request.header("X-UserId");
            if (uid == null || uid.isEmpty()) {
                throw new StubServer.Failure("8001", "请先登录");
            }
            String now = new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date());
            List<Map<String, Object>> notices = new ArrayList<>();
            for (StubServer.Group group : server.state.groups.values()) {
                if (!group.owner.equals(uid)) {
                    continue;
                }
                for (Map.Entry<String, String> apply : server.state.groupApplies.getOrDefault(group.id, new ConcurrentHashMap<>()).entrySet()) {
                    Map<String, Object> notice = new LinkedHashMap<>();
                    notice.put("avatar", "");
                    notice.put("title", "申请加入 " + group.name);
                    notice.put("dateTime", now);
                    notice.put("status", 1);
                    notice.put("nickname", apply.getKey());
                    notice.put("uid", apply.getKey());
                    notice.put("accid", apply.getValue());
                    notice.put("groupId", group.id);
                    notices.add(notice);
                }
            }
            return BximRoutes.page(notices, request.param("anchor"), 20);
        });
        server.route("/group/v1/members/list", request -> {
            StubServer.Group group = server.state.groups.get(String.valueOf(request.param("groupId")));
            if (group == null) {
                throw new StubServer.Failure("8002", "群不存在");
            }
            List<Map<String, Object>> members = new ArrayList<>();
            for (String uid : group.members.keySet()) {
                members.add(user(server, uid));
            }
            return BximRoutes.page(members, request.param("anchor"), 20);
        });
        server.route("/msg/contact/list", request -> {
            List<Map<String, Object>> contacts = new ArrayList<>();
            for (String followed : followedBy(server, request)) {
                Map<String, Object> contact = user(server, followed);
                String accId = server.state.imAccounts.getOrDefault(followed, followed);
                contact.put("accId", accId);
                contact.put("sessionId", accId);
                contact.put("imSessionType", 0);
                contact.put("groupName", "关注");
                contacts.add(contact);
            }
            String limit = request.param("limit");
            return BximRoutes.page(contacts, request.param("anchor"), limit == null ? 20 : Integer.parseInt(limit));
        });
        server.route("/mvpuser/v1/query/follow/list", request -> {
            List<Map<String, Object>> follows = new ArrayList<>();
            for (String followed : followedBy(server, request)) {
                Map<String, Object> follow = user(server, followed);
                follow.put("token", server.state.imAccounts.getOrDefault(followed, followed));
                follows.add(follow);
            }
            String size = request.param("size");
            return BximRoutes.page(follows, request.param("anchor"), size == null ? 20 : Integer.parseInt(size));
        });
        server.route("/group/v1/relation/mutual/follow/list", request -> {
            // The friends a group is made of: the users the user follows who follow them back.
            String uid = request.header("X-UserId");
            List<Map<String, Object>> friends = new ArrayList<>();
            for (String followed : followedBy(server, request)) {
                if (server.state.follows.contains(followed + ">" + uid)) {
                    Map<String, Object> friend = user(server, followed);
                    friend.put("accid", server.state.imAccounts.getOrDefault(followed, followed));
                    friends.add(friend);
                }
            }
            return BximRoutes.page(friends, request.param("anchor"), 20);
        });
        server.route("/search/v1/user/relation/follow", request -> {
            String keyword = String.valueOf(request.param("keyword"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (String followed : followedBy(server, request)) {
                Map<String, Object> user = user(server, followed);
                if (String.valueOf(user.get("nickname")).contains(keyword)) {
                    user.put("token", server.state.imAccounts.getOrDefault(followed, followed));
                    found.add(user);
                }
            }
            int size = Integer.parseInt(String.valueOf(request.param("pageSize")));
            // pages from 1 (the follow search's list); the share picker's page 0 reads as the first page too
            int page = Math.max(1, Integer.parseInt(String.valueOf(request.param("pageNo"))));
            int from = Math.min((page - 1) * size, found.size());
            return new ArrayList<>(found.subList(from, Math.min(from + size, found.size())));
        });
        server.route("/search/v2/im", request -> {
            // The IM search: the user's contacts (the users they follow) whose nickname holds the
            // keyword, as one group of at most pageSize results.
            String keyword = String.valueOf(request.param("keyword"));
            int size = Integer.parseInt(String.valueOf(request.param("pageSize")));
            List<Map<String, Object>> found = new ArrayList<>();
            for (String followed : followedBy(server, request)) {
                Map<String, Object> user = user(server, followed);
                if (String.valueOf(user.get("nickname")).contains(keyword)) {
                    found.add(user);
                }
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            if (!found.isEmpty()) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("title", "联系人");
                group.put("type", "user");
                group.put("hasMore", found.size() > size);
                group.put("list", new ArrayList<>(found.subList(0, Math.min(size, found.size()))));
                groups.add(group);
            }
            return groups;
        });
        server.route("/dubbing/v1/msg/notify/list", request -> {
            String uid = request.header("X-UserId");
            if (uid == null || uid.isEmpty()) {
                throw new StubServer.Failure("8001", "请先登录");
            }
            return BximRoutes.page(dubbingNotices.getOrDefault(uid, new ArrayList<>()), request.param("anchor"), 20);
        });
        server.route("/playmateLite/giftCard/v1/getGiftCardRate", request -> {
            JsonObject body = request.json();
            String giftId = body.has("giftId") && !body.get("giftId").isJsonNull() ? body.get("giftId").getAsString() : "";
            Boolean praise = giftCardRates.get(giftId);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("isRate", praise != null);
            result.put("isRatePraise", praise != null && praise);
            return result;
        });
        server.route("/playmateLite/giftCard/v1/biggieStartService", request -> {
            String uid = request.header("X-UserId");
            if (uid == null || uid.isEmpty()) {
                throw new StubServer.Failure("8001", "请先登录");
            }
            String giftId = request.json().get("giftId").getAsString();
            if (giftCardServices.putIfAbsent(giftId, uid) != null) {
                throw new StubServer.Failure("8011", "该礼物卡服务已开始");
            }
            return giftId;
        });
        server.route("/playmateLite/giftCard/v1/userRateGiftCard", request -> {
            JsonObject body = request.json();
            String giftId = body.get("giftId").getAsString();
            if (giftCardRates.putIfAbsent(giftId, body.get("isRatePraise").getAsBoolean()) != null) {
                throw new StubServer.Failure("8001", "该礼物卡已评价");
            }
            return "ok";
        });
        server.route("/game/im_invite/create", request -> {
            JsonObject body = request.json();
            String toUid = body.has("toUid") && !body.get("toUid").isJsonNull() ? body.get("toUid").getAsString() : "";
            String gameId = body.has("gameId") && !body.get("gameId").isJsonNull() ? body.get("gameId").getAsString() : "";
            if (toUid.isEmpty() || gameId.isEmpty()) {
                throw new StubServer.Failure("8003", "参数错误");
            }
            Map<String, String> invite = new LinkedHashMap<>();
            invite.put("fromUid", String.valueOf(request.header("X-UserId")));
            invite.put("toUid", toUid);
            invite.put("gameId", gameId);
            String inviteId = "invite" + (gameInvites.size() + 1);
            gameInvites.put(inviteId, invite);
            return inviteId;
        });
        server.route("/im/session/version/info", request -> {
            // The IM's session infos a send builds its message from: a group (type 1) by its name
            // as last changed, a user by their IM account's profile (BX's or Universe's); a session
            // not known is left out.
            List<Map<String, Object>> infos = new ArrayList<>();
            JsonObject body = request.json();
            if (body.has("sessions") && body.get("sessions").isJsonArray()) {
                for (com.google.gson.JsonElement element : body.getAsJsonArray("sessions")) {
                    JsonObject session = element.getAsJsonObject();
                    String sessionId = session.has("sessionId") && !session.get("sessionId").isJsonNull() ? session.get("sessionId").getAsString() : "";
                    int type = session.has("imSessionType") ? session.get("imSessionType").getAsInt() : 0;
                    Map<String, Object> info = new LinkedHashMap<>();
                    if (type == 1) {
                        StubServer.Group group = server.state.groups.get(sessionId);
                        if (group == null) {
                            continue;
                        }
                        info.put("name", groupInfo.getOrDefault(group.id, new ConcurrentHashMap<>()).getOrDefault("2", group.name));
                        info.put("avatar", "");
                    } else {
                        String uid = null;
                        for (Map.Entry<String, String> account : server.state.imAccounts.entrySet()) {
                            if (account.getValue().equals(sessionId)) {
                                uid = account.getKey();
                            }
                        }
                        if (uid != null) {
                            Map<String, Object> user = user(server, uid);
                            info.put("name", user.get("nickname"));
                            info.put("avatar", user.get("avatar"));
                        } else {
                            // a Universe user, by the profile holding the IM account
                            JsonObject member = server.unibase.users.values().stream()
                                    .filter(u -> u.has("accId") && u.get("accId").getAsString().equals(sessionId)).findFirst().orElse(null);
                            if (member == null) {
                                continue;
                            }
                            info.put("name", member.get("username").getAsString());
                            info.put("avatar", member.has("avatar") ? member.get("avatar").getAsString() : "");
                        }
                    }
                    info.put("sessionId", sessionId);
                    info.put("imSessionType", type);
                    info.put("version", 1);
                    infos.add(info);
                }
            }
            return infos;
        });
        server.route("/group/v1/info", request -> {
            // A group's settings as its chat reads them: its name and announcement as last
            // changed, its number and size, the caller's role and the owner among its managers;
            // a user not in it is refused.
            String uid = request.header("X-UserId");
            StubServer.Group group = server.state.groups.get(String.valueOf(request.param("groupId")));
            if (group == null) {
                throw new StubServer.Failure("8002", "群不存在");
            }
            if (!group.members.containsKey(uid)) {
                throw new StubServer.Failure("8012", "你已不在该群");
            }
            Map<String, String> changed = groupInfo.getOrDefault(group.id, new ConcurrentHashMap<>());
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("groupId", group.id);
            info.put("groupNickName", changed.getOrDefault("2", group.name));
            info.put("groupAnnouncement", changed.getOrDefault("1", ""));
            info.put("groupIcon", "");
            info.put("groupShowNo", group.showNo);
            info.put("groupUserSize", group.members.size());
            info.put("userRole", group.owner.equals(uid) ? 2 : 5);
            Map<String, Object> owner = new LinkedHashMap<>();
            owner.put("uid", group.owner);
            owner.put("accid", group.members.get(group.owner));
            owner.put("role", 2);
            info.put("groupManagerDTOList", Collections.singletonList(owner));
            info.put("version", "1");
            return info;
        });
        server.route("/group/v1/modify", request -> {
            JsonObject body = request.json();
            String groupId = body.has("groupId") && !body.get("groupId").isJsonNull() ? body.get("groupId").getAsString() : "";
            if (groupId.isEmpty() || !body.has("key") || !body.has("value")) {
                throw new StubServer.Failure("8002", "参数错误");
            }
            groupInfo.computeIfAbsent(groupId, id -> new ConcurrentHashMap<>())
                    .put(body.get("key").getAsString(), body.get("value").getAsString());
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("success", true);
            return result;
        });
    }

    /** The users the signed-in user follows, the newest follow first. */
    private static List<String> followedBy(StubServer server, StubServer.Request request) {
        String uid = request.header("X-UserId");
        if (uid == null || uid.isEmpty()) {
            throw new StubServer.Failure("8001", "请先登录");
        }
        List<String> followed = new ArrayList<>();
        for (String follow : server.state.follows) {
            if (follow.startsWith(uid + ">")) {
                followed.add(0, follow.substring(follow.indexOf('>') + 1));
            }
        }
        return followed;
    }

    /** A user's uid with the nickname and avatar of their profile. */
    private static Map<String, Object> user(StubServer server, String uid) {
        JsonObject profile = server.bxapp.profiles.getOrDefault(uid, new JsonObject());
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", uid);
        user.put("nickname", profile.has("nickname") ? profile.get("nickname").getAsString() : uid);
        user.put("avatar", profile.has("avatar") ? profile.get("avatar").getAsString() : "");
        return user;
    }
}
