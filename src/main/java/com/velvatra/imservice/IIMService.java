/*
 * ARouter provider that fronts the IM layer: login takes an account id, token, nickname and
 * avatar, and logout ends the session. Six getters hand out the account, message, message builder,
 * chat room, contact and misc managers, which carry the feature work.
 */
package com.velvatra.imservice;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velvatra.imservice.base.IIMAccountManager;
import com.velvatra.imservice.base.IIMContactManager;
import com.velvatra.imservice.base.IIMMessageManager;
import com.velvatra.imservice.base.IIMiscManager;
import com.velvatra.imservice.chatroom.IMChatRoomManager;
import com.velvatra.imservice.sdk.IMessageBuilder;

/**
 * im 接口
 */
public interface IIMService extends IProvider {
    /**
     * im 登录
     *
     * @param accId    用户id
     * @param token    用户token
     * @param nickname 用户昵称
     * @param avatar   用户头像
     */
    void login(String accId, String token, String nickname, String avatar);


    IIMAccountManager getAccountManager();

    IIMMessageManager getMessageManager();

    IMessageBuilder getMessageBuilder();

    IMChatRoomManager getChatRoomManager();

    IIMContactManager getContactManager();

    IIMiscManager getMiscManager();

    /**
     * 退出登录
     */
    void logout();
}
