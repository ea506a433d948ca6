/*
 * Provides the shared row binding for chat message items in the message adapter. convert fetches
 * the common row views and inflates the subclass content layout into the body frame. It then
 * places the avatar and bubble, shows the time, send and read indicators, wires the click
 * listeners, and finally lets the subclass fill its content through bindContent. Click and
 * long-click handlers read the bound message back from view tags. They route it to overridable
 * hooks, a popup action menu, or the adapter's view model for delete, resend and revoke. Width
 * values are computed once and cached in instance fields.
 */
package com.bx.im.ui.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.ActionBean;
import com.bx.baseim.ActionPop;
import com.bx.baseim.model.Pattern11Model;
import com.bx.baseim.model.PatternModel;
import com.bx.baseim.model.UIPattern11Model;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.bxui.widget.BxAvatarView;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.audio.IMAudioDownloader;
import com.bx.im.group.revoke.MsgRevokeHelper;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern13;
import com.bx.im.utils.IMImageFormat;
import com.bx.repository.BxAppInfoHelper;
import com.bx.repository.UserManager;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.hermes.common.consts.MsgTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.imservice.attchment.IFileAttachment;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.lux.Lux;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.base.ClipboardUtil;
import com.velvatra.util.log.LogUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Subclasses must supply getContentLayout and bindContent, and may override onContentClick,
 * onAudioAction, onEmojiAction, onBindExtra, shouldShowReadStatus and isIncoming to change
 * behaviour.
 */
public abstract class MsgViewHolderBase implements ItemViewDelegate<IMMessageBase> {
    /**
     * Refreshed from the holder on every convert call, so it is null until the first bind;
     * copyContent reads it later.
     */
    public Context context;
    public MessageAdapter adapter;
    public ActionPop actionPop;
    /**
     * When true, isHiddenSender treats every message as sender-less, which hides avatars and read
     * status and stretches the bubble between margins.
     */
    public boolean hideAvatar = false;
    /**
     * When true, bindBubbleLayout starts the body at MATCH_PARENT instead of WRAP_CONTENT; the
     * hidden-sender branch sets MATCH_PARENT regardless.
     */
    public boolean fullWidth = false;
    /**
     * When true, the bubble width is pinned to getMaxBubbleWidth instead of wrapping or matching
     * the parent.
     */
    public boolean constrainWidth = false;
    /**
     * Zero means not yet computed; getFullWidth fills it on first use and reuses it afterwards.
     */
    public int fullWidthCache = 0;
    /**
     * Zero means not yet computed; getMaxBubbleWidth fills it lazily.
     */
    public int maxBubbleWidth = 0;

    public MsgViewHolderBase(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Asks the adapter to rebind every row rather than a single item.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Bound to the send-status icon; the message comes from the plain view tag set in
     * bindClickListeners.
     */
    private void onStatusIconClick(View v) {
        IMMessageBase message = (IMMessageBase) v.getTag();
        if (message != null) {
            resendOrDownload(message);
        }
    }

    /**
     * Returns false when no message is tagged, so the long click is not consumed; otherwise
     * returns whatever onContentLongClick decides.
     */
    private boolean onItemLongClick(View v) {
        IMMessageBase item = (IMMessageBase) v.getTag();
        boolean result = false;
        if (item != null) {
            result = onContentLongClick(item, v);
        }
        return result;
    }

    private void onItemClick(View v) {
        IMMessageBase item = (IMMessageBase) v.getTag();
        if (item != null) {
            onContentClick(item);
        }
    }

    /**
     * Avatars carry the message under the keyed tag R.id.o0 rather than the plain tag. Navigation
     * happens only when a target uid resolves and the user is logged in. Routing exceptions are
     * caught and logged, so a failed navigation does not escape the click handler.
     */
    private void onAvatarClick(View v) {
        IMMessageBase item = (IMMessageBase) v.getTag(R.id.o0);
        if (item != null) {
            // For own messages this is the current user's uid, and for received ones the view
            // model's uid, so each avatar opens the matching profile.
            String toUid = getTargetUid(item);
            if (!TextUtils.isEmpty(toUid) && BxAppInfoHelper.getInstance().isLoggedIn()) {
                try {
                    ARouter.getInstance().build("/user/userHomePage")
                            .withString("uid", toUid)
                            .withString("avatar", IMImageFormat.formatImageUrl(item.getAvatar()))
                            .withString("nickname", item.getName())
                            .withString("pageFrom", "page_MessageChat")
                            .navigation();
                    AliyunAnalyticUtils.sendEvent("page_MessageChat", "event_userHeadChat");
                } catch (Exception e) {
                    LogUtil.d("IMInit onAvatarClicked: " + e.getMessage());
                }
            } else {
                LogUtil.d("avatar click error toUid=" + toUid);
            }
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to a tap on the bubble.
     */
    public void onContentClick(IMMessageBase message) {
    }

    /**
     * Builds and shows the per-message action menu. Any menu still open from an earlier long click
     * is dismissed first, so only one is on screen. Every path returns true, including a null
     * item, which consumes the event.
     */
    public boolean onContentLongClick(IMMessageBase item, View v) {
        if (actionPop != null) {
            actionPop.dismiss();
        }
        if (item == null) {
            return true;
        }
        //生成item
        List<ActionBean> actions = new ArrayList<>();
        //复制
        MsgTypeEnum msgType = item.getIMMessage().getMsgType();
        // At most one content-specific action is added, chosen by type: copy for text, the audio
        // action for received voice messages, or the emoji action for a qualifying custom emoji
        // attachment.
        if (msgType == MsgTypeEnum.text) {
            actions.add(new ActionBean(LuxResourcesKt.getString(R.string.J), (it, it1) -> onCopyAction(item, it, it1)));
        } else if (msgType == MsgTypeEnum.audio && item.isReceived()) {
            //自己发的话，不显示语音转文字；
            actions.add(new ActionBean(LuxResourcesKt.getString(R.string.L1), (popupWindow, string) -> onAudioMenuAction(item, popupWindow, string)));
        } else {
            //emojiType 为 3 是定制表情
            UIPattern11Model uiPattern11Model;
            MsgAttachment msgAttachment = item.getMsgAttachment();
            if (msgAttachment instanceof UIPattern11Model) {
                uiPattern11Model = (UIPattern11Model) msgAttachment;
                if (uiPattern11Model != null) {
                    PatternModel patternModel = uiPattern11Model.pattern;
                    if (patternModel != null) {
                        Pattern11Model pattern11Model = (Pattern11Model) patternModel.patternData;
                        // The emoji action needs type 3, a non-empty emoji URL, non-null data and
                        // a non-empty emoji id; if any of these is missing, the menu has no emoji
                        // entry.
                        if (pattern11Model != null && pattern11Model.emojiType == 3 && !TextUtils.isEmpty(pattern11Model.emojiUrl)) {
                            if (uiPattern11Model.data != null && !TextUtils.isEmpty(uiPattern11Model.getEmojiId())) {
                                actions.add(new ActionBean(LuxResourcesKt.getString(R.string.r), (popupWindow, string) -> onEmojiMenuClick(item, popupWindow, string)));
                            }
                        }
                    }
                }
            }
        }


        //不是系统消息的情况下都能删除
        if (!(this instanceof MsgVHPattern13 || this instanceof MsgViewHolderSystemHint || this instanceof MsgViewHolderSysTip)) {
            // Holders for pattern 13, system hint and system tip messages get no delete entry;
            // every other holder does.
            actions.add(new ActionBean(LuxResourcesKt.getString(R.string.a0), (popupWindow, string) -> onDeleteAction(item, popupWindow, string)));
        }

        // Captured from the pressed view so the revoke callback, which runs later, can check
        // whether it is a FragmentActivity.
        Context context = v.getContext();
        //撤回
        if (MsgRevokeHelper.INSTANCE.canRevoke(item)) {
            // Revoke is offered only when MsgRevokeHelper allows it for this message, so the list
            // ends up with zero to three entries in total.
            actions.add(new ActionBean(
                    LuxResourcesKt.getString(R.string.w1),
                    (popupWindow, string) -> onRevokeAction(item, context, popupWindow, string)
            ));
        }

        //弹出菜单
        actionPop = new ActionPop(v.getContext());
        // The popup is created fresh on each long click and kept in the field so the next long
        // click can dismiss it.
        actionPop.addActions(actions);
        actionPop.show2(v, -LuxScreenUtil.dp2px(5));
        return true;
    }

    /**
     * The menu callbacks return null to satisfy the Kotlin Unit return type expected by
     * ActionBean; the popup and label arguments are ignored.
     */
    private Unit onCopyAction(IMMessageBase item, PopupWindow popupWindow, String s) {
        copyContent(item);
        return null;
    }

    /**
     * Does nothing when the adapter has no view model.
     */
    public void deleteMessage(IMMessageBase item) {
        if (adapter.getViewModel() != null) {
            adapter.getViewModel().deleteMessage(item);
        }
    }

    private Unit onAudioMenuAction(IMMessageBase item, PopupWindow popupWindow, String s) {
        onAudioAction(item);
        return null;
    }

    private Unit onEmojiMenuClick(IMMessageBase item, PopupWindow popupWindow, String s) {
        onEmojiAction(item);
        return null;
    }

    /**
     * Hook for the received-audio menu entry; empty by default.
     */
    public void onAudioAction(IMMessageBase item) {

    }

    /**
     * Hook for the custom-emoji menu entry; empty by default.
     */
    public void onEmojiAction(IMMessageBase item) {
    }

    /**
     * Skips the revoke when the message has no session id or the captured context is not a
     * FragmentActivity. The session id is passed on as the uid argument of revokeMessage.
     */
    private Unit onRevokeAction(IMMessageBase item, Context context, PopupWindow popupWindow, String s) {
        String sessionId = item.getIMMessage().getSessionId();
        if (!TextUtils.isEmpty(sessionId) && context instanceof FragmentActivity) {
            revokeMessage(item, sessionId, (FragmentActivity) context);
        }
        return null;
    }

    private Unit onDeleteAction(IMMessageBase item, PopupWindow popupWindow, String s) {
        deleteMessage(item);
        return null;
    }

    /**
     * Uses the context field set in convert. Any clipboard exception is logged together with the
     * message content instead of propagating.
     */
    public final void copyContent(IMMessageBase item) {
        try {
            ClipboardUtil.copyToClipboard(context, item.getIMMessage().getContent());
        } catch (Exception e) {
            LogUtil.d("MsgViewHolderBase 复制异常 content = " + item.getIMMessage().getContent() + " ,error = " + e.getMessage());
        }
    }

    /**
     * Handles taps on the status icon. Received messages only re-download file attachments that
     * have neither a local path nor a thumbnail path. For sent messages, state 2 (failed) triggers
     * a resend. Otherwise, a file attachment without local files is downloaded and any other
     * message is resent.
     */
    public void resendOrDownload(IMMessageBase item) {
        if (item == null || item.getIMMessage() == null) {
            return;
        }
        IMessage message = item.getIMMessage();
        if (item.isReceived()) {
            if (!(message.getAttachment() instanceof IFileAttachment)) {
                return;
            }
            //接收的视频、图片，如果文件没有下载重新下载
            IFileAttachment mediaAttachment = (IFileAttachment) message.getAttachment();
            if (TextUtils.isEmpty(mediaAttachment.getPath()) && TextUtils.isEmpty(mediaAttachment.getThumbPath())) {
                downloadAttachment(item);
            }
        } else {
            //发送失败，点击重新发送
            if (item.getIMMessage().getMsgSendState() == 2) {
                if (adapter != null && adapter.getViewModel() != null) {
                    adapter.getViewModel().resendMessage(item);
                }
            } else {
                if (message.getAttachment() instanceof IFileAttachment) {
                    IFileAttachment mediaAttachment = (IFileAttachment) message.getAttachment();
                    if (TextUtils.isEmpty(mediaAttachment.getPath()) && TextUtils.isEmpty(mediaAttachment.getThumbPath())) {
                        downloadAttachment(item);
                    }
                } else {
                    if (adapter != null && adapter.getViewModel() != null) {
                        adapter.getViewModel().resendMessage(item);
                    }
                }
            }
        }
    }

    /**
     * Passes the message, id and activity to the view model; nothing happens without a view model.
     */
    public final void revokeMessage(IMMessageBase item, String uid, FragmentActivity activity) {

        if (adapter != null && adapter.getViewModel() != null) {
            adapter.getViewModel().onRevokeBtnClick(item, uid, activity);
        }
    }

    /**
     * Only IFileAttachment attachments are handed to the downloader; null and other attachment
     * types are ignored.
     */
    public void downloadAttachment(IMMessageBase item) {
        MsgAttachment attachment = item.getIMMessage().getAttachment();
        if (attachment != null && attachment instanceof IFileAttachment) {
            IMAudioDownloader.INSTANCE.downloadImage((IFileAttachment) attachment);
        }
    }

    /**
     * Called only while the body frame is still empty, so the layout chosen for the first item
     * bound to a row stays with that row.
     */
    public abstract int getContentLayout(IMMessageBase item);

    /**
     * Called last in convert, after every shared view has been bound.
     */
    public abstract void bindContent(BaseViewHolder holder, IMMessageBase item, int pos);

    @Override
    public int getLayoutId() {
        // The shared row layout; convert looks up its common views by id.
        return R.layout.h1;
    }

    @Override
    public final void convert(BaseViewHolder holder, IMMessageBase item, int pos) {
        context = holder.getContext();
        View timeContainer = holder.getView(R.id.N1);
        TextView timeLabel = holder.getView(R.id.za);
        BxAvatarView leftAvatar = holder.getView(R.id.Q);
        BxAvatarView rightAvatar = holder.getView(R.id.R);
        FrameLayout bodyLayout = holder.getView(R.id.t5);
        View sendStatusIcon = holder.getView(R.id.a3);
        ProgressBar sendingProgress = holder.getView(R.id.L5);
        View readStatusContainer = holder.getView(R.id.J1);
        TextView readStatusLabel = holder.getView(R.id.i7);
        TextView unreadStatusLabel = holder.getView(R.id.j7);
        // Content is inflated only into an empty body, so a recycled row keeps its earlier content
        // views and bindContent just updates them.
        if (bodyLayout.getChildCount() == 0) {
            View.inflate(holder.getContext(), getContentLayout(item), bodyLayout);
        }

        // Shared views are bound first, onBindExtra runs next, selection-mode styling follows, and
        // subclass content binding comes last.
        bindAvatar(item, leftAvatar, rightAvatar);
        bindBubbleLayout(holder, bodyLayout, item);
        bindTimeLabel(item, timeLabel, timeContainer);
        bindSendStatus(sendingProgress, sendStatusIcon, item);
        bindReadStatus(readStatusContainer, readStatusLabel, unreadStatusLabel, item);
        bindClickListeners(bodyLayout, leftAvatar, rightAvatar, sendStatusIcon, item);

        onBindExtra(holder, item, pos);

        //控制多选状态
        if (adapter.isSelectionMode()) {
            //多选状态
            readStatusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, LuxResourcesKt.getDimensionPixelSize(R.dimen.l));
            unreadStatusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, LuxResourcesKt.getDimensionPixelSize(R.dimen.l));
            readStatusLabel.setBackgroundResource(R.drawable.y0);
            unreadStatusLabel.setBackgroundResource(R.drawable.y0);
            timeLabel.setBackgroundResource(R.drawable.h);
        } else {
            // Outside selection mode the read labels lose their background and use the normal text
            // size, and the time label gets its regular background.
            readStatusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, LuxResourcesKt.getDimensionPixelSize(R.dimen.m));
            unreadStatusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, LuxResourcesKt.getDimensionPixelSize(R.dimen.m));
            readStatusLabel.setBackgroundResource(0);
            unreadStatusLabel.setBackgroundResource(0);
            timeLabel.setBackgroundResource(R.drawable.g);
        }

        bindContent(holder, item, pos);
    }

    /**
     * Only the sender's side shows an avatar: incoming messages use the left view and own messages
     * the right one, while the opposite view is always hidden. For a hidden sender both are
     * hidden.
     */
    public final void bindAvatar(IMMessageBase item, BxAvatarView leftAvatar, BxAvatarView rightAvatar) {
        // 对方的头像在左侧, 我方的头像在右侧
        BxAvatarView avatarLeft = isIncoming(item) ? leftAvatar : rightAvatar;
        View avatarRight = isIncoming(item) ? rightAvatar : leftAvatar;
        avatarRight.setVisibility(View.GONE);
        if (isHiddenSender(item)) {
            avatarLeft.setVisibility(View.GONE);
        } else {
            avatarLeft.loadRing(item.getAvatarFrame());
            avatarLeft.loadAvatar(IMImageFormat.formatImageUrl(item.getAvatar()));
            avatarLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only state 0 shows the progress bar and only state 2 shows the tappable status icon; every
     * other state hides both.
     */
    public final void bindSendStatus(ProgressBar sendingProgress, View sendStatusIcon, IMMessageBase item) {
        switch (item.getIMMessage().getMsgSendState()) {
            case 0:
                //发送中
                sendingProgress.setVisibility(View.VISIBLE);
                sendStatusIcon.setVisibility(View.GONE);
                break;
            case 2:
                //发送失败
                sendingProgress.setVisibility(View.GONE);
                sendStatusIcon.setVisibility(View.VISIBLE);
                break;
            default:
                //其他状态
                sendingProgress.setVisibility(View.GONE);
                sendStatusIcon.setVisibility(View.GONE);
                break;
        }
    }

    @SuppressLint("PrivateResource")
    public final void bindBubbleLayout(BaseViewHolder holder, FrameLayout bodyLayout, IMMessageBase item) {
        LinearLayout msgWrapper = holder.getView(R.id.H6);
        ConstraintLayout.LayoutParams bodyParams = (ConstraintLayout.LayoutParams) bodyLayout.getLayoutParams();
        bodyParams.matchConstraintMaxWidth = 0;
        bodyParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        bodyParams.leftMargin = 0;
        bodyParams.rightMargin = 0;
        if (fullWidth) {
            bodyParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        }
        // Hidden-sender messages span the row between equal side margins. With constrainWidth they
        // are instead centred between both parent edges at the capped width.
        if (isHiddenSender(item)) {
            int margin = LuxResourcesKt.getDimensionPixelSize(R.dimen.a);
            bodyParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            bodyParams.leftMargin = margin;
            bodyParams.rightMargin = margin;
            if (constrainWidth) {
                bodyParams.startToStart = 0;
                bodyParams.endToEnd = 0;
                bodyParams.width = getMaxBubbleWidth(bodyLayout);
            }
        } else {
            // Incoming bubbles attach to the parent start with the wrapper after them, and
            // outgoing bubbles attach to the parent end with the wrapper before them. In
            // ConstraintLayout, -1 clears a constraint and 0 refers to the parent.
            ConstraintLayout.LayoutParams wrapperParams = (ConstraintLayout.LayoutParams) msgWrapper.getLayoutParams();
            if (isIncoming(item)) {
                wrapperParams.startToEnd = R.id.t5;
                wrapperParams.endToStart = -1;
                bodyParams.startToStart = 0;
                bodyParams.endToEnd = -1;
            } else {
                wrapperParams.startToEnd = -1;
                wrapperParams.endToStart = R.id.t5;
                bodyParams.startToStart = -1;
                bodyParams.endToEnd = 0;
            }
            // Caps wrapped bubbles at screen width minus 128dp.
            bodyParams.matchConstraintMaxWidth = getFullWidth();
            if (constrainWidth) {
                bodyParams.width = getMaxBubbleWidth(bodyLayout);
            }
        }
        bodyLayout.setLayoutParams(bodyParams);
    }

    /**
     * Computed once per instance as screen width minus 128dp, clamped to the R.dimen.h size. For
     * example, a 1080px screen at density 3 gives 1080 - 384 = 696px, which is used unless the
     * dimension is smaller.
     */
    public int getMaxBubbleWidth(View v) {
        if (maxBubbleWidth == 0) {
            maxBubbleWidth = LuxScreenUtil.getScreenWidth(v.getContext()) - LuxScreenUtil.dp2px(128);
            int index = LuxResourcesKt.getDimensionPixelSize(R.dimen.h);
            if (maxBubbleWidth > index) {
                maxBubbleWidth = index;
            }
        }
        return maxBubbleWidth;
    }

    /**
     * The time row is shown only for the message the adapter reports as selected.
     */
    public void bindTimeLabel(IMMessageBase item, TextView timeLabel, View timeContainer) {
        //控制时间和详细时间展示
        if (adapter.isSelected(item)) {
            timeContainer.setVisibility(View.VISIBLE);
            timeLabel.setText(item.getShowTime());
        } else {
            timeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses return false to keep both read labels invisible while the container still takes
     * up its space.
     */
    public boolean shouldShowReadStatus() {
        return true;
    }

    /**
     * The body and status icon store the message in the plain tag and the avatars under the
     * R.id.o0 key; each handler reads it back from the clicked view.
     */
    public final void bindClickListeners(FrameLayout bodyLayout, View leftAvatar, View rightAvatar, View sendStatusIcon, IMMessageBase item) {
        //内容展示
        bodyLayout.setTag(item);
        bodyLayout.setOnClickListener(this::onItemClick);
        bodyLayout.setOnLongClickListener(this::onItemLongClick);

        //头像点击
        leftAvatar.setTag(R.id.o0, item);
        rightAvatar.setTag(R.id.o0, item);
        leftAvatar.setOnClickListener(this::onAvatarClick);
        rightAvatar.setOnClickListener(this::onAvatarClick);

        sendStatusIcon.setTag(item);
        sendStatusIcon.setOnClickListener(this::onStatusIconClick);
    }

    /**
     * The container is shown only for own messages with a visible sender. Both labels start as
     * INVISIBLE so they keep their layout space.
     */
    public final void bindReadStatus(View readStatusContainer, TextView readStatusLabel, TextView unreadStatusLabel, IMMessageBase item) {
        if (isHiddenSender(item) || isIncoming(item)) {
            //系统消息 或者 收到的消息，不显示“已读”、“未读”
            readStatusContainer.setVisibility(View.GONE);
        } else {
            readStatusContainer.setVisibility(View.VISIBLE);
            //先隐藏
            readStatusLabel.setVisibility(View.INVISIBLE);
            unreadStatusLabel.setVisibility(View.INVISIBLE);
            IMessage imMessage = item.getIMMessage();
            // 不晚于会话已读时间且发送成功的消息，标记为已读并保存
            if (item.getMsgTime() <= adapter.getLastTime()
                    && imMessage.getMsgSendState() == 1
                    && imMessage.getMsgReadState() != 1) {
                // This happens as a side effect of binding. A successfully sent message not newer
                // than the adapter's last time is marked read and saved through the message
                // manager, so the state persists beyond this row.
                imMessage.setMsgReadState(1);
                HermesSDK.INSTANCE.getMessageManager().saveMessage(imMessage);
            }
            // Read takes priority over unread; a message that is neither read nor successfully
            // sent shows no label.
            if (shouldShowReadStatus()) {
                if (imMessage.getMsgReadState() == 1) {
                    //本地数据已读状态，或者更新到会话的已读信息
                    readStatusLabel.setVisibility(View.VISIBLE);
                } else if (imMessage.getMsgSendState() == 1) {
                    //未读状态
                    unreadStatusLabel.setVisibility(View.VISIBLE);
                }
            }
            // The cast requires the container's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) readStatusContainer.getLayoutParams();
            if (adapter.isSelectionMode()) {
                //选择状态，已读，未读标识 = -2dp
                lp.topMargin = -LuxScreenUtil.dp2px(2);
            } else {
                //正常状态，已读，未读标识 = -4dp
                lp.topMargin = -LuxScreenUtil.dp2px(4);
            }
            readStatusContainer.setLayoutParams(lp);
        }
    }

    /**
     * Admin-sent messages, or every message when hideAvatar is set, are laid out without an avatar
     * or read status.
     */
    public boolean isHiddenSender(IMMessageBase item) {
        return item.isAdminSend() || hideAvatar;
    }

    /**
     * Hook that runs after the shared binding but before selection styling and bindContent; empty
     * by default.
     */
    public void onBindExtra(BaseViewHolder holder, IMMessageBase item, int pos) {
    }

    // 是否显示在左边
    public boolean isIncoming(IMMessageBase item) {
        // Subclasses can override this to choose the side independently of the received flag.
        return item.isReceived();
    }

    /**
     * Uses the application context and, unlike getMaxBubbleWidth, is not clamped by a dimension.
     */
    public final int getFullWidth() {
        if (fullWidthCache == 0) {
            fullWidthCache = LuxScreenUtil.getScreenWidth(Lux.getApplication()) - LuxScreenUtil.dp2px(128);
        }
        return fullWidthCache;
    }

    public <T extends View> T findView(BaseViewHolder holder, int id) {
        return holder.getView(id);
    }

    /**
     * Hands the subscription to the adapter's view model to hold.
     */
    public void addDisposable(Disposable d) {
        adapter.getViewModel().addDisposable(d);
    }

    /**
     * Requires the view's parent to be a FrameLayout.
     */
    public final void setLayoutGravity(View view, int gravity) {
        ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = gravity;
    }

    /**
     * Returns null for a null item, or for a received message when there is no view model to ask.
     */
    public final String getTargetUid(IMMessageBase item) {
        if (item == null) {
            return null;
        }
        if (!item.isReceived()) {
            //发送
            return UserManager.getInstance().getUid();
        } else {
            if (adapter != null && adapter.getViewModel() != null) {
                return adapter.getViewModel().getUid();
            } else {
                return null;
            }
        }
    }
}
