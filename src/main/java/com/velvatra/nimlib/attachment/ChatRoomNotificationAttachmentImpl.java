/*
 * Exposes the chat-room notification fields of a wrapped ChatRoomNotificationAttachment: the
 * target accounts and their nicknames, the operator and its nickname, and an extension map. Each
 * getter first lets PatchDispatcher.dispatch supply the value. Otherwise it reads mAttachment,
 * inherited from NotificationAttachmentImpl, and yields null when no attachment is wrapped.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.chatroom.attachment.IChatRoomNotificationAttachment;

import java.util.ArrayList;
import java.util.Map;

/**
 * The type parameter T lets a subclass wrap a more specific SDK notification type and still
 * inherit these getters unchanged.
 */
public class ChatRoomNotificationAttachmentImpl<T extends ChatRoomNotificationAttachment> extends NotificationAttachmentImpl<T> implements IChatRoomNotificationAttachment {
    public ChatRoomNotificationAttachmentImpl(T attachment) {
        super(attachment);
    }

    @Override
    public ArrayList<String> getTargets() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8783, 0);
        if (result.isSupported) {
            // The cast of the dispatch result is unchecked: only ArrayList is verified at runtime,
            // so elements of another type fail later, where they are read as String.
            return (ArrayList<String>) result.result;
        }
        AppMethodBeat.i(13415);
        // Unlike FileAttachmentImpl, which falls back to an empty string, a missing attachment
        // here yields null, so callers must null-check the list.
        ArrayList<String> targets = mAttachment == null ? null : mAttachment.getTargets();
        AppMethodBeat.o(13415);
        return targets;
    }

    @Override
    public ArrayList<String> getTargetNicks() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8783, 1);
        if (result.isSupported) {
            return (ArrayList<String>) result.result;
        }
        AppMethodBeat.i(13416);
        ArrayList<String> targetNicks = mAttachment == null ? null : mAttachment.getTargetNicks();
        AppMethodBeat.o(13416);
        return targetNicks;
    }

    @Override
    public String getOperator() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8783, 2);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13417);
        String operator = mAttachment == null ? null : mAttachment.getOperator();
        AppMethodBeat.o(13417);
        return operator;
    }

    @Override
    public String getOperatorNick() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8783, 3);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13418);
        String operatorNick = mAttachment == null ? null : mAttachment.getOperatorNick();
        AppMethodBeat.o(13418);
        return operatorNick;
    }

    @Override
    public Map<String, Object> getExtension() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8783, 4);
        if (result.isSupported) {
            return (Map<String, Object>) result.result;
        }
        AppMethodBeat.i(13419);
        // The map comes back exactly as mAttachment returns it, with nothing added or filtered
        // here.
        Map<String, Object> extension = mAttachment == null ? null : mAttachment.getExtension();
        AppMethodBeat.o(13419);
        return extension;
    }
}
