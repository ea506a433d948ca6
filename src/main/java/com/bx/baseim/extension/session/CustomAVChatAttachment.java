/*
 * Holds a call's result texts and an integer call type as an AV_CHAT attachment. The type goes on
 * the wire as "AVChatType", and the three texts go as "msg", "toMsg" and "fromMsg". getTextContent
 * chooses between two string resources using only the call type.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

public class CustomAVChatAttachment extends BxAttachment {

    /**
     * Starts at 1, but parseData replaces it whenever data is non-null.
     */
    private int avChatType = 0x01;       // 音视频通话类型
    private String content;        // 结束文本内容
    private String toContent;        // toMsg 显示文本
    private String fromContent;     // fromMsg 显示文本

    public CustomAVChatAttachment() {
        super(CustomAttachmentType.AV_CHAT);
    }

    public int getAvChatType() {
        return this.avChatType;
    }

    public String getContent() {
        return this.content;
    }

    public String getFromContent() {
        return this.fromContent;
    }

    @Override
    public String getTextContent(boolean outgoing) {
        AppMethodBeat.i(28290);
        String text;
        // Only the value 2 selects the first resource. Any other value, such as the default 1 or a
        // parsed 0, falls through to the second.
        if (this.avChatType == 2) {
            text = ResourceUtils.getString(R.string.P);
            AppMethodBeat.o(28290);
            return text;
        }
        text = ResourceUtils.getString(R.string.F);
        AppMethodBeat.o(28290);
        return text;
    }

    public String getToContent() {
        return this.toContent;
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28286);
        JSONObject data = new JSONObject();
        data.put("msg", this.content);
        data.put("toMsg", this.toContent);
        data.put("fromMsg", this.fromContent);
        // Stored as a boxed Integer, so it serializes as a JSON number, not a string.
        data.put("AVChatType", Integer.valueOf(this.avChatType));
        AppMethodBeat.o(28286);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(28284);
        if (data != null) {
            this.content = data.getString("msg");
            this.toContent = data.getString("toMsg");
            this.fromContent = data.getString("fromMsg");
            // fastjson's getIntValue returns 0 when the key is missing. A message without
            // "AVChatType" therefore gets 0 and takes the non-2 preview branch.
            this.avChatType = data.getIntValue("AVChatType");
        }
        AppMethodBeat.o(28284);
    }

    public void setAvChatType(int avChatType) {
        this.avChatType = avChatType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromContent(String fromContent) {
        this.fromContent = fromContent;
    }

    public void setToContent(String toContent) {
        this.toContent = toContent;
    }
}
