/*
 * Keeps one process-wide record of audio/video call state: whether a call is on, its type, the
 * peer session id and a ready flag. Callers get the single instance from getInstance and change it
 * through the setters or the public fields directly. AVChatUtil reads it through canChatWith and
 * isEnabled to decide whether a new chat may start.
 */
package com.bx.baseim;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.baseim.constants.AVChatType;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 音视频通话配置信息
 */
public class AVChatProfile {

    /**
     * The JVM builds INSTANCE once, when this holder class is first loaded, so the object is
     * created on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final AVChatProfile INSTANCE;

        static {
            AppMethodBeat.i(27172);
            INSTANCE = new AVChatProfile();
            AppMethodBeat.o(27172);
        }
    }

    public static AVChatProfile getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean enabled = false;
    public AVChatType chatType = null;
    public String sessionId = "";

    public boolean ready;

    // 开启状态与通话类型不一致时返回 true
    public boolean hasChatType() {
        // Example: enabled true with chatType null or UNKNOWN returns true, while enabled false
        // with chatType UNKNOWN returns false.
        if (enabled && (chatType == null || chatType == AVChatType.UNKNOWN)) {
            return true;
        }

        if (!enabled && (chatType != null && chatType != AVChatType.UNKNOWN)) {
            return true;
        }
        return false;
    }

    @Nullable
    public AVChatType getChatType() {
        return chatType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Desc : 判断是否能够与指定account直接沟通
     * 1. 未开启，或未记录会话对象时，可以发起聊天
     * 2. 已开启时，仅当与account相同，可以发起聊天
     *
     * @param account 某个account
     * @return true: 可以开始沟通
     */
    public boolean canChatWith(String account) {
        AppMethodBeat.i(27178);
        if (enabled) {
            // A null sessionId also counts as empty, so after setSessionId(null) any account is
            // allowed.
            if (TextUtils.isEmpty(sessionId)) {
                AppMethodBeat.o(27178);
                return true;
            }
            // Example: with sessionId "a", account "a" is allowed and "b" is rejected.
            boolean equals = TextUtils.equals(account, sessionId);
            AppMethodBeat.o(27178);
            return equals;
        }
        AppMethodBeat.o(27178);
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setChatType(AVChatType chatType) {
        this.chatType = chatType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
