/*
 * Storage contract, exposed as an ARouter IProvider, for saving messages and for reading sessions
 * and messages back. Reads return through ICallback rather than directly.
 */
package com.bx.baseim.msgdb;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.ISession;
import com.velvatra.hermes.common.impl.ICallback;

import java.util.List;

/**
 * Desc: 消息数据库
 */
public interface IMsgDataService extends IProvider {

    /**
     * 存储消息
     */
    void saveMessage(@NonNull IMessage imMessage);

    /**
     * 查询所有会话，一次全部查出
     */
    void getSessions(ICallback<List<ISession>> callback);

    /**
     * Reads back a single message for the given accId, uuid and type and delivers it to the
     * callback.
     */
    void queryMessage(String accId, String uuid, String type, ICallback<IMessage> callback);

}
