package com.bx.im.view;

import androidx.annotation.ColorRes;

import com.bx.im.R;

/**
 * The look of one button of the chat's input bar: its icon-font text when idle and when checked,
 * and its colour when idle, checked and over a chat theme. The group chat's buttons have their own.
 */
public enum IconStyle {
    VOICE("语音", "键盘"),
    IMAGE("图片", "图片"),
    PHOTO("名片", "名片"),
    GIFT("礼物", "礼物"),
    GAME("游戏", "游戏"),
    MORE("更多", "收起"),
    EMOJI("表情", "键盘"),
    GROUP_VOICE("语音", "键盘"),
    GROUP_IMAGE("图片", "图片"),
    GROUP_CAMERA("拍照", "拍照"),
    GROUP_RED_PACKET("红包", "红包"),
    GROUP_GAME("游戏", "游戏"),
    GROUP_MORE("更多", "收起");

    public final String defaultText;
    public final String selectText;
    @ColorRes
    public final int defaultColor = R.color.im_input_icon_default;
    @ColorRes
    public final int selectColor = R.color.im_input_icon_select;
    @ColorRes
    public final int themeColor = R.color.im_input_icon_theme;

    IconStyle(String defaultText, String selectText) {
        this.defaultText = defaultText;
        this.selectText = selectText;
    }
}
