package com.bx.baseim.listener;

import androidx.annotation.NonNull;

import com.bx.baseim.msg.IMMessageBase;

import java.util.List;

/**
 * <b>Description：</b> 新消息列表加入时，过滤哪些消息需要处理<br>
 */
public interface IMMessageComingJumpListener {
    /**
     * @param receivedMessages 所有收到的新消息
     * @param jumpMessages     已经过滤的message
     * @return 继续过滤后的新消息
     */
    @NonNull
    List<IMMessageBase> filterJumpMessages(@NonNull List<IMMessageBase> receivedMessages, @NonNull List<IMMessageBase> jumpMessages);
}
