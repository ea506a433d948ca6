/*
 * Base for one plus-panel item. It holds the display data: either a local icon resource with a
 * title string id, or a delivered image URL and title, plus an optional badge id. init stores the
 * activity and session id and fetches the activity-scoped view model for P2P or Team. Subclasses
 * read these in onClick, so init must come first.
 */
package com.bx.im.actions;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.bx.im.group.GroupViewModel;
import com.bx.im.ui.MessageViewModel;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.ISessionInfo;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.util.log.LogUtil;

import java.io.Serializable;

/**
 * 具体的消息action内容
 *
 * 可以添加一个在消息列表点击加号后弹出的item，例如：拍照，相册
 */
public abstract class BaseAction implements Serializable {

    /**
     * item图标资源（和imageIcon不能同时赋值）
     */
    private int iconResId;

    /**
     * item图标（和iconResId不能同时赋值）
     */
    private String imageIcon;

    /**
     * item标题
     */
    private String title;

    /**
     * 角标id
     */
    private String badgeId;

    /**
     * 上下文
     */
    private FragmentActivity activity;

    /**
     * 会话id
     */
    private String sessionId;

    /**
     * 会话类型
     */
    public SessionTypeEnum sessionTypeEnum;

    /**
     * 私聊viewModel
     */
    public MessageViewModel mMessageViewModel;

    /**
     * 群聊viewModel
     */
    public GroupViewModel mGroupViewModel;

    /**
     * Base Action
     *
     * @param iconResId item的图标，可为0
     * @param titleId   item的标题，可为0
     */
    public BaseAction(int iconResId, int titleId) {
        // Creates the item with no badge.
        this(iconResId, titleId, null);
    }

    /**
     * Base Action
     *
     * @param iconResId item的图标，可为0
     * @param titleId   item的标题，可为0
     */
    public BaseAction(int iconResId, int titleId, @Nullable String badgeId) {
        this.iconResId = iconResId;
        this.badgeId = badgeId;
        // A failed title lookup, such as one for an id that does not exist, is only logged and
        // leaves title null.
        try {
            this.title = LuxResourcesKt.getString(titleId);
        } catch (Exception ex) {
            // 防止资源id不存在报错
            LogUtil.log("BaseAction titleId not found titleId=" + titleId);
        }
    }

    /**
     * Base Action
     *
     * @param imageIcon 动态下发的item图标
     * @param title     动态下发的item标题
     */
    public BaseAction(@Nullable String imageIcon, @Nullable String title, @Nullable String badgeId) {
        // iconResId stays 0 here, which makes the grid adapter load imageIcon instead.
        this.imageIcon = imageIcon;
        this.title = title;
        this.badgeId = badgeId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    /**
     * 初始化
     */
    public void init(FragmentActivity activity, String sessionId, @NonNull SessionTypeEnum sessionTypeEnum) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.sessionTypeEnum = sessionTypeEnum;
        // For any other session type neither model is set, and a model from an earlier init call
        // is kept.
        if (sessionTypeEnum == SessionTypeEnum.P2P) {
            mMessageViewModel = ViewModelProviders.of(activity).get(MessageViewModel.class);
        } else if (sessionTypeEnum == SessionTypeEnum.Team) {
            mGroupViewModel = ViewModelProviders.of(activity).get(GroupViewModel.class);
        }
    }

    public String getBadgeId() {
        return badgeId;
    }

    /**
     * 获取会话id
     */
    public String getAccount() {
        // Returns the session id given to init, or "" before init.
        return sessionId == null ? "" : sessionId;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public abstract boolean onClick(View view);

    @Nullable
    public ISessionInfo getSessionInfo() {
        // Reads only the single-chat model, so it returns null for group sessions and before init.
        return mMessageViewModel == null ? null : mMessageViewModel.getSessionInfo();
    }

}
