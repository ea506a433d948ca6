/*
 * Holds one piece of shareable content (title, description, link and image) together with an int
 * type code and a share mode that controls which targets may receive it. Plain link shares are
 * built through the constructors, which leave the mode at MODE_MULTI. The static create factories
 * each return a fresh instance with shareMode set to MODE_SINGLE and a fixed type. Types that have
 * no dedicated factory, such as 717 to 719, can be set through createSingleMode. Apart from
 * isSingleMode, callers read and write the public fields directly.
 */
package com.elralix.model.share.data;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 分享内容对像
 */
public class ShareContentModel implements Serializable {

    /**
     * The fixed id keeps serialized forms readable after compatible field changes, and changing it
     * breaks deserializing instances that were written earlier.
     */
    private static final long serialVersionUID = 9088776796362657712L;
    /**
     * Codes 100 and 101 separate a plain user card from a card shared inside a chat session, and
     * createCard and createChatCard set them.
     */
    public static final int TYPE_USER_CARD = 100;
    public static final int TYPE_CHAT_USER_CARD = 101;

    /**
     * Content codes sit in the 7xx range but are not contiguous: 701 to 704, then 716 to 719, with
     * 705 to 715 unused here.
     */
    public static final int TYPE_HUODONG_SHARE = 701;// 活动分享
    public static final int TYPE_VOICE_SHARE = 702;// 声音分享
    public static final int TYPE_ROOM_SHARE = 703;// 聚聊房分享
    public static final int TYPE_TOPIC_SHARE = 704;// 话题分享
    public static final int TYPE_DUB_SHARE = 716;// 配音分享
    public static final int TYPE_H5IMAGE_SHARE = 717;// h5图片分享
    public static final int TYPE_DETAIL_SHARE = 718;// 详情分享
    public static final int TYPE_TOPIC_DETAIL_SHARE = 719;// 话题详情分享

    /**
     * Values for shareMode. A new instance starts at MODE_MULTI (0), while every factory below
     * switches it to MODE_SINGLE (1).
     */
    public static final int MODE_MULTI = 0;//全部可分享
    public static final int MODE_SINGLE = 1;//朋友圈不可见
    public static final int MODE_MULTI_NO_GROUP = 2;// 只有IM三种，不能分享群组

    //分享的网络数据延迟处理
    public boolean needRefreshUrl;


    /**
     * 分享枚举类型
     */
    public int type;

    /**
     * 分享模式 0、全部可以分享，1、朋友圈不可见
     */
    public int shareMode = MODE_MULTI;

    /**
     * 声音分享的参数
     */
    public String previewIn;
    /**
     * previewOut and the three extension strings are carried as they are, and nothing in this
     * class reads or checks them.
     */
    public String previewOut;
    public String extension1;
    public String extension2;
    public String extension3;

    /**
     * 自定义扩展回调字段
     */
    public String yppExtension;

    /**
     * 分享内容、标题
     */
    public String shareTitle;
    /**
     * 分表描述
     */
    public String shareDesc;
    /**
     * 分享链接
     */
    public String shareLink;
    /**
     * 分享图片
     */
    public String shareImage;

    /**
     * Leaves every string null, type at 0 (which matches no TYPE_ constant) and shareMode at
     * MODE_MULTI. Each factory starts from this constructor.
     */
    public ShareContentModel() {
    }

    /**
     * Sets only the four display fields, so type stays 0, shareMode stays MODE_MULTI and
     * needRefreshUrl stays false.
     */
    public ShareContentModel(String title, String desc, String link, String image) {
        this.shareTitle = title;
        this.shareDesc = desc;
        this.shareLink = link;
        this.shareImage = image;
    }

    /**
     * Same as the four-argument form, but it also stores the needRefresh flag into needRefreshUrl.
     */
    public ShareContentModel(String title, String desc, String link, String image, boolean needRefresh) {
        this.shareTitle = title;
        this.shareDesc = desc;
        this.shareLink = link;
        this.shareImage = image;
        this.needRefreshUrl = needRefresh;
    }

    /**
     * True only for mode 1. MODE_MULTI_NO_GROUP (2) also restricts targets but returns false here,
     * so callers that need to detect it must compare shareMode themselves.
     */
    public boolean isSingleMode() {
        return shareMode == MODE_SINGLE;
    }

    /**
     * Builds a user card with type 100 and single mode, leaving all content fields null for the
     * caller to fill. The body is bracketed by AppMethodBeat.i and AppMethodBeat.o with the same
     * id, 37546, and both calls must stay matched.
     */
    public static ShareContentModel createCard() {
        AppMethodBeat.i(37546);
        ShareContentModel shareContentModel = new ShareContentModel();
        shareContentModel.shareMode = MODE_SINGLE;
        shareContentModel.type = TYPE_USER_CARD;
        AppMethodBeat.o(37546);
        return shareContentModel;
    }

    /**
     * 创建会话窗口的名片分享
     */
    public static ShareContentModel createChatCard() {
        // Same shape as createCard but with type 101. Its i/o pair uses id 37548.
        AppMethodBeat.i(37548);
        ShareContentModel shareContentModel = new ShareContentModel();
        shareContentModel.shareMode = MODE_SINGLE;
        shareContentModel.type = TYPE_CHAT_USER_CARD;
        AppMethodBeat.o(37548);
        return shareContentModel;
    }

    /**
     * 创建活动分享
     */
    public static ShareContentModel createHuodong() {
        // Type 701 with single mode. The i/o pair shares id 37545.
        AppMethodBeat.i(37545);
        ShareContentModel shareContentModel = new ShareContentModel();
        shareContentModel.shareMode = MODE_SINGLE;
        shareContentModel.type = TYPE_HUODONG_SHARE;
        AppMethodBeat.o(37545);
        return shareContentModel;
    }

    /**
     * 创建话题分享
     */
    public static ShareContentModel createTopicCard() {
        // Sets TYPE_TOPIC_SHARE (704), not TYPE_TOPIC_DETAIL_SHARE (719). The i/o pair uses id
        // 37552.
        AppMethodBeat.i(37552);
        ShareContentModel shareContentModel = new ShareContentModel();
        shareContentModel.shareMode = MODE_SINGLE;
        shareContentModel.type = TYPE_TOPIC_SHARE;
        AppMethodBeat.o(37552);
        return shareContentModel;
    }

    /**
     * 配音分享
     */
    public static ShareContentModel createDubCard() {
        // Type 716 with single mode. The i/o pair uses id 37554.
        AppMethodBeat.i(37554);
        ShareContentModel shareContentModel = new ShareContentModel();
        shareContentModel.shareMode = MODE_SINGLE;
        shareContentModel.type = TYPE_DUB_SHARE;
        AppMethodBeat.o(37554);
        return shareContentModel;
    }

    /**
     * 创建语音分享
     */
    public static ShareContentModel createVoiceCard() {
        // Type 702 with single mode. previewIn and previewOut are left null for the caller to set.
        AppMethodBeat.i(37549);
        ShareContentModel shareContentModel = new ShareContentModel();
        shareContentModel.shareMode = MODE_SINGLE;
        shareContentModel.type = TYPE_VOICE_SHARE;
        AppMethodBeat.o(37549);
        return shareContentModel;
    }

    /**
     * 创建聚聊房分享
     */
    public static ShareContentModel createRoomCard() {
        // Type 703 with single mode. The i/o pair uses id 37551.
        AppMethodBeat.i(37551);
        ShareContentModel shareContentModel = new ShareContentModel();
        shareContentModel.shareMode = MODE_SINGLE;
        shareContentModel.type = TYPE_ROOM_SHARE;
        AppMethodBeat.o(37551);
        return shareContentModel;
    }

    /**
     * 创建只能单选模式的分享
     */
    public static ShareContentModel createSingleMode(int type, String extension) {
        // Accepts any int type without checking it and is the only factory that sets yppExtension.
        // For example, createSingleMode(718, "x") yields type 718, shareMode 1 and yppExtension
        // "x".
        AppMethodBeat.i(37544);
        ShareContentModel shareContentModel = new ShareContentModel();
        shareContentModel.type = type;
        shareContentModel.yppExtension = extension;
        shareContentModel.shareMode = MODE_SINGLE;
        AppMethodBeat.o(37544);
        return shareContentModel;
    }
}
