/*
 * Decides whether incoming chat, group announcement, community team, tip and order events should
 * appear as floating in-app banners, and shows them on the main thread. Each notify method runs a
 * chain of early-return filters, such as teen mode, the banner switch, the count limit, the
 * top-page and session blocklists and scene bitmasks, then builds a notice and posts the show call
 * to mainHandler. The show methods compare the notice's priority against currentWindow, which
 * onWindowStateChanged keeps up to date, and reuse or create the window objects held in windows.
 * The blocklists live in three maps filled from built-in defaults, local account ids and a server
 * config cached as JSON, which init loads after a delay.
 */
package com.bx.im.floatnotify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.basecontainer.AbsFloatBase;
import com.bx.basecontainer.utils.TeenyUtils;
import com.bx.baseim.RemarkInfoProvider;
import com.bx.baseim.common.IMAccountUtil;
import com.bx.baseim.extension.session.CustomAVChatAttachment;
import com.bx.baseim.extension.session.P2pMsgBxCoinGiftAttachment;
import com.bx.baseim.extension.session.SystemHintAttachment;
import com.bx.baseim.model.GameInvitePatternModel;
import com.bx.baseim.model.GlobalTipBlackListModel;
import com.bx.baseim.model.PageBlockScene;
import com.bx.baseim.model.TypeDataPatternModel;
import com.bx.baseim.model.UIPattern11Model;
import com.bx.baseim.model.UIPattern13Model;
import com.bx.baseim.model.UIPattern18Model;
import com.bx.baseim.model.UIPattern27Model;
import com.bx.baseim.model.UIPattern2Model;
import com.bx.baseim.model.UIPattern31Model;
import com.bx.baseim.model.UIPattern3Model;
import com.bx.baseim.model.community.CommunityTeamInfo;
import com.bx.baseim.net.MessageApi;
import com.bx.baseim.recent.IMRecentContact;
import com.bx.baseim.recent.RecentManager;
import com.bx.baseim.recent.TeamAtMessage;
import com.bx.baseim.util.IMSettingsManager;
import com.bx.baseuser.services.UserSettingManager;
import com.bx.core.utils.JsonUtil;
import com.bx.core.utils.PreferenceUtils;
import com.bx.im.R;
import com.bx.im.briralio.BriralioPage;
import com.bx.im.group.cue.CuePrefix;
import com.bx.im.group.notification.GroupAnnounceUpdate;
import com.bx.im.model.IMTipsModel;
import com.bx.im.model.OrderConsumerModel;
import com.bx.im.team.JoinTeamHistoryObserverKt;
import com.bx.repository.UserManager;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.reflect.TypeToken;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.briralio.common.YPPBriralioContainerActivity;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.hermes.common.consts.MsgTypeEnum;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 主要掌控消息悬浮的展示周期、管理悬浮窗
 */
public final class IMNotifyManager implements Application.ActivityLifecycleCallbacks, INotifyWindow.OnWindowStateChangedListener {

    /**
     * Keys are activity class names, Briralio page ids or server page schemes; values are always
     * true and only containsKey is used. An empty map means not yet loaded, so
     * isTopActivityBlocked and blockPageScheme seed the defaults before using it.
     */
    public final HashMap<String, Boolean> blockedActivities = new HashMap<>(32);
    /**
     * Session and account ids whose messages never get a banner, filled from IMAccountUtil ids and
     * server official accounts. As with blockedActivities, an empty map triggers a reload of the
     * local ids before any lookup or insert.
     */
    public final HashMap<String, Boolean> blockedSessionIds = new HashMap<>(32);
    /**
     * Page name to a bitmask of the scenes that page blocks, written by applyBlackListConfig and
     * read by isBlockedByScene; a later entry for the same page replaces the earlier one.
     */
    public final HashMap<String, Integer> pageBlockScenes = new HashMap<>(32);
    /**
     * Window shows and dismissals are posted here, so view work runs on the main thread even when
     * a notify call or config callback arrives on a background thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once a non-null blacklist config has been applied. It is volatile because it is written
     * from io threads and read by scheduleVersionCheck, which stops scheduling once it is true.
     */
    public volatile boolean configReady;
    /**
     * Window that last reported state 1 to onWindowStateChanged; it is cleared only when that same
     * window reports state 0.
     */
    public INotifyWindow currentWindow;
    /**
     * Created lazily by the first show call. Detached message windows are reused, while an order
     * window is added on every showOrderWindow call.
     */
    public List<INotifyWindow> windows;
    /**
     * Together with lastSessionTimeMillis, lets notifyRecentContact suppress banners for a session
     * that was just entered.
     */
    public String currentSessionId = null;

    /**
     * Counter supplied from outside through setNotifyCount; the notify methods that check it stop
     * showing banners once it reaches 99 or more.
     */
    public int notifyCount;

    /**
     * Records the opened session and when it was opened, so notifyRecentContact can skip that
     * session's banners for the next 1000 ms.
     */
    public void setCurrentSession(String sessionId) {
        AppMethodBeat.i(41940);
        currentSessionId = sessionId;
        lastSessionTimeMillis = System.currentTimeMillis();
        AppMethodBeat.o(41940);
    }

    /**
     * Shows a community team banner with type 4 and priority 100. The message time must not be
     * earlier than the Hermes server time, the top page must not be blocked, push display must not
     * be requested, and both the team id and the sub content must be non-empty.
     */
    public void notifyCommunityTeam(CommunityTeamInfo communityTeamInfo) {
        // Each early return calls AppMethodBeat.o with the same id as the opening i call; any new
        // return path needs the same pairing.
        AppMethodBeat.i(41948);
        if (TeenyUtils.isTeenyMode()) {
            AppMethodBeat.o(41948);
            return;
        }
        //开关
        if (!UserSettingManager.isRemindBanner()) {
            AppMethodBeat.o(41948);
            return;
        }

        //通知计数超过上限时不展示
        if (notifyCount > 98) {
            AppMethodBeat.o(41948);
            return;
        }

        // A message time earlier than the config manager's server time drops the event; the same
        // rule is applied to recent contacts.
        long msgTime = communityTeamInfo.getMsgTime();
        if ((msgTime) < HermesSDK.INSTANCE.getConfigManager().getServerTime()) {
            LogUtil.d("msgTime < firstLaunchTime");
            AppMethodBeat.o(41948);
            return;
        }

        if (isTopActivityBlocked()) {
            AppMethodBeat.o(41948);
            return;
        }

        //需要走 push 展示的不弹悬浮
        if (communityTeamInfo.showPush() || TextUtils.isEmpty(communityTeamInfo.getTeamId()) || TextUtils.isEmpty(communityTeamInfo.getSubContent())) {
            AppMethodBeat.o(41948);
            return;
        }
        IMNotice notice = new IMNotice();
        notice.setToken(communityTeamInfo.getTeamId());
        notice.setType(4);
        notice.setPriority(100);
        notice.setContent(communityTeamInfo.getSubContent());
        if (!TextUtils.isEmpty(communityTeamInfo.getHighContent())) {
            // The highlighted text is colorized with color M; when colorizing returns null, the
            // notice keeps only its plain content.
            SpannableStringBuilder builder = CuePrefix.INSTANCE.colorizeAt(communityTeamInfo.getHighContent(), LuxResourcesKt.getColor(R.color.M));
            //发生异常不显示
            if (builder != null) {
                notice.setStyledText(builder);
            }
        }
        notice.setName(communityTeamInfo.getTeamName());
        notice.setAvatar(communityTeamInfo.getTeamIcon());
        notice.setScheme(communityTeamInfo.getTeamScheme());
        notice.setPersonal(true);
        // Only the show call is posted; all filtering above runs on the caller's thread.
        mainHandler.post(() -> showTeamNotice(notice));
        AppMethodBeat.o(41948);

    }

    //消息信息模型
    private IMNotice createTipNotice(IMTipsModel imTips) {
        // Builds a generic tip notice with type 0. A null priority becomes 0, so the tip is
        // dropped while a showing window has any display type above 0.
        IMNotice notice = new IMNotice();
        notice.setType(0);
        notice.setPriority(imTips.getPriority() != null ? imTips.getPriority() : 0);
        notice.setScheme(imTips.getLinkUrl());
        notice.setAvatar(imTips.getAnchorAvatar());
        notice.setName(imTips.getTitle());
        notice.setContent(imTips.getContent());
        notice.setTemplateId(imTips.getTemplateId());
        notice.ignoreTitle(imTips.getBusinessType());
        notice.ignoreCount(imTips.getDelay());
        notice.setExtra(imTips.getAction());
        return notice;
    }

    //消息订单模型
    private IMOrderNotice createOrderTipNotice(IMTipsModel imTips) {
        // Uses the same field mapping as createTipNotice, and adds the order id, the category name
        // as the order tag and the model's uid as the order url.
        IMOrderNotice notice = new IMOrderNotice();
        notice.setType(0);
        notice.setPriority(imTips.getPriority() != null ? imTips.getPriority() : 0);
        notice.setScheme(imTips.getLinkUrl());
        notice.setAvatar(imTips.getAnchorAvatar());
        notice.setName(imTips.getTitle());
        notice.setContent(imTips.getContent());

        notice.setTemplateId(imTips.getTemplateId());
        notice.ignoreTitle(imTips.getBusinessType());
        notice.ignoreCount(imTips.getDelay());
        notice.setExtra(imTips.getAction());

        notice.setOrderId(imTips.getOrderId());
        notice.setOrderTag(imTips.getCategoryName());
        notice.setOrderUrl(imTips.getUid());

        return notice;
    }

    /**
     * Routes a server tip to the order window or to the message window. The tip is dropped when it
     * is null, when the banner switch is off, in teen mode, while the order float view is visible,
     * or when the top page's scene mask matches the tip's block scene.
     */
    public void notifyOrderTips(IMTipsModel imTips) {
        AppMethodBeat.i(41957);
        if (imTips == null) {
            AppMethodBeat.o(41957);
            return;
        }

        if (!UserSettingManager.isRemindBanner()) {
            AppMethodBeat.o(41957);
            return;
        }
        if (TeenyUtils.isTeenyMode()) {
            AppMethodBeat.o(41957);
            return;
        }

        // A visible OrderNotifyFloatView takes precedence: the tip is not queued behind it, it is
        // simply discarded.
        AbsFloatBase orderNotifyFloatView = OrderNotifyManager.INSTANCE.getOrderNotifyFloatView();
        if (orderNotifyFloatView instanceof OrderNotifyFloatView && orderNotifyFloatView.isVisible()) {
            AppMethodBeat.o(41957);
            return;
        }

        //单独页面屏蔽消息推送
        if (isBlockedByScene(imTips.getBlockScene())) {
            AppMethodBeat.o(41957);
            return;
        }

        //订单消息 单独解析
        if ("1".equals(imTips.getBusinessType())) {
            // Business type "1" selects the order notice; any other value, including null, goes
            // through the plain tip notice.
            IMOrderNotice notice = createOrderTipNotice(imTips);
            mainHandler.post(() -> showOrderNotice(notice));
        } else {
            IMNotice notice = createTipNotice(imTips);
            mainHandler.post(() -> showTipNotice(notice));
        }
        AppMethodBeat.o(41957);
    }

    /**
     * Drops the notice when a showing current window has a display type strictly greater than the
     * notice's priority; an equal value still shows it. For example, display type 100 and priority
     * 100 is shown, while priority 50 is dropped. Otherwise a new GameMessageWindow is created,
     * registered for state callbacks, added to windows and attached to the current activity.
     */
    public final void showOrderWindow(IMOrderNotice notice) {
        AppMethodBeat.i(41953);
        if (currentWindow != null && currentWindow.isShowingState() && currentWindow.getDisplayType() > notice.getPriority()) {
            //当前显示的Window优先级高，忽略本次Notice
            LogUtil.d("showWindow Priority lower:" + notice.getPriority() + ", content:" + notice.getContent());
            AppMethodBeat.o(41953);
            return;
        }
        if (windows == null) {
            windows = new ArrayList<>();
        }
        INotifyWindow<IMOrderNotice> window = new GameMessageWindow(EnvironmentService.getInstance().getContext());
        window.setOnWindowStateChangedListener(this);
        windows.add(window);
        window.show(AppLifecycleManager.getInstance().getCurrentActivity(), notice);
        AppMethodBeat.o(41953);
    }

    /**
     * Shows the order consumer window at once on the caller's thread, with no priority, count or
     * page-block checks. Auto dismiss and tap are both turned off. Because the window is not in
     * windows, dismissWindowsOf and the state 2 sweep never reach it, but its state callbacks
     * still update currentWindow.
     */
    public void notifyOrderConsumer(OrderConsumerModel model) {
        AppMethodBeat.i(41955);
        if (model == null) {
            AppMethodBeat.o(41955);
            return;
        }
        if (!UserSettingManager.isRemindBanner()) {
            AppMethodBeat.o(41955);
            return;
        }
        if (TeenyUtils.isTeenyMode()) {
            AppMethodBeat.o(41955);
            return;
        }
        //此窗口不加入窗口列表
        INotifyWindow<OrderConsumerModel> window = new OrderConsumerWindow(EnvironmentService.getInstance().getContext());
        window.setOnWindowStateChangedListener(this);
        Boolean disabled = Boolean.FALSE;
        window.setAutoDismiss(disabled);
        window.setTapEnabled(disabled);
        window.show(AppLifecycleManager.getInstance().getCurrentActivity(), model);
        AppMethodBeat.o(41955);
    }

    /**
     * 群公告更新时展示悬浮通知
     */
    public void notifyGroupAnnounce(@NonNull GroupAnnounceUpdate teamNotice) {
        // Shows a group announcement banner with type 3 and priority 100. The announcement and
        // group id must be non-empty, the sender must be present and differ from the logged-in
        // user's token, group reminders must be on, and neither the top page nor the group id may
        // be blocked, with no scene match. Whether the notice is personal follows the message
        // detail setting.
        AppMethodBeat.i(41949);
        if (TeenyUtils.isTeenyMode()) {
            AppMethodBeat.o(41949);
            return;
        }
        //开关
        if (!UserSettingManager.isRemindBanner()) {
            AppMethodBeat.o(41949);
            return;
        }

        //通知计数超过上限时不展示
        if (notifyCount > 98) {
            AppMethodBeat.o(41949);
            return;
        }

        AbsFloatBase orderNotifyFloatView = OrderNotifyManager.INSTANCE.getOrderNotifyFloatView();
        if (orderNotifyFloatView instanceof OrderNotifyFloatView && orderNotifyFloatView.isVisible()) {
            AppMethodBeat.o(41949);
            return;
        }

        if (TextUtils.isEmpty(teamNotice.getAnnouncement())) {
            AppMethodBeat.o(41949);
            return;
        }

        //群组 id
        String sessionId = teamNotice.getGroupId();
        if (TextUtils.isEmpty(sessionId)) {
            AppMethodBeat.o(41949);
            return;
        }

        //屏蔽自己发的消息
        String fromAccount = teamNotice.getAccid();
        // An empty sender is rejected as well, so an announcement without an account id never
        // shows.
        if (TextUtils.isEmpty(fromAccount) || Objects.equals(fromAccount, UserManager.getInstance().getToken())) {
            AppMethodBeat.o(41949);
            return;
        }

        //检查当前会话是否允许发送 推送通知
        if (!IMSettingsManager.isSessionRemindOn(sessionId)) {
            AppMethodBeat.o(41949);
            return;
        }

        //Activity 黑名单
        if (isTopActivityBlocked()) {
            AppMethodBeat.o(41949);
            return;
        }

        //会话id 黑名单
        if (isAccountBlocked(sessionId)) {
            AppMethodBeat.o(41949);
            return;
        }
        //单独页面屏蔽消息推送
        if (isBlockedByScene(teamNotice.getBlockScene())) {
            AppMethodBeat.o(41949);
            return;
        }
        IMNotice notice = new IMNotice();
        notice.setToken(sessionId);
        notice.setPersonal(UserSettingManager.isMessageDetailEnabled());
        notice.setType(3);
        notice.setPriority(100);
        notice.setAvatar(teamNotice.getGroupAvatar());
        notice.setName(teamNotice.getGroupNickname());
        notice.setContent(teamNotice.getAnnouncement());
        mainHandler.post(() -> showGroupAnnounceNotice(notice));
        AppMethodBeat.o(41949);
    }

    /**
     * Seeds the built-in pages where banners never show. It is synchronized like every method that
     * touches the maps, because config loading runs on io threads; running it again only re-puts
     * the same keys.
     */
    public final synchronized void initBlockedActivities() {
        AppMethodBeat.i(41965);
        blockedActivities.put("com.bx.container.main.MainActivity", true);
        blockedActivities.put("com.bx.im.P2PMessageActivity", true);
        blockedActivities.put("com.velvatra.customer.ChatActivity", true);
        blockedActivities.put("com.bx.container.splash.SplashActivity", true);
        blockedActivities.put("com.bx.im.MsgSettingActivity", true);
        blockedActivities.put("com.bx.im.group.GroupMessageActivity", true);
        blockedActivities.put("com.bx.im.group.chatsetting.GroupChatSettingActivity", true);
        blockedActivities.put("com.velvatra.android.niubilitygroup.ui.groupchat.TeamChatActivity", true);
        blockedActivities.put("com.velvatra.android.niubilitygroup.ui.ordergroup.OrderGroupActivity", true);
        AppMethodBeat.o(41965);
    }

    /**
     * Loads the local account ids before the insert, because isAccountBlocked reloads them only
     * while the map is empty and this put would otherwise make the map non-empty without them.
     */
    public final synchronized void blockSession(String sessionId) {
        AppMethodBeat.i(41969);
        if (blockedSessionIds.isEmpty()) {
            loadBlockedAccounts();
        }
        blockedSessionIds.put(sessionId, true);
        AppMethodBeat.o(41969);
    }

    /**
     * Uses the same reasoning as blockSession: the defaults must be seeded before the first server
     * scheme is added, or isTopActivityBlocked would never seed them.
     */
    public final synchronized void blockPageScheme(String scheme) {
        AppMethodBeat.i(41971);
        if (blockedActivities.isEmpty()) {
            initBlockedActivities();
        }
        blockedActivities.put(scheme, true);
        AppMethodBeat.o(41971);
    }


    /**
     * 上次展示的消息id
     */
    public String lastMsgId;
    /**
     * Time of the last setCurrentSession call in epoch milliseconds; 0 until then.
     */
    public long lastSessionTimeMillis;


    /**
     * Main path for chat banners. The checks return early in this order: teen mode, null contact,
     * banner switch, visible order float view, zero unread, count limit, session type, own
     * message, empty id, group reminder, empty content, blocked id, blocked page, hidden session,
     * excluded session without its reminder switch, compatibility placeholder text, recently
     * opened session, attachment that blocks push, stale time and repeated message id. Whatever
     * passes is built into a notice and posted.
     */
    public void notifyRecentContact(final IMRecentContact recent) {
        AppMethodBeat.i(41946);
        if (TeenyUtils.isTeenyMode()) {
            AppMethodBeat.o(41946);
            return;
        }
        if (recent == null || recent.getRecentContact() == null) {
            AppMethodBeat.o(41946);
            return;
        }

        //开关
        if (!UserSettingManager.isRemindBanner()) {
            AppMethodBeat.o(41946);
            return;
        }

        AbsFloatBase orderNotifyFloatView = OrderNotifyManager.INSTANCE.getOrderNotifyFloatView();
        if (orderNotifyFloatView instanceof OrderNotifyFloatView && orderNotifyFloatView.isVisible()) {
            AppMethodBeat.o(41946);
            return;
        }

        //该会话有未读
        if (recent.getUnreadCount() == 0) {
            AppMethodBeat.o(41946);
            return;
        }

        //通知计数超过上限时不展示
        if (notifyCount > 98) {
            AppMethodBeat.o(41946);
            return;
        }

        //只处理私聊和群聊
        SessionTypeEnum sessionType = recent.getRecentContact().getSessionType();
        // Only P2P and Team sessions continue; every other session type is ignored.
        if (sessionType != SessionTypeEnum.P2P && sessionType != SessionTypeEnum.Team) {
            AppMethodBeat.o(41946);
            return;
        }

        //屏蔽自己发的消息
        if (recent.isSendMsg()) {
            AppMethodBeat.o(41946);
            return;
        }

        //会话 id
        String sessionId = recent.getContactId();
        if (TextUtils.isEmpty(sessionId)) {
            AppMethodBeat.o(41946);
            return;
        }

        //检查当前会话是否允许发送 推送通知
        if (sessionType == SessionTypeEnum.Team && !IMSettingsManager.isSessionRemindOn(sessionId)) {
            AppMethodBeat.o(41946);
            return;
        }

        if (TextUtils.isEmpty(recent.getContent())) {
            AppMethodBeat.o(41946);
            return;
        }

        if (isAccountBlocked(sessionId)) {
            AppMethodBeat.o(41946);
            return;
        }

        if (isTopActivityBlocked()) {
            AppMethodBeat.o(41946);
            return;
        }

        //过滤隐藏会话
        if (RecentManager.INSTANCE.isHiddenSession(recent.getRecentContact())) {
            AppMethodBeat.o(41946);
            return;
        }

        //屏蔽110推送
        boolean isNotify110 = RecentManager.INSTANCE.isExcluded(recent.getRecentContact());
        // Sessions matched by isExcluded are shown only when the separate session reminder switch
        // in IMSettingsManager is on.
        if (isNotify110 && !IMSettingsManager.INSTANCE.isSession110Remind()) {
            AppMethodBeat.o(41946);
            return;
        }

        //屏蔽老版本客户端兼容 Message
        if (recent.getUnreadCount() == 1 && "当前版本暂不支持查看此消息，请升级到最新版本。".equals(recent.getContent())) {
            // A single unread message whose content is exactly the fixed upgrade-prompt text is
            // treated as a compatibility placeholder and gets no banner.
            AppMethodBeat.o(41946);
            return;
        }

        //刚进入该会话后短时间内不再提示
        if (sessionId.equals(currentSessionId) && System.currentTimeMillis() - lastSessionTimeMillis < 1000) {
            // For example, setCurrentSession for this id at t = 10000 and a message at t = 10600
            // gives 600 < 1000, so the banner is skipped; a message at t = 11200 would pass.
            AppMethodBeat.o(41946);
            return;
        }
        //自定义消息可屏蔽推送
        MsgAttachment attachment = null;
        // The attachment found here is reused by the Team branch below; a TypeDataPatternModel
        // whose blockPush is true ends processing.
        if (recent.getLastMessage() != null) {
            attachment = recent.getLastMessage().getAttachment();
            if (attachment instanceof TypeDataPatternModel) {
                TypeDataPatternModel customAttachment = (TypeDataPatternModel) attachment;
                if (customAttachment.blockPush()) {
                    AppMethodBeat.o(41946);
                    return;
                }
            }
        }
        if (recent.getMsgTime() < HermesSDK.INSTANCE.getConfigManager().getServerTime()) {
            LogUtil.d("msgTime < firstLaunchTime");
            AppMethodBeat.o(41946);
            return;
        }
        IMNotice notice = new IMNotice();

        notice.setToken(sessionId);

        // Team notices use type 2 and may get a colored prefix: the at-message type from a
        // UIPattern27Model, or the red packet type for a UIPattern31Model. P2P notices use type 1
        // with plain text.
        if (sessionType == SessionTypeEnum.Team) {
            notice.setType(2);
            Integer type = null;
            if (attachment instanceof UIPattern27Model) {
                type = JoinTeamHistoryObserverKt.getAtMsg((UIPattern27Model) attachment);
            } else if (attachment instanceof UIPattern31Model) {
                type = TeamAtMessage.RED_PACKET.type;
            }
            if (type != null) {
                SpannableStringBuilder builder = CuePrefix.INSTANCE.colorizeByType(type, LuxResourcesKt.getColor(R.color.M));
                //发生异常不显示
                if (builder != null) {
                    notice.setStyledText(builder);
                }
            }
        } else {//P2P
            notice.setType(1);
        }
        // Personal is true unless message details are off and the last message is one of the types
        // shouldNotifyMessage rejects.
        notice.setPersonal(shouldNotifyMessage(recent.getLastMessage()));
        notice.setContent(recent.getContent());
        notice.setPriority(100);
        notice.setAvatar(recent.getAvatar());//发送Msg的人头像
        // The display name falls back from the local alias to the sender nickname and then to the
        // contact name, taking the first non-empty one.
        String remarkName = RemarkInfoProvider.INSTANCE.getAlias(sessionId);
        if (TextUtils.isEmpty(remarkName)) {
            remarkName = recent.getRecentContact().getFromNick();
            if (TextUtils.isEmpty(remarkName)) {
                remarkName = recent.getName(); //发送Msg的人昵称
            }
        }
        notice.setName(remarkName);
        notice.setCount(recent.getUnreadCount());
        // The repeat check runs last, after the notice is built, so only a notice that is about to
        // be posted updates lastMsgId. An empty id never matches, so it never blocks a later
        // message.
        String msgId = recent.getLastMsgId();
        if (!TextUtils.isEmpty(msgId) && TextUtils.equals(msgId, lastMsgId)) {
            AppMethodBeat.o(41946);
            return;
        }
        lastMsgId = msgId;
        mainHandler.post(() -> showRecentContactNotice(notice));
        AppMethodBeat.o(41946);
    }

    /**
     * 是否显示消息通知
     *
     * @return true 显示消息通知
     */
    public boolean shouldNotifyMessage(@Nullable IMessage lastMessage) {
        // Returns true for a null message or when message details are enabled. With details off,
        // it returns false for text, video, audio, image, av chat and location messages and for
        // the listed custom attachments, and true for anything else. For example, details off with
        // an image message gives false; details off with an unlisted attachment gives true.
        AppMethodBeat.i(41973);
        if (lastMessage == null) {
            AppMethodBeat.o(41973);
            return true;
        }

        if (UserSettingManager.isMessageDetailEnabled()) {
            AppMethodBeat.o(41973);
            return true;
        }

        MsgTypeEnum msgType = lastMessage.getMsgType();
        if (msgType == MsgTypeEnum.text
                || msgType == MsgTypeEnum.video
                || msgType == MsgTypeEnum.audio
                || msgType == MsgTypeEnum.image
                || msgType == MsgTypeEnum.avchat//音视频通话信息
                || msgType == MsgTypeEnum.location//位置
        ) {
            AppMethodBeat.o(41973);
            return false;
        }

        MsgAttachment attachment = lastMessage.getAttachment();
        if (attachment instanceof UIPattern11Model
                || attachment instanceof P2pMsgBxCoinGiftAttachment//礼物信息
                || attachment instanceof GameInvitePatternModel//游戏邀请信息
                || attachment instanceof UIPattern3Model
                || attachment instanceof UIPattern13Model
                || attachment instanceof UIPattern18Model
                || attachment instanceof UIPattern2Model
                || attachment instanceof CustomAVChatAttachment//音视频通话信息
                || attachment instanceof UIPattern27Model//加入退出群
                || attachment instanceof SystemHintAttachment
        ) {
            AppMethodBeat.o(41973);
            return false;
        }
        AppMethodBeat.o(41973);
        return true;
    }

    /**
     * These show helpers are the main-thread targets posted by the notify methods; all of them
     * except showOrderNotice end in showMessageWindow.
     */
    private void showTipNotice(IMNotice notice) {
        AppMethodBeat.i(41979);
        showMessageWindow(notice);
        AppMethodBeat.o(41979);
    }

    private void showOrderNotice(IMOrderNotice notice) {
        AppMethodBeat.i(41980);
        showOrderWindow(notice);
        AppMethodBeat.o(41980);
    }

    private void showRecentContactNotice(IMNotice notice) {
        AppMethodBeat.i(41983);
        showMessageWindow(notice);
        AppMethodBeat.o(41983);
    }

    /**
     * 展示社群消息的悬浮窗
     */
    private void showTeamNotice(IMNotice notice) {
        AppMethodBeat.i(41982);
        showMessageWindow(notice);
        AppMethodBeat.o(41982);
    }

    private void showGroupAnnounceNotice(IMNotice notice) {
        AppMethodBeat.i(41981);
        showMessageWindow(notice);
        AppMethodBeat.o(41981);
    }

    /**
     * Applies the same priority gate as showOrderWindow. The first detached IMMessageWindow in
     * list order is reused; a new one is created, registered and appended only when none is
     * detached.
     */
    public final void showMessageWindow(IMNotice notice) {
        AppMethodBeat.i(41951);
        if (currentWindow != null && currentWindow.isShowingState() && currentWindow.getDisplayType() > notice.getPriority()) {
            //当前显示的Window优先级高，忽略本次Notice
            LogUtil.d("showWindow Priority lower:" + notice.getPriority() + ", content:" + notice.getContent());
            AppMethodBeat.o(41951);
            return;
        }
        if (windows == null) {
            windows = new LinkedList<>();
        }

        IMMessageWindow imMessageWindow = null;
        for (INotifyWindow window : windows) {
            if (window.isDetached() && window instanceof IMMessageWindow) {
                imMessageWindow = (IMMessageWindow) window;
                break;
            }
        }

        if (imMessageWindow == null) {
            imMessageWindow = new IMMessageWindow(EnvironmentService.getInstance().getContext());
            imMessageWindow.setOnWindowStateChangedListener(this);
            windows.add(imMessageWindow);
        }
        imMessageWindow.show(AppLifecycleManager.getInstance().getCurrentActivity(), notice);
        AppMethodBeat.o(41951);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * When an activity is destroyed, the windows whose attached hash matches it are dismissed; the
     * other lifecycle callbacks do nothing.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        AppMethodBeat.i(41936);
        dismissWindowsOf(activity);
        AppMethodBeat.o(41936);
    }

    /**
     * Plain setter with no clamping, so the count checks compare the threshold against whatever
     * value the caller supplies.
     */
    public void setNotifyCount(int notifyCount) {
        this.notifyCount = notifyCount;
    }

    /**
     * State 1 makes the window current. State 2, only when at least two windows are tracked,
     * dismisses at once every other tracked window that is shown or hiding. State 0 clears
     * currentWindow only if the reporting window is the current one, so a late state 0 from an
     * older window cannot clear a newer current window.
     */
    @Override
    public void onWindowStateChanged(int state, INotifyWindow window) {
        AppMethodBeat.i(41937);
        if (state == 1) {
            currentWindow = window;
        } else if (state == 2) {
            if (windows == null || windows.size() < 2) {
                AppMethodBeat.o(41937);
                return;
            }
            //开始展示，尝试清除其他Window
            for (INotifyWindow notifyWindow : windows) {
                if (notifyWindow == window) {
                    continue;
                }
                if (notifyWindow.isShownOrHiding()) {
                    notifyWindow.dismissNow();
                }
            }
        } else if (state == 0 && currentWindow == window) {
            currentWindow = null;
        }
        AppMethodBeat.o(41937);
    }

    /**
     * Holds the single instance: the JVM runs the static initializer once, the first time Holder
     * is used, even across threads.
     */
    public static class Holder {
        @SuppressLint("SyntheticAccessor")
        public static final IMNotifyManager instance;

        static {
            AppMethodBeat.i(41902);
            instance = new IMNotifyManager();
            AppMethodBeat.o(41902);
        }

        public static IMNotifyManager getInstance() {
            return instance;
        }
    }

    /**
     * Only access point to the manager, since the constructor is private.
     */
    @SuppressLint("SyntheticAccessor")
    @NonNull
    public static IMNotifyManager getInstance() {
        AppMethodBeat.i(41924);
        IMNotifyManager imNotifyManager = Holder.getInstance();
        AppMethodBeat.o(41924);
        return imNotifyManager;
    }

    /**
     * 不允许外部创建
     */
    private IMNotifyManager() {
        AppMethodBeat.i(41922);
        AppMethodBeat.o(41922);
    }

    /**
     * Registers the lifecycle callbacks, posts the local config load for 1000 ms later, schedules
     * the version check for 4000 ms later and adds the account listener. A null Application only
     * logs an error and sets up nothing.
     */
    @SuppressLint("CheckResult")
    public void init(Application application) {
        AppMethodBeat.i(41928);
        if (application == null) {
            LogUtil.e("IMNotifyManager", "initActivityLifeCycleCallback Error, Application is null!");
            AppMethodBeat.o(41928);
            return;
        }
        application.registerActivityLifecycleCallbacks(this);
        //延迟加载本地缓存的黑名单配置
        mainHandler.postDelayed(configLoadTask, 1000);
        scheduleVersionCheck();
        registerAccountListener();
        AppMethodBeat.o(41928);
    }

    /**
     * 延迟获取版本信息
     */
    public void scheduleVersionCheck() {
        AppMethodBeat.i(41934);
        // Removing any pending task first keeps at most one version check queued however often
        // this is called; once configReady is true, nothing is scheduled.
        if (!configReady) {
            mainHandler.removeCallbacks(versionCheckTask);
            mainHandler.postDelayed(versionCheckTask, 4000);
        }
        AppMethodBeat.o(41934);
    }

    /**
     * Matches windows by the activity hash they recorded when attached and queues each match for
     * dismissal.
     */
    public final void dismissWindowsOf(Activity activity) {
        AppMethodBeat.i(41938);
        // This returns early when there are no windows to dismiss.
        if (windows == null || windows.isEmpty()) {
            AppMethodBeat.o(41938);
            return;
        }
        for (INotifyWindow window : windows) {
            if (window.getAttachedHash() == activity.hashCode()) {
                dismissWindow(window);
            }
        }
        AppMethodBeat.o(41938);
    }

    /**
     * Dismissal is posted, so it runs on the main thread after the current call returns; a null
     * window is ignored there.
     */
    public final void dismissWindow(INotifyWindow window) {
        AppMethodBeat.i(41959);
        mainHandler.post(() -> {
            AppMethodBeat.i(41975);
            if (window != null) {
                window.dismissNow();
            }
            AppMethodBeat.o(41975);
        });
        AppMethodBeat.o(41959);
    }

    /**
     * Requests the blacklist from the server on an io thread. On success it applies the model,
     * caches it as JSON under SP_KEY_IM_NOTIFY_CONFIG and sets messageBlackListVersion to false,
     * so later version checks read the cache instead. A storage error is only logged; the config
     * already applied stays in memory.
     */
    @SuppressLint("CheckResult")
    public final void fetchServerConfig() {
        AppMethodBeat.i(41931);
        MessageApi.getGlobalTipBlackList()
                .subscribeOn(Schedulers.io())
                .subscribeWith(new ResultSubscriber<GlobalTipBlackListModel>() {
                    @Override
                    public void onSuccesses(GlobalTipBlackListModel model) {
                        AppMethodBeat.i(41875);
                        super.onSuccesses(model);
                        applyBlackListConfig(model);
                        if (model != null) {
                            try {
                                SPGeneralUtil.getInstance().put("SP_KEY_IM_NOTIFY_CONFIG", JsonUtil.toJson(model));
                                PreferenceUtils.getInstance(EnvironmentService.getInstance().getContext())
                                        .putBoolean2("messageBlackListVersion", false);
                            } catch (Exception e) {
                                LogUtil.e("IMNotifyManager", "fetchServerConfig Save Error:" + e.getMessage());
                            }
                        }
                        AppMethodBeat.o(41875);
                    }
                });
        AppMethodBeat.o(41931);
    }

    /**
     * Reads the messageBlackListVersion flag on an io thread. The flag defaults to true, so when
     * it is absent or true the config is fetched from the server; otherwise the cached config is
     * loaded.
     */
    public final Runnable versionCheckTask = new Runnable() {
        private void runConfigCheck(Boolean aBoolean) throws Exception {
            AppMethodBeat.i(41871);
            if (PreferenceUtils.getInstance(EnvironmentService.getInstance().getContext()).getBoolean("messageBlackListVersion", true)) {
                //版本变更，先去获取最新版本
                fetchServerConfig();
            } else {
                loadLocalConfigAsync();
            }
            AppMethodBeat.o(41871);
        }

        @SuppressLint("CheckResult")
        @Override
        public void run() {
            AppMethodBeat.i(41869);
            Flowable.just(true)
                    .subscribeOn(Schedulers.io())
                    .subscribe(flag -> runConfigCheck(flag));
            AppMethodBeat.o(41869);
        }
    };

    //加载本地配置
    @SuppressLint("CheckResult")
    public final Runnable configLoadTask = () -> scheduleLocalConfigLoad();


    public INotifyWindow getCurrentWindow() {
        return currentWindow;
    }


    /**
     * Moves loadLocalConfig off the calling thread onto an io scheduler.
     */
    @SuppressLint("CheckResult")
    public final void loadLocalConfigAsync() {
        AppMethodBeat.i(41933);
        Flowable.just(true)
                .subscribeOn(Schedulers.io())
                .subscribe(this::loadLocalConfig);
        AppMethodBeat.o(41933);
    }

    /**
     * Parses the cached JSON and applies it. Any exception while reading, parsing or applying
     * falls back to a server fetch, and a null parse result is ignored by applyBlackListConfig.
     */
    private void loadLocalConfig(Boolean aBoolean) throws Exception {
        AppMethodBeat.i(41986);
        try {
            String content = SPGeneralUtil.getInstance().get("SP_KEY_IM_NOTIFY_CONFIG", "");
            GlobalTipBlackListModel model = JsonUtil.toObjectT(content, GlobalTipBlackListModel.class);
            applyBlackListConfig(model);
        } catch (Exception e) {
            LogUtil.e("IMNotifyManager", "initFromLocalConfig Error:" + e.getMessage());
            fetchServerConfig();
        }
        AppMethodBeat.o(41986);
    }

    /**
     * Delivers to reloadLocalBlockConfig on an io scheduler; this is the work behind the delayed
     * config load that init posts.
     */
    private void scheduleLocalConfigLoad() {
        AppMethodBeat.i(41984);
        Flowable.just(true)
                .observeOn(Schedulers.io())
                .subscribe(this::reloadLocalBlockConfig);
        AppMethodBeat.o(41984);
    }

    /**
     * Rebuilds the in-memory blocklists: the defaults, then the local account ids, then the cached
     * server config if one parses. Unlike loadLocalConfig, it has no server fallback.
     */
    private void reloadLocalBlockConfig(Boolean aBoolean) throws Exception {
        AppMethodBeat.i(41985);
        //首先将缓存的黑名单加入内存
        initBlockedActivities();
        loadBlockedAccounts();
        String content = SPGeneralUtil.getInstance().get("SP_KEY_IM_NOTIFY_CONFIG", "");
        GlobalTipBlackListModel model = JsonUtil.toObject(content, new TypeToken<GlobalTipBlackListModel>() {
        }.getType());
        if (model != null) {
            applyBlackListConfig(model);
        }
        AppMethodBeat.o(41985);

    }

    /**
     * Marks every id from IMAccountUtil.getAccountIds as blocked; repeated calls are harmless
     * because each put overwrites the same key.
     */
    public final synchronized void loadBlockedAccounts() {
        AppMethodBeat.i(41966);
        String[] localAccounts = IMAccountUtil.getAccountIds();
        for (String item : localAccounts) {
            blockedSessionIds.put(item, true);
        }
        AppMethodBeat.o(41966);
    }

    /**
     * Loads the local account ids if the map is empty, then answers by key presence alone.
     */
    public final synchronized boolean isAccountBlocked(final String accid) {
        AppMethodBeat.i(41960);
        if (blockedSessionIds.isEmpty()) {
            loadBlockedAccounts();
        }
        boolean blocked = blockedSessionIds.containsKey(accid);
        AppMethodBeat.o(41960);
        return blocked;
    }

    /**
     * Returns true, meaning no banner, when there is no current activity, when its name resolves
     * to empty, or when the name is a key in blockedActivities; the defaults are seeded on first
     * use.
     */
    public final synchronized boolean isTopActivityBlocked() {
        AppMethodBeat.i(41961);
        Activity top = AppLifecycleManager.getInstance().getCurrentActivity();
        if (top == null) {
            AppMethodBeat.o(41961);
            return true;
        }
        String activityName;
        // Briralio container pages are matched by page id, so blockedActivities holds both class
        // names and page ids or schemes from the server.
        if (top instanceof YPPBriralioContainerActivity) {
            activityName = BriralioPage.INSTANCE.getPageId();
        } else {
            activityName = top.getClass().getName();
        }
        if (TextUtils.isEmpty(activityName)) {
            AppMethodBeat.o(41961);
            return true;
        }
        if (blockedActivities.isEmpty()) {
            initBlockedActivities();
        }
        if (blockedActivities.containsKey(activityName)) {
            AppMethodBeat.o(41961);
            return true;
        }
        AppMethodBeat.o(41961);
        return false;
    }

    /**
     * A null block scene is never blocked. Otherwise the page's mask from pageBlockScenes is ANDed
     * with it: mask 6 with block scene 2 gives 2 > 0, blocked, while block scene 1 gives 0, shown.
     * No current activity or an empty name counts as blocked, and a page with no mask or a mask of
     * 0 never blocks.
     */
    public final synchronized boolean isBlockedByScene(Integer blockScene) {
        AppMethodBeat.i(41962);
        if (blockScene == null) {
            AppMethodBeat.o(41962);
            return false;
        }
        Activity top = AppLifecycleManager.getInstance().getCurrentActivity();
        if (top == null) {
            AppMethodBeat.o(41962);
            return true;
        }
        String activityName;
        if (top instanceof YPPBriralioContainerActivity) {
            activityName = BriralioPage.INSTANCE.getPageId();
        } else {
            activityName = top.getClass().getName();
        }

        if (TextUtils.isEmpty(activityName)) {
            AppMethodBeat.o(41962);
            return true;
        }

        Integer scene = pageBlockScenes.get(activityName);
        if (scene == null || scene == 0) {
            AppMethodBeat.o(41962);
            return false;
        }
        boolean blocked = (blockScene & scene) > 0;
        AppMethodBeat.o(41962);
        return blocked;
    }

    /**
     * On every login the IM settings are cleared; logout and update do nothing here.
     */
    public final void registerAccountListener() {
        AppMethodBeat.i(41930);
        AccountService.getInstance().addListener(new AccountListener() {
            @Override
            public void onLogin(IAccountService accountService, LoginType loginType) {
                AppMethodBeat.i(41864);
                IMSettingsManager.clearAllSettings();
                AppMethodBeat.o(41864);
            }

            @Override
            public void onLogout(IAccountService accountService) {

            }

            @Override
            public void onUpdated(IAccountService accountService) {

            }
        });
        AppMethodBeat.o(41930);
    }

    /**
     * Merges a server or cached blacklist into the maps without removing any existing entry. Empty
     * schemes and ids and null scene entries are skipped. It calls the synchronized block helpers
     * while holding the same monitor, which works because Java monitors are reentrant.
     */
    public final synchronized void applyBlackListConfig(GlobalTipBlackListModel tipBlackListModel) {
        AppMethodBeat.i(41967);
        if (tipBlackListModel == null) {
            AppMethodBeat.o(41967);
            return;
        }
        // Set before merging, so scheduleVersionCheck stops scheduling even when every list in the
        // model is null or empty; a null model returns before this line and leaves the flag
        // unchanged.
        configReady = true;

        List<String> pageSchemes = tipBlackListModel.pageSchemes;
        if (pageSchemes != null) {
            for (String item : pageSchemes) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                blockPageScheme(item);
            }
        }

        List<String> officialAccounts = tipBlackListModel.officialAccounts;
        if (officialAccounts != null) {
            for (String item : officialAccounts) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                blockSession(item);
            }
        }

        List<PageBlockScene> pageBlockScenes = tipBlackListModel.pageBlockScenes;
        if (pageBlockScenes != null) {
            for (PageBlockScene scene : pageBlockScenes) {
                if (scene == null) {
                    continue;
                }
                this.pageBlockScenes.put(scene.getPageName(), scene.getBlockScene());
            }
        }
        AppMethodBeat.o(41967);
    }
}
