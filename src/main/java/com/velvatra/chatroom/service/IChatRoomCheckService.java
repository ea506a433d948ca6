package com.velvatra.chatroom.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The chat room check provider that ChatRoomCheckService finds through ARouter.
 */
public interface IChatRoomCheckService extends IProvider {
}
