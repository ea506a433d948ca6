/*
 * Base delegate for chat message rows. It lays out a shared row template with a time label, left
 * and right avatars, a content container, send status and a read mark, and subclasses supply the
 * message body through getContentLayout. The public bindMessage looks up the row views into
 * fields, inflates and places the content container via initContentView, and registers clicks. It
 * then runs the private bindMessage chain: avatar, time, read mark, status. The fields hold the
 * views and message of the most recent bind, so isReceivedMessage and the helpers only make sense
 * during or after a bind. Each method first calls PatchDispatcher.dispatch and skips its own body
 * when the result reports isSupported.
 */
package com.ixrovio.im.session.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrovio.im.R;
import com.ixrovio.im.msg.IMMessageWrapper;
import com.ixrovio.im.msg.msg.MessageStatus;
import com.ixrovio.im.session.MessageAdapter;
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView;
import com.ixrovio.userinfo.bean.UserInfo;
import com.ixrovio.userinfo.provider.UserManager;
import com.mivomex.common.util.PhotoUtils;
import com.mivomex.common.util.TimeUtil;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.recycleview.delegate.ItemViewDelegate;
import com.elralix.ui.recycleview.entity.MultiItemEntity;
import com.velvatra.accountservice.AccountService;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.LuxAvatarView;

public abstract class BaseMsgViewHolder implements ItemViewDelegate {
    /**
     * Taken from the holder on each bind; initContentView inflates with it, so it must be assigned
     * before that call.
     */
    protected Context context;

    /**
     * 界面可重用变量
     */
    protected TextView timeView;
    protected LuxAvatarView leftAvatar;
    protected LuxAvatarView rightAvatar;
    protected XxqAvatarDecorationView avatarDecoration;
    protected View alertView;
    protected ProgressBar progressBar;
    protected TextView nicknameView;
    protected FrameLayout contentLayout;
    protected LinearLayout nameLayout;
    protected TextView alreadyReadView;
    /**
     * Message of the latest bind; isReceivedMessage and updateAlreadyRead read it, so it is null
     * until the first bind.
     */
    protected IMMessageWrapper message;
    /**
     * Supplies isTimeShown and getAnchorTime, which decide the time label and the read mark.
     */
    protected MessageAdapter adapter;

    public BaseMsgViewHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Every message type shares this row template; only the inner content differs, through
     * getContentLayout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.im_msg_item_base;
    }

    /**
     * Casts without checking, so the adapter must route only IMMessageWrapper entities to this
     * delegate or a ClassCastException follows.
     */
    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity entity, int position) {
        bindMessage(holder, (IMMessageWrapper) entity, position);
    }

    public void bindMessage(final BaseViewHolder holder, IMMessageWrapper data, final int position) {
        if (PatchDispatcher.dispatch(new Object[]{holder, data, new Integer(position)}, this, false, 1400, 0).isSupported) {
            return;
        }
        // Both fields must be set before initContentView, which inflates with context and picks
        // the side from message.
        message = data;
        context = holder.getContext();
        //找到控件
        timeView = holder.getView(R.id.message_item_time);
        leftAvatar = holder.getView(R.id.message_item_portrait_left);
        rightAvatar = holder.getView(R.id.message_item_portrait_right);
        alertView = holder.getView(R.id.message_item_alert);
        progressBar = holder.getView(R.id.message_item_progress);
        nicknameView = holder.getView(R.id.message_item_nickname);
        contentLayout = holder.getView(R.id.message_item_content);
        nameLayout = holder.getView(R.id.message_item_name_layout);
        alreadyReadView = holder.getView(R.id.textViewAlreadyRead);
        avatarDecoration = holder.getView(R.id.viewDecoration);
        //initiate content view
        initContentView(holder);
        //设置事件
        holder.addOnClickListener(R.id.message_item_portrait_left);
        // Together with the left portrait, the alert is the only view whose clicks reach the
        // adapter; the right portrait gets no listener.
        holder.addOnClickListener(R.id.message_item_alert);
        bindMessage(data);
    }

    /**
     * Fills the content container with the subclass layout and puts it on the correct side.
     * Inflation happens only when the container is empty, so a recycled row keeps its first
     * inflated content instead of stacking copies.
     */
    private void initContentView(BaseViewHolder holder) {
        if (PatchDispatcher.dispatch(new Object[]{holder}, this, false, 1400, 1).isSupported) {
            return;
        }
        contentLayout = holder.getView(R.id.message_item_content);
        if (contentLayout.getChildCount() == 0) {
            View.inflate(context, getContentLayout(), contentLayout);
        }

        LinearLayout messageItemBody = holder.getView(R.id.message_item_body);
        // Received messages put the content first in the body at index 0, and sent ones put it at
        // index 3. Example: a sent row recycled from a received one finds another view at index 3,
        // so the container is removed and re-added there.
        int index = isReceivedMessage() ? 0 : 3;
        View childAt = messageItemBody.getChildAt(index);
        if (childAt != contentLayout) {
            messageItemBody.removeView(contentLayout);
            messageItemBody.addView(contentLayout, index);
        }

        // Centered rows sit in the middle; otherwise received rows align to the start and sent
        // rows to the end.
        if (isCentered()) {
            setLayoutGravity(messageItemBody, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            // normal view
            if (isReceivedMessage()) {
                setLayoutGravity(messageItemBody, Gravity.START);
            } else {
                setLayoutGravity(messageItemBody, Gravity.END);
            }
        }
    }

    /******************************* 以下为可重载函数 **********************************/
    /*子类 DIY*/

    public abstract int getContentLayout(); // get view to show in content view

    public boolean isCentered() { // 是否居中显示（居中时不显示头像）
        return false;
    }

    //根据消息的状态更新界面
    private void bindMessage(IMMessageWrapper message) {
        // Order matters: updateStatus runs after updateAlreadyRead so that a failed or sending
        // message hides the read mark that updateAlreadyRead may have just shown.
        if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 1400, 2).isSupported) {
            return;
        }
        bindAvatar(message);
        bindTime(message);
        updateAlreadyRead();
        updateStatus(message);
    }

    private void updateStatus(IMMessageWrapper message) {
        if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 1400, 3).isSupported) {
            return;
        }
        MessageStatus status = message.getMsgStatus();
        // For fail and sending the read mark is hidden; any other status leaves it as
        // updateAlreadyRead set it and only clears the spinner and the alert.
        switch (status) {
            case fail:
                alreadyReadView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                alertView.setVisibility(View.VISIBLE);
                break;
            case sending:
                alreadyReadView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                alertView.setVisibility(View.GONE);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows the avatar on the message's own side and always hides the opposite one, so a recycled
     * row never shows both; centered rows hide both.
     */
    private void bindAvatar(IMMessageWrapper message) {
        if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 1400, 4).isSupported) {
            return;
        }
        LuxAvatarView avatarIn = isReceivedMessage() ? leftAvatar : rightAvatar;
        LuxAvatarView avatarOut = isReceivedMessage() ? rightAvatar : leftAvatar;
        avatarOut.setVisibility(View.GONE);
        if (isCentered()) {
            avatarIn.setVisibility(View.GONE);
        } else {
            //set portrait
            avatarIn.setVisibility(View.VISIBLE);
            String avatar;
            String avatarFrame;
            // For the current user the avatar and frame come from the logged-in UserInfo rather
            // than the message, so the own side reflects the current profile.
            if (UserManager.INSTANCE.isCurrentUser(message.getUid())) {
                UserInfo userInfo = AccountService.getInstance().getService(UserInfo.class);
                avatar = userInfo.getAvatar();
                avatarFrame = userInfo.getAvatarFrame();
            } else {
                avatar = message.getAvatar();
                avatarFrame = message.getAvatarFrame();
            }
            avatarIn.loadImage(PhotoUtils.getImageUrl(avatar));
            // A null or empty frame hides the decoration; otherwise the decoration is aligned to
            // the shown avatar with 1 for the current user and 0 for others, then loaded.
            if (!TextUtils.isEmpty(avatarFrame)) {
                if (UserManager.INSTANCE.isCurrentUser(message.getUid())) {
                    this.avatarDecoration.alignToAvatar(avatarIn, 1);
                } else {
                    this.avatarDecoration.alignToAvatar(avatarIn, 0);
                }
                this.avatarDecoration.load(avatarFrame);
                this.avatarDecoration.setVisibility(View.VISIBLE);
            } else {
                this.avatarDecoration.setVisibility(View.GONE);
            }
        }
    }

    /*Common Functions*/
    public boolean isReceivedMessage() {
        // Falls back to the message field of the latest bind, so calling this before any bind
        // throws NullPointerException.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 1400, 5);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        return message.isReceivedMessage();
    }

    /**
     * Casts the view's layout params to FrameLayout.LayoutParams, so the view's parent must be a
     * FrameLayout or a ClassCastException follows; only the gravity field changes.
     */
    public final void setLayoutGravity(View view, int gravity) {
        if (PatchDispatcher.dispatch(new Object[]{view, new Integer(gravity)}, this, false, 1400, 6).isSupported) {
            return;
        }
        ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = gravity;
    }

    private void bindTime(IMMessageWrapper message) {
        if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 1400, 7).isSupported) {
            return;
        }
        // The adapter decides per message whether a time header appears; rows without one are set
        // to GONE so a recycled row drops a stale label.
        if (adapter.isTimeShown(message)) {
            timeView.setVisibility(View.VISIBLE);
            String timeString = TimeUtil.getTimeShowString(message.getMessageTime(), false);
            timeView.setText(timeString);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    private void updateAlreadyRead() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1400, 8).isSupported) {
            return;
        }
        // Reset first because rows are recycled. Example: with an anchor time of 1000, a sent
        // message at 1000 shows the mark and one at 1001 stays hidden; received messages never
        // show it.
        alreadyReadView.setVisibility(View.GONE);
        // A sent message no later than the newest one the other side has read is read too.
        if (!isReceivedMessage() && message.getMessageTime() <= adapter.getAnchorTime()) {
            alreadyReadView.setVisibility(View.VISIBLE);
        }
    }
}
