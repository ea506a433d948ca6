/*
 * Holds a generic card as a COMMON_CARD attachment. It has eleven string fields, each mapped
 * one-to-one to a KEY_ constant by packData and parseData. The list preview is not a resource:
 * getTextContent returns the stored previewOut or previewIn text for the message direction, so the
 * sender controls both sides' previews.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 通用卡片消息
 */
public class CommonCardAttachment extends BxAttachment {

    /**
     * The same constants are used in both packData and parseData. Renaming one changes the wire
     * key in both directions.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_THUMBNAIL = "thumbnail";
    private static final String KEY_ENTER = "enter";
    private static final String KEY_SCHEME = "scheme";
    private static final String KEY_CARD_TYPE = "cardType";
    private static final String KEY_MESSAGE_CONTENT = "messageContent";
    private static final String KEY_PREVIEW_IN = "previewIn";
    private static final String KEY_PREVIEW_OUT = "previewOut";
    private static final String KEY_FROM_CONTENT = "fromContent";
    private static final String KEY_TEMPLATE_ID = "templateId";
    private static final String KEY_SHARE_GROUP_ID = "shareGroupId";

    /**
     * 标题
     */
    public String title;
    /**
     * 缩略图
     */
    public String thumbnail;
    /**
     * 入口
     */
    public String enter;
    /**
     * 卡片跳转链接
     */
    public String scheme;
    /**
     * 卡片排版样式
     */
    public String cardType;
    /**
     * session内容
     */
    public String messageContent;
    /**
     * 预览内容
     */
    public String previewIn;
    /**
     * 预览内容
     */
    public String previewOut;
    /**
     * 来源内容
     */
    public String fromContent;
    /**
     * 模版ID
     */
    public String templateId;
    /**
     * 分享组ID
     */
    public String shareGroupId;

    public CommonCardAttachment() {
        super(CustomAttachmentType.COMMON_CARD);
    }

    @Override
    public String getTextContent(boolean isOutgoing) {
        // Returns the stored text directly. If the matching key was absent when parsed, the
        // preview is null.
        return isOutgoing ? previewOut : previewIn;
    }

    /**
     * The keys match parseData's exactly, so packing and then parsing gives back the same eleven
     * values.
     */
    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28233);
        JSONObject data = new JSONObject();
        data.put(KEY_TITLE, title);
        data.put(KEY_THUMBNAIL, this.thumbnail);
        data.put(KEY_ENTER, this.enter);
        data.put(KEY_SCHEME, this.scheme);
        data.put(KEY_CARD_TYPE, this.cardType);
        data.put(KEY_MESSAGE_CONTENT, this.messageContent);
        data.put(KEY_PREVIEW_IN, this.previewIn);
        data.put(KEY_PREVIEW_OUT, this.previewOut);
        data.put(KEY_FROM_CONTENT, this.fromContent);
        data.put(KEY_TEMPLATE_ID, this.templateId);
        data.put(KEY_SHARE_GROUP_ID,this.shareGroupId);
        AppMethodBeat.o(28233);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(28228);
        // The early return makes the AppMethodBeat.o call with the same number first, keeping it
        // paired with the normal path.
        if (data == null) {
            AppMethodBeat.o(28228);
            return;
        }
        // From here on, every field is overwritten. A key missing from data sets its field to
        // null.
        this.title = data.getString(KEY_TITLE);
        this.thumbnail = data.getString(KEY_THUMBNAIL);
        this.enter = data.getString(KEY_ENTER);
        this.scheme = data.getString(KEY_SCHEME);
        this.cardType = data.getString(KEY_CARD_TYPE);
        this.messageContent = data.getString(KEY_MESSAGE_CONTENT);
        this.previewIn = data.getString(KEY_PREVIEW_IN);
        this.previewOut = data.getString(KEY_PREVIEW_OUT);
        this.fromContent = data.getString(KEY_FROM_CONTENT);
        this.templateId = data.getString(KEY_TEMPLATE_ID);
        this.shareGroupId = data.getString(KEY_SHARE_GROUP_ID);
        AppMethodBeat.o(28228);
    }
}
