package com.velvatra.imservice.base;

public interface IIMMessageManager {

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
