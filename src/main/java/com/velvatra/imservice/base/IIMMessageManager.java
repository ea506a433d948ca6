package com.velvatra.imservice.base;

import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.model.MessageConfig;
import com.velvatra.imservice.model.MessageReceipt;
import com.velvatra.imservice.model.P2PIMMessageResult;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.RequestCallback;

import java.util.List;

public interface IIMMessageManager {

    /** Registers (or, with false, removes) an observer of the messages that arrive. */
    void registerMessageObserver(IMObserver<List<IMessage>> observer, boolean register);

    /** Registers (or, with false, removes) an observer of the read receipts that arrive. */
    void registerReceiptObserver(IMObserver<List<MessageReceipt>> observer, boolean register);

    /**
     * One page of a one-to-one chat's history, newest first: up to limit messages sent before
     * time (0: the newest), without the message msgId.
     */
    void queryMessageListEx(String sessionId, String msgId, long time, int limit, MessageConfig config,
                            RequestCallback<P2PIMMessageResult> callback);

    /**
     * 针对Session增加或者删除消息的消息事件通知
     */
    interface IMsgIncrementListener {
    }

    /**
     * Declares no methods, like IMsgIncrementListener.
     */
    interface ITransferSessionIdListener {

    }


}
