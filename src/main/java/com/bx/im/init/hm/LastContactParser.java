/*
 * Builds the preview text for a conversation's last message. Text messages use their content as
 * is, and other types are rendered from their attachment by IMMessageHelper. An empty result for
 * one fixed session id falls back to a string resource. A null message yields null unless that
 * fallback applies.
 */
package com.bx.im.init.hm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.baseim.IMMessageHelper;
import com.bx.baseim.model.TypeDataPatternModel;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.consts.MsgDirectionEnum;
import com.velvatra.hermes.common.consts.MsgTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.hermes.sdk.adapter.session.parser.ILastContactParser;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.util.log.LogUtil;

public class LastContactParser implements ILastContactParser {
    @Override
    @Nullable
    public String parseLastContact(@NonNull String sessionId, @Nullable IMessage message) {
        AppMethodBeat.i(42482);
        String msg = null;

        if (message != null) {
            if (message.getMsgType() == MsgTypeEnum.text) {
                msg = message.getContent();
            } else {
                MsgAttachment mAttach = message.getAttachment();

                boolean isReceive;
                int msgSource = 0;
                if (mAttach instanceof TypeDataPatternModel) {
                    TypeDataPatternModel dataPatternModel = (TypeDataPatternModel) mAttach;
                    msgSource = dataPatternModel.msgSource;
                }
                // An explicit msgSource on a TypeDataPatternModel attachment wins over the message
                // direction: 2 means received and any other positive value means sent. Zero,
                // negatives or other attachment types fall back to getDirect(). For example,
                // msgSource 1 gives isReceive false, so getAttachmentText is passed true.
                if (msgSource > 0) {
                    isReceive = msgSource == 2;
                } else {
                    isReceive = message.getDirect() == MsgDirectionEnum.In;
                }
                msg = IMMessageHelper.getAttachmentText(mAttach, !isReceive);

            }
            LogUtil.log("NimUIKit db msgId=" + message.getDbMsgId() + ",sessionId=" + message.getSessionId() + " content = " + msg + " message.getDirect() = " + message.getDirect());
        }

        // TextUtils.isEmpty treats null and "" alike, so both a null message and an empty rendered
        // text reach this fallback.
        if (TextUtils.isEmpty(msg) && sessionId.equals("110_110000003")) {
            msg = LuxResourcesKt.getString(R.string.m);
        }

        AppMethodBeat.o(42482);
        return msg;
    }
}
