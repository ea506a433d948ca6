/*
 * Bridges chat-room kick-out notifications from the NIM SDK to IMObserver listeners of the app's
 * IM service layer. A single lazily created instance keeps a map from each caller's IMObserver to
 * the NIM Observer that wraps it. Because of that map, a later unregister call can find and remove
 * the same NIM subscription. Each wrapper converts the NIM event with ConvertUtils before passing
 * it on. Every method first calls PatchDispatcher and, when the result reports isSupported,
 * returns without running its own body.
 */
package com.velvatra.nimlib.chatroom;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.chatroom.IMChatRoomManager;
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.util.concurrent.ConcurrentHashMap;

public class ChatRoomManager implements IMChatRoomManager
{
    /**
     * Keyed by the caller's observer; ConcurrentHashMap lets register and unregister calls come
     * from different threads without extra locking.
     */
    private ConcurrentHashMap<IMObserver<ChatRoomKickOutEvent>, Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent>> observerMap;
    
    private ChatRoomManager() {
        super();
        AppMethodBeat.i(13519);
        observerMap = new ConcurrentHashMap<>();
        AppMethodBeat.o(13519);
    }
    
    public static ChatRoomManager getInstance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 8800, 0);
        if (result.isSupported) {
            return (ChatRoomManager) result.result;
        }
        AppMethodBeat.i(13518);
        // Inner holds the instance in a static field initialised when Inner is first loaded, which
        // happens on this first call, so the instance is built once.
        final ChatRoomManager instance = Inner.getInstance();
        AppMethodBeat.o(13518);
        return instance;
    }
    
    @Override
    public void observeKickOut(final IMObserver<ChatRoomKickOutEvent> imObserver, final boolean register) {
        if (PatchDispatcher.dispatch(new Object[] { imObserver, new Boolean(register) }, this, false, 8800, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(13520);
        // A null observer is ignored for both registering and unregistering.
        if (imObserver == null) {
            AppMethodBeat.o(13520);
            return;
        }
        if (register) {
            final Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent> observer = new Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent>() {
                @Override
                public void onEvent(final com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent chatRoomKickOutEvent) {
                    if (PatchDispatcher.dispatch(new Object[] { chatRoomKickOutEvent }, this, false, 8798, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(13514);
                    imObserver.onEvent(ConvertUtils.toImChatRoomKickOutEvent(chatRoomKickOutEvent));
                    AppMethodBeat.o(13514);
                }
            };
            // putIfAbsent makes registration idempotent: registering the same IMObserver a second
            // time keeps the first wrapper, discards the new one and does not subscribe again.
            if (observerMap.putIfAbsent(imObserver, observer) == null) {
                NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(observer, true);
            }
        }
        else {
            NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(observerMap.remove(imObserver), false);
        }
        AppMethodBeat.o(13520);
    }
    
    private static class Inner
    {
        private static final ChatRoomManager instance;
        
        static {
            AppMethodBeat.i(13517);
            instance = new ChatRoomManager();
            AppMethodBeat.o(13517);
        }
        
        public static ChatRoomManager getInstance() {
            return Inner.instance;
        }
    }
}
