/*
 * Static helpers that build IM messages for a session through the Hermes SDK message builder:
 * image messages from a local file, attachment messages from a pattern JSON string, and text
 * messages marked as sent by an admin. Each helper takes the session id from the session info and
 * hands the built message back to the caller.
 */
package com.bx.im;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.PatternParser;
import com.bx.core.utils.BussinessUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.ISessionInfo;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.util.log.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于来创建各种类型消息的包装类
 */
public class IMMessageFactory {

    /**
     * 根据传入的本地路径创建一条消息
     */
    public static IMessage createFileMessage(ISessionInfo sessionInfo, String url) {
        AppMethodBeat.i(38428);
        // Delegates with no content Uri, so it likewise returns null for a null path or a file
        // that does not exist.
        IMessage message = createFileMessageWithUri(sessionInfo, url, null);
        AppMethodBeat.o(38428);
        return message;
    }

    /**
     * 根据传入的本地路径创建一条消息,路径为空或文件不存在时返回null
     */
    public static IMessage createFileMessageWithUri(ISessionInfo sessionInfo, String url, Uri uri) {
        AppMethodBeat.i(38430);
        if (url == null) {
            LogUtil.d("IMMessageFactory path:null");
            AppMethodBeat.o(38430);
            return null;
        }
        File file = new File(url);
        if (!file.exists()) {
            AppMethodBeat.o(38430);
            return null;
        }
        // Always built as a P2P image message from the file and the optional Uri, whatever the
        // session's own type is.
        IMessage message = HermesSDK.INSTANCE.getMessageManager().getMessageBuilder().createImageMessage(SessionTypeEnum.P2P.getValue(),
                sessionInfo.getSessionId(), file, uri);

        AppMethodBeat.o(38430);
        return message;
    }

    /**
     * @param sessionInfo     会话
     * @param title           pattern json字符串
     * @param sessionTypeEnum 会话类型
     */
    @Nullable
    public static IMessage createPatternMessage(@NonNull ISessionInfo sessionInfo,
                                                @NonNull String title,
                                                @NonNull SessionTypeEnum sessionTypeEnum
    ) {
        AppMethodBeat.i(38434);
        JSONObject jsonObject = new JSONObject();
        // The attachment JSON always carries msgSource 2 and an empty data object; pattern is
        // added only when title parses to an object.
        jsonObject.put("msgSource", 2);
        jsonObject.put("data", new JSONObject());
        JSONObject patternArray = JSON.parseObject(title);
        // When parsing yields null, the pattern key is left out and an attachment message is still
        // built, so callers get a message with no pattern rather than null.
        if (patternArray == null) {
            LogUtil.d("obtainTeamPattern13Message error:" + title);
        } else {
            jsonObject.put("pattern", patternArray);
        }

        MsgAttachment attachment = PatternParser.getInstance().parseAttachment(jsonObject);
        IMessage message = HermesSDK.INSTANCE.getMessageManager().getMessageBuilder().createAttachmentMessage(
                sessionTypeEnum.getValue(), sessionInfo.getSessionId(), attachment);

        AppMethodBeat.o(38434);
        return message;
    }

    /**
     * 创建管理员发送消息
     */
    public static IMessage createAdminMessage(ISessionInfo sessionInfo, String key, String orderId, String text) {
        AppMethodBeat.i(38432);
        IMessage message = HermesSDK.INSTANCE.getMessageManager().getMessageBuilder().createTextMessage(SessionTypeEnum.P2P.getValue(),
                sessionInfo.getSessionId(), text);
        // The builder may return no extension map, so a new one is created before the admin flag
        // is written.
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        if (remoteExtension == null) {
            remoteExtension = new HashMap<String, Object>();
        }
        // 关键字段---标记消息为被管理员发送
        remoteExtension.put("is_admin_send", "1");

        // key非空时以key本身作为标记写入扩展字段
        if (BussinessUtil.isNonEmptyString(key)) {
            // orderId is stored only when key is non-empty; with key "k" and orderId "42" the
            // extension becomes {is_admin_send:"1", k:"k", orderId:"42"}.
            remoteExtension.put(key, key);
            if (BussinessUtil.isNonEmptyString(orderId)) {
                remoteExtension.put("orderId", orderId);
            }
        }
        // Written back because the map may be a new instance that the message does not hold yet.
        message.setRemoteExtension(remoteExtension);
        message.setMsgSendState(1);
        AppMethodBeat.o(38432);
        return message;
    }
}
