/*
 * Chat-screen view model for one session, P2P by default. initFromIntent reads the session token
 * and call context from the intent, builds the insert helper, and registers the SDK, unread, emoji
 * and custom-notification listeners. It then loads authority, the user card and the user info;
 * onCleared undoes those registrations. History reaches messageListLiveData through messageLoader
 * and insertHelper, while live messages reach newMessageLiveData through the message callback,
 * onReceiveMessage and handleMessage. Sending uses either the messaging SDK (sendMessageInternal,
 * which stamps data from the latest userInfoLiveData value) or server requests
 * (sendRequestWithCallback). Most methods read sessionId, which stays null until initFromIntent
 * sets it.
 */
package com.bx.im.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.IMMessageHelper;
import com.bx.baseim.IMMessageLoader;
import com.bx.baseim.IMMessageManager;
import com.bx.baseim.event.ReceiptEvent;
import com.bx.baseim.extension.session.OrderOperationAttachment;
import com.bx.baseim.listener.IMMessageComingJumpListener;
import com.bx.baseim.model.GameInviteModel;
import com.bx.baseim.model.GameInvitePatternModel;
import com.bx.baseim.model.MessageExtensionInfo;
import com.bx.baseim.model.UIPattern17Model;
import com.bx.baseim.model.UIPattern22Model;
import com.bx.baseim.model.UIPattern30Model;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.pattern.IMMessageGameInvite;
import com.bx.baseim.msgdb.MsgDataService;
import com.bx.baseim.net.MessageApi;
import com.bx.baseim.notification.CustomNotificationManager;
import com.bx.baseim.order.TimelyMsgCheckUtil;
import com.bx.baseim.request.CallBack;
import com.bx.baseim.request.MessageRequest;
import com.bx.baseim.request.ShareRequest;
import com.bx.baseim.userstate.ImUserStateEnum;
import com.bx.baseim.userstate.UserStateUtil;
import com.bx.baseim.util.IMDateUtil;
import com.bx.baseim.util.IMUnreadHelper;
import com.bx.baseuser.event.UserUpdateVipEvent;
import com.bx.baseuser.services.UserSettingManager;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.core.report.ReportHelper;
import com.bx.core.utils.AppDeviceUtil;
import com.bx.im.IMMessageFactory;
import com.bx.im.P2PMessageActivity;
import com.bx.im.authority.AuthorityCenter;
import com.bx.im.data.Authority;
import com.bx.im.data.EmojiSearch;
import com.bx.im.effect.PokeModel;
import com.bx.im.emoji.EmojiData;
import com.bx.im.emoji.EmojiLoadListener;
import com.bx.im.gift.EffectModel;
import com.bx.im.group.revoke.MsgRevokeHelper;
import com.bx.im.model.EmojiBean;
import com.bx.im.model.ExtEmojiBean;
import com.bx.im.model.GameType;
import com.bx.im.notification.IMHailChangeReceiverAction;
import com.bx.im.notification.IntimacyActiveStatusUpdate;
import com.bx.im.notification.IntimacyActiveUpdate;
import com.bx.im.notification.IntimacyBgChange;
import com.bx.im.notification.IntimacyBgChangeAction;
import com.bx.im.notification.IntimacyLevelUpdateAction;
import com.bx.im.notification.IntimacyLevelUpdateModel;
import com.bx.im.notification.IntimacyScoreUpdate;
import com.bx.im.notification.IntimacyScoreUpdateAction;
import com.bx.im.notification.QuickSendGoneAction;
import com.bx.im.notification.RelationAction;
import com.bx.im.notification.SkillSlideAction;
import com.bx.im.repository.IMApi;
import com.bx.im.repository.model.AnotherUserInfo;
import com.bx.im.repository.model.IntimacyInfo;
import com.bx.im.repository.model.MessageQuickSendGroup;
import com.bx.im.repository.model.MsgUserInfo;
import com.bx.im.repository.model.briralio.UserInfoCardModel;
import com.bx.im.repository.request.AddEmotesRequest;
import com.bx.im.repository.request.ChangeImGameRequest;
import com.bx.im.repository.request.DynamicStickerRequest;
import com.bx.im.repository.request.GameCardRequest;
import com.bx.im.repository.request.IMGameRequest;
import com.bx.im.repository.request.PokeMessageRequest;
import com.bx.im.repository.request.StickerRequest;
import com.bx.im.repository.request.TipsMessageRequest;
import com.bx.im.resource.manager.IMEmojiManager;
import com.bx.im.utils.IMNotificationCenter;
import com.bx.im.utils.MessageInsertHelper;
import com.bx.im.utils.PerfMonitor;
import com.bx.repository.UserManager;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.bx.repository.model.wywk.ShareUserCardImpl;
import com.bx.repository.net.ApiException;
import com.bx.repository.viewmodel.RxViewModel;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.android.luxalbum.helper.AsyncCallback;
import com.velvatra.android.luxalbum.helper.LuxAlbumManager;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.hermes.comm.utils.PathUtils;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.hermes.channel.impl.ISendCallback;
import com.velvatra.hermes.common.consts.HermesException;
import com.velvatra.hermes.common.consts.MsgTypeEnum;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.ISessionInfo;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.hermes.common.impl.ICallback;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.hermes.sdk.adapter.interfaces.IMessageCallback;
import com.velvatra.hermes.sdk.adapter.interfaces.ISessionInfoCallBack;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.base.NetworkUtils;
import com.velvatra.util.base.rx.SimpleSubscriber;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class MessageViewModel extends RxViewModel {
    /**
     * Main-thread handler that other code can post to; onCleared removes everything still queued
     * on it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Becomes true when loadAuthority turns a TYPE_GAME call type into a game_action event.
     */
    private boolean gameActionFlag;
    /**
     * Pairs the extended and plain emoji forms so that clickedEmojiLiveData carries both in one
     * value.
     */
    public static class ClickedEmojiData {
        public ExtEmojiBean extEmoji;
        public EmojiBean emoji;
        public ClickedEmojiData(ExtEmojiBean extEmoji, EmojiBean emoji) {
            this.extEmoji = extEmoji;
            this.emoji = emoji;
        }
    }
    /**
     * Call-type values that setGiftCallState and loadAuthority turn into gift or game action
     * events; any other value, including the default 0, triggers none.
     */
    public static class CallType {
        public static final int TYPE_REBATE = 5;
        public static final int TYPE_GAME = 7;
    }
    /**
     * Peer account token taken from the "userToken" extra. After initFromIntent it is the empty
     * string rather than null when the extra is missing, and it is the key that incoming messages
     * and session infos are matched against.
     */
    private String sessionId;
    public String pageReferId;
    /**
     * Filled only by the asynchronous getSessionInfo callback in initFromIntent, so it is null
     * until that returns; getNickName and the message factories receive it as is.
     */
    private ISessionInfo sessionInfo;
    public String userName;
    /**
     * Computed by updateNeedRefresh and consumed by refreshUserInfoIfNeeded, which resets it
     * before fetching and restores it if the fetch fails.
     */
    public boolean needRefreshInfo;
    public int unreadCount;
    private boolean fromGiftCall;
    /**
     * Lets loadHistoryMessage start the load trace only on its first call.
     */
    public boolean firstLoad = true;
    public IMessageCallback messageCallback;
    /**
     * Peer uid learned from the authority or user-info responses. setResolvedUid never overwrites
     * it with an empty value, and getUid prefers it over the authority center's lookup.
     */
    public String resolvedUid;
    public String catId;
    private String contentId;
    public String chatSource;
    /**
     * One-shot value: loadAuthority resets it to 0 after the first authority result, so later
     * results emit no action.
     */
    private int callType;
    /**
     * Text from the intent that loadUserInfoCard sends once user info arrives, then clears, so it
     * goes out at most once.
     */
    private String autoSendText;
    /**
     * Resolves game-invite messages in handleMessage; cleared in onCleared.
     */
    public GameMessageFilter gameMessageFilter = new GameMessageFilter();
    /**
     * Created lazily by showLoadingDialog and set back to null after dismissal, so the next show
     * builds a fresh dialog.
     */
    public Dialog loadingDialog;

    /**
     * All LiveData below is written with setValue, which LiveData only allows on the main thread,
     * so every writer must already run there.
     */
    private MutableLiveData<List<IMMessageBase>> messageListLiveData = new MutableLiveData<>();
    private MutableLiveData<IMMessageBase> newMessageLiveData = new MutableLiveData<>();
    private MutableLiveData<IMMessageBase> sentMessageLiveData = new MutableLiveData<>();
    private MutableLiveData<String> receivedStringLiveData = new MutableLiveData<>();
    /**
     * Carries (list index, message) for timeline entries from the insert helper;
     * onTimelineInserted always uses index 0.
     */
    private MutableLiveData<Pair<Integer, IMMessageBase>> insertPairLiveData = new MutableLiveData<>();
    public MutableLiveData<Pair<Integer, IMMessageBase>> updatePairLiveData = new MutableLiveData<>();
    public MutableLiveData<View> viewLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> refreshLiveData = new MutableLiveData<>();
    private MutableLiveData<Authority> authorityLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> showQuickSendLiveData = new MutableLiveData<>();
    private MutableLiveData<List<MessageQuickSendGroup>> quickSendGroupsLiveData = new MutableLiveData<>();
    /**
     * Set only by loadUserInfoCard, when a failure comes back with a non-empty code.
     */
    private MutableLiveData<ApiException> errorLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> sendSuccessLiveData = new MutableLiveData<>();
    /**
     * Carries "gift_action" or "game_action", as chosen by setGiftCallState and loadAuthority.
     */
    private MutableLiveData<String> giftActionLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> unreadCountLiveData = new MutableLiveData<>();
    private MutableLiveData<MsgUserInfo> userInfoLiveData = new MutableLiveData<>();
    private MutableLiveData<UserInfoCardModel> cardInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<String> titleLiveData = new MutableLiveData<>();

    public final MutableLiveData<ClickedEmojiData> clickedEmojiLiveData = new MutableLiveData<>();
    public final MutableLiveData<IntimacyLevelUpdateModel> levelUpdateLiveData = new MutableLiveData<>();
    public final MutableLiveData<Pair<PokeModel, Integer>> pokeLiveData = new MutableLiveData<>();
    public final MutableLiveData<IntimacyScoreUpdate> scoreUpdateLiveData = new MutableLiveData<>();
    public final MutableLiveData<IntimacyActiveStatusUpdate> activeStatusLiveData = new MutableLiveData<>();
    public final MutableLiveData<IntimacyInfo> intimacyInfoLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> intimacyBgLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> stickerSentLiveData = new MutableLiveData<>();
    public final MutableLiveData<EffectModel> effectLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> counterLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> emojiLoadedLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<String>> firstChatHitLiveData = new MutableLiveData<>();
    /**
     * Read-only view of the same LiveData, so observers cannot write first-chat hits.
     */
    public LiveData<List<String>> firstChatHitAlias = firstChatHitLiveData;

    public final MutableLiveData<ISessionInfo> sessionInfoLiveData = new MutableLiveData<>();

    private MessageInsertHelper insertHelper;
    public RelationAction relationAction;
    public QuickSendGoneAction quickSendGoneAction;

    public IMHailChangeReceiverAction hailChangeAction;
    public SkillSlideAction skillSlideAction;
    public IntimacyLevelUpdateAction levelUpdateAction;
    public IntimacyActiveUpdate activeUpdateAction;


    public IntimacyScoreUpdateAction scoreUpdateAction;
    public IntimacyBgChangeAction bgChangeAction;

    /**
     * Created on the first addListener call; each listener gets onDataChanged once in onCleared.
     */
    public Set<ViewModelListener> viewModelListeners;
    /**
     * Session type used when building text messages in sendTextAndTrack.
     */
    public SessionTypeEnum sessionType = SessionTypeEnum.P2P;

    public MessageViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns the same field as getSessionId.
     */
    public String getSessionId2() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public @Nullable ISessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public @NonNull MutableLiveData<ISessionInfo> getSessionInfoLiveData() {
        return sessionInfoLiveData;
    }

    public @NonNull MutableLiveData<IntimacyLevelUpdateModel> getLevelUpdateLiveData() {
        return levelUpdateLiveData;
    }
    public @NonNull
    MutableLiveData<Pair<PokeModel, Integer>> getPokeLiveData() {
        return pokeLiveData;
    }
    public @NonNull MutableLiveData<IntimacyScoreUpdate> getScoreUpdateLiveData() {
        return scoreUpdateLiveData;
    }
    public @NonNull
    MutableLiveData<IntimacyActiveStatusUpdate> getActiveStatusLiveData() {
        return activeStatusLiveData;
    }
    public @NonNull
    MutableLiveData<IntimacyInfo> getIntimacyInfoLiveData() {
        return intimacyInfoLiveData;
    }
    public @NonNull MutableLiveData<Integer> getCounterLiveData() {
        return counterLiveData;
    }


    public MutableLiveData<List<IMMessageBase>> getMessageListLiveData() {
        return messageListLiveData;
    }

    public MutableLiveData<IMMessageBase> getNewMessageLiveData() {
        return newMessageLiveData;
    }

    public MutableLiveData<IMMessageBase> getSentMessageLiveData() {
        return sentMessageLiveData;
    }

    public MutableLiveData<String> getReceivedStringLiveData() {
        return receivedStringLiveData;
    }

    public MutableLiveData<Pair<Integer, IMMessageBase>> getInsertPairLiveData() {
        return insertPairLiveData;
    }

    public MutableLiveData<Pair<Integer, IMMessageBase>> getUpdatePairLiveData() {
        return updatePairLiveData;
    }

    public MutableLiveData<View> getViewLiveData() {
        return viewLiveData;
    }

    public MutableLiveData<Boolean> getEmojiLoadedLiveData() {
        return emojiLoadedLiveData;
    }

    public MutableLiveData<Boolean> getRefreshLiveData() {
        return refreshLiveData;
    }

    public MutableLiveData<Authority> getAuthorityLiveData() {
        return authorityLiveData;
    }

    public MutableLiveData<Boolean> getShowQuickSendLiveData() {
        return showQuickSendLiveData;
    }

    public MutableLiveData<List<MessageQuickSendGroup>> getQuickSendGroupsLiveData() {
        return quickSendGroupsLiveData;
    }

    public MutableLiveData<ApiException> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<Boolean> getSendSuccessLiveData() {
        return sendSuccessLiveData;
    }

    public MutableLiveData<String> getGiftActionLiveData() {
        return giftActionLiveData;
    }

    public MutableLiveData<Integer> getUnreadCountLiveData() {
        return unreadCountLiveData;
    }

    public MutableLiveData<MsgUserInfo> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public MutableLiveData<String> getTitleLiveData() {
        return titleLiveData;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Guards the performance trace: after the first draw end is reported it is false, and later
     * loads report nothing.
     */
    private boolean needTrace = true;
    /**
     * Registered and unregistered in registerListeners; it marks emojis as loaded when the emoji
     * manager calls back.
     */
    public EmojiLoadListener emojiLoadListener = new EmojiLoadListener() {
        @Override
        public void onLoaded() {
            emojiLoadedLiveData.setValue(true);
        }
    };

    public MutableLiveData<Boolean> historyLoadedLiveData = new MutableLiveData<>();


    /**
     * Receives every history batch. The load end is reported before the draw end, so both trace
     * points fire in order within one callback.
     */
    public IMMessageLoader messageLoader = new IMMessageLoader(new IMMessageLoader.MessageLoadListener() {
        @Override
        public void onMessagesLoaded(List<IMMessageBase> messages, boolean isHistory) {
            endLoadTrace();
            // An empty batch only starts the insert helper and leaves messageListLiveData
            // unchanged, so observers keep the list they had.
            if (messages.isEmpty()) {
                if (insertHelper != null) {
                    insertHelper.start();
                }
                endDrawTrace();
                return;
            }
            // The helper gets the loaded list and the history flag before the same list object is
            // published.
            if (insertHelper != null) {
                insertHelper.insertIntoMessages(messages, isHistory);
            }
            messageListLiveData.setValue(messages);
            endDrawTrace();
        }

        private void endLoadTrace() {
            // Reported on every batch until the first draw end clears needTrace.
            if (needTrace) {
                PerfMonitor.INSTANCE.reportLoadEnd(MessageViewModel.this, "LOAD_P2P_MESSAGE");
            }
        }

        private void endDrawTrace() {
            if (needTrace) {
                needTrace = false;
                PerfMonitor.INSTANCE.reportDrawEnd(MessageViewModel.this, "LOAD_P2P_MESSAGE");
            }
        }

        @Override
        public void onLoadFailed() {
        }
    });

    /**
     * Forwards timeline insertions from the insert helper to insertPairLiveData; initFromIntent
     * attaches it.
     */
    public MessageInsertHelper.InsertListener insertListener = new MessageInsertHelper.InsertListener() {
        @Override
        public void onTimelineInserted(@NotNull IMMessageBase messageBase) {
            insertPairLiveData.setValue(Pair.create(0, messageBase));
        }

        @Override
        public void onTimelineInsertedAt(int index, @NotNull IMMessageBase messageBase) {
            insertPairLiveData.setValue(Pair.create(index, messageBase));
        }
    };

    /**
     * Called with incoming messages and the newly added subset. For messages of this session whose
     * game invite has status 1 and a non-empty data URL, and that are not in newAddList, it
     * navigates the router to that URL and returns those messages. For example, a status-1 invite
     * with a URL that also appears in newAddList is neither opened nor returned.
     */
    public final IMMessageComingJumpListener comingJumpListener = (messages, newAddList) -> {
        List<IMMessageBase> list = new ArrayList<>();
        for (IMMessageBase message : messages) {
            if (TextUtils.equals(message.getIMMessage().getSessionId(), sessionId)) {
                MsgAttachment attachment = message.getMsgAttachment();
                if (attachment instanceof GameInvitePatternModel) {
                    GameInviteModel gameInviteModel = ((GameInvitePatternModel)attachment).getPatternData();
                    // Only invites whose status equals 1 are considered; any other status is
                    // skipped silently.
                    if (gameInviteModel != null && gameInviteModel.getStatus() == 1) {
                        String dataUrl = ((GameInvitePatternModel)attachment).getDataUrl();
                        if (!TextUtils.isEmpty(dataUrl) && !newAddList.contains(message)) {
                            ARouter.getInstance()
                                    .build(dataUrl)
                                    .navigation();
                            list.add(message);
                        } else if (TextUtils.isEmpty(dataUrl)) {
                            LogUtil.d("dataUrl == null ");
                        }
                    }
                }
            }
        }
        return list;
    };

    /**
     * Loads P2P history for the current session; results arrive in messageLoader's listener.
     */
    public void loadHistoryMessage() {
        LogUtil.info("MessageViewModel loadHistoryMessage");
        if (firstLoad) {
            firstLoad = false;
            PerfMonitor.INSTANCE.reportLoadStart(this, "LOAD_P2P_MESSAGE");
        }
        messageLoader.loadP2PHistory(sessionId);
    }

    /**
     * Same as sendRequestWithToast with toasts turned off.
     */
    public void sendRequest(MessageRequest request) {
        sendRequestWithToast(request, false);
    }

    /**
     * Error display stays on (showError true). The success toast appears only when showToast is
     * set and picks between two string resources based on whether the server reported a result;
     * failures add nothing here.
     */
    public void sendRequestWithToast(MessageRequest request, boolean showToast) {
        sendRequestWithCallback(request, true, new CallBack() {
            @Override
            public void onSuccess(boolean hasResult) {
                if (!showToast) {
                    return;
                }
                if (hasResult) {
                    LuxToast.showPlainShort(LuxResourcesKt.getString(com.bx.im.R.string.S1));
                } else {
                    LuxToast.showPlainShort(LuxResourcesKt.getString(com.bx.im.R.string.R1));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Sends a custom message through the server rather than the SDK. A send notification is posted
     * first. Success runs the timely-message check and marks the session read state with true;
     * errors and failures mark it false. callBack may be null. On failure it receives an Exception
     * built from msg, which may itself be null, and the toast appears only when showError is set
     * and msg is non-empty.
     */
    public void sendRequestWithCallback(MessageRequest request, boolean showError, CallBack callBack) {
        IMNotificationCenter.getInstance().post(IMNotificationCenter.SEND_MESSAGE);
        Flowable<ResponseResult<Boolean>> flowable = MessageApi.sendCustomMessage(request);
        ResultSubscriber<Boolean> subscriber = new ResultSubscriber<Boolean>(showError) {
            @Override
            public void onSuccesses(Boolean result) {
                super.onSuccesses(result);
                TimelyMsgCheckUtil.checkRequest(sessionId, request);
                HermesSDK.INSTANCE.getMessageManager().updateSessionReadState(sessionId, 0, true);
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                HermesSDK.INSTANCE.getMessageManager().updateSessionReadState(sessionId, 0, false);
                if (callBack != null) {
                    callBack.onFailure(e);
                }
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String msg) {
                super.onFailure(code, msg);
                if (showError && !TextUtils.isEmpty(msg)) {
                    LuxToast.showPlainShort(msg);
                }
                HermesSDK.INSTANCE.getMessageManager().updateSessionReadState(sessionId, 0, false);
                if (callBack != null) {
                    callBack.onFailure(new Exception(msg));
                }
            }
        };
        flowable.subscribe(subscriber);
        // The subscriber is registered with the base class's disposables so that it belongs to
        // this view model.
        addDisposable(subscriber);
    }

    /**
     * Reloads authority only for the current peer. For example, if getUid returns "456", a call
     * with "123" is ignored, as is any call before sessionId is known.
     */
    public void refreshAuthority(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (!TextUtils.equals(getUid(), uid)) {
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        loadAuthority(sessionId);
    }

    /**
     * Stores the session type in the authority center under this session; getParentType reads the
     * same value back.
     */
    public void setAuthority(int authority) {
        AuthorityCenter.INSTANCE.setSessionType(sessionId, authority);
    }

    /**
     * Ignores other sessions; for this one it publishes null on both message LiveData fields so
     * that observers can drop their lists.
     */
    public void clearMessages(String sessionId) {
        if (!TextUtils.equals(sessionId, this.sessionId)) {
            return;
        }
        newMessageLiveData.setValue(null);
        messageListLiveData.setValue(null);
    }

    /**
     * Prefers the session info's nickname and falls back to the intent's userName while session
     * info has not arrived.
     */
    public String getNickName() {
        ISessionInfo sessionInfo = getSessionInfo();
        if (sessionInfo != null) {
            return sessionInfo.getNickName();
        }
        return userName;
    }

    /**
     * Listeners are kept in a set, so adding one twice stores it once.
     */
    public void addListener(ViewModelListener viewModelListener) {
        if (viewModelListeners == null) {
            viewModelListeners = new HashSet<>();
        }
        if (!viewModelListeners.contains(viewModelListener)) {
            viewModelListeners.add(viewModelListener);
        }
    }

    /**
     * A gift reached the peer: the chat's authority may have changed with it.
     */
    public void onGiftRewarded() {
        loadAuthority(sessionId);
    }

    /**
     * Emits gift_action at once for a gift call or the rebate type. The game type emits nothing
     * here; loadAuthority emits game_action on the next authority result.
     */
    public void setGiftCallState(Boolean fromGiftCallState, int callTypeState) {
        this.callType = callTypeState;
        this.fromGiftCall = fromGiftCallState;
        if (this.fromGiftCall || callType == CallType.TYPE_REBATE) {
            giftActionLiveData.setValue("gift_action");
        }
    }

    /**
     * Starts the chain camera permission, then storage permission, then image capture, then
     * compressAndSendImage on the activity; a missing or finishing activity stops it before it
     * starts.
     */
    public void requestPermissions(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The disposable is kept so that the pending camera request is tied to this view model.
        addDisposable(
                YppPermission.INSTANCE.requestCamera(activity, "bxNormal", authority ->
                        handleCameraPermission(activity, authority))
        );
    }

    /**
     * Returns null for the Kotlin Unit the lambda expects. If the permission is refused, the toast
     * appears only when the permission is reported as denied; otherwise nothing happens.
     */
    private Unit handleCameraPermission(FragmentActivity activity, Boolean granted) {
        if (granted) {
            // Checked again because the activity may have finished while the permission prompt was
            // showing.
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            YppPermission.INSTANCE.requestStorageDefault(activity, "bxNormal",
                    storageGranted -> handleStoragePermission(activity, storageGranted));
        } else if (YppPermission.INSTANCE.isDenied(activity, "android.permission.CAMERA")) {
            LuxToast.showPlainShort("\u8bf7\u5148\u5f00\u542f\u76f8\u673a\u6743\u9650");
        }
        return null;
    }

    private Unit handleStoragePermission(FragmentActivity activity, Boolean granted) {
        if (granted) {
            // The captured path goes only to a P2PMessageActivity; with any other activity the
            // image is dropped. Errors are logged only when an exception object is present.
            LuxAlbumManager.captureImage(activity).subscribe(new AsyncCallback.Callback<String>() {
                @Override
                public void onResult(String path) {
                    if (activity instanceof P2PMessageActivity) {
                        ((P2PMessageActivity) activity).compressAndSendImage(path);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (e != null) {
                        LogUtil.info("MessageFragment capture," + e.getMessage());
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        } else if (YppPermission.INSTANCE.isDenied(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            LuxToast.showPlainShort("\u8bf7\u5148\u5f00\u542f\u6587\u4ef6\u5b58\u50a8\u548c\u8bbf\u95ee\u6743\u9650");
        }
        return null;
    }


    /**
     * Must run before most other methods. It sets sessionId, and the insert helper, the message
     * callback and the loads that follow all read it. Missing extras default as follows: callType
     * 0, unreadCount 0, and contentId becomes the text "0" because the long default is 0.
     */
    public void initFromIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        intent.getStringExtra("pageRefer");
        fromGiftCall = intent.getBooleanExtra("callGift", false);
        callType = intent.getIntExtra("callType", 0);
        String source = intent.getStringExtra("source");
        catId = intent.getStringExtra("catId");
        contentId = String.valueOf(intent.getLongExtra(("contentId"), 0));
        // An empty or missing catId falls back to the "currentCatId" extra, which may also be
        // null; getCatId then returns "".
        if (TextUtils.isEmpty(catId)) {
            catId = intent.getStringExtra("currentCatId");
        }
        chatSource = intent.getStringExtra("chatSource");
        unreadCount = intent.getIntExtra("unreadCount", 0);
        String imBusinessSource = intent.getStringExtra("imBusinessSource");
        autoSendText = intent.getStringExtra("autoSendMessageText");
        // The SDK hides notifications exactly when the user has turned off new-message
        // notifications.
        HermesSDK.INSTANCE.getSettingManager().setHidden(!UserSettingManager.INSTANCE.isReceiveNewMsgNotify());

        // 获取用户名
        userName = intent.getStringExtra("userName");
        String userAvatar = intent.getStringExtra("userAvatar");
        sessionId = intent.getStringExtra("userToken");
        // A missing token becomes "" so that later string comparisons and helpers get a non-null
        // value; loadAuthority then returns early because the id is empty.
        if (sessionId == null) {
            LogUtil.d( "MessageViewModel sessionId is null");
            sessionId = "";
        }
        // The helper is built for this session before the listeners are registered, so history
        // batches can use it.
        insertHelper = new MessageInsertHelper(sessionId);
        insertHelper.setListener(insertListener);
        // Registers the message callback with the session id set above. onCleared calls
        // registerListeners(false) to undo this.
        registerListeners(true);
        relationAction = new RelationAction(this);
        quickSendGoneAction = new QuickSendGoneAction(this);
        hailChangeAction = new IMHailChangeReceiverAction(this);
        levelUpdateAction = new IntimacyLevelUpdateAction(this);
        scoreUpdateAction = new IntimacyScoreUpdateAction(this);
        bgChangeAction = new IntimacyBgChangeAction(this);
        activeUpdateAction = new IntimacyActiveUpdate(this);
        // Each action added here is removed by onCleared, which removes exactly the same eight
        // actions.
        CustomNotificationManager.getInstance().addAction(relationAction);
        CustomNotificationManager.getInstance().addAction(quickSendGoneAction);
        CustomNotificationManager.getInstance().addAction(hailChangeAction);
        skillSlideAction = new SkillSlideAction(this);
        CustomNotificationManager.getInstance().addAction(skillSlideAction);
        CustomNotificationManager.getInstance().addAction(levelUpdateAction);
        CustomNotificationManager.getInstance().addAction(scoreUpdateAction);
        CustomNotificationManager.getInstance().addAction(bgChangeAction);
        CustomNotificationManager.getInstance().addAction(activeUpdateAction);

        // Passes the session token as the id; the authority result then supplies resolvedUid.
        loadAuthority(sessionId);
        loadUserInfoCardModel();

        // 拉一次sessionInfo，完整数据
        HermesSDK.INSTANCE.getSessionInfoManager().getSessionInfo(sessionId, new ICallback<ISessionInfo>() {
            @Override
            public void onError(@NonNull HermesException e) {
                LogUtil.d("MessageViewModel getSessionInfo error " + e.getMessage());
            }

            @Override
            public void onSuccess(ISessionInfo sessionInfo) {
                MessageViewModel.this.sessionInfo = sessionInfo;
                refreshUserInfoIfNeeded();
            }
        });
    }

    /**
     * Each Authority emitted sets resolvedUid, publishes the authority and consumes the one-shot
     * call state. For example, with callType 7 the first result emits game_action and sets
     * gameActionFlag. After that, fromGiftCall is false and callType is 0, so a second result
     * emits nothing. An empty id returns before any request is made.
     */
    public final void loadAuthority(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Flowable<Authority> flowable = AuthorityCenter.INSTANCE.syncAuthority(uid, chatSource);
        SimpleSubscriber<Authority> subscriber = new SimpleSubscriber<Authority>() {
            @Override
            public void onNext(Authority authority) {
                super.onNext(authority);
                setResolvedUid(authority.getToUid());
                authorityLiveData.setValue(authority);
                // A gift call or the rebate type wins over the game type, so only one action is
                // emitted per result.
                if (fromGiftCall || callType == CallType.TYPE_REBATE) {
                    giftActionLiveData.setValue("gift_action");
                } else if (callType == CallType.TYPE_GAME) {
                    giftActionLiveData.setValue("game_action");
                    gameActionFlag = true;
                }
                fromGiftCall = false;
                callType = 0;
            }
        };
        flowable.subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * Builds an admin message from the current session info, which may still be null, and sends it
     * through sendPreparedMessage.
     */
    public void sendCustomMessage(String content, String title, String remoteExt) {
        IMessage message = IMMessageFactory.createAdminMessage(getSessionInfo(), title, remoteExt, content);
        sendPreparedMessage(message);
    }

    /**
     * Fills the extension from the current user info and sends directly. Unlike
     * sendMessageInternal, it posts no send notification, sets no parent type and never triggers
     * onMessageSent.
     */
    public void sendPreparedMessage(IMessage message) {
        if (message == null) {
            return;
        }
        IMMessageHelper.fillMessageExtension(message, getExtensionInfo(), pageReferId, getParentType(), getAvatarFrame(), getAvatarRoundFrame());
        IMMessageHelper.sendMessage(message);
    }

    /**
     * Sends nothing while the peer uid is unknown.
     */
    public void sendPoke(@NonNull PokeModel pokeModel, int originUid) {
        if (!TextUtils.isEmpty(getUid())) {
            sendRequest(new PokeMessageRequest(getUid(), originUid, pokeModel.getIcon(), pokeModel.getTitleIcon()));
        }
    }

    /**
     * Local only: publishes the poke for display without any request.
     */
    public void showPoke(@NonNull PokeModel pokeModel, int originUid) {
        pokeLiveData.setValue(new Pair<>(pokeModel, originUid));
    }

    /**
     * Scans from the end, so the last message with that uuid is returned. It returns -1 for a null
     * list or when no message matches.
     */
    public int indexOfMessage(List<IMMessageBase> messageList, String uuid) {
        if (messageList == null) return -1;

        for (int i = messageList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(messageList.get(i).getMsgUuid(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the flag only when the peer exists, their resolved state is NONE and the time hint is
     * non-empty; any other case clears it.
     */
    public void updateNeedRefresh(MsgUserInfo msgUserInfo) {
        if ((msgUserInfo == null || msgUserInfo.anotherUser == null)) {
            needRefreshInfo = false;
        } else if (UserStateUtil.resolveUserState(msgUserInfo.anotherUser) != ImUserStateEnum.NONE) {
            needRefreshInfo = false;
        } else if (TextUtils.isEmpty(msgUserInfo.anotherUser.timeHint)) {
            needRefreshInfo = false;
        } else {
            needRefreshInfo = true;
        }
    }

    /**
     * Teardown order: queued handler work, the game filter, the SDK and helper listeners, the
     * eight notification actions, then the external listeners. Listeners are notified after
     * unregistration, so no further SDK events reach this view model.
     */
    @Override
    public void onCleared() {
        if (mainHandler != null) {
            // A null token removes every callback and message queued on this handler.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (gameMessageFilter != null) {
            gameMessageFilter.clear();
        }
        //移除监听
        registerListeners(false);

        CustomNotificationManager.getInstance().removeAction(relationAction);
        CustomNotificationManager.getInstance().removeAction(quickSendGoneAction);
        CustomNotificationManager.getInstance().removeAction(hailChangeAction);
        CustomNotificationManager.getInstance().removeAction(skillSlideAction);
        CustomNotificationManager.getInstance().removeAction(levelUpdateAction);
        CustomNotificationManager.getInstance().removeAction(scoreUpdateAction);
        CustomNotificationManager.getInstance().removeAction(bgChangeAction);
        CustomNotificationManager.getInstance().removeAction(activeUpdateAction);

        if (viewModelListeners != null && !viewModelListeners.isEmpty()) {
            for (ViewModelListener listener : viewModelListeners) {
                listener.onDataChanged();
            }
        }
        super.onCleared();
    }

    /**
     * Reads the session type last stored through setAuthority or the authority center for this
     * session.
     */
    public int getParentType() {
        return AuthorityCenter.INSTANCE.getSessionType(sessionId);
    }

    /**
     * Requires authority code 4 with prompting enabled. The message is built from the current
     * session info and goes through the normal send path.
     */
    public void sendText(String text) {
        if (!checkAuthority(4, true)) {
            return;
        }
        IMessage message = IMMessageFactory.createFileMessage(getSessionInfo(), text);
        sendMessage(message);
    }

    /**
     * Ignores empty values, so a response without a uid cannot clear a uid already learned.
     */
    public void setResolvedUid(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            this.resolvedUid = uid;
        }
    }

    /**
     * Tracks a profile-click analytics event tagged with the session token and peer uid.
     */
    public void reportProfileClick() {
        HashMap<String, String> extras = new HashMap<>(2);
        extras.put("user_token", sessionId);
        extras.put("uid", getUid());
        AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "MessageChatProfile", "ElementId-B32C2EE6", extras);
    }

    /**
     * Invites the user to the game in this chat; the server sends the invite message (the request
     * carries no battle mode).
     */
    public void sendGameInvite(String uid, String gameId, String battleMode) {
        // The base subscriber has error display on; nothing else happens on success.
        ResultSubscriber<String> subscriber = new ResultSubscriber<String>(true);
        IMApi.inviteToGame(uid, gameId, getSessionId()).subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * On success, marks the game card of message msgId as disabled locally; failures leave the
     * card unchanged.
     */
    public void sendGameCard(String msgId, String objtype, String data, String extra) {
        Flowable<ResponseResult<Void>> flowable = IMApi.sendGameCard(new GameCardRequest(objtype, data, extra));
        ResultSubscriber<Void> subscriber = new ResultSubscriber<Void>(true) {
            @Override
            public void onSuccesses(@Nullable Void aVoid) {
                super.onSuccesses(aVoid);
                updateGameCardEnable(msgId, false);
            }
        };
        flowable.subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * Builds one batched change request from invites this user sent whose status is 0; each entry
     * carries the game id, the game key and action code 3. For example, a received invite, a sent
     * status-0 invite and a text message produce a single-entry request. Nothing is sent when no
     * message qualifies.
     */
    public void sendChangeGameRequests(List<IMMessageBase> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        List<IMGameRequest> imGameRequests = new ArrayList<>();
        for (IMMessageBase messageBase : messages) {
            if (messageBase.isReceived()) {
                continue;
            }
            MsgAttachment attachment = messageBase.getMsgAttachment();
            if (attachment instanceof GameInvitePatternModel) {
                GameInvitePatternModel patternModel = (GameInvitePatternModel) attachment;
                GameInviteModel gameInviteModel = patternModel.getPatternData();
                if (gameInviteModel != null && gameInviteModel.getStatus() == 0) {
                    IMGameRequest imGameRequest = new IMGameRequest(patternModel.getDataGameId(), patternModel.getGameKey(), 3);
                    imGameRequests.add(imGameRequest);
                }
            }
        }

        if (imGameRequests.isEmpty()) {
            return;
        }

        IMApi.changeGame(new ChangeImGameRequest(imGameRequests)).subscribeWith(new ResultSubscriber<>(false));

    }

    /**
     * Adds the image URL as an emote with type 2. sendSuccessLiveData is set only when the server
     * returns true, and a failure message is toasted when it is non-empty.
     */
    public void addEmote(String url) {
        Flowable<ResponseResult<Boolean>> addFlowable = IMApi.addEmotes(new AddEmotesRequest(url, 2));
        ResultSubscriber<Boolean> result = new ResultSubscriber<Boolean>() {
            @Override
            public void onSuccesses(Boolean addResult) {
                super.onSuccesses(addResult);
                if (addResult) {
                    sendSuccessLiveData.setValue(true);
                }
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String msg) {
                super.onFailure(code, msg);
                if (!TextUtils.isEmpty(msg)) {
                    LuxToast.showPlainShort(msg);
                }
            }

        };
        addFlowable.subscribe(result);
        addDisposable(result);
    }

    /**
     * Hides quick send and clears its groups only when uid is the current peer's.
     */
    public void clearIfCurrentUser(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        if (uid.equals(getUid())) {
            quickSendGroupsLiveData.setValue(null);
            showQuickSendLiveData.setValue(false);
        }
    }

    public void setPageRefer(String pageRefer) {
        this.pageReferId = pageRefer;
    }

    /**
     * Uses the session info's session id once it is known and the intent token before that. It
     * always returns true, so sendEmoji's text branch always marks the sticker as sent.
     */
    public boolean sendTextAndTrack(String text) {
        String trueSessionId = getSessionInfo() == null ? sessionId : getSessionInfo().getSessionId();
        sendMessage(HermesSDK.INSTANCE.getMessageManager().getMessageBuilder().createTextMessage(sessionType.getValue(), trueSessionId, text));

        HashMap<String, String> extras = new HashMap<>(2);
        extras.put("user_token", sessionId);
        extras.put("uid", getUid());
        AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "MessageChatText", "ElementId-DCBG69E7", extras);
        return true;
    }

    /**
     * Uses resolvedUid when set; until then it asks the authority center for the uid mapped to
     * this session.
     */
    public String getUid() {
        return TextUtils.isEmpty(resolvedUid) ? AuthorityCenter.INSTANCE.getToUid(getSessionId()) : resolvedUid;
    }

    /**
     * Deletes the message on this device and takes it off the list.
     */
    public void deleteMessage(IMMessageBase item) {
        // The false flag is passed unchanged to the SDK call; the uuid is then published on the
        // same channel the message callback uses for deletions.
        HermesSDK.INSTANCE.getMessageManager().deleteMessage(item.getMsgUuid(), false);
        receivedStringLiveData.setValue(item.getMsgUuid());
    }

    /**
     * Sets read state 1 on the underlying message and saves it through the SDK.
     */
    public void markRead(IMMessageBase msg) {
        IMessage message = msg.getIMMessage();
        message.setMsgReadState(1);
        HermesSDK.INSTANCE.getMessageManager().saveMessage(message);
    }

    /**
     * Opens the report center for the peer only when the uid is known.
     */
    public void reportQuickComplain() {
        if (TextUtils.isEmpty(getUid())) {
            return;
        }
        ReportHelper.openReportCenter("quickComplain", null, null, getUid());
    }

    /**
     * Asks the server to send a tip message at most once per day, per logged-in token, while
     * notifications are off. The timestamp is saved only on success, so a failed request is
     * retried on the next send. For example, a stored 0 (never tipped) passes the day check.
     */
    public void reportReadTips() {
        // 如果开启了通知，则回退
        if (AppDeviceUtil.isNotificationEnabled()) {
            return;
        }
        Long lastReadTime = SPGeneralUtil.getInstance().get(getPushKey(), 0L);
        //判断今天是否已经提示过 如果提示过 不在提示
        if (lastReadTime > 0 && IMDateUtil.INSTANCE.isToday(lastReadTime)) {
            return;
        }
        TipsMessageRequest tipsMessageRequest = new TipsMessageRequest(117, getUid(), 759);
        sendRequestWithCallback(tipsMessageRequest, false, new CallBack() {
            @Override
            public void onSuccess(boolean hasResult) {
                SPGeneralUtil.getInstance().put(getPushKey(), System.currentTimeMillis());
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Key combines a fixed prefix with the current login token, so each account keeps its own
     * last-tip time.
     */
    private String getPushKey() {
        return "key_open_push_" + UserManager.getInstance().getToken();
    }

    /**
     * First-time send; retries go through sendMessageInternal with retry true.
     */
    public void sendMessage(IMessage message) {
        sendMessageInternal(message, false);
    }

    /**
     * On a first send, the full extension is filled from the current user info. A retry keeps the
     * existing remote extension and only rewrites its sessionType, and does nothing to it when the
     * extension is null. An empty sender account is filled from the current token when one exists.
     */
    public final void sendMessageInternal(IMessage message, boolean retry) {
        if (message == null) {
            return;
        }
        //扩展消息
        if (!retry) {
            IMMessageHelper.fillMessageExtension(message, getExtensionInfo(), pageReferId, getParentType(), getAvatarFrame(), getAvatarRoundFrame());
        } else {
            Map<String, Object> extension = message.getRemoteExtension();
            if (extension != null) {
                extension.put("sessionType", getParentType());
                message.setRemoteExtension(extension);
            }
        }
        String uuid = message.getUuid();
        if (TextUtils.isEmpty(message.getFromAccount())){
            String currentToken = UserManager.getInstance().getToken();
            LogUtil.d("MessageViewModel msg msgId=" + uuid + ",currentToken=" + currentToken + ",message=" + message);
            if (!TextUtils.isEmpty(currentToken)){
                message.setFromAccount(currentToken);
            }
        }

        IMNotificationCenter.getInstance().post(IMNotificationCenter.SEND_MESSAGE);

        LogUtil.info("MessageViewModel send msg msgId=" + uuid);
        //发送消息
        message.setParentType(getParentType());
        IMMessageHelper.sendMessageWithCallback(message, retry, isUseMercury(), new ISendCallback<IMessage>() {
            @Override
            public void onProgress(double progress) {
                // Upload progress is forwarded through the image-progress helper, which hands an
                // updated message back for sentMessageLiveData.
                IMMessageHelper.observeImageProgress(message.getMessageId(), (float) progress, imMessageBase -> postSent(imMessageBase));
            }

            @Override
            public void onError(@NonNull HermesException exception) {
                // Send errors are only logged; nothing is published.
                LogUtil.info("MessageViewModel send msg onFailed msgId=" + uuid + " exception=" + exception.getMessage());
            }

            @Override
            public void onSuccess(IMessage sentMessage) {
                LogUtil.info("MessageViewModel send msg success msgId=" + uuid);
                TimelyMsgCheckUtil.checkMessage(sessionId, message);
                // Retries stop after the timely check, so onMessageSent, and with it the read tip,
                // runs only for first sends.
                if (retry) {
                    return;
                }
                onMessageSent(message);
            }

            private void postSent(IMMessageBase imMessageBase) {
                sentMessageLiveData.setValue(imMessageBase);
            }
        });
    }

    /**
     * False until user info has loaded, and also when the info has no SDK config; read each time a
     * message is sent.
     */
    public final boolean isUseMercury() {
        MsgUserInfo msgUserInfo = userInfoLiveData.getValue();
        return msgUserInfo != null && msgUserInfo.imSdkUserConfigVO != null && msgUserInfo.imSdkUserConfigVO.getUseMercury();
    }

    /**
     * Null until user info with a peer is loaded; the extension helper receives it as is.
     */
    public final @Nullable
    MessageExtensionInfo getExtensionInfo() {
        MsgUserInfo info = userInfoLiveData.getValue();
        return info != null && info.anotherUser != null ? info.anotherUser.getMessageExtensionInfo() : null;
    }

    /**
     * Returns "" before user info loads; after that it returns the field as stored, which may be
     * null.
     */
    public String getAvatarFrame() {
        MsgUserInfo info = userInfoLiveData.getValue();
        return info == null ? "" : info.currentUserAvatarFrame;
    }

    public String getAvatarRoundFrame() {
        MsgUserInfo info = userInfoLiveData.getValue();
        return info == null ? "" : info.currentUserAvatarRoundFrame;
    }

    /**
     * Skips silently when offline, when there is no message, or when the message time is more than
     * 48 hours (172,800,000 ms) away from now in either direction. For example, a 50-hour-old
     * message is not resent.
     */
    public void resendMessage(IMMessageBase messageBase) {
        if (!NetworkUtils.isConnected(EnvironmentService.getInstance().getContext())) {
            return;
        }


        IMessage message = messageBase == null ? null : messageBase.getIMMessage();
        if (message == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long messageTime = message.getTime();
        if (Math.abs(currentTime - messageTime) > 24 * 60 * 60 *2 * 1000) {
            return;
        }
        // 转状态
        message.setMsgSendState(1);
        sendMessageInternal(messageBase.getIMMessage(), true);
    }

    /**
     * Needs a known peer uid and authority code 9. A team card shares the team session, nickname
     * and avatar; any other card shares the target uid. Both send with the toast turned on.
     */
    public void shareUserCard(ShareUserCardImpl shareUserCardImpl) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (!checkAuthority(9, true)) {
            return;
        }
        if (shareUserCardImpl.getImSessionType() == SessionTypeEnum.Team.getValue()) {
            sendRequestWithToast(new ShareRequest(uid, shareUserCardImpl.getSessionId(), shareUserCardImpl.getNickName(), shareUserCardImpl.getAvatar()), true);

        } else {
            sendRequestWithToast(new ShareRequest(uid, shareUserCardImpl.getToUid()), true);
        }
    }


    /**
     * Needs authority codes 3 and 4. Each item uses its crop path when a crop URI exists and its
     * original path otherwise, and items whose message cannot be built are dropped. Messages go
     * out one every 500 ms, starting immediately, on a background scheduler. For example, three
     * items are sent at 0, 500 and 1000 ms.
     */
    public void sendAlbumItems(List<AlbumItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (!checkAuthority(3, true)) {
            return;
        }
        if (!checkAuthority(4, true)) {
            return;
        }
        List<IMessage> imMessages = new ArrayList<>();
        for (AlbumItem item : items) {
            // 裁剪后文件地址，有可能为空
            String pathUri;
            if (item.cropUri != null) {
                pathUri = PathUtils.INSTANCE.getFilePath(getApplication(), item.cropUri);
            } else {
                pathUri = item.getPath();
            }
            IMessage message = IMMessageFactory.createFileMessageWithUri(getSessionInfo(), pathUri, item.cropUri);
            if (message != null) {
                imMessages.add(message);
            }
        }
        Flowable.intervalRange(0, imMessages.size(), 0, 500, TimeUnit.MILLISECONDS)
                .map(aLong -> imMessages.get(aLong.intValue()))
                .subscribeOn(Schedulers.io())
                .subscribe(imMessage -> sendMessageSafely(imMessage));
    }

    /**
     * Skips null entries from the interval stream.
     */
    private void sendMessageSafely(IMessage imMessage) throws Exception {
        if (imMessage != null) {
            sendMessage(imMessage);
        }
    }

    /**
     * Needs authority code 1. Search type 1 sends a catalog sticker request, types 0 and 4 send
     * the tag as text, and type 2 sends a dynamic sticker by URL. Any other type only shows a
     * toast. The request branches mark the sticker as sent only on success.
     */
    public void sendEmoji(EmojiData emojiData) {
        if (!checkAuthority(1, true)) {
            return;
        }
        switch (emojiData.getSearchType()) {
            case 1:
                EmojiSearch catalog = emojiData.getEmojiSearch();
                StickerRequest request = new StickerRequest(getSessionId(), catalog.getCatalog(), catalog.getChartlet(),
                        catalog.getChartletExt(), catalog.getEmojiId());
                sendRequestWithCallback(request, true, new CallBack() {
                    @Override
                    public void onSuccess(boolean hasResult) {
                        stickerSentLiveData.setValue(true);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });
                break;
            case 0:
            case 4:
                if (sendTextAndTrack(emojiData.getEmojiSearch().getTag())) {
                    stickerSentLiveData.setValue(true);
                }
                break;
            case 2:
                EmojiSearch emojiSearch = emojiData.getEmojiSearch();
                DynamicStickerRequest stickerRequest = new DynamicStickerRequest(getSessionId(), emojiSearch.getStickerUrl(),
                        emojiSearch.getTag());
                sendRequestWithCallback(stickerRequest, true, new CallBack() {
                    @Override
                    public void onSuccess(boolean hasResult) {
                        stickerSentLiveData.setValue(true);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });
                break;
            default:
                LuxToast.showPlainShort("暂不支持的消息类型");
                break;
        }

    }

    /**
     * The loading dialog is shown before the revoke call so that onRevokeResult can dismiss it
     * whatever the outcome.
     */
    public void onRevokeBtnClick(IMMessageBase messageBase, String msgId, FragmentActivity activity) {
        //显示loading弹窗
        showLoadingDialog(activity);
        MsgRevokeHelper.INSTANCE.revokeMessage(messageBase.getIMMessage(), msgId, (isSuccess, code, message) -> onRevokeResult(isSuccess, code, message));
    }

    /**
     * 需要刷新时重新拉取用户信息
     */
    private void refreshUserInfoIfNeeded() {
        // The flag is cleared before the request so that a second trigger does not start a
        // duplicate fetch; error and failure set it back so that a later trigger retries.
        if (!needRefreshInfo) {
            return;
        }
        needRefreshInfo = false;
        Flowable<ResponseResult<MsgUserInfo>> flowable = IMApi.getMsgUserInfo(sessionId, chatSource);
        ResultSubscriber<MsgUserInfo> subscriber = new ResultSubscriber<MsgUserInfo>(false) {
            @Override
            public void onSuccesses(MsgUserInfo userInfo) {
                super.onSuccesses(userInfo);
                // The flag is recomputed from the new info. Unlike loadUserInfoCard, this path
                // does not touch resolvedUid or the insert helper.
                updateNeedRefresh(userInfo);
                if (userInfo != null) {
                    userInfoLiveData.setValue(userInfo);
                    intimacyInfoLiveData.setValue(userInfo.intimacyInfo);
                    intimacyBgLiveData.setValue(userInfo.getIntimacyBkUrl());
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                needRefreshInfo = true;
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String msg) {
                super.onFailure(code, msg);
                needRefreshInfo = true;
            }
        };
        flowable.subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * Passes the session token and chat source along with the authority code; toAsk lets the
     * authority center prompt the user.
     */
    public boolean checkAuthority(int auth, boolean toAsk) {
        return AuthorityCenter.INSTANCE.checkAuthority(sessionId, auth, toAsk, chatSource);
    }

    /**
     * The card goes to the insert helper only when the intent carried no content id; the text "0"
     * counts as none. For example, contentId "12" skips the card. Completion or an error then
     * chains into loadUserInfoCard, so user info is requested after this request ends.
     */
    public final void loadUserInfoCardModel() {
        Flowable<ResponseResult<UserInfoCardModel>> flowable = IMApi.getUserInfoCard(sessionId);
        ResultSubscriber<UserInfoCardModel> subscriber = new ResultSubscriber<UserInfoCardModel>() {
            @Override
            public void onSuccesses(@Nullable UserInfoCardModel userInfoCardModel) {
                super.onSuccesses(userInfoCardModel);
                if (userInfoCardModel != null && insertHelper != null) {
                    if (contentId != null && !contentId.isEmpty() && !contentId.equals("0")) {
                        return;
                    }
                    insertHelper.setUserCardData(userInfoCardModel);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadUserInfoCard();
            }

            @Override
            public void onError(@NotNull Throwable t) {
                super.onError(t);
                loadUserInfoCard();
            }
        };
        flowable.subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * Main user-info load. It sets resolvedUid and the refresh flag, publishes the info and
     * intimacy data, updates the helper with the current list, broadcasts the peer profile, marks
     * history as loaded, publishes first-chat hits when present, and sends the pending auto text
     * once.
     */
    private void loadUserInfoCard() {
        Flowable<ResponseResult<MsgUserInfo>> flowable = IMApi.getMsgUserInfo(sessionId, chatSource);
        ResultSubscriber<MsgUserInfo> subscriber = new ResultSubscriber<MsgUserInfo>(false) {
            @Override
            public void onSuccesses(MsgUserInfo userInfo) {
                super.onSuccesses(userInfo);
                if (userInfo == null) {
                    return;
                }
                AnotherUserInfo user = userInfo.anotherUser;
                // A missing peer gives "", which setResolvedUid ignores.
                String uid = user == null ? "" : user.uid;
                setResolvedUid(uid);
                updateNeedRefresh(userInfo);
                userInfoLiveData.setValue(userInfo);
                intimacyInfoLiveData.setValue(userInfo.intimacyInfo);
                intimacyBgLiveData.setValue(userInfo.getIntimacyBkUrl());
                if (insertHelper != null) {
                    List<IMMessageBase> list = messageListLiveData.getValue();
                    insertHelper.updateUserInfo(userInfo, list);
                }
                updateToUserInfo(userInfo);
                historyLoadedLiveData.setValue(true);
                if (userInfo != null && !ListUtils.isEmpty(userInfo.firstChatHit)) {
                    firstChatHitLiveData.setValue(userInfo.firstChatHit);
                }
                // Sent after userInfoLiveData has been set, so the message picks up the new
                // extension data and config.
                if (!TextUtils.isEmpty(autoSendText)) {
                    sendTextAndTrack(autoSendText);
                    autoSendText = null;
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String msg) {
                // A failure with an empty code publishes nothing.
                if (!TextUtils.isEmpty(code)) {
                    errorLiveData.setValue(new ApiException(code, msg));
                }
            }
        };
        flowable.subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * Dismisses and toasts the returned message whether or not the revoke succeeded.
     */
    private void onRevokeResult(boolean isSuccess, String code, String message) {
        dismissLoadingDialog();
        LuxToast.showPlainShort(message);
    }

    /**
     * Reuses the existing dialog if one is still held; otherwise it creates one for this activity.
     */
    public final void showLoadingDialog(FragmentActivity activity) {
        if (loadingDialog == null) {
            loadingDialog = LuxToast.showLoading(activity);
        }
        loadingDialog.show();
    }

    /**
     * Only a showing dialog is dismissed and released; a created but hidden dialog stays
     * referenced.
     */
    public final void dismissLoadingDialog(){
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The update is published only when its session id or uid matches this chat. Intimacy info is
     * fetched again in every case. Authority is reloaded when code 18 is not held; toAsk is false,
     * so this check never prompts.
     */
    public void onLevelUpdate(@NonNull IntimacyLevelUpdateModel levelUpdateModel) {
        if ((getSessionId() != null && Objects.equals(levelUpdateModel.getSessionId(), getSessionId())) || (getUid() != null && Objects.equals(levelUpdateModel.getUid(), getUid()))) {
            levelUpdateLiveData.setValue(levelUpdateModel);
        }

        // 更新UserInfo
        Flowable<ResponseResult<MsgUserInfo>> flowable = IMApi.getMsgUserInfo(sessionId, chatSource);
        ResultSubscriber<MsgUserInfo> subscriber = new ResultSubscriber<MsgUserInfo>(false) {
            @Override
            public void onSuccesses(MsgUserInfo userInfo) {
                super.onSuccesses(userInfo);
                if (userInfo != null) {
                    intimacyInfoLiveData.setValue(userInfo.intimacyInfo);
                }
            }
        };
        flowable.subscribe(subscriber);
        addDisposable(subscriber);
        if (!AuthorityCenter.INSTANCE.checkAuthority(sessionId, 18, false, chatSource)) {
            loadAuthority(sessionId);
        }
    }

    /**
     * Uses the same match rule as onLevelUpdate, by session id or uid; non-matching updates are
     * dropped.
     */
    public void onScoreUpdate(@NonNull IntimacyScoreUpdate scoreUpdate) {
        if ((getSessionId() != null && Objects.equals(scoreUpdate.getSessionId(), getSessionId())) || (getUid() != null && Objects.equals(scoreUpdate.getUid(), getUid()))) {
            scoreUpdateLiveData.setValue(scoreUpdate);
        }
    }

    /**
     * Same session-or-uid match before publishing.
     */
    public void onActiveStatusUpdate(@NonNull IntimacyActiveStatusUpdate update) {
        if ((getSessionId() != null && Objects.equals(update.getSessionId(), getSessionId())) || (getUid() != null && Objects.equals(update.getUid(), getUid()))) {
            activeStatusLiveData.setValue(update);
        }

    }

    /**
     * Same match rule; only the background image is published.
     */
    public void onBgChange(@NonNull IntimacyBgChange bgChange) {
        if ((getSessionId() != null && Objects.equals(bgChange.getSessionId(), getSessionId())) || (getUid() != null && Objects.equals(bgChange.getUid(), getUid()))) {
            intimacyBgLiveData.setValue(bgChange.getImage());
        }
    }

    /**
     * Text and audio sends trigger the once-a-day read tip; every other type, or a missing type,
     * does nothing.
     */
    public void onMessageSent(IMessage message) {
        if (message == null || message.getMsgType() == null) {
            return;
        }
        if (message.getMsgType() == MsgTypeEnum.text
                || message.getMsgType() == MsgTypeEnum.audio) {
            reportReadTips();
        }
    }

    /**
     * The raw message is dispatched to the message manager first; a message that cannot be wrapped
     * stops there and reaches no LiveData.
     */
    public void onReceiveMessage(@NotNull IMessage message) {
        IMMessageManager.getInstance().dispatchMessage(message);
        IMMessageBase messageBase = IMMessageHelper.createMessageBase(message);
        if (messageBase == null) {
            return;
        }
        handleMessage(messageBase);
    }

    /**
     * For this session, attachments that ask for an IM refresh set refreshLiveData. Game invites
     * resolved by the filter, and finished invites, are published as sent messages and return
     * early, so they never reach newMessageLiveData. For any session, a message flagged for
     * read-state refresh may trigger the user-info refresh before it is published.
     */
    public final void handleMessage(IMMessageBase message) {
        boolean isReceived = message.isReceived();
        if (TextUtils.equals(message.getIMMessage().getSessionId(), sessionId)) {
            MsgAttachment attachment = message.getMsgAttachment();
            if (attachment instanceof OrderOperationAttachment) {
                if (((OrderOperationAttachment) attachment).needRefreshIM()) {
                    refreshLiveData.setValue(true);
                }
            } else if (attachment instanceof UIPattern17Model) {
                if (((UIPattern17Model) attachment).needRefreshIM()) {
                    refreshLiveData.setValue(true);
                }
            } else if (attachment instanceof GameInvitePatternModel) {
                IMMessageGameInvite imMessageGameInvite = gameMessageFilter.resolveInvite(message);
                if (imMessageGameInvite != null) {
                    sentMessageLiveData.setValue(imMessageGameInvite);
                    return;
                } else {
                    GameInviteModel inviteModel = ((GameInvitePatternModel) attachment).getPatternData();
                    if (inviteModel != null && GameType.isFinish(inviteModel.getStatus())) {
                        sentMessageLiveData.setValue(message);
                        return;
                    }
                }

            } else if (attachment instanceof UIPattern22Model) {
                if (((UIPattern22Model) attachment).needRefreshIM()) {
                    refreshLiveData.setValue(true);
                }
            } else if (attachment instanceof UIPattern30Model) {
                UIPattern30Model model = (UIPattern30Model)attachment;
                if (model.needRefreshIM()) {
                    refreshLiveData.setValue(true);
                }
            }
        }

        if (message.isRefreshReadState()) {
            refreshUserInfoIfNeeded();
        }
        newMessageLiveData.setValue(message);
    }

    /**
     * Precondition: uuid must name a message whose attachment is a UIPattern17Model, as the cast
     * requires. The updated message is saved through the data service and republished as a new
     * message; a lookup error is ignored.
     */
    private void updateGameCardEnable(String uuid, boolean enable) {
        HermesSDK.INSTANCE.getMessageManager().getMessageById(uuid, new ICallback<IMessage>() {
            @Override
            public void onError(@NonNull HermesException e) {

            }

            @Override
            public void onSuccess(IMessage message) {
                IMMessageBase msg = IMMessageHelper.createMessageBase(message);
                UIPattern17Model attachment = (UIPattern17Model) msg.getMsgAttachment();
                attachment.updateGameCardEnable(enable);
                msg.getIMMessage().setAttachment(attachment);
                MsgDataService.getInstance().sendMessage(msg.getIMMessage());
                newMessageLiveData.setValue(msg);
            }
        });
    }

    /**
     * Broadcasts the peer's profile as an update event keyed by the session token; a null peer
     * sends nothing, and exceptions are logged rather than thrown.
     */
    private void updateToUserInfo(MsgUserInfo userInfo) {
        try {
            if (userInfo == null || userInfo.anotherUser == null) {
                return;
            }
            UserUpdateVipEvent userInfoModel = new UserUpdateVipEvent();
            userInfoModel.avatar = userInfo.anotherUser.avatar;

            userInfoModel.gender = userInfo.anotherUser.gender;
            userInfoModel.nickname = userInfo.anotherUser.nickname;
            userInfoModel.alias = userInfo.anotherUser.aliasName;
            userInfoModel.avatarFrame = userInfo.anotherUser.avatarFrame;
            userInfoModel.accId = sessionId;
            userInfoModel.vipLevel = String.valueOf(userInfo.anotherUser.vipLevel);
            userInfoModel.vipStatus = String.valueOf(userInfo.anotherUser.vipStatus);
            EventBus.getDefault().post(userInfoModel);
        } catch (Exception e) {
            LogUtil.d("MessageViewModel updateToUserInfo " + e.getMessage());
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getChatSource() {
        return chatSource;
    }

    /**
     * Returns "" in place of null.
     */
    public String getCatId() {
        return catId == null ? "" : catId;
    }

    /**
     * Needs authority code 6. A null or empty biz code is sent as "". On success, a receipt event
     * for gameInfoId is posted.
     */
    public void sendReceipt(@NonNull String gameInfoId, @NonNull String gameId, @Nullable String gameInviteBizCode) {
        if (!checkAuthority(6, true)) {
            return;
        }
        if (TextUtils.isEmpty(gameInviteBizCode)) {
            gameInviteBizCode = "";
        }
        Flowable<ResponseResult<String>> flowable = IMApi.inviteToGame(gameInfoId, gameId, gameInviteBizCode);
        ResultSubscriber<String> subscriber = new ResultSubscriber<String>(true) {
            @Override
            public void onSuccesses(String billNo) {
                super.onSuccesses(billNo);
                EventBus.getDefault().post(new ReceiptEvent(gameInfoId));
            }
        };
        flowable.subscribe(subscriber);
        addDisposable(subscriber);
    }

    public String getAnotherUserNickname() {
        MsgUserInfo msgUserInfo = userInfoLiveData.getValue();
        if (msgUserInfo != null && msgUserInfo.anotherUser != null) {
            return msgUserInfo.anotherUser.nickname;
        }
        return null;
    }
    public String getAnotherUserAvatar() {
        MsgUserInfo msgUserInfo = userInfoLiveData.getValue();
        if (msgUserInfo != null && msgUserInfo.anotherUser != null) {
            return msgUserInfo.anotherUser.avatar;
        }
        return null;
    }

    /**
     * Keeps only this session's entries and posts each one to the main thread, because the
     * LiveData write requires it.
     */
    private void handleSessionInfos(List<? extends ISessionInfo> sessionInfos) {
        for (ISessionInfo sessionInfo : sessionInfos) {
            if (!TextUtils.equals(sessionInfo.getSessionId(), sessionId)) {
                continue;
            }
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                postSessionInfo(sessionInfo);
            });
        }
    }

    /**
     * Only the P2P unread count is published; the team count is ignored.
     */
    private void handleUnreadCount(int p2pUnread, int teamNum) {
        if (unreadCountLiveData != null) {
            unreadCountLiveData.setValue(p2pUnread);
        }
    }

    public IMUnreadHelper.UnreadMsgCountListener unreadListener = (p2pUnread, teamNum) -> {
        handleUnreadCount(p2pUnread, teamNum);
    };

    private void postSessionInfo(ISessionInfo sessionInfo) {
        sessionInfoLiveData.setValue(sessionInfo);
    }

    public final ISessionInfoCallBack sessionInfoCallback = (sessionInfos) -> {
        handleSessionInfos(sessionInfos);
    };

    /**
     * Registration and removal are symmetric: initFromIntent registers and onCleared unregisters
     * the jump listener, message callback, unread listener, emoji listener and session-info
     * callback.
     */
    public final void registerListeners(boolean register) {
        IMMessageManager.getInstance().updateComingJumpListener(comingJumpListener, register);
        registerMessageCallback(register);
        if (register) {
            IMUnreadHelper.getInstance().addListener(unreadListener);
            IMEmojiManager.addLoadListener(emojiLoadListener);
            HermesSDK.INSTANCE.getSessionInfoManager().addSessionInfoCallback(sessionInfoCallback);
        } else {
            IMUnreadHelper.getInstance().removeListener(unreadListener);
            IMEmojiManager.removeLoadListener(emojiLoadListener);
            HermesSDK.INSTANCE.getSessionInfoManager().removeSessionInfoCallback(sessionInfoCallback);
        }
    }

    public final void registerMessageCallback(boolean register) {
        if (register) {
            // A new callback scoped to the current sessionId is created on each registration.
            // Deletions publish every uuid on the same channel that deleteMessage uses, and read
            // receipts are ignored.
            messageCallback = new IMessageCallback(sessionId) {
                @Override
                public void onMessageReceived(@NonNull IMessage message) {
                    MessageViewModel.this.onReceiveMessage(message);
                }

                @Override
                public void onMessagesDeleted(@NonNull String fromAccount, @NonNull String... msgUuids) {
                    for (String uuid : msgUuids) {
                        receivedStringLiveData.setValue(uuid);
                    }
                }

                @Override
                public void onMessageReadReceipt(@NonNull String account, int state, long time) {
                }
            };
            HermesSDK.INSTANCE.getMessageManager().addMessageCallbacks(messageCallback);
        } else {
            // A null callback means registration never happened, so there is nothing to remove.
            if (messageCallback != null) {
                HermesSDK.INSTANCE.getMessageManager().removeMessageCallbacks(messageCallback);
            }
        }
    }
}
