package com.bx.baseim.extension.session;

/**
 * IM消息自定义消息
 */
public interface CustomAttachmentType {
    /**
     * 名片
     */
    int CARD = 5;

    /**
     * 音视频
     */
    int AV_CHAT = 7;

    /**
     * 客服
     */
    int CUSTOMER = 8;

    /**
     * 通话忙
     */
    int CALLBACK_BUSY = 9;

    /**
     * 拉黑
     */
    int CHAT_BALCK = 414;

    /**
     * 聊天室分享
     */
    int ROOM_SHARE = 703;

    /**
     * 邀请卡片消息
     */
    int DRIVE_INVITE_CARD = 915;

    /**
     * 预约接单提示
     */
    public static final int ACCEPT_ORDER_TIPS = 2001;

    /**
     * 通用卡片
     */
    int COMMON_CARD = 705;
}
