/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import static com.netease.nimlib.LocalServer.dispatch;
import static com.netease.nimlib.LocalServer.observe;

/**
 * Chat rooms of the local server: entering needs a logged-in account, or the independent mode with
 * link addresses; the room keeps its members and the last error of an enter.
 */
public final class LocalChatRoom implements ChatRoomService, ChatRoomServiceObserver {
    public static final LocalChatRoom INSTANCE = new LocalChatRoom();

    /** Code of a chat room that can't be entered. */
    public static final int CODE_ROOM_UNREACHABLE = 415;

    /**
     * Where this copy hands a room's text (room id, sender, text) on to the app's copy, when the app runs
     * under another class loader than the backend (the start); null: delivered here.
     */
    public static volatile Consumer<String[]> relay;

    private final LocalServer server = LocalServer.INSTANCE;
    private final Map<String, Set<String>> roomMembers = new HashMap<>();
    private final Map<String, Integer> enterErrors = new HashMap<>();
    private final List<Observer<ChatRoomStatusChangeData>> roomStatusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<ChatRoomMessage>>> roomMessageObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<ChatRoomKickOutEvent>> kickOutObservers = new CopyOnWriteArrayList<>();

    private LocalChatRoom() {
    }

    /**
     * The retryCount argument is ignored here, so an enter succeeds or fails at once, whereas the
     * SDK retries a failed enter up to that many times.
     */
    @Override
    public synchronized InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        InvocationFuture<EnterChatRoomResultData> future = new InvocationFuture<>();
        String roomId = data.getRoomId();
        String member;
        if (data.getIndependentModeCallback() != null) {
            List<String> addresses = data.getIndependentModeCallback().getChatRoomLinkAddresses(roomId, data.getIndependentAccount());
            // The link addresses are only checked for being non-empty and are never connected to,
            // unlike the SDK, which reaches the room through them.
            if (addresses == null || addresses.isEmpty()) {
                enterErrors.put(roomId, CODE_ROOM_UNREACHABLE);
                future.fail(CODE_ROOM_UNREACHABLE);
                return future;
            }
            member = data.getIndependentAccount() != null ? data.getIndependentAccount() : "anonymous:" + data.getNick();
        } else if (server.status != StatusCode.LOGINED) {
            enterErrors.put(roomId, LocalServer.CODE_NOT_LOGGED_IN);
            future.fail(LocalServer.CODE_NOT_LOGGED_IN);
            return future;
        } else {
            member = server.account;
        }
        enterErrors.remove(roomId);
        Set<String> members = roomMembers.get(roomId);
        if (members == null) {
            members = new LinkedHashSet<>();
            roomMembers.put(roomId, members);
        }
        members.add(member);
        dispatch(roomStatusObservers, new ChatRoomStatusChangeData(StatusCode.LOGINED, roomId));
        future.success(new EnterChatRoomResultData(roomId, member, members.size()));
        return future;
    }

    @Override
    public synchronized void exitChatRoom(String roomId) {
        Set<String> members = roomMembers.get(roomId);
        if (members != null && server.account != null) {
            members.remove(server.account);
        }
    }

    @Override
    public synchronized int getEnterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }

    @Override
    public synchronized InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        InvocationFuture<ChatRoomInfo> future = new InvocationFuture<>();
        Set<String> members = roomMembers.get(roomId);
        if (members == null) {
            future.fail(CODE_ROOM_UNREACHABLE);
        } else {
            future.success(new ChatRoomInfo(roomId, members.size()));
        }
        return future;
    }

    /** Part media: a text sent to a chat room (through the app's server), received by its members' observers. */
    public void deliverText(String roomId, String fromAccount, String text) {
        if (relay != null) {
            relay.accept(new String[]{roomId, fromAccount, text});
            return;
        }
        ChatRoomMessage message = new LocalChatRoomMessage(roomId, fromAccount, text);
        dispatch(roomMessageObservers, Collections.singletonList(message));
    }

    @Override
    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        observe(roomStatusObservers, observer, register);
    }

    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        observe(roomMessageObservers, observer, register);
    }

    @Override
    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        // Kick-out observers are kept, but this stub never dispatches an event to them, whereas
        // the SDK notifies them when the account is removed from a room.
        observe(kickOutObservers, observer, register);
    }
}
