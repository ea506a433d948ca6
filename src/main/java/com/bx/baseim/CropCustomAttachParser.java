/*
 * Turns the JSON payload of chat-room custom messages into MsgAttachment objects, choosing between
 * PatternParser and TypeParser. The filter call records the sender in fromAccount and the
 * one-argument parse reuses it, so filter must run before parse for the same message. The
 * two-argument parse tries a supported pattern first, then a registered type, then falls back on
 * whichever key is present.
 */
package com.bx.baseim;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachmentParser;
import com.velvatra.util.log.LogUtil;

/**
 * 聊天室自定义消息附件解析，按 pattern 或 type 选择解析器
 */
@SuppressWarnings("ALL")
public class CropCustomAttachParser implements MsgAttachmentParser {

    /**
     * Shared between filter and parse(String), and holds the sender of the latest message passed
     * to filter.
     */
    private String fromAccount;

    public static CropCustomAttachParser newInstance() {
        AppMethodBeat.i(27209);
        CropCustomAttachParser parser = new CropCustomAttachParser();
        AppMethodBeat.o(27209);
        return parser;
    }

    //仅处理聊天室消息，并记录发送者
    @Override
    public boolean filter(IMessage imMessage) {
        AppMethodBeat.i(27211);
        this.fromAccount = imMessage.getFromAccount();
        boolean filter = imMessage.getSessionType() == SessionTypeEnum.ChatRoom;
        AppMethodBeat.o(27211);
        return filter;
    }

    @Override
    @Nullable
    public MsgAttachment parse(String json) {
        AppMethodBeat.i(27214);
        MsgAttachment parse = parse(fromAccount, json);
        AppMethodBeat.o(27214);
        return parse;
    }

    @Nullable
    public MsgAttachment parse(String fromAccount, String json) {
        AppMethodBeat.i(27217);
        JSONObject original = null;
        JSONObject patternObj = null;
        int type = 0;
        int pattern = 0;
        // A failure after the first parse, such as a "pattern" whose value is null, is caught with
        // original and type already set, so parsing continues by type alone.
        try {
            original = JSON.parseObject(json);
            type = original.getIntValue("type");
            if (original.containsKey("pattern")) {
                patternObj = original.getJSONObject("pattern");
                pattern = patternObj.getIntValue("patternId");
            }
        } catch (Exception e) {
            LogUtil.d("CropCustomAttachParser pattern process error " + e.getMessage() + " , content = " + json);
        }
        if(original == null) {
            AppMethodBeat.o(27217);
            return null;
        }
        // 解析pattern
        if (patternObj != null &&
                PatternParser.getInstance().isSupportedPattern(pattern)) {
            MsgAttachment patternAttachment = PatternParser.getInstance().parseAttachment(original);
            if (patternAttachment != null) {
                AppMethodBeat.o(27217);
                return patternAttachment;
            }
        }

        // Example: {"type":5,"pattern":{"patternId":3}} with pattern 3 unsupported goes to
        // TypeParser if type 5 is registered, otherwise to PatternParser in the next branch. A
        // registered type whose parse yields null ends with null without trying the pattern.
        if (type != 0 && TypeParser.getInstance().hasAttachmentType(type)) {
            MsgAttachment attachment = TypeParser.getInstance().parseAttachment(original, type, fromAccount);
            if(attachment != null){
                AppMethodBeat.o(27217);
                return attachment;
            }
        } else if (patternObj != null && pattern != 0) {
            MsgAttachment msgAttachment = PatternParser.getInstance().parseAttachment(original);
            AppMethodBeat.o(27217);
            return msgAttachment;
        } else {
            // Reached when no nonzero pattern id exists and the type is 0 or unregistered, and
            // TypeParser still receives that type.
            MsgAttachment msgAttachment = TypeParser.getInstance().parseAttachment(original, type, fromAccount);
            AppMethodBeat.o(27217);
            return msgAttachment;
        }
        AppMethodBeat.o(27217);
        return null;
    }
}
