/*
 * Implements IChatRoomCheckService with an empty init and holds a second instance of that
 * interface, obtained from ARouter's navigation lookup at construction.
 */
package com.velvatra.chatroom.service;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class ChatRoomCheckService implements IChatRoomCheckService {


    public static class Inner {
        static {
            // Loading Inner builds one instance and discards it; the constructor is private.
            AppMethodBeat.i(39454);
            new ChatRoomCheckService();
            AppMethodBeat.o(39454);
        }
    }

    public final IChatRoomCheckService service;

    private ChatRoomCheckService() {
        AppMethodBeat.i(39460);
        service = ARouter.getInstance().navigation(IChatRoomCheckService.class);
        AppMethodBeat.o(39460);
    }

    @Override
    public void init(Context context) {
    }
}
