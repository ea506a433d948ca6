/*
 * Resolves the registered IJoinChatRoomService implementation through ARouter on each call and
 * returns its canJoin answer for the given context.
 */
package com.bx.basecontainer.service;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class JoinChatRoomHelp {
    public static boolean canJoinChatRoom(Context context) {
        AppMethodBeat.i(38208);
        boolean canJoinChatRoom = ARouter.getInstance().navigation(IJoinChatRoomService.class).canJoin(context);
        AppMethodBeat.o(38208);
        return canJoinChatRoom;
    }
}
