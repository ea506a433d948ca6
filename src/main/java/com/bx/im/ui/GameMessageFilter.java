/*
 * Pairs game-invite messages by uuid. A message with status 0 is cached and suppressed, and a
 * later one with the same uuid and another status copies its attachment onto the cached message,
 * which is returned for the UI in place of the new one. A uuid leaves the cache when
 * GameType.isFinish holds for its status or when clear runs. The cache is a ConcurrentHashMap, so
 * calls from several threads do not corrupt it.
 */
package com.bx.im.ui;

import android.text.TextUtils;

import com.bx.baseim.model.GameInviteModel;
import com.bx.baseim.model.GameInvitePatternModel;
import com.bx.baseim.model.TypeDataPatternModel;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.pattern.IMMessageGameInvite;
import com.bx.im.model.GameType;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.util.log.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

public class GameMessageFilter {
    public ConcurrentHashMap<String, IMMessageGameInvite> pendingInvites;

    public GameMessageFilter() {
        AppMethodBeat.i(44347);
        pendingInvites = new ConcurrentHashMap<>();
        AppMethodBeat.o(44347);
    }

    /**
     * 解析对局邀请消息
     * 返回 null 表示该消息不需要对外分发
     *
     * @param message 业务层已解码的自定义消息实体
     * @return 需要推送到 UI 的消息，或 null
     */
    public IMMessageGameInvite resolveInvite(IMMessageBase message) {
        AppMethodBeat.i(44348);

        // Other message types, other attachments, and missing data or uuid all give null and leave
        // the cache untouched.
        if (!(message instanceof IMMessageGameInvite)) {
            AppMethodBeat.o(44348);
            return null;
        }

        MsgAttachment attachment = message.getMsgAttachment();
        if (!(attachment instanceof GameInvitePatternModel)) {
            AppMethodBeat.o(44348);
            return null;
        }

        TypeDataPatternModel patternModel = (GameInvitePatternModel) attachment;
        GameInviteModel data = (GameInviteModel) patternModel.getPatternData();
        if (data == null || TextUtils.isEmpty(data.getUuid())) {
            AppMethodBeat.o(44348);
            return null;
        }

        LogUtil.d("GameMessageFilter check status " + data.getStatus());
        LogUtil.d("GameMessageFilter check uuid " + data.getUuid());

        // A repeated status-0 message for the same uuid replaces the earlier cached one.
        if (data.getStatus() == 0) {
            // 状态为 0 时缓存为待定消息，不推送到 UI
            pendingInvites.put(data.getUuid(), (IMMessageGameInvite) message);
            // 返回null，认为不处理
            AppMethodBeat.o(44348);
            return null;
        }

        // 检查缓存中是否有同 uuid 的等待消息
        IMMessageGameInvite pendingMessage = pendingInvites.get(data.getUuid());
        // A non-zero status with no cached entry returns null, and a cached entry whose
        // getIMMessage() is null is returned unchanged. An unfinished status keeps the entry, so
        // each later update lands on the same message.
        if (pendingMessage != null && pendingMessage.getIMMessage() != null) {
            // 将最新的状态更新到缓存的等待消息中
            pendingMessage.getIMMessage().setAttachment(patternModel);
            // 如果游戏已终止，从待定列表中移除
            if (GameType.isFinish(data.getStatus())) {
                pendingInvites.remove(data.getUuid());
            }
        }
        AppMethodBeat.o(44348);
        return pendingMessage;
    }

    /**
     * 清除所有缓存数据
     */
    public void clear() {
        AppMethodBeat.i(44350);
        // pendingInvites is set in the constructor, so this only empties it.
        if (pendingInvites != null) {
            pendingInvites.clear();
        }
        AppMethodBeat.o(44350);
    }

    /**
     * 获取缓存的待定消息
     */
    public ConcurrentHashMap<String, IMMessageGameInvite> getPendingInvites() {
        // Returns the live map rather than a copy, so changes through it affect later
        // resolveInvite calls.
        return pendingInvites;
    }
}
