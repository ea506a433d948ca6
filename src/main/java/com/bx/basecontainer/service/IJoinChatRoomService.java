/*
 * ARouter provider contract answering whether a chat room can be joined from a given context.
 */
package com.bx.basecontainer.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IJoinChatRoomService extends IProvider {
    public boolean canJoin(Context context);
}
